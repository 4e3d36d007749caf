/*
 * Converts a Firestore statistics document into CheckInStatistics when the class is invoked as a
 * function. The result holds a recent list and an all-time list. A null or nonexistent snapshot
 * yields the default CheckInStatistics.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.CheckInStatistic
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.model.database.entity.StatisticsFirebase
import app.sybelio.android.utils.extensions.dataError

import com.google.firebase.firestore.DocumentSnapshot

internal class StatisticsFromSnapshot(
    private val documentSnapshot: DocumentSnapshot?
) : () -> CheckInStatistics {

    override fun invoke(): CheckInStatistics {
        return if (documentSnapshot != null && documentSnapshot.exists()) {
            // A document that exists but converts to null is reported through dataError and then
            // fails with a NullPointerException.
            val stats = documentSnapshot.toObject(StatisticsFirebase::class.java)
                ?: run {
                    dataError("Stats data is null or empty")
                    throw NullPointerException()
                }

            val checkInStatistics = mutableListOf<CheckInStatistic>()

            // Today's values are only used if they were written within the last 24 hours
            if (System.currentTimeMillis() / 1000 - (stats.today?.timestamp ?: 0) <= 86400) {
                // Reached when the stored timestamp, in seconds, is at most 86400 behind now. A
                // missing timestamp counts as 0, so today's values are then skipped.
                stats.today?.values?.forEach {
                    val key = it.key
                    val value = it.value
                    checkInStatistics.add(CheckInStatistic(value.count!!, key.toLong()))
                }
            }

            val allTime = mutableListOf<CheckInStatistic>()

            // Every key must parse as a Long and every count must be non-null, or the conversion
            // throws.
            stats.allTime?.forEach {
                val key = it.key
                val value = it.value
                allTime.add(CheckInStatistic(value.count!!, key.toLong()))
            }

            CheckInStatistics(checkInStatistics, allTime)
        } else {
            CheckInStatistics()
        }
    }

}
