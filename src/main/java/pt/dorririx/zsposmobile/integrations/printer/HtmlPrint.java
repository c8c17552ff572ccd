/*
 * Prints a document rendered from HTML. printAll sets the busy flag and starts an off-screen
 * PrintableWebView 576 pixels wide. When the view is ready, the listener loads the subclass's HTML
 * on the main thread. When rendering ends, it takes a bitmap and prints it on a new thread, which
 * clears busy. Meanwhile printAll polls busy every 10 ms for up to 15 seconds. Called on the main
 * thread, printAll would keep the posted steps from running until the timeout.
 */
package pt.dorririx.zsposmobile.integrations.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.integrations.printer.html.PrintableWebView;
import pt.dorririx.zsposmobile.integrations.printer.html.WebViewListener;

public abstract class HtmlPrint extends Print {

    /**
     * Shared between the waiting printAll thread and the printing thread, hence atomic.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);

   public  HtmlPrint(Context context) {
        super(context, false, false);
    }

    public abstract String generateHtml();

    private final WebViewListener listener = new WebViewListener() {
        @Override
        public void onWebViewInitDone(PrintableWebView wv) {
            // generateHtml runs on the main thread here, so subclasses build their HTML there.
            new Handler(Looper.getMainLooper()).post(() -> wv.loadData(generateHtml()));
        }

        @Override
        public void onPageRenderFinished(PrintableWebView wv) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Bitmap bmp = wv.getBitmap();
                printContent(bmp);
            });
        }
    };

    /**
     * Runs the print on a separate thread. busy is cleared even after an exception, so printAll's
     * wait ends.
     */
    private void printContent(Bitmap bitmap) {
        new Thread(() -> {
            try {
                if (printer != null)
                    printer.printBitmap(bitmap);


            } catch (Exception e) {
                e.printStackTrace();
            }
            busy.set(false); // libera o controle
        }).start();
    }

    @Override
    public void printAll(int n_prints) {

        if (printer == null) return;


        busy.set(true);
        PrintableWebView.Execute(context, 576, listener);

        // After 15 s the wait gives up even if printing has not finished, and that printing may
        // still go on afterwards.
        long timeout = System.currentTimeMillis() + 15000;

        // espera até terminar a slice antes de começar a próxima
        while (busy.get() && System.currentTimeMillis() < timeout) {
            Logger.log("PrintHtml", "Waiting for slice printing...");
            try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }
        }
    }
}
