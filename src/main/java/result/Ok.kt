package result

/**
 * The error type is Nothing, so an Ok fits any Result2.
 */
class Ok<out V>(override val value: V) : Result2<V, Nothing>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so an Ok never equals an Err, even when both hold null.
        if (other?.javaClass != javaClass) return false
        other as Ok<*>
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Ok($value)"
    }
}
