/*
 * Contract for reading the device location once, from cache, or as a stream of updates.
 */
package app.sybelio.android.model.location

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow

interface LocationManager {

    val currentLocation: LatLng?

    suspend fun fetchUserCurrentLocation(): LatLng
    fun subscribeOnLocationUpdates(): Flow<Location>
}
