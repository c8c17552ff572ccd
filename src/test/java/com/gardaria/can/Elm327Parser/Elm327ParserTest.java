/*
 * Tests Elm327Parser against a fake ELM327 line. Each test sets the text the adapter will answer,
 * calls one Send_ method, and checks the command written, the result code and the decoded value.
 * Elm327Line replays the reply byte by byte into the parser's handler from inside SendData, so the
 * whole answer has been received by the time SendData returns. It also keeps the last frame sent
 * in sent, for comparison. Replies end with a blank line and the > prompt, as an ELM327 answers.
 */
package com.gardaria.can.Elm327Parser;

import static org.junit.Assert.assertEquals;

import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEE9_FuelConsumption;
import com.gardaria.can.Elm327Parser.OBDData.PID_0C_EngineRpm;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class Elm327ParserTest {

    /** An ELM327 on the line: records what is sent and answers with the reply the test sets. */
    static class Elm327Line implements IProtocolData {
        /**
         * Set by NewByteReceivedHandlerAdd; only the last handler added is kept.
         */
        IProtocolDataNewByteReceivedHandler handler;
        String sent, reply;

        public SendDataResult SendData(byte[] frame) {
            sent = new String(frame, StandardCharsets.US_ASCII);
            // The replay runs synchronously on the caller's thread, before OK is returned; reply
            // must be set first, or getBytes throws a NullPointerException.
            for (byte b : reply.getBytes(StandardCharsets.US_ASCII)) handler.NewByteReceived(b);
            return SendDataResult.OK;
        }
        /**
         * Throwing here makes a test fail if the parser uses the ranged overload instead of
         * SendData(byte[]).
         */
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

    private Elm327Line line = new Elm327Line();

    private Elm327Parser parser(String reply) throws Exception {
        // JUnit creates a new test instance for each test, so every test gets a fresh Elm327Line;
        // the reply is set before any Send_ call can reach it.
        line.reply = reply;
        Elm327Parser p = new Elm327Parser(line);
        p.MessageTimeout = 500;
        return p;
    }

    @Test
    public void obdAnswerIsParsedIntoItsValue() throws Exception {
        Elm327MessageResultParsed<PID_0C_EngineRpm> res = parser("410C1AF8\r\r>").Send_PID_0C_EngineRpm();

        // Mode 01, PID 0C, terminated by a carriage return and a line feed.
        assertEquals("010C\r\n", line.sent);
        assertEquals(SendDataResult.OK, res.MessageResultGet());
        // The data bytes 1A F8 give 0x1AF8 = 6904, and the standard engine speed formula (256·A +
        // B) / 4 turns that into 1726 rpm.
        assertEquals(1726.0, res.ObdDataGet().Rpm().ValueGet(), 0.0);
    }

    @Test
    public void j1939PgnIsDecodedLeastSignificantByteFirst() throws Exception {
        // Header 18FEE900, trip fuel raw 3001 (B90B0000), total fuel raw 1000 (E8030000).
        Elm327MessageResultJ1939Parsed<PGN_FEE9_FuelConsumption> res =
                parser("18FEE900B90B0000E8030000\r\r>").Send_PGN_FEE9_FuelConsumption();

        assertEquals("FEE9 1\r\n", line.sent);
        assertEquals(SendDataResult.OK, res.MessageResultGet());
        // The trip fuel bytes B9 0B 00 00, read least significant first, give 0x00000BB9 = 3001,
        // and 3001 × 0.5 = 1500.5. The total fuel bytes E8 03 00 00 give 1000, which halves to
        // 500.
        assertEquals(1500.5, res.J1939DataGet()[0].TripFuel().ValueGet(), 0.0);
        assertEquals(500.0, res.J1939DataGet()[0].TotalFuel().ValueGet(), 0.0);
    }

    @Test
    public void statusLineBeforeTheDataIsSkipped() throws Exception {
        // The first query after automatic protocol selection.
        Elm327MessageResultParsed<PID_0C_EngineRpm> res = parser("SEARCHING...\r410C1AF8\r\r>").Send_PID_0C_EngineRpm();

        assertEquals(SendDataResult.OK, res.MessageResultGet());
        assertEquals(1726.0, res.ObdDataGet().Rpm().ValueGet(), 0.0);
    }

    @Test
    public void questionMarkAnswerIsParameterError() throws Exception {
        // A lone ? is the adapter's reply to a command it does not understand.
        assertEquals(SendDataResult.PARAMETER_ERROR, parser("?\r\r>").Send_PID_0C_EngineRpm().MessageResultGet());
    }

    @Test
    public void noDataAnswerIsDeviceError() throws Exception {
        assertEquals(SendDataResult.DEVICE_ERROR, parser("NO DATA\r\r>").Send_PID_0C_EngineRpm().MessageResultGet());
    }

    @Test
    public void truncatedObdAnswerIsDeviceError() throws Exception {
        // One data byte where PID 0C needs two.
        assertEquals(SendDataResult.DEVICE_ERROR, parser("410C1A\r\r>").Send_PID_0C_EngineRpm().MessageResultGet());
    }
}
