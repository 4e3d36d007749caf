/*
 * Renders text as a QR-code bitmap with ZXing. The encoder produces a matrix of dark and light
 * modules, each cell is mapped to an opaque black or white pixel in a row-major int array, and
 * that array is copied into a new ARGB_8888 bitmap in one call.
 */
package app.sybelio.android.model.qr_code

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

class QRCodeManagerImpl : QRCodeManager {
    override suspend fun generateQR(text: String): Bitmap {
        val qrSizePx = 512

        val writer = MultiFormatWriter()
        // ZXing treats 512 as a minimum and may return a larger matrix for long text, so the real
        // width and height are read back below instead of reusing qrSizePx; null hints leave error
        // correction and margin at ZXing defaults.
        val bitMatrix: BitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, qrSizePx, qrSizePx, null)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)

        for (y in 0 until height) {
            // Row-major indexing: pixel (x, y) sits at y * width + x, e.g. (3, 2) in a 512-wide
            // matrix is index 1027.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Offset 0 and stride width tell setPixels the array is packed row after row with no
        // padding, matching the indexing above.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
