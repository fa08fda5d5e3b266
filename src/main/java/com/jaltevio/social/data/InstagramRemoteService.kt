package com.jaltevio.social.data

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The Instagram embed (oEmbed) service: the html that shows a post inside a web view. */
object InstagramRemoteService {

    /** A post is asked for by its link, the app authorising as "appId|appVersion". */
    fun getEmbed(endpoints: Endpoints, instagramId: String, flavorKey: String): Single<Embed> =
        endpoints.getEmbed("https://www.instagram.com/p/$instagramId/", flavorKey)

    interface Endpoints {
        @GET("instagram_oembed")
        fun getEmbed(@Query("url") url: String, @Query("access_token") accessToken: String): Single<Embed>
    }

    data class Embed(val html: String?)
}
