/*
 * Sends a firmware image for a CAN device through the AITP channel of a ComTax6 manager, then asks
 * the AITP side to program it. OnProgMain first pushes every chunk as a Y4 message, blocking on
 * _mre until the channel's send-result callback reports whether that transmission succeeded. It
 * then issues the program-start request with the image length and a CRC16. The CAN programming
 * status listener reports start, per-packet acknowledgements, completion or error; it signals
 * _mreProg and sends the final Success or Fail update itself. SetFirmware must come first, and
 * Dispose removes the status listener.
 */
package com.gardaria.protocols.Tools.Update;

import android.util.Log;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.events.CanFwProgStatusListener;
import com.gardaria.android.libcomtax2.aitp.messages.CanFwProgStatusReceived;
import com.gardaria.protocols.ComTax6.ComTax6Body;
import com.gardaria.protocols.ComTax6.ComTax6ChannelCT2;
import com.gardaria.protocols.ComTax6.ComTax6Manager;
import com.gardaria.protocols.ComTax6.IComTax6MultiPacketAdvancing;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.util.ArrayList;

public class FwUpdaterCt6Can extends FwUpdaterBase {

    ComTax6Manager _ct6m;
    FwDataInfo _fwCurr;

    /**
     * Registers the status listener at construction and allocates the send buffer with 8 header
     * bytes ahead of each chunk.
     */
    public FwUpdaterCt6Can(ComTax6Manager ct6Manager, AitpManager AitpManager, IUpdateResult result) {
        _ct6m = ct6Manager;
        _aitp=AitpManager;
        _aitp.OnCanFwProgStatusReceived.registerListener(_canProgList);
        Init(1459, 3, result, null);
        _buff = new byte[_buffSize + 8];
    }


    public void SetFirmware(FwDataInfo info) {
        _fw = new ArrayList<>();
        _fw.add(info);
    }

    CanFwProgStatusListener _canProgList = new CanFwProgStatusListener() {
        @Override
        public void onCanFwProgStatus(Object sender, CanFwProgStatusReceived canFwProgStatusReceived) {
            // Status values are matched by their position in the status enum
            switch (canFwProgStatusReceived.getProgStatus().Status.ordinal()) {
                //Inizio FirmWareSender
                case 1: {
                    // Start and ACK only call resetTimer on _mreProg without setting it; only the
                    // end status (true) or any other status (false) signals the waiting
                    // OnProgMain.
                    _mreProg.resetTimer();
                    Log.d("CANUPD", "AITP RX: START");
                    SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "STARTING CAN FW PROGRAMMING...", null);
                    break;
                }
                //ACK per dal pacchetto N ricevuto
                case 3:{
                    _mreProg.resetTimer();
                    // The percentage comes from the device-reported offset over the image length;
                    // an offset of 1500 in a 3000-byte image gives 50.
                    int perc = canFwProgStatusReceived.getProgStatus().ProgrammingOffset * 100 / _fwCurr.Data.length;
                    Log.d("CANUPD", "AITP RX: ACK " + canFwProgStatusReceived.getProgStatus().ProgrammingOffset);
                    SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, perc, "PROGRAMMING CAN FW: " + perc + "%", null);
                    break;
                }
                //Fine invio FW CAN
                case 2:
                {
                    // Completion signals the wait with true and emits the Success update, which
                    // OnProgMain never sends itself.
                    _mreProg.set(true);
                    Log.d("CANUPD", "AITP RX: END");
                    SendUpdate(UpdateStatusEnum.Success, _fwCurr, 100, "CAN SUCCESSFULLY PROGRAMMED", null);
                    break;
                }
                default:
                //per ogni altro caso alzo l'errore corrispondente
                {
                    // Any status not listed above signals false and puts the status name in the
                    // Fail message.
                    _mreProg.set(false);
                    Log.e("CANUPD", "AITP RX: ERROR " + canFwProgStatusReceived.toString());
                    SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "CAN PROGRAMMING ERROR: " + canFwProgStatusReceived.getProgStatus().Status.toString(), null);
                    break;
                }
            }
        }
    };

    /**
     * Updater AITP
     */
    AitpManager _aitp;
    @Override
    public void Dispose() {
        // Removes the status listener added in the constructor.
        _aitp.OnCanFwProgStatusReceived.unregisterListener(_canProgList);
    }

    /**
     * Signalled by the send-result callback of _ct2txProg with whether the channel reported OK;
     * the flag is read back through its tag.
     */
    ManualResetEvent _mre = new ManualResetEvent(false);
    @Override
    void OnProgMain() {
        Boolean sendOk;
        int offs, i, perc = 0;
        byte[] packet;



        // Only the base file check on entry 0 is done; no device status query is made before
        // sending.
        if (!FwCheck(0)) {
            _fwCurr = null;
            SendUpdate(UpdateStatusEnum.Fail, null, 0, "INVALID OR VOID FILE", null);
            return;
        }
        _fwCurr = _fw.get(0);

        SendUpdate(UpdateStatusEnum.Starting, _fwCurr, 0, "START CAN SENDING FIRMWARE", null);
        UtilitiesAndroid.ThreadSleep(500);


        // Trasmetto i pacchetti del firmware
        packet = _buff;
        // Header: bytes 0-3 hold the chunk offset and bytes 4-7 the total image length, not the
        // chunk length. No per-packet checksum is added, so the shared buffer and a shorter final
        // packet carry the same length value.
        SerializeData.IntSer(_fwCurr.Data.length, packet, 4);
        for (offs = 0; offs < _fwCurr.Data.length;) {
            i = _retry + 1;
            // A shorter last chunk gets its own array, sized to the remaining bytes plus 8.
            if ((_fwCurr.Data.length - offs) < _buff.length - 8) {
                packet = new byte[_fwCurr.Data.length - offs + 8];
                SerializeData.IntSer(_fwCurr.Data.length, packet, 4);
            }

            // Compilo il pacchetto da inviare
            Utilities.ArrayCopy(_fwCurr.Data, offs, packet, 8, packet.length - 8);
            SerializeData.IntSer(offs, packet, 0);


            sendOk = false;
            while (i > 0) {
                i--;

                // Eseguo l'invio del pacchetto
                _mre.reset(false);
                // waitOne has no timeout, so each attempt blocks until SentMessageResult reports
                // the outcome of this send. A failure pauses 200 ms and retries, up to _retry + 1
                // attempts.
                _ct6m.Channels().ChAITP().SendCt2Message("Y4", packet, null, _ct2txProg);
                _mre.waitOne();

                if ((Boolean) _mre.Tag) {
                    sendOk = true;
                    Log.d("CANUPD", "Packet Ok " + offs + " [" + i + "]");
                    break;
                } else {
                    Log.w("CANUPD", "Packet Fail " + offs + " [" + i + "]");
                    UtilitiesAndroid.ThreadSleep(200);
                }
            }

            if (!sendOk) {
                SendUpdate(UpdateStatusEnum.Fail, null, 0, "FAILED SENDING CAN FW", null);
                return;
            }

            // The percentage uses the offset before this chunk, so the last chunk reports less
            // than 100 until the CAN FW SENT update.
            perc = (offs * 100 / _fwCurr.Data.length);
            SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, perc, "SENDING CAN FW: " + perc + "%", null);

            offs += packet.length - 8;
        }

        UtilitiesAndroid.ThreadSleep(500);
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 100, "CAN FW SENT", null);
        // Firmware inviato correttamente
        // Ora la programmazione vera e propria
        UtilitiesAndroid.ThreadSleep(500);
        SendUpdate(UpdateStatusEnum.Advancing, _fwCurr, 0, "STARTING CAN PROGRAMMING", null);

        _mreProg.reset(false);
        // The start request carries the image length and a CRC16 over the whole image. Unless the
        // listener sets _mreProg within 3000 ms, CAN PROG FAILURE is reported; when it is set, the
        // listener has already sent the final Success or Fail.
        _aitp.sendCanFwProgramStart(_fwCurr.Data.length, Utilities.EvaluateCrc16(_fwCurr.Data, 0, _fwCurr.Data.length));
        if (!_mreProg.waitOne(3000)) {
            SendUpdate(UpdateStatusEnum.Fail, _fwCurr, 0, "CAN PROG FAILURE", null);
            return;
        }

    }


    IComTax6MultiPacketAdvancing<ComTax6ChannelCT2.CT2Data> _ct2txProg = new IComTax6MultiPacketAdvancing<ComTax6ChannelCT2.CT2Data>() {
        @Override
        public void OnPacketTx(ComTax6ChannelCT2.CT2Data data, int offset, int size) {
        }

        @Override
        public void SentMessageResult(Object sender, ComTax6ChannelCT2.CT2Data value, SendDataResult result) {
            // Fires once per sent Y4 message; only SendDataResult.OK counts as success.
            _mre.set((result == SendDataResult.OK));

        }
    };

}
