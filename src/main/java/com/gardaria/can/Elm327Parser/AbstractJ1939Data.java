package com.gardaria.can.Elm327Parser;

/**
 * Base of the J1939 PGN classes. _dataBin holds one answer line as bytes: the 4 header bytes
 * (priority, PGN and source address) followed by the 8 data bytes, e.g. "18FEF100" then
 * "FF0064FFFFFFFFFF". A() to H() are data bytes 1 to 8 of SAE J1939-71, so A() is _dataBin[4];
 * the ...U() forms give them unsigned. Values longer than a byte are least significant byte first.
 */
public abstract class AbstractJ1939Data
{
	protected byte[] _dataBin;

	protected byte A() { return _dataBin[4]; }
	protected byte B() { return _dataBin[5]; }
	protected byte C() { return _dataBin[6]; }
	protected byte D() { return _dataBin[7]; }
	protected byte E() { return _dataBin[8]; }
	protected byte F() { return _dataBin[9]; }
	protected byte G() { return _dataBin[10]; }
	protected byte H() { return _dataBin[11]; }

	protected int AU() { return A() & 0xFF; }
	protected int BU() { return B() & 0xFF; }
	protected int CU() { return C() & 0xFF; }
	protected int DU() { return D() & 0xFF; }
	protected int EU() { return E() & 0xFF; }
	protected int FU() { return F() & 0xFF; }
	protected int GU() { return G() & 0xFF; }
	protected int HU() { return H() & 0xFF; }

	protected static String PrintBooleanTF(boolean value)
	{
		return value ? "T" : "F";
	}
}
