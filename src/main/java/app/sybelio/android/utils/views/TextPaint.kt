/*
 * A Paint preset that draws centered, anti-aliased text in a bundled font, filled and stroked in
 * the given color and stroke width, with a black shadow.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import app.sybelio.android.R

class TextPaint(context: Context,
                requiredTextSize: Float,
                requiredShadowSize: Float,
                requiredStrokeWidth: Float = 0f,
                requiredColor: Int = Color.WHITE) : Paint() {

    init {
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
        color = requiredColor
        strokeWidth = requiredStrokeWidth
        textAlign = Paint.Align.CENTER
        typeface = ResourcesCompat.getFont(context, R.font.product_sans_medium)
        textSize = requiredTextSize
        // Because both offsets are zero, the shadow spreads evenly around the glyphs like a glow.
        setShadowLayer(requiredShadowSize, 0f, 0f, Color.BLACK)
    }
}
