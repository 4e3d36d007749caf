/*
 * A text view that acts as a dismissible toast. show() stores the message and the click handler.
 * Once the view is inflated, show() fades it in, sets the text and schedules an automatic hide.
 * Tapping the view hides it and then runs the handler. A call made before inflation is replayed in
 * onFinishInflate.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import app.sybelio.android.utils.extensions.doOnEnd
import app.sybelio.android.utils.extensions.doOnStart
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible

class ToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * A single Runnable instance lets removeCallbacks in hide cancel exactly the hide that show
     * posted.
     */
    private val hideNinjaReplyAction: Runnable

    private var message: String? = null
    private var onViewClicked: (() -> Unit)? = null
    private var onViewSwiped: (() -> Unit)? = null

    init {
        hideNinjaReplyAction = Runnable { hide() }
    }

    private var isInflated = false

    /**
     * The timer and the listener are cleared first, so a stale timer or tap cannot close a newer
     * toast or rerun an old handler.
     */
    private fun hide() {
        removeCallbacks(hideNinjaReplyAction)
        setOnClickListener(null)
        animate()
            .alpha(0f)
            .doOnEnd { gone() }
            .start()
    }

    /**
     * Only stored values are replayed here; if nothing was stored, message is null and the view
     * simply stays hidden.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        isInflated = true
        hide()
        show(message, onViewClicked)
    }

    private var downX = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
            }
            MotionEvent.ACTION_UP -> {
                // A horizontal move longer than MIN_DISTANCE counts as a swipe
                val upX = event.x
                // For example, a press at x=40 and a release at x=200 move 160 px, which is over
                // 150, so the gesture counts as a swipe.
                if (Math.abs(downX - upX) > MIN_DISTANCE) {
                    onViewSwiped?.invoke()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun show(message: String?, onViewClicked: (() -> Unit)? = null) {
        this.message = message
        this.onViewClicked = onViewClicked
        if (!isInflated) return
        hide()
        // If either value is null, the view stays hidden, so show(null) acts as a dismiss.
        if (message == null || onViewClicked == null) return
        // The toast hides itself after 10000 ms unless it is tapped first.
        postDelayed(hideNinjaReplyAction, SHOW_DELAY_MS)
        animate()
            .alpha(1f)
            .doOnStart { visible() }
            .start()
        text = message
        setOnClickListener {
            hide()
            onViewClicked()
        }
    }

    companion object {
        private const val MIN_DISTANCE = 150
        private const val SHOW_DELAY_MS = 10000L
    }
}
