/*
 * Builds and shows a bottom sheet of actions for a friend who is not checked in: open profile,
 * custom reply, remove friend and close. Each call inflates a new layout and dialog, expands it
 * fully, takes every label from remote config and attaches listeners that receive the activity,
 * the friend and the dialog.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.R
import app.sybelio.android.databinding.FragmentUserNonCheckInOptionsBinding
import app.sybelio.android.entity.User
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.sybelio.android.utils.extensions.getUserActivityText

/**
 * Класс для вызова модального окна действий "non check" пользователя
 */
class ShowNonCheckInBottomOptions(private val activity: MainActivity) : Function1<User, Unit> {

    override fun invoke(friend: User) {
        val binding = FragmentUserNonCheckInOptionsBinding.inflate(activity.layoutInflater)

        val bottomDialog = BottomSheetDialog(activity, R.style.BuddyBottomSheetDialogTheme)

        with (bottomDialog) {
            setContentView(binding.root)
            // The behavior comes from the root's parent, which exists only after setContentView;
            // the expanded state with zero peek height skips the partial collapsed view.
            with (BottomSheetBehavior.from(binding.root.parent as View)) {
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = 0
            }

            with (binding) {
                btnOptionsOpenProfile.text =
                    activity.remoteConfig.getString("open_profile_cta")
                btnOptionsCustomReply.text =
                    activity.remoteConfig.getString("custom_reply_cta")
                btnOptionsDeleteFriend.text =
                    activity.remoteConfig.getString("friend_action_sheet_remove")
                btnOptionsClose.text =
                    activity.remoteConfig.getString("close")

                btnOptionsCustomReply.setOnClickListener(MainActivityOpenChatAltClickListener(activity, friend, bottomDialog))
                btnOptionsOpenProfile.setOnClickListener(MainActivityOpenProfileAltClickListener(activity, friend, bottomDialog))
                btnOptionsDeleteFriend.setOnClickListener(MainActivityRemoveFriendClickListener(activity, friend, bottomDialog))
                btnOptionsClose.setOnClickListener(MainActivityDismissAltClickListener(bottomDialog))

                // The title is set after the listeners, and its text is built from the friend's
                // activity through the remote config extension.
                btnOptionsTitle.text = friend.getUserActivityText(activity.remoteConfig)
            }

            show()
        }
    }


}
