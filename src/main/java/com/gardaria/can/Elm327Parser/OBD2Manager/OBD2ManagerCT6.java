/*
 * Adapts a ComTax6 OBD2 channel to the OBD2Manager base class. Single requests and request lists
 * are passed straight to the channel. Each answer batch the channel reports is turned into one
 * OBD2Readings set and fired to the registered handlers. The constructor registers this object as
 * the channel's listener; Dispose removes it and then closes the channel.
 */
package com.gardaria.can.Elm327Parser.OBD2Manager;

import com.gardaria.can.Elm327Parser.Elm327MessageResult;
import com.gardaria.can.Elm327Parser.Elm327MessageResultBinary;
import com.gardaria.can.Elm327Parser.Elm327MessageResultParsedGeneric;
import com.gardaria.can.Elm327Parser.OBDData.PIDEnum;
import com.gardaria.can.Elm327Parser.OBDData.PIDMap;
import com.gardaria.protocols.ComTax6.ComTax6ChannelOBD2;
import com.gardaria.protocols.ComTax6.OBD2.OBD2Reading;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

class OBD2ManagerCT6 extends OBD2Manager implements  ComTax6ChannelOBD2.IChannelOBD2Handler{
    ComTax6ChannelOBD2 _obd2Ch;

    OBD2ManagerCT6(ComTax6ChannelOBD2 obd){
        _obd2Ch = obd;
        _obd2Ch.ChannelOBD2HandlerAdd(this);
    }
    @Override
    protected void OBD2RequestSingle(byte[] data, byte flags) {
        // flags comes from the base class: 1 (OBD2REQUEST_FLAG_TOALL) for answer-to-all, otherwise
        // 0.
        _obd2Ch.OBD2ImmediateRequest(data, flags);
    }

    @Override
    public void OBD2RequestListSet(OBD2ManagerRequestList list) {
        _obd2Ch.OBD2ListRequest(list);
    }

    @Override
    public void Dispose() {
        _obd2Ch.ChannelOBD2HandlerRemove(this);
        _obd2Ch.ChannelClose();
    }

    /**
     * Adds one entry per reading, in order, then fires the whole set once. Single-line binary
     * readings become result objects; multi-line or text readings are added as split lines with
     * their status.
     */
    @Override
    public void OnOBD2DataReceived(Object sender, ComTax6ChannelOBD2.OBD2RequestAnswer data) {
        OBD2Readings rs = new OBD2Readings();
        // Reset for each reading, so a reading whose header can't be parsed is added with
        // mode and PID 0.
        byte pid = 0, m = 0x00;
        String[] dSplit = null;
        for(int i = 0; i < data.Readings().length; i++) {
            OBD2Reading s = data.Readings()[i];
            pid = 0;
            m = 0x00;
            // A reply starting with 0x41 gives the mode, masked to 6 bits (0x41 & 0x3F = 0x01),
            // and the PID from the second byte. Shorter or other replies get a plain binary result
            // with mode and PID 0.
            if ((s.Flags().Binary()) && (s.Lines() == 1)) {
                //Binary data, response in 1 lines
                Elm327MessageResultBinary mb = null;
                if ((s.RawData().length < 2) || (s.RawData()[0] != 0x41))
                    mb = new Elm327MessageResultBinary();
                else {
                    m = (byte) (s.RawData()[0] & 0x3F);
                    pid = s.RawData()[1];
                    PIDEnum e = PIDEnum.Value(pid);
                    // A PID-specific result class is used only for mode 1 with a PID that PIDMap
                    // lists.
                    if ((m == 0x01) && (e != null) && (PIDMap.PidClass().containsKey(e)))
                        mb = PIDMap.ResultClass(e);
                    else
                        mb = new Elm327MessageResultBinary();
                }
                mb._answerStrings = new String[1];
                mb._answerStrings[0] = SerializeData.ToHexString(s.RawData());
                mb._answerBytes = new byte[1][];
                mb._answerBytes[0] = s.RawData();
                mb._messageResult = s.Flags().SendDataResult();
                mb._messageType = Elm327MessageResult.MessageTypeEnum.OBD;
                if ((mb instanceof Elm327MessageResultParsedGeneric)) {
                    // substring(4) skips the mode and PID hex pairs, so "410C1AF8" loads "1AF8".
                    // If the load fails, the entry is still added but marked DEVICE_ERROR.
                    if ((mb._messageResult == SendDataResult.OK) && (mb._answerStrings != null) && (mb._answerStrings[0] != null) && (mb._answerStrings[0].length() > 4)) {
                        try {
                            ((Elm327MessageResultParsedGeneric) mb).ObdDataAbstractGet().Load(mb._answerStrings[0].substring(4));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            mb._messageResult = SendDataResult.DEVICE_ERROR;
                        }
                    }
                }
                rs.Add(m, pid, mb);
            } else {
                if (s.Flags().Binary()) {
                    dSplit = new String[s.Lines()];
                    if (dSplit.length > 0) {
                        // Equal slices of length/lines bytes: 12 bytes in 3 lines give 4-byte
                        // slices at offsets 0, 4 and 8.
                        int splitLen = s.RawData().length / dSplit.length;
                        for(int j = 0; j < dSplit.length; j++){
                            dSplit[j] = SerializeData.ByteArray2Hex(s.RawData(), splitLen * j, splitLen);
                        }
                    }
                } else {
                    dSplit = Utilities.StringSplit(SerializeData.ToString(s.RawData()), new char[]{'\r'});
                }
                // Mode and PID are read from the first line's first two hex pairs. If it is too
                // short, they come from a second line starting "0:", after its 2-char prefix. If
                // neither matches, both stay 0.
                if ((dSplit != null) && (dSplit.length > 0) && (dSplit[0] != null) && (dSplit[0].length() > 4)) {
                    pid = SerializeData.HexChars2Byte(dSplit[0].toCharArray(), 2);
                    m = SerializeData.HexChars2Byte(dSplit[0].toCharArray(), 0);
                    m = (byte) (m & 0x3F);
                } else if ((dSplit != null) && (dSplit.length > 1) && (dSplit[1] != null) && (dSplit[1].length() >= 6) && (dSplit[1].startsWith("0:"))) {
                    pid = SerializeData.HexChars2Byte(dSplit[1].toCharArray(), 4);
                    m = SerializeData.HexChars2Byte(dSplit[1].toCharArray(), 2);
                    m = (byte) (m & 0x3F);
                }
                rs.Add(m, pid, dSplit, s.Flags().SendDataResult());
            }
        }
        OBD2ManagerHandlerFire(this, rs);
    }
}
