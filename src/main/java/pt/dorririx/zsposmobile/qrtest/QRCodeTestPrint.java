/*
 * Prints a QR test slip through the Print base class: a START line, then either a bitmap or a QR
 * code built from text, then a DONE line and a blank line. The constructor used decides the
 * payload, and printAll checks the bitmap before the text. The store and user passed to Print come
 * from the current database session, with empty objects used when either lookup returns null.
 */
package pt.dorririx.zsposmobile.qrtest;

import android.content.Context;
import android.graphics.Bitmap;

import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.integrations.printer.PosPrinter;
import pt.dorririx.zsposmobile.integrations.printer.Print;
import pt.dorririx.zsposmobile.models.Store;

class QRCodeTestPrint extends Print
{
    /**
     * Each constructor sets one payload and nulls the other; if the caller passes a null payload,
     * printAll prints only the START and DONE lines.
     */
    private Bitmap receivedBitmap;
    private String receivedQRText;

    public QRCodeTestPrint(Context context, Bitmap bitmap)
    {
        super(context, context, storeOrEmpty(), userOrEmpty());
        receivedBitmap = bitmap;
        receivedQRText = null;
    }

    public QRCodeTestPrint(Context context, String qrText)
    {
        super(context, context, storeOrEmpty(), userOrEmpty());
        receivedBitmap = null;
        receivedQRText = qrText;
    }

    // Print takes the store and user it prints for; the test uses the session's, or empty ones.
    private static Store storeOrEmpty() {
        Store store = DbAdapterStore.INSTANCE.getStore();
        return store != null ? store : new Store();
    }

    private static User userOrEmpty() {
        User user = DbAdapterSessao.INSTANCE.getUserInSession();
        return user != null ? user : new User();
    }

    /**
     * copias is not read here. The bitmap branch takes priority; the text branch hands the raw
     * string to the printer's own QR routine instead of a prepared image.
     */
    @Override
    public void printAll(PosPrinter printer, int copias)
    {
        printer.write("START!");
        printer.write("\r\n");

        if (receivedBitmap != null)
            printer.printBitmap(receivedBitmap);
        else if (receivedQRText != null)
            printer.printQrCode(receivedQRText);

        printer.write("DONE!");
        printer.write("\r\n");
        printer.write("\r\n");
    }
}
