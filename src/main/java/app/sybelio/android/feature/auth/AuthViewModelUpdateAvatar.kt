package app.sybelio.android.feature.auth

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.net.toFile
import android.media.ExifInterface
import com.yalantis.ucrop.util.ImageHeaderParser
import java.io.FileOutputStream

suspend fun AuthViewModel.updateAvatar(uri: Uri) {
    avatarUrlLD.value = withInternetConnection {
        withProgress {
            val user = profileRepository.fetchUser()
            val file = uri.toFile()
            val oldExif = ExifInterface(file.absolutePath)
            val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options())
            // Overwrite the picked file with a 512x512 JPEG, keeping its original EXIF data
            FileOutputStream(file).use { stream ->
                val resizedBitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, false)
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                bitmap.recycle()
                resizedBitmap.recycle()
            }
            ImageHeaderParser.copyExif(oldExif, 512, 512, file.absolutePath)
            val path = user!!.userNameId.replace("+", "%2B") + ".jpg"
            resourceRepository.uploadPhoto(uri, "gs://photo-store.example", path).toString()
        }
    }
}
