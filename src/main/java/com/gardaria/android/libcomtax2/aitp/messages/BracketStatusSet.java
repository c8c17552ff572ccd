/*
 * Builds the "BS" message sent from the PC to the AITP device to change the same two settings that
 * BracketStatusResponse reports: the external USB enable byte and the switch position byte.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BracketStatusSet extends ComTax2Message {
   public static String COMMAND = "BS";

   public BracketStatusSet(byte usbExternalEnabled, byte usbSwitchPosition) {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
      // Indexes 0 and 1 follow the definition order below, and both bytes are stored with no range
      // check.
      _fields[0].value = usbExternalEnabled;
      _fields[1].value = usbSwitchPosition;
   }

   public BracketStatusSet(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[]
              {
                      new MessageField<Integer>(FieldType.CT2Byte, 1, 0), //UsbExternalEnabled
                      new MessageField<Integer>(FieldType.CT2Byte, 1, 0) //UsbSwitchPosition
              };
   }
}
