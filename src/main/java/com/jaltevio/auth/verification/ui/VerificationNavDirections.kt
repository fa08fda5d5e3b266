/*
 * Builds the navigation actions used by the verification screens. Factory functions return
 * NavDirections for an error dialog with one or two buttons, or a plain action to the
 * account-created destination. Each error direction resolves to a fixed action ID and builds its
 * Bundle of strings on every read of arguments, under keys the destination must read by the same
 * names. Value-based equals and hashCode make two directions with the same texts compare equal.
 */
package com.jaltevio.auth.verification.ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import common.R

/**
 * The private constructor keeps the class from being instantiated, so only its companion and
 * nested classes are used.
 */
class VerificationNavDirections private constructor() {

    companion object NavDirectionsFactory {

        fun singleButtonErrorDirections(
            title: String,
            text: String,
            buttonText: String
        ): NavDirections =
            VerificationNavDirections.ActionErrorWithSingleButtonDirections(
                title,
                text,
                buttonText
            )

        fun twoButtonsErrorDirections(
            title: String,
            text: String,
            leftButtonText: String,
            rightButtonText: String
        ): NavDirections = VerificationNavDirections.ActionErrorWithTwoButtonsDirections(
            title,
            text,
            leftButtonText,
            rightButtonText
        )

        /**
         * This action needs no arguments, so ActionOnlyNavDirections with just the action ID is
         * enough.
         */
        fun accountCreatedDirections(): NavDirections =
            ActionOnlyNavDirections(R.id.action_account_created)
    }

    private class ActionErrorWithSingleButtonDirections(
        private val title: String,
        private val text: String,
        private val buttonText: String
    ) :
        NavDirections {

        override val actionId: Int get() = R.id.action_error_with_single_button

        /**
         * A new Bundle is created on each access, so changing one returned Bundle does not affect
         * later reads.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putString("title", title)
            putString("text", text)
            putString("buttonText", buttonText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerificationNavDirections.ActionErrorWithSingleButtonDirections) return false
            return title == other.title
                    && text == other.text
                    && buttonText == other.buttonText
        }

        /**
         * Combines the field hashes with multiplier 31 in the same field order that equals
         * compares. For example, hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + buttonText.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionErrorWithSingleButton(title=$title, text=$text, buttonText=$buttonText)"
        }
    }

    private class ActionErrorWithTwoButtonsDirections(
        private val title: String,
        private val text: String,
        private val leftButtonText: String,
        private val rightButtonText: String
    ) :
        NavDirections {

        override val actionId: Int get() = R.id.action_error_with_two_buttons

        override val arguments: Bundle get() = Bundle().apply {
            putString("title", title)
            putString("text", text)
            // These keys differ from the single-button variant, so the two-button destination
            // reads leftButtonText and rightButtonText instead of buttonText.
            putString("leftButtonText", leftButtonText)
            putString("rightButtonText", rightButtonText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerificationNavDirections.ActionErrorWithTwoButtonsDirections) return false
            return (title == other.title
                    && text == other.text
                    && leftButtonText == other.leftButtonText
                    && rightButtonText == other.rightButtonText)
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + leftButtonText.hashCode()
            result = 31 * result + rightButtonText.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionErrorWithTwoButtons(title=$title, text=$text, leftButtonText=$leftButtonText, rightButtonText=$rightButtonText)"
        }
    }
}
