package com.gardaria.protocols.ComTax5.IPC2;

/**
 * Mutex identified by a name
 */
class NamedMutex extends NamedMutexBase
{
	/**
	 * Name for the mutex
	 */
	private String _name;

	/**
	 * Name for the mutex
	 */
	public String Name()
	{ return _name; }

	/**
	 * Standard constructor
	 *
	 * @param name					Name/ID for the mutex
	 */
	public NamedMutex(String name)
	{
		// _name is assigned after Init, so it stays null while Init runs.
		Init(name);

		_name = name;
	}
}
