/*
 * Renders HTML to a bitmap of a fixed pixel width by hosting a hidden WebView in a tiny window.
 * Setup is posted to the main thread, and then the listener's onWebViewInitDone hands over this
 * instance, so loadData can be called. The page script calls readyPrint when the document is
 * complete, which fires onPageRenderFinished, and getBitmap then draws the page and tears down the
 * window and view. webView and callback are set only during setup.
 */
package pt.dorririx.zsposmobile.integrations.printer.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PrintableWebView extends WebViewClient {
    /**
     * When passed as paperWidth, this value becomes the pixel width of the view, of its layout and
     * of the window.
     */
    public static final int PAPER_60 = 384;
    public static final int PAPER_80 = 576;

    private WebView webView;
    private WebViewListener callback;

    /**
     * Polls every 10 ms until readyState is complete, then calls readyPrint on the object
     * registered under the name Android. loadData places it after the page markup.
     */
    private static final String jsCallback = "<script> let stateCheck = setInterval(() => {\n" +
      "  if (document.readyState === 'complete') {\n" +
      "    clearInterval(stateCheck);\n" +
      "    Android.readyPrint()\n" +
      "  }\n" +
      "}, 10);\n" +
      "</script>";

    /**
     * The new instance is not kept here; the listener receives it in onWebViewInitDone.
     */
    public static void Execute(Context context, int paperWidth, WebViewListener callback) {
        new PrintableWebView(context, paperWidth, callback);
    }

    public PrintableWebView(Context context, int paperWidth, WebViewListener callback) {
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper lets callers construct this from any thread. webView stays
        // null until the posted setup runs, so loadData and getBitmap must wait for
        // onWebViewInitDone.
        uiHandler.post(() -> InitPrintableWebView(context, paperWidth, callback));
    }

    public void InitPrintableWebView(Context context, int paperWidth, WebViewListener callback) {
        // Without this, draw paints only the part of the page inside the 1-pixel-high view instead
        // of the whole document.
        WebView.enableSlowWholeDocumentDraw();
        webView = new WebView(context);
        this.callback = callback;
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(paperWidth, 1);
        webView.setLayoutParams(webViewParams);
        webView.setVisibility(View.INVISIBLE);
        LinearLayout linearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(paperWidth, 1);
        linearLayout.setLayoutParams(layoutParams);

        linearLayout.addView(webView);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = paperWidth;
        // Zero height keeps the window from covering the screen. getBitmap uses the content
        // height, not the view size.
        windowParams.height = 0;

        wm.addView(linearLayout, windowParams);

        webView.setInitialScale(100);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(true);
        webView.addJavascriptInterface(this, "Android");
        webView.setWebViewClient(this);
        // The listener is told setup is done as soon as this call returns, not after the empty
        // page finishes. That page carries no script, so it never triggers readyPrint.
        webView.loadDataWithBaseURL("https://www.pos-vendor.example", "", "text/html; charset=utf-8", "utf-8", null);
        this.callback.onWebViewInitDone(this);
    }

    /**
     * Calls from page script arrive on a WebView bridge thread rather than the main thread, so
     * listeners that touch the view should switch threads first.
     */
    @JavascriptInterface
    public void readyPrint() {
        callback.onPageRenderFinished(this);
    }

    public void loadData(String data) {
        final String pageContent = data + jsCallback;
        webView.loadDataWithBaseURL("https://www.pos-vendor.example", pageContent, "text/html; charset=utf-8", "utf-8", null);
    }

    /**
     * Returns null when the width or content height is zero. Example: width 576 and content
     * height 1000 give a 576x1030 bitmap. Either way the print job is done with the page, so its
     * window and web view are released and this is called once.
     */
    public Bitmap getBitmap() {
        if ( webView.getWidth() > 0 && webView.getContentHeight() > 0) {
            Bitmap img = Bitmap.createBitmap(webView.getWidth(), webView.getContentHeight() + 30, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(img);
            webView.draw(canvas);
            // The bitmap is drawn before release because release destroys the view.
            release();
            return img;
        }
        release();
        return null;
    }

    /**
     * Removes the window that InitPrintableWebView added and destroys its web view.
     */
    private void release() {
        WindowManager wm = (WindowManager) webView.getContext().getSystemService(Context.WINDOW_SERVICE);
        // The parent is the LinearLayout that was added to the window manager, so removing it
        // closes the window.
        wm.removeView((View) webView.getParent());
        webView.destroy();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Navigations stay inside this hidden view. Returning true tells WebView the load was
        // handled here.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }
}
