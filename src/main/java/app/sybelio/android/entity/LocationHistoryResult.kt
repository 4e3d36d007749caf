/*
 * Wraps one batch of location history items, an end flag and a nullable minimum timestamp.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class LocationHistoryResult(
    val items: List<LocationHistory>,
    val isEnd: Boolean,
    val minTimestamp: Timestamp?
)
