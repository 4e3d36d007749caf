/*
 * Looks up the friend named in a custom-reply push on the IO dispatcher and stops quietly if none
 * is found. With open set, it opens that friend's chat. Otherwise it resolves the chat id and,
 * unless that chat is showing, emits an in-app banner.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.utils.extensions.call

import app.sybelio.android.entity.stage.Page

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.handleCustomReply(open: Boolean, title: String, body: String, friendUserNameId: String) {
    val friend = withContext(Dispatchers.IO) {
        friendRepository.fetchFriendByUserNameId(friendUserNameId)
    } ?: return

    if (open) {
        openChat(friend = friend)
        return
    }

    // The cached user is used first, so the IO fetch happens only when userLD is still empty.
    val user = userLD.value ?: withContext(Dispatchers.IO) {
        profileRepository.fetchUser()
    }
    val chatId = withContext(Dispatchers.IO) {
        chatRepository.fetchChatId(user.id, friend.id)
    }

    // No push needed while this chat is already on screen
    if (pageLD.value == Page.Chat && chatLD.value?.second == chatId) return

    // The banner text joins title and body with one space, so title "Hi" and body "there" give "Hi
    // there".
    friendPushLD.call("$title $body" to friend)
}
