/*
 * Tints a drawable resource with the Snapchat arrow colour, renders it into a square bitmap and
 * draws it horizontally centred on a canvas, returning its bounds. Rendering runs on the IO
 * dispatcher. An unparsable colour falls back to black. A missing drawable leaves the canvas
 * untouched and returns an empty Rect.
 */
package app.sybelio.android.utils.helpers.sticker.drawer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.sybelio.android.R
import app.sybelio.android.entity.ForceInviteSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SwipeUpDrawer {
  suspend fun draw(
    context: Context,
    canvas: Canvas,
    snapchat: ForceInviteSettings.Snapchat,
    sizePx: Float,
    yPosition: Float,
    paddingTop: Float = 0f,
    paddingBottom: Float = 0f,
    @DrawableRes iconRes: Int = R.drawable.ic_swipe_up_double,
  ): Rect {
    val bitmap = withContext(Dispatchers.IO) {
      val colorInt: Int = try {
        Color.parseColor(snapchat.arrowColor)
      } catch (e: Exception) {
        Color.BLACK
      }

      val size = (sizePx - paddingTop - paddingBottom).toInt()
      val icon = ContextCompat.getDrawable(context, iconRes) ?: return@withContext null

      // BlendModeColorFilter needs API 29 (Q); older devices use the PorterDuff overload with the
      // same SRC_ATOP tint.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        icon.colorFilter = BlendModeColorFilter(colorInt, BlendMode.SRC_ATOP)
      } else {
        icon.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
      }

      val createdBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
      val bitmapCanvas = Canvas(createdBitmap)
      icon.setBounds(0, 0, bitmapCanvas.width, bitmapCanvas.height)
      icon.draw(bitmapCanvas)
      return@withContext createdBitmap
    } ?: return Rect(0, 0, 0, 0)

    // Example: sizePx 120 with 10px padding on each side gives a 100px bitmap; on a 1080-wide
    // canvas with yPosition 500 it lands at (490, 450) and the Rect is (490, 450, 590, 550).
    val xPosition = (canvas.width / 2f) - (bitmap.width / 2f)
    // yPosition is the vertical center of the icon
    val yTop = yPosition - bitmap.height / 2f
    canvas.drawBitmap(bitmap, xPosition, yTop, null)

    val rect = Rect(
      xPosition.toInt(),
      yTop.toInt(),
      (xPosition + bitmap.width).toInt(),
      (yTop + bitmap.height).toInt()
    )

    return rect
  }
}
