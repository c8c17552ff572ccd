package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Kilometre;
import com.gardaria.protocols.SerializeData;

public class PGN_FEC1_HighResolutionDistance extends AbstractJ1939Data
{
	public Kilometre TotalDistance()
	{
		// Data bytes 1–4 at 5 m per step: a raw 1000 gives 5 km.
		return new Kilometre(SerializeData.UintDeSer(_dataBin, 4) * 0.005d, 0, 21055406d);
	}
	
	public Kilometre TripDistance()
	{
		// Data bytes 5–8, same scale as TotalDistance.
		return new Kilometre(SerializeData.UintDeSer(_dataBin, 8) * 0.005d, 0, 21055406d);
	}
	
	@ Override
	public String toString() 
	{
		return TotalDistance().toString() + "," + TripDistance().toString();
	}
}
