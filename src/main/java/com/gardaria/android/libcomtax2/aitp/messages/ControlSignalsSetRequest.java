/*
 * Builds the "UB" message from the PC to the AITP device carrying six 16-bit unsigned control
 * signal values, filled from the constructor's variable argument list.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.protocols.Utils.Utilities;

public class ControlSignalsSetRequest extends ComTax2Message {
   public static String COMMAND = "UB";

   public ControlSignalsSetRequest(short... controlSignals) {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

      // At most six signals fit into the message body
      for (int i = 0; i < Math.min(controlSignals.length, 6); i++) {
         // Each short passes through Utilities.Unsigned2Int before it goes into a CT2UInt16 field.
         _fields[i].value = Utilities.Unsigned2Int(controlSignals[i]);
      }
   }

   public ControlSignalsSetRequest(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[]
              {
                      new MessageField<Integer>(FieldType.CT2UInt16, 2, 0),
                      new MessageField<Integer>(FieldType.CT2UInt16, 2, 0),
                      new MessageField<Integer>(FieldType.CT2UInt16, 2, 0),
                      new MessageField<Integer>(FieldType.CT2UInt16, 2, 0),
                      new MessageField<Integer>(FieldType.CT2UInt16, 2, 0),
                      new MessageField<Integer>(FieldType.CT2UInt16, 2, 0)
              };
   }
}
