/*
 * Represents the "Y0" reply from the AITP device, whose body has no field definition and is read
 * whole. fire forwards the message to OnCanFwVersionResponseReceived, and shouldFire checks that
 * event for listeners.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.CanFwInfo;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.protocols.SerializeData;

public class CanFwVersionResponse extends ComTax2Message implements IAitpMessage {
   public static String COMMAND = "Y0";

   public CanFwVersionResponse() {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
   }

   public CanFwVersionResponse(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      // No fields are declared because getCanFwInfo converts the entire raw body to a string
      // instead of parsing it field by field.
      return new MessageField[0];
   }

   /* IAitpMessage */
   @Override
   public void fire(AitpManager manager) {
      manager.OnCanFwVersionResponseReceived.fire(manager, this);
   }

   @Override
   public boolean shouldFire(AitpManager manager) {
      return manager.OnCanFwVersionResponseReceived.getRegisteredListenersCount() > 0;
   }

   private CanFwInfo _canVer = null;

   public CanFwInfo getCanFwInfo() {
      if (_canVer == null) {
         // The body is parsed only on the first call; the CanFwInfo built from the body text is
         // cached and returned unchanged afterwards.
         String value = SerializeData.ToString(getBody());
         _canVer = new CanFwInfo(value);
      }
      return _canVer;
   }
}
