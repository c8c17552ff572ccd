package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Litre;
import com.gardaria.protocols.SerializeData;

public class PGN_FD09_HighResolutionFuelConsumption extends AbstractJ1939Data
{
	public Litre TripFuel()
	{
		// Data bytes 1–4 at 0.001 l per step: a raw 1500500 gives 1500.5 l.
		return new Litre(SerializeData.UintDeSer(_dataBin, 4) * 0.001d, 0, 4211081.215d);
	}
	
	public Litre TotalFuel()
	{
		// Data bytes 5–8, same scale as TripFuel.
		return new Litre(SerializeData.UintDeSer(_dataBin, 8) * 0.001d, 0, 4211081.215d);
	}
	
	@ Override
	public String toString() 
	{
		return TripFuel().toString() + "," + TotalFuel().toString();
	}
}
