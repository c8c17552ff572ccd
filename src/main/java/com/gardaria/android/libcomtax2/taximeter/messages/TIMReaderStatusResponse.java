/*
 * Decodes the taximeter's "IS" reader status reply into a TIMReaderStatus. The base message parses
 * the body with the six-field layout, and getTIMReaderStatus copies the parsed values and strips
 * trailing NUL padding from the strings. It also keeps the first 44 body bytes as RawData with a
 * CRC32 over them and caches the result. fire delivers the message to listeners of the
 * reader-status event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMReaderStatus;
import com.gardaria.android.libutility.conversions.StringUtility;

import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class TIMReaderStatusResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "IS";
    /**
     * Cached result of getTIMReaderStatus. It is null until the first call.
     */
    private TIMReaderStatus _status;

    public TIMReaderStatusResponse()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TIMReaderStatusResponse(ComTax2Message msg)
    {
        super(msg);
    }


    @Override
    protected MessageField[] getMessageBodyDefinition(int length)
    {
        // One lifecycle byte, strings of 11 and 17 chars, a 4-byte and a 2-byte unsigned integer
        // and a 9-char string: 1+11+17+4+2+9 = 44 bytes, the same size copied into RawData below.
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, (byte)0),
                new MessageField<>(11, FieldType.CT2StringFixed, "           "),
                new MessageField<>(17, FieldType.CT2StringFixed, "                 "),
                new MessageField<>(4, FieldType.CT2UInt32, 0L),
                new MessageField<>(2, FieldType.CT2UInt16, 0),
                new MessageField<>(9, FieldType.CT2StringFixed, "         ")
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager)
    {
        taximeterManager.OnTIMReaderStatusResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager)
    {
        return taximeterManager.OnTIMReaderStatusResponseReceived.getRegisteredListenersCount() > 0;
    }

    public TIMReaderStatus getTIMReaderStatus()
    {
        if(_status == null)
        {
            _status = new TIMReaderStatus();
            // The casts require Byte, Long and Integer values, matching the default values given
            // in the layout. Changing a field's type there means changing its cast here.
            _status.LifeCycle = (byte) _fields[0].value;
            // Only trailing NUL characters are removed. Trailing spaces and inner NULs stay.
            _status.Version = StringUtility.trimEnd((String)_fields[1].value, '\0');
            _status.TaxPayerID = StringUtility.trimEnd((String)_fields[2].value, '\0');
            _status.TaxPayerIDNumber = (long) _fields[3].value;
            _status.CurrencyCode = (int) _fields[4].value;
            _status.ExpirationDate = StringUtility.trimEnd((String)_fields[5].value, '\0');

            // Always exactly 44 bytes. A shorter body is padded with zeros and a longer one
            // truncated, so the CRC below always covers 44 bytes.
            _status.RawData = Arrays.copyOf(_body, 44);

            // CRC32 over the 44 raw bytes. getValue returns the unsigned 32-bit result in a long.
            Checksum checksum = new CRC32();
            checksum.update(_status.RawData, 0, _status.RawData.length);
            _status.CRC32 = checksum.getValue();
        }
        return _status;
    }
}
