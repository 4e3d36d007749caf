// Stand-in for the Google Maps SDK's map (play-services-maps is not on the class path; the
// renderer lives in Play services): GoogleMap draws nothing, it keeps its markers, camera, style
// and listeners; moveCamera/animateCamera apply the CameraUpdate to the camera at once, then tell
// the OnCameraIdleListener. projection.visibleRegion is the area the camera shows at its zoom on a
// view of the map's size (256 px tiles, Web Mercator).
//
// Test hooks: markers (the markers on the map), cameraPosition, mapStyle, and
// clickMarker(marker), which hands a marker tap to the OnMarkerClickListener as a user's tap does.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

class GoogleMap internal constructor() {

    /** Size of the map view in pixels, set by SupportMapFragment on layout. */
    internal var width = 0
    internal var height = 0

    private val markerList = mutableListOf<Marker>()
    private var markerClickListener: OnMarkerClickListener? = null
    private var cameraMoveStartedListener: OnCameraMoveStartedListener? = null
    private var cameraIdleListener: OnCameraIdleListener? = null

    val uiSettings = UiSettings()
    var isMyLocationEnabled = false

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set

    var mapStyle: MapStyleOptions? = null
        private set

    val markers: List<Marker>
        get() = markerList.toList()

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        cameraMoveStartedListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    val projection: Projection
        get() = Projection(VisibleRegion(visibleBounds()))

    private fun visibleBounds(): LatLngBounds {
        fun latitude(y: Double) = Math.toDegrees(2 * atan(exp(y)) - PI / 2)
        val worldPx = 256.0 * 2.0.pow(cameraPosition.zoom.toDouble())
        val halfLng = (if (width > 0) width else 256) / worldPx * 180.0
        val halfY = (if (height > 0) height else 256) / worldPx * PI
        val target = cameraPosition.target
        val y = mercator(target.latitude)
        return LatLngBounds(
            LatLng(latitude(y - halfY), target.longitude - halfLng),
            LatLng(latitude(y + halfY), target.longitude + halfLng)
        )
    }

    fun setMapStyle(style: MapStyleOptions?): Boolean {
        mapStyle = style
        return true
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(options) { markerList.remove(it) }.also { markerList.add(it) }

    fun clear() = markerList.clear()

    fun moveCamera(update: CameraUpdate) {
        cameraMoveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        cameraPosition = update.apply(this)
        cameraIdleListener?.onCameraIdle()
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    /** Test hook: a user's tap on [marker]; false if no listener consumed it. */
    fun clickMarker(marker: Marker): Boolean = markerClickListener?.onMarkerClick(marker) ?: false

    class UiSettings internal constructor() {
        var isMapToolbarEnabled = true
        var isMyLocationButtonEnabled = true
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }
}

class Projection internal constructor(val visibleRegion: VisibleRegion)

/** Web Mercator y of [lat], in radians. */
private fun mercator(lat: Double) = ln(tan(PI / 4 + Math.toRadians(lat) / 2))

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class CameraUpdate internal constructor(internal val apply: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { position }

    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.cameraPosition.copy(target = latLng) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { it.cameraPosition.copy(target = latLng, zoom = zoom) }

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { it.cameraPosition.copy(zoom = zoom) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { fit(it, bounds, it.width, it.height, padding) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) =
        CameraUpdate { fit(it, bounds, width, height, padding) }

    /** The largest zoom (256 px tiles, Web Mercator) that shows [bounds] inside the padded size. */
    private fun fit(map: GoogleMap, bounds: LatLngBounds, width: Int, height: Int, padding: Int): CameraPosition {
        val w = (if (width > 0) width else 256) - 2 * padding
        val h = (if (height > 0) height else 256) - 2 * padding
        val lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0
        val latFraction = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * PI)
        fun zoomFor(px: Int, fraction: Double) = if (fraction <= 0.0) 21.0 else ln(px.coerceAtLeast(1) / 256.0 / fraction) / ln(2.0)
        val zoom = min(zoomFor(w, lngFraction), zoomFor(h, latFraction)).coerceIn(2.0, 21.0)
        return map.cameraPosition.copy(target = bounds.center, zoom = zoom.toFloat())
    }
}
