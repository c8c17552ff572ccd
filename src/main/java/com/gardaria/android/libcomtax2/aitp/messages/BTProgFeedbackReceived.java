/*
 * Decodes the "B7" Bluetooth programming feedback, a byte followed by a 16-bit integer, and
 * dispatches it to the manager's feedback event when listeners exist. getBTStatus copies the two
 * parsed fields into a BTProgFeedback once and caches it.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.BTProgFeedback;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class BTProgFeedbackReceived extends ComTax2Message implements IAitpMessage
{
  public static String COMMAND = "B7";

  private BTProgFeedback _btPrgFdbk = null;

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    // Field 0 becomes Status and field 1 becomes Error in getBTStatus.
    return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(2, FieldType.CT2Int16, 0)
    };
  }
  
  public BTProgFeedbackReceived()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.AITP,
      DestinationDevices.PC
    );
  }

  public BTProgFeedbackReceived(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }

  @Override
  public void fire(AitpManager aitpManager)
  {
    aitpManager.OnBTProgFeedbackReceived.fire(aitpManager, this);
  }

  @Override
  public boolean shouldFire(AitpManager aitpManager)
  {
    // True only when at least one listener is registered on the feedback event.
    return aitpManager.OnBTProgFeedbackReceived.getRegisteredListenersCount() > 0;
  }

  public BTProgFeedback getBTStatus()
  {
    // Built on first use from the current _fields. Later calls return the same object without
    // rereading the fields.
    if (_btPrgFdbk == null)
    {
      _btPrgFdbk = new BTProgFeedback();

      _btPrgFdbk.Status = (byte)_fields[0].value;
      _btPrgFdbk.Error = (short)_fields[1].value;
    }
    
    return _btPrgFdbk;
  }
}
