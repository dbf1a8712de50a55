/*
 * Shows one web page in a WebView with JavaScript and DOM storage enabled. onCreate sets the title
 * and back arrow, then initWebView wires the page-finished callback and loads the url extra. The
 * back key first steps back through the page history and closes the screen only when there is
 * none.
 */
package cn.allenex.flowtime.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import app.ui.callbacks.BaseThemedActivity
import cn.allenex.flowtime.R

/**
 * Shows one web page: the extra "webTitle" as the title, the extra "url" in the web view.
 * onFillListener, when set, runs each time a page has finished loading.
 */
open class WebActivity : BaseThemedActivity() {

    interface OnFillListener {
        fun onFill()
    }

    var onFillListener: OnFillListener? = null

    /**
     * This is assigned in onCreate before initWebView runs; calling initWebView earlier would
     * throw.
     */
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        configureStatusBar()
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra("webTitle")
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        webView = findViewById(R.id.web_webview)
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // This fires for every page that finishes, including later navigation inside the view,
            // so onFill can run more than once.
            override fun onPageFinished(view: WebView?, url: String?) {
                onFillListener?.onFill()
            }
        }
        // Without a "url" extra nothing is loaded and the view stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        // The back key returns to the previous page while the view has history; otherwise it
        // behaves as usual.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
