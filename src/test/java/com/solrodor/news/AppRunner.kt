package com.solrodor.news

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in its host (Robolectric) as Android would: MirrorApp, then the launcher activity.
 * Follows the steps given in the system property "steps", separated by ";;":
 *   tap:<view id name or visible text>   type:<view id name>=<text>   back
 *   open:<url> (an ACTION_VIEW intent)   start:<activity class name>   wait:<milliseconds>
 *   scroll:<view id name> (down by its height)   notification:<title> (taps the app's notification)
 * After each step it prints the activity shown, the texts on screen and the state of the background
 * work the app queued, and writes a PNG of the screen to target/screens/. The content server
 * stand-in is started on port 8080 unless one runs.
 * Run: mvn -B test -Dtest=AppRunner -Dsteps='tap:Discover;;back'
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = [FrameworkMediaController::class])
class AppRunner {

    private val driver = AppDriver()

    @Test
    fun run() {
        driver.start()
        report(0, "start")
        System.getProperty("steps").orEmpty().split(";;").map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { index, step ->
                driver.perform(step)
                report(index + 1, step)
            }
    }

    private fun report(index: Int, step: String) {
        println("== step $index: $step")
        println("activity: ${driver.top.javaClass.name}")
        driver.texts().forEach { println("  $it") }
        val work = WorkManager.getInstance(driver.app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.values().toList())).get()
        if (work.isNotEmpty()) println("background work: " + work.joinToString { "${it.tags.filterNot { tag -> '.' in tag }} ${it.state}" })
        screenshot(index)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()
    }

    private fun screenshot(index: Int) {
        val root = driver.top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/step-%02d.png".format(index))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
