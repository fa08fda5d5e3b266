package com.jaltevio.article.view.bottomtoolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import com.jaltevio.article.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The article's bottom bar: one button per menu item; [clicks] gives the tapped item's id. */
class BottomToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** A bar button: its id, icon, label and whether it can be tapped. */
    data class Item(val id: Int, val icon: Int, val label: String, val isEnabled: Boolean = true)

    private val clickFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val clicks: Flow<Int> = clickFlow

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setItems(items: List<Item>, url: String) {
        removeAllViews()
        items.forEach { item ->
            addView(ImageButton(context).apply {
                id = item.id
                setImageResource(item.icon)
                setBackgroundResource(android.R.color.transparent)
                contentDescription = item.label
                TooltipCompat.setTooltipText(this, item.label)
                isEnabled = item.isEnabled && (item.id != R.id.article_detail_bottom_toolbar_share || url.isNotEmpty())
                setOnClickListener { clickFlow.tryEmit(item.id) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    object Menu {
        /** Share (only with a link to share), bookmark, comments and text size. */
        fun items(context: Context, url: String): List<Item> = listOf(
            Item(R.id.article_detail_bottom_toolbar_share, R.drawable.ic_toolbar_share,
                context.getString(R.string.article_bottom_toolbar_share_tooltip), url.isNotEmpty()),
            Item(R.id.article_detail_bottom_toolbar_bookmarks, R.drawable.ic_toolbar_bookmark, context.getString(R.string.article_toolbar_bookmark)),
            Item(R.id.article_detail_bottom_toolbar_comments, R.drawable.ic_toolbar_comments, context.getString(R.string.article_toolbar_comments), false),
            Item(R.id.article_detail_bottom_toolbar_text_resize, R.drawable.ic_toolbar_text_size, context.getString(R.string.text_resize_dialog_title)),
        )

        fun setBookmarked(view: BottomToolbarView, isBookmarked: Boolean) {
            view.findViewById<ImageButton>(R.id.article_detail_bottom_toolbar_bookmarks)
                ?.setImageResource(if (isBookmarked) R.drawable.ic_toolbar_bookmarked else R.drawable.ic_toolbar_bookmark)
        }

        fun setCommentsEnabled(view: BottomToolbarView, isEnabled: Boolean) {
            view.findViewById<ImageButton>(R.id.article_detail_bottom_toolbar_comments)?.isEnabled = isEnabled
        }

        fun setShareEnabled(view: BottomToolbarView, isEnabled: Boolean) {
            view.findViewById<ImageButton>(R.id.article_detail_bottom_toolbar_share)?.isEnabled = isEnabled
        }
    }
}
