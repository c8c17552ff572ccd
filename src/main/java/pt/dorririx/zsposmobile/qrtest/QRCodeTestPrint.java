package pt.dorririx.zsposmobile.qrtest;

import android.content.Context;
import android.graphics.Bitmap;

import pt.dorririx.zsposmobile.integrations.printer.Print;

/**
 * Test printout that frames either a bitmap or a QR text between START! and DONE! marker lines.
 */
class QRCodeTestPrint extends Print
{
    private Bitmap receivedBitmap;
    private String receivedQRText;

    public QRCodeTestPrint(Context context, Bitmap bitmap)
    {
        super(context);
        receivedBitmap = bitmap;
        receivedQRText = null;
    }

    public QRCodeTestPrint(Context context, String qrText)
    {
        super(context);
        receivedBitmap = null;
        receivedQRText = qrText;
    }

    @Override
    public void printAll(int copias)
    {
        printer.write("START!");
        printer.write("\r\n");

        // The bitmap takes precedence; if neither is set, only the two marker lines are printed.
        if (receivedBitmap != null)
            printer.printBitmap(receivedBitmap);
        else if (receivedQRText != null)
            printer.printQrCode(receivedQRText);

        printer.write("DONE!");
        printer.write("\r\n");
        printer.write("\r\n");
    }
}
