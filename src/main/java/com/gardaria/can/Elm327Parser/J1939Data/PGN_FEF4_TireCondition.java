/*
 * Decodes one tire's condition: a position byte from AU(), pressure from BU(), temperature from
 * CU() and DU(), sensor, status and warning bits from EU(), and a valve-detection code from HU().
 * The int constants name the possible codes. toString prints these fields comma-separated, with
 * Position left unsplit.
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.DegreeCelsius;
import com.gardaria.can.Elm327Parser.DataTypes.Kilopascal;
import com.gardaria.protocols.Utils.Utilities;

public class PGN_FEF4_TireCondition extends AbstractJ1939Data
{
	public static final int
	PressureValveDetection_NOTUSED = 0,
	PressureValveDetection_OVERPRESSURE_25 = 1,
	PressureValveDetection_NORMALPRESSURE = 2,
	PressureValveDetection_LOWPRESSURE_12_5 = 3,
	PressureValveDetection_ULTRALOWPRESSURE_25 = 4,
	PressureValveDetection_UNDEFINED = 5,
	PressureValveDetection_NOTCOMMUNICATING = 6,
	
	WheelSensorStatus_OFF = 0,
	WheelSensorStatus_ON = 1,
	WheelSensorStatus_NULL2 = 2,
	WheelSensorStatus_NULL3 = 3,
	
	TireStatus_NORMAL = 0,
	TireStatus_RAPIDLEAKAGE = 1,
	TireStatus_NULL2 = 2,
	TireStatus_NULL3 = 3;
	
	public int Position() { return AU(); }
	public int PositionTire() { return AU() & 15; }
	/**
	 * An AU() of 0x23 gives tire 3 and shaft 2.
	 */
	public int PositionShaft() { return AU() >> 4 & 15; }
	public Kilopascal Pressure() { return new Kilopascal(BU() * 4, 0, 1000); }
	/**
	 * A CU() of 0 and a DU() of 36 give 9216 × 0.03125 − 273 = 15.0 °C.
	 */
	public DegreeCelsius Temperature() { return new DegreeCelsius((CU() + DU() * 256) * 0.03125d - 273, -273, 1000); }
	
	public int WheelSensorStatus() { return EU() & 3; }
	/**
	 * Reads bits 2-3 of EU(), since >> binds tighter than &.
	 */
	public int TireStatus() { return EU() >> 2 & 3; }
	public boolean HighTemperatureWarning() { return (EU() >> 4 & 1) == 1; }
	public boolean TireSignalAcceptanceWarning() { return (EU() >> 5 & 1) == 1; }
	
	/**
	 * Takes the top three bits of HU(), giving 0..7.
	 */
	public int PressureValveDetection() { return HU() >> 5 & 7; }
	
	@ Override
	public String toString()
	{
		return Utilities.ArrayPrint
		(
			",",
			new Object[]
			{
				Position(),
				Pressure().toString(),
				Temperature(),
				WheelSensorStatus(),
				TireStatus(),
				PrintBooleanTF(HighTemperatureWarning()),
				PrintBooleanTF(TireSignalAcceptanceWarning()),
				PressureValveDetection()
			}
		);
	}
}
