package authmodel

/** One registration form field; it prints as its value. */
class FormValue(val name: String, val value: String) {
    override fun toString(): String = value
}
