/*
 * Drives the friend features under Robolectric: the friends list, incoming and outgoing requests,
 * suggestions, profiles, muting, removal, search, QR scanning and contact matching. Each test
 * merges users/{uid} documents whose relations are arrays of userNameIds, signs one user in from
 * the splash screen, acts on views or dialogs and reads those arrays back. The helpers lay
 * RecyclerViews out at a fixed size so their rows exist, find dialogs by the remote config keys
 * they show as texts, and feed the app a fake camera frame or address book. Server config values
 * set for a step are reset in finally blocks.
 */
package app.sybelio.android.friends

import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.ContactsContract
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sybelio.android.R
import app.sybelio.android.ScreenTestBase
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.dynamic_link.DynamicLinkActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.add_contacts.AddContactsFragment
import app.sybelio.android.feature.main.add_friends.AddFriendsFragment
import app.sybelio.android.feature.main.feed.FeedFragment
import app.sybelio.android.feature.main.friend_settings.FriendSettingsFragment
import app.sybelio.android.feature.main.friends.FriendsFragment
import app.sybelio.android.feature.main.me.MeFragment
import app.sybelio.android.feature.main.new_profile.NewProfileFragment
import app.sybelio.android.feature.main.profile.ProfileFragment
import app.sybelio.android.feature.main.public_profile.PublicProfileFragment
import app.sybelio.android.feature.main.qr.QRFragment
import app.sybelio.android.feature.search.SearchActivity
import app.sybelio.android.feature.splash.SplashActivity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.SetOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** Jobs E1–E12: friends, requests, search, contacts and QR. */
class FriendsJobsTest : ScreenTestBase() {

    /** A registered user on users/{uid}; relations are arrays of userNameIds, as the Functions write them. */
    private fun user(uid: String, nameId: String, vararg fields: Pair<String, Any>) {
        // A merge write: calling this again for the same uid adds or replaces fields without
        // dropping others, and the extra fields come last, so they replace the defaults.
        firestore.collection("users").document(uid).set(
            mapOf("userNameId" to nameId, "searchUserNameId" to nameId, "displayName" to displayName(nameId)) + fields,
            SetOptions.merge()
        )
    }

    /** The name [user] gives [nameId], as its rows show it. */
    private fun displayName(nameId: String) = nameId.substringBefore('_').replaceFirstChar { it.uppercase() }

    /**
     * Reads users/{uid} synchronously from the task's result.
     */
    private fun doc(uid: String) = firestore.collection("users").document(uid).get().result

    /**
     * A missing field, or one that is not a list, reads as an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun ids(uid: String, field: String) = (doc(uid).get(field) as? List<String>).orEmpty()

    /** Signs [uid] in and starts the app from its launcher, as a user does; the main screen it reaches. */
    private fun startMainAs(uid: String, nameId: String, vararg fields: Pair<String, Any>): MainActivity {
        // The signed-in user's displayName is the part before the underscore without upper-casing,
        // so "eve_1" shows as "eve", unlike the names that user gives.
        signIn(uid, mapOf("userNameId" to nameId, "displayName" to nameId.substringBefore('_'), "avatarUploadSkipped" to true) + fields)
        launch<SplashActivity>()
        // settle runs once more after the start, so the result comes back already settled.
        return start<MainActivity>(nextStarted()).also { settle() }
    }

    private fun MainActivity.open(page: Page) {
        // Switches the page through the view model's page LiveData instead of tapping a tab.
        viewModel.pageLD.value = page
        settle()
    }

    /**
     * Only attached children are read, so recycler should lay the list out first.
     */
    private fun rowTexts(rv: RecyclerView): List<String> = (0 until rv.childCount).flatMap { texts(rv.getChildAt(it)) }

    /**
     * Measures and lays the list out at exactly 1080 by 4000 pixels, so it attaches children for
     * its items. Each call lays it out again, which is why the waits below call recycler inside
     * their conditions.
     */
    private fun recycler(root: View, id: Int): RecyclerView = root.findViewById<RecyclerView>(id)!!.also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 4000)
    }

    @Test
    fun `E1 the buddies count opens the friends list with one row per friend`() {
        // Three friends of eve_1, each listing eve_1 back; dan_1 also lists bea_1.
        user("e1-b", "bea_1", "friends" to listOf("eve_1"))
        user("e1-c", "cid_1", "friends" to listOf("eve_1"))
        user("e1-d", "dan_1", "friends" to listOf("eve_1", "bea_1"))
        val main = startMainAs("e1-a", "eve_1", "friends" to listOf("bea_1", "cid_1", "dan_1"))
        main.open(Page.Me)
        // single fails unless exactly one MeFragment is visible.
        val me = visibleFragments(main).filterIsInstance<MeFragment>().single()
        me.requireView().findViewById<View>(R.id.tvBuddiesCount)!!.performClick()
        settle { visibleFragments(main).any { it is FriendsFragment } }
        val friends = visibleFragments(main).filterIsInstance<FriendsFragment>().single()
        // The names as displayName gives them for bea_1, cid_1 and dan_1.
        val names = listOf("Bea", "Cid", "Dan")
        settle { rowTexts(recycler(friends.requireView(), R.id.rvFriends)).containsAll(names) }
        val rows = rowTexts(recycler(friends.requireView(), R.id.rvFriends))
        assertTrue(rows.toString(), rows.containsAll(names))
    }

    /** [from] has sent [to] a request, as the Functions leave it: the receiver's sentFriendRequests, the sender's openFriendRequests. */
    private fun requested(fromUid: String, from: String, toUid: String, to: String) {
        // Both writes merge, so either user may already have other fields.
        user(fromUid, from, "openFriendRequests" to listOf(to))
        user(toUid, to, "sentFriendRequests" to listOf(from))
    }

    /** The dialogs shown so far whose texts hold [text] (remote config keys stand for the texts here). */
    private fun dialogsWith(text: String): List<AlertDialog> =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { texts(it.window!!.decorView).contains(text) }

    private fun dialogWith(text: String): AlertDialog {
        // Waits until a matching dialog is showing, then takes the last of those, which is the
        // newest.
        settle { dialogsWith(text).any { it.isShowing } }
        return dialogsWith(text).last { it.isShowing }
    }

    private fun feedRows(main: MainActivity): RecyclerView {
        main.open(Page.Feed)
        // single fails unless exactly one FeedFragment is visible after the switch.
        val feed = visibleFragments(main).filterIsInstance<FeedFragment>().single()
        return recycler(feed.requireView(), R.id.rvFeed)
    }

    private fun RecyclerView.rowWith(text: String): View? =
        (0 until childCount).map { getChildAt(it) }.firstOrNull { texts(it).contains(text) }

    @Test
    fun `E2 accepting a received request in its dialog makes both users friends`() {
        // bob_2 has sent eva_2 a request; eva_2 signs in.
        requested("e2-b", "bob_2", "e2-a", "eva_2")
        startMainAs("e2-a", "eva_2")
        // The request dialog comes up on start, without any navigation.
        dialogWith("received_friend_request_message").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { ids("e2-a", "friends").isNotEmpty() && ids("e2-b", "friends").isNotEmpty() }
        assertEquals(listOf("bob_2"), ids("e2-a", "friends"))
        assertEquals(listOf("eva_2"), ids("e2-b", "friends"))
        // Accepting also empties the request arrays on both sides.
        assertTrue(ids("e2-a", "sentFriendRequests").isEmpty() && ids("e2-b", "openFriendRequests").isEmpty())
    }

    @Test
    fun `E2 declining a request in the feed leaves no friendship and no request`() {
        requested("e2d-b", "ben_2", "e2d-a", "ada_2")
        val main = startMainAs("e2d-a", "ada_2")
        val rv = feedRows(main)
        // The same list is laid out again through its root view before each check for the sender's
        // row.
        settle { rv.also { recycler(it.rootView, R.id.rvFeed) }.rowWith("Ben") != null }
        rv.rowWith("Ben")!!.findViewById<View>(R.id.tvFriendRequestDecline)!!.performClick()
        settle { ids("e2d-a", "sentFriendRequests").isEmpty() && ids("e2d-b", "openFriendRequests").isEmpty() }
        assertTrue(ids("e2d-a", "sentFriendRequests").isEmpty() && ids("e2d-b", "openFriendRequests").isEmpty())
        assertTrue(ids("e2d-a", "friends").isEmpty() && ids("e2d-b", "friends").isEmpty())
    }

    @Test
    fun `E2 a request dismissed from its dialog is not asked again on the next start`() {
        requested("e2x-b", "bix_2", "e2x-a", "axe_2")
        startMainAs("e2x-a", "axe_2")
        // Cancelling the first dialog brings up a warning dialog; its negative button closes it.
        dialogWith("received_friend_request_message").cancel()
        dialogWith("friend_request_warning_message").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // A second start of the main screen, with a plain intent.
        start<MainActivity>(android.content.Intent(app, MainActivity::class.java))
        settle()
        // Across both starts only one request dialog was shown, while the request itself stays on
        // the receiver's document.
        assertEquals(1, dialogsWith("received_friend_request_message").size)
        assertEquals(listOf("bix_2"), ids("e2x-a", "sentFriendRequests"))
    }

    @Test
    fun `E3 withdrawing a sent request from the feed removes it on both sides`() {
        // ivy_3 has sent jon_3 a request, and ivy_3 is the one signed in, so the feed shows the
        // outgoing request.
        requested("e3-a", "ivy_3", "e3-b", "jon_3")
        val main = startMainAs("e3-a", "ivy_3")
        val rv = feedRows(main)
        settle { recycler(rv.rootView, R.id.rvFeed).rowWith("Jon") != null }
        rv.rowWith("Jon")!!.findViewById<View>(R.id.ivFriendRequestClose)!!.performClick()
        settle { ids("e3-a", "openFriendRequests").isEmpty() && ids("e3-b", "sentFriendRequests").isEmpty() }
        assertTrue(ids("e3-a", "openFriendRequests").isEmpty() && ids("e3-b", "sentFriendRequests").isEmpty())
        // Once the arrays are empty, the feed row for the request must go too.
        settle { recycler(rv.rootView, R.id.rvFeed).rowWith("Jon") == null }
        assertFalse(rv.rowWith("Jon") != null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun handled(uid: String) = (firestore.collection("users").document(uid).collection("handledSuggestions")
        .document("handled").get().result.get("handled") as? List<Map<String, Any>>).orEmpty()

    /** The user pulls the feed down and lets go; the spinner's animation, which Robolectric ends without its callback, then ends as the layout's own callback does. */
    private fun pullToRefresh(feed: RecyclerView) {
        // The feed list must sit directly inside the SwipeRefreshLayout.
        val layout = feed.parent as SwipeRefreshLayout
        val down = SystemClock.uptimeMillis()
        // One gesture from y 0 down to 600 through 100: a drag far enough to start a refresh.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)) {
            // All events share the down time and the horizontal middle of the layout; each event
            // is recycled after it is dispatched.
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, layout.width / 2f, y, 0).also { layout.dispatchTouchEvent(it) }.recycle()
        }
        // The gesture must have started a refresh, or the listener call below would end nothing.
        assertTrue(layout.isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(layout) as Animation.AnimationListener).onAnimationEnd(null)
        settle()
    }

    /**
     * fay_4's friend gus_4 has the friend hal_4, who fay_4 doesn't know: the friends page suggests hal_4. That page is
     * built before the start's fetch of suggestions ends, so it lists them from the next refresh on. The feed, built
     * after that fetch, lists them at once (unless a refresh that started meanwhile rebuilt it without them), and the
     * user then brings about the next refresh by pulling it.
     */
    private fun friendsPageWithSuggestion(me: String, friend: String, stranger: String): Pair<MainActivity, RecyclerView> {
        // The friend lists both me and the stranger, and the stranger lists only the friend.
        user("$friend-uid", friend, "friends" to listOf(me, stranger))
        user("$stranger-uid", stranger, "friends" to listOf(friend))
        val main = startMainAs("$me-uid", me, "friends" to listOf(friend))
        val name = displayName(stranger)
        val feed = feedRows(main)
        settle { recycler(feed.rootView, R.id.rvFeed).rowWith(name) != null }
        pullToRefresh(feed)
        main.open(Page.Friends)
        val rv = recycler(visibleFragments(main).filterIsInstance<FriendsFragment>().single().requireView(), R.id.rvFriends)
        // Waits until the friends page shows both the suggestions heading key and the stranger's
        // row.
        settle { recycler(rv.rootView, R.id.rvFriends).let { it.rowWith("suggested_friends_title") != null && it.rowWith(name) != null } }
        return main to rv
    }

    @Test
    fun `E4 a friend's friend is suggested and a request to them is sent from the suggestion`() {
        val (_, rv) = friendsPageWithSuggestion("fay_4", "gus_4", "hal_4")
        // The last row that has a suggestion action, expected to be the stranger's; last throws
        // when no row has one.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.last { it.findViewById<View>(R.id.tvFriendSuggestionAction) != null }
        assertTrue(texts(row).contains("Hal"))
        row.findViewById<View>(R.id.tvFriendSuggestionAction)!!.performClick()
        settle { ids("hal_4-uid", "sentFriendRequests").isNotEmpty() }
        assertEquals(listOf("fay_4"), ids("hal_4-uid", "sentFriendRequests"))
        assertEquals(listOf("hal_4"), ids("fay_4-uid", "openFriendRequests"))
        // The send is recorded as a handled suggestion with action "sendFriendRequest" for hal_4.
        assertEquals(listOf("sendFriendRequest" to "hal_4"), handled("fay_4-uid").map { it["action"] to it["userNameId"] })
        assertTrue(dialogWith("friend_request_sent_message").isShowing)
    }

    @Test
    fun `E4 a dismissed suggestion is recorded and no longer offered in the feed`() {
        val (main, rv) = friendsPageWithSuggestion("kim_4", "lou_4", "max_4")
        // The close icon dismisses the suggestion without sending a request.
        rv.rowWith("Max")!!.findViewById<View>(R.id.ivFriendSuggestionClose)!!.performClick()
        settle { handled("kim_4-uid").isNotEmpty() }
        assertEquals("max_4", handled("kim_4-uid").single()["userNameId"])
        assertTrue(ids("max_4-uid", "sentFriendRequests").isEmpty())
        val feed = feedRows(main)
        // The feed is built again, showing its onboarding row but no row for the dismissed user.
        settle { recycler(feed.rootView, R.id.rvFeed).rowWith("friend_checkin_onboarding") != null && feed.rowWith("Max") == null }
        assertTrue(feed.rowWith("friend_checkin_onboarding") != null && feed.rowWith("Max") == null)
    }

    /** [me] and [friend] are friends; [me] starts the app and opens the friend's profile from the friends list. */
    private fun friendProfile(me: String, friend: String, vararg friendFields: Pair<String, Any>): Pair<MainActivity, NewProfileFragment> {
        // friendFields come after friends, so they can add fields such as a counter to the
        // friend's document.
        user("$friend-uid", friend, "friends" to listOf(me), *friendFields)
        val main = startMainAs("$me-uid", me, "friends" to listOf(friend))
        main.open(Page.Friends)
        val rv = recycler(visibleFragments(main).filterIsInstance<FriendsFragment>().single().requireView(), R.id.rvFriends)
        val name = displayName(friend)
        settle { recycler(rv.rootView, R.id.rvFriends).rowWith(name) != null }
        // Tapping the friend's row is what opens the profile.
        rv.rowWith(name)!!.performClick()
        settle { visibleFragments(main).any { it is NewProfileFragment } }
        return main to visibleFragments(main).filterIsInstance<NewProfileFragment>().single()
    }

    /** A check-in of [uid] in its locationHistory, visible for [visibleFor], as the author's check-in writes it. */
    private fun checkIn(uid: String, id: String, caption: String, vararg visibleFor: String, minutesAgo: Long = 0) {
        // minutesAgo is turned into seconds: 30 minutes puts the time 1800 seconds before now.
        val now = Timestamp(Timestamp.now().seconds - minutesAgo * 60, 0)
        firestore.collection("users").document(uid).collection("locationHistory").document(id).set(mapOf(
            "createdBy" to mapOf("id" to uid, "displayName" to "", "userNameId" to ""), "currentDrinkId" to 1L, "caption" to caption,
            "visibleFor" to visibleFor.toList(), "currentLocationTimestamp" to now, "createdAt" to now, "updatedAt" to now))
    }

    /** The texts of [fragment]'s history, once it shows [caption] and has settled. */
    private fun history(fragment: Fragment, caption: String): List<String> {
        // A lambda, so each read lays the list out anew.
        val rv = { recycler(fragment.requireView(), R.id.rvLocationHistory) }
        settle { rv().rowWith(caption) != null }
        // The second settle lets later deliveries land before the texts are read.
        settle()
        return rowTexts(rv())
    }

    @Test
    fun `E11 a friend's row opens their profile with their name, counts and what they shared with friends, once`() {
        // Visible only for a group id, so the friend must not see it.
        checkIn("oto_11-uid", "g", "with the crew", "crew-11")
        // Visible for "friends", the author and nia_11, 30 minutes old; the next is "friends" and
        // "public", 90 minutes old.
        checkIn("oto_11-uid", "f", "with friends", "friends", "oto_11-uid", "nia_11-uid", minutesAgo = 30)
        checkIn("oto_11-uid", "e", "earlier with friends", "friends", "public", minutesAgo = 90)
        // checkinCounter 7 is the count the profile should show.
        val (main, profile) = friendProfile("nia_11", "oto_11", "checkinCounter" to 7)
        settle { texts(profile.requireView()).contains("7") }
        assertTrue(texts(main.window.decorView).contains("Oto"))
        assertTrue(texts(profile.requireView()).containsAll(listOf("1", "7")))
        val history = history(profile, "with friends")
        // both entries of the first page, newest first, though the live listener delivers the newer one meanwhile
        assertEquals(history.toString(), listOf("with friends", "earlier with friends"), history.filter { it.contains("with") })
    }

    @Test
    fun `E10 the bell on a friend's profile mutes and unmutes them`() {
        val (main, profile) = friendProfile("pia_10", "quin_10")
        val bell = profile.requireView().findViewById<View>(R.id.ivNotification)!!
        // The first tap mutes.
        bell.performClick()
        // The bell's next tap acts on the signed-in user as the app holds it once the change has come back
        settle { bell.isEnabled && main.viewModel.userLD.value?.mutedUserIds.orEmpty().isNotEmpty() }
        // The mute stores the friend's uid, not the friend's userNameId.
        assertEquals(listOf("quin_10-uid"), ids("pia_10-uid", "mutedUserIds"))
        // The second tap unmutes.
        bell.performClick()
        settle { ids("pia_10-uid", "mutedUserIds").isEmpty() }
        assertTrue(ids("pia_10-uid", "mutedUserIds").isEmpty())
    }

    @Test
    fun `E9 removing a friend from the friend's settings, after confirming, ends the friendship on both sides`() {
        val (main, _) = friendProfile("rae_9", "sam_9")
        // The toolbar's end menu opens the friend's settings.
        main.findViewById<View>(R.id.ivMenuEnd)!!.performClick()
        settle { visibleFragments(main).any { it is FriendSettingsFragment } }
        val settings = visibleFragments(main).filterIsInstance<FriendSettingsFragment>().single()
        val rv = recycler(settings.requireView(), R.id.rvSettings)
        rv.rowWith("friend_action_sheet_remove")!!.performClick()
        val confirm = dialogWith("friend_profile_remove_friend_alert_message")
        // Before confirming, the friendship is still stored.
        assertEquals(listOf("sam_9"), ids("rae_9-uid", "friends"))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { ids("rae_9-uid", "friends").isEmpty() && ids("sam_9-uid", "friends").isEmpty() }
        assertTrue(ids("rae_9-uid", "friends").isEmpty() && ids("sam_9-uid", "friends").isEmpty())
    }

    /** The add-friends hub as the feed's "invite friends" action opens it, with search by name switched on by the server. */
    private fun addFriendsHub(me: String): Pair<MainActivity, ProfileFragment> {
        // Search by name is switched on only while the app starts; the value is reset when this
        // helper returns, whether or not the start succeeded.
        FirebaseRemoteConfig.setServerValue("searchVisible", true)
        try {
            val main = startMainAs("$me-uid", me)
            // The Profile page is the hub with the QR code and the add-friends options.
            main.open(Page.Profile)
            settle { visibleFragments(main).any { it is ProfileFragment } }
            return main to visibleFragments(main).filterIsInstance<ProfileFragment>().single()
        } finally {
            FirebaseRemoteConfig.setServerValue("searchVisible", null)
        }
    }

    @Test
    fun `E5 the add-friends hub shows the own QR code and the ways to add friends`() {
        val (_, hub) = addFriendsHub("uma_5")
        val qr = hub.requireView().findViewById<ImageView>(R.id.ivQRCode)!!
        settle { qr.drawable is BitmapDrawable }
        // The QR bitmap is 512 pixels wide.
        assertEquals(512, (qr.drawable as BitmapDrawable).bitmap.width)
        val options = rowTexts(recycler(hub.requireView(), R.id.rvProfileOptions))
        assertTrue(options.toString(), options.containsAll(listOf("add_from_contacts", "add_by_name", "add_with_qr_code", "copy_invite_link")))
    }

    /** Lets the search's 350 ms debounce pass on the main looper's clock. */
    private fun afterDebounce() {
        // Advances the main looper's clock by 400 ms, more than the 350 ms the search waits, and
        // runs what fell due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        settle()
    }

    private fun searchScreen(me: String): SearchActivity {
        val (main, hub) = addFriendsHub(me)
        val options = recycler(hub.requireView(), R.id.rvProfileOptions)
        // Tapping "add by name" starts the search screen by intent; the test checks that intent's
        // target and starts it itself.
        options.rowWith("add_by_name")!!.performClick()
        val next = nextStarted()
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        return start<SearchActivity>(next)
    }

    @Test
    fun `E7 searching a stranger's username and tapping the result sends them a request`() {
        user("e7-b", "tia_7")
        val search = searchScreen("vic_7")
        // The stored searchUserNameId is "tia_7"; this query differs from it in case and has no
        // underscore.
        search.findViewById<EditText>(R.id.etSearch)!!.setText("Tia7")
        afterDebounce()
        val rv = search.findViewById<RecyclerView>(R.id.rvSearchResults)!!
        settle { recycler(rv, R.id.rvSearchResults).rowWith("Tia") != null }
        // The row's action button sends the request.
        rv.rowWith("Tia")!!.findViewById<View>(R.id.tvSearchAction)!!.performClick()
        settle { ids("e7-b", "sentFriendRequests").isNotEmpty() }
        assertEquals(listOf("vic_7"), ids("e7-b", "sentFriendRequests"))
        assertEquals(listOf("tia_7"), ids("vic_7-uid", "openFriendRequests"))
    }

    @Test
    fun `E7 a whole username, typed with its underscore, finds that user`() {
        user("e7u-b", "uma_7")
        val search = searchScreen("val_7")
        search.findViewById<EditText>(R.id.etSearch)!!.setText("uma_7")
        afterDebounce()
        val rv = search.findViewById<RecyclerView>(R.id.rvSearchResults)!!
        settle { recycler(rv, R.id.rvSearchResults).rowWith("Uma") != null }
        assertNotNull(rv.rowWith("Uma"))
    }

    @Test
    fun `E7 a username nobody has shows the info text instead of results`() {
        user("e7n-b", "yan_7")
        val search = searchScreen("wes_7")
        search.findViewById<EditText>(R.id.etSearch)!!.setText("Yan7")
        afterDebounce()
        // The first query matches yan_7, so the results list is shown and the info text is hidden.
        settle { search.findViewById<View>(R.id.rvSearchResults)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, search.findViewById<View>(R.id.tvEmptyResults)!!.visibility)
        // The second query matches nobody, so the two views must swap their visibility.
        search.findViewById<EditText>(R.id.etSearch)!!.setText("Nobody7")
        afterDebounce()
        val info = search.findViewById<View>(R.id.tvEmptyResults)!!
        settle { info.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, info.visibility)
        assertEquals(View.GONE, search.findViewById<View>(R.id.rvSearchResults)!!.visibility)
    }

    @Test
    fun `E12 a suggested stranger's row opens their public profile, whose button sends a request`() {
        // Visible for "public" and cyd_12 itself; the next one is "public" only and an hour older.
        checkIn("cyd_12-uid", "p", "in public", "public", "cyd_12-uid")
        checkIn("cyd_12-uid", "o", "earlier in public", "public", minutesAgo = 60)
        // zoe_12's friend abe_12 has cyd_12 as a friend, so cyd_12 is suggested.
        val (main, rv) = friendsPageWithSuggestion("zoe_12", "abe_12", "cyd_12")
        rv.rowWith("Cyd")!!.performClick()
        settle { visibleFragments(main).any { it is PublicProfileFragment } }
        val profile = visibleFragments(main).filterIsInstance<PublicProfileFragment>().single()
        // Both public check-ins show on the public profile, newest first.
        assertEquals(listOf("in public", "earlier in public"), history(profile, "in public").filter { it.contains("in public") })
        val send = profile.requireView().findViewById<View>(R.id.tvActionSendRequest)!!
        send.performClick()
        settle { ids("cyd_12-uid", "sentFriendRequests").isNotEmpty() }
        assertEquals(listOf("zoe_12"), ids("cyd_12-uid", "sentFriendRequests"))
        // The send button turns disabled once the request is sent.
        assertFalse(send.isEnabled)
    }

    /** [me]'s QR page, opened from the hub with the camera allowed and a back camera on the device. */
    private fun qrPage(me: String): QRFragment {
        // CameraX keeps one provider per process; one an earlier test started knows only that test's cameras
        ProcessCameraProvider.shutdown().also { f -> settle { f.isDone } }
        // Granted before the page opens, so the page does not have to ask.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // One back-facing camera with full hardware level, orientation 90 and backward-compatible
        // capability.
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            // no larger than the display, which bounds the preview sizes CameraX takes
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, frame).addOutputSize(ImageFormat.YUV_420_888, frame).build())
        }
        // Registered as camera "0" with the camera manager before the page binds it.
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        val (main, hub) = addFriendsHub(me)
        recycler(hub.requireView(), R.id.rvProfileOptions).rowWith("add_with_qr_code")!!.performClick()
        settle { visibleFragments(main).any { it is QRFragment } }
        return visibleFragments(main).filterIsInstance<QRFragment>().single()
    }

    /**
     * 320 by 240: used for the camera's stream sizes, the QR code and the fake frame alike.
     */
    private val frame = Size(320, 240)

    /** The page's camera, bound with its preview and analysis, sees a QR code of [text]: the frame goes to the bound analyser. */
    private fun scan(qr: QRFragment, text: String) {
        // Waits for the provider future, then takes it with a one-second timeout.
        val provider = ProcessCameraProvider.getInstance(app).also { f -> settle { f.isDone } }.get(1, TimeUnit.SECONDS)
        // given no use cases, bindToLifecycle hands back the camera the page bound
        val camera = { provider.bindToLifecycle(qr.viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA) as LifecycleCamera }
        // Waits until the page has bound its analysis use case.
        settle { camera().useCases.any { it is ImageAnalysis } }
        val analysis = camera().useCases.filterIsInstance<ImageAnalysis>().single()
        // The page must have bound a preview as well, and the analysis must still be bound.
        assertTrue(camera().useCases.any { it is Preview } && provider.isBound(analysis))
        // CameraX 1.6.1 has no getter for the analyser set on the use case
        val analyzer = ImageAnalysis::class.java.getDeclaredField("mSubscribedAnalyzer").apply { isAccessible = true }.get(analysis) as ImageAnalysis.Analyzer
        // Encodes the text as a QR matrix at exactly the frame's size.
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, frame.width, frame.height)
        // Builds the luminance plane pixel by pixel: index i is x = i % width and y = i / width,
        // so i = 321 is (1, 1); a set module is 0, black, and an unset one is -1, the byte 0xFF,
        // white.
        val y = ByteBuffer.wrap(ByteArray(frame.width * frame.height) { if (code[it % frame.width, it / frame.width]) 0 else -1 })
        // A one-plane frame with row stride equal to the width and pixel stride 1, so the buffer
        // is read as plain rows of luminance.
        analyzer.analyze(object : ImageProxy {
            override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy {
                override fun getRowStride() = frame.width
                override fun getPixelStride() = 1
                override fun getBuffer() = y
            })
            override fun getWidth() = frame.width
            override fun getHeight() = frame.height
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun close() = Unit
            override fun getCropRect() = Rect(0, 0, frame.width, frame.height)
            override fun setCropRect(rect: Rect?) = Unit
            // An analyser that reads the image info gets an UnsupportedOperationException here.
            override fun getImageInfo(): ImageInfo = throw UnsupportedOperationException()
            override fun getImage(): Image? = null
        })
    }

    @Test
    fun `E8 the QR page's camera reads a username's code and sends a request`() {
        user("e8-b", "dee_8")
        val qr = qrPage("eli_8")
        scan(qr, "dee_8")
        settle { ids("e8-b", "sentFriendRequests").isNotEmpty() }
        assertEquals(listOf("eli_8"), ids("e8-b", "sentFriendRequests"))
        // The toast shows the key friend_request_sent as its text.
        settle { ShadowToast.getTextOfLatestToast() == "friend_request_sent" }
        assertEquals("friend_request_sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `E8 the QR page's camera reads a friend's invite link, which opens and sends them a request`() {
        user("e8-g", "gus_8")
        val qr = qrPage("fay_8")
        val link = "https://links.example/a/i/gus_8?userNameId=gus_8&displayName=Gus"
        scan(qr, link)
        var opened: Intent? = null
        // Takes started intents until one with ACTION_VIEW; the sequence ends when no further
        // intent was started.
        settle { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.also { opened = it } != null }
        // The view intent carries the scanned link unchanged.
        assertEquals(Uri.parse(link), opened?.data)
        // the system hands the link to the app's link activity
        start<DynamicLinkActivity>(opened!!.setComponent(ComponentName(app, DynamicLinkActivity::class.java)))
        // The link activity starts the main screen next, and the request is sent from there.
        start<MainActivity>(nextStarted())
        settle { ids("e8-g", "sentFriendRequests").isNotEmpty() }
        assertEquals(listOf("fay_8"), ids("e8-g", "sentFriendRequests"))
        assertEquals(listOf("gus_8"), ids("fay_8-uid", "openFriendRequests"))
    }

    /** The device's address book as the contacts provider serves it: (id, name, phone numbers). */
    class AddressBook : ContentProvider() {
        /**
         * The cursor takes the columns the caller asks for, and rows are filled by position, so
         * the projection must have two columns in the order (id, number) or (id, name).
         * MatrixCursor's addRow throws when the row's length differs from the column count. Any
         * other URI gets an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(projection).apply {
                when (uri) {
                    // One row per phone number, each carrying its contact's id.
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI -> contacts.forEach { (id, _, phones) -> phones.forEach { addRow(arrayOf<Any>(id, it)) } }
                    ContactsContract.Contacts.CONTENT_URI -> contacts.forEach { (id, name, _) -> addRow(arrayOf<Any>(id, name)) }
                }
            }

        /**
         * A read-only provider: writes change nothing and report zero rows.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Held in the companion object, so it is shared by every instance and has to be set
             * before the provider is queried.
             */
            var contacts: List<Triple<Long, String, List<String>>> = emptyList()
        }
    }

    /** [me]'s address book holds [contact] with [phone]; the add-from-contacts page as the hub opens it. */
    private fun addContactsPage(me: String, contact: String, phone: String): Pair<MainActivity, AddContactsFragment> {
        AddressBook.contacts = listOf(Triple(1L, contact, listOf(phone)))
        // Registers the fake provider for the contacts authority, replacing the device's address
        // book.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, AddressBook())
        val (main, hub) = addFriendsHub(me)
        recycler(hub.requireView(), R.id.rvProfileOptions).rowWith("add_from_contacts")!!.performClick()
        settle { visibleFragments(main).any { it is AddContactsFragment } }
        return main to visibleFragments(main).filterIsInstance<AddContactsFragment>().single()
    }

    private fun contactMatches(uid: String) =
        firestore.collection("users").document(uid).collection("preferences").document("preferences").get().result.getString("contactMatches")

    @Test
    fun `E6 a contact with a registered user's number is matched, shown and added as a friend`() {
        // The registered user's uid is derived from the number in E.164 form, while the address
        // book holds the same number with spaces.
        val hip = FirebaseAuth.uidForPhoneNumber("+4915123456706")
        user(hip, "hip_6")
        // Granted before the page opens, so continuing reads the contacts without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (main, page) = addContactsPage("ida_6", "Hippo", "+49 151 234 567 06")
        page.requireView().findViewById<View>(R.id.btContinue)!!.performClick()
        settle { visibleFragments(main).any { it is AddFriendsFragment } }
        val rv = recycler(visibleFragments(main).filterIsInstance<AddFriendsFragment>().single().requireView(), R.id.rvSuggestions)
        settle { recycler(rv.rootView, R.id.rvSuggestions).rowWith("Hip") != null }
        val row = rv.rowWith("Hip")!!
        // The matched row shows the address book name as well as the user's own name.
        assertTrue(texts(row).contains("Hippo"))
        // The row's action makes both users friends at once; no request is left pending.
        row.findViewById<View>(R.id.btContactMatchAction)!!.performClick()
        settle { ids("ida_6-uid", "friends").isNotEmpty() && ids(hip, "friends").isNotEmpty() }
        assertEquals(listOf("hip_6"), ids("ida_6-uid", "friends"))
        assertEquals(listOf("ida_6"), ids(hip, "friends"))
    }

    @Test
    fun `E6 with the contacts permission denied the page stays and nothing is matched`() {
        user(FirebaseAuth.uidForPhoneNumber("+4915123456716"), "jay_6")
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val (main, page) = addContactsPage("kai_6", "Jay", "+49 151 234 567 16")
        page.requireView().findViewById<View>(R.id.btContinue)!!.performClick()
        // The permission request the continue button raised, as the shadow activity recorded it.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
        // The denial is handed back to the activity, as the system would after the prompt.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        assertTrue(page.isVisible && visibleFragments(main).none { it is AddFriendsFragment })
        // No match is written to the preferences document.
        assertEquals(null, contactMatches("kai_6-uid"))
    }
}
