/*
 * Shows a splash screen that sends the user to the main or login screen and passes Branch
 * deep-link data to the view model. onStart starts a Branch session with the intent's data URI.
 * onNewIntent swaps in the new intent and starts the session again. Both calls share one listener,
 * which forwards the referring params to handleInvitingLink. When onUserLoggedLD emits, the
 * observer launches MainActivity with the push payload or AuthActivity, then closes the splash.
 */
package app.sybelio.android.feature.splash

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.databinding.ActivitySplashBinding
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import app.sybelio.android.utils.helpers.IntentHelper
import io.branch.referral.Branch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    private val viewModel by viewModel<SplashViewModel>()

    /**
     * One listener serves both init and reInit, so both report the same way. The error argument is
     * not read, so the referring params are forwarded whatever it holds.
     */
    private val branchReferralInitListener =
        Branch.BranchReferralInitListener { referringParams, error ->
            viewModel.handleInvitingLink(referringParams)
        }

    override fun createBinding(inflater: LayoutInflater): ActivitySplashBinding =
        ActivitySplashBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer runs with this activity as its lifecycle owner. Both branches reach
        // finish(), so Back never returns to the splash.
        viewModel.onUserLoggedLD.observe(this) { isLogged ->
            if (isLogged) {
                // The push type (arg0) and its payload (arg1..arg3) come from the bundle stored
                // under "key"; if that bundle or an entry is absent, null is passed.
                startActivity(
                    IntentHelper.createIntent(
                        intent.getBundleExtra("key".asIntentKey())?.getSerializable("arg0".asBundleKey()) as String?,
                        intent.getBundleExtra("key".asIntentKey())?.getSerializable("arg1".asBundleKey()) as String?,
                        intent.getBundleExtra("key".asIntentKey())?.getSerializable("arg2".asBundleKey()) as String?,
                        intent.getBundleExtra("key".asIntentKey())?.getSerializable("arg3".asBundleKey()) as String?
                    ).apply {
                        component = ComponentName(this@SplashActivity, MainActivity::class.java)
                    }
                )
            } else startActivity(IntentHelper.createIntent().apply {
                component =
                    ComponentName(this@SplashActivity, AuthActivity::class.java)
            })
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This replaces getIntent, so intent?.data in onStart and the push bundle read by the
        // observer come from the newest intent, not the launch one.
        setIntent(intent)
        // reInit is used because onStart has already opened a session for this activity.
        Branch.sessionBuilder(this@SplashActivity).withCallback(
            branchReferralInitListener
        ).reInit()
    }

    override fun onStart() {
        super.onStart()
        // This runs each time the activity becomes visible. It passes the intent's data URI, or
        // null, so Branch can resolve the link that opened the app.
        Branch.sessionBuilder(this@SplashActivity).withCallback(
            branchReferralInitListener
        ).withData(intent?.data).init()
    }
}
