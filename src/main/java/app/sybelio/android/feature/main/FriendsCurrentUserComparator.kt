/*
 * Orders users so non-current users come before the current user, since false sorts before true.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

class FriendsCurrentUserComparator : Comparator<User> {
    override fun compare(a: User, b: User): Int {
        return compareValues(a.isCurrentUser, b.isCurrentUser)
    }
}
