/*
 * Loads public check-ins for a location and precision, marks each with activity type and
 * active-story state, and posts map markers built from them. The view model's location and
 * precision fields hold the latest request and serve as debounce state.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.R
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.Precision
import app.sybelio.android.utils.extensions.getDimen

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun MainViewModel.fetchPublicCheckIn(
    precision: Precision?,
    location: LatLng?
) {
    if (precision == null) return
    if (location == null) return
    // Repeating the latest request does nothing.
    if (this.location == location && this.precision == precision) return
    // Saved before the delay so a newer call overwrites them and the check below drops this one.
    this.location = location
    this.precision = precision
    // debounce: drop this request if a newer one replaced location or precision meanwhile
    delay(350)
    if (this.location != location || this.precision != precision) return

    val photoLifetime = remoteConfig.photoLifetimeSeconds
    // One timestamp for the whole batch, so every check-in is judged against the same moment.
    val currentDate = Timestamp.now()

    val checkIns = withContext(Dispatchers.IO) {
        checkInRepository.fetchPublicCheckIn(precision, location)
    }
        .filterNotNull()
        .map {
            it.copy(
                activityType = findActivityType(it),
                isActiveStory = isActiveStory(it, currentDate, photoLifetime),
                isCurrentUser = it.isCurrentUser
            )
        }

    val markerSettings = MapMarkerSettings(
        0.7f,
        applicationContext.getDimen(R.dimen.map_public_checkin_marker_size),
        applicationContext.getDimen(R.dimen.map_public_checkin_marker_big_image),
        applicationContext.getDimen(R.dimen.map_public_checkin_marker_small_image)
    )
    val markers = resourceRepository.createMarkers(checkIns, markerSettings)
    // postValue lets this run off the main thread.
    publicCheckInMarkersLD.postValue(markers)
}
