/*
 * Toggles between profile and chat: if a ChatFragment is already in the parent fragment manager,
 * the click goes back; otherwise it opens a chat for the loaded friend profile.
 */
package app.sybelio.android.core.delegate

import android.view.View
import app.sybelio.android.feature.main.chat.ChatFragment
import app.sybelio.android.feature.main.new_profile.NewProfileFragment

class NewProfileChatClickListener(private val fragment: NewProfileFragment): View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.parentFragmentManager.fragments.filterIsInstance<ChatFragment>()
            .firstOrNull()
            ?.let {
                fragment.onBackPressed()
            }
            ?: run {
                // Nothing happens while no friend profile is loaded.
                fragment.parentViewModel.friendProfileLD.value?.let(fragment.parentViewModel::openChat)
            }
    }

}
