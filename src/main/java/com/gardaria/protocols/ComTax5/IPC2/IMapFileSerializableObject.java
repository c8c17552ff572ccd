package com.gardaria.protocols.ComTax5.IPC2;

/**
 * An object kept in a shared mapped file: written into and updated from its bytes.
 */
public interface IMapFileSerializableObject {
    boolean Serialize(byte[] data);

    boolean Update(byte[] data);
}
