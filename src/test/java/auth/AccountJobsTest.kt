/*
 * Runs the sign-in and account journeys through AppDriver from the app's start, with a content
 * server started once for the class and a fresh process before each test. Helpers compose
 * recurring steps: opening the sign-in hub from My Account, a social sign-in that waits for the
 * account's email, an email sign-in by field IDs, and a reopen that destroys every screen but
 * keeps the process. Assertions read shown texts, the top activity and, through ComponentRegistry,
 * the state of the auth and developer option components.
 */
package auth

import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.ui.profile.ProfileActivity
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import di.auth.AuthComponent
import di.devoptions.DevOptionsComponent
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowSystemClock
import registry.ComponentRegistry

/**
 * Sign-in and account jobs (D1-D13) from the app's start, through the LoginRadius stand-in and the content
 * server's sign-in block. Emails are opened from the stand-in's printed links ("open:mail").
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AccountJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()

        const val GOOGLE_USER = "google.user@example.com"
    }

    private val driver = AppDriver()
    /**
     * A getter, so each read looks the component up again instead of keeping the one found first.
     */
    private val auth get() = ComponentRegistry.get(AuthComponent::class.java)

    /** Robolectric keeps statics between tests: each test's app (created lazily) starts afresh. */
    @Before
    fun freshStart() = AppHost.freshProcess()

    @After
    fun endProcess() = driver.end()

    private fun shows(text: String) =
        driver.waitFor { driver.texts().any { it.contains(text) } }.also { if (!it) println("not shown: $text in ${driver.top} ${driver.texts()}") }

    private fun steps(vararg steps: String) = steps.forEach { driver.perform(it) }

    /** The app started and My Account's sign-in hub opened. */
    private fun openHub() {
        driver.start()
        steps("tap:navigationMyAccount", "tap:Sign in or register")
        // The Google button shows once the hub has loaded its providers.
        assertTrue(shows("Continue with Google"))
    }

    private fun signInWithGoogle() {
        openHub()
        driver.perform("tap:Continue with Google")
        assertTrue(shows(GOOGLE_USER))
    }

    private fun signInWithEmail(email: String, password: String) = steps(
        "tap:Sign in with email", "type:ev_trinity_mirror_login_email=$email", "type:ev_trinity_mirror_login_password=$password",
        "tap:bt_trinity_mirror_login_email_login"
    )

    /** The user leaves the app and opens it again from the launcher; the process lives on. */
    private fun reopen() {
        // Pops and destroys activities from the top down until none is left, then starts the
        // launcher intent as tapping the app icon would.
        while (driver.stack.isNotEmpty()) driver.stack.removeLast().pause().stop().destroy()
        driver.launch(driver.app.packageManager.getLaunchIntentForPackage(driver.app.packageName)!!)
    }

    @Test
    fun `D3 D11 the hub lists the server's providers and a social sign-in shows its account on My Account`() {
        openHub()
        assertTrue(listOf("Facebook", "Twitter", "Apple").all { shows("Continue with $it") })
        driver.perform("tap:Continue with Google")
        // A social sign-in returns to the main screen with the account's email shown.
        assertTrue(shows(GOOGLE_USER) && driver.top is MainActivity)
    }

    @Test
    fun `D2 D7 D8 a wrong password is refused, the reset link's new password signs in`() {
        openHub()
        signInWithEmail("reader@example.com", "wrong")
        assertTrue(shows("The email or password is incorrect."))
        // An unknown email is refused before any mail is sent; Try again returns to the email
        // field.
        steps("tap:Forgot password?", "type:forgot_password_email=nobody@example.com", "tap:forgot_password_send")
        assertTrue(shows("No account uses this email."))
        steps("tap:Try again", "type:forgot_password_email=reader@example.com", "tap:forgot_password_send")
        assertTrue(shows("Check your inbox"))
        // open:mail follows the link in the last sent email, here the password reset form;
        // mismatched fields are refused first.
        steps("open:mail", "type:trinity_mirror_update_password_password=secret2", "type:trinity_mirror_update_password_confirm=secret3",
            "tap:trinity_mirror_update_password_reset_button")
        assertTrue(shows("The passwords do not match."))
        steps("type:trinity_mirror_update_password_confirm=secret2", "tap:trinity_mirror_update_password_reset_button")
        assertTrue(shows("Password changed"))
        steps("back", "tap:navigationMyAccount", "tap:Sign in or register")
        signInWithEmail("reader@example.com", "secret2")
        assertTrue(shows("reader@example.com"))
    }

    @Test
    fun `D4 D5 D6 D9 registration checks the email, accepts the consents, resends and verifies by the link`() {
        openHub()
        // An email without a domain part fails the format check before registration goes on.
        steps("tap:Create an account with email", "type:Email=new.reader", "type:Password=secret9", "tap:bt_trinity_mirror_register_email_create")
        assertTrue(shows("Please enter a valid email address"))
        steps("type:Email=new.reader@example.com", "tap:bt_trinity_mirror_register_email_create", "type:First name=New",
            "type:Last name=Reader", "tap:bt_trinity_mirror_register_email_create")
        assertTrue(shows("new.reader@example.com") && shows("Resend email"))
        driver.perform("tap:Resend email")
        assertTrue(shows("Email sent"))
        driver.perform("open:mail")
        assertTrue(shows("Email verified"))
        // A verification link with a token the server doesn't know shows the invalid-link message.
        driver.perform("open:https://jaltevio.example/auth?vtype=emailverification&vtoken=unknown")
        assertTrue(shows("This verification link is not valid."))
    }

    @Test
    fun `D10 a free user name is saved and shown on the profile, a taken one is refused`() {
        signInWithGoogle()
        driver.perform("tap:flSsoAccountContainer")
        assertTrue(driver.waitFor { driver.top is ProfileActivity })
        // The user name dialog opens from the avatar button; a name already in use is refused and
        // the dialog stays open for another.
        steps("tap:btnChangeAvatar", "type:sso_username_dialog_input=reader", "tap:sso_username_save_button")
        assertTrue(shows("This username is already taken."))
        steps("type:sso_username_dialog_input=newsfan", "tap:sso_username_save_button")
        assertTrue(shows("Your user name is saved"))
        driver.perform("tap:sso_username_done_button")
        assertTrue(shows("newsfan"))
    }

    @Test
    fun `D12 developer options open from the version row, with database health and remote config`() {
        driver.start()
        // Repeated taps on the version row reveal the developer options button.
        steps("tap:navigationMyAccount", "tap:btnVersion*23", "tap:btnDevOptions", "tap:Database health")
        assertTrue(shows("Last attempt") && shows("mirror.db"))
        // Turns on the override, switches the feature flag off and picks bottom for the
        // leaderboard position, as the asserts below read back.
        steps("back", "tap:Remote config", "tap:switchRemoteConfigOverride", "tap:enable_tap_tag_teasers", "tap:bottom")
        val config = ComponentRegistry.get(DevOptionsComponent::class.java).mutableFeatureConfig()
        assertTrue(config.isOverridden)
        assertFalse(config.getBoolean("enable_tap_tag_teasers"))
        assertEquals("bottom", config.getString("leaderboard_ads_position"))
    }

    @Test
    fun `D13 a confirmed account deletion signs out and tells so`() {
        signInWithGoogle()
        steps("tap:Delete account", "tap:btnDeleteDialogDelete")
        assertTrue(shows("Your account has been deleted") && shows("Sign in or register"))
        // The repository itself must report signed out, not only the screen.
        assertFalse(auth.authRepository().isSignedIn())
    }

    @Test
    fun `D1 at start an expired access token is refreshed, an expired session signs out with a notice`() {
        signInWithGoogle()
        val tokens = auth.ssoTokenUtil()
        // Two hours later the access token has expired but the session has not, so reopening must
        // refresh the token.
        ShadowSystemClock.advanceBy(Duration.ofHours(2))
        reopen()
        // The refreshed access token starts with the second stored token followed by a dot.
        assertTrue(driver.waitFor { tokens.accessToken.startsWith(tokens.tokens.second + ".") })
        assertTrue(auth.authRepository().isSignedIn())
        // A further 31 days expire the session itself, which signs the reader out at the next
        // start.
        ShadowSystemClock.advanceBy(Duration.ofDays(31))
        reopen()
        assertTrue(shows("Your session has expired. Please sign in again."))
        assertFalse(auth.authRepository().isSignedIn())
    }
}
