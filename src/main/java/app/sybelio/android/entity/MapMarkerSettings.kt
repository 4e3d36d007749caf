/*
 * Groups an alpha value with marker and image sizes for styling map markers.
 */
package app.sybelio.android.entity

data class MapMarkerSettings(
        val alpha: Float,
        val markerSize: Int,
        val bigImageSize: Int,
        val smallImageSize: Int
)
