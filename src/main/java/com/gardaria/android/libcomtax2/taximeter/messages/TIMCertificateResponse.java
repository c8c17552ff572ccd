/*
 * Handles the "I5" reply through TIMResponseBase, which receives the command string and learns
 * from getResponseType that this is a Certificate response. getCertificate returns the Data of the
 * object produced by the base class's getData, and fire/shouldFire route the message to
 * OnTIMCertificateResponseReceived.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMResponseTypes;

public class TIMCertificateResponse extends TIMResponseBase
{
	public static final String COMMAND = "I5";

	public TIMCertificateResponse()
	{
		super(COMMAND);
	}

	public TIMCertificateResponse(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected TIMResponseTypes getResponseType()
	{
		return TIMResponseTypes.Certificate;
	}

	@Override
	public void fire(TaximeterManager source)
	{
		source.OnTIMCertificateResponseReceived.fire(source, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager source)
	{
		return source.OnTIMCertificateResponseReceived.getRegisteredListenersCount() > 0;
	}

	public byte[] getCertificate()
	{
		return getData().Data;
	}
}
