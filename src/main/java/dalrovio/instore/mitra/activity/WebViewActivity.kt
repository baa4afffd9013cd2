/*
 * Shows a web page in a WebView under a toolbar: the URI from the starting intent, or a fixed
 * terms page when the intent has none. http and https links load in the same view, while links of
 * other schemes are handed to an external app. A spinning progress bar shows during each page
 * load, and Back walks the page history before closing the screen.
 */
package dalrovio.instore.mitra.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import dalrovio.instore.mitra.R
import app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val dataURL = intent.data
        toolbar.title = null
        toolbar.setNavigationIcon(R.drawable.ic_arrow)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        web_view.loadUrl(dataURL?.toString() ?: "https://www.shop.example/faq/partner/terms-and-conditions/")
        web_view.settings.apply {
            allowFileAccess = false; javaScriptEnabled = true; domStorageEnabled = true;
        }
        web_view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Links of other schemes (phone, mail) go to the app that handles them, if any.
                val scheme = request?.url?.scheme
                if (scheme != null && scheme != "http" && scheme != "https") {
                    // Returning false when no app can open the link lets the WebView handle it,
                    // and true means the link was handed off.
                    return runCatching { startActivity(Intent(Intent.ACTION_VIEW, request?.url)) }.isSuccess
                }
                // Loading here and returning true keeps http and https navigation inside this
                // WebView instead of an outside browser.
                view?.loadUrl(request?.url.toString())
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress_bar.visibility = View.VISIBLE
                // The rotation starts on every page start and is cleared in onPageFinished, which
                // also hides the bar.
                progress_bar.startAnimation(
                    AnimationUtils.loadAnimation(
                        this@WebViewActivity,
                        R.anim.rotate_infinite
                    )
                )
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progress_bar.clearAnimation()
                progress_bar.visibility = View.GONE
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when{
            //Handling back button navigation to previous page rather just finishing activity
            (event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) -> {
                if (web_view.canGoBack()){
                    web_view.goBack()
                }else{
                    finish()
                }
                // Returning true consumes Back, so the default handling does not also close the
                // activity.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLogTag(): String = this::class.java.simpleName
}
