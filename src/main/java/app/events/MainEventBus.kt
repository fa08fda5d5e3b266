package app.events

import android.os.Handler
import android.os.Looper
import fg.b
import fg.i_2

object MainEventBus {
    @JvmField
    var bus: EventDispatcher = MainThreadEventBus()

    private class MainThreadEventBus : b(i_2.b), EventDispatcher {

        private val mainHandler = Handler(Looper.getMainLooper())

        // Posts the event on the main thread
        override fun b(event: Any) {
            // Always posted, even from the main thread, so delivery happens after the caller
            // returns. Only b is rerouted; a and c go straight to the base class.
            mainHandler.post {
                postOnMain(event)
            }
        }

        private fun postOnMain(event: Any) {
            super.b(event)
        }
    }

    // Method names match those of the underlying bus implementation
    interface EventDispatcher {

        fun a(subscriber: Any)

        fun b(event: Any)

        fun c(subscriber: Any)
    }
}
