package com.solrodor.news.initializer

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import com.jaltevio.essexlive.BuildConfig
import com.jaltevio.essexlive.R
import qb.AuthorBioUrlBuilder

class UrlBuilderInitializer : Initializer<AuthorBioUrlBuilder> {

    override fun create(context: Context): AuthorBioUrlBuilder {
        // Falls back to the resource value when no base URL is configured at build time
        val baseUrl = if (TextUtils.isEmpty(BuildConfig.BASE_URL))
            context.getString(R.string.base_url) else BuildConfig.BASE_URL
        // AuthorBioUrlBuilder is an object, so this base URL applies app-wide.
        AuthorBioUrlBuilder.setBaseUrl(baseUrl)
        return AuthorBioUrlBuilder
    }

    /**
     * With no dependencies, androidx.startup may run this before or after any other initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
