/*
 * A failed Result2 that holds an error. Its value is always null.
 */
package result

class Err<out E>(val error: E) : Result2<Nothing, E>() {

    override val value = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps an Err from ever equaling an Ok, even with equal
        // contents.
        if (other?.javaClass != javaClass) return false
        other as Err<*>
        if (error != other.error) return false
        return true
    }

    override fun hashCode(): Int {
        // A null error hashes to 0.
        return error?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Err($error)"
    }
}
