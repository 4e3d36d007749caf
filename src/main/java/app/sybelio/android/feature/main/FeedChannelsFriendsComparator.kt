/*
 * Orders users newest location timestamp first; reversed compareValues puts null timestamps last.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

class FeedChannelsFriendsComparator : Comparator<User> {
    override fun compare(a: User, b: User): Int {
        return compareValues(b.currentLocationTimestamp, a.currentLocationTimestamp)
    }
}
