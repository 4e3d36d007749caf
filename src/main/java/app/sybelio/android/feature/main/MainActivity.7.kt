package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.R
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.databinding.ActivityMainBinding
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.stage.Page
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.gms.maps.OnMapsSdkInitializedCallback

// This file shows part of the class MainActivity. This part refreshes the friends title,
// the toolbar icon, the menu button, the subtitle and the title click target when the feed is shown.
// Members used here, declared in other parts:
//   val viewModel: MainViewModel
class MainActivity : BaseActivity<ActivityMainBinding>(), OnMapsSdkInitializedCallback {

    fun updateFriendsTitle(group: Group?) {
        // The toolbar is only refreshed while the feed page is shown, so a call on any other page
        // leaves it as it is.
        if (viewModel.pageLD.value != Page.Feed) return

        binding.toolbar.apply {
            with(ivToolbarIcon) {
                visibility = if (group != null) View.VISIBLE else View.GONE
                // The URL is null both when there is no group and when the group has no image, so
                // either case gets the placeholder.
                group?.groupImageUrl.let { imgUrl ->
                    if (imgUrl == null) {
                        load(R.drawable.ic_user_placeholder_high_contrast)
                    } else {
                        // A failed download falls back to the placeholder, and only a remote image
                        // is cropped to a circle.
                        load(imgUrl) {
                            error(R.drawable.ic_user_placeholder_high_contrast)
                            transformations(CircleCropTransformation())
                        }
                    }
                }
            }

            with(ivMenuEnd) {
                setImageResource(R.drawable.ic_group_chat_bubble)
                visibility = if (group != null) View.VISIBLE else View.GONE
                setOnClickListener {
                    group?.id?.let { showDrinkingBuddiesChatDialog(it, group?.displayName) }
                }
            }

            // Add-friend shows only with no group, the opposite of the icon and chat button.
            ivAddFriend.visibility = if (group == null) View.VISIBLE else View.GONE

            with(tvTitle) {
                text = group?.displayName ?: remoteConfig.getString("your_drinking_buddies")
            }

            with(tvSubtitle) {
                (group != null).let {
                    visibility = if (it) View.VISIBLE else View.GONE
                    // "[name]" becomes the creator's display name, or an empty string if it has
                    // none.
                    text = remoteConfig.getString(
                        "created_by",
                        args = *arrayOf("[name]" to (group?.createdBy?.displayName ?: ""))
                    )
                }
            }

            // With no group chosen, a title tap shows a snackbar instead of group settings.
            viewTitle.setOnClickListener {
                val chosenGroupId = group?.id
                if (chosenGroupId != null) {
                    showDrinkingBuddiesSettingsDialog(chosenGroupId)
                } else {
                    composeTextSnackbar(binding.snackbarHost, remoteConfig.getString("no_drinking_buddy_group_chosen")).show()
                }
            }
        }
    }

}
