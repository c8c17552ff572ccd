/*
 * Reads trip and total fuel figures through SerializeData.UintDeSer and prints them as
 * "trip,total".
 */
package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Litre;
import com.gardaria.protocols.SerializeData;

public class PGN_FEE9_FuelConsumption extends AbstractJ1939Data
{
	public Litre TripFuel()
	{
		// The result of UintDeSer is halved, so a raw 1001 becomes 500.5 l; the double constructor
		// marks the value as floating point.
		return new Litre(SerializeData.UintDeSer(_dataBin, 4) / 2d, 0, 2105540607.5d);
	}
	
	public Litre TotalFuel()
	{
		return new Litre(SerializeData.UintDeSer(_dataBin, 8) / 2d, 0, 2105540607.5d);
	}
	
	@ Override
	public String toString() 
	{
		return TripFuel().toString() + "," + TotalFuel().toString();
	}
}
