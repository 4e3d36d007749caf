/*
 * Defines the sealed base for image load outcomes, each carrying a drawable and its request, plus
 * a Metadata class that compares, hashes and prints its four fields by value.
 */
package coil.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache

sealed class ImageResult {

    abstract val drawable: Drawable
    abstract val request: ImageRequest

    class Metadata(
        val memoryCacheKey: MemoryCache.Key?,
        val isSampled: Boolean,
        val dataSource: DataSource,
        val isPlaceholderMemoryCacheKeyPresent: Boolean,
    ) {

        /**
         * Compares all four fields with ==, so two Metadata with null keys and matching flags and
         * source are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Metadata) return false
            return memoryCacheKey == other.memoryCacheKey &&
                isSampled == other.isSampled &&
                dataSource == other.dataSource &&
                isPlaceholderMemoryCacheKeyPresent == other.isPlaceholderMemoryCacheKeyPresent
        }

        /**
         * Uses the usual 31-multiplier scheme: a null key counts as 0, each boolean as 1 or 0, and
         * the source by ordinal, so values equal under equals always hash alike.
         */
        override fun hashCode(): Int {
            var result = memoryCacheKey?.hashCode() ?: 0
            result = 31 * result + if (isSampled) 1 else 0
            result = 31 * result + dataSource.ordinal
            result = 31 * result + if (isPlaceholderMemoryCacheKeyPresent) 1 else 0
            return result
        }

        override fun toString(): String {
            return "Metadata(memoryCacheKey=$memoryCacheKey, isSampled=$isSampled, dataSource=$dataSource, " +
                "isPlaceholderMemoryCacheKeyPresent=$isPlaceholderMemoryCacheKeyPresent)"
        }
    }
}
