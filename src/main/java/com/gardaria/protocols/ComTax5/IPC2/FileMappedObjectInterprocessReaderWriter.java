/*
 * Fixes the flags for a process that both updates and follows the shared object: WriteData is
 * enabled, and each event signal rereads it.
 */
package com.gardaria.protocols.ComTax5.IPC2;

abstract class FileMappedObjectInterprocessReaderWriter<T extends IMapFileSerializableObject> extends FileMappedObjectInterprocess<T>
{
	protected FileMappedObjectInterprocessReaderWriter() throws Exception 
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
		return true;
	}
}
