/*
 * Turns users into map markers, sizing them from dimension resources at full opacity and passing
 * them to the resource repository to create.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.R
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User
import app.sybelio.android.utils.extensions.getDimen

@Suppress("TooGenericExceptionCaught")
suspend fun MainViewModel.refreshFriendsMarkersStep(
    markersInfo: List<User>,
): List<MapMarker>? {
    return try {
        MapMarkerSettings(
            alpha = 1f,
            markerSize = applicationContext.getDimen(R.dimen.map_marker_size),
            bigImageSize = applicationContext
                .getDimen(R.dimen.map_marker_big_image),
            smallImageSize = applicationContext
                .getDimen(R.dimen.map_marker_small_image),
        ).let { settings ->
            resourceRepository.createMarkers(markersInfo, settings)
        }
    } catch (error: Throwable) {
        // Any failure keeps the markers already held in markersLD, which may be null, rather than
        // propagating.
        markersLD.value
    }
}
