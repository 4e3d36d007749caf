/*
 * Closed set of singleton objects, one per in-app screen, so a screen is identified by reference
 * alone without carrying any data.
 */
package app.sybelio.android.entity.stage

/**
 * Sealed, so a `when` over Page without an else branch must list every object here, and adding a
 * screen makes each such `when` fail to compile until it handles it.
 */
sealed class Page {
    object Feed : Page()
    object Map : Page()
    object Me : Page()
    object Profile : Page()
    object AddContacts : Page()
    object AddFriends: Page()
    object PublicProfile : Page()
    object Likes : Page()
    object Comments : Page()
    object NotificationCenter : Page()
    object GroupChat : Page()
    object GroupChatSettings : Page()
    object Friend : Page()
    object Friends : Page()
    object Chat : Page()
    object Chats : Page()
    object QR : Page()
    object SearchByName : Page()
    object Settings : Page()
    object FriendSettings : Page()
    object ChangeName : Page()
    object CheckIn : Page()
    object Camera : Page()
    object GeekMenu : Page()
    object AdvancedSettings: Page()
    object SharingGroups : Page()
    object SharingFriends : Page()
    object Statistics : Page()
}
