// Stand-in for the USDK (Landi/Ingenico) device service AIDL interface
// (com.usdk.apiservice.aidl.UDeviceService), which no registry serves. The service is not rebuilt:
// a service bound from another process is answered by a Terminal, which hands out its own
// Recording printer and, for the inner contactless reader, the terminal's one Field.
package com.usdk.apiservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.usdk.apiservice.aidl.printer.UPrinter;
import com.usdk.apiservice.aidl.rfreader.URFReader;

public interface UDeviceService extends IInterface {

    /** The binder of the terminal's printer. */
    IBinder getPrinter() throws RemoteException;

    /** The binder of the contactless reader that param's "rfDeviceName" names; null when there is none. */
    IBinder getRFReader(Bundle param) throws RemoteException;

    abstract class Stub extends Binder implements UDeviceService {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.UDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local service behind the binder; any other binder gets a Terminal, since the real
         * service's transactions are not available here. Null stays null.
         */
        public static UDeviceService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UDeviceService) return (UDeviceService) local;
            return new Terminal();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** A terminal with one printer and one (inner) contactless reader. */
    final class Terminal extends Stub {
        private final UPrinter printer = new UPrinter.Recording();

        @Override
        public IBinder getPrinter() {
            return printer.asBinder();
        }

        @Override
        public IBinder getRFReader(Bundle param) {
            return "INNER".equals(param.getString("rfDeviceName")) ? URFReader.Field.INSTANCE : null;
        }
    }
}
