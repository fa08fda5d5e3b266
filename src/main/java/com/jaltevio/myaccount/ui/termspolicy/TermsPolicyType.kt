package com.jaltevio.myaccount.ui.termspolicy

/** The legal and house-rules pages, by their path on the app's site. */
enum class TermsPolicyType(val path: String) {
    PRIVACY_POLICY("privacy-notice"),
    TERMS_AND_CONDITIONS("terms-conditions"),
    EDITORIAL_COMPLAIN("editorial-complaints"),
    COMMENTING_HOUSE_RULES("commenting-house-rules")
}
