/*
 * Decodes the "SA" analog-input status reply, a single unsigned 16-bit array field, and dispatches
 * it to the manager's analog-input event. shouldFire reports whether that event has listeners, and
 * getAnalogInputStatus exposes the parsed values.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class AnalogInputStatusResponse extends ComTax2Message implements IAitpMessage
{
  public static String COMMAND = "SA";

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    // The default value is an empty int[], so an unparsed message reports no inputs rather than
    // null.
    return new MessageField[] {
      new MessageField<>(4, 4, 32, FieldType.CT2Uint16Array, new int[] {})
    };
  }

  public AnalogInputStatusResponse()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.AITP,
      DestinationDevices.PC
    );
  }

  public AnalogInputStatusResponse(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }

  @Override
  public void fire(
    AitpManager aitpManager
  )
  {
    aitpManager.OnAnalogInputStatusResponseReceived.fire(aitpManager, this);
  }

  @Override
  public boolean shouldFire(
    AitpManager aitpManager
  )
  {
    // True only when at least one listener is registered on the analog-input event.
    return aitpManager.OnAnalogInputStatusResponseReceived.getRegisteredListenersCount() > 0;
  }

  public int[] getAnalogInputStatus()
  {
    // The cast returns the array object held by the field itself, so changes made by a caller are
    // seen by this message.
    return (int[])_fields[0].value;
  }
}
