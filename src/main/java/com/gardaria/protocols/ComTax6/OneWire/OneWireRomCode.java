package com.gardaria.protocols.ComTax6.OneWire;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Arrays;

public class OneWireRomCode
{
	public static final int ROMCODE_LEN = 8;

	// Construction
	public OneWireRomCode()
	{
        _data = new byte[ROMCODE_LEN];
	}

	public OneWireRomCode(byte[] romCode)
	{
        // _dataIn is created by its field initializer before this body runs, so CedeSet can fill
        // it here.
        _data = new byte[ROMCODE_LEN];
		CedeSet(romCode);
	}

	// Get code
	public byte[] Code()
	{
		// Returns the internal array; changing it changes equals and hashCode, but not _dataIn.
		return _data;
	}

	/// Set the code; returns false if the length is invalid
	public boolean CedeSet(byte[] romCode)
	{
		// Invalid length
		if ((romCode == null) || (romCode.length != ROMCODE_LEN))
		{
			// A rejected code leaves _data and _dataIn as they were.
			return false;
		}

		// Seize data and take a copy
        Utilities.ArrayCopy(romCode,0, _data, 0, romCode.length);

        // Seize data and take a copy -> The data part only!!!
        Utilities.ArrayCopy(romCode,1, _dataIn, 0, romCode.length - 2);
		return true;
	}

	@Override
	public String toString()
	{
		return SerializeData.ToHexString(_data);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		OneWireRomCode that = (OneWireRomCode) obj;
        // Only _data is compared, since _dataIn is filled from it.
        return Arrays.equals(_data, that._data);
	}

	@Override
	public int hashCode()
	{
        return Arrays.hashCode(_data);
	}
	
	/************************************************************************/
	// Get family code
	public byte FamilyCode()
	{
        // The family code is read from byte 7 and the CRC from byte 0; Data() holds bytes 1 to 6,
        // between them.
        return _data[7];
	}
	// Get CRC
	public byte Crc()
	{
        return _data[0];
	}
    // Get Data -> The data part only!!!
	public byte[] Data()
	{
		return _dataIn;
	}
	/// Get a segment of count bytes of the data part
	public byte[] Data(int count)
	{
        count = Utilities.Limit(count, 0, _dataIn.length);
        int segOffs = _dataIn.length - count;

        return Utilities.ArraySegmentGet(_dataIn, segOffs, count);
	}

	// Data     
    byte[] _data;
    // Data part only
    byte[] _dataIn = new byte[6];
}
