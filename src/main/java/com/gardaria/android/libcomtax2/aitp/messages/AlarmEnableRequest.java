package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.objects.AlarmFlags;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class AlarmEnableRequest extends ComTax2Message
{
  public static String COMMAND = "E3";

  @Override
  protected MessageField[] getMessageBodyDefinition(int bodyLength)
  {
    // An empty body has no fields. Any other length carries one byte, which holds the alarm flags.
    if (bodyLength == 0)
    {
      return new MessageField[] { };
    }
    else
    {
      return new MessageField[] {
        new MessageField<>(FieldType.CT2Byte, 1, (byte)0)
      };
    }
  }

  public AlarmEnableRequest()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );
  }

  public AlarmEnableRequest(
      AlarmFlags alarmFlags
  )
  {
    // The body length 1 makes _fields hold the one-byte field written below. The
    // no-argument constructor sends an empty body.
    super(
        (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 1,
        DestinationDevices.PC,
        DestinationDevices.AITP
    );

    this._fields[0].value = alarmFlags.getValue();
  }

  public AlarmEnableRequest(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
