/*
 * Maps printer port selectors to the byte codes 0, 1 and 2; ToEnum scans every constant and
 * returns null for any other byte.
 */
package com.gardaria.protocols.Printer;

public enum PrinterPort {

    Default((byte)0x0),

    COM1((byte)0x1),

    COM2((byte)0x2);

    private byte _value;
    private PrinterPort(byte value) {
        _value = value;
    }

    public byte Value() { return _value; }
    public static PrinterPort ToEnum(byte value)
    {
        for(PrinterPort v : values())
            if(v.Value() == value){
                return v;
            }
        return null;
    }

}
