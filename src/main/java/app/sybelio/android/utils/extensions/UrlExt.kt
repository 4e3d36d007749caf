package app.sybelio.android.utils.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

/**
 * Downloads and decodes the image on the calling thread.
 */
fun URL.asBitmap(): Bitmap = openStream().use { BitmapFactory.decodeStream(it) }
