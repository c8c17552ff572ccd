package com.gardaria.protocols.Bluetooth.BleDongle;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ByteAccumulator;

/**
 * One 4096-byte accumulator is reused for every message. It is not safe for concurrent use, so
 * callers lock on the instance.
 */
public class BleDongleMessageBuilder {

	   static final byte[] DATA_START = new byte[] { '!', '@' };
	   static final byte[] DATA_END = new byte[] { '\r', '\n' };
	   static final byte DATA_PARAMDIV  = ',';
	   static final byte DATA_PARAMSTART = '=';

	ByteAccumulator _acc;
	int _paramCount;

	public void Reset() {
		_acc.Reset();
	}

	public BleDongleMessageBuilder() {
		_acc = new ByteAccumulator(4096);
	}

	/**
	 * Always clears the buffer first. A command that is not exactly 5 characters leaves it empty,
	 * so AddParam then returns false and Build returns null.
	 */
	public boolean SetCommand(String cmd)
	{
		_acc.Reset();
		_paramCount = 0;

		//check parameter
		if(cmd==null || cmd.length()!=5)
			return false;

		_acc.Add(DATA_START);
		_acc.Add(SerializeData.ToByteArray(cmd));
		_acc.Add(DATA_PARAMSTART);
		return true;
	}

	public byte[] Build(String cmd, String...pars)
	{
		SetCommand(cmd);
		for(int i=0;i<pars.length;i++)
			AddParam(pars[i]);

		return Build();
	}

	public boolean AddParam(String param)
	{
		//no command set
		if(_acc.Index()==0)
			return false;
		//divider before every parameter after the first
		if(_paramCount++>0)
			_acc.Add(DATA_PARAMDIV);

		// Only the first parameter after SetCommand gets no divider. An empty first parameter
		// still counts, so the next one gets a divider.
		_acc.Add(SerializeData.ToByteArray(param));
		return true;
	}

	public boolean AddParam(byte[] param)
	{
		//no command set
		if(_acc.Index()==0)
			return false;
		//divider before every parameter after the first
		if(_paramCount++>0)
			_acc.Add(DATA_PARAMDIV);

		_acc.Add(param);
		return true;
	}

	public boolean AddParam(byte[] param, int offset, int len)
	{
		//no command set
		if(_acc.Index()==0)
			return false;
		//divider before every parameter after the first
		if(_paramCount++>0)
			_acc.Add(DATA_PARAMDIV);

		_acc.Add(param, offset, len);
		return true;
	}

	public byte[] Build()
	{
		if(_acc.Index()==0)
			return null;

		// Every call appends another terminator; a second Build without SetCommand adds a second
		// one.
		_acc.Add(DATA_END);
		return _acc.GetData();
	}

	byte[] Build(byte[] mainData, int offset, int len)
	{
		if(_acc.Index()==0)
			return null;

		_acc.Add(DATA_END);
		// The raw bytes go after the terminator, outside the framed text.
		_acc.Add(mainData, offset, len);
		return _acc.GetData();
	}
}
