/*
 * Wraps a one-byte receive status mask. Bits 1, 2, 4 and 8 record kinds of transmission failure,
 * and 0x10 marks the payload as binary. OBD2ManagerCT6 uses Binary to choose how to parse a
 * reading and SendDataResult to set its status.
 */
package com.gardaria.can.Elm327Parser.OBD2Manager;

import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.FlagContainerByte;

public class OBD2MessageRxFlags extends FlagContainerByte {

    public enum OBD2MessageRxFlagsEnum{
        None((byte)0),
        TxFail((byte)1),
        TxFailQuestion((byte)2),
        TxFailNoData((byte)4),
        TxFailLengthOverflow((byte)8),
        Binary((byte)0x10);

        private byte _value;
        OBD2MessageRxFlagsEnum(byte val){ _value = val; }
        public byte Value() { return _value; }
        /**
         * Matches one flag value exactly; a combined mask such as 0x11, or an unknown value,
         * returns None.
         */
        public static OBD2MessageRxFlagsEnum Value(int val){
            for(OBD2MessageRxFlagsEnum e : OBD2MessageRxFlagsEnum.values()){
                if (e.Value() == val) return e;
            }
            return None;
        }
    }

    public OBD2MessageRxFlags() {
        super();
        _mask = 0;
    }

    public OBD2MessageRxFlags(byte mask)
    {
        _mask = mask;
    }

    public boolean None()
    {
        // True only when no bit is set, Binary included.
        return _mask == OBD2MessageRxFlagsEnum.None.Value();
    }
    public boolean TxFail()
    {
        return FlagCheck(OBD2MessageRxFlagsEnum.TxFail.Value());
    }
    public void TxFail(boolean value)
    {
        FlagSet(OBD2MessageRxFlagsEnum.TxFail.Value(), value);
    }
    public boolean TxFailQuestion()
    {
        return FlagCheck(OBD2MessageRxFlagsEnum.TxFailQuestion.Value());
    }
    public void TxFailQuestion(boolean value)
    {
        FlagSet(OBD2MessageRxFlagsEnum.TxFailQuestion.Value(), value);
    }
    public boolean TxFailNoData()
    {
        return FlagCheck(OBD2MessageRxFlagsEnum.TxFailNoData.Value());
    }
    public void TxFailNoData(boolean value)
    {
        FlagSet(OBD2MessageRxFlagsEnum.TxFailNoData.Value(), value);
    }
    public boolean TxFailLengthOverflow()
    {
        return FlagCheck(OBD2MessageRxFlagsEnum.TxFailLengthOverflow.Value());
    }
    public void TxFailLengthOverflow(boolean value)
    {
        FlagSet(OBD2MessageRxFlagsEnum.TxFailLengthOverflow.Value(), value);
    }
    /**
     * Binary is not a failure bit, so a mask of 0x10 alone counts as success.
     */
    public boolean TxFailed()
    {
        return TxFail() || TxFailNoData() || TxFailQuestion() || TxFailLengthOverflow();
    }
    public boolean Binary() { return FlagCheck(OBD2MessageRxFlagsEnum.Binary.Value()); }
    public void Binary(boolean value) { FlagSet(OBD2MessageRxFlagsEnum.Binary.Value(), value); }

    /**
     * Failures map in a fixed priority: question, then no data, then plain fail. Mask 0x03 gives
     * PARAMETER_ERROR. With only the length-overflow bit (8) set, none of these match and
     * INTERNAL_EXCEPTION is returned.
     */
    public SendDataResult SendDataResult()
    {
        if (!TxFailed()) return com.gardaria.protocols.SendDataResult.OK;
        if (TxFailQuestion()) return com.gardaria.protocols.SendDataResult.PARAMETER_ERROR;
        if (TxFailNoData()) return com.gardaria.protocols.SendDataResult.MESSAGE_FAILED;
        if (TxFail()) return com.gardaria.protocols.SendDataResult.DEVICE_ERROR;
        return com.gardaria.protocols.SendDataResult.INTERNAL_EXCEPTION;
    }
}
