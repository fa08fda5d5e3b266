package norvador.adapter

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import flowext.throttle
import app.ui.ViewUtils
import viewflows.clicks
import viewflows.longClicks
import app.ui.view.getHitRect
import com.jaltevio.discover.R
import com.jaltevio.discover.data.FollowedItem
import com.jaltevio.discover.ui.norvador.NorvaDorEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

abstract class NorvaDorViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {

    private val toggleView by lazy { itemView.findViewById<ImageView>(R.id.followed_item_toggle) }
    val nameView by lazy { itemView.findViewById<TextView>(R.id.followed_item_name) }
    var editMode = false

    init {
        // Posted so the hit rect is read after the first layout pass, when the toggle has real
        // bounds.
        itemView.post { applyTouchDelegate() }
    }

    /**
     *  Expands the valid touch area for [toggleView].
     */
    private fun applyTouchDelegate() {
        // Layouts without a toggle view get no touch delegate.
        toggleView?.let {
            val rect = it.getHitRect()
            (it.parent as? View)?.touchDelegate = ViewUtils.expandTouchArea(toggleView, rect)
        }
    }

    abstract fun bind(item: FollowedItem, inEditMode: Boolean)

    private suspend fun enableAfterThrottle(view: View) {
        // onStart runs before the single Unit is collected, so the view is always disabled first
        // and re-enabled after the throttle delay.
        flowOf(Unit)
            .onStart { view.isEnabled = false }
            .collect {
                startThrottleDelay {
                    // The toggle is re-enabled only while the hosting activity is not finishing.
                    if (!with(ViewUtils) { itemView.findActivityFromView() }!!.isFinishing) {
                        view.isEnabled = true
                    }
                }
            }
    }

    private fun startThrottleDelay(afterDelay: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(500L)
            afterDelay()
        }
    }

    /**
     *  Returns the checkbox drawable based on the provided [isSelected] state.
     */
    private fun getCheckboxDrawable(isSelected: Boolean) : Drawable {
        return if (isSelected) {
            AppCompatResources.getDrawable(itemView.context, R.drawable.ic_checkbox_on)!!
        } else {
            AppCompatResources.getDrawable(itemView.context, R.drawable.ic_checkbox_off)!!
        }
    }

    /**
     *  Sets the checkbox to the proper drawable resource based on [isSelected].
     */
    fun updateCheckbox(isSelected: Boolean) {
        toggleView.setImageDrawable(getCheckboxDrawable(isSelected))

        // Only animated drawables are started; static ones are just shown.
        if (toggleView.drawable is AnimatedVectorDrawable) {
            (toggleView.drawable as AnimatedVectorDrawable).start()
        }
    }

    /**
     *  Returns a throttled [Flow] of click events: [NorvaDorEvent.EditToggleEvent] in edit mode,
     *  [NorvaDorEvent.ClickEvent] otherwise.
     */
    fun clicks(): Flow<NorvaDorEvent> {
        return itemView.clicks()
            .onEach { enableAfterThrottle(toggleView) }
            .throttle(500L)
            .map {
                // editMode is read when the click arrives, so the event type follows the current
                // mode rather than the mode at bind time.
                if (editMode) createToggleEvent(itemView)
                else NorvaDorEvent.ClickEvent(getFollowedItem(itemView))
            }
    }

    /**
     *  Sets checkbox visible if [isVisible] is true or gone if false.
     */
    fun setCheckboxVisible(isVisible: Boolean) {
        if (isVisible) {
            toggleView.visibility = View.VISIBLE
        } else {
            toggleView.visibility = View.GONE
        }
    }

    /**
     *  Returns a throttled [Flow] of [NorvaDorEvent.LongClickEvent].
     */
    private fun longClicks(): Flow<NorvaDorEvent> {
        return itemView.longClicks()
            .onEach { enableAfterThrottle(toggleView) }
            .throttle(500L)
            .map { createLongClickEvent(itemView) }
    }

    /**
     *  Returns the [FollowedItem] stored in the tag of [view].
     */
    private fun getFollowedItem(view: View): FollowedItem = view.tag as FollowedItem

    /**
     *  Helper function to create [NorvaDorEvent.EditToggleEvent] instances.
     */
    private fun createToggleEvent(view: View): NorvaDorEvent.EditToggleEvent {
        // The checkbox is redrawn from the isSelected value already stored on the item, before the
        // event carries it on.
        return getFollowedItem(view).let { item ->
            updateCheckbox(item.isSelected)
            NorvaDorEvent.EditToggleEvent(item)
        }
    }

    /**
     *  Helper function to create [NorvaDorEvent.LongClickEvent] instances.
     */
    private fun createLongClickEvent(view: View): NorvaDorEvent.LongClickEvent {
        return getFollowedItem(view).let { item ->
            updateCheckbox(item.isSelected)
            NorvaDorEvent.LongClickEvent(item)
        }
    }

    fun events(): Flow<NorvaDorEvent> {
        // buffer lets click and long-click events queue up while the collector is busy.
        return merge(clicks(), longClicks()).buffer()
    }

    companion object {}
}
