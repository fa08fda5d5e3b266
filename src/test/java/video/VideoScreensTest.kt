package video

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic
import com.jaltevio.essexlive.R
import com.jaltevio.video.jwplayer.JwPlayerActivity
import com.jaltevio.video.jwplayer.JwPlayerFragment
import com.jaltevio.video.util.VideoInput
import com.jaltevio.video.util.VideoLoadingView
import com.jaltevio.video.youtube.YoutubeActivity
import com.jaltevio.video.youtube.YoutubeFragment
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ExternalMetadataEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.media.playlists.ExternalMetadata
import com.jwplayer.pub.view.JWPlayerView
import navigation2.VideoNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

/** C11 (an article's video opens its player), E5 (JW Player screen), E6 (YouTube screen), on the SDK stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val input = VideoInput(
        ArticleUi(id = "a1", topicKey = "news"),
        Topic(key = "news", name = "News"),
        Content(id = 7, type = "video", videoId = "AbCd1234", duration = 200),
    )
    private val log = mutableListOf<String>()

    @Before
    fun plantLog() = Timber.plant(object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            log += message
        }
    })

    @After
    fun uprootLog() = Timber.uprootAll()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `an article's video opens the JW Player or the YouTube screen with its input`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        VideoNavigator.openJwPlayer(activity, input.articleUi, input.topic, input.content)
        val jw = shadowOf(activity).nextStartedActivity
        assertEquals(JwPlayerActivity::class.java.name, jw.component!!.className)
        assertEquals(input, jw.getParcelableExtra<VideoInput>("extra_config"))

        VideoNavigator.openYoutube(activity, input.articleUi, input.topic, input.content)
        val youtube = shadowOf(activity).nextStartedActivity
        assertEquals(YoutubeActivity::class.java.name, youtube.component!!.className)
        assertEquals(input, youtube.getBundleExtra("extra_bundle")!!.getParcelable<VideoInput>("extra_config"))
    }

    @Test
    fun `the JW Player screen sets the stand-in player up, follows rotation and reports the player's events and licence error`() {
        val controller = Robolectric.buildActivity(JwPlayerActivity::class.java, JwPlayerFragment.createIntent(app, input)).setup()
        idle()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as JwPlayerFragment
        val loading = activity.findViewById<VideoLoadingView>(R.id.loadingView)
        val playerView = activity.findViewById<JWPlayerView>(R.id.playerView)
        var player: JWPlayer? = null
        playerView.getPlayerAsync(activity, activity) { player = it }

        // The player refuses the licence key at setup: the error hides the loading view and the player.
        assertTrue(log.toString(), log.contains("Video error: No license key set"))
        assertEquals(View.GONE, loading.visibility)
        assertEquals(View.INVISIBLE, playerView.visibility)
        assertTrue(activity.supportActionBar!!.isShowing)

        // Landscape takes the player fullscreen and hides the action bar; back first leaves fullscreen, then closes.
        val landscape = Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        controller.configurationChange(landscape)
        assertTrue(player!!.getFullscreen())
        assertFalse(activity.supportActionBar!!.isShowing)
        assertTrue(fragment.handleBackPressed())
        assertFalse(player!!.getFullscreen())
        assertFalse(fragment.handleBackPressed())

        // The player's events reach the store: milestones are logged.
        fragment.onReady(ReadyEvent())
        fragment.onExternalMetadata(ExternalMetadataEvent(ExternalMetadata(25, 50.0, 50.0)))
        idle()
        assertTrue(log.toString(), log.contains("Video milestone 25%"))
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The end of the video closes the screen.
        fragment.onComplete(CompleteEvent())
        idle()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun `the YouTube screen starts the stand-in player, reports its failure, plays a ready player fullscreen and closes when fullscreen ends`() {
        val controller = Robolectric.buildActivity(YoutubeActivity::class.java, YoutubeFragment.createIntent(app, input)).setup()
        idle()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.single() as YoutubeFragment
        @Suppress("DEPRECATION")
        assertTrue(activity.fragmentManager.findFragmentById(R.id.youtube_player_view_container) is YouTubePlayerFragment)
        assertTrue(log.toString(), log.contains("YouTube player error: SERVICE_MISSING"))

        val calls = mutableListOf<String>()
        val player = object : YouTubePlayer {
            override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener?) { calls += "stateListener" }
            override fun setOnFullscreenListener(listener: YouTubePlayer.OnFullscreenListener?) { calls += "fullscreenListener" }
            override fun setFullscreen(fullscreen: Boolean) { calls += "fullscreen $fullscreen" }
            override fun loadVideo(videoId: String) { calls += "load $videoId" }
        }
        fragment.onInitializationSuccess(YouTubePlayerFragment(), player, false)
        idle()
        assertEquals(listOf("stateListener", "fullscreenListener", "fullscreen true", "load AbCd1234"), calls)

        fragment.onFullscreen(false)
        idle()
        assertTrue(activity.isFinishing)
    }
}
