/*
 * Base for activities that inflate a view binding, draw edge to edge, and pad their root for the
 * system bars. Keyboard show and hide requests go through an activity-scoped KeyboardViewModel.
 * onCreate runs contentPreparation, then createBinding and setContentView, then onSubscribe. So
 * binding is usable in onSubscribe but not yet in contentPreparation. The insets listener also
 * publishes every insets update to the view model. The class implements AlertDialogBridge with a
 * platform AlertDialog or an EditableAlertDialog, and it offers long toasts.
 */
package app.sybelio.android.core.base.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding

import app.sybelio.android.core.callback.AlertDialogBridge
import app.sybelio.android.feature.main.KeyboardViewModel
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.dialogs.EditableAlertDialog
import app.sybelio.android.utils.extensions.call
import app.sybelio.android.utils.lib.EventObserver

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseActivity<V : ViewBinding> : AppCompatActivity(), AlertDialogBridge {
    /**
     * The binding is set in onCreate after contentPreparation; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: V
    val remoteConfig : RemoteConfig by inject()

    val keyboardViewModel: KeyboardViewModel by viewModel()

    /**
     * This fires the hide event, which the observer registered in onSubscribe turns into hiding
     * the IME.
     */
    fun closeKeyboard() {
        keyboardViewModel.eventHideKeyboardLD.call()
    }

    abstract fun createBinding(inflater: LayoutInflater): V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentPreparation()
        binding = createBinding(layoutInflater)
        setContentView(binding.root)
        onSubscribe()
        // With decor fitting off, content draws behind the system bars, so the listener below has
        // to apply the padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val navigBar = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updatePadding(
                top = insets.top,
                bottom = if (windowInsets.isVisible(WindowInsetsCompat.Type.ime())) 0 else navigBar.bottom,
            )
            keyboardViewModel.eventWindowInsetsLD.value = windowInsets
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    open fun contentPreparation() {

    }

    /**
     * Overrides should call super, otherwise the keyboard show and hide events are never observed.
     */
    open fun onSubscribe() {
        keyboardViewModel.eventShowKeyboardLD.observe(this, EventObserver<Unit> {
            WindowCompat.getInsetsController(window, binding.root)?.show(WindowInsetsCompat.Type.ime())
        })
        keyboardViewModel.eventHideKeyboardLD.observe(this, EventObserver<Unit> {
            WindowCompat.getInsetsController(window, binding.root)?.hide(WindowInsetsCompat.Type.ime())
        })
    }

    override fun showAlertDialog(
        title: String,
        message: String,
        positiveText: String?,
        negativeText: String?,
        neutralText: String?,
        onPositiveClick: (() -> Unit)?,
        onNegativeClick: (() -> Unit)?,
        onNeutralClick: (() -> Unit)?,
        onDismiss: (() -> Unit)?,
    ) {
        val alert = AlertDialog.Builder(this).create()
        alert.setTitle(title)
        alert.setMessage(message)
        // A button is added only when its text is non-null and non-empty. A null callback leaves
        // the click to simply close the dialog.
        if (neutralText?.isNotEmpty() == true) alert.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            neutralText
        ) { _, _ -> onNeutralClick?.invoke() }
        if (positiveText?.isNotEmpty() == true) alert.setButton(
            AlertDialog.BUTTON_POSITIVE,
            positiveText
        ) { _, _ -> onPositiveClick?.invoke() }
        if (negativeText?.isNotEmpty() == true) alert.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            negativeText
        ) { _, _ -> onNegativeClick?.invoke() }
        // This runs on every dismissal, including the one that follows any button click.
        alert.setOnDismissListener { onDismiss?.invoke() }
        alert.show()
    }

    override fun showEditableAlertDialog(
        title: String,
        content: String,
        hint: String,
        positiveText: String,
        negativeText: String,
        isMultiline: Boolean,
        onConfirm: (String) -> Unit,
        onDismiss: () -> Unit
    ) {
        EditableAlertDialog(this, title, content, hint, positiveText, negativeText, isMultiline, onConfirm, onDismiss).show()
    }

    fun Throwable.toast() {
        // A Throwable with a null message shows no toast.
        message?.let { this@BaseActivity.toast(it) }
    }
    fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
