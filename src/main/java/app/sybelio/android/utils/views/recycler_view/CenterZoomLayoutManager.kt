/*
 * Lays out a horizontal list and scales each child by how far its center is from the list's
 * center. A child at the center keeps full size, and one a quarter of the width or more away
 * shrinks to 60%. Each child also gets a bottom margin that grows with that distance. Scaling runs
 * after every layout pass and before every horizontal scroll.
 */
package app.sybelio.android.utils.views.recycler_view

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sybelio.android.utils.extensions.setNewMargins

import java.util.NoSuchElementException

import kotlin.Pair
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManager(context: Context) : LinearLayoutManager(context) {

    companion object {
        private const val HALF_DIVIDER = 2f
        private const val COMPRESSION = 0.4f
        private const val COMPRESSION_DISTANCE_IN_PERCENTS = 0.5f
        private const val BASE_SCALE = 1f
        private const val BOTTOM_MARGIN_RATIO = 1f
    }

    /**
     * Both points are computed once, from the width at first access.
     */
    private val centerPoint by lazy { width / HALF_DIVIDER }
    /**
     * For width 1000, centerPoint is 500 and this is 250.
     */
    private val compressionCompletePoint by lazy { centerPoint * COMPRESSION_DISTANCE_IN_PERCENTS }

    /**
     * Returns true at the first child whose tag equals tag and whose integer center x lies
     * strictly between the two borders.
     */
    fun isActivityInScope(tag: Long, scopeBorders: Pair<Int, Int>): Boolean {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: throw NoSuchElementException()
            if (child.tag != tag) continue
            val centerX = child.left + (child.right - child.left) / HALF_DIVIDER.toInt()
            if (centerX.toInt() in (scopeBorders.first + 1) until scopeBorders.second) return true
        }
        return false
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // A zero-distance scroll applies the scaling right after layout without moving anything.
        scrollHorizontallyBy(0, recycler, state)
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        if (orientation == HORIZONTAL) {
            for (i in 0 until childCount) {
                val child = getChildAt(i) ?: throw NoSuchElementException()
                val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / HALF_DIVIDER
                // Clamping makes every child beyond compressionCompletePoint scale the same.
                val childCenterToScreenCenterDiff = min(compressionCompletePoint, abs(centerPoint - childCenter))
                // For width 1000 and a child center at 625, the distance is 125, the ratio 0.5 and
                // the scale 0.8.
                val itemScale = BASE_SCALE - COMPRESSION * childCenterToScreenCenterDiff / compressionCompletePoint
                child.scaleX = itemScale
                child.scaleY = itemScale
                // For a child width of 200 and ratio 0.5, this is -40 + 80 = 40. It is 0 at the
                // center and 80 once clamped.
                val marginBottom = (((COMPRESSION * child.width * (childCenterToScreenCenterDiff / compressionCompletePoint - BASE_SCALE)).toInt()
                        + COMPRESSION * child.width) * BOTTOM_MARGIN_RATIO).toInt()
                child.setNewMargins(marginBottom = marginBottom)

            }
        }
        // Scales are set from the positions before this dx is applied.
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollToPosition(position: Int) {
        // Every requested position is shifted forward by 3 before scrolling.
        super.scrollToPosition(position + 3)
    }

}
