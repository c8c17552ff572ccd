package pt.com.tordevik.client.nio.events;

import pt.com.tordevik.client.nio.server.HostInfo;
import pt.com.tordevik.types.NetNotification;

/**
 * Stand-in for pt.com.tordevik.client.nio.events.NotificationListenerAdapter of the
 * message-broker client library, which Maven Central does not serve: what a subscriber is told.
 */
public class NotificationListenerAdapter {

    /**
     * A message arrived from the broker at hostInfo. Returns whether it was handled; by default
     * it is not.
     */
    public boolean onMessage(NetNotification notification, HostInfo hostInfo) {
        return false;
    }
}
