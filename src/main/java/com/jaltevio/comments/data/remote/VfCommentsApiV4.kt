/*
 * Retrofit declarations for comment counts: a GET for one article's thread, and a POST that takes
 * many container ids and returns one count per entry.
 */
package com.jaltevio.comments.data.remote

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The comments service's counts: one article's, or many comment threads' at once. */
interface VfCommentsApiV4 {

    /**
     * siteKey is part of this path only; the bulk call uses siteId alone.
     */
    @GET("v4/{siteId}/{siteKey}/threads/{articleId}/count")
    fun getCommentsCount(
        @Path("siteId") siteId: String,
        @Path("siteKey") siteKey: String,
        @Path("articleId") articleId: String
    ): Single<Int>

    /**
     * The list of ids is sent as the request body.
     */
    @POST("v4/{siteId}/threads/counts")
    fun getBulkCommentsCount(@Path("siteId") siteId: String, @Body containerIds: List<String>): Single<List<VfBulkCommentsCountResponse>>
}

/**
 * One entry of the bulk reply, pairing a container id with its count.
 */
data class VfBulkCommentsCountResponse(val containerId: String, val commentCount: Int)
