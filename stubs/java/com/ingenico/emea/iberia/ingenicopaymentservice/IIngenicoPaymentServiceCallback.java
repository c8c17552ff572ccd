// Stand-in for the Ingenico Iberia payment service's AIDL callback
// (com.ingenico.emea.iberia.ingenicopaymentservice.IIngenicoPaymentServiceCallback), which no
// registry serves. No binder transactions are made.
package com.ingenico.emea.iberia.ingenicopaymentservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IIngenicoPaymentServiceCallback extends IInterface {

    void onPaymentReceived(String transactionId) throws RemoteException;

    void onPaymentResult(PaymentResponse paymentResponse) throws RemoteException;

    void onPrintResult(int printResult) throws RemoteException;

    void onMerchantResponse(String merchantResponse) throws RemoteException;

    abstract class Stub extends Binder implements IIngenicoPaymentServiceCallback {
        static final String DESCRIPTOR = "com.ingenico.emea.iberia.ingenicopaymentservice.IIngenicoPaymentServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local callback behind the binder, or null when the binder is not one of ours. */
        public static IIngenicoPaymentServiceCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIngenicoPaymentServiceCallback ? (IIngenicoPaymentServiceCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
