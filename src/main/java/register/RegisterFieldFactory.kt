/*
 * Defines a two-page registration form: email and password first, then first and last name, each
 * with its label and keyboard type. The checks run one page at a time. The same page index goes to
 * fieldsFor, titleFor and validate. An index outside 0 until pageCount throws in the first two,
 * while titleFor returns the name title for any index other than 0. The field names are also the
 * keys RegisterAdapter reads.
 */
package register

import android.text.InputType
import android.util.Patterns
import androidx.annotation.StringRes
import com.jaltevio.auth.email.FieldError
import com.jaltevio.essexlive.R
import javax.inject.Inject

/** The registration form's pages (sign-in details, then name) and the checks on their values. */
class RegisterFieldFactory @Inject constructor() {

    private val pages = listOf(
        listOf(
            RegisterField(EMAIL, R.string.register_email_hint, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
            RegisterField(PASSWORD, R.string.register_password_hint, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        ),
        listOf(
            RegisterField(FIRST_NAME, R.string.register_first_name_hint, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
            RegisterField(LAST_NAME, R.string.register_last_name_hint, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        )
    )

    val pageCount: Int get() = pages.size

    fun fieldsFor(page: Int): List<RegisterField> = pages[page]

    @StringRes
    fun titleFor(page: Int): Int = if (page == 0) R.string.register_title_account else R.string.register_title_name

    /** Every field needs a value; the email must look like one. */
    fun validate(page: Int, values: Map<String, String>): Map<String, FieldError> =
        fieldsFor(page).mapNotNull { field ->
            val value = values[field.name].orEmpty()
            // A blank value, spaces included, gets only the required error; the email pattern is
            // checked only when the email is not blank. Fields that pass are left out, so an empty
            // map means the page is valid.
            when {
                value.isBlank() -> field.name to FieldError(R.string.register_error_required)
                field.name == EMAIL && !Patterns.EMAIL_ADDRESS.matcher(value).matches() -> field.name to FieldError(R.string.register_error_email)
                else -> null
            }
        }.toMap()

    companion object {
        // These strings are both the field names in the form and the value keys RegisterAdapter
        // reads, so renaming one must keep both sides in step.
        const val EMAIL = "email"
        const val PASSWORD = "password"
        const val FIRST_NAME = "firstname"
        const val LAST_NAME = "lastname"
    }
}
