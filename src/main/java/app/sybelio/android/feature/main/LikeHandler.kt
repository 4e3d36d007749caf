/*
 * Opens the profile of the friend behind a Like by looking that friend up in the view model's
 * repository by userNameId.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.Like

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector

class LikeHandler<T>(private val model: MainViewModel) : FlowCollector<Any?> {
    override suspend fun emit(arg: Any?) {
        // A cancelled coroutine ends the call before any lookup.
        if (!coroutineContext.isActive) return
        val like = arg as Like
        // When no friend matches, the call ends without opening a profile.
        val friend = model.friendRepository.fetchFriendByUserNameId(like.userNameId) ?: return
        model.openProfile(friend)
    }
}
