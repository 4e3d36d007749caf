/*
 * Opens the profile of a group message's author, found among friends, through the view model.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.GroupMessage

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

import kotlin.coroutines.coroutineContext

internal class GroupMessageSafeCollector(private val model: MainViewModel) :
    FlowCollector<GroupMessage> {

    override suspend fun emit(value: GroupMessage) {
        // Does nothing once the collecting coroutine is cancelled.
        if (coroutineContext.isActive) {
            // If no friend matches the author's userNameId, it returns without opening anything.
            val user =
                model.friendRepository.fetchFriendByUserNameId(value.createdBy.userNameId) ?: return
            model.openProfile(user)
        }
    }
}
