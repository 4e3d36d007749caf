/*
 * A settings screen for one friend, shown as a one-row list whose only entry removes that friend.
 * The adapter's delegates get this screen's view model bus, and that view model signals removal
 * through removeFriendLD. On that signal the fragment reads the friend held by the shared
 * MainViewModel, asks for confirmation, and on confirm removes the friend and leaves. Every exit
 * path clears the shared friend profile before popping the back stack.
 */
package app.sybelio.android.feature.main.friend_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentFriendSettingsBinding
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.lib.EventObserver
import app.sybelio.android.utils.extensions.clear
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FriendSettingsFragment : BaseFragment<FragmentFriendSettingsBinding>() {
    /**
     * Scoped beyond this fragment through Koin's sharedViewModel, so it holds the friend profile
     * this screen acts on.
     */
    private val parentViewModel: MainViewModel by sharedViewModel()
    private val viewModel: FriendSettingsViewModel by viewModel()

    private val adapter: DynamicAdapter by lazy { DynamicAdapter(AppAdapterDelegatesFactory(viewModel.bus), null) }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentFriendSettingsBinding {
        return FragmentFriendSettingsBinding.inflate(layoutInflater)
    }

    /**
     * Also called after a confirmed removal, so both paths clear the shared profile and pop this
     * screen.
     */
    override fun onBackPressed(): Boolean {
        parentViewModel.friendProfileLD.clear()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Data is set once in onCreate, before any view exists; onViewCreated attaches this same
        // adapter to the list each time the view is rebuilt.
        adapter.setData(
            listOf(
                SettingStatelessItem.RemoveFriend(remoteConfig.getString("friend_action_sheet_remove"))
            )
        )
    }

    override fun onSubscribe() {
        super.onSubscribe()
        viewModel.removeFriendLD.observe(viewLifecycleOwner, EventObserver {
            // If no friend profile is loaded in the shared model, the event is dropped and no
            // dialog appears.
            val friend = parentViewModel.friendProfileLD.value ?: return@EventObserver
            // The "[name]" placeholder in the message is replaced with the friend's display name.
            alertDialogBridge.showAlertDialog(
                title = viewModel.remoteConfig.getString("friend_action_sheet_remove"),
                message = viewModel.remoteConfig.getString(
                    "friend_profile_remove_friend_alert_message",
                    args = *arrayOf("[name]" to friend.displayName)
                ),
                positiveText = viewModel.remoteConfig.getString("yes"),
                negativeText = viewModel.remoteConfig.getString("cancel"),
                onPositiveClick = {
                    parentViewModel.removeFriend(friend)
                    onBackPressed()
                })
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding as FragmentFriendSettingsBinding) {
            rvSettings.layoutManager = LinearLayoutManager(context)
            rvSettings.adapter = adapter
            // Divider colour, thickness and padding come from app resources.
            rvSettings.withDivider(
                requireContext().getCompatColor(R.color.colorDivider),
                requireContext().getDimen(R.dimen.default_divider_size),
                requireContext().getDimen(R.dimen.normal_divider_padding)
            )
        }
    }
}
