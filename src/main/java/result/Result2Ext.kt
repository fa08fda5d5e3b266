package result

/** [success] with an Ok's value, [failure] with an Err's error. */
inline fun <V, E, R> Result2<V, E>.fold(success: (V) -> R, failure: (E) -> R): R = when (this) {
    is Ok -> success(value)
    is Err -> failure(error)
}

/** Runs [block], an exception becoming an Err. */
inline fun <V> runCatching(block: () -> V): Result2<V, Throwable> = try {
    Ok(block())
} catch (e: Exception) {
    Err<Throwable>(e)
}

/** Runs [block] on this value, an exception becoming an Err. */
inline fun <T, V> T.runCatching(block: T.() -> V): Result2<V, Throwable> = try {
    Ok(block())
} catch (e: Exception) {
    Err<Throwable>(e)
}

inline fun <V, E> Result2<V, E>.onSuccess(action: (V) -> Unit): Result2<V, E> = also { if (it is Ok) action(it.value) }

inline fun <V, E> Result2<V, E>.onFailure(action: (E) -> Unit): Result2<V, E> = also { if (it is Err) action(it.error) }
