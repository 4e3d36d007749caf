/*
 * Checks where the splash leads on a fresh start. Each test launches the launcher activity, waits
 * for the next activity the app starts and asserts its class, then starts it and checks that the
 * expected fragment is visible. The signed-out state comes from the base class's @Before.
 */
package app.sybelio.android

import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.auth.AuthFragment
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.MainFragment
import app.sybelio.android.feature.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job A1: App → SplashActivity → AuthActivity for a new user, MainActivity for a signed-up one. */
class AppStartTest : ScreenTestBase() {

    @Test
    fun `a new user goes from the splash to the sign-up start page`() {
        launch<SplashActivity>()
        val next = nextStarted()
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        val auth = start<AuthActivity>(next)
        assertTrue(visibleFragments(auth).any { it is AuthFragment })
    }

    @Test
    fun `a user with name and avatar set goes on to the main screen's first tab`() {
        // The users document has a name id, a display name and the avatar flag, so the splash goes
        // on to MainActivity.
        signIn("uid-start", mapOf("userNameId" to "alex_1", "displayName" to "Alex", "avatarUploadSkipped" to true))
        launch<SplashActivity>()
        val next = nextStarted()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = start<MainActivity>(next)
        assertTrue(visibleFragments(main).any { it is MainFragment })
    }
}
