package com.gardaria.protocols.ComTax6.OBD2;

import com.gardaria.can.Elm327Parser.OBD2Manager.OBD2MessageRxFlags;
import com.gardaria.protocols.Utils.Utilities;

public class OBD2Reading
{
	/// Read only access to the flags
	public OBD2MessageRxFlags Flags()
	{
		return _flags;
	}

	/// Read only access to the lines
	public int Lines()
	{
		return _lines;
	}

	/// Read only access to the raw data
	public byte[] RawData()
	{
		// Returns the internal array itself, so changes made by the caller show up here.
		return _rawData;
	}

	// Data
	/// OBD2 reading flags
	OBD2MessageRxFlags _flags;
	/// OBD2 reading lines
	int _lines;
	/// OBD2 reading raw data
	byte[] _rawData;

	// Construction
	/// Constructor: copies rdgsLen bytes of the readings from rdgsOffset
	public OBD2Reading(byte flags,
			byte lines,
			byte[] readings,
			int rdgsOffset,
			int rdgsLen)
	{
		_flags = new OBD2MessageRxFlags(flags);
		_lines = Utilities.Unsigned2Int(lines);
        // The raw data gets its own array of rdgsLen bytes, separate from readings; a negative
        // rdgsLen throws NegativeArraySizeException.
        _rawData = new byte[rdgsLen];
		Utilities.ArrayCopy(readings, rdgsOffset, _rawData, 0, rdgsLen);
	}
}
