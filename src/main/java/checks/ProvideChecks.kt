package checks

/** Checks on what provider methods hand out. */
object ProvideChecks {
    /** [value] itself; a provider that gives null fails here, where the null comes from. */
    @JvmStatic
    fun <T : Any> checkProvided(value: T?): T = checkNotNull(value) { "Cannot return null from a provider method" }
}
