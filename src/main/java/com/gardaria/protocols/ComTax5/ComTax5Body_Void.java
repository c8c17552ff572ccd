package com.gardaria.protocols.ComTax5;

/**
 * This class represents the Body for a simple Void COBM message
 * This could be used when the message body will not contain other values than those defined in the header.
 */
public class ComTax5Body_Void extends ComTax5Body
{
  short _cmd;

  public ComTax5Body_Void(short command)
  {
    // 20 bytes is exactly the header. With only 7 parameters there is no body CRC, so IsVoidBody
    // is true and CrcCheck returns true.
    _array = new byte[20];
    _params = ComTax5Header.CreateParameterList(ComTax5Header.HEADER_PARAMETERSLENGTH,_array);
    _cmd = command;
  }

  @Override
  public short CommandGet()
  {
    return _cmd;
  }
}
