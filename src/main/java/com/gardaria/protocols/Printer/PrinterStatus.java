/*
 * Wraps a printer status byte whose high nibble must be 0x8 and whose low four bits flag paper
 * present, lever down, power switch on and normal head temperature. Each getter passes one
 * PrinterStatusFlags bit to the inherited FlagCheck.
 */
package com.gardaria.protocols.Printer;

import com.gardaria.protocols.Utils.FlagContainerByte;

public class PrinterStatus extends FlagContainerByte {


    public enum PrinterStatusFlags {

        //0x1000XXXX
        PaperPresent((byte)0x1),
        LeverDown((byte)0x2),
        PrinterSwitchOn((byte)0x4),
        HeadTemperatureNormal((byte)0x8);



        private byte _value;
        private PrinterStatusFlags(byte value) {
            _value = value;
        }

        public byte Value() { return _value; }
        public static PrinterStatusFlags ToEnum(byte value)
        {
            for(PrinterStatusFlags v : values())
                if(v.Value() == value){
                    return v;
                }
            return null;
        }

    }

    public PrinterStatus()
    {
        // The default 0x80 carries the required high nibble with all four flag bits clear.
        _mask = (byte)0x80;
    }

    public PrinterStatus(byte BitMask) throws Exception {
        // Only the high nibble is compared: 0x85 passes while 0x95 and 0x05 throw; the low nibble
        // is kept exactly as given.
        if ((BitMask & 0xF0) != 0x80) throw new Exception("invalid mask value, it must be 0x1000XXXX");
        _mask = BitMask;
    }


    public boolean PaperPresentGet(){
        return FlagCheck(PrinterStatusFlags.PaperPresent.Value());
    }
    public boolean LeverDownGet(){
        return FlagCheck(PrinterStatusFlags.LeverDown.Value());
    }
    public boolean PrinterSwitchOnGet(){
        return FlagCheck(PrinterStatusFlags.PrinterSwitchOn.Value());
    }
    public boolean HeadTemperatureNormalGet(){
        return FlagCheck(PrinterStatusFlags.HeadTemperatureNormal.Value());
    }
}
