package app.sybelio.android

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.map.MapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Runs the app as the manifest starts it, under Robolectric; the stand-ins of stubs/ play the servers. */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTestBase {

    protected val app get() = RuntimeEnvironment.getApplication()
    protected val firestore get() = FirebaseFirestore.getInstance()

    companion object {
        /**
         * The app's connection check (BaseViewModel.withInternetConnection) resolves www.google.com; no name
         * server answers here, so a hosts file does (read when InetAddress first loads, so set before any test).
         */
        @JvmStatic
        @BeforeClass
        fun hostsFile() {
            val hosts = File.createTempFile("hosts", "").apply { writeText("127.0.0.1 www.google.com\n"); deleteOnExit() }
            System.setProperty("jdk.net.hosts.file", hosts.path)
        }
    }

    @Before
    fun signedOut() = FirebaseAuth.getInstance().signOut()

    @After
    fun stopApp() = stopKoin()

    /** Runs main-thread and background work until [done] holds, for twenty seconds at most (one without [done]). */
    protected fun settle(done: (() -> Boolean)? = null) {
        repeat(if (done == null) 20 else 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done?.invoke() == true) return
            Thread.sleep(50)
        }
    }

    /** The next activity the app started, waiting for it. */
    protected fun nextStarted(): Intent {
        var next: Intent? = null
        settle { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next ?: throw AssertionError("no activity was started")
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> start(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** The launcher activity, started as the launcher does. */
    protected fun <T : Activity> launch(): T = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** A signed-in user with the fields given on users/{uid}, as sign-up leaves them. */
    protected fun signIn(uid: String, fields: Map<String, Any>) {
        val auth = FirebaseAuth.getInstance()
        auth.signInWithCustomToken(auth.createCustomToken(uid))
        firestore.collection("users").document(uid).set(fields, SetOptions.merge())
    }

    /** Grants location and puts the device at [lat], [lng]. */
    protected fun locateAt(lat: Double, lng: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        })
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

    protected fun visibleFragments(activity: FragmentActivity): List<Fragment> =
        activity.supportFragmentManager.fragments.filter { it.isVisible }

    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
