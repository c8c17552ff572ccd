/*
 * Builds the "B3" Bluetooth disconnect request, which has an empty body. The second constructor
 * rewraps a received base message. With no fields defined, nothing is set after construction.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class BTDisconnectDevice extends ComTax2Message
{
  public static String COMMAND = "B3";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    return new MessageField[] {
    };
  }

  public BTDisconnectDevice()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );
  }

  public BTDisconnectDevice(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
