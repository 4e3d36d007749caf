/*
 * Orders users by currentLocationTimestamp ascending; compareValues puts null timestamps first.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.User

internal class CheckInTimestampComparator : Comparator<User> {
    override fun compare(o1: User, o2: User): Int {
       return compareValues(o1.currentLocationTimestamp, o2.currentLocationTimestamp)
    }
}
