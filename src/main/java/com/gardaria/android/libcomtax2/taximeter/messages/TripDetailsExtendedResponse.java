/*
 * Describes the V1 extended trip-details body, whose first byte is a layout version that decides
 * how many fields follow. getMessageBodyDefinition sizes the array from that byte and fills the 28
 * shared fields. It then adds version blocks with cumulative >= checks, so each newer version
 * keeps all earlier fields. getExtendedTripDetails wraps the parsed fields in a
 * TripDetailsExtended once and caches it, while fire and shouldFire use
 * OnTripDetailsExtendedResponseReceived.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TripDetailsExtended;

public class TripDetailsExtendedResponse extends ComTax2Message implements ITaximeterMessage {
    public static final String COMMAND = "V1";
    private TripDetailsExtended _details = null;

    public TripDetailsExtendedResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public TripDetailsExtendedResponse(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLen, byte[] msgBody) {
        MessageField[] fielDefs;
        // Any first byte other than 1 to 4 reaches the 46-slot branch, and since the blocks below
        // test >=, a byte of 6 or more fills all 46 slots exactly as 5 does.
        if (msgBody[0] == 1) {
            fielDefs = new MessageField[28]; // version 1
        } else if (msgBody[0] == 2) {
            fielDefs = new MessageField[30]; // version 2
        } else if (msgBody[0] == 3) {
            fielDefs = new MessageField[42]; // version 3
        } else if (msgBody[0] == 4) {
            fielDefs = new MessageField[44]; // version 4
        } else {
            fielDefs = new MessageField[46]; // version 5
        }

        // Field 0 is the version byte itself. Fields 0 to 26 have fixed sizes totalling 112 bytes:
        // 1 + 10 + 4 + 3×2 + 2×4 + 4×4 + 9×4 + 1 + 1 + 20 + 4 + 4 + 1.
        fielDefs[0] = new MessageField(1, FieldType.CT2Byte, 0);
        fielDefs[1] = new MessageField(10, FieldType.CT2StringFixed, "0000000000");
        fielDefs[2] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[3] = new MessageField(2, FieldType.CT2UInt16, 0);
        fielDefs[4] = new MessageField(2, FieldType.CT2UInt16, 0);
        fielDefs[5] = new MessageField(2, FieldType.CT2UInt16, 0);
        fielDefs[6] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[7] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[8] = new MessageField(4, FieldType.CT2Int32, 0);
        fielDefs[9] = new MessageField(4, FieldType.CT2Int32, 0);
        fielDefs[10] = new MessageField(4, FieldType.CT2Int32, 0);
        fielDefs[11] = new MessageField(4, FieldType.CT2Int32, 0);
        fielDefs[12] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[13] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[14] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[15] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[16] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[17] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[18] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[19] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[20] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[21] = new MessageField(1, FieldType.CT2Byte, (byte) 0);
        fielDefs[22] = new MessageField(1, FieldType.CT2Byte, 0);
        fielDefs[23] = new MessageField(20, FieldType.CT2StringFixed, "                    ");
        fielDefs[24] = new MessageField(4, FieldType.CT2StringFixed, "0000");
        fielDefs[25] = new MessageField(4, FieldType.CT2UInt32, 0L);
        fielDefs[26] = new MessageField(1, FieldType.CT2Byte, (byte) 0);
        // Field 27 closes the version-1 layout and uses the five-argument form with 256 rather
        // than a single size; every block added below comes after it.
        fielDefs[27] = new MessageField(0, 0, 256, FieldType.CT2ByteArrayWithLenght, new byte[]{});
/*  version = 2  */
        if (msgBody[0] >= 2) {
            // Version 2 adds 4 + 2 = 6 bytes, filling slots 28 and 29 of the 30 allocated.
            fielDefs[28] = new MessageField(4, FieldType.CT2Int32, 0);          // Night cycle price
            fielDefs[29] = new MessageField(2, FieldType.CT2Int16, 0);          // Night cycle paused from begin
        }

/*  version = 3  */
        if (msgBody[0] >= 3) {
            // Version 3 adds 12 slots, 30 to 41, for 1 + 2 + 10×4 = 43 bytes; with the version-2
            // pair that gives 28 + 2 + 12 = 42, the array size chosen above.
            fielDefs[30] = new MessageField(1, FieldType.CT2Byte, (byte) 0);   // Live mode
            fielDefs[31] = new MessageField(2, FieldType.CT2UInt16, 0);    // Instant waiting price in cents
            fielDefs[32] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Fixed fare day
            fielDefs[33] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Fares by size day
            fielDefs[34] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Fares by weight day
            fielDefs[35] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Special fares day
            fielDefs[36] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Fixed fare night
            fielDefs[37] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Fares by size night
            fielDefs[38] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Fares by weight night
            fielDefs[39] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Stand alone cycle night/day
            fielDefs[40] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Percentage of supplement(applies on fixed fares/special)
            fielDefs[41] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Fares by weight paused
        }

/*  version = 4  */
        if (msgBody[0] >= 4) {
            // Version 4 adds two single-byte slots, 42 and 43, for 44 in all.
            fielDefs[42] = new MessageField(1, FieldType.CT2Byte, (byte) 0);   // Stand alone cycle in paused state (ON/OFF)
            fielDefs[43] = new MessageField(1, FieldType.CT2Byte, (byte) 0);   // Stand alone cycle night/day
        }

/*  version = 5  */
        if (msgBody[0] >= 5) {
            // Version 5 adds two 4-byte fields in slots 44 and 45, so its fixed-size fields total
            // 112 + 6 + 43 + 2 + 8 = 171 bytes besides field 27.
            fielDefs[44] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Additional fee
            fielDefs[45] = new MessageField(4, FieldType.CT2UInt32, 0L);   // Additional fee assigned to what surcharge = 0 - WEIGHT, 1 - SIZE, 2 - base
        }

        return fielDefs;
    }

    @Override
    public void fire(TaximeterManager mgr) {
        mgr.OnTripDetailsExtendedResponseReceived.fire(mgr, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager mgr) {
        return mgr.OnTripDetailsExtendedResponseReceived.getRegisteredListenersCount() > 0;
    }

    public TripDetailsExtended getExtendedTripDetails() {
        // Built from _fields on the first call and reused afterwards.
        if (_details == null) {
            _details = new TripDetailsExtended(_fields);
        }
        return _details;
    }

}
