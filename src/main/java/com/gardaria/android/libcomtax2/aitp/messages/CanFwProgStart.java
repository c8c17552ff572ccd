/*
 * Builds the "Y1" message from the PC to the AITP device giving a total length and a CRC16; Length
 * and Crc16 read these values back from the fields.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class CanFwProgStart extends ComTax2Message {
   public static String COMMAND = "Y1";

   public CanFwProgStart(int length, short crc16) {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
      _fields[0].value = length;
      _fields[1].value = crc16;
   }

   public CanFwProgStart(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[]
              {
                      new MessageField<Integer>(FieldType.CT2Int32, 4, 0), //Length
                      new MessageField<Short>(FieldType.CT2Int16, 2, (short)0) //Crc16
              };
   }

   public int Length() {
      // The unboxing casts need field 0 to hold an Integer and field 1 a Short, which the
      // constructor's int and short arguments provide by autoboxing.
      return (int) _fields[0].value;
   }
   public short Crc16() { return (short) _fields[1].value; }
}
