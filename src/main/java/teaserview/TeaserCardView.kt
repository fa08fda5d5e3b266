/*
 * Builds teaser cards in code rather than from XML layouts. TeaserCardView places a picture above
 * or beside a text column of label, title and footer. TeaserArticleCardView fills that footer with
 * a time, a comment count, a select box and a bookmark button, and drives them through the
 * TeaserArticleView methods. TeaserViewFactory fixes each feed style's orientation, title size and
 * italics. Every click flow sets its view's listener only while collected, and stopping a
 * collection clears that listener, so each flow needs a single collector at a time.
 */
package teaserview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import viewflows.clicks

/** A teaser card: picture, label, title and a footer; [horizontal] puts the picture left of the text. */
@SuppressLint("ViewConstructor")
open class TeaserCardView(
    context: Context,
    private val placeholder: Drawable,
    horizontal: Boolean,
    titleSizeSp: Float,
    italicTitle: Boolean
) : MaterialCardView(context) {

    /**
     * Pixels per dp, used to turn dp sizes into pixels; at a density of 2.0, for example, 12 dp of
     * padding becomes 24 px.
     */
    private val dp = resources.displayMetrics.density
    protected val image = RatioImageView(context)
    protected val label = TextView(context).apply {
        textSize = 12f
        setTypeface(typeface, Typeface.BOLD)
        // The label takes the theme's colorPrimary, and falls back to its current text colour if
        // the theme lacks that attribute.
        setTextColor(MaterialColors.getColor(context, com.google.android.material.R.attr.colorPrimary, currentTextColor))
    }
    protected val title = TextView(context).apply {
        textSize = titleSizeSp
        // Ellipsizing at the end only matters once showArticle caps maxLines; the title then cuts
        // off with an ellipsis.
        ellipsize = TextUtils.TruncateAt.END
        // Passing the current typeface keeps its font family and changes only the style.
        setTypeface(typeface, if (italicTitle) Typeface.BOLD_ITALIC else Typeface.BOLD)
    }
    /**
     * A LinearLayout is horizontal by default, so the footer is one vertically centred row that
     * subclasses append their controls to.
     */
    protected val footer = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    /**
     * Child order here is label, title, footer; WelveRixTeaserView inserts views by index and
     * depends on this order.
     */
    protected val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = (12 * dp).toInt()
        setPadding(padding, padding, padding, padding)
        addView(label)
        addView(title)
        addView(footer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    init {
        // The card spans the parent's width, with a 6 dp margin on every side.
        layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            val margin = (6 * dp).toInt()
            setMargins(margin, margin, margin, margin)
        }
        // Centre-crop fills the ratio-sized box without distorting the picture.
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(LinearLayout(context).apply {
            orientation = if (horizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            if (horizontal) {
                // Horizontal cards give the picture a fixed 128 dp width, and the text column gets
                // all the remaining width through a zero width and weight 1.
                addView(image, LinearLayout.LayoutParams((128 * dp).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT))
                addView(content, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            } else {
                // Vertical cards give the picture the full width; RatioImageView then derives its
                // height.
                addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                addView(content)
            }
        })
    }

    fun setImageShape(width: Int, height: Int) {
        image.shape = width to height
        // The new shape is read only during measuring, so without a relayout the old height would
        // stay.
        image.requestLayout()
    }

    protected fun showImage(url: String?) {
        // A null or empty URL shows the placeholder without calling Glide. Otherwise Glide shows
        // the placeholder while loading and again if the load fails.
        if (url.isNullOrEmpty()) image.setImageDrawable(placeholder)
        else Glide.with(image).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(image)
    }

    /** An image view whose height follows its width at [shape] (width to height). */
    class RatioImageView(context: Context) : ImageView(context) {
        /**
         * The default is 16:9. The first value is the width share and must not be zero, because it
         * divides.
         */
        var shape = 16 to 9

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // The height is forced from the offered width by integer division, and the parent's
            // height spec is ignored; a width of 1080 at 16:9 gives 1080*9/16 = 607.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * shape.second / shape.first, MeasureSpec.EXACTLY))
        }
    }
}

/** An article card, with publication time, comment count, bookmark button and a select box for removal lists. */
@SuppressLint("ViewConstructor")
open class TeaserArticleCardView(
    context: Context,
    placeholder: Drawable,
    tapTagEnabled: Boolean,
    horizontal: Boolean,
    titleSizeSp: Float,
    italicTitle: Boolean
) : TeaserCardView(context, placeholder, horizontal, titleSizeSp, italicTitle), TeaserArticleView, TeaserViewMarker {

    private val time = TextView(context).apply { textSize = 12f }
    /**
     * This padding is 24 raw pixels, not scaled by dp.
     */
    private val comments = TextView(context).apply { textSize = 12f; setPadding(24, 0, 24, 0) }
    /**
     * Stays hidden until showSelected(true).
     */
    private val select = CheckBox(context).apply { visibility = View.GONE }
    /**
     * A zero colour is fully transparent, so the button shows only its star image.
     */
    private val bookmark = ImageButton(context).apply { setBackgroundColor(0) }

    override val bookmarkClicks: Flow<Unit> = bookmark.clicks()
    /**
     * With tag taps off, the label gets no click listener, and collectors receive no clicks from
     * it.
     */
    override val tagClicks: Flow<Unit> = if (tapTagEnabled) label.clicks() else emptyFlow()
    override val commentsClicks: Flow<Unit> = comments.clicks()
    override val selectToRemoveClicks: Flow<Unit> = select.clicks()

    init {
        // The time takes all free width through weight 1, which pushes the comments, select box
        // and bookmark to the row's end.
        footer.addView(time, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        footer.addView(comments)
        footer.addView(select)
        footer.addView(bookmark)
    }

    override fun showArticle(label: String?, title: String?, imageUrl: String?, publication: String?, titleLines: Int) {
        this.label.text = label
        // An empty or null label is removed from the layout, not just blanked.
        this.label.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        this.title.text = title
        this.title.maxLines = titleLines
        time.text = publication
        showImage(imageUrl)
    }

    override fun showBookmark(isBookmarked: Boolean) {
        // The star images come from the platform's own drawables; the selected state mirrors the
        // bookmark as well.
        bookmark.setImageResource(if (isBookmarked) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        bookmark.isSelected = isBookmarked
    }

    override fun showSelected(isSelected: Boolean) {
        // Unselected cards hide the box entirely, so the box is only ever seen checked.
        select.visibility = if (isSelected) View.VISIBLE else View.GONE
        select.isChecked = isSelected
    }

    override fun setCommentsCount(text: String, count: Int) {
        comments.text = text
        // The text is always set, but the view shows only for a positive count; zero or less hides
        // it.
        comments.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}

/** The article cards of the feed's teaser styles. */
object TeaserViewFactory {
    /**
     * All six builders return a TeaserArticleCardView: large styles use 20 sp titles, small ones
     * 15 sp, opinion styles italics, and the horizontal ones put the picture on the left.
     */
    fun createTypeLarge(context: Context, placeholder: Drawable, tapTag: Boolean): MaterialCardView =
        TeaserArticleCardView(context, placeholder, tapTag, horizontal = false, titleSizeSp = 20f, italicTitle = false)

    fun createTypeSmall(context: Context, placeholder: Drawable, tapTag: Boolean): MaterialCardView =
        TeaserArticleCardView(context, placeholder, tapTag, horizontal = false, titleSizeSp = 15f, italicTitle = false)

    fun createOpinionLarge(context: Context, placeholder: Drawable, tapTag: Boolean): MaterialCardView =
        TeaserArticleCardView(context, placeholder, tapTag, horizontal = false, titleSizeSp = 20f, italicTitle = true)

    fun createOpinionSmall(context: Context, placeholder: Drawable, tapTag: Boolean): MaterialCardView =
        TeaserArticleCardView(context, placeholder, tapTag, horizontal = false, titleSizeSp = 15f, italicTitle = true)

    fun createHorizontalSmall(context: Context, placeholder: Drawable, tapTag: Boolean): MaterialCardView =
        TeaserArticleCardView(context, placeholder, tapTag, horizontal = true, titleSizeSp = 15f, italicTitle = false)

    fun createHorizontalOpinionSmall(context: Context, placeholder: Drawable, tapTag: Boolean): MaterialCardView =
        TeaserArticleCardView(context, placeholder, tapTag, horizontal = true, titleSizeSp = 15f, italicTitle = true)
}
