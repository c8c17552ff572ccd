/*
 * Builds the "B5" Bluetooth hardware-reset request, whose body is one byte. The constructor writes
 * the caller's byte into that field. The second constructor rewraps a received base message.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BTHwReset extends ComTax2Message
{
  public static String COMMAND = "B5";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    return new MessageField[] {
      new MessageField<>(FieldType.CT2Byte, 1, 0)
    };
  }
  
  public BTHwReset(byte reset)
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );

    // Overwrites the default 0 of the sole field defined above.
    _fields[0].value = reset;
  }

  public BTHwReset(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
