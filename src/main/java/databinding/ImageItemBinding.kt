/*
 * Holds one gallery row's image, title and credits views. The only way to create it is inflate,
 * which builds the row's layout, optionally attaches it to the parent, and looks the three views
 * up by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.jaltevio.essexlive.R

/** The views of layout/image_item, a row of the photo gallery. */
class ImageItemBinding private constructor(
    private val rootView: View,
    val ivGalleryImage: ImageView,
    val tvTitle: TextView,
    val tvImageCredits: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ImageItemBinding {
            // Inflating with attach set to false returns the new row itself rather than the
            // parent. The row is then added by hand only when asked, and the add is skipped when
            // parent is null.
            val view = inflater.inflate(R.layout.image_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return ImageItemBinding(
                view, view.findViewById(R.id.ivGalleryImage), view.findViewById(R.id.tvTitle), view.findViewById(R.id.tvImageCredits)
            )
        }
    }
}
