/*
 * Decodes the M6 reply from the taximeter to the PC listing MES entries in one of two layouts,
 * chosen by the first body byte: 0x02 selects a compact 9-byte record per entry, and any other
 * value selects the older 32-byte record with display and printer texts. getMessageBodyDefinition
 * sizes the field list from the body length, and getMesExtendedInfo walks the same layout to fill
 * a cached MesExtendedInfo. The manager checks shouldFire for listeners on
 * OnMESExtendedInfoResponseReceived before calling fire.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.MesExtendedData;
import com.gardaria.android.libcomtax2.taximeter.objects.MesExtendedDataFlagContainer;
import com.gardaria.android.libcomtax2.taximeter.objects.MesExtendedInfo;

public class MESExtendedInfoResponse extends ComTax2Message implements
        ITaximeterMessage {

    public static final String COMMAND = "M6";
    private MesExtendedInfo _mes;

    public MESExtendedInfoResponse() {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    public MESExtendedInfoResponse(ComTax2Message original) {
        super(original);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int version) {

        // The layout depends on _body, so the raw body must be present when the definition is
        // requested; the same first byte is also read back as the mesversion field.
        if (_body[0] == 0x02) // new dataformat for compressed mes
        {
            // Each compact record is 1+1+3+3+1 = 9 bytes after the version byte; for example, a
            // 19-byte body gives (19-1)/9 = 2 entries and 1+2*5 = 11 fields, and leftover bytes
            // that do not fill a whole record get no field.
            int messages = (_body.length - 1) / (8 + 1); // 1 for mesversion
            MessageField[] fields = new MessageField[1 + (messages * 5)];
            fields[0] = new MessageField<Integer>(1, FieldType.CT2Byte, 0); // mesversion

            for (int i = 0; i < messages; i++) {
                fields[1 + (i * 5)] = new MessageField<Integer>(1,
                        FieldType.CT2Byte, 0); // Index
                fields[1 + (i * 5) + 1] = new MessageField<Integer>(1,
                        FieldType.CT2Byte, 0); // Times
                // Third field of each compact record, read back as Amount by getMesExtendedInfo.
                fields[1 + (i * 5) + 2] = new MessageField<Integer>(3,
                        FieldType.CT2UInt24, 0);
                fields[1 + (i * 5) + 3] = new MessageField<Integer>(3,
                        FieldType.CT2UInt24, 0); // CurrentAmount
                fields[1 + (i * 5) + 4] = new MessageField<Integer>(1,
                        FieldType.CT2Byte, 0); // Flags
            }

            return fields;
        } else {
            // Each old record is 1+6+16+1+1+3+3+1 = 32 bytes; a 65-byte body gives (65-1)/32 = 2
            // entries and 1+2*8 = 17 fields.
            int messages = (_body.length - 1) / (8 + 24); // 1 for mesversion
            MessageField[] fields = new MessageField[1 + (messages * 8)];
            fields[0] = new MessageField<Integer>(1, FieldType.CT2Byte, 0); // mesversion

            for (int i = 0; i < messages; i++) {
                fields[1 + (i * 8)] = new MessageField<Integer>(1,
                        FieldType.CT2Byte, 0); // Index
                // Fixed-width text fields of 6 and 16 characters, defaulting to spaces and read
                // back as TextDisplay and TextPrinter.
                fields[1 + (i * 8) + 1] = new MessageField<String>(6,
                        FieldType.CT2StringFixed, "      ");
                fields[1 + (i * 8) + 2] = new MessageField<String>(16,
                        FieldType.CT2StringFixed, "                ");
                fields[1 + (i * 8) + 3] = new MessageField<Integer>(1,
                        FieldType.CT2Byte, 0); // GlobalMesIndex
                fields[1 + (i * 8) + 4] = new MessageField<Integer>(1,
                        FieldType.CT2Byte, 0); // Times
                fields[1 + (i * 8) + 5] = new MessageField<Integer>(3,
                        FieldType.CT2UInt24, 0); // Input mes amount in decimal
                fields[1 + (i * 8) + 6] = new MessageField<Integer>(3,
                        FieldType.CT2UInt24, 0);// Current mes amount in decimal
                fields[1 + (i * 8) + 7] = new MessageField<Integer>(1,
                        FieldType.CT2Byte, 0); // Flags
            }

            return fields;
        }
    }

    @Override
    public void fire(TaximeterManager manager) {
        manager.OnMESExtendedInfoResponseReceived.fire(manager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager manager) {
        return (manager.OnMESExtendedInfoResponseReceived
                .getRegisteredListenersCount() > 0);
    }

    /**
     * Maps the parsed fields onto a MesExtendedInfo on the first call and caches it; the record
     * count and stride here must match getMessageBodyDefinition, or the field indexes point into
     * the wrong record.
     */
    public MesExtendedInfo getMesExtendedInfo() {
        byte index;

        if (_mes == null) {
            if (_body[0] != 0x02) // old fixed dataformat
            {
                // Stride of 8 fields per old-format record; entry i starts at field 1 + i*8, so
                // entry 1 reads fields 9 to 16.
                index = 0x08;
                // find number of messages specified
                int messages = (_body.length - 1) / (8 + 24); // 1 for
                // mesversion
                _mes = new MesExtendedInfo(messages);
                _mes.MessageVer = (byte) _fields[0].value;
                for (int i = 0; i < _mes.Mes.length; i++) {
                    _mes.Mes[i] = new MesExtendedData();
                    _mes.Mes[i].Index = (byte) _fields[1 + (i * index)].value;
                    _mes.Mes[i].TextDisplay = (String) _fields[1 + (i * index)
                            + 1].value;
                    _mes.Mes[i].TextPrinter = (String) _fields[1 + (i * index)
                            + 2].value;
                    _mes.Mes[i].GlobalMesIndex = (byte) _fields[1 + (i * index)
                            + 3].value;
                    _mes.Mes[i].Times = (byte) _fields[1 + (i * index) + 4].value;
                    _mes.Mes[i].Amount = (int) _fields[1 + (i * index) + 5].value;
                    _mes.Mes[i].CurrentAmount = (int) _fields[1 + (i * index)
                            + 6].value;
                    // The last field of each record, the flags byte, is passed to
                    // MesExtendedDataFlagContainer.
                    _mes.Mes[i].Flags = new MesExtendedDataFlagContainer(
                            (byte) _fields[1 + (i * index) + 7].value);
                }
            } else // new dynamic dataformat for compressed mes
            {
                // Stride of 5 fields per compact record; entry 1 reads fields 6 to 10.
                index = 0x05;
                // find number of messages specified
                int messages = (_body.length - 1) / (8 + 1); // 1 for mesversion
                _mes = new MesExtendedInfo(messages);
                _mes.MessageVer = (byte) _fields[0].value;
                for (int i = 0; i < _mes.Mes.length; i++) {
                    _mes.Mes[i] = new MesExtendedData();
                    _mes.Mes[i].Index = (byte) _fields[1 + (i * index)].value;
                    // fill out nulls
                    _mes.Mes[i].TextDisplay = "";
                    _mes.Mes[i].TextPrinter = "";
                    _mes.Mes[i].GlobalMesIndex = 0;
                    // fill out real data
                    _mes.Mes[i].Times = (byte) _fields[1 + (i * index) + 1].value;
                    _mes.Mes[i].Amount = (int) _fields[1 + (i * index) + 2].value;
                    _mes.Mes[i].CurrentAmount = (int) _fields[1 + (i * index)
                            + 3].value;
                    _mes.Mes[i].Flags = new MesExtendedDataFlagContainer(
                            (byte) _fields[1 + (i * index) + 4].value);
                }
            }
        }
        // Both layouts yield the same type to callers; compact entries carry empty texts and a
        // GlobalMesIndex of 0.
        return _mes;
    }

}
