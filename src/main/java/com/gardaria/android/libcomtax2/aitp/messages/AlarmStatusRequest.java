/*
 * Builds the "E0" alarm-status request, which has an empty body. The second constructor rewraps a
 * received base message. It shares its command string with AlarmStatusResponse, which puts the two
 * device arguments in the opposite order.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class AlarmStatusRequest extends ComTax2Message
{
  public static String COMMAND = "E0";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    return new MessageField[] {
    };
  }

  public AlarmStatusRequest()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );
  }

  public AlarmStatusRequest(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
