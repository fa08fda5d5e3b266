/*
 * A base feed fragment that, on attach, injects a TopicFragment's dependencies from the registered
 * feed injector.
 */
package app.teaser

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import di.news.FeedInjector
import registry.ComponentRegistry

/** A fragment of the feed, injected when attached. */
open class BaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    /**
     * Injection runs only after super.onAttach. Subclasses other than TopicFragment attach with
     * nothing injected.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as? TopicFragment)?.let { ComponentRegistry.get(FeedInjector::class.java).inject(it) }
    }
}
