package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Sets distance and time charging for one tariff block, sent PC to TAX under "B7", the same
 * command as BlueBirdArgoSettingsResponse.
 */
public class BlueBirdArgoSettingsSetRequest extends ComTax2Message
{
    public static final String COMMAND = "B7";

    public BlueBirdArgoSettingsSetRequest()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    @SuppressWarnings("unchecked")
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
    {
        // Fields go out in this order, 9 bytes in all. Each accessor below depends on its index
        // here, so inserting a field shifts them all.
        return new MessageField[]
                {
                        new MessageField<>(FieldType.CT2Byte, 1, (byte) 1), //message version
                        new MessageField<>(FieldType.CT2Byte, 1, (byte) 1), //tariff grid block
                        new MessageField<>(FieldType.CT2UInt16, 2, 0), //distance per unit
                        new MessageField<>(FieldType.CT2UInt16, 2, 0), //time per unit
                        new MessageField<>(FieldType.CT2Byte, 1, (byte) 0), //cross-over speed
                        new MessageField<>(FieldType.CT2Bool, 1, false), //always charging for distance
                        new MessageField<>(FieldType.CT2Bool, 1, false), //always charging for time
                };
    }

    public BlueBirdArgoSettingsSetRequest(ComTax2Message msg)
    {
        super(msg);
    }

    /**
     * Message Version
     */
    public int getMessageVersion()
    {
        return ((Number) _fields[0].value).intValue();
    }

    /**
     * Message Version
     */
    public void setMessageVersion(int value)
    {
        // Without a call here the field keeps its default of 1 from the definition.
        _fields[0].value = value;
    }

    /**
     * Tariff Grid Block
     */
    public int getTariffGridBlock()
    {
        return ((Number) _fields[1].value).intValue();
    }

    /**
     * Tariff Grid Block
     */
    public void setTariffGridBlock(int value)
    {
        // Without a call here the field keeps its default of 1 from the definition.
        _fields[1].value = value;
    }

    /**
     * Distance per Unit
     */
    public int getDistancePerUnit()
    {
        return (int) _fields[2].value;
    }

    /**
     * Distance per Unit
     */
    public void setDistancePerUnit(int value)
    {
        // Sent as an unsigned 16-bit value, so only 0 to 65535 fits.
        _fields[2].value = value;
    }

    /**
     * Time per Unit
     */
    public int getTimePerUnit()
    {
        return (int) _fields[3].value;
    }

    /**
     * Time per Unit
     */
    public void setTimePerUnit(int value)
    {
        // Sent as an unsigned 16-bit value, so only 0 to 65535 fits.
        _fields[3].value = value;
    }

    /**
     * Cross-Over-Speed in km/h
     */
    public int getCrossSpeedKmh()
    {
        return ((Number) _fields[4].value).intValue();
    }

    /**
     * Cross-Over-Speed in km/h
     */
    public void setCrossSpeedKmh(int value)
    {
        // Sent in a single byte, so only 0 to 255 km/h fits.
        _fields[4].value = value;
    }

    /**
     * Always charging for Distance even if in Standstill
     */
    public boolean isAlwaysChargingForDistance()
    {
        return (boolean) _fields[5].value;
    }

    /**
     * Always charging for Distance even if in Standstill
     */
    public void setAlwaysChargingForDistance(boolean value)
    {
        _fields[5].value = value;
    }

    /**
     * Always charging for Time even if in Motion
     */
    public boolean isAlwaysChargingForTime()
    {
        return (boolean) _fields[6].value;
    }

    /**
     * Always charging for Time even if in Motion
     */
    public void setAlwaysChargingForTime(boolean value)
    {
        _fields[6].value = value;
    }
}
