/*
 * Initializes with a Context; status strings flow through a BehaviorSubject replaying the latest.
 */
package ads.sdk

import android.content.Context
import io.reactivex.subjects.BehaviorSubject

interface AdSdkController {
    fun initialize(context: Context)
    fun getStatusFlow(): BehaviorSubject<String>
}
