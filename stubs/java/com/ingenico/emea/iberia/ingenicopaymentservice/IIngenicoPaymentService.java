// Stand-in for the Ingenico Iberia payment service's AIDL interface
// (com.ingenico.emea.iberia.ingenicopaymentservice.IIngenicoPaymentService), which no registry
// serves. The payment service is not rebuilt: a service bound from another process is answered by
// NotApproving, which declines every payment and records the receipts it is asked to print.
// Only a service the caller binds itself (a local Stub, e.g. a test's) can answer otherwise.
package com.ingenico.emea.iberia.ingenicopaymentservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface IIngenicoPaymentService extends IInterface {

    void payment(PaymentRequest request, IIngenicoPaymentServiceCallback callback) throws RemoteException;

    void printHTML(String header, String html, IIngenicoPaymentServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IIngenicoPaymentService {
        static final String DESCRIPTOR = "com.ingenico.emea.iberia.ingenicopaymentservice.IIngenicoPaymentService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local service behind the binder; any other binder gets NotApproving, since the real
         * service's transactions are not available here. Null stays null.
         */
        public static IIngenicoPaymentService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IIngenicoPaymentService) return (IIngenicoPaymentService) local;
            return new NotApproving();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** Declines every payment; prints by recording the HTML it is sent and reporting 0 (done). */
    final class NotApproving extends Stub {
        private final List<String> printed = Collections.synchronizedList(new ArrayList<>());

        /** The HTML of each print job, in order. */
        public List<String> getPrinted() {
            return printed;
        }

        @Override
        public void payment(PaymentRequest request, IIngenicoPaymentServiceCallback callback) throws RemoteException {
            PaymentResponse response = new PaymentResponse(request.getPaymentApp(), request.getAmount(),
                    PaymentResponse.RESULT_NOT_APPROVED, "NOT_APPROVED");
            callback.onPaymentResult(response);
        }

        @Override
        public void printHTML(String header, String html, IIngenicoPaymentServiceCallback callback) throws RemoteException {
            printed.add(header + html);
            callback.onPrintResult(0);
        }
    }
}
