/*
 * Builds the "BZ" command from the PC to the AITP device. It carries three 16-bit unsigned values
 * (start-up high, start-up low, duration in milliseconds) and a one-byte repeat count, all set in
 * the constructor.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BuzzerBeepRequest extends ComTax2Message {
   public static String COMMAND = "BZ";

   public BuzzerBeepRequest(int startUpHigh, int startUpLow, int durationMs, byte repeats) {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
      // The values go into the fields by index in definition order; the ints are not
      // range-checked, so callers must keep them within 0 to 65535 to suit the CT2UInt16 fields.
      _fields[0].value = startUpHigh;
      _fields[1].value = startUpLow;
      _fields[2].value = durationMs;
      _fields[3].value = repeats;
   }

   public BuzzerBeepRequest(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[]
              {
                      new MessageField<Integer>(FieldType.CT2UInt16, 1, 0), //StartUpHigh
                      new MessageField<Integer>(FieldType.CT2UInt16, 1, 0), //StartUpLow
                      new MessageField<Integer>(FieldType.CT2UInt16, 1, 0), //DurationMs
                      new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0) //Repeats
              };
   }
}
