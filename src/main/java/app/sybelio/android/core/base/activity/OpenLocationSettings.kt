package app.sybelio.android.core.base.activity

import android.content.Intent
import android.provider.Settings

import androidx.viewbinding.ViewBinding

/**
 * Implements () -> Unit so it can be passed directly as a dialog action, e.g. positiveAction.
 */
class OpenLocationSettings(private val activity: BaseActivity<ViewBinding>) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
