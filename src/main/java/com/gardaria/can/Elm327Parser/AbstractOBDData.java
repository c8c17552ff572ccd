package com.gardaria.can.Elm327Parser;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

/**
 * Base of the mode 01 PID classes. A subclass constructor calls Init with its PID and the number
 * of data bytes it decodes; Load takes the hex text that follows the mode and PID bytes of the
 * answer, e.g. "1AF8" from "410C1AF8". A() to E() are the data bytes A to E of SAE J1979, signed as
 * Java bytes; AU() to EU() give the same bytes unsigned, 0 to 255.
 */
public abstract class AbstractOBDData
{
    private byte _pid;
    private int _dataLength;
    private byte[] _data;

    protected void Init(int pid, int dataLength)
    {
        _pid = (byte)pid;
        _dataLength = dataLength;
    }

    public byte PIDGet()
    {
        return _pid;
    }

    /**
     * Throws, and keeps the data loaded before, when hexData is not an even-length hex string or
     * holds fewer bytes than the PID's data length. Bytes beyond that length are kept but unused.
     */
    public void Load(String hexData) throws Exception
    {
        if(hexData == null || hexData.length() % 2 != 0 || hexData.length() < _dataLength * 2 || !Utilities.StringIsHex(hexData))
        {
            throw new Exception("Invalid data for PID " + String.format("%02X", _pid) + ": " + hexData);
        }
        _data = SerializeData.HexString2ByteArray(hexData);
    }

    protected byte A() { return _data[0]; }

    protected int AU() { return _data[0] & 0xFF; }
    protected int BU() { return _data[1] & 0xFF; }
    protected int CU() { return _data[2] & 0xFF; }
    protected int DU() { return _data[3] & 0xFF; }
    protected int EU() { return _data[4] & 0xFF; }
}
