package pt.com.tordevik.client.nio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import pt.com.tordevik.client.nio.events.NotificationListenerAdapter;
import pt.com.tordevik.client.nio.server.HostInfo;
import pt.com.tordevik.types.NetAction;
import pt.com.tordevik.types.NetBrokerMessage;
import pt.com.tordevik.types.NetNotification;
import pt.com.tordevik.types.NetProtocolType;

/**
 * Stand-in for pt.com.tordevik.client.nio.BrokerClient of the message-broker client library,
 * which Maven Central does not serve. The payment provider's broker cannot be reached from here,
 * so this client talks to an in-process broker: connecting needs no network, subscriptions are
 * kept, and a message reaches a subscriber only when a test publishes one with publish(). Without
 * one, no payment notification ever arrives.
 */
public class BrokerClient {

    private static final int DEFAULT_PORT = 3323;

    private static final class Subscription {
        final BrokerClient client;
        final String destination;
        final NetAction.DestinationType type;
        final NotificationListenerAdapter listener;

        Subscription(BrokerClient client, String destination, NetAction.DestinationType type,
                     NotificationListenerAdapter listener) {
            this.client = client;
            this.destination = destination;
            this.type = type;
            this.listener = listener;
        }
    }

    /** Subscriptions of every connected client. */
    private static final List<Subscription> subscriptions = new ArrayList<>();

    private final HostInfo host;
    private final NetProtocolType protocol;
    private boolean connected;

    public BrokerClient(String host, int port) {
        this(new HostInfo(host, port), NetProtocolType.JSON);
    }

    public BrokerClient(NetProtocolType protocol) {
        this(new HostInfo("localhost", DEFAULT_PORT), protocol);
    }

    private BrokerClient(HostInfo host, NetProtocolType protocol) {
        this.host = host;
        this.protocol = protocol;
    }

    /**
     * Delivers payload to every subscriber of destination, as the broker would (tests only).
     * Returns how many subscribers handled it.
     */
    public static int publish(String destination, NetAction.DestinationType type, byte[] payload) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.type == type && s.destination.equals(destination)) {
                    targets.add(s);
                }
            }
        }
        int handled = 0;
        for (Subscription s : targets) {
            NetNotification notification = new NetNotification(destination, type, new NetBrokerMessage(payload));
            if (s.listener.onMessage(notification, s.client.host)) {
                handled++;
            }
        }
        return handled;
    }

    public synchronized void connect() {
        connected = true;
    }

    /**
     * Subscribes listener to destination. The future completes when the broker has taken the
     * subscription, and fails when this client is not connected.
     */
    public Future<?> subscribe(String destination, NetAction.DestinationType type,
                               NotificationListenerAdapter listener) {
        FutureTask<Void> result = new FutureTask<>(() -> {
            synchronized (BrokerClient.this) {
                if (!connected) {
                    throw new IllegalStateException("Not connected to broker " + host.getHostname());
                }
            }
            synchronized (subscriptions) {
                subscriptions.add(new Subscription(this, destination, type, listener));
            }
            return null;
        });
        result.run();
        return result;
    }

    public void unsubscribe(NetAction.DestinationType type, String destination) {
        synchronized (subscriptions) {
            for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
                Subscription s = it.next();
                if (s.client == this && s.type == type && s.destination.equals(destination)) {
                    it.remove();
                }
            }
        }
    }

    /** Ends this client's subscriptions and connection. */
    public void close() {
        synchronized (subscriptions) {
            for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
                if (it.next().client == this) {
                    it.remove();
                }
            }
        }
        synchronized (this) {
            connected = false;
        }
    }
}
