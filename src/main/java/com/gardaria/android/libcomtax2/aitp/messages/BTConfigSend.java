/*
 * Builds the "B1" Bluetooth configuration request. Its body is a 31-character name, a byte, a
 * 32-bit PIN and an advertising byte. The constructor pads or shortens the name to exactly 31
 * characters, then sets the PIN and advertising fields. The byte at index 1 keeps its default of
 * 0.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.protocols.Utils.Utilities;

public class BTConfigSend extends ComTax2Message
{
  public static String COMMAND = "B1";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    // The fixed string must hold exactly 31 characters, which is why the constructor normalizes
    // the name. The last field defaults to 1 but is always overwritten by the constructor.
    return new MessageField[] {
      new MessageField<>(FieldType.CT2StringFixed, 31,
        "                               "),
      new MessageField<>(FieldType.CT2Byte, 1, 0),
      new MessageField<>(FieldType.CT2Int32, 4, 0),
      new MessageField<>(FieldType.CT2Byte, 1, 1)
    };
  }

  public BTConfigSend(
    String name,
    int pin,
    byte advertising
  )
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.PC,
      DestinationDevices.AITP
    );

    // The name field is always 31 characters: truncate or pad with NULs
    if (Utilities.StringIsNullOrEmpty(name))
    {
      // A null or empty name becomes 31 NUL characters.
      _fields[0].value =
        "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0";
    }
    else if (name.length() > 31)
    {
      name = Utilities.SubString(name, 0, 31);
      _fields[0].value = name;
    }
    else if (name.length() < 31)
    {
      // For example, "Tax" gets 28 NULs appended, reaching 31 characters.
      StringBuilder nameBytes = new StringBuilder();
      nameBytes.append(name);
      for (int i = name.length(); i < 31; i++)
      {
        nameBytes.append('\0');
      }

      _fields[0].value = nameBytes.toString();
    }
    else
    {
      _fields[0].value = name;
    }
    // Index 1 is skipped, so that byte is sent as its default 0.
    _fields[2].value = pin;
    _fields[3].value = advertising;
  }

  public BTConfigSend(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }
}
