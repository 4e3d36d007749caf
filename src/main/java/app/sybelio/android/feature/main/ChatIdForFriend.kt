/*
 * Pairs a friend with a chat id: the existing chat's id, or a newly created chat's id when the
 * lookup returns null.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

class ChatIdForFriend(private val friend: User, private val viewModel: MainViewModel, private val currentUser: User) {

    suspend operator fun invoke(): Pair<User, String> = friend to (viewModel.chatRepository.fetchChatId(fromId = currentUser.id, toId = friend.id)
        ?: viewModel.chatRepository.createChat(recipientId = friend.id).id)
}
