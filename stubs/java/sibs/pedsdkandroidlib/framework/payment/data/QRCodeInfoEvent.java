package sibs.pedsdkandroidlib.framework.payment.data;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.payment.data.QRCodeInfoEvent of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * a QR code shown by the PED (the app only logs it).
 */
public class QRCodeInfoEvent {
}
