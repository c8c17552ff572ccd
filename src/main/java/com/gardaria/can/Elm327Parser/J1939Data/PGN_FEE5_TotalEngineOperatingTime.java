package com.gardaria.can.Elm327Parser.J1939Data;

import com.gardaria.can.Elm327Parser.AbstractJ1939Data;
import com.gardaria.can.Elm327Parser.DataTypes.Hour;
import com.gardaria.protocols.SerializeData;

public class PGN_FEE5_TotalEngineOperatingTime extends AbstractJ1939Data
{
	public Hour TotalHours()
	{
		// Data bytes 1–4 at 0.05 h per step: a raw 200 gives 10 h.
		return new Hour(SerializeData.UintDeSer(_dataBin, 4) * 0.05d, 0, 210554060.75d);
	}
	
	@ Override
	public String toString() 
	{
		return TotalHours().toString();
	}
}
