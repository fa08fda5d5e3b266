/*
 * Loads the followed and suggested topic lists lazily and caches each by list type until
 * invalidate drops both.
 */
package database

import data.TopicGroup
import helper.OnboardingHelper
import helper.TacoHelper
import io.reactivex.Single

/** The topic lists: [FOLLOWED] (the user's topics, in order) and [SUGGESTED] (the config's groups with all their topics). */
class TopicsListDataStore(private val tacoHelper: TacoHelper, private val onboardingHelper: OnboardingHelper) {

    @Volatile
    private var lists = mapOf<Int, List<Any>>()

    fun getList(type: Int): Single<List<Any>> = Single.fromCallable {
        // The map is replaced rather than changed, so a reader always sees a whole map; on a miss
        // the list is loaded and added.
        lists[type] ?: load(type).also { lists = lists + (type to it) }
    }

    fun invalidate() {
        lists = emptyMap()
    }

    private fun load(type: Int): List<Any> = when (type) {
        FOLLOWED -> tacoHelper.getFollowedTopics().map { TacoHelper.toTopic(it) }
        // A page whose group has no topics gets an empty list, and topics whose group has no page
        // are left out.
        SUGGESTED -> tacoHelper.getAllTopics().groupBy { it.groupKey }.let { byGroup ->
            onboardingHelper.getPages().map { (key, title) ->
                TopicGroup(key, title, byGroup[key].orEmpty().map { TacoHelper.toTopic(it) })
            }
        }
        else -> throw IllegalArgumentException("Unknown topic list $type")
    }

    companion object {
        const val FOLLOWED = 1
        const val SUGGESTED = 2
    }
}
