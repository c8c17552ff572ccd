package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2 of the
 * Sunmi PayLib SDK, which Maven Central does not serve: starting and cancelling a card check.
 * Only in-process use is supported; asInterface gives null for a remote binder.
 */
public interface ReadCardOptV2 extends IInterface {

    /**
     * Waits up to timeout seconds for a card of one of cardType's types (AidlConstants.CardType
     * values ORed) and reports it, or the error, to callback.
     */
    void checkCard(int cardType, CheckCardCallbackV2 callback, int timeout) throws RemoteException;

    void cancelCheckCard() throws RemoteException;

    abstract class Stub extends Binder implements ReadCardOptV2 {
        private static final String DESCRIPTOR = "com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ReadCardOptV2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ReadCardOptV2 ? (ReadCardOptV2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
