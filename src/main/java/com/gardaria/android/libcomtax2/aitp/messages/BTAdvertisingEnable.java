/*
 * Builds the "B4" Bluetooth advertising request, whose body is one byte. The constructor stores
 * the caller's flag byte in that single field. The second constructor rewraps a received base
 * message.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BTAdvertisingEnable extends ComTax2Message
{
  public static String COMMAND = "B4";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    return new MessageField[] {
      new MessageField<>(FieldType.CT2Byte, 1, 0)
    };
  }

  public BTAdvertisingEnable(
    byte enabled
  )
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );

    // _fields[0] is the one byte field from the definition, and it stays 0 unless overwritten
    // here.
    _fields[0].value = enabled;
  }

  public BTAdvertisingEnable(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
