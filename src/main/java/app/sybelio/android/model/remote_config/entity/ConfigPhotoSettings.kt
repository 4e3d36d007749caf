/*
 * Groups photo settings: target width and height, JPEG compression and size limit.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * The size cap is expressed in kilobytes, held as a Long.
 */
data class ConfigPhotoSettings(
    val width: Int,
    val height: Int,
    val jpegCompression: Float,
    val maxFileSizeInKB: Long
)
