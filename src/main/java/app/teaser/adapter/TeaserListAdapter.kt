/*
 * Shows a list of teaser entries in a RecyclerView and turns clicks inside bound rows into public
 * click flows. The delegate supplies span sizes, view types and most view holders, while the
 * digest, advert and spacing styles are inflated here. On each bind, a coroutine is started in the
 * owner's lifecycle scope that collects the holder's click flows while the owner is RESUMED. Each
 * click is sent as a ViewClick, carrying the holder's current position, into an unbounded channel.
 * Jobs are keyed by holder and channel, so rebinding cancels the previous collector. Two helpers
 * convert between article-only indexes and full-list indexes.
 */
package app.teaser.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ListAdapter
import ads.holder.AdItemHolder
import ads.holder.MpuAdHolder
import ads.holder.MpuAdViewHolder
import ads.holder.WelveRixViewHolder
import ads.holder.TeaserArticleViewHolder
import ads.holder.TeaserDiffCallback
import ads.holder.TeaserMetaViewHolder
import ads.holder.TopicSpacingViewHolder
import app.teaser.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import teaser.TeaserClick
import teaser.TeaserClick as TeaserClickEvent
import teaser.TeaserItem as TeaserEntry
import teaser.TeaserItem
import teaser.TeaserStyle

open class TeaserListAdapter(
    private val teaserAdapterDelegate: TeaserAdapting,
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<TeaserItem, AdItemHolder>(TeaserDiffCallback(teaserAdapterDelegate)), TeaserAdapting {

    /**
     * Each channel is unbounded, so trySend never drops an event for lack of capacity. Because the
     * flows come from consumeAsFlow, each one can be collected only once.
     */
    private val headlineChannel = Channel<TeaserClickEvent>(Channel.UNLIMITED)
    val headlineClicksFlow = headlineChannel.consumeAsFlow()
    private val imageChannel = Channel<TeaserClickEvent>(Channel.UNLIMITED)
    val imageClicksFlow = imageChannel.consumeAsFlow()
    private val shareChannel = Channel<TeaserClickEvent>(Channel.UNLIMITED)
    val shareClicksFlow = shareChannel.consumeAsFlow()
    private val commentChannel = Channel<TeaserClickEvent>(Channel.UNLIMITED)
    val commentClicksFlow = commentChannel.consumeAsFlow()
    private val bookmarkChannel = Channel<TeaserClickEvent>(Channel.UNLIMITED)
    val bookmarkClicksFlow = bookmarkChannel.consumeAsFlow()

    private val ctaChannel = Channel<TeaserClickEvent>(Channel.UNLIMITED)
    val ctaClicksFlow = ctaChannel.consumeAsFlow()

    /**
     * Holds at most one running collector per holder and destination channel. An entry is replaced
     * whenever that holder is bound again.
     */
    private val clickJobs = mutableMapOf<Pair<AdItemHolder, Channel<TeaserClickEvent>>, Job>()

    override fun getSpanSize(teaserItem: TeaserItem) = teaserAdapterDelegate.getSpanSize(teaserItem)

    fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): AdItemHolder =
        teaserAdapterDelegate.createViewHolder(parent, viewType)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdItemHolder {
        // The view type is mapped back to a style. Any style not handled here is created by the
        // delegate.
        return when (TeaserStyle.styleAt(viewType)) {
            TeaserStyle.NEWS_DIGEST -> {
                WelveRixViewHolder(inflateWelveRixContainer(parent))
            }
            TeaserStyle.MPU_ADVERT -> {
                MpuAdViewHolder(inflateMpuAdvertContainer(parent))
            }
            // Uses the same container layout as MPU_ADVERT but wraps it in a different holder
            // type.
            TeaserStyle.ADVERT_PLACEHOLDER -> {
                MpuAdHolder(inflateMpuAdvertContainer(parent))
            }
            TeaserStyle.EMPTY_SPACE -> {
                val inflater = LayoutInflater.from(parent.context)
                inflateTopicSpacing(inflater, parent)
            }
            else -> {
                createTeaserViewHolder(parent, viewType)
            }
        }
    }

    private fun inflateTopicSpacing(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): TopicSpacingViewHolder {
        val view = inflater.inflate(R.layout.topic_bottom_spacing_item, parent, false)
        return TopicSpacingViewHolder(view)
    }

    private fun inflateMpuAdvertContainer(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mpu_advert_container, parent, false)
        val adCardView = view.findViewById<View>(R.id.mpu_ad_cardview)
        // Overwrites the inflated layout params, so the card always takes the dimension resources'
        // size whatever the XML declares.
        adCardView.layoutParams.width = adCardView.resources
            .getDimensionPixelSize(R.dimen.mpu_advert_width)
        adCardView.layoutParams.height = adCardView.resources.getDimensionPixelSize(R.dimen.mpu_advert_height)
        return view
    }

    private fun inflateWelveRixContainer(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.view_news_digest_container, parent, false)
    }

    override fun getItemViewType2(teaserItem: TeaserItem) =
        teaserAdapterDelegate.getItemViewType2(teaserItem)

    override fun onBindViewHolder(holder: AdItemHolder, position: Int) {
        // A full bind goes through the payload overload with no payloads.
        onBindViewHolder(holder, position, listOf())
    }

    override fun onBindViewHolder(holder: AdItemHolder, position: Int, payloads: List<Any>) {
        holder.bind(getTeaserItem(position), position, payloads)
        // The raw view type is compared with EMPTY_SPACE's ordinal, so click wiring happens only
        // for types numbered above it. A holder type not listed below gets no collectors.
        if (holder.itemViewType > TeaserStyle.EMPTY_SPACE.ordinal) {
            when (holder) {
                is TeaserArticleViewHolder -> {
                    setupClicksForChannel(holder, holder.getTeaserClicks(), headlineChannel)
                    setupClicksForChannel(holder, holder.getCommentsClicks(), imageChannel)
                    setupClicksForChannel(holder, holder.getBookmarkClicks(), shareChannel)
                    setupClicksForChannel(holder, holder.getTagClicks(), commentChannel)
                    setupClicksForChannel(holder, holder.getSelectToRemoveClicks(), bookmarkChannel)
                }
                is TeaserMetaViewHolder -> {
                    setupClicksForChannel(holder, holder.metaClicks(), headlineChannel)
                }
                is WelveRixViewHolder -> {
                    setupClicksForChannel(holder, holder.digestClicks(), ctaChannel)
                }
        }
        }
    }

    protected fun setupClicksForChannel(
        holder: AdItemHolder,
        clicksFlow: Flow<TeaserClickEvent>,
        channel: Channel<TeaserClickEvent>
    ) {
        // A recycled holder rebound to a new item produces the same key. Its old job is cancelled
        // first, so clicks are not collected twice.
        val key = holder to channel
        clickJobs[key]?.cancel()
        clickJobs[key] = lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the owner drops below RESUMED and restarts from scratch when
            // it resumes again.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                clicksFlow.collect {
                    // adapterPosition is read at click time, so the event carries the holder's
                    // current position, not the one it was bound at.
                    channel.trySend(
                        TeaserClick.ViewClick(holder.itemView, holder.adapterPosition))
                }
            }
        }
    }

    fun getTeaserItem(position: Int) = getItem(position)

    fun isValidPosition(pos: Int): Boolean{
        return pos >= 0 && pos < itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return getItemViewType2(getTeaserItem(position))
    }

    /** Maps a position among the articles to its position in the full list. */
    fun toFeedPosition(originalPosition: Int): Int {
        // Worked example: for [Ad, Article, Article, Ad, Article] and originalPosition 2, the Ad
        // raises this to 3, two Articles bring the count to 2, the next Ad raises it to 4, and the
        // third Article matches, so 4 is returned.
        var adapterPosition = originalPosition
        var articleCount = 0
        currentList.forEach { item ->
            if (item !is TeaserEntry.Article) {
                adapterPosition++
            } else {
                articleCount++
            }
            if (articleCount == originalPosition + 1) {
                return adapterPosition
            }
        }
        // Reached only when there are too few articles. The result is then originalPosition plus
        // the number of all non-article entries.
        return adapterPosition
    }

    /** Maps a position in the full list to its position among the articles. */
    fun toTeaserPosition(adapterPosition: Int): Int {
        var originalPosition = adapterPosition
        // The range is inclusive, so adapterPosition must be below the list size. Worked example:
        // in the list above, position 4 has non-articles at 0 and 3, giving 2. Position 3 counts
        // its own Ad too, giving 1.
        for (index in 0..adapterPosition) {
            if (currentList[index] !is TeaserEntry.Article) {
                originalPosition--
            }
        }
        return originalPosition
    }
}
