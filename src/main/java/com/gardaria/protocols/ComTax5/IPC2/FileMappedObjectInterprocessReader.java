/*
 * Fixes the flags for a consumer: it listens for the named event and rereads on each signal, and
 * WriteData always returns false.
 */
package com.gardaria.protocols.ComTax5.IPC2;

abstract class FileMappedObjectInterprocessReader<T extends IMapFileSerializableObject> extends FileMappedObjectInterprocess<T>
{
	protected FileMappedObjectInterprocessReader() throws Exception 
	{
		super();
	}

	@Override
	protected final boolean AutoReadOnEvent() {
		return true;
	}

	@Override
	protected final boolean CanListen() {
		return true;
	}

	@Override
	protected final boolean CanWrite() {
		return false;
	}
}
