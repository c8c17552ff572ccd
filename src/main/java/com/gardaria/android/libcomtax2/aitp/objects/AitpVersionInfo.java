/*
 * Decodes a version-info message body into public fields, choosing the layout from the number of
 * fields received. The constructor picks one of five layouts and passes the values to
 * PopulateInfo. PopulateInfo sets the common fields and derives HardwareType and BoardDeviceType.
 * Only the widest layout also fills the gate-array fields afterwards.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.util.Date;

public class AitpVersionInfo
{
    public short Version;
    public short SubVersion;
    public String CountryCode;
    public short FirmwareCheckSum;
    public String HwID;
    public short HardwareVersion;
    public short HardwareSubVersion;
    public Date ProductionDate;
    public HardwareTypes HardwareType;
    public short GateArrayVersion;
    public short GateArrayType;
    public BoardDeviceInfo BoardDeviceType;

    /**
     * Shared setter for every layout. hardwareType is resolved through HardwareTypes.getValue and
     * boardDeviceType becomes a BoardDeviceInfo, so both derived fields are set on each path, even
     * when the value passed is 0.
     */
    private void PopulateInfo(
        short version,
        short subVersion,
        String countryCode,
        short firmwareCheckSum,
        String hwId,
        short hardwareVersion,
        short hardwareSubVersion,
        Date productionDate,
        short hardwareType,
        short boardDeviceType)
    {
        Version = version;
        SubVersion = subVersion;
        CountryCode = countryCode;
        FirmwareCheckSum = firmwareCheckSum;
        HwID = hwId;
        HardwareVersion = hardwareVersion;
        HardwareSubVersion = hardwareSubVersion;
        ProductionDate = productionDate;
        HardwareType = HardwareTypes.getValue(hardwareType);
        BoardDeviceType = new BoardDeviceInfo(boardDeviceType);
    }

    public AitpVersionInfo(MessageField[] msg)
    {
        // Four fields hold version, subversion, a country code string and a checksum byte. The
        // hardware ID is empty, versions and types are 0, and ProductionDate is the time of
        // parsing.
        if (msg.length == 4) //FW "old"
        {
            // Each (Byte) cast requires the field value to be a Byte, else a ClassCastException is
            // thrown. shortValue sign-extends, so a byte 0xC8 arrives as -56.
            PopulateInfo(
                ((Byte) msg[0].value).shortValue(),
                ((Byte) msg[1].value).shortValue(),
                (String) msg[2].value,
                ((Byte) msg[3].value).shortValue(),
                "",
                (short) 0,
                (short) 0,
                new Date(),
                (short) 0,
                (short) 0);
        } else
        {
            if (msg.length == 11) //FW "new"
            {
                // Fields 8, 9 and 10 hold day, month and year. The deprecated Date constructor
                // counts years from 1900 and months from 0, so year byte y gives y+100 (year
                // 2000+y) and month byte m gives m-1. Field 5 is not read on any layout; hardware
                // version and subversion come from fields 6 and 7.
                Date d = new Date(((Byte) msg[10].value).byteValue() + 100, ((Byte) msg[9].value).shortValue() - 1, ((Byte) msg[8].value).shortValue());
                PopulateInfo(
                    ((Byte) msg[0].value).shortValue(),
                    ((Byte) msg[1].value).shortValue(),
                    (String) msg[2].value,
                    ((Byte) msg[3].value).shortValue(),
                    (String) msg[4].value,
                    ((Byte) msg[6].value).shortValue(),
                    ((Byte) msg[7].value).shortValue(),
                    d,
                    (short) 0,
                    (short) 0);
            } else
            {
                // Reached by any length under 13 other than 4 and 11. It reads field 11 as the
                // hardware type, so it expects at least 12 fields.
                if (msg.length < 13) //FW "new2"
                {
                    Date d = new Date(((Byte) msg[10].value).shortValue() + 100, ((Byte) msg[9].value).shortValue() - 1, ((Byte) msg[8].value).shortValue());
                    PopulateInfo(
                        ((Byte) msg[0].value).shortValue(),
                        ((Byte) msg[1].value).shortValue(),
                        (String) msg[2].value,
                        ((Byte) msg[3].value).shortValue(),
                        (String) msg[4].value,
                        ((Byte) msg[6].value).shortValue(),
                        ((Byte) msg[7].value).shortValue(),
                        d,
                        ((Byte) msg[11].value).shortValue(),
                        (short) 0);
                } else
                {
                    // Lengths 13 and 14 add field 12 as the board device type mask.
                    if (msg.length < 15) //FW "new3"
                    {
                        Date d = new Date(((Byte) msg[10].value).shortValue() + 100, ((Byte) msg[9].value).shortValue() - 1, ((Byte) msg[8].value).shortValue());
                        PopulateInfo(
                            ((Byte) msg[0].value).shortValue(),
                            ((Byte) msg[1].value).shortValue(),
                            (String) msg[2].value,
                            ((Byte) msg[3].value).shortValue(),
                            (String) msg[4].value,
                            ((Byte) msg[6].value).shortValue(),
                            ((Byte) msg[7].value).shortValue(),
                            d,
                            ((Byte) msg[11].value).shortValue(),
                            ((Byte) msg[12].value).shortValue());
                    } else //Like FW "new3" plus GateArrayVersion and GateArrayType
                    {
                        // Lengths 15 and up also read fields 13 and 14; on every other layout
                        // GateArrayVersion and GateArrayType keep their default 0.
                        Date d = new Date(((Byte) msg[10].value).shortValue() + 100, ((Byte) msg[9].value).shortValue() - 1, ((Byte) msg[8].value).shortValue());
                        PopulateInfo(
                            ((Byte) msg[0].value).shortValue(),
                            ((Byte) msg[1].value).shortValue(),
                            (String) msg[2].value,
                            ((Byte) msg[3].value).shortValue(),
                            (String) msg[4].value,
                            ((Byte) msg[6].value).shortValue(),
                            ((Byte) msg[7].value).shortValue(),
                            d,
                            ((Byte) msg[11].value).shortValue(),
                            ((Byte) msg[12].value).shortValue());
                        GateArrayVersion = ((Byte) msg[13].value).shortValue();
                        GateArrayType = ((Byte) msg[14].value).shortValue();
                    }
                }
            }
        }
    }
}
