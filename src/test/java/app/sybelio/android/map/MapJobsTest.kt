package app.sybelio.android.map

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.drawScreen
import app.sybelio.android.ScreenTestBase
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.check_in.CheckInFragment
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.utils.helpers.IntentHelper
import app.sybelio.android.utils.views.ActivityTypesView
import com.firebase.geofire.core.GeoHash
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import javax.imageio.ImageIO
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Base for the map and check-in jobs (area B): the server's tab bar holds the map and the check-in tab. */
abstract class MapTestBase : ScreenTestBase() {

    @Before
    fun mapTab() {
        AssetServer.start()
        FirebaseRemoteConfig.setServerValue("tabBarConfig", TABS)
    }

    @After
    fun serverDefaults() = FirebaseRemoteConfig.setServerValue("tabBarConfig", null)

    /** Signs up [uid] as [userNameId] (with [fields] on the user) and opens the main screen from the launcher. */
    protected fun openMain(uid: String, userNameId: String, vararg fields: Pair<String, Any>): MainActivity {
        signIn(uid, mapOf("userNameId" to userNameId, "displayName" to userNameId.uppercase(), "avatarUploadSkipped" to true) + fields)
        launch<SplashActivity>()
        return start(nextStarted())
    }

    /** A friend of [friendOf] written into Firestore, checked in now with activity [drinkId] at [lat], [lng]. */
    protected fun checkedInFriend(uid: String, userNameId: String, friendOf: String, drinkId: Long, lat: Double, lng: Double) {
        firestore.collection("users").document(uid).set(mapOf(
            "userNameId" to userNameId, "displayName" to userNameId.uppercase(), "friends" to listOf(friendOf),
            "currentDrinkId" to drinkId, "currentLocation" to GeoPoint(lat, lng), "currentLocationTimestamp" to Timestamp.now(),
            "pushMessage" to "$userNameId is having beer",
        ))
    }

    protected fun MainActivity.tapTab(type: String) {
        val index = TAB_TYPES.indexOf(type)
        val ids = listOf(R.id.menuItem1, R.id.menuItem2, R.id.menuItem3, R.id.menuItem4, R.id.menuItem5)
        findViewById<View>(R.id.menuView)!!.findViewById<View>(ids[index])!!.performClick()
        settle()
    }

    /** The check-in tab. */
    protected fun MainActivity.openCheckIn(): CheckInFragment {
        tapTab("checkin")
        return supportFragmentManager.fragments.filterIsInstance<CheckInFragment>().first()
    }

    protected fun user(uid: String) = firestore.collection("users").document(uid).get().result!!

    protected fun prefs(uid: String) =
        firestore.collection("users").document(uid).collection("preferences").document("preferences").get().result!!

    protected fun locationHistory(uid: String) =
        firestore.collection("users").document(uid).collection("locationHistory").get().result!!.documents

    /** The check-in page with its activity list filled. */
    protected fun MainActivity.openCheckInWithActivities(): CheckInFragment = openCheckIn().also {
        settle { findViewById<ActivityTypesView>(R.id.activityTypesView)!!.findActiveActivityTypeItem() != null }
    }

    protected fun MainActivity.activeActivityId() =
        findViewById<ActivityTypesView>(R.id.activityTypesView)!!.findActiveActivityTypeItem()!!.activityType.id

    /** The toolbar's option button (check in, OK). */
    protected fun MainActivity.tapOption() {
        findViewById<View>(R.id.tvOption)!!.performClick()
        settle()
    }

    protected fun MainActivity.tapRow(list: Int, position: Int) {
        val rv = findViewById<RecyclerView>(list)!!
        settle { rv.childCount > position }
        rv.getChildAt(position).performClick()
        settle()
    }

    /** [uid] signed up as [userNameId], opening the app from [friend]'s check-in push (arg0 "checkin", arg1 the friend). */
    protected fun openFromCheckInPush(uid: String, userNameId: String, friend: String): MainActivity {
        signIn(uid, mapOf("userNameId" to userNameId, "displayName" to userNameId.uppercase(), "avatarUploadSkipped" to true))
        FirebaseRemoteConfig.getInstance().fetchAndActivate() // the server's values, as an earlier start left them
        return start(IntentHelper.createIntent("checkin", friend).setClass(app, MainActivity::class.java))
    }

    /** A button of the friend's options sheet, once it shows. */
    protected fun MainActivity.optionsSheetButton(id: Int): View {
        settle { shownDialogWith(id) != null }
        return shownDialogWith(id)!!.findViewById(id)!!
    }

    /** The showing dialog that holds view [id] (others, like the Snapchat prompt, may show too). */
    protected fun shownDialogWith(id: Int) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    protected fun notificationBodies(): List<String> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    companion object {
        val TAB_TYPES = listOf("home", "map", "checkin", "chat", "me")
        val TABS = TAB_TYPES.joinToString(",", "[", "]") {
            """{"type":"$it","iconUrl":"","title":{"en":"$it"},"darkModeColor":"#fa5164ff","lightModeColor":"#fa5164ff","inactiveColor":"#bbc2ceff"}"""
        }
    }
}

/**
 * Plays the asset server the activity icons come from (https://assets.example/img/..., RC `activities`): the map's
 * markers download them with java.net.URL. Every other address goes to the JDK's own https handler.
 */
object AssetServer {
    private val png: ByteArray by lazy {
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
    }

    fun start() {
        val jdkHttps = URL("https://localhost/")
        try {
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(u: URL): URLConnection =
                        if (u.host != "assets.example") URL(jdkHttps, u.toString()).openConnection()
                        else object : URLConnection(u) {
                            override fun connect() = Unit
                            override fun getInputStream() = ByteArrayInputStream(png)
                        }
                }
            }
        } catch (alreadySet: Error) {
            // set once per JVM
        }
    }
}

class MapJobsTest : MapTestBase() {

    /** B1: a friend with an active check-in shows as a marker on the map tab. */
    @Test
    fun `a checked-in friend shows on the map`() {
        locateAt(48.85, 2.35)
        checkedInFriend("uid-b1-friend", "bea_1", friendOf = "ann_1", drinkId = 2, lat = 48.86, lng = 2.34)
        val main = openMain("uid-b1", "ann_1")
        main.tapTab("map")
        val map = main.googleMap()
        settle { map.markers.isNotEmpty() }
        assertEquals(listOf(48.86 to 2.34), map.markers.map { it.position.latitude to it.position.longitude })
    }

    /** B1 check: location denied at the start → the dialog that leads to the app's settings. */
    @Test
    fun `denying location shows the settings dialog`() {
        val main = openMain("uid-b1-denied", "eve_1")
        val request = shadowOf(main).lastRequestedPermission!!
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("location_permission_desc", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("settings", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    /**
     * B2 through B3: with the server's quickCheckinAction "quickCheckin" the quick check-in button checks in with the
     * first activity → users/{uid}, locationHistory and checkins are written and the friend gets the check-in push.
     */
    @Test
    fun `the quick check-in button checks in and pushes it to friends`() {
        FirebaseRemoteConfig.setServerValue("quickCheckinAction", "quickCheckin")
        try {
            locateAt(52.52, 13.40)
            checkedInFriend("uid-b3-friend", "carl_1", friendOf = "dora_1", drinkId = 3, lat = 52.5, lng = 13.3)
            FirebaseMessaging.getInstance().subscribeToTopic("self_carl_1") // the friend's device
            val main = openMain("uid-b3", "dora_1")
            settle { main.viewModel.friends.isNotEmpty() && !main.viewModel.fastCheckInItemsLD.value.isNullOrEmpty() }
            main.findViewById<View>(R.id.fabQuickCheckIn)!!.performClick()
            settle { user("uid-b3").get("currentDrinkId") != null }

            val me = user("uid-b3")
            assertEquals(1L, me.get("currentDrinkId"))
            assertEquals(GeoPoint(52.52, 13.40), me.get("currentLocation"))
            assertEquals(1, locationHistory("uid-b3").size)
            val checkin = firestore.collection("checkins").whereArrayContains("visibleFor", "uid-b3-friend").get().result!!.documents.single()
            assertEquals("1", checkin.getString("activityId"))
            assertEquals("DORA_1 is having wine", me.getString("pushMessage"))
            settle { notificationBodies().isNotEmpty() }
            val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            assertEquals(listOf("DORA_1 is having wine"), posted.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() })
        } finally {
            FirebaseRemoteConfig.setServerValue("quickCheckinAction", null)
        }
    }

    /** B3: without the quick action the button takes a photo; a written photo opens the check-in page, an empty one doesn't. */
    @Test
    fun `the quick check-in button's photo opens the check-in page, an empty one stays`() {
        locateAt(43.30, 5.37)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = ComponentName("camera.example", "camera.example.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val main = openMain("uid-b3-photo", "wes_1")
        main.tapTab("map")
        fun takePhoto(bytes: ByteArray) {
            main.findViewById<View>(R.id.fabQuickCheckIn)!!.performClick()
            settle()
            val capture = shadowOf(main).nextStartedActivityForResult
            val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            app.contentResolver.openOutputStream(output)!!.use { it.write(bytes) } // the camera app's photo
            shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null)
            settle()
        }
        takePhoto(ByteArray(0))
        assertEquals(Page.Map, main.viewModel.pageLD.value)
        takePhoto(byteArrayOf(1, 2, 3))
        assertEquals(Page.CheckIn, main.viewModel.pageLD.value)
    }

    /** B12: a friend's check-in push opens the main screen with arg0 "checkin", arg1 the friend → the map zooms to them. */
    @Test
    fun `a check-in push zooms the map to that friend`() {
        locateAt(40.41, -3.70)
        checkedInFriend("uid-b12-friend", "finn_1", friendOf = "gus_1", drinkId = 2, lat = 40.45, lng = -3.68)
        val main = openFromCheckInPush("uid-b12", "gus_1", "finn_1")
        main.tapTab("map")
        val map = main.googleMap()
        settle { map.cameraPosition.target == LatLng(40.45, -3.68) }
        assertEquals(LatLng(40.45, -3.68), map.cameraPosition.target)
        assertEquals("finn_1", main.viewModel.checkInOptionsLD.value?.userNameId)
    }

    /** B6: the check-in page's ghost toggle → prefs.ghostModeIsOn; the next check-in then leaves the location out. */
    @Test
    fun `ghost mode checks in without a location`() {
        FirebaseRemoteConfig.setServerValue("quickCheckinAction", "quickCheckin")
        try {
            locateAt(41.39, 2.17)
            val main = openMain("uid-b6", "hana_1")
            main.openCheckIn()
            val toggle = main.findViewById<CompoundButton>(R.id.smGhostMode)!!
            toggle.isPressed = true
            toggle.performClick()
            settle { prefs("uid-b6").getBoolean("ghostModeIsOn") == true && main.viewModel.userPreferencesLD.value?.ghostModeIsOn == true }
            assertEquals(true, prefs("uid-b6").getBoolean("ghostModeIsOn"))

            main.tapTab("map")
            main.findViewById<View>(R.id.fabQuickCheckIn)!!.performClick()
            settle { user("uid-b6").get("currentDrinkId") != null }
            assertEquals(1L, user("uid-b6").get("currentDrinkId"))
            assertEquals(null, user("uid-b6").get("currentLocation"))
        } finally {
            FirebaseRemoteConfig.setServerValue("quickCheckinAction", null)
        }
    }
    /** B2: caption and the toolbar's check-in button → the snapped activity is checked in with the caption. */
    @Test
    fun `checking in from the check-in page writes the activity and caption`() {
        locateAt(45.46, 9.19)
        val main = openMain("uid-b2", "ivo_1")
        main.openCheckInWithActivities()
        val activityId = main.activeActivityId()
        main.findViewById<TextView>(R.id.etCaption)!!.text = "hi"
        main.tapOption()
        settle { user("uid-b2").get("currentDrinkId") != null }
        assertEquals(activityId, user("uid-b2").get("currentDrinkId"))
        assertEquals("hi", user("uid-b2").getString("caption"))
        assertEquals(GeoPoint(45.46, 9.19), user("uid-b2").get("currentLocation"))
        assertEquals(1, locationHistory("uid-b2").size)
    }

    /** B2 checks: a tap while a check-in is still running is ignored; with location off, its error and nothing sent. */
    @Test
    fun `a tap during a running check-in and one without location send nothing`() {
        locateAt(45.07, 7.68)
        val main = openMain("uid-b2-busy", "jon_1")
        main.openCheckInWithActivities()
        main.viewModel.checkInProgress = true // the first tap's check-in is under way
        main.tapOption()
        settle()
        assertEquals(null, user("uid-b2-busy").get("currentDrinkId"))

        main.viewModel.checkInProgress = false
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        main.openCheckInWithActivities()
        main.tapOption()
        settle()
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing &&
            it.findViewById<TextView>(android.R.id.message)?.text == "missing_location_error" })
        assertEquals(0, locationHistory("uid-b2-busy").size)
    }

    /** B2 check: with no activity to pick (the server lists none) the check-in button sends nothing. */
    @Test
    fun `with no activity chosen nothing is checked in`() {
        FirebaseRemoteConfig.setServerValue("activities", """{"activities":[]}""")
        try {
            locateAt(45.44, 12.33)
            val main = openMain("uid-b2-none", "kai_1")
            main.openCheckIn()
            main.tapOption()
            settle()
            assertEquals(null, user("uid-b2-none").get("currentDrinkId"))
            assertEquals(0, locationHistory("uid-b2-none").size)
        } finally {
            FirebaseRemoteConfig.setServerValue("activities", null)
        }
    }

    /**
     * B4: the audience row opens the group picker; the only chosen entry can't be switched off, "public" can be
     * chosen instead, and OK saves the choice as preselectedGroupIds.
     */
    @Test
    fun `the audience picker saves the chosen groups`() {
        FirebaseRemoteConfig.setServerValue("publicCheckinsActive", "true")
        try {
            locateAt(50.85, 4.35)
            val main = openMain("uid-b4", "lea_1")
            main.openCheckInWithActivities()
            main.findViewById<View>(R.id.clCheckInVisibility)!!.performClick()
            settle()
            main.tapRow(R.id.rvGroups, 0) // "friends", the only one on: stays on
            main.tapRow(R.id.rvGroups, 1) // "public"
            main.tapRow(R.id.rvGroups, 0) // "friends" off now that public is on
            main.tapOption()
            settle { prefs("uid-b4").get("preselectedGroupIds") != null }
            assertEquals(listOf("public"), prefs("uid-b4").get("preselectedGroupIds"))
        } finally {
            FirebaseRemoteConfig.setServerValue("publicCheckinsActive", null)
        }
    }

    /** B5: the tag row opens the friend picker; a tapped friend is saved as lastTaggedFriendUids and named on the page. */
    @Test
    fun `tagging a friend saves the tag for the next check-in`() {
        locateAt(53.55, 9.99)
        checkedInFriend("uid-b5-friend", "max_1", friendOf = "nia_1", drinkId = 2, lat = 53.5, lng = 9.9)
        val main = openMain("uid-b5", "nia_1")
        settle { main.viewModel.friends.isNotEmpty() }
        main.openCheckInWithActivities()
        main.findViewById<View>(R.id.clCheckInTags)!!.performClick()
        settle()
        main.tapRow(R.id.rvFriends, 0)
        main.tapOption()
        settle { prefs("uid-b5").get("lastTaggedFriendUids") != null }
        assertEquals(listOf("uid-b5-friend"), prefs("uid-b5").get("lastTaggedFriendUids"))
        settle { main.findViewById<TextView>(R.id.tvCheckInTagsDescription)?.text?.contains("MAX_1") == true }
        assertTrue(main.findViewById<TextView>(R.id.tvCheckInTagsDescription)!!.text.contains("MAX_1"))
    }

    /** B7: the activity's name opens the rename dialog; the new name is saved in customActivityNames and shown. */
    @Test
    fun `renaming an activity saves and shows the new name`() {
        locateAt(47.37, 8.54)
        val main = openMain("uid-b7", "ola_1")
        main.openCheckInWithActivities()
        val activityId = main.activeActivityId()
        main.findViewById<View>(R.id.tvMenuActivityType)!!.performClick()
        val dialog = shownDialogWith(R.id.etInput)!!
        dialog.findViewById<TextView>(R.id.etInput)!!.text = "IPA"
        dialog.findViewById<View>(R.id.tvPositiveButton)!!.performClick()
        settle { (user("uid-b7").get("customActivityNames") as? Map<*, *>)?.isNotEmpty() == true }
        assertEquals(mapOf(activityId.toString() to "IPA"), user("uid-b7").get("customActivityNames"))
        settle { main.findViewById<TextView>(R.id.tvMenuActivityType)!!.text == "IPA" }
        assertEquals("IPA", main.findViewById<TextView>(R.id.tvMenuActivityType)!!.text.toString())
    }

    /** B8: my own marker opens my profile; its menu asks, and checking out removes the check-in and my marker. */
    @Test
    fun `checking out from the own profile removes the check-in and the marker`() {
        locateAt(59.33, 18.07)
        val main = openMain("uid-b8", "pia_1",
            "currentDrinkId" to 2L, "currentLocation" to GeoPoint(59.33, 18.07), "currentLocationTimestamp" to Timestamp.now())
        main.tapTab("map")
        val map = main.googleMap()
        settle { map.markers.isNotEmpty() }
        map.clickMarker(map.markers.single())
        settle()
        main.findViewById<View>(R.id.ivMenuEnd)!!.performClick()
        settle()
        val confirm = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .last { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == "checkout_message" }
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { user("uid-b8").get("currentDrinkId") == null }
        assertEquals(null, user("uid-b8").get("currentLocationTimestamp"))
        main.tapTab("map")
        settle { map.markers.isEmpty() }
        assertTrue(map.markers.isEmpty())
    }

    /** B10: a friend's check-in push brings their options sheet, whose directions open Google Maps; their marker opens their profile. */
    @Test
    fun `a friend's sheet gives directions and their marker opens the profile`() {
        locateAt(48.14, 11.58)
        checkedInFriend("uid-b10-friend", "quinn_1", friendOf = "rita_1", drinkId = 2, lat = 48.15, lng = 11.56)
        val main = openFromCheckInPush("uid-b10", "rita_1", "quinn_1")
        val directions = main.optionsSheetButton(R.id.btnOptionsGetDirectionsTo)
        assertEquals("QUINN_1 is having beer", shownDialogWith(R.id.btnOptionsTitle)!!.findViewById<TextView>(R.id.btnOptionsTitle)!!.text.toString())
        directions.performClick()
        settle()
        val maps = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, maps.action)
        assertEquals("/maps/dir/", maps.data!!.path)
        assertEquals("48.15, 11.56", maps.data!!.getQueryParameter("destination"))

        main.tapTab("map")
        val map = main.googleMap()
        settle { map.markers.isNotEmpty() }
        map.clickMarker(map.markers.first { it.position == LatLng(48.15, 11.56) })
        settle { main.viewModel.friendProfileLD.value != null }
        assertEquals("quinn_1", main.viewModel.friendProfileLD.value!!.userNameId)
    }

    /** B11: "cheers" on the sheet → a message in our chat and a push to the friend. */
    @Test
    fun `cheers from the options sheet sends a chat message and a push`() {
        locateAt(50.08, 14.43)
        checkedInFriend("uid-b11-friend", "sam_1", friendOf = "tom_1", drinkId = 2, lat = 50.09, lng = 14.42)
        FirebaseMessaging.getInstance().subscribeToTopic("self_sam_1")
        val main = openFromCheckInPush("uid-b11", "tom_1", "sam_1")
        main.optionsSheetButton(R.id.btnOptionsSendCheers).performClick()
        val messages = firestore.collection("chat").document("uid-b11uid-b11-friend").collection("messages")
        settle { messages.get().result!!.documents.isNotEmpty() }
        assertEquals("tom_1", messages.get().result!!.documents.single().getString("senderId"))
        settle { notificationBodies().isNotEmpty() }
        assertTrue(notificationBodies().isNotEmpty())
    }

    /** B11: with the new push method on (server), cheers goes to the friend's topic as the friend's device follows it. */
    @Test
    fun `cheers reaches a friend whose name id is sanitized into their topic`() {
        FirebaseRemoteConfig.setServerValue("newPushMethodEnabled", "true")
        try {
            locateAt(50.08, 14.43)
            checkedInFriend("uid-b11s-friend", "Sam.2", friendOf = "tom_2", drinkId = 2, lat = 50.09, lng = 14.42)
            FirebaseMessaging.getInstance().subscribeToTopic("self_sam2")
            val main = openFromCheckInPush("uid-b11s", "tom_2", "Sam.2")
            main.optionsSheetButton(R.id.btnOptionsSendCheers).performClick()
            settle { notificationBodies().isNotEmpty() }
            assertTrue(notificationBodies().isNotEmpty())
        } finally {
            FirebaseRemoteConfig.setServerValue("newPushMethodEnabled", null)
        }
    }

    /** B9: with public check-ins on (server), "everyone" on the map saves publicCheckinMapIsOn and shows a stranger's public check-in. */
    @Test
    fun `everyone on the map shows strangers' public check-ins`() {
        FirebaseRemoteConfig.setServerValue("publicCheckinsActive", "true")
        try {
            locateAt(55.68, 12.57)
            firestore.collection("users").document("uid-b9-stranger").set(mapOf("userNameId" to "uma_1", "displayName" to "UMA_1",
                "currentDrinkId" to 2L, "currentLocation" to GeoPoint(55.68, 12.57), "currentLocationTimestamp" to Timestamp.now(),
                "publicCheckin" to true))
            firestore.collection("checkins").document("uid-b9-stranger-1").set(mapOf("visibleFor" to listOf("public"),
                "createdBy" to mapOf("id" to "uid-b9-stranger")) +
                (1..7).associate { "geohash$it" to GeoHash(55.68, 12.57, it).geoHashString })
            val main = openMain("uid-b9", "vic_1")
            main.tapTab("map")
            val map = main.googleMap()
            main.findViewById<View>(R.id.sbEveryone)!!.performClick()
            locateAt(55.68, 12.57) // a location fix centres the map, whose area is then searched
            settle { prefs("uid-b9").getBoolean("publicCheckinMapIsOn") == true && map.markers.isNotEmpty() }
            assertEquals(true, prefs("uid-b9").getBoolean("publicCheckinMapIsOn"))
            assertEquals(listOf(LatLng(55.68, 12.57)), map.markers.map { it.position })

            // panning at the same zoom searches the new area
            firestore.collection("users").document("uid-b9-stranger2").set(mapOf("userNameId" to "uma_2", "displayName" to "UMA_2",
                "currentDrinkId" to 2L, "currentLocation" to GeoPoint(48.86, 2.34), "currentLocationTimestamp" to Timestamp.now(),
                "publicCheckin" to true))
            firestore.collection("checkins").document("uid-b9-stranger2-1").set(mapOf("visibleFor" to listOf("public"),
                "createdBy" to mapOf("id" to "uid-b9-stranger2")) +
                (1..7).associate { "geohash$it" to GeoHash(48.86, 2.34, it).geoHashString })
            map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(48.86, 2.34)))
            settle { map.markers.map { it.position } == listOf(LatLng(48.86, 2.34)) }
            assertEquals(listOf(LatLng(48.86, 2.34)), map.markers.map { it.position })
        } finally {
            FirebaseRemoteConfig.setServerValue("publicCheckinsActive", null)
        }
    }

    /**
     * B2 drawn as a device draws it (native graphics, 480×960): the check-in page, then its audience and tag pages,
     * settle and draw; the activity list shows its activities, the centred one (the snapped one) the largest.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w480dp-h960dp")
    fun `the check-in page and its pickers are drawn`() {
        locateAt(45.46, 9.19)
        val main = openMain("uid-b2-drawn", "uli_1")
        main.findViewById<View>(R.id.menuView)!!.findViewById<View>(R.id.menuItem3)!!.performClick() // the check-in tab
        settleDrawn { main.findViewById<ActivityTypesView>(R.id.activityTypesView)?.findActiveActivityTypeItem() != null }
        draw(main, "checkin")
        val list = main.findViewById<RecyclerView>(R.id.rvMenuActivityTypes)!!
        val items = (0 until list.childCount).map { list.getChildAt(it) }
        val centred = items.minBy { abs(it.left + it.width / 2 - list.width / 2) }
        assertTrue(items.size > 2)
        assertEquals(main.activeActivityId(), centred.tag)
        assertTrue(items.all { it === centred || it.scaleX < centred.scaleX })

        main.findViewById<View>(R.id.clCheckInVisibility)!!.performClick()
        settleDrawn { main.findViewById<View>(R.id.rvGroups) != null }
        draw(main, "checkin-audience")
        main.onBackPressed()
        main.findViewById<View>(R.id.clCheckInTags)!!.performClick()
        settleDrawn { main.findViewById<View>(R.id.rvFriends) != null }
        draw(main, "checkin-tags")
    }

    /** As settle, but fails if the main thread never runs dry (a layout pass that asks for the next one). */
    private fun settleDrawn(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(400) {
            var tasks = 0
            while (!looper.isIdle) {
                looper.runOneTask()
                assertTrue("the main thread never runs dry", ++tasks < 10_000)
            }
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Measures, lays out and draws the window at 480×960 as the start command does, saved under target/screens. */
    private fun draw(main: MainActivity, name: String) {
        drawScreen(main, File("target/screens/b2-$name.png"))
        settleDrawn { true }
    }

    /** B1 and B3 on the map: the locate-me button and the quick check-in button each take a tap on their own place. */
    @Test
    fun `locate-me and quick check-in each take the tap on their place`() {
        FirebaseRemoteConfig.setServerValue("quickCheckinAction", "quickCheckin")
        try {
            locateAt(44.49, 11.34)
            val main = openMain("uid-b1-taps", "xia_1")
            main.tapTab("map")
            val map = main.googleMap()
            locateAt(44.49, 11.34) // a fix while the map listens
            settle { main.viewModel.currentLocationLD.value != null }
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(0.0, 0.0), 3f)) // the user pans away
            main.tapOn(R.id.ivNavigation)
            settle { map.cameraPosition.target == LatLng(44.49, 11.34) }
            assertEquals(CameraPosition.fromLatLngZoom(LatLng(44.49, 11.34), 16f), map.cameraPosition)
            assertEquals(null, user("uid-b1-taps").get("currentDrinkId"))

            main.tapOn(R.id.fabQuickCheckIn)
            settle { user("uid-b1-taps").get("currentDrinkId") != null }
            assertEquals(1L, user("uid-b1-taps").get("currentDrinkId"))
        } finally {
            FirebaseRemoteConfig.setServerValue("quickCheckinAction", null)
        }
    }

    /** A finger's tap on the middle of view [id]'s place on the screen: whatever lies on top there takes it. */
    private fun MainActivity.tapOn(id: Int) {
        val view = findViewById<View>(id)!!
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        settle()
    }
}
