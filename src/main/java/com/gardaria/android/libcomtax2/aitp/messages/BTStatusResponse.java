/*
 * Describes the reply to command "B0", built with the AITP device before the PC device. Its body
 * is a fixed layout of padded strings, unnamed spacer bytes, a 32-bit PIN value and single-byte
 * counters and flags. fire forwards the message to the OnBTStatusResponseReceived event, and
 * shouldFire reports whether that event has any listener. getBTStatus turns the parsed fields into
 * a BTStatus object once and keeps it.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.BTStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BTStatusResponse extends ComTax2Message implements IAitpMessage {
   public static String COMMAND = "B0";

   public BTStatusResponse() {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
   }

   public BTStatusResponse(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      // Order matters here, because getBTStatus reads by index: the unnamed single bytes at
      // indexes 1, 3 and 5 sit between the strings and must stay to keep indexes 6 to 11 aligned.
      return new MessageField[]
              {
                      new MessageField<String>(29, FieldType.CT2StringFixed, "                             "), //SwProjectName
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                      new MessageField<String>(4, FieldType.CT2StringFixed, "    "), //SwRelease
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                      new MessageField<String>(31, FieldType.CT2StringFixed, "                               "), //AdvertisingName
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0),
                      new MessageField<Integer>(4, FieldType.CT2Int32, 0), //PairingPinCode
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0), //BondedDevicesMax
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0), //BondedDevicesNum
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0), //AdvertisingEnabled
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0), //AdvertisingStarted
                      new MessageField<Integer>(1, FieldType.CT2Byte, 0) //Connected
              };
   }

   /* IAitpMessage */
   @Override
   public void fire(AitpManager manager) {
      manager.OnBTStatusResponseReceived.fire(manager, this);
   }

   @Override
   public boolean shouldFire(AitpManager manager) {
      return manager.OnBTStatusResponseReceived.getRegisteredListenersCount() > 0;
   }

   /**
    * Built on the first call to getBTStatus and kept afterwards, so later changes to _fields are
    * not seen by the cached object.
    */
   private BTStatus _btStatus = null;

   public BTStatus getBTStatus() {
      if (_btStatus == null) {
         _btStatus = new BTStatus();
         _btStatus.SwProjectName = (String) _fields[0].value;
         _btStatus.SwRelease = (String) _fields[2].value;
         _btStatus.AdvertisingName = (String) _fields[4].value;
         // This is an unboxing cast, so the field value must be an Integer here.
         _btStatus.PairingPinCode = (int) _fields[6].value;
         _btStatus.BondedDevicesMax = ((Number) _fields[7].value).byteValue();
         _btStatus.BondedDevicesNum = ((Number) _fields[8].value).byteValue();
         // Each flag uses the low byte of the number and treats any nonzero value as true: 1 or 2
         // give true, while 256 truncates to 0 and gives false.
         _btStatus.AdvertisingEnabled = (((Number) _fields[9].value).byteValue()) != 0;
         _btStatus.AdvertisingStarted = (((Number) _fields[10].value).byteValue()) != 0;
         _btStatus.Connected = (((Number) _fields[11].value).byteValue()) != 0;
      }
      return _btStatus;
   }
}
