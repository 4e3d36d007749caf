/*
 * Renders share stickers for a user from Snapchat force-invite settings and writes each one to a
 * file made by createStickerFile. Both functions create a bitmap and paint a background. They then
 * call ActivityAndPortraitDrawer, TextDrawer and SwipeUpDrawer in turn, and each drawer's returned
 * bounds place the next element, so the order of calls matters. dynamicSticker produces a
 * card-sized PNG that is transparent outside its rounded card. fullScreenSticker paints a solid
 * image in the screen's proportions at a fixed height, scales it to the display and saves it as a
 * JPEG.
 */
package app.sybelio.android.utils.helpers.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity

import app.sybelio.android.R
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.User
import app.sybelio.android.utils.extensions.createStickerFile
import app.sybelio.android.utils.extensions.getDisplayWidth
import app.sybelio.android.utils.extensions.replace
import app.sybelio.android.utils.helpers.ConverterHelper
import app.sybelio.android.utils.helpers.sticker.drawer.ActivityAndPortraitDrawer
import app.sybelio.android.utils.helpers.sticker.drawer.SwipeUpDrawer

import app.sybelio.android.utils.extensions.getPushMessage
import app.sybelio.android.utils.helpers.sticker.drawer.TextDrawer

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object StickerHelper {

    /**
     * ARGB_8888 keeps the corners and the band above the card transparent, since only the rounded
     * rectangle and the drawn elements are painted.
     */
    suspend fun dynamicSticker(
        context: Context,
        user: User,
        snapchat: ForceInviteSettings.Snapchat,
    ): File {
        val activityType = user.activityType

        val uniPadding = ConverterHelper.dpToPx(16f, context)
        val categoryHeight = ConverterHelper.dpToPx(100f, context)
        val cardHeight = ConverterHelper.dpToPx(280f, context)

        val cardWidth = context.getDisplayWidth() - 2 * ConverterHelper.dpToPx(32f, context)

        val resultBitmap = Bitmap.createBitmap(
            cardWidth.toInt(),
            cardHeight.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val resultCanvas = Canvas(resultBitmap)

        // The call to action is drawn first because its returned height sets the bottom edge of
        // the card rectangle below.
        val topCta = TextDrawer.draw(
            context = context,
            canvas = resultCanvas,
            text = snapchat.cta.get(Locale.getDefault().language),
            textColor = snapchat.ctaColor,
            textSize = 16f,
            maxWidth = resultCanvas.width,
            maxHeight = categoryHeight.toInt(),
            leftMargin = uniPadding,
            rightMargin = uniPadding,
            fromTop = true
        )

        // The card starts halfway down the portrait and ends above the call to action
        val rect = RectF(
            0f,
            ConverterHelper.dpToPx(80f, context) / 2f,
            cardWidth - 0f,
            cardHeight - uniPadding - topCta.height() - 0f
        )

        val paint = Paint().apply {
            style = Paint.Style.FILL
            // If the configured colour fails to parse, the fill falls back to black instead of the
            // exception escaping.
            color = try {
                Color.parseColor(snapchat.backgroundColor)
            } catch (_: Exception) {
                Color.BLACK
            }
        }

        resultCanvas.drawRoundRect(
            rect,
            uniPadding,
            uniPadding,
            paint
        )

        // The portrait size comes straight from density, for example 80 × 3 = 240px on a density-3
        // screen.
        val portraitHeight = 80f * context.resources.displayMetrics.density

        // The portrait is drawn at y = 0, so it overlaps the card's top edge, and its bounds
        // anchor the message below it.
        val drawnPortrait =
            ActivityAndPortraitDrawer.draw(
                context = context,
                canvas = resultCanvas,
                user = user,
                snapchat = snapchat,
                sizePx = portraitHeight,
                yPosition = 0f
            )

        // The message is only built when the user has an activity type. The localized share text
        // has its [push_message] token replaced, and a missing type or missing translation yields
        // an empty string.
        val message = activityType?.let { type ->
            snapchat.shareText?.get(Locale.getDefault().language)?.replace(
                "[push_message]" to user.getPushMessage(Locale.getDefault().language, type)
            )
        } ?: ""

        // The height cap removes half the portrait, two paddings and the 40dp reserved for the
        // swipe-up icon from the card height, so the text stops short of the icon.
        val drawnTextCard = TextDrawer.draw(
            context = context,
            canvas = resultCanvas,
            text = message,
            textColor = snapchat.messageColor,
            textSize = 24f,
            top = drawnPortrait.bottom.toFloat(),
            maxWidth = resultCanvas.width,
            maxHeight = (rect.height() - drawnPortrait.height() / 2f - uniPadding - uniPadding -
                    ConverterHelper.dpToPx(40f, context)).toInt(),
            gravity = Gravity.LEFT,
            leftMargin = uniPadding,
            rightMargin = uniPadding,
            topMargin = uniPadding,
            fromCenter = true
        )

        // The icon is centred vertically between the bottom of the message and the bottom of the
        // card.
        SwipeUpDrawer.draw(
            context = context,
            canvas = resultCanvas,
            snapchat = snapchat,
            sizePx = ConverterHelper.dpToPx(40f, context),
            yPosition = (drawnTextCard.bottom + rect.bottom) / 2,
            iconRes = R.drawable.ic_swipe_up
        )

        val stickerFile = context.createStickerFile()

        // use closes the stream even if compress throws; PNG keeps the alpha channel, and the
        // quality value has no effect for PNG.
        FileOutputStream(stickerFile).use { out ->
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        return stickerFile
    }

    suspend fun fullScreenSticker(
        context: Context,
        user: User,
        snapchat: ForceInviteSettings.Snapchat,
    ): File {


        // This is the height-to-width ratio. For a 1080 × 2340 display it is about 2.167; at
        // density 3 the background is 2160px high and 2160 / 2.167 ≈ 996px wide.
        val widthScale = context.resources.displayMetrics.heightPixels.toFloat() / context.getDisplayWidth()

        // Drawn at a fixed height with the screen's aspect ratio, then scaled to the display size
        val backgroundHeight = 720f * context.resources.displayMetrics.density

        val backgroundWidth = backgroundHeight / widthScale

        val backgroundBitmapHeight = backgroundHeight.toInt()

        val backgroundBitmapWidth = backgroundWidth.toInt()

        // RGB_565 has no alpha, which is acceptable here because the whole canvas is filled with a
        // solid colour next.
        val background = Bitmap.createBitmap(
            backgroundBitmapWidth,
            backgroundBitmapHeight,
            Bitmap.Config.RGB_565
        )

        val backgroundCanvas = Canvas(background)

        // The let block only evaluates the same parse-or-black fallback used for the card.
        val backgroundColor = let {
            try {
                Color.parseColor(snapchat.backgroundColor)
            } catch (_: Exception) {
                Color.BLACK
            }
        }

        backgroundCanvas.drawColor(backgroundColor)

        val drawnPortrait =
            ActivityAndPortraitDrawer.draw(
                context = context,
                canvas = backgroundCanvas,
                user = user,
                snapchat = snapchat,
                sizePx = 110f * context.resources.displayMetrics.density,
                yPosition = 96f * context.resources.displayMetrics.density,
            )

        // Here the share text is used as it is, with no push-message substitution.
        val message = snapchat.shareText?.get(Locale.getDefault().language) ?: ""

        val stickerPadding = ConverterHelper.dpToPx(16f, context)

        // The text sits below the portrait after twice the converted 32dp gap, and its height is
        // capped at the converted 200dp.
        val drawnText = TextDrawer.draw(
            context = context,
            canvas = backgroundCanvas,
            text = message,
            textColor = snapchat.messageColor,
            top = drawnPortrait.bottom.toFloat(),
            maxWidth = backgroundCanvas.width,
            maxHeight = ConverterHelper.dpToPx(200f, context).toInt(),
            leftMargin = stickerPadding,
            rightMargin = stickerPadding,
            topMargin = ConverterHelper.dpToPx(32f, context) * 2,
            fromCenter = true
        )


        // The title is drawn from the top independently of the portrait; its top edge is used only
        // to position the swipe-up icon.
        val drawnTitle = TextDrawer.draw(
            context = context,
            canvas = backgroundCanvas,
            text = snapchat.cta.get(Locale.getDefault().language),
            textColor = snapchat.ctaColor,
            textSize = 24f,
            maxWidth = backgroundCanvas.width,
            maxHeight = ConverterHelper.dpToPx(100f, context).toInt(),
            leftMargin = stickerPadding,
            rightMargin = stickerPadding,
            bottomMargin = stickerPadding,
            fromCenter = true,
            fromTop = true
        )

        // The icon is centred between the bottom of the text and the top of the title, and no
        // iconRes is passed here.
        SwipeUpDrawer.draw(
            context = context,
            canvas = backgroundCanvas,
            snapchat = snapchat,
            sizePx = ConverterHelper.dpToPx(80f, context),
            yPosition = (drawnTitle.top + drawnText.bottom) / 2f
        )

        val stickerFile = context.createStickerFile()
        // Because the background shares the screen's aspect ratio, both axes scale by about the
        // same factor (996→1080 and 2160→2340, both ≈1.084); false selects unfiltered scaling.
        val resultBitmap = Bitmap.createScaledBitmap(
            background,
            context.getDisplayWidth(),
            context.resources.displayMetrics.heightPixels,
            false
        )

        // JPEG is enough here because this image has no transparency.
        FileOutputStream(stickerFile).use { out ->
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }

        return stickerFile
    }

}
