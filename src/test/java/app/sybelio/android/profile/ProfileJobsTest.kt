/*
 * Runs Robolectric scenarios for the profile tab and the settings screens against seeded Firestore
 * users and Remote Config values. Each test seeds documents and server values first, then signs in
 * through openMain, which launches the splash screen and takes the MainActivity it starts. From
 * there the helpers click through the UI: openTab finds a menu item, openMe and openSettings wait
 * for the fragment to be visible, and row scrolls a RecyclerView until a row with a given text is
 * attached. Assertions read views, the started intents, Firestore fields, Firebase Auth and
 * messaging topics, and shared preferences. Server values set by a test are collected and reset
 * after it.
 */
package app.sybelio.android.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.ScreenTestBase
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.me.MeFragment
import app.sybelio.android.feature.main.me.MeViewModel
import app.sybelio.android.feature.main.new_profile.NewProfileFragment
import app.sybelio.android.feature.main.settings.SettingsFragment
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsFragment
import app.sybelio.android.feature.main.settings.change_name.ChangeNameFragment
import app.sybelio.android.feature.main.settings.geek_menu.GeekMenuFragment
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import app.sybelio.android.utils.views.MenuItemView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.io.File
import java.util.Date
import java.util.Locale

/**
 * Loads android.os.Build.VERSION_CODES as a device has it (only int constants): Robolectric's instrumentation adds an
 * Object field to each class it instruments, and the settings' report-bug link reads that class's fields as ints.
 */
class DeviceBuildCodesRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Starts from the default Robolectric class loader configuration and excludes only the nested
     * class, written with its binary name (Build$VERSION_CODES), so all other instrumentation
     * stays as the base runner sets it.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("android.os.Build\$VERSION_CODES").build()
}

/** Jobs F1–F8 (my profile and settings) and I1–I3 (my and a friend's statistics, rank among friends). */
@RunWith(DeviceBuildCodesRunner::class)
class ProfileJobsTest : ScreenTestBase() {

    /**
     * Holds each key passed to serverValue during a test, so that resetServerValues can clear
     * them.
     */
    private val serverValues = mutableListOf<String>()

    /** Sets a Remote Config value on the "server" before the app fetches; reset after the test. */
    private fun serverValue(key: String, value: String) {
        FirebaseRemoteConfig.setServerValue(key, value)
        serverValues += key
    }

    /**
     * Sets every recorded key back to null after each test. A key set twice is listed twice, which
     * only clears it twice.
     */
    @After
    fun resetServerValues() = serverValues.forEach { FirebaseRemoteConfig.setServerValue(it, null) }

    private fun user(uid: String) = firestore.collection("users").document(uid)

    /**
     * Reads the task's result directly and does not wait for it, so it relies on the document read
     * having completed by the time it returns.
     */
    private fun field(uid: String, name: String): Any? =
        user(uid).get().result.get(name)

    /**
     * Caller fields are added after the defaults, so a key in fields such as "displayName"
     * replaces the default value. For example, nameId "f1_me" gives displayName "User f1_me", and
     * the F4 test expects that value in the report link.
     */
    private fun openMain(uid: String, nameId: String, fields: Map<String, Any> = emptyMap()): MainActivity {
        signIn(uid, mapOf("userNameId" to nameId, "displayName" to "User $nameId", "avatarUploadSkipped" to true) + fields)
        launch<SplashActivity>()
        return start(nextStarted())
    }

    /**
     * Collects a view and, depth first, every descendant, with each group listed before its
     * children. Other helpers search this flat list for switches, menu items and texts.
     */
    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + view.children.flatMap { views(it) } else listOf(view)

    private fun openTab(main: MainActivity, page: Page) {
        // Throws NoSuchElementException if no MenuItemView in the window carries the requested
        // page.
        views(main.window.decorView).filterIsInstance<MenuItemView>().first { it.menuItem?.page == page }.performClick()
        settle()
    }

    /**
     * Looks only at the top-level fragments and their direct child fragments, and returns the
     * first visible one of type T.
     */
    private inline fun <reified T : Fragment> shown(main: MainActivity): T? =
        main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<T>().firstOrNull { it.isVisible }

    /**
     * Settles until such a fragment is visible, then fails with the type's simple name if none
     * showed up.
     */
    private inline fun <reified T : Fragment> await(main: MainActivity): T {
        settle { shown<T>(main) != null }
        return shown<T>(main) ?: throw AssertionError("${T::class.simpleName} is not shown")
    }

    private fun openMe(main: MainActivity): MeFragment {
        openTab(main, Page.Me)
        return await(main)
    }

    /** Me tab → toolbar menu → settings. */
    private fun openSettings(main: MainActivity): SettingsFragment {
        openMe(main)
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        return await(main)
    }

    /**
     * Throws if the fragment's view has no view with that id.
     */
    private fun list(fragment: Fragment, id: Int): RecyclerView = fragment.requireView().findViewById(id)!!

    /** The row of [rv] that shows [text], once it is there (scrolling down to it). */
    private fun row(rv: RecyclerView, text: String): View {
        // Defined as a function so that each check sees the rows attached at that moment, because
        // scrolling recycles children.
        fun found() = rv.children.firstOrNull { view -> texts(view).any { it.contains(text) } }
        var position = 0
        // When the row is missing, the check scrolls one step and returns false, so settle keeps
        // trying. For example, with 3 items it scrolls to positions 0, 1, 2, 0 and so on. maxOf(1,
        // …) keeps the modulo from dividing by zero when there is no adapter or it is empty.
        settle { found() != null || false.also { rv.scrollToPosition(position++ % maxOf(1, rv.adapter?.itemCount ?: 1)) } }
        return found()
            ?: throw AssertionError("no row \"$text\" in ${rv.children.map { texts(it) }.toList()}")
    }

    /**
     * Covers only the children attached at that moment, not every item of the adapter.
     */
    private fun allTexts(rv: RecyclerView) = rv.children.flatMap { texts(it) }.toList()

    /**
     * Throws ClassCastException if the most recent dialog is not an AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** A check-in entry in users/{uid}/locationHistory as the check-in leaves it. */
    private fun writeCheckIn(uid: String, id: String, secondsAgo: Long, caption: String) {
        // Subtracts secondsAgo converted to milliseconds from the current time, so 3600 means one
        // hour before the test runs.
        val time = Timestamp(Date(System.currentTimeMillis() - secondsAgo * 1000))
        user(uid).collection("locationHistory").document(id).set(
            mapOf(
                "createdBy" to mapOf("id" to uid, "displayName" to "Me", "userNameId" to uid),
                "activityId" to "2", "currentDrinkId" to 2L, "caption" to caption, "checkinText" to caption,
                "currentLocationTimestamp" to time, "createdAt" to time, "updatedAt" to time,
            )
        )
    }

    /** users/{uid}/stats/checkinStats as the backend keeps it (today's part with its time in seconds). */
    private fun writeStats(uid: String, todaySecondsAgo: Long, today: Int, allTime: Int) {
        user(uid).collection("stats").document("checkinStats").set(
            mapOf(
                "today" to mapOf(
                    "timestamp" to System.currentTimeMillis() / 1000 - todaySecondsAgo,
                    "values" to mapOf("2" to mapOf("count" to today)),
                ),
                "allTime" to mapOf("2" to mapOf("count" to allTime)),
            )
        )
    }

    private fun statistics(fragment: Fragment): List<String> {
        // Waits for at least one rendered statistic before reading, so an empty list is not read
        // too early.
        val rv = list(fragment, R.id.rvStatistics)
        settle { rv.childCount > 0 }
        return allTexts(rv)
    }

    // F1

    @Test
    fun `the Me tab shows my counters and history, and a new check-in appears live`() {
        // Each user lists the other's userNameId in friends, and the test expects a buddies count
        // of 1 from that pair.
        user("uid-f1-friend").set(mapOf("userNameId" to "f1_friend", "displayName" to "Friend", "friends" to listOf("f1_me"), "checkinCounter" to 2))
        writeCheckIn("uid-f1", "f1-0", 7200, "opening round")
        writeCheckIn("uid-f1", "f1-a", 3600, "first round")
        val main = openMain("uid-f1", "f1_me", mapOf("checkinCounter" to 4, "friends" to listOf("f1_friend")))
        val me = openMe(main)

        val view = me.requireView()
        assertEquals("4", view.findViewById<TextView>(R.id.tvDrinksCount)!!.text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.tvBuddiesCount)!!.text.toString())
        val history = list(me, R.id.rvLocationHistory)
        row(history, "first round")
        // meConfig leaves the statistics off by default
        assertEquals(View.GONE, list(me, R.id.rvStatistics).visibility)

        // Written after the page has loaded, so it can only reach the list through the live
        // update.
        writeCheckIn("uid-f1", "f1-b", 0, "second round")
        row(history, "second round")
        settle()
        // each entry once and newest first, though both the page load and the live listener deliver one
        assertEquals(listOf("second round", "first round", "opening round"), history.children.mapNotNull { row -> texts(row).firstOrNull { it.endsWith(" round") } }.toList())
    }

    @Test
    fun `my history's distance reads in miles where the country counts in miles`() {
        val locale = Locale.getDefault()
        // The default locale is switched for this test only and restored in finally, so later
        // tests do not see US units.
        Locale.setDefault(Locale.US)
        try {
            writeCheckIn("uid-f1-mi", "f1-mi", 60, "mile round")
            // Adds coordinates to the check-in, because the distance label this test checks
            // depends on them.
            user("uid-f1-mi").collection("locationHistory").document("f1-mi").update(mapOf("lat" to 40.71, "lon" to -74.0))
            val row = row(list(openMe(openMain("uid-f1-mi", "f1_mi")), R.id.rvLocationHistory), "mile round")
            settle { texts(row).any { it.endsWith(" mi") } }
            assertTrue(texts(row).toString(), texts(row).any { it.endsWith(" mi") })
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun `paging of my history stops after a page shorter than 25`() {
        (1..26).forEach { writeCheckIn("uid-f1-paging", "p$it", it * 60L, "entry $it") }
        val main = openMain("uid-f1-paging", "f1_paging")
        val me = openMe(main)
        val viewModel = ViewModelProvider(me)[MeViewModel::class.java]
        val history = list(me, R.id.rvLocationHistory)
        row(history, "entry 25")
        // A full page of 25 does not end paging, so the view model still reports that loading is
        // incomplete.
        assertFalse(allTexts(history).contains("entry 26"))
        assertFalse(viewModel.isCompletelyLoadedLD.value!!)

        // scrolling to the end loads the next page, which is short: paging ends
        val root = me.requireView() as NestedScrollView
        // Scrolls to the very bottom: the content height minus the viewport height.
        root.scrollTo(0, root.getChildAt(0).measuredHeight - root.measuredHeight)
        row(history, "entry 26")
        // The second page holds only entry 26, fewer than 25, which is what the test expects to
        // mark the history complete.
        settle { viewModel.isCompletelyLoadedLD.value == true }
        assertTrue(viewModel.isCompletelyLoadedLD.value!!)
    }

    // I1, I3

    @Test
    fun `my statistics show today and all time when meConfig turns them on`() {
        // Both flags are turned on. The F1 test checks that the statistics list is GONE without
        // them.
        serverValue("meConfig", """{"checkinsStatsActive":true,"meStatsActive":true}""")
        writeStats("uid-i1", todaySecondsAgo = 60, today = 1, allTime = 3)
        val main = openMain("uid-i1", "i1_me")
        val me = openMe(main)

        assertEquals(View.VISIBLE, list(me, R.id.rvStatistics).visibility)
        assertTrue(statistics(me).contains("1"))
        // Switches the statistics from today's count (1) to the all-time count (3).
        me.requireView().findViewById<View>(R.id.sbTotal)!!.performClick()
        settle()
        assertTrue(statistics(me).contains("3"))
    }

    @Test
    fun `today's statistics older than a day are ignored`() {
        serverValue("meConfig", """{"checkinsStatsActive":true,"meStatsActive":true}""")
        writeStats("uid-i1-old", todaySecondsAgo = 86400 + 60, today = 7, allTime = 9)
        val main = openMain("uid-i1-old", "i1_old")
        val me = openMe(main)

        val today = statistics(me)
        assertFalse(today.contains("7"))
        // The stale "today" count of 7 is expected to show up as zeros, not as a blank list.
        assertTrue(today.all { it == "0" })
    }

    @Test
    fun `my rank counts me among my friends by check-ins`() {
        // Counters are A 9, me 5 and B 2, so the expected rank among the three is 2.
        user("uid-i3-a").set(mapOf("userNameId" to "i3_a", "displayName" to "A", "friends" to listOf("i3_me"), "checkinCounter" to 9))
        user("uid-i3-b").set(mapOf("userNameId" to "i3_b", "displayName" to "B", "friends" to listOf("i3_me"), "checkinCounter" to 2))
        val main = openMain("uid-i3", "i3_me", mapOf("checkinCounter" to 5, "friends" to listOf("i3_a", "i3_b")))
        // the rank is worked out when the page shows the user, so the friends are loaded first
        settle { main.viewModel.friends.map { it.userNameId }.sortedBy { it } == listOf("i3_a", "i3_b") }
        val me = openMe(main)

        val rank = me.requireView().findViewById<TextView>(R.id.tvRank)!!
        settle { rank.text.contains("2") }
        assertTrue(rank.text.toString(), rank.text.contains("2"))
    }

    // I2

    @Test
    fun `a friend's profile shows the friend's statistics`() {
        serverValue("meConfig", """{"checkinsStatsActive":true,"meStatsActive":true}""")
        user("uid-i2-friend").set(mapOf("userNameId" to "i2_friend", "displayName" to "Kim", "friends" to listOf("i2_me"), "checkinCounter" to 6))
        writeStats("uid-i2-friend", todaySecondsAgo = 60, today = 2, allTime = 6)
        val main = openMain("uid-i2", "i2_me", mapOf("friends" to listOf("i2_friend")))
        val me = openMe(main)

        // The buddies counter opens the friends list, where the friend is found by display name.
        me.requireView().findViewById<View>(R.id.tvBuddiesCount)!!.performClick()
        settle()
        val friends = main.findViewById<RecyclerView>(R.id.rvFriends)!!
        row(friends, "Kim").performClick()
        val profile = await<NewProfileFragment>(main)
        assertTrue(statistics(profile).contains("2"))
    }

    // F2

    @Test
    fun `a new photo from the library is cropped and becomes my avatar, and reset removes it`() {
        val main = openMain("uid-f2", "f2_me")
        val me = openMe(main)
        me.requireView().findViewById<View>(R.id.viewChangeAvatar)!!.performClick()
        settle()
        // The test expects the library option to launch an ACTION_OPEN_DOCUMENT picker for a
        // result.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOptionsPhotoLibrary)!!.performClick()

        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // A real 64×64 JPEG is written so the returned URI points to a readable file.
        val picked = Uri.fromFile(image(File(app.cacheDir, "picked.jpg")))
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        settle()

        val crop = shadowOf(main).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, crop.intent.component!!.className)
        // CropActivity's cut is uCrop's native code: the cropped file comes back as CropActivity returns it
        val args = crop.intent.getBundleExtra("key".asIntentKey())!!
        @Suppress("DEPRECATION")
        val cropped = args.getParcelable<Uri>("arg1".asBundleKey())!!
        image(File(cropped.path!!))
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(cropped))
        // The upload and the user document update happen asynchronously, so the test waits for the
        // field to appear.
        settle { field("uid-f2", "avatarUrl") != null }

        val avatarUrl = field("uid-f2", "avatarUrl") as String
        // The test expects a local file URL named after the userNameId, here "f2_me.jpg".
        assertTrue(avatarUrl, avatarUrl.startsWith("file:") && avatarUrl.endsWith("f2_me.jpg"))
        assertEquals("custom", field("uid-f2", "defaultAvatarSource"))

        me.requireView().findViewById<View>(R.id.viewChangeAvatar)!!.performClick()
        settle()
        // Reset is expected to clear both the URL and the avatar source for a user without a kit
        // sign-in.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOptionsReset)!!.performClick()
        settle { field("uid-f2", "avatarUrl") == null }
        assertNull(field("uid-f2", "avatarUrl"))
        assertNull(field("uid-f2", "defaultAvatarSource"))
    }

    @Test
    fun `a kit user's reset goes back to the kit's avatar`() {
        // The stored auth type is written before sign-in, so the reset option is offered as the
        // kit's avatar.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("auth_type", "snapchat").commit()
        val main = openMain("uid-f2-kit", "f2_kit", mapOf("avatarUrl" to "file:///old.jpg", "defaultAvatarSource" to "custom"))
        val me = openMe(main)
        me.requireView().findViewById<View>(R.id.viewChangeAvatar)!!.performClick()
        settle()
        val reset = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnOptionsReset)!!
        assertEquals("use_bitmoji", reset.text.toString())
        reset.performClick()
        settle { field("uid-f2-kit", "avatarUrl") == null }
        // Unlike the plain reset, the source becomes the stored auth type instead of being
        // cleared.
        assertEquals("snapchat", field("uid-f2-kit", "defaultAvatarSource"))
    }

    private fun image(file: File): File {
        file.parentFile!!.mkdirs()
        // Creates missing parent directories first, then compresses a blank bitmap at quality 90
        // into the file and closes the stream.
        file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    // F3

    @Test
    fun `a new display name is saved from settings, and an empty one can't be sent`() {
        val main = openMain("uid-f3", "f3_me")
        val settings = openSettings(main)
        row(list(settings, R.id.rvSettings), "change_name").performClick()
        val changeName = await<ChangeNameFragment>(main)

        val input = changeName.requireView().findViewById<EditText>(R.id.etInputName)!!
        val next = changeName.requireView().findViewById<TextView>(R.id.tvNext)!!
        // An empty name must disable the send button, and a non-empty one enables it again.
        input.setText("")
        assertFalse(next.isEnabled)
        input.setText("Alex B")
        assertTrue(next.isEnabled)
        next.performClick()
        settle { field("uid-f3", "displayName") == "Alex B" }
        assertEquals("Alex B", field("uid-f3", "displayName"))
        // After a successful save the container is expected to hold SettingsFragment again.
        settle { main.supportFragmentManager.findFragmentById(R.id.flContainer) is SettingsFragment }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.flContainer) is SettingsFragment)
        assertNull(shown<ChangeNameFragment>(main))

        // a rename the server refuses leaves the page open instead of crashing the app
        row(list(await<SettingsFragment>(main), R.id.rvSettings), "change_name").performClick()
        val again = await<ChangeNameFragment>(main)
        // Deleting the user document first makes the next rename fail on the server.
        user("uid-f3").delete()
        again.requireView().findViewById<EditText>(R.id.etInputName)!!.setText("Alex C")
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions are collected instead of ending the run, and the previous handler is
        // put back in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, error -> crashes += error }
        try {
            again.requireView().findViewById<TextView>(R.id.tvNext)!!.performClick()
            settle()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(shown<ChangeNameFragment>(main) != null)
    }

    // F4

    @Test
    fun `report a bug opens its form with my details filled in`() {
        val main = openMain("uid-f4", "f4_me")
        val settings = openSettings(main)
        // Clears the queued activities so nextStarted returns the intent fired by this click.
        shadowOf(app).clearNextStartedActivities()
        row(list(settings, R.id.rvSettings), "⚒️ Report a bug").performClick()
        val browser = nextStarted()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        val url = browser.data!!
        assertEquals("uid-f4", url.getQueryParameter("userid"))
        assertEquals("User f4_me", url.getQueryParameter("name"))
        // The placeholders must be replaced. Filling them depends on the VERSION_CODES fields that
        // DeviceBuildCodesRunner keeps as plain ints.
        assertFalse(url.toString().contains("[os]") || url.toString().contains("[version]"))
    }

    @Test
    fun `a settings form of an unknown type is still listed and opens its link`() {
        // The type "faq" has no special handling, yet the entry must still be listed with its
        // English button text.
        serverValue("settingsForm", """[{"type":"faq","buttonText":{"en":"FAQ"},"url":"https://help.example/faq"}]""")
        val main = openMain("uid-f4-unknown", "f4_unknown")
        val settings = openSettings(main)
        shadowOf(app).clearNextStartedActivities()
        row(list(settings, R.id.rvSettings), "FAQ").performClick()
        assertEquals("https://help.example/faq", nextStarted().dataString)

        // the page drawn again (as on a rotation) doesn't open the form again
        main.recreate()
        settle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // F5

    @Test
    fun `log out signs me out, clears my preferences and goes back to sign-up`() {
        val main = openMain("uid-f5", "f5_me")
        val settings = openSettings(main)
        // Written after sign-in so the test can check that logout clears it.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("auth_type", "phone_number").commit()
        shadowOf(app).clearNextStartedActivities()

        // Waits until the self topic is subscribed, so the later check on unsubscribing is
        // meaningful.
        settle { "self_f5_me" in FirebaseMessaging.getInstance().subscribedTopics }

        row(list(settings, R.id.rvSettings), "logout").performClick()
        val next = nextStarted()
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        // The sign-up screen is expected to replace the whole task, so back does not return to the
        // app.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(app.getSharedPreferences("preferences", Context.MODE_PRIVATE).all.isEmpty())
        assertFalse("self_f5_me" in FirebaseMessaging.getInstance().subscribedTopics)
    }

    // F6

    @Test
    fun `the privacy switches keep me out of suggestions and search`() {
        val main = openMain("uid-f6", "f6_me")
        val settings = openSettings(main)
        row(list(settings, R.id.rvSettings), "advanced_settings").performClick()
        val advanced = await<AdvancedSettingsFragment>(main)
        val rv = list(advanced, R.id.rvSettings)

        // Toggles the first switch in the row. Each change is expected to land in the user's
        // settings map as false.
        views(row(rv, "suggestable_permission_title")).filterIsInstance<CompoundButton>().first().performClick()
        settle { (field("uid-f6", "settings") as Map<*, *>?)?.get("appearOnSuggestedFriends") == false }
        views(row(rv, "searchable_permission_title")).filterIsInstance<CompoundButton>().first().performClick()
        settle { (field("uid-f6", "settings") as Map<*, *>?)?.get("appearOnUserSearch") == false }

        val stored = field("uid-f6", "settings") as Map<*, *>
        assertEquals(false, stored["appearOnSuggestedFriends"])
        assertEquals(false, stored["appearOnUserSearch"])
    }

    // F7

    @Test
    fun `deleting my account removes me from sign-in and goes back to sign-up`() {
        // The test expects the self topic to be subscribed under this flag. For the nameId "F7.me"
        // it waits for "self_f7me", with the dot dropped and the letters in lower case.
        serverValue("newPushMethodEnabled", "true")
        val main = openMain("uid-f7", "F7.me")
        val advanced = openAdvanced(main)
        settle { "self_f7me" in FirebaseMessaging.getInstance().subscribedTopics }
        shadowOf(app).clearNextStartedActivities()

        row(list(advanced, R.id.rvSettings), "delete_account_cta").performClick()
        settle()
        // Confirms the deletion dialog.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val next = nextStarted()
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse("self_f7me" in FirebaseMessaging.getInstance().subscribedTopics)
    }

    @Test
    fun `deleting my account after a long time asks for a recent login, then logs out`() {
        val main = openMain("uid-f7-old", "f7_old")
        val advanced = openAdvanced(main)
        // Moves the clock six minutes ahead, and the test expects the sign-in to no longer count
        // as recent.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        shadowOf(app).clearNextStartedActivities()

        row(list(advanced, R.id.rvSettings), "delete_account_cta").performClick()
        settle()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { latestDialog().isShowing && texts(latestDialog().window!!.decorView).contains("need_recent_login_title") }
        assertTrue(texts(latestDialog().window!!.decorView).contains("need_recent_login_message"))
        // The account is still signed in while the recent-login dialog is shown.
        assertTrue(FirebaseAuth.getInstance().currentUser != null)

        // Confirming the recent-login dialog is expected to sign out and open the sign-up screen.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(AuthActivity::class.java.name, nextStarted().component!!.className)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    private fun openAdvanced(main: MainActivity): AdvancedSettingsFragment {
        val settings = openSettings(main)
        row(list(settings, R.id.rvSettings), "advanced_settings").performClick()
        return await(main)
    }

    // F8

    @Test
    fun `the geek menu is listed for the ids in geekUsers and opens`() {
        // Only the listed uid should see the menu. Other users get no such entry.
        serverValue("geekUsers", """{"geekUserIds":["uid-f8"]}""")
        val main = openMain("uid-f8", "f8_me")
        val settings = openSettings(main)
        row(list(settings, R.id.rvSettings), "GEEK Menu").performClick()
        await<GeekMenuFragment>(main)
    }

    @Test
    fun `the geek menu isn't listed for other users`() {
        val main = openMain("uid-f8-other", "f8_other")
        val settings = openSettings(main)
        val rv = list(settings, R.id.rvSettings)
        // Waits until the list is populated, so the missing GEEK entry is not just an empty list.
        row(rv, "advanced_settings")
        assertFalse(allTexts(rv).any { it.contains("GEEK") })
    }
}
