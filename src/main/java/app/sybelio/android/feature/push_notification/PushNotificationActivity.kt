/*
 * Sends a tap on a push notification to the right screen. If the main screen is already alive, it
 * brings MainActivity to the front with the converted push extras and finishes before any layout
 * is shown. Otherwise it applies the splash theme and checks login on a background dispatcher,
 * fetching remote config first if needed. It then opens MainActivity or AuthActivity with the same
 * extras and finishes. The ViewModel's pushArgs is the only step that reshapes the notification
 * data.
 */
package app.sybelio.android.feature.push_notification

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.sybelio.android.R
import app.sybelio.android.databinding.ActivityPushNotificationBinding
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.utils.helpers.IntentHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Needed to handle the notification click events.
 */
class PushNotificationActivity : AppCompatActivity() {

    private val viewModel: PushNotificationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This flag picks between the warm path, which forwards at once, and the cold path, which
        // shows the splash and checks login.
        val isMainActivityAlive = viewModel.settingsRepository.isMainScreenAlive()

        // go directly to MainActivity
        if (isMainActivityAlive) {
            val extras = viewModel.pushArgs(intent?.extras)
            IntentHelper.createIntent().apply {
                component = ComponentName(this@PushNotificationActivity, MainActivity::class.java)
                if (extras != null) putExtras(extras)
            }.also {
                // REORDER_TO_FRONT reuses the running MainActivity instance instead of stacking a
                // new one, and the zero transitions hide the switch.
                it.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                this.startActivity(it)
                overridePendingTransition(0, 0)
            }
            // Returning here skips the splash theme, the login check and the layout below.
            finish()
            return
        }

        // Cold start, show the splash screen to check if the user is logged in
        // and not MainActivity is opened yet.
        setTheme(R.style.BuddyTheme_FullScreen_Splash)

        viewModel.launch {
            // Remote config is fetched only when it has not been fetched yet, and always before
            // the login check. The user counts as logged only if all three checks pass; for
            // example, logged in with a name but no avatar gives false and leads to AuthActivity.
            viewModel.onUserLoggedLD.value = withContext(Dispatchers.IO) {
                if (viewModel.settingsRepository.isRemoteConfigFetched().not()) {
                    viewModel.settingsRepository.fetchRemoteConfig()
                }
                viewModel.authRepository.isUserLogged() && viewModel.authRepository.isNameSet() && viewModel.authRepository.isAvatarSet()
            }
        }

        // The layout is inflated only after the splash theme is set, so it picks up that theme.
        setContentView(
            ActivityPushNotificationBinding.inflate(
                layoutInflater
            ).root
        )

        // The extras are read from the current intent at this point, so an intent delivered
        // through onNewIntent before the result arrives is the one forwarded.
        viewModel.onUserLoggedLD.observe(this) { isLogged ->

            val extras = viewModel.pushArgs(intent?.extras)

            // if user is logged, open MainActivity
            if (isLogged) {

                IntentHelper.createIntent().apply {
                    component = ComponentName(this@PushNotificationActivity, MainActivity::class.java)
                    if (extras != null) putExtras(extras)
                }.also { startActivity(it) }
                // not logged, AuthActivity
            } else {
                IntentHelper.createIntent().apply {
                    component = ComponentName(this@PushNotificationActivity, AuthActivity::class.java)
                    if (extras != null) putExtras(extras)
                }.also { startActivity(it) }
            }

            // Finishing removes this activity from the back stack whichever screen was opened.
            finish()
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // keep the latest intent so that getIntent() returns it
        setIntent(intent)
    }


}
