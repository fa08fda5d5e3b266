/*
 * Binds a factbox article block: a shaped and tinted background, a title, a paragraph body, an
 * optional sponsorship line, an optional affiliate warning and an optional media view. bindContent
 * is the single entry point and runs the background, text, sponsorship, affiliate and media steps
 * in that order. The affiliate step changes the body's bottom margin and restores the value
 * captured at construction. The media view and its binder are created together on first need and
 * then reused on later binds of this holder.
 */
package app.article.holder

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.article.R
import entrypoint.ArticleEntryPoint
import qb.AuthorBioUrlBuilder
import app.media.MediaView
import app.ui.hide
import app.ui.show
import app.util.intToBoolean
import app.webclient.WebClientSettings
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import cover.youtube.CoverBinder
import cover.youtube.CoverConfig

class FactboxViewHolder(view: View, private val entryPoint: ArticleEntryPoint) :
    ArticleContentHolder(view) {

    private val appearance = ArticleStyles()

    private val titleView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_title) }

    private val sponsorshipView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_sponsorship) }

    private val bodyView by lazy { itemView.findViewById<ParagraphContentTypeView>(R.id.article_content_factbox_body) }

    /**
     * Read eagerly at construction, which forces the lazy bodyView lookup; it keeps the layout's
     * original margin so bindAffiliate can restore it after zeroing it.
     */
    private val bodyBottomMargin = (bodyView.layoutParams as LinearLayout.LayoutParams).bottomMargin

    private val affiliateView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_affiliate) }

    private val settings by lazy { entryPoint.webSettings() }

    private val mediaConfig by lazy { entryPoint.placeholderDrawableProvider() }

    private val theme by lazy { entryPoint.imageRatioResolver() }

    private var mediaView: MediaView? = null

    private var mediaBinder: CoverBinder? = null

    /**
     * Runs after the property initializers. Each view that carries link spans gets the entry
     * point's movement method, which is what lets a TextView route taps to its URL spans.
     */
    init {
        bodyView.movementMethod = entryPoint.linkMovementMethod()
        sponsorshipView.movementMethod = entryPoint.linkMovementMethod()
        sponsorshipView.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryVariant))
        affiliateView.movementMethod = entryPoint.linkMovementMethod()
        affiliateView.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryVariant))
    }

    /**
     * Creates the binder and the view in the same call, so once mediaView is set, bindMedia can
     * rely on mediaBinder too. The view is inserted at child index 2, so the item view must be a
     * LinearLayout with at least two children. The large margin goes on the top, start and end,
     * with none at the bottom.
     */
    private fun addMediaView() {
        val context = itemView.context

        mediaBinder = CoverBinder(context, CoverConfig.builder(), theme, entryPoint.articleConfig().coverWidth())

        mediaView = MediaView(context).also {
            it.initialise(mediaConfig, it)
            val bottomMargin = itemView.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = bottomMargin
                marginStart = bottomMargin
                marginEnd = bottomMargin
            }
            (itemView as LinearLayout).addView(it, 2, params)
        }
    }

    /**
     * Requires the flag to be set and sponsorType to be exactly "AFFILIATE"; the comparison is
     * case-sensitive.
     */
    private fun Content.isAffiliate(): Boolean {
        return hasFlag && sponsorType == "AFFILIATE"
    }

    /**
     * Independent of isAffiliate, so an affiliate item that has a sponsor name shows both the
     * sponsorship line and the warning.
     */
    private fun Content.hasSponsorship(): Boolean {
        return hasFlag && !sponsorName.isNullOrEmpty() && !sponsorType.isNullOrEmpty()
    }

    // The flag arrives as a numeric string; a missing value counts as 0.
    private val Content.hasFlag: Boolean
        get() = (flag?.toInt() ?: 0).intToBoolean()

    /**
     * For an affiliate item the body's bottom margin is set to 0 so the warning sits right under
     * the body. Otherwise the captured margin is put back, because a recycled holder may still
     * carry the zero from an earlier affiliate bind.
     */
    private fun bindAffiliate(content: Content) {
        if (content.isAffiliate()) {
            val marginLayoutParams = bodyView.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.bottomMargin = 0

            affiliateView.text = buildAffiliateWarning()
            affiliateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.affiliateTextSize())
            affiliateView.show()

        } else {
            (bodyView.layoutParams as LinearLayout.LayoutParams).bottomMargin = bodyBottomMargin
            affiliateView.hide()
        }
    }

    private fun bindMedia(articleUi: ArticleUi, content: Content) {
        // The first item with media builds the view. Later items reuse it, and an item without
        // media only hides it; if no view was ever created, nothing happens.
        if (content.media != null) {
            if (mediaView == null) {
                addMediaView()
            }
            // Both are non-null here because addMediaView assigns them together.
            mediaBinder!!.bind(mediaView!!, articleUi, content)
        } else {
            mediaView?.visibility = View.GONE
        }
    }

    private fun bindSponsorship(content: Content) {
        if (content.hasSponsorship()) {
            sponsorshipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.sponsorshipTextSize())
            sponsorshipView.text = buildFactboxText(content)
            sponsorshipView.show()

        } else {
            sponsorshipView.hide()
        }
    }

    /**
     * Rebuilt on every bind. The rounded corner size comes from viewMarginSmall, the cut-corner
     * size from the factbox dimension, and the fill colour is resolved per article by
     * ArticleStyles.
     */
    private fun createBackground(articleUi: ArticleUi): MaterialShapeDrawable {
        val resources = itemView.resources

        val cornerTopEnd = resources.getDimensionPixelSize(R.dimen.article_detail_factbox_cut_corner_radius).toFloat()
        val cornerRadius = resources.getDimensionPixelSize(R.dimen.viewMarginSmall).toFloat()

        val shapeAppearanceModel = createShapeModel(cornerRadius, cornerTopEnd)

        val materialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        val context = itemView.context
        val fillColor = getBackgroundColor(articleUi, context)
        materialShapeDrawable.fillColor = ColorStateList.valueOf(fillColor)

        return materialShapeDrawable
    }

    /**
     * The localized warning must contain the exact text "Tap here"; only that range becomes a bold
     * link to the tracking URL. For example, if the phrase starts at index 10, the span covers 10
     * to 18.
     */
    private fun buildAffiliateWarning(): Spanned {
        val trackingUrl = getTrackingUrl()
        val spanWarning = itemView.resources.getString(R.string.article_lead_media_affiliate_warning)

        val tapHere = "Tap here"
        val tapHereStartIndex = spanWarning.indexOf(tapHere)
        return Spannable.Factory.getInstance().newSpannable(spanWarning).apply {
            val clickableSpan = URLSpanBoldAndNoUnderline(trackingUrl)
            setSpan(clickableSpan, tapHereStartIndex, tapHereStartIndex + tapHere.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun getTrackingUrl(): String {
        val bioLink = entryPoint.articleConfig().bioUrl()
        return AuthorBioUrlBuilder.build(bioLink)
    }

    /**
     * Each known sponsorType maps to a localized prefix, and any other type is used as the prefix
     * verbatim. The result reads "prefix name", and when a link exists only the name range is
     * clickable. For example, a 12-character prefix plus a space puts a 4-letter name at 13 to 17.
     */
    private fun buildFactboxText(content: Content): Spannable {
        // Only reached after hasSponsorship has confirmed a non-empty name and type.
        val name = content.sponsorName!!
        val sponsorType = content.sponsorType
        val link = content.sponsorLink
        val resources = itemView.resources
        val prefix = when (sponsorType) {
            "ASSOCIATION" -> resources.getString(R.string.article_content_factbox_association_with)
            "SPONSORED" -> resources.getString(R.string.article_content_factbox_sponsored_by)
            "AFFILIATE" -> resources.getString(R.string.article_content_factbox_affiliate)
            "STANDARD" -> resources.getString(R.string.article_content_factbox_advertiser_content)
            "PARTNERSHIP" -> resources.getString(R.string.article_content_factbox_partnership_with)
            else -> sponsorType
        }

        val finalMessage = SpannableStringBuilder(prefix)
            .append(" ")
            .append(name)

        if (!link.isNullOrEmpty()) {
            val linkStart = finalMessage.indexOf(name)
            val linkSpan = URLSpanBoldAndNoUnderline(link)
            finalMessage.setSpan(linkSpan, linkStart, linkStart + name.length, 0)
        }

        return finalMessage
    }

    /**
     * The background is built first. bindSponsorship and bindAffiliate then toggle their views,
     * and bindMedia runs last.
     */
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        itemView.background = createBackground(articleUi)
        titleView.text = content.title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.titleTextSize())
        bodyView.bind(content.text, textStyle)
        bindSponsorship(content)
        bindAffiliate(content)
        bindMedia(articleUi, content)
    }

    /**
     * The first access resolves entryPoint.webSettings() once through the lazy property; all text
     * sizes and the body styling come from it.
     */
    private val textStyle: WebClientSettings
        get() = settings

    /**
     * Delegates to ArticleStyles; roundedRadius and cutRadius are pixel sizes.
     */
    fun createShapeModel(roundedRadius: Float, cutRadius: Float): ShapeAppearanceModel {
        return appearance.buildCornerShape(roundedRadius, cutRadius)
    }

    fun getBackgroundColor(articleUi: ArticleUi, context: Context): Int {
        return appearance.resolveTintColor(articleUi, context)
    }

    companion object

}
