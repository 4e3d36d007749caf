/*
 * Draws a user's avatar overlapping an activity icon onto a sticker canvas and returns where it
 * landed. Both images load through Coil on the IO dispatcher and are scaled to a sizePx square.
 * The avatar also gets a border transformation and skips caching. The icon sits left of centre
 * with the avatar to its right, and the returned Rect bounds the avatar, or the icon when no
 * avatar loaded.
 */
package app.sybelio.android.utils.helpers.sticker.drawer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.graphics.drawable.toBitmap
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.User
import app.sybelio.android.utils.views.image.BorderTransformation
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ActivityAndPortraitDrawer {
  suspend fun draw(
    context: Context,
    canvas: Canvas,
    user: User,
    snapchat: ForceInviteSettings.Snapchat,
    sizePx: Float,
    yPosition: Float,
  ): Rect {

    val imageUrl = user.highResAvatar
    val borderThicknessInDp = 2f
    val density = context.resources.displayMetrics.density
    val borderThicknessInPixels = borderThicknessInDp * density

    val avatarBitmap = run {
      val imageRequest = ImageRequest.Builder(context).run {
        bitmapConfig(Bitmap.Config.ARGB_8888)
        allowHardware(false)
        // Memory and disk caching are off for the avatar, so every call loads it afresh from
        // imageUrl.
        memoryCachePolicy(CachePolicy.DISABLED)
        diskCachePolicy(CachePolicy.DISABLED)
        data(imageUrl)
        val isCustomAvatar = user.defaultAvatarSource == AvatarSource.Custom
        transformations(
          BorderTransformation(
            borderThicknessInPixels,
            isCustomAvatar,
            false,
            Paint(),
            context,
            user.hashCode(),
          )
        )
        build()
      }

      downloadBitmap(context, imageRequest, sizePx)
    }

    val iconBitmap = run {
      val imageRequest = ImageRequest.Builder(context).run {
        data(snapchat.activityTypeUrl)
        bitmapConfig(Bitmap.Config.ARGB_8888)
        allowHardware(false)
        build()
      }

      downloadBitmap(context, imageRequest, sizePx)
    }

    // With both images, canvas width 1080 and sizePx 300, the centre is 540, the icon starts at
    // 540 - 200 = 340 and the avatar at 540 - 150 + 100 = 490, so they overlap by 150px; without
    // the avatar the icon is centred, starting at 390.
    var xPosition = (canvas.width / 2).toFloat()

    xPosition = if (avatarBitmap != null) {
      xPosition - 2 * sizePx / 3
    } else {
      xPosition - sizePx / 2f
    }

    val rect: Rect
    if (iconBitmap != null) {
      canvas.drawBitmap(iconBitmap, xPosition, yPosition, null)
    }

    if (avatarBitmap != null) {
      xPosition = (canvas.width / 2 - (sizePx / 2f))
      xPosition += (sizePx / 3)
      canvas.drawBitmap(avatarBitmap, xPosition, yPosition, null)

      // The returned bounds cover only the avatar, not the icon drawn to its left.
      rect = Rect(
        xPosition.toInt(),
        yPosition.toInt(),
        xPosition.toInt() + avatarBitmap.width,
        avatarBitmap.height + yPosition.toInt()
      )
    } else {
      // If neither image loaded, this is a zero-size Rect at the centred x and yPosition.
      rect = Rect(
        xPosition.toInt(),
        yPosition.toInt(),
        xPosition.toInt() + (iconBitmap?.width ?: 0),
        (iconBitmap?.height ?: 0) + yPosition.toInt()
      )
    }

    return rect
  }

  private suspend fun downloadBitmap(
    context: Context,
    imageRequest: ImageRequest,
    sizePx: Float,
  ): Bitmap? {
    // Loads off the main thread, converts the drawable to a bitmap and stretches it to sizePx on
    // both sides, truncating any fraction. A missing drawable or any exception yields null.
    return withContext(Dispatchers.IO) {
      try {
        val imageLoader = Coil.imageLoader(context)
        val result = imageLoader.execute(imageRequest)
        result.drawable?.toBitmap()?.let {
          return@withContext Bitmap.createScaledBitmap(
            it,
            sizePx.toInt(),
            sizePx.toInt(),
            true
          )
        }
        return@withContext null
      } catch (e: Exception) {
        // A failed load just leaves the image out
        null
      }
    }
  }
}
