/*
 * Turns location updates from locationRepository into LatLng values, and for each one stores it in
 * currentLocationLD and fetches public check-ins around it. Null locations are dropped, and errors
 * thrown before the catch step go to onError.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.mapNotNull

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive

internal suspend fun MainViewModel.subscribeOnLocationUpdates() {
    locationRepository.subscribeOnLocationUpdates()
        .catch { e -> onError(e) }
        .cancellable()
        .mapNotNull { location -> location?.let { LatLng(it.latitude, it.longitude) } }
        .collect { value ->
            if (!currentCoroutineContext().isActive) return@collect
            currentLocationLD.value = value
            fetchPublicCheckIn(precision, value)
        }
}
