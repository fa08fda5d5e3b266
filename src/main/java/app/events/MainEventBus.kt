package app.events

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

object MainEventBus {
    @JvmField
    var bus: EventDispatcher = MainThreadEventBus()

    private class MainThreadEventBus : Bus(ThreadEnforcer.ANY), EventDispatcher {

        private val mainHandler = Handler(Looper.getMainLooper())

        // Posts the event on the main thread
        override fun post(event: Any) {
            // Always posted, even from the main thread, so delivery happens after the caller
            // returns. Only b is rerouted; a and c go straight to the base class.
            mainHandler.post {
                postOnMain(event)
            }
        }

        private fun postOnMain(event: Any) {
            super.post(event)
        }
    }

    // Method names match those of the underlying bus implementation
    interface EventDispatcher {

        fun register(subscriber: Any)

        fun post(event: Any)

        fun unregister(subscriber: Any)
    }
}
