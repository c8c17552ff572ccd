/*
 * Builds the "GA" analog-input status request. Its body length of 0 is passed explicitly to the
 * base constructor and matches the empty field definition. The second constructor rewraps a
 * received base message.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class AnalogInputStatusRequest extends ComTax2Message
{
  public static String COMMAND = "GA";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    return new MessageField[] {
    };
  }

  public AnalogInputStatusRequest()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      0,
      DestinationDevices.PC,
      DestinationDevices.AITP
    );
  }

  public AnalogInputStatusRequest(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
