// Stand-in for the SIBS SmartPOS HAL2 service's AIDL interface (pt.sibs.android.hal2.SmartPOS),
// which no registry serves. The app binds it and hands it receipts as JSON; the stand-in keeps
// what it is sent (RECEIPTS), it prints nothing. A binder from another process is kept as it is.
package pt.sibs.android.hal2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface SmartPOS extends IInterface {

    /** The receipts handed to the service, in order. */
    List<String> RECEIPTS = Collections.synchronizedList(new ArrayList<>());

    /** Prints one receipt given as the JSON list of its lines. */
    default void _printReceipt(String receiptJson) {
        RECEIPTS.add(receiptJson);
    }

    abstract class Stub extends Binder implements SmartPOS {
        static final String DESCRIPTOR = "pt.sibs.android.hal2.SmartPOS";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service behind the binder, else the binder itself wrapped; null stays null. */
        public static SmartPOS asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SmartPOS) return (SmartPOS) local;
            return () -> obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
