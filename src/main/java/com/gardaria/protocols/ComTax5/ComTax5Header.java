package com.gardaria.protocols.ComTax5;

import com.gardaria.protocols.Utils.Utilities;

/**
 * Fixed 20-byte header: seven parameters at fixed offsets in the front of the message array.
 */
public class ComTax5Header
{
  public static final int HEADER_LENGTH = 20;
  public static final int HEADER_PARAMETERSLENGTH = 7;
  public static final int PARAMETER_START = 0;
  public static final int PARAMETER_CMD = 1;
  public static final int PARAMETER_CMDVER = 2;
  public static final int PARAMETER_MSGID = 3;
  public static final int PARAMETER_ACK = 4;
  public static final int PARAMETER_BODYLEN = 5;
  public static final int PARAMETER_HEADERCRC = 6;

  // Byte offsets of the header parameters
  static final int PARAMETER_START_IDX = 0;
  /**
   * Each parameter runs up to the next offset: 2+3+2+3+2+5+3 = 20 bytes, ending at HEADER_LENGTH.
   */
  static final int PARAMETER_CMD_IDX = 2;
  static final int PARAMETER_CMDVER_IDX = 5;
  static final int PARAMETER_MSGID_IDX = 7;
  static final int PARAMETER_ACK_IDX = 10;
  static final int PARAMETER_BODYLEN_IDX = 12;
  static final int PARAMETER_HEADERCRC_IDX = 17;
	
  protected ComTax5Parameter[] _params;
  protected byte[] _array;
	
  public byte[] RawDataGet() 
  {
    return _array;
  }
	
  public ComTax5Parameter[] ParametersGet()
  {
    return _params;
  }
	
  public ComTax5Header() 
  {}

  protected void Init(ComTax5Parameter[] params, byte[] array)
  {
    _params = params;
    _array = array;
    // params must hold at least 7 entries, and array at least 20 bytes.
    InitHeaderParameters(_params, RawDataGet());
  }


  // Third argument is the data type code of each header parameter
  protected static void InitHeaderParameters(ComTax5Parameter[] params, byte[] array)
  {
    // These offsets must stay equal to the *_IDX constants.
    params[0].Init(array, 0, (byte) 1);
    params[1].Init(array, 2, (byte) 4);
    params[2].Init(array, 5, (byte) 1);
    params[3].Init(array, 7, (byte) 4);
    params[4].Init(array, 10, (byte) 0);
    params[5].Init(array, 12, (byte) 6);
    params[6].Init(array, 17, (byte) 4);
  }
	
  public ComTax5Header(ComTax5Parameter[] params, byte[] array) 
  {
    Init(params, array);
  }
	
  /**
   * Writes the header of the message with the given parameters.
   * @param messageCOD
   * The Code of the command to be set on the packet
   * @param commandVersion
   * The version of the command COD
   * @param messageID
   * The ID of the command to identify the thread of this message
   * @param aknRequired
   * Defines if this message requires an ack on reception
   * @param bodyLength
   * The lenth of the body to be written on the packet.
   */
  public void Header_Write(short messageCOD, byte commandVersion, short messageID, boolean aknRequired, int bodyLength)
  {
    Header_Write(_params, messageCOD, commandVersion, messageID, aknRequired, bodyLength);
  }

  /**
   * The CRC is written last because it is computed over bytes 0 to 16 written before it. The array
   * comes from params[0], so all header parameters must share one array.
   */
  public static void Header_Write(ComTax5Parameter[] params, short messageCOD, byte commandVersion, short messageID, boolean aknRequired, int bodyLength)
  {
    //write the start byte
    params[PARAMETER_START].Write_Byte((byte)0xc5);
    //write command
    params[PARAMETER_CMD].Write_UShort(messageCOD);
    //write command version
    params[PARAMETER_CMDVER].Write_Byte(commandVersion);
    //write MessageID
    params[PARAMETER_MSGID].Write_UShort(messageID);
    //write if aknowledge required
    params[PARAMETER_ACK].Write_Bool(aknRequired);
    //write the length of the body
    params[PARAMETER_BODYLEN].Write_UInt(bodyLength);
    //write the CRC for the header
    params[PARAMETER_HEADERCRC].Write_UShort(Utilities.EvaluateCrc16(params[PARAMETER_START].ArrayGet(), 0, HEADER_LENGTH-3));
  }
	
  /**
   * Returns if the CRC of the header is correct or not
   * Reading of CRC from byte array compared with the CRC evaluated with the header sequence of bytes
   * @return
   * True if the CRC is correct
   * False if the CRC is not correct
   */
  public boolean Header_CrcCheck()
  {
    try
    {
    	// A failed read returns false, the same as a mismatch.
    	return Utilities.EvaluateCrc16(RawDataGet(), 0, HEADER_LENGTH-3)==_params[PARAMETER_HEADERCRC].Read_Short();
    }
    catch(Exception ex)
    {
    	ex.printStackTrace();
    }
    
    return false;
  }

  /**
   * Gets the command code from the header
   * @return
   * The command COD, 0 in case of errors decoding the command
   */
  public short Header_CommandGet()
  {
	try
	{
		return _params[PARAMETER_CMD].Read_Short();
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
	
    return 0;
  }
  /**
   * Gets the Version of the  command code from the header
   * @return The Version of the command, 0 in case of errors decoding the command version
   */
  public byte Header_CommandVersionGet()
  {
	try
	{ 
		  return _params[PARAMETER_CMDVER].Read_Byte();
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
		
    return 0;
  }
  /**
   * Gets the message ID from the header
   * @return The ID of the message used to identify the thread
   */
  public short Header_MessageIdGet()
  {
    try
    {
    	return _params[PARAMETER_MSGID].Read_Short();
    }
    
    catch(Exception ex)
    {
    	ex.printStackTrace();
    }
    
    // Returns -1, not 0, on failure.
    return -1;
  }
  /**
   * Gets a flag indicating if this messages expects an Acknowledge
   * @return
   * True if an ack is required, false otherwise
   */
  public boolean Header_AckRequired()
  {
    try
    {
    	return _params[PARAMETER_ACK].Read_Bool();
    }
    
    catch(Exception ex)
    {
    	ex.printStackTrace();
    }

    return false;
  }
  /**
   * Gets the Length of the body
   * @return The length of the body
   */
  public int Header_BodyLengthGet()
  {
    try
    {
    	return _params[PARAMETER_BODYLEN].Read_Int();
    }
    catch(Exception ex)
    {
    	ex.printStackTrace();
    }
    
    // Returns -1 on failure, so HasBody reports false.
    return -1;
  }
  /**
   * The Length of the full message
   * @return The length of the whole message (Header length + body length)
   */
  public int Header_MessageLengthGet()
  {
    try
    {
    	// Example: a body length of 9 gives a message length of 29.
    	return _params[PARAMETER_BODYLEN].Read_Int()+HEADER_LENGTH;
    }
    catch(Exception ex)
    {
    	ex.printStackTrace();
    }
    
    return -1;
  }
  /**
   * Gets the CRC which was read from the header of the message
   * @return The CRC read from header of message
   */
  public short Header_CrcGet()
  {
    try
    {
    	return _params[PARAMETER_HEADERCRC].Read_Short();
    	
    }
    catch(Exception ex)
    {
    	ex.printStackTrace();
    }
    return 0;
  }

  public boolean HasBody()
  {
    return (Header_BodyLengthGet() > 0);
  }
  
  /**
   * Creates a list of parameters to handle the body or the header for COBM protocol messages
   * @param count
   * The number of parameters that make the message.
   * @param array
   * The array in wich the parameters value are placed on right position, according to the index and size
   * @return The filed array to be used to fill the Comet Header/Body
   */
  public static ComTax5Parameter[] CreateParameterList(int count, byte[] array)
  {
    ComTax5Parameter[] res = new ComTax5Parameter[count];
    // Header parameters are always bound, so count must be at least 7. Body parameters between
    // index 7 and the last are left for InitParameter.
    for (int i=0; i< count;i++)
    {
      res[i]=new ComTax5Parameter();
    }
    InitHeaderParameters(res, array);
    // The last parameter of a body is its CRC, placed at the end of the array
    if(count>HEADER_PARAMETERSLENGTH)
      res[res.length-1].Init(array, array.length -3, (byte) 4);
    return res;
  }
}
