/*
 * Builds the "B8" message from PC to taximeter with five fields in a fixed order. These are a
 * version byte, a tariff block byte, a 16-bit unit count and two 32-bit fare amounts. Every getter
 * and setter reaches its value by index into _fields, so the indices must stay in step with the
 * order in getMessageBodyDefinition.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BlueBirdPricingSettingsSetRequest extends ComTax2Message
{
    public static final String COMMAND = "B8";

    public BlueBirdPricingSettingsSetRequest()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
    }

    @SuppressWarnings("unchecked")
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
    {
        // Defaults are version 1 and block 1, with all amounts zero; the fare defaults are Long
        // (0L), which the fare getters rely on.
        return new MessageField[]
                {
                        new MessageField<>(FieldType.CT2Byte, 1, (byte) 1), //message version
                        new MessageField<>(FieldType.CT2Byte, 1, (byte) 1), //tariff block
                        new MessageField<>(FieldType.CT2UInt16, 2, 0), //Units
                        new MessageField<>(FieldType.CT2UInt32, 4, 0L), //initial fare
                        new MessageField<>(FieldType.CT2UInt32, 4, 0L), //minimum fare
                };
    }

    public BlueBirdPricingSettingsSetRequest(ComTax2Message msg)
    {
        super(msg);
    }

    /**
     * Message Version
     */
    public int getMessageVersion()
    {
        // Read through Number because the default is a Byte while setMessageVersion stores an
        // Integer.
        return ((Number) _fields[0].value).intValue();
    }

    /**
     * Message Version
     */
    public void setMessageVersion(int value)
    {
        // Stores a boxed Integer, replacing the Byte default; the getter works with either.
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
        _fields[1].value = value;
    }
    
    /**
     * Units
     */
    public int getUnitsAmount()
    {
    	// The direct int cast needs an Integer in the field; both the default 0 and setUnitsAmount
    	// supply one.
    	return (int) _fields[2].value;
    }

    /**
     * Units
     */
    public void setUnitsAmount(int value)
    {
        _fields[2].value = value;
    }
    
    /**
     * Initial Fare
     */
    public long getInitialFareAmount()
    {
    	// The long cast needs a Long, which both the 0L default and the widening in the setter
    	// guarantee.
    	return (long) _fields[3].value;
    }

    /**
     * Initial Fare
     */
    public void setInitialFareAmount(int value)
    {
        // The int is widened so the field keeps a Long; values passed here are limited to the int
        // range.
        _fields[3].value = (long) value;
    }
    
    /**
     * Minimum Fare
     */
    public long getMinimumFareAmount()
    {
    	// Same Long requirement as the initial fare: field 4 must hold a Long for this cast to
    	// succeed.
    	return (long) _fields[4].value;
    }

    /**
     * Minimum Fare
     */
    public void setMinimumFareAmount(int value)
    {
        _fields[4].value = (long) value;
    }
}
