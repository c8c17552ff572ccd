/*
 * Reassembles framed text messages from a byte stream, one byte per NewByteReceived call, and
 * checks an optional NMEA-style checksum before passing each frame on. A frame starts with the
 * configured start sequence. It ends with the configured end sequence or, when there are no end
 * bytes, with the checksum character plus the two bytes after it. Bytes collect in one buffer,
 * while _accumulate and _endStep track progress through the start and end sequences. Parsing state
 * carries over between calls, so bytes must arrive in stream order; DataSentenceComplete copies
 * the frame out, verifies it, hands it to the listener and resets the state.
 */
package com.gardaria.protocols.GenericProtocols;

import android.util.Log;

import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StringWithCrcParser implements IProtocolDataNewByteReceivedHandler {

    /**
     * Must hold at least one byte, since index 0 is always read; its first byte opens a frame and
     * the rest must follow directly or the partial frame is dropped.
     */
    private byte[] _startBytes;
    /**
     * Null selects frames ended by the checksum character and two more bytes; otherwise a
     * non-empty sequence that ends a frame and stays in the delivered data.
     */
    private byte[] _endBytes;
    private byte _crcChar;
    private boolean _computeCRC;
    private boolean _resetIfStartByte;

    public byte[] StartBytesGet() {
        return _startBytes;
    }

    public byte[] EndBytesGet() {
        return _endBytes;
    }

    public byte CrcCharGet() {
        return _crcChar;
    }

    public boolean ComputeCRCGet() {
        return _computeCRC;
    }

    public boolean ResetIfStartByteGet() {
        return _resetIfStartByte;
    }

    public StringWithCrcParser(IStringWithCRCMessageListener cb, boolean runThread, byte[] startBytes,
                               byte[] endBytes, byte crcChar, boolean computeCRC, boolean resetIfStartByte) {
        _cb = cb;
        _runThread = runThread;
        _startBytes = startBytes;
        _endBytes = endBytes;
        _crcChar = crcChar;
        _computeCRC = computeCRC;
        _resetIfStartByte = resetIfStartByte;
    }

    /**
     * Holds the current frame from its first start byte on, including start, end and checksum
     * bytes; its position is the frame length so far.
     */
    private ByteBuffer _dataAcc = ByteBuffer.allocate(2000);
    boolean _accumulate = false;
    /**
     * With end bytes, the index of the next expected end byte; without them, how many bytes have
     * followed the checksum character.
     */
    int _endStep = 0;

    int _charLimit = 1999;

    public void CharLimitSet(int limit) {
        _charLimit = limit;
    }

    IStringWithCRCMessageListener _cb;
    boolean _runThread = true;

    /**
     * One worker thread, so threaded listener calls keep frame order and never overlap each other.
     */
    private ExecutorService _thPoolSender = Executors.newSingleThreadExecutor();

    @Override
    public void NewByteReceived(byte b) {
        // A frame that reaches the char limit is dropped; the limit is capped so the 2000-byte buffer never overflows.
        if (_dataAcc.position() >= Math.min(_charLimit, _dataAcc.capacity() - 1)) ResetDataAcc();
        // While idle, only the first start byte begins a frame; every other byte is ignored.
        if ((!_accumulate) && b == _startBytes[0]) {
            _accumulate = true;
            _dataAcc.put(b);
            return;
        }
        // Inside the start sequence the buffer position equals the index of the next expected
        // start byte, e.g. after "$" of "$GP" it is 1, so the next byte must be 'G'.
        if (_accumulate && _dataAcc.position() < _startBytes.length) {
            if (_startBytes[_dataAcc.position()] == b) {
                _dataAcc.put(b);
                return;
            } else {
                _accumulate = false;
                // The mismatching byte is not retried as a possible new start.
                _dataAcc.clear();
                return;
            }
        }

        // A start byte inside a body restarts the frame and discards what was collected.
        if (_resetIfStartByte && _accumulate && b == _startBytes[0]) {
            ResetDataAcc();
            _accumulate = true;
            _dataAcc.put(b);
            return;
        }

        // With no end bytes the checksum character ends the body; a later checksum character sets
        // the count back to 1.
        if (_accumulate && _endBytes == null && b == _crcChar) {
            _dataAcc.put(b);
            _endStep = 1;
            return;
        }

        // go to second CRC char
        if ( _accumulate && _endBytes == null && _endStep > 0) {
            // Step 1 stores the first digit, step 2 the second and completes, so '*','4','7' ends
            // the frame with "*47".
            _dataAcc.put(b);
            if (_endStep == 2) {
                DataSentenceComplete();       // now all end tags were received
            } else {
                _endStep++;
            }
            return;
        }

        // A one-byte end sequence such as '\n' completes the frame here at once.
        if (_accumulate && _endBytes != null && b == _endBytes[0] && _endStep == 0) {
            _dataAcc.put(b);
            if (_endBytes.length > 1) {
                _endStep++;
            } else {
                DataSentenceComplete();
            }
            return;
        } else if (_accumulate && _endBytes != null && _endStep > 0) {
            if (b == _endBytes[_endStep]) {
                _dataAcc.put(b);
                if (_endBytes.length > (_endStep + 1)) {
                    _endStep++;
                } else {
                    DataSentenceComplete();
                }
            } else { //discard end bytes if they are malformed and restart
                // The partial end bytes stay in the buffer as body data, and this byte is re-run
                // from step 0 so it can begin a new end sequence.
                _endStep = 0;
                NewByteReceived(b);       // restart only this byte
            }
            return;
        }

        if (_accumulate) {
            _dataAcc.put(b);
        }
    }

    private void DataSentenceComplete() {  // CRC is evaluated in NMEA special way
        int nBytes = _dataAcc.position();
        // A copy, so the delivered array stays intact after the shared buffer is reset.
        byte[] data2 = new byte[nBytes];
        _dataAcc.position(0);
        _dataAcc.get(data2, 0, nBytes);
        if (_computeCRC) {
            int crcPos = GetLastCRCCharIndex(data2, _crcChar);
            // Starts at index 1, leaving out the first start byte, with crcPos - 1 as the bound
            // before the checksum character.
            byte crc = Utilities.NMEAcrcEvaluate(data2, 1, crcPos - 1);
            String sCrc = SerializeData.ToHexString(crc);
            char[] sCrcChars = sCrc.toCharArray();
            // The length test runs first so both digit reads stay in bounds; the digits must equal
            // the ToHexString output character for character, e.g. "*47" passes only if the value
            // renders as "47".
            if (nBytes < crcPos + 3 || (byte) sCrcChars[0] != data2[crcPos + 1] || (byte) sCrcChars[1] != data2[crcPos + 2]) {
                Log.e("SWCPARSER", "CRC FAIL!");
                // A failing frame is dropped without calling the listener.
                ResetDataAcc();
                return;
            }
        }

        if (_cb != null) {
            StringWithCRCDataReceivedEventArgs arg = new StringWithCRCDataReceivedEventArgs(data2, true);
            // Threaded delivery returns at once; otherwise the listener runs on the caller's
            // thread and its exceptions are printed, not thrown into the parser.
            if (_runThread) {
                EvSender evs = new EvSender(this, _cb, arg);
                _thPoolSender.execute(evs);
            } else {
                try {
                    _cb.OnMessageReceived(this, arg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        ResetDataAcc();
    }

    /**
     * Scans backwards so a checksum character inside the body is skipped; index 0 is never
     * checked, and -1 means none was found.
     */
    static int GetLastCRCCharIndex(byte[] msg, byte crcChar) {
        for (int i = msg.length - 1; i > 0; i--) {
            if (msg[i] == crcChar) return i;
        }
        return -1;
    }

    private void ResetDataAcc() {
        _dataAcc.clear();
        _accumulate = false;
        _endStep = 0;
    }

    public interface IStringWithCRCMessageListener {
        void OnMessageReceived(Object sender, StringWithCRCDataReceivedEventArgs rmc);
    }

    /**
     * Carries one delivery onto the worker thread, printing any listener exception so the worker
     * keeps running.
     */
    class EvSender implements Runnable {
        IStringWithCRCMessageListener _l;
        StringWithCRCDataReceivedEventArgs _ea;
        Object _s;

        public EvSender(Object sender, IStringWithCRCMessageListener l, StringWithCRCDataReceivedEventArgs ea) {
            _l = l;
            _ea = ea;
            _s = sender;
        }

        @Override
        public void run() {
            try {
                _l.OnMessageReceived(_s, _ea);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class StringWithCRCDataReceivedEventArgs {

        boolean _transmitOk;

        public boolean TransmitOk() {
            return _transmitOk;
        }

        public byte[] Data() {
            return _data;
        }

        public byte[] _data;

        public StringWithCRCDataReceivedEventArgs(byte[] data, boolean transmitOk) {
            _data = data;
            _transmitOk = transmitOk;
        }

        @Override
        public String toString() {
            // Decodes the frame as US-ASCII; null data gives an empty string.
            if (_data == null) return "";
            String ret = "Error";
            try {
                ret = new String(_data, StandardCharsets.US_ASCII);
            } catch (Exception ex) {
            }
            return ret;
        }
    }
}
