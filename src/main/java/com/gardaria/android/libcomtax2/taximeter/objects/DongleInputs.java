/*
 * Wraps a byte mask of dongle inputs and tests four input bits: 0x01, 0x02, 0x04 and 0x08. The
 * enum maps single codes to names.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.protocols.Utils.FlagContainerByte;

public class DongleInputs extends FlagContainerByte{
    public enum DongleInputsEnum
    {
        None(0x00),
        Ext1(0x01),
        Ext2(0x02),
        Ext3(0x04),
        ExtIgnition(0x08)
        ;
        private byte _value;

        DongleInputsEnum(int value){
            this._value = (byte)value;
        }

        public byte Value(){
            return _value;
        }

        /**
         * Matches only a single exact code. A combined mask such as 0x03 matches no constant and
         * returns None.
         */
        public static DongleInputsEnum Value(int value){
            for(DongleInputsEnum die : DongleInputsEnum.values())
            {
                if(die.Value() == value)
                    return  die;
            }
            return None;
        }
    }

    /**
     * Stored in the _mask field inherited from FlagContainerByte, which FlagCheck uses.
     */
    public DongleInputs(byte mask){
        _mask = mask;
    }

    /**
     * True only when the whole mask is zero, not when some single bit is clear.
     */
    public boolean None() { return this._mask == DongleInputsEnum.None._value; }

    public boolean Ext1() { return this.FlagCheck(DongleInputsEnum.Ext1._value); }
    public boolean Ext2() { return this.FlagCheck(DongleInputsEnum.Ext2._value); }
    public boolean Ext3() { return this.FlagCheck(DongleInputsEnum.Ext3._value); }
    public boolean ExtIgnition() { return this.FlagCheck(DongleInputsEnum.ExtIgnition._value); }

}
