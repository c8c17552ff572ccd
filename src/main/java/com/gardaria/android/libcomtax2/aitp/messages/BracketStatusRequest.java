/*
 * Builds the empty-bodied query for command code "BS", with the PC device passed before the AITP
 * device; BracketStatusResponse and BracketStatusSet share this code, and the response uses the
 * reversed device order.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class BracketStatusRequest extends ComTax2Message {
   public static String COMMAND = "BS";

   public BracketStatusRequest() {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
   }

   public BracketStatusRequest(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[0];
   }
}
