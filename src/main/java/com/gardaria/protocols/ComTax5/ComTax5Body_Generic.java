/*
 * Body whose command code comes from the caller; the one-argument constructor leaves _params and
 * _array null until Init.
 */
package com.gardaria.protocols.ComTax5;

public class ComTax5Body_Generic extends ComTax5Body
{
  short _cmd;
  public ComTax5Body_Generic(short commandID)
  {
    _cmd = commandID;
  }

  public ComTax5Body_Generic(short commandID, byte[] array, ComTax5Parameter[] ps)
  {
    _params = ps;
    _array = array;
    _cmd = commandID;
  }

  @Override
  public short CommandGet()
  {
    return _cmd;
  }

}
