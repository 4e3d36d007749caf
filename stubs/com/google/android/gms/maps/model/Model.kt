// Stand-in for the Google Maps SDK's model types (play-services-maps is not on the class path;
// the renderer lives in Play services). LatLng, LatLngBounds and CameraPosition are real values;
// markers, icons and styles are kept as plain data by the GoogleMap stand-in.
package com.google.android.gms.maps.model

import android.content.Context
import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min

/** Latitude clamped to [-90, 90], longitude wrapped into [-180, 180). */
class LatLng(latitude: Double, longitude: Double) {
    val latitude: Double = latitude.coerceIn(-90.0, 90.0)
    val longitude: Double = if (longitude >= -180.0 && longitude < 180.0) longitude else ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0

    override fun equals(other: Any?) = other is LatLng && other.latitude == latitude && other.longitude == longitude
    override fun hashCode() = 31 * latitude.hashCode() + longitude.hashCode()
    override fun toString() = "lat/lng: ($latitude,$longitude)"
}

/**
 * Unlike the Maps SDK, this does not check that the north edge is not south of the south edge, and
 * it has no value equals.
 */
class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    /**
     * This is a plain average, so bounds across the 180th meridian get the wrong center; the Maps
     * SDK wraps that case.
     */
    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    fun including(point: LatLng) = Builder().include(southwest).include(northeast).include(point).build()

    override fun toString() = "LatLngBounds{southwest=$southwest, northeast=$northeast}"

    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var west = Double.POSITIVE_INFINITY
        private var east = Double.NEGATIVE_INFINITY

        fun include(point: LatLng): Builder = apply {
            south = min(south, point.latitude)
            north = max(north, point.latitude)
            // Plain min and max, whereas the Maps SDK may extend the bounds across the 180th
            // meridian when that span is shorter.
            west = min(west, point.longitude)
            east = max(east, point.longitude)
        }

        fun build(): LatLngBounds {
            check(!south.isInfinite()) { "no included points" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }
    }
}

class VisibleRegion(@JvmField val latLngBounds: LatLngBounds)

data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float = 0f, val bearing: Float = 0f) {
    companion object {
        @JvmStatic
        fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom)
    }
}

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MapStyleOptions(val json: String) {
    companion object {
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int) =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var snippet: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
}

class Marker internal constructor(options: MarkerOptions, private val onRemove: (Marker) -> Unit) {
    var position: LatLng = checkNotNull(options.position) { "MarkerOptions has no position" }
    var title: String? = options.title
    var snippet: String? = options.snippet
    val icon: BitmapDescriptor? = options.icon
    var tag: Any? = null

    fun remove() = onRemove(this)
}
