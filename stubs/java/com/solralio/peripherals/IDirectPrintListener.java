package com.solralio.peripherals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface com.solralio.peripherals.IDirectPrintListener of the Solralio
 * peripherals service, which Maven Central does not serve: how the print service reports the
 * progress of one print. Only in-process use is supported; asInterface gives null for a remote
 * binder.
 */
public interface IDirectPrintListener extends IInterface {

    void started(String printID) throws RemoteException;

    void block(String printID, String errorMessage) throws RemoteException;

    void cancel(String printID) throws RemoteException;

    void failed(String printID, String errorMessage, int code) throws RemoteException;

    void complete(String printID) throws RemoteException;

    abstract class Stub extends Binder implements IDirectPrintListener {
        private static final String DESCRIPTOR = "com.solralio.peripherals.IDirectPrintListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDirectPrintListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDirectPrintListener ? (IDirectPrintListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
