/*
 * Builds the empty-bodied "Y0" query from the PC to the AITP device; CanFwVersionResponse uses the
 * same code with the device order reversed and reads its reply from the raw body text.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class CanFwVersionRequest extends ComTax2Message {
   public static String COMMAND = "Y0";

   public CanFwVersionRequest() {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
   }

   public CanFwVersionRequest(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[0];
   }
}
