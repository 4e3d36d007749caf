/*
 * Orders groups by last chat update, newest first, with null update times last.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.Group

class FeedChannelsGroupComparator : Comparator<Group> {
    override fun compare(a: Group, b: Group): Int {
        return compareValues(b.updatedChatAt, a.updatedChatAt)
    }
}
