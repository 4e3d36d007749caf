/*
 * Implements LocationRepository by forwarding both calls to LocationManager, passing its results,
 * nulls included, through unchanged.
 */
package app.sybelio.android.repository.location

import android.location.Location
import app.sybelio.android.model.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow

class LocationRepositoryImpl(
    private val locationManager: LocationManager,
) : LocationRepository {
    override suspend fun getCurrentLocation(): LatLng? = locationManager.fetchUserCurrentLocation()

    /**
     * Not suspend, unlike getCurrentLocation, so it can be called outside a coroutine; the
     * returned Flow is collected later.
     */
    override fun subscribeOnLocationUpdates(): Flow<Location?> = locationManager.subscribeOnLocationUpdates()
}
