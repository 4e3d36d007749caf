package app.sybelio.android.feature.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.entity.PushType
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import app.sybelio.android.utils.extensions.createPhotoFile
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import java.io.Serializable
import kotlin.reflect.full.isSubclassOf
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity(), OnMapsSdkInitializedCallback {

    val viewModel: MainViewModel by viewModel()
    private val controlsViewModel: ControlsViewModel by viewModel()

    lateinit var takePhotoResultLauncher: ActivityResultLauncher<Intent>
    lateinit var cameraPermissionResultLauncher: ActivityResultLauncher<String>
    lateinit var locationPermissionResultLauncher: ActivityResultLauncher<Array<String>>

    lateinit var storiesResultLauncher: ActivityResultLauncher<Intent>
    lateinit var publicReviewResultLauncher: ActivityResultLauncher<Intent>

    private fun takePhoto() {
        val file = applicationContext.createPhotoFile()
        // The file is recorded before the camera check, so it is set even when no app handles the
        // intent.
        viewModel.checkInPhotoFile = file

        val context = applicationContext
        val launcher = takePhotoResultLauncher
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Only launch the camera if some app can handle the capture intent
        if (intent.resolveActivity(context.packageManager) != null) {
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws IllegalArgumentException.
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, "app.sybelio.android.fileprovider", file),
            )
            // These flags let the camera app write the photo into the file behind the content URI.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            launcher.launch(intent)
        }
    }

    private val foregroundReplyIntentFilter = IntentFilter("app.sybelio.custom_reply")
    private val foregroundReplyBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                val type = getBundleExtra("key".asIntentKey()).getArg<String>(arg = "arg0")
                val peerLogin = getBundleExtra("key".asIntentKey()).getArg<String>(arg = "arg1")
                val peerId = getBundleExtra("key".asIntentKey()).getArg<String>(arg = "arg2")
                val replyText = getBundleExtra("key".asIntentKey()).getArg<String>(arg = "arg3")

                // Push types other than Message are ignored.
                when (PushType.byType(type = type)) {
                    // A reply goes through only when login, peer id and text are all present; the
                    // takeIf checks peerId and replyText, so the !! below hold.
                    PushType.Message -> peerLogin
                        ?.takeIf { peerId != null && replyText != null }
                        ?.let { peerLogin ->
                            viewModel.handleCustomReply(
                                peerLogin = peerLogin,
                                peerId = peerId!!,
                                replyText = replyText!!,
                                shouldStartMobileFlow = false,
                            )
                        }

                    else -> Unit
                }
            }
        }
    }
}

// Reads the value stored under the given argument name, choosing the getter by the requested type.
private inline fun <reified T : Any> Bundle?.getArg(arg: String): T? {
    // A null bundle yields null for every argument, so an intent without the extra leaves all four
    // values null and nothing is sent.
    if (this == null) return null
    val key = arg.asBundleKey()
    return when {
        // The value is read as Parcelable and then cast to T, so a stored value of another
        // Parcelable class fails at the cast.
        T::class.isSubclassOf(Parcelable::class) -> getParcelable<Parcelable>(key) as T?
        T::class.isSubclassOf(Serializable::class) -> getSerializable(key) as T?
        T::class.isSubclassOf(CharSequence::class) -> getCharSequence(key) as T?
        else -> when (T::class) {
            Byte::class -> getByte(key)
            Short::class -> getShort(key)
            Int::class -> getInt(key)
            Long::class -> getLong(key)
            Float::class -> getFloat(key)
            Double::class -> getDouble(key)
            Char::class -> getChar(key)
            Boolean::class -> getBoolean(key)
            String::class -> getString(key)
            Serializable::class -> getSerializable(key)
            else -> throw IllegalArgumentException("Incorrect argument type = ${T::class}")
        } as T?
    }
}
