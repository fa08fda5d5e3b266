package statusbar

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/** The status bar height, once the root view gets its window insets (on the main thread). */
object StatusBarHeightObserver {

    fun observe(rootView: View): Single<Int> = Single.create<Int> { emitter ->
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
            emitter.onSuccess(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
        emitter.setCancellable { ViewCompat.setOnApplyWindowInsetsListener(rootView, null) }
        ViewCompat.requestApplyInsets(rootView)
    }.subscribeOn(AndroidSchedulers.mainThread())
}
