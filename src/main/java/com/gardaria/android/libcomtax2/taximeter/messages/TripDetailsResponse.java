/*
 * Parses the ST trip-details body, whose layout is recognised only from its length.
 * getMessageVersion maps the length to a MsgVersion, getFieldLength sizes the field array, and
 * initCommonFields fills the 18 fields every layout starts with. The switch in
 * getMessageBodyDefinition then appends the layout's own tail. getTripDetails recomputes the
 * version from the stored body length and hands it to TripDetails, while fire and shouldFire use
 * OnTripDetailsResponseReceived.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TripDetails;

public class TripDetailsResponse extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "ST";
    private TripDetails _tripDetails = null;

    public TripDetailsResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TripDetailsResponse(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLen) {
        // Example: a 130-byte body gives India07 and 22 slots, common fields 0 to 17 plus four
        // India07 fields.
        MsgVersion msgVersion = getMessageVersion(bodyLen);
        MessageField[] fields = new MessageField[getFieldLength(msgVersion)];

        initCommonFields(fields, msgVersion);

        switch (msgVersion) {
            // India07 adds 5 + 8 + 6 = 19 fixed bytes to the 111 common ones, giving 130, its
            // smallest accepted length.
            case India07:
                fields[18] = new MessageField(5, FieldType.CT2UintString, 0);
                fields[19] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[20] = new MessageField(6, FieldType.CT2UintString, 0);
                fields[21] = new MessageField(0, 0, 240, FieldType.CT25CharFixedStringArray, new String[0]);
                break;
            // India20 and Cert26 share a 68-byte fixed tail (5+8+6+1+16+4+8+4+8+8). With 111
            // common bytes that gives 179, and Cert26's extra trip-counter digit makes 180.
            case India20:
            case Cert26:
                fields[18] = new MessageField(5, FieldType.CT2UintString, 0);
                fields[19] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[20] = new MessageField(6, FieldType.CT2UintString, 0);
                fields[21] = new MessageField(1, FieldType.CT2Byte, 0);
                fields[22] = new MessageField(16, FieldType.CT2StringFixed, "                ");
                fields[23] = new MessageField(4, FieldType.CT2StringFixed, "0000");
                fields[24] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[25] = new MessageField(4, FieldType.CT2UintString, 0);
                fields[26] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[27] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[28] = new MessageField(0, 0, 240, FieldType.CT25CharFixedStringArray, new String[0]);
                break;
            // Both Singapore layouts add 4×8 + 260 = 292 bytes, so SingaporeNoTime is 111 + 292 =
            // 403; Singapore adds 2 + 2 + 1 + 1 more for 409. Neither has a trailing string array.
            case Singapore:
            case SingaporeNoTime:
                fields[18] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[19] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[20] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[21] = new MessageField(8, FieldType.CT2UintString, 0);
                fields[22] = new MessageField(260, FieldType.CT2ByteArray, new byte[260]);
                if (msgVersion == MsgVersion.Singapore) {
                    //HHMM
                    fields[23] = new MessageField(2, FieldType.CT2UintString, 0);
                    fields[24] = new MessageField(2, FieldType.CT2UintString, 0);
                    //SS
                    fields[25] = new MessageField(1, FieldType.CT2Byte, (int) '0');
                    fields[26] = new MessageField(1, FieldType.CT2Byte, (int) '0');
                }
                break;
            default:
                // Standard, and any unmatched length, ends with the string array in slot 18 after
                // the 111 common bytes.
                fields[18] = new MessageField(0, 0, 240, FieldType.CT25CharFixedStringArray, new String[0]);
                break;
        }
        return fields;
    }

    private MsgVersion getMessageVersion(int bodyLen) {
        // Each family accepts three lengths, its smallest plus 0, 80 and 240 bytes (111, 191, 351
        // for Standard). The Singapore layouts accept one length each, and any unlisted length,
        // zero included, falls back to Standard.
        if (bodyLen == 111 || bodyLen == 191 || bodyLen == 351) {
            return MsgVersion.Standard;
        } else if (bodyLen == 130 || bodyLen == 210 || bodyLen == 370) {
            return MsgVersion.India07;
        } else if (bodyLen == 179 || bodyLen == 259 || bodyLen == 419) {
            return MsgVersion.India20;
        } else if (bodyLen == 180 || bodyLen == 260 || bodyLen == 420) {
            // one byte longer than India20: the trip counter has 9 digits
            return MsgVersion.Cert26;
        } else if (bodyLen == 409) {
            return MsgVersion.Singapore;
        } else if (bodyLen == 403) {
            return MsgVersion.SingaporeNoTime;
        }
        return MsgVersion.Standard;
    }

    private int getFieldLength(MsgVersion msgVersion) {
        // Each count is 18 common slots plus the tail: Standard 1, India07 4, India20 and Cert26
        // 11, Singapore 9, SingaporeNoTime 5. Each must equal one more than the highest index the
        // switch writes.
        switch (msgVersion) {
            case Standard:
                return 19;
            case India07:
                return 22;
            case India20:
                return 29;
            case Cert26:
                return 29;
            case Singapore:
                return 27;
            case SingaporeNoTime:
                return 23;
            default:
                return 19;
        }
    }

    private void initCommonFields(MessageField[] fields, MsgVersion msgVersion) {
        // Every layout shares these fields; only the trip-counter width depends on the version, so
        // these 111 bytes become 112 for Cert26.
        fields[0] = new MessageField(10, FieldType.CT2StringFixed, "0000000000");
        fields[1] = new MessageField(8, FieldType.CT2StringFixed, "00000000");
        fields[2] = new MessageField(8, FieldType.CT2UintString, 0);
        fields[3] = new MessageField(6, FieldType.CT2UintString, 0);
        fields[4] = new MessageField(8, FieldType.CT2UintString, 0);
        fields[5] = new MessageField(8, FieldType.CT2UintString, 0);
        fields[6] = new MessageField(4, FieldType.CT2UintString, 0);
        fields[7] = new MessageField(4, FieldType.CT2StringFixed, "0000");
        fields[8] = new MessageField(4, FieldType.CT2StringFixed, "0000");
        fields[9] = new MessageField(5, FieldType.CT2UintString, 0);
        fields[10] = new MessageField(5, FieldType.CT2UintString, 0);
        fields[11] = new MessageField(1, FieldType.CT2Byte, 0);
        fields[12] = new MessageField(1, FieldType.CT2Byte, 0);
        fields[13] = new MessageField(20, FieldType.CT2StringFixed, "00000000000000000000");
        fields[14] = new MessageField(4, FieldType.CT2StringFixed, "0000"); // counter key
        fields[15] = new MessageField(msgVersion == MsgVersion.Cert26 ? 9 : 8, FieldType.CT2StringFixed, msgVersion == MsgVersion.Cert26 ? "000000000" : "00000000"); // trip counter
        fields[16] = new MessageField(4, FieldType.CT2StringFixed, "0000"); //SAM data
        fields[17] = new MessageField(3, FieldType.CT2UintString, 0);
    }

    @Override
    public void fire(TaximeterManager mgr) {
        mgr.OnTripDetailsResponseReceived.fire(mgr, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager mgr) {
        return mgr.OnTripDetailsResponseReceived.getRegisteredListenersCount() > 0;
    }

    public TripDetails getTripDetails() {
        if (_tripDetails == null) {
            // The version is derived again from _body.length rather than stored, so it relies on
            // the same mapping that chose the field layout.
            _tripDetails = new com.gardaria.android.libcomtax2.taximeter.objects.TripDetails(_fields, getMessageVersion(_body.length));
        }
        return _tripDetails;
    }

    /**
     * The ST body layouts, told apart only by body length in getMessageVersion; the enum is public
     * and is passed to TripDetails.
     */
    public enum MsgVersion {
        Standard,
        India07,
        India20,
        Cert26,
        Singapore,
        SingaporeNoTime
    }
}
