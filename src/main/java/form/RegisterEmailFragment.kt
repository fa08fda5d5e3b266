/*
 * One page of the registration form. The screen pushes fields, values, title and errors through
 * setters; each setter stores its state and calls render, which does nothing until the view exists
 * and runs again from onViewCreated. The page builds one input per field, keyed by field name.
 * Typed text is copied back into values before the inputs are rebuilt or destroyed and whenever
 * values are read, so it survives view recreation. The create button reports the current values to
 * the listener, and the reset button asks the listener to retry.
 */
package form

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import authmodel.FormValue
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.email.FieldError
import com.jaltevio.essexlive.R
import register.RegisterField

/**
 * One page of the registration form. What the screen sets before the view exists (fields, values,
 * title, errors) is kept and shown once it does.
 */
class RegisterEmailFragment : Fragment(R.layout.fragment_register_email) {

    /**
     * Set by newInstance or taken from the host in onAttach. While it is null, both button clicks
     * do nothing.
     */
    private var listener: RegisterFragmentListener? = null
    private var fields: List<RegisterField> = emptyList()
    /**
     * Field name to text. It outlives the view, so text typed before onDestroyView is put back
     * into the inputs of the next view.
     */
    private val values = mutableMapOf<String, String>()
    private var errors: Map<String, FieldError> = emptyMap()
    @StringRes private var titleRes = 0
    @StringRes private var errorMessageRes = 0
    /**
     * Keeps field order; render compares its keys with the field names to decide whether to
     * rebuild the inputs.
     */
    private val inputs = linkedMapOf<String, TextInputLayout>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only fills in a missing listener, so the one given to newInstance takes precedence over
        // the host activity.
        if (listener == null) listener = context as? RegisterFragmentListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.bt_trinity_mirror_register_email_create).setOnClickListener {
            listener?.onValuesUpdated(getFieldValues())
        }
        view.findViewById<View>(R.id.bt_trinity_mirror_register_email_reset).setOnClickListener { listener?.onRetryRequested() }
        render()
    }

    /**
     * Saves the typed text first, then drops the inputs, because they belong to the view being
     * destroyed.
     */
    override fun onDestroyView() {
        keepTypedValues()
        inputs.clear()
        super.onDestroyView()
    }

    /**
     * Reads the live inputs first so text typed just now is included. A field with no stored value
     * gives an empty string.
     */
    fun getFieldValues(): List<FormValue> {
        keepTypedValues()
        return fields.map { FormValue(it.name, values[it.name].orEmpty()) }
    }

    fun setFields(registerFields: List<RegisterField>) {
        fields = registerFields
        render()
    }

    fun setValues(formValues: Map<String, FormValue>) {
        formValues.forEach { (name, value) -> values[name] = value.value }
        // Only inputs that exist now are updated here. Without a view, the stored values are
        // filled in when showInputs builds the inputs.
        inputs.forEach { (name, input) -> input.editText?.setText(values[name]) }
    }

    /**
     * Clears field errors and the form message and redraws. The fields and the typed values stay.
     */
    fun resetFields() {
        errors = emptyMap()
        errorMessageRes = 0
        render()
    }

    fun showErrorMessage(@StringRes messageRes: Int) {
        errorMessageRes = messageRes
        render()
    }

    fun showValidationErrors(fieldErrors: Map<String, FieldError>) {
        errors = fieldErrors
        render()
    }

    fun setFragmentTitle(@StringRes title: Int) {
        titleRes = title
        render()
    }

    private fun keepTypedValues() = inputs.forEach { (name, input) -> values[name] = input.editText?.text?.toString().orEmpty() }

    private fun render() {
        // Returns early before onViewCreated and after the view is destroyed. State set in the
        // meantime is drawn by the next render.
        val view = view ?: return
        if (titleRes != 0) view.findViewById<TextView>(R.id.tv_trinity_mirror_register_title).setText(titleRes)
        // Rebuilds only when the names or their order differ. For example, fields [email,
        // password] over inputs [email] forces a rebuild, while an unchanged list keeps the inputs
        // and their text.
        if (inputs.keys.toList() != fields.map { it.name }) showInputs(view.findViewById(R.id.ll_trinity_mirror_register_email_fields))
        // A field with no entry in errors gets null, which clears any message left from an earlier
        // validation.
        inputs.forEach { (name, input) -> input.error = errors[name]?.let { getString(it.messageRes) } }
        view.findViewById<TextView>(R.id.tv_trinity_mirror_register_email_error).run {
            isVisible = errorMessageRes != 0
            if (errorMessageRes != 0) setText(errorMessageRes)
        }
        // The retry button is shown only together with a form-level error message.
        view.findViewById<View>(R.id.bt_trinity_mirror_register_email_reset).isVisible = errorMessageRes != 0
    }

    private fun showInputs(container: LinearLayout) {
        // Saves typed text before the old inputs are removed, so each new input gets its text back
        // by field name.
        keepTypedValues()
        container.removeAllViews()
        inputs.clear()
        fields.forEach { field ->
            val input = TextInputLayout(requireContext())
            input.hint = getString(field.label)
            input.addView(TextInputEditText(input.context).apply {
                inputType = field.inputType
                setText(values[field.name])
            })
            container.addView(input)
            inputs[field.name] = input
        }
    }

    companion object {
        fun newInstance(listener: RegisterFragmentListener) = RegisterEmailFragment().also { it.listener = listener }
    }
}
