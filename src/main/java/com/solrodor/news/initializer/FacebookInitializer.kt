/*
 * Injects FlavorConfig through AppComponent, sets its facebookAppId on FacebookSdk and only then
 * calls sdkInitialize. Its dependency list is empty, so no other initializer is required to run
 * before it.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import com.facebook.FacebookSdk
import component.AppComponent
import flavor.FlavorConfig
import javax.inject.Inject

class FacebookInitializer : Initializer<Unit> {

  @Inject
  lateinit var flavorConfig: FlavorConfig

  override fun create(context: Context) {
    initFacebook(context)
  }

  private fun initFacebook(context: Context) {
    AppComponent.get(context).inject(this)
    FacebookSdk.setApplicationId(
      flavorConfig.facebookAppId
    )
    FacebookSdk.sdkInitialize(context)
  }

  override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
