/*
 * Robolectric tests drive the app's sharing, stories and invite-link flows from a launched
 * MainActivity against Firestore documents and remote config values set up in each test. A typical
 * test stamps the force-invite preference, seeds users with user or signIn, and starts the main
 * screen through SplashActivity. It then clicks rows that it finds by their remote-config text.
 * Outcomes are read from started intents, the clipboard, toasts, AlertDialogs that are still
 * showing, SnapCreative.sentContents and Firestore documents. The @Before translations and the
 * @After reset keep server values from carrying over between tests; J3 clears its own extra key in
 * a finally block.
 */
package app.sybelio.android.share

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.sybelio.android.R
import app.sybelio.android.ScreenTestBase
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.map.AssetServer
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.feature.stories.StoriesActivity
import app.sybelio.android.utils.helpers.IntentHelper
import com.dorberel.kit.sdk.SnapCreative
import com.firebase.geofire.core.GeoHash
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs H1–H7 (sharing, stories) and J1–J3 (invite links). */
class ShareJobsTest : ScreenTestBase() {

    /** The server's texts for what these jobs show (the defaults carry none). */
    @Before
    fun texts() = FirebaseRemoteConfig.setServerValue("translations", JSONObject(mapOf("translations" to mapOf(
        "share_copy_paste_link_template" to mapOf("en" to "[link] @[usernameid]"),
        "welcome_title" to mapOf("en" to "[name] invited you"),
    ))).toString())

    /**
     * Clears every remote-config key a test here may set. H7 sets tabBarConfig and
     * publicCheckinsActive, so without this a map-first tab bar and public check-ins would stay on
     * for later tests.
     */
    @After
    fun serverDefaults() {
        FirebaseRemoteConfig.setServerValue("translations", null)
        FirebaseRemoteConfig.setServerValue("tabBarConfig", null)
        FirebaseRemoteConfig.setServerValue("publicCheckinsActive", null)
    }

    /**
     * Merges rather than replaces, so several calls for one uid add fields instead of wiping them.
     * The displayName is the name id with its first character uppercased, e.g. "h5bob" gives
     * "H5bob". Because fields come on the right of the map plus, a pair in fields overrides a
     * default key.
     */
    private fun user(uid: String, nameId: String, vararg fields: Pair<String, Any>) {
        firestore.collection("users").document(uid).set(
            mapOf("userNameId" to nameId, "searchUserNameId" to nameId, "displayName" to nameId.replaceFirstChar { it.uppercase() },
                "avatarUploadSkipped" to true) + fields,
            SetOptions.merge()
        )
    }

    /**
     * Reads result straight off the read task, so it relies on that task having completed by the
     * time this runs.
     */
    private fun doc(uid: String) = firestore.collection("users").document(uid).get().result

    /**
     * A missing field or a value that is not a list gives an empty list, which is what lets J1's
     * isEmpty check pass when no request was ever written.
     */
    @Suppress("UNCHECKED_CAST")
    private fun ids(uid: String, field: String) = (doc(uid).get(field) as? List<String>).orEmpty()

    /** The force-invite prompt is left out unless a test asks for it: its time is stamped as just handled. */
    private fun handledInvite(daysAgo: Long = 0) = app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
        .putLong("force_invite_handle", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)).commit()

    /**
     * The splash runs first because MainActivity is built from the intent the splash started. The
     * drain loop afterwards means that a later nextStarted in a test sees only intents caused by
     * that test's own clicks.
     */
    private fun startMainAs(uid: String, nameId: String, vararg fields: Pair<String, Any>): MainActivity {
        signIn(uid, mapOf("userNameId" to nameId, "displayName" to nameId.replaceFirstChar { it.uppercase() }, "avatarUploadSkipped" to true) + fields)
        launch<SplashActivity>()
        return start<MainActivity>(nextStarted()).also {
            settle()
            // what the start itself opened (the location permission request) is not the job's
            while (shadowOf(app).nextStartedActivity != null) continue
        }
    }

    /**
     * Measures and lays out at exactly 1080 by 6000 pixels. A RecyclerView that was never laid out
     * has no child rows to search, and rows past 6000 pixels stay unattached.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }

    /** The row of [rv] that shows [text], if any. */
    private fun row(rv: RecyclerView, text: String): View? =
        (0 until rv.laidOut().childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains(text) }

    /**
     * Reads the text through the app's own remote config, so assertions match whatever the screen
     * shows. The cast means the activity passed in must be a MainActivity.
     */
    private fun rc(main: Activity, key: String) = (main as MainActivity).viewModel.remoteConfig.getString(key)

    /**
     * Settles on the condition that both the Profile page is active and its options list exists.
     * The final !! fails the test if the list never appears.
     */
    private fun openProfile(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.ivAddFriend)!!.performClick()
        settle { main.viewModel.pageLD.value == Page.Profile && main.findViewById<RecyclerView>(R.id.rvProfileOptions) != null }
        return main.findViewById(R.id.rvProfileOptions)!!
    }

    /**
     * Gives the text of the first clip item, or null when nothing is on the clipboard.
     */
    private fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    /**
     * Filters to dialogs still showing, so dialogs dismissed earlier in a test do not match.
     */
    private fun shownAlerts() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }

    /**
     * Takes the first text in the dialog's window as its title, or an empty string when there is
     * none.
     */
    private fun alertTitle(dialog: AlertDialog) = texts(dialog.window!!.decorView).firstOrNull().orEmpty()

    /** The invite link in [text]: its canonical id and parameters. */
    private fun linkIn(text: String?): Uri = Uri.parse(Regex("https://links\\.example/\\S+").find(text.orEmpty())!!.value)

    /**
     * Registers the package with the shadowed package manager so the app's installed-app checks
     * see it. No activity is added, which the second H2 test relies on.
     */
    private fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })

    @Test
    fun `H1 the feed's share button sends an invite sticker with the link to the camera app, only when it is installed`() {
        handledInvite()
        val without = startMainAs("h1-ann", "h1ann")
        without.viewModel.pageLD.value = Page.Feed
        settle()
        // The first session runs without the camera package, so the feed must have no share row.
        assertTrue(row(without.findViewById(R.id.rvFeed)!!, rc(without, "share_snapchat")) == null)

        // Installing before the second start is what makes the row appear. The second user has a
        // currentDrinkId, which H1 includes in the setup for the row to show.
        install("com.dorberel.android")
        val main = startMainAs("h1-me", "h1me", "currentDrinkId" to 1L)
        main.viewModel.pageLD.value = Page.Feed
        settle { row(main.findViewById(R.id.rvFeed)!!, rc(main, "share_snapchat")) != null }
        // The count taken before the click makes last() the content sent by this click. The
        // expected canonical id is "i/" followed by the userNameId, here "i/h1me".
        val sent = SnapCreative.sentContents.size
        row(main.findViewById(R.id.rvFeed)!!, rc(main, "share_snapchat"))!!.performClick()
        settle { SnapCreative.sentContents.size > sent }
        val content = SnapCreative.sentContents.last()
        assertEquals("i/h1me", linkIn(content.attachmentUrl).getQueryParameter("\$canonical_identifier"))
        assertNotNull(content.snapSticker)
    }

    @Test
    fun `H2 WhatsApp gets the invite text with the link`() {
        handledInvite()
        install("com.whatsapp")
        // Adds a WhatsApp activity that accepts ACTION_SEND of text/plain in the default category,
        // so the app finds a target for the invite text.
        val send = ComponentName("com.whatsapp", "com.whatsapp.ContactPicker")
        shadowOf(app.packageManager).addActivityIfNotPresent(send)
        shadowOf(app.packageManager).addIntentFilterForActivity(send, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        val main = startMainAs("h2-me", "h2me")
        row(openProfile(main), rc(main, "add_from_whatsapp"))!!.performClick()
        // The send intent is the next one started, because startMainAs drained everything the
        // start itself opened.
        val sent = nextStarted()
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.whatsapp", sent.`package`)
        assertEquals("i/h2me", linkIn(sent.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("\$canonical_identifier"))
    }

    /**
     * WhatsApp is installed but has no activity that takes the text, so the app falls back to
     * copying the link and showing the "copied" toast.
     */
    @Test
    fun `H2 without a WhatsApp that takes the text the link is copied with a toast`() {
        handledInvite()
        install("com.whatsapp")
        val main = startMainAs("h2x-me", "h2xme")
        row(openProfile(main), rc(main, "add_from_whatsapp"))!!.performClick()
        settle { clipboard()?.contains("links.example") == true }
        assertEquals("i/h2xme", linkIn(clipboard()).getQueryParameter("\$canonical_identifier"))
        assertEquals(rc(main, "copied"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `H3 the share sheet offers the invite link and copy-link puts it on the clipboard`() {
        handledInvite()
        val main = startMainAs("h3-me", "h3me")
        val options = openProfile(main)
        row(options, rc(main, "add_with_share_sheet"))!!.performClick()
        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The String-only getParcelableExtra overload is deprecated on newer platform levels,
        // hence the suppression.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("i/h3me", linkIn(shared.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("\$canonical_identifier"))

        // The same options list is reused after the chooser; the chooser intent was already taken
        // by nextStarted.
        row(options, rc(main, "copy_invite_link"))!!.performClick()
        settle { clipboard()?.contains("links.example") == true }
        assertEquals("i/h3me", linkIn(clipboard()).getQueryParameter("\$canonical_identifier"))
        assertEquals(rc(main, "copied"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `H4 the invite prompt shows once the last one is older than the threshold, and its share stamps the time`() {
        // A stamp 40 days old shows the prompt, while the next test's 29 days does not, which
        // places the threshold above 29 days and at most 40.
        handledInvite(daysAgo = 40)
        val main = startMainAs("h4-me", "h4me")
        settle { shownAlerts().any { alertTitle(it) == rc(main, "snapchatforce_title") } }
        val prompt = shownAlerts().single { alertTitle(it) == rc(main, "snapchatforce_title") }
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().action)
        // After the positive button, the stored time must be within one minute of now, meaning the
        // share refreshed it.
        val stamped = app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getLong("force_invite_handle", 0)
        assertTrue(System.currentTimeMillis() - stamped < TimeUnit.MINUTES.toMillis(1))
    }

    @Test
    fun `H4 below the threshold no invite prompt shows`() {
        handledInvite(daysAgo = 29)
        val main = startMainAs("h4x-me", "h4xme")
        settle()
        assertTrue(shownAlerts().none { alertTitle(it) == rc(main, "snapchatforce_title") })
    }

    /** A photo check-in of [uid], [secondsAgo] old. */
    private fun photo(uid: String, id: String, secondsAgo: Long) {
        // The time is whole seconds before now, with zero nanoseconds.
        val time = Timestamp(Timestamp.now().seconds - secondsAgo, 0)
        firestore.collection("users").document(uid).collection("locationHistory").document(id).set(mapOf(
            "createdBy" to mapOf("id" to uid), "currentLocationTimestamp" to time, "createdAt" to time, "currentDrinkId" to 1L,
            "hasMediaData" to true, "checkinPhotoUrl" to "file:///$id.jpg",
            "mediaData" to listOf(mapOf("type" to "photo", "url" to "file:///$id.jpg", "timestamp" to time)),
        ))
    }

    /** The stories screen as the main screen opens it for [userNameId]. */
    private fun openStories(userNameId: String): StoriesActivity {
        // The component is set explicitly so Robolectric builds StoriesActivity from the intent
        // IntentHelper creates.
        val intent = IntentHelper.createIntent(userNameId).setComponent(ComponentName(app, StoriesActivity::class.java))
        return Robolectric.buildActivity(StoriesActivity::class.java, intent).setup().get().also { settle() }
    }

    /**
     * ViewPager2 holds its pages in an internal RecyclerView as its first child, which must be
     * laid out before a holder exists. The !! fails the test if the position is not bound.
     */
    private fun page(stories: StoriesActivity, position: Int): View {
        val pager = stories.findViewById<ViewPager2>(R.id.vpContainer)!!
        val rv = pager.getChildAt(0) as RecyclerView
        rv.laidOut()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun `H5 a friend's stories show the photos newer than the lifetime, mark them seen, go next and close`() {
        handledInvite()
        // Photos are 60 seconds, 120 seconds and 2 days old, and two are expected, so the lifetime
        // falls between 120 seconds and 2 days.
        val seen = Timestamp(Timestamp.now().seconds - 60, 0)
        user("h5-bob", "h5bob", "friends" to listOf("h5me"), "lastPhotoCheckinTimestamp" to seen, "currentDrinkId" to 1L)
        photo("h5-bob", "s1", 60)
        photo("h5-bob", "s2", 120)
        photo("h5-bob", "s0", 2 * 86400)
        signIn("h5-me", mapOf("userNameId" to "h5me", "displayName" to "Me", "avatarUploadSkipped" to true, "friends" to listOf("h5bob")))
        val stories = openStories("h5bob")
        settle { stories.adapter.itemCount == 2 }
        assertEquals(2, stories.adapter.itemCount)
        // The viewer's seenPhotos map is keyed by the friend's uid, and its value equals the
        // friend's lastPhotoCheckinTimestamp seconds.
        settle { firestore.collection("users").document("h5-me").collection("preferences").document("preferences").get().result.get("seenPhotos") != null }
        val seenPhotos = firestore.collection("users").document("h5-me").collection("preferences").document("preferences").get().result.get("seenPhotos") as Map<*, *>
        assertEquals(seen.seconds, (seenPhotos["h5-bob"] as Number).toLong())

        // A tap on a page moves to the next one, from position 0 to 1.
        page(stories, 0).performClick()
        settle()
        assertEquals(1, stories.findViewById<ViewPager2>(R.id.vpContainer)!!.currentItem)
        // Closing on the last page finishes the screen with RESULT_OK.
        page(stories, 1).findViewById<View>(R.id.ivClose)!!.performClick()
        settle()
        assertTrue(stories.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(stories).resultCode)
    }

    @Test
    fun `H6 deleting one's own story photo replaces it after the confirmation`() {
        handledInvite()
        signIn("h6-me", mapOf("userNameId" to "h6me", "displayName" to "Me", "avatarUploadSkipped" to true, "lastPhotoCheckinTimestamp" to Timestamp.now()))
        photo("h6-me", "mine", 60)
        val stories = openStories("h6me")
        settle { stories.adapter.itemCount == 1 }
        page(stories, 0).findViewById<View>(R.id.ivDelete)!!.performClick()
        settle()
        // single() also asserts that exactly one alert is showing, namely the delete confirmation.
        val confirm = shownAlerts().single()
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val post = firestore.collection("users").document("h6-me").collection("locationHistory").document("mine")
        // The post stays in place, and its photo URL is replaced by one containing "Deleted".
        settle { post.get().result.getString("checkinPhotoUrl")?.contains("Deleted") == true }
        assertTrue(post.get().result.getString("checkinPhotoUrl")!!.contains("Deleted"))
    }

    @Test
    fun `H7 a stranger's public photo opens as a preview, and closing it offers a friend request`() {
        handledInvite()
        // the server's tab bar starts with the map
        FirebaseRemoteConfig.setServerValue("tabBarConfig", listOf("map", "home", "chat", "me").joinToString(",", "[", "]") {
            """{"type":"$it","iconUrl":"","title":{"en":"$it"},"darkModeColor":"#fa5164ff","lightModeColor":"#fa5164ff","inactiveColor":"#bbc2ceff"}"""
        })
        FirebaseRemoteConfig.setServerValue("publicCheckinsActive", "true")
        AssetServer.start()
        // Sam has just checked in here in public with a photo (a place no other test's public check-in is)
        val here = GeoPoint(60.17, 24.94)
        user("h7-sam", "h7sam", "currentDrinkId" to 1L, "currentLocation" to here, "currentLocationTimestamp" to Timestamp.now(),
            "publicCheckin" to true, "lastPhotoCheckinTimestamp" to Timestamp.now(), "checkinPhotoUrl" to "file:///sam.jpg")
        // Stores the geohash of the point at each precision from 1 to 7, so an area query at any
        // of those precisions finds this check-in.
        firestore.collection("checkins").document("h7-sam-1").set(mapOf("visibleFor" to listOf("public"), "createdBy" to mapOf("id" to "h7-sam")) +
            (1..7).associate { "geohash$it" to GeoHash(here.latitude, here.longitude, it).geoHashString })
        locateAt(here.latitude, here.longitude)
        val main = startMainAs("h7-me", "h7me")
        // "everyone" on the map, then a location fix centres it and its area is searched
        main.findViewById<View>(R.id.sbEveryone)!!.performClick()
        // The second fix comes after choosing "everyone", so the centred map searches its area
        // with public check-ins on.
        locateAt(here.latitude, here.longitude)
        val map = main.googleMap()
        settle { map.markers.isNotEmpty() }
        // single() asserts exactly one marker, Sam's.
        map.clickMarker(map.markers.single())
        settle()
        val preview = shadowOf(main).nextStartedActivityForResult
        assertEquals(StoriesActivity::class.java.name, preview.intent.component!!.className)
        val stories = Robolectric.buildActivity(StoriesActivity::class.java, preview.intent).setup().get().also { settle { it.adapter.itemCount == 1 } }
        page(stories, 0).findViewById<View>(R.id.ivClose)!!.performClick()
        settle()
        assertTrue(stories.isFinishing)
        // Feeds the preview's RESULT_OK back to the main screen by hand; that result is what leads
        // to the friend-request alert.
        shadowOf(main).receiveResult(preview.intent, Activity.RESULT_OK, null)
        settle { shownAlerts().any { alertTitle(it) == rc(main, "public_checkin_alert_title") } }
        // The failure message includes the dialog texts, the preview value and the visible
        // fragments.
        assertTrue(shownAlerts().map { texts(it.window!!.decorView) }.toString() + main.viewModel.publicPreviewLD.value + visibleFragments(main),
            shownAlerts().any { alertTitle(it) == rc(main, "public_checkin_alert_title") })
        shownAlerts().single { alertTitle(it) == rc(main, "public_checkin_alert_title") }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // As J1 notes, a request from h7me is kept in the receiver Sam's sentFriendRequests.
        settle { ids("h7-sam", "sentFriendRequests").contains("h7me") }
        assertEquals(listOf("h7me"), ids("h7-sam", "sentFriendRequests"))
    }

    /**
     * Opens the link as a VIEW intent aimed directly at SplashActivity.
     */
    private fun openLink(uri: String) =
        start<SplashActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setComponent(ComponentName(app, SplashActivity::class.java)))

    @Test
    fun `J1 a friend invite link sends the inviter a friend request once signed in`() {
        handledInvite()
        user("j1-bob", "j1bob")
        signIn("j1-me", mapOf("userNameId" to "j1me", "displayName" to "Me", "avatarUploadSkipped" to true))
        // The link has an "i" path with the inviter's userNameId and displayName, both of which
        // are needed.
        openLink("https://links.example/a/i/j1bob?userNameId=j1bob&displayName=Bob")
        val main = start<MainActivity>(nextStarted())
        // as the Functions keep a request: the receiver's sentFriendRequests and the sender's openFriendRequests
        settle { ids("j1-bob", "sentFriendRequests").contains("j1me") }
        assertEquals(listOf("j1me"), ids("j1-bob", "sentFriendRequests"))
        assertEquals(listOf("j1bob"), ids("j1-me", "openFriendRequests"))
        assertTrue(shownAlerts().any { alertTitle(it) == rc(main, "success") })
        // hasInviteLink is called inside runBlocking; the stored link must be gone once it has
        // been handled.
        assertTrue(main.viewModel.dynamicLinkRepository.let { kotlinx.coroutines.runBlocking { !it.hasInviteLink() } })
    }

    @Test
    fun `J1 a new user opening a friend invite link is welcomed with the inviter's name`() {
        // Nobody is signed in, so the splash starts some other activity, typed only as Activity.
        // The welcome_title template from @Before puts "Bob" into the alert.
        openLink("https://links.example/a/i/j1bob?userNameId=j1bob&displayName=Bob")
        val auth = start<Activity>(nextStarted())
        settle { shownAlerts().isNotEmpty() }
        assertTrue(shownAlerts().any { alertTitle(it).contains("Bob") })
        assertNotNull(auth)
    }

    @Test
    fun `J1 a link without its parameters is ignored`() {
        handledInvite()
        user("j1x-bob", "j1xbob")
        signIn("j1x-me", mapOf("userNameId" to "j1xme", "displayName" to "Me", "avatarUploadSkipped" to true))
        // displayName is missing, so no friend request may be written.
        openLink("https://links.example/a/i/j1xbob?userNameId=j1xbob")
        start<MainActivity>(nextStarted())
        settle()
        assertTrue(ids("j1x-bob", "sentFriendRequests").isEmpty())
    }

    @Test
    fun `J2 a group invite link joins the group and opens its chat`() {
        handledInvite()
        firestore.collection("groups").document("j2-grp").set(mapOf(
            "displayName" to "Lake crew", "groupImageUrl" to "", "members" to listOf("j2-bob"), "createdAt" to Timestamp.now(),
            "createdBy" to mapOf("id" to "j2-bob", "displayName" to "Bob", "userNameId" to "j2bob"),
        ))
        user("j2-bob", "j2bob", "memberInGroups" to listOf("j2-grp"))
        signIn("j2-me", mapOf("userNameId" to "j2me", "displayName" to "Me", "avatarUploadSkipped" to true))
        // A "g" path carries groupId and groupDisplayName; "Lake%20crew" decodes to "Lake crew".
        openLink("https://links.example/a/g/j2-grp?userNameId=j2bob&displayName=Bob&groupId=j2-grp&groupDisplayName=Lake%20crew")
        val main = start<MainActivity>(nextStarted())
        settle { main.viewModel.pageLD.value == Page.GroupChat }
        assertTrue(ids("j2-me", "memberInGroups").contains("j2-grp"))
        assertEquals(Page.GroupChat, main.viewModel.pageLD.value)
        assertEquals("j2-grp", main.viewModel.groupLD.value?.id)
    }

    @Test
    fun `J3 my invite link carries the settings' title, description and image`() {
        FirebaseRemoteConfig.setServerValue("forceNonSnapchatSetting",
            """{"target": "whatsApp", "campaign": "", "ogTitle": {"en": "Join me"}, "ogDescription": {"en": "Drinks tonight"}, "ogImage": "https://assets.example/img/og.png"}""")
        // The finally block resets forceNonSnapchatSetting, which the @After does not clear.
        try {
            handledInvite()
            val main = startMainAs("j3-me", "j3me")
            row(openProfile(main), rc(main, "copy_invite_link"))!!.performClick()
            settle { clipboard()?.contains("links.example") == true }
            val link = linkIn(clipboard())
            assertEquals("i/j3me", link.getQueryParameter("\$canonical_identifier"))
            // The og title, description and image from the setting are expected as the link's
            // query parameters.
            assertEquals("Join me", link.getQueryParameter("\$og_title"))
            assertEquals("Drinks tonight", link.getQueryParameter("\$og_description"))
            assertEquals("https://assets.example/img/og.png", link.getQueryParameter("\$og_image_url"))
            assertEquals("j3me", link.getQueryParameter("userNameId"))
        } finally {
            FirebaseRemoteConfig.setServerValue("forceNonSnapchatSetting", null)
        }
    }
}
