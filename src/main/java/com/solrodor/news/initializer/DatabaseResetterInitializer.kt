/*
 * Injects AppPreferences through AppComponent once DependencyGraphInitializer has run, passes them
 * with the context to DatabaseResetter.create and calls reset on the result during startup; no
 * value is produced.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.util.AppPreferences
import component.AppComponent
import data.DatabaseResetter
import javax.inject.Inject

class DatabaseResetterInitializer : Initializer<Unit> {

  @Inject
  lateinit var userPrefManager: AppPreferences

  override fun create(context: Context) {
    resetDatabase(context)
  }

  private fun resetDatabase(context: Context) {
    AppComponent.get(context).inject(this)
    DatabaseResetter.create(
      context,
      userPrefManager
    ).reset()
  }

  override fun dependencies() = listOf(
    DependencyGraphInitializer::class.java
  )
}
