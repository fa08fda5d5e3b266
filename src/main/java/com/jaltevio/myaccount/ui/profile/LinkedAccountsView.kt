/*
 * Replaces whatever labels were shown before with one padded text label per given account type, in
 * list order.
 */
package com.jaltevio.myaccount.ui.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import sso.AccountType

/** The sign-in methods linked to the account, one label each. */
class LinkedAccountsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setAccounts(accounts: List<AccountType>) {
        removeAllViews()
        accounts.forEach { account ->
            addView(TextView(context).apply {
                // A name like GOOGLE shows as "Google": it is lowercased, then only its first
                // letter is raised.
                text = account.name.lowercase().replaceFirstChar { it.uppercase() }
                setPadding(16, 8, 16, 8)
            })
        }
    }
}
