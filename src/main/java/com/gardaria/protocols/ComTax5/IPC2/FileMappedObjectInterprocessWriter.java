/*
 * Fixes the flags for a producer: WriteData serializes and pulses the event, but no event listener
 * is attached and nothing is read automatically.
 */
package com.gardaria.protocols.ComTax5.IPC2;

abstract class FileMappedObjectInterprocessWriter<T extends IMapFileSerializableObject> extends FileMappedObjectInterprocess<T>
{
	protected FileMappedObjectInterprocessWriter() throws Exception
	{
		super();
	}

	@Override
	protected final boolean AutoReadOnEvent() {
		return false;
	}

	@Override
	protected final boolean CanListen() {
		return false;
	}

	@Override
	protected final boolean CanWrite() {
		return true;
	}
}
