/*
 * Wraps the inflated developer_options layout as a ViewBinding and looks up its toolbar once, when
 * the binding is built.
 */
package accountbinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.jaltevio.essexlive.R

/** The views of layout/developer_options. */
class DeveloperOptionsBinding private constructor(private val rootView: View) : ViewBinding {
    val activityDeveloperToolbar: Toolbar = rootView.findViewById(R.id.activityDeveloperToolbar)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent and attachToRoot false, so the caller must attach getRoot
         * itself.
         */
        fun inflate(inflater: LayoutInflater) = DeveloperOptionsBinding(inflater.inflate(R.layout.developer_options, null, false))
    }
}
