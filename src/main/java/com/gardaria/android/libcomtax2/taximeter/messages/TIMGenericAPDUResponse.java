/*
 * Message for command "I9". It reuses the two status bytes and data layout of TIMResponseBase and
 * tags its data as GenericAPDU. Because it does not override fire, it is dispatched through the
 * base class's general TIM response event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.taximeter.objects.TIMResponseTypes;

public class TIMGenericAPDUResponse extends TIMResponseBase
{
    public static final String COMMAND = "I9";

    public TIMGenericAPDUResponse()
    {
        super(COMMAND);
    }

    protected TIMResponseTypes getResponseType()
    {
        return TIMResponseTypes.GenericAPDU;
    }
}
