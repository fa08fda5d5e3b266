/*
 * Base activity for NorvaDor screens that looks up the registered TabsComponent on each call to
 * get its scheduler provider.
 */
package com.jaltevio.discover.ui.norvador

import androidx.appcompat.app.AppCompatActivity
import di.tabs.TabsComponent
import registry.ComponentRegistry
import scheduling.SchedulerProvider

abstract class NorvaDorBaseActivity : AppCompatActivity() {

    fun getSchedulerProvider(): SchedulerProvider = ComponentRegistry.get(TabsComponent::class.java).schedulerProvider()
}
