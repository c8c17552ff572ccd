package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * The codes are sparse: 0x10 and 0x12–0x19 are absent. Unknown17 and Unknown26 are named after the
 * decimal values of their codes, 0x11 and 0x1A.
 */
public enum TaximeterStatusCodes {
    
    Unknown((byte) 0x00),
    
    /**
     * In 'for hire' mode
     */
    ForHire((byte) 0x01),
    
    /**
     * In 'hired' mode
     */
    Hired((byte) 0x02),
    
    /**
     * In 'stopped' mode
     */
    Stopped((byte) 0x03),
    
    /**
     * In 'edit clock' mode
     */
    ClockView((byte) 0x04),
    
    /**
     * In read memory mode
     */
    MemoryReading((byte) 0x05),
    
    /**
     * In self test mode
     */
    AutoTest((byte) 0x06),

    /**
     * In insert password mode
     */
    Password((byte) 0x07),
    
    /**
     * In taximeter tariffs program mode
     */
    TariffsManualProgram((byte) 0x08),

    /**
     * In manual tickets program mode
     */

    TicketManualProgram((byte) 0x09),
    /**
     * In date program mode
     */
    ProgrdateProgram((byte) 0x0A),

    /**
     * In automatic programming mode
     */
    Autocontrol((byte) 0x0B),

    /**
     * In speed program mode
     */
    SpeedProgram((byte) 0x0C),
    
     /**
     * In function splash screen mode - each function menu will show with taximeter status value = 13
     * with name of menu selected 
     * to open the menu you must send 0x3e operation code or press to enter 
     * the ok button or to exit push the return button via diagnostic bluetooth
     * */
    FuncionSelect((byte) 0x0D),

    /**
     * In E Seal mode
     */
    ESeal((byte) 0x0E),

    /**
     * In Enter Driver number mode
     */
    DriverFromKeyboard((byte) 0x0F),

    /**
     * In ShowTariff mode
     * In this mode the only face message "Enter Password" is displayed 
     */
    ShowTariff((byte) 0x1F),

    /**
     * ShowTariff (0x1F), PaperFeed (0x2F) and YesNoConfirm (0x3F) differ from TaximeterStatusEnum,
     * where ShowTariff is 0x10 and YesNoConfirm is 0x12. A raw byte must be decoded with the enum
     * that matches its message.
     */
    PaperFeed((byte) 0x2F),

    /**
     * Yes No confirmation mode     
     */
    YesNoConfirm((byte) 0x3F),

    Unknown17((byte) 0x11),

    Unknown26((byte) 0x1A);
    
    private byte _value;

    private TaximeterStatusCodes(byte value) {
        _value = value;
    }

    public byte getValue() {
        return _value;
    }   
     
    /**
     * An unmatched byte returns null, unlike TaximeterStatusEnum.getValue, which returns Unknown.
     */
    public static TaximeterStatusCodes getValue(byte value) {
        for (TaximeterStatusCodes type : TaximeterStatusCodes.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        
        return null;
    }
}
