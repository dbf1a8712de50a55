/*
 * Watches the sign-in WebView's requests; when a POST goes to a URL containing the attempt's
 * redirect URI, it stops the page and runs the JavaScript callback, while every request still
 * falls through to the default handling.
 */
package app.auth

import android.os.Handler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleService.AuthenticationAttempt

class SignInWebViewClient(val attempt: AuthenticationAttempt, val jsCallback: String?) :
  WebViewClient() {
  /**
   * Handler() binds to the Looper of the thread that builds this client, so the posted work runs
   * on that thread.
   */
  var handler: Handler = Handler()

  override fun shouldInterceptRequest(
    view: WebView?,
    request: WebResourceRequest?
  ): WebResourceResponse? {
    if (request?.method == "POST") {
      val url = request?.url.toString()
      if (url.contains(attempt.redirectUri)) {
        try {
          val thread: Thread = Thread.currentThread()
          thread.interrupt()
        } catch (e: Exception) { }

        // Stop the page load and hand control to the JavaScript callback on the main thread
        handler.post{
          view?.stopLoading()
          view?.loadUrl("javascript:$jsCallback")
        }
      }
    }

    return super.shouldInterceptRequest(view, request)
  }
}
