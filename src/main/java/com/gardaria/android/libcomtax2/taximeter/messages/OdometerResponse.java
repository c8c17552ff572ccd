/*
 * Represents the RQ message from the TAX device to the PC, carrying odometer readings in one of
 * three versions told apart only by body length. getMessageBodyDefinition builds the field list
 * for the detected version. getOdometerData later repeats the same length test on _body to decide
 * which parsed fields to copy into a cached OdometerData. fire and shouldFire route the message to
 * the manager's OnOdometerResponseReceived event when it has listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.OdometerData;

public class OdometerResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "RQ";
    private OdometerData _odometerData;

    public OdometerResponse()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX,
                DestinationDevices.PC);
    }

    public OdometerResponse(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MessageField[] result;

        // The message version is detected from the body length.
        MsgVersion version = MsgVersion.V01;
        if(bodyLength == 8) version = MsgVersion.V02;
        if(bodyLength == 16) version = MsgVersion.V03;

        switch(version){
            case V03:result = new MessageField[5]; break;
            case V02: result = new MessageField[3]; break;
            default: result = new MessageField[2]; break;
        }

        // These two fields exist in every version; getOdometerData casts index 0 to Long and index
        // 1 to Integer, matching these defaults.
        result[0] = new MessageField(4, FieldType.CT2UInt32, 0l);
        result[1] = new MessageField(2, FieldType.CT2UInt16, 0);
        if(version == MsgVersion.V02)
            result[2] = new MessageField(2, FieldType.CT2UInt16, 0);

        if(version == MsgVersion.V03){
            result[2] = new MessageField(2, FieldType.CT2UInt16, 0);
            result[3] = new MessageField(4, FieldType.CT2UInt32, 0l);
            result[4] = new MessageField(4, FieldType.CT2UInt32, 0l);
        }

        return result;
    }

    @Override
    public void fire(TaximeterManager m) {
        m.OnOdometerResponseReceived.fire(m, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager m) {
        return (m.OnOdometerResponseReceived.getRegisteredListenersCount() > 0);
    }


    /**
     * Each constant's byte is what getOdometerData stores in OdometerData.Version, so V03 gives 3.
     */
    private enum MsgVersion{
        V01((byte)0x01),
        V02((byte)0x02),
        V03((byte)0x03);

        private byte _value;
        MsgVersion(byte b){
            this._value = b;
        }
        public byte getValue(){ return this._value; }

    }

    public OdometerData getOdometerData(){
        if(_odometerData == null) {
            _odometerData = new OdometerData();
            MsgVersion version = MsgVersion.V01;
            // These tests must use the same length thresholds as getMessageBodyDefinition;
            // otherwise indexes 2 to 4 could be read from a shorter field array.
            if (_body.length == 8) version = MsgVersion.V02;
            if(_body.length == 16) version = MsgVersion.V03;
            _odometerData.Version = version.getValue();
            _odometerData.AccumulatedDistance = (Long) _fields[0].value;
            // The raw value is divided by ten, so a raw 523 becomes 52.3f.
            _odometerData.RealTimeSpeed = ((Integer) _fields[1].value) / 10.0f;
            // For V01, MaximumSpeed, TotalDistance and TotalHiredDistance are not assigned here;
            // V02 sets only MaximumSpeed.
            if(version == MsgVersion.V02)
                _odometerData.MaximumSpeed = ((Integer) _fields[2].value) / 10.0f;
            else if(version == MsgVersion.V03) {
                _odometerData.MaximumSpeed = ((Integer) _fields[2].value) / 10.0f;
                _odometerData.TotalDistance = (Long)_fields[3].value;
                _odometerData.TotalHiredDistance = (Long)_fields[4].value;
            }
        }
        return _odometerData;
    }

}
