/*
 * Translates a one-byte serial baud code into a concrete port speed. The codes are not in speed
 * order: 0x09 means 1200, and 0x07 and 0x08 are unused.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum EESetupComBaud {
    Default((byte)0x00),
    BAUD_4800((byte)0x01),
    BAUD_9600((byte)0x02),
    BAUD_19200((byte)0x03),
    BAUD_38400((byte)0x04),
    BAUD_57600((byte)0x05),
    BAUD_115200((byte)0x06),
    BAUD_1200((byte)0x09)
    ;
    private byte _value;

    EESetupComBaud(byte value) {_value = value;}

    public byte Value(){return _value;}

    /**
     * Unknown codes, for example 0x07, fall back to Default, which ToPortBaud treats as 9600.
     */
    public static EESetupComBaud Value(byte value){
        for(EESetupComBaud baud : EESetupComBaud.values()){
            if(baud.Value() == value)
                return baud;
        }
        return Default;
    }

    /**
     * Default and BAUD_9600 share the 9600 branch. No current constant reaches the trailing
     * return, and a null argument throws NullPointerException from the switch.
     */
    public static int ToPortBaud(EESetupComBaud baud){
        switch (baud){
            case Default:
            case BAUD_9600:
                return 9600;
            case BAUD_4800:
                return 4800;
            case BAUD_19200:
                return 19200;
            case BAUD_38400:
                return 38400;
            case BAUD_57600:
                return 57600;
            case BAUD_115200:
                return 115200;
            case BAUD_1200:
                return 1200;
        }

        return 9600;
    }

    /**
     * Renders the speed, not the constant name: BAUD_57600 prints "57600" and Default prints
     * "9600".
     */
    @Override
    public String toString()
    {
        EESetupComBaud barBaud = EESetupComBaud.Value(_value);
        return Integer.toString(ToPortBaud(barBaud));
    }

    /**
     * The Value round trip resolves back to this same constant, because each code belongs to one
     * constant.
     */
    public int ToPortBaud(){
        return ToPortBaud(EESetupComBaud.Value(_value));
    }
}
