package com.gardaria.protocols;

/**
 * An object written to and read from a byte buffer at an offset; both return the bytes used.
 */
public interface ISerializable {
	int Serialize(byte[] buffer, int offset);

	int DeSerialize(byte[] buffer, int offset);

	int SerializedLength();
}
