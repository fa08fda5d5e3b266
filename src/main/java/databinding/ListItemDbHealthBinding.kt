/*
 * Wraps a two-text list row, a title and a value, and looks both up by id when the binding is
 * built from a freshly inflated row.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.jaltevio.essexlive.R

/** The views of layout/list_item_db_health. */
class ListItemDbHealthBinding private constructor(private val rootView: View) : ViewBinding {
    val title: TextView = rootView.findViewById(R.id.title)
    val value: TextView = rootView.findViewById(R.id.value)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The row is inflated detached and added to parent only when attachToParent is true and
         * parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ListItemDbHealthBinding(inflater.inflate(R.layout.list_item_db_health, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
