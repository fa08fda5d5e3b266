package content

import com.jaltevio.domain.model.Content

/** A content block ready to store: the article and topic it belongs to, its order (-1: lead media) and its fields. */
data class ContentModel(
    val topicKey: String,
    val articleId: String,
    val tableId: String,
    val order: Int,
    val content: Content,
)
