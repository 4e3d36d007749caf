package app.sybelio.android.utils.extensions

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.firestore.GeoPoint

fun GeoPoint.toLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * Centres the camera on latLng at street zoom (16).
 */
fun moveCamera(map: GoogleMap, latLng: LatLng) {
    map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, 16f)))
}

/**
 * Fits the camera to bounds inside a width x height view, keeping padding pixels free at the edges.
 */
fun moveCamera(map: GoogleMap, bounds: LatLngBounds, width: Int, height: Int, padding: Int) {
    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding))
}
