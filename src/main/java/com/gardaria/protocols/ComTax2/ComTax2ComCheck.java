/*
 * Checks whether the taximeter responds. A listener registered at construction sets an event
 * whenever any status response arrives, and CheckConnection waits on that event up to a timeout,
 * 2000 ms by default. Dispose unregisters the listener.
 */
package com.gardaria.protocols.ComTax2;

import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.events.TaximeterStatusResponseListener;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterStatusResponse;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Utils.ManualResetEvent;

public class ComTax2ComCheck implements IDisposable {
	 TaximeterManager _tax;
	 TaximeterStatusResponseListener _stlist = new TaximeterStatusResponseListener() {
		 @Override
			public void onTaximeterStatusResponse(Object sender, TaximeterStatusResponse args) {	
			 _mre.set();
		}		
	};
	ManualResetEvent _mre = new ManualResetEvent(false);
	public ComTax2ComCheck(TaximeterManager t){
		_tax = t;		
		_tax.OnTaximeterStatusResponseReceived.registerListener(_stlist);
	}
	
	@Override
	public void Dispose() {			
		_tax.OnTaximeterStatusResponseReceived.unregisterListener(_stlist);
	}
	
	public boolean CheckConnection(){		
		return CheckConnection(2000);
	}
	
	public boolean CheckConnection(int timeout){		
		// The event is cleared first, so only a response arriving during this wait counts; this
		// method sends no request itself, so something else must prompt the taximeter.
		_mre.reset();
		return _mre.waitOne(timeout);
	}

}
