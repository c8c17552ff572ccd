/*
 * Lists file-type codes as byte constants, each exposed through getValue(). Unlike the sibling
 * enums it has no lookup from a byte back to a constant, so it only turns a chosen type into its
 * code.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public enum TransferFileTypes {
    
    Unknown((byte)0x00),
    
    Tariffs((byte)0x01),
    
    Progdates((byte)0x02),
    
    MES1((byte)0x03),
    
    MES2((byte)0x04),
    
    RoofSignSettings((byte)0x05),
    
    TicketHeader((byte)0x06),
    
    FooterHeader((byte)0x07),
    
    Test((byte) 0x0A),
    
    CarNumber((byte)0x0F),
    
    CompanyID((byte) 0x10),
    
    ExtendedSetupFile((byte)0x13),
    
    SerialNum((byte)0x17),
    
    NightSurcharge((byte)0x18),
    
    MultiTariffProgdate((byte)0x1E),
    
    MultiTariffSet1((byte)0x1F),
    
    MultiTariffSet2((byte)0x20),
    
    MultiTariffSet3((byte)0x21),
    
    MultiTariffSet4((byte)0x22),
    
    DriverName((byte)0x2D),
    
    CompanyName((byte)0x2E),

    MidTextCopy((byte)0x34),
    
    /**
     * Used for what information was introduced into F2 - taxi licence
     */
    LicenceNumber((byte)0x35),

    DynamicLogo((byte)0x3A),
    
    PrinterText((byte)0x3F),
    
    RentTable((byte) 0x40),

    Font1((byte)0x4B),
    
    Font2((byte)0x4C),
    
    STM32_ProgDates((byte)0x5F),
    
    STM32_ExtendedSetup((byte)0x61),
    
    /**
     * Codes are not declared in ascending order, since 0x5E comes after 0x5F and 0x61, so
     * declaration order cannot stand in for code order.
     */
    STM32_ProgrammablePrinterReports((byte)0x5E);    

    private byte _value;

    private TransferFileTypes(byte value) {
        _value = value;
    }

    public byte getValue() {
        return _value;
    }
}
