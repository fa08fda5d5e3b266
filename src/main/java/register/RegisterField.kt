package register

import androidx.annotation.StringRes

/** One input of the registration form: its value's name, label and keyboard. */
data class RegisterField(val name: String, @StringRes val label: Int, val inputType: Int)
