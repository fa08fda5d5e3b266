package app.contracts

interface Scorable {
    fun score(): Int
    fun hasScore(): Boolean
}
