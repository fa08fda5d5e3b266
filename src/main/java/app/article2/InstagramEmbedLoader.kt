package app.article2

import android.database.sqlite.SQLiteDatabase
import database.MirrorDatabaseHelper
import content.ContentTypeHelper
import com.jaltevio.social.data.InstagramRemoteService
import flavor.FlavorConfig
import io.reactivex.Single

class InstagramEmbedLoader(
    private val instagramRemoteService: InstagramRemoteService.Endpoints,
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val contentTypeHelper: ContentTypeHelper,
    private val flavorConfig: FlavorConfig
) {
    /**
     * Loads embeddable Instagram post from network.
     *
     * @param db database.
     * @param topicKey topic key.
     * @param articleId article id.
     * @param instagramId Instagram remote ID.
     * @return single with post in HTML.
     */
    fun loadEmbed(db: SQLiteDatabase, topicKey: String, articleId: String, instagramId: String?): Single<String> {
        // Returned as a failed Single, not thrown, so callers handle it in onError.
        if (instagramId.isNullOrEmpty()) {
            return Single.error(IllegalArgumentException("Missing Instagram ID: $instagramId"))
        }

        // Sent as "appId|appVersion".
        val flavorKey = flavorConfig.appId() + "|" + flavorConfig.appVersion()

        return InstagramRemoteService.getEmbed(instagramRemoteService, instagramId, flavorKey)
            .map {
                // A null html fails the Single with NullPointerException, so nothing is saved.
                it.html!!
            }
            .doOnSuccess { embedHtml ->
                // Saving the embed for the further usage
                contentTypeHelper.saveEmbed(
                    db,
                    topicKey = topicKey,
                    articleId = articleId,
                    instagramId = instagramId,
                    embedHtml = embedHtml,
                )
            }
    }


    /**
     * Requests embeddable Instagram post using the writable mirror database.
     *
     * @param topicKey topic key.
     * @param articleId article id.
     * @param instagramId Instagram remote ID.
     * @return single with post in HTML.
     */
    fun requestEmbed(topicKey: String, articleId: String, instagramId: String): Single<String> {
        // Opened on the calling thread, before subscription.
        val db = mirrorDatabaseHelper.writableDatabase

        return loadEmbed(db, topicKey, articleId, instagramId)
    }
}
