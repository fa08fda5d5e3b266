// Stand-in for Urban Airship (not served by any registry): one in-memory instance holding the push settings and channel; nothing is sent.
package com.urbanairship

import android.app.Application
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.push.PushManager

class UAirship private constructor() {
    val pushManager = PushManager()
    val channel = AirshipChannel()

    fun interface OnReadyCallback {
        fun onAirshipReady(airship: UAirship)
    }

    companion object {
        private var instance: UAirship? = null

        @JvmStatic
        fun shared(): UAirship = checkNotNull(instance) { "Take off must be called before shared()" }

        /** Later calls keep the first instance, then call back as well. */
        @JvmStatic
        @Synchronized
        fun takeOff(application: Application, options: AirshipConfigOptions, readyCallback: OnReadyCallback?) {
            val airship = instance ?: UAirship().also { instance = it }
            readyCallback?.onAirshipReady(airship)
        }
    }
}
