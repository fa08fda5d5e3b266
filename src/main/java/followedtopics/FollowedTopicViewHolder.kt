/*
 * Binds one followed item to its row. It sets the name and the checkbox state, and shows the
 * checkbox only in edit mode. The item itself is kept on the row view's tag.
 */
package followedtopics

import android.view.View
import com.jaltevio.discover.data.FollowedItem
import norvador.adapter.NorvaDorViewHolder

class FollowedTopicViewHolder(viewItem: View) : NorvaDorViewHolder(viewItem) {

    override fun bind(item: FollowedItem, inEditMode: Boolean) {
        editMode = inEditMode
        itemView.tag = item
        nameView.text = item.name
        updateCheckbox(item.isSelected)
        setCheckboxVisible(inEditMode)
    }
}
