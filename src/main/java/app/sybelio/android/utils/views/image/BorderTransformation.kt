/*
 * Crops a Coil image into a circle and can add a border ring on top. The circle's diameter is the
 * input's shorter side, and the image is centered in that square. If withGradientBorder is set, a
 * drawable ring scaled to the output is drawn over the image; otherwise, if withWhiteBorder is
 * set, a white circle is stroked. equals and key both use borderSize and the two flags, while
 * hashCode returns the value passed in.
 */
package app.sybelio.android.utils.views.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import app.sybelio.android.R

import coil.bitmap.BitmapPool
import coil.size.Size
import coil.transform.Transformation

class BorderTransformation(
    private val borderSize: Float,
    private val withWhiteBorder: Boolean,
    private val withGradientBorder: Boolean,
    private val bitmapPaint: Paint,
    private val context: Context,
    private val transformationHashCode: Int
) : Transformation {

    private companion object {
        @Deprecated("")
        val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    /**
     * Falls back to ARGB_8888 because Bitmap.config can be null, and the pool needs a concrete
     * config.
     */
    private fun Bitmap.getSafeConfig(): Bitmap.Config {
        return this.config ?: Bitmap.Config.ARGB_8888
    }

    /**
     * Compares only borderSize and the two flags, not the paint, context or supplied hash code.
     */
    override fun equals(other: Any?): Boolean {
        return other is BorderTransformation &&
            borderSize == other.borderSize &&
            withWhiteBorder == other.withWhiteBorder &&
            withGradientBorder == other.withGradientBorder
    }

    override fun hashCode(): Int {
        return transformationHashCode
    }

    override fun key(): String {
        return "${BorderTransformation::class.java.name}-$borderSize-$withWhiteBorder-$withGradientBorder"
    }

    override suspend fun transform(
        pool: BitmapPool,
        input: Bitmap,
        size: Size,
    ): Bitmap {

        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = borderSize
        }

        // Half the shorter side: for a 300x200 input this is 100, so the output is 200x200.
        val halfWidth = input.width.coerceAtMost(input.height) / 2f

        val output = pool.get(
            input.width.coerceAtMost(input.height),
            input.width.coerceAtMost(input.height), input.getSafeConfig()
        )
        val canvas = Canvas(output)

        // Paints an opaque disc first; the SRC_IN mode set next keeps bitmap pixels only where
        // this disc is.
        canvas.drawOval(
            0f,
            0f,
            halfWidth * 2f,
            halfWidth * 2f,
            paint
        )

        // if the bitmap has different width and height
        // offset it so that it is centered
        // in the square output
        paint.xfermode = xfermode

        // Centers the input by its own half-size: for 300x200 it draws at (-50, 0), cropping 50 px
        // from each side.
        canvas.drawBitmap(
            input,
            halfWidth - input.width / 2f,
            halfWidth - input.height / 2f,
            paint
        )

        // The gradient ring takes precedence, so when both flags are true no white stroke is
        // drawn.
        if (withGradientBorder) {
            var bitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_circle, BitmapFactory.Options()),
                output.width,
                output.height,
                true
            )
            canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)
        } else if (withWhiteBorder) {
            // A stroke is centered on its path, so shrinking the radius by half the stroke keeps
            // it inside: halfWidth 100 with borderSize 4 gives radius 98, covering 96 to 100.
            canvas.drawCircle(
                halfWidth,
                halfWidth,
                halfWidth - borderSize / 2f,
                borderPaint
            )
        }

        return output
    }

    override fun toString(): String {
        return "BorderTransformation()"
    }
}
