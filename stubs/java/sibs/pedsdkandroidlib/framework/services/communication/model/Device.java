package sibs.pedsdkandroidlib.framework.services.communication.model;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.services.communication.model.Device of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * a PED and how to reach it (address and port over Wi-Fi, or a Bluetooth device).
 */
public class Device {

    public final String name;
    public final String address;
    public final int port;
    private ConnectionType connectionType;

    private Device(String name, String address, int port) {
        this.name = name;
        this.address = address;
        this.port = port;
    }

    /** A PED reached over the network at address:port. */
    public static Device create(String name, String address, String b, String c, String d, int port) {
        return new Device(name, address, port);
    }

    /** A PED reached over Bluetooth. */
    public static Device create(String name, String address, String b, String c, boolean flag) {
        return new Device(name, address, 0);
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }
}
