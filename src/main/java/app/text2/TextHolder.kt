/*
 * Mutable holder for an optional text and title, both null until set.
 */
package app.text2

class TextHolder() {
    var text: String? = null
    var title: String? = null
}
