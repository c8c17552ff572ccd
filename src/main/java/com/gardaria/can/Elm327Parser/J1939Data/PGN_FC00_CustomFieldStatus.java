/*
 * Reads fault flags from single bits of B(), C() and D(), two compartment temperatures from E()
 * and F(), and a life signal from H(). toString prints the six flags through PrintBooleanTF,
 * followed by both temperatures.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.DegreeCelsius;
import com.gardaria.protocols.Utils.Utilities;

public class PGN_FC00_CustomFieldStatus extends AbstractJ1939Data
{
	public boolean CommunicationFaultFlagEngine()
	{
		return (B() & 1) == 1;
	}
	
	public boolean CommunicationFaultFlagBattery()
	{
		// The >> operator binds tighter than &, so this tests bit 1; a B() of 2 gives true here
		// and false for the engine flag.
		return (B() >> 1 & 1) == 1;
	}
	
	public boolean GasBlockageFaultFlagEngine()
	{
		return (C() & 1) == 1;
	}
	
	public boolean GasBlockageFaultFlagBattery()
	{
		return (C() >> 1 & 1) == 1;
	}
	
	public boolean SmokeEmergencyAlarmFaultFlagEngine()
	{
		return (D() & 1) == 1;
	}
	
	public boolean SmokeEmergencyAlarmFaultFlagBattery()
	{
		return (D() >> 1 & 1) == 1;
	}
	
	public DegreeCelsius TemperatureEngineCompartment()
	{
		// E() is passed in unscaled, with bounds -128..127.
		return new DegreeCelsius(E(), -128, 127);
	}
	
	public DegreeCelsius TemperatureBatteryCompartment()
	{
		return new DegreeCelsius(F(), -128, 127);
	}
	
	public byte LifeSignal()
	{
		return H();
	}

	@ Override
	public String toString() 
	{
		// LifeSignal is not part of the printed list.
		return Utilities.ArrayPrint
		(
			",",
			new Object[]
			{
				PrintBooleanTF(CommunicationFaultFlagEngine()),
				PrintBooleanTF(CommunicationFaultFlagBattery()),
				PrintBooleanTF(GasBlockageFaultFlagEngine()),
				PrintBooleanTF(GasBlockageFaultFlagBattery()),
				PrintBooleanTF(SmokeEmergencyAlarmFaultFlagEngine()),
				PrintBooleanTF(SmokeEmergencyAlarmFaultFlagBattery()),
				TemperatureEngineCompartment(),
				TemperatureBatteryCompartment()
			}
		);
	}
}
