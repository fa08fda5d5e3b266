/*
 * Holds consent IDs together with a list of events, each flagged as custom or not and carrying a
 * name.
 */
package app.login

data class ConsentForms(val consentsIds: List<String>, val events: List<Event>) {
    data class Event(val isCustom: Boolean, val name: String)
}
