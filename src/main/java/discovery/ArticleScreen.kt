package discovery

/** A screen showing an article, which can hand its author view over to the author screen. */
interface ArticleScreen {
    fun onAuthorTransition(): Boolean
}
