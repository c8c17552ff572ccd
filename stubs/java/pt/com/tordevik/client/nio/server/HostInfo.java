package pt.com.tordevik.client.nio.server;

/**
 * Stand-in for pt.com.tordevik.client.nio.server.HostInfo of the message-broker client library,
 * which Maven Central does not serve: the broker a client talks to.
 */
public class HostInfo {

    private final String hostname;
    private final int port;

    public HostInfo(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }
}
