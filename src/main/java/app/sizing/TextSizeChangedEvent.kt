/*
 * Immutable event value that holds a single Int named extraSize.
 */
package app.sizing

data class TextSizeChangedEvent(
    val extraSize:Int
)
