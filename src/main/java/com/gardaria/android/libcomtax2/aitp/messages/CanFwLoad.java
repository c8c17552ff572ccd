/*
 * Builds a "Y4" message from the PC to the AITP device that carries one piece of CAN firmware: its
 * offset, a CRC32 value and the bytes themselves.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class CanFwLoad extends ComTax2Message {
   public static String COMMAND = "Y4";

   public CanFwLoad(int offset, int crc32, byte[] payload) {
      super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
      // Stored in definition order; the payload array is stored by reference, so changing it
      // afterwards changes what this message holds.
      _fields[0].value = offset;
      _fields[1].value = crc32;
      _fields[2].value = payload;
   }

   public CanFwLoad(ComTax2Message ct2Message) {
      super(ct2Message);
   }

   @Override
   protected MessageField[] getMessageBodyDefinition(int version) {
      return new MessageField[]
              {
                      new MessageField<Integer>(4, FieldType.CT2Int32, 0), //Offset
                      new MessageField<Integer>(4, FieldType.CT2Int32, 0), //Crc32
                      new MessageField<byte[]>(4, FieldType.CT2ByteArray, new byte[0]) //CanFW
              };
   }

   private byte[] _canFW = null;

   public byte[] CanFw() {
      return _canFW;
   }
}
