/*
 * WebViewActivity loads the intent's URL, or a fixed terms page when the intent has none, under a
 * toolbar with a back arrow. An animated progress image runs from page start to page finish and is
 * then hidden. The back key steps through the WebView's history and finishes the activity once
 * there is none.
 */
package dalrovio.instore.mitra

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import dalrovio.instore.mitra.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private fun start(url: String?): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
        // A null URL leaves the intent without data, which selects the terms page.
        url?.let { intent.data = Uri.parse(it) }
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    /**
     * onKeyDown is called directly, and its result tells whether the activity handled the key.
     */
    private fun back(activity: WebViewActivity) =
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun loadsIntentUrlWithBackArrowAndSpinnerWhileLoading() {
        val activity = start("https://partner.store.example/help")
        val webView = activity.findViewById<WebView>(R.id.web_view)
        val progress = activity.findViewById<ImageView>(R.id.progress_bar)

        assertEquals("https://partner.store.example/help", shadowOf(webView).lastLoadedUrl)
        assertNotNull(activity.findViewById<Toolbar>(R.id.toolbar).navigationIcon)
        // Robolectric's WebView loads nothing, so the client's callbacks are called by hand.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://partner.store.example/help", null)
        assertNotNull(progress.animation)
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://partner.store.example/help")
        assertNull(progress.animation)
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun loadsTermsPageWithoutIntentUrl() {
        val webView = start(null).findViewById<WebView>(R.id.web_view)
        assertEquals("https://www.shop.example/faq/partner/terms-and-conditions/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun backGoesThroughPageHistoryThenFinishes() {
        val activity = start("https://partner.store.example/help")
        val webView = shadowOf(activity.findViewById<WebView>(R.id.web_view))
        // With history to go back to, back calls goBack and keeps the activity open.
        webView.setCanGoBack(true)

        assertTrue(back(activity))
        assertEquals(1, webView.goBackInvocations)
        assertFalse(activity.isFinishing)

        webView.setCanGoBack(false)
        back(activity)
        assertTrue(activity.isFinishing)
    }
}
