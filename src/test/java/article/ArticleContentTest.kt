/*
 * Runs the article loader and RemoteContentProcessor end to end against a local content server
 * started as a python process for each test, with real database helpers, mapper and cache. Each
 * article is first fetched through ArticleRequestManager, then processed, which stores its content
 * blocks; the test reads those blocks back through ContentTypeHelper. Job scheduling does nothing
 * and every scheduler is trampoline, so each blocking call finishes its work on the calling thread
 * before returning.
 */
package article

import org.robolectric.RuntimeEnvironment
import android.content.Context
import androidx.work.WorkRequest
import app.article2.ArticleLoader
import app.article2.ArticleRequestManager
import app.article2.ArticleSyncManager
import app.article2.InstagramEmbedLoader
import app.article2.RemoteContentProcessor
import app.article2.RemoteContentProcessorInput
import cache.ArticleContentCache
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.social.data.InstagramRemoteService
import com.squareup.moshi.Moshi
import content.ArticleContentResult
import content.ContentTypeHelper
import content.GalleryImageContentTypeHelper
import content.PhotoGalleryContentTypeHelper
import database.ArticleHelper
import database.MirrorDatabaseHelper
import database.TopicArticlesDataStore
import datastore.ArticleContentDataStore
import flavor.AppFlavorConfig
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.ServerSocket
import jobs.ContentJobManager
import json.JsonAdapterFactory
import mapping.ArticleDtoMapperImpl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import platform.CrashlyticsLogger
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import scheduling.SchedulerProvider
import storage.ConfigurationStorage

/**
 * Rules of the content processing that ArticleJobsTest doesn't take: an Instagram embed fetched from the content
 * stand-in server, a gallery's pictures stored, and an article's content processed once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArticleContentTest {

    private lateinit var server: Process
    private lateinit var base: String
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Binding port 0 lets the system pick a free port; the socket is closed again at once so
        // the server process can bind it.
        val port = ServerSocket(0).use { it.localPort }
        server = ProcessBuilder("python3", "stubs/server/content_server.py", "--port", "$port")
            .redirectErrorStream(true).redirectOutput(File("target/content-server.log")).start()
        base = "http://127.0.0.1:$port"
        // Tries to connect up to 50 times, returning from startServer at the first success; if
        // none succeeds the method returns after the loop all the same.
        repeat(50) { if (runCatching { java.net.Socket("127.0.0.1", port).close() }.isSuccess) return else Thread.sleep(100) }
    }

    @After
    fun stopServer() = server.destroy()

    @Test
    fun instagramEmbedAndGalleryAreStoredAndContentIsProcessedOnce() {
        val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()
        val client = OkHttpClient()
        val remote = RemoteService.create(client, moshi, "$base/")
        val instagram = Retrofit.Builder().client(client).baseUrl("$base/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(MoshiConverterFactory.create(moshi))
            .build().create(InstagramRemoteService.Endpoints::class.java)
        val dbHelper = MirrorDatabaseHelper(context)
        val articles = ArticleHelper(dbHelper)
        val contents = ContentTypeHelper(dbHelper)
        val galleries = PhotoGalleryContentTypeHelper(contents)
        val images = GalleryImageContentTypeHelper(dbHelper, contents)
        val mapper = ArticleDtoMapperImpl(AppFlavorConfig())
        val cache = ArticleContentCache(moshi)
        // Enqueued work is dropped, so processing happens only through the direct process calls
        // below.
        val jobs = object : ContentJobManager {
            override fun enqueue(work: WorkRequest) = Unit
            override fun cancelJob(tag: String) = Unit
        }
        val sync = ArticleSyncManager(articles, contents, galleries, images, mapper, jobs, cache, AppFlavorConfig())
        // Trampoline runs each task on the calling thread, so blockingGet and blockingAwait return
        // only after the stored results exist.
        val schedulers = object : SchedulerProvider {
            override fun ioScheduler() = Schedulers.trampoline()
            override fun mainScheduler() = Schedulers.trampoline()
            override fun singleScheduler() = Schedulers.trampoline()
        }
        // Points the article API at the local server through the configuration storage handed to
        // the request manager.
        val storage = ConfigurationStorage(context).apply { saveArticleApi("$base/api/articles") }
        val requests = ArticleRequestManager.Impl(ArticleLoader(remote, articles, dbHelper, sync), schedulers, storage, AppFlavorConfig())
        val processor = RemoteContentProcessor(
            dbHelper, articles, InstagramEmbedLoader(instagram, dbHelper, contents, AppFlavorConfig()), galleries, images,
            contents, mapper, cache, ArticleContentDataStore(contents), TopicArticlesDataStore(articles), CrashlyticsLogger(),
        )

        // Each article is fetched before it is processed, since processing reads the response the
        // fetch left in the cache.
        for (id in listOf("1002", "1004")) {
            requests.getArticle(id).blockingGet()
            processor.process(RemoteContentProcessorInput("general_taco", id, ArticleContentResult(id.toLong(), "ARTICLE_")))
                .blockingAwait()
        }

        val live = contents.getContents("1002", "general_taco")
        // Article 1002 must hold exactly one Instagram block whose media markup contains the embed
        // class name, showing that the embed was fetched and stored.
        assertTrue(live.single { it.type == "instagram" }.mediaType.orEmpty().contains("instagram-media"))
        // A non-negative position selects the gallery block placed within the article, whose
        // stored gallery must list two images.
        val gallery = contents.getContents("1004", "general_taco").first { it.type == "photo-gallery" && it.position >= 0 }
        assertEquals(2, galleries.getGalleryType(gallery.id.toString()).images.size)
        // Processed once: the cached response is gone, a second run changes nothing.
        processor.process(RemoteContentProcessorInput("general_taco", "1002", ArticleContentResult(1002, "ARTICLE_"))).blockingAwait()
        // An equal count to the first read shows the repeated call added no blocks.
        assertEquals(live.size, contents.getContents("1002", "general_taco").size)
    }
}
