package model

/** A row of the topics table. [isDefault]: followed when the user follows nothing yet; [isSelected]: followed now. */
data class TopicDb(
    val topicKey: String,
    val groupKey: String = "",
    val name: String = "",
    val icon: String? = null,
    val url: String? = null,
    val imageUrl: String? = null,
    val adUnitId: String? = null,
    val adPath: String? = null,
    val isVisible: Boolean = true,
    val isSubscription: Boolean = false,
    val isFeatured: Boolean = false,
    val isDefault: Boolean = false,
    val isSelected: Boolean = false,
) {
    /** "<group key>_<topic key>", as the config's topic order names a topic. */
    fun uniqueKey(): String = "${groupKey}_$topicKey"
}
