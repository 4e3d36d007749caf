/*
 * Defines a closed set of analytics events, each pairing a fixed event name with an optional
 * Bundle of parameters. Events without parameters are singleton objects that pass null as their
 * data. Events that carry values are data classes, and each builds its Bundle from its own
 * constructor properties inside the call to the superclass. Because the class is sealed, a `when`
 * over AnalyticsEvent can be exhaustive. Callers only read eventName and data.
 */
package app.sybelio.android.entity

import android.os.Bundle

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp

import java.util.Date

/**
 * Both fields are set once, at construction. A null data means the event has no parameters.
 * Because each subclass builds its Bundle in the supertype argument, the Bundle already holds the
 * constructor values before the subclass body runs.
 */
sealed class AnalyticsEvent(val eventName: String, val data: Bundle? = null) {

    // Common
    object ShowOverviewScreen : AnalyticsEvent("show_overview_screen", null)
    object ShowFriendProfileScreen : AnalyticsEvent("show_friend_profile_screen", null)
    object ShowSettingsScreen : AnalyticsEvent("show_settings_screen", null)

    object ShowFriendsScreen : AnalyticsEvent("show_friends_screen", null)
    object ShowAddFriendsScreen : AnalyticsEvent("show_add_friends_screen", null)
    object ShowSetUsernameScreen : AnalyticsEvent("show_set_username_screen", null)

    object ShowEnterPhoneNumberScreen : AnalyticsEvent("show_enter_phone_number_screen", null)
    object ShowEnterEmailScreen : AnalyticsEvent("show_enter_email_screen", null)
    object ShowVerifyPhoneNumberScreen : AnalyticsEvent("show_verify_phone_number_screen", null)

    object ShowSignUpScreen : AnalyticsEvent("show_signup_screen", null)
    object SignUpWithSnapchat : AnalyticsEvent("signup_with_snapchat", null)
    object SignUpWithPhoneNumber : AnalyticsEvent("signup_with_phone_number", null)
    object SignUpWithEmail : AnalyticsEvent("signup_with_email", null)
    object SignUpWithEmailSend : AnalyticsEvent("signup_with_email_send", null)

    object SetUsernameTapped : AnalyticsEvent("set_username_tapped", null)

    object ShowLocationPermission : AnalyticsEvent("show_location_permission", null)
    object GrantLocationPermissionTapped : AnalyticsEvent("grant_location_permission_tapped", null)
    object SkipLocationPermissionTapped : AnalyticsEvent("skip_location_permission_tapped", null)
    object CheckinPublicSendFriendRequest : AnalyticsEvent("pblc_ckn_send_friend_request", null)
    object CheckinPublicTapAnnotation : AnalyticsEvent("pblc_ckn_tap_annotation", null)
    object PublicCheckInOnboardingTrue : AnalyticsEvent("pblc_ckn_onboarding_true", null)
    object PublicCheckInOnboardingFalse : AnalyticsEvent("pblc_ckn_onboarding_false", null)


    // Friends
    object AddedFriendViaQRCode : AnalyticsEvent("added_friend_via_QR_code", null)
    object AddedNewFriend : AnalyticsEvent("added_new_friend", null)
    object ReceivedFriendRequest : AnalyticsEvent("received_friend_request", null)
    /**
     * Each name states a count threshold, but nothing in this class checks a count. The caller
     * decides when to emit each event.
     */
    object FriendCountGreater1 : AnalyticsEvent("friend_count_greater_1", null)
    object FriendCountGreater5 : AnalyticsEvent("friend_count_greater_5", null)
    object FriendCountGreater10 : AnalyticsEvent("friend_count_greater_10", null)
    object FriendCountGreater20 : AnalyticsEvent("friend_count_greater_20", null)

    // Check-Ins
    object CheckinCountGreater1 : AnalyticsEvent("checkin_count_greater_1", null)
    object CheckinCountGreater5 : AnalyticsEvent("checkin_count_greater_5", null)
    object CheckinCountGreater10 : AnalyticsEvent("checkin_count_greater_10", null)
    object CheckinCountGreater20 : AnalyticsEvent("checkin_count_greater_20", null)
    object CheckinPublic : AnalyticsEvent("checkin_public", null)

    // Settings
    object AccountDeletionTapped : AnalyticsEvent("account_deletion_tapped", null)
    object AccountDeletionCancel : AnalyticsEvent("account_deletion_cancel", null)
    object AccountDeleted : AnalyticsEvent("account_deleted", null)

    object DeletePhoto : AnalyticsEvent("delete_photo", null)
    object AcceptSuggested : AnalyticsEvent("accept_suggested_fl", null)
    object DismissSuggested : AnalyticsEvent("dismiss_suggested_fl", null)

    // Share Analytics
    object ShareOnFirstOpen : AnalyticsEvent("share_on_first_open", Bundle().apply {
        putString("channel", "snapchat")
    })
    /**
     * Each instance gets a new Bundle with a single "channel" key. The generated equals and
     * hashCode compare only channel, not the Bundle.
     */
    data class ShareOnFriendList(val channel: String) : AnalyticsEvent("share_on_friend_list", Bundle().apply {
        putString("channel", channel)
    })
    data class ShareOnAddFriend(val channel: String) : AnalyticsEvent("share_on_add_friend", Bundle().apply {
        putString("channel", channel)
    })
    data class ShareOnFriendProfile(val channel: String) : AnalyticsEvent("share_on_friend_profile", Bundle().apply {
        putString("channel", channel)
    })
    data class ShareOnCheckIn(val channel: String) : AnalyticsEvent("share_on_checkin", Bundle().apply {
        putString("channel", channel)
    })


    // The campaign name itself is used as the event name
    data class Campaign(val campaign: String) : AnalyticsEvent(campaign, null)

    /**
     * The Bundle holds six entries: activity, the two coordinates, the timestamp, userNameId and
     * photoCheckin. Equality of two CheckIn values comes from the five constructor properties.
     */
    data class CheckIn(
            val activity: String,
            val location: LatLng,
            val date: Date,
            val userNameId: String,
            val photoCheckin: Boolean
    ) : AnalyticsEvent("checkIn", Bundle().apply {
        putString("activity", activity)
        // The LatLng is split into two separate doubles. For example, LatLng(48.85, 2.35) gives
        // lat=48.85 and lon=2.35.
        putDouble("lat", location.latitude)
        putDouble("lon", location.longitude)

        // The Date is wrapped in a Firebase Timestamp and stored as a Parcelable rather than as a
        // primitive. A reader must therefore use getParcelable to read it back.
        putParcelable("timestamp", Timestamp(date))
        putString("userNameId", userNameId)
        putBoolean("photoCheckin", photoCheckin)
    })

    // Common
    data class Checkout(val currentDrinkId : Long) : AnalyticsEvent("checkout", Bundle().apply {
        // The id is stored with putLong, so it must be read back with getLong under the same key.
        putLong("currentDrinkId", currentDrinkId)
    })

    /**
     * The pushMessage property is stored under the key "message", not under its own name.
     */
    data class CheckInPhoto(val pushMessage: String) : AnalyticsEvent("checkin_photo", Bundle().apply {
        putString("message", pushMessage)
    })

    // Snapchat
    data class SnapchatLoginError(val message: String) : AnalyticsEvent("snapchat_login_error", Bundle().apply {
        // The error text goes into the Bundle exactly as given, with no trimming or length check.
        putString("message", message)
    })

    // Nudges
    data class SendCustomReply(val text: String) : AnalyticsEvent("sent_custom_reply", Bundle().apply {
        putString("text", text)
    })

    data class SendChatMessage(val message: String) : AnalyticsEvent("send_chat_message", Bundle().apply {
        // Several events share the "message" key, so a reader needs eventName to tell what the
        // value means.
        putString("message", message)
    })

    data class TapNotificationToast(val message: String) : AnalyticsEvent("tap_notification_toast", Bundle().apply {
        putString("message", message)
    })
}
