package com.solrodor.news

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.io.OutputStream
import java.io.PrintStream
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app as a user would under Robolectric: starts the launcher activity, taps views by id
 * name or text, types, presses back, and starts the activities the app asks for (handing results
 * back), running the app's due background jobs as it goes. Intents that leave the app are kept in
 * [sentOutside].
 */
class AppDriver {

    val app get() = RuntimeEnvironment.getApplication()
    val stack = ArrayDeque<ActivityController<out Activity>>()
    val top get() = stack.last().get()
    val sentOutside = mutableListOf<Intent>()

    fun start() {
        // Android gives each activity a context of its own on its display.
        System.setProperty("robolectric.createActivityContexts", "true")
        AppHost.bindServices(app)
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    fun perform(step: String) {
        val verb = step.substringBefore(':')
        val arg = step.substringAfter(':', "")
        when (verb) {
            // "tap:<target>*<n>" taps n times in quick succession.
            "tap" -> arg.substringAfterLast('*', "").toIntOrNull().let { times ->
                repeat(times ?: 1) { clickable(find(if (times == null) arg else arg.substringBeforeLast('*'))).performClick() }
            }
            "type" -> views(find(arg.substringBefore('='))).filterIsInstance<EditText>().first().setText(arg.substringAfter('='))
            "back" -> dialogs().lastOrNull()?.onBackPressed() ?: top.onBackPressed()
            "open" -> launch(Intent(Intent.ACTION_VIEW, Uri.parse(if (arg == "mail") mailedLink() else arg)).setPackage(app.packageName))
            "start" -> launch(Intent(app, Class.forName(arg)))
            // Time passes for the app as on a device: its main looper's clock runs on with real time.
            "wait" -> repeat((arg.toLong() / 50).toInt()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            "scroll" -> find(arg).let { it.scrollBy(0, it.height) }
            "notification" -> shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .first { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == arg }.contentIntent.send()
            else -> error("Unknown step: $step")
        }
        settle()
    }

    fun launch(intent: Intent) {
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

    /**
     * Ends the app as its process ends after a job: its activities go, and with them what they
     * listen to, before Robolectric clears the main looper for the next test in this JVM.
     */
    fun end() {
        runCatching { stack.lastOrNull()?.pause()?.stop() }
        while (stack.isNotEmpty()) runCatching { stack.removeLast().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until the app is idle, starting and finishing activities as asked. */
    fun settle() {
        repeat(20) {
            AppHost.runDueJobs(app)
            shadowOf(Looper.getMainLooper()).idle()
            AppHost.startServices(app)
            val started = shadowOf(app).nextStartedActivity
            if (started != null && app.packageManager.resolveActivity(started, 0) == null) {
                sentOutside += started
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

    /**
     * Settles until [done] holds, for answers from the content server: at least 40 rounds and, as a user
     * waits, up to 30 s of real time, since the app's background threads run at the machine's pace.
     */
    fun waitFor(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 30_000
        var rounds = 0
        while (rounds++ < 40 || System.currentTimeMillis() < until) { if (done()) return true; settle(); Thread.sleep(10) }
        return done()
    }

    /** The dialogs shown (each once, though shown again on restart), the newest last: back closes the newest. */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }.distinct()

    fun roots(): List<View> = listOf(top.window.decorView) + dialogs().mapNotNull { it.window?.decorView }

    fun find(target: String): View = findOrNull(target) ?: error("No view '$target' on ${top.javaClass.simpleName}")

    fun findOrNull(target: String): View? {
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        for (root in roots().reversed()) {
            if (id != 0) root.findViewById<View>(id)?.let { return it }
            views(root).firstOrNull { it.isShown && label(it) == target }?.let { return it }
        }
        return null
    }

    /** The texts shown, dialogs included. */
    fun texts(): List<String> = roots().flatMap { root -> views(root).filter { it.isShown && it is TextView }.mapNotNull { label(it) }.toList() }

    private fun clickable(view: View): View {
        var current: View? = view
        while (current != null && !current.isClickable) current = current.parent as? View
        return current ?: view
    }

    /** What a user reads on the view: its text, else its content description, else a text input's hint. */
    private fun label(view: View): String? =
        (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() } ?: view.contentDescription?.toString()
            ?: (view as? TextInputLayout)?.hint?.toString()

    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    companion object {
        /** Standard output, read as the user's inbox: the sign-in stand-in prints each email it sends with its link. */
        private val printed = StringBuffer().also { inbox ->
            val out = System.out
            System.setOut(PrintStream(object : OutputStream() {
                override fun write(b: Int) = out.write(b).also { inbox.append(b.toChar()) }
            }, true))
        }

        /** The link of the last email sent ("open:mail"). */
        fun mailedLink(): String = Regex("email to \\S+: (\\S+)").findAll(printed).last().groupValues[1]
    }
}
