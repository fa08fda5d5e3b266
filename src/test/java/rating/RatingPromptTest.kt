package rating

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {

    private val activity: Activity =
        Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
            .apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat) }

    private fun tap(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun launch() = RatingPrompt.builder(activity)
        .installDays(-1).remindDays(30).launchTimes(3).debug(false).title("Rate").message("Like it?").start()

    @Test
    fun `the prompt waits for the third launch and stops after no thanks`() {
        assertFalse(RatingPrompt.showIfNeeded(activity))
        launch()
        launch()
        assertFalse(RatingPrompt.showIfNeeded(activity))
        launch()
        assertTrue(RatingPrompt.showIfNeeded(activity))
        tap(DialogInterface.BUTTON_NEGATIVE)
        launch()
        assertFalse(RatingPrompt.showIfNeeded(activity))
    }

    @Test
    fun `later asks again only after the remind days`() {
        repeat(3) { launch() }
        assertTrue(RatingPrompt.showIfNeeded(activity))
        tap(DialogInterface.BUTTON_NEUTRAL)
        assertFalse(RatingPrompt.showIfNeeded(activity))
    }
}
