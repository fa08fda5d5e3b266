package app.contracts

interface Scorable {
    fun score(): Int
    fun hasScore(): Boolean

    /** Whether what is scored is switched on. */
    fun isActive(): Boolean
}
