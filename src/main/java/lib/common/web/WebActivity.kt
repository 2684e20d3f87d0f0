/*
 * Shows a WebView with JavaScript and DOM storage turned on. Setting a plain WebViewClient keeps
 * followed links inside the view, and back steps through the page history before it leaves the
 * screen.
 */
package lib.common.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route

/** Shows the page at extra "url" under the heading of extra "title". */
@Route(path = "/lib_common_web/WebActivity")
class WebActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_web)
        findViewById<TextView>(R.id.tv_lib_web_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_lib_web_back).setOnClickListener { onBackPressed() }
        webView = findViewById(R.id.wv_lib_web)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy()
        super.onDestroy()
    }
}
