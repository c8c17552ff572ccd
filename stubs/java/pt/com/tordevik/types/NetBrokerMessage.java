package pt.com.tordevik.types;

/**
 * Stand-in for the message carried by a NetNotification in the message-broker client library,
 * which Maven Central does not serve: its payload bytes.
 */
public class NetBrokerMessage {

    private final byte[] payload;

    public NetBrokerMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
