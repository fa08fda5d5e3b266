/*
 * An App Startup initializer that runs after the dependency-graph initializer. It injects the
 * Airship repository from the app component, initializes it with the application, and returns it
 * as the startup result.
 */
package com.solrodor.news.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import notificationsapi.AirshipRepository
import javax.inject.Inject
import component.AppComponent

class UrbanAirshipInitializer : Initializer<AirshipRepository> {

    @Inject
    lateinit var airshipRepository: AirshipRepository

    override fun create(context: Context): AirshipRepository {
        val appComponent = AppComponent.get(context)
        appComponent.inject(this)

        airshipRepository.initialize(context as Application)

        return airshipRepository
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        DependencyGraphInitializer::class.java
    )
}
