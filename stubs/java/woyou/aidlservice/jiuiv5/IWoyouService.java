// Stand-in for the Sunmi built-in printer service's AIDL interface (woyou.aidlservice.jiuiv5.IWoyouService),
// which no registry serves. The printer is not rebuilt: a service bound from another process is
// answered by Recording, a printer (and customer display) that keeps what it is sent and reports
// each job as done.
// Recording is itself a Stub, so it can also be bound as the service.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface IWoyouService extends IInterface {

    void printerInit(ICallback callback) throws RemoteException;

    void setFontSize(float fontSize, ICallback callback) throws RemoteException;

    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException;

    void cutPaper(ICallback callback) throws RemoteException;

    void openDrawer(ICallback callback) throws RemoteException;

    /** Customer display (T1 mini): 1 initialises it, 4 clears it. */
    void sendLCDCommand(int flag) throws RemoteException;

    /** Customer display (T1 mini): shows two lines. */
    void sendLCDDoubleString(String topText, String bottomText, ILcdCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local service behind the binder; any other binder gets a Recording printer, since
         * the real service's transactions are not available here. Null stays null.
         */
        public static IWoyouService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWoyouService) return (IWoyouService) local;
            return new Recording();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** A printer that records every command it is sent, in order, and reports success. */
    final class Recording extends Stub {
        private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

        /** What the printer was sent; raw data appears as ISO-8859-1 text. */
        public List<String> getSent() {
            return sent;
        }

        private void done(String entry, ICallback callback) throws RemoteException {
            sent.add(entry);
            if (callback != null) callback.onRunResult(true);
        }

        @Override
        public void printerInit(ICallback callback) throws RemoteException {
            done("printerInit", callback);
        }

        @Override
        public void setFontSize(float fontSize, ICallback callback) throws RemoteException {
            done("setFontSize " + fontSize, callback);
        }

        @Override
        public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
            done("sendRAWData " + new String(data, StandardCharsets.ISO_8859_1), callback);
        }

        @Override
        public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
            done("printBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight(), callback);
        }

        @Override
        public void printQRCode(String data, int moduleSize, int errorLevel, ICallback callback) throws RemoteException {
            done("printQRCode " + moduleSize + " " + errorLevel + " " + data, callback);
        }

        @Override
        public void cutPaper(ICallback callback) throws RemoteException {
            done("cutPaper", callback);
        }

        @Override
        public void openDrawer(ICallback callback) throws RemoteException {
            done("openDrawer", callback);
        }

        @Override
        public void sendLCDCommand(int flag) {
            sent.add("sendLCDCommand " + flag);
        }

        @Override
        public void sendLCDDoubleString(String topText, String bottomText, ILcdCallback callback) throws RemoteException {
            sent.add("sendLCDDoubleString " + topText + " | " + bottomText);
            if (callback != null) callback.onRunResult(true);
        }
    }
}
