package com.solralio.peripherals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface com.solralio.peripherals.IDirectPrintService of the Solralio
 * peripherals service (bound with action com.solralio.intent.action.DIRECT_PRINT), which Maven
 * Central does not serve. No such service is installed here, so the app's bind fails; a test may
 * run its own Stub in-process. asInterface gives null for a remote binder.
 */
public interface IDirectPrintService extends IInterface {

    /** Prints data (HTML) and reports its progress to listener. */
    void printString(IDirectPrintListener listener, String data, String settings, int flags)
            throws RemoteException;

    abstract class Stub extends Binder implements IDirectPrintService {
        private static final String DESCRIPTOR = "com.solralio.peripherals.IDirectPrintService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDirectPrintService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDirectPrintService ? (IDirectPrintService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
