package welverix

import android.content.Context
import java.time.Duration
import android.os.Looper
import androidx.work.WorkRequest
import app.article2.ArticleSyncManager
import app.article2.InstagramEmbedLoader
import app.article2.RemoteContentProcessor
import app.config.RemoteFeatureConfig
import article.ArticleStateEvent
import bookmarks.BookmarkRepository
import cache.ArticleContentCache
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.social.data.InstagramRemoteService
import com.squareup.moshi.Moshi
import content.ContentTypeHelper
import content.GalleryImageContentTypeHelper
import content.PhotoGalleryContentTypeHelper
import database.ArticleHelper
import database.MirrorDatabaseHelper
import database.TopicArticlesDataStore
import datastore.ArticleContentDataStore
import device.DeviceConfig
import flavor.AppFlavorConfig
import helper.TacoHelper
import java.io.File
import java.lang.reflect.Proxy
import java.net.ServerSocket
import jobs.ContentJobManager
import json.JsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import mapping.ArticleDtoMapperImpl
import network.HttpClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import platform.CrashlyticsLogger
import repository.ArticleRepository
import repository.TopicRepository
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import secrets.SecretsProvider
import tordedex.WelveRixExecutor
import tordedex.WelveRixStore
import tordedex.WelveRixStoreFactory
import welverix.model.WelveRixTeaserItem

/**
 * B10: the news digest fetched from the content stand-in server (ETag, 304), stored, and loaded into its store.
 * Plain Application: these pieces need no app start, and each test runs its own server on a free port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WelveRixDigestTest {

    private lateinit var server: Process
    private lateinit var base: String
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()
    private val client by lazy {
        HttpClientFactory.createHttpClient(File(context.cacheDir, "http"), HttpClientFactory.HeadersConfig(1, "1.0.0", "test"))
    }
    private val dbHelper by lazy { MirrorDatabaseHelper(context) }
    private val articles by lazy { ArticleHelper(dbHelper) }
    private val contents by lazy { ContentTypeHelper(dbHelper) }

    @Before
    fun startServer() {
        val port = ServerSocket(0).use { it.localPort }
        server = ProcessBuilder("python3", "stubs/server/content_server.py", "--port", "$port")
            .redirectErrorStream(true).redirectOutput(File(LOG)).start()
        base = "http://127.0.0.1:$port"
        repeat(50) { if (runCatching { java.net.Socket("127.0.0.1", port).close() }.isSuccess) return else Thread.sleep(100) }
    }

    @After
    fun stopServer() = server.destroy()

    private fun accessor(apiKey: String = SecretsProvider.getWelveRixApiKey()): WelveRixAccessor {
        val remote = RemoteService.create(client, moshi, "$base/")
        val instagram = Retrofit.Builder().client(client).baseUrl("$base/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(MoshiConverterFactory.create(moshi))
            .build().create(InstagramRemoteService.Endpoints::class.java)
        val galleries = PhotoGalleryContentTypeHelper(contents)
        val images = GalleryImageContentTypeHelper(dbHelper, contents)
        val mapper = ArticleDtoMapperImpl(AppFlavorConfig())
        val cache = ArticleContentCache(moshi)
        val jobs = object : ContentJobManager {
            override fun enqueue(work: WorkRequest) = Unit
            override fun cancelJob(tag: String) = Unit
        }
        val sync = ArticleSyncManager(articles, contents, galleries, images, mapper, jobs, cache, AppFlavorConfig())
        val contentProcessor = RemoteContentProcessor(
            dbHelper, articles, InstagramEmbedLoader(instagram, dbHelper, contents, AppFlavorConfig()), galleries, images,
            contents, mapper, cache, ArticleContentDataStore(contents), TopicArticlesDataStore(articles), CrashlyticsLogger(),
        )
        val processor = WelveRixProcessor(dbHelper, articles, TacoHelper(dbHelper), sync, contentProcessor, CrashlyticsLogger())
        return WelveRixAccessor(articles, remote, processor, "$base/api/digest", apiKey)
    }

    @Test
    fun digestIsFetchedStoredAndKeptOnNotModified() {
        val source = accessor()
        val first = runBlocking { source.getWelveRixData().single() }
        assertTrue(first.summary.leadText!!.startsWith("Good morning."))
        assertEquals(listOf("1001", "1005", "1007"), first.articles.map { it.id })
        assertEquals(listOf("1001", "1005", "1007"), articles.getArticlesForTopic("general_taco", 10).map { it.id })
        // The first story's content is processed at once (the digest shows its body).
        assertTrue(contents.getContents("1001", "general_taco").any { it.type == "paragraph" })

        // Same ETag: the server answers 304 and the stored digest is shown again, unchanged.
        val second = runBlocking { source.getWelveRixData().single() }
        assertEquals(1, client.cache!!.hitCount())
        val digestAnswers = File(LOG).readLines().filter { "GET /api/digest" in it }.map { it.substringAfterLast("\" ").substringBefore(" ") }
        assertEquals(listOf("200", "304"), digestAnswers)
        assertEquals(first, second)
        assertEquals(listOf("1001", "1005", "1007"), articles.getArticlesForTopic("general_taco", 10).map { it.id })

        val refused = runCatching { runBlocking { accessor("wrong-key").getWelveRixData().single() } }.exceptionOrNull()
        assertTrue(refused is WelveRixAccessor.HttpError)
    }

    private fun executor(): WelveRixExecutor {
        val articleRepository = proxy<ArticleRepository> { name, args ->
            check(name == "getContent") { name }
            ArticleContentDataStore(contents).getContent(args[0] as ArticleStateEvent)
        }
        return WelveRixExecutor(
            DeviceConfig(context), proxy<BookmarkRepository> { name, _ -> error(name) }, accessor(), RemoteFeatureConfig(),
            proxy<TopicRepository> { name, _ -> error(name) }, articleRepository, Dispatchers.Main, Dispatchers.IO
        )
    }

    @Test
    fun storeShowsSummaryStoriesAndSavedStates() {
        val store = WelveRixStoreFactory(DefaultStoreFactory(), executor()).create()
        idleUntil { store.state !is WelveRixStore.State.Loading }
        val items = (store.state as WelveRixStore.State.Show).items
        assertTrue((items[0] as WelveRixTeaserItem.Summary).text!!.startsWith("Good morning."))
        val stories = items.filterIsInstance<WelveRixTeaserItem.Article>()
        assertEquals(listOf(1, 2, 3), stories.map { it.index })
        assertTrue(stories[0].content.contains("<br><br>"))
        assertEquals(WelveRixTeaserItem.Bookmarks(listOf(false, false, false)), items.last())
        store.dispose()
    }

    private companion object {
        const val LOG = "target/content-server-digest.log"
    }

    private inline fun <reified T> proxy(noinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T
}

/** Runs the main looper until [done] holds, for answers from the content server. */
internal fun idleUntil(done: () -> Boolean) {
    repeat(400) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}
