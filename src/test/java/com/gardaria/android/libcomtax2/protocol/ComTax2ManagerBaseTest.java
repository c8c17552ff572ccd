/*
 * Covers three timing cases in the ComTax2 stack: a reply arriving inside the send call, a
 * delivery reported inside the send call, and a channel whose read fails. The first two fake the
 * lower layer so the callback fires on the sending thread before the send returns; the third hands
 * a real manager a channel that fails every read and counts how often the reader comes back.
 */
package com.gardaria.android.libcomtax2.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.gardaria.android.libcomtax2.RecordingProtocolManager;
import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.protocols.ComTax2.IComTax2Message;
import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A library test: it runs on a plain Application, not the app's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComTax2ManagerBaseTest {

    @Test
    public void replyArrivingWhileTheRequestIsSentIsReturned() {
        // The device answers before the send call has returned.
        RecordingProtocolManager pm = new RecordingProtocolManager() {
            @Override
            public void sendComTax2Message(ComTax2Message message) {
                super.sendComTax2Message(message);
                // The reply is delivered synchronously, so the manager's listener sees it before
                // sendComTax2Message returns.
                receive(new ComTax2Message("VS", new byte[]{3, 7, 'P', 'T', ' ', ' ', ' ', 0x2A},
                        DestinationDevices.AITP, DestinationDevices.PC));
            }
        };
        AitpManager aitp = new AitpManager(pm);

        // No wait is needed: the reply is in by the time the send returns.
        assertNotNull(aitp.getSoftwareVersion(0));
    }

    @Test
    public void deliveryReportedWhileTheMessageIsSentIsReturned() {
        // The delivery is reported before the send call has returned.
        ComTax2Protocol protocol = new ComTax2Protocol() {
            @Override
            protected boolean onNewComTax2RawData(byte[] data) {
                // Raw input is not exercised here; the test only sends.
                return true;
            }

            @Override
            public void SendGenericMessage(IComTax2Message msg) {
                // Reports success to each manager handler on the sending thread, before
                // SendGenericMessage returns, which is the order that must still yield SUCCESS.
                for (IComTax2ManagerHandler h : _hndct2m)
                    h.OnMessageDelivered(this, new MessageTransmissionEventArgs(true, msg));
            }

            // Outside delivery listeners are not tracked, so the result must come through the
            // manager handlers alone.
            @Override
            public void registerOnMessageSentListener(IComTax2MessageDeliveredHandler handler) {
            }

            @Override
            public void unregisterOnMessageSentListener(IComTax2MessageDeliveredHandler handler) {
            }
        };
        try {
            // 200 is the wait allowed; the delivery is already in before the wait starts.
            assertEquals(MessageTransmissionResult.SUCCESS, protocol.sendComTax2MessageAndWaitResult(
                    new ComTax2Message("LG", DestinationDevices.PC, DestinationDevices.AITP), 200));
        } finally {
            // Dispose runs even when the assertion fails, so the protocol is released between
            // tests.
            protocol.Dispose();
        }
    }

    @Test
    public void failedChannelEndsTheReaderInsteadOfReadingAgain() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        CountDownLatch firstRead = new CountDownLatch(1);
        IProtocolChannel unplugged = new IProtocolChannel() {
            @Override
            public void open() {
            }

            @Override
            public boolean isOpen() {
                // The channel stays open by its own account, so only the read failure can stop the
                // reader.
                return true;
            }

            @Override
            public void close() {
            }

            @Override
            public int read(ByteBuffer buffer) throws ChannelException {
                // Each read is counted and the first releases the latch; every read fails.
                reads.incrementAndGet();
                firstRead.countDown();
                throw new ChannelException("device disconnected");
            }

            @Override
            public void write(ByteBuffer buffer, int length) {
            }
        };
        // Creating the manager starts reading from the channel, as the counted reads show.
        ComTax2ProtocolManager manager = new ComTax2ProtocolManager(unplugged);
        try {
            // Waits up to a second for the first read, then 100 ms more for any retry to show in
            // the count.
            firstRead.await(1, TimeUnit.SECONDS);
            Thread.sleep(100);
            // One read only: after a ChannelException the reader ends rather than reading again.
            assertEquals(1, reads.get());
        } finally {
            // close and then Dispose stop the manager even if the assertion failed.
            manager.close();
            manager.Dispose();
        }
    }
}
