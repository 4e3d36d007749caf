/*
 * Shows a modal, untitled rate-the-app prompt whose title, message and three button labels are all
 * read from remote config keys. Preferences and RemoteConfig are lazy Koin injections. Because
 * init reads remoteConfig at once, Koin must be started before this dialog is constructed. Each of
 * the three answers runs its own callback and then dismisses the dialog. onStart sizes the window
 * to full width and centers it.
 */
package app.sybelio.android.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.databinding.DialogRateAppBinding
import app.sybelio.android.model.remote_config.RemoteConfig
import org.koin.java.KoinJavaComponent

class RateAppDialog(
    context: Context,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onLater: () -> Unit
) : Dialog(context) {

    private val preferences by KoinJavaComponent.inject<Preferences>(Preferences::class.java)
    /**
     * This lazy delegate is resolved on the first getString call below, which happens during
     * construction.
     */
    private val remoteConfig by KoinJavaComponent.inject<RemoteConfig>(RemoteConfig::class.java)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        with(DialogRateAppBinding.inflate(layoutInflater)) {
            setContentView(root)
            // Because the dialog cannot be cancelled, a user can only close it through one of the
            // three buttons, and each of those runs its own callback.
            setCancelable(false)

            tvTitle.text = remoteConfig.getString("rate_alert_title")
            tvContent.text = remoteConfig.getString("rate_alert_message")
            tvRateAppPositiveAnswer.text = remoteConfig.getString("rate_alert_cta")
            tvRateAppNegativeAnswer.text = remoteConfig.getString("rate_alert_close")
            tvRateAppLater.text = remoteConfig.getString("rate_alert_later")

            tvRateAppPositiveAnswer.setOnClickListener {
                // Here the callback runs before dismiss, the reverse of the order used in
                // EditableAlertDialog.
                onPositive()
                dismiss()
            }

            tvRateAppLater.setOnClickListener {
                onLater()
                dismiss()
            }

            tvRateAppNegativeAnswer.setOnClickListener {
                onNegative()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.CENTER)
    }
}
