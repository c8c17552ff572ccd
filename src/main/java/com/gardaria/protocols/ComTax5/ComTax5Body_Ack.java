package com.gardaria.protocols.ComTax5;

/**
 * This class represents the body for a ACC_Ack command
 * @see ComTax5Body
 */
public class ComTax5Body_Ack extends ComTax5Body
{
  public ComTax5Body_Ack(short ackCommand, short ackMsgID)
  {
    // 29 = 20 header bytes plus three 3-byte parameters (command, message id, CRC); 10 = 7 header
    // parameters plus these three.
    _array = new byte[29];
    _params = ComTax5Header.CreateParameterList(10, _array);
    // The order matters: the second parameter is placed after the first.
    InitParameter(ComTax5Header.HEADER_PARAMETERSLENGTH).Write_UShort(ackCommand);
    InitParameter(ComTax5Header.HEADER_PARAMETERSLENGTH +1).Write_UShort(ackMsgID);
  }

  /**
   * Constructor for ack message from already parsed parameters
   */
  public ComTax5Body_Ack(ComTax5Parameter[] params, byte[] array, byte version)
  {
    // Init does not store version.
    Init(params, array, version);
  }

  /**
   * Gets ID of message to which this ack is refering to
   * @return the ID of message ack refers
   */
  public short AckMsgIDGet()
  {
  	try
  	{
  		// Returns 0 when the read fails.
  		return _params[ComTax5Header.HEADER_PARAMETERSLENGTH+1].Read_Short();
  	}

    catch(Exception ex)
    {
    	// always return 0 on exception
    	ex.printStackTrace();
    	return 0;
    }
  }
  /**
   * Gets the COD of command that the ack refers to. It returns 0 on error.
   * @return The COD indicating the command to which this ack replies 0 in case of errors decoding the command
   */
  public short AckCommandGet()
  {
  	try
  	{
  		return _params[ComTax5Header.HEADER_PARAMETERSLENGTH].Read_Short();
  	}
  	catch(Exception ex)
  	{
  		// always return 0 on exception
  		ex.printStackTrace();
  		return 0;
  	}
  }

  @Override
  public short CommandGet()
  {
    return COMMAND_ACK;
  }
}
