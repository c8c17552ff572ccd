/*
 * Base for FMS messages, holding the type letters and frame delimiters, the raw frame bytes and
 * the encoded and decoded flags. Subclasses override Encode to build _rawMessage or Decode to read
 * it; the base versions do nothing. AddFMSFormatting wraps a payload in the frame layout that
 * GetStringParametersArray later strips from received frames. The static helpers parse numbers
 * leniently and append decimal ASCII text to a byte list.
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public abstract class FMSMessage
{	
	public static final byte  B = 'B';
	public static final byte  A = 'A';
	public static final byte  O = 'O';
	public static final byte  H = 'H';
	public static final byte  M = 'M';
	public static final byte  F = 'F';
	public static final byte  Q = 'Q';
	public static final byte  T = 'T';
	public static final byte  StartChar = '~';
	public static final byte  EndChar = '*';
	public static final byte  V = 'V';
	
	public static final byte  MinVal = (byte)0x30;

	/**
	 * Non-static inner class, so an instance needs an enclosing FMSMessage.
	 */
	public class VersionInfoData
	{		
		public String Protocol = "";
		public String Version = "";
	}
	
	protected boolean _fromDevice;
	protected byte[] _rawMessage;
	/**
	 * Set by subclasses; command constructors set _decoded at once because their fields are
	 * already known.
	 */
	boolean _encoded;
	boolean _decoded;
	
	public boolean FromDevice()
	{
		return _fromDevice;
	}
	
	public byte[] RawMessage() {
		return _rawMessage;
	}
	public boolean Encoded() {
		return _encoded;
	}
	public boolean Decoded() {
		return _decoded;
	}
	
	public void Encode() {

	}

	public void Decode() {

	}
	
	/**
	 * Output is six bytes longer than the payload, and the CRC covers the payload only. E.g.
	 * payload "A3" gives 8 bytes: '~', 'A', '3', '*', two hex CRC characters, CR, LF.
	 */
	protected byte[] AddFMSFormatting(byte[] message)
	{
		byte[] retVal = new byte[message.length+6];
		
		retVal[0] = FMSMessage.StartChar;
		System.arraycopy(message, 0, retVal, 1, message.length);
		retVal[1+message.length] = FMSMessage.EndChar;
		byte crc = Utilities.NMEAcrcEvaluate(message,0,message.length);
		char[] crcTxt = SerializeData.ToHexString(crc).toCharArray();
		retVal[1+message.length+1] = (byte)crcTxt[0];
		retVal[1+message.length+2] = (byte)crcTxt[1];
		
		retVal[1+message.length+3] = (byte)'\r';
		retVal[1+message.length+4] = (byte)'\n';
		
		return retVal;
	}
	
	protected String[] GetStringParametersArray (byte[] data, boolean includeNoWhiteSpace)
	{
		return this.GetStringParametersArray(data, includeNoWhiteSpace, new RefInt (0));
	}
	
	/**
	 * Skips '~' and the type byte (plus one more byte when includeNoWhiteSpace is set) and drops
	 * the last five bytes, which are '*', the CRC pair, CR and LF. If the first token holds a '_'
	 * past position 0 with text after it, that text is parsed into noWhiteSpaceLen, e.g. "AB_12"
	 * gives 12 and an unparsable tail gives -1.
	 */
	protected String[] GetStringParametersArray (byte[] data, boolean includeNoWhiteSpace, RefInt noWhiteSpaceLen)
	{
		String[] retVal;
		noWhiteSpaceLen.V = 0;
		
		if (includeNoWhiteSpace)
			retVal = Utilities.StringSplit(new String(data, 3, data.length-8, StandardCharsets.US_ASCII), new char[] {});
		else
			retVal = Utilities.StringSplit(new String(data, 2, data.length-7, StandardCharsets.US_ASCII), new char[] {});
		
		int separatorIndex = retVal[0].lastIndexOf('_');
		if (separatorIndex > 0 && retVal[0].length() > separatorIndex + 1)
			noWhiteSpaceLen.V = TryParseInt(retVal[0].substring(retVal[0].lastIndexOf('_') + 1));
		
		return retVal;
	}
	
	/**
	 * A null _rawMessage throws inside the try, so an unencoded message prints "Error".
	 */
	@Override
	public String  toString()
	{
		try
		{
			return new String (_rawMessage, 0, _rawMessage.length,StandardCharsets.US_ASCII);
		}
		catch (Exception e)
		{
			return "Error";				
		}
	}
	
	protected static double TryParseDouble(String val)
	{
		if (val == "" || val == null) return Double.NaN;
		try
		{
			return Double.parseDouble(val);					
		}
		catch (Exception e)
		{
			return Double.NaN;				
		}
		
	}
	/**
	 * Unparsable or null input returns -1, the same value a parsed "-1" gives.
	 */
	protected static int TryParseInt(String val)
	{
		if (val == "" || val == null) return -1;
		try
		{
			return Integer.parseInt(val);					
		}
		catch (Exception e)
		{
			return -1;				
		}
		
	}

	/**
	 * A null value reaches Byte.parseByte, whose exception is caught, so it also returns -1.
	 */
	protected static byte TryParseByte(String val)
	{
		if (val == "") return -1;
		try
		{
			return Byte.parseByte(val);					
		}
		catch (Exception e)
		{
			return -1;				
		}
		
	}
	
	private final static boolean _separatorIsDot = (DecimalFormatSymbols.getInstance().getDecimalSeparator() == '.') ;
	/**
	 * Appends the decimal digits as ASCII, e.g. 250 adds '2', '5', '0', and a negative value adds
	 * a leading '-'.
	 */
	static void AddInt(ArrayList<Byte> dst, int val)
	{
		
		byte[] tmpV = Integer.valueOf(val).toString().getBytes(StandardCharsets.US_ASCII);
		for (int i = 0;i< tmpV.length; i++) dst.add(tmpV[i]);
	}
	
	static void AddLong(ArrayList<Byte> dst, long val)
	{
		
		byte[] tmpV = Long.valueOf(val).toString().getBytes(StandardCharsets.US_ASCII);
		for (int i = 0;i< tmpV.length; i++) dst.add(tmpV[i]);
	}
	 
	static void AddByteArray(ArrayList<Byte> dst, byte[] val)
	{
		for (int i = 0;i< val.length; i++) dst.add(val[i]);
	}
	
	
	/**
	 * MinVal is ASCII '0', so index 3 becomes '3'.
	 */
	protected byte GetCharIndex (byte numIndex)
	{
		return (byte)(numIndex + FMSMessage.MinVal);
		
	}
	
	
		
}
