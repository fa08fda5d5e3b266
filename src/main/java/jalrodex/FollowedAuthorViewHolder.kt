/*
 * Binds a FollowedItem to one row of the followed-authors list. It sets the edit flag, tag, name
 * and checkbox from the item and the edit mode, then loads the author image with Glide, cropped to
 * a circle.
 */
package jalrodex

import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.jaltevio.discover.data.FollowedItem
import discoverui.R
import norvador.adapter.NorvaDorViewHolder

class FollowedAuthorViewHolder(viewItem: View) : NorvaDorViewHolder(viewItem) {
    /**
     * Looked up on first use, then reused on later binds of this holder.
     */
    private val authorIcon by lazy {
        itemView.findViewById<ImageView>(R.id.followed_author_icon)
    }

    override fun bind(item: FollowedItem, inEditMode: Boolean) {
        with(item) {
            editMode = inEditMode
            // Inside with(item), this is the item, so the row's tag holds the bound FollowedItem.
            itemView.tag = this
            nameView
                .setText(this.name)
            updateCheckbox(this.isSelected)
            setCheckboxVisible(inEditMode)
            // This drawable is shown until Glide finishes loading imageUrl.
            val placeholder =
                AppCompatResources.getDrawable(itemView.context, R.drawable.ic_author_placeholder)
            Glide.with(itemView.context)
                .load(imageUrl)
                .circleCrop()
                .placeholder(placeholder)
                .into(authorIcon)
        }
    }
}
