package sibs.pedsdkandroidlib.framework.status;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.status.ConnectionStatus of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * the state of the connection to the PED.
 */
public enum ConnectionStatus {
    Connecting, Disconnected
}
