package viewflows

import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The view's clicks while collected; the click listener is removed when collection stops. */
fun View.clicks(): Flow<Unit> = callbackFlow {
    setOnClickListener { trySend(Unit) }
    awaitClose { setOnClickListener(null) }
}

/** The view's long clicks while collected (each one handled); the listener is removed when collection stops. */
fun View.longClicks(): Flow<Unit> = callbackFlow {
    setOnLongClickListener { trySend(Unit); true }
    awaitClose { setOnLongClickListener(null) }
}
