package placeholder

import android.content.res.Resources
import android.view.View

/** The measured width of the views that show pictures, per orientation. */
interface ViewWidthProvider {

    fun trackView(viewId: String, view: View)

    fun getViewWidth(resources: Resources, viewId: String): Int

    data class ViewWidthPair(val portraitWidth: Int, val landscapeWidth: Int)
}
