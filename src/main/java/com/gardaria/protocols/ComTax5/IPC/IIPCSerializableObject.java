package com.gardaria.protocols.ComTax5.IPC;

import com.gardaria.protocols.Utils.RefArray;

/**
 * An object exchanged through an IPC item as bytes. Serialize may replace the array held by the
 * reference.
 */
public interface IIPCSerializableObject {
    int BuffLenGet();

    boolean DeSerialize(byte[] packet);

    boolean Serialize(RefArray packet);
}
