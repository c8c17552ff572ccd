// Stand-in for the Sunmi electronic-scale service's AIDL callback
// (com.sunmi.electronicscaleservice.ScaleCallback), which no registry serves. No binder
// transactions are made.
package com.sunmi.electronicscaleservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ScaleCallback extends IInterface {

    /** One reading: net and tare weight, and isStable 1 when the weight has settled. */
    void getData(int net, int tare, int isStable) throws RemoteException;

    abstract class Stub extends Binder implements ScaleCallback {
        static final String DESCRIPTOR = "com.sunmi.electronicscaleservice.ScaleCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local callback behind the binder, or null when the binder is not one of ours. */
        public static ScaleCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ScaleCallback ? (ScaleCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
