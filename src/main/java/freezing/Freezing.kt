package freezing

/**
 * Marks [obj] as one that must never be frozen (shared read-only across threads). Objects are
 * never frozen on the JVM, so there is nothing to enforce here.
 */
fun <T : Any> ensureNeverFrozen(obj: T): T = obj
