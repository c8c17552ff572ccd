/*
 * Decodes the "E0" alarm-status reply, whose body is split into two, four or six single-byte
 * fields according to its length, and hands it to AitpManager listeners. getAlarmStatus and
 * getStealthStatus read the first two bytes directly. getEmergencyStatus builds an EmergencyStatus
 * from however many bytes were parsed and caches it.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.EmergencyStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class AlarmStatusResponse extends ComTax2Message implements IAitpMessage
{
  /**
   * Same value as AlarmStatusRequest.COMMAND. The constructors differ only in the order of the two
   * DestinationDevices arguments.
   */
  public static String COMMAND = "E0";

  private EmergencyStatus _emergencyStatus = null;

  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    // Thresholds are tested from largest down, so extra bytes are ignored. For example, a 7-byte
    // body yields six fields, a 5-byte body four, and a 3-byte body two.
    if (_body.length >= 6)
    {
      return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0)
      };
    }

    if (_body.length >= 4)
    {
      return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0)
      };
    }
    else if (_body.length >= 2)
    {
      return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0)
      };
    }
    else
    {
      // A body of 0 or 1 byte gets no field definition at all.
      return null;
    }
  }

  public AlarmStatusResponse()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.AITP,
      DestinationDevices.PC
    );
  }

  public AlarmStatusResponse(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }

  @Override
  public void fire(
    AitpManager aitpManager
  )
  {
    aitpManager.OnAlarmStatusResponseReceived.fire(aitpManager, this);
  }

  @Override
  public boolean shouldFire(
    AitpManager aitpManager
  )
  {
    // True only when the manager's alarm-status event has at least one registered listener.
    return aitpManager.OnAlarmStatusResponseReceived.
      getRegisteredListenersCount() > 0;
  }

  public byte getAlarmStatus()
  {
    // Field 0 exists in every non-null layout, and so does field 1 read below.
    return (byte)this._fields[0].value;
  }

  public byte getStealthStatus()
  {
    return (byte)this._fields[1].value;
  }

  public EmergencyStatus getEmergencyStatus()
  {
    if (_emergencyStatus == null)
    {
      // The EmergencyStatus constructor is chosen by field count, and the result is cached after
      // the first call. Any count other than 6 or 4 uses only the first two bytes.
      if (_fields.length == 6)
      {
        _emergencyStatus = new EmergencyStatus(
          (byte)_fields[0].value,
          (byte)_fields[1].value,
          (byte)_fields[2].value,
          (byte)_fields[3].value,
          (byte)_fields[4].value,
          (byte)_fields[5].value
        );
      }
      else if (_fields.length == 4)
      {
        _emergencyStatus = new EmergencyStatus(
          (byte)_fields[0].value,
          (byte)_fields[1].value,
          (byte)_fields[2].value,
          (byte)_fields[3].value
        );
      }
      else
      {
        _emergencyStatus = new EmergencyStatus(
          (byte)_fields[0].value,
          (byte)_fields[1].value
        );
      }
    }

    return _emergencyStatus;
  }
}
