package com.gardaria.protocols.ComTax2;

import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.LogEventArgs;
import com.gardaria.protocols.Utils.ByteAccumulator;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ComTax2Parser implements IComTax2Protocol {
    private static final byte[] SOH = {1};
    private static final byte[] EOP = {3};
    private static final byte[] EOT = {4};
    private static final byte[] ACK = {6};
    private static final byte[] NACK = {21};
    private IComTax2Handler _ct2hnd;
    private ILoggerHandler _hndLog;
    private short _source;
    private SubProtocols _protSub;
    private int _txTimeOut;
    private int _txMaxRetry;
    private int _rxTimeOut;
    private int _txPacketSize;
    List<HighRateMessage> _hrm = new ArrayList<>();


    /**
     * A source, command and subcommand triple whose accepted packets are never acknowledged.
     */
    class HighRateMessage {
        byte Command;
        short Source;
        byte SubCommand;
        boolean Check(short source, byte command, byte subCommand) {
            return (Source == source && Command == command && SubCommand == subCommand);
        }
    }

    /**
     * Duplicates are allowed and the first match wins. The command is compared after bit 7 is
     * cleared.
     */
    public void HighRateMessageAdd(short source, byte command, byte subCommand) {
        HighRateMessage m = new HighRateMessage();
        m.Source = source;
        m.Command = command;
        m.SubCommand = subCommand;
        _hrm.add(m);
    }

    // Timer to end message if the message is not closed correctly
    private TimerEx _tmrRxTimeOut;
    private class TmrRxTick implements TimerEx.ITimerExTick {
        @Override
        public void OnTimerTick(Object state) {
            try {
                // A message that never reached EOT is delivered with whatever body was collected
                // and success false. The handler gets the parser's own Ct2CurrMsg, the same object
                // the next SOH resets, not a copy as in DecodeMessage.
                _rxStatus.Ct2CurrMsg.Body = _rxStatus.BuffMsg.GetData();
            } catch (Exception ex) {
                _rxStatus.Ct2CurrMsg.Body = new byte[0];
            }
            if (_ct2hnd != null)
                _ct2hnd.OnMessageReceived(ComTax2Parser.this, new MessageTransmissionEventArgs(false, _rxStatus.Ct2CurrMsg));
            _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitNewMessage;
        }
    }

    /// <summary>
    /// Initialize CT2-Protocol
    /// </summary>
    /// <param name="logHandler"> Log Handler </param>
    public ComTax2Parser(ILoggerHandler logHandler) {
        // Defaults: PC address, binary mode, 700 ms ACK wait, 2 retries, 1000 ms RX timeout,
        // 200-byte packets.
        _hndLog = logHandler;
        _source = DestinationDevices.PC.getValue();
        _protSub = SubProtocols.Ct2Binary;
        _txTimeOut = 700;
        _txMaxRetry = 2;
        _rxTimeOut = 1000;
        _txPacketSize = 200;
        _tmrList = new TmrRxTick();
        _tmrRxTimeOut = new TimerEx();
        // The listener is registered once here. Reception only starts and stops the timer.
        _tmrRxTimeOut.TickListenerAdd(_tmrList);

    }

    /// <summary>
    /// Initialize CT2-Protocol
    /// </summary>
    /// <param name="logHandler"> Log Handler </param>
    /// <param name="protocol"> sub protocol: standard CT2 or binary CT2 </param>
    /// <param name="txTimeOut"> Time to wait for an ACK or a NACK of a sent packet </param>
    /// <param name="txMaxRetry"> Maximum number of retries of a packet before to invalidate the entire message </param>
    /// <param name="rxTimeOut"> Time to wait before closing a message that is not terminated </param>
    /// <param name="txPacketSize"> Maximum TX packet size </param>
    /// <param name="source"> Source of the CT2 device </param>
    public ComTax2Parser(ILoggerHandler logHandler,
            SubProtocols protocol,
            int txTimeOut,
            int txMaxRetry,
            int rxTimeOut,
            int txPacketSize,
            DestinationDevices source) {
        _hndLog = logHandler;
        _source = source.getValue();
        _protSub = protocol;
        _txTimeOut = txTimeOut;
        _txMaxRetry = txMaxRetry;
        _rxTimeOut = rxTimeOut;
        _txPacketSize = txPacketSize;
        _tmrList = new TmrRxTick();
        _tmrRxTimeOut = new TimerEx();
        _tmrRxTimeOut.TickListenerAdd(_tmrList);

    }

    /// <summary>
    /// Initialize CT2-Protocol with a raw source address
    /// </summary>
    /// <param name="logHandler"> Log Handler </param>
    /// <param name="protocol"> sub protocol: standard CT2 or binary CT2 </param>
    /// <param name="txTimeOut"> Time to wait for an ACK or a NACK of a sent packet </param>
    /// <param name="txMaxRetry"> Maximum number of retries of a packet before to invalidate the entire message </param>
    /// <param name="rxTimeOut"> Time to wait before closing a message that is not terminated </param>
    /// <param name="txPacketSize"> Maximum TX packet size </param>
    /// <param name="source"> Source of the CT2 device </param>
    public ComTax2Parser(ILoggerHandler logHandler,
            SubProtocols protocol,
            int txTimeOut,
            int txMaxRetry,
            int rxTimeOut,
            int txPacketSize,
            short source) {
        _hndLog = logHandler;
        _source = source;
        _protSub = protocol;
        _txTimeOut = txTimeOut;
        _txMaxRetry = txMaxRetry;
        _rxTimeOut = rxTimeOut;
        _txPacketSize = txPacketSize;
        _tmrList = new TmrRxTick();
        _tmrRxTimeOut = new TimerEx();
        _tmrRxTimeOut.TickListenerAdd(_tmrList);
    }

    /// <summary>
    /// The address of this CT2 device
    /// </summary>
    @Override
    public short SourceGet() {
        return _source;
    }

    @Override
    public SubProtocols ProtocolSubCodeGet() {
        return _protSub;
    }

    @Override
    public int TxTimeOutGet() {
        return _txTimeOut;
    }

    @Override
    public int TxMaxRetryGet() {
        return _txMaxRetry;
    }

    @Override
    public int RxTimeOutGet() {
        return _rxTimeOut;
    }

    @Override
    public int TxPacketSize() {
        return _txPacketSize;
    }

    // The sender of the bytes on the line
    IProtocolData _sender;

    @Override
    public void ComTax2HandlerSet(IComTax2Handler hnd) {
        _ct2hnd = hnd;
    }

    private boolean _parserEn = true;

    @Override
    public boolean ParserEnabledGet() {
        return _parserEn;
    }

    @Override
    public void ParserEnabledSet(boolean value) {
        _parserEn = value;
    }

    /// <summary>
    /// The listener of the timer managing the timeout in reception
    /// </summary>
    private TimerEx.ITimerExTick _tmrList;

    /// <summary>
    /// Build the encoding array: each byte value to its couple of ASCII hex chars
    /// </summary>
    static byte[][] EncodingArrayBuild()
    {
        byte[] tmpBytes =new byte[] { (byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F' };

        byte[][] returnByte = new byte[256][];
        for (int i = 0; i < 256; i++)
        {
            // High nibble first. For example, 0xA5 (165) becomes 'A' (165 / 16 = 10) and '5' (165
            // % 16).
            returnByte[i] = new byte[] { tmpBytes[(i / 16)], tmpBytes[(i % 16)] };
        }


        return returnByte;
    }


    /// <summary>
    /// Build the decoding array: a couple of ASCII hex chars to the byte value
    /// </summary>
    static byte[][] DecodingArrayBuild()
    {

        // The table is indexed directly by the two ASCII codes, so it spans 0 to 'F' (70). Any
        // code in that range that is not '0'-'9' or 'A'-'F' decodes as a zero nibble. For example,
        // '3','F' gives 0x3F and 'A' maps to 65 - 55 = 10.
        byte[][] returnByte = new byte[71][];

        for (int i = 0; i < 71; i++)
        {
            byte Val1 = 0;
            byte Val2 = 0;
            if (i >= (byte)'0' && i <= (byte)'9')
                Val1 = (byte)(i - (byte)'0');
            else if (i >= (byte)'A' && i <= (byte)'F')
                Val1 = (byte)(i - (byte)'7');

            returnByte[i] = new byte[71];
            for (int j = 0; j < 71; j++)
            {
                if (j >= (byte)'0' && j <= (byte)'9')
                    Val2 = (byte)(j - (byte)'0');
                else if (j >= (byte)'A' && j <= (byte)'F')
                    Val2 = (byte)(j - (byte)'7');
                else
                    Val2 = 0;

                returnByte[i][j] = (byte)((Val1 << 4) | Val2);
            }
        }


        return returnByte;
    }

    /// <summary>
    /// The encoding array from bytes to ASCII hex chars
    /// </summary>
    private byte[][] byte2ct = EncodingArrayBuild();

    /// <summary>
    /// The decoding array from ASCII hex chars to bytes
    /// </summary>
    private byte[][] ct2byte = DecodingArrayBuild();

    /// <summary>
    /// The object used for the evaluation of the LRC on TX
    /// </summary>
    OnLineLRCEvaluator _lrcEvalTx = new OnLineLRCEvaluator();

    /// <summary>
    /// Encode a single byte in a couple of CT2-chars
    /// </summary>
    /// <param name="toEncode"> byte to be encoded </param>
    /// <returns> The byte encoded. The array has L=2 with data[0]= (msb) and
    ///         data[1]=(lsb) </returns>
    private byte[] ComTax2ValueEncode(byte toEncode) {
        // Returns the table row itself, not a copy, so callers must never write into it or every
        // later encoding of that value changes.
        return byte2ct[toEncode & 0xFF];
    }

    /// <summary>
    /// Encode a single byte in a couple of CT2-chars written into a buffer
    /// </summary>
    /// <param name="toEncode"> byte to be encoded </param>
    /// <param name="toEncodeTo"> the byte buffer to be written </param>
    /// <param name="pos"> the position in toEncodeTo where to start writing </param>
    private void ComTax2ValueEncode(byte toEncode, byte[] toEncodeTo, int pos) {
        tempCt2eval = byte2ct[toEncode & 0xFF];
        toEncodeTo[pos] = tempCt2eval[0];
        toEncodeTo[pos + 1] = tempCt2eval[1];
    }

    byte[] tempCt2eval;

    /// <summary>
    /// Decode the Hex-Coded byte
    /// </summary>
    /// <param name="toDecode"> buffer holding the ASCII chars </param>
    /// <param name="pos"> position of the first ASCII char </param>
    private byte ComTax2ValueDecode(byte[] toDecode, int pos) {
        // A char above 'F' (lowercase hex included) or a negative byte indexes outside the 71x71
        // table and throws. DecodePacket catches this and counts the packet as wrong.
        return ct2byte[toDecode[pos]][toDecode[pos + 1]];
    }

    /*************************************************************************************************/
    /******************************************** RX Code ********************************************/
    /*************************************************************************************************/

    private RXStatus _rxStatus = new RXStatus();

    // Whether the ACK has to be sent for the last decoded packet
    RefBoolean _sendAck = new RefBoolean();


    /// <summary>
    /// Set the sender of the data on the line
    /// </summary>
    /// <param name="sender"> the data sender </param>
    public void DateSenderSet(IProtocolData sender) {
        _sender = sender;
    }

    /**
     * Null is ignored, and every byte is dropped while the parser is disabled.
     */
    public void NewByteReceived(byte[] rcBytes) {
        if (rcBytes == null) {
            return;
        }
        if (_parserEn) {
            for (int i = 0; i < rcBytes.length; i++) {
                NewByteReceived(rcBytes[i]);
            }
        }
    }

    /// <summary>
    /// send to the parser a single byte
    /// </summary>
    /// <param name="rcByte"> byte received from the communication line </param>
    @Override
    public void NewByteReceived(byte rcByte) {
        if (_parserEn) // if the parser should not run, the byte is eliminated.
        {

            // We have found the <SOH> start a new message!
            if (rcByte == 1) {
                // SOH restarts reception from any state, even inside a packet, and discards
                // anything half received. It must never appear raw in packet data.
                _rxStatus.BuffMsg.Reset();
                _rxStatus.BuffPacket.Reset();
                _rxStatus.Ct2CurrMsg.Reset();
                _rxStatus.Ct2CurrPacket.Reset();
                // 255 as a byte is -1, so the expected first packet number is -1 + 1 = 0. The
                // sequence check is also skipped while BuffMsg is still empty.
                _rxStatus.PacketCounterRX = (byte) 255;
                _rxStatus.LastCharEscape = false;
                _rxStatus.PacketCounterMsg = 0;
                _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitPacket;

                // Each accepted packet restarts this timer, so _rxTimeOut counts from the last
                // good packet, not from the SOH.
                _tmrRxTimeOut.Change(_rxTimeOut);
                return;
            }

            // We have found the <STX> start a new packet!
            if (rcByte == 2) {
                // STX is only valid between packets of an open message. One arriving while a
                // packet is still being received, or with no message open, abandons the whole
                // message.
                if (_rxStatus.CurrentRxTask != RXStatus.RXTask.WaitPacket) {
                    // An erroneous start of packet has arrived outside of a message
                    _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitNewMessage;

                    _tmrRxTimeOut.Disable();
                    return;

                }
                _rxStatus.BuffPacket.Reset();
                _rxStatus.Ct2CurrPacket.Reset();
                _rxStatus.BuffPacket.Add((byte) 2);
                _rxStatus.LastCharEscape = false;
                _rxStatus.CurrentRxTask = RXStatus.RXTask.ReceivingData;
                return;

            }

            // End of a packet, more packets follow
            // <PACKET CHECKSUM> <ETX>
            if (rcByte == 3) {
                if (_rxStatus.CurrentRxTask == RXStatus.RXTask.ReceivingData) {
                    // Decode Packet
                    switch (DecodePacket(_sendAck)) {
                        // Only a good packet is acknowledged and restarts the timer. High rate
                        // packets are accepted without an ACK.
                        case 1:
                            if (_sendAck.V)
                                SendACK();
                            _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitPacket;
                            _tmrRxTimeOut.Change(_rxTimeOut);
                            return;
                        case 2: {
                            // Message is not for me!
                            _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitNewMessage;

                            _tmrRxTimeOut.Disable();
                            return;

                        }
                        // Wrong and duplicated packets get no ACK and leave the timer running. The
                        // state goes back to WaitPacket, so a resent packet can still be accepted.
                        default:
                            _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitPacket;
                            return;

                    }

                }
                return;

            }

            // End of transmission: the last packet closes the message
            if (rcByte == 4) {
                // In binary mode EOT ends the last packet itself. In standard mode every packet
                // ends with ETX and EOT arrives alone while in WaitPacket. Both paths close the
                // message below.
                if (_rxStatus.CurrentRxTask == RXStatus.RXTask.ReceivingData) {
                    // Decode Packet
                    switch (DecodePacket(_sendAck)) {
                        case 1:
                            if (_sendAck.V)
                                SendACK();
                            _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitPacket;
                            break;
                        case 2: {
                            // Message is not for me!
                            _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitNewMessage;
                            _tmrRxTimeOut.Disable();
                            return;
                        }
                        // Unlike after ETX, a duplicated last packet still closes the message, but
                        // without an ACK.
                        case 3:
                            // Duplicated packet: the message is closed anyway
                            _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitPacket;
                            break;
                        default:
                            _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitPacket;
                            return;

                    }

                } // end of CurrentRxTask == RXTask.ReceivingData cases.

                if (_rxStatus.CurrentRxTask == RXStatus.RXTask.WaitPacket) {

                    DecodeMessage();

                    // The message is complete, wait for a new message
                    _rxStatus.CurrentRxTask = RXStatus.RXTask.WaitNewMessage;

                    _tmrRxTimeOut.Disable();
                    return;

                }
                return;

            }

            // An ACK is received.
            if (rcByte == 6) {
                // ACK is acted on in any state, even mid-packet, and never stored. A raw 6 inside
                // packet data would be lost, which is why the binary encoder escapes it.
                ReceivedACK();
                return;
            }

            // A NACK is received; inside a packet it is also part of the data
            if (rcByte == 21) {
                // Inside a packet, 21 is kept as data and is still reported to the TX side as a
                // NACK.
                if (_rxStatus.CurrentRxTask == RXStatus.RXTask.ReceivingData) {
                    _rxStatus.LastCharEscape = false;
                    _rxStatus.BuffPacket.Add(rcByte);
                }
                ReceivedNACK();
                return;
            }

            // Escape char before a special byte
            if (rcByte == 16) {
                // The escape byte is kept in the buffer because the LRC covers the raw line bytes.
                // DecodeCt2BisPacket removes it later.
                if (_rxStatus.CurrentRxTask == RXStatus.RXTask.ReceivingData) {
                    _rxStatus.LastCharEscape = true;
                    _rxStatus.BuffPacket.Add(rcByte);
                }

                return;

            }

            // DC1 and DC3 are added as data
            if (rcByte == 17 || rcByte == 19) {
                if (_rxStatus.CurrentRxTask == RXStatus.RXTask.ReceivingData) {
                    _rxStatus.LastCharEscape = false;
                    _rxStatus.BuffPacket.Add(rcByte);
                }
                return;
            }

            // Other characters are added
            if (_rxStatus.CurrentRxTask == RXStatus.RXTask.ReceivingData) {
                _rxStatus.BuffPacket.Add(rcByte);
            }

        }
    }

    // Raise an error through the log handler
    private void RaiseLogError(Exception ex, String message) {
        if (_hndLog != null)
            _hndLog.Log(new LogEventArgs(6, "CT2P", message, this, ex));
    }

    /**
     * Decode a packet from the buffer. The returned value can be one of the following: 0 \pWrong packet 1 \pGood
     * packet 2 \pPacket has a different destination 3 \pDuplicated packet.
     */
    private byte DecodePacket(RefBoolean sendAck) {
        byte[] data = null;
        int result;
        short source = 0;
        short destination = 0;
        byte command = 0;
        byte subCommand = 0;
        try {

            // Layout of data, with no terminator stored: [0] STX, [1..4] source low/high, [5..8]
            // destination low/high, [9..10] command, [11..12] subcommand, [13..14] packet number,
            // [15..length-3] body, last two chars are the LRC. Data too short for these indexes
            // throws and gives result 0.
            data = _rxStatus.BuffPacket.GetData();
            // The LRC is computed over the raw bytes from STX up to, but not including, the two
            // LRC chars, escapes included.
            byte checkOfK = 0;
            boolean binaryFlag = false;
            _rxStatus.Ct2CurrPacket.Reset();
        	/*
        	 * Checking LRC (Longitudinal Redundancy Checking)
        	 */
            checkOfK = OnLineLRCEvaluator.EvaluateLRC(data, 0, data.length - 2);

            // Packet is not good
            if (checkOfK != ComTax2ValueDecode(data, data.length - 2)) {
                RaiseLogError(new Exception("06 Wrong Lrc"), Byte.toString(checkOfK) + "|" + data.length);

                result = 0;

            } else {

                // Packet checksum is good... Booring evaluation
                source = (short) ((ComTax2ValueDecode(data, 1) & 0xFF) | ((ComTax2ValueDecode(data, 3) & 0xFF) << 8));
                destination = (short) ((ComTax2ValueDecode(data, 5) & 0xFF) | ((ComTax2ValueDecode(data, 7) & 0xFF) << 8));
                command = ComTax2ValueDecode(data, 9);
                // Bit 7 of the command marks a binary packet and is stripped. Command codes above
                // 0x7F therefore cannot travel, and a standard packet with bit 7 set would be
                // decoded as binary.
                if ((command & 0x80) == 0x80) {
                    command &= 0x7F;
                    binaryFlag = true;
                }
                subCommand = ComTax2ValueDecode(data, 11);
                int packetNumber = ComTax2ValueDecode(data, 13);

                // Packets for another address drop the whole message and raise no packet event.
                if (destination != _source) {
                    // The packet is not made for me!
                    result = 2;

                } else if (_rxStatus.BuffMsg.Index() != 0
                        && (_rxStatus.PacketCounterRX + 1 != packetNumber) && !(_rxStatus.PacketCounterRX == 7 && packetNumber == 0)) {
                    // Check on the intermediate packet number
                    if (_rxStatus.PacketCounterRX == packetNumber) {
                        // Duplicated packet
                        RaiseLogError(new Exception("08 Duplicate Packet"), " ");

                        // A repeat of the last accepted number appends nothing to the message.
                        result = 3;
                    } else {
                        RaiseLogError(new Exception("05 Wrong Packet number"), " ");

                        // Wrong Packet order
                        result = 0;
                    }

                } else {
                    // All the packet seems good!
                    _rxStatus.PacketCounterRX = (byte) packetNumber;

                    // Adding data to the message
                    if (binaryFlag)
                        _rxStatus.BuffMsg.Add(DecodeCt2BisPacket(data));
                    else {
                        byte[] multiBuff = DecodeCt2StdPacket(data);
                        for (int k = 0; k < multiBuff.length; k++) {
                            _rxStatus.BuffMsg.Add(multiBuff[k]);
                        }
                    }

                    result = 1;
                }
            }

            if (result != 2) {
                _rxStatus.Ct2CurrPacket.Body = data;
                _rxStatus.Ct2CurrPacket.CommandArray = new byte[] { command, subCommand };
                _rxStatus.Ct2CurrPacket.Source = source;
                _rxStatus.Ct2CurrPacket.Destination = destination;
                // Rejected packets are reported with the message's command pair, not the packet's.
                if (result == 0 || result == 3) {
                    if (_ct2hnd != null)
                        _ct2hnd.OnPacketRx(this, new TxRxPacketEventArgs(false, _rxStatus.Ct2CurrMsg.CommandArray, data, source, _rxStatus.PacketCounterMsg, -1));
                }
            }

            if (result == 1) {
                // Command, source and destination of the message are overwritten by every accepted
                // packet, so the last one wins.
                _rxStatus.Ct2CurrMsg.CommandArray = new byte[] { _rxStatus.Ct2CurrPacket.Ct2CommandGet(), _rxStatus.Ct2CurrPacket.Ct2SubCommandGet() };
                _rxStatus.Ct2CurrMsg.Source = _rxStatus.Ct2CurrPacket.Source;
                _rxStatus.Ct2CurrMsg.Destination = _rxStatus.Ct2CurrPacket.Destination;
                if (_ct2hnd != null)
                    _ct2hnd.OnPacketRx(this, new TxRxPacketEventArgs(true, _rxStatus.Ct2CurrMsg.CommandArray, data, source, _rxStatus.PacketCounterMsg, -1));
                // Incremented after the event, so the event carries the 0-based index of this
                // packet.
                _rxStatus.PacketCounterMsg++;
            }

        } catch (Exception ex) {
            if (data != null)
                RaiseLogError(ex, "Decoding Packet " + data.length);
            else
                RaiseLogError(ex, "Decoding Packet [null]");
            result = 0;
        }
        sendAck.V = true;
        // The match uses the command with bit 7 already cleared, so high rate entries must be
        // registered without the binary flag.
        if (result == 1 && _hrm.size() > 0) {
            // Check if it is a high rate message: no ACK is sent for it
            boolean isHr = false;

            for (int i = 0; i < _hrm.size(); i++) {
                HighRateMessage m = _hrm.get(i);
                if (m.Check(source, command, subCommand)) {
                    isHr = true;
                    break;
                }
            }

            if (isHr) {
                sendAck.V = false;
            }

        }
        return (byte) result;
    }

    /**
     * Remove escaped car in binary mode
     *
     * @param packetIn the packet coming from line
     * @return the byte body of the buffer just decoded
     */
    private byte[] DecodeCt2BisPacket(byte[] packetIn) {
        byte actualCar;
        boolean lastEscape = false;
        ByteAccumulator con = new ByteAccumulator(packetIn.length * 2);
        // Skips the 15 header bytes and the 2 LRC chars. An escape byte is dropped and the next
        // byte lowered by 32. For example, 0x10 0x23 gives 0x03.
        for (int i = 15; i < packetIn.length - 2; i++) {
            actualCar = packetIn[i];
            if (actualCar == 16 && !lastEscape) {
                lastEscape = true;
                continue;
            }
            if (lastEscape) {
                actualCar = (byte) (actualCar - 32);
                con.Add(actualCar);
                lastEscape = false;
            } else {
                con.Add(actualCar);

            }

        }
        return con.GetData();
    }

    /**
     * Decode from ASCI mode to CT2 mode
     *
     * @param packetIn the packet in ASCII format coming from line
     * @return the byte body of the buffer just decoded
     */
    private byte[] DecodeCt2StdPacket(byte[] packetIn) {
        byte[] multiBuff;
        // A standard packet holds 17 + 2n bytes (STX, 14 header chars, 2n body chars, 2 LRC). For
        // example, 117 bytes gives n = 50. A stray odd char is dropped by the floor.
        multiBuff = new byte[(packetIn.length - 17) / 2];
        for (int bodyPos = 0; bodyPos < multiBuff.length; bodyPos++) {
            multiBuff[bodyPos] = ComTax2ValueDecode(packetIn, (15 + (2 * bodyPos)));
        }
        return multiBuff;
    }

    private void DecodeMessage() {

        // Delivers a copy, so the handler may keep it after the next SOH resets Ct2CurrMsg.
        _rxStatus.Ct2CurrMsg.Body = _rxStatus.BuffMsg.GetData();
        if (_ct2hnd != null)
            _ct2hnd.OnMessageReceived(this, new MessageTransmissionEventArgs(true, _rxStatus.Ct2CurrMsg.GetCopy()));
    }

    /*************************************************************************************************/
    /******************************************** TX Code ********************************************/
    /*************************************************************************************************/

    /// <summary>
    /// Events used on transmission; _mreTx is set on the reception of an ACK or a NACK
    /// </summary>
    private ManualResetEvent _mreTx = new ManualResetEvent(false);
    private ManualResetEvent _mreSendStart = new ManualResetEvent(true);
    private ManualResetEvent _mreSendWait = new ManualResetEvent(true);
    private TXStatus _sendObj = new TXStatus();

    /**
     * Progress of the message being sent, rewritten by each SendMessage call under _lckMsg.
     */
    class TXStatus {
        public boolean FirstPacket = true;
        public byte[] Data = null;
        public int PacketCount = 0;
        public int TotalPackets = 0;
        public boolean RunSenderThread = true;
        public boolean IsSenderThreadRunning = true;
    }

    // Set event to signal that an ACK has been received for a correct packet transmission.
    private void ReceivedACK() {
        _mreTx.set(true);
    }

    // Set event to signal that a NACK has been received for a packet transmission.
    private void ReceivedNACK() {
        _mreTx.set(false);
    }

    // The object for the lock on sending the message
    private Object _lckMsg = new Object();
    private Object _lckPacket = new Object();

    @Override
    public boolean SendMessage(byte[] cmdArray, byte[] body, short destination) {
        // Serialises whole messages. EncodeMessage runs inside this block, which keeps
        // _packetCounterTX and _lrcEvalTx from being used by two senders at once.
        synchronized (_lckMsg) {
            Queue<byte[]> pcktList;
            // Identify Destination and Source Address and split in
            // packets

            pcktList = EncodeMessage(cmdArray, body, destination, _source, _protSub);

            // Try to send the message and receive response
            byte[] pckt;

            _sendObj.FirstPacket = true;
            _sendObj.PacketCount = 0;
            _sendObj.TotalPackets = pcktList.size();

            int countRetry;
            while (!pcktList.isEmpty()) {
                // Each packet gets _txMaxRetry + 1 attempts. With the default 2, that is 3 sends.
                countRetry = _txMaxRetry;

                _sendObj.Data = pcktList.remove();

                do {
                    // _lckPacket keeps a packet from interleaving on the line with an ACK sent by
                    // the receiving side.
                    synchronized (_lckPacket) {
                        _mreTx.reset(true);
                        if (_sender != null) {
                            // Only the first packet carries SOH. It stays first until
                            // acknowledged, so every retry of it restarts the message on the
                            // receiver.
                            if (_sendObj.FirstPacket) {
                                pckt = new byte[_sendObj.Data.length + 1];
                                pckt[0] = SOH[0];
                                Utilities.ArrayCopy(_sendObj.Data, 0, pckt, 1, _sendObj.Data.length);
                                _sender.SendData(pckt);
                            } else
                                _sender.SendData(_sendObj.Data);
                        }

                    }

                    // Success needs a signal within _txTimeOut raised by ReceivedACK, which passes
                    // true. A NACK passes false and counts as a failed attempt.
                    if (_mreTx.waitOne(_txTimeOut) && _mreTx.Tag.equals(true)) {
                        _sendObj.FirstPacket = false;
                        if (_ct2hnd != null)
                            _ct2hnd.OnPacketTx(this, new TxRxPacketEventArgs(true, cmdArray, body, destination, _sendObj.PacketCount, _sendObj.TotalPackets));
                        _sendObj.PacketCount++;
                        break;
                    }

                    // The transmission has failed for some reason.
                    // Waits before to send again!
                    if (_mreTx.Tag.equals(true)) {
                        // Send a STOP command signal
                        _mreTx.reset(true);
                        // Reached after a timeout with no NACK. The lone ETX ends any
                        // half-received packet on the other side before the retry.
                        synchronized (_lckPacket) {
                            if (_sender != null)
                                _sender.SendData(EOP);
                        }
                        _mreTx.waitOne(300L);
                    }
                    countRetry--;
                    if (_ct2hnd != null)
                        _ct2hnd.OnPacketTx(this, new TxRxPacketEventArgs(false, cmdArray, body, destination, _sendObj.PacketCount, _sendObj.TotalPackets));
                } while (countRetry >= 0);

                // A packet out of retries abandons the rest of the message. Packet numbers were
                // already assigned when it was encoded.
                if (countRetry < 0)
                    return false;
            }

            // Send End Of Transmission in case of std CT2 protocol
            if (_protSub == SubProtocols.Ct2Standard) {
                // Binary packets end the last one with EOT themselves. Here EOT is sent alone and
                // no ACK is awaited.
                synchronized (_lckPacket) {
                    if (_sender != null)
                        _sender.SendData(EOT);
                }

            }

            return true;

        }
    }

    @Override
    public boolean SendMessage(byte[] cmdArray, byte[] body, DestinationDevices destination) {
        return SendMessage(cmdArray, body, destination.getValue());
    }

    private void SendACK() {
        synchronized (_lckPacket) {
            if (_sender != null)
                _sender.SendData(ACK);
        }
    }

    /// <summary>
    /// Encode a message inside a queue of packets
    /// </summary>
    /// <param name="commandArray"> command used inside the message </param>
    /// <param name="pBinary"> packet to send </param>
    /// <param name="destination"> destination of messages </param>
    /// <param name="source"> source of messages </param>
    /// <returns> Queque of sendable packets </returns>
    private Queue<byte[]> EncodeMessage(byte[] commandArray, byte[] pBinary, short destination,
            short source, SubProtocols subProtocol) {

        // Only these two subprotocols produce packets.
        switch (subProtocol) {
            case Ct2Standard:
                return EncodeMessage0x00(commandArray, pBinary, destination, source);
            case Ct2Binary:
                return EncodeMessage0x01(commandArray, pBinary, destination, source);
        }

        return null;

    }

    private byte _packetCounterTX = 0;

    private Queue<byte[]> EncodeMessage0x00(byte[] commandArray, byte[] pBinary, short destination, short source) {
        /*
         * Structure of a standard CT2 packet
         * START BYTE: 0x02
         * SOURCE Byte0 ENCODED CT2: 2 char
         * SOURCE Byte1 ENCODED CT2: 2 char
         * DESTINATION Byte0 ENCODED CT2: 2 char
         * DESTINATION Byte1 ENCODED CT2: 2 char
         * Command ENCODED CT2: 2 char
         * Subcommand Encoded in CT2: 2 char
         * Packet Number: 2 char
         * DATA: up to _txPacketSize bytes, 2 char each
         * LRC encoded CT2: 2 char
         * END Byte: 0x03
         */

        byte[] tx;
        // For example, with a size of 200: 450 bytes gives 3 packets, the last with 50. 400 bytes
        // gives 3 with last 0, corrected to 2 full packets. 0 bytes stays as one packet with an
        // empty body.
        int packetCount = pBinary.length / _txPacketSize + 1;
        int lastPacketSize = pBinary.length % _txPacketSize;
        // No empty last packet when the data fills the packets exactly
        if (lastPacketSize == 0 && packetCount > 1) {
            packetCount--;
            lastPacketSize = _txPacketSize;
        }
        Queue<byte[]> pCol = new LinkedList<>();
        for (int i = 0; i < packetCount; i++) {
            if (i > 0 && i == packetCount - 1 && lastPacketSize == 0)
                // Empty packet there is no need to send it
                break;
            tx = null;
            if (i == packetCount - 1) {
                // Last packet
                tx = new byte[18 + lastPacketSize * 2];
            } else {
                // 18 bytes of framing: STX, 14 header chars, 2 LRC chars, ETX. So 50 data bytes
                // make 118.
                tx = new byte[18 + _txPacketSize * 2];
            }
            // Packet identifier, start a packet
            tx[0] = 2;
            // The values for source and destination
            ComTax2ValueEncode((byte) (source & 0xFF), tx, 1);
            ComTax2ValueEncode((byte) ((source >> 8) & 0xFF), tx, 3);
            ComTax2ValueEncode((byte) (destination & 0xFF), tx, 5);
            ComTax2ValueEncode((byte) ((destination >> 8) & 0xFF), tx, 7);
            // The command code
            ComTax2ValueEncode(commandArray[0], tx, 9);
            ComTax2ValueEncode(commandArray[1], tx, 11);
            // The packet number
            ComTax2ValueEncode(_packetCounterTX, tx, 13);
            // Increases the counter
            _packetCounterTX++;
            // Packet numbers cycle 0-7 across messages, matching the receiver's wrap from 7 to 0.
            if (_packetCounterTX > 7) {
                _packetCounterTX = 0;
            }

            // Packet data
            for (int z = 0; z < _txPacketSize * (i + 1) && tx.length > 18 + (2 * z); z++) {
                // The tx.length bound is what stops the loop. It limits z to the body size of this
                // packet.
                ComTax2ValueEncode(pBinary[(i * _txPacketSize) + z], tx, 15 + (2 * z));
            }

            // Checksum for error detection
            ComTax2ValueEncode(OnLineLRCEvaluator.EvaluateLRC(tx, 0, tx.length - 3), tx, tx.length - 3);

            // The LRC written above covers tx[0] through the last data char and sits just before
            // this ETX.
            tx[tx.length - 1] = 3;

            pCol.add(tx);
        }
        return pCol;
    }

    private Queue<byte[]> EncodeMessage0x01(byte[] commandArray, byte[] pBinary, short destination, short source) {
        /*
         * Structure of a binary CT2 packet
         * START BYTE: 0x02
         * SOURCE Byte0 ENCODED CT2: 2 char
         * SOURCE Byte1 ENCODED CT2: 2 char
         * DESTINATION Byte0 ENCODED CT2: 2 char
         * DESTINATION Byte1 ENCODED CT2: 2 char
         * Command ENCODED CT2 with the 0x80 flag: 2 char
         * Subcommand Encoded in CT2: 2 char
         * Packet Number: 2 char
         * DATA: up to _txPacketSize bytes, special bytes escaped
         * LRC encoded CT2: 2 char
         * END Byte: 0x03, 0x04 on the last packet
         */

        int packetCount = pBinary.length / _txPacketSize + 1;
        int lastPacketSize = pBinary.length % _txPacketSize;
        if (lastPacketSize == 0 && packetCount > 1) {
            // No empty last packet when the data fills the packets exactly
            packetCount--;
            lastPacketSize = _txPacketSize;

        }
        Queue<byte[]> pCol = new LinkedList<>();
        for (int i = 0; i < packetCount; i++) {
            if (i > 0 && i == packetCount - 1 && lastPacketSize == 0)
                // Empty packet there is no need to send it
                break;

            _lrcEvalTx.ResetEvaluator();
            // Capacity for a fully escaped body, where each data byte takes two bytes.
            ByteAccumulator tx = new ByteAccumulator(18 + _txPacketSize * 2);

            // Packet identifier, start a packet
            tx.Add((byte) 2);
            // The LRC is fed every byte written, escapes included, to match the receiver's check
            // on raw bytes.
            _lrcEvalTx.LRCEvalStep((byte) 2);
            // The values for source and destination
            int toAdd = Unsigned2Int((byte) (source & 0xFF));
            tx.Add(byte2ct[toAdd]);
            _lrcEvalTx.LRCEvalStep(byte2ct[toAdd]);
            toAdd = Unsigned2Int((byte) ((source >> 8) & 0xFF));
            tx.Add(byte2ct[toAdd]);
            _lrcEvalTx.LRCEvalStep(byte2ct[toAdd]);
            toAdd = Unsigned2Int((byte) (destination & 0xFF));
            tx.Add(byte2ct[toAdd]);
            _lrcEvalTx.LRCEvalStep(byte2ct[toAdd]);
            toAdd = Unsigned2Int((byte) ((destination >> 8) & 0xFF));
            tx.Add(byte2ct[toAdd]);
            _lrcEvalTx.LRCEvalStep(byte2ct[toAdd]);

            // The command code: in binary mode the command has the 0x80 flag set
            toAdd = Unsigned2Int((byte) (commandArray[0] | 0x80));
            // Sets the binary flag, which the receiver removes. Bit 7 of the caller's command is
            // lost.
            tx.Add(byte2ct[toAdd]);
            _lrcEvalTx.LRCEvalStep(byte2ct[toAdd]);
            toAdd = Unsigned2Int(commandArray[1]);
            tx.Add(byte2ct[toAdd]);
            _lrcEvalTx.LRCEvalStep(byte2ct[toAdd]);


            // The packet number
            toAdd = Unsigned2Int(_packetCounterTX);
            tx.Add(byte2ct[toAdd]);
            _lrcEvalTx.LRCEvalStep(byte2ct[toAdd]);
            // Increases the counter
            _packetCounterTX++;
            if (_packetCounterTX > 7) {
                _packetCounterTX = 0;
            }

            // Packet data
            for (int z = _txPacketSize * i; z < _txPacketSize * (i + 1); z++) {
                // The last packet is shorter than _txPacketSize, so indexes past the end are
                // skipped.
                if (pBinary.length <= z)
                    continue;
                if (pBinary[z] == 1 || pBinary[z] == 2 || pBinary[z] == 3
                        || pBinary[z] == 4 || pBinary[z] == 6 || pBinary[z] == 21 || pBinary[z] == 16
                        || pBinary[z] == 17 || pBinary[z] == 19 || pBinary[z] == 13 || pBinary[z] == 12
                        || pBinary[z] == 10 || pBinary[z] == 14 || pBinary[z] == 27
                ) {
                    // Escape character
                    tx.Add((byte) 16);
                    // Every byte with a control meaning on the line is sent as 16 followed by
                    // value + 32. The results (33 to 59) are never control bytes. For example,
                    // 0x06 becomes 0x10 0x26.
                    _lrcEvalTx.LRCEvalStep((byte) 16);
                    tx.Add((byte) (pBinary[z] + 32));
                    _lrcEvalTx.LRCEvalStep((byte) (pBinary[z] + 32));
                } else {
                    tx.Add(pBinary[z]);
                    _lrcEvalTx.LRCEvalStep(pBinary[z]);
                }

            }

            // Checksum for error detection
            toAdd = Unsigned2Int(_lrcEvalTx.LRC());
            // The LRC chars themselves are not fed to the evaluator.
            tx.Add(byte2ct[toAdd]);

            // The last packet ends with EOT, which also closes the message on the receiver. All
            // others end with ETX.
            if (i == packetCount - 1) {
                // Last packet
                tx.Add((byte) 4);
            } else
                tx.Add((byte) 3);
            pCol.add(tx.GetData());
        }
        return pCol;
    }

    private static int Unsigned2Int(byte signedByte) {
        return (signedByte &0xFF);
    }

}
