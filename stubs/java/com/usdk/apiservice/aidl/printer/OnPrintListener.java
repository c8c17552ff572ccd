// Stand-in for the USDK (Landi/Ingenico) print-result AIDL callback
// (com.usdk.apiservice.aidl.printer.OnPrintListener), which no registry serves. No binder
// transactions are made.
package com.usdk.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnPrintListener extends IInterface {

    void onFinish() throws RemoteException;

    void onError(int error) throws RemoteException;

    abstract class Stub extends Binder implements OnPrintListener {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.printer.OnPrintListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local listener behind the binder, or null when the binder is not one of ours. */
        public static OnPrintListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof OnPrintListener ? (OnPrintListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
