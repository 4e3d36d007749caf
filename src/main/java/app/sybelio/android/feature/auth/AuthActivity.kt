/*
 * Runs the sign-up and sign-in flow as a single screen whose content is driven by AuthViewModel.
 * The activity observes the view model's page, error, progress and invite streams: each page value
 * swaps in the matching fragment in flContainer, and the Finish page hands over to MainActivity in
 * a fresh task. Incoming intents are checked for a Snapchat login flag, both at creation and on
 * every new intent. Branch referral sessions are started in onStart and re-initialised in
 * onNewIntent, and any link they report goes to the view model. The view model can then answer
 * with invite dialogs.
 */
package app.sybelio.android.feature.auth

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import app.sybelio.android.R
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.core.callback.OnBackPressedCallback
import app.sybelio.android.databinding.ActivityAuthBinding
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.country_code.AuthCountryCodeFragment
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.extensions.withNextAnimation
import app.sybelio.android.utils.helpers.IntentHelper
import app.sybelio.android.utils.lib.EventObserver
import io.branch.referral.Branch
import java.io.Serializable
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts every auth step in the single container flContainer, so the back-press handler and the
 * page observer both work on whatever fragment currently sits there.
 */
class AuthActivity : BaseActivity<ActivityAuthBinding>() {

    /**
     * The view model is resolved through Koin. The same instance serves all observers here, the
     * Branch listener and the Snapchat login coroutine.
     */
    val viewModel by viewModel<AuthViewModel>()

    /**
     * Inflates the layout binding. Its pbLoading view is what the progress observer in onCreate
     * shows and hides.
     */
    override fun createBinding(inflater: LayoutInflater) = ActivityAuthBinding.inflate(inflater)

    /**
     * Kept as a field so the same listener can be passed both to the Branch init in onStart and to
     * the reInit in onNewIntent. Only the link argument is forwarded.
     */
    val branchReferralInitListener = Branch.BranchReferralInitListener { link, _ ->
        viewModel.handleInvitingLink(link)
    }

    /**
     * Reads the current intent, which onNewIntent replaces before calling this, and starts the
     * Snapchat login when the flag is set.
     */
    fun handleIntent() {
        // A Snapchat login starts only when the bundle yields a value of true.
        val isSnapchatAuth = try {
            val bundle = intent.getBundleExtra("key".asIntentKey())
            // The bundle getter is chosen by the argument type
            val type: KClass<*> = Boolean::class
            // A missing bundle gives null, and a missing key or a value of the wrong type leaves
            // this null or false. Any exception from the cast chain is caught below as false, so
            // the method never throws.
            val snapchatAuth: Boolean? = when {
                bundle == null -> null
                type.isSubclassOf(Parcelable::class) ->
                    bundle.getParcelable<Parcelable>("arg0".asBundleKey()) as Boolean?
                type.isSubclassOf(Serializable::class) ->
                    bundle.getSerializable("arg0".asBundleKey()) as Boolean?
                type.isSubclassOf(CharSequence::class) ->
                    bundle.getCharSequence("arg0".asBundleKey()) as Boolean?
                else -> when (type) {
                    Byte::class -> bundle.getByte("arg0".asBundleKey())
                    Short::class -> bundle.getShort("arg0".asBundleKey())
                    Int::class -> bundle.getInt("arg0".asBundleKey())
                    Long::class -> bundle.getLong("arg0".asBundleKey())
                    Float::class -> bundle.getFloat("arg0".asBundleKey())
                    Double::class -> bundle.getDouble("arg0".asBundleKey())
                    Char::class -> bundle.getChar("arg0".asBundleKey())
                    Boolean::class -> bundle.getBoolean("arg0".asBundleKey())
                    String::class -> bundle.getString("arg0".asBundleKey())
                    Serializable::class -> bundle.getSerializable("arg0".asBundleKey())
                    else -> throw IllegalArgumentException("Incorrect argument type = $type")
                } as Boolean?
            }
            // Compared with true so that both null and false skip the login.
            snapchatAuth == true
        } catch (e: Exception) {
            false
        }

        if (isSnapchatAuth) {
            // A failure inside handleSnapchatLogin is caught here and passed to
            // handleSnapchatError instead of propagating out of the coroutine.
            viewModel.launch {
                runCatching { viewModel.handleSnapchatLogin() }.onFailure(viewModel::handleSnapchatError)
            }
        }
    }

    /**
     * The current fragment gets the first chance to consume back. When the container is empty, or
     * the fragment is not an OnBackPressedCallback, or it returns false, the whole activity
     * finishes instead of popping the fragment back stack.
     */
    override fun onBackPressed() {
        supportFragmentManager.findFragmentById(R.id.flContainer).let { fragment ->
            if (fragment !is OnBackPressedCallback || fragment.onBackPressed().not()) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every page branch follows one pattern. It looks for an existing fragment of that class
        // and reuses it with replace, or adds a new instance with a back-stack entry named after
        // the class. The Start branch is the only one without the next animation.
        viewModel.pageLD.observe(this) { page ->
            when (page) {
                AuthPage.Start -> {
                    supportFragmentManager.beginTransaction().let { ft ->
                        val fragment = supportFragmentManager.fragments
                            .filterIsInstance<AuthFragment>()
                            .firstOrNull()
                        // For example, a first Email page adds a new AuthEmailFragment under the
                        // back-stack name AuthEmailFragment. If Email is posted again while that
                        // instance still exists, the instance is put back in the container rather
                        // than duplicated.
                        if (fragment == null) {
                            ft.add(R.id.flContainer, AuthFragment::class.createInstance())
                            ft.addToBackStack(AuthFragment::class.simpleName)
                        } else {
                            ft.replace(R.id.flContainer, fragment)
                        }
                        // commitAllowingStateLoss lets a page change arriving after
                        // onSaveInstanceState go through instead of throwing. The transaction may
                        // then be lost if the activity is recreated.
                        ft.commitAllowingStateLoss()
                    }
                }
                AuthPage.Email -> {
                    supportFragmentManager.beginTransaction().let { ft ->
                        val fragment = supportFragmentManager.fragments
                            .filterIsInstance<AuthEmailFragment>()
                            .firstOrNull()
                        if (fragment == null) {
                            ft.withNextAnimation()
                            ft.add(R.id.flContainer, AuthEmailFragment::class.createInstance())
                            ft.addToBackStack(AuthEmailFragment::class.simpleName)
                        } else {
                            ft.replace(R.id.flContainer, fragment)
                        }
                        ft.commitAllowingStateLoss()
                    }
                }
                AuthPage.Phone -> {
                    supportFragmentManager.beginTransaction().let { ft ->
                        val fragment = supportFragmentManager.fragments
                            .filterIsInstance<AuthPhoneFragment>()
                            .firstOrNull()
                        if (fragment == null) {
                            ft.withNextAnimation()
                            ft.add(R.id.flContainer, AuthPhoneFragment::class.createInstance())
                            ft.addToBackStack(AuthPhoneFragment::class.simpleName)
                        } else {
                            ft.replace(R.id.flContainer, fragment)
                        }
                        ft.commitAllowingStateLoss()
                    }
                }
                AuthPage.CountryCode -> {
                    supportFragmentManager.beginTransaction().let { ft ->
                        val fragment = supportFragmentManager.fragments
                            .filterIsInstance<AuthCountryCodeFragment>()
                            .firstOrNull()
                        if (fragment == null) {
                            ft.withNextAnimation()
                            ft.add(R.id.flContainer, AuthCountryCodeFragment::class.createInstance())
                            ft.addToBackStack(AuthCountryCodeFragment::class.simpleName)
                        } else {
                            ft.replace(R.id.flContainer, fragment)
                        }
                        ft.commitAllowingStateLoss()
                    }
                }
                AuthPage.Name -> {
                    supportFragmentManager.beginTransaction().let { ft ->
                        val fragment = supportFragmentManager.fragments
                            .filterIsInstance<AuthNameFragment>()
                            .firstOrNull()
                        if (fragment == null) {
                            ft.withNextAnimation()
                            ft.add(R.id.flContainer, AuthNameFragment::class.createInstance())
                            ft.addToBackStack(AuthNameFragment::class.simpleName)
                        } else {
                            ft.replace(R.id.flContainer, fragment)
                        }
                        ft.commitAllowingStateLoss()
                    }
                }
                AuthPage.Avatar -> {
                    supportFragmentManager.beginTransaction().let { ft ->
                        val fragment = supportFragmentManager.fragments
                            .filterIsInstance<AuthAvatarFragment>()
                            .firstOrNull()
                        if (fragment == null) {
                            ft.withNextAnimation()
                            ft.add(R.id.flContainer, AuthAvatarFragment::class.createInstance())
                            ft.addToBackStack(AuthAvatarFragment::class.simpleName)
                        } else {
                            ft.replace(R.id.flContainer, fragment)
                        }
                        ft.commitAllowingStateLoss()
                    }
                }
                AuthPage.Code -> {
                    supportFragmentManager.beginTransaction().let { ft ->
                        val fragment = supportFragmentManager.fragments
                            .filterIsInstance<AuthCodeFragment>()
                            .firstOrNull()
                        if (fragment == null) {
                            ft.withNextAnimation()
                            ft.add(R.id.flContainer, AuthCodeFragment::class.createInstance())
                            ft.addToBackStack(AuthCodeFragment::class.simpleName)
                        } else {
                            ft.replace(R.id.flContainer, fragment)
                        }
                        ft.commitAllowingStateLoss()
                    }
                }
                // Opens MainActivity as the root of a new task. finishAffinity closes this
                // activity and any below it with the same affinity before the start call.
                AuthPage.Finish -> {
                    IntentHelper.createIntent()
                        .apply { setComponent(ComponentName(this@AuthActivity, MainActivity::class.java)) }
                        .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
                        .let {
                            finishAffinity()
                            startActivity(it)
                        }
                }
                else -> Unit
            }
        }

        // Each emitted error is shown as a toast.
        viewModel.errorLD.observe(this) { error -> error.toast() }

        // The loading overlay is hidden with gone rather than invisible, so it takes no layout
        // space while inactive.
        viewModel.progressBarLD.observe(this) { show ->
            if (show) binding.pbLoading.root.visible() else binding.pbLoading.root.gone()
        }

        // Builds the welcome dialog from remote-config texts. It passes the pair of the "[name]"
        // token and the inviter's display name to both the title and the message lookups.
        viewModel.inviteLD.observe(this, EventObserver { inviteLink ->
            showAlertDialog(
                title = viewModel.remoteConfig.getString(
                    "welcome_title",
                    args = *arrayOf(Pair("[name]", inviteLink.displayName))
                ),
                message = viewModel.remoteConfig.getString(
                    "welcome_message",
                    args = *arrayOf(Pair("[name]", inviteLink.displayName))
                ),
                neutralText = viewModel.remoteConfig.getString("ok")
            )
        })

        // The group variant passes both "[name]" and "[group]" to the title but only "[group]" to
        // the message.
        viewModel.groupInviteLD.observe(this, EventObserver { inviteLink ->
            showAlertDialog(
                title = viewModel.remoteConfig.getString(
                    "group_welcome_title",
                    args = *arrayOf(
                        Pair("[name]", inviteLink.displayName),
                        Pair("[group]", inviteLink.groupDisplayName)
                    )
                ),
                message = viewModel.remoteConfig.getString(
                    "group_welcome_message",
                    args = *arrayOf(Pair("[group]", inviteLink.groupDisplayName))
                ),
                neutralText = viewModel.remoteConfig.getString("ok")
            )
        })
        // Called after the observers are registered, so a Snapchat flag in the launch intent is
        // checked once they are in place.
        handleIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the activity's intent, so that handleIntent, and the Branch data read in a
        // later onStart, see this intent instead of the original one.
        setIntent(intent)
        handleIntent()

        // Re-initialises the Branch session so a link arriving in the new intent reaches
        // branchReferralInitListener.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit()
    }

    override fun onStart() {
        super.onStart()

        // Calls proceedInviteLinks on every start, before this start's Branch session is
        // initialised.
        viewModel.proceedInviteLinks()

        // Passes the intent's data URI, which may be null, to the session, so a link that opened
        // the activity can be reported to the listener.
        val branch = Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(intent?.data)

        branch.let { branch.init() }

        // Install parameters stored by the Branch instance are converted to a dictionary and
        // handed to handleInvitingLink on every start. That is in addition to whatever the session
        // listener reports.
        Branch.getAutoInstance(applicationContext).let { instance ->
            instance.prefHelper_.installParams.let {
                instance.convertParamsStringToDictionary(it)
            }.let {
                viewModel.handleInvitingLink(it)
            }
        }
    }
}
