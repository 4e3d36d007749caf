/*
 * Defines a closed set of analytics events, each a fixed event name paired with an optional
 * Android Bundle of parameters. Every subtype passes both values to the base constructor, so an
 * event is fully formed the moment it is created. Data classes copy their constructor values into
 * a new Bundle under fixed string keys. Parameterless events are singleton objects with null data;
 * ShareOnFirstOpen is the only object that carries a Bundle.
 */
package app.sybelio.android.entity.analytics

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import java.util.Date

/**
 * Both properties are set once by each subtype's superclass call; a null data means the event has
 * no parameters at all, not an empty Bundle.
 */
sealed class AnalyticsEvent(
    val eventName: String,
    val data: Bundle?
) {

    /**
     * The Bundle is built inside the superclass argument from the constructor values, so copy() on
     * this data class runs the constructor again and rebuilds a matching Bundle.
     */
    data class CheckIn(
        val activity: String,
        val location: LatLng?,
        val date: Date,
        val userNameId: String,
        val photoCheckin: Boolean,
        val ghostModeIsOn: Boolean
    ) : AnalyticsEvent(
        eventName = "checkIn",
        data = Bundle().apply {
            putString("activity", activity)
            /**
             * With a null location the "lat" and "lon" keys are left out entirely rather than
             * written as zeros, so readers must check for their presence.
             */
            if (location != null) {
                putDouble("lat", location.latitude)
                putDouble("lon", location.longitude)
            }
            /**
             * The Date is wrapped in a Firebase Timestamp and stored as a Parcelable, not as a
             * long or string, so reading it back needs getParcelable with that type.
             */
            putParcelable("timestamp", Timestamp(date))
            putString("userNameId", userNameId)
            /**
             * Both flags are always written, so false values appear explicitly under their keys.
             */
            putBoolean("photoCheckin", photoCheckin)
            putBoolean("ghostModeIsOn", ghostModeIsOn)
        }
    )

    /**
     * The drink id is stored with putLong, so it must be read back with getLong.
     */
    data class Checkout(
        val currentDrinkId: Long
    ) : AnalyticsEvent(
        eventName = "checkout",
        data = Bundle().apply { putLong("currentDrinkId", currentDrinkId) }
    )

    /**
     * The constructor field is pushMessage but the Bundle key is "message", the same key used by
     * the error and chat events below.
     */
    data class CheckInPhoto(
        val pushMessage: String
    ) : AnalyticsEvent(
        eventName = "checkin_photo",
        data = Bundle().apply { putString("message", pushMessage) }
    )

    /**
     * Like the other single-message events, the text is stored under "message"; the event name
     * alone tells the events apart.
     */
    data class SnapchatLoginError(
        val message: String
    ) : AnalyticsEvent(
        eventName = "snapchat_login_error",
        data = Bundle().apply { putString("message", message) }
    )

    /**
     * Stored under "text" rather than "message", unlike the neighbouring string events.
     */
    data class SendCustomReply(
        val text: String
    ) : AnalyticsEvent(
        eventName = "sent_custom_reply",
        data = Bundle().apply { putString("text", text) }
    )

    data class SendChatMessage(
        val message: String
    ) : AnalyticsEvent(
        eventName = "send_chat_message",
        data = Bundle().apply { putString("message", message) }
    )

    /**
     * The event name differs from SendChatMessage, but the Bundle layout is the same: one string
     * under "message".
     */
    data class TapNotificationToast(
        val message: String
    ) : AnalyticsEvent(
        eventName = "tap_notification_toast",
        data = Bundle().apply { putString("message", message) }
    )

    data class PhoneNumberVerificationError(
        val message: String
    ) : AnalyticsEvent(
        eventName = "phone_number_verification_error",
        data = Bundle().apply { putString("message", message) }
    )

    data class BranchIoLinkCreationError(
        val message: String
    ) : AnalyticsEvent(
        eventName = "branch_io_link_error",
        data = Bundle().apply { putString("message", message) }
    )

    /**
     * Muting and unmuting share one event name and differ only in the "is_muted" boolean.
     */
    data class MuteUser(
        val isMuted: Boolean
    ) : AnalyticsEvent(
        eventName = "mute_user",
        data = Bundle().apply { putBoolean("is_muted", isMuted) }
    )

    /**
     * Each parameterless event is an object, so every reference is the same instance with a null
     * Bundle.
     */
    object ShowOverviewScreen : AnalyticsEvent(
        eventName = "show_overview_screen",
        data = null
    )

    object ShowFriendProfileScreen : AnalyticsEvent(
        eventName = "show_friend_profile_screen",
        data = null
    )

    object ShowSettingsScreen : AnalyticsEvent(
        eventName = "show_settings_screen",
        data = null
    )

    object ShowFriendsScreen : AnalyticsEvent(
        eventName = "show_friends_screen",
        data = null
    )

    object ShowAddFriendsScreen : AnalyticsEvent(
        eventName = "show_add_friends_screen",
        data = null
    )

    object ShowSetUsernameScreen : AnalyticsEvent(
        eventName = "show_set_username_screen",
        data = null
    )

    object ShowEnterPhoneNumberScreen : AnalyticsEvent(
        eventName = "show_enter_phone_number_screen",
        data = null
    )

    object ShowEnterEmailScreen : AnalyticsEvent(
        eventName = "show_enter_email_screen",
        data = null
    )

    object ShowVerifyPhoneNumberScreen : AnalyticsEvent(
        eventName = "show_verify_phone_number_screen",
        data = null
    )

    object ShowSignUpScreen : AnalyticsEvent(
        eventName = "show_signup_screen",
        data = null
    )

    /**
     * This and the three friend-request events below carry no user ids, so the events record only
     * that an action happened.
     */
    object AddedNewFriend : AnalyticsEvent(
        eventName = "added_new_friend",
        data = null
    )

    object ReceivedFriendRequest : AnalyticsEvent(
        eventName = "received_friend_request",
        data = null
    )

    object AcceptFriendRequest : AnalyticsEvent(
        eventName = "accept_friend_request",
        data = null
    )

    object AddedFriendViaQRCode : AnalyticsEvent(
        eventName = "added_friend_via_QR_code",
        data = null
    )

    object SignUpWithSnapchat : AnalyticsEvent(
        eventName = "signup_with_snapchat",
        data = null
    )

    object SignUpWithPhoneNumber : AnalyticsEvent(
        eventName = "signup_with_phone_number",
        data = null
    )

    object SignUpWithEmail : AnalyticsEvent(
        eventName = "signup_with_email",
        data = null
    )

    object SignUpWithEmailSend : AnalyticsEvent(
        eventName = "signup_with_email_send",
        data = null
    )

    object SetUsernameTapped : AnalyticsEvent(
        eventName = "set_username_tapped",
        data = null
    )

    object ShowLocationPermission : AnalyticsEvent(
        eventName = "show_location_permission",
        data = null
    )

    object GrantLocationPermissionTapped : AnalyticsEvent(
        eventName = "grant_location_permission_tapped",
        data = null
    )

    object SkipLocationPermissionTapped : AnalyticsEvent(
        eventName = "skip_location_permission_tapped",
        data = null
    )

    /**
     * The threshold exists only in the event name; no count is sent, and the caller decides which
     * of the four objects applies.
     */
    object FriendCountGreater1 : AnalyticsEvent(
        eventName = "friend_count_greater_1",
        data = null
    )

    object FriendCountGreater5 : AnalyticsEvent(
        eventName = "friend_count_greater_5",
        data = null
    )

    object FriendCountGreater10 : AnalyticsEvent(
        eventName = "friend_count_greater_10",
        data = null
    )

    object FriendCountGreater20 : AnalyticsEvent(
        eventName = "friend_count_greater_20",
        data = null
    )

    object LikeTapped : AnalyticsEvent(
        eventName = "like_tapped",
        data = null
    )

    /**
     * Same pattern as the friend-count events: four separate names for the thresholds 1, 5, 10 and
     * 20, with no count parameter.
     */
    object CheckinCountGreater1 : AnalyticsEvent(
        eventName = "checkin_count_greater_1",
        data = null
    )

    object CheckinCountGreater5 : AnalyticsEvent(
        eventName = "checkin_count_greater_5",
        data = null
    )

    object CheckinCountGreater10 : AnalyticsEvent(
        eventName = "checkin_count_greater_10",
        data = null
    )

    object CheckinCountGreater20 : AnalyticsEvent(
        eventName = "checkin_count_greater_20",
        data = null
    )

    object CheckinPublic : AnalyticsEvent(
        eventName = "checkin_public",
        data = null
    )

    /**
     * Its event name equals that of PublicSendFriendRequest, so the two types are logged under the
     * same name and cannot be told apart by it.
     */
    object CheckinPublicSendFriendRequest : AnalyticsEvent(
        eventName = "pblc_ckn_send_friend_request",
        data = null
    )

    object CheckinPublicTapAnnotation : AnalyticsEvent(
        eventName = "pblc_ckn_tap_annotation",
        data = null
    )

    object CheckinPushSent : AnalyticsEvent(
        eventName = "checkin_push_sent",
        data = null
    )

    object SendCheckinPushError : AnalyticsEvent(
        eventName = "send_checkin_push_error",
        data = null
    )

    /**
     * The onboarding outcome is encoded as two distinct event names rather than one event with a
     * boolean parameter.
     */
    object PublicCheckInOnboardingTrue : AnalyticsEvent(
        eventName = "pblc_ckn_onboarding_true",
        data = null
    )

    object PublicCheckInOnboardingFalse : AnalyticsEvent(
        eventName = "pblc_ckn_onboarding_false",
        data = null
    )

    /**
     * The deletion flow is split into three parameterless events: tapped, cancelled and completed.
     */
    object AccountDeletionTapped : AnalyticsEvent(
        eventName = "account_deletion_tapped",
        data = null
    )

    object AccountDeletionCancel : AnalyticsEvent(
        eventName = "account_deletion_cancel",
        data = null
    )

    object AccountDeleted : AnalyticsEvent(
        eventName = "account_deleted",
        data = null
    )

    object DeletePhoto : AnalyticsEvent(
        eventName = "delete_photo",
        data = null
    )

    // The campaign name itself is logged as the event name.
    data class Campaign(
        val campaign: String
    ) : AnalyticsEvent(
        eventName = campaign,
        data = null
    )

    object AcceptSuggested : AnalyticsEvent(
        eventName = "accept_suggested_fl",
        data = null
    )

    object DismissSuggested : AnalyticsEvent(
        eventName = "dismiss_suggested_fl",
        data = null
    )

    object ShowPublicProfileScreen : AnalyticsEvent(
        eventName = "show_public_profile_screen",
        data = null
    )

    /**
     * Reuses the "pblc_ckn_send_friend_request" name also held by CheckinPublicSendFriendRequest.
     */
    object PublicSendFriendRequest : AnalyticsEvent(
        eventName = "pblc_ckn_send_friend_request",
        data = null
    )

    object CommentPosted : AnalyticsEvent(
        eventName = "comment_posted",
        data = null
    )

    /**
     * The group events carry no group id; only the action itself is recorded.
     */
    object GroupChatPosted : AnalyticsEvent(
        eventName = "group_chat_posted",
        data = null
    )

    object GroupJoined : AnalyticsEvent(
        eventName = "group_joined",
        data = null
    )

    object GroupLeft : AnalyticsEvent(
        eventName = "group_left",
        data = null
    )

    object GroupChatScreen : AnalyticsEvent(
        eventName = "group_chat_screen",
        data = null
    )

    /**
     * Because this is an object, its Bundle is created once when the object is first initialized
     * and is shared by every use, so a consumer that changed it would affect every later use.
     */
    object ShareOnFirstOpen : AnalyticsEvent(
        eventName = "share_on_first_open",
        data = Bundle().apply { putString("channel", "snapchat") }
    )

    /**
     * The channel string is passed through unchecked under the same "channel" key that
     * ShareOnFirstOpen uses, so all share events can be grouped by that one parameter.
     */
    data class ShareOnFriendList(
        val channel: String
    ) : AnalyticsEvent(
        eventName = "share_on_friend_list",
        data = Bundle().apply { putString("channel", channel) }
    )

    data class ShareOnAddFriend(
        val channel: String
    ) : AnalyticsEvent(
        eventName = "share_on_add_friend",
        data = Bundle().apply { putString("channel", channel) }
    )

    data class ShareOnFriendProfile(
        val channel: String
    ) : AnalyticsEvent(
        eventName = "share_on_friend_profile",
        data = Bundle().apply { putString("channel", channel) }
    )

    /**
     * Same layout as the other share events; only the event name identifies where the share
     * started.
     */
    data class ShareOnCheckIn(
        val channel: String
    ) : AnalyticsEvent(
        eventName = "share_on_checkin",
        data = Bundle().apply { putString("channel", channel) }
    )
}
