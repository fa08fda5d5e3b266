// Stand-in for the Teads in-article ad SDK (not served by any registry): no ad slot is made.
package teads

import android.view.ViewGroup
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

/**
 * The in-article Teads placement. No Teads SDK is part of this build, so no slot is created and an
 * article's content is shown without a Teads row.
 */
class TeadsController {

    /** The article's blocks as shown: unchanged, since no Teads row can be filled. */
    fun contentFilter(articleUi: ArticleUi): (List<Content>) -> List<Content> = { it }

    /** The Teads slot for [placement] in [container]; none without the SDK. */
    fun createSlot(container: ViewGroup, placement: String?): ViewGroup? = null

    fun destroy() = Unit
}
