package ads.sdk

import android.content.Context
import io.reactivex.subjects.BehaviorSubject

/**
 * Stand-in for the ad SDK's start-up (no ad SDK is served here): reports "initialized" once
 * initialize has run.
 */
class AdSdkControllerImpl : AdSdkController {

    private val status = BehaviorSubject.create<String>()

    override fun initialize(context: Context) {
        status.onNext("initialized")
    }

    override fun getStatusFlow(): BehaviorSubject<String> = status
}
