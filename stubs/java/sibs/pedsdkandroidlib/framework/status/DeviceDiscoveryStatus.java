package sibs.pedsdkandroidlib.framework.status;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.status.DeviceDiscoveryStatus of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * why no PED was found.
 */
public enum DeviceDiscoveryStatus {
    DeviceNotFound
}
