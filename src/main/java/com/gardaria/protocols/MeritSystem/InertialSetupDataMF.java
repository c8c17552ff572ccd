/*
 * Adapts InertialSetupData to the IPC serializable interface, with each call delegating to the
 * record through a cursor that starts at offset 0.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.ComTax5.IPC.IIPCSerializableObject;
import com.gardaria.protocols.Utils.RefArray;
import com.gardaria.protocols.Utils.RefInt;

/** Inertial setup data message object */		
class InertialSetupDataMF implements IIPCSerializableObject
{
	/**
	 * This scratch buffer is reused by Serialize(RefArray), so one encoded record must fit in 1024
	 * bytes.
	 */
	byte[] _buff = new byte[1024];
	
	InertialSetupData Setup = new InertialSetupData();
	
	public InertialSetupData SetupGet() { return Setup; }
	
	public InertialSetupDataMF()
	{
	}
	public boolean Serialize(byte[] buff) 
	{ 
		RefInt pos = new RefInt(0);
		
		Setup.Serialize(buff, pos);
		
		return true; 
	}
	@Override
	public boolean DeSerialize(byte[] buff) 
	{ 
		RefInt pos = new RefInt(0);
		
		Setup.DeSerialize(buff, pos);
		
		return true; 
	}
	@Override
	public boolean Serialize(RefArray buff) 
	{ 
		RefInt pos = new RefInt(0);
		
		Setup.Serialize(_buff, pos);
		
		// Trims the output to exactly the bytes written, as reported by the advanced cursor.
		buff.V = new byte[pos.V];
		System.arraycopy(_buff, 0, buff.V, 0, buff.V.length);
		
		return true; 
	}
	@Override
	public int BuffLenGet() { return 0; }
}
