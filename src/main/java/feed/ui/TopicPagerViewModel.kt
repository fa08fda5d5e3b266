/*
 * Holds the topic pager's UI state and mirrors each change into the SavedStateHandle so it
 * survives process recreation. That state is the scroll position per topic, the new-articles
 * button visibility per topic, the selected topic id and the discover scroll position. Each setter
 * updates the in-memory value and then writes it back under its key. Getters read only the
 * in-memory copies, which are seeded from the handle when the model is built.
 */
package feed.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class TopicPagerViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Restored from the handle if present, else a new empty map; the setters put the whole map
     * back after every change.
     */
    private var topicScrollPositions = savedStateHandle.get<MutableMap<String, Int?>>(TOPIC_PAGER_SCROLL_POSITIONS_KEY) ?: mutableMapOf()
    private var visibleNewArticleButtons = savedStateHandle.get<MutableMap<String, Boolean?>>(TOPIC_PAGER_VISIBLE_BUTTONS_KEY) ?: mutableMapOf()
    private var discoverScrollPosition: Int? = null
    private var topicId: Long? = null

    init {
        // Missing saved values become topic id 0 and discover position 0, not null, and the
        // setters write those defaults straight back to the handle.
        setTopicId(savedStateHandle.get<Long>(TOPIC_PAGER_TOPIC_ID_KEY) ?: 0L)
        setDiscoverScrollPosition(savedStateHandle.get<Int>(TOPIC_PAGER_DISCOVER_SCROLL_POSITION_KEY) ?: 0)
    }

    fun setTopicScrollPosition(topicKey: String, scrollPosition: Int?) {
        topicScrollPositions[topicKey] = scrollPosition
        savedStateHandle[TOPIC_PAGER_SCROLL_POSITIONS_KEY] = topicScrollPositions
    }

    fun setTopicId(value: Long?) {
        topicId = value
        savedStateHandle[TOPIC_PAGER_TOPIC_ID_KEY] = value
    }

    fun setDiscoverScrollPosition(value: Int?) {
        discoverScrollPosition = value
        savedStateHandle[TOPIC_PAGER_DISCOVER_SCROLL_POSITION_KEY] = value
    }

    fun setNewArticleButtonVisible(topicKey: String, visible: Boolean) {
        visibleNewArticleButtons[topicKey] = visible
        savedStateHandle[TOPIC_PAGER_VISIBLE_BUTTONS_KEY] = visibleNewArticleButtons
    }

    fun getTopicId(): Long? = topicId

    fun getDiscoverScrollPosition(): Int? = discoverScrollPosition

    /**
     * A null or unknown key returns null, so a caller can tell "nothing saved" apart from position
     * 0.
     */
    fun getTopicScrollPosition(topicKey: String?): Int? = topicScrollPositions[topicKey]

    /**
     * Unknown topics and entries stored as null both read as false.
     */
    fun isNewArticlesButtonVisible(topicKey: String?) = visibleNewArticleButtons[topicKey] ?: false

    companion object TopicPagerCompanion {
        private const val TOPIC_PAGER_TOPIC_ID_KEY = "topicPagerTopicId"
        private const val TOPIC_PAGER_DISCOVER_SCROLL_POSITION_KEY = "discoverScrollPosition"
        private const val TOPIC_PAGER_SCROLL_POSITIONS_KEY = "topicPagerScrollPositions"
        private const val TOPIC_PAGER_VISIBLE_BUTTONS_KEY = "visibleNewArticleButtons"
    }
}
