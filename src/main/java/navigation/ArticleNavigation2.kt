package navigation

import androidx.navigation.NavController
import com.jaltevio.domain.model.ArticleUi

/** Article and topic screens reached through the hosting screen's NavController. */
interface ArticleNavigation2 {
    fun setNavController(navController: NavController?)
    fun openArticle(articleUi: ArticleUi)
    fun openArticleWithComments(articleUi: ArticleUi)
    fun openTopic(topicKey: String, activityTitle: String)
}
