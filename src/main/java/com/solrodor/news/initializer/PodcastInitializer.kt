/*
 * Configures the podcast feature once at startup. create injects its fields, assembles a
 * PodcastsConfig and passes it, with the flavor's podcast flag, to PodcastsInitializer.initialize,
 * returning that object. The config carries the player and main activity classes, a media
 * iterable, analytics, the episode flow, drawables, a store-opening callback and the scheduler.
 * PodcastMediaIterable reads the stored config back through PodcastsInitializer.getConfig, so it
 * depends on initialize having run.
 */
package com.solrodor.news.initializer

import analytics.AnalyticsRepository
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.startup.Initializer
import com.jaltevio.essexlive.R
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerActivity
import component.AppComponent
import flavor.FlavorConfig
import io.reactivex.Observable
import io.reactivex.ObservableSource
import javax.inject.Inject
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import logging.Logger
import media.MediaIterable
import podcast.data.Episode
import podcast.data.PodcastBuilder
import podcast.data.PodcastMapper
import podcast2.PodcastsConfig
import podcast2.PodcastsInitializer
import podcasts.PodcastsRepository
import repository.ArticleRepository
import repository.TopicRepository
import scheduling.SchedulerProvider

class PodcastInitializer : Initializer<PodcastsInitializer> {

  @Inject
  lateinit var podcastRepository: ArticleRepository

  @Inject
  lateinit var analyticsRepository: AnalyticsRepository

  @Inject
  lateinit var flavorConfig: FlavorConfig

  @Inject
  lateinit var schedulerProvider: SchedulerProvider

  @Inject
  lateinit var podcastMapper: PodcastMapper

  @Inject
  lateinit var podcastsRepository: PodcastsRepository

  @Inject
  lateinit var topicRepository: TopicRepository

  /**
   * Injection must come first because buildPodcastConfig reads the injected mapper, repositories
   * and scheduler.
   */
  override fun create(context: Context): PodcastsInitializer {
    AppComponent.get(context).inject(this)

    PodcastsInitializer.initialize(
      context,
      flavorConfig.isPodcastEnabled,
      buildPodcastConfig(context)
    )
    return PodcastsInitializer
  }

  /**
   * Arguments are positional and follow PodcastsConfig's constructor order; the !! on each
   * drawable makes a missing resource throw NullPointerException during startup.
   */
  private fun buildPodcastConfig(context: Context): PodcastsConfig {
    return PodcastsConfig(
      PodcastPlayerActivity::class.java,
      MainActivity::class.java,
      PodcastMediaIterable(
        podcastMapper
      ),
      analyticsRepository,
      PodcastBuilder().build().asFlow(),
      podcastsRepository,
      AppCompatResources.getDrawable(
        context,
        R.drawable.ic_app_logo
      )!!,
      R.drawable.ic_pod_notification,
      ContextCompat.getDrawable(
        context,
        R.drawable.ic_arrow_back_white
      )!!,
      ::openPlayStore,
      schedulerProvider
    )
  }

  private fun openPlayStore(context: Context) {
    val appPackageName = context.packageName
    try {
      context.startActivity(
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("market://details?id=$appPackageName")
        )
      )
    } catch (e: ActivityNotFoundException) {
      Logger.logException(e)
      context.startActivity(
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
        )
      )
    }
  }

  class PodcastMediaIterable(private val podcastMapper: PodcastMapper) :
    MediaIterable {

    /**
     * Each emitted episode list is flattened, each episode mapped to metadata and all collected;
     * blockingGet blocks the caller until the source completes. For example, emissions [e1, e2]
     * then [e3] yield three items in that order, and a null episode throws at the map step.
     */
    override fun iterator(): Iterator<MediaMetadataCompat> {
      return PodcastsInitializer.getConfig().podcastsRepository.getAllPodcasts()
        .asObservable()
        .flatMap { flattenList(it) }
        .map { toMediaMetadata(podcastMapper, it!!) }
        .toList()
        .blockingGet()
        .listIterator()
    }

    companion object {
      /**
       * Emits the episodes in list order; an empty list emits nothing and so adds no metadata.
       */
      private fun flattenList(list: List<Episode>): ObservableSource<Episode> {
        return Observable.fromIterable(list)
      }

      private fun toMediaMetadata(
        podcastMapper: PodcastMapper,
        episode: Episode
      ): MediaMetadataCompat {
        return podcastMapper.toMediaMetadata(episode)
      }
    }
  }

  /**
   * Listing MigrationsInitializer makes podcast migrations finish before
   * PodcastsInitializer.initialize runs.
   */
  override fun dependencies() = listOf(
    DependencyGraphInitializer::class.java,
    MigrationsInitializer::class.java
  )
}
