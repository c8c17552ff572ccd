package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Codes run contiguously from 0x00 to 0x20. They agree with TaximeterStatusCodes only up to 0x0F.
 */
public enum TaximeterStatusEnum {
    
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
    EditClock((byte) 0x04),
    
    /**
     * In read memory mode
     */
    StartMemoryView((byte) 0x05),
    
    /**
     * In self test mode
     */
    AutoTest((byte) 0x06),

    /**
     * In insert password mode
     */
    Password((byte) 0x07),

    /**
     * In manual tariff program mode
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
     */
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
    ShowTariff((byte) 0x10),

    /**
     * In report driver shift mode
     */
    ReportShiftDrivers((byte) 0x11),

    /**
     * Yes No confirmation mode     
     */
    YesNoConfirm((byte) 0x12),

    /**
     * actually or preselect taximeter send to terminal and another command is send
     */
    PreSelectTariff((byte) 0x13),

    /**
     * Taximeter payment mode. So every operation command is disabled except get status or taximeter stop
     */
    Payment((byte) 0x14),

    FiscalReprt2Closure((byte) 0x15),
    
    /**
     * The extra leading zero does not change the hex value. This is 0x16, which keeps 0x15–0x1A
     * contiguous.
     */
    FiscalReport2Date((byte) 0x016),

    FiscalAccessCode((byte) 0x17),
    
    FiscalAcceptNewRecord((byte) 0x18),
    
    FiscalRequestAssistenza((byte) 0x19),

    MonthlyStatics((byte) 0x1A),

    /**
     * Operation reserved for test purposes (IE used to not display the current speed untill
     * customer feels safe after starting the taximeter
     */
    Test((byte) 0x1B),

    /**
     * Equivalent to "Stopped" plus Idle mode is enabled     
     */
    IdleMode((byte) 0x1C),

     /**
     * In E Register Pin insert Mode
     */
    PinCode((byte) 0x1D),
    
    /**
     * Software version, IMEI, SIMID
     */
    ModemInfo((byte) 0x1E),
    
    /**
     * Bluetoot device ID
     */
    BTInfo((byte) 0x1F),
      
    /**
     * Real Bluetoot device ID
     */
    ShowERP((byte) 0x20);
   
    
    private byte _value;

    private TaximeterStatusEnum(byte value) {
        _value = value;
    }

    public byte getValue() {
        return _value;
    }   
     
    public boolean isForHire() {
        return (_value == ForHire._value);
    }
    
    public boolean isHired() {
        return (_value == Hired._value);
    }
    
    public boolean isStopped() {
        return (_value == Stopped._value);
    }
    
    /**
     * True for every state except ForHire, Hired and Stopped. That includes Unknown, and IdleMode
     * even though IdleMode counts as stopped.
     */
    public boolean isOtherState() {
        return !((_value == ForHire._value) || (_value == Stopped._value) || (_value == Hired._value));
    }

    /**
     * Never returns null. An unmatched byte maps to Unknown, so callers cannot tell it apart from
     * a real 0x00.
     */
    public static TaximeterStatusEnum getValue(byte value) {
        TaximeterStatusEnum[] modes = TaximeterStatusEnum.values();
        for (TaximeterStatusEnum type : modes) {
            if (type.getValue() == value) {
                return type;
            }
        }
        
        return Unknown;
    }
}
