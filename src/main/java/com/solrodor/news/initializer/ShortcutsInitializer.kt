/*
 * Builds launcher shortcuts from the injected topic repository. A ShortcutsFactory is wrapped in a
 * ShortcutsBuilder with the scheduler provider, shortcuts are registered and then updated, and the
 * builder is returned for AppInitializer to cache. Injection must come before construction, since
 * both objects use the injected fields.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import component.AppComponent
import javax.inject.Inject
import launcher.ShortcutsFactory
import repository.TopicRepository
import scheduling.SchedulerProvider
import shortcuts.ShortcutsBuilder

class ShortcutsInitializer : Initializer<ShortcutsBuilder> {

  @Inject
  lateinit var topicRepository: TopicRepository

  @Inject
  lateinit var schedulerProvider: SchedulerProvider

  override fun create(context: Context): ShortcutsBuilder {
    AppComponent.get(context).inject(this)
    val shortcutsFactory = ShortcutsFactory(context, topicRepository)
    val shortcutsBuilder = ShortcutsBuilder(context, shortcutsFactory, schedulerProvider)
    shortcutsBuilder.registerShortcuts()
    shortcutsBuilder.updateShortcuts()
    return shortcutsBuilder
  }

  override fun dependencies() = listOf(
    DependencyGraphInitializer::class.java,
    TimberInitializer::class.java
  )
}
