package app.sybelio.android.feature.main

import android.animation.Animator
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.databinding.ActivityMainBinding
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.stories.StoriesActivity
import app.sybelio.android.utils.dialogs.RateAppDialog
import app.sybelio.android.utils.extensions.copyText
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.helpers.IntentHelper
import app.sybelio.android.utils.lib.EventObserver
import com.airbnb.lottie.LottieDrawable
import com.google.android.gms.maps.OnMapsSdkInitializedCallback

class MainActivity : BaseActivity<ActivityMainBinding>(), OnMapsSdkInitializedCallback {

    /**
     * Both launchers must be assigned before onSubscribe delivers a story or preview value.
     * Reading a lateinit property before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var publicReviewResultLauncher: ActivityResultLauncher<Intent>
    lateinit var storiesResultLauncher: ActivityResultLauncher<Intent>

    override fun onSubscribe() {
        super.onSubscribe()

        viewModel.userPreferencesLD.observe(this) {
            // The page is read from pageLD at the moment preferences change. This observer does
            // not run when only the page changes.
            with (binding.toolbar) {
                val page = viewModel.pageLD.value
                tvNotificationCenterBadge.text = it.notificationBadgeValue.toString()
                // The badge shows only when the count is above zero and the page is Map, Feed,
                // Chat or Me. A count of 0 hides it on every page.
                tvNotificationCenterBadge.isVisible = it.notificationBadgeValue > 0 && (
                        page == Page.Map || page == Page.Feed || page == Page.Chat || page == Page.Me
                )
            }
        }
        viewModel.forceSnapchatInviteLD.observe(this) { snapchatInvite ->
            if (snapchatInvite == null) return@observe

            // Each text falls back to a remote config string when the invite leaves that field
            // null.
            this.showAlertDialog(
                title = snapchatInvite.alertTitle?.localized() ?: viewModel.remoteConfig.getString("snapchatforce_title"),
                message = snapchatInvite.alertMessage?.localized() ?: viewModel.remoteConfig.getString("snapchatforce_text"),
                positiveButtonText = snapchatInvite.alertCTA?.localized() ?: viewModel.remoteConfig.getString("ok"),
                negativeButtonText = snapchatInvite.alertCancel?.localized() ?: viewModel.remoteConfig.getString("later"),
                positiveButtonCallback = {
                    viewModel.inviteByLink("snapchatforce", snapchatInvite.shareChannel)
                },
                negativeButtonCallback = {
                    viewModel.settings.snapchatForceDismissCount++
                }
            )
            viewModel.forceSnapchatInviteLD.clear()
        }
        viewModel.forceNonSnapchatInviteLD.observe(this) { nonSnapchatInvite ->
            if (nonSnapchatInvite == null) return@observe

            // This uses the same remote config keys and the "snapchatforce" source tag as the
            // Snapchat invite. Only the dismiss counter differs.
            this.showAlertDialog(
                title = nonSnapchatInvite.alertTitle?.localized() ?: viewModel.remoteConfig.getString("snapchatforce_title"),
                message = nonSnapchatInvite.alertMessage?.localized() ?: viewModel.remoteConfig.getString("snapchatforce_text"),
                positiveButtonText = nonSnapchatInvite.alertCTA?.localized() ?: viewModel.remoteConfig.getString("ok"),
                negativeButtonText = nonSnapchatInvite.alertCancel?.localized() ?: viewModel.remoteConfig.getString("later"),
                positiveButtonCallback = {
                    viewModel.inviteByLink("snapchatforce", nonSnapchatInvite.shareChannel)
                },
                negativeButtonCallback = {
                    viewModel.settings.nonSnapchatForceDismissCount++
                }
            )
            viewModel.forceNonSnapchatInviteLD.clear()
        }
        viewModel.storyLD.observe(this) {
            if (it == null) return@observe

            val intent = IntentHelper.createIntent(it.userNameId)
            intent.component = ComponentName(this, StoriesActivity::class.java)
            // The story is opened for a result through storiesResultLauncher.
            storiesResultLauncher.launch(intent)
        }
        viewModel.publicPreviewLD.observe(this) {
            if (it == null) return@observe

            val user = it.first
            val previewModel = it.second
            val intent = IntentHelper.createIntent(user.userNameId, previewModel)
            intent.component = ComponentName(this, StoriesActivity::class.java)
            // The public preview also opens StoriesActivity, but through its own launcher, so its
            // result is handled apart from stories.
            publicReviewResultLauncher.launch(intent)
        }
        viewModel.toastLD.observe(this, this.toastObserver())
        viewModel.errorLD.observe(this, this.errorObserver())
        viewModel.internetConnectionErrorLD.observe(this) {
            this.showAlertDialog(
                title = this.remoteConfig.getString("no_connection_title"),
                message = this.remoteConfig.getString("no_connection_desc"),
                positiveButtonText = this.remoteConfig.getString("ok")
            )
        }
        viewModel.locationErrorLD.observe(this) {
            this.showAlertDialog(
                title = this.remoteConfig.getString("error"),
                message = this.remoteConfig.getString("missing_location_error"),
                positiveButtonText = this.remoteConfig.getString("settings"),
                negativeButtonText = this.remoteConfig.getString("cancel"),
                positiveButtonCallback = {
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    this.startActivity(intent)
                }
            )
        }
        viewModel.pageLD.observe(this, this.pageObserver())
        viewModel.installAppLD.observe(this, this.installAppObserver())
        viewModel.shareLinkLD.observe(this) {
            val chooserText = viewModel.remoteConfig.getString("send_link_via")
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, it)
            // The chooser title comes from remote config and the link is sent as plain text.
            startActivity(Intent.createChooser(shareIntent, chooserText))
        }
        viewModel.onLogoutLD.observe(this, EventObserver {
            val intent = IntentHelper.createIntent()
            intent.component = ComponentName(this, AuthActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the task before AuthActivity starts.
            // finishAffinity also closes this activity's stack, so Back cannot return to the main
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            finishAffinity()
            startActivity(intent)
        })
        viewModel.onAccountDeletedLD.observe(this, EventObserver {
            val intent = IntentHelper.createIntent()
            intent.component = ComponentName(this, AuthActivity::class.java)
            // This follows the same reset to AuthActivity as logout.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            finishAffinity()
            startActivity(intent)
        })
        viewModel.checkInDeletedLD.observe(this, EventObserver {
            this.toast(viewModel.remoteConfig.getString("checkin_not_found_error_message"))
        })
        viewModel.openRequestLD.observe(this) {
            if (it == null) return@observe

            viewModel.logEvent(AnalyticsEvent.ReceivedFriendRequest)
            this.showAlertDialog(
                title = this.remoteConfig.getString("received_friend_request_title"),
                message = this.remoteConfig.getString("received_friend_request_message", "[name]" to it.displayName),
                positiveButtonText = this.remoteConfig.getString("accept"),
                negativeButtonText = this.remoteConfig.getString("cancel"),
                positiveButtonCallback = {
                    viewModel.logEvent(AnalyticsEvent.AcceptFriendRequest)
                    viewModel.handleFriendRequest(it.userNameId, true)
                },
                negativeButtonCallback = {
                    viewModel.handleFriendRequest(it.userNameId, false)
                },
                dismissCallback = {
                    this.showAlertDialog(
                        title = this.remoteConfig.getString("received_friend_request_title"),
                        message = this.remoteConfig.getString("friend_request_warning_message"),
                        positiveButtonText = this.remoteConfig.getString("ok"),
                        negativeButtonText = this.remoteConfig.getString("cancel"),
                        positiveButtonCallback = {
                            updateOpenRequestDialog(viewModel.userPreferences)
                        },
                        negativeButtonCallback = {
                            viewModel.dismissRequest(it)
                        }
                    )
                }
            )
        }
        viewModel.socialMediaItemLD.observe(this) {
            viewModel.sendLink(AnalyticsEvent.ShareOnAddFriend(it.channel), it, ShareableEvent.AddFriend)
        }
        viewModel.openLinkLD.observe(this) {
            // The text is copied before the launch attempt, so it is on the clipboard even when
            // the app cannot be opened.
            copyText(this, it.second)
            var i: Intent? = null
            try {
                // This returns null when no launchable package matches. Any exception is swallowed
                // and also leaves i null, so nothing is started.
                i = packageManager.getLaunchIntentForPackage(it.first)
            } catch (_: Exception) {

            }
            if (i != null) {
                startActivity(i)
            }
        }
        viewModel.whatsAppLinkLD.observe(this) {
            if (it == null) return@observe

            var whatsappInstalled = true
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.setPackage("com.whatsapp")
            sendIntent.putExtra(Intent.EXTRA_TEXT, it)
            // A null result means no activity in the WhatsApp package accepts ACTION_SEND. The
            // link is then copied with a toast instead.
            if (sendIntent.resolveActivity(packageManager) != null) {
                startActivity(sendIntent)
            } else {
                whatsappInstalled = false
            }

            if (!whatsappInstalled) {
                copyText(this, it)
                toast(viewModel.remoteConfig.getString("copied"))
            }
            viewModel.whatsAppLinkLD.clear()
        }
        viewModel.copyLinkLD.observe(this) {
            copyText(this, it)
            toast(viewModel.remoteConfig.getString("copied"))
        }
        viewModel.currentFeedGroupLD.observe(this, this.currentFeedGroupObserver())
        viewModel.checkInOptionsLD.observe(this, this.checkInOptionsObserver())
        viewModel.nonCheckInOptionsLD.observe(this, this.nonCheckInOptionsObserver())
        viewModel.directionLD.observe(this) {
            if (it == null) return@observe

            val startPoint = it.first
            val endPoint = it.second
            val gmmIntentUri =
                Uri.Builder()
                    .scheme("https")
                    .authority("www.google.com").appendPath("maps").appendPath("dir").appendPath("")
                    .appendQueryParameter("api", "1")
                    .appendQueryParameter("origin", "${startPoint.latitude}, ${startPoint.longitude}")
                    .appendQueryParameter("destination", "${endPoint.latitude}, ${endPoint.longitude}")
                    .build()
            this.startActivity(Intent(Intent.ACTION_VIEW, gmmIntentUri))
            viewModel.directionLD.clear()
        }
        viewModel.friendRequestHandledLD.observe(this) {
            viewModel.logEvent(AnalyticsEvent.AddedNewFriend)
        }
        viewModel.rateAppLD.observe(this) {
            // Only true opens the dialog. A false value is ignored.
            if (!it) return@observe

            RateAppDialog(
                context = this,
                positiveCallback = { viewModel.openInAppReview(this) },
                neutralCallback = { viewModel.settings.rateLaterDonNotAsk(viewModel.currentTime) },
                cancelCallback = { viewModel.settings.rateDismiss(viewModel.currentTime) }
            ).show()
        }
        viewModel.unreadChatsCountLD.observe(this, binding.menuView.unreadChatsCountObserver())
        viewModel.openFriendRequestsCountLD.observe(this, binding.menuView.openFriendRequestsCountObserver())
        viewModel.friendRequestSentLD.observe(this) {
            if (it == null) return@observe

            val title = viewModel.remoteConfig.getString("success")
            val message = viewModel.remoteConfig.getString(
                "friend_request_sent_message",
                "[name]" to if (it.snapchatName.isNullOrEmpty()) it.displayName
                else "${it.displayName} (${it.snapchatName})"
            )

            this.showAlertDialog(
                title = title,
                message = message,
                positiveButtonText = viewModel.remoteConfig.getString("ok")
            )
            viewModel.friendRequestSentLD.clear()
        }
        viewModel.checkOutLD.observe(this) {
            if (it == null) return@observe

            this.showAlertDialog(
                title = this.remoteConfig.getString("checkout_title"),
                message = this.remoteConfig.getString("checkout_message"),
                positiveButtonText = this.remoteConfig.getString("checkout_cta"),
                negativeButtonText = this.remoteConfig.getString("cancel"),
                positiveButtonCallback = {
                    viewModel.checkOut(it)
                }
            )
            viewModel.checkOutLD.clear()
        }
        viewModel.checkInAnimationLD.observe(this, EventObserver {
            // The listener hides the animation view once playback ends. The other callbacks do
            // nothing.
            binding.ivLottieAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    binding.ivLottieAnimation.isInvisible = true
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationRepeat(p0: Animator?) {
                }

            })
            // The URL is set and the view made visible before playAnimation. The sound starts with
            // the animation.
            binding.ivLottieAnimation.setAnimationFromUrl(it)
            binding.ivLottieAnimation.visible()
            binding.ivLottieAnimation.repeatMode = LottieDrawable.RESTART
            binding.ivLottieAnimation.playAnimation()
            viewModel.playSound()
        })
        viewModel.inviteLinkSentLD.observe(this, EventObserver {
            // The sent dialog appears only when no deeplink is pending and onUserRegisteredAdded
            // is false.
            if (viewModel.deeplinkLD.value == null && !onUserRegisteredAdded) {
                this.showAlertDialog(
                    title = this.remoteConfig.getString("invite_link_sent_message"),
                    positiveButtonText = this.remoteConfig.getString("close"),
                    bodyView = GoogleInviteSentView(this, viewModel)
                )
            }
        })
        viewModel.onAfterRemoveFriendLD.observe(this, EventObserver {
            // The success dialog appears only for true. onAfterRemoveFriend runs in both cases.
            if (it) {
                this.showAlertDialog(
                    title = this.remoteConfig.getString("unadd_friend_success_title"),
                    positiveButtonText = this.remoteConfig.getString("ok"),
                    bodyView = InviteSnapchatAfterCancelView(this, viewModel)
                )
            }
            viewModel.onAfterRemoveFriend()
        })
        viewModel.friendPushLD.observe(this, EventObserver {
            binding.toastView.show(
                message = it.first,
                actions = this.friendToastActions(it.second)
            )
        })

        controlsViewModel.toolbarOptionText.observe(this) {
            binding.toolbar.tvOption.text = it
        }
    }

}
