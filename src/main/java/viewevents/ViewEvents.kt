package viewevents

import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.Observable

/**
 * Layout passes of a view tree, as an Observable of the observed view.
 */
object ViewEvents {

    fun observe(view: View): Observable<View> = Observable.create { emitter ->
        val listener = ViewTreeObserver.OnGlobalLayoutListener { emitter.onNext(view) }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        emitter.setCancellable { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
}
