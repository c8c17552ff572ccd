/*
 * Reassembles framed messages from a byte stream fed one byte at a time and hands complete frames
 * to a handler. NewByteReceived runs a state machine: it waits for 0x01, then 0xC5, collects a
 * 20-byte header whose CRC and body length are checked through a header object reading the shared
 * receive buffer, then collects the body and verifies its CRC. A timer armed at the 0xC5 resets
 * reception if the frame stalls. The parser also hands out message IDs that wrap within a
 * configurable range.
 */
package com.gardaria.protocols.ComTax5;

import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class ComTax5Parser implements IProtocolDataNewByteReceivedHandler {

    private static final String TAG = "CT5PARS";

    /**
     * Second byte of every frame, after 0x01; it is public so code building frames can use the
     * same marker.
     */
    public static final byte Ct5MsgStart = (byte) 0xC5;
    private static final int RxState_Wait01 = 0;
    private static final int RxState_WaitC5 = 1;
    private static final int RxState_RxHeader = 2;
    private static final int RxState_RxBody = 3;
    /**
     * Holds the current RxState_* value; together with _buffIdx and _msgLen it is touched under
     * this object's lock, which NewByteReceived and the timeout task share.
     */
    private int _rxStatus;
    /**
     * Total frame length, header plus body, set once the header has been validated.
     */
    private int _msgLen;
    private int _buffIdx;
    /**
     * Receive buffer; the header object reads its fields straight from it, so header values are
     * valid only for the frame being assembled.
     */
    private byte[] _array;
    private ComTax5Header _header;
    int _msgId = 1;
    int _msgIdMin = 0;
    int _msgIdMax = 0xFFFF;
    Object _msgIdLck = new Object();
    ComTax5Parameter _bodyCrc;
    /**
     * Daemon timer, so it does not keep the JVM alive; _tsk is the timeout task currently armed,
     * or null.
     */
    Timer _rxTmr = new Timer(true);
    int _rxTmrTimeout;


    TimerTask _tsk;
    private IComTax5DataReceivedHandler _ct5h;
    private ILoggerHandler _logh;

    /**
     * Casts to short, so IDs above 32767 read as negative; for example, 0xFFFF gives -1.
     */
    public short MessageIDGet() { return (short)_msgId; }
    /**
     * Clamps out-of-range values to the range ends instead of rejecting them.
     */
    public void MessageIDSet(int value) {
        if (value < _msgIdMin){
            _msgId = _msgIdMin;
            return;
        }
        if (value > _msgIdMax){
            _msgId = _msgIdMax;
            return;
        }
        _msgId = value;
    }
    // log level 6 is error, 5 is warning
    private void Log(int logLevel, String text){
        // The last argument is true only for errors (level 6).
        Utilities.LogRaise(_logh,logLevel,TAG,text, logLevel == 6);
    }

    /**
     * Advances and returns the next ID, wrapping from max back to min; with range 1..3 and current
     * 1 it yields 2, 3, 1, 2.
     */
    public short NewMsgId() {
        synchronized (_msgIdLck) {
            if (_msgId == _msgIdMax)
                _msgId = _msgIdMin;
            else
                _msgId += 1;
            return (short)_msgId;
        }
    }

    /**
     * Rejects empty or reversed ranges and resets the current ID to min, so the first NewMsgId
     * returns min+1.
     */
    public void MessageIdRangeSet(int min, int max){
        if (min >= max)
            throw  new RuntimeException("");
        _msgIdMin = min;
        _msgId = min;
        _msgIdMax = max;
    }
    /**
     * Walks the buffer as back-to-back parameters, advancing by each parameter's total length
     * until the end of the data.
     */
    public static ComTax5Parameter[] ReadParameters(byte[] data){
        ArrayList<ComTax5Parameter> list = new ArrayList<ComTax5Parameter>();
        for (int i = 0; i < data.length; ) {
            ComTax5Parameter pm = new ComTax5Parameter(data, i);
            list.add(pm);
            i += pm.LengthTotalGet();
        }
        return list.toArray(new ComTax5Parameter[list.size()]);
    }
    /**
     * rxBuffSize caps the whole frame, header included; frames whose declared length exceeds it
     * are dropped.
     */
    public ComTax5Parser(int rxTimeoutMs, int rxBuffSize, ILoggerHandler loggerHandler, IComTax5DataReceivedHandler ct5h) {
        _rxTmrTimeout = rxTimeoutMs;
        _logh = loggerHandler;
        _ct5h = ct5h;
        _array = new byte[rxBuffSize];
        _rxStatus = RxState_Wait01;
        _msgLen = 0;
        _buffIdx = 0;
        _bodyCrc = new ComTax5Parameter();
        ComTax5Parameter[] parameters = new ComTax5Parameter[7];
        for (int i = 0; i < 7; i++) {
            parameters[i] = new ComTax5Parameter();
        }
        _header = new ComTax5Header(parameters, _array);

    }

    void ResetRx(){
        _msgLen = 0; _buffIdx = 0; _rxStatus = RxState_Wait01;
        if (_tsk != null)
            _tsk.cancel();
        _tsk = null;
    }

    private void RaiseCt5MessageReceived() {
        if (_ct5h == null) return;
        ComTax5Body body;
        ComTax5Message msg = null;
        // Copies the frame so handlers keep valid data after the receive buffer is reused.
        byte[] msgBuff = java.util.Arrays.copyOf(_array, _msgLen);
        ComTax5Parameter[] bodyParams;
        try {
            // Parses the whole frame, header included, as one parameter sequence; parameter 1
            // carries the message type.
            bodyParams = ReadParameters(msgBuff);
        }
        catch (Exception ex){
            Log(6, "Exception decoding parameters "+ex.getMessage());
            return;
        }
        short msgTyp;
        try {
            msgTyp = bodyParams[1].Read_Short();
        }
        catch (Exception ex){
            Log(6, "Error Decoding msg code");
            return;
        }
        // Type 1 is an ack: it goes to ComTax5AckReceived and then, because msg is already set, to
        // ComTax5MessageReceived as well.
        if (msgTyp == 1) {
            body = new ComTax5Body_Ack(bodyParams, msgBuff, (byte) 0);
            ComTax5Body_Ack b1 = (ComTax5Body_Ack)body;
            msg = new ComTax5Message<ComTax5Body_Ack>(bodyParams, msgBuff, b1);
            try {
                _ct5h.ComTax5AckReceived(this, msg);
            }
            catch (Exception ex){
                Log(6, "Exception handling ct5 ack received "+ex.getMessage());
            }
        }
        else {
            // Other types take the command code from the header, which is still readable because
            // the buffer is not reset until after this call.
            short cmdCode = _header.Header_CommandGet();
            body = new ComTax5Body_Generic(cmdCode, msgBuff, bodyParams);
        }

        if (msg == null) {
            msg = new ComTax5Message<ComTax5Body>(bodyParams, msgBuff, body);
        }
        // Handler exceptions are logged and swallowed so the receive state machine keeps running.
        try {
            _ct5h.ComTax5MessageReceived(this, msg);
        }
        catch (Exception ex){
            Log(6, "Exception handling ct5 message received "+ex.getMessage());
        }
    }

    @Override
    public synchronized void NewByteReceived(byte b) {
        switch (_rxStatus) {
            case RxState_RxBody:
                _array[_buffIdx] = b;
                _buffIdx++;
                if (_buffIdx == _msgLen) {
                    if (_tsk != null)
                        _tsk.cancel();
                    // The body CRC parameter sits in the last 3 bytes of the frame, and the CRC is
                    // computed over the body before it, from offset 20 for _msgLen-23 bytes. With
                    // a body length of 10, _msgLen is 30, the CRC parameter starts at 27 and bytes
                    // 20 to 26 are checked.
                    _bodyCrc.Init(_array, _msgLen - 3);
                    short bodyCrc;
                    boolean err = false;
                    try {
                        bodyCrc = _bodyCrc.Read_Short();
                    }
                    catch (Exception ex){
                        Log(6, "Failed Reading BodyCRC");
                        err = true;
                        ex.printStackTrace();
                        ResetRx();
                        bodyCrc = 0;
                    }
                    short crc = Utilities.EvaluateCrc16(_array, 0x14, _msgLen-23);
                    if (err || crc != bodyCrc) {
                        Log(6, "Body Crc Mismatch");
                        ResetRx();
                    } else {
                        RaiseCt5MessageReceived();
                        ResetRx();
                    }
                } else if (_buffIdx == _array.length) {
                    Log(6,"Rx buffer overflow");
                    ResetRx();
                }
                break;
            case RxState_RxHeader:
                _array[_buffIdx] = b;
                _buffIdx++;
                if (_buffIdx == 0x14) {
                    if (_header.Header_CrcCheck()) {
                        // A zero-length body delivers the header-only frame at once; otherwise the
                        // body must hold at least the 3-byte CRC parameter (frame length 23) and
                        // must fit the buffer.
                        _msgLen = _header.Header_BodyLengthGet() + 0x14;
                        if (_msgLen == 0x14) {
                            if (_tsk != null)
                                _tsk.cancel();
                            RaiseCt5MessageReceived();
                            ResetRx();
                        } else if (_msgLen < 0x17 || _msgLen > _array.length) {
                            Log(6,"Invalid body length");
                            ResetRx();
                        } else
                            _rxStatus = RxState_RxBody;
                    } else {
                        Log(6,"Header CRC check error");
                        ResetRx();
                    }

                }
                break;
            case RxState_Wait01:
                // Any other byte is dropped silently while hunting for the frame start.
                if (b == 1) {
                    _array[_buffIdx] = b;
                    _buffIdx++;
                    _rxStatus = RxState_WaitC5;
                }
                break;
            case RxState_WaitC5:
                if (b == Ct5MsgStart) {
                    _array[_buffIdx] = b;
                    _buffIdx++;
                    _rxStatus = RxState_RxHeader;
                    // The timeout covers the rest of the frame from the 0xC5 onward; each task
                    // compares itself with _tsk, so a task that has already been superseded does
                    // nothing.
                    _tsk = new TimerTask() {
                        @Override
                        public void run() {
                            synchronized (ComTax5Parser.this) {
                                if (_tsk != this)
                                    return;
                                ResetRx();
                            }
                            Log(6,"TimeOut Receiveing, Parser Reset");
                        }
                    };
                    _rxTmr.schedule(_tsk, _rxTmrTimeout);
                } else {
                    // The non-0xC5 byte is discarded, not rechecked as a new 0x01.
                    ResetRx();
                    Log(5,"Missed C5 char , parser reset");
                }
                break;
        }
    }
}
