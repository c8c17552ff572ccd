package sibs.pedsdkandroidlib.framework.services.communication.model;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.services.communication.model.ConnectionType of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * how the PED is reached.
 */
public enum ConnectionType {
    WIFI, BLUETOOTH
}
