/*
 * Shows followed topics, followed authors and footer rows, and funnels every row's events into one
 * PublishSubject. submitItems replaces the whole list and the edit flag, then redraws every row.
 * getItemViewType picks a footer, author or topic holder. Each author or topic holder's event flow
 * is collected on a main-thread scope as soon as the holder is created, and pushed into the
 * subject. clicks turns that subject into a Flow for the screen, and detaching from the
 * RecyclerView cancels those collectors.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.discover.R
import com.jaltevio.discover.data.FollowedItem
import com.jaltevio.discover.ui.norvador.NorvaDorEvent
import extensions.inflate
import followedtopics.FollowedTopicViewHolder
import io.reactivex.rxjava3.subjects.PublishSubject
import jalrodex.FollowedAuthorViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import norvador.adapter.NorvaDorViewHolder

/** Followed topics and authors; every row event goes to [events], which [clicks] replays as a flow. */
class FollowedAdapter(private val events: PublishSubject<NorvaDorEvent>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<FollowedItem> = emptyList()
    private var editMode = false
    /**
     * SupervisorJob keeps one failing holder collector from cancelling the others, and
     * Dispatchers.Main runs them on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The rows on screen, without the footer. */
    fun currentItems(): List<FollowedItem> = items.filter { it.kind != FollowedItem.Kind.Footer }

    fun submitItems(items: List<FollowedItem>, editMode: Boolean) {
        this.items = items
        this.editMode = editMode
        // Redraws every row, since a change to either the list or editMode can alter any row's
        // binding.
        notifyDataSetChanged()
    }

    /**
     * Each collector gets its own subscription, so it misses events emitted before collection
     * starts. trySend drops an event rather than waiting when the channel is full, and closing the
     * flow disposes the subscription.
     */
    fun clicks(): Flow<NorvaDorEvent> = callbackFlow {
        val subscription = events.subscribe { trySend(it) }
        awaitClose { subscription.dispose() }
    }

    /**
     * The footer check runs first: a footer item whose isAuthor is true still gets FOOTER.
     */
    override fun getItemViewType(position: Int): Int = when {
        items[position].kind == FollowedItem.Kind.Footer -> FOOTER
        items[position].isAuthor -> AUTHOR
        else -> TOPIC
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The footer holder has no events and is not a NorvaDorViewHolder, so onBindViewHolder
        // leaves it unbound.
        FOOTER -> object : RecyclerView.ViewHolder(parent.inflate(R.layout.followed_footer_item)) {}
        AUTHOR -> forward(FollowedAuthorViewHolder(parent.inflate(R.layout.followed_author_item)))
        else -> forward(FollowedTopicViewHolder(parent.inflate(R.layout.followed_topic_item)))
    }

    private fun forward(holder: NorvaDorViewHolder): NorvaDorViewHolder {
        // One collector starts per created holder. It lasts until the scope's children are
        // cancelled, not until the holder is recycled.
        scope.launch { holder.events().collect { events.onNext(it) } }
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // cancelChildren rather than cancel keeps the scope usable if the adapter is attached
        // again.
        scope.coroutineContext.cancelChildren()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? NorvaDorViewHolder)?.bind(items[position], editMode)
    }

    override fun getItemCount(): Int = items.size

    private companion object {
        const val TOPIC = 0
        const val AUTHOR = 1
        const val FOOTER = 2
    }
}
