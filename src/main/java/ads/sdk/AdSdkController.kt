package ads.sdk

import android.content.Context
import kj.a_2

/**
 * Sets up the ad SDK and exposes its status strings via getStatusFlow.
 */
interface AdSdkController {
    fun initialize(context: Context)
    fun getStatusFlow(): a_2<String>
}
