/*
 * Shows a crop screen for an image passed in the launching intent and returns the cropped file's
 * Uri to the caller. onCreate reads the source Uri, the output Uri and a crop-shape flag through
 * argument, then sets up the toolbar buttons, the overlay and the crop image view. Tapping
 * complete saves a JPEG to the output Uri and finishes with RESULT_OK and that Uri as data, or
 * with RESULT_CANCELED on failure. Rotation comes only from the toolbar button, in 90-degree
 * steps.
 */
package app.sybelio.android.feature.crop_photo

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.databinding.ActivityCropBinding
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.TransformImageView
import java.io.Serializable
import java.util.NoSuchElementException
import kotlin.reflect.full.isSubclassOf

class CropActivity : BaseActivity<ActivityCropBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both Uris are required, so a missing one throws during startup instead of opening an
        // empty cropper.
        val uri = argument<Uri>(0)
            ?: throw NoSuchElementException("There is no argument with index 0")
        val resultUri = argument<Uri>(1)
            ?: throw NoSuchElementException("There is no argument with index 1")
        // Falls back to the square account crop when argument yields null, such as when the intent
        // has no argument bundle.
        val isAccount = argument<Boolean>(2) ?: true
        with(binding) {
            with(toolbar) {
                ivArrowNavigationBack.visible()
                ivMenu.gone()
                ivNotificationCenter.gone()
                ivAddFriend.gone()
                ivRotate.visible()
                ivCompete.visible()
                ivRotate.setOnClickListener {
                    ucrop.cropImageView.postRotate(90f)
                    // A rotated image may no longer cover the fixed crop frame, so this fits it
                    // back around the frame.
                    ucrop.cropImageView.setImageToWrapCropBounds()
                }
                ivCompete.setOnClickListener {
                    // Clearing all three listeners first keeps a second tap from starting another
                    // save, or from leaving while the crop is written.
                    ivCompete.setOnClickListener(null)
                    ivRotate.setOnClickListener(null)
                    ivArrowNavigationBack.setOnClickListener(null)
                    binding.ucrop.cropImageView.cropAndSaveImage(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        object : BitmapCropCallback {
                            override fun onBitmapCropped(
                                resultUri: Uri,
                                imageWidth: Int,
                                imageHeight: Int
                            ) {
                                binding.pbLoading.root.gone()
                                // This resultUri is the callback's own parameter and shadows the
                                // output Uri read in onCreate.
                                setResult(RESULT_OK, Intent().setData(resultUri))
                                finish()
                            }

                            override fun onCropFailure(t: Throwable) {
                                binding.pbLoading.root.gone()
                                setResult(RESULT_CANCELED)
                                finish()
                            }
                        })
                }
                ivArrowNavigationBack.setOnClickListener {
                    onBackPressed()
                }
            }
            ucrop.overlayView.apply {
                // The frame keeps the target aspect ratio, so the user can only move and scale the
                // image under it.
                setFreestyleCropEnabled(false)
                setShowCropGrid(true)
            }
            ucrop.cropImageView.apply {
                // Account images are square (1.0), and others are 3:4, so a frame 300 wide is 400
                // tall.
                setTargetAspectRatio(if (isAccount) 1f else 3f / 4f)
                // Turns off gesture rotation, which leaves the toolbar button as the only way to
                // rotate.
                isRotateEnabled = false
                setMaxResultImageSizeX(512)
                setMaxResultImageSizeY(512)
                // Loads the source image and sets the destination the crop will be written to.
                setImageUri(uri, resultUri)
                setTransformImageListener(object : TransformImageView.TransformImageListener {
                    override fun onLoadComplete() {
                        // flLocker is hidden on both success and failure, so it never stays up
                        // once loading ends.
                        flLocker.gone()
                    }

                    override fun onLoadFailure(e: Exception) {
                        flLocker.gone()
                    }

                    override fun onRotate(currentAngle: Float) {}
                    override fun onScale(currentScale: Float) {}
                })
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): ActivityCropBinding =
        ActivityCropBinding.inflate(inflater)

    // Reads the argument stored as "arg<index>" in the intent's argument bundle, picking the getter by type.
    private inline fun <reified T : Any> argument(index: Int): T? {
        // Without the bundle, every argument is null, primitives included.
        val bundle = intent.getBundleExtra("key".asIntentKey()) ?: return null
        // Index 0 gives "arg0", which goes through asBundleKey before each lookup.
        val key = "arg$index"
        return when {
            // Checks run in order, so a type that is both Parcelable and Serializable is read with
            // getParcelable; argument<Uri>(0) takes this branch.
            T::class.isSubclassOf(Parcelable::class) ->
                bundle.getParcelable<Parcelable>(key.asBundleKey()) as T?
            T::class.isSubclassOf(Serializable::class) ->
                bundle.getSerializable(key.asBundleKey()) as T?
            T::class.isSubclassOf(CharSequence::class) ->
                bundle.getCharSequence(key.asBundleKey()) as T?
            else -> when (T::class) {
                // For types that reach these getters, a missing key yields 0, false or the zero
                // char, not null.
                Byte::class -> bundle.getByte(key.asBundleKey())
                Short::class -> bundle.getShort(key.asBundleKey())
                Int::class -> bundle.getInt(key.asBundleKey())
                Long::class -> bundle.getLong(key.asBundleKey())
                Float::class -> bundle.getFloat(key.asBundleKey())
                Double::class -> bundle.getDouble(key.asBundleKey())
                Char::class -> bundle.getChar(key.asBundleKey())
                Boolean::class -> bundle.getBoolean(key.asBundleKey())
                String::class -> bundle.getString(key.asBundleKey())
                Serializable::class -> bundle.getSerializable(key.asBundleKey())
                else -> throw IllegalArgumentException("Incorrect argument type = ${T::class}")
            } as T?
        }
    }
}
