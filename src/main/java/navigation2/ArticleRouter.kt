/*
 * Routes article and topic requests through a held NavController, using NavigationDirections and
 * the shared navigate helper. The controller must first be set through setNavController. Until
 * then, or after it is set to null, every open call does nothing.
 */
package navigation2

import androidx.navigation.NavController
import com.jaltevio.domain.model.ArticleUi
import navigation.NavigationBaseViewModel
import navigationbase.NavigationDirections
import navigation.NavigationHelper.navigate
import navigation.ArticleNavigation2

class ArticleRouter : NavigationBaseViewModel(), ArticleNavigation2 {

    private var navController: NavController? = null

    override fun setNavController(navController: NavController?) {
        this.navController = navController
    }

    override fun openArticle(articleUi: ArticleUi) {
        navController?.run {
            navigate(this, NavigationDirections.article(articleUi, null, false))
        }
    }

    override fun openArticleWithComments(articleUi: ArticleUi) {
        navController?.run {
            // Same destination as openArticle. The only difference is the last argument, which is
            // true here and false there.
            navigate(this, NavigationDirections.article(articleUi, null, true))
        }
    }

    override fun openTopic(topicKey: String, activityTitle: String) {
        navController?.run {
            navigate(this, NavigationDirections.topic(topicKey, activityTitle))
        }
    }
}
