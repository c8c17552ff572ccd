package com.gardaria.can.Generic;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

/**
 * Base class for every data obtained directly from CANbus, has an id and data array.
 *
 */
public abstract class CanData {

    protected byte[] _id;
    protected byte[] _data;

    /**
     * Identifier of command as 4 byte array
     * @return can ID
     */
    public byte[] Id() { return _id; }

    /**
     * Identifier of command as 32 bit integer
     * @return can id
     */
    public int IdInt() { return SerializeData.IntDeSer(_id, 0); }

    /**
     * Identifier of command as 16 bit integer
     * @return bytes 1-2 of can id
     */
    public short IdShort() {return SerializeData.ShortDeSer(_id, 1);}

    /**
     * Actual data of CAN telegram
     * @return Can data array
     */
    public byte[] Data() { return _data; }

    /**
     * Defaults to a standard frame with a zero 4-byte id and 8 zero data bytes.
     */
    protected void Init() {
        _extended = false;
        _id = new byte[4];
        _data = new byte[8];
    }

    /**
     * The arrays are kept by reference, so later changes by the caller show through.
     */
    protected void Init(byte[] id, byte[] data, boolean extended) {
        _extended = extended;
        _id = id;
        _data = data;
    }


    /**
     * The header byte at offset holds the extended flag in bit 7 and the data length in the low 7
     * bits. Four id bytes and then the data follow. The return value is the number of bytes
     * consumed. For example, header 0x88 means extended with 8 data bytes, and 13 bytes are
     * consumed.
     */
    protected int Init(byte[] buffer, int offset) {
        _id = new byte[4];
        _extended = Utilities.MaskFlagCheck(buffer[offset], 0x80);
        _data = new byte[buffer[offset] & 0x7f];
        Utilities.ArrayCopy(buffer, offset + 1, _id, 0, 4);
        Utilities.ArrayCopy(buffer, offset + 5, _data, 0, _data.length);
        return _data.length + 5;
    }

    protected boolean _extended;

    public boolean IsExtended(){ return _extended; }

    /**
     * Init class from another CanData
     * @param canData source of id and data
     */
    public void Init(CanData canData) {
        // The arrays are shared with the source, not copied.
        _id = canData._id;
        _data = canData._data;
        _extended = canData._extended;
    }

    @Override
    public String toString() {
        return SerializeData.ByteArray2Hex(_id,true) + "." + SerializeData.ToHexString(_data);
    }
}
