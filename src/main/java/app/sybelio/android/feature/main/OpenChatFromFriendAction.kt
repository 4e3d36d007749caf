/*
 * Callback that opens a chat with a friend: it hides the keyboard, pops any chat screen off the
 * back stack, then asks the view model to open the chat.
 */
package app.sybelio.android.feature.main

import androidx.fragment.app.FragmentManager
import app.sybelio.android.entity.User

class OpenChatFromFriendAction(private val activity: MainActivity, private val friend: User) : () -> Unit {
    override fun invoke() {
        activity.closeKeyboard()
        // POP_BACK_STACK_INCLUSIVE also pops the entry named "ChatFragment" itself, not just the
        // entries above it.
        activity.supportFragmentManager.popBackStack(
                "ChatFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        activity.viewModel.openChat(friend)
    }
}
