/*
 * Context helpers for creating image files, reading colors and dimensions, checking installed
 * packages and turning a map coordinate into a short address line. Photo files are created
 * immediately as unique temp files, while sticker paths only get a random UUID name under a
 * stickers cache folder and are left for the caller to write.
 */
package app.sybelio.android.utils.extensions

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Environment
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

fun Context.createPhotoFile(): File {
    // Create an image file name
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
    // Falls back to internal filesDir when external storage isn't mounted; if getExternalFilesDir
    // still returns null, createTempFile uses the system temp directory.
    val storageDir: File? =
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        } else {
            filesDir
        }
    if (storageDir != null && !storageDir.exists()) {
        storageDir.mkdirs()
    }
    // createTempFile adds random digits after the prefix, so two photos taken in the same second
    // still get different names.
    return File.createTempFile(
        "JPEG_${timeStamp}_",
        ".jpg",
        storageDir
    )
}

fun Context.createStickerFile(): File {
    val cacheDir = File(cacheDir, "stickers")
    cacheDir.mkdirs()

    // If the stickers folder couldn't be made, the file goes straight into the plain cache
    // directory.
    val externalDir = if (cacheDir.exists()) cacheDir else this.cacheDir

    return File(
        externalDir,
        "${UUID.randomUUID()}.jpg"
    )
}

fun Context.getCompatColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getDimen(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun Context.getDisplayWidth(): Int = resources.displayMetrics.widthPixels

fun Context.isAppInstalled(packageName: String): Boolean {
    try {
        // Only existence matters here; an unknown package surfaces as NameNotFoundException.
        packageManager.getApplicationInfo(packageName, 0)
        return true
    } catch (e: PackageManager.NameNotFoundException) {
        return false
    }
}

fun Context.locationInText(point: LatLng?): String? {
    if (point == null) return null
    val geocoder = Geocoder(this)
    // Any geocoder failure becomes null, so the method then returns an empty string rather than
    // null.
    val addresses: List<Address>? = try {
        geocoder.getFromLocation(
            point.latitude,
            point.longitude,
            1
        )
    } catch (e: Exception) {
        null
    }
    val str = StringBuilder()
    // Locality "Springfield", thoroughfare "Main St" and subThoroughfare "12" give "Springfield,
    // Main St, 12"; a missing locality gives ", Main St, 12".
    addresses?.forEach {
        str.append(it.locality ?: "")
        if (it.thoroughfare != null) {
            str.append(", ").append(it.thoroughfare ?: "")
        }
        if (it.subThoroughfare != null) {
            str.append(", ").append(it.subThoroughfare)
        }
    }
    return str.toString()
}

fun getNotificationManager(context: Context): NotificationManager =
    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
