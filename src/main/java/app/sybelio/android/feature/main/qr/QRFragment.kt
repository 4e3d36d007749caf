/*
 * Shows the signed-in user's name, avatar and QR bitmap from QRViewModel's LiveData, and scans
 * codes with the back camera. Camera permission is checked in onViewCreated; the camera starts
 * there or from the launcher's grant callback. startCamera binds a preview and a frame analyzer to
 * the view lifecycle. Frames are decoded by ZXing on a single-thread executor and posted back to
 * the main thread. That executor is created in startCamera and shut down in onDestroyView.
 */
package app.sybelio.android.feature.main.qr

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentQrBinding
import app.sybelio.android.entity.User
import app.sybelio.android.utils.extensions.browse
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.registerForPermission
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.extensions.withPermissionCheck
import app.sybelio.android.utils.lib.EventObserver
import coil.load
import coil.transform.CircleCropTransformation
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * QR screen: shows the user's own invite QR code and scans others' codes with the camera. Scanned
 * text goes to [QRViewModel.handleScanResults].
 */
class QRFragment : BaseFragment<FragmentQrBinding>() {

    private val viewModel: QRViewModel by viewModel()

    /**
     * Set in onCreate; its callback starts the camera only when the permission is granted.
     */
    private lateinit var cameraPermissionResultLauncher: ActivityResultLauncher<String>

    /**
     * The analyzer's thread, kept so onDestroyView can shut it down; null while no camera is
     * started.
     */
    private var analysisExecutor: ExecutorService? = null

    /**
     * The last text handed to the view model, so one code held in front of the camera is handled
     * once and not for every frame.
     */
    private var lastScanResult: String? = null

    override fun createBinding(layoutInflater: LayoutInflater): FragmentQrBinding =
        FragmentQrBinding.bind(layoutInflater.inflate(R.layout.fragment_qr, null))

    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cameraPermissionResultLauncher = registerForPermission { isGranted ->
            if (isGranted) startCamera()
        }
    }

    override fun onSubscribe() {
        super.onSubscribe()

        with(viewModel) {
            userLD.observe(viewLifecycleOwner, ::showUserData)
            qrCodeLD.observe(viewLifecycleOwner, binding.ivQRCode::setImageBitmap)
            progressBarLD.observe(viewLifecycleOwner) { show ->
                if (show) binding.pbLoading.root.visible() else binding.pbLoading.root.gone()
            }
            errorLD.observe(viewLifecycleOwner) { error -> toast(error) }
            internetConnectionErrorLD.observe(viewLifecycleOwner) {
                // The emitted value is ignored; a fixed remote-config text is shown instead.
                toast(remoteConfig.getString("no_connection_title"))
            }
            linkLD.observe(viewLifecycleOwner, EventObserver { link ->
                link?.let { requireActivity().browse(it) }
            })
            sentFriendRequestLD.observe(viewLifecycleOwner, EventObserver {
                toast(remoteConfig.getString("friend_request_sent"))
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        withPermissionCheck(Manifest.permission.CAMERA, cameraPermissionResultLauncher) {
            startCamera()
        }
    }

    override fun onDestroyView() {
        // The camera use cases unbind with viewLifecycleOwner; the executor they ran on is stopped
        // here.
        analysisExecutor?.shutdown()
        analysisExecutor = null
        super.onDestroyView()
    }

    private fun showUserData(user: User) {
        with(binding) {
            tvDisplayName.text = user.displayName
            val highResAvatar = user.highResAvatar
            // Without a high-res avatar the placeholder is shown with no circle crop.
            if (highResAvatar == null) {
                ivAvatar.load(R.drawable.ic_user_placeholder)
            } else {
                ivAvatar.load(highResAvatar) {
                    placeholder(R.drawable.ic_user_placeholder)
                    error(R.drawable.ic_user_placeholder)
                    transformations(CircleCropTransformation())
                }
            }
        }
    }

    /**
     * Binds a preview to the PreviewView and a QR analyzer to the view lifecycle. When the camera
     * can't be started the screen still shows the user's own code.
     */
    private fun startCamera() {
        // A detached fragment has no context, so nothing starts.
        val context = context ?: return
        val providerFuture = try {
            ProcessCameraProvider.getInstance(context)
        } catch (e: Exception) {
            Timber.e(e)
            return
        }
        // Runs on the main thread once the provider is ready; the view may have been destroyed by
        // then, so the listener returns early.
        providerFuture.addListener({
            if (view == null) return@addListener
            try {
                val cameraProvider = providerFuture.get()
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(binding.preview.surfaceProvider)
                }
                // Each start makes a new executor and stores it for onDestroyView.
                val executor = Executors.newSingleThreadExecutor().also { analysisExecutor = it }
                // KEEP_ONLY_LATEST drops frames that arrive while one is being decoded, so frames
                // never queue up behind a slow decode.
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .also { it.setAnalyzer(executor, ::analyze) }
                // Clears earlier bindings so a second start does not bind use cases twice.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    viewLifecycleOwner,
                    CameraSelector.DEFAULT_BACK_CAMERA,
                    preview,
                    analysis
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    private fun analyze(image: ImageProxy) {
        val result = try {
            // Plane 0 holds the luminance (Y) bytes of the YUV frame, which is all the QR reader
            // needs.
            val plane = image.planes[0]
            val buffer = plane.buffer
            val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
            // rowStride is the data width and image.width the crop, so row padding is skipped.
            // With width 640 and rowStride 672, 640 of each 672 bytes are read.
            val source = PlanarYUVLuminanceSource(
                bytes,
                plane.rowStride,
                image.height,
                0,
                0,
                image.width,
                image.height,
                false
            )
            // ReaderException covers frames with no code and codes that fail to decode; both give
            // null.
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            // Each frame is closed, even when decoding throws, so the analyzer can receive the
            // next one.
            image.close()
        }
        if (result.isNullOrEmpty()) return
        // lastScanResult and the view model are used only on the main thread; with no view the
        // result is dropped.
        view?.post {
            // Reading code A, then B, then A again hands over all three; only an unchanged A is
            // skipped.
            if (result != lastScanResult) {
                lastScanResult = result
                viewModel.handleScanResults(result)
            }
        }
    }
}
