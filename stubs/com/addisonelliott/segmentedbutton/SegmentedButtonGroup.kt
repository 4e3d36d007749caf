// Small replacement for the SegmentedButton library (com.addisonelliott.segmentedbutton; not
// served): a horizontal LinearLayout of SegmentedButton children, one of them selected. Tapping a
// button or setPosition selects it; the OnPositionChangedListener hears each change of position.
package com.addisonelliott.segmentedbutton

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class SegmentedButtonGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var listener: OnPositionChangedListener? = null

    var position = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    private val buttons: List<SegmentedButton>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<SegmentedButton>()

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is SegmentedButton) {
            child.setOnClickListener { setPosition(buttons.indexOf(child), true) }
            child.isSelected = buttons.indexOf(child) == position
        }
    }

    fun setOnPositionChangedListener(listener: OnPositionChangedListener?) {
        this.listener = listener
    }

    fun setPosition(position: Int, animate: Boolean) {
        if (position == this.position) return
        this.position = position
        buttons.forEachIndexed { index, button -> button.isSelected = index == position }
        listener?.onPositionChanged(position)
    }

    fun interface OnPositionChangedListener {
        fun onPositionChanged(position: Int)
    }
}
