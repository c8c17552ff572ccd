/*
 * Checks that ThreadPoolSyncSender reports TIMEOUT for a send that outlasts its time limit,
 * instead of returning the result of the previous send. SlowAfterFirstSource answers the first
 * call at once and sleeps 500 ms on every later one.
 */
package com.gardaria.protocols.DataSource;

import static org.junit.Assert.assertEquals;

import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

import org.junit.Test;

public class ThreadPoolSyncSenderTest {

    /** Sends at once on the first call; from the second call on, each send takes 500 ms. */
    static class SlowAfterFirstSource extends DataSourceBase {
        int calls;
        @Override public String TAG() { return "TEST"; }
        @Override public boolean ProtocolStart() { return true; }
        @Override public boolean ProtocolStop(boolean shutdown) { return true; }
        @Override public boolean ProtocolStartedGet() { return true; }
        @Override public boolean ProtocolComChannelIsOpen() { return true; }
        @Override public ProtocolChannelType ProtocolChannelGet() { return ProtocolChannelType.Tcp; }
        @Override public int EventThreadIDGet() { return 0; }
        @Override public SendDataResult SendData(byte[] frame) {
            // calls++ compares the old count, so only the first call, with count 0, skips the
            // sleep.
            if (calls++ > 0) {
                try { Thread.sleep(500); } catch (InterruptedException e) { }
            }
            return SendDataResult.OK;
        }
    }

    @Test
    public void aSendThatTimesOutIsNotReportedAsTheLastResult() {
        ThreadPoolSyncSender sender = new ThreadPoolSyncSender(new SlowAfterFirstSource());

        assertEquals(SendDataResult.OK, sender.SendData(new byte[]{1}, 1000));
        // The source sleeps 500 ms, five times the 100 ms limit, so this send cannot finish in
        // time even though the first send returned OK.
        assertEquals(SendDataResult.TIMEOUT, sender.SendData(new byte[]{2}, 100));
    }
}
