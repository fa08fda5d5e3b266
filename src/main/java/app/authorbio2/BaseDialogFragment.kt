/*
 * Gives author dialogs their dependencies from the ArticleGraph in ComponentRegistry while the
 * fragment attaches.
 */
package app.authorbio2

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import di.article.ArticleGraph
import registry.ComponentRegistry

/** An author dialog, injected from the app graph when attached. */
abstract class BaseDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {

    override fun onAttach(context: Context) {
        val graph = ComponentRegistry.get(ArticleGraph::class.java)
        when (this) {
            is AuthorBioDialog -> graph.inject(this)
            is AuthorsFollowDialog -> graph.inject(this)
        }
        // Injection runs before super.onAttach, so fields are set before later lifecycle steps use
        // them; subclasses other than the two listed get nothing injected.
        super.onAttach(context)
    }
}
