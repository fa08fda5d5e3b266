/*
 * Defines verification side effects; Dismissed is the only one.
 */
package com.jaltevio.auth.verification.ui

sealed class VerificationEffect {
    object Dismissed : VerificationEffect()
}
