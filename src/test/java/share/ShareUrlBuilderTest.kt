package share

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareUrlBuilderTest {

    @Test
    fun `an article link gives the number at its end`() {
        val link = ShareUrlBuilder("https://www.jaltevio.example/news/local/bridge-reopens-12345", "partner.example")
        assertTrue(link.isArticleUrl())
        assertEquals("12345", link.articleId())
        assertEquals("www.jaltevio.example", link.host())
        assertEquals("678", ShareUrlBuilder("https://partner.example/news/678.html", "partner.example").shareId())
    }

    @Test
    fun `section pages and links without a host are not articles`() {
        assertFalse(ShareUrlBuilder("https://jaltevio.example/news/local", "partner.example").isArticleUrl())
        assertFalse(ShareUrlBuilder("https://jaltevio.example/", "partner.example").isArticleUrl())
        assertEquals("partner.example", ShareUrlBuilder("news/1", "partner.example").host())
    }
}
