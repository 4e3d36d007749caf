/*
 * Parses a sticker type string into FullScreen or Dynamic. The objects hold no data, so the
 * strings exist only in the companion constants.
 */
package app.sybelio.android.entity

sealed class StickerType {
    object FullScreen : StickerType()
    object Dynamic : StickerType()

    companion object {
        private const val TYPE_FULL_SCREEN = "fullscreen"
        private const val TYPE_DYNAMIC = "dynamic"

        /**
         * Matching is exact: "fullscreen" and "dynamic" succeed. Anything else, including
         * "FullScreen", throws IllegalArgumentException, so callers must handle it.
         */
        fun instanceByType(type : String) : StickerType {
            return when (type) {
                TYPE_FULL_SCREEN -> FullScreen
                TYPE_DYNAMIC -> Dynamic
                else -> throw IllegalArgumentException("Unknown Sticker type")
            }
        }
    }
}
