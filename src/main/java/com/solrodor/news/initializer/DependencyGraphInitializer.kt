/*
 * Calls AppComponent.get only for its side effect and discards the result; having no dependencies,
 * it runs before every initializer that lists it.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import component.AppComponent

class DependencyGraphInitializer : Initializer<Unit> {

  override fun create(context: Context) {
    initDependencyGraph(context)
  }

  private fun initDependencyGraph(context: Context) {
    AppComponent.get(context)
  }

  override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
