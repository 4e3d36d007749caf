/*
 * Shows a modal, untitled dialog that asks the user for one text answer and passes it to a
 * callback. The init block builds the view from a binding and fills in the title, message and
 * hint. It sets the input either to a single line with a Done action or to unlimited lines. A text
 * watcher enables the positive button after each edit only when the input is non-empty. Each
 * button dismisses the dialog and then runs its callback, and onStart stretches the window to full
 * width and centers it.
 */
package app.sybelio.android.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import app.sybelio.android.databinding.DialogEditableAlertBinding
import app.sybelio.android.utils.extensions.getInputtedText

class EditableAlertDialog(
    context: Context,
    title: String?,
    message: String?,
    hint: String?,
    positiveText: String?,
    negativeText: String?,
    multiline: Boolean,
    onPositive: ((response: String) -> Unit)?,
    onNegative: (() -> Unit)?,
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        with(DialogEditableAlertBinding.inflate(layoutInflater)) {
            setContentView(root)
            // Back presses and outside taps do not close the dialog, so the user can only leave
            // through one of the two buttons.
            setCancelable(false)

            tvTitle.text = title
            tvContent.text = message

            // If the EditText is single line, then it can be limited to 1 line and set to done input option
            if (!multiline) {
                etInput.imeOptions = EditorInfo.IME_ACTION_DONE
                etInput.maxLines = 1
            } else {
                etInput.imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED
                etInput.maxLines = Int.MAX_VALUE
            }

            etInput.hint = hint

            etInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This runs only on edits, so before the first keystroke the button keeps
                    // whatever enabled state the layout gives it.
                    tvPositiveButton.isEnabled = etInput.getInputtedText().isNotEmpty()
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {} })

            tvNegativeButton.text = negativeText
            tvPositiveButton.text = positiveText
            tvNegativeButton.setOnClickListener { dismiss(); onNegative?.invoke() }
            // The dialog is dismissed first; the callback then receives the text read from the
            // field at click time.
            tvPositiveButton.setOnClickListener { dismiss(); onPositive?.invoke(etInput.getInputtedText()) }
        }
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart rather than init, so the full-width layout is applied each time
        // the dialog starts.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.CENTER)
    }
}
