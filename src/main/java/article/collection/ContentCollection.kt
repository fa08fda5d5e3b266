package article.collection

import com.jaltevio.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleLeadContent
import com.jaltevio.article.fragment.adapter.content.ArticleWebContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.domain.model.Content

/**
 * The rows of an article: its header, then (once loaded) its blocks with room for three adverts
 * and the closing rows (the comment count among them); before loading a progress row, and when
 * the article has no stored body its web page and comment count. An advert row joins the list
 * only when its index is asked for (the advert has loaded); [headContent], [tailContent] and
 * [bottomContent] are the advert rows already in.
 */
class ContentCollection(
    private val advertsEnabled: Boolean,
    private val filter: (List<Content>) -> List<Content>,
) {

    private var lead: Content = ArticleLeadContent(null)
    private var body: List<Content>? = null
    private var showWebPage = false
    private val taboola = mutableListOf<Content>()
    private var rows: List<Content> = build()

    var headContent: Content? = null
        private set
    var tailContent: Content? = null
        private set
    var bottomContent: Content? = null
        private set

    /** Joins the MPU after the second block and returns its row, or -1 when there is no room. */
    val headIndex: Int get() = insertAdvert(HEAD_AFTER) { ArticleContentMpuAdvert().also { headContent = it } }

    /** Joins the second MPU after the sixth block and returns its row, or -1 when there is no room. */
    val tailIndex: Int get() = insertAdvert(TAIL_AFTER) { ArticleContentExtraMpuAdvert().also { tailContent = it } }

    /** Joins the banner after the last block and returns its row, or -1 before the body is loaded. */
    val bottomIndex: Int get() = insertAdvert(body?.size ?: Int.MAX_VALUE) { ArticleContentBannerAdvert().also { bottomContent = it } }

    val count: Int get() = rows.size

    /** Rows before the article's first block. */
    val collectionOffset: Int get() = rows.indexOfFirst { it !is ArticleLeadContent && it !is ImageCreditContent }

    /** The number the next appended row gets. */
    val appendIndex: Int get() = rows.size

    operator fun get(index: Int): Content = rows[index]

    fun replaceContents(contents: List<Content>) {
        lead = ArticleLeadContent(contents.firstOrNull { it.position < 0 })
        body = filter(contents.filter { it.position >= 0 })
        showWebPage = false
        rows = build()
    }

    /** Back to the header and the article's web page, for an article whose body could not be stored. */
    fun reset() {
        body = null
        showWebPage = true
        rows = build()
    }

    fun hasTaboolaSection(): Boolean = taboola.isNotEmpty()

    /** Adds recommendations before the closing row; false when there is nothing to add to. */
    fun appendTaboola(items: List<TaboolaFeedItemContent>): Boolean {
        if (items.isEmpty() || body == null || hasTaboolaSection()) return false
        taboola += TaboolaFeedTitleContent()
        taboola += items
        rows = build()
        return true
    }

    private fun insertAdvert(afterBlocks: Int, create: () -> Content): Int {
        val blocks = body ?: return -1
        if (!advertsEnabled || blocks.size < afterBlocks) return -1
        val advert = create()
        rows = build()
        return rows.indexOfFirst { it === advert }
    }

    private fun build(): List<Content> = buildList {
        add(lead)
        lead.imageCredit?.takeIf { it.isNotEmpty() }?.let { add(ImageCreditContent(it)) }
        val blocks = body
        when {
            blocks != null -> {
                blocks.forEachIndexed { index, block ->
                    add(block)
                    if (index + 1 == HEAD_AFTER) headContent?.let(::add)
                    if (index + 1 == TAIL_AFTER) tailContent?.let(::add)
                }
                add(LastParagraphSpacingContent())
                bottomContent?.let(::add)
                add(CommentCountContent())
                add(MoreTagsContent())
                addAll(taboola)
            }
            showWebPage -> addAll(listOf(ArticleWebContent(), CommentCountContent()))
            else -> add(LoadingContent())
        }
        if (blocks != null || showWebPage) add(BottomSpacingContent())
    }

    private companion object {
        const val HEAD_AFTER = 2
        const val TAIL_AFTER = 6
    }
}
