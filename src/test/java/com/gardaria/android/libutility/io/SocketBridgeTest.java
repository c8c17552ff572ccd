/*
 * Runs a bridge between a loopback client and a loopback remote server, and checks that closing
 * the client makes the bridge close its remote side.
 */
package com.gardaria.android.libutility.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class SocketBridgeTest {

    @Test
    public void clientDisconnectClosesItsRemoteConnection() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 takes any free port, so runs do not clash over a fixed one.
        try (ServerSocket remote = new ServerSocket(0, 50, loopback)) {
            SocketBridge bridge = new SocketBridge(loopback.getHostAddress(), remote.getLocalPort(), loopback, 0);
            bridge.start();
            try {
                ServerSocket listen;
                // The bridge opens its listening socket in the background, so the test polls the
                // private mServer until it exists.
                while ((listen = ReflectionHelpers.getField(bridge, "mServer")) == null) {
                    Thread.sleep(10);
                }
                Socket client = new Socket(loopback, listen.getLocalPort());
                // These timeouts make a bridge that never connects or never closes fail the test
                // instead of hanging it.
                remote.setSoTimeout(1500);
                try (Socket forwarded = remote.accept()) {
                    client.close();

                    // The bridge closes its remote connection once the client has gone.
                    forwarded.setSoTimeout(1500);
                    // -1 is end of stream: the bridge closed its side after the client left.
                    assertEquals(-1, forwarded.getInputStream().read());
                }
            } finally {
                bridge.stop();
            }
        }
    }
}
