/*
 * Holds one raw message frame and exposes its body, which starts at offset 7 and leaves out 9
 * bytes of overhead, 7 before it and 2 after it.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public abstract class ComTax6Body{
    public byte[] ComTax6MessageRawDataGet() {
        return _rawData;
    }

    /**
     * Entire message.
     */
    protected byte[] _rawData;

    ComTax6Body(byte[] rawData) {
        // Copy array reference
        _rawData = rawData;
    }

    ComTax6Body() {
    }

    public byte[] BodyRawDataGet() {
        // At least 10 bytes are needed for a non-empty body; a 12-byte frame yields 3 bytes,
        // indices 7 to 9.
        if (_rawData == null || _rawData.length < 10)
            return null;

        // SubMessage body, without message overhead
        byte[] newArr = new byte[_rawData.length - 9];
        Utilities.ArrayCopy(_rawData, 7, newArr, 0, newArr.length);
        return newArr;
    }

    int BodyLengthEval() {
        // Returns -1 when there is no frame; frames shorter than 9 bytes give negative lengths.
        if (_rawData == null)
            return -1;

        return (_rawData.length - 9);
    }

    public String PrintHex() {
        if (_rawData == null)
            return "NULL";

        // Frames of 9 bytes or fewer have no body bytes and print as an empty string.
        if (_rawData.length > 9)
            return SerializeData.ByteArray2Hex(_rawData, 7, _rawData.length - 9);

        return "";
    }

    @Override
    public String toString() {
        return PrintHex();
    }
}
