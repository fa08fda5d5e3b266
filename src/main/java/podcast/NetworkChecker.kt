package podcast

/** The screen that hosts a podcast list; a narrow one shows the episodes in one column. */
interface NetworkChecker {
    fun isNarrowLayout(): Boolean
}
