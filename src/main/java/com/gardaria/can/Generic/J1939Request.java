/*
 * Builds an extended-frame CAN request whose id is the constant 0x18EAFFF9 and whose data is a
 * request payload of one to three bytes.
 */
package com.gardaria.can.Generic;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

/**
 * Represents CAN packet requesting commands specified in J1939 standard
 *
 */
public class J1939Request  extends CanData {
    public J1939Request(String requestData ) {
        byte[] b = SerializeData.HexString2ByteArray(requestData);
        // The bytes taken from the hex string are reversed before use, so the string's last byte
        // becomes data byte 0.
        Utilities.ArrayReverse(b);
        Init(b);
    }

    public J1939Request (byte[]requestData){
        Init(requestData);
    }

    private void Init (byte[]requestData){
        // A null payload, or one whose length is not 1, 2 or 3, throws before any field is set.
        if(requestData == null || requestData.length <1 || requestData.length > 3)
            throw new IllegalArgumentException("request must be a byte array of length 1 , 2 or 3");
        _data = requestData;
        int idi = 0x18EAFFF9;
        _id = SerializeData.ToByteArray(idi);
        _extended = true;
    }
}
