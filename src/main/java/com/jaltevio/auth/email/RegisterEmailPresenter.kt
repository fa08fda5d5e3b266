/*
 * Keeps every entered value in one ordered map across pages. Only the current page is validated
 * before moving on, and registration sends the whole map through AuthNavigation. The view is
 * driven by callbacks: fields, title and values for each page, loading, and the registration
 * result or errors.
 */
package com.jaltevio.auth.email

import analytics.AuthAnalyticsRepository
import android.os.Bundle
import androidx.annotation.StringRes
import app.auth2.AuthRepository
import authmodel.FormValue
import callbacks.RegisterCallback
import com.jaltevio.essexlive.R
import navigation.AuthNavigation
import register.RegisterAdapter
import register.RegisterField
import register.RegisterFieldFactory
import sso.ApiError
import sso.SsoResult
import sso.UserInfo

/**
 * Pages through the registration form, checks each page, then registers through the sign-in flow.
 * Back on the first page closes the screen; on a later page it returns to the previous one.
 */
class RegisterEmailPresenter(
    private val view: RegisterEmailView,
    private val ssoRepository: AuthRepository,
    private val authNavigation: AuthNavigation,
    private val analytics: AuthAnalyticsRepository,
    private val registerFieldFactory: RegisterFieldFactory,
    private val registerAdapter: RegisterAdapter
) {

    interface RegisterEmailView {
        fun close()
        fun onRegistrationSuccess(userInfo: SsoResult<UserInfo>, email: String)
        fun onFragmentReset()
        fun onFieldsReady(registerFields: List<RegisterField>)
        fun showError(error: ApiError)
        fun hideSsoLoading()
        fun showSsoLoading()
        fun setFragmentValues(values: Map<String, FormValue>)
        fun onRecreateRequested()
        fun showErrorMessage(@StringRes messageRes: Int)
        fun showValidationErrors(errorValidator: Map<String, FieldError>)
        fun onRefreshRequested()
        fun setTitle(@StringRes titleRes: Int)
    }

    /**
     * Keyed by field name, so a value saved again overwrites the old one while keeping its first
     * position; it holds values from all pages.
     */
    private val values = linkedMapOf<String, FormValue>()
    /**
     * Zero-based index of the page on show.
     */
    private var page = 0

    /**
     * The first page is pushed during construction, so the view must accept calls before the
     * presenter is assigned.
     */
    init {
        showPage()
    }

    fun setExtraValues(extraValues: Bundle?) {
        // A missing or null string becomes "".
        extraValues?.keySet()?.forEach { name -> values[name] = FormValue(name, extraValues.getString(name).orEmpty()) }
        view.setFragmentValues(values)
    }

    /**
     * Mirrors setExtraValues, so the values can be saved in a Bundle and restored.
     */
    fun extraValues(): Bundle = Bundle().apply { values.values.forEach { putString(it.name, it.value) } }

    fun setPage(page: Int) {
        this.page = page
        showPage()
    }

    fun currentPage(): Int = page

    fun saveFieldValues(fieldValues: List<FormValue>) = fieldValues.forEach { values[it.name] = it }

    /** Back: keeps the values and goes to the previous page, or closes on the first. */
    fun submitValues(fieldValues: List<FormValue>) {
        saveFieldValues(fieldValues)
        if (page == 0) {
            view.close()
        } else {
            // Going back asks the view to refresh, while going forward asks it to recreate.
            page--
            view.onRefreshRequested()
            showPage()
        }
    }

    /** Next: checks the page, then shows the next page or, on the last, registers. */
    fun updateValues(fieldValues: List<FormValue>) {
        saveFieldValues(fieldValues)
        // Only this page's values are validated, not the whole map.
        val errors = registerFieldFactory.validate(page, fieldValues.associate { it.name to it.value })
        // Shown even when empty, which clears errors from an earlier attempt.
        view.showValidationErrors(errors)
        if (errors.isNotEmpty()) return
        // With pageCount 3, pages 0 and 1 advance and page 2 registers.
        if (page < registerFieldFactory.pageCount - 1) {
            page++
            view.onRecreateRequested()
            showPage()
        } else {
            register()
        }
    }

    fun retry() {
        // Registration is sent again with the saved values and without revalidation.
        view.onFragmentReset()
        register()
    }

    /** Leaving the screen: the flow no longer waits for a registration result. */
    fun close() = authNavigation.clearRegisterCallback()

    private fun showPage() {
        view.onFieldsReady(registerFieldFactory.fieldsFor(page))
        view.setTitle(registerFieldFactory.titleFor(page))
        view.setFragmentValues(values)
    }

    private fun register() {
        view.showSsoLoading()
        authNavigation.register(values, registerAdapter, object : RegisterCallback {
            override fun onRegistered(registerResult: SsoResult<UserInfo>) {
                view.hideSsoLoading()
                if (registerResult.isSuccess) {
                    // The email comes from the EMAIL field, or is "" if it is absent.
                    view.onRegistrationSuccess(registerResult, values[RegisterFieldFactory.EMAIL]?.value.orEmpty())
                } else {
                    // A failure is counted as a login error in analytics and shown both as the
                    // error and as a message.
                    analytics.trackLoginError(registerResult.error.code)
                    view.showError(registerResult.error)
                    view.showErrorMessage(R.string.register_failed)
                }
            }
        })
    }
}
