/*
 * Base for ComTax5 bodies that share one byte array with the header. Parameters 0 to 6 are the
 * header, and later ones form the body starting at byte 20. When there is a body, its last
 * parameter is a 16-bit CRC in the final bytes, which CrcSet writes and CrcCheck verifies.
 */
package com.gardaria.protocols.ComTax5;

import com.gardaria.protocols.Utils.Utilities;

/**
 * @see IComTax5Body
 */
public abstract class ComTax5Body implements IComTax5Body
{
	private static final int START_INDEX      =20;
	
	protected byte[] _array;
  protected ComTax5Parameter[] _params;
  public static final short COMMAND_NONE                    =0;
  public static final short COMMAND_ACK                     =1;
  /**
   * Index of the first body parameter in the parameters list
   */
  private static final int START_PARAM = 7;

  @Override
  public abstract short CommandGet();

  @Override
  public boolean IsVoidBody()
  {
    // True when the list holds only the seven header parameters.
    return _params.length<=START_PARAM;
  }

  @Override
  public boolean Init(ComTax5Parameter[] params, byte[] array, byte version)
  {
    _params = params;
    _array = array;
    return true;
  }
  @Override
  public short CrcGet()
  {
    // Without body parameters, or if the read throws, the result is 0.
    if(_params.length>START_PARAM)
    {
    	try
    	{
    		return _params[_params.length-1].Read_Short();
    	}
    	catch(Exception ex)
    	{
    		// always return 0 on exception
    		ex.printStackTrace();
    	}
    }
    return 0;
  }

	@Override
	public byte[] ArrayGet() 
	{
		return _array;
	}

	@Override
	public ComTax5Parameter[] ParametersGet() 
	{
		return _params;
	}

	protected ComTax5Parameter InitParameter(int index)
	{
		if(_params!=null && index < _params.length && index>= START_PARAM)
		{
			// Each parameter starts where the previous one ends, so parameters must be initialised
			// in index order from 7 upward; other indexes return null.
			if(index == START_PARAM) _params[index].Init(_array, START_INDEX);
			else _params[index].Init(_array, _params[index-1].NextParameterIndexGet());
			return _params[index];
		}
		return null;
	}

	/**
	 * bodyLength is the whole buffer size including the 20 header bytes, because the header
	 * parameters are laid into the same array.
	 */
	public void  Init(int parametersCount, int bodyLength)
  {
		_array = new byte[bodyLength];
		_params = ComTax5Header.CreateParameterList(parametersCount, _array);
  }

  @Override
  public byte BodyVersionGet()
  {
    return 0;
  }
  protected byte BodyVersionFromHeaderGet()
  {
    return _params[ComTax5Header.PARAMETER_CMDVER].Read_Byte((byte)0);
  }

  @Override
  public int BodyLengthGet()
  {
    return BodyLengthGet(_params);
  }

  public static int BodyLengthGet(ComTax5Parameter[] params)
	{
    int lng = 0;
    if(params.length>START_PARAM)
    {
      for (int j = START_PARAM ; j < params.length; j++)
      {
        lng += params[j].LengthTotalGet();
      }
    }
    return lng;
	}

  @Override
  public void CrcSet()
  {
    if(_params.length>START_PARAM)
    {
      int bodyLength = BodyLengthGet();
      // bodyLength-3 leaves out the bytes holding the CRC itself: a body length of 9 gives a CRC
      // over bytes 20 to 25.
      _params[_params.length-1].Write_UShort(Utilities.EvaluateCrc16(_array , START_INDEX, bodyLength-3));
    }
  }

  @Override
  public boolean CrcCheck()
  {
    if(_params.length>START_PARAM)
    {
      int bodyLength = BodyLengthGet();
      return (Utilities.EvaluateCrc16(_array, START_INDEX, bodyLength-3)==CrcGet());
    }
    // A header-only message has no body CRC and passes.
    return true;
  }

}
