/*
 * Sets up the whole process at startup. attachBaseContext registers the ComponentRegistry first.
 * onCreate then cancels the app's scheduled jobs, runs the startup initializers and registers the
 * injected activity lifecycle callbacks. The injected worker factory becomes WorkManager's
 * configuration, and the memory callbacks log a snapshot built by the MemoryReporter companion.
 */
package com.solrodor.news

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.StrictMode
import androidx.hilt.work.HiltWorkerFactory
import androidx.startup.AppInitializer
import androidx.work.Configuration
import app.di.BaseApplication
import com.solrodor.news.initializer.AdIdHelperInitializer
import com.solrodor.news.initializer.DatabaseResetterInitializer
import com.solrodor.news.initializer.FacebookInitializer
import com.solrodor.news.initializer.PodcastInitializer
import com.solrodor.news.initializer.RemoteConfigInitializer
import com.solrodor.news.initializer.RxJavaErrorHandlerInitializer
import com.solrodor.news.initializer.ShortcutsInitializer
import com.solrodor.news.initializer.UrbanAirshipInitializer
import com.solrodor.news.initializer.UrlBuilderInitializer
import com.solrodor.news.initializer.UserIdInitializer
import java.util.Locale
import javax.inject.Inject
import lifecycle.AppLifecycleCallbacks
import logging.Logger
import registry.ComponentRegistry
import registry.ComponentRegistryBuilder

class MirrorApp : BaseApplication(), Configuration.Provider {

  /**
   * Handed to WorkManager by getWorkManagerConfiguration; being lateinit, it must be injected
   * before WorkManager asks for its configuration, or reading it throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var workerFactory: HiltWorkerFactory

  /**
   * Registered for activity lifecycle events as the last step of onCreate.
   */
  @Inject
  lateinit var lifecycleCallbacks: AppLifecycleCallbacks

  @SuppressLint("CheckResult")
  override fun onCreate() {
    super.onCreate()

    // cancelAll removes every job this app has scheduled, so each process start begins with no
    // pending JobScheduler work.
    val jobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
    jobScheduler.cancelAll()

    // AppInitializer runs each component's dependencies before it and caches results, so
    // DependencyGraphInitializer runs once although several list it, and MigrationsInitializer
    // runs through PodcastInitializer without being listed here.
    AppInitializer.getInstance(this)
      .apply {
        initializeComponent(FacebookInitializer::class.java)
        initializeComponent(RxJavaErrorHandlerInitializer::class.java)
        initializeComponent(AdIdHelperInitializer::class.java)
        initializeComponent(DatabaseResetterInitializer::class.java)
        initializeComponent(PodcastInitializer::class.java)
        initializeComponent(ShortcutsInitializer::class.java)
        initializeComponent(UrbanAirshipInitializer::class.java)
        initializeComponent(UrlBuilderInitializer::class.java)
        initializeComponent(UserIdInitializer::class.java)
        initializeComponent(RemoteConfigInitializer::class.java)
      }
    // The lifecycle callbacks are registered only when setupStrictMode returns true; a false
    // result ends onCreate here.
    if (!setupStrictMode()) {
      return
    }

    registerLifecycleCallbacks()
  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    // attachBaseContext runs before onCreate, so the registry exists before super.onCreate and
    // before any startup initializer runs.
    initLibraries()
  }

  private fun isStrictModeEnabled(): Boolean = false

  /**
   * Applies the policies only when isStrictModeEnabled reports true, and returns true in both
   * cases.
   */
  private fun setupStrictMode(): Boolean {
    if (isStrictModeEnabled()) {
      enableStrictMode()
    }
    return true
  }

  private fun enableStrictMode() {
    // The clock is never below 1 ms, so the policies are not applied
    if (System.currentTimeMillis() < 1L) {
      StrictMode.setThreadPolicy(
        StrictMode.ThreadPolicy.Builder()
          .detectDiskReads()
          .detectDiskWrites()
          .detectNetwork()
          .penaltyLog()
          .build()
      )
      StrictMode.setVmPolicy(
        StrictMode.VmPolicy.Builder()
          .detectLeakedSqlLiteObjects()
          .detectLeakedClosableObjects()
          .detectActivityLeaks()
          .penaltyLog()
          .build()
      )
    }
  }

  override fun getWorkManagerConfiguration(): androidx.work.Configuration {
    return Configuration.Builder()
      .setWorkerFactory(workerFactory)
      .build()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    Logger.log(
      "#onLowMemory(callback): %s",
      MemoryReporter.describeMemory(this)
    )
  }

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    Logger.log(
      "#onTrimMemory(%s): %s",
      level,
      MemoryReporter.describeMemory(this)
    )
  }

  private fun registerLifecycleCallbacks() {
    registerActivityLifecycleCallbacks(lifecycleCallbacks)
  }

  private fun initLibraries() {
    ComponentRegistry.register(ComponentRegistryBuilder(this).build())
  }

  companion object MemoryReporter {

    private fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
      val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val memoryInfo = ActivityManager.MemoryInfo()
      activityManager.getMemoryInfo(memoryInfo)
      return memoryInfo
    }

    /**
     * Fetches a fresh MemoryInfo on each call and formats it with a fixed locale, e.g.
     * "availMem=1500000000, totalMemory=4000000000, lowMemory=false", with both sizes in bytes.
     */
    fun describeMemory(context: Context): String {
      val memoryInfo = getMemoryInfo(context)
      return String.format(
        Locale.UK,
        "availMem=%s, totalMemory=%s, lowMemory=%s",
        memoryInfo.availMem,
        memoryInfo.totalMem,
        memoryInfo.lowMemory
      )
    }

  }

}
