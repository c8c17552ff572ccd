/*
 * Drives a printer over an IRawProtocol link, optionally switched on and off through a taximeter
 * reached by ComTax2 messages. Public print and query methods send through SendGenericMessage,
 * which does not wait for a reply, or through SendGenericMessageAndWaitAnswer, which waits until
 * RawDataRxHnd has gathered a fixed number of reply bytes and set _mre. A busy flag guarded by
 * _busyLck lets only one operation run at a time. Each public method claims it, and internal
 * overloads called with lockable=false let composite operations such as PrintSmartText, PrintLogo
 * and PrintCharList run their sub-steps while they already hold it. With a taximeter,
 * PrinterCommunicationEnable opens the link and, on a LocalManager channel, enables the parser and
 * arms _tmrClose, whose tick disables the parser and clears busy again.
 */
package com.gardaria.protocols.Printer;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.IComTax2ProtocolManager;
import com.gardaria.android.libcomtax2.protocol.NewComTax2MessageListener;
import com.gardaria.protocols.DataSource.SerialPortDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ByteAccumulator;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.RefArray;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PrinterManager implements IDisposable {
    private static final byte CHAR_CR = 13;
    /**
     * Armed by PrinterCommunicationEnable, restarted after every send on a LocalManager channel
     * and disabled by PrinterCommunicationDisable; a tick handler is only attached in the
     * constructor that takes a taximeter.
     */
    TimerEx _tmrClose = new TimerEx();
    /**
     * Notified of busy changes and of smart-text completion, on whichever thread causes them,
     * including the worker thread started by PrintSmartTextAsync.
     */
    protected List<IPrinterManagerListener> _listBusy = new ArrayList();
    private boolean _busy = false;
    /**
     * Monitor held around every check-then-set of _busy, so two callers cannot both see the
     * manager idle and both claim it.
     */
    Object _busyLck = new Object();
    NewComTax2MessageListener _ct2List = new Ct2List();
    /**
     * Reset before each send that waits for an answer, and set by RawDataRxHnd once the expected
     * number of reply bytes has arrived.
     */
    ManualResetEvent _mre = new ManualResetEvent(false);
    /**
     * Non-null only while SendGenericMessageAndWaitAnswer is waiting, and sized to the number of
     * reply bytes expected; RawDataRxHnd drops incoming data while it is null.
     */
    ByteAccumulator answer = null;
    RawDataRxHnd _hndRawRx = new RawDataRxHnd();
    private PrinterEncoder _defaultEncoder;
    private IRawProtocol _printerProtocol;
    private IComTax2ProtocolManager _taximeter;
    private boolean _usingTaximeter;

    public interface IPrinterManagerListener {
        void OnBusyStatusChanged(boolean z);

        void OnPrintSmartTextEnded(PrintSmartTextEventArgs printSmartTextEventArgs);
    }

    /**
     * Listens to taximeter messages and, when both command and subcommand are nonzero and the
     * printer runs on a serial port, calls ProtocolStop(false) on the printer data source, the
     * same argument InitPrinter uses when a taximeter is present.
     */
    private class Ct2List implements NewComTax2MessageListener {
        private Ct2List() {
        }

        @Override
        public void onNewMessage(ComTax2Message msg) {
            if (msg.Ct2CommandGet() != (byte) 0 && msg.Ct2SubCommandGet() != (byte) 0
                    && PrinterManager.this._printerProtocol.DataSourceGet().ProtocolChannelGet() == ProtocolChannelType.SerialPort) {
                PrinterManager.this._printerProtocol.DataSourceGet().ProtocolStop(false);
            }
        }
    }

    /**
     * Feeds printer replies into answer one byte at a time; chunks of any length other than one
     * byte are ignored.
     */
    private class RawDataRxHnd implements IRawDataReceivedListener {
        private RawDataRxHnd() {
        }

        @Override
        public void OnRawDataReceived(RawProtocolDataReceivedEventArgs args) {
            // For a status query the accumulator holds 1 byte, so the first single-byte chunk
            // fills it and wakes the waiting sender; a firmware query needs two such chunks.
            if (PrinterManager.this.answer != null && PrinterManager.this.answer.Buffer().length > 0 && args.Data != null && args.Data.length == 1) {
                PrinterManager.this.answer.Add(args.Data[0]);
                if (PrinterManager.this.answer.IsFull()) {
                    PrinterManager.this._mre.set();
                }
            }
        }
    }

    /**
     * _usingTaximeter must be set before InitPrinter runs, because InitPrinter uses it to choose
     * the ProtocolStop argument for a serial data source.
     */
    public PrinterManager(IRawProtocol printerProtocol, IComTax2ProtocolManager taximeter, PrinterEncoder defaultEncoder) {
        this._defaultEncoder = defaultEncoder;
        this._printerProtocol = printerProtocol;
        if (taximeter != null) {
            this._usingTaximeter = true;
            this._taximeter = taximeter;
            this._tmrClose.TickListenerAdd(new TimerEx.ITimerExTick() {
                @Override
                public void OnTimerTick(Object state) {
                    // Acts only on a LocalManager channel: it turns the parser off and clears the
                    // busy flag under _busyLck, which also notifies busy listeners.
                    if (PrinterManager.this._printerProtocol.DataSourceGet().ProtocolChannelGet() == ProtocolChannelType.LocalManager) {
                        PrinterManager.this._printerProtocol.ParserEnabledSet(false);
                        synchronized (PrinterManager.this._busyLck) {
                            PrinterManager.this.BusySet(false);
                        }
                    }
                }
            });
            InitTax();
        } else {
            this._usingTaximeter = false;
        }
        InitPrinter();
    }

    /**
     * Without a taximeter, _taximeter stays null and both PrinterCommunicationEnable and
     * PrinterCommunicationDisable return false.
     */
    public PrinterManager(IRawProtocol printerProtocol, PrinterEncoder defaultEncoder) {
        this._defaultEncoder = defaultEncoder;
        this._printerProtocol = printerProtocol;
        this._usingTaximeter = false;
        InitPrinter();
    }

    public PrinterEncoder DefaultEncoder() {
        return this._defaultEncoder;
    }

    public boolean UsingTaximeter() {
        return this._usingTaximeter;
    }

    public IRawProtocol PrinterProtocol() {
        return this._printerProtocol;
    }

    public IComTax2ProtocolManager Taximeter() {
        return this._taximeter;
    }

    public void PrinterManagerListenerAdd(IPrinterManagerListener l) {
        this._listBusy.add(l);
    }

    public void PrinterManagerListenerRemove(IPrinterManagerListener l) {
        this._listBusy.remove(l);
    }

    public boolean BusyGet() {
        return this._busy;
    }

    /**
     * Listeners are notified only when the value actually changes. Every caller in this class
     * holds _busyLck, so listener callbacks run inside that lock.
     */
    private void BusySet(boolean value) {
        if (this._busy != value) {
            this._busy = value;
            if (this._listBusy == null) {
                return;
            }
            for (IPrinterManagerListener l : this._listBusy) {
                l.OnBusyStatusChanged(this._busy);
            }
        }
    }

    public PrinterManager(IRawProtocol printerProtocol) {
        this(printerProtocol, PrinterEncoder.PrinterEncoderStandard());
    }

    public PrinterManager(IRawProtocol printerProtocol, IComTax2ProtocolManager taximeter) {
        this(printerProtocol, taximeter, PrinterEncoder.PrinterEncoderStandard());
    }

    private void InitPrinter() {
        // A serial data source is stopped with true when no taximeter is used and with false when
        // one is. The ack byte is then set, and the receive handler is attached so query replies
        // reach answer.
        if (this._printerProtocol.DataSourceGet().ProtocolChannelGet() == ProtocolChannelType.SerialPort) {
            this._printerProtocol.DataSourceGet().ProtocolStop(!this._usingTaximeter);
        }
        this._printerProtocol.AckDefinitionSet((byte) 6);
        this._printerProtocol.RawDataReceivedListenerAdd(this._hndRawRx);
    }

    private void InitTax() {
        this._taximeter.registerOnNewMessageListener(this._ct2List);
    }

    /**
     * Stops the printer data source with true.
     */
    public void Dispose() {
        if (this._printerProtocol != null) {
            this._printerProtocol.DataSourceGet().ProtocolStop(true);
        }
    }

    /**
     * Defaults: default port, 250 seconds, onlyOnInsertion false, filters 15.
     */
    public boolean PrinterCommunicationEnable() {
        return PrinterCommunicationEnable(PrinterPort.Default, (short) 250, false, (byte) 15);
    }

    public boolean PrinterCommunicationEnable(short awakeTimeInSeconds) {
        return PrinterCommunicationEnable(PrinterPort.Default, awakeTimeInSeconds, false, (byte) 15);
    }

    /**
     * Returns false at once when no taximeter is configured. Otherwise it sends a three-byte
     * ComTax2 payload from PC to TAX: the awake time, the insertion flag as 1 or 0, and the
     * filters.
     */
    public boolean PrinterCommunicationEnable(PrinterPort port, short awakeTimeInSeconds, boolean onlyOnInsertion, byte filters) {
        if (!this._usingTaximeter) {
            return false;
        }
        String strPort = "";
        switch (port) {
            case COM1:
                strPort = "";
                break;
            case COM2:
                strPort = "";
                break;
        }
        byte b_time = (byte) 0;
        // Clamps the awake time to one byte: above 255 becomes (byte)-1 with all bits set, zero or
        // negative becomes 0, and anything else goes through Utilities.ToUnsigned. For example,
        // 250 becomes the byte 250.
        if (awakeTimeInSeconds > (short) 255) {
            b_time = (byte) -1;
        } else if (awakeTimeInSeconds <= (short) 0) {
            b_time = (byte) 0;
        } else {
            b_time = Utilities.ToUnsigned(awakeTimeInSeconds);
        }
        this._taximeter.sendComTax2Message(new ComTax2Message(strPort, new byte[]{b_time, onlyOnInsertion ? (byte) 1 : (byte) 0, filters}, DestinationDevices.PC, DestinationDevices.TAX));
        // Blocks the caller for 300 ms after the message is sent and before the parser is touched.
        // An interrupt is printed and otherwise ignored.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this._printerProtocol.DataSourceGet().ProtocolChannelGet() == ProtocolChannelType.LocalManager) {
            this._printerProtocol.ParserEnabledSet(true);
            // The close timer interval is the awake byte read back as unsigned, times 100; the
            // default of 250 gives 25000.
            this._tmrClose.Enable(null, Utilities.Unsigned2Int(b_time) * 100);
        }
        return true;
    }

    /**
     * Only on a LocalManager channel: calls Restart on the close timer after each send, so it
     * counts from the latest transmission.
     */
    private void ResetTmrClose() {
        if (this._printerProtocol.DataSourceGet().ProtocolChannelGet() == ProtocolChannelType.LocalManager) {
            this._tmrClose.Restart();
        }
    }

    public boolean PrinterCommunicationDisable() {
        return PrinterCommunicationDisable((byte) 15);
    }

    /**
     * Refuses when there is no taximeter or while busy. The single filter byte goes straight to
     * the protocol without claiming busy or checking that the protocol has started.
     */
    public boolean PrinterCommunicationDisable(byte filters) {
        if (!this._usingTaximeter || BusyGet()) {
            return false;
        }
        if (this._printerProtocol.SendData(new RawProtocolMessage(new byte[]{filters}, false, 0)) != SendDataResult.OK) {
            // When the send fails, the close timer and the parser are left as they were.
            return false;
        }
        this._tmrClose.Disable();
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this._printerProtocol.DataSourceGet().ProtocolChannelGet() == ProtocolChannelType.LocalManager) {
            this._printerProtocol.ParserEnabledSet(false);
        }
        return true;
    }

    /**
     * Checks that the protocol has started before it claims busy, so a stopped protocol reports
     * PROTOCOL_NOT_RUNNING even while another operation holds busy. With lockable=false the caller
     * must already own the busy flag. Busy is released whatever SendData returns, and the close
     * timer is restarted even after a failed send.
     */
    SendDataResult SendGenericMessage(IRawProtocolMessage msg, boolean lockable) {
        SendDataResult returnVal = SendDataResult.OK;
        if (!this._printerProtocol.DataSourceGet().ProtocolStartedGet()) {
            return SendDataResult.PROTOCOL_NOT_RUNNING;
        }
        if (lockable) {
            synchronized (this._busyLck) {
                if (BusyGet()) {
                    return SendDataResult.PROTOCOL_BUSY;
                }
                BusySet(true);
            }
        }
        returnVal = this._printerProtocol.SendData(msg);
        ResetTmrClose();
        if (lockable) {
            synchronized (this._busyLck) {
                BusySet(false);
            }
        }
        return returnVal;
    }

    /**
     * Rejects a null or empty answer buffer and any message that requires an ack, returning
     * PARAMETER_ERROR. Unlike SendGenericMessage, it does not check that the protocol has started.
     */
    SendDataResult SendGenericMessageAndWaitAnswer(IRawProtocolMessage msg, RefArray ans, boolean lockable) {
        SendDataResult returnVal = SendDataResult.OK;
        if (ans == null || ans.V.length == 0 || msg.AckRequiredGet()) {
            return SendDataResult.PARAMETER_ERROR;
        }
        if (lockable) {
            synchronized (this._busyLck) {
                if (BusyGet()) {
                    return SendDataResult.PROTOCOL_BUSY;
                }
                BusySet(true);
            }
        }
        // The accumulator size is the length of the caller's buffer. For example,
        // FirmwareVersionAsk passes 2 bytes, so _mre is set after two single-byte receptions.
        this.answer = new ByteAccumulator(ans.V.length);
        this._mre.reset();
        returnVal = this._printerProtocol.SendData(msg);
        ResetTmrClose();
        if (returnVal == SendDataResult.OK) {
            // Waits up to the message timeout. On TIMEOUT, ans.V keeps the caller's original array
            // unchanged.
            if (this._mre.waitOne(msg.TimeOutGet())) {
                ans.V = this.answer.GetData();
            } else {
                returnVal = SendDataResult.TIMEOUT;
            }
        } else {
            this._mre.set();
        }
        // Cleared before busy is released, so reply bytes that arrive late are dropped instead of
        // landing in the next request's accumulator.
        this.answer = null;
        if (lockable) {
            synchronized (this._busyLck) {
                BusySet(false);
            }
        }
        return returnVal;
    }

    public SendDataResult SendCarriageReturn() {
        return SendCarriageReturn(true);
    }

    /**
     * A lone carriage return sent with ack required and a 500 timeout.
     */
    SendDataResult SendCarriageReturn(boolean lockable) {
        return SendGenericMessage(new RawProtocolMessage(new byte[]{CHAR_CR}, true, 500), lockable);
    }

    /**
     * Accepts 1 to 48 bytes and prefixes a three-byte header of 27, 42 and the length. For
     * example, a 10-byte line goes out as 13 bytes starting 27, 42, 10. It is sent without ack.
     */
    public SendDataResult PrintRawLine(byte[] lineToPrint) {
        if (lineToPrint == null || lineToPrint.length > 48 || lineToPrint.length == 0) {
            return SendDataResult.PARAMETER_ERROR;
        }
        byte[] lineToSend = new byte[(lineToPrint.length + 3)];
        lineToSend[0] = (byte) 27;
        lineToSend[1] = (byte) 42;
        lineToSend[2] = (byte) lineToPrint.length;
        System.arraycopy(lineToPrint, 0, lineToSend, 3, lineToPrint.length);
        return SendGenericMessage(new RawProtocolMessage(lineToSend, false, 500), true);
    }

    public SendDataResult PrintLine(byte[] lineToPrint) {
        return PrintLine(lineToPrint, true);
    }

    /**
     * Needs a non-empty array, because the last element is read first. A line that already ends in
     * CR is sent as is; otherwise it is copied into an array one byte longer with CR appended.
     */
    SendDataResult PrintLine(byte[] lineToPrint, boolean lockable) {
        if (lineToPrint[lineToPrint.length - 1] == CHAR_CR) {
            return SendGenericMessage(new RawProtocolMessage(lineToPrint, true, 500), lockable);
        }
        byte[] lineToSend = new byte[(lineToPrint.length + 1)];
        System.arraycopy(lineToPrint, 0, lineToSend, 0, lineToPrint.length);
        lineToSend[lineToSend.length - 1] = CHAR_CR;
        return SendGenericMessage(new RawProtocolMessage(lineToSend, true, 500), lockable);
    }

    public SendDataResult PrintLine(String lineToPrint) {
        return PrintLine(lineToPrint, PrinterEncoder.PrinterEncoderStandard());
    }

    public SendDataResult PrintLine(String lineToPrint, PrinterEncoder encoder) {
        return PrintLine(lineToPrint, encoder, true);
    }

    /**
     * The buffer is sized at one byte per character plus the CR. For example, "AB" becomes three
     * bytes ending in 13, and the byte overload then sees the CR and sends it unchanged.
     */
    SendDataResult PrintLine(String lineToPrint, PrinterEncoder encoder, boolean lockable) {
        byte[] lineToSend = new byte[(lineToPrint.length() + 1)];
        encoder.GetBytes(lineToPrint.toCharArray(), 0, lineToPrint.length(), lineToSend, 0);
        lineToSend[lineToSend.length - 1] = CHAR_CR;
        return PrintLine(lineToSend, lockable);
    }

    public SendDataResult ForcePowerOn() {
        return ForcePowerOn(true);
    }

    SendDataResult ForcePowerOn(boolean lockable) {
        return SendGenericMessage(new RawProtocolMessage(new byte[0], true, 500), lockable);
    }

    public SendDataResult ForcePowerOff() {
        return ForcePowerOff(true);
    }

    SendDataResult ForcePowerOff(boolean lockable) {
        return SendGenericMessage(new RawProtocolMessage(new byte[0], true, 500), lockable);
    }

    /**
     * Clamps the value to the range 0 to 255 before the internal overload runs.
     */
    public SendDataResult PrintIntensitySet(short intensity) {
        if (intensity > (short) 255) {
            intensity = (short) 255;
        } else if (intensity < (short) 0) {
            intensity = (short) 0;
        }
        return PrintIntensitySet(intensity, true);
    }

    SendDataResult PrintIntensitySet(short intensity, boolean lockable) {
        byte[] msgBytes = {};
        msgBytes[7] = (byte) ((intensity / 16) + 48);
        msgBytes[8] = (byte) ((intensity - ((msgBytes[7] - 48) * 16)) + 48);
        return SendGenericMessage(new RawProtocolMessage(msgBytes, true, 500), lockable);
    }

    public SendDataResult FontSizeSet(byte height, byte width, RefInt charHeight) {
        return FontSizeSet(height, width, charHeight, true);
    }

    SendDataResult FontSizeSet(byte height, byte width, RefInt charHeight, boolean lockable) {
        // charHeight is zeroed first, so a caller always sees 0 after a PARAMETER_ERROR.
        charHeight.V = 0;
        if (height > (byte) 2 || width > (byte) 4) {
            return SendDataResult.PARAMETER_ERROR;
        }
        byte[] msgBytes = {};
        // Height 0 maps to a character height of 48, height 1 to 24, and anything else to 16.
        if (height == (byte) 0) {
            charHeight.V = 48;
        } else if (height == (byte) 1) {
            charHeight.V = 24;
        } else {
            charHeight.V = 16;
        }
        msgBytes[6] = (byte) (msgBytes[6] + width);
        msgBytes[7] = (byte) (msgBytes[7] + height);
        return SendGenericMessage(new RawProtocolMessage(msgBytes, false, 0), lockable);
    }

    SendDataResult FontSizeSet(FontDefaultStyles defaultSize, RefInt charHeight, boolean lockable) {
        // The style value packs height in the high nibble and width in the low nibble. For
        // example, 0x12 gives height 1 and width 2.
        return FontSizeSet((byte) ((defaultSize.Value() >> 4) & 15), (byte) (defaultSize.Value() & 15), charHeight, lockable);
    }

    public SendDataResult FontSizeSet(byte height, byte width) {
        return FontSizeSet(height, width, new RefInt());
    }

    public SendDataResult FontSizeSet(FontDefaultStyles defaultSize, RefInt charHeight) {
        return FontSizeSet((byte) ((defaultSize.Value() >> 4) & 15), (byte) (defaultSize.Value() & 15), charHeight);
    }

    public SendDataResult FontSizeSet(FontDefaultStyles defaultSize) {
        return FontSizeSet((byte) ((defaultSize.Value() >> 4) & 15), (byte) (defaultSize.Value() & 15));
    }

    public SendDataResult PrinterStatusAsk(RefType<PrinterStatus> status) {
        return PrinterStatusAsk(status, true);
    }

    /**
     * Expects a one-byte reply and accepts it only when its unsigned value is at least 128. For
     * example, 0x85 (133) is parsed, while 0x05 turns an OK send into INTERNAL_EXCEPTION. status.V
     * stays null on every failure and also when the PrinterStatus constructor throws.
     */
    SendDataResult PrinterStatusAsk(RefType<PrinterStatus> status, boolean lockable) {
        RefArray rxData = new RefArray();
        rxData.V = new byte[1];
        status.V = null;
        SendDataResult retVal = SendGenericMessageAndWaitAnswer(new RawProtocolMessage(new byte[]{(byte) 30}, false, 500), rxData, lockable);
        if (retVal == SendDataResult.OK && Utilities.Unsigned2Int(rxData.V[0]) >= 128) {
            try {
                status.V = new PrinterStatus(rxData.V[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (retVal == SendDataResult.OK) {
            retVal = SendDataResult.INTERNAL_EXCEPTION;
        }
        return retVal;
    }

    public SendDataResult FirmwareVersionAsk(RefType<PrinterVersion> version) {
        return FirmwareVersionAsk(version, true);
    }

    /**
     * Expects a two-byte reply, which is handed whole to PrinterVersion. version.V stays null
     * unless the result is OK.
     */
    SendDataResult FirmwareVersionAsk(RefType<PrinterVersion> version, boolean lockable) {
        RefArray rxData = new RefArray();
        rxData.V = new byte[2];
        version.V = null;
        SendDataResult retVal = SendGenericMessageAndWaitAnswer(new RawProtocolMessage(new byte[0], false, 500), rxData, lockable);
        if (retVal == SendDataResult.OK) {
            version.V = new PrinterVersion(rxData.V);
        }
        return retVal;
    }

    public SendDataResult PrintLogo(byte logoID) {
        return PrintLogo(logoID, true);
    }

    /**
     * Accepts logo IDs 1 to 6. With lockable=false the caller must already own busy, and every
     * error path releases busy only when this call claimed it.
     */
    SendDataResult PrintLogo(byte logoID, boolean lockable) {
        SendDataResult returnVal = SendDataResult.OK;
        if (logoID < (byte) 1 || logoID > (byte) 6) {
            return SendDataResult.PARAMETER_ERROR;
        }
        if (lockable) {
            synchronized (this._busyLck) {
                if (BusyGet()) {
                    return SendDataResult.PROTOCOL_BUSY;
                }
                BusySet(true);
            }
        }
        byte logoDigit = (byte) (logoID + 48);
        returnVal = SendGenericMessage(new RawProtocolMessage(new byte[0], false, 0), false);
        if (returnVal != SendDataResult.OK) {
            if (lockable) {
                synchronized (this._busyLck) {
                    BusySet(false);
                }
            }
            return returnVal;
        }
        RefType<PrinterStatus> status = new RefType();
        int ctr = 0;
        // Polls status up to 10 times, 500 ms apart, using lockable=false because busy is already
        // held here. The first successful poll ends the loop, and 10 failed polls, roughly 5
        // seconds, give TIMEOUT.
        while (ctr < 10) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (PrinterStatusAsk(status, false) == SendDataResult.OK) {
                break;
            }
            ctr++;
        }
        if (ctr >= 10) {
            returnVal = SendDataResult.TIMEOUT;
        }
        if (lockable) {
            synchronized (this._busyLck) {
                BusySet(false);
            }
        }
        return returnVal;
    }

    /**
     * Checks that both bounds are in 1 to 6 and that end is not before start, then always claims
     * busy itself.
     */
    public SendDataResult PrintLogo(byte logoStart, byte logoEnd) {
        SendDataResult returnVal = SendDataResult.OK;
        if (logoStart < (byte) 1 || logoStart > (byte) 6 || logoEnd < (byte) 1 || logoEnd > (byte) 6 || logoEnd < logoStart) {
            return SendDataResult.PARAMETER_ERROR;
        }
        synchronized (this._busyLck) {
            if (BusyGet()) {
                return SendDataResult.PROTOCOL_BUSY;
            }
            BusySet(true);
        }
        // Sends one message per logo number in the range, 20 ms apart. For example, 2 to 4 gives
        // three sends. The byte counter never passes 7, so it cannot overflow.
        while (logoStart <= logoEnd) {
            returnVal = SendGenericMessage(new RawProtocolMessage(new byte[0], false, 0), false);
            if (returnVal != SendDataResult.OK) {
                synchronized (this._busyLck) {
                    BusySet(false);
                }
                return returnVal;
            }
            logoStart++;
            logoStart = (byte) logoStart;
            UtilitiesAndroid.ThreadSleep(20);
        }
        RefType<PrinterStatus> status = new RefType();
        int ctr = 0;
        while (ctr < 10) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (PrinterStatusAsk(status, false) == SendDataResult.OK) {
                break;
            }
            ctr++;
        }
        if (ctr >= 10) {
            returnVal = SendDataResult.TIMEOUT;
        }
        synchronized (this._busyLck) {
            BusySet(false);
        }
        return returnVal;
    }

    /**
     * The timeout is 5000 plus length times 10000 divided by the baud rate on a serial source. For
     * example, 4800 bytes at 9600 baud gives 5000 + 5000 = 10000. The file is sent with ack
     * required.
     */
    public SendDataResult LogoFileSend(byte[] bmpFile) {
        int timeOut = 5000;
        if (this._printerProtocol.DataSourceGet() instanceof SerialPortDataSource) {
            timeOut += (bmpFile.length * 10000) / ((SerialPortDataSource) this._printerProtocol.DataSourceGet()).InnerPort().getBaudRate();
        }
        return SendGenericMessage(new RawProtocolMessage(bmpFile, true, timeOut), true);
    }

    public SendDataResult PrintCharList() {
        return PrintCharList(32, 255);
    }

    public SendDataResult PrintCharList(int startChar, int endChar) {
        return PrintCharList(startChar, endChar, FontDefaultStyles.Small);
    }

    /**
     * Prints one line per code from start to end, inclusive, within 32 to 255. The font is set
     * first under the same busy claim. Each line is the character byte itself, then a
     * six-character label such as " -  65" or " - 200", and PrintLine appends CR to make 8 bytes.
     * The loop stops at the first failed line.
     */
    public SendDataResult PrintCharList(int startChar, int endChar, FontDefaultStyles fontStyle) {
        SendDataResult retVal = SendDataResult.OK;
        if (startChar > endChar || startChar < 32 || endChar > 255) {
            return SendDataResult.PARAMETER_ERROR;
        }
        synchronized (this._busyLck) {
            if (BusyGet()) {
                return SendDataResult.PROTOCOL_BUSY;
            }
            BusySet(true);
        }
        retVal = FontSizeSet(fontStyle, new RefInt(), false);
        if (retVal == SendDataResult.OK) {
            byte[] lineToSend = new byte[7];
            for (int i = startChar; i <= endChar; i++) {
                String toAdd = "";
                if (i < 10) {
                    toAdd = " -   " + i;
                } else if (i < 100) {
                    toAdd = " -  " + i;
                } else {
                    toAdd = " - " + i;
                }
                System.arraycopy(SerializeData.ToByteArray(toAdd, StandardCharsets.US_ASCII), 0, lineToSend, 1, 6);
                lineToSend[0] = (byte) i;
                retVal = PrintLine(lineToSend, false);
                UtilitiesAndroid.ThreadSleep(50);
                if (retVal != SendDataResult.OK) {
                    break;
                }
            }
        }
        synchronized (this._busyLck) {
            BusySet(false);
        }
        return retVal;
    }

    public SendDataResult PrintSmartText(String textToPrint, RefType<PrinterStatus> status) {
        return PrintSmartText(textToPrint, status, this._defaultEncoder, true);
    }

    /**
     * PrintTask.Encoder and PrintTask.TextAlign are static, so they are shared by every PrintTask.
     * OnPrintSmartTextEnded is fired on every exit path, including the early PROTOCOL_BUSY return.
     */
    public SendDataResult PrintSmartText(String textToPrint, RefType<PrinterStatus> status, PrinterEncoder encoder, boolean useForcePower) {
        status.V = null;
        PrintTask.Encoder = encoder;
        PrintTask.TextAlign = 0;
        SendDataResult retVal = SendDataResult.OK;
        synchronized (this._busyLck) {
            if (BusyGet()) {
                FirePrintResult(status.V, SendDataResult.PROTOCOL_BUSY);
                return SendDataResult.PROTOCOL_BUSY;
            }
            BusySet(true);
        }
        // Paper must be present. A switched-off printer is powered on only when useForcePower is
        // true; otherwise it is a DEVICE_ERROR.
        retVal = PrinterStatusAsk(status, false);
        if (retVal == SendDataResult.OK && !status.V.PaperPresentGet()) {
            retVal = SendDataResult.DEVICE_ERROR;
        }
        boolean powerOn = false;
        if (retVal == SendDataResult.OK && !status.V.PrinterSwitchOnGet()) {
            if (useForcePower) {
                retVal = ForcePowerOn(false);
                if (retVal == SendDataResult.OK) {
                    powerOn = true;
                }
            } else {
                retVal = SendDataResult.DEVICE_ERROR;
            }
        }
        if (retVal == SendDataResult.OK) {
            // Three preset tasks always come before the caller's text.
            List<PrintTask> tasks = new ArrayList();
            tasks.add(new PrintTask("[@FONT,1,1@]"));
            tasks.add(new PrintTask("[@PINT,77@]"));
            tasks.add(new PrintTask(""));
            int offset = 0;
            boolean newLine = false;
            // Splits the text into plain segments and command segments. For "AB[@X@]CD": startCmd
            // is 2 and endCmd is 5, so "AB" is added, then a segment from index 2 with count 3,
            // and offset moves to 7. After that no "[@" is found, so "CD" is added and the loop
            // ends.
            while (offset < textToPrint.length()) {
                int startCmd = textToPrint.indexOf("[@", offset);
                if (startCmd < offset) {
                    tasks.add(new PrintTask(textToPrint.substring(offset)));
                    break;
                }
                int endCmd = textToPrint.indexOf("@]", offset);
                // endCmd is searched from offset, not from startCmd. When "@]" is missing (-1) or
                // comes before "[@", the whole remainder is printed as plain text.
                if (endCmd < startCmd) {
                    tasks.add(new PrintTask(textToPrint.substring(offset)));
                    break;
                }
                if (startCmd > offset) {
                    tasks.add(new PrintTask(Utilities.SubString(textToPrint, offset, startCmd - offset)));
                }
                tasks.add(new PrintTask(Utilities.SubString(textToPrint, startCmd, endCmd - startCmd)));
                offset = endCmd + 2;
            }
            // newLine is cleared on every task. For the sequence Text, NewLine, NewLine, the text
            // prints, the first NewLine is dropped and the second runs. Execution stops at the
            // first failing task.
            for (int i = 0; i < tasks.size(); i++) {
                // A NewLine directly after printed text is skipped
                if (tasks.get(i).Task == com.gardaria.protocols.Printer.PrintTask.PrintTaskEnum.NewLine && newLine) {
                    newLine = false;
                } else {
                    newLine = false;
                    if (tasks.get(i).Task == com.gardaria.protocols.Printer.PrintTask.PrintTaskEnum.PrintText) {
                        newLine = true;
                    }
                    retVal = tasks.get(i).ExecuteTask(this);
                    if (retVal != SendDataResult.OK) {
                        break;
                    }
                }
            }
        }
        // Status is queried again after printing, and paper and power are rechecked. These checks
        // run only while retVal is still OK.
        if (retVal == SendDataResult.OK) {
            retVal = PrinterStatusAsk(status, false);
        }
        if (retVal == SendDataResult.OK && !status.V.PaperPresentGet()) {
            retVal = SendDataResult.DEVICE_ERROR;
        }
        if (retVal == SendDataResult.OK && !status.V.PrinterSwitchOnGet()) {
            retVal = SendDataResult.DEVICE_ERROR;
        }
        // Powers off only when this call powered on. A power-off failure replaces an OK result but
        // never hides an earlier error.
        if (powerOn) {
            if (retVal == SendDataResult.OK) {
                retVal = ForcePowerOff(false);
            } else {
                ForcePowerOff(false);
            }
        }
        // Busy is released before the result is fired, so a listener reacting to it already sees
        // the manager idle.
        synchronized (this._busyLck) {
            BusySet(false);
        }
        FirePrintResult(status.V, retVal);
        return retVal;
    }

    /**
     * Each listener is called in its own try block, so one throwing listener does not stop the
     * others from being notified.
     */
    private void FirePrintResult(PrinterStatus status, SendDataResult retVal) {
        if (this._listBusy == null) {
            return;
        }
        for (IPrinterManagerListener l : this._listBusy) {
            try {
                l.OnPrintSmartTextEnded(new PrintSmartTextEventArgs(status, retVal));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean PrintSmartTextAsync(String textToPrint) {
        return PrintSmartTextAsync(textToPrint, this._defaultEncoder, true);
    }

    /**
     * The busy check is not done under _busyLck. If another caller claims busy first, the worker's
     * PrintSmartText returns PROTOCOL_BUSY and reports it through OnPrintSmartTextEnded. Returning
     * true only means the thread started; the result reaches callers only through listeners.
     */
    public boolean PrintSmartTextAsync(final String textToPrint, final PrinterEncoder enc, final boolean useForcePower) {
        if (BusyGet()) {
            return false;
        }
        new Thread(new Runnable() {
            public void run() {
                RefType<PrinterStatus> statusR = new RefType();
                PrinterManager.this.PrintSmartText(textToPrint, statusR, enc, useForcePower);
            }
        }).start();
        return true;
    }
}
