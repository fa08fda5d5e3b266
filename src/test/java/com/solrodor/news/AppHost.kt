package com.solrodor.news

import android.app.Application
import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobService
import java.io.File
import java.net.ServerSocket
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What Android itself does for the app under Robolectric: binds the app's services when asked, runs
 * the jobs the app schedules (WorkManager's background work) as the job scheduler does, and runs the
 * content server stand-in at the app's base URL (http://localhost:8080/).
 */
object AppHost {

    private var server: Process? = null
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
        val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
        for (info in services) {
            val type = Class.forName(info.name).asSubclass(Service::class.java)
            val service = Robolectric.buildService(type).create().get()
            val name = ComponentName(app, type)
            shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(Intent("android.media.browse.MediaBrowserService").setComponent(name)))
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

    private fun portFree(port: Int) = runCatching { ServerSocket(port).close() }.isSuccess

    private const val PORT = 8080
}
