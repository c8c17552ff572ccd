/*
 * Wraps a one-byte transmit option mask. Its only defined bit, 1, is the answer-to-all bit, the
 * same value as OBD2Manager's OBD2REQUEST_FLAG_TOALL.
 */
package com.gardaria.can.Elm327Parser.OBD2Manager;

import com.gardaria.protocols.Utils.FlagContainerByte;

public class OBD2MessageTxFlags extends FlagContainerByte {
    public enum OBD2MessageTxFlagsEnum{
        None((byte)0),
        AnswerToAll((byte)1);

        private byte _value;
        OBD2MessageTxFlagsEnum(byte val){ _value = val; }
        public byte Value() { return _value; }
        /**
         * Returns the constant whose value equals val exactly, and None for any other mask.
         */
        public static OBD2MessageTxFlagsEnum Value(int val){
            for(OBD2MessageTxFlagsEnum e : OBD2MessageTxFlagsEnum.values()){
                if (e.Value() == val) return e;
            }
            return None;
        }
    }

    public OBD2MessageTxFlags() {
        super();
        _mask = 0;
    }

    public OBD2MessageTxFlags(byte mask)
    {
        _mask = mask;
    }

    public boolean None()
    {
        return _mask == OBD2MessageTxFlagsEnum.None.Value();
    }

    public boolean AnswerToAll()
    {
        return FlagCheck(OBD2MessageTxFlagsEnum.AnswerToAll.Value());
    }
    public void AnswerToALL(boolean value)
    {
        FlagSet(OBD2MessageTxFlagsEnum.AnswerToAll.Value(), value);
    }
}
