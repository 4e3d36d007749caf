/*
 * Maps a raw type string onto one of three fixed media kinds, each keeping the string it stands
 * for.
 */
package app.sybelio.android.entity

sealed class MediaType(val type: String?) {
    object Photo : MediaType(PHOTO_TYPE)
    object Video : MediaType(VIDEO_TYPE)
    object Undefined : MediaType(null)

    companion object {
        private const val PHOTO_TYPE = "photo"
        private const val VIDEO_TYPE = "video"

        /**
         * Matching is exact, so null, an unknown string or different casing such as "Photo" falls
         * back to Undefined.
         */
        fun byType(type: String?): MediaType {
            return when (type) {
                PHOTO_TYPE -> Photo
                VIDEO_TYPE -> Video
                else -> Undefined
            }
        }
    }
}
