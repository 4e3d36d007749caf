package app.sybelio.android.utils.helpers.sticker.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.text.Layout
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.res.ResourcesCompat
import app.sybelio.android.R
import app.sybelio.android.utils.views.StaticLayoutBuilderCompat

object TextDrawer {
  /**
   * Draws text wrapped to maxWidth less the side margins, in as many lines as fit maxHeight (the last
   * one ellipsized), and returns its bounds. textSize is in sp. fromTop measures the position up from
   * the canvas bottom (less bottomMargin); otherwise the text starts at top + topMargin, and
   * fromCenter centres it vertically in maxHeight below that. gravity LEFT aligns the lines left,
   * anything else centres them.
   */
  fun draw(
    context: Context,
    canvas: Canvas,
    text: String,
    textColor: String,
    textSize: Float = 24f,
    top: Float = 0f,
    maxWidth: Int,
    maxHeight: Int,
    gravity: Int = Gravity.CENTER,
    leftMargin: Float = 0f,
    rightMargin: Float = 0f,
    topMargin: Float = 0f,
    bottomMargin: Float = 0f,
    fromTop: Boolean = false,
    fromCenter: Boolean = false,
  ): Rect {
    val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
      // An unparseable colour falls back to black.
      color = try {
        Color.parseColor(textColor)
      } catch (e: Exception) {
        Color.BLACK
      }
      this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.resources.displayMetrics)
      typeface = ResourcesCompat.getFont(context, R.font.product_sans_medium)
    }

    val width = (maxWidth - leftMargin - rightMargin).toInt().coerceAtLeast(0)
    val lineHeight = paint.fontMetricsInt.let { it.bottom - it.top }
    val maxLines = (maxHeight / lineHeight).coerceAtLeast(1)
    val alignment = if (gravity == Gravity.LEFT) Layout.Alignment.ALIGN_NORMAL else Layout.Alignment.ALIGN_CENTER

    val layout = StaticLayoutBuilderCompat(text, 0, text.length, paint, width)
      .withAlignment(alignment)
      .withEllipsize(TextUtils.TruncateAt.END)
      .withMaxLines(maxLines)
      .build()

    val y = when {
      fromTop -> canvas.height - bottomMargin - layout.height
      fromCenter -> top + topMargin + (maxHeight - layout.height).coerceAtLeast(0) / 2f
      else -> top + topMargin
    }

    canvas.save()
    canvas.translate(leftMargin, y)
    layout.draw(canvas)
    canvas.restore()

    return Rect(leftMargin.toInt(), y.toInt(), leftMargin.toInt() + width, y.toInt() + layout.height)
  }
}
