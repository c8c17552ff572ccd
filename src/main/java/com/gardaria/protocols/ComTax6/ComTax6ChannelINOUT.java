/*
 * Builds, sends and decodes the digital input/output and odometer messages of one ComTax6 channel,
 * the INOUT channel. Each Send method wraps a body object from the inner classes in a
 * ComTax6Message and queues it in one of three ways: fire-and-forget, waiting for an
 * acknowledgement, or waiting for a typed answer. Incoming frames reach OnMessageReceived, which
 * picks the answer class by command code. It then completes any pending wait through
 * AnswerReceived using the matching tag constant, and passes the decoded object to every
 * registered IChannelInOutHandler. The handler list is the only state the channel keeps, and it is
 * shared by all four dispatch methods.
 */
package com.gardaria.protocols.ComTax6;

import android.util.Log;

import com.gardaria.android.libcomtax2.taximeter.objects.IDeviceIOStatus;
import com.gardaria.protocols.ComTax6.DigitalIO.DigitalOutputs;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ComTax6ChannelINOUT extends ComTax6ChannelSubProtocol {
//Constants --------------------------------------------------------------------------------------
    static final String DgtIOStatus_TAG = "CH005_DGTIOSTATUS";
    static final String DgtIOConfiguration_TAG = "CH005_DGTIOCNFG";
    static final String OdometerData_TAG = "CH005_ODODATA";

    /**
     * Command codes sent or matched at raw byte 7; requests and answers come in pairs such as 0x01
     * to 0x02, 0x04 to 0x05 and 0x07 to 0x08.
     */
    static final byte CMD_DGTIO_REQUEST = 0x01;
    static final byte CMD_DGTIO_ANSWER = 0x02;
    static final byte CMD_DGTIO_TRIGGER = 0x03;
    static final byte CMD_DGTIO_CONFIG_REQUEST = 0x04;
    static final byte CMD_DGTIO_CONFIG_ANSWER = 0x05;
    static final byte CMD_ODO_CONFIG_SET = 0x06;
    static final byte CMD_ODO_ASK_CONST_DATA_REQUEST = 0x07;
    static final byte CMD_ODO_ASK_CONST_DATA_ANSWER = 0x08;
    static final byte CMD_ODO_TRIGGER_SET = 0x09;
    static final byte CMD_ODO_REALTIME = 0x0A;
    static final byte CMD_DGTIO_OUTSET = 0x0B;
    static final byte CMD_DGTIO_OUTSET_DEFAULT = 0x0C;
//public -----------------------------------------------------------------------------------------
    @Override
    public ComTax6ChannelEnum ChannelTypeGet() {
        // The enum's Value() is written into every request built by the inner classes, so this
        // return value decides which channel the device routes these frames to.
        return ComTax6ChannelEnum.INOUT;
    }
    public void SendDgtIOStatusRequest() {
        this.MessageEnqueue(
                new ComTax6MessageSentHandler(new ComTax6Message(new DgtIOStatusRequest()), null, null)
        );
    }
    /**
     * Blocks until an answer tagged DgtIOStatus_TAG arrives. OnMessageReceived then stores the
     * decoded DgtIOStatus in the holder via AnswerReceived, and that object is returned.
     */
    public DgtIOStatus SendDgtIOStatusRequestAndWaitResult() {
        RefType<DgtIOStatus> message = new RefType<>();
        ComTax6Message com_tax6_message = new ComTax6Message(new DgtIOStatusRequest());
        this.MessageEnqueueAndWaitAnswer(com_tax6_message, _packsplit, DgtIOStatus_TAG, message);
        return message.V;
    }
    public void SendDgtIOTriggerSet(boolean triggered, short trigger_time) {
        Log.i(TAG, "SendDgtIOTriggerSet: "+triggered);
        // Delegates with no sent callback and no messager object, so the caller gets no notice
        // once the frame has gone out.
        SendDgtIOTriggerSet(triggered, trigger_time, null, null);
    }
    public void SendDgtIOTriggerSet(boolean triggered, short trigger_time, IComTax6MessageSentCallback<DgtIOTriggerSet> sent_callback, Object messager) {
        this.MessageEnqueue(
                new ComTax6Channel.ComTax6MessageSentHandler(
                        new ComTax6Message(new DgtIOTriggerSet(triggered, trigger_time)), sent_callback, messager
                )
        );
    }
    /**
     * Unlike SendDgtIOTriggerSet, this waits only for the device's acknowledgement, not for a data
     * answer, and returns that outcome.
     */
    public SendDataResult SendDgtIOTriggerSetAndWaitAck(boolean triggered, short trigger_time) {
        ComTax6Message com_tax6_message = new ComTax6Message(new DgtIOTriggerSet(triggered, trigger_time));
        return this.MessageEnqueueAndWaitAck(com_tax6_message);
    }

    public void SendDgtIOConfigurationRequest() {
        this.MessageEnqueue(
                new ComTax6Channel.ComTax6MessageSentHandler(new ComTax6Message(new DgtIOConfigurationRequest()), null, null)
        );
    }
    /**
     * Same wait pattern as the status request, keyed on DgtIOConfiguration_TAG; the result is
     * parsed with the DgtIOStatus layout because DgtIOConfiguration extends it.
     */
    public DgtIOConfiguration SendDgtIOConfigurationRequestAndWaitResult() {
        RefType<DgtIOConfiguration> message = new RefType<>();
        ComTax6Message com_tax6_message = new ComTax6Message(new DgtIOConfigurationRequest());
        this.MessageEnqueueAndWaitAnswer(com_tax6_message, _packsplit, DgtIOConfiguration_TAG, message);
        return message.V;
    }
    public void SendDgtIOOutSet(DigitalOutputs filter, DigitalOutputs value, DigitalOutputs read) {
        SendDgtIOOutSet(filter, value, read, null, null);
    }
    /**
     * Each DigitalOutputs argument is reduced to its 16-bit mask, and the three masks fill the
     * body in order filter, value, read.
     */
    public void SendDgtIOOutSet(DigitalOutputs filter, DigitalOutputs value, DigitalOutputs read, IComTax6MessageSentCallback<DgtIOOutSet> sent_callback, Object messager) {
        this.MessageEnqueue(
                new ComTax6Channel.ComTax6MessageSentHandler(
                        new ComTax6Message(new DgtIOOutSet(filter.MaskGet(), value.MaskGet(), read.MaskGet())),
                        sent_callback, messager
                )
        );
    }

    public void SendDgtIOOutDefaultSet(DigitalOutputs filter, DigitalOutputs value, DigitalOutputs read) {
        SendDgtIOOutDefaultSet(filter, value, read, null, null);
    }
    /**
     * Builds the same three-mask body as SendDgtIOOutSet but sends it with
     * CMD_DGTIO_OUTSET_DEFAULT, since DgtIOOutDefaultSet only overrides the command code.
     */
    public void SendDgtIOOutDefaultSet(DigitalOutputs filter, DigitalOutputs value, DigitalOutputs read, IComTax6MessageSentCallback<DgtIOOutSet> sent_callback, Object messager) {
        this.MessageEnqueue(
                new ComTax6Channel.ComTax6MessageSentHandler(
                        new ComTax6Message(new DgtIOOutDefaultSet(filter.MaskGet(), value.MaskGet(), read.MaskGet())),
                        sent_callback, messager
                )
        );
    }
    public void SendOdometerConfigSet(int kconst) {
        SendOdometerConfigSet(kconst, null, null);
    }
    /**
     * kconst passes through Utilities.Limit(500, 99999) inside OdometerConfigurationSet before it
     * is serialized, e.g. 100 is stored as 500.
     */
    public void SendOdometerConfigSet(int kconst, IComTax6MessageSentCallback<OdometerConfigurationSet> sent_callback, Object messager) {
        this.MessageEnqueue(
                new ComTax6Channel.ComTax6MessageSentHandler(
                        new ComTax6Message(new OdometerConfigurationSet(kconst)),
                        sent_callback, messager
                )
        );
    }
    public SendDataResult SendOdometerConfigSetAndWaitAck(int kconst) {
        ComTax6Message com_tax6_message = new ComTax6Message(new OdometerConfigurationSet(kconst));
        return this.MessageEnqueueAndWaitAck(com_tax6_message);
    }
    public void SendOdometerDataRequest() {
        this.MessageEnqueue(
                new ComTax6Channel.ComTax6MessageSentHandler(new ComTax6Message(new OdometerDataRequest()), null, null)
        );
    }
    /**
     * The request goes out as CMD_ODO_ASK_CONST_DATA_REQUEST, and the wait ends when a
     * CMD_ODO_ASK_CONST_DATA_ANSWER frame is decoded into OdometerData under OdometerData_TAG.
     */
    public OdometerData SendOdometerDataRequestAndWaitResult() {
        RefType<OdometerData> message = new RefType<OdometerData>();
        ComTax6Message com_tax6_message = new ComTax6Message(new OdometerDataRequest());
        this.MessageEnqueueAndWaitAnswer(com_tax6_message, _packsplit, OdometerData_TAG, message);
        return message.V;
    }
    public void SendOdometerTriggerSet(short trigger_time) {
        SendOdometerTriggerSet(trigger_time, null, null);
    }
    /**
     * period values go through Utilities.Limit(0, 255) in OdometerTriggerSet so they fit the
     * single body byte.
     */
    public void SendOdometerTriggerSet(short trigger_time, IComTax6MessageSentCallback<OdometerConfigurationSet> sent_callback, Object messager) {
        this.MessageEnqueue(
                new ComTax6Channel.ComTax6MessageSentHandler(
                        new ComTax6Message(new OdometerTriggerSet(trigger_time)),
                        sent_callback, messager
                )
        );
    }

    public SendDataResult SendOdometerTriggerSetAndWaitAck(short trigger_time) {
        ComTax6Message com_tax6_message = new ComTax6Message(new OdometerTriggerSet(trigger_time));
        return this.MessageEnqueueAndWaitAck(com_tax6_message);
    }
//private ----------------------------------------------------------------------------------------
    private List<IChannelInOutHandler> _evList = new ArrayList<>();

    /**
     * Commands not listed below, including acknowledgements and echoes of the request codes, are
     * ignored here.
     */
    @Override
    void OnMessageReceived(ComTax6MessageBase message) {
        // byte 7 of the raw frame holds the command code
        switch (message._rawData[7])
        {
            case CMD_DGTIO_ANSWER:
            {
                DgtIOStatus status = new DgtIOStatus(message._rawData);
                // AnswerReceived runs before the listeners so a thread blocked in
                // SendDgtIOStatusRequestAndWaitResult is released even if a listener is slow.
                AnswerReceived(DgtIOStatus_TAG, status);
                DgtIOStatusReceivedFire(this, status);
                break;
            }
            case CMD_DGTIO_CONFIG_ANSWER:
            {
                DgtIOConfiguration config = new DgtIOConfiguration(message._rawData);
                AnswerReceived(DgtIOConfiguration_TAG, config);
                DgtIOConfigurationReceivedFire(this, config);
                break;
            }
            case CMD_ODO_ASK_CONST_DATA_ANSWER:
            {
                OdometerData data = new OdometerData(message._rawData);
                AnswerReceived(OdometerData_TAG, data);
                OdometerDataReceivedFire(this, data);
                break;
            }
            // Real-time odometer frames are unsolicited, so no wait tag is completed; they only go
            // to the listeners.
            case CMD_ODO_REALTIME:
            {
                OdometerRealTimeData data = new OdometerRealTimeData(message._rawData);
                OdometerRealTimeDataReceivedFire(this, data);
                break;
            }
        }
    }
//private ------------------------------------------------------------------------------------
    private void DgtIOStatusReceivedFire(Object sender, DgtIOStatus message) {
        // Each handler call is wrapped separately, so an exception from one listener is printed
        // and the remaining listeners still run; the same holds for the three Fire methods below.
        for (IChannelInOutHandler l : _evList) {
            try { l.OnDgtIOStatusReceived(sender, message); }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }
    private void DgtIOConfigurationReceivedFire(Object sender, DgtIOConfiguration message) {
        for (IChannelInOutHandler l : _evList) {
            try { l.OnDgtIOConfigurationReceived(sender, message); }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }
    private void OdometerDataReceivedFire(Object sender, OdometerData message) {
        for (IChannelInOutHandler l : _evList) {
            try { l.OnOdometerDataReceived(sender, message); }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }
    private void OdometerRealTimeDataReceivedFire(Object sender, OdometerRealTimeData message) {
        for (IChannelInOutHandler l : _evList) {
            try { l.OnOdometerRealTimeDataReceived(sender, message); }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }

//Public --------------------------------------------------------------------------------------
    public void ChannelInOutHandlerAdd(IChannelInOutHandler handler) {
        // No null check is made, so a null handler would be called during dispatch, and its
        // exception would be caught and printed.
        _evList.add(handler);
    }
    public void ChannelInOutHandlerRemove(IChannelInOutHandler handler) {
        // ArrayList.remove drops only the first matching entry, so a handler added twice must be
        // removed twice.
        _evList.remove(handler);
    }
//Listener Interface ---------------------------------------------------------------------------------------
    public interface IChannelInOutHandler {
        void OnDgtIOStatusReceived(Object sender, DgtIOStatus message);
        void OnDgtIOConfigurationReceived(Object sender, DgtIOConfiguration message);
        void OnOdometerDataReceived(Object sender, OdometerData message);
        void OnOdometerRealTimeDataReceived(Object sender, OdometerRealTimeData message);
    }


//Inner Classes ----------------------------------------------------------------------------------
    public class DgtIOStatusRequest extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() {
            return CMD_DGTIO_REQUEST;
        }
        DgtIOStatusRequest(byte [] raw) { super(raw); }
        /**
         * The body size 2 leaves room only for the leading bytes that SetupArray fills; the
         * request carries no parameters.
         */
        DgtIOStatusRequest() {
            super();
            SetupArray(2, (byte)0x00, false, ComTax6ChannelINOUT.this.ChannelTypeGet().Value());
        }
    }

    public class DgtIOTriggerSet extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() {
            return CMD_DGTIO_TRIGGER;
        }
        DgtIOTriggerSet(byte [] raw) { super(raw); }
        DgtIOTriggerSet(boolean triggered, short trigger_time) {
            super();
            // Clamped to one unsigned byte, e.g. 300 becomes 255, before ToUnsigned stores it at
            // body index 3.
            trigger_time = Utilities.Limit(trigger_time, (short)0, (short)255);
            // The body size 4 covers index 2 (enable flag) and index 3 (trigger time) written just
            // below.
            SetupArray(4, (byte)0x00, true, ComTax6ChannelINOUT.this.ChannelTypeGet().Value());
            _rawData[GetBodyIndex(2)] = triggered ? (byte)0x01 : (byte)0x00;
            _rawData[GetBodyIndex(3)] = Utilities.ToUnsigned(trigger_time);
        }
        public boolean TriggerEnabled() { return _rawData[GetBodyIndex(2)] != 0; }
        /**
         * Read back as unsigned, so a stored 0xFF yields 255 rather than -1.
         */
        public int TriggerTime() { return Utilities.Unsigned2Int(_rawData[GetBodyIndex(3)]); }
    }

    public class DgtIOConfigurationRequest extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() {
            return CMD_DGTIO_CONFIG_REQUEST;
        }
        DgtIOConfigurationRequest(byte [] raw) { super(raw); }
        DgtIOConfigurationRequest() {
            super();
            SetupArray(2, (byte)0x00, false, ComTax6ChannelINOUT.this.ChannelTypeGet().Value());
        }
    }

    public class DgtIOOutSet extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() {
            return CMD_DGTIO_OUTSET;
        }
        DgtIOOutSet(byte [] raw) { super(raw); }
        DgtIOOutSet(short filter, short value, short read) {
            super();
            // The body size 8 holds three 16-bit masks at body indices 2, 4 and 6, serialized by
            // SerializeData.ShortSer.
            SetupArray(8, (byte)0x00, false, ComTax6ChannelINOUT.this.ChannelTypeGet().Value());
            SerializeData.ShortSer(filter, _rawData, GetBodyIndex(2));
            SerializeData.ShortSer(value, _rawData, GetBodyIndex(4));
            SerializeData.ShortSer(read, _rawData, GetBodyIndex(6));
        }
        public short FilterMask() {
            return SerializeData.ShortDeSer(_rawData, GetBodyIndex(2));
        }
        public short ValueMask() {
            return SerializeData.ShortDeSer(_rawData, GetBodyIndex(4));
        }
        /**
         * Returns the third mask, the one filled from the read argument in the constructor.
         */
        public short FlashMask() {
            return SerializeData.ShortDeSer(_rawData, GetBodyIndex(6));
        }
    }
    /**
     * Shares DgtIOOutSet's layout and accessors; only the command code differs.
     */
    public class DgtIOOutDefaultSet extends DgtIOOutSet {
        @Override
        protected byte CMD() {
            return CMD_DGTIO_OUTSET_DEFAULT;
        }

        DgtIOOutDefaultSet(byte [] raw) { super(raw); }
        DgtIOOutDefaultSet(short filter, short value, short read) {
            super(filter, value, read);
        }
    }

    public class OdometerConfigurationSet extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() { return CMD_ODO_CONFIG_SET; }
        OdometerConfigurationSet(byte [] raw) { super(raw); }
        OdometerConfigurationSet(int kconst) {
            super();
            // The body size 6 holds a 4-byte integer from body index 2 to 5.
            SetupArray(6, (byte)0x00, true, ComTax6ChannelINOUT.this.ChannelTypeGet().Value());
            // Limit is applied after SetupArray but before serialization, so only the bounded
            // value reaches the frame, e.g. 120000 is sent as 99999.
            kconst = Utilities.Limit(kconst, 500, 99999);
            SerializeData.IntSer(kconst, _rawData, GetBodyIndex(2));
        }
        public int KConst() { return SerializeData.IntDeSer(_rawData, GetBodyIndex(2)); }
    }

    public class OdometerDataRequest extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() { return CMD_ODO_ASK_CONST_DATA_REQUEST; }
        OdometerDataRequest(byte [] raw) { super(raw); }
        OdometerDataRequest() {
            super();
            SetupArray(2, (byte)0x00, false, ComTax6ChannelINOUT.this.ChannelTypeGet().Value());
        }
    }
    public class OdometerTriggerSet extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() { return CMD_ODO_TRIGGER_SET; }

        OdometerTriggerSet(byte [] raw) { super(raw); }

        OdometerTriggerSet(short period_time) {
            super();
            // The body size 3 leaves one byte, at body index 2, for the period.
            SetupArray(3, (byte)0x00, true, ComTax6ChannelINOUT.this.ChannelTypeGet().Value());
            period_time = Utilities.Limit(period_time, (short)0, (short)255);
            _rawData[GetBodyIndex(2)] = Utilities.ToUnsigned(period_time);
        }

        public int Period() { return Utilities.Unsigned2Int(_rawData[GetBodyIndex(2)]); }
    }

    /**
     * Decoded from CMD_ODO_REALTIME frames; only the byte-array constructor exists, so this class
     * is built from received data only.
     */
    public class OdometerRealTimeData extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() { return 0x05; }
        OdometerRealTimeData(byte [] raw) { super(raw); }
        /**
         * Bit 0x01 of body byte 2 selects units: clear means metric, set means imperial;
         * MetricalSystem and ImperialSystem are always opposite.
         */
        public boolean MetricalSystem() { return !Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x01); }
        public boolean ImperialSystem() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x01); }
        public int Period() { return Utilities.Unsigned2Int(_rawData[GetBodyIndex(3)]); }
        public int Distance() { return SerializeData.UshortDeSer(_rawData, GetBodyIndex(4)); }
        public int Speed() { return SerializeData.UshortDeSer(_rawData, GetBodyIndex(6)); }
        /**
         * Metric speed is divided by 100, e.g. 1500 gives 15.0 m/s. Imperial speed is multiplied
         * by 0.009144, e.g. 1500 gives 13.716 m/s.
         */
        public double Speed_ms() {
            boolean metric = MetricalSystem();
            int speed_cmps = Speed();
            return metric ?
                            (speed_cmps / 100.0) :
                            (speed_cmps * 0.009144);
        }
        /**
         * Built on Speed_ms, e.g. 15.0 m/s times 3.6 gives 54.0 km/h, and Speed_mph then gives
         * about 33.55.
         */
        public double Speed_kmh() { return Speed_ms() * 3.6; }
        public double Speed_mph() { return Speed_kmh() * 0.621371; }
        public int SpeedMax() { return SerializeData.UshortDeSer(_rawData, GetBodyIndex(8)); }
    }

    public class OdometerData extends ComTax6BodySubProtocol {
        @Override
        protected byte CMD() { return 0x05; }
        /**
         * Raw bytes after the first 17 are taken as unsigned 16-bit values read from body index 11
         * on, e.g. a 21-byte frame yields (21-17)/2 = 2 values, and 17 bytes or fewer yield an
         * empty array.
         */
        OdometerData(byte [] raw) {
            super(raw);
            if (raw.length > 17) _analogs = new int [(raw.length - 17) / 2] ;
            else _analogs = new int [0];
            for(int ind=0; ind < _analogs.length; ind++) _analogs[ind] = SerializeData.UshortDeSer(_rawData, GetBodyIndex(11 + 2*ind));
        }
        public boolean MetricalSystem() { return !Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x01); }
        public boolean ImperialSystem() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x01); }
        /**
         * KConst occupies body bytes 3 to 6 and TotalDist bytes 7 to 10, both as 4-byte integers,
         * just before the analog area at index 11.
         */
        public int KConst() { return SerializeData.IntDeSer(_rawData, GetBodyIndex(3)); }
        public int TotalDist() { return SerializeData.IntDeSer(_rawData, GetBodyIndex(7)); }
        int [] _analogs;
    }

    /**
     * Reuses every DgtIOStatus accessor and the analog parsing; only the expected command code
     * differs.
     */
    public class DgtIOConfiguration extends DgtIOStatus {
        @Override
        protected byte CMD() {
            return CMD_DGTIO_CONFIG_ANSWER;
        }

        DgtIOConfiguration(byte [] raw) { super(raw); }
    }



    /**
     * Body byte 2 and the low bits of byte 3 carry output states, bit 0x80 of byte 3 the key,
     * bytes 4 to 6 input flags, byte 7 an analog availability mask, byte 8 the analog count, and
     * byte 9 on the 16-bit analog values.
     */
    public class DgtIOStatus extends ComTax6BodySubProtocol implements IDeviceIOStatus {
        @Override
        protected byte CMD() {
            return CMD_DGTIO_ANSWER;
        }
        DgtIOStatus(byte [] raw) {
            super(raw);
            int count_index = GetBodyIndex(8);
            // A frame too short to hold the count byte is treated as having no analogs instead of
            // failing on the index.
            int count = count_index < _rawData.length ? Utilities.Unsigned2Int(_rawData[count_index]) : 0;
            // Counts how many whole 2-byte values fit after body index 9; max(0, ...) keeps a
            // frame shorter than that index from giving a negative size.
            int available = Math.max(0, (_rawData.length - GetBodyIndex(9)) / 2);
            // The count byte is trusted only as far as the data reaches, e.g. a count of 4 with 7
            // bytes after index 9 gives min(4, 3) = 3 analogs.
            _analogs = new int [Math.min(count, available)];
            for (int ind = 0; ind <_analogs.length; ind++) {
                _analogs[ind] = SerializeData.UshortDeSer(_rawData, GetBodyIndex(9 + 2 * ind));
            }
        }
        /**
         * Each accessor tests one bit of one body byte; the masks step from 0x01 to 0x80 across
         * byte 2 and continue in byte 3.
         */
        public boolean OutLightTaxi() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x01); }
        public boolean OutLight1() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x02); }
        public boolean OutLight2() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x04); }
        public boolean OutLight3() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x08); }
        public boolean OutLight4() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x10); }
        
        public boolean OutExtraLight1() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x20); }
        public boolean OutExtraLight2() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x40); }
        public boolean OutExtraLight3() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(2)], (byte)0x80); }
        public boolean OutExtraLight4() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(3)], (byte)0x01); }
        public boolean OutExtraLight5() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(3)], (byte)0x02); }
        public boolean OutExtraLight6() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(3)], (byte)0x04); }

        /**
         * Bits 0x08 to 0x40 of body byte 3 are not read by any accessor here.
         */
        public boolean KeyInserted() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(3)], (byte)0x80); }
        public boolean InPio0() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(4)], (byte)0x01); }
        public boolean InPio1() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(4)], (byte)0x02); }
        public boolean InAux1() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(4)], (byte)0x04); }
        public boolean InAux2() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(4)], (byte)0x08); }
        public boolean InPassenger() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(4)], (byte)0x10); }
        public boolean InCarLights() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(4)], (byte)0x20); }

        public boolean InExtraGeneric1() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(4)], (byte)0x40); }
        public boolean InExtraGeneric2() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(4)], (byte)0x80); }

        public boolean InGeneric1() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(5)], (byte)0x01); }
        public boolean InGeneric2() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(5)], (byte)0x02); }
        public boolean InGeneric3() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(5)], (byte)0x04); }
        public boolean InGeneric4() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(5)], (byte)0x08); }

        public boolean InExtraGeneric3() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(5)], (byte)0x10); }
        public boolean InExtraGeneric4() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(5)], (byte)0x20); }
        public boolean InExtraGeneric5() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(5)], (byte)0x40); }
        public boolean InExtraGeneric6() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(5)], (byte)0x80); }

        /**
         * Body byte 6 uses bits 0x01 to 0x10; the two accessors below both test bit 0x10.
         */
        public boolean InIgnition() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(6)], (byte)0x01); }
        public boolean InPanic() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(6)], (byte)0x02); }
        public boolean InAntiTamper() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(6)], (byte)0x04); }
        public boolean InPowerButton() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(6)], (byte)0x08); }
        public boolean InMagneticKey() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(6)], (byte)0x10); }
        public boolean InBracketSecureKey() { return Utilities.MaskFlagCheck(_rawData[GetBodyIndex(6)], (byte)0x10); }
        public boolean AnalogueIsAvailable(int index) {
            // Tests bit number index of the availability byte via MaskFlagCheckByIndex; it is
            // separate from the count at byte 8 that sizes Analogs().
            return Utilities.MaskFlagCheckByIndex(_rawData[GetBodyIndex(7)], index); }
        /**
         * Returns the array built in the constructor itself, so callers that change it change this
         * object's data.
         */
        public int [] Analogs() { return _analogs; }
        int [] _analogs;
    }
}
