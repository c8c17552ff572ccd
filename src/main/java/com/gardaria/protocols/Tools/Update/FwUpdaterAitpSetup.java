/*
 * Programs a taximeter's setup by sending a list of named files through TaximeterManager. The
 * caller gives the files to SetFiles, often from UnzipSetupFiles, and then starts the run from the
 * base class, which calls OnProgMain. OnProgMain validates the list with CheckSetupList, can
 * default the device first, opens the transfer, and sends each file through FileSend. The .tld or
 * .pmt file always goes last. FileSend pairs each transfer with the SetupFileError listener
 * through the shared _mreErr event, so an error the device reports soon after a transfer counts as
 * a failed attempt. Progress and results go to the callback through SendUpdate.
 */
package com.gardaria.protocols.Tools.Update;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.MessageTransmissionResult;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.events.SetupFileErrorListener;
import com.gardaria.android.libcomtax2.taximeter.messages.SetupFileError;
import com.gardaria.android.libcomtax2.taximeter.objects.TransferFileTypes;
import com.gardaria.protocols.ComTax2.ComTax2ComCheck;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ByteAccumulatorResizable;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.RefString;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FwUpdaterAitpSetup extends FwUpdaterBase {
    TaximeterManager _tax;
    int _baud;
    ComTax2ComCheck _ct2chk;

    ManualResetEvent _mreErr = new ManualResetEvent(false);
    /**
     * Receives setup-file errors from the taximeter and sets _mreErr with a text made of the error
     * description and the numeric code in brackets. FileSend waits on that event to decide whether
     * an attempt failed.
     */
    SetupFileErrorListener _errList = new SetupFileErrorListener() {
        @Override
        public void onSetupFileError(Object sender, SetupFileError setupError) {
            _mreErr.set(setupError.getErrorCodeDescription() + "[" + (int) setupError.getErrorCode() + "]");
        }
    };

    /**
     * Registers the error listener for the life of the object, so Dispose must be called to
     * unregister it. Init passes a retry count of 3, so FileSend makes at most three attempts per
     * file. The file list stays null until SetFiles is called, and a run started before that fails
     * the list check with code -1.
     */
    public FwUpdaterAitpSetup(TaximeterManager tax, IUpdateResult cbk, int baudRate) {

        _tax = tax;
        _baud = baudRate;
        _ct2chk = new ComTax2ComCheck(_tax);

        _tax.OnSetupFileErrorReceived.registerListener(_errList);

        Init(1459, 3, cbk, null);
    }

    boolean _def;

    /**
     * Must be called before the update starts. It also sets _def to false, which skips the
     * device-defaulting phase in OnProgMain.
     */
    public void SetFiles(List<FwDataInfo> setupFiles) {

        _fw = setupFiles;
        _def = false;
    }

    @Override
    public void Dispose() {
        _tax.OnSetupFileErrorReceived.unregisterListener(_errList);
        _ct2chk.Dispose();

    }

    @Override
    void OnProgMain() {

        MessageTransmissionResult res;
        RefString s = new RefString("");

        // Any nonzero code stops the run before anything is sent to the device, and s.V carries
        // the reason text back.
        int resInt = CheckSetupList(_fw, s);

        if (resInt != 0) {
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "SETUP FILE CHECK ERROR: " + s.V, null);
            return;
        }

        if (_def) {
            SendUpdate(UpdateStatusEnum.Advancing, null, 0, "Defaulting Device", null);

            res = _tax.getComTax2ProtocolManager().sendComTax2MessageAndWaitResult(
                    new ComTax2Message(
                            "GD",
                            SerializeData.ToByteArray("OK"),
                            DestinationDevices.PC,
                            DestinationDevices.TAX),
                    2000);

            if (res != MessageTransmissionResult.SUCCESS) {
                SendUpdate(UpdateStatusEnum.Fail, null, 0, "Failed to default device: " + res.toString(), null);
                return;
            }

            SendUpdate(UpdateStatusEnum.Advancing, null, 0, "Device Defaulted waiting for communication restart", null);
            // Waits 3 s for the device to restart, then makes up to 5 connection checks of up to 3
            // s each. Failure is reported only after the fifth check.
            UtilitiesAndroid.ThreadSleep(3000);

            for (int k = 0; k < 5; k++) {
                if (_ct2chk.CheckConnection(3000)) {
                    SendUpdate(UpdateStatusEnum.Advancing, null, 0, "Device Restarted to communicate", null);
                    UtilitiesAndroid.ThreadSleep(500);
                    break;
                } else if (k == 4) {
                    SendUpdate(UpdateStatusEnum.Fail, null, 0, "Device doesn't answer after default", null);
                    return;
                }
            }
        }

        SendUpdate(UpdateStatusEnum.Advancing, null, 0, "Start Sending Setup Files", null);

        // Opens the setup-transfer session. Without it no file is sent, and the run ends as Fail.
        res = _tax.getComTax2ProtocolManager().sendComTax2MessageAndWaitResult(
                new ComTax2Message(
                        "SE",
                        new byte[0],
                        DestinationDevices.PC,
                        DestinationDevices.TAX),
                2000);

        if (res != MessageTransmissionResult.SUCCESS) {
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "Failed to Start sending files: " + res.toString(), null);
            return;
        }

        TransferFileTypes currType = TransferFileTypes.Unknown;
        TransferFileTypes progFileType = TransferFileTypes.Unknown;
        boolean ok = false;

        FwDataInfo gestDatesFile = null;
        int gestDatesFileInt = -1;

        // the .tld/.pmt file is sent last, after all the other setup files
        for (int k = 0; k < _fw.size(); k++) {
            FwDataInfo fd = _fw.get(k);

            currType = GetFileType(fd.Name);

            // The tariff file (.tld) or multi-tariff progdate file (.pmt) is held back and sent
            // after the loop. CheckSetupList has already made sure there is exactly one of them,
            // so gestDatesFile is set when the loop ends.
            if ((currType == TransferFileTypes.MultiTariffProgdate) || (currType == TransferFileTypes.Tariffs)) {
                gestDatesFile = fd;
                progFileType = currType;
                gestDatesFileInt = k;
                continue;
            }

            // The progress index skips the held-back file. For example, with 4 files and the .tld
            // at index 1, the file at k=2 reports (2-1)*100/4 = 25%.
            ok = FileSend(fd, currType, (k - (gestDatesFileInt >= 0 ? 1 : 0)) * 100 / _fw.size());
            if (!ok)
                return;
        }

        // The held-back file reports (size-1)*100/size, for example 75% for 4 files. The run stops
        // here if sending it fails, since FileSend has already reported Fail.
        ok = FileSend(gestDatesFile, progFileType, (_fw.size() - 1) * 100 / _fw.size());

        if (!ok)
            return;

        UtilitiesAndroid.ThreadSleep(500);
        SendUpdate(UpdateStatusEnum.Success, null, 100, "Setup programmed successfully", null);
    }

    /**
     * Sends one file, retrying up to _retry times. Each attempt declares the file type, sends the
     * data, and then waits 1 s for an error from the device. An attempt succeeds only if both
     * sends succeed and no error arrives in that second. Every failed step waits 1 s before the
     * next attempt, and reaching the limit sends a Fail update. The return value tells OnProgMain
     * whether to go on.
     */
    private boolean FileSend(FwDataInfo gestDatesFile, TransferFileTypes progFileType, int perc) {

        int tt;
        MessageTransmissionResult res;
        boolean ok = false;

        for (int t = 0; t < _retry; t++) {
            SendUpdate(UpdateStatusEnum.Advancing, gestDatesFile, perc, "Sending Setup File: " + gestDatesFile.Name + " Attempt: " + (t + 1), null);

            res = _tax.setupSetFileTypeForTransferSync(progFileType, 2000);

            if (res != MessageTransmissionResult.SUCCESS) {
                SendUpdate(UpdateStatusEnum.Advancing, gestDatesFile, perc, "Sending Setup File: " + gestDatesFile.Name + " Attempt: " + (t + 1) + " Failed on start", null);
                UtilitiesAndroid.ThreadSleep(1000);
            } else {
                // The event and its Tag are cleared only after the file type is accepted. This
                // way, only an error signalled during this data transfer can fail the attempt.
                _mreErr.Tag = null;
                _mreErr.reset();

                // calcolo un tempo di TOUT abbastanza alto
                tt = gestDatesFile.Data.length * 20000 / _baud + 2000 + 1000;

                res = _tax.setupSendFileDataSync(gestDatesFile.Data, tt);

                if (res != MessageTransmissionResult.SUCCESS) {
                    SendUpdate(UpdateStatusEnum.Advancing, gestDatesFile, perc, "Sending Setup File: " + gestDatesFile.Name + " Attempt: " + (t + 1) + " Failed on sending file", null);
                    UtilitiesAndroid.ThreadSleep(1000);
                } else {
                    // A timeout here means the device reported no error within 1 s, and that
                    // counts as success.
                    if (!_mreErr.waitOne(1000L)) {
                        ok = true;
                        break;
                    } else {
                        SendUpdate(UpdateStatusEnum.Advancing, gestDatesFile, perc, "Sending Setup File: " + gestDatesFile.Name + " Attempt: " + (t + 1) + " Error received: " + (_mreErr.Tag != null ? _mreErr.Tag.toString() : "N/A"), null);
                        UtilitiesAndroid.ThreadSleep(1000);
                    }
                }

            }

        }

        if (!ok) {
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "Failed sending : " + gestDatesFile.Name, null);
        }

        return ok;
    }

    /**
     * Reads every non-directory entry of a zip stream into an FwDataInfo with the entry name and
     * full content. Returns null for a null stream. If the next entry cannot be read, it returns
     * the entries collected so far. Both the zip stream and the given input stream are closed at
     * the end.
     */
    public static List<FwDataInfo> UnzipSetupFiles(InputStream fwFile) {

        if (fwFile == null)
            return null;

        ByteAccumulatorResizable bar;
        List<FwDataInfo> lstRes;
        FwDataInfo fwd;

        lstRes = new ArrayList<>();

        ZipEntry zipEntry;
        ZipInputStream zis;
        byte[] buffer = new byte[4096];
        int count;
        // One accumulator is reused for every entry, and it is reset at each loop pass before the
        // entry's bytes are added.
        bar = new ByteAccumulatorResizable();

        if (fwFile != null) {

            zis = new ZipInputStream(fwFile);

            do {
                try {
                    zipEntry = zis.getNextEntry();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

                bar.Reset();

                if (zipEntry != null) {

                    if (!zipEntry.isDirectory()) {
                        fwd = new FwDataInfo();
                        fwd.Name = zipEntry.getName();

                        try {
                            while ((count = zis.read(buffer)) > 0) {
                                bar.Add(buffer, 0, count);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An entry that cannot be read completely is not returned, and reading stops.
                            break;
                        }

                        fwd.Data = bar.GetData();
                        lstRes.add(fwd);
                    }

                    try {
                        // Closing the entry moves the stream past any unread bytes, so the next
                        // getNextEntry starts at the following entry.
                        zis.closeEntry();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } while (zipEntry != null);

            try {
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fwFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return lstRes;
    }

    /**
     * Maps a file name to a transfer type by its last dot-separated part, compared in lower case.
     * For example, "CITY.TLD" maps to Tariffs. Names with no dot, an empty or null name, or an
     * unlisted extension give Unknown.
     */
    public static TransferFileTypes GetFileType(String fileName) {
        TransferFileTypes res = TransferFileTypes.Unknown;
        String ext;

        if (!Utilities.StringIsNullOrEmpty(fileName)) {
            String[] nameParts = Utilities.StringSplit(fileName, new char[]{'.'});

            if (nameParts.length >= 2) {
                ext = nameParts[nameParts.length - 1].toLowerCase();

                if (ext.equals("tld"))
                    res = TransferFileTypes.Tariffs;
                else if (ext.equals("pld"))
                    res = TransferFileTypes.Progdates;
                else if (ext.equals("mes1"))
                    res = TransferFileTypes.MES1;
                else if (ext.equals("mes2"))
                    res = TransferFileTypes.MES2;
                else if (ext.equals("exs"))
                    res = TransferFileTypes.ExtendedSetupFile;
                else if (ext.equals("rof"))
                    res = TransferFileTypes.RoofSignSettings;
                else if (ext.equals("nld"))
                    res = TransferFileTypes.NightSurcharge;
                else if (ext.equals("pmt"))
                    res = TransferFileTypes.MultiTariffProgdate;
                else if (ext.equals("fmt1"))
                    res = TransferFileTypes.MultiTariffSet1;
                else if (ext.equals("fmt2"))
                    res = TransferFileTypes.MultiTariffSet2;
                else if (ext.equals("fmt3"))
                    res = TransferFileTypes.MultiTariffSet3;
                else if (ext.equals("fmt4"))
                    res = TransferFileTypes.MultiTariffSet4;
                else if (ext.equals("fnt1"))
                    res = TransferFileTypes.Font1;
                else if (ext.equals("fnt2"))
                    res = TransferFileTypes.Font2;
                else if (ext.equals("pdc"))
                    res = TransferFileTypes.STM32_ProgDates;
                else if (ext.equals("ext"))
                    res = TransferFileTypes.STM32_ExtendedSetup;
                else if (ext.equals("repc"))
                    res = TransferFileTypes.STM32_ProgrammablePrinterReports;

            }
        }

        return res;
    }

    /**
     * Returns 0 for a valid list and sets res.V to the reason otherwise. Code -1 means an empty or
     * null list, -2 a null entry, missing data or a missing name, -5 more than one .tld/.pmt file,
     * -3 an empty base name, and -4 no .tld/.pmt file. Code -6 means a file of known type whose
     * name, up to its last dot, does not match the .tld/.pmt base name, compared in lower case.
     * Files of Unknown type skip the name check, and OnProgMain still sends them with type
     * Unknown.
     */
    public static int CheckSetupList(List<FwDataInfo> setupList, RefString res) {

        boolean tldFound = false;
        boolean pmtFound = false;
        String baseName = null;

        if ((setupList == null) || (setupList.size() < 1)) {
            res.V = "setup file list is null or void [-1]";
            return -1;
        }

        for (int i = 0; i < setupList.size(); i++) {
            if ((setupList.get(i) == null) || (setupList.get(i).Data == null) || (setupList.get(i).Data.length == 0) || Utilities.StringIsNullOrEmpty(setupList.get(i).Name)) {
                res.V = "setup element " + i + " is null or has no binary data or there in so file name [-2]";
                return -2;
            }

            if ((GetFileType(setupList.get(i).Name) == TransferFileTypes.Tariffs) || (GetFileType(setupList.get(i).Name) == TransferFileTypes.MultiTariffProgdate)) {

                if (tldFound || pmtFound) {
                    res.V = "there must be only one .tld or .pmt file not both [-5]";
                    return -5;
                }

                if (GetFileType(setupList.get(i).Name) == TransferFileTypes.Tariffs)
                    tldFound = true;
                else
                    pmtFound = true;

                // Both extensions plus the dot are 4 characters long, so dropping the last 4 gives
                // the base name. For example, "Taxi01.TLD" gives "taxi01".
                baseName = Utilities.SubString(setupList.get(i).Name, 0, setupList.get(i).Name.length() - 4).toLowerCase();

                if (Utilities.StringIsNullOrEmpty(baseName)) {
                    res.V = "setup .tld file has no file name [-3]";
                    return -3;
                }
            }

        }

        if (!tldFound && !pmtFound) {
            res.V = "setup .tld or .pmt file is missing [-4]";
            return -4;
        }

        for (int i = 0; i < setupList.size(); i++) {
            if (GetFileType(setupList.get(i).Name) != TransferFileTypes.Unknown) {
                // For example, with base name "taxi01", "TAXI01.exs" passes and "other.exs" fails
                // with -6.
                if (!Utilities.SubString(setupList.get(i).Name, 0, setupList.get(i).Name.lastIndexOf(".")).toLowerCase().equals(baseName)) {
                    res.V = "any setup file must have same name of .tld or.pmt file [-6]";
                    return -6;
                }
            }
        }

        return 0;
    }

}
