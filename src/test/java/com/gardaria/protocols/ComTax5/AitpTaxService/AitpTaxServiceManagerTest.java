/*
 * Tests the sending paths of AitpTaxServiceManager over a fake link. RemoteDevice answers a raw
 * message or a ComTax2 message by replaying scripted MessageResult frames straight into the
 * manager's byte handler. Each frame carries the message id of the request. Because the replay
 * runs inside SendData, every answer is parsed before the manager starts waiting, so the outcome
 * depends only on the scripted results. The device needs the manager to build those answer bodies,
 * which are inner-class instances, so the instance initializer links the two after both fields
 * exist.
 */
package com.gardaria.protocols.ComTax5.AitpTaxService;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.MessageTransmissionResult;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.Printer.IRawProtocolMessage;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A library test: it runs on a plain Application, not the app's (SystemClock needs Android). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AitpTaxServiceManagerTest {

    /** The remote device: answers each RawMessage and ComTax2Message with the MessageResults set. */
    static class RemoteDevice implements IProtocolData {
        AitpTaxServiceManager mgr;
        IProtocolDataNewByteReceivedHandler handler;
        /**
         * The results are replayed in order, one MessageResult frame each; the array is empty by
         * default, so no answer is sent unless a test sets it.
         */
        int[] results = new int[0];

        public SendDataResult SendData(byte[] frame) {
            // Header: the command is the short at 3, the message id the short at 8.
            short cmd = SerializeData.ShortDeSer(frame, 3);
            // Only these two commands are answered; any other frame is accepted with OK and gets
            // no reply.
            if (cmd == AitpTaxServiceManager.AitpTaxServiceCmd_RawMessage
                    || cmd == AitpTaxServiceManager.AitpTaxServiceCmd_ComTax2Message)
                for (int result : results) {
                    // The body is an inner class of the manager, hence mgr.new; the id read from
                    // offset 8 ties each answer to the request it reports on.
                    byte[] answer = new ComTax5Message<>(mgr.new ComTax5Body_MessageResult(result,
                            SerializeData.ShortDeSer(frame, 8), ""), (short) 1, false).ArrayGet();
                    // The answer is fed synchronously, before SendData returns.
                    for (byte b : answer) handler.NewByteReceived(b);
                }
            return SendDataResult.OK;
        }
        public SendDataResult SendData(byte[] frame, int startIndex, int len) { throw new UnsupportedOperationException(); }
        public void NewByteReceivedHandlerAdd(IProtocolDataNewByteReceivedHandler h) { handler = h; }
        public boolean ProtocolStart() { return true; }
        public boolean ProtocolStop(boolean shutdown) { return true; }
        public boolean ProtocolStartedGet() { return true; }
        public boolean ProtocolComChannelIsOpen() { return true; }
        public ProtocolChannelType ProtocolChannelGet() { return ProtocolChannelType.SerialPort; }
        public int EventThreadIDGet() { return 0; }
        public void NewByteReceivedHandlerRemove(IProtocolDataNewByteReceivedHandler h) { }
        public void NewByteReceivedHandlerRemoveAll() { }
        public void NewBytesReceivedHandlerAdd(IProtocolDataBytesReceivedHandler h) { }
        public void NewBytesReceivedHandlerRemove(IProtocolDataBytesReceivedHandler h) { }
        public void NewBytesReceivedHandlerRemoveAll() { }
        public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler h) { }
        public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler h) { }
    }

    private final RemoteDevice device = new RemoteDevice();
    /**
     * Field initializers run in the order written, so device exists when the manager is built;
     * null is passed as the first argument.
     */
    private final AitpTaxServiceManager mgr = new AitpTaxServiceManager(null, device);

    { device.mgr = mgr; }

    // Robolectric's clock stands still, so a wait for an ack that never comes would not end: the
    // timeout ends it.
    @Test(timeout = 10000)
    public void rawMessageAcknowledgedByTheDeviceIsSent() {
        // Two results arrive in sequence: the device reports the message as sent, then the raw
        // acknowledgement that AckRequiredGet asks for.
        device.results = new int[] {
                AitpTaxServiceManager.ComTax5Body_MessageResult.MessageResult_MessageSent,
                AitpTaxServiceManager.ComTax5Body_MessageResult.MessageResult_RawMessageAckReceived };

        assertEquals(SendDataResult.OK, mgr.SendData(new IRawProtocolMessage() {
            public byte[] DataGet() { return new byte[] {0x10, 0x20}; }
            public boolean AckRequiredGet() { return true; }
            public int TimeOutGet() { return 300; }
        }));
    }

    @Test
    public void comTax2MessageTheDeviceFailsToDeliverIsNotReportedSent() throws Exception {
        device.results = new int[] { AitpTaxServiceManager.ComTax5Body_MessageResult.MessageResult_TimeOut };

        ComTax2Message msg = new ComTax2Message((byte) 'G', (byte) 'I', DestinationDevices.PC, DestinationDevices.TAX);
        // A single TimeOut result, with no sent report, must come back as FAILURE rather than
        // success.
        assertEquals(MessageTransmissionResult.FAILURE, mgr.sendComTax2MessageAndWaitResult(msg, 300));
    }
}
