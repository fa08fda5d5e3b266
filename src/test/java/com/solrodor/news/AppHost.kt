package com.solrodor.news

import android.app.Application
import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadata
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.ISessionManager
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Process.myPid
import android.os.Process.myUid
import android.view.KeyEvent
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobService
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers.createDeepProxy

/**
 * What Android itself does for the app under Robolectric: binds the app's services when asked and
 * hands them the starts asked for, joins media sessions to their controllers, plays media sources
 * while online, runs the jobs the app schedules (WorkManager's background work) as the job scheduler
 * does, and runs the content server stand-in at the app's base URL (http://localhost:8080/).
 */
object AppHost {

    private var server: Process? = null
    private val running = mutableMapOf<ComponentName, Service>()
    private var jobService: SystemJobService? = null

    /**
     * The job scheduler's part: each job that is due (no delay asked) is taken off the schedule and
     * handed to WorkManager's job service, which runs its work in the background.
     */
    fun runDueJobs(app: Application) {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val due = scheduler.allPendingJobs.filter { it.minLatencyMillis == 0L }
        if (due.isEmpty()) return
        val service = jobService?.takeIf { it.application === app }
            ?: Robolectric.buildService(SystemJobService::class.java).create().get().also { jobService = it }
        for (job in due) {
            scheduler.cancel(job.id)
            service.onStartJob(JobParameters(null, null, job.id, job.extras, job.transientExtras, null, 0, false, job.isExpedited, false, null, null, null))
        }
    }

    /** Creates each service of the manifest and hands its binder to whoever binds to it. */
    fun bindServices(app: Application) {
        running.clear()
        hostMediaSessions(app)
        val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
        for (info in services) {
            val type = Class.forName(info.name).asSubclass(Service::class.java)
            val service = Robolectric.buildService(type).create().get()
            val name = ComponentName(app, type)
            running[name] = service
            shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(Intent("android.media.browse.MediaBrowserService").setComponent(name)))
        }
        // The media player opens its sources over the network: online each plays as a stream of
        // half an hour, offline none opens.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        ShadowMediaPlayer.setMediaInfoProvider { if (connectivity.activeNetworkInfo?.isConnected == true) ShadowMediaPlayer.MediaInfo(STREAM_MS, 0) else null }
    }

    /** Hands each service start the app asked for (a media button, a foreground start) to the running service. */
    fun startServices(app: Application) {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            running[intent.component]?.onStartCommand(intent, 0, 1)
        }
    }

    /** Starts the content server stand-in on port 8080 unless one already listens there. */
    fun startContentServer() {
        if (server?.isAlive == true || !portFree(PORT)) return
        server = ProcessBuilder("python3", "stubs/server/content_server.py", "--port", "$PORT")
            .redirectErrorStream(true).redirectOutput(File("target/content-server.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { server?.destroy() })
        repeat(400) { if (!portFree(PORT)) return; Thread.sleep(50) }
        error("content server did not start; see target/content-server.log")
    }

    /**
     * Robolectric keeps statics between tests in one JVM, where Android would start a new process:
     * drops those that hold the previous app (androidx.startup's "once per process", WorkManager).
     */
    fun freshProcess() {
        val statics = mapOf(AppInitializer::class.java to listOf("sInstance"), WorkManagerImpl::class.java to listOf("sDefaultInstance", "sDelegatedInstance"))
        for ((type, names) in statics) for (name in names) type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }

    /** Android's media session service takes the sessions the app creates (see [MediaSessionHost]). */
    private fun hostMediaSessions(app: Application) {
        val manager = app.getSystemService(MediaSessionManager::class.java)
        val service = MediaSessionManager::class.java.getDeclaredField("mService").apply { isAccessible = true }
        val system = service.get(manager)
        service.set(manager, proxy(ISessionManager::class.java, system) { name, args ->
            if (name == "createSession") MediaSessionHost(args[1] as ISessionCallback, app.packageName).session else UNHANDLED
        })
    }

    private fun portFree(port: Int) = runCatching { ServerSocket(port).close() }.isSuccess

    private const val PORT = 8080
    private const val STREAM_MS = 30 * 60_000
}

private val UNHANDLED = Any()

/** An implementation of the binder interface [type]: [handle] answers by method name, [fallback] answers what it leaves. */
private fun <T> proxy(type: Class<T>, fallback: Any, handle: (String, Array<Any?>) -> Any?): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
        val given = args ?: emptyArray()
        when (method.name) {
            "equals" -> self === given[0]
            "hashCode" -> System.identityHashCode(self)
            "toString" -> type.simpleName
            else -> handle(method.name, given).let { if (it === UNHANDLED) method.invoke(fallback, *given) else it }
        }
    })

/**
 * One media session as Android's media session service keeps it: its controller binder hands
 * transport commands and media buttons to the session's callback, and the session's metadata and
 * playback state to the controllers registered with it.
 */
private class MediaSessionHost(callback: ISessionCallback, packageName: String) {
    private var metadata: MediaMetadata? = null
    private var state: PlaybackState? = null
    private val listeners = mutableListOf<ISessionControllerCallback>()
    private val binder = Binder()

    val controller: ISessionController = proxy(ISessionController::class.java, createDeepProxy(ISessionController::class.java)) { name, args ->
        when (name) {
            "asBinder" -> binder
            "getPackageName" -> packageName
            "getMetadata" -> metadata
            "getPlaybackState" -> state
            "registerCallback" -> listeners.add(args[1] as ISessionControllerCallback).let { null }
            "unregisterCallback" -> listeners.removeAll { it.asBinder() == (args[0] as ISessionControllerCallback).asBinder() }.let { null }
            "sendMediaButton" -> true.also {
                callback.onMediaButtonFromController(args[0] as String, myPid(), myUid(), Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, args[1] as KeyEvent))
            }
            // play -> onPlay, seekTo -> onSeekTo, sendCommand -> onCommand: the caller's package, pid and uid, then the arguments.
            else -> ISessionCallback::class.java.methods
                .firstOrNull { it.name == "on" + name.removePrefix("send").replaceFirstChar(Char::uppercase) && it.parameterCount == args.size + 2 }
                .let { target -> if (target == null) UNHANDLED else target.invoke(callback, args[0], myPid(), myUid(), *args.drop(1).toTypedArray()) }
        }
    }.also { binder.attachInterface(it, ISessionController::class.java.name) }

    val session: ISession = proxy(ISession::class.java, createDeepProxy(ISession::class.java)) { name, args ->
        when (name) {
            "getController" -> controller
            "setMetadata" -> { metadata = args[0] as MediaMetadata?; listeners.toList().forEach { it.onMetadataChanged(metadata) } }
            "setPlaybackState" -> { state = args[0] as PlaybackState?; listeners.toList().forEach { it.onPlaybackStateChanged(state) } }
            else -> UNHANDLED
        }
    }
}

/**
 * Robolectric's MediaController keeps a state of its own and sends nothing to its session. This
 * shadow shadows nothing, so that the framework's controller talks to its session through the host's
 * media session service, as on a device. Test classes that play media name it in their config.
 */
@Implements(MediaController::class)
class FrameworkMediaController
