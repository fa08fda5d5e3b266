package com.jaltevio.myaccount.ui.myaccount

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class DevModeGate(isDebug: Boolean) {
    /**
     * Seeded with isDebug, so subscribers get the current mode at once.
     */
    private val devModeSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(isDebug)
    private var devModeEnabled = isDebug
    private var lastTapTime = 0L
    private var clickCount: Int = 0

    // Dev mode turns on once more than 20 taps came in, each within 500 ms of the previous one
    fun registerTap() {
        // The check runs before the count update. The first tap resets to 0, 21 more quick taps
        // reach 21, and the 23rd tap enables dev mode whatever its timing. Nothing here turns it
        // off again.
        if (clickCount > 20) {
            devModeSubject.onNext(true)
            devModeEnabled = true
        }
        val now = System.currentTimeMillis()
        val delta = now - lastTapTime
        if (delta > 500L) clickCount = 0
        else clickCount++
        lastTapTime = now
    }

    fun observeDevMode(): Observable<Boolean> {
        return devModeSubject.hide()
    }
    fun isDevModeEnabled() = devModeEnabled
}
