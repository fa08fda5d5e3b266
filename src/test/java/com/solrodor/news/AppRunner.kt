package com.solrodor.news

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app in its host (Robolectric) as Android would: MirrorApp, then the launcher activity.
 * Follows the steps given in the system property "steps", separated by ";;":
 *   tap:<view id name or visible text>   type:<view id name>=<text>   back
 *   open:<url> (an ACTION_VIEW intent)   start:<activity class name>   wait:<milliseconds>
 * After each step it prints the activity shown and the texts on screen, and writes a PNG of the
 * screen to target/screens/. The content server stand-in is started on port 8080 unless one runs.
 * Run: mvn -B test -Dtest=AppRunner -Dsteps='tap:Discover;;back'
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppRunner {

    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private val top get() = stack.last().get()

    @Test
    fun run() {
        AppHost.bindServices(app)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        launch(launcher)
        report(0, "start")
        System.getProperty("steps").orEmpty().split(";;").map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { index, step ->
                perform(step)
                report(index + 1, step)
            }
    }

    private fun perform(step: String) {
        val verb = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        when (verb) {
            "tap" -> clickable(find(arg)).performClick()
            "type" -> views(find(arg.substringBefore('='))).filterIsInstance<EditText>().first().setText(arg.substringAfter('='))
            "back" -> top.onBackPressed()
            "open" -> launch(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.packageName))
            "start" -> launch(Intent(app, Class.forName(arg)))
            "wait" -> Thread.sleep(arg.toLong())
            else -> error("Unknown step: $step")
        }
        settle()
    }

    private fun launch(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("No activity for $intent")
        val type = Class.forName(info.activityInfo.name).asSubclass(Activity::class.java)
        val existing = stack.firstOrNull { type.isInstance(it.get()) && info.activityInfo.launchMode != 0 }
        if (existing != null) {
            while (stack.last() !== existing) stack.removeLast().pause().stop().destroy()
            existing.newIntent(intent).resume()
        } else {
            stack.lastOrNull()?.pause()?.stop()
            stack.addLast(Robolectric.buildActivity(type, intent).setup())
        }
        settle()
    }

    /** Runs the main looper until the app is idle, starting and finishing activities as asked. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedActivity
            if (started != null && app.packageManager.resolveActivity(started, 0) == null) {
                println("sent outside the app: $started ${started.extras?.keySet()?.associateWith { started.extras!!.get(it) } ?: ""}")
            } else if (started != null) launch(started)
            if (stack.size > 1 && top.isFinishing) {
                val finished = stack.removeLast()
                val result = shadowOf(finished.get())
                finished.pause().stop().destroy()
                // Hands the result back, as Android does, when the activity was started for one.
                runCatching { shadowOf(top).receiveResult(finished.get().intent, result.resultCode, result.resultIntent) }
                stack.last().restart().resume()
            }
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun roots(): List<View> {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return listOfNotNull(top.window.decorView, dialog?.window?.decorView)
    }

    private fun find(target: String): View {
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        for (root in roots().reversed()) {
            if (id != 0) root.findViewById<View>(id)?.let { return it }
            views(root).firstOrNull { it.isShown && label(it) == target }?.let { return it }
        }
        error("No view '$target' on ${top.javaClass.simpleName}")
    }

    private fun clickable(view: View): View {
        var current: View? = view
        while (current != null && !current.isClickable) current = current.parent as? View
        return current ?: view
    }

    private fun label(view: View): String? =
        (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() } ?: view.contentDescription?.toString()

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun report(index: Int, step: String) {
        println("== step $index: $step")
        println("activity: ${top.javaClass.name}")
        roots().forEach { root ->
            views(root).filter { it.isShown && it is TextView }.mapNotNull { label(it) }.forEach { println("  $it") }
        }
        screenshot(index)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()
    }

    private fun screenshot(index: Int) {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/step-%02d.png".format(index))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
