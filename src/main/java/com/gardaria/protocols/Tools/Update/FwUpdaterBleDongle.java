/*
 * Drives a firmware update of a dongle's Bluetooth side through BleDongleManager, with OnProgMain
 * running the whole sequence. A handler registered in the constructor turns the manager's status
 * and programming-feedback messages into signals on two ManualResetEvent objects, keeping the
 * received object as the event's Tag. Each step resets an event, sends one command, then waits on
 * that event with a timeout. FwCheck compares the loaded image's project name and release with
 * what the device reports, and runs both before sending and after programming. Progress and
 * outcome go out through SendUpdate, and Dispose unregisters the handler.
 */
package com.gardaria.protocols.Tools.Update;

import android.util.Log;

import com.gardaria.android.libcomtax2.aitp.objects.BTProgFeedback;
import com.gardaria.android.libcomtax2.aitp.objects.BTStatus;
import com.gardaria.protocols.Bluetooth.BleDongle.BleDongleManager;
import com.gardaria.protocols.GenericProtocols.StringWithCrcParser;
import com.gardaria.protocols.Tools.ErrorCounter;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.util.ArrayList;

public class FwUpdaterBleDongle extends FwUpdaterBase
{

    BleDongleManager.IBleDongleManagerHandler _blehnd;
    BleDongleManager _blem;
    /**
     * Signalled when a BLE status arrives; its Tag then holds the reported status object that
     * FwCheck casts to BTStatus.
     */
    private ManualResetEvent _mreStatus;
    /**
     * Image being sent, taken from the first entry of _fw; set to null when the pre-check rejects
     * the file.
     */
    FwDataInfo _fwCurr;
    /**
     * Two error slots: slot 0 counts feedback timeouts and slot 1 counts feedback with a wrong
     * status or non-zero error, alongside the count of accepted chunks.
     */
    ErrorCounter _ec;
    protected String TAG() { return "BTPROG"; }

    public FwUpdaterBleDongle(BleDongleManager bledama, IUpdateResult res)
    {
        _blehnd = new BleDongleManager.IBleDongleManagerHandler()
        {
            @Override
            public void OnWifiStatusReceived(BleDongleManager.WifiStatus staus) {

            }

            @Override
            public void OnBleStatusReceived(BleDongleManager.BleStatus staus) {
                // Keeps the status as the event's Tag and releases a FwCheck waiting on it.
                _mreStatus.set(staus.Status());
            }

            @Override
            public void OnMessageReceived(StringWithCrcParser.StringWithCRCDataReceivedEventArgs arg) {

            }

            @Override
            public void OnBleProgFeedbackReceived(BleDongleManager.BleProgFeedback progfbk) {
                // Feedback for every OTA step lands here, so only one command may be awaited at a
                // time.
                _mreProg.set(progfbk.ProgFeedback());
            }

            @Override
            public void OnOtaProgrammingStatusReceived(BleDongleManager.OtaStaus staus) {

            }
        };
        _blem = bledama;
        _blem.BleDongleManagerHandlerAdd(_blehnd);

        // The first Init argument, the larger one for a Wi‑Fi data source, differs with how the
        // dongle is reached.
        if(_blem.DataSourceIsWifi())
            Init(1950, 4, res,null);
        else
            Init(580, 4, res,null);
        _buff = new byte[_buffSize + 8];
        _mreStatus = new ManualResetEvent(true);
        _ec = new ErrorCounter(2);
    }

    public void Dispose()
    {
        // Without this the manager keeps calling this updater's handler after the update ends.
        _blem.BleDongleManagerHandlerRemove(_blehnd);
    }

    private BTProgFeedback ProgFbkGet()
    {
        return (BTProgFeedback) _mreProg.Tag;
    }

    /**
     * Passes only when the stored feedback has the expected status and Error 0; any exception
     * while reading it, such as no feedback object, counts as a failure.
     */
    private boolean ProgFbkCheck(byte status)
    {
        try
        {
            return ProgFbkGet().Status == status && ProgFbkGet().Error == 0;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    private String ProgFbkStr()
    {
        try
        {
            return "Status: " + (int) ProgFbkGet().Status + " Error: " + (int) ProgFbkGet().Error;
        }
        catch (Exception ex)
        {
            return "null";
        }
    }

    @Override
    void OnProgMain()
    {
        FwCheckResultEnum reschk = FwCheck();
        // A device already at the same release is still reprogrammed; only other results stop
        // here.
        if (reschk != FwCheckResultEnum.OK && reschk != FwCheckResultEnum.FirmwareAlreadyProgrammed)
        {
            _fwCurr = null;
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "BT FIRMWARE FILE CHECK ERROR: " + reschk.toString(), null);
            return;
        }
        _fwCurr = _fw.get(0);

        //ENABLING OTA
        Log.i(TAG(), "Enabling OTA ");
        _blem.SendOtaEnabled(true);
        UtilitiesAndroid.ThreadSleep(250);
        SendUpdate(UpdateStatusEnum.Starting, _fwCurr, 0, "STARTING BT FIRMWARE PROGRAMMING", null);

        //INITIALIZE OTA
        UtilitiesAndroid.ThreadSleep(250);
        Log.i(TAG(), "Initializing OTA ");
        // Clearing the event before sending keeps an earlier feedback from satisfying this wait.
        _mreProg.reset(null);
        _blem.SendOtaInitialize();
        if (!_mreProg.waitOne(1000))
        {
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "FIRMWARE PROGRAMMING FAILED ON STARTING: TIMEOUT", null);
            return;
        }
        // Status 1 is the expected answer to the initialize command, 2 to a data chunk and 3 to
        // the programming start.
        if(!ProgFbkCheck((byte)1))
        {
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "FIRMWARE PROGRAMMING FAILED ON STARTING: " + ProgFbkStr(), null);
            return;
        }

        //INVIO DATI
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "BT FIRMWARE PROGRAMMING STARTED", null);
        UtilitiesAndroid.ThreadSleep(250);
        int block = _buffSize;
        int totSize = 0;
        long time = Utilities.GetTickCount();
        _ec.Reset();
        Log.i(TAG(), "Starting sending update packets ");
        for (int i = 0; i < _fwCurr.Data.length; i += block)
        {
            // The last chunk may be shorter: with 1000 bytes and a 580-byte block the chunks are
            // 580 and then 420.
            int currPacketSize = Math.min(_fwCurr.Data.length - i, block);
            // Counting ret down from _retry to 0 gives _retry + 1 attempts per chunk before the
            // update fails.
            for (int ret = _retry; ret >= 0; ret--)
            {
                _mreProg.reset(null);
                _blem.SendOtaDataBlock(_fwCurr.Data, i, currPacketSize);
                if (!_mreProg.waitOne(4000))
                {
                    _ec.IncErr(0);
                    Log.w(TAG(), "Packet Fail " + i + " [" + ret + "] TIMEOUT " + _ec);

                    UtilitiesAndroid.ThreadSleep(100);
                    // Over Wi‑Fi a timeout restarts the protocol, polls once a second for up to 15
                    // s for an open channel, then re-enables OTA before the chunk is sent again.
                    if(_blem.DataSourceIsWifi())
                    {
                        _blem.DataSourceGet().ProtocolStop(true);
                        UtilitiesAndroid.ThreadSleep(500);
                        _blem.DataSourceGet().ProtocolStart();
                        for(int q = 0; q < 15; q++)
                        {
                            UtilitiesAndroid.ThreadSleep(1000);
                            if(_blem.DataSourceGet().ProtocolComChannelIsOpen())
                                break;
                        }
                        if(_blem.DataSourceGet().ProtocolComChannelIsOpen())
                            _blem.SendOtaEnabled(true);
                        else
                        {
                            Log.w(TAG(), "Can't reconnect socket");
                            // Forcing the last attempt makes the check below end the update as
                            // failed.
                            ret = 0;
                        }
                        UtilitiesAndroid.ThreadSleep(500);
                    }
                }
                else if (ProgFbkCheck((byte) 2))//chunk ok
                {
                    _ec.IncOk();
                    Log.i(TAG(), "Packet Ok " + i + " [" + ret + "] " + _ec);
                    // Progress is taken from the chunk's start offset: i = 1160 of 5800 bytes
                    // gives 20%, so the last chunk reports below 100.
                    int percentFfuProgress = i * 100 / _fwCurr.Data.length;
                    SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, percentFfuProgress, "SENDING BT FW: " + percentFfuProgress + "% [" + _ec.Ok() + "/" + Utilities.ArrayPrint(",", false, _ec.Errors()) + "]", null);
                    totSize += currPacketSize;
                    break;
                }
                else
                {
                    _ec.IncErr(1);
                    Log.w(TAG(), "Packet Fail " + i + " [" + ret + "] " + ProgFbkStr() + " " + _ec);
                }
                // Reached only after a failed attempt, since an accepted chunk breaks out first.
                if (ret <= 0)
                {
                    SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "FAILED SENDING BT FW", null);
                    return;
                }
            }
        }
        Log.i(TAG(), "SENDING OK: " + _ec + " time: " + ((Utilities.GetTickCount() - time) / 1000) + "s");
        int unlockProgress = totSize * 100 / _fwCurr.Data.length;
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 100, "BT FW CORRECTLY SENT", null);
        UtilitiesAndroid.ThreadSleep(250);
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "START PROGRAMMING BT FW", null);

        UtilitiesAndroid.ThreadSleep(250);
        //START BT PROGR.
        _mreProg.reset();
        // The device receives the total image length along with the start command.
        _blem.SendOtaProgStart(_fwCurr.Data.length);
        if(!_mreProg.waitOne(3000))
        {
            SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "FAILED TO START BT PROGRAMMING: TIMEOUT", null);
            return;
        }
        if(!ProgFbkCheck((byte)3))//programming started
        {
            SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "FAILED TO START BT PROGRAMMING: " + ProgFbkStr(), null);
            return;
        }

        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "BT FIRMWARE PROGRAMMING STARTED", null);
        // A fixed ten-second wait, with a dot animation, before the result is queried.
        for(int i = 0; i < 10; i++)
        {
            UtilitiesAndroid.ThreadSleep(1000);
            SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "BT FIRMWARE PROGRAMMING" + Utilities.Dots(i), null);
        }

        for(int checkCount = 0; checkCount < 5; checkCount++)
        {
            SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "CHECKING PROGRAMMING RESULT" + Utilities.Dots(checkCount), null);
            FwCheckResultEnum checkres = FwCheck();
            android.util.Log.i("BTPROG", "Check result: " + checkres.toString());

            // After programming the meanings flip: OK means the device still reports a different
            // release, while a matching release means success.
            if(checkres == FwCheckResultEnum.OK)
            {
                SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "BT FIRMWARE WAS NOT UPDATED", null);
                return;
            }
            else if(checkres == FwCheckResultEnum.FirmwareAlreadyProgrammed)
            {
                SendUpdate(UpdateStatusEnum.Success, _fwCurr, 0, "BT FIRMWARE CORRECTLY UPDATED", null);
                return;
            }
        }
        // Reached when none of the five checks returns OK or a matching release, e.g. the device
        // keeps not responding; each check can wait up to 2 s.
        SendUpdate(UpdateStatusEnum.EndedWithUnkownResult, _fwCurr, 0, "PROGRAMMING ENDED BUT IT WAS NOT POSSIBLE TO CHECK RESULT", null);
    }

    /**
     * Replaces any earlier image with a list that holds just this one.
     */
    public void SetFirmware(FwDataInfoBT firmware)
    {
        _fw = new ArrayList<>();
        _fw.add(firmware);
    }

    public FwCheckResultEnum FwCheck()
    {
        if(!FwCheck(0))
            return FwCheckResultEnum.InvalidFileData;

        FwDataInfoBT firmware = (FwDataInfoBT) _fw.get(0);
        if(!firmware.IsValid())
            return FwCheckResultEnum.InvalidFileData;

        // Every status request waits for a fresh reply rather than reusing the last one.
        _mreStatus.reset(null);
        _blem.SendBleStatusRequest();
        if(_mreStatus.waitOne(2000))
        {
            BTStatus status = (BTStatus) _mreStatus.Tag;
            // Project name and release are compared after trimming both sides; a different project
            // means the image is for another device type.
            if(!firmware.SwProjectName().trim().equals(status.SwProjectName.trim()))
                return FwCheckResultEnum.InvalidDeviceType;
            if(firmware.SwRelease().trim().equals(status.SwRelease.trim()))
                return FwCheckResultEnum.FirmwareAlreadyProgrammed;
        }
        else
        {
            return FwCheckResultEnum.DeviceNotResponding;
        }
        return FwCheckResultEnum.OK;
    }
}
