/*
 * WebView client that reports finished pages and navigation URLs to a listener and logs load
 * failures. Each finished page calls onPageLoaded. Each URL the WebView is about to open is passed
 * to onRedirectURLReceived as a Uri, so the listener can watch for a redirect target. Navigation
 * is never intercepted, because both overrides return the base decision and the WebView keeps
 * loading the URL itself. Errors are only logged before falling through to the base class.
 */
package pt.dorririx.zsposmobile.integrations.safe

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import pt.dorririx.zsposmobile.helpers.Logger

class SAFEWebViewClient(val callback: SAFEWebViewClientListener) : WebViewClient() {

    override fun onPageStarted(webview: WebView, url: String, favicon: Bitmap?){
        super.onPageStarted(webview, url, favicon)
        Logger.w("SAFEWebViewClient", "onPageStarted: url: ${url}")
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        Logger.w("SAFEWebViewClient", "onPageFinished: url: ${url}")
        // Called for every page that finishes, so the listener can be notified several times
        // during one flow.
        callback.onPageLoaded()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Logger.w("SAFEWebViewClient", " Error occurred while loading the web page at Url ${request?.url} ${error?.errorCode} ${error?.description}")
    }

    /**
     * Older error callback that takes a code and failing URL instead of request objects; it only
     * logs.
     */
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        Logger.w("SAFEWebViewClient", " Error occurred while loading the web page at Url ${failingUrl}; errorCode: ${errorCode}; description: ${description}")
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        Logger.w("SAFEWebViewClient", " Error occured while loading the web page at Url ${request?.url} ${errorResponse?.statusCode}}")
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The base implementation cancels the load, so a certificate problem stops the page
        // instead of proceeding.
        super.onReceivedSslError(view, handler, error)
        Logger.w("SAFEWebViewClient", " Error occurred while loading the web page at Url ${error?.url} ${error?.primaryError}")
    }

    @Deprecated("Deprecated in Java", ReplaceWith("Use newer version with WebResourceRequest"))
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.w("SAFEWebViewClient", "shouldOverrideUrlLoading: url: ${url}")
        // The listener sees the URL before loading continues; the base result lets the WebView
        // follow it.
        callback.onRedirectURLReceived(Uri.parse(url))
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        val url = request?.url
        Logger.w("SAFEWebViewClient", "shouldOverrideUrlLoading: url: ${url}")

        // A null request or URL skips the listener, but the base decision below still applies.
        url?.also {
            callback.onRedirectURLReceived(it)
        }

        return super.shouldOverrideUrlLoading(view, request)
    }
}
