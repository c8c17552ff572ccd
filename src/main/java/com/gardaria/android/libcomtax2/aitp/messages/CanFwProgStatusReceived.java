/*
 * Represents the "Y2" report sent from the AITP device to the PC, with a one-byte status and a
 * 32-bit size. fire forwards the message to OnCanFwProgStatusReceived, and shouldFire checks that
 * event for listeners. getProgStatus wraps the two fields in a CanFwProgStatus object once and
 * returns that same object on later calls.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.CanFwProgStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class CanFwProgStatusReceived extends ComTax2Message implements IAitpMessage {
   public static String COMMAND = "Y2";

   public CanFwProgStatusReceived() {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
   }

   public CanFwProgStatusReceived(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[]
              {
                      new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0), //Status
                      new MessageField<Integer>(4, FieldType.CT2Int32, 0) //Size
              };
   }

   /* IAitpMessage */
   @Override
   public void fire(AitpManager manager) {
      manager.OnCanFwProgStatusReceived.fire(manager, this);
   }

   @Override
   public boolean shouldFire(AitpManager manager) {
      return manager.OnCanFwProgStatusReceived.getRegisteredListenersCount() > 0;
   }

   private CanFwProgStatus _prog = null;

   public CanFwProgStatus getProgStatus() {
      if (_prog == null) {
         // These are plain casts to the boxed types, so field 0 must hold a Byte and field 1 an
         // Integer, or a ClassCastException is thrown; a null value passes through to the
         // CanFwProgStatus constructor.
         Byte status = (Byte) _fields[0].value;
         Integer size = (Integer) _fields[1].value;
         _prog = new CanFwProgStatus(status, size);
      }
      return _prog;
   }
}
