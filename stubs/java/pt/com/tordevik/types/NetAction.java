package pt.com.tordevik.types;

/**
 * Stand-in for pt.com.tordevik.types.NetAction of the message-broker client library, which Maven
 * Central does not serve: only its DestinationType, used by the app.
 */
public class NetAction {

    /** What a destination name denotes. */
    public enum DestinationType {
        QUEUE
    }
}
