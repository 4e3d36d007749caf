package app.sybelio.android.feature.main

import app.sybelio.android.entity.Group

internal class UpdatedChatAtDescending : Comparator<Group> {

    override fun compare(a: Group, b: Group): Int {
        // Swapping a and b gives newest first. A null value, if allowed, sorts last.
        return compareValues(b.updatedChatAt, a.updatedChatAt)
    }
}
