package extensions

/** Runs [block] with both values when neither is null; null otherwise. */
inline fun <A : Any, B : Any, R> Pair<A?, B?>.applyTo(block: (A, B) -> R): R? {
    val a = first ?: return null
    val b = second ?: return null
    return block(a, b)
}
