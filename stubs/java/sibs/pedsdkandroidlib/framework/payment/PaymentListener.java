package sibs.pedsdkandroidlib.framework.payment;

import java.util.ArrayList;
import java.util.List;

import sibs.pedsdkandroidlib.framework.helpers.Latch;
import sibs.pedsdkandroidlib.framework.payment.data.PaymentResult;
import sibs.pedsdkandroidlib.framework.payment.data.QRCodeInfoEvent;
import sibs.pedsdkandroidlib.framework.payment.wrapper.services.model.ReversalInfo;
import sibs.pedsdkandroidlib.framework.ped.Events.BatteryEvent;
import sibs.pedsdkandroidlib.framework.ped.Events.CardEvent;
import sibs.pedsdkandroidlib.framework.ped.Events.DeviceEvent;
import sibs.pedsdkandroidlib.framework.ped.Events.InfoEvent;
import sibs.pedsdkandroidlib.framework.ped.Events.KeyEvent;
import sibs.pedsdkandroidlib.framework.services.communication.model.Device;
import sibs.pedsdkandroidlib.framework.status.ConnectionStatus;
import sibs.pedsdkandroidlib.framework.status.DeviceDiscoveryStatus;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.payment.PaymentListener of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * what PaymentProvider.process tells the app while an operation runs; onComplete ends it.
 */
public interface PaymentListener {

    int onDeviceSelection(List<String> devices, Latch<Integer> latch);

    Device onDeviceFilter(ArrayList<Device> devices, Latch<Device> latch);

    void OnStartDeviceConnectionStateChanged(ConnectionStatus status);

    void onDeviceDetectionError(DeviceDiscoveryStatus status);

    void OnBatteryStatusChange(BatteryEvent batteryEvent);

    void OnDeviceStatusChange(DeviceEvent deviceEvent);

    void OnCardStatusChange(CardEvent cardEvent);

    void OnKeyStatusChange(KeyEvent keyEvent);

    void OnInfo(InfoEvent infoEvent);

    void onComplete(PaymentResult result);

    void onError(String message);

    void onAuthorisationProcessing();

    void onAllReversals(List<ReversalInfo> reversals);

    void onDeleteReversalComplete(int count);

    void OnQRCodeInfo(QRCodeInfoEvent qrCodeInfoEvent);

    void OnQRCodeReadByUser();
}
