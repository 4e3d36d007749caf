/*
 * Orders groups by updatedChatAt, newest first, by swapping the arguments to compareValuesBy.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.Group

import java.util.Comparator

internal class UpdatedChatAtDescending : Comparator<Group> {

    override fun compare(a: Group, b: Group): Int = compareValuesBy(b, a) { it.updatedChatAt }
}
