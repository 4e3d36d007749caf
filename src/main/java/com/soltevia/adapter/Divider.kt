/*
 * Adds a divider line under RecyclerView rows through an ItemDecoration. getItemOffsets reserves
 * dividerSize pixels below each qualifying row, and onDraw paints a rectangle into that gap. Both
 * use the same hasDivider check, so the reserved space and the drawn lines stay in step. Type
 * filtering reads items from DynamicAdapter, so with item types given and any other adapter, no
 * row gets a divider.
 */
package com.soltevia.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * Draws a line of dividerSize under the rows, inset by dividerPadding on both sides. With item types
 * given, only rows of those types get one; showLast false leaves the last row without.
 */
fun RecyclerView.withDivider(
    @ColorInt colorId: Int,
    @Px dividerSize: Int,
    @Px dividerPadding: Int,
    showLast: Boolean = true,
    vararg itemTypes: KClass<*>
) {
    addItemDecoration(DividerItemDecoration(colorId, dividerSize, dividerPadding, showLast, itemTypes.toList()))
}

private class DividerItemDecoration(
    @ColorInt color: Int,
    private val dividerSize: Int,
    private val dividerPadding: Int,
    private val showLast: Boolean,
    private val itemTypes: List<KClass<*>>
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Rows without an adapter position, such as those animating out, never get a divider.
        if (position == RecyclerView.NO_POSITION) return false
        val count = parent.adapter?.itemCount ?: 0
        if (!showLast && position == count - 1) return false
        if (itemTypes.isEmpty()) return true
        val item = (parent.adapter as? DynamicAdapter)?.items?.getOrNull(position) ?: return false
        return itemTypes.any { it.isInstance(item) }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) dividerSize else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The line's horizontal extent respects the list's own padding plus dividerPadding on each
        // side.
        val left = parent.paddingLeft + dividerPadding
        val right = parent.width - parent.paddingRight - dividerPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // The line starts at the row's visual bottom, including its bottom margin and current
            // translationY, so it moves with rows while they animate.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin +
                child.translationY.toInt()
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerSize).toFloat(), paint)
        }
    }
}
