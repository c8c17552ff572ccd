package pt.com.tordevik.types;

/**
 * Stand-in for pt.com.tordevik.types.NetNotification of the message-broker client library, which
 * Maven Central does not serve: a message delivered to a subscriber, and where it was sent.
 */
public class NetNotification {

    private final String destination;
    private final NetAction.DestinationType destinationType;
    private final NetBrokerMessage message;

    public NetNotification(String destination, NetAction.DestinationType destinationType, NetBrokerMessage message) {
        this.destination = destination;
        this.destinationType = destinationType;
        this.message = message;
    }

    public NetBrokerMessage getMessage() {
        return message;
    }
}
