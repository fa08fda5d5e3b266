package com.jaltevio.topic.ui

import androidx.recyclerview.widget.RecyclerView

/** A screen that hosts topic feeds: it lends them its view pool and shows their new-articles button. */
interface TeaserListView {
    val recycledViewPool: RecyclerView.RecycledViewPool?
    fun showNewArticlesButton(topicKey: String)
    fun hideNewArticlesButton(topicKey: String)
}
