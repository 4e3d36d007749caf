/*
 * Drives the app's main screen under Robolectric against seeded Firestore documents to check the
 * feed, likes, comments, post deletion and the way to a friend's profile. SocialTestBase writes
 * users, whose friends arrays hold userNameIds, and posts under users/{uid}/locationHistory. It
 * then launches the splash screen and starts the main activity from the next started intent, and
 * finds visible fragments, their lists and rows by their texts. Each FeedJobsTest case writes its
 * data before startMain, acts on views and reads documents back. Remote config values a case
 * changes are put back in a finally block.
 */
package app.sybelio.android.feed

import android.app.NotificationManager
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.ScreenTestBase
import app.sybelio.android.core.environment.Environment
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.comments.CommentsFragment
import app.sybelio.android.feature.main.feed.FeedFragment
import app.sybelio.android.feature.main.likes.LikesFragment
import app.sybelio.android.feature.main.me.MeFragment
import app.sybelio.android.feature.main.new_profile.NewProfileFragment
import app.sybelio.android.feature.main.profile.ProfileFragment
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.utils.views.MenuItemView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Users, posts and screens for the feed and chat jobs: me signed in, friends and posts written as the app reads them. */
abstract class SocialTestBase : ScreenTestBase() {

    /**
     * Builds a user document as a map; displayName is the name with its first character
     * upper-cased, so "c1friend" becomes "C1friend", and groups lands in memberInGroups.
     */
    fun user(name: String, vararg friends: String, groups: List<String> = emptyList()) = mapOf(
        "userNameId" to name, "displayName" to name.replaceFirstChar { it.uppercase() },
        "avatarUploadSkipped" to true, "friends" to friends.toList(), "memberInGroups" to groups,
    )

    /** Me (uid "<name>-uid") signed in, with the friends given made as users of their own. */
    fun meWithFriends(me: String, vararg friends: String, groups: List<String> = emptyList()) {
        // Each friend's document lists only me as a friend and gets my groups, so the friendship
        // is written on both sides; ids follow "<name>-uid".
        friends.forEach { firestore.collection("users").document("$it-uid").set(user(it, me, groups = groups)) }
        // The signed-in user's own document lists every friend given, in the order given.
        signIn("$me-uid", user(me, *friends, groups = groups))
    }

    /** A post: users/{uid}/locationHistory/{id}, visible for [visibleFor]. */
    fun post(author: String, id: String, text: String, visibleFor: List<String>, extra: Map<String, Any> = emptyMap()) {
        // One minute before now with the nanoseconds dropped; the same value is used for both the
        // location timestamp and createdAt.
        val at = Timestamp(Timestamp.now().seconds - 60, 0)
        // The extra map is added last, so any key it shares with the defaults replaces the default
        // value.
        firestore.collection("users").document("$author-uid").collection("locationHistory").document(id).set(mapOf(
            "createdBy" to mapOf("id" to "$author-uid", "displayName" to author, "userNameId" to author),
            "currentLocationTimestamp" to at, "createdAt" to at,
            "checkinText" to text, "visibleFor" to visibleFor, "currentDrinkId" to 1L,
        ) + extra)
    }

    /**
     * Walks a slash path as collection/document pairs: "users/a-uid/locationHistory/p1" splits
     * into 4 parts, giving users/a-uid and then, at i = 2, locationHistory/p1. A path with an odd
     * number of segments makes parts[i + 1] go out of range.
     */
    fun doc(path: String): DocumentSnapshot {
        val parts = path.split("/")
        var ref = firestore.collection(parts[0]).document(parts[1])
        for (i in 2 until parts.size step 2) ref = ref.collection(parts[i]).document(parts[i + 1])
        return ref.get().result
    }

    /**
     * Seeding must be done before this, since the app reads the documents as it starts.
     */
    fun startMain(): MainActivity {
        launch<SplashActivity>()
        return start<MainActivity>(nextStarted())
    }

    /**
     * Takes the last visible fragment of type T that the manager holds; null when none of them is
     * visible.
     */
    inline fun <reified T : Fragment> MainActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isVisible }

    /**
     * Null when the fragment is null or has no view yet, which lets row keep retrying.
     */
    fun MainActivity.list(fragment: Fragment?, id: Int): RecyclerView? =
        fragment?.view?.findViewById(id)

    /** The row of [list] that shows [text], once it is there. */
    fun row(list: () -> RecyclerView?, text: String): View {
        // Written inside the settle block and read after it, so it holds the match from the last
        // check.
        var found: View? = null
        settle {
            // Returning false while the list is missing keeps the condition unmet instead of
            // failing.
            val rv = list() ?: return@settle false
            // Only children attached to the RecyclerView are scanned, so a row scrolled out of
            // view is not found; a text matches if it contains the wanted text.
            found = (0 until rv.childCount).map(rv::getChildAt).firstOrNull { texts(it).any { t -> t.contains(text) } }
            found != null
        }
        // The failure message lists the texts the list held, or null when the list was missing.
        return found ?: throw AssertionError("no row with \"$text\" in ${list()?.let { texts(it) }}")
    }

    fun MainActivity.feedRow(text: String) = row({ list(shown<FeedFragment>(), R.id.rvFeed) }, text)

    /**
     * Searches the whole window tree for the tab bar item bound to the page; first throws
     * NoSuchElementException when there is none.
     */
    fun MainActivity.tab(page: Page) = allViews(window.decorView).filterIsInstance<MenuItemView>().first { it.menuItem?.page == page }

    /**
     * Depth-first: each view comes before its children, and children are taken in index order.
     */
    fun allViews(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    /**
     * Every notification posted so far, read through Robolectric's shadow of the
     * NotificationManager.
     */
    fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
}

/** Jobs C1–C8: the feed, likes and comments. */
class FeedJobsTest : SocialTestBase() {

    @Test
    fun `C1 a friend's check-in shows in the feed, one not meant for me doesn't`() {
        meWithFriends("c1me", "c1friend")
        post("c1friend", "p1", "at the lake", listOf("c1me-uid"))
        // Visible only for another uid, so it must not reach my feed.
        post("c1friend", "p0", "hidden one", listOf("someone-else"))
        val main = startMain()
        main.feedRow("at the lake")
        // Checked only after the visible post has appeared, so the list has loaded when the hidden
        // one is found absent.
        assertTrue(texts(main.list(main.shown<FeedFragment>(), R.id.rvFeed)!!).none { it.contains("hidden one") })

        // A new post comes in live after pull to refresh
        post("c1friend", "p2", "on the hill", listOf("c1me-uid"))
        // Written after the app has started, so only the refresh can bring this post in.
        main.shown<FeedFragment>()!!.requireView().findViewById<View>(R.id.tvRefresh)!!.performClick()
        main.feedRow("on the hill")
    }

    @Test
    fun `C1 check - an entry without createdBy is left out`() {
        meWithFriends("c1bme", "c1bfriend")
        post("c1bfriend", "p1", "shown post", listOf("c1bme-uid"))
        // Written by hand without a createdBy map; its timestamp is now, newer than the post that
        // is shown.
        firestore.collection("users").document("c1bfriend-uid").collection("locationHistory").document("p2").set(mapOf(
            "currentLocationTimestamp" to Timestamp.now(), "checkinText" to "no author", "visibleFor" to listOf("c1bme-uid")))
        val main = startMain()
        main.feedRow("shown post")
        assertTrue(texts(main.list(main.shown<FeedFragment>(), R.id.rvFeed)!!).none { it.contains("no author") })
    }

    @Test
    fun `C1 the feed's invite button opens the add-friends page`() {
        meWithFriends("c1cme", "c1cfriend")
        post("c1cfriend", "p1", "c1c post", listOf("c1cme-uid"))
        val main = startMain()
        main.feedRow("c1c post")
        val feed = main.list(main.shown<FeedFragment>(), R.id.rvFeed)!!
        // The last row is the "invite friends" action (the Snapchat one shows only with that app installed)
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        // Lets the list lay out the last row after the scroll; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        settle()
        feed.findViewHolderForAdapterPosition(feed.adapter!!.itemCount - 1)!!.itemView.performClick()
        settle { main.shown<ProfileFragment>() != null }
        assertTrue(main.shown<ProfileFragment>() != null)
    }

    @Test
    fun `C2 choosing a group channel shows only that group's posts`() {
        // The channel drawer is there only when the tab bar config names a "groups" tab.
        FirebaseRemoteConfig.setServerValue("tabBarConfig", Environment.RemoteConfig.tabBarConfig.removeSuffix("]") + """,{"type":"groups","title":{"en":" "}}]""")
        try {
            firestore.collection("groups").document("c2-group").set(mapOf("displayName" to "C2 Crew", "groupImageUrl" to "",
                "createdAt" to Timestamp.now(), "createdBy" to mapOf("id" to "c2friend-uid", "displayName" to "C2friend", "userNameId" to "c2friend")))
            // memberInGroups puts me in the group whose document was written just above.
            meWithFriends("c2me", "c2friend", groups = listOf("c2-group"))
            post("c2friend", "p1", "friends post", listOf("c2me-uid"))
            // Visible only for the group id, not for my uid, so it shows only in the group's
            // channel.
            post("c2friend", "p2", "group post", listOf("c2-group"))
            val main = startMain()
            main.feedRow("friends post")
            val channels = { main.list(main.shown<FeedFragment>(), R.id.rvFeedChannels) }
            (main.shown<FeedFragment>()!!.requireView() as DrawerLayout).openDrawer(GravityCompat.START)
            row(channels, "C2 Crew").performClick()
            main.feedRow("group post")
            // Both posts are from the same friend, so only the channel choice keeps the friends
            // post out.
            assertTrue(texts(main.list(main.shown<FeedFragment>(), R.id.rvFeed)!!).none { it.contains("friends post") })
        } finally {
            FirebaseRemoteConfig.setServerValue("tabBarConfig", null)
        }
    }

    @Test
    fun `C3 liking a friend's post stores the like and pushes to the friend`() {
        meWithFriends("c3me", "c3friend")
        post("c3friend", "p1", "c3 post", listOf("c3me-uid"))
        // The friend's personal topic receives the push the like sends.
        FirebaseMessaging.getInstance().subscribeToTopic("self_c3friend")
        // Taken as a baseline, so only notifications posted after the tap are counted.
        val before = notifications().size
        val main = startMain()
        main.feedRow("c3 post").findViewById<View>(R.id.tvFriendLike)!!.performClick()
        settle { (doc("users/c3friend-uid/locationHistory/p1").get("likeIds") as? List<*>)?.contains("c3me-uid") == true }
        assertEquals(listOf("c3me-uid"), doc("users/c3friend-uid/locationHistory/p1").get("likeIds"))
        // Who liked is stored apart from likeIds, in a likes array on the likes/likes document
        // below the post.
        val likes = doc("users/c3friend-uid/locationHistory/p1/likes/likes").get("likes") as List<*>
        assertEquals("c3me", (likes.single() as Map<*, *>)["userNameId"])
        settle { notifications().size > before }
        // Exactly one new notification, not merely some.
        assertEquals(before + 1, notifications().size)
        FirebaseMessaging.getInstance().unsubscribeFromTopic("self_c3friend")
    }

    @Test
    fun `C3 check - liking one's own post sends no push`() {
        meWithFriends("c3bme", "c3bfriend")
        post("c3bme", "p1", "my own post", listOf("c3bme-uid"))
        // Subscribed to my own topic, so a push for my own like would show up here.
        FirebaseMessaging.getInstance().subscribeToTopic("self_c3bme")
        val before = notifications().size
        val main = startMain()
        main.feedRow("my own post").findViewById<View>(R.id.tvFriendLike)!!.performClick()
        settle { (doc("users/c3bme-uid/locationHistory/p1").get("likeIds") as? List<*>)?.contains("c3bme-uid") == true }
        // The extra settle gives a push time to arrive before its absence is checked.
        settle()
        assertEquals(before, notifications().size)
        FirebaseMessaging.getInstance().unsubscribeFromTopic("self_c3bme")
    }

    @Test
    fun `C4 the like count opens the list of who liked`() {
        meWithFriends("c4me", "c4friend")
        // The likers are written to the likes document; the post's likeIds below holds two other
        // ids, "a" and "b".
        val likers = listOf("Ann Liker", "Bob Liker").map {
            mapOf("uid" to it, "userNameId" to it, "displayName" to it, "checkinTimestamp" to 1L, "likeTimestamp" to 2L)
        }
        post("c4friend", "p1", "c4 post", listOf("c4me-uid"), mapOf("likeIds" to listOf("a", "b")))
        firestore.collection("users").document("c4friend-uid").collection("locationHistory").document("p1")
            .collection("likes").document("likes").set(mapOf("likes" to likers))
        val main = startMain()
        // Tapping the like count, not the like button, opens the list.
        main.feedRow("c4 post").findViewById<View>(R.id.tvFriendLikeCount)!!.performClick()
        val likes = { main.list(main.shown<LikesFragment>(), R.id.rvUsers) }
        row(likes, "Ann Liker")
        row(likes, "Bob Liker")
    }

    @Test
    fun `C5 a comment is written, counted and shown`() {
        meWithFriends("c5me", "c5friend")
        post("c5friend", "p1", "c5 post", listOf("c5me-uid"))
        val main = startMain()
        main.feedRow("c5 post").findViewById<View>(R.id.tvFriendComment)!!.performClick()
        settle { main.shown<CommentsFragment>() != null }
        val comments = main.shown<CommentsFragment>()!!
        val input = comments.requireView().findViewById<TextView>(R.id.etInput)!!
        val send = comments.requireView().findViewById<View>(R.id.tvSend)!!
        // Empty text is not sent
        send.performClick()
        settle()
        // An unsent comment leaves commentCount unset, so the field reads as null.
        assertEquals(null, doc("users/c5friend-uid/locationHistory/p1").get("commentCount"))

        input.text = "nice!"
        send.performClick()
        settle { doc("users/c5friend-uid/locationHistory/p1").get("commentCount") == 1L }
        val history = doc("users/c5friend-uid/locationHistory/p1")
        assertEquals(1L, history.get("commentCount"))
        assertEquals("nice!", history.get("latestComment"))
        // Comments sit in a comments collection under comments/{postId}; here the document id is
        // the post id "p1".
        val written = firestore.collection("users").document("c5friend-uid").collection("locationHistory").document("p1")
            .collection("comments").document("p1").collection("comments").get().result.documents.single()
        assertEquals("nice!", written.getString("comment"))
        assertEquals("c5me-uid", written.getString("userId"))
        val thread = { main.list(main.shown<CommentsFragment>(), R.id.rvComments) }
        row(thread, "nice!")

        // A second comment is counted, and the thread lists both, newest first
        input.text = "see you there"
        send.performClick()
        settle { doc("users/c5friend-uid/locationHistory/p1").get("commentCount") == 2L }
        assertEquals("see you there", doc("users/c5friend-uid/locationHistory/p1").get("latestComment"))
        row(thread, "see you there")
        settle()
        val rv = thread()!!
        // Children are sorted by adapter position, so the texts follow list order whatever order
        // the children are attached in.
        val shown = (0 until rv.childCount).map(rv::getChildAt).sortedBy(rv::getChildAdapterPosition).flatMap(::texts)
        val second = shown.indexOfFirst { it.contains("see you there") }
        // The newer comment's first index must come before the older one's; -1 for a missing
        // comment fails the first check.
        assertTrue("both comments, newest first: $shown", second >= 0 && second < shown.indexOfFirst { it.contains("nice!") })
    }

    @Test
    fun `C6 muting and unmuting comment notifications`() {
        meWithFriends("c6me", "c6friend")
        post("c6friend", "p1", "c6 post", listOf("c6me-uid"))
        val main = startMain()
        main.feedRow("c6 post").findViewById<View>(R.id.tvFriendComment)!!.performClick()
        settle { main.shown<CommentsFragment>() != null }
        // Mute settings live on the post's comments document, keyed by userNameIds.
        val settings = "users/c6friend-uid/locationHistory/p1/comments/p1"
        // The same menu entry is tapped twice: round 0 expects a mute, round 1 expects the unmute.
        repeat(2) { round ->
            settle()
            main.findViewById<View>(R.id.ivMenuEnd)!!.performClick()
            settle()
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<View>(R.id.btnNotificationSettings)!!.performClick()
            val muted = round == 0
            settle { (doc(settings).get("muteUserNameIds") as? List<*>)?.contains("c6me") == muted }
            // A missing list counts as not muted.
            assertEquals(muted, (doc(settings).get("muteUserNameIds") as? List<*>)?.contains("c6me") == true)
        }
    }

    @Test
    fun `C7 deleting one's own post from the history removes it and counts it off`() {
        meWithFriends("c7me", "c7friend")
        post("c7me", "p1", "my c7 post", listOf("c7me-uid"))
        // allTime holds 3 for drink id 1, and today holds 1 for it.
        firestore.collection("users").document("c7me-uid").collection("stats").document("checkinStats").set(mapOf(
            "allTime" to mapOf("1" to mapOf("count" to 3L)),
            "today" to mapOf("timestamp" to 0L, "values" to mapOf("1" to mapOf("count" to 1L)))))
        val main = startMain()
        main.tab(Page.Me).performClick()
        row({ main.list(main.shown<MeFragment>(), R.id.rvLocationHistory) }, "my c7 post").findViewById<View>(R.id.ivDelete)!!.performClick()
        // Tapping delete shows no confirming dialog here; the document is expected to go away
        // directly.
        settle { !doc("users/c7me-uid/locationHistory/p1").exists() }
        assertFalse(doc("users/c7me-uid/locationHistory/p1").exists())
        val stats = doc("users/c7me-uid/stats/checkinStats")
        // The delete counts one off each: allTime goes from 3 to 2 and today from 1 to 0.
        assertEquals(2L, (stats.get("allTime.1.count") as Number).toLong())
        assertEquals(0L, (stats.get("today.values.1.count") as Number).toLong())
    }

    @Test
    fun `C7 check - without the stats document the post stays`() {
        meWithFriends("c7bme", "c7bfriend")
        post("c7bme", "p1", "my c7b post", listOf("c7bme-uid"))
        val main = startMain()
        main.tab(Page.Me).performClick()
        row({ main.list(main.shown<MeFragment>(), R.id.rvLocationHistory) }, "my c7b post").findViewById<View>(R.id.ivDelete)!!.performClick()
        settle()
        // With no stats document the delete leaves the post in place and does not flag it as
        // removed either.
        assertTrue(doc("users/c7bme-uid/locationHistory/p1").exists())
        assertEquals(null, doc("users/c7bme-uid/locationHistory/p1").get("isRemoved"))
    }

    @Test
    fun `C8 tapping a friend's card in the feed opens that friend's profile`() {
        meWithFriends("c8cme", "c8cfriend")
        post("c8cfriend", "p1", "c8c post", listOf("c8cme-uid"))
        val main = startMain()
        // Tapping the row itself, not one of its buttons.
        main.feedRow("c8c post").performClick()
        settle { main.shown<NewProfileFragment>() != null }
        // The title shows the user document's displayName "C8cfriend", not the post's createdBy
        // name "c8cfriend", which is written in lower case.
        assertEquals("C8cfriend", main.findViewById<View>(R.id.toolbar)!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }

    @Test
    fun `C8 a tagged friend's name in a post opens that friend's profile`() {
        // The served texts name the tagged friends in the post
        FirebaseRemoteConfig.setServerValue("translations", """{"translations":{"tagged_friends_push_body":{"en":"with [taggedFriends]"}}}""")
        try {
            meWithFriends("c8me", "c8friend", "c8tagged")
            post("c8friend", "p1", "c8 post", listOf("c8me-uid"),
                mapOf("taggedFriends" to """[{"uid":"c8tagged-uid","displayName":"C8tagged"}]"""))
            val main = startMain()
            val drinkWith = main.feedRow("c8 post").findViewById<TextView>(R.id.tvFriendDrinkWith)!!
            val text = drinkWith.text as Spanned
            // Exactly one clickable span is expected; its onClick is called with the text view, as
            // a tap on the name would call it.
            text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(drinkWith)
            settle { main.shown<NewProfileFragment>() != null }
            // The friend's page is titled with the friend's name
            assertEquals("C8tagged", main.findViewById<View>(R.id.toolbar)!!.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        } finally {
            FirebaseRemoteConfig.setServerValue("translations", null)
        }
    }
}
