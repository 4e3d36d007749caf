/*
 * Bundles a photo's target width, height, quality and maximum file size in kilobytes.
 */
package app.sybelio.android.entity

data class PhotoSettings(
    val width: Int,
    val height: Int,
    val quality: Int,
    val maxFileSizeInKb: Long //in Kb
)
