/*
 * Drives an ELM327-style adapter over an IProtocolData link: commands go out as ASCII text ending
 * in CR LF, and answer bytes arrive through a callback that builds lines and signals a semaphore
 * when the '>' prompt appears. Each send path holds _lckMsg, resets _mre, sends, waits up to a
 * timeout, then reads the lines the receive side left in _lastAns, so only one command is
 * outstanding at a time. AT commands are checked for a "?" rejection or an expected text, and OBD
 * requests become per-line byte arrays loaded into a typed PID object. J1939 calls run PGN
 * monitors or requests and pair the answer lines with one new PGN object per line. Init should run
 * first, since it sets the device options the OBD parsing expects.
 */
package com.gardaria.can.Elm327Parser;

import com.gardaria.can.Elm327Parser.J1939Data.PGN_A700_AuxiliaryIOStatus2;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_F001_ElectronicBrakeControl;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_F003_ElectronicEngineController2;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_F004_ElectronicEngineController1;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FC00_CustomFieldStatus;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FD09_HighResolutionFuelConsumption;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEC1_HighResolutionDistance;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEE5_TotalEngineOperatingTime;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEE9_FuelConsumption;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEEE_EngineCoolantTemperature;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEEF_EngineFluidLevelPressure;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEF1_VehicleSpeed;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEF2_FuelEconomy;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEF4_TireCondition;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEF5_ExternalTemperature;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEF6_IntakeExhaustConditions1;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEF7_VehicleElectricalPower1;
import com.gardaria.can.Elm327Parser.J1939Data.PGN_FEFC_FuelLevel;
import com.gardaria.can.Elm327Parser.OBDData.PID_00_PIDSupported_01_20;
import com.gardaria.can.Elm327Parser.OBDData.PID_04_CalculatedEngineLoad;
import com.gardaria.can.Elm327Parser.OBDData.PID_05_EngineCoolantTemperature;
import com.gardaria.can.Elm327Parser.OBDData.PID_0B_IntakeManifoldAbsolutePressure;
import com.gardaria.can.Elm327Parser.OBDData.PID_0C_EngineRpm;
import com.gardaria.can.Elm327Parser.OBDData.PID_0D_VehicleSpeed;
import com.gardaria.can.Elm327Parser.OBDData.PID_11_ThrottlePosition;
import com.gardaria.can.Elm327Parser.OBDData.PID_1C_OBDStandards;
import com.gardaria.can.Elm327Parser.OBDData.PID_1E_AuxiliaryInputStatus;
import com.gardaria.can.Elm327Parser.OBDData.PID_20_PIDSupported_21_40;
import com.gardaria.can.Elm327Parser.OBDData.PID_21_DistanceTraveledWithMILOn;
import com.gardaria.can.Elm327Parser.OBDData.PID_2F_FuelTankLevelInput;
import com.gardaria.can.Elm327Parser.OBDData.PID_31_DistanceTraveledSinceCodesCleared;
import com.gardaria.can.Elm327Parser.OBDData.PID_40_PIDSupported_41_60;
import com.gardaria.can.Elm327Parser.OBDData.PID_43_AbsoluteLoadValue;
import com.gardaria.can.Elm327Parser.OBDData.PID_45_RelativeThrottlePosition;
import com.gardaria.can.Elm327Parser.OBDData.PID_5A_RelativeAcceleratorPedalPosition;
import com.gardaria.can.Elm327Parser.OBDData.PID_5E_EngineFuelRate;
import com.gardaria.can.Elm327Parser.OBDData.PID_60_PIDSupported_61_80;
import com.gardaria.can.Elm327Parser.OBDData.PID_61_DriversDemandEnginePercentTorque;
import com.gardaria.can.Elm327Parser.OBDData.PID_62_ActualEnginePercentTorque;
import com.gardaria.can.Elm327Parser.OBDData.PID_64_EnginePercentTorqueData;
import com.gardaria.can.Elm327Parser.OBDData.PID_80_PIDSupported_81_A0;
import com.gardaria.can.Elm327Parser.OBDData.PID_A0_PIDSupported_A1_C0;
import com.gardaria.can.Elm327Parser.OBDData.PID_C0_PIDSupported_C1_E0;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.WaitSemaphore;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Registers itself as the byte handler of its data interface, so all receive state below is fed
 * through NewByteReceived calls from that interface.
 */
public class Elm327Parser implements IProtocolDataNewByteReceivedHandler
{
    /**
     * Reset just before each send and released by the '>' branch of the receive handler; a send
     * path reads _lastAns only after a successful wait on it.
     */
    private WaitSemaphore _mre;
    /**
     * Held for the whole send-and-wait of every command, so two callers cannot interleave their
     * requests and answers on the one device.
     */
    private Object _lckMsg;
    /**
     * Lines completed by a CR since the last prompt; copied into _lastAns and emptied when '>'
     * arrives.
     */
    ArrayList<String> _ansStringList;
    /**
     * Bytes of the line still being received; the list is also the lock shared by NewByteReceived
     * and ClearRx.
     */
    ArrayList<Byte> _rxQueue;
    /**
     * Snapshot of the lines that came before the last '>'. It is replaced at each prompt and never
     * cleared, so it is read only after a wait succeeds.
     */
    private String[] _lastAns;

    /**
     * Wait limit handed to WaitToAcquire for AT and OBD commands and for the prompt after a
     * stopped monitor; 5000 unless a caller changes it.
     */
    public int MessageTimeout;

    private IProtocolData _dataInterface;

    public IProtocolData DataInterfaceGet() {
        return _dataInterface;
    }

    /**
     * The collections and semaphore are created before the handler is registered, so bytes
     * delivered as soon as registration happens find them ready. A null interface throws before
     * anything is registered.
     */
    public Elm327Parser(IProtocolData dataInterface) throws Exception {
        _mre = new WaitSemaphore();
        _lckMsg = new Object();
        _ansStringList = new ArrayList<String>();
        _rxQueue = new ArrayList<Byte>();

        if (dataInterface == null) {
            throw new Exception("DataInterface can't be null");
        }
        MessageTimeout = 5000;
        _dataInterface = dataInterface;
        // From here on every byte the interface reports goes through NewByteReceived into the line
        // builder.
        dataInterface.NewByteReceivedHandlerAdd(this);
    }

    /**
     * Initialize an ELM327 device for use, set all specific parameters and validate all setting.
     *
     * @return return true if success, false if failed
     */
    public boolean Init() {
        if (_dataInterface == null) {
            return false;
        }

        // The link is started only when it is not already running; a failed start ends Init before
        // any command is sent.
        if (_dataInterface.ProtocolStartedGet() == false) {
            if (_dataInterface.ProtocolStart() == false) {
                return false;
            }
        }

        // Every setup step is tried twice and Init gives up only when the second try also fails,
        // so a single failed or timed-out answer does not abort the setup.
        if ((SendAtCommand(ATCommand.ResetDevice)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.ResetDevice)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        // The order is reset first, then the output format steps, then protocol selection; the
        // format steps set what the line builder and the OBD parser expect to see.
        if ((SendAtCommand(ATCommand.EchoOff)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.EchoOff)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.LinefeedsOff)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.LinefeedsOff)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.HeadersOff)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.HeadersOff)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.PrintSpacesOff)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.PrintSpacesOff)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        // Protocol selection comes last; ProtocolSetOBD2 repeats this step when switching back
        // from J1939.
        if ((SendAtCommand(ATCommand.SetProtocolAuto)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.SetProtocolAuto)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }
        // Reached only when all six steps returned OK on their first or second try.
        return true;
    }

    @Override
    public void finalize() {
        // Stops the link when the object is finalized, whether or not Init was the one that
        // started it.
        _dataInterface.ProtocolStop(false);
    }

    /**
     * Drops both the finished lines and the partial line; it takes the same lock as
     * NewByteReceived, so it cannot run in the middle of handling a byte.
     */
    private void ClearRx() {
        synchronized (_rxQueue) {
            _ansStringList.clear();
            _rxQueue.clear();
        }
    }

    /**
     * Uses the command's own expected text, so a reply without that text comes back as
     * MESSAGE_FAILED.
     */
    public Elm327MessageResult SendAtCommand(ATCommand command) {
        return SendAtCommand(command.CommandGet(), command.ExpectedResultGet());
    }

    /**
     * No expected text is given, so only a send failure, a timeout or a "?" reply makes the result
     * not OK.
     */
    public Elm327MessageResult SendAtCommand(String command) {
        return SendAtCommand(command, null);
    }

    /**
     * The result starts as the send result and is then only downgraded: TIMEOUT when no prompt
     * arrives in time, PARAMETER_ERROR when the first line is "?", MESSAGE_FAILED when an expected
     * text is given and no line contains it.
     */
    public Elm327MessageResult SendAtCommand(String command, String expectedResult) {
        Elm327MessageResult elm327result = new Elm327MessageResult();

        synchronized (_lckMsg) {
            // Reset before sending, so a prompt released earlier cannot end this wait.
            _mre.Reset();
            elm327result._messageResult = _dataInterface.SendData((command + "\r\n").getBytes(StandardCharsets.US_ASCII));

            if (elm327result.MessageResultGet() == SendDataResult.OK) {
                if (_mre.WaitToAcquire(MessageTimeout)) {

                    // The answer lines are returned even when the result is marked as failed
                    // below, so callers can still inspect what came back.
                    elm327result._answerStrings = _lastAns;

                    if (_lastAns != null && _lastAns.length > 0 && "?".equals(_lastAns[0].trim())) {
                        elm327result._messageResult = SendDataResult.PARAMETER_ERROR;
                    }

                    // The expected text is matched as a substring of any line. For lines
                    // {"SEARCHING...", "OK"} and "OK", index 0 misses but is not the last, index 1
                    // matches and the loop breaks, leaving the result unchanged; for the single
                    // line {"ERROR"} index 0 misses and is the last, giving MESSAGE_FAILED.
                    if (expectedResult != null && expectedResult != "") {
                        if (_lastAns != null && _lastAns.length > 0) {
                            for (int i = 0; i < _lastAns.length; i++) {
                                if (_lastAns[i].indexOf(expectedResult) >= 0) {
                                    break;
                                }

                                // This overwrites a PARAMETER_ERROR set just above, so a "?" reply
                                // to a command with an expected text is reported as
                                // MESSAGE_FAILED.
                                if (i == _lastAns.length - 1) {
                                    elm327result._messageResult = SendDataResult.MESSAGE_FAILED;
                                }
                            }
                        } else {
                            // An empty answer counts as a failure whenever a text was expected.
                            elm327result._messageResult = SendDataResult.MESSAGE_FAILED;
                        }
                    }
                } else {
                    // With no prompt in time the stored lines are not read, and _answerStrings
                    // stays unset.
                    elm327result._messageResult = SendDataResult.TIMEOUT;
                }
            } else {
                // After a failed send, any bytes already received are discarded so they do not
                // become part of the next answer.
                ClearRx();
            }
        }
        return elm327result;
    }

    /**
     * Fills the parsed result from a binary send of the data object's PID, then loads the data
     * object. Copying all four fields lets a caller see the raw lines and bytes as well as the
     * parsed value.
     */
    public <T extends AbstractOBDData> void SendObdCommand(Elm327MessageResultParsed<T> messageResult) throws Exception {
        Elm327MessageResultBinary elm327Result = SendObdCommand(messageResult.ObdDataGet().PIDGet());
        messageResult._answerBytes = elm327Result._answerBytes;
        messageResult._answerStrings = elm327Result._answerStrings;
        messageResult._messageResult = elm327Result._messageResult;
        messageResult._messageType = elm327Result._messageType;

        // Only an OK answer is parsed; PARAMETER_ERROR, a DEVICE_ERROR from "NO DATA" or a TIMEOUT
        // leave the data object as it was constructed.
        if (messageResult._messageResult == SendDataResult.OK) {
            // A status line printed ahead of the data, as during protocol search, is skipped. With
            // no hex line, the first line is kept, so an error text still fails Load.
            int line = 0;
            // For lines {"SEARCHING...", "410D32"}, index 0 is not hex and index 1 is the last, so
            // the loop stops at 1; it never moves past the last index.
            while (messageResult._answerStrings != null && line < messageResult._answerStrings.length - 1
                    && (messageResult._answerStrings[line] == null || !Utilities.StringIsHex(messageResult._answerStrings[line]))) {
                line++;
            }
            if (messageResult._answerStrings != null && !Utilities.StringIsHex(messageResult._answerStrings[line])) {
                line = 0;
            }
            // A line of four characters or fewer has nothing after the mode and PID, so "4100" is
            // not loaded and the result stays OK with an unloaded object.
            if (messageResult._answerStrings != null && messageResult._answerStrings[line] != null && messageResult._answerStrings[line].length() > 4) {
                try {
                    // Skips the first four hex characters, the response mode byte and the PID
                    // echo. For example, the answer "410C1AF8" to "010C" passes "1AF8" to Load.
                    // This relies on headers and spaces being off, as set in Init, so that the
                    // line starts with the mode byte. Only the first data line is loaded.
                    messageResult.ObdDataGet().Load(messageResult._answerStrings[line].substring(4));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A Load failure is reported as DEVICE_ERROR while the raw lines and bytes
                    // stay in the result.
                    messageResult._messageResult = SendDataResult.DEVICE_ERROR;
                }
            }
        }
    }

    /**
     * A null, odd-length or non-hex command throws before anything is sent; "010C" goes out as the
     * ASCII bytes of "010C\r\n" with MessageTimeout as the wait.
     */
    public Elm327MessageResultBinary SendObdCommand(String command) throws Exception {
        if (command == null || command.length() % 2 != 0 || !Utilities.StringIsHex(command)) {
            throw new Exception("Invalid input, it must be an hexadecimal string with even length");
        }

        return SendCommandInner((command + "\r\n").getBytes(StandardCharsets.US_ASCII), MessageTimeout);
    }

    public Elm327MessageResultBinary SendObdCommand(byte PID) throws Exception {
        // Mode 0x01 with no data bytes, so PID 0x0C gives the two-byte message {0x01, 0x0C}.
        return SendObdCommand(PID, (byte) 0x01, null);
    }

    public Elm327MessageResultBinary SendObdCommand(byte PID, byte mode) throws Exception {
        return SendObdCommand(PID, mode, null);
    }

    /**
     * The message is mode, then PID, then any data bytes: PID 0x0C, mode 0x01 and data {0x10} give
     * the three bytes {0x01, 0x0C, 0x10}.
     */
    public Elm327MessageResultBinary SendObdCommand(byte PID, byte mode, byte[] data) throws Exception {
        byte[] msgarray = new byte[2 + ((data == null) ? 0 : data.length)];
        msgarray[0] = mode;
        msgarray[1] = PID;
        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, msgarray, 2, data.length);
        }

        return SendObdCommand(msgarray);
    }

    /**
     * The hex text from SerializeData.ToHexString goes through the String overload, so its checks
     * still apply.
     */
    public Elm327MessageResultBinary SendObdCommand(byte[] OBDMessage) throws Exception {
        return SendObdCommand(SerializeData.ToHexString(OBDMessage));
    }

    /**
     * Shared by the OBD and J1939 paths; the timeout comes from the caller so J1939 monitors can
     * use their own waits instead of MessageTimeout.
     */
    private Elm327MessageResultBinary SendCommandInner(byte[] command, int timeout) {
        Elm327MessageResultBinary elm327Result = new Elm327MessageResultBinary();

        synchronized (_lckMsg) {
            _mre.Reset();

            elm327Result._messageResult = _dataInterface.SendData(command);

            if (elm327Result._messageResult == SendDataResult.OK) {
                if (_mre.WaitToAcquire(timeout)) {
                    elm327Result._answerStrings = _lastAns;

                    if (_lastAns != null && _lastAns.length > 0 && "?".equals(_lastAns[0].trim())) {
                        elm327Result._messageResult = SendDataResult.PARAMETER_ERROR;
                    }

                    // "NO DATA" on the first line gives DEVICE_ERROR and leaves _answerBytes null,
                    // so only _answerStrings carries that reply.
                    if (_lastAns != null && _lastAns.length > 0 && _lastAns[0].indexOf("NO DATA") >= 0) {
                        elm327Result._messageResult = SendDataResult.DEVICE_ERROR;
                    } else {
                        // One byte array per answer line at the same index. "41 0C 1A F8" loses
                        // its spaces and becomes four bytes; a line of odd length such as "?"
                        // leaves its entry null; an empty line, or one HexString2ByteArray throws
                        // on, gets an empty array.
                        elm327Result._answerBytes = new byte[elm327Result._answerStrings.length][];
                        for (int i = 0; i < elm327Result._answerStrings.length; i++) {
                            if (elm327Result._answerStrings[i] != null && elm327Result._answerStrings[i] != "") {
                                try {
                                    String resp = elm327Result._answerStrings[i].replace(" ", "");
                                    if (resp.length() % 2 == 0) {
                                        elm327Result._answerBytes[i] = SerializeData.HexString2ByteArray(resp);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    elm327Result._answerBytes[i] = new byte[0];
                                }
                            } else {
                                elm327Result._answerBytes[i] = new byte[0];
                            }
                        }
                    }
                } else {
                    // As in SendAtCommand, a missing prompt leaves both the lines and the bytes
                    // unset.
                    elm327Result._messageResult = SendDataResult.TIMEOUT;
                }
            } else {
                // Bytes already received are discarded after a failed send so they do not join the
                // next answer.
                ClearRx();
            }
        }

        return elm327Result;
    }

    // region NEW DATA RECEIVED

    void DataInterface_NewByteReceived(byte data) {
        String wrString;

        if (data == 0) { // NUL
            return;
        } else if (data == 10) { // \n LinuxNewline
            return;
        } else if (data == 13) { // \r OldMacNewline
            // The queued bytes are decoded as ASCII; a CR with nothing queued adds an empty line,
            // which SendCommandInner turns into an empty byte array.
            wrString = SerializeData.ToString(_rxQueue.toArray(new Byte[0]), StandardCharsets.US_ASCII);

            // "STOPPED" is removed wherever it appears in the line, so "410D32STOPPED" becomes
            // "410D32" and a line holding only "STOPPED" becomes empty.
            if (wrString.contains("STOPPED")) {
                wrString = wrString.replace("STOPPED", "");
            }

            _ansStringList.add(wrString);
            _rxQueue.clear();
        } else if (data == '?') {
            // kept, so a rejected command reads as "?"
            _rxQueue.add(data);
        } else if (data == '>') {
            // Text after the last CR and before '>' is never made into a line; ClearRx below drops
            // it.
            String[] lastAns = _ansStringList.toArray(new String[0]);
            // _lastAns is set before Release, so the woken sender reads this answer rather than
            // the previous one.
            _lastAns = lastAns;
            _mre.Release();
            // Leaves both lists empty for the next command's answer.
            ClearRx();
        } else {
            _rxQueue.add(data);
        }
    }

    @Override
    public void NewByteReceived(byte b) {
        // Takes the same lock as ClearRx, so a clear issued by a sending thread and the handling
        // of a byte never overlap.
        synchronized (_rxQueue) {
            DataInterface_NewByteReceived(b);
        }
    }

    // endregion

// region Send Commands with OBD response

    public Elm327MessageResultParsed<PID_00_PIDSupported_01_20> Send_PID_00_PIDSupported_01_20() {
        // Each Send_PID method creates a new data object, sends its PID through SendObdCommand and
        // returns the result; any exception from validation or sending becomes INTERNAL_EXCEPTION
        // instead of reaching the caller.
        Elm327MessageResultParsed<PID_00_PIDSupported_01_20> elm327Res = new Elm327MessageResultParsed<PID_00_PIDSupported_01_20>(new PID_00_PIDSupported_01_20());

        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }

        return elm327Res;
    }

    /**
     * Same pattern as Send_PID_00; only the data type differs, and that type supplies the PID sent
     * and the Load that decodes the answer.
     */
    public Elm327MessageResultParsed<PID_04_CalculatedEngineLoad> Send_PID_04_CalculatedEngineLoad() {
        Elm327MessageResultParsed<PID_04_CalculatedEngineLoad> elm327Res = new Elm327MessageResultParsed<PID_04_CalculatedEngineLoad>(new PID_04_CalculatedEngineLoad());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_05_EngineCoolantTemperature> Send_PID_05_EngineCoolantTemperature() {
        Elm327MessageResultParsed<PID_05_EngineCoolantTemperature> elm327Res = new Elm327MessageResultParsed<PID_05_EngineCoolantTemperature>(new PID_05_EngineCoolantTemperature());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_0B_IntakeManifoldAbsolutePressure> Send_PID_0B_IntakeManifoldAbsolutePressure() {
        Elm327MessageResultParsed<PID_0B_IntakeManifoldAbsolutePressure> elm327Res = new Elm327MessageResultParsed<PID_0B_IntakeManifoldAbsolutePressure>(new PID_0B_IntakeManifoldAbsolutePressure());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    /**
     * A failure shows only in MessageResultGet, so callers must check it before reading the data
     * object.
     */
    public Elm327MessageResultParsed<PID_0C_EngineRpm> Send_PID_0C_EngineRpm() {
        Elm327MessageResultParsed<PID_0C_EngineRpm> elm327Res = new Elm327MessageResultParsed<PID_0C_EngineRpm>(new PID_0C_EngineRpm());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_0D_VehicleSpeed> Send_PID_0D_VehicleSpeed() {
        Elm327MessageResultParsed<PID_0D_VehicleSpeed> elm327Res = new Elm327MessageResultParsed<PID_0D_VehicleSpeed>(new PID_0D_VehicleSpeed());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_11_ThrottlePosition> Send_PID_11_ThrottlePosition() {
        Elm327MessageResultParsed<PID_11_ThrottlePosition> elm327Res = new Elm327MessageResultParsed<PID_11_ThrottlePosition>(new PID_11_ThrottlePosition());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_1C_OBDStandards> Send_PID_1C_OBDStandards() {
        Elm327MessageResultParsed<PID_1C_OBDStandards> elm327Res = new Elm327MessageResultParsed<PID_1C_OBDStandards>(new PID_1C_OBDStandards());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_1E_AuxiliaryInputStatus> Send_PID_1E_AuxiliaryInputStatus() {
        Elm327MessageResultParsed<PID_1E_AuxiliaryInputStatus> elm327Res = new Elm327MessageResultParsed<PID_1E_AuxiliaryInputStatus>(new PID_1E_AuxiliaryInputStatus());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    /**
     * Like the other supported-PID queries, the answer goes through the same first-hex-line
     * selection and Load as any value PID.
     */
    public Elm327MessageResultParsed<PID_20_PIDSupported_21_40> Send_PID_20_PIDSupported_21_40() {
        Elm327MessageResultParsed<PID_20_PIDSupported_21_40> elm327Res = new Elm327MessageResultParsed<PID_20_PIDSupported_21_40>(new PID_20_PIDSupported_21_40());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_21_DistanceTraveledWithMILOn> Send_PID_21_DistanceTraveledWithMILOn() {
        Elm327MessageResultParsed<PID_21_DistanceTraveledWithMILOn> elm327Res = new Elm327MessageResultParsed<PID_21_DistanceTraveledWithMILOn>(new PID_21_DistanceTraveledWithMILOn());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_2F_FuelTankLevelInput> Send_PID_2F_FuelTankLevelInput() {
        Elm327MessageResultParsed<PID_2F_FuelTankLevelInput> elm327Res = new Elm327MessageResultParsed<PID_2F_FuelTankLevelInput>(new PID_2F_FuelTankLevelInput());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_31_DistanceTraveledSinceCodesCleared> Send_PID_31_DistanceTraveledSinceCodesCleared() {
        Elm327MessageResultParsed<PID_31_DistanceTraveledSinceCodesCleared> elm327Res = new Elm327MessageResultParsed<PID_31_DistanceTraveledSinceCodesCleared>(new PID_31_DistanceTraveledSinceCodesCleared());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_40_PIDSupported_41_60> Send_PID_40_PIDSupported_41_60() {
        Elm327MessageResultParsed<PID_40_PIDSupported_41_60> elm327Res = new Elm327MessageResultParsed<PID_40_PIDSupported_41_60>(new PID_40_PIDSupported_41_60());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_43_AbsoluteLoadValue> Send_PID_43_AbsoluteLoadValue() {
        Elm327MessageResultParsed<PID_43_AbsoluteLoadValue> elm327Res = new Elm327MessageResultParsed<PID_43_AbsoluteLoadValue>(new PID_43_AbsoluteLoadValue());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_45_RelativeThrottlePosition> Send_PID_45_RelativeThrottlePosition() {
        Elm327MessageResultParsed<PID_45_RelativeThrottlePosition> elm327Res = new Elm327MessageResultParsed<PID_45_RelativeThrottlePosition>(new PID_45_RelativeThrottlePosition());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_5A_RelativeAcceleratorPedalPosition> Send_PID_5A_RelativeAcceleratorPedalPosition() {
        Elm327MessageResultParsed<PID_5A_RelativeAcceleratorPedalPosition> elm327Res = new Elm327MessageResultParsed<PID_5A_RelativeAcceleratorPedalPosition>(new PID_5A_RelativeAcceleratorPedalPosition());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    /**
     * The data object is always fresh, so a failed call never returns a value left over from an
     * earlier call.
     */
    public Elm327MessageResultParsed<PID_5E_EngineFuelRate> Send_PID_5E_EngineFuelRate() {
        Elm327MessageResultParsed<PID_5E_EngineFuelRate> elm327Res = new Elm327MessageResultParsed<PID_5E_EngineFuelRate>(new PID_5E_EngineFuelRate());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_60_PIDSupported_61_80> Send_PID_60_PIDSupported_61_80() {
        Elm327MessageResultParsed<PID_60_PIDSupported_61_80> elm327Res = new Elm327MessageResultParsed<PID_60_PIDSupported_61_80>(new PID_60_PIDSupported_61_80());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_61_DriversDemandEnginePercentTorque> Send_PID_61_DriversDemandEnginePercentTorque() {
        Elm327MessageResultParsed<PID_61_DriversDemandEnginePercentTorque> elm327Res = new Elm327MessageResultParsed<PID_61_DriversDemandEnginePercentTorque>(new PID_61_DriversDemandEnginePercentTorque());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_62_ActualEnginePercentTorque> Send_PID_62_ActualEnginePercentTorque() {
        Elm327MessageResultParsed<PID_62_ActualEnginePercentTorque> elm327Res = new Elm327MessageResultParsed<PID_62_ActualEnginePercentTorque>(new PID_62_ActualEnginePercentTorque());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_64_EnginePercentTorqueData> Send_PID_64_EnginePercentTorqueData() {
        Elm327MessageResultParsed<PID_64_EnginePercentTorqueData> elm327Res = new Elm327MessageResultParsed<PID_64_EnginePercentTorqueData>(new PID_64_EnginePercentTorqueData());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_80_PIDSupported_81_A0> Send_PID_80_PIDSupported_81_A0() {
        Elm327MessageResultParsed<PID_80_PIDSupported_81_A0> elm327Res = new Elm327MessageResultParsed<PID_80_PIDSupported_81_A0>(new PID_80_PIDSupported_81_A0());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    public Elm327MessageResultParsed<PID_A0_PIDSupported_A1_C0> Send_PID_A0_PIDSupported_A1_C0() {
        Elm327MessageResultParsed<PID_A0_PIDSupported_A1_C0> elm327Res = new Elm327MessageResultParsed<PID_A0_PIDSupported_A1_C0>(new PID_A0_PIDSupported_A1_C0());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }

    /**
     * Last of the OBD wrappers; the result type carries the raw lines and bytes even when Load did
     * not run.
     */
    public Elm327MessageResultParsed<PID_C0_PIDSupported_C1_E0> Send_PID_C0_PIDSupported_C1_E0() {
        Elm327MessageResultParsed<PID_C0_PIDSupported_C1_E0> elm327Res = new Elm327MessageResultParsed<PID_C0_PIDSupported_C1_E0>(new PID_C0_PIDSupported_C1_E0());
        try {
            SendObdCommand(elm327Res);
        } catch (Exception ex) {
            ex.printStackTrace();
            elm327Res._messageResult = SendDataResult.INTERNAL_EXCEPTION;
        }
        return elm327Res;
    }



// endregion

    // region J1939

    public boolean ProtocolSetJ1939() {
        // Each step is tried twice, as in Init. Headers are turned on here, unlike the OBD
        // setting, so J1939 answer lines are not in the form the OBD parser expects.
        if ((SendAtCommand(ATCommand.CloseProtocol)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.CloseProtocol)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.SetProtocolJ1939)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.SetProtocolJ1939)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.HeadersOn)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.HeadersOn)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.HeaderJ1939Standard)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.HeaderJ1939Standard)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        return true;
    }

    /**
     * Switches back: closes the protocol, turns headers off again so OBD lines start with the mode
     * byte, restores automatic protocol selection and sends HeaderJ1939Standard; each step is
     * tried twice.
     */
    public boolean ProtocolSetOBD2() {
        if ((SendAtCommand(ATCommand.CloseProtocol)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.CloseProtocol)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.HeadersOff)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.HeadersOff)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.SetProtocolAuto)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.SetProtocolAuto)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        if ((SendAtCommand(ATCommand.HeaderJ1939Standard)).MessageResultGet() != SendDataResult.OK) {
            if ((SendAtCommand(ATCommand.HeaderJ1939Standard)).MessageResultGet() != SendDataResult.OK) {
                return false;
            }
        }

        return true;
    }

    /**
     * Accepts only four- or six-character hex PGNs. The count is appended with no space: "FEF2"
     * with 1 gives "ATMP FEF21", while 0 or less gives "ATMP FEF2".
     */
    private Elm327MessageResultBinary SendJ1939CommandWaitInner(String pgn, int numOfWaitedMessage, int timeout) throws Exception {
        if ((pgn == null) || (pgn.length() != 4 && pgn.length() != 6) || !Utilities.StringIsHex(pgn)) {
            throw new Exception("parameter error");
        }

        String command = "ATMP " + pgn;
        if (numOfWaitedMessage > 0) {
            command = command + numOfWaitedMessage;
        }

        // Uses the caller's timeout rather than MessageTimeout for the wait on the prompt.
        Elm327MessageResultBinary elm327res = SendCommandInner((command + "\r\n").getBytes(StandardCharsets.US_ASCII), timeout);
        // Marks the result as J1939 for the result wrappers built on it.
        elm327res._messageType = Elm327MessageResult.MessageTypeEnum.J1939;

        // A monitor still running at timeout is stopped by sending a bare CR. Its prompt is
        // waited for here, so it cannot end the wait of the next command.
        if (elm327res._messageResult == SendDataResult.TIMEOUT) {
            synchronized (_lckMsg) {
                _mre.Reset();
                _dataInterface.SendData(new byte[]{0x0D});  //Stop Wait
                _mre.WaitToAcquire(MessageTimeout);
            }
        }
        return elm327res;
    }

    public Elm327MessageResultJ1939 SendJ1939CommandWait(String pgn, int timeout) throws Exception {
        // A count of 0 leaves the count off the monitor command.
        Elm327MessageResultBinary elm327mr = SendJ1939CommandWaitInner(pgn, 0, timeout);
        return new Elm327MessageResultJ1939(elm327mr);

    }

    public Elm327MessageResultJ1939 SendJ1939CommandWait(String pgn, int timeout, int numOfWaitedMessage) throws Exception {
        // The count is passed straight through, so a negative value also leaves it off.
        Elm327MessageResultBinary elm327mr = SendJ1939CommandWaitInner(pgn, numOfWaitedMessage, timeout);
        return new Elm327MessageResultJ1939(elm327mr);

    }

    // Sends the PGN as a request, followed by the given number when it is greater than zero
    private Elm327MessageResultBinary SendJ1939CommandRequestInner(String pgn, int timeout, int reqNumOrDeviceId) throws Exception {
        if ((pgn == null) || (pgn.length() != 4 && pgn.length() != 6) || !Utilities.StringIsHex(pgn)) {
            throw new Exception("parameter error");
        }

        Elm327MessageResultBinary elm327res;
        byte[] cmd;
        // With 1, "FEE9" goes out as "FEE9 1"; zero or less sends the PGN alone.
        if (reqNumOrDeviceId <= 0) {
            cmd = (pgn + "\r\n").getBytes(StandardCharsets.US_ASCII);
        } else {
            cmd = (pgn + " " + reqNumOrDeviceId + "\r\n").getBytes(StandardCharsets.US_ASCII);
        }
        elm327res = SendCommandInner(cmd, timeout);

        elm327res._messageType = Elm327MessageResult.MessageTypeEnum.J1939;
        // On timeout a bare CR is sent, but unlike the wait variant the semaphore is neither reset
        // nor waited on here, and _lckMsg is not held.
        if (elm327res._messageResult == SendDataResult.TIMEOUT) {
            _dataInterface.SendData(new byte[]{0x0D});  //Stop Wait
        }
        return elm327res;
    }

    public Elm327MessageResultJ1939 SendJ1939CommandRequest(String pgn, int timeout) throws Exception {
        // Always passes 1 as the number after the PGN.
        Elm327MessageResultBinary elm327mr = SendJ1939CommandRequestInner(pgn, timeout, 1);
        return new Elm327MessageResultJ1939(elm327mr);

    }

    public Elm327MessageResultJ1939 SendJ1939CommandRequest(String pgn, int timeout, int deviceId) throws Exception {
        // The device id is sent as the number after the PGN; zero or less sends the PGN alone.
        Elm327MessageResultBinary elm327mr = SendJ1939CommandRequestInner(pgn, timeout, deviceId);
        return new Elm327MessageResultJ1939(elm327mr);

    }

// region J1939 Commands

    public Elm327MessageResultJ1939Parsed<PGN_FEF2_FuelEconomy> Send_PGN_FEF2_FuelEconomy() throws Exception {
        // The Send_PGN methods share this shape: on OK the array gets one new object per answer
        // line, otherwise it stays null; the objects are created empty and handed with mres to
        // Elm327MessageResultJ1939Parsed. The checked Exception comes only from the PGN check,
        // which a fixed four-digit hex PGN passes.
        PGN_FEF2_FuelEconomy[] dataList = null;
        // Monitor with a count of 1 and a wait of 200.
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEF2", 1, 200);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEF2_FuelEconomy[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEF2_FuelEconomy();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEF2_FuelEconomy>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEE9_FuelConsumption> Send_PGN_FEE9_FuelConsumption() throws Exception {
        PGN_FEE9_FuelConsumption[] dataList = null;
        // Uses the request path with a wait of 1000, so "FEE9 1" is sent instead of a monitor
        // command.
        Elm327MessageResultBinary mres = SendJ1939CommandRequestInner("FEE9", 1000, 1);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEE9_FuelConsumption[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEE9_FuelConsumption();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEE9_FuelConsumption>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEE5_TotalEngineOperatingTime> Send_PGN_FEE5_TotalEngineOperatingTime() throws Exception {
        PGN_FEE5_TotalEngineOperatingTime[] dataList = null;
        // Same request path and values as FEE9.
        Elm327MessageResultBinary mres = SendJ1939CommandRequestInner("FEE5", 1000, 1);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEE5_TotalEngineOperatingTime[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEE5_TotalEngineOperatingTime();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEE5_TotalEngineOperatingTime>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_A700_AuxiliaryIOStatus2> Send_PGN_A700_AuxiliaryIOStatus2() throws Exception {
        PGN_A700_AuxiliaryIOStatus2[] dataList = null;
        // Monitor with a count of 1 and a wait of 200, like FEF2.
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("A700", 1, 200);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_A700_AuxiliaryIOStatus2[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_A700_AuxiliaryIOStatus2();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_A700_AuxiliaryIOStatus2>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEF7_VehicleElectricalPower1> Send_PGN_FEF7_VehicleElectricalPower1() throws Exception {
        PGN_FEF7_VehicleElectricalPower1[] dataList = null;
        // This and most of the remaining PGNs use a count of 1 with a wait of 1500.
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEF7", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEF7_VehicleElectricalPower1[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEF7_VehicleElectricalPower1();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEF7_VehicleElectricalPower1>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEF6_IntakeExhaustConditions1> Send_PGN_FEF6_IntakeExhaustConditions1() throws Exception {
        PGN_FEF6_IntakeExhaustConditions1[] dataList = null;
        // Wait of 900 with a count of 1.
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEF6", 1, 900);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEF6_IntakeExhaustConditions1[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEF6_IntakeExhaustConditions1();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEF6_IntakeExhaustConditions1>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEC1_HighResolutionDistance> Send_PGN_FEC1_HighResolutionDistance() throws Exception {
        PGN_FEC1_HighResolutionDistance[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEC1", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEC1_HighResolutionDistance[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEC1_HighResolutionDistance();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEC1_HighResolutionDistance>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEF4_TireCondition> Send_PGN_FEF4_TireCondition(int numOfTires) throws Exception {
        PGN_FEF4_TireCondition[] dataList = null;
        // numOfTires is both the monitor count and the only caller-set value; 0 or less leaves the
        // count off, and the wait is 32000.
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEF4", numOfTires, 32000);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEF4_TireCondition[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEF4_TireCondition();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEF4_TireCondition>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_F004_ElectronicEngineController1> Send_PGN_F004_ElectronicEngineController1() throws Exception {
        PGN_F004_ElectronicEngineController1[] dataList = null;
        // Wait of 1000 with a count of 1.
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("F004", 1, 1000);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_F004_ElectronicEngineController1[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_F004_ElectronicEngineController1();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_F004_ElectronicEngineController1>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEEE_EngineCoolantTemperature> Send_PGN_FEEE_EngineCoolantTemperature() throws Exception {
        PGN_FEEE_EngineCoolantTemperature[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEEE", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEEE_EngineCoolantTemperature[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEEE_EngineCoolantTemperature();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEEE_EngineCoolantTemperature>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEEF_EngineFluidLevelPressure> Send_PGN_FEEF_EngineFluidLevelPressure() throws Exception {
        PGN_FEEF_EngineFluidLevelPressure[] dataList = null;
        // Wait of 1000 with a count of 1, like F004.
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEEF", 1, 1000);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEEF_EngineFluidLevelPressure[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEEF_EngineFluidLevelPressure();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEEF_EngineFluidLevelPressure>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEF1_VehicleSpeed> Send_PGN_FEF1_VehicleSpeed() throws Exception {
        PGN_FEF1_VehicleSpeed[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEF1", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEF1_VehicleSpeed[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEF1_VehicleSpeed();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEF1_VehicleSpeed>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEFC_FuelLevel> Send_PGN_FEFC_FuelLevel() throws Exception {
        PGN_FEFC_FuelLevel[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEFC", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEFC_FuelLevel[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEFC_FuelLevel();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEFC_FuelLevel>(mres, dataList);
    }

    /**
     * Monitor with a count of 1 and a wait of 1500; the result holds one new PGN object per answer
     * line.
     */
    public Elm327MessageResultJ1939Parsed<PGN_F001_ElectronicBrakeControl> Send_PGN_F001_ElecronicBreakControl() throws Exception {
        PGN_F001_ElectronicBrakeControl[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("F001", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_F001_ElectronicBrakeControl[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_F001_ElectronicBrakeControl();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_F001_ElectronicBrakeControl>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_F003_ElectronicEngineController2> Send_PGN_F003_ElectronicEngineController2() throws Exception {
        PGN_F003_ElectronicEngineController2[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("F003", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_F003_ElectronicEngineController2[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_F003_ElectronicEngineController2();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_F003_ElectronicEngineController2>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FD09_HighResolutionFuelConsumption> Send_PGN_FD09_HighResolutionFuelConsumption() throws Exception {
        PGN_FD09_HighResolutionFuelConsumption[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FD09", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FD09_HighResolutionFuelConsumption[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FD09_HighResolutionFuelConsumption();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FD09_HighResolutionFuelConsumption>(mres, dataList);
    }

    public Elm327MessageResultJ1939Parsed<PGN_FEF5_ExternalTemperature> Send_PGN_FEF5_ExternalTemperature() throws Exception {
        PGN_FEF5_ExternalTemperature[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FEF5", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FEF5_ExternalTemperature[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FEF5_ExternalTemperature();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FEF5_ExternalTemperature>(mres, dataList);
    }

    /**
     * Monitor with a count of 1 and a wait of 1500; on any result other than OK the data array
     * passed on is null.
     */
    public Elm327MessageResultJ1939Parsed<PGN_FC00_CustomFieldStatus> Send_PGN_FC00_CustomFieldStatus() throws Exception {
        PGN_FC00_CustomFieldStatus[] dataList = null;
        Elm327MessageResultBinary mres = SendJ1939CommandWaitInner("FC00", 1, 1500);

        if (mres._messageResult == SendDataResult.OK) {
            dataList = new PGN_FC00_CustomFieldStatus[mres._answerStrings.length];
            for (int i = 0; i < mres._answerStrings.length; i++) {
                dataList[i] = new PGN_FC00_CustomFieldStatus();
            }
        }

        return new Elm327MessageResultJ1939Parsed<PGN_FC00_CustomFieldStatus>(mres, dataList);
    }

// endregion J1939 Commands

    // endregion J1939

}
