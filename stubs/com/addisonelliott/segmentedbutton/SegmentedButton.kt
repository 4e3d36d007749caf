// Small replacement for the SegmentedButton library's button (com.addisonelliott.segmentedbutton;
// not served): a centred, clickable text that a SegmentedButtonGroup selects.
package com.addisonelliott.segmentedbutton

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class SegmentedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        isClickable = true
    }
}
