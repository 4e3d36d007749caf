/*
 * Routes an incoming deep link either to email sign-in or to Branch link handling, then sends the
 * user to the main or splash screen. handleIntent passes an email sign-in link to
 * signInWithEmailLink and hands anything else to Branch, whose callback forwards the result to
 * handleInvitingLink. onCreate observes the view model's errors and login result: true opens
 * MainActivity, false opens SplashActivity, each in a fresh task.
 */
package app.sybelio.android.feature.dynamic_link

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.databinding.ActivityDynamicLinkBinding
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.utils.helpers.IntentHelper
import io.branch.referral.Branch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class DynamicLinkActivity : BaseActivity<ActivityDynamicLinkBinding>() {

    override fun createBinding(inflater: LayoutInflater) =
        ActivityDynamicLinkBinding.inflate(inflater)

    /**
     * Only the Branch response is forwarded; the callback's second argument is ignored.
     */
    private val branchReferralInitListener = Branch.BranchReferralInitListener { response, _ ->
        viewModel.handleInvitingLink(response)
    }

    /**
     * Koin creates the view model lazily, on first access.
     */
    val viewModel by viewModel<DynamicLinkViewModel>()

    /**
     * fromNewIntent is true only from onNewIntent, where the Branch session is re-initialised
     * rather than started.
     */
    fun handleIntent(fromNewIntent: Boolean) {
        Timber.e(intent?.data?.toString() ?: "empty")

        when {
            viewModel.authRepository.isSignInLink(intent?.data?.toString().orEmpty()) -> {
                viewModel.signInWithEmailLink(intent?.data?.toString()!!)
            }
            // A new intent on a running activity needs the Branch session re-initialised
            fromNewIntent -> {
                Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit()
            }
            else -> {
                // On a normal start the intent's URI is passed to Branch with init, unlike the
                // reInit path above.
                Branch.sessionBuilder(this).withCallback(branchReferralInitListener)
                    .withData(intent?.data).init()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the current intent is handled again each time the activity
        // becomes visible.
        handleIntent(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        with(viewModel) {
            errorLD.observe(this@DynamicLinkActivity) { it.toast() }
            onUserLoggedLD.observe(this@DynamicLinkActivity, { logged ->
                if (logged)
                    IntentHelper.createIntent()
                        .apply {
                            component = ComponentName(
                                this@DynamicLinkActivity,
                                MainActivity::class.java
                            )
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        .let {
                            // finishAffinity closes this activity and those below it in the task,
                            // so back does not return here.
                            finishAffinity()
                            startActivity(it)
                        }
                else
                    IntentHelper.createIntent()
                        .apply {
                            component = ComponentName(
                                this@DynamicLinkActivity,
                                SplashActivity::class.java
                            )
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        .let {
                            finishAffinity()
                            startActivity(it)
                        }
            })
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come first because handleIntent reads the link from intent, which would
        // otherwise still hold the old one.
        setIntent(intent)
        handleIntent(true)
    }
}
