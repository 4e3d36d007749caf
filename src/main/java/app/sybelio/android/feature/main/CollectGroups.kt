/*
 * Streams updates for the given group ids into a GroupsCollector bound to this view model.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch

internal suspend fun MainViewModel.collectGroups(memberInGroupIds: List<String>) {
    // Only failures from the subscription reach onGroupsError, because catch sits upstream of
    // collect; exceptions thrown inside GroupsCollector still propagate.
    groupRepository.subscribeOnGroups(memberInGroupIds)
        .catch { e -> onGroupsError(e) }
        .cancellable()
        .collect(GroupsCollector(this))
}
