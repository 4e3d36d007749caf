/*
 * Forwards to AuthActivity and then finishes itself, both on launch and for any later intent it
 * receives. Whether the incoming URI has a non-empty encoded query decides between
 * createIntent(true) and createIntent().
 */
package app.sybelio.android.feature.dynamic_link

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.utils.helpers.IntentHelper
import com.dorberel.kit.sdk.SnapKitActivity

class SnapchatDynamicLinkActivity : SnapKitActivity() {
    fun handleIntent() {
        intent?.data?.encodedQuery.let { data ->
            if (data.isNullOrEmpty()) {
                startActivity(IntentHelper.createIntent().also { intent ->
                    intent.component = ComponentName(this, AuthActivity::class.java)
                })
            } else {
                startActivity(IntentHelper.createIntent(true).also { intent ->
                    intent.component = ComponentName(this, AuthActivity::class.java)
                })
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, handleIntent would keep reading the intent that first started the
        // activity.
        setIntent(intent)
        handleIntent()
    }
}
