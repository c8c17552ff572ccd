/*
 * Carries the taximeter's "I3" reply. TIMResponseBase parses the status bytes and data, and
 * getPublicKey exposes those data bytes. fire and shouldFire are redirected from the general TIM
 * response event to the dedicated public-key event, so only that event's listeners see this
 * message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMResponseTypes;

public class TIMPublicKeyResponse extends TIMResponseBase {
    public static final String COMMAND = "I3";

    public TIMPublicKeyResponse()
    {
        super(COMMAND);
    }

    public TIMPublicKeyResponse(ComTax2Message msg)
    {
        super(msg);
    }


    @Override
    protected TIMResponseTypes getResponseType() {return TIMResponseTypes.PublicKey;}


    @Override
    public void fire(TaximeterManager taximeterManager) {taximeterManager.OnTIMPublicKeyResponseReceived.fire(taximeterManager, this); }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager)
    {
        return taximeterManager.OnTIMPublicKeyResponseReceived.getRegisteredListenersCount() > 0;
    }

    public byte[] getPublicKey()
    {
        // Returns the array held in the cached TIMResponseData, not a copy, so changes made by one
        // caller are seen by later callers.
        return getData().Data;
    }
}
