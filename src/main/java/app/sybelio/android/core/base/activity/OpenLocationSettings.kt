package app.sybelio.android.core.base.activity

import android.content.Intent
import android.provider.Settings

/**
 * Implements () -> Unit so it can be passed directly as a dialog action, e.g. onPositiveClick.
 */
class OpenLocationSettings(private val activity: BaseActivity<*>) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
