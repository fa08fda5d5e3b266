/*
 * Injects the AdSdkController through AppComponent, which DependencyGraphInitializer prepares
 * first, calls initialize on it and returns that same instance as this initializer's cached
 * result.
 */
package com.solrodor.news.initializer

import ads.sdk.AdSdkController
import android.content.Context
import androidx.startup.Initializer
import component.AppComponent
import javax.inject.Inject

class AdIdHelperInitializer : Initializer<AdSdkController> {

  @Inject
  lateinit var advertisingIdHelper: AdSdkController

  override fun create(context: Context): AdSdkController {
    AppComponent.get(context).inject(this)
    return advertisingIdHelper.apply {
      initialize(context)
    }
  }

  override fun dependencies() = listOf(
    DependencyGraphInitializer::class.java,
  )
}
