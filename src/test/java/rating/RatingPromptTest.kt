package rating

import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** A11: the main screen's rating prompt, over launches of the app as a user makes them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class RatingPromptTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()

        const val PROMPT = "Enjoying Jaltevio News?"
    }

    /** Opens the app from the launcher, then closes it; true when the rating prompt showed. */
    private fun launch(answer: String? = null): Boolean {
        val driver = AppDriver()
        driver.start()
        val shown = PROMPT in driver.texts()
        if (shown && answer != null) driver.perform("tap:$answer")
        while (driver.stack.isNotEmpty()) driver.stack.removeLast().pause().stop().destroy()
        return shown
    }

    @Test
    fun `the prompt shows from the fourth launch and not again after no thanks`() {
        repeat(3) { assertFalse(launch()) }
        assertTrue(launch("No, thanks"))
        assertFalse(launch())
    }
}
