package app.lifecycle

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.create
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import com.arkivanov.essenty.lifecycle.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Mirrors this lifecycle into a new registry whose destroy event is postponed by delayMillis.
fun Lifecycle.delayedDestroy(delayMillis: Long): Lifecycle = LifecycleRegistry().also { registry ->
    when (state) {
        // The new registry starts INITIALIZED, so it is first raised to the source's current state
        // before it mirrors later events.
        Lifecycle.State.CREATED -> registry.create()
        Lifecycle.State.STARTED -> registry.start()
        Lifecycle.State.RESUMED -> registry.resume()
        // An already destroyed source gives an already destroyed copy, reached through CREATED.
        Lifecycle.State.DESTROYED -> {
            registry.create()
            registry.destroy()
        }
        Lifecycle.State.INITIALIZED -> {
            // NO-OP
        }
    }
    this.subscribe(object : Lifecycle.Callbacks {
        override fun onCreate() {
            registry.onCreate()
        }

        override fun onStart() {
            registry.onStart()
        }

        override fun onResume() {
            registry.onResume()
        }

        override fun onPause() {
            registry.onPause()
        }

        override fun onStop() {
            registry.onStop()
        }

        override fun onDestroy() {
            // Destroy runs on GlobalScope, tied to neither lifecycle, so it fires delayMillis
            // after the source's destroy, on the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                delay(delayMillis)
                registry.onDestroy()
            }
        }
    })
}
