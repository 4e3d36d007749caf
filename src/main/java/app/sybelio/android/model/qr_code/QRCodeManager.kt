/*
 * Declares a suspending contract that turns a text string into a QR-code bitmap.
 */
package app.sybelio.android.model.qr_code

import android.graphics.Bitmap

interface QRCodeManager {
    suspend fun generateQR(text: String): Bitmap
}
