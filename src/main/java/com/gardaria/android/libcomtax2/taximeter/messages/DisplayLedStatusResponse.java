/*
 * Wraps the taximeter's "AT" reply, which reports LED and display state, and decodes its raw body
 * into a DisplayLedStatus object the first time it is asked for. The body is declared as one byte
 * array of 8 to 512 bytes. getDisplayLedStatusData reads _body at fixed offsets, then walks a
 * counted list of variable-length display records. shouldFire and fire tie the message to the
 * OnDisplayLedStatusReceived event of TaximeterManager.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.DisplayLedStatus;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterStatusEnum;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.BitMask;
import com.gardaria.protocols.Utils.FlagContainerInt;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class DisplayLedStatusResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "AT";

    // Private fields
    private DisplayLedStatus _dlStatus;

    // Constructors
    public DisplayLedStatusResponse()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    public DisplayLedStatusResponse(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        return new MessageField[] {
                // WARNING: CONSIDER PROTOCOL VERSION HERE !!!
                new MessageField(8, 8, 512,
                        FieldType.CT2ByteArray,
                        new byte[8])
        };
    }

    @Override
    public void fire(TaximeterManager taximeterManager)
    {
        taximeterManager.OnDisplayLedStatusReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager)
    {
        // Returns true only while OnDisplayLedStatusReceived has one or more registered listeners.
        return taximeterManager.OnDisplayLedStatusReceived.getRegisteredListenersCount() > 0;
    }

    public DisplayLedStatus getDisplayLedStatusData() // FIXME refactor this method
    {

        // The decoded object is cached in _dlStatus after the first call, so later calls return
        // the same instance and do not re-read _body.
        if (_dlStatus == null)
        {
            _dlStatus = new DisplayLedStatus();
            // Fixed part of the body: byte 0 is the version, 1 the status, 2 the sub-status, 3 to
            // 6 an int of flags, 7 the color schema index, 8-9 and 10-11 two LED masks, 12-13 a
            // flash time in milliseconds, and 14 the display count.
            _dlStatus.ComandVersion = Utilities.Unsigned2Short(_body[0]);
            _dlStatus.TaximeterStatus = TaximeterStatusEnum.getValue(_body[1]);
            _dlStatus.TaximeterSubStatus = _body[2];
            _dlStatus.ActiveProgDates = new FlagContainerInt(SerializeData.IntDeSer(_body, 3));
            _dlStatus.ColorSchemaIndex = _body[7];
            _dlStatus.LedStatus = _dlStatus.new LedMask(SerializeData.ShortDeSer(_body, 8));
            _dlStatus.LedFlashing = _dlStatus.new LedMask(SerializeData.ShortDeSer(_body, 10));
            _dlStatus.LedFlashingTime_ms = SerializeData.UshortDeSer(_body, 12);
            // The count is read unsigned, so it ranges from 0 to 255; zero leaves both Displays
            // and DisplaysMap empty.
            int dLen = Utilities.Unsigned2Int(_body[14]);
            // idx is the read position from byte 15 onward, and each record takes 14 bytes plus
            // its text; one record with 3 text bytes spans bytes 15 to 31, so the next record
            // starts at 32.
            int idx = 15, tLen;
            _dlStatus.Displays = new DisplayLedStatus.Display[dLen];
            _dlStatus.DisplaysMap = new HashMap<>();
            for (int i = 0; i < dLen; i++)
            {
                _dlStatus.Displays[i] = _dlStatus.new Display();
                // This leading byte only moves idx forward; tLen is reassigned from the text
                // length byte further on.
                tLen = Utilities.Unsigned2Int(_body[idx++]);
                _dlStatus.Displays[i].DecimalPoints = new BitMask(SerializeData.IntDeSer(_body, idx));
                idx += 4;
                _dlStatus.Displays[i].DigitFlash = new BitMask(SerializeData.IntDeSer(_body, idx));
                idx += 4;
                _dlStatus.Displays[i].FlashTime_ms = SerializeData.UshortDeSer(_body, idx);
                idx += 2;
                _dlStatus.Displays[i].DisplayIndex = DisplayLedStatus.DisplayIndexEnum.Value(_body[idx++]);
                _dlStatus.Displays[i].Visible = _body[idx++] != 0;
                // The text is decoded as UTF-8 from exactly tLen bytes; a count or length larger
                // than the bytes actually present makes these reads throw an index exception.
                tLen = _body[idx++];
                _dlStatus.Displays[i].Text = new String(_body, idx, tLen, StandardCharsets.UTF_8);
                idx += tLen;
                // Records that share a DisplayIndex overwrite each other in DisplaysMap, so the
                // last one wins, while Displays keeps every record in order.
                _dlStatus.DisplaysMap.put(_dlStatus.Displays[i].DisplayIndex, _dlStatus.Displays[i]);
            }
        }
        return _dlStatus;
    }
}
