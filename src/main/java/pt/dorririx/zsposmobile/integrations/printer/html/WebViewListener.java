/*
 * Callbacks for PrintableWebView: setup finished, then a loaded page finished rendering.
 */
package pt.dorririx.zsposmobile.integrations.printer.html;

public interface WebViewListener {

    void onWebViewInitDone(PrintableWebView webView);

    void onPageRenderFinished(PrintableWebView webView);

}
