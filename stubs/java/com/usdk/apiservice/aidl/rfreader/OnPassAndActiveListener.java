// Stand-in for the USDK (Landi/Ingenico) contactless-search AIDL callback
// (com.usdk.apiservice.aidl.rfreader.OnPassAndActiveListener), which no registry serves. No binder
// transactions are made.
package com.usdk.apiservice.aidl.rfreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnPassAndActiveListener extends IInterface {

    /** A card was found and activated; responseData identifies it to URFReader.getCardSerialNo. */
    void onActivate(byte[] responseData) throws RemoteException;

    void onFail(int error) throws RemoteException;

    abstract class Stub extends Binder implements OnPassAndActiveListener {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.rfreader.OnPassAndActiveListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
