/*
 * Binds the ComTax2 manager machinery to one data source, feeding received bytes into the parser
 * and giving the parser that source for sending. Dispose stops the protocol before the base class
 * stops the sender thread.
 */
package com.gardaria.protocols.ComTax2;

import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolData;

public class ComTax2Manager extends ComTax2ManagerBase implements
		IDataSourceContainer, IDisposable {
	
	IProtocolData _ds;

	
	@Override
	public void Dispose() {
		try {
		    if(_ds != null)
			_ds.ProtocolStop(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.Dispose();
	}

	@Override
	public IProtocolData DataSourceGet() {
		return _ds;
	}

	public ComTax2Manager(ILoggerHandler hndLog, IProtocolData ds,
			ComTax2Parser ct2p) {

		_hndLog = hndLog;
		_ds = ds;
		_ct2p = ct2p;

		// The logger, source and parser must be set first, because initialisation checks the
		// parser and starts the sender thread.
		InitComTax2Protocol();

		_ds.NewByteReceivedHandlerAdd(_ct2p);
		_ct2p.DateSenderSet(_ds);
	}
}
