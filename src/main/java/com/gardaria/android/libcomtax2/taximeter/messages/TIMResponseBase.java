/*
 * Shared base for taximeter responses made of two status bytes followed by a byte array.
 * Subclasses pass their two-character command and supply getResponseType. The inherited parser
 * fills the three fields, and getData turns them into a cached TIMResponseData with a CRC32 of the
 * data bytes. fire and shouldFire target the general TIM response event unless a subclass
 * overrides them, as the public key response does.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMResponseData;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMResponseTypes;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

public abstract class TIMResponseBase extends ComTax2Message implements ITaximeterMessage, ITIMResponse
{
    /**
     * Cached result of getData. It is null until the first call.
     */
    private TIMResponseData _data;
    
    protected TIMResponseBase(String command)
    {
        // The first and second characters become the command bytes, and the devices are given as
        // TAX then PC. A command shorter than two characters throws here.
        super((byte) command.charAt(0), (byte) command.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TIMResponseBase(ComTax2Message msg)
    {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int length)
    {
        // SW1 and SW2 as single bytes, then a byte array declared with 0, 0 and 4096 and an empty
        // default.
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, (byte)0),
                new MessageField<>(1, FieldType.CT2Byte, (byte)0),
                new MessageField<>(0, 0, 4096, FieldType.CT2ByteArray, new byte[0])
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnTIMResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnTIMResponseReceived.getRegisteredListenersCount() > 0;
    }


    /**
     * Each subclass names its kind of response, and getData stamps it on the result.
     */
    protected abstract TIMResponseTypes getResponseType();

    @Override
    public TIMResponseData getData()
    {
        // Built once. Later calls return the same object, so its Data array is shared by every
        // caller.
        if(_data == null)
        {
            _data = new TIMResponseData();
            _data.ResponseType = getResponseType();
            _data.SW1 = (byte) _fields[0].value;
            _data.SW2 = (byte) _fields[1].value;
            _data.Data = (byte[])_fields[2].value;

            // The CRC covers only the data bytes, not SW1 or SW2. For empty data it is 0.
            Checksum checksum = new CRC32();
            checksum.update(_data.Data, 0, _data.Data.length);
            _data.CRC32 = checksum.getValue();
        }
        return _data;
    }
}
