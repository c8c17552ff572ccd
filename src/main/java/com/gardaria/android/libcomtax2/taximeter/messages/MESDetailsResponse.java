/*
 * Represents the TM message from the taximeter to the PC, whose body is a single array of 3-byte
 * unsigned values that getMESData wraps in a MesValues object. The manager calls shouldFire to
 * check for listeners on OnMESDetailsResponseReceived and fire to deliver the message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.MesValues;

public class MESDetailsResponse extends ComTax2Message implements
        ITaximeterMessage {

    public static final String COMMAND = "TM";
    private MesValues _mesData;

    public MESDetailsResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    public MESDetailsResponse(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {
        // Only body field; unlike the scalar fields it takes the numeric arguments 0, 0 and 60
        // instead of a single size, and it defaults to an empty int array.
        return new MessageField[]{
                new MessageField<int[]>(0, 0, 60, FieldType.CT2Uint3ByteArray, new int[]{})};
    }

    @Override
    public void fire(TaximeterManager manager) {
        manager.OnMESDetailsResponseReceived.fire(manager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager manager) {
        return (manager.OnMESDetailsResponseReceived.getRegisteredListenersCount() > 0);
    }

    /**
     * Wraps the decoded array on the first call and caches the result.
     */
    public MesValues getMESData() {
        if (_mesData == null) {
            int[] mesValues = ((int[]) _fields[0].value);
            _mesData = new MesValues(mesValues);
        }
        return _mesData;
    }

}
