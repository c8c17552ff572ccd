/*
 * Builds the empty-bodied request that carries command code "B0", passing the PC device before the
 * AITP device to the base constructor; BTStatusResponse uses the same code with the two devices in
 * the opposite order.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class BTStatusRequest extends ComTax2Message {
   public static String COMMAND = "B0";

   public BTStatusRequest() {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
   }

   public BTStatusRequest(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[0];
   }
}
