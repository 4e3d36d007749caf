/*
 * Deletes each received check-in record through the location history repository, one per emit.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

import kotlinx.coroutines.flow.FlowCollector

class DeleteLocationHistoryCollector<T : Any>(
    private val model: MainViewModel,
) : FlowCollector<LocationHistory> {
    override suspend fun emit(value: LocationHistory) {
        if (!currentCoroutineContext().isActive) return
        // The user comes from the cached LiveData value and is fetched from the profile repository
        // only when that value is null.
        model.locationHistoryRepository.deleteLocationHistory(
            user = model.userLD.value ?: model.profileRepository.fetchUser(),
            locationHistory = value
        )
    }
}
