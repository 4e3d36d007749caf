/*
 * Shows a contacts-import prompt whose image and texts come from remote config, and asks for
 * READ_CONTACTS when Continue is tapped. Once access is available, AddContactsViewModel fetches
 * contacts. This fragment watches that fetch's progress to lock the button, and its match event to
 * move the shared MainViewModel to the AddFriends page. The permission launcher must be registered
 * in onCreate, before any click can reach it.
 */
package app.sybelio.android.feature.main.add_contacts

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentAddContactsBinding
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.registerForPermission
import app.sybelio.android.utils.extensions.withPermissionCheck
import app.sybelio.android.utils.lib.EventObserver
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddContactsFragment : BaseFragment<FragmentAddContactsBinding>() {

    private val viewModel: AddContactsViewModel by viewModel()
    private val parentViewModel: MainViewModel by sharedViewModel()
    /**
     * Set in onCreate and used from the Continue click listener, so it is initialised before the
     * view exists.
     */
    private lateinit var contactsPermissionResultLauncher: ActivityResultLauncher<String>

    override fun createBinding(layoutInflater: LayoutInflater) = FragmentAddContactsBinding.inflate(layoutInflater)

    /**
     * Returning true reports the back press as handled after this fragment is popped from the
     * parent's back stack.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A denied permission does nothing, so the user stays on this screen and can tap Continue
        // again.
        contactsPermissionResultLauncher = registerForPermission { granted ->
            if (granted) {
                viewModel.fetchContacts()
            }
        }
    }

    override fun onSubscribe() {
        super.onSubscribe()
        // While the progress bar is visible the button is disabled, which blocks a second fetch
        // from being started during one that is running.
        viewModel.progressBarLD.observe(viewLifecycleOwner) { isVisible ->
            (binding as FragmentAddContactsBinding).btContinue.isEnabled = !isVisible
        }
        // Setting the shared parent page to AddFriends is what navigates away once contacts are
        // matched.
        viewModel.matchContactEventLD.observe(viewLifecycleOwner, EventObserver {
            parentViewModel.pageLD.value = Page.AddFriends
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as FragmentAddContactsBinding
        val ivFindYourDrinkingBuddies = binding.ivFindYourDrinkingBuddies
        Glide.with(ivFindYourDrinkingBuddies.context).asBitmap().load(remoteConfig.importContactsInfoImageUrl)
            .into(ivFindYourDrinkingBuddies)
        binding.tvContactMatchInfoTitle.text = remoteConfig.getString("contact_match_info_title")
        binding.tvContactMatchInfoMessage.text = remoteConfig.getString("contact_match_info_message")
        binding.tvContactMatchInfoTerms.text = remoteConfig.getString("contact_match_info_terms")
        binding.btContinue.text = remoteConfig.getString("contact_match_info_cta")
        // The lambda fetches at once; otherwise, once the launcher reports a grant, the onCreate
        // callback starts the same fetch.
        binding.btContinue.setOnClickListener {
            withPermissionCheck(
                Manifest.permission.READ_CONTACTS,
                contactsPermissionResultLauncher,
                { viewModel.fetchContacts() })
        }
    }
}
