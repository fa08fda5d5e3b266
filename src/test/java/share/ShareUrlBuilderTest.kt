package share

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules of article links that the deep link tests don't take (a number before ".html", the site's root, no host). */
@RunWith(RobolectricTestRunner::class)
class ShareUrlBuilderTest {

    @Test
    fun `a partner link ending in html gives the number before it`() {
        assertEquals("678", ShareUrlBuilder("https://partner.example/news/678.html", "partner.example").shareId())
    }

    @Test
    fun `the site's root is no article and a link without a host takes the partner domain`() {
        assertFalse(ShareUrlBuilder("https://jaltevio.example/", "partner.example").isArticleUrl())
        assertEquals("partner.example", ShareUrlBuilder("news/1", "partner.example").host())
    }
}
