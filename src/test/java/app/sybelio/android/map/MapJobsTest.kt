package app.sybelio.android.map

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.sybelio.android.R
import app.sybelio.android.ScreenTestBase
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.check_in.CheckInFragment
import app.sybelio.android.feature.main.map.MapFragment
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.utils.helpers.IntentHelper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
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

    /** Grants location and puts the device at [lat], [lng]. */
    protected fun locateAt(lat: Double, lng: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        })
    }

    /** Signs up [uid] as [userNameId] and opens the main screen from the launcher. */
    protected fun openMain(uid: String, userNameId: String): MainActivity {
        signIn(uid, mapOf("userNameId" to userNameId, "displayName" to userNameId.uppercase(), "avatarUploadSkipped" to true))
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

    protected fun MainActivity.mapFragment(): MapFragment =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<MapFragment>().first()

    protected fun MainActivity.googleMap(): GoogleMap {
        var map: GoogleMap? = null
        (mapFragment().childFragmentManager.fragments.first() as SupportMapFragment).getMapAsync { map = it }
        settle { map != null }
        return map!!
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
            assertEquals(1, firestore.collection("users").document("uid-b3").collection("locationHistory").get().result!!.documents.size)
            val checkin = firestore.collection("checkins").whereArrayContains("visibleFor", "uid-b3-friend").get().result!!.documents.single()
            assertEquals("1", checkin.getString("activityId"))
            settle { notificationBodies().isNotEmpty() }
            assertTrue(notificationBodies().isNotEmpty())
        } finally {
            FirebaseRemoteConfig.setServerValue("quickCheckinAction", null)
        }
    }

    /** B12: a friend's check-in push opens the main screen with arg0 "checkin", arg1 the friend → the map zooms to them. */
    @Test
    fun `a check-in push zooms the map to that friend`() {
        locateAt(40.41, -3.70)
        checkedInFriend("uid-b12-friend", "finn_1", friendOf = "gus_1", drinkId = 2, lat = 40.45, lng = -3.68)
        signIn("uid-b12", mapOf("userNameId" to "gus_1", "displayName" to "GUS_1", "avatarUploadSkipped" to true))
        val push = IntentHelper.createIntent("checkin", "finn_1").setClass(app, MainActivity::class.java)
        val main = start<MainActivity>(push)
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
            val prefs = firestore.collection("users").document("uid-b6").collection("preferences").document("preferences")
            settle { prefs.get().result?.getBoolean("ghostModeIsOn") == true && main.viewModel.userPreferencesLD.value?.ghostModeIsOn == true }
            assertEquals(true, prefs.get().result!!.getBoolean("ghostModeIsOn"))

            main.tapTab("map")
            main.findViewById<View>(R.id.fabQuickCheckIn)!!.performClick()
            settle { user("uid-b6").get("currentDrinkId") != null }
            assertEquals(1L, user("uid-b6").get("currentDrinkId"))
            assertEquals(null, user("uid-b6").get("currentLocation"))
        } finally {
            FirebaseRemoteConfig.setServerValue("quickCheckinAction", null)
        }
    }
}
