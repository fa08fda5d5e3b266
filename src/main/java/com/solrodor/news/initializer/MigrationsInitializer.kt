/*
 * Injects MigrationPodcasts, runs it synchronously inside create and returns it;
 * PodcastInitializer lists this class as a dependency, so the migration completes before podcast
 * setup begins.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import component.AppComponent
import javax.inject.Inject
import migration.MigrationPodcasts

class MigrationsInitializer : Initializer<MigrationPodcasts> {

  @Inject
  lateinit var migrationPodcasts: MigrationPodcasts

  override fun create(context: Context): MigrationPodcasts {
    AppComponent.get(context).inject(this)
    return migrationPodcasts.apply { run() }
  }

  override fun dependencies() = listOf(
    DependencyGraphInitializer::class.java
  )

}
