/*
 * Sends a smart hub firmware image to the device in chunks, then starts its programming and
 * watches for the result. FwCheck validates the file header and CRC and asks the device for its
 * version info, waiting on _mre until the version listener answers. OnProgMain runs that check and
 * streams the payload as X7 messages, over the ComTax6 TAX channel when a ComTax6Manager was given
 * or straight through ComTax2 otherwise. It then starts programming and waits on _mreProg, which
 * the feedback listener signals. _mre carries a FwProgInfo during version queries and a Boolean
 * during packet sends, so the two must not overlap; Dispose detaches the listeners the constructor
 * registered.
 */
package com.gardaria.protocols.Tools.Update;

import android.util.Log;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.MessageTransmissionResult;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.events.FwProgFeedbackListener;
import com.gardaria.android.libcomtax2.taximeter.events.FwProgVerAnswerListener;
import com.gardaria.android.libcomtax2.taximeter.messages.FwProgFeedback;
import com.gardaria.android.libcomtax2.taximeter.messages.FwProgVerAnswer;
import com.gardaria.android.libcomtax2.taximeter.objects.FwProgInfo;
import com.gardaria.protocols.ComTax6.ComTax6Body;
import com.gardaria.protocols.ComTax6.ComTax6ChannelCT2;
import com.gardaria.protocols.ComTax6.ComTax6ChannelEnum;
import com.gardaria.protocols.ComTax6.ComTax6Manager;
import com.gardaria.protocols.ComTax6.IComTax6MultiPacketAdvancing;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FwUpdaterCt6Aitp extends FwUpdaterBase {

    /**
     * When null, packets go straight through the ComTax2 protocol manager and the post-programming
     * phase skips the reconnection and channel reopening steps.
     */
    ComTax6Manager _ct6m;
    TaximeterManager _tax;
    public FwUpdaterCt6Aitp(ComTax6Manager ct6m, TaximeterManager tax, IUpdateResult update) {
        super();
        _ct6m = ct6m;
        _tax = tax;
        // These listeners live on the shared TaximeterManager until Dispose removes them.
        _tax.OnFwProgFeedbackReceived.registerListener(_feedList);
        _tax.OnFwProgVerAnswerReceived.registerListener(_fwVer);
        Init(1459, 3, update, null);
        // The extra 8 bytes hold the offset and length ints written before each chunk, so a full
        // packet carries _buffSize firmware bytes.
        _buff = new byte[_buffSize + 8];
    }

    /**
     * Replaces any earlier list with this single image, which FwCheck and OnProgMain read as
     * element 0.
     */
    public void SetFirmware(FwDataInfoSmartHub fw){
        _fw = new ArrayList<FwDataInfo>();
        _fw.add(fw);
    }

    /**
     * Set by OnProgMain before programming starts, so the feedback listener reports against the
     * image being sent.
     */
    FwDataInfo _fwCurr;

    FwProgFeedbackListener _feedList = new FwProgFeedbackListener() {

        @Override
        public void onProgFeedback(Object o, FwProgFeedback fwProgFeedback) {
            // Statuses not listed here leave _mreProg unsignalled, so OnProgMain runs into its 3
            // second timeout.
            switch (fwProgFeedback.getProgStatus().ProgStatus) {
                    case Started:
                        _mreProg.set(true);
                        Log.d("SHBUPD","RX PROGRAMMING STARTED");
                        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "STARTING SMART HUB FW PROGRAMMING... PLEASE WAIT", null);
                        break;
                    case Unknown:
                    case ErrorInvalidCrc:
                    case ErrorInvalidSize:
                    case ErrorInvalidType:
                        // The boolean becomes _mreProg.Tag; false makes OnProgMain end without
                        // further updates, since this failure has already been reported here.
                        _mreProg.set(false);
                        Log.e("SHBUPD","SMART HUB PROGRAMMING ERROR ERROR " + fwProgFeedback.getProgStatus().ProgStatus.toString());
                        SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "SMART HUB PROGRAMMING ERROR: " + fwProgFeedback.getProgStatus().ProgStatus.toString(), null);
                        break;
 
            }
        }
    };

    FwProgVerAnswerListener _fwVer = new FwProgVerAnswerListener() {

        @Override
        public void onFwProgVerAnswer(Object o, FwProgVerAnswer fwProgVerAnswer) {
           // The info becomes _mre.Tag for FwCheck, which cleared Tag before sending the request.
           _mre.set(fwProgVerAnswer.getFwProgInfo());
        }
    };

    ManualResetEvent _mre = new ManualResetEvent(false);
    public FwCheckResultEnum FwCheck() {
        if (!FwCheck(0)) {
            return FwCheckResultEnum.InvalidFileData;
        }
        // The cast relies on SetFirmware having supplied a FwDataInfoSmartHub.
        FwDataInfoSmartHub fd = (FwDataInfoSmartHub)_fw.get(0);
        // The first 5 bytes of the file must be this ASCII tag; data shorter than 5 bytes makes
        // the String constructor throw.
        if (!new String(fd.Data, 0, 5, StandardCharsets.US_ASCII).equals("ST02P")) {
            return FwCheckResultEnum.InvalidFileType;
        }
        if (!fd.FwCrcCheck()) {
            return FwCheckResultEnum.CrcFail;
        }
        // Clearing Tag and the signal first keeps a stale version answer or packet result from
        // satisfying this wait.
        _mre.Tag = null; _mre.reset();
        _tax.fwProgAskVersion();
        if (_mre.waitOne(2000)) {
            FwProgInfo info = (FwProgInfo)_mre.Tag;
            // Type, family and processor must match for the file to fit the device; a matching
            // name and country as well mean the device already runs this image, which OnProgMain
            // uses as proof of success after programming.
            if (info.DeviceTypeID == fd.DeviceTypeID() && info.DeviceFamily == fd.DeviceFamily() && info.ProcessorType == fd.ProcessorType()) {
                if (fd.DeviceName().equals(info.DeviceName) && fd.CountryName().equals(info.CountryName)) {
                    return FwCheckResultEnum.FirmwareAlreadyProgrammed;
                }
                return FwCheckResultEnum.OK;
            }
            return FwCheckResultEnum.InvalidDeviceType;
        }
        return FwCheckResultEnum.DeviceNotResponding;
    }

    IComTax6MultiPacketAdvancing<ComTax6ChannelCT2.CT2Data> _ct2txProg = new IComTax6MultiPacketAdvancing<ComTax6ChannelCT2.CT2Data>() {

        @Override
        public void SentMessageResult(Object sender, ComTax6ChannelCT2.CT2Data msg, SendDataResult res) {
            // Signals the send loop in OnProgMain with the outcome as a Boolean in _mre.Tag.
            _mre.set(res == SendDataResult.OK);
        }

        @Override
        public void OnPacketTx(ComTax6ChannelCT2.CT2Data packet, int numPacket, int totalPackets) {

        }
    };

    @Override
    void OnProgMain() {
        boolean res = false;
        FwCheckResultEnum ck = FwCheck();
        // An image already on the device is still sent, so it can be reprogrammed.
        if (ck == FwCheckResultEnum.OK || ck == FwCheckResultEnum.FirmwareAlreadyProgrammed) {
            _fwCurr = _fw.get(0);
        }
        else {
            _fwCurr = null;
            SendUpdate(UpdateStatusEnum.Fail, null,0, "SMART HUB FW FILE CHECK ERROR: " + ck.toString(), null);
            return;
        }

        _fwCurr = _fw.get(0);
        SendUpdate(UpdateStatusEnum.Starting, _fwCurr, 0, "START SENDING SMART HUB FIRMWARE", null);
        UtilitiesAndroid.ThreadSleep(500);

        // Packet layout: [0] data offset, [4] firmware length, [8..] data (file header of 48 bytes skipped)
        byte[] pack = _buff;
        // Written once into the shared buffer; full chunks only overwrite offset 0 and bytes from
        // 8 on, so it stays valid.
        SerializeData.IntSer(((FwDataInfoSmartHub)_fwCurr).FwLength(), pack, 4);
        int sent, retry, perc;
        ComTax2Message msg;

        // The 48-byte file header is never sent. With chunk size C and data length 48 + 2C + 100,
        // packets carry payload offsets 0, C and 2C, the last one 100 bytes long; its shorter
        // length becomes the step, so i then equals the data length exactly.
        for (int i = 48; i < _fwCurr.Data.length; i += pack.length  - 8) {
            // _retry + 1 attempts in all, for example 4 when _retry is 3.
            retry = _retry + 1;
            // Only the last chunk can be shorter; it needs an exact-size array, and a new array
            // lacks the length field, so it is written again.
            if (_fwCurr.Data.length - i < _buff.length - 8) {
                pack = new byte[_fwCurr.Data.length - i + 8];
                // Size index
                SerializeData.IntSer(((FwDataInfoSmartHub)_fwCurr).FwLength(), pack, 4);
            }
            Utilities.ArrayCopy(_fwCurr.Data, i, pack, 8, pack.length - 8);
            // The offset counts from the end of the header, so the first packet says 0.
            sent = i - 48;
            SerializeData.IntSer(sent, pack, 0);
            res = false;
            while (retry > 0) {
                retry--;
                _mre.reset(false);
                if (_ct6m != null) {
                    _ct6m.Channels().ChTAX().SendCt2Message("X7", pack, null, _ct2txProg);
                    // This wait has no timeout: the loop only continues once SentMessageResult has
                    // been called.
                    _mre.waitOne();
                    res = (boolean)_mre.Tag;
                }
                else {
                    msg = new ComTax2Message("X7", pack, DestinationDevices.PC, DestinationDevices.TAX);
                    // The direct path waits at most 1000 ms per attempt for the transmission
                    // result.
                    if (_tax.getComTax2ProtocolManager().sendComTax2MessageAndWaitResult(msg, 1000) == MessageTransmissionResult.SUCCESS) {
                        res = true;
                    }
                    else
                        res = false;
                }
                if (res) {
                    Log.d("SHBUPD", "Packet Ok " + sent + " ["+ retry + "]");
                    break; 
                }
                else Log.w("SHBUPD", "Packet Fail " + sent + " ["+ retry + "]");

                // A 200 ms pause before the next attempt; after the last failed attempt it only
                // delays the failure report.
                UtilitiesAndroid.ThreadSleep(200);
            }
            if (!res) {
                SendUpdate(UpdateStatusEnum.Fail, null,0, "FAILED SENDING SMART HUB FW", null);
                return;
            }
            else {
                // Computed from the chunk's start, so with 10048 bytes of data the first packet
                // reports 48 * 100 / 10048 = 0%.
                perc = i * 100 / _fwCurr.Data.length;
                SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, perc, "SENDING SMART HUB FW: " + perc + "%", null);
            }
        }

        UtilitiesAndroid.ThreadSleep(500);
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 100, "SMART HUB FW SENT", null);
        UtilitiesAndroid.ThreadSleep(500);
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "STARTING SMART HUB PROGRAMMING", null);


        // Wait for the programming feedback from TAX
        _mreProg.reset(false);
        // Length and CRC let the device verify what it received; the current time goes as an
        // unsigned Unix value.
        _tax.fwProgStart(((FwDataInfoSmartHub)_fwCurr).FwLength(), ((FwDataInfoSmartHub)_fwCurr).FwCrc(), Utilities.ToUnsigned(Utilities.DateTimeAndroid2Unix(Utilities.DateTimeNow().getTime())));
        // No feedback within 3 seconds, or only a status the listener ignores, counts as failure.
        if (!_mreProg.waitOne(3000)) {
            SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0,"SMART HUB PROG FAILURE", null);
            return;
        }

        if ((boolean)_mreProg.Tag) {

            // Programming started - wait for reconnection
            if (_ct6m != null) {
                for (int i = 0; i < 60; i++) {
                    UtilitiesAndroid.ThreadSleep(1000);
                    // The first 12 seconds only show progress, allowing the device to restart,
                    // before the channel state is polled.
                    if (i < 12)
                        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "SMART HUB IS PROGRAMMING" + Utilities.Dots(i), null);
                    else if (_ct6m.DataSourceGet().ProtocolComChannelIsOpen()) {
                        break;
                    }
                    else
                        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "CHECKING CONNECTION" + Utilities.Dots(i), null);
                }
                // Checked again because the loop also ends after 60 tries with the channel still
                // closed.
                if (_ct6m.DataSourceGet().ProtocolComChannelIsOpen()) {

                    // We give some times to taxi to start communication
                    for (int i = 0; i < 30; i++) {
                        UtilitiesAndroid.ThreadSleep(1000);
                        // A null result means no answer yet; up to 30 tries one second apart.
                        if (_ct6m.ChCTRL().SendAvailableChannelRequestAndWaitResult() == null) {
                            SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "CHECKING SMART HUB RESPONSE" + Utilities.Dots(i), null);
                        }
                        else {

                            // Smart Hub answered - reopen AITP and TAX channels
                            SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "SMART HUB ANSWERED" + Utilities.Dots(i), null);
                            UtilitiesAndroid.ThreadSleep(1000);
                            // The TAX channel is reopened only after AITP opens, and FwCheck
                            // afterwards needs a working version query.
                            res = _ct6m.ChCTRL().SendChannelOpenAndWaitAck(ComTax6ChannelEnum.AITP) == SendDataResult.OK;
                            if (res) {
                                _ct6m.ChCTRL().SendChannelOpenAndWaitAck(ComTax6ChannelEnum.TAX);
                            }
                            ck = FwCheck();
                            if (ck == FwCheckResultEnum.FirmwareAlreadyProgrammed) {
                                SendUpdate(UpdateStatusEnum.Success, _fwCurr, 0, "FIRMWARE HAS BEEN CORRECTLY UPDATED", null);
                            }
                            else {
                                SendUpdate(UpdateStatusEnum.EndedWithUnkownResult, _fwCurr, 0, "IT HASN?T BEEN POSSIBLE TO CHECK THAT THE FIRMWARE HAS BEEN CORRECTLY UPDATED", null);
                            }
                            // Sent after the check result, so a failed AITP reopen gives a second
                            // EndedWithUnkownResult update.
                            if (!res)
                                SendUpdate(UpdateStatusEnum.EndedWithUnkownResult, _fwCurr, 0, "CAN'T OPEN COMTAX2 CHANNEL, PLEASE TRY TO RESTART THE APPLICATION", null);
                            return;
                        }
                    }
                    SendUpdate(UpdateStatusEnum.EndedWithUnkownResult, _fwCurr, 0, "SMART HUB NOT ANSWERING, PLEASE TRY TO RESTART THE APPLICATION", null);

                }
                else {
                    SendUpdate(UpdateStatusEnum.EndedWithUnkownResult, _fwCurr, 0, "CAN'T RECONNECT TO DEVICE, PLEASE TRY TO RESTART THE APPLICATION", null);
                }
            }
            else {
                // Without a ComTax6 connection there is no channel state to watch, so a fixed 30
                // seconds is waited before polling.
                for (int i = 0; i < 30; i++) {
                    UtilitiesAndroid.ThreadSleep(1000);
                    SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "SMART HUB IS PROGRAMMING" + Utilities.Dots(i), null);
                }

                for (int i = 0; i < 30; i++) {
                    UtilitiesAndroid.ThreadSleep(1000);
                    // If none of the 30 polls reports the new image, the loop ends with only
                    // Advancing updates sent.
                    if (FwCheck() == FwCheckResultEnum.FirmwareAlreadyProgrammed) {
                        ck = FwCheck();
                        if (ck == FwCheckResultEnum.FirmwareAlreadyProgrammed) {
                            SendUpdate(UpdateStatusEnum.Success, _fwCurr, 0, "FIRMWARE HAS BEEN CORRECTLY UPDATED", null);
                        }
                        else {
                            SendUpdate(UpdateStatusEnum.EndedWithUnkownResult, _fwCurr, 0, "IT HASN?T BEEN POSSIBLE TO CHECK THAT THE FIRMWARE HAS BEEN CORRECTLY UPDATED", null);
                        }
                        break;
                    }
                    else SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "WAITING ASWER " + Utilities.Dots(i), null);
                }
            }
        }
    }

    @Override
    public void Dispose() {
        // Removes the listeners the constructor registered so the shared TaximeterManager stops
        // calling into this updater.
        _tax.OnFwProgFeedbackReceived.unregisterListener(_feedList);
        _tax.OnFwProgVerAnswerReceived.unregisterListener(_fwVer);
    }

}
