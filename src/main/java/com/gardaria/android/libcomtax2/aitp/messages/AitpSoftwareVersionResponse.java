/*
 * Decodes the "VS" software-version reply and hands it to AitpManager listeners. Its field layout
 * is picked from the received body length. getVersionInfo wraps the parsed _fields in an
 * AitpVersionInfo and caches it. shouldFire reports whether the manager's version-response event
 * has any listener, and fire raises that event with this message.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.AitpVersionInfo;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class AitpSoftwareVersionResponse extends ComTax2Message implements IAitpMessage
{
  public static String COMMAND = "VS";

  /**
   * Null until the first getVersionInfo call, then reused by every later call.
   */
  private AitpVersionInfo _versionInfo = null;

  /**
   * The mode argument is ignored, and each branch reads _body.length, so _body must be set before
   * this runs. Every layout starts with byte, byte, a 5-character fixed string and byte, which is
   * 8 bytes. Longer layouts add a 16-character fixed string and then single trailing bytes.
   */
  @Override
  protected MessageField[] getMessageBodyDefinition(int mode)
  {
    // The field layout depends on the length of the received body
    if (_body.length < 30)
    {
      // Bodies shorter than 30 bytes, empty ones included, get only the 8-byte prefix in four
      // fields.
      return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(5, FieldType.CT2StringFixed, "     "),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0)
      };
    }
    else if (_body.length == 30)
    {
      // 8 + 16 + 6 single bytes = 30 bytes, matching the body exactly in eleven fields.
      return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(5, FieldType.CT2StringFixed, "     "),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(16, FieldType.CT2StringFixed, "                "),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0)
      };
    }
    else if (_body.length == 31)
    {
      // One trailing byte more than the 30-byte case: 8 + 16 + 7 = 31 bytes in twelve fields.
      return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(5, FieldType.CT2StringFixed, "     "),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(16, FieldType.CT2StringFixed, "                "),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0)
      };
    }
    else if (_body.length == 32)
    {
      // 8 + 16 + 8 = 32 bytes in thirteen fields.
      return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(5, FieldType.CT2StringFixed, "     "),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(16, FieldType.CT2StringFixed, "                "),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0),
        new MessageField<>(1, FieldType.CT2Byte, (byte)0)
      };
    }
    else
    {
      // Any body longer than 32 bytes lands here and is read with a 34-byte layout of fifteen
      // fields (8 + 16 + 10 single bytes).
      return new MessageField[] {
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(5, FieldType.CT2StringFixed, "     "),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(16, FieldType.CT2StringFixed, "                "),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0),
        new MessageField<>(1, FieldType.CT2Byte, 0)
      };
    }
  }

  public AitpSoftwareVersionResponse()
  {
    super(
      (byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
      DestinationDevices.AITP,
      DestinationDevices.PC
    );
  }

  public AitpSoftwareVersionResponse(ComTax2Message baseMessage)
  {
    super(baseMessage);
  }

  @Override
  public void fire(AitpManager aitpManager)
  {
    // The manager is passed as the sender and this message as the event argument.
    aitpManager.OnAitpSoftwareVersionResponseReceived.fire(aitpManager, this);
  }

  @Override
  public boolean shouldFire(AitpManager aitpManager)
  {
    // True only when at least one listener is registered, letting the caller skip dispatching a
    // reply nobody handles.
    return aitpManager.OnAitpSoftwareVersionResponseReceived
             .getRegisteredListenersCount() > 0;
  }

  public AitpVersionInfo getVersionInfo()
  {
    // Lazy construction from the current _fields. Later calls return the cached object without
    // rereading the fields.
    if (_versionInfo == null)
    {
      _versionInfo = new AitpVersionInfo(_fields);
    }
    return _versionInfo;
  }
}
