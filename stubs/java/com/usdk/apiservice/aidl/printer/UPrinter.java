// Stand-in for the USDK (Landi/Ingenico) printer AIDL interface (com.usdk.apiservice.aidl.printer.UPrinter),
// which no registry serves. The printer is not rebuilt: a printer bound from another process is
// answered by Recording, which is always ready (status 0), keeps what it is sent and finishes
// every job. Recording is itself a Stub, so it can also be bound as the printer.
package com.usdk.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface UPrinter extends IInterface {

    /** 0 when the printer is ready, otherwise an error code. */
    int getStatus() throws RemoteException;

    void setAscScale(int scale) throws RemoteException;

    void setAscSize(int size) throws RemoteException;

    void setPrintFormat(int type, int value) throws RemoteException;

    void setPrnGray(int gray) throws RemoteException;

    void addText(int align, String text) throws RemoteException;

    void addImage(int align, byte[] imageData) throws RemoteException;

    void addQrCode(int align, int imageHeight, int eccLevel, String qrCode) throws RemoteException;

    void feedLine(int lines) throws RemoteException;

    void cutPaper() throws RemoteException;

    void startPrint(OnPrintListener listener) throws RemoteException;

    abstract class Stub extends Binder implements UPrinter {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.printer.UPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local printer behind the binder; any other binder gets a Recording printer, since
         * the real service's transactions are not available here. Null stays null.
         */
        public static UPrinter asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UPrinter) return (UPrinter) local;
            return new Recording();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** A printer that records every command it is sent, in order, and finishes every job. */
    final class Recording extends Stub {
        private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

        /** Everything the printer was sent, in order. */
        public List<String> getSent() {
            return sent;
        }

        @Override
        public int getStatus() {
            return 0;
        }

        @Override
        public void setAscScale(int scale) {
            sent.add("setAscScale " + scale);
        }

        @Override
        public void setAscSize(int size) {
            sent.add("setAscSize " + size);
        }

        @Override
        public void setPrintFormat(int type, int value) {
            sent.add("setPrintFormat " + type + " " + value);
        }

        @Override
        public void setPrnGray(int gray) {
            sent.add("setPrnGray " + gray);
        }

        @Override
        public void addText(int align, String text) {
            sent.add("addText " + align + " " + text);
        }

        @Override
        public void addImage(int align, byte[] imageData) {
            sent.add("addImage " + align + " " + imageData.length + " bytes");
        }

        @Override
        public void addQrCode(int align, int imageHeight, int eccLevel, String qrCode) {
            sent.add("addQrCode " + align + " " + imageHeight + " " + eccLevel + " " + qrCode);
        }

        @Override
        public void feedLine(int lines) {
            sent.add("feedLine " + lines);
        }

        @Override
        public void cutPaper() {
            sent.add("cutPaper");
        }

        @Override
        public void startPrint(OnPrintListener listener) throws RemoteException {
            sent.add("startPrint");
            listener.onFinish();
        }
    }
}
