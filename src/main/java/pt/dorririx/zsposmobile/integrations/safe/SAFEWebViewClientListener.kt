/*
 * Callbacks through which the WebView client reports finished pages and navigation URLs.
 */
package pt.dorririx.zsposmobile.integrations.safe

import android.net.Uri

interface SAFEWebViewClientListener {
    fun onPageLoaded()
    fun onRedirectURLReceived(redirectURL: Uri)
}
