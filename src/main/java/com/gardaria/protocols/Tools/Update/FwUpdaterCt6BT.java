/*
 * Drives a Bluetooth firmware update through the AITP manager in three phases: a start command,
 * the image sent in offset-tagged chunks, and a program command. Each phase must be answered by a
 * programming-feedback message. Feedback and status replies arrive on listener callbacks, which
 * store the received object as the tag of a ManualResetEvent and signal it, while OnProgMain
 * blocks on those events with timeouts. FwCheck asks the device for its status and compares
 * project name and release with the loaded image, both before sending and afterwards, to judge
 * whether the update took effect. SetFirmware must run before OnProgMain, and Dispose removes the
 * listeners registered in the constructor.
 */
package com.gardaria.protocols.Tools.Update;

import android.util.Log;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.events.BTProgFeedbackListener;
import com.gardaria.android.libcomtax2.aitp.events.BTStatusResponseListener;
import com.gardaria.android.libcomtax2.aitp.messages.BTProgFeedbackReceived;
import com.gardaria.android.libcomtax2.aitp.messages.BTStatusResponse;
import com.gardaria.android.libcomtax2.aitp.objects.BTProgFeedback;
import com.gardaria.android.libcomtax2.aitp.objects.BTStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.IComTax2MessageDeliveredHandler;
import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;
import com.gardaria.protocols.ComTax6.ComTax6Manager;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.util.ArrayList;

public class FwUpdaterCt6BT extends FwUpdaterBase {

    ComTax6Manager _ct6m;
    FwDataInfo _fwCurr;

    /**
     * Registers the feedback, message-sent and status listeners on the AITP manager, then sizes
     * the shared send buffer with 8 extra bytes for the header that precedes each firmware chunk.
     */
    public FwUpdaterCt6BT(AitpManager AitpManager, IUpdateResult result) {
        _aitp = AitpManager;
        AitpManager.OnBTProgFeedbackReceived.registerListener(_btPrgList);
        _aitp.getComTax2ProtocolManager().registerOnMessageSentListener(_ct2MsgDelList);
        _aitp.OnBTStatusResponseReceived.registerListener(_btStatusList);
        Init(1459, 4, result, null);
        _buff = new byte[_buffSize + 8];
        _mreStatus = new ManualResetEvent(false);
    }

    /**
     * Stores the received feedback as the event tag and wakes the waiter in OnProgMain; ProgFbkGet
     * reads it back from there.
     */
    BTProgFeedbackListener _btPrgList = new BTProgFeedbackListener() {
        @Override
        public void onBTProgFeedbackReceived(Object sender, BTProgFeedbackReceived btProgFeedbackReceived) {
            _mreProg.set(btProgFeedbackReceived.getBTStatus());
        }
    };
    IComTax2MessageDeliveredHandler _ct2MsgDelList = new IComTax2MessageDeliveredHandler() {
        @Override
        public void OnMessageDelivered(Object o, MessageTransmissionEventArgs messageTransmissionEventArgs) {

        }
    };

    /**
     * Hands each status reply to FwCheck in the same way, through the tag of _mreStatus.
     */
    BTStatusResponseListener _btStatusList = new BTStatusResponseListener() {
        @Override
        public void onBTStatusResponse(Object sender, BTStatusResponse btStatusResponse) {
            _mreStatus.set(btStatusResponse.getBTStatus());
        }
    };
    AitpManager _aitp;
    @Override
    public void Dispose() {
        _aitp.OnBTProgFeedbackReceived.unregisterListener(_btPrgList);
        _aitp.getComTax2ProtocolManager().unregisterOnMessageSentListener(_ct2MsgDelList);
        _aitp.OnBTStatusResponseReceived.unregisterListener(_btStatusList);
    }


    private BTProgFeedback ProgFbkGet()
    {
        return (BTProgFeedback)_mreProg.Tag;
    }
    /**
     * True only when the last feedback reports the expected phase code with a zero error; a
     * missing or wrongly typed tag throws, and that is turned into false.
     */
    private boolean ProgFbkCheck(byte value)
    {
        try
        {
            return (ProgFbkGet().Status == value && ProgFbkGet().Error == 0);
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    /**
     * Formats the last feedback for failure messages, or gives "null" when no usable feedback is
     * stored.
     */
    private String ProgFbkStr()
    {
        try
        {
            return "Status: " + ProgFbkGet().Status + " Error: " + ProgFbkGet().Error;
        }
        catch (Exception ex)
        {
            return "null";
        }
    }

    @Override
    void OnProgMain() {
        FwCheckResultEnum res = FwCheck();
        // An image whose release already matches the device is still sent; any other check result
        // aborts before anything is transmitted.
        if (res == FwCheckResultEnum.OK || res == FwCheckResultEnum.FirmwareAlreadyProgrammed) {
            _fwCurr = _fw.get(0);
        }
        else
        {
            _fwCurr = null;
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "BT FIRMWARE FILE CHECK ERROR: "+ res.toString(), null);
            return;
        }

        int offs, i, j;
        byte[] packet;
        long temp;
        boolean sendOk;
        short crc;

        SendUpdate(UpdateStatusEnum.Starting, _fwCurr, 0, "STARTING BT FIRMWARE PROGRAMMING", null);
        UtilitiesAndroid.ThreadSleep(250);

        // Eseguo il comando di avvio programmazione
        _mreProg.reset(null);
        // Command B7 opens the session, and the device must answer within 1000 ms with feedback
        // status 1.
        _aitp.sendComTax2Message(new ComTax2Message("B7", new byte[0], DestinationDevices.PC, DestinationDevices.AITP));
        if (!_mreProg.waitOne(1000))
        {
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "FIRMWARE PROGRAMMING FAILED ON STARTING: TIMEOUT", null);
            return;
        }

        if (!ProgFbkCheck((byte)1))
        {
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "FIRMWARE PROGRAMMING FAILED ON STARTING: " + ProgFbkStr(), null);
            return;
        }

        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "BT FIRMWARE PROGRAMMING STARTED", null);
        UtilitiesAndroid.ThreadSleep(250);

        // Trasmetto i pacchetti del firmware
        packet = _buff;
        // Packet layout: bytes 0-3 hold the chunk offset, 4-5 the chunk length, 6-7 a checksum,
        // and the payload starts at byte 8. Full-size packets reuse _buff, so its length field is
        // written only once, here.
        SerializeData.ShortSer((short)(packet.length - 8), packet, 4);
        for (offs = 0; offs < _fwCurr.Data.length;)
        {
            i = _retry + 1;
            // Only a shorter final chunk gets its own array, sized to the remaining bytes plus the
            // header; for example, 100 bytes left give a 108-byte packet with length 100. A
            // remainder exactly equal to the full payload size still uses _buff.
            if ((_fwCurr.Data.length - offs) < _buff.length - 8)
            {
                packet = new byte[_fwCurr.Data.length - offs + 8];
                SerializeData.ShortSer((short)(packet.length - 8), packet, 4);
            }

            // Compilo il pacchetto da inviare
            Utilities.ArrayCopy(_fwCurr.Data, offs, packet, 8, packet.length - 8);
            SerializeData.IntSer(offs, packet, 0);
            // The checksum is the sum of the unsigned payload bytes, truncated to 16 bits; payload
            // bytes 0xFF and 0x01 sum to 256, which is stored as 0x0100.
            temp = 0;
            for (j = 8; j < packet.length; j++)
            {
                temp += Utilities.Unsigned2Long(packet[j]);
            }
            crc = (short)temp;
            SerializeData.ShortSer(crc, packet, 6);


            sendOk = false;

            // Each chunk gets _retry + 1 attempts; a timeout, or feedback other than status 2,
            // waits 2000 ms and resends the same packet.
            while (i > 0)
            {
                i--;

                // Eseguo l'invio del pacchetto
                _mreProg.reset(null);
                _aitp.sendComTax2Message(new ComTax2Message("B8", packet, DestinationDevices.PC, DestinationDevices.AITP));
                if (!_mreProg.waitOne(5000))
                {
                    Log.w("BTPROG", "Packet Fail " + offs + " [" + i + "] TIMEOUT");
                    UtilitiesAndroid.ThreadSleep(2000);
                    continue;
                }
                if (!ProgFbkCheck((byte)2))
                {
                    Log.w("BTPROG", "Packet Fail " + offs + " [" + i + "] " + ProgFbkStr());
                    UtilitiesAndroid.ThreadSleep(2000);
                    continue;
                }

                Log.i("BTPROG", "Packet Ok " + offs + " [" + i + "]");
                sendOk = true;

                // The attempt counter is reused for the percentage, which works because the loop
                // breaks right after. It is computed from the offset before this chunk, so 500 of
                // 2000 bytes reports 25 and the last chunk stays below 100.
                i = (offs * 100 / _fwCurr.Data.length);
                SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, i, "SENDING BT FW: " + i + "%", null);

                break;
            }

            if (!sendOk)
            {
                SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "FAILED SENDING BT FW", null);
                return;
            }

            // Advances by the payload length actually sent, so the loop ends exactly at the image
            // length.
            offs += packet.length - 8;
        }
        // Firmware inviato
        i = (offs * 100 / _fwCurr.Data.length);
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 100, "BT FW CORRECTLY SENT", null);
        UtilitiesAndroid.ThreadSleep(250);

        // Eseguo ora la programmazione del firmware
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "START PROGRAMMING BT FW", null);
        UtilitiesAndroid.ThreadSleep(250);
        _mreProg.reset();
        // Command B9 carries the total image length and asks the device to program the received
        // data; it must be answered within 3000 ms with feedback status 3.
        _aitp.sendComTax2Message(new ComTax2Message("B9", SerializeData.ToByteArray(_fwCurr.Data.length), DestinationDevices.PC, DestinationDevices.AITP));
        if (!_mreProg.waitOne(3000))
        {
            SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "FAILED TO START BT PROGRAMMING: TIMEOUT", null);
            return;
        }
        if (!ProgFbkCheck((byte)3))
        {
            SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "FAILED TO START BT PROGRAMMING: " + ProgFbkStr(), null);
            return;
        }
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "BT FIRMWARE PROGRAMMING STARTED", null);

        // Waits a fixed ten seconds, refreshing the progress text each second, before querying the
        // device again.
        for ( i = 0; i < 10; i++) {
            UtilitiesAndroid.ThreadSleep(1000);
            SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "BT FIRMWARE PROGRAMMING" + Utilities.Dots(i), null);
        }
        // Up to five status checks, each of which may itself wait up to 2000 ms for a reply.
        for (i = 0; i < 5; i++) {
            SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "CHECKING PROGRAMMING RESULT" + Utilities.Dots(i), null);
            res = FwCheck();
            Log.i("BTPROG","Check result: "+res.toString());
            // After programming, the check results swap meaning: OK means the device still reports
            // a different release, so the update did not take, while FirmwareAlreadyProgrammed
            // means the new release is running. Any other result tries again.
            if (res == FwCheckResultEnum.OK) {
                SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0,"BT FIRMWARE WAS NOT UPDATED", null);
                return;
            } else if (res == FwCheckResultEnum.FirmwareAlreadyProgrammed) {
                SendUpdate(UpdateStatusEnum.Success, _fwCurr, 0,"BT FIRMWARE CORRECTLY UPDATED", null);
                return;
            }
        }
        // Reached when all five checks returned neither OK nor FirmwareAlreadyProgrammed, for
        // example when the device never answered.
        SendUpdate(UpdateStatusEnum.EndedWithUnkownResult, _fwCurr, 0, "PROGRAMMING ENDED BUT IT WAS NOT POSSIBLE TO CHECK RESULT", null);
        return;
    }

    /**
     * Replaces any previous image; FwCheck and OnProgMain only use entry 0, which FwCheck casts to
     * FwDataInfoBT.
     */
    public void SetFirmware(FwDataInfoBT info) {
        _fw = new ArrayList<>();
        _fw.add(info);
    }

    private ManualResetEvent _mreStatus;
    /**
     * InvalidFileData means a bad image, InvalidDeviceType means the project names differ,
     * FirmwareAlreadyProgrammed means the releases match, OK means only the release differs, and
     * DeviceNotResponding means no status arrived within 2000 ms.
     */
    public FwCheckResultEnum FwCheck() {
        if (!FwCheck(0))
            return FwCheckResultEnum.InvalidFileData;

        FwDataInfoBT info = (FwDataInfoBT) _fw.get(0);

        if (!info.IsValid())
            return FwCheckResultEnum.InvalidFileData;

        // Tag and signal are cleared before the request, so that only a status set after this
        // point is read.
        _mreStatus.Tag = null;
        _mreStatus.reset();
        _aitp.askBTStatus();
        if(_mreStatus.waitOne(2000))
        {
            BTStatus status = (BTStatus)_mreStatus.Tag;
            // Names and releases are compared after trimming, so padding spaces on either side do
            // not change the result.
            if(!info.SwProjectName().trim().equals(status.SwProjectName.trim()))
                return FwCheckResultEnum.InvalidDeviceType;
            else if(info.SwRelease().trim().equals(status.SwRelease.trim()))
                return FwCheckResultEnum.FirmwareAlreadyProgrammed;
            else
                return FwCheckResultEnum.OK;

        }
        else
            return FwCheckResultEnum.DeviceNotResponding;
    }

}
