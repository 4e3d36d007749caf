/*
 * Shows the user's own profile screen: name, avatar and QR code from ProfileViewModel, a fixed
 * list of ways to add friends, and a list of suggested friends. ProfileViewModel's LiveData feeds
 * the header views. Its addFriendItemLD events are forwarded to the shared MainViewModel, which
 * sends the invite link and an analytics event for that channel. The options adapter gets
 * ProfileViewModel's bus and the suggestions adapter gets MainViewModel's bus, each through
 * AppAdapterDelegatesFactory. MainViewModel also drives the suggested-friends data and the loading
 * indicator.
 */
package app.sybelio.android.feature.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentProfileBinding
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.isAppInstalled
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.lib.EventObserver
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.DefaultDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : BaseFragment<FragmentProfileBinding>() {

    // <editor-fold desc="Views">

    override fun createBinding(
        layoutInflater: LayoutInflater
    ): FragmentProfileBinding = FragmentProfileBinding.inflate(layoutInflater)

    // <editor-fold desc="ViewModels">

    private val viewModel: ProfileViewModel by viewModel()
    /**
     * Koin's sharedViewModel is scoped to the host activity, so this instance is the one other
     * fragments of that activity see, including the suggestions and progress state it holds.
     */
    private val parentViewModel: MainViewModel by sharedViewModel()

    // </editor-fold>

    // <editor-fold desc="Lifecycle">

    override fun onBackPressed(): Boolean {
        // Leaves by popping the parent's back stack directly, then returns true to report the
        // press as handled.
        parentFragmentManager.popBackStack()

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged in onCreate rather than in a view callback, so it fires once per fragment
        // instance, not again each time the view is recreated.
        parentViewModel.logEvent(AnalyticsEvent.ShowAddFriendsScreen)
    }

    override fun onSubscribe() {
        super.onSubscribe()

        with(viewModel) {
            // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
            // do not stack up across view recreations.
            userLD.observe(viewLifecycleOwner, ::showUserData)
            qrCodeLD.observe(viewLifecycleOwner, (binding as FragmentProfileBinding).ivQRCode::setImageBitmap)
            // One-shot events, so a view created again doesn't share the last tapped option again.
            addFriendItemLD.observe(viewLifecycleOwner, EventObserver {
                parentViewModel.sendLink(it, AnalyticsEvent.ShareOnAddFriend(it.channel))
            })
        }

        with(parentViewModel) {
            suggestedFriendsWithTitleLD.observe(viewLifecycleOwner) {
                suggestedFriendsAdapter.updateData(it, true, true)
            }
            // Shows or hides the root of the included loading layout; gone also frees its layout
            // space.
            progressBarLD.observe(viewLifecycleOwner) { needShow ->
                with((binding as FragmentProfileBinding).pbLoading) {
                    if (needShow) root.visible() else root.gone()
                }
            }
        }
    }

    private fun showUserData(user: User) {
        with(binding as FragmentProfileBinding) {
            // The remote template's "[usernameid]" token is paired with the user's userNameId to
            // build the displayed text.
            tvUserName.text = remoteConfig.getString(
                "search_username_info",
                args = *arrayOf("[usernameid]" to user.userNameId)
            )
            val highResAvatar = user.highResAvatar
            // With no high-resolution avatar the placeholder is loaded as is, without the circle
            // crop. Otherwise the same placeholder also covers loading and failed requests.
            if (highResAvatar == null) {
                ivAvatar.load(R.drawable.ic_user_placeholder)
            } else {
                ivAvatar.load(highResAvatar) {
                    placeholder(R.drawable.ic_user_placeholder)
                    error(R.drawable.ic_user_placeholder)
                    transformations(CircleCropTransformation())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with((binding as FragmentProfileBinding).rvProfileOptions) {
            layoutManager = LinearLayoutManager(context)
            // The option list's size is decided when the adapter is built, so fixed size is set
            // here but not for the suggestions list.
            setHasFixedSize(true)
            adapter = profileOptionsAdapter
            // Removing the animator means data updates redraw rows without change animations.
            itemAnimator = null
            withDivider(
                requireContext().getCompatColor(R.color.colorDivider),
                requireContext().getDimen(R.dimen.default_divider_size),
                requireContext().getDimen(R.dimen.normal_divider_padding)
            )
        }

        with((binding as FragmentProfileBinding).rvSuggestedFriends) {
            layoutManager = LinearLayoutManager(context)
            adapter = suggestedFriendsAdapter
            itemAnimator = null
            withDivider(
                requireContext().getCompatColor(R.color.colorDivider),
                requireContext().getDimen(R.dimen.default_divider_size),
                requireContext().getDimen(R.dimen.normal_divider_padding)
            )
        }

        with((binding as FragmentProfileBinding).tvUserName) {
            setOnClickListener {
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="Adapters">

    private val profileOptionsAdapter: DynamicAdapter by lazy {
        // Built lazily on first access and kept for the fragment's lifetime, so it outlives view
        // recreation. It calls requireContext, so that first access must happen while the fragment
        // is attached.
        DynamicAdapter(
            AppAdapterDelegatesFactory(viewModel.bus),
            DefaultDiffCalculator()
        ).apply {
            // Add order is display order. With search hidden and WhatsApp absent the list holds 5
            // options; with both present it holds 7.
            val data = mutableListOf<ProfileOptionItem>().apply {
                add(ProfileOptionItem.Contacts(remoteConfig.getString("add_from_contacts")))
                add(ProfileOptionItem.Snapchat(remoteConfig.getString("add_from_snapchat")))
                if (remoteConfig.isSearchVisible) {
                    add(ProfileOptionItem.SearchByName(remoteConfig.getString("add_by_name")))
                }
                // Checked only once, when the adapter is built; installing or removing the app
                // later does not change the list.
                if (requireContext().isAppInstalled("com.whatsapp")) {
                    add(ProfileOptionItem.WhatsApp(remoteConfig.getString("add_from_whatsapp")))
                }
                add(ProfileOptionItem.QRCode(remoteConfig.getString("add_with_qr_code")))
                add(ProfileOptionItem.CopyLink(remoteConfig.getString("copy_invite_link")))
                add(ProfileOptionItem.ShareSheet(remoteConfig.getString("add_with_share_sheet")))
            }
            updateData(data)
        }
    }

    private val suggestedFriendsAdapter: DynamicAdapter by lazy {
        // Starts empty and only gets rows when suggestedFriendsWithTitleLD emits.
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            DefaultDiffCalculator()
        )
    }

    // </editor-fold>
}
