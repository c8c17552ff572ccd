package sibs.pedsdkandroidlib.framework.payment;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sibs.pedsdkandroidlib.framework.payment.data.PaymentCredentials;
import sibs.pedsdkandroidlib.framework.payment.data.PaymentInfo;
import sibs.pedsdkandroidlib.framework.payment.data.PaymentResult;
import sibs.pedsdkandroidlib.framework.services.communication.model.Device;
import sibs.pedsdkandroidlib.framework.status.ConnectionStatus;
import sibs.pedsdkandroidlib.framework.status.DeviceDiscoveryStatus;
import sibs.pedsdkandroidlib.framework.status.PaymentStatus;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.payment.PaymentProvider of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve.
 * No PED (card terminal) can be reached from here, so no operation is ever approved: without
 * credentials it ends MissingCredentials, without a device UnknownDevice, and otherwise the
 * connection attempt fails and it ends CommError. The listener is called on the main thread.
 */
public class PaymentProvider {

    private final Handler main = new Handler(Looper.getMainLooper());
    private PaymentCredentials credentials;
    private Device defaultDevice;
    private final List<Device> peds = new ArrayList<>();

    public PaymentProvider() {
    }

    public void setCredentials(PaymentCredentials credentials) {
        this.credentials = credentials;
    }

    public void setDefaultDevice(Device device) {
        this.defaultDevice = device;
    }

    public void setPedList(List<Device> devices) {
        peds.clear();
        if (devices != null) {
            peds.addAll(devices);
        }
    }

    /** Runs info's operation on the default PED and tells listener how it goes and ends. */
    public void process(final PaymentListener listener, final PaymentInfo info) {
        final PaymentCredentials c = credentials;
        final Device device = defaultDevice;
        main.post(() -> {
            if (c == null) {
                listener.onComplete(result(PaymentStatus.MissingCredentials, info));
                return;
            }
            if (device == null) {
                listener.onDeviceDetectionError(DeviceDiscoveryStatus.DeviceNotFound);
                listener.onComplete(result(PaymentStatus.UnknownDevice, info));
                return;
            }
            listener.OnStartDeviceConnectionStateChanged(ConnectionStatus.Connecting);
            listener.OnStartDeviceConnectionStateChanged(ConnectionStatus.Disconnected);
            listener.onComplete(result(PaymentStatus.CommError, info));
        });
    }

    private static PaymentResult result(PaymentStatus status, PaymentInfo info) {
        PaymentResult result = new PaymentResult();
        result.status = status;
        result.appTx = new PaymentResult.AppTx();
        result.appTx.details = new PaymentResult.Details();
        result.appTx.details.amount = info.amount;
        return result;
    }
}
