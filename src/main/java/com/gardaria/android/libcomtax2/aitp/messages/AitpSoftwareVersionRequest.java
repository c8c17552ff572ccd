/*
 * Builds the "VR" software-version request, which has an empty body. The second constructor
 * rewraps an already-received base message. The body definition has no fields, so nothing is
 * written into the message after construction.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class AitpSoftwareVersionRequest extends ComTax2Message
{
  public static String COMMAND = "VR";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    return new MessageField[] {
    };
  }

  /**
   * The two COMMAND characters are cast to bytes. PC is passed before AITP, the reverse of the
   * order used by the response classes.
   */
  public AitpSoftwareVersionRequest()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );
  }

  public AitpSoftwareVersionRequest(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
