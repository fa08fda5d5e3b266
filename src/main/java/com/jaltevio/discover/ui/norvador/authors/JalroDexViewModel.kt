/*
 * NorvaDor view model whose executor is a JalroDexStore. It runs on the main and IO dispatchers,
 * with the discover repository and followed analytics taken from the registered TabsComponent.
 */
package com.jaltevio.discover.ui.norvador.authors

import com.jaltevio.discover.ui.norvador.NorvaDorExecutor
import com.jaltevio.discover.ui.norvador.NorvaDorViewModel
import di.tabs.TabsComponent
import jalrodex.JalroDexStore
import kotlinx.coroutines.Dispatchers
import registry.ComponentRegistry

class JalroDexViewModel : NorvaDorViewModel() {

    override fun createExecutor(): NorvaDorExecutor = ComponentRegistry.get(TabsComponent::class.java).let {
        JalroDexStore(Dispatchers.Main, Dispatchers.IO, it.discoverRepository(), it.followedAnalytics())
    }
}
