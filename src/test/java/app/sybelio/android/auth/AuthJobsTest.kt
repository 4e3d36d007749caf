/*
 * Drives the sign-up and sign-in pages of AuthActivity as a user would, starting from the splash.
 * openAuth and openAuthController reach AuthActivity through the splash and can switch on sign-up
 * buttons with a remote config value. page() then waits until a given fragment is the last one in
 * the fragment manager, and the view helpers type into and tap its views. Results are read back
 * from users documents, the FirebaseAuth current user, shared preferences, toasts, dialogs and the
 * intents the app starts.
 */
package app.sybelio.android.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.ScreenTestBase
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.auth.AuthAvatarFragment
import app.sybelio.android.feature.auth.AuthCodeFragment
import app.sybelio.android.feature.auth.AuthEmailFragment
import app.sybelio.android.feature.auth.AuthFragment
import app.sybelio.android.feature.auth.AuthNameFragment
import app.sybelio.android.feature.auth.AuthPhoneFragment
import app.sybelio.android.feature.auth.country_code.AuthCountryCodeFragment
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.feature.dynamic_link.DynamicLinkActivity
import app.sybelio.android.feature.dynamic_link.SnapchatDynamicLinkActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.splash.SplashActivity
import com.dorberel.kit.sdk.SnapLogin
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs A2–A8 and J4: sign-up and sign-in, from the app's start. */
class AuthJobsTest : ScreenTestBase() {

    /**
     * Read when the test instance is created, before the test body can call Locale.setDefault, so
     * resetServer can put the JVM-wide default back.
     */
    private val locale: Locale = Locale.getDefault()

    @After
    fun resetServer() {
        FirebaseRemoteConfig.setServerValue("signupButtonConfig", null)
        FirebaseRemoteConfig.setServerValue("translations", null)
        // Locale.setDefault changes the whole JVM, so the ZZ region from the A3 fallback test
        // would otherwise remain for the tests that follow.
        Locale.setDefault(locale)
    }

    /** The sign-up screen the splash leads to, with the sign-up buttons [buttons] switched on by the server. */
    private fun openAuth(vararg buttons: String): AuthActivity = openAuthController(*buttons).get()

    /**
     * For buttons "mail" and "phone", joinToString builds {"mail":true,"phone":true}: each name is
     * quoted and mapped to true, with "{" and "}" as prefix and postfix. With no buttons the value
     * is not set at all. The controller is returned rather than only the activity, so the A5 test
     * can later hand a new intent to the same AuthActivity.
     */
    private fun openAuthController(vararg buttons: String): ActivityController<AuthActivity> {
        if (buttons.isNotEmpty()) {
            FirebaseRemoteConfig.setServerValue("signupButtonConfig", buttons.joinToString(",", "{", "}") { "\"$it\":true" })
        }
        launch<SplashActivity>()
        val next = nextStarted()
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(AuthActivity::class.java, next).setup().also { settle() }
    }

    /** The auth page of type [T] once it is on top. */
    private inline fun <reified T : Fragment> page(auth: AuthActivity): T {
        // Waits up to twenty seconds for a fragment of type T to be last, which is the page on
        // top. If it never arrives, the next line fails with NoSuchElementException on an empty
        // list or ClassCastException on another page, not with an assertion message.
        settle { auth.supportFragmentManager.fragments.lastOrNull() is T }
        return auth.supportFragmentManager.fragments.last() as T
    }

    private fun Fragment.view(id: Int): View = requireView().findViewById<View>(id)!!

    private fun Fragment.text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Sets the text without settling afterwards, so the tvNext checks that follow at once rely on
     * the page reacting within the setText call; tap, by contrast, settles.
     */
    private fun Fragment.type(id: Int, text: String) = (view(id) as TextView).setText(text)

    private fun Fragment.tap(id: Int) {
        view(id).performClick()
        settle()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Reads the Task's result without awaiting it, so the users document read must already be
     * complete when get() returns; otherwise getResult throws.
     */
    private fun user(uid: String) = firestore.collection("users").document(uid).get().result

    /** Phone sign-in up to the code page. */
    private fun toCodePage(auth: AuthActivity, number: String): AuthCodeFragment {
        page<AuthFragment>(auth).tap(R.id.btAuthWithPhoneNumber)
        val phone = page<AuthPhoneFragment>(auth)
        phone.type(R.id.etPhoneNumber, number)
        phone.tap(R.id.tvNext)
        return page(auth)
    }

    /** Answers the activity that [activity] last started for a result with [data]. */
    private fun answerNextForResult(activity: Activity, data: Intent) {
        // nextStartedActivityForResult takes the latest startActivityForResult request, and
        // receiveResult matches the result to that request's intent, so onActivityResult gets the
        // request code the activity used.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        settle()
    }

    // A2

    @Test
    fun `phone sign-in verifies the code, stores the language and opens the name page`() {
        val auth = openAuth()
        // With the default dial code +1, typing 2015550123 gives +12015550123, the number the uid
        // is checked against below.
        val code = toCodePage(auth, "2015550123")
        code.type(R.id.etInputCode, PhoneAuthProvider.STAND_IN_SMS_CODE)
        code.tap(R.id.tvNext)

        page<AuthNameFragment>(auth)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(FirebaseAuth.uidForPhoneNumber("+12015550123"), uid)
        assertEquals("en", user(uid).getString("lang"))
        assertEquals("android", user(uid).getString("os"))
    }

    @Test
    fun `next stays disabled for a number that is not a valid one of the chosen country`() {
        val auth = openAuth()
        page<AuthFragment>(auth).tap(R.id.btAuthWithPhoneNumber)
        val phone = page<AuthPhoneFragment>(auth)
        assertEquals("+1", phone.text(R.id.tvCountryCode))
        // Neither 12345 nor 030 1234567 is valid under the default +1, so tvNext stays disabled;
        // 2015550123 is valid and enables it.
        phone.type(R.id.etPhoneNumber, "12345")
        assertFalse(phone.view(R.id.tvNext).isEnabled)
        phone.type(R.id.etPhoneNumber, "030 1234567")
        assertFalse(phone.view(R.id.tvNext).isEnabled)
        phone.type(R.id.etPhoneNumber, "2015550123")
        assertTrue(phone.view(R.id.tvNext).isEnabled)
    }

    @Test
    fun `a wrong code fails with its message and signs no one in`() {
        val auth = openAuth()
        val code = toCodePage(auth, "2015550124")
        code.type(R.id.etInputCode, "000000")
        code.tap(R.id.tvNext)

        // A wrong code shows the verification error as a toast, leaves no current user, and keeps
        // the code page on top.
        assertEquals("The verification code is invalid", ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(page<AuthCodeFragment>(auth).isVisible)
    }

    // A3

    @Test
    fun `the country picker sets the dial code that the number is then checked against`() {
        val auth = openAuth()
        page<AuthFragment>(auth).tap(R.id.btAuthWithPhoneNumber)
        page<AuthPhoneFragment>(auth).tap(R.id.tvCountryCode)
        val picker = page<AuthCountryCodeFragment>(auth)
        val list = picker.view(R.id.rvCountryCodes) as RecyclerView
        // The country list fills after the page appears, so the search starts only after more than
        // 200 rows are present.
        settle { (list.adapter?.itemCount ?: 0) > 200 }
        // A RecyclerView only has holders for rows in its laid-out window. Each position is
        // therefore scrolled to, remeasured and laid out by hand before
        // findViewHolderForAdapterPosition can return one. The first row whose text contains
        // "Germany" is kept, and first() throws if no row does.
        val germany = (0 until list.adapter!!.itemCount).first { position ->
            list.scrollToPosition(position)
            list.measure(exactly(list.width), exactly(list.height))
            list.layout(list.left, list.top, list.right, list.bottom)
            val row = list.findViewHolderForAdapterPosition(position)?.itemView
            row != null && texts(row).any { it.contains("Germany") }
        }
        list.findViewHolderForAdapterPosition(germany)!!.itemView.performClick()
        settle()

        val phone = page<AuthPhoneFragment>(auth)
        assertEquals("+49", phone.text(R.id.tvCountryCode))
        // 01512 3456789 is accepted under +49, which shows the check now uses the picked country
        // instead of the default +1.
        phone.type(R.id.etPhoneNumber, "01512 3456789")
        assertTrue(phone.view(R.id.tvNext).isEnabled)
    }

    @Test
    fun `a device country missing from the list falls back to the United States`() {
        // Region ZZ has no entry in the country list, so the phone page falls back to +1;
        // resetServer restores the locale afterwards.
        Locale.setDefault(Locale("en", "ZZ"))
        val auth = openAuth()
        page<AuthFragment>(auth).tap(R.id.btAuthWithPhoneNumber)
        assertEquals("+1", page<AuthPhoneFragment>(auth).text(R.id.tvCountryCode))
    }

    // A4 and J4

    @Test
    fun `an e-mail sign-in link is sent, and opening it signs in and leads to the name page`() {
        val address = "mail.user@example.org"
        val auth = openAuth("mail", "phone")
        val start = page<AuthFragment>(auth)
        assertEquals(View.VISIBLE, start.view(R.id.btAuthWithEmail).visibility)
        start.tap(R.id.btAuthWithEmail)
        val email = page<AuthEmailFragment>(auth)
        email.type(R.id.etEmail, address)
        email.tap(R.id.tvNext)

        // After sending, a dialog shows and the address is kept in the "preferences" file under
        // "email" until the link is opened.
        assertNotNull(ShadowDialog.getLatestDialog())
        val preferences = app.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        assertEquals(address, preferences.getString("email", null))
        val link = FirebaseAuth.getInstance().getSentSignInLink(address)!!

        // setPackage limits resolution to this app, so the manifest's intent filters decide that
        // the link opens DynamicLinkActivity. The resolved class is then set explicitly because
        // Robolectric records started activities but does not run them.
        val opened = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(opened, 0)!!.activityInfo
        assertEquals(DynamicLinkActivity::class.java.name, resolved.name)
        start<DynamicLinkActivity>(opened.setClassName(app, resolved.name))

        // Opening the link signs in as the uid for the address and removes the stored address.
        // DynamicLinkActivity then starts the splash, which leads a user without a name to
        // AuthActivity's name page.
        assertEquals(FirebaseAuth.uidForEmail(address), FirebaseAuth.getInstance().currentUser?.uid)
        assertNull(preferences.getString("email", null))
        val splash = nextStarted()
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        start<SplashActivity>(splash)
        page<AuthNameFragment>(start(nextStarted()))
    }

    @Test
    fun `next stays disabled for an invalid address`() {
        val email = openAuth("mail").let { auth ->
            page<AuthFragment>(auth).tap(R.id.btAuthWithEmail)
            page<AuthEmailFragment>(auth)
        }
        assertFalse(email.view(R.id.tvNext).isEnabled)
        email.type(R.id.etEmail, "not an address")
        assertFalse(email.view(R.id.tvNext).isEnabled)
        email.type(R.id.etEmail, "someone@example.org")
        assertTrue(email.view(R.id.tvNext).isEnabled)
    }

    @Test
    fun `a link without its sign-in parameters, or with no address stored, signs no one in`() {
        val address = "other.user@example.org"
        // The link is sent directly through FirebaseAuth, not through the email page, so no
        // address is stored in preferences for it.
        FirebaseAuth.getInstance().sendSignInLinkToEmail(address, com.google.firebase.auth.ActionCodeSettings.newBuilder().setUrl("https://sample.example").build())
        val link = Uri.parse(FirebaseAuth.getInstance().getSentSignInLink(address))

        // clearQuery drops every query parameter. The bare link signs no one in, yet
        // DynamicLinkActivity still goes on to the splash; the full link below fails too, as no
        // address was stored.
        val bare = link.buildUpon().clearQuery().build()
        start<DynamicLinkActivity>(Intent(Intent.ACTION_VIEW, bare).setClass(app, DynamicLinkActivity::class.java))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(SplashActivity::class.java.name, nextStarted().component!!.className)

        start<DynamicLinkActivity>(Intent(Intent.ACTION_VIEW, link).setClass(app, DynamicLinkActivity::class.java))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    // A5

    @Test
    fun `the login kit signs in through its redirect and prefills the name page`() {
        SnapLogin.signInAs("kit-ext-1", "Kit Person")
        // The controller is kept so the intent coming back from the redirect can be delivered to
        // this same AuthActivity.
        val controller = openAuthController("snapchat", "phone")
        val auth = controller.get()
        page<AuthFragment>(auth).tap(R.id.btSnapToInvite)

        val redirect = nextStarted()
        val redirectActivity = app.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name
        assertEquals(SnapchatDynamicLinkActivity::class.java.name, redirectActivity)
        Robolectric.buildActivity(SnapchatDynamicLinkActivity::class.java, redirect.setClassName(app, redirectActivity)).setup()
        val back = nextStarted()
        assertEquals(AuthActivity::class.java.name, back.component!!.className)
        // newIntent hands the returning intent to the running AuthActivity through onNewIntent,
        // instead of building a second one.
        controller.newIntent(back)
        settle()

        val name = page<AuthNameFragment>(auth)
        // The name may be filled in after the page shows, so the test waits for the text before
        // asserting.
        settle { name.text(R.id.etInputName) == "Kit Person" }
        assertEquals("Kit Person", name.text(R.id.etInputName))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals("kit-ext-1", uid)
        assertEquals("Kit Person", user(uid).getString("snapchatName"))
    }

    // A6

    @Test
    fun `a signed-in user without a name sets one and goes on to the avatar page`() {
        signIn("uid-auth-name", mapOf("lang" to "en"))
        val auth = openAuth()
        val name = page<AuthNameFragment>(auth)
        assertFalse(name.view(R.id.tvNext).isEnabled)
        name.type(R.id.etInputName, "Robin Auth")
        assertTrue(name.view(R.id.tvNext).isEnabled)
        name.tap(R.id.tvNext)

        page<AuthAvatarFragment>(auth)
        assertEquals("Robin Auth", user("uid-auth-name").getString("displayName"))
        // For the typed name Robin Auth, the stored name id is robin-auth_1.
        assertEquals("robin-auth_1", user("uid-auth-name").getString("userNameId"))
    }

    // A7

    @Test
    fun `skipping the avatar marks it skipped and opens the main screen`() {
        // A name and a name id but no avatarUploadSkipped, so the auth screen opens on the avatar
        // page.
        signIn("uid-auth-skip", mapOf("userNameId" to "skipper_1", "displayName" to "Skipper"))
        val auth = openAuth()
        page<AuthAvatarFragment>(auth).tap(R.id.tvSkip)

        assertEquals(true, user("uid-auth-skip").getBoolean("avatarUploadSkipped"))
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a picked photo is cropped, uploaded and becomes the avatar`() {
        signIn("uid-auth-photo", mapOf("userNameId" to "photo_1", "displayName" to "Photo"))
        val picked = File(app.cacheDir, "picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val auth = openAuth()
        val avatar = page<AuthAvatarFragment>(auth)
        avatar.tap(R.id.tvAddPhoto)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOptionsPhotoLibrary)!!.performClick()
        answerNextForResult(auth, Intent().setData(Uri.fromFile(picked)))

        // The picked photo goes on to CropActivity for a result. The test starts it itself, taps
        // ivCompete, waits until it is finishing, and hands its result code and intent back to
        // AuthActivity by hand.
        val cropRequest = shadowOf(auth).nextStartedActivityForResult.intent
        assertEquals(CropActivity::class.java.name, cropRequest.component!!.className)
        val crop = start<CropActivity>(cropRequest)
        crop.findViewById<View>(R.id.ivCompete)!!.performClick()
        settle { crop.isFinishing }
        shadowOf(auth).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        settle { avatar.view(R.id.tvUseAsProfilePicture).visibility == View.VISIBLE }
        avatar.tap(R.id.tvUseAsProfilePicture)

        val url = user("uid-auth-photo").getString("avatarUrl")!!
        assertTrue(File(Uri.parse(url).path!!).exists())
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    // A8

    @Test
    fun `the terms and privacy links open their pages`() {
        // A template with [terms] and [privacy_policy] placeholders plus English link texts.
        // trimMargin strips the indentation and the leading | of the second line.
        FirebaseRemoteConfig.setServerValue(
            "translations",
            """{"translations":{"agree_terms_template":{"en":"I accept the [terms] and the [privacy_policy]."},
            |"terms_as_link":{"en":"Terms"},"privacy_policy_as_link":{"en":"Privacy Policy"}}}""".trimMargin()
        )
        val start = page<AuthFragment>(openAuth())
        val agreement = start.view(R.id.tvLoginAgreementWarning) as TextView
        val links = (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)
        // Each span is clicked in the order getSpans returns it, and the data of the intent it
        // starts is collected for comparison.
        val opened = links.map { link ->
            link.onClick(agreement)
            nextStarted().data.toString()
        }
        assertEquals(
            listOf("https://www.iubenda.com/terms-and-conditions/49691212", "https://www.iubenda.com/privacy-policy/49691212"),
            opened
        )
    }
}
