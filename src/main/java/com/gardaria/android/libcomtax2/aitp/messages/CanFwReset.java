/*
 * Builds the empty-bodied "Y3" message from the PC to the AITP device; the command code and the
 * device order are all it carries, so it has no fields or accessors.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class CanFwReset extends ComTax2Message {
   public static String COMMAND = "Y3";

   public CanFwReset() {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
   }

   public CanFwReset(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[0];
   }
}
