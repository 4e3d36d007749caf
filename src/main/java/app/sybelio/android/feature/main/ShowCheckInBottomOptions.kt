/*
 * Builds and shows a bottom sheet of actions for a friend who is checked in. Each call inflates a
 * fresh layout and dialog, forces the sheet fully open, fills the button labels from the friend's
 * activity type or from remote config strings, and wires each button to a click listener that
 * receives the activity, the friend and the dialog.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.R
import app.sybelio.android.databinding.FragmentUserCheckInOptionsBinding
import app.sybelio.android.entity.User
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.sybelio.android.utils.extensions.getUserActivityText
import java.util.Locale

/**
 * Модальное окно действий "check" пользователя
 */
class ShowCheckInBottomOptions(private val activity: MainActivity) : Function1<User, Unit> {

    override fun invoke(friend: User) {
        val binding = FragmentUserCheckInOptionsBinding.inflate(activity.layoutInflater)
        val bottomDialog = BottomSheetDialog(activity, R.style.BuddyBottomSheetDialogTheme)

        with(bottomDialog) {
            setContentView(binding.root)
            // This must follow setContentView, because only then does the inflated root have a
            // parent sheet container to take the behavior from; before that the parent is null and
            // the cast fails.
            with (BottomSheetBehavior.from(binding.root.parent as View)) {
                // The sheet opens fully expanded, and a zero peek height leaves it with no partly
                // visible collapsed state.
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = 0
            }

            with(binding) {
                btnOptionsOpenProfile.text =
                    activity.remoteConfig.getString("open_profile_cta")
                // Uses the activity type's default cheers reply in the device language. If the
                // type, its button or the localized text is null, the remote config label is used
                // instead.
                btnOptionsSendCheers.text =
                    friend.activityType?.defaultReplyCheersButton?.getLocalizedText(Locale.getDefault().language)
                        ?: activity.remoteConfig.getString("friend_action_sheet_send_cheers")
                btnOptionsStaySeated.text =
                    friend.activityType?.defaultReplyStayButton?.getLocalizedText(Locale.getDefault().language)
                        ?: activity.remoteConfig.getString("friend_action_sheet_stay")
                btnOptionsGetDirectionsTo.text =
                    activity.remoteConfig.getString(
                        "friend_action_sheet_directions",
                        args = *arrayOf(Pair("[name]", friend.displayName))
                    )
                btnOptionsTitle.text =
                    friend.getUserActivityText(activity.remoteConfig)
                btnOptionsCustomReply.text =
                    activity.remoteConfig.getString("custom_reply_cta")

                btnOptionsClose.text = activity.remoteConfig.getString("close")

                btnOptionsOpenProfile.setOnClickListener(MainActivityOpenProfileClickListener(activity, friend, bottomDialog))
                btnOptionsSendCheers.setOnClickListener(MainActivitySendCheersClickListener(activity, friend, bottomDialog))
                btnOptionsStaySeated.setOnClickListener(MainActivitySendStayClickListener(activity, friend, bottomDialog))
                btnOptionsCustomReply.setOnClickListener(MainActivityOpenChatClickListener(activity, friend, bottomDialog))
                btnOptionsGetDirectionsTo.setOnClickListener(MainActivityCreateDirectionClickListener(activity, friend, bottomDialog))
                // The close button gets only the dialog, not the activity or the friend.
                btnOptionsClose.setOnClickListener(MainActivityDismissClickListener(bottomDialog))
            }

            show()
        }
    }
}
