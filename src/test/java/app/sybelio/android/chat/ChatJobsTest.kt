/*
 * Exercises chats and group chats on the main screen. Tests seed Firestore with chat metadata,
 * messages and groups using the helpers below, start the main screen, open the chats tab and find
 * rows by their text. They then check both what the screen shows and the documents the app writes
 * back. Pushes are checked by comparing notifications() before and after a send and through
 * FirebaseMessaging topic subscriptions, and one test covers back navigation between pages.
 */
package app.sybelio.android.chat

import android.view.View
import android.widget.TextView
import app.sybelio.android.R
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.auth.AuthAvatarFragment
import app.sybelio.android.feature.auth.AuthNameFragment
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.MainFragment
import app.sybelio.android.feature.main.chat.ChatFragment
import app.sybelio.android.feature.main.chats.ChatsFragment
import app.sybelio.android.feature.main.group_chat.GroupChatFragment
import app.sybelio.android.feature.main.group_chat_settings.GroupChatSettingsFragment
import app.sybelio.android.feature.main.new_profile.NewProfileFragment
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.feed.SocialTestBase
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs D1–D5: chats and group chats. */
class ChatJobsTest : SocialTestBase() {

    /** What the friend's app writes into my chat metadata when the friend sends [text]. */
    private fun unreadFrom(me: String, friend: String, text: String, count: Long) =
        firestore.collection("chatMetaData").document("$me-uid").set(mapOf("$friend-uid" to mapOf(
            "badgeCount" to count, "message" to text, "messageType" to "text", "timestamp" to Timestamp.now())))

    /**
     * Both uids get the "-uid" suffix and are sorted before joining, so either argument order
     * gives the same id: chatId("d2me", "d2friend") gives "d2friend-uidd2me-uid", since "d2f"
     * sorts before "d2m".
     */
    private fun chatId(a: String, b: String) = listOf("$a-uid", "$b-uid").sorted().joinToString("")

    /**
     * The message is dated secondsAgo before now, with zero nanoseconds. senderId is the friend's
     * plain name without the "-uid" suffix.
     */
    private fun message(me: String, friend: String, id: String, text: String, secondsAgo: Long = 0) =
        firestore.collection("chat").document(chatId(me, friend)).collection("messages").document(id).set(mapOf(
            "created" to Timestamp(Timestamp.now().seconds - secondsAgo, 0), "senderId" to friend,
            "senderName" to friend, "content" to text, "type" to "text"))

    private fun group(id: String, name: String) =
        firestore.collection("groups").document(id).set(mapOf("displayName" to name, "groupImageUrl" to "",
            "createdAt" to Timestamp.now(), "createdBy" to mapOf("id" to "x", "displayName" to "X", "userNameId" to "x")))

    /**
     * The list is passed as a lambda rather than a view, so it is read afresh whenever row calls
     * it.
     */
    private fun MainActivity.chatsRow(text: String) = row({ list(shown<ChatsFragment>(), R.id.rvChats) }, text)

    private fun MainActivity.openChatsTab() = tab(Page.Chats).performClick().also { settle() }

    private fun send(fragment: androidx.fragment.app.Fragment?, text: String) {
        fragment!!.requireView().findViewById<TextView>(R.id.etInput)!!.text = text
        fragment.requireView().findViewById<View>(R.id.tvSend)!!.performClick()
    }

    @Test
    fun `D1 an unread message shows on the friend's row and as the chats tab badge`() {
        meWithFriends("d1me", "d1friend")
        unreadFrom("d1me", "d1friend", "are you coming?", 2)
        val main = startMain()
        // The tab badge is expected to read 1 while the friend's row shows the metadata's
        // badgeCount of 2.
        settle { texts(main.tab(Page.Chats)).contains("1") }
        assertTrue(texts(main.tab(Page.Chats)).contains("1"))
        main.openChatsTab()
        val row = main.chatsRow("are you coming?")
        assertTrue(texts(row).contains("2"))
    }

    @Test
    fun `D1 a notification count that arrives while the chats tab is open shows the bell's badge there`() {
        meWithFriends("d1bme", "d1bfriend")
        val main = startMain()
        main.openChatsTab()
        // The count is written after the chats tab is already open, so the badge must follow the
        // live preferences document.
        firestore.collection("users").document("d1bme-uid").collection("preferences").document("preferences")
            .set(mapOf("notificationBadgeValue" to 2), SetOptions.merge())
        val badge = main.findViewById<TextView>(R.id.tvNotificationCenterBadge)!!
        settle { badge.text.toString() == "2" }
        assertEquals(View.VISIBLE, badge.visibility)
    }

    @Test
    fun `D2 a chat opens from the list, sends, receives, and marks read`() {
        meWithFriends("d2me", "d2friend")
        message("d2me", "d2friend", "m1", "hello from friend", 5)
        unreadFrom("d2me", "d2friend", "hello from friend", 1)
        // The friend's topic is subscribed and the notification count noted before the app starts,
        // so the push caused by the send below can be counted.
        FirebaseMessaging.getInstance().subscribeToTopic("self_d2friend")
        val before = notifications().size
        val main = startMain()
        main.openChatsTab()
        main.chatsRow("hello from friend").performClick()
        settle { main.shown<ChatFragment>() != null }
        val messages = { main.list(main.shown<ChatFragment>(), R.id.rvChat) }
        row(messages, "hello from friend")
        // Opening the chat marks it read
        settle { (doc("chatMetaData/d2me-uid").get("d2friend-uid.badgeCount") as Number?)?.toLong() == 0L }
        // The dotted path reads badgeCount inside the friend's map. Firestore returns integers as
        // Long, and the value goes through Number before the comparison.
        assertEquals(0L, (doc("chatMetaData/d2me-uid").get("d2friend-uid.badgeCount") as Number).toLong())

        // Empty text is not sent
        send(main.shown<ChatFragment>(), "")
        settle()
        val path = firestore.collection("chat").document(chatId("d2me", "d2friend")).collection("messages")
        // One document, the seeded m1, means the empty send wrote nothing.
        assertEquals(1, path.get().result.documents.size)

        send(main.shown<ChatFragment>(), "hi")
        settle { path.get().result.documents.size == 2 }
        // The app writes the new message with senderId "d2me".
        assertTrue(path.get().result.documents.any { it.getString("content") == "hi" && it.getString("senderId") == "d2me" })
        row(messages, "hi")
        settle { notifications().size > before }
        assertEquals(before + 1, notifications().size)
        // The send also sets the friend's unread count for me to 1.
        assertEquals(1L, (doc("chatMetaData/d2friend-uid").get("d2me-uid.badgeCount") as Number).toLong())

        // The friend's answer comes in live
        message("d2me", "d2friend", "m3", "see you soon")
        row(messages, "see you soon")
        FirebaseMessaging.getInstance().unsubscribeFromTopic("self_d2friend")

        // The chat's title opens the friend's profile
        main.findViewById<View>(R.id.toolbar)!!.findViewById<View>(R.id.viewTitle)!!.performClick()
        settle { main.shown<NewProfileFragment>() != null }
        // The toolbar title then reads the friend's display name.
        assertEquals("D2friend", main.findViewById<View>(R.id.toolbar)!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }

    @Test
    fun `D3 a group message is stored, set as the group's latest and pushed to the group`() {
        group("d3-group", "D3 Crew")
        meWithFriends("d3me", "d3friend", groups = listOf("d3-group"))
        firestore.collection("groups").document("d3-group").collection("messages").document("m1").set(mapOf(
            "createdAt" to Timestamp(Timestamp.now().seconds - 60, 0), "message" to "who's in?",
            "createdBy" to mapOf("id" to "d3friend-uid", "displayName" to "D3friend", "userNameId" to "d3friend")))
        val main = startMain()
        // Waits until the app has subscribed to the group's topic, so the push the send causes can
        // be counted against before.
        settle { FirebaseMessaging.getInstance().subscribedTopics.contains("d3-group") }
        val before = notifications().size
        main.openChatsTab()
        main.chatsRow("D3 Crew").performClick()
        settle { main.shown<GroupChatFragment>() != null }
        // The empty send goes first; the later count of exactly two documents shows it stored
        // nothing.
        send(main.shown<GroupChatFragment>(), "")
        send(main.shown<GroupChatFragment>(), "round at mine")
        val messages = firestore.collection("groups").document("d3-group").collection("messages")
        settle { messages.get().result.documents.size == 2 }
        assertEquals(setOf("who's in?", "round at mine"), messages.get().result.documents.map { it.getString("message") }.toSet())
        // The group document keeps the latest message and its sender's display name.
        assertEquals("round at mine", doc("groups/d3-group").getString("latestChatMessage"))
        assertEquals("D3me", doc("groups/d3-group").getString("latestChatMessageDisplayName"))
        row({ main.list(main.shown<GroupChatFragment>(), R.id.rvMessages) }, "round at mine")
        settle { notifications().size > before }
        assertEquals(before + 1, notifications().size)

        // A friend's message opens the sender's profile
        row({ main.list(main.shown<GroupChatFragment>(), R.id.rvMessages) }, "who's in?").performClick()
        // Tapping a friend's message opens that sender's profile, titled with the sender's display
        // name.
        settle { main.shown<NewProfileFragment>() != null }
        assertEquals("D3friend", main.findViewById<View>(R.id.toolbar)!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }

    /** The page on top of the main screen's container, and whether the tab bar shows. */
    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.flContainer)

    private fun MainActivity.tabsShown() = findViewById<View>(R.id.menuView)!!.visibility == View.VISIBLE

    @Test
    fun `a page opened from the main screen goes back to it, on the arrow and on system back`() {
        meWithFriends("bkme", "bkfriend")
        unreadFrom("bkme", "bkfriend", "back soon?", 1)
        val main = startMain()
        main.openChatsTab()
        main.chatsRow("back soon?").performClick()
        settle { main.top() is ChatFragment }
        val title = main.findViewById<View>(R.id.toolbar)!!.findViewById<TextView>(R.id.tvTitle)!!
        main.findViewById<View>(R.id.toolbar)!!.findViewById<View>(R.id.viewTitle)!!.performClick()
        settle { main.top() is NewProfileFragment }

        // System back from the profile returns to the chat, with the friend's title back and the
        // tab bar still hidden.
        main.onBackPressed()
        settle { main.top() is ChatFragment }
        assertTrue(main.top() is ChatFragment)
        assertEquals("Bkfriend", title.text.toString())
        assertFalse(main.tabsShown())

        // The arrow from the chat returns to MainFragment with the tab bar shown and the Chats
        // page still selected.
        main.findViewById<View>(R.id.ivArrowNavigationBack)!!.performClick()
        settle { main.top() is MainFragment }
        assertTrue(main.top() is MainFragment)
        assertTrue(main.tabsShown())
        assertEquals(Page.Chats, main.viewModel.pageLD.value)
    }

    @Test
    fun `D4 D5 a group is muted, unmuted and left from its settings`() {
        group("d4-group", "D4 Crew")
        // Me, made by the app's own sign-up: the name page sets my name through the server, then I skip the avatar
        signIn("d4me-uid", mapOf("memberInGroups" to listOf("d4-group")))
        launch<SplashActivity>()
        val auth = start<AuthActivity>(nextStarted())
        settle { auth.supportFragmentManager.fragments.lastOrNull() is AuthNameFragment }
        // The name is set straight on the field; tvNext is then found through the activity, as it
        // belongs to the page on top.
        auth.supportFragmentManager.fragments.last().requireView().findViewById<TextView>(R.id.etInputName)!!.text = "D4me"
        auth.findViewById<View>(R.id.tvNext)!!.performClick()
        settle { auth.supportFragmentManager.fragments.lastOrNull() is AuthAvatarFragment }
        auth.findViewById<View>(R.id.tvSkip)!!.performClick()
        val main = start<MainActivity>(nextStarted())
        main.openChatsTab()
        main.chatsRow("D4 Crew").performClick()
        settle { main.shown<GroupChatFragment>() != null }
        main.findViewById<View>(R.id.toolbar)!!.findViewById<View>(R.id.viewTitle)!!.performClick()
        settle { main.shown<GroupChatSettingsFragment>() != null }
        val settings = { main.list(main.shown<GroupChatSettingsFragment>(), R.id.rvSettings) }
        // A missing mutedGroupChatIds list counts as not muted.
        val muted = { (doc("users/d4me-uid/preferences/preferences").get("mutedGroupChatIds") as List<*>?)?.contains("d4-group") == true }

        // Waits for the group's topic subscription before muting, so that the unsubscription that
        // follows can be observed.
        settle { FirebaseMessaging.getInstance().subscribedTopics.contains("d4-group") }
        settings()!!.findViewById<View>(R.id.smSetting)!!.performClick()
        settle { muted() }
        assertTrue(muted())
        settle { !FirebaseMessaging.getInstance().subscribedTopics.contains("d4-group") }
        assertFalse(FirebaseMessaging.getInstance().subscribedTopics.contains("d4-group"))

        settle()
        settings()!!.findViewById<View>(R.id.smSetting)!!.performClick()
        settle { !muted() }
        assertFalse(muted())

        // The last child of the settings list is taken as the leave row.
        val leave = (0 until settings()!!.childCount).map { settings()!!.getChildAt(it) }.last()
        leave.performClick()
        // Leaving empties memberInGroups on my users document.
        settle { (doc("users/d4me-uid").get("memberInGroups") as List<*>).isEmpty() }
        assertEquals(emptyList<String>(), doc("users/d4me-uid").get("memberInGroups"))
        // The settings and the group's chat close: back on the chats tab
        settle { main.top() is MainFragment }
        assertTrue(main.top() is MainFragment)
        assertTrue(main.tabsShown())
        assertEquals(Page.Chats, main.viewModel.pageLD.value)
    }
}
