package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory

/**
 * Replaces the entry with the same id, or drops it when isRemoved. Sorted newest first; null
 * timestamps go last.
 */
internal suspend fun updateFeed(viewModel: MainViewModel, locationHistory: LocationHistory) {
    viewModel.feed.filter { it.id != locationHistory.id }.toMutableList().apply {
        if (!locationHistory.isRemoved) {
            add(locationHistory)
        }
    }.sortedWith(object : Comparator<LocationHistory> {
        // Newest location first
        override fun compare(o1: LocationHistory?, o2: LocationHistory?): Int {
            return compareValues(o2?.currentLocationTimestamp, o1?.currentLocationTimestamp)
        }
    }).apply {
        // The feed is refilled in place, so holders of the list see the new order.
        viewModel.feed.clear()
        viewModel.feed.addAll(this)
        viewModel.refreshFeed()
    }
}
