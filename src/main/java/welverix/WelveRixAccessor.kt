package welverix

import database.ArticleHelper
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.WelveRixResponseDto
import io.reactivex.Completable
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import retrofit2.adapter.rxjava2.Result

/** Handles access to the News Digest network/database stories source */
class WelveRixAccessor(
    private val articleHelper: ArticleHelper,
    private val remoteService: RemoteService.Endpoints,
    private val remoteWelveRixProcessor: WelveRixProcessor,
    private val url: String,
    private val apiKey: String
) : WelveRixSource {

    /**
     * Retries the request to the news digest network source up to two times,
     * then takes that source to process the news digest information.
     * After processing, builds up an object containing the summary and the stories.
     */
    override fun getWelveRixData(): Flow<WelveRixData> {
        // retry(2) re-subscribes on an exception from the stream, allowing at most three attempts.
        // flowOn puts the request on the IO dispatcher.
        val networkStoriesSource: Flow<Result<WelveRixResponseDto>> =
            remoteService.getWelveRix(apiKey, url)
                .asFlow()
                .flowOn(Dispatchers.IO)
                .retry(2)
        // flatMapConcat handles each response fully before taking the next one, so processing and
        // building never interleave.
        return networkStoriesSource
            .flatMapConcat { response ->
                flow {
                    (welveRixNetworkToCompletable(response)
                        .await())
                    // The processing Completable is awaited before emitting. This way the response
                    // is handled before the stories are built from it, and a processing error ends
                    // the flow.
                    emit(Unit) }
                    .flatMapConcat {
                        // Return the network response so that the next step in the chain can use it
                        returnNetworkResponse(response)
                    }
            }.flatMapConcat { networkStories ->
                buildWelveRixData(networkStories)
            }.flatMapConcat { welveRixData ->
                welveRixData.articles.firstOrNull()?.let { remoteWelveRixProcessor.sendArticleUpdate(it) }
                // Only the first article is sent as an update. The digest itself is then passed on
                // unchanged.
                flowOf(welveRixData)
            }
    }

    private fun getArticleIds(articleResponses: List<ArticleResponseDto>): List<String> {
        return articleResponses.map {
            // Ids keep the order of the included articles.
            it.data.id.toString()
        }.toList()
    }

    /**
     * Builds up the welveRixData object using the summary object and list of article Ids.
     * Gets the articles from the db using their Ids, and gets the summary object.
     * Combines the two flows into one.
     */
    private fun buildWelveRixData(
        networkStories: WelveRixResponseDto
    ): Flow<WelveRixData> {
        val articleIds = getArticleIds(networkStories.includedSafe)
        val articleListFromDbFlow = getArticleUiFromDb(articleIds)
        val summaryFlow = flowOf(networkStories.summary)
        // Both flows emit exactly once, so combine yields a single WelveRixData.
        return combine(articleListFromDbFlow, summaryFlow) { summary, articleUi ->
            WelveRixData(WelveRixData.Summary(articleUi.leadText), summary)
        }
    }

    private fun welveRixNetworkToCompletable(networkWelveRix: Result<WelveRixResponseDto>): Completable {
        // Return the error if network result is an error
        if (networkWelveRix.isError)
            return Completable.error(networkWelveRix.error())

        val networkResponse = networkWelveRix.response()

        // Return error if network result is null
        if (networkResponse == null)
            return Completable.error(IOException("Null response for news digest stories"))

        // If error then return the error
        val code: Int = networkResponse.code()
        // Only 4xx codes become HttpError. Any other non-304 code goes on to the body check.
        if (code in 400..499)
            return Completable.error(HttpError(code))

        // Completable process for success or no data codes
        if (code == 304) return Completable.complete()// no network data change

        val networkWelveRixResponseDto = networkResponse.body()

        // Return error if the network response body is null
        if (networkWelveRixResponseDto == null)
            return Completable.error(IOException("Null response body for news digest stories"))

        // The ETag header is passed along as read and is null when the header is absent.
        return remoteWelveRixProcessor.processTordeDex(
            networkWelveRixResponseDto,
            networkResponse.headers()["ETag"]
        )
    }

    class HttpError constructor(private val statusCode: Int) : IOException()

    /**
     * Assumes that the calling thread has unwrapped the error, and that the network content
     * requested was available otherwise executing this will cause an exception.
     */
    private fun returnNetworkResponse(networkWelveRix: Result<WelveRixResponseDto>): Flow<WelveRixResponseDto> {
        return flow {
            // Both non-null assertions throw if the response or its body is null.
            emit(networkWelveRix.response()!!.body()!!)
        }
    }

    private fun getArticleUiFromDb(ids: List<String>): Flow<List<ArticleUi>> {
        return flow {
            // The database read runs on the IO dispatcher via flowOn below.
            val articleList: List<ArticleUi> = articleHelper.getArticlesByIds(ids)
            emit(articleList)
        }.flowOn(Dispatchers.IO)
    }
}
