/*
 * Describes the body of the taximeter's "SB" extended status reply, which comes in four layouts
 * told apart only by body length. getMessageVersion maps the length to a MsgVersion and
 * getFieldLength sizes the array for it. initCommonFields fills the six fields every layout
 * shares, and the switch adds the fields specific to that layout. The same length test runs again
 * when the status object is built, so the object knows which layout it is reading.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterExtendedStatus;

import java.util.GregorianCalendar;

import static com.gardaria.android.libcomtax2.serialization.FieldType.*;

public class TaximeterExtendedStatusResponse extends TaximeterExtendedStatusResponseBase {

    public static final String COMMAND = "SB";

    /**
     * Each constant except Standard matches one exact body length tested in getMessageVersion;
     * Standard covers every other length.
     */
    public enum MsgVersion{
        Standard,
        India20,
        Singapore,
        SingaporeWithClock
    }


    public TaximeterExtendedStatusResponse() {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TaximeterExtendedStatusResponse(ComTax2Message message) {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MsgVersion msgVersion = getMessageVersion(bodyLength);

        MessageField fields[] = new MessageField[getFieldLength(msgVersion)];

        initCommonFields(fields);
        // Indices 0 to 5 are shared. Each case fills slots from 6 up to getFieldLength minus one,
        // so adding a field here means changing the count there as well.
        switch (msgVersion){
            case India20:

                //India20 specific fields
                fields[6] = new MessageField<>(8, CT2UintString, 0); //Rate/Trip distance
                fields[7] = new MessageField<>(5, CT2UintString, 0); //Melody Number
                break;

            case Singapore:
                //Singapore version
                fields[6] = new MessageField<>(5, CT2UintString, 0); //CurrentlyEnabledRate
                fields[7] = new MessageField<>(5, CT2UintString, 0); //ActivePackage
                fields[8] = new MessageField<>(5, CT2ByteArray, new byte[5]); //DeviceNumber
                fields[9] = new MessageField<>(6, CT2UintString, 0); //ExtendedStatuses. This needs more investigation
                fields[10] = new MessageField<>(6, CT2UintString, 0); //KArithmos.
                fields[11] = new MessageField<>(6, CT2UintString, 0); //TaximeterOnTime.
                fields[12] = new MessageField<>(9, CT2UintString, 0); //TotalDistance.
                fields[13] = new MessageField<>(6, CT2ByteArray, new byte[6]); //FileNumber

                break;

            // The first fourteen fields are the same as Singapore, followed by a 6-byte time, a
            // flag and a byte: 68 + 8 = 76 bytes.
            case SingaporeWithClock:
                fields[6] = new MessageField<>(5, CT2UintString, 0); //CurrentlyEnabledRate
                fields[7] = new MessageField<>(5, CT2UintString, 0); //ActivePackage
                fields[8] = new MessageField<>(5, CT2ByteArray, new byte[5]); //DeviceNumber
                fields[9] = new MessageField<>(6, CT2UintString, 0); //ExtendedStatuses. This needs more investigation
                fields[10] = new MessageField<>(6, CT2UintString, 0); //KArithmos.
                fields[11] = new MessageField<>(6, CT2UintString, 0); //TaximeterOnTime.
                fields[12] = new MessageField<>(9, CT2UintString, 0); //TotalDistance.
                fields[13] = new MessageField<>(6, CT2ByteArray, new byte[6]); //FileNumber

                //Additional Fields for Singapore with RTC.
                fields[14] = new MessageField<>(6, CT2Date6ByteFormat, new GregorianCalendar());
                fields[15] = new MessageField<>(1, CT2Bool, false);
                fields[16] = new MessageField<>(1, CT2Byte, 0);
                break;

            // Standard, and any length that matches no other layout, gets one extra 8-byte field,
            // giving a 28-byte body.
            default:
                fields[6] = new MessageField<>(8, CT2UintString, 0); //Rate/Trip distance
                break;
        }

        return fields;
    }

    private MsgVersion getMessageVersion(int bodyLength) {
        MsgVersion msgVersion = MsgVersion.Standard;

        // Each length is the byte sum of its layout. The 20 shared bytes plus 13 make 0x21 (33)
        // for India20, plus 48 make 0x44 (68) for Singapore, and plus 56 make 0x4C (76) for the
        // clock variant. Any other length selects Standard.
        if (bodyLength == 0x4C){
            msgVersion = MsgVersion.SingaporeWithClock;
        }
        else {
            if (bodyLength == 0x44){
                //Use Singapore message structure if we have the specific message length.
                msgVersion = MsgVersion.Singapore;
            }
            else {
                if (bodyLength == 0x21){
                    //Use India20 Taximeter structure if we have the specific message length.
                    msgVersion = MsgVersion.India20;
                }
            }
        }

        return msgVersion;
    }

    /**
     * Field counts per layout are the six shared fields plus one for Standard, two for India20,
     * eight for Singapore and eleven for the clock variant.
     */
    private int getFieldLength(MsgVersion msgVersion){
        int length;
        switch (msgVersion){
            case India20:
                length = 8;
                break;

            case Singapore:
                length = 14;
                break;

            case SingaporeWithClock:
                length = 17;
                break;

            default:
                length = 7;
                break;
        }

        return length;
    }

    /**
     * These six fields take the first 20 bytes of every layout; the two 8-byte counters are
     * numeric strings (CT2UintString).
     */
    private void initCommonFields(MessageField[] fields) {
        //LanguageIndex byte
        fields[0] = new MessageField<>(1, CT2Byte, (byte)0);
        //VirtualDisplayIndex byte
        fields[1] = new MessageField<>(1, CT2Byte, (byte)0);
        //DisplayBrightnessLevel byte
        fields[2] = new MessageField<>(1, CT2Byte, (byte)0);
        //SoundVolume byte
        fields[3] = new MessageField<>(1, CT2Byte, (byte)0);
        //CurrentCharge
        fields[4] = new MessageField<>(8, CT2UintString, 0);
        //TotalDistance
        fields[5] = new MessageField<>(8, CT2UintString, 0);
    }

    @Override
    protected TaximeterExtendedStatus initTaximeterExtendedStatus() {
        // Recomputes the layout from the stored body length so the status object knows which field
        // slots exist. This depends on the same length having chosen the body definition.
        return new TaximeterExtendedStatus(_fields, getMessageVersion(_body.length));
    }
}
