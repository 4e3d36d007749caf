package app.sybelio.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: Robolectric hosts the app as a device would. The App is created from the manifest,
 * the launcher activity is started, and each activity the app then starts is followed. Every screen reached is
 * printed (activity, fragments, visible texts and buttons) and saved as target/screens/<n>-<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null && screen < 6) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            intent = settle(app)
            show(++screen, activity)
        }
    }

    /** Lets the app's main-thread and background work run until it starts another activity or goes quiet. */
    private fun settle(app: android.app.Application): Intent? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun show(screen: Int, activity: Activity) {
        println("== Screen $screen: ${activity.javaClass.simpleName}")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.let { printFragments(it, "   ") }
        val root = activity.window.decorView
        printViews(root)
        val file = File("target/screens/$screen-${activity.javaClass.simpleName}.png")
        drawScreen(activity, file)
        println("   screenshot: ${file.path}")
    }

    private fun printFragments(fragments: List<Fragment>, indent: String) {
        fragments.filter { it.isVisible }.forEach {
            println("${indent}fragment ${it.javaClass.simpleName}")
            printFragments(it.childFragmentManager.fragments, "$indent  ")
        }
    }

    private fun printViews(view: View) {
        if (view.visibility != View.VISIBLE) return
        when {
            view is Button -> println("   button: ${view.text}")
            view is TextView && view.text.isNotBlank() -> println("   text: ${view.text}")
            view.isClickable && view.contentDescription != null -> println("   button: ${view.contentDescription}")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it)) }
    }
}

/** Measures, lays out and draws [activity]'s window at 480×960, as the start command shows a screen, into [file] (PNG). */
fun drawScreen(activity: Activity, file: File) {
    val root = activity.window.decorView
    root.measure(
        View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY)
    )
    root.layout(0, 0, 480, 960)
    val bitmap = Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    file.parentFile!!.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
