package app.sybelio.android.feature.main

import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.entity.PushType
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import timber.log.Timber

class MainActivity : BaseActivity<MainViewModel>(), OnMapsSdkInitializedCallback {

    companion object {
        private const val EXTRA_BUNDLE = "key"
        /**
         * These arg slots are shared by all push types, and their meaning depends on the type.
         */
        private const val EXTRA_VALUE_PUSH_TYPE = "arg0"
        private const val EXTRA_VALUE_ARG1 = "arg1"
        private const val EXTRA_VALUE_ARG2 = "arg2"
        private const val EXTRA_VALUE_ARG3 = "arg3"
    }

    // Reads the push type and its arguments from the intent extras and routes
    // the matching action to the view model.
    fun handleIntent() {
        // Invite checks run on every call, whether or not the intent carries a push.
        viewModel.checkInvites()
        viewModel.checkGroupInvites()
        // `as String?` lets a missing bundle or key become null, but a value stored under this key
        // with another type throws ClassCastException. If there is no push type, only the invite
        // checks run.
        val pushType = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_PUSH_TYPE.asBundleKey()) as String?
        if (pushType != null) {
            when (PushType.byType(pushType)) {
                PushType.CheckIn -> {
                    // CheckIn prefers opening the feed and needs both id and a non-empty
                    // notification time. Otherwise it falls back to zooming on `from`. If neither
                    // is present, nothing happens.
                    val from = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG1.asBundleKey()) as String?
                    val id = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG2.asBundleKey()) as String?
                    val notificationTime = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG3.asBundleKey()) as String?

                    if (!notificationTime.isNullOrEmpty() && id != null) {
                        viewModel.openFeed(id, notificationTime)
                    } else if (from != null) {
                        viewModel.zoomIfNeeded(from)
                    }
                }
                PushType.Message -> {
                    val friendId = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG1.asBundleKey()) as String?
                    val source = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG2.asBundleKey()) as String?
                    val message = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG3.asBundleKey()) as String?
                    if (friendId != null && source != null && message != null) {
                        viewModel.handleCustomReply(friendId, source, message, true)
                    }
                }
                PushType.GroupMessage -> {
                    val groupId = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG1.asBundleKey()) as String?
                    if (groupId != null) {
                        viewModel.openGroupChat(groupId)
                    }
                }
                PushType.Comment -> {
                    val postOwnerId = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG1.asBundleKey()) as String?
                    val postId = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG2.asBundleKey()) as String?
                    if (postOwnerId != null && postId != null) {
                        viewModel.openFeed(postOwnerId, postId)
                    }
                }
                else -> Timber.e("Unhandled push notification type: $pushType")
            }
        }
    }

}
