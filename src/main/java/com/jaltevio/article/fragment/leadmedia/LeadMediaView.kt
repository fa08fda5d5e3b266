/*
 * Builds the article header in code. It holds an image with a centred play icon, then section,
 * headline and date texts, then an authors row showing the first author's image. A presenter and
 * click relay are attached first. render keeps the content, sets the section link and asks the
 * presenter, which calls showMedia, showText and showAuthors back. Taps become ArticleDetailEvent
 * values on the relay. The authors row sends the authors last shown, and the section sends
 * SectionClicked on tagged articles. Image taps send events only in the video-playing variant, and
 * the two subclasses differ only in that flag.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.hide
import app.ui.show
import article.detail.ArticleDetailEvent
import article.fragment.ClickRelay
import com.bumptech.glide.Glide
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content
import com.jaltevio.essexlive.R

/**
 * The header row of an article. A tap on the authors opens them; [LeadMediaVideoView] also plays a
 * lead video, while [LeadMediaImageView] (live articles) shows the picture only.
 */
abstract class LeadMediaView(context: Context, private val playsVideo: Boolean) :
    LinearLayout(context), ArticleDetailLeadMediaView {

    private val imageView = ImageView(context).apply { id = R.id.article_lead_media_image_view; scaleType = ImageView.ScaleType.CENTER_CROP }
    private val playIcon = ImageView(context).apply { setImageResource(R.drawable.ic_play_cover); visibility = View.GONE }
    private val sectionView = text(R.style.TextAppearance_ArticleLead_Section)
    private val headlineView = text(R.style.TextAppearance_ArticleLead_Headline)
    private val dateView = text(R.style.TextAppearance_ArticleLead_Date)
    private val authorsRow = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val authorImage = ImageView(context).apply { id = R.id.article_lead_media_author_image }
    private val authorNames = text(R.style.TextAppearance_ArticleLead_Authors)
    /**
     * presenter and clicks stay null until attachBinder, so earlier render calls show nothing and
     * taps send nothing.
     */
    private var presenter: LeadMediaPresenter? = null
    private var clicks: ClickRelay<ArticleDetailEvent>? = null
    private var content: Content? = null
    /**
     * Kept so a tap on the row sends the latest list, including follow marks from the interactor's
     * second showAuthors.
     */
    private var authors: List<Author> = emptyList()

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        val iconSize = resources.getDimensionPixelSize(R.dimen.article_cover_icon_size)
        addView(FrameLayout(context).apply {
            addView(imageView, FrameLayout.LayoutParams(-1, -2))
            addView(playIcon, FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER))
        })
        listOf(sectionView, headlineView, dateView).forEach {
            it.setPadding(margin, margin / 2, margin, 0)
            addView(it)
        }
        authorsRow.setPadding(margin, margin / 2, margin, margin / 2)
        // The author picture is square at the cover icon size, with half a margin between it and
        // the names.
        authorsRow.addView(authorImage, LayoutParams(iconSize, iconSize).apply { marginEnd = margin / 2 })
        authorsRow.addView(authorNames)
        addView(authorsRow)
        imageView.setOnClickListener { onMediaClicked() }
        authorsRow.setOnClickListener { clicks?.onNext(ArticleDetailEvent.AuthorsClicked(authors)) }
    }

    override fun attachBinder(presenter: LeadMediaPresenter, clicks: ClickRelay<ArticleDetailEvent>) {
        this.presenter = presenter
        this.clicks = clicks
    }

    override fun render(articleUi: ArticleUi, content: Content) {
        this.content = content
        // The section opens the article's first tag, so it is a link only on a tagged article.
        sectionView.setOnClickListener(
            if (articleUi.tags.isEmpty()) null else OnClickListener { clicks?.onNext(ArticleDetailEvent.SectionClicked) }
        )
        // Without an attached presenter, render only stores the content and sets the section link.
        presenter?.present(articleUi, content)
    }

    override fun showMedia(url: String?, width: Int, height: Int, isVideo: Boolean) {
        // A null or empty url hides the image and returns early.
        if (url.isNullOrEmpty()) return imageView.hide()
        imageView.show()
        // The height follows the screen width: 1080 px at 16:9 gives 1080*9/16 = 607 px. width
        // must be non-zero.
        imageView.layoutParams = FrameLayout.LayoutParams(-1, resources.displayMetrics.widthPixels * height / width)
        imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
        Glide.with(this).load(url).into(imageView)
        // The play icon shows only for video content in the playing variant; the image-only
        // variant never shows it.
        playIcon.visibility = if (isVideo && playsVideo) View.VISIBLE else View.GONE
    }

    override fun showText(headline: CharSequence?, section: String?, date: String?) {
        headlineView.text = headline
        sectionView.text = section
        dateView.text = date
    }

    override fun showAuthors(authors: List<Author>) {
        this.authors = authors
        // An empty list hides the whole row, though the empty list is still stored.
        if (authors.isEmpty()) return authorsRow.hide()
        authorsRow.show()
        // Names are joined with ", ", the default separator, with missing names as empty strings.
        authorNames.text = authors.joinToString { it.name.orEmpty() }
        // Only the first author's picture is shown. It is hidden when that author has no url, and
        // loaded circle-cropped otherwise.
        authorImage.visibility = if (authors[0].imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        authors[0].imageUrl?.let { Glide.with(this).load(it).circleCrop().into(authorImage) }
    }

    private fun onMediaClicked() {
        // Taps before render, and every tap in the image-only variant, send nothing.
        val media = content ?: return
        if (!playsVideo) return
        clicks?.onNext(
            when {
                // Without a video of its own, the article decides: a video article's video or a gallery.
                media.videoId.isNullOrEmpty() -> ArticleDetailEvent.LeadMediaClicked
                // Only the "youtube-video" type plays inline by id; any other type with a video id
                // sends TapClicked with the whole content.
                media.videoType == "youtube-video" -> ArticleDetailEvent.PlayVideo(media.videoId)
                else -> ArticleDetailEvent.TapClicked(media)
            }
        )
    }

    /**
     * setTextAppearance with a single style argument needs API 23 or later.
     */
    private fun text(style: Int) = TextView(context).apply { setTextAppearance(style) }
}

/** Lead media of regular articles: a picture, or a video cover that plays on tap. */
class LeadMediaVideoView(context: Context) : LeadMediaView(context, playsVideo = true)

/** Lead media of live articles: the picture only. */
class LeadMediaImageView(context: Context) : LeadMediaView(context, playsVideo = false)
