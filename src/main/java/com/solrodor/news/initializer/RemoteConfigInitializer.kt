/*
 * Initializes the injected FeatureConfig with caching disabled. It then starts a background
 * coroutine that waits for the first config update, trims top-stories articles and records every
 * default flag as a Crashlytics custom key. TimberInitializer is a dependency, so its logging tree
 * is planted before this runs.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.config.FeatureConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import component.AppComponent
import helper.TacoHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import sync.config.TopStoriesArticlesCleaner

class RemoteConfigInitializer : Initializer<Unit> {

  @Inject
  lateinit var remoteConfig: FeatureConfig

  @Inject
  lateinit var tacoHelper: TacoHelper

  @Inject
  lateinit var ioContext: CoroutineDispatcher

  @Inject
  lateinit var topStoriesArticlesCountUpdater: TopStoriesArticlesCleaner

  override fun create(context: Context) {
    AppComponent.get(context).inject(this)
    initRemoteConfig(context)
  }

  private fun initRemoteConfig(context: Context) {
    remoteConfig.initialize(
      context,
      isCacheEnabled = false
    )
    // create returns without waiting for this coroutine. Inside it the steps run in sequence, so
    // the keys reflect values from after the first update; if observeUpdates completes without
    // emitting, awaitFirst throws and the later steps are skipped.
    CoroutineScope(ioContext).launch {
      remoteConfig.observeUpdates().awaitFirst()
      topStoriesArticlesCountUpdater.trimArticles(null).await()
      setCrashlyticsKeys()
    }
  }

  private fun setCrashlyticsKeys() {
    val crashlytics = FirebaseCrashlytics.getInstance()
    FeatureConfig.Defaults.keys().forEach {
      crashlytics.setCustomKey(it, remoteConfig.getBoolean(it))
    }
  }

  override fun dependencies() = listOf(
    TimberInitializer::class.java,
    DependencyGraphInitializer::class.java
  )
}
