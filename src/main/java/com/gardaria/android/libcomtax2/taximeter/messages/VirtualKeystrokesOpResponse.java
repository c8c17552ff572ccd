/*
 * Models the taximeter's "VK" reply, with a five-field body and TAX then PC as its device pair.
 * fire passes the manager and this message to OnVirtualKeystrokesOpResponseReceived, and
 * shouldFire tells whether that event has any listener. getTaximeterOperation wraps the decoded
 * fields in a TaximeterOperation object.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterOperation;

import java.util.GregorianCalendar;

public class VirtualKeystrokesOpResponse extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "VK";

    /**
     * Filled on the first call to getTaximeterOperation and reused after that.
     */
    private TaximeterOperation _taxOp;

    public VirtualKeystrokesOpResponse(){
        super(
                (byte)VirtualKeystrokesOpResponse.COMMAND.charAt(0),
                (byte)VirtualKeystrokesOpResponse.COMMAND.charAt(1),
                DestinationDevices.TAX,
                DestinationDevices.PC);
    }

    public VirtualKeystrokesOpResponse(ComTax2Message message){
        super(message);
    }

    /**
     * The body fields come in this order: byte, boolean, 6-byte date, boolean, byte.
     * TaximeterOperation receives the whole _fields array, so reordering these entries changes
     * what it reads. The default date is the moment the definition is built.
     */
    protected MessageField[] getMessageBodyDefinition(int messageCapacity) {
        MessageField[] def = {
                new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                new MessageField<Boolean>(1, FieldType.CT2Bool, false),

                new MessageField<GregorianCalendar>(6, FieldType.CT2Date6ByteFormat, new GregorianCalendar()),

                new MessageField<Boolean>(1, FieldType.CT2Bool, false),

                new MessageField<Integer>(1, FieldType.CT2Byte, 0),


        };
        return def;
    }

    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnVirtualKeystrokesOpResponseReceived.fire(taximeterManager, this);
    }

    public boolean shouldFire(TaximeterManager taximeterManager){
        return taximeterManager.OnVirtualKeystrokesOpResponseReceived.getRegisteredListenersCount() > 0;
    }


    public TaximeterOperation getTaximeterOperation()
    {
        // The wrapper is made only once. Later calls return the same instance, even if _fields has
        // changed in the meantime.
        if(_taxOp == null){
            _taxOp = new TaximeterOperation(this._fields);
        }
        return  _taxOp;
    }

}
