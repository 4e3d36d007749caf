/*
 * Merges each incoming group into the view model's groups, then refreshes chats, feed channels and
 * sharing groups.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.Group
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class GroupsCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Group> {

    override suspend fun emit(value: Group) {
        // Emissions that arrive after the coroutine is cancelled are ignored.
        if (currentCoroutineContext().isActive) {
            // The updated group goes first, replacing any earlier copy with the same id
            val list = buildList {
                add(value)
                addAll(viewModel.groups.filterNot { group -> group.id == value.id })
            }
            // The list is built before clearing because it reads groups; for example, [A, B] with
            // a new B' becomes [B', A].
            viewModel.groups.clear()
            viewModel.groups.addAll(list)
            viewModel.refreshChats()
            viewModel.refreshFeedChannels()
            viewModel.refreshSharingGroups()
        }
    }
}
