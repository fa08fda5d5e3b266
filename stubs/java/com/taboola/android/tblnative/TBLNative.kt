// Stand-in for Taboola (not served by any registry): a native unit that fetches nothing and reports the failure; items build plain views.
package com.taboola.android.tblnative

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

interface TBLRecommendationRequestCallback {
    fun onRecommendationsFetched(response: TBLRecommendationsResponse?)
    fun onRecommendationsFailed(e: Throwable?)
}

class TBLNativeUnit {
    /**
     * Fails at once on every call in this stub, never reaching onRecommendationsFetched; the
     * Taboola SDK fetches items and reports them there.
     */
    fun fetchRecommendations(callback: TBLRecommendationRequestCallback) {
        callback.onRecommendationsFailed(IllegalStateException("No recommendations: Taboola is not available in this build"))
    }
}

class TBLRecommendationsResponse(val placementsMap: Map<String, TBLPlacement>?)

class TBLPlacement(val items: List<TBLRecommendationItem>)

class TBLRecommendationItem(private val title: String, private val branding: String?, private val description: String?) {
    fun getThumbnailView(context: Context) = TBLImageView(context)
    fun getTitleView(context: Context) = TBLTextView(context).apply { text = title }
    fun getBrandingView(context: Context) = branding?.let { TBLTextView(context).apply { text = it } }
    fun getDescriptionView(context: Context) = description?.let { TBLTextView(context).apply { text = it } }
}

class TBLImageView(context: Context) : ImageView(context)

class TBLTextView(context: Context) : TextView(context)
