/*
 * Decodes the "TD" response from the AITP, whose body is four unsigned 32-bit counters, and turns
 * them into an OdometerData object when first asked. getOdometerData derives three further values
 * from the raw counters and caches the result, and fire hands the message to the manager's
 * odometer event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.OdometerData;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Odometer data response.
 */
public class OdometerResponse extends ComTax2Message implements IAitpMessage
{
    public static String COMMAND    = "TD";

    /**
     * Stays null until getOdometerData first runs; after that, the same object is returned.
     */
    private OdometerData _odometerData = null;

    /**
     * Initializes a new instance of OdometerResponse class.
     */
    public OdometerResponse() { super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC); }

    public OdometerResponse(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // Each 0L default keeps the stored value a Long, so the (long) casts in the private
        // getters can unbox it.
        return new MessageField[] {

            // 0
            new MessageField<>(FieldType.CT2UInt32, 4, 0L),

            // 1
            new MessageField<>(FieldType.CT2UInt32, 4, 0L),

            // 2
            new MessageField<>(FieldType.CT2UInt32, 4, 0L),

            // 3
            new MessageField<>(FieldType.CT2UInt32, 4, 0L),
        };
    }

    @Override
    public void fire(AitpManager aitpManager)
    {
        aitpManager.OnOdometerResponseReceived.fire(aitpManager, this);
    }

    @Override
    public boolean shouldFire(AitpManager aitpManager) { return (aitpManager.OnOdometerResponseReceived.getRegisteredListenersCount() > 0); }

    private long getPulsesFromReset() { return ((long)_fields[0].value); }
    private long getTime4800() { return ((long)_fields[1].value); }
    private long getPulsesKm() { return ((long)_fields[2].value); }
    private long getSpeedRT() { return ((long)_fields[3].value); }

    /**
     * Gets odometer data.
     */
    public OdometerData getOdometerData()
    {
        if (_odometerData == null)
        {
            // Divides the tick count by 4800; for example, 48000 ticks give 10.0.
            double dTime = (double)getTime4800() / 4800.0;

            double speed = 0.0;
            double avSpeed = 0.0;
            // A zero pulses-per-km count leaves speed at 0.0 instead of dividing by zero. For
            // example, 3000 pulses at 6000 per km give 1000*3000/6000 = 500.0.
            if (getPulsesKm() != 0)
            {
                speed = (1000.0 * (double)getPulsesFromReset() / (double)getPulsesKm());
            }

            // A zero time skips a division that would give Infinity or NaN. With speed 500.0 and
            // dTime 10.0, avSpeed becomes 3.6*500/10 = 180.0.
            if (getTime4800() != 0)
            {
                double measuredSpeed = (3.6 * speed / dTime);
                avSpeed = measuredSpeed;
            }

            _odometerData = new OdometerData(getPulsesFromReset(), getTime4800(), getPulsesKm(), getSpeedRT(), speed, dTime, avSpeed);
        }

        return _odometerData;
    }
}
