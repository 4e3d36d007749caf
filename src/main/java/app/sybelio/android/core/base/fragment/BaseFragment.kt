/*
 * Provides an abstract fragment base that builds its view binding through the subclass's
 * createBinding and routes keyboard requests through a KeyboardViewModel shared with the activity.
 * On attach it takes the host context as an AlertDialogBridge. Once the view exists, onSubscribe
 * observes window insets on the view lifecycle, and each update pads the root above the keyboard.
 * Keyboard opening is posted with a delay so closeKeyboard can cancel it first.
 */
package app.sybelio.android.core.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.core.callback.AlertDialogBridge
import app.sybelio.android.core.callback.OnBackPressedCallback
import app.sybelio.android.feature.main.KeyboardViewModel
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.call
import app.sybelio.android.utils.extensions.viewLifecycle
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseFragment<V : ViewBinding> : Fragment(), OnBackPressedCallback {

    val remoteConfig: RemoteConfig by inject()

    val analytics: Analytics by inject()

    var binding: V by viewLifecycle()
        private set

    lateinit var alertDialogBridge: AlertDialogBridge

    abstract fun createBinding(inflater: LayoutInflater): V

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement AlertDialogBridge, or this cast throws
        // ClassCastException.
        alertDialogBridge = context as AlertDialogBridge
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is set here, before onViewCreated calls onSubscribe, which may read
        // binding.root.
        binding = createBinding(layoutInflater)
        return binding.root
    }

    /**
     * Overrides should call super, or inset padding stops.
     */
    open fun onSubscribe() {
        keyboardViewModel.eventWindowInsetsLD.observe(viewLifecycleOwner) { insets ->
            handleInsets(insets)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSubscribe()
    }

    //region Keyboard
    val keyboardViewModel by sharedViewModel<KeyboardViewModel>()

    private val keyboardOpeningAction: Runnable = Runnable {
        keyboardViewModel.eventShowKeyboardLD.call()
    }

    protected fun openKeyboard(delay: Long = 50) {
        // The delay is in milliseconds, 50 by default.
        view?.postDelayed(keyboardOpeningAction, delay)
    }

    fun closeKeyboard() {
        // Dropping a still-pending open makes a close within the delay win.
        view?.removeCallbacks(keyboardOpeningAction)
        keyboardViewModel.eventHideKeyboardLD.call()
    }
    //endregion

    // Pads the root bottom by the IME inset so content stays above the keyboard.
    open fun handleInsets(insets: WindowInsetsCompat) {
        // For example, a 0 bottom inset sets bottom padding 0, while a 700 inset lifts content by
        // 700.
        val imeAnimationBounds = insets.getInsets(WindowInsetsCompat.Type.ime())
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.paddingTop,
            binding.root.paddingRight,
            imeAnimationBounds.bottom
        )
    }

    override fun onBackPressed(): Boolean = false

    fun toast(e: Throwable) {
        // A null message shows nothing.
        e.message?.let(::toast)
    }

    fun toast(message: String) {
        // requireContext throws IllegalStateException when the fragment is detached.
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
