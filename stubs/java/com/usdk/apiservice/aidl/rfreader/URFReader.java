// Stand-in for the USDK (Landi/Ingenico) contactless card reader AIDL interface
// (com.usdk.apiservice.aidl.rfreader.URFReader), which no registry serves. The reader is not
// rebuilt: a reader bound from another process is answered by the terminal's one Field, which finds
// no card until a test presents one (Field.presentCard); a card is read by one search only.
package com.usdk.apiservice.aidl.rfreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Arrays;

public interface URFReader extends IInterface {

    /** Waits for a card; the listener is told once, when one is activated or the search fails. */
    void searchCard(OnPassAndActiveListener listener) throws RemoteException;

    void stopSearch() throws RemoteException;

    /** The serial number (UID) of the card that onActivate's responseData describes. */
    byte[] getCardSerialNo(byte[] responseData) throws RemoteException;

    abstract class Stub extends Binder implements URFReader {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.rfreader.URFReader";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local reader behind the binder; any other binder gets the terminal's Field, since the
         * real service's transactions are not available here. Null stays null.
         */
        public static URFReader asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof URFReader) return (URFReader) local;
            return Field.INSTANCE;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The terminal's contactless field. responseData here is the card's UID as activated. */
    final class Field extends Stub {
        public static final Field INSTANCE = new Field();

        private OnPassAndActiveListener waiting;
        private byte[] card;

        /** Puts a card with this serial number in the field; a waiting search reads it at once. */
        public void presentCard(byte[] serial) throws RemoteException {
            OnPassAndActiveListener listener;
            synchronized (this) {
                listener = waiting;
                waiting = null;
                card = listener == null ? serial : null;
            }
            if (listener != null) listener.onActivate(serial.clone());
        }

        @Override
        public void searchCard(OnPassAndActiveListener listener) throws RemoteException {
            byte[] found;
            synchronized (this) {
                found = card;
                card = null;
                waiting = found == null ? listener : null;
            }
            if (found != null) listener.onActivate(found);
        }

        @Override
        public synchronized void stopSearch() {
            waiting = null;
        }

        @Override
        public byte[] getCardSerialNo(byte[] responseData) {
            return Arrays.copyOf(responseData, responseData.length);
        }
    }
}
