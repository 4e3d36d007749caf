/*
 * Declares how dialogs are requested: a message dialog with optional labelled buttons and
 * per-button callbacks, and an editable dialog that hands typed text to onConfirm or calls
 * onCancel.
 */
package app.sybelio.android.core.callback

interface AlertDialogBridge {
    fun showAlertDialog(
        title: String,
        message: String,
        positiveText: String? = null,
        negativeText: String? = null,
        neutralText: String? = null,
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null,
        onNeutralClick: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    )

    /**
     * Unlike showAlertDialog, every label and both callbacks are required here.
     */
    fun showEditableAlertDialog(
        title: String,
        message: String,
        hint: String,
        positiveText: String,
        negativeText: String,
        isMultiline: Boolean,
        onConfirm: (userInput: String) -> Unit,
        onCancel: () -> Unit
    )
}
