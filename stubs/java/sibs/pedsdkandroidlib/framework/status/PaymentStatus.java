package sibs.pedsdkandroidlib.framework.status;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.status.PaymentStatus of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * the outcome of a payment or reconciliation.
 */
public enum PaymentStatus {
    MissingCredentials, Success, Declined, CommError, UserCancelled, UserTimeout, UnknownDevice, DeviceError, PedUpdating
}
