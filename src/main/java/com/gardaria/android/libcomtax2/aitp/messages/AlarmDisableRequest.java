/*
 * Builds the "E4" alarm-disable request, which has an empty body. The second constructor rewraps
 * an already-received base message. No fields exist, so nothing is set after the base constructor
 * runs.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class AlarmDisableRequest extends ComTax2Message
{
  public static String COMMAND = "E4";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    return new MessageField[] {
    };
  }

  public AlarmDisableRequest()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );
  }

  public AlarmDisableRequest(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
