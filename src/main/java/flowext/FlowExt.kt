package flowext

import android.os.SystemClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/** Drops values that come within [windowMillis] of the last value let through. */
fun <T> Flow<T>.throttle(windowMillis: Long): Flow<T> {
    var last = 0L
    return filter {
        val now = SystemClock.elapsedRealtime()
        (last == 0L || now - last >= windowMillis).also { pass -> if (pass) last = now }
    }
}
