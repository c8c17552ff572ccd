/*
 * A registry of ComTax6 channels is kept in an array indexed by each channel enum's numeric value,
 * and the device's control channel is asked which channels exist. ChannelsAddOpen requests the
 * available-channel list, creates the matching channel objects through ChannelAdd, and opens any
 * that are closed. The external taximeter part attaches a ComTax2ProtocolManager2 either to a USB
 * serial port of the hub or to the COM1/COM2 pass-through channel reached over the AITP channel.
 * Only one external taximeter can be active; ChTAX_Ext_Dispose must be called before initializing
 * it again.
 */
package com.gardaria.protocols.ComTax6;

import android.util.Log;

import com.gardaria.android.libcomtax2.aitp.objects.EESetupComBaud;
import com.gardaria.android.libcomtax2.aitp.objects.EESetupQuestions;
import com.gardaria.android.libcomtax2.protocol.ComTax2ProtocolManager2;
import com.gardaria.android.libcomtax2.protocol.IComTax2ProtocolManager;
import com.gardaria.protocols.DataSource.SerialPortUsbDataSource;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Usb.UsbConnectionManagerSerialDriver;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

public class ComTax6Channels {

    ComTax6Manager _ct6m;
    ComTax6Channels(ComTax6Manager ct6m) { _ct6m = ct6m; }

    /**
     * The slot for a channel is its ChannelEnum.Value(), and a slot stays null until ChannelAdd
     * creates that channel.
     */
    ComTax6Channel[] _channels = new ComTax6Channel[127];

    public ComTax6Channel ChannelGet(ComTax6ChannelEnum ch)
    { return _channels[ch.Value()];  }

    // fa il controllo se i canali sono presenti e fa il riempimento canali
    public ComTax6ChannelCTRL.CtrlAvailableChannelList ChannelsAddOpen(ComTax6ChannelEnum... chs) {
        Log.i(_ct6m.TAG, "ChannelsAddOpen: " + Utilities.ArrayPrint(" | ", chs));

        // A null result means the device did not return its channel list, and then nothing is
        // added or opened.
        ComTax6ChannelCTRL.CtrlAvailableChannelList avCh = _ct6m.ChCTRL().SendAvailableChannelRequestAndWaitResult(2,10,1000);

        if (avCh == null)
            return null;

        // Requested channels the device does not report are skipped silently, so callers check the
        // returned list to see what actually opened.
        for (int chIdx = 0; chIdx < chs.length; chIdx++)
            if (avCh.HasChannel(chs[chIdx])) {
                ChannelAdd(chs[chIdx]);
                // The open request is retried every second until it returns OK, with no retry
                // limit, so this call can block for as long as the device refuses.
                if (!avCh.ChannelGet(chs[chIdx]).IsOpen())
                    while (_ct6m.ChCTRL().SendChannelOpenAndWaitAck(chs[chIdx]) != SendDataResult.OK)
                        UtilitiesAndroid.ThreadSleep(1000);
            }

        // The list is requested again so the result reflects the open state after the open
        // requests above.
        return _ct6m.ChCTRL().SendAvailableChannelRequestAndWaitResult(2,0,1000);
    }

    /**
     * An existing channel object is reused, so calling this repeatedly for the same enum creates
     * and initializes only one instance.
     */
    public ComTax6Channel ChannelAdd(ComTax6ChannelEnum ch) {
        // check already present
        ComTax6Channel rCh = ChannelGet(ch);
        if (rCh!=null)
            return rCh;
        switch (ch)
        {
            case CTRL:
                rCh = new ComTax6ChannelCTRL();
                _channels[ComTax6ChannelEnum.CTRL.Value()] = rCh;
                break;
            case TAX:
            case AITP:
                rCh = new ComTax6ChannelCT2(ch);
                break;
            case INOUT:
                rCh = new ComTax6ChannelINOUT();
                break;
            case CAN1_OBD2:
                rCh = new ComTax6ChannelOBD2(ch);
                break;
            case CAN1_GEN:
            case CAN2_GEN:
                rCh = new ComTax6ChannelCanGeneric(ch);
                break;
            case KLINE:
            case COM1:
            case COM2:
            case CAN1:
            case CAN2:
            case USER1:
            case USER2:
            case USER3:
            case QRSCAN:
                rCh = new ComTax6ChannelPassThru(ch);
                break;
            case ONEWIRE:
                rCh = new ComTax6ChannelOneWire();
                break;
        }

        if (rCh != null)
            _channels[ch.Value()] = rCh;
        // Init receives the manager only after the channel is stored, so the channel is already
        // reachable through ChannelGet when it initializes.
        rCh.Init(_ct6m);

        return rCh;
    }

    /**
     * Each typed getter casts the stored slot and returns null when that channel has not been
     * added yet.
     */
    public ComTax6ChannelCTRL   ChControl() { return (ComTax6ChannelCTRL)    _channels[ComTax6ChannelEnum.CTRL.Value()]; }
    public ComTax6ChannelCT2    ChAITP()    { return (ComTax6ChannelCT2)     _channels[ComTax6ChannelEnum.AITP.Value()]; }
    public ComTax6ChannelCT2    ChTAX()     { return (ComTax6ChannelCT2)     _channels[ComTax6ChannelEnum.TAX.Value()]; }
    public ComTax6ChannelINOUT  ChINOUT()   { return (ComTax6ChannelINOUT)   _channels[ComTax6ChannelEnum.INOUT.Value()]; }
    public ComTax6ChannelPassThru ChCOM1()  { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.COM1.Value()]; }
    public ComTax6ChannelPassThru ChCOM2()  { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.COM2.Value()]; }
    public ComTax6ChannelPassThru ChUSER1()  { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.USER1.Value()]; }
    public ComTax6ChannelPassThru ChUSER2()  { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.USER2.Value()]; }
    public ComTax6ChannelPassThru ChUSER3()  { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.USER3.Value()]; }
    public ComTax6ChannelPassThru   ChQrScan()    { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.QRSCAN.Value()]; }
    public ComTax6ChannelPassThru ChKLine() { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.KLINE.Value()]; }
    public ComTax6ChannelPassThru ChCAN1()  { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.CAN1.Value()]; }
    public ComTax6ChannelPassThru ChCAN2()  { return (ComTax6ChannelPassThru)     _channels[ComTax6ChannelEnum.CAN2.Value()]; }

    public ComTax6ChannelOBD2   ChCAN1_OBD2()   { return (ComTax6ChannelOBD2)   _channels[ComTax6ChannelEnum.CAN1_OBD2.Value()]; }
    public ComTax6ChannelCanGeneric   ChCAN1_Generic()   { return (ComTax6ChannelCanGeneric)   _channels[ComTax6ChannelEnum.CAN1_GEN.Value()]; }
    public ComTax6ChannelCanGeneric   ChCAN2_Generic()   { return(ComTax6ChannelCanGeneric)   _channels[ComTax6ChannelEnum.CAN2_GEN.Value()]; }

    public ComTax6ChannelOneWire ChOneWire() { return (ComTax6ChannelOneWire)     _channels[ComTax6ChannelEnum.ONEWIRE.Value()]; }

    //// ChTAX_Ext

    public enum ChTAX_Ext_PortsEnum {
        USB1((byte) 0x00),
        USB2((byte) 0x01),
        AITP1((byte) 0x02),
        AITP2((byte) 0x03);

        private byte _value;
        ChTAX_Ext_PortsEnum(byte v) {
            this._value = v;
        }
        public byte Value() {return this._value;}

        public static ChTAX_Ext_PortsEnum ToEnum(byte b) {
            for (ChTAX_Ext_PortsEnum ch : ChTAX_Ext_PortsEnum.values())
                if (ch.Value() == b)
                    return ch;
            // A byte that matches no port gives null rather than an exception.
            return null;
        }
    }

    private ComTax2ProtocolManager2 _chTaxExt;
    private ChTAX_Ext_PortsEnum _chTaxExtPort;
    private EESetupComBaud _chTaxExtBaud;

    public IComTax2ProtocolManager ChTAX_Ext() {
        return _chTaxExt;
    }

    public boolean ChTAX_Ext_Init(ChTAX_Ext_PortsEnum port, EESetupComBaud baud) {

        // A second initialization is refused while a manager exists, so ChTAX_Ext_Dispose must run
        // first.
        if (_chTaxExt != null) {
            Log.w(_ct6m.TAG,"ChTAX_Ext_Init FAIL: external taximeter already initialized");
            return false;
        }

        // init on usb port (only if connected via USB and initialized via serial port

        if (port == ChTAX_Ext_PortsEnum.USB1 || port == ChTAX_Ext_PortsEnum.USB2) {

            if (baud == null) {
                Log.w(_ct6m.TAG,"ChTAX_Ext_Init FAIL: on USB serial port baud can't be null");
                return false;
            }

            // The USB route needs the data source to be a SmartHubDataSourceManager whose USB data
            // source and connection manager both exist.
            if (!(_ct6m._ds instanceof SmartHubDataSourceManager ) ||
                    ((SmartHubDataSourceManager) _ct6m._ds).DsUsbGet() == null ||
                    ((SmartHubDataSourceManager) _ct6m._ds).DsUsbGet().ConnectionManager() == null)
            {
                Log.w(_ct6m.TAG,"ChTAX_Ext_Init FAIL usb connected taximeter is available only if smart hub is connected whit USB reial and initialize with USB serial connection manager ");
                return false;
            }

            UsbConnectionManagerSerialDriver scm = ((SmartHubDataSourceManager) _ct6m._ds).DsUsbGet().ConnectionManager();
            // USB1 maps to index 1 and thus to COM1, and USB2 maps to COM2. The serial port is
            // always opened on the first USB serial driver.
            int portIdx = (port == ChTAX_Ext_PortsEnum.USB1) ? 1 : 0;

            // create a new serial port
            SerialPortUsbDataSource serialDs = null;
            try
            {
                serialDs = new SerialPortUsbDataSource(scm.ContextRef(), scm.UsbSerialDrivers().get(0), (portIdx == 1) ? SmartHubDataSourceManager.USB_COM_INDEX_COM1 : SmartHubDataSourceManager.USB_COM_INDEX_COM2, EESetupComBaud.ToPortBaud(baud));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // A constructor exception is printed and leaves serialDs null, which is reported here
            // as a failure.
            if (serialDs == null) {
                Log.w(_ct6m.TAG,"ChTAX_Ext_Init FAIL: unable to create USB serial port");
                return false;
            }

            _chTaxExt = new ComTax2ProtocolManager2(null, serialDs);
            _chTaxExtPort = port;
            _chTaxExtBaud = baud;

            // The connection manager is set before ProtocolStart so the new port runs on the hub's
            // existing USB connection.
            serialDs.ConnectionManagerSet(scm);
            serialDs.ProtocolStart();

            Log.i(_ct6m.TAG,"ChTAX_Ext_Init SUCCESS on " + port + " baud: " + baud);

            return true;
        }

        // taximetro collegato via aitp

        if (port != ChTAX_Ext_PortsEnum.AITP1 && port != ChTAX_Ext_PortsEnum.AITP2)
            return false;

        // AITP1 maps to COM1 and AITP2 to COM2, both for the baud-rate setup question and for the
        // channel opened below.
        int portIdx = (port == ChTAX_Ext_PortsEnum.AITP1) ? 1 : 0;

        if (ChAITP() == null) {
            Log.w(_ct6m.TAG,"ChTAX_Ext_Init FAIL: can't open a taximeter external channel if aitp channel is closed");
            return false;
        }

        // set channel baud

        if (baud == null) {
            Log.w(_ct6m.TAG,"ChTAX_Ext_Init FAIL: on AITP port baud can't be null");
            return false;
        }

        SendDataResult res = SendDataResult.MESSAGE_FAILED;

        // The "SS" baud setup message is sent twice with a 100 ms pause between sends. Only the
        // result of the second attempt decides success.
        for (int i = 0; i < 2; i++) {
            res = ChAITP().SendCt2MessageAndWaitAck("SS", new byte[] { (portIdx == 1) ? EESetupQuestions.Com1BaudRateSet.getValue() : EESetupQuestions.Com2BaudRateSet.getValue(), baud.Value() });
            UtilitiesAndroid.ThreadSleep(100);
        }
        if (res != SendDataResult.OK) {
            Log.w(_ct6m.TAG,"ChTAX_Ext_Init FAIL: can't set aitp baud");
            return false;
        }

        // open aitp channel

        ComTax6ChannelCTRL.CtrlAvailableChannelList avCh = ChannelsAddOpen((portIdx == 1) ? ComTax6ChannelEnum.COM1 : ComTax6ChannelEnum.COM2);

        // Success needs the reopened channel list to contain the port. The manager then talks
        // through the COM1 or COM2 pass-through channel instead of a serial port.
        if (avCh != null && avCh.HasChannel((portIdx == 1) ? ComTax6ChannelEnum.COM1 : ComTax6ChannelEnum.COM2)) {
            _chTaxExt = new ComTax2ProtocolManager2(null, (portIdx == 1) ? ChCOM1() : ChCOM2());
            _chTaxExtPort = port;
            _chTaxExtBaud = baud;

            Log.i(_ct6m.TAG,"ChTAX_Ext_Init SUCCESS on " + port + " baud: " + baud);

            return true;
        }

        Log.w(_ct6m.TAG,"ChTAX_Ext_Init FAIL: can't open aitp channel");

        return false;
    }

    /**
     * Returns true when no external taximeter is left. An AITP taximeter closes its COM channel on
     * the device, and a USB taximeter disposes its manager.
     */
    public boolean ChTAX_Ext_Dispose() {

        if (_chTaxExt == null)
            return true;

        if (_chTaxExtPort == ChTAX_Ext_PortsEnum.AITP1 || _chTaxExtPort == ChTAX_Ext_PortsEnum.AITP2) {
            int portIdx = (_chTaxExtPort == ChTAX_Ext_PortsEnum.AITP1) ? 1 : 0;
            _ct6m.ChCTRL().SendChannelCLose((portIdx == 1) ? ComTax6ChannelEnum.COM1 : ComTax6ChannelEnum.COM2);
            _chTaxExt = null;
        }
        else if (_chTaxExtPort == ChTAX_Ext_PortsEnum.USB1 || _chTaxExtPort == ChTAX_Ext_PortsEnum.USB2) {
            _chTaxExt.Dispose();
            _chTaxExt = null;
        }

        return _chTaxExt == null;
    }
}
