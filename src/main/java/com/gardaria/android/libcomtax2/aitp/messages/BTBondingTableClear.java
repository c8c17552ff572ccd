/*
 * Builds the "B2" bonding-table clear request, whose body is one byte. The constructor stores the
 * caller's byte in that field, replacing the default 0. The second constructor rewraps a received
 * base message.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BTBondingTableClear extends ComTax2Message
{
  public static String COMMAND = "B2";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    return new MessageField[] {
      new MessageField<>(FieldType.CT2Byte, 1, 0)
    };
  }
  
  public BTBondingTableClear(byte clear)
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );

    // The only field in the definition, so index 0 is the whole body.
    _fields[0].value = clear;
  }

  public BTBondingTableClear(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
