/*
 * Carries the "BS" reply from the AITP device to the PC: a two-byte body holding the external USB
 * enable flag and the USB switch position, read by index through two getters. fire forwards the
 * message to OnBracketStatusResponseReceived, and shouldFire reports whether that event has
 * listeners.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.UsbSwitchPosition;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BracketStatusResponse extends ComTax2Message implements IAitpMessage {
   public static String COMMAND = "BS";

   public BracketStatusResponse() {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
   }

   public BracketStatusResponse(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[]
              {
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0), //UsbExternalEnabled
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0) //UsbSwitchPosition
              };
   }

   /* IAitpMessage */
   @Override
   public void fire(AitpManager manager) {
      manager.OnBracketStatusResponseReceived.fire(manager, this);
   }

   @Override
   public boolean shouldFire(AitpManager manager) {
      return manager.OnBracketStatusResponseReceived.getRegisteredListenersCount() > 0;
   }

   public boolean getUsbExternalEnabled() {
      // Only exactly 1 counts as enabled; 0, 2 or any other byte gives false.
      return ((byte) _fields[0].value) == 1;
   }

   public UsbSwitchPosition getUsbSwitchPosition() {
      // The raw byte at index 1 is handed to UsbSwitchPosition.Value to get a UsbSwitchPosition;
      // nothing is cached, so every call converts it again.
      return UsbSwitchPosition.Value(((byte) _fields[1].value));
   }
}
