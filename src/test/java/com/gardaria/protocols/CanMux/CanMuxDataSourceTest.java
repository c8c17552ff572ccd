/*
 * Checks that a CanMuxDataSource bound to one message type passes on only the bodies of that type.
 * The fake ICanMuxInterface just records the listeners added to it. The test can then call each
 * listener directly with an FMS message and then a TACHO message, as a parser would, and count
 * what reaches the handler.
 */
package com.gardaria.protocols.CanMux;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CanMuxDataSourceTest {

    @Test
    public void sourceRaisesOnlyBodiesOfItsMessageType() {
        // The source registers itself in this list while it is constructed, and the loop below
        // relies on that.
        List<CanMuxParser.ICanMuxListener> listeners = new ArrayList<>();
        ICanMuxInterface cmi = new ICanMuxInterface() {
            @Override public boolean ProgManaged() { return false; }
            @Override public void CanMuxListenerAdd(CanMuxParser.ICanMuxListener list) { listeners.add(list); }
            @Override public void CanMuxListenerRemove(CanMuxParser.ICanMuxListener list) { listeners.remove(list); }
            @Override public SendDataResult CanMuxSendCommand(byte cmdByte, byte progByte, byte[] cmd) { return SendDataResult.OK; }
            @Override public SendDataResult CanMuxSendCommand(CanMuxParser.CanMuxMessageType cmdByte, byte progByte, byte[] cmd) { return SendDataResult.OK; }
            @Override public IProtocolData DataSourceGet() { return null; }
        };
        CanMuxDataSource tacho = new CanMuxDataSource(CanMuxParser.CanMuxMessageType.TACHO, cmi);
        List<byte[]> received = new ArrayList<>();
        // received::add collects each delivered body; the assertions compare content, so the array
        // instance passed does not matter.
        tacho.NewBytesReceivedHandlerAdd(received::add);

        for (CanMuxParser.ICanMuxListener l : listeners) {
            // This message is sent first with a different body, so an FMS leak would show as an
            // extra entry or as [1, 2] at index 0.
            l.OnCanMuxMessageReceived(cmi, message(CanMuxParser.CanMuxMessageType.FMS, new byte[]{1, 2}));
            l.OnCanMuxMessageReceived(cmi, message(CanMuxParser.CanMuxMessageType.TACHO, new byte[]{3, 4}));
        }

        assertEquals(1, received.size());
        assertArrayEquals(new byte[]{3, 4}, received.get(0));
    }

    /**
     * Builds a message whose type byte is the enum's Value() and whose program byte is always 0.
     */
    private static CanMuxParser.ICanMuxMessageData message(CanMuxParser.CanMuxMessageType type, byte[] body) {
        return new CanMuxParser.ICanMuxMessageData() {
            @Override public byte TypeGet() { return type.Value(); }
            @Override public byte ProgGet() { return 0; }
            @Override public byte[] DataGet() { return body; }
        };
    }
}
