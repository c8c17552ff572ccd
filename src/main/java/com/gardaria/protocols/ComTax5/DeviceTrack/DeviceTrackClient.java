/*
 * Builds and reads the message bodies of a device-tracking protocol that runs on top of
 * ComTax5ManagerEx. Outgoing bodies (login, ping, wrapped ComTax2 messages, full and lite
 * tracking, configuration parameters, data requests) size a byte buffer, either with the shared
 * length calculator _calc or with a fixed count. They then write their fields into a parameter
 * list from index 7 upward, and the matching getters read those same slots. The public Send
 * methods wrap a body in a ComTax5Message with a fresh id from _ct5p and hand it to the base send,
 * send-on-thread or send-and-wait-ack path. Incoming messages enter through OnCt5MessageReceived,
 * which chooses a typed body by header command and passes it to every registered listener. The one
 * shared builder state is _calc, and every body constructor locks it for the whole
 * reset-add-measure sequence.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import android.content.Context;

import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.taximeter.objects.GeneralInfo;
import com.gardaria.protocols.ComTax2.IComTax2Message;
import com.gardaria.protocols.ComTax5.ComTax5Body;
import com.gardaria.protocols.ComTax5.ComTax5Header;
import com.gardaria.protocols.ComTax5.ComTax5ManagerEx;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ComTax5.ComTax5MessageBase;
import com.gardaria.protocols.ComTax5.ComTax5MessageLengthCalculator;
import com.gardaria.protocols.ComTax5.ComTax5Parameter;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.RefShort;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Client side of the device-tracking link; the nested body classes are inner classes, so each one
 * reaches this client's _calc and command constants.
 */
class DeviceTrackClient extends ComTax5ManagerEx
{
    /**
     * Outgoing login body: it writes 11 fields into indices 7 to 17 of a 19-slot list, in the same
     * order as the _calc entries that sized the buffer.
     */
    public class ComTax5Body_Login extends ComTax5Body
    {
        LoginData _ld;

        ComTax5Body_Login() {}

        /**
         * The passed LoginData is stored and changed: its ClientDateTime is overwritten, so
         * LoginDataGet returns the exact time that was sent.
         */
        ComTax5Body_Login(LoginData ld)
        {
            _ld = ld;
            _ld.ClientDateTime = Utilities.DateTimeNow();
            // _calc is one object shared by every body constructor, so Reset, the adds and
            // LengthGet must run under its lock or another thread could mix its entries into this
            // length.
            synchronized (_calc){
                _calc.Reset();
                // The calculator entries must pair one-for-one and in order with the writes below;
                // here type 1 pairs with Write_Byte, type 6 with Write_UInt and type 0 with
                // Write_Bool, and string fields are measured by value.
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromValue(ld.TerminalType);
                _calc.AddParameterFromValue(ld.TerminalHardwareID);
                _calc.AddParameterFromValue(ld.TaximeterType);
                _calc.AddParameterFromValue(ld.TaximeterSerial);
                _calc.AddParameterFromValue(ld.TaximeterCarID);
                _calc.AddParameterFromValue(ld.ModemIMEI);
                _calc.AddParameterFromValue(ld.SimICCID);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(0);
                // The buffer length comes only from the entries above, so adding a field means
                // adding both a calculator entry and a write in the same position.
                _array = new byte[_calc.LengthGet()];
            }
            _params = ComTax5Header.CreateParameterList(19, _array);
            // Body fields start at index 7; ProtocolVersionGet reads index 7 back, so this
            // numbering must stay in step with the getters.
            int idx = 7;
            InitParameter(idx++).Write_Byte(ld.ClientProtocolVersion);
            InitParameter(idx++).Write_Byte(ld.ClientProtocolSubVersion);
            InitParameter(idx++).Write_String(ld.TerminalType);
            InitParameter(idx++).Write_String(ld.TerminalHardwareID);
            InitParameter(idx++).Write_String(ld.TaximeterType);
            InitParameter(idx++).Write_String(ld.TaximeterSerial);
            InitParameter(idx++).Write_String(ld.TaximeterCarID);
            InitParameter(idx++).Write_String(ld.ModemIMEI);
            InitParameter(idx++).Write_String(ld.SimICCID);
            // The time goes from Android milliseconds to Unix time, then to the Tax time base, and
            // is made unsigned before being written as a UInt.
            InitParameter(idx++).Write_UInt(Utilities.ToUnsigned(Utilities.DateTimeUnix2Tax(Utilities.DateTimeAndroid2Unix(ld.ClientDateTime.getTime()))));
            InitParameter(idx++).Write_Bool(ld.ClientDateTimeIsUTC);
        }

        public short ProtocolVersionGet(){
            // Read_Byte yields a byte that widens to short, so a stored version at or above 0x80
            // comes back negative.
            return  _params[7].Read_Byte((byte)0);
        }

        public LoginData LoginDataGet(){
            return _ld;
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_Login;
        }
    }

    /**
     * Incoming login reply, built only by OnCt5MessageReceived from received parameters; version,
     * sub-version, error code and description sit at indices 7 to 10.
     */
    public class ComTax5Body_LoginAnswer extends ComTax5Body
    {
        ComTax5Body_LoginAnswer() {}

        public byte ServerProtocolVersionGet(){
            return  _params[7].Read_Byte((byte)0);
        }

        public byte ServerProtocolSubVersionGet(){
            return  _params[8].Read_Byte((byte)0);
        }

        public byte ErrorCodeGet(){
            // The default 0xFF means a missing error-code slot reads as a failure: (byte)0xFF is
            // not 0, so LoginResultIsOk returns false.
            return  _params[9].Read_Byte((byte)0xFF);
        }

        public boolean LoginResultIsOk(){
            return ErrorCodeGet() == 0;
        }

        public String LoginResultDescription(){
            return  _params[10].Read_String("");
        }

        @Override
        public String toString(){
            // The failure text adds the error code and the server's reason string; the success
            // text shows only the version pair, e.g. "LOGIN OK, Protocol Version: 1.4".
            return LoginResultIsOk()
                    ? "LOGIN OK, Protocol Version: " + ServerProtocolVersionGet() + "." + ServerProtocolSubVersionGet()
                    : "LOGIN FAIL, Protocol Version: " + ServerProtocolVersionGet() + "." + ServerProtocolSubVersionGet()
                        + " Error Code: " + ErrorCodeGet() + " Reason: " + LoginResultDescription();
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_LoginAnswer;
        }
    }

    /**
     * Ping body with no fields of its own.
     */
    public class ComTax5Body_Ping extends ComTax5Body
    {
        LoginData _ld;

        ComTax5Body_Ping() {}

        ComTax5Body_Ping(boolean withData)
        {
            // With data, it gets a fixed 20-byte buffer and a 7-slot list, so nothing is written
            // past the slots below index 7; without data, _array and _params are left to the base
            // class.
            if (withData) {
                _array = new byte[20];
                _params = ComTax5Header.CreateParameterList(7, _array);
            }
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_Ping;
        }
    }

    /**
     * Carries a ComTax2 command inside a ComTax5 body; because it implements IComTax2Message, a
     * received one can be passed straight back into the copy constructor or
     * SendComTax2Command(IComTax2Message, ...).
     */
    public class ComTax5Body_ComTax2Message extends ComTax5Body implements IComTax2Message
    {
        ComTax5Body_ComTax2Message() {}

        ComTax5Body_ComTax2Message(IComTax2Message msg)
        {
            // The copy keeps source, destination, command and body but sets both answer-command
            // bytes to 0, so AnsCt2Requested is false on the copy.
            this(msg.SourceIDGet(), msg.DestinationIDGet(), msg.Ct2CommandGet(), msg.Ct2SubCommandGet(), msg.Ct2BodyGet(), (byte)0, (byte)0);
        }

        ComTax5Body_ComTax2Message(short sourceID, short destinationID, byte ct2Command, byte ct2SubCommand, byte[] ct2Body)
        {
            this(sourceID, destinationID, ct2Command, ct2SubCommand, ct2Body, (byte) 0, (byte) 0);
        }

        ComTax5Body_ComTax2Message(short sourceID, short destinationID, byte ct2Command, byte ct2SubCommand, byte[] ct2Body, byte ct2AnsCommand, byte ct2AnsSubCommand)
        {
            // A null body becomes empty so the buffer arithmetic and Write_Array both see length
            // 0.
            if (ct2Body == null)
                ct2Body = new byte[0];
            // This buffer is not sized by _calc: it is 40 bytes plus the body, so a 10-byte body
            // gives a 50-byte buffer.
            _array = new byte[5 * 8 + ct2Body.length];
            _params = ComTax5Header.CreateParameterList(15, _array);
            int idx = 7;
            // Slots 7 to 13 hold source, destination, command, sub-command, body, answer command
            // and answer sub-command, and the getters below read the same indices.
            InitParameter(idx++).Write_UShort(sourceID);
            InitParameter(idx++).Write_UShort(destinationID);
            InitParameter(idx++).Write_Byte(ct2Command);
            InitParameter(idx++).Write_Byte(ct2SubCommand);
            InitParameter(idx++).Write_Array(ct2Body);
            InitParameter(idx++).Write_Byte(ct2AnsCommand);
            InitParameter(idx++).Write_Byte(ct2AnsSubCommand);
        }

        @Override
        public short SourceIDGet() {
            // The ID is written with Write_UShort but read with Read_Short, so IDs above 0x7FFF
            // come back negative.
            return _params[7].Read_Short((short)0);
        }

        @Override
        public short DestinationIDGet() {
            return _params[8].Read_Short((short)0);
        }

        @Override
        public byte Ct2CommandGet() {
            return _params[9].Read_Byte((byte)0);
        }

        @Override
        public byte Ct2SubCommandGet() {
            return _params[10].Read_Byte((byte)0);
        }

        @Override
        public byte[] Ct2CommandArrayGet() {
            return new byte[] { Ct2CommandGet(), Ct2SubCommandGet() };
        }

        @Override
        public String Ct2CommandStringGet() {
            // Each byte becomes one character through the platform default charset, e.g. bytes
            // 0x41 and 0x42 give "AB".
            byte[] ct2commandArray = { Ct2CommandGet(), Ct2SubCommandGet() };
            return new String(ct2commandArray);
        }

        @Override
        public byte[] Ct2BodyGet() {
            return _params[11].Read_Array(null);
        }

        public boolean AnsCt2Requested(){
            // Both answer bytes must be non-zero; the zero defaults from the shorter constructors
            // mean no answer is requested.
            return AnsCt2CommandGet() != 0 && AnsCt2SubCommandGet() != 0;
        }

        public byte AnsCt2CommandGet(){
            return _params[12].Read_Byte((byte)0);
        }

        public byte AnsCt2SubCommandGet(){
            return _params[13].Read_Byte((byte)0);
        }

        public byte[] AnsCt2CommandArrayGet(){
            return new byte[] { AnsCt2CommandGet(), AnsCt2SubCommandGet() };
        }

        public String AnsCt2CommandStringGet(){
            byte[] ansCt2CommandArray = { AnsCt2CommandGet(), AnsCt2SubCommandGet() };
            return new String(ansCt2CommandArray);
        }

        @Override
        public String toString(){
            // Prints the two-letter command, the body in hex, and the answer command only when one
            // is requested.
            return Ct2CommandStringGet() + ":" + SerializeData.ToHexString(Ct2BodyGet()) + " ANS: " + (AnsCt2Requested() ? AnsCt2CommandStringGet() : "");
        }

        @Override
        public byte BodyVersionGet() {
            return 0x01;
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_ComTax2Message;
        }
    }

    /**
     * Outgoing full tracking record, version 5: it writes 25 fields into indices 7 to 31 of a
     * 33-slot list, sized by _calc.
     */
    public class ComTax5Body_TrackingFull extends ComTax5Body
    {
        TrackingFullData _trkf;

        ComTax5Body_TrackingFull() {}

        ComTax5Body_TrackingFull(TrackingFullData trkf)
        {
            byte[] curAddr;
            _trkf = trkf;
            // A null address becomes an empty array, so the calculator entry and Write_Array see
            // the same length.
            if (_trkf.CurrentAddress == null){
                curAddr = new byte[0];
            }else{
                // The address is measured and written as UTF-8 bytes, so a character outside ASCII
                // takes more than one byte of buffer.
                curAddr = _trkf.CurrentAddress.getBytes(StandardCharsets.UTF_8);
            }
            // The 25 entries pair in order with the 25 writes below, with the address entry in
            // 22nd place measured by value; the pairing is 1 with Byte, 3 with Short, 4 with
            // UShort, 5 with Int and 6 with UInt.
            synchronized (_calc) {
                _calc.Reset();
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(5);
                _calc.AddParameterFromType(5);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(3);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(4);
                _calc.AddParameterFromType(4);
                _calc.AddParameterFromValue(curAddr);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(1);
                _calc.AddParameterFromType(4);
                _array = new byte[_calc.LengthGet()];
            }
            _params = ComTax5Header.CreateParameterList(33, _array);
            int idx = 7;
            // The client time is converted with the false flag and cast to int, so its bits go
            // into the UInt slot unchanged.
            InitParameter(idx++).Write_UInt((int)Utilities.DateTimeAndroid2Tax(_trkf.ClientDateTime, false));
            InitParameter(idx++).Write_Int(_trkf.GpsLatitude);
            InitParameter(idx++).Write_Int(_trkf.GpsLongitude);
            // GpsFix, GpsTime, MobileDataService, TaximeterStatus, DeviceStatusFlags and
            // AlarmReason are dereferenced, so each of them must be non-null.
            InitParameter(idx++).Write_Byte(_trkf.GpsFix.Value());
            InitParameter(idx++).Write_Short(_trkf.GpsHeading);
            InitParameter(idx++).Write_Byte(_trkf.GpsSpeed);
            InitParameter(idx++).Write_Byte(_trkf.GpsHDOP);
            InitParameter(idx++).Write_Byte(_trkf.GpsSatellites);
            InitParameter(idx++).Write_UInt((int)Utilities.DateTimeUnix2Tax(Utilities.DateTimeAndroid2Unix(_trkf.GpsTime.getTime())));
            InitParameter(idx++).Write_Byte(_trkf.MobileDataService.Value());
            InitParameter(idx++).Write_Byte(_trkf.MobileSignalLevel);
            InitParameter(idx++).Write_Byte(_trkf.TaximeterStatus.Value());
            InitParameter(idx++).Write_UInt(_trkf.TaximeterTotalDistance);
            InitParameter(idx++).Write_UInt(_trkf.TaximeterTotalHiredDistance);
            InitParameter(idx++).Write_Byte(_trkf.TaximeterSpeed);
            // The flag mask is cast to int before being written as a UInt.
            InitParameter(idx++).Write_UInt((int)_trkf.DeviceStatusFlags.Mask);
            InitParameter(idx++).Write_UInt(_trkf.TaximeterCurrentFare);
            InitParameter(idx++).Write_Byte(_trkf.AlarmReason.MaskGet());
            InitParameter(idx++).Write_Byte(_trkf.PassengerNumber);
            InitParameter(idx++).Write_UShort(_trkf.TripNumber);
            InitParameter(idx++).Write_UShort(_trkf.Weight);
            InitParameter(idx++).Write_Array(curAddr);
            InitParameter(idx++).Write_UInt(_trkf.DriverID);
            InitParameter(idx++).Write_Byte(_trkf.TariffID);
            InitParameter(idx++).Write_UShort(_trkf.ShiftNumber);
        }

        public TrackingFullData TrackingFullDataGet(){
            return _trkf;
        }

        @Override
        public byte BodyVersionGet() {
            return 0x05;
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_TrackingFull;
        }
    }

    /**
     * Outgoing lite tracking record: nine fixed-width fields in indices 7 to 15 of a 17-slot list;
     * with no strings, the buffer is a fixed 57 bytes instead of being computed.
     */
    public class ComTax5Body_TrackingLite extends ComTax5Body
    {
        TrackingLiteData _trkl;

        ComTax5Body_TrackingLite() {}

        ComTax5Body_TrackingLite(TrackingLiteData trkl)
        {
            _trkl = trkl;
            _array = new byte[57];
            _params = ComTax5Header.CreateParameterList(17, _array);
            int idx = 7;
            // The field order here differs from the full record: GPS time follows client time
            // directly, and the lite record has no address, driver or trip fields.
            InitParameter(idx++).Write_UInt((int)Utilities.DateTimeAndroid2Tax(_trkl.ClientDateTime, false));
            InitParameter(idx++).Write_UInt((int)Utilities.DateTimeUnix2Tax(Utilities.DateTimeAndroid2Unix(_trkl.GpsTime.getTime())));
            InitParameter(idx++).Write_Int(_trkl.GpsLatitude);
            InitParameter(idx++).Write_Int(_trkl.GpsLongitude);
            InitParameter(idx++).Write_Byte(_trkl.GpsFix.Value());
            InitParameter(idx++).Write_Short(_trkl.GpsHeading);
            InitParameter(idx++).Write_Byte(_trkl.GpsSpeed);
            InitParameter(idx++).Write_UInt(_trkl.TaximeterTotalDistance);
            InitParameter(idx++).Write_Byte(_trkl.TaximeterSpeed);
        }

        public TrackingLiteData TrackingLiteDataGet() {
            return _trkl;
        }

        @Override
        public byte BodyVersionGet() {
            return 0x01;
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_TrackingLite;
        }
    }

    /**
     * Incoming request for configuration values: index 7 holds a count byte and the names follow
     * at 8 onward.
     */
    public class ComTax5Body_ConfigurationParameterRequest extends ComTax5Body
    {
        String[] _reqParams;

        ComTax5Body_ConfigurationParameterRequest() { }

        public String[] RequestedParameters()
        {
            // The names are parsed once on the first call and cached; for example, a count byte of
            // 2 reads names from indices 8 and 9.
            if (_reqParams == null){
                // Unsigned2Int turns a count byte such as 0xC8 into 200 rather than a negative
                // size, so up to 255 names can be listed.
                _reqParams = new String[Utilities.Unsigned2Int(_params[7].Read_Byte((byte)0))];
                for (int i=0; i < _reqParams.length; i++)
                    _reqParams[i] = _params[7 + i + 1].Read_String("");
            }
            return _reqParams;
        }

        @Override
        public String toString()
        {
            return "Parameters Requested: " + Utilities.ArrayPrint(" | ", RequestedParameters());
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_ConfigurationParameterRequest;
        }
    }

    /**
     * Incoming order to set configuration values: a count byte at index 7, then one triple of
     * name, value and flags byte per entry.
     */
    public class ComTax5Body_ConfigurationParameterSet extends ComTax5Body
    {
        DeviceTrackParameterSet[] _cfgParams;

        ComTax5Body_ConfigurationParameterSet() { }

        public DeviceTrackParameterSet[] ConfigurationParameters()
        {
            // Entry i takes its name, value and flags from indices 8+3i, 9+3i and 10+3i; for
            // example, entry 1 reads 11, 12 and 13. The result is cached after the first call.
            if (_cfgParams == null){
                int nParam = Utilities.Unsigned2Int(_params[7].Read_Byte((byte)0));
                _cfgParams = new DeviceTrackParameterSet[nParam];
                for (int i=0; i < _cfgParams.length; i++) {
                    _cfgParams[i] = new DeviceTrackParameterSet();
                    _cfgParams[i].Name = _params[7 + i*3 + 1].Read_String("");
                    _cfgParams[i].Value = _params[7 + i*3 + 2].Read_String("");
                    _cfgParams[i].Flags.MaskSet(_params[7 + i*3 + 3].Read_Byte((byte)0));
                }
            }
            return _cfgParams;
        }

        @Override
        public String toString()
        {
            return "Parameters Requested: " + Utilities.ArrayPrint(" | ", ConfigurationParameters());
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_ConfigurationParameterSet;
        }
    }

    /**
     * Incoming request asking the client to send a given command; the requested code sits at index
     * 7.
     */
    public class ComTax5Body_CommandRequest extends ComTax5Body
    {
        ComTax5Body_CommandRequest() { }

        public short RequestedCommandGet(){
            return _params[7].Read_Short((short)0);
        }

        @Override
        public String toString(){
            // Shows the name from CommandToString next to the number, e.g. "Requested:
            // TrackingFull (6)".
            return "Requested: " + CommandToString(RequestedCommandGet()) + " (" + RequestedCommandGet() + ")";
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_CommandRequest;
        }
    }

    /**
     * Outgoing report of configuration values: a count byte at index 7, then a name, current value
     * and configuration value per entry from index 8.
     */
    public class ComTax5Body_ConfigurationParameter extends ComTax5Body
    {
        DeviceTrackParameter[] _dtParams;

        ComTax5Body_ConfigurationParameter() { }

        ComTax5Body_ConfigurationParameter(DeviceTrackParameter[] dtParams)
        {
            _dtParams = dtParams;
            // A null array is sent as a count of 0 with no entries.
            if (_dtParams == null) _dtParams = new DeviceTrackParameter[0];
            synchronized (_calc) {
                _calc.Reset();
                _calc.AddParameterFromType(1);
                for (int i = 0; i < _dtParams.length; i++) {
                    // A null entry still takes three empty strings, so later entries keep their
                    // 8+3i positions; the write loop below repeats the same branch so the measured
                    // and written lengths agree.
                    if (_dtParams[i] == null){
                        _calc.AddParameterFromValue("");
                        _calc.AddParameterFromValue("");
                        _calc.AddParameterFromValue("");
                    }else{
                        _calc.AddParameterFromValue(Utilities.StringPrint(_dtParams[i].Name, ""));
                        _calc.AddParameterFromValue(Utilities.StringPrint(_dtParams[i].CurrentValue, ""));
                        _calc.AddParameterFromValue(Utilities.StringPrint(_dtParams[i].ConfigurationValue, ""));
                    }
                }
                // The final UShort entry covers one more slot after the last string, and the list
                // size below leaves room for it.
                _calc.AddParameterFromType(4);
                _array = new byte[_calc.LengthGet()];
            }
            // The list has 3n+9 slots; for example, n=2 gives 15 slots, of which indices 7 to 13
            // are written.
            _params = ComTax5Header.CreateParameterList(_dtParams.length * 3 + 9, _array);
            // The count is written as a single unsigned byte.
            InitParameter(7).Write_Byte(Utilities.ToUnsigned((short)_dtParams.length));
            int idx = 8;
            for (int i=0; i<_dtParams.length; i++) {
                if (_dtParams[i] == null){
                    InitParameter(idx++).Write_String("");
                    InitParameter(idx++).Write_String("");
                    InitParameter(idx++).Write_String("");
                }else{
                    InitParameter(idx++).Write_String(Utilities.StringPrint(_dtParams[i].Name, ""));
                    InitParameter(idx++).Write_String(Utilities.StringPrint(_dtParams[i].CurrentValue, ""));
                    InitParameter(idx++).Write_String(Utilities.StringPrint(_dtParams[i].ConfigurationValue, ""));
                }
            }
        }

        public DeviceTrackParameter[] ConfigurationParametersGet(){
            return _dtParams;
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_ConfigurationParameter;
        }
    }

    /**
     * Incoming shift data answer, read with the same count-then-triples layout and the same
     * caching as ConfigurationParameterSet.
     */
    public class ComTax5Body_DataAnswerShift extends ComTax5Body
    {
        DeviceTrackParameterSet[] _cfgParams;

        ComTax5Body_DataAnswerShift() { }

        public DeviceTrackParameterSet[] ConfigurationParameters()
        {
            if (_cfgParams == null){
                int nParam = Utilities.Unsigned2Int(_params[7].Read_Byte((byte)0));
                _cfgParams = new DeviceTrackParameterSet[nParam];
                for (int i=0; i < _cfgParams.length; i++) {
                    _cfgParams[i] = new DeviceTrackParameterSet();
                    _cfgParams[i].Name = _params[7 + i*3 + 1].Read_String("");
                    _cfgParams[i].Value = _params[7 + i*3 + 2].Read_String("");
                    _cfgParams[i].Flags.MaskSet(_params[7 + i*3 + 3].Read_Byte((byte)0));
                }
            }
            return _cfgParams;
        }

        @Override
        public String toString()
        {
            return "Parameters Requested: " + Utilities.ArrayPrint(" | ", ConfigurationParameters());
        }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_DataAnswerShift;
        }
    }

    /**
     * Outgoing data query: 12 fields go into fixed slots 7 to 18 of a 20-slot list, with a string
     * taximeter ID at 8 and a ULong flag mask at 10.
     */
    public class ComTax5Body_DataRequest extends ComTax5Body
    {
        DataRequest _req;

        ComTax5Body_DataRequest() { }

        ComTax5Body_DataRequest(DataRequest req)
        {
            _req = req;
            synchronized (_calc) {
                _calc.Reset();
                _calc.AddParameterFromType(6);
                // The ID is measured with an empty default, and a null ID counts as zero string
                // bytes in the buffer.
                _calc.AddParameterFromValue(Utilities.StringPrint(_req.TaximeterId, ""));
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(8);
                _calc.AddParameterFromType(3);
                _calc.AddParameterFromType(5);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(6);
                _calc.AddParameterFromType(6);
                // This last UShort entry has no matching write in indices 7 to 18; it sizes the
                // trailing slot 19.
                _calc.AddParameterFromType(4);
                _array = new byte[_calc.LengthGet()];
            }
            _params = ComTax5Header.CreateParameterList(20, _array);
            InitParameter(7).Write_UInt(_req.RequestID);
            InitParameter(8).Write_String(Utilities.StringPrint(_req.TaximeterId));
            InitParameter(9).Write_UInt(_req.DriverID);
            InitParameter(10).Write_ULong(_req.RequestFlags.MaskGet());
            InitParameter(11).Write_Short(_req.ResultLen);
            InitParameter(12).Write_Int(_req.ResultPage);
            // Both filter dates go through the same Android-to-Unix-to-Tax conversion as the login
            // time and must be non-null.
            InitParameter(13).Write_UInt(Utilities.ToUnsigned(Utilities.DateTimeUnix2Tax(Utilities.DateTimeAndroid2Unix(_req.FilterDateStart.getTime()))));
            InitParameter(14).Write_UInt(Utilities.ToUnsigned(Utilities.DateTimeUnix2Tax(Utilities.DateTimeAndroid2Unix(_req.FilterDateEnd.getTime()))));
            InitParameter(15).Write_UInt(_req.FilterTripIdStart);
            InitParameter(16).Write_UInt(_req.FilterTripIdEnd);
            InitParameter(17).Write_UInt(_req.FilterShiftIdStart);
            InitParameter(18).Write_UInt(_req.FilterShiftIdEnd);
        }

        public DataRequest ConfigurationParamersGet() { return _req; }

        @Override
        public short CommandGet() {
            return DeviceTrackCmd_DataRequest;
        }
    }

    /**
     * Header command codes: each body's CommandGet returns one of them, and OnCt5MessageReceived
     * switches on them.
     */
    public static final short DeviceTrackCmd_NotAvailable = 0x0000;
    public static final short DeviceTrackCmd_Ack = 0x0001;
    public static final short DeviceTrackCmd_Ping = 0x0002;
    public static final short DeviceTrackCmd_Login = 0x0003;
    public static final short DeviceTrackCmd_LoginAnswer = 0x0004;
    public static final short DeviceTrackCmd_ComTax2Message = 0x0005;
    public static final short DeviceTrackCmd_TrackingFull = 0x0006;
    public static final short DeviceTrackCmd_TrackingLite = 0x0007;
    public static final short DeviceTrackCmd_CommandRequest = 0x0008;
    public static final short DeviceTrackCmd_ConfigurationParameterRequest = 0x000B;
    public static final short DeviceTrackCmd_ConfigurationParameterSet = 0x000C;
    public static final short DeviceTrackCmd_ConfigurationParameter = 0x000D;
    public static final short DeviceTrackCmd_DataRequest = 0x001B;
    public static final short DeviceTrackCmd_DataAnswerShift = 0x001C;
    public static final short DeviceTrackCmd_DataAnswerTrip = 0x001D;

    Context _c;
    private RefShort _msgID = new RefShort();
    private ManualResetEvent _mreSend = new ManualResetEvent(false);
    /**
     * Login fields that LoginDataSet updates; SendLogin sends whatever LoginData it is given.
     */
    LoginData _loginData = new LoginData();
    /**
     * Single length calculator shared by every body constructor; each use locks it.
     */
    ComTax5MessageLengthCalculator _calc = new ComTax5MessageLengthCalculator();
    /**
     * Listeners are called in the order they were added; one added twice is called twice, and
     * remove drops only the first match.
     */
    protected List<IDeviceTrackListener> _dtList = new ArrayList<>();
    /**
     * Short tag that this client supplies to the base class through its ToStringHeader hook.
     */
    @Override protected String ToStringHeader() { return "DVT"; }

    /**
     * Callbacks for the five incoming commands this client decodes; each gets the SenderGet value
     * and the typed message.
     */
    public interface IDeviceTrackListener {
        void OnLoginAnswerReceived(Object sender, ComTax5Message<ComTax5Body_LoginAnswer> msg);
        void OnComTax2MessageReceived(Object sender, ComTax5Message<ComTax5Body_ComTax2Message> msg);
        void OnCommandRequestReceived(Object sender, ComTax5Message<ComTax5Body_CommandRequest> msg);
        void OnConfigurationParameterRequestReceived(Object sender, ComTax5Message<ComTax5Body_ConfigurationParameterRequest> msg);
        void OnConfigurationParameterSetReceived(Object sender, ComTax5Message<ComTax5Body_ConfigurationParameterSet> msg);
    }

    /**
     * Codes with no case here return "Unknown"; Ping (0x0002) is one of them, as is an undefined
     * value such as 0x0009.
     */
    public static String CommandToString(short command)
    {
        switch (command)
        {
            case DeviceTrackCmd_Ack: return "Ack";
            case DeviceTrackCmd_Login: return "Login";
            case DeviceTrackCmd_LoginAnswer: return "LoginAnswer";
            case DeviceTrackCmd_ComTax2Message: return "ComTax2Message";
            case DeviceTrackCmd_TrackingFull: return "TrackingFull";
            case DeviceTrackCmd_TrackingLite: return "TrackingLite";
            case DeviceTrackCmd_CommandRequest: return "CommandRequest";
            case DeviceTrackCmd_ConfigurationParameterRequest: return "ConfigurationParameterRequest";
            case DeviceTrackCmd_ConfigurationParameterSet: return "ConfigurationParameterSet";
            case DeviceTrackCmd_ConfigurationParameter: return "ConfigurationParameter";
            case DeviceTrackCmd_DataRequest: return "DataRequest";
            case DeviceTrackCmd_DataAnswerShift: return "DataAnswerShift";
            case DeviceTrackCmd_DataAnswerTrip: return "DataAnswerTrip";
            case DeviceTrackCmd_NotAvailable: return "NotAvailable";
            default: return "Unknown";
        }
    }

    /**
     * This client does nothing when the connection status changes.
     */
    @Override
    protected void OnConnectionStatusChanged(boolean isConnected) {

    }

    /**
     * Calls the base Init with 4000, a 128 KiB size (131072) and the logger and data reader; ctx
     * is not stored.
     */
    public DeviceTrackClient(Context ctx, ILoggerHandler logger, IProtocolData dataReader){
        this.Init(4000, 128 * 1024, logger, dataReader);
    }

    public SendDataResult SendPing(){
        // A ping always carries the 20-byte data form and a new message id.
        return SendMessage(new ComTax5Message<ComTax5Body_Ping>(new ComTax5Body_Ping(true), _ct5p.NewMsgId(), true));
    }

    public SendDataResult SendPingAndWaitAck(int ackTimeout){
        // Blocks in the base wait-ack path for at most ackTimeout before returning its result.
        return this.SendMessageAndWaitAck(new ComTax5Message<ComTax5Body_Ping>(new ComTax5Body_Ping(true), _ct5p.NewMsgId(), true), ackTimeout);
    }

    private void LoginDataInit()
    {
        _loginData.ClientDateTimeIsUTC = false;
        _loginData.ClientProtocolVersion = 0x01;
        _loginData.ClientProtocolSubVersion = 0x04;
        _loginData.ClientDateTime = Utilities.DateTimeNow();
        _loginData.ModemIMEI = "";
        _loginData.SimICCID = "";
        _loginData.TerminalHardwareID = "";
        _loginData.TerminalType = "ANDROID_DEVICE";
    }

    /**
     * Copies vehicle, hardware and taximeter-family IDs from gi; a level-5 log entry is made only
     * when an earlier non-empty value differs, e.g. "A" replaced by "B" is logged, while a first
     * value set over an empty one is not.
     */
    public void LoginDataSet(GeneralInfo gi)
    {
        if (!(Utilities.StringIsNullOrEmpty(_loginData.TaximeterCarID)))
            if (!_loginData.TaximeterCarID.equals(gi.VehicleID))
                Log(5, "TaximeterCarID changed to: " + gi.VehicleID);
        _loginData.TaximeterCarID = gi.VehicleID;

        if (!(Utilities.StringIsNullOrEmpty(_loginData.TerminalHardwareID)))
            if (!_loginData.TerminalHardwareID.equals(gi.HardwareID))
                Log(5, "TerminalHardwareID changed to: " + gi.HardwareID);
        _loginData.TerminalHardwareID = gi.HardwareID;

        if (!(Utilities.StringIsNullOrEmpty(_loginData.TaximeterType)))
            if (!_loginData.TaximeterType.equals(gi.TaximeterFamilyId.toString()))
                Log(5, "TaximeterType changed to: " + gi.TaximeterFamilyId);
        // TaximeterFamilyId is turned into a string, so it must be non-null.
        _loginData.TaximeterType = gi.TaximeterFamilyId.toString();
    }

    public SendDataResult SendLogin(LoginData ld){
        // The body constructor overwrites ld.ClientDateTime with the current time before sending.
        return SendMessage(new ComTax5Message<ComTax5Body_Login>(new ComTax5Body_Login(ld), _ct5p.NewMsgId(), false));
    }

    /**
     * Each SendComTax2Command overload narrows its arguments and calls the next one, ending in the
     * package-private version that takes an explicit message id.
     */
    public SendDataResult SendComTax2Command(IComTax2Message msg, boolean sendOnSeparateThread){
        return SendComTax2Command(msg.SourceIDGet(), msg.DestinationIDGet(), msg.Ct2CommandGet(), msg.Ct2SubCommandGet(), msg.Ct2BodyGet(), sendOnSeparateThread);
    }

    public SendDataResult SendComTax2Command(DestinationDevices src, DestinationDevices dest, String ct2command, byte[] ct2body, boolean sendOnSeparateThread){
        // Only the first two characters of the command string are used, each cut to its low 8
        // bits, so "AB" becomes 0x41, 0x42; a string shorter than two characters throws
        // StringIndexOutOfBoundsException.
        return SendComTax2Command(src.getValue(), dest.getValue(), (byte)ct2command.charAt(0), (byte)ct2command.charAt(1), ct2body, sendOnSeparateThread);
    }

    public SendDataResult SendComTax2Command(short src, short dest, String ct2command, byte[] ct2body, boolean sendOnSeparateThread){
        return SendComTax2Command(src, dest, (byte)ct2command.charAt(0), (byte)ct2command.charAt(1), ct2body, sendOnSeparateThread);
    }

    public SendDataResult SendComTax2Command(DestinationDevices src, DestinationDevices dest, byte ct2command, byte ct2subcommand, byte[] ct2body, boolean sendOnSeparateThread){
        return SendComTax2Command(src.getValue(), dest.getValue(), ct2command, ct2subcommand, ct2body, sendOnSeparateThread);
    }

    public SendDataResult SendComTax2Command(short src, short dest, byte ct2command, byte ct2subcommand, byte[] ct2body, boolean sendOnSeparateThread){
        return SendComTax2Command(src, dest, ct2command, ct2subcommand, ct2body, _ct5p.NewMsgId(), sendOnSeparateThread);
    }

    /**
     * Lets the caller choose the message id, for example to reuse one; the answer-command bytes
     * are always 0 here.
     */
    SendDataResult SendComTax2Command(short src, short dest, byte ct2command, byte ct2subcommand, byte[] ct2body, short msgId, boolean sendOnSeparateThread){
        return SendMessage(new ComTax5Message<ComTax5Body_ComTax2Message>(new ComTax5Body_ComTax2Message(src, dest, ct2command, ct2subcommand, ct2body), msgId, sendOnSeparateThread));
    }

    /**
     * The message is built and its parameter list is handed back through refCmdParams before any
     * send, so the caller has the parameters even when skipAck is true; in that case nothing is
     * sent and MESSAGE_FAILED is returned.
     */
    SendDataResult SendComTax2CommandAndWaitAck(IComTax2Message msg, RefType<List<ComTax5Parameter>> refCmdParams, int msTimeout, boolean skipAck) {
        ComTax5MessageBase loop_msg = new ComTax5Message<ComTax5Body_ComTax2Message>(new ComTax5Body_ComTax2Message(msg), _ct5p.NewMsgId(), true);
        refCmdParams.V = Utilities.Array2List(loop_msg.ParametersGet());
        if (!skipAck)
            return SendMessageAndWaitAck(loop_msg, msTimeout);
        else
            return SendDataResult.MESSAGE_FAILED;
    }

    public SendDataResult SendFullTracking(TrackingFullData trkf){
        return SendMessageOnSeparateThread(new ComTax5Message<ComTax5Body_TrackingFull>(new ComTax5Body_TrackingFull(trkf), _ct5p.NewMsgId(), false));
    }

    public SendDataResult SendFullTrackingAndWaitAck(TrackingFullData trkf, int msTimeout, RefType<ComTax5MessageBase> refTrackingFullMessage, boolean skipAck){
        // The built message is stored in refTrackingFullMessage first, so the caller gets it
        // whether or not it is sent; with skipAck set, MESSAGE_FAILED is returned without sending.
        refTrackingFullMessage.V = new ComTax5Message<ComTax5Body_TrackingFull>(new ComTax5Body_TrackingFull(trkf), _ct5p.NewMsgId(), true);
        if (!skipAck)
            return SendMessageAndWaitAck(refTrackingFullMessage.V, msTimeout);
        else
            return SendDataResult.MESSAGE_FAILED;
    }

    public SendDataResult SendLiteTracking(TrackingLiteData trkl){
        // Lite tracking, configuration reports and data requests all go through the base
        // send-on-separate-thread path.
        return SendMessageOnSeparateThread(new ComTax5Message<ComTax5Body_TrackingLite>(new ComTax5Body_TrackingLite(trkl), _ct5p.NewMsgId(), false));
    }

    public SendDataResult SendConfigurationParametersData(DeviceTrackParameter[] parameters){
        return SendMessageOnSeparateThread(new ComTax5Message<ComTax5Body_ConfigurationParameter>(new ComTax5Body_ConfigurationParameter(parameters), _ct5p.NewMsgId(), false));
    }



    /**
     * Listeners registered here receive the callbacks raised in OnCt5MessageReceived.
     */
    public void DeviceTrackListenerAdd(IDeviceTrackListener dtListener){
        _dtList.add(dtListener);
    }

    public void DeviceTrackListenerRemove(IDeviceTrackListener dtListener){
        _dtList.remove(dtListener);
    }

    public SendDataResult SendDataRequest(DataRequest req){
        return SendMessageOnSeparateThread(new ComTax5Message<ComTax5Body_DataRequest>(new ComTax5Body_DataRequest(req), _ct5p.NewMsgId(), false));
    }

    /**
     * The unchecked suppression covers the generic ComTax5Message wrappers created from the raw
     * received message.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected boolean OnCt5MessageReceived(ComTax5MessageBase msg)
    {
        boolean retVal = true;// stays true only for commands not known to this client
        switch (msg.Header_CommandGet()){
            case DeviceTrackCmd_LoginAnswer:
                retVal = false;
                // Each case wraps the received parameters and buffer in a body made by its
                // no-argument constructor, so the body's getters read the received slots instead
                // of building new ones.
                ComTax5Message<ComTax5Body_LoginAnswer> msg_LoginAnswer = new ComTax5Message<ComTax5Body_LoginAnswer>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_LoginAnswer());
                for (IDeviceTrackListener dtl: _dtList) {
                    // Each listener call is guarded on its own, so an exception is logged at level
                    // 6 and the remaining listeners are still called.
                    try{
                        dtl.OnLoginAnswerReceived(SenderGet(), msg_LoginAnswer);
                    }catch (Exception ex){
                        Log(6, "Error handling OnLoginAnswerReceived + " + ex.getMessage());
                    }
                }
                break;
            case DeviceTrackCmd_ComTax2Message:
                retVal = false;
                ComTax5Message<ComTax5Body_ComTax2Message> msg_ComTax2Message = new ComTax5Message<ComTax5Body_ComTax2Message>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_ComTax2Message());
                for (IDeviceTrackListener dtl: _dtList) {
                    try{
                        dtl.OnComTax2MessageReceived(SenderGet(), msg_ComTax2Message);
                    }catch (Exception ex){
                        Log(6, "Error handling OnComTax2MessageReceived + " + ex.getMessage());
                    }
                }
                break;
            case DeviceTrackCmd_CommandRequest:
                retVal = false;
                ComTax5Message<ComTax5Body_CommandRequest> msg_CommandRequest = new ComTax5Message<ComTax5Body_CommandRequest>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_CommandRequest());
                for (IDeviceTrackListener dtl: _dtList) {
                    try{
                        dtl.OnCommandRequestReceived(SenderGet(), msg_CommandRequest);
                    }catch (Exception ex){
                        Log(6, "Error handling OnComTax2MessageReceived + " + ex.getMessage());
                    }
                }
                break;
            case DeviceTrackCmd_ConfigurationParameterRequest:
                retVal = false;
                ComTax5Message<ComTax5Body_ConfigurationParameterRequest> msg_ConfigurationParameterRequest = new ComTax5Message<ComTax5Body_ConfigurationParameterRequest>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_ConfigurationParameterRequest());
                for (IDeviceTrackListener dtl: _dtList) {
                    try{
                        dtl.OnConfigurationParameterRequestReceived(SenderGet(), msg_ConfigurationParameterRequest);
                    }catch (Exception ex){
                        Log(6, "Error handling OnConfigurationParameterRequestReceived + " + ex.getMessage());
                    }
                }
                break;
            case DeviceTrackCmd_ConfigurationParameterSet:
                retVal = false;
                ComTax5Message<ComTax5Body_ConfigurationParameterSet> msg_ConfigurationParameterSet = new ComTax5Message<ComTax5Body_ConfigurationParameterSet>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_ConfigurationParameterSet());
                for (IDeviceTrackListener dtl: _dtList) {
                    try{
                        dtl.OnConfigurationParameterSetReceived(SenderGet(), msg_ConfigurationParameterSet);
                    }catch (Exception ex){
                        Log(6, "Error handling OnConfigurationParameterSetReceived + " + ex.getMessage());
                    }
                }
                break;
            // These codes are recognised but raise no callback; they return false just like the
            // handled cases. Codes with no case, such as DataRequest (0x001B), DataAnswerShift,
            // DataAnswerTrip and ConfigurationParameter, fall to default and return true.
            case DeviceTrackCmd_NotAvailable:
            case DeviceTrackCmd_Ack:
            case DeviceTrackCmd_Ping:
            case DeviceTrackCmd_Login:
            case DeviceTrackCmd_TrackingFull:
            case DeviceTrackCmd_TrackingLite:
                retVal = false;
                break;
            default:
                break;
        }
        return retVal;
    }
}
