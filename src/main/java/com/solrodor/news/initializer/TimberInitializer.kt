/*
 * Plants a CrashlyticsTree into Logger; RemoteConfigInitializer and ShortcutsInitializer list this
 * as a dependency, so it runs before both of them.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import logging.Logger
import logging.CrashlyticsTree

class TimberInitializer : Initializer<Unit> {

  override fun create(context: Context) {
    plantTimberTree(context)
  }

  private fun plantTimberTree(context: Context) {
    Logger.plant(CrashlyticsTree())
  }

  override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
