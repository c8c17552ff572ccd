/*
 * Decodes the taximeter's "AR" extended status reply, whose body layout depends on a version byte,
 * into an ExtendedStatus object. When the body is deserialized, getMessageBodyDefinition picks an
 * array of MessageField entries by reading the version from the first body byte, and for some
 * versions also from the body length. Later, getExtendedStatusData reads the deserialized _fields
 * by position into an ExtendedStatus that is built once and then cached. The index layout chosen
 * in getMessageVersionDefinition and the indexes read in initExtendedStatusData must match for
 * each version. fire and shouldFire pass the message to the TaximeterManager event and skip it
 * when nobody listens.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.CountingModes;
import com.gardaria.android.libcomtax2.taximeter.objects.DisplayLeds;
import com.gardaria.android.libcomtax2.taximeter.objects.ExtendedStatus;
import com.gardaria.android.libcomtax2.taximeter.objects.FlashingLedMask;
import com.gardaria.android.libcomtax2.taximeter.objects.FlashingTariffDisplayMask;
import com.gardaria.android.libcomtax2.taximeter.objects.MesValues;
import com.gardaria.android.libcomtax2.taximeter.objects.StaticLeds;
import com.gardaria.android.libcomtax2.taximeter.objects.StaticLedsFlashing;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterStatusCodes;
import com.gardaria.android.libutility.conversions.StringUtility;
import com.gardaria.protocols.SerializeData;

public class DisplayExtendedStatusResponse extends ComTax2Message implements ITaximeterMessage {
	
	/**
	 * The two characters become the two command bytes passed to the base constructor, so this
	 * reply is sent with 'A' then 'R'.
	 */
	public final static String COMMAND = "AR";
	
	/*********************************************************************
	* Message versions definition
	*********************************************************************/
	private static final int MESSAGE_VERSION_UNKNOWN		= 0xFF;
	/**
	 * These values are compared against the first body byte in getMessageVersion; only the
	 * certification value is also derived from the body length.
	 */
	private static final int MESSAGE_VERSION_OLD			= 0;
	private static final int MESSAGE_VERSION_CERT 			= 1;
	private static final int MESSAGE_VERSION_NORMAL 		= 2;
	private static final int MESSAGE_VERSION_NORMAL_VIEWER 	= 3;
	private static final int MESSAGE_VERSION_NORWAY = 4;
	private static final int MESSAGE_VERSION_NORWAY_VIEWER = 5;
	private static final int MESSAGE_VERSION_MERITSYSTEM = 6;
	private static final int MESSAGE_VERSION_NORWAY_VIEWERV7 = 7;
	/*********************************************************************/
	
	private ExtendedStatus _extendedStatus;

	/**
	 * Builds an empty reply addressed from the taximeter (TAX) to the PC, with the command taken
	 * from COMMAND.
	 */
	public DisplayExtendedStatusResponse(){
		super(	(byte)COMMAND.charAt(0), 
				(byte)COMMAND.charAt(1),
				DestinationDevices.TAX,
				DestinationDevices.PC);
	}
	/**
	 * Wraps an already received generic message so it can be handled as this reply; the base
	 * constructor decides what is taken from source.
	 */
	public DisplayExtendedStatusResponse(ComTax2Message source){
		super(source);
	}
	
	/** Get message fields definition
	 * Needed to deserialize the message
	 * */
	@Override
	protected MessageField[] getMessageBodyDefinition(final int bodyLength) {
		// Only the version byte stored in _body picks the layout; bodyLength just decides whether
		// a trailing MES array is present in the viewer layouts.
		return getMessageVersionDefinition(bodyLength);
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException on an empty body, because data[0] is read before any
	 * length check.
	 */
	private static int getMessageVersion(byte[] data){
		int intVal = 0;
		int messageVersion = MESSAGE_VERSION_UNKNOWN;
		// Masking with 0xFF makes the first byte unsigned, so a body starting with 0xFF gives 255
		// and maps to MESSAGE_VERSION_UNKNOWN.
		intVal = data[0] & 0xFF;
		//Certification bodies are recognized by their length and a printable first byte
		if (data.length == 51 || data.length == 83){
			// This is a signed byte comparison, so first bytes 0x80 to 0xFF are negative and never
			// count as certification. For example, a 51-byte body starting with '0' (48) is CERT,
			// but the same body starting with 0x02 is NORMAL.
			if (data[0] >= 32){
				messageVersion = MESSAGE_VERSION_CERT;
				return messageVersion;
			}
		}
		// Any other first byte is returned as it is, so values such as 8 fall through to the
		// default branch of the switch and give a null definition.
		messageVersion = intVal;
		return messageVersion;
	}
	
	/**
	 * Gives an empty field list, so a body parsed with it would fill no fields.
	 */
	private MessageField[] getOldMessageVersionDefinition(){
		return new MessageField[]{
		};
	}
	
	/**
	 * Builds the same 30-entry layout as the MESSAGE_VERSION_NORMAL branch: the 29 common fields
	 * followed by a uint16 array at index 29.
	 */
	private MessageField[] getNormalMessageVersionDefinition(){
		MessageField[] temp = null;
		temp = new MessageField[29+1];
		initNormalMessage(temp);
		temp[29] = new MessageField(0, 0, 96, FieldType.CT2Uint16Array, new int[0]);
		return temp;
	}
	
	/**
	 * Builds the same layout as the MESSAGE_VERSION_NORMAL_VIEWER branch, with an optional uint16
	 * array at index 37 holding the bytes beyond 104.
	 */
	private MessageField[] getViewerMessageVersionDefinition(int bodyLength){
		MessageField[] temp = null;
		int offset = 0;
		if (bodyLength > 104 && (bodyLength-104) % 2 == 0){
			temp = new MessageField[38];
		}else{
			temp = new MessageField[37];
		}
		initNormalMessage(temp);
		initDisplayMessage(temp, false);
		if (bodyLength > 104)
		{
			offset = bodyLength - 104;
			if (offset % 2 == 0) //Is multiple of uint16
				temp[37] = new MessageField(offset / 2, FieldType.CT2Uint16Array, new int[0]);
		}
		return temp;
	}
	
	private MessageField[] getMessageVersionDefinition(int bodyLength){
		MessageField[] temp = null;
		int offset = 0;
		// The version is taken again from _body here rather than passed in, so _body must already
		// hold the received bytes when deserialization asks for the definition.
		switch (getMessageVersion(_body)){
		case MESSAGE_VERSION_OLD:
		case MESSAGE_VERSION_CERT:
		case MESSAGE_VERSION_UNKNOWN:
			// The versions 0, 1 and 0xFF share one layout with no leading version byte and no tax,
			// tip or task fields. Its fixed part adds up to 51 bytes (8+8, nine flag bytes,
			// 1+1+1+1, 2, 4+4+4, 2, 1+1, 4), which is the length getMessageVersion accepts as a
			// certification body with no MES values.
			offset = 8;
			temp = new MessageField[]{ 
					new MessageField(offset, FieldType.CT2StringFixed, "00000000"), //MainDisplayString
					new MessageField(offset, FieldType.CT2StringFixed, "00000000"), //SecondaryDisplayString
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //MainDisplayLeds
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //SecondaryDisplayLeds
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //StaticLeds
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //MainDisplayFlashOne
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //MainDisplayFlashTwo
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //SecondaryDisplayFlashOne
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //SecondaryDisplayFlashTwo
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //StaticLedsFlashOne
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //StaticLedsFlashTwo
					new MessageField(1, FieldType.CT2Byte, TaximeterStatusCodes.ForHire.getValue()), //StatusCode
					new MessageField(1, FieldType.CT2StringFixed, "0"), //TariffOnDisplay
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //SubStatusCode
					new MessageField(1, FieldType.CT2Byte, (byte) 0), //RoofMessageIndex
					new MessageField(2, FieldType.CT2UInt16, 0), //ShiftNumber
					new MessageField(4, FieldType.CT2UInt32, 0L), //DriverId
					new MessageField(4, FieldType.CT2UInt32, 0L), //CurrentFareAmount
					new MessageField(4, FieldType.CT2UInt32, 0L), //CurrentTotalExtraIncome
					new MessageField(2, FieldType.CT2UInt16, 0), //HiredDistance
					new MessageField(1, FieldType.CT2Bool, false), //SeatSensorPassengerDetected
					new MessageField(1, FieldType.CT2Byte, CountingModes.Distance.getValue()), //CountingMode
					new MessageField(4, FieldType.CT2UInt32, 0L), //HiredTime
					new MessageField(0, 0, 96, FieldType.CT2Uint16Array, new int[0]), //MESAmounts
			};
			break;
		case MESSAGE_VERSION_MERITSYSTEM:
			// An extra 38th slot is allocated only when the body is longer than 120 bytes and the
			// surplus is even. For example, bodyLength 130 gives 10 extra bytes, so there are 5
			// MES values at index 37, while 125 leaves 37 entries and drops the odd tail.
			if (bodyLength > 120 && (bodyLength-120) % 2 == 0){
				temp = new MessageField[38];
			}else{
				temp = new MessageField[37];
			}
			initNormalMessage(temp);
			// Passing true widens the third and fourth display strings from 12 to 20 characters,
			// which is why the threshold here is 120 instead of 104.
			initDisplayMessage(temp, true);
			// When the surplus is odd the 38th slot was never allocated, so the even check must
			// repeat the one used when the array was sized.
			if (bodyLength > 120)
			{
				offset = bodyLength - 120;
				if (offset % 2 == 0) //Is multiple of uint16
					temp[37] = new MessageField(offset / 2, FieldType.CT2Uint16Array, new int[0]);
			}
			break;
		case MESSAGE_VERSION_NORMAL:
			// 29 common fields plus a trailing uint16 array at index 29, which
			// initExtendedStatusData reads back as the MES values.
			temp = new MessageField[29+1];
			initNormalMessage(temp);
			temp[29] = new MessageField(0, 0, 96, FieldType.CT2Uint16Array, new int[0]);
			break;
	case MESSAGE_VERSION_NORMAL_VIEWER:
		// Same sizing rule as the Meritsystem branch but with 12-character display strings and a
		// 104-byte threshold. For example, bodyLength 120 gives offset 16 and 8 MES values.
		if (bodyLength > 104 && (bodyLength-104) % 2 == 0){
			temp = new MessageField[38];
		}else{
			temp = new MessageField[37];
		}
		initNormalMessage(temp);
		initDisplayMessage(temp, false);
		if (bodyLength > 104)
		{
			offset = bodyLength - 104;
			if (offset % 2 == 0) //Is multiple of uint16
				temp[37] = new MessageField(offset / 2, FieldType.CT2Uint16Array, new int[0]);
		}
		break;
	case MESSAGE_VERSION_NORWAY:
		// 29 common fields, then 19 Norway fields starting at index 29 (ending at 47), then the
		// MES array at index 48, giving 49 entries.
		temp = new MessageField[42+6+1];
		initNormalMessage(temp);
		initDisplayNorway(temp, 29, false);
		temp[48] = new MessageField(0, 0, 96, FieldType.CT2Uint16Array, new int[0]);
		break;
	case MESSAGE_VERSION_NORWAY_VIEWER:
		// Layout is 29 common fields, 8 display fields (29 to 36) and 19 Norway fields (37 to 55).
		// Index 56 exists only for an even surplus beyond 157 bytes.
		if (bodyLength > 157 && (bodyLength-157) % 2 == 0){
			temp = new MessageField[56+1];
		}else{
			temp = new MessageField[56];
		}
		initNormalMessage(temp);
		initDisplayMessage(temp, false);
		// The Norway block starts at 37 because initDisplayMessage fills indexes 29 to 36.
		initDisplayNorway(temp, 37, false);
		if (bodyLength > 157)
		{
			offset = bodyLength - 157;
			if (offset % 2 == 0) //Is multiple of uint16
				temp[56] = new MessageField(offset / 2, FieldType.CT2Uint16Array, new int[0]);
		}
		break;
	case MESSAGE_VERSION_NORWAY_VIEWERV7:
		if (bodyLength > 157 && (bodyLength-157) % 2 == 0){
			temp = new MessageField[56+1];
		}else{
			temp = new MessageField[56];
		}
		initNormalMessage(temp);
		initDisplayMessage(temp, false);
		// Identical to NORWAY_VIEWER except that the extra charges are read as a 16-byte block
		// instead of four uint16 values.
		initDisplayNorway(temp, 37, true);
		if (bodyLength > 157)
		{
			offset = bodyLength - 157;
			if (offset % 2 == 0) //Is multiple of uint16
				temp[56] = new MessageField(offset / 2, FieldType.CT2Uint16Array, new int[0]);
		}
		break;
		// Unrecognized version bytes give a null definition.
		default:
			temp = null;
		}
		return temp;
	}
	
	private MessageField[] getNorwayMessageVersionDefinition(){
		return new MessageField[0];
	}
	
	private MessageField[] getNorwayViewerMessageVersionDefinition(){
		return new MessageField[0];
	}
	
	/** Initialize the first 29 fields of the message definition.
	 * This first 29 fields are the same for different firmware
	 * version, so they come from one method
	 * 
	 * @param target the target array...it can be one of the definition array
	 */
	private void initNormalMessage(MessageField[] target){
		// 8 is the width of the main and secondary display strings at indexes 1 and 2.
		int offset = 0; 
		offset = 8; //Size of the displayed strings
			// Index 0 keeps the version byte in the parsed fields, so every later index here is
			// one higher than in the old or certification layout.
			target[0] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //Version
			target[1] = new MessageField(offset, FieldType.CT2StringFixed, "00000000"); //MainDisplayString
			target[2] = new MessageField(offset, FieldType.CT2StringFixed, "00000000"); //SecondaryDisplayString
			target[3] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //MainDisplayLeds
			target[4] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //SecondaryDisplayLeds
			target[5] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //StaticLeds
			target[6] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //MainDisplayFlashOne
			target[7] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //MainDisplayFlashTwo
			target[8] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //SecondaryDisplayFlashOne
			target[9] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //SecondaryDisplayFlashTwo
			target[10] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //StaticLedsFlashOne
			target[11] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //StaticLedsFlashTwo
			// The defaults for status code and counting mode come from the enums, not from zero.
			target[12] = new MessageField(1, FieldType.CT2Byte, TaximeterStatusCodes.ForHire.getValue()); //StatusCode
			target[13] = new MessageField(1, FieldType.CT2StringFixed, "0"); //TariffOnDisplay
			target[14] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //SubStatusCode
			target[15] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //RoofMessageIndex
			target[16] = new MessageField(2, FieldType.CT2UInt16, 0); //ShiftNumber
			target[17] = new MessageField(4, FieldType.CT2UInt32, 0L); //DriverId
			target[18] = new MessageField(4, FieldType.CT2UInt32, 0L); //CurrentFareAmount
			target[19] = new MessageField(4, FieldType.CT2UInt32, 0L); //CurrentTotalExtraIncome
			target[20] = new MessageField(2, FieldType.CT2UInt16, 0); //HiredDistance
			target[21] = new MessageField(1, FieldType.CT2Bool, false); //SeatSensorPassengerDetected
			target[22] = new MessageField(1, FieldType.CT2Byte, CountingModes.Distance.getValue()); //CountingMode
			target[23] = new MessageField(4, FieldType.CT2UInt32, 0L); //HiredTime
			target[24] = new MessageField(4, FieldType.CT2UInt32, 0L); //TaxAmount
			target[25] = new MessageField(4, FieldType.CT2UInt32, 0L); //TipAmount
			target[26] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //ActiveTask
			target[27] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //MESIndex
			// These 29 entries, indexes 0 to 28, are the base that every other layout extends, so
			// the later blocks always start at index 29.
			target[28] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //ActiveTariffCode
	}
	/**
	 * Fills indexes 29 to 36, so target must have at least 37 entries.
	 */
	private void initDisplayMessage(MessageField[] target, boolean isMeritsystem)
	{
		if (isMeritsystem){
			// The Meritsystem variant uses 20-character third and fourth display strings. All
			// other viewer variants use 12.
			target[29] = new MessageField(20, FieldType.CT2StringFixed, "00000000000000000000"); //ThirdDisplayString
		}else{
			target[29] = new MessageField(12, FieldType.CT2StringFixed, "000000000000"); //ThirdDisplayString
		}
		target[30] = new MessageField(2, FieldType.CT2UInt16, 0); //ThirdDisplaySize
		if (isMeritsystem){
			target[31] = new MessageField(20, FieldType.CT2StringFixed, "00000000000000000000"); //FourthDisplayString
		}else{
			target[31] = new MessageField(12, FieldType.CT2StringFixed, "000000000000"); //FourthDisplayString
		}
		target[32] = new MessageField(2, FieldType.CT2UInt16, 0); //FourthDisplaySize
		// This two-character tariff string is separate from the one-character TariffOnDisplay at
		// index 13, and initExtendedDisplayVersionData stores it as TariffDisplayString.
		target[33] = new MessageField(2, FieldType.CT2StringFixed, "00"); //TariffOnDisplay
		target[34] = new MessageField(1, FieldType.CT2Byte, (byte)0x00); //TariffDisplayFlashingMask one
		target[35] = new MessageField(1, FieldType.CT2Byte, (byte)0x00); //TariffDisplayFlashingMask two
		target[36] = new MessageField(1, FieldType.CT2Byte, (byte)0x00); //ColorIndex
	}
	/**
	 * Writes 19 consecutive entries from offset to offset+18, so target must have at least
	 * offset+19 entries.
	 */
	private void initDisplayNorway(MessageField[] target, int offset, boolean isV7)
	{
		target[offset] = new MessageField(2, FieldType.CT2UInt16, 0); //Norway: VAT Rate
		target[offset+1] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //Norway: Vehicle moving
		target[offset+2] = new MessageField(4, FieldType.CT2UInt32, 0L); //Norway: NextProgrammingDate: uint32
		target[offset+3] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //Norway: Next Programming Date Priority
		target[offset+4] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //Norway: IsRealWorkingBlock
		target[offset+5] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //Norway: btBMTimerSMTExpired
		target[offset+6] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //Norway: btMinimumFareFlag
		target[offset+7] = new MessageField(1, FieldType.CT2Byte, (byte) 0); //Norway: ui8SumFlag
		target[offset+8] = new MessageField(4, FieldType.CT2UInt32, 0L); //Norway: ulAmountFlagDown
		target[offset+9] = new MessageField(4, FieldType.CT2UInt32, 0L); //Norway: ulAmountTripFee
		target[offset+10] = new MessageField(4, FieldType.CT2UInt32, 0L); //Norway: ulAmountMinimumFare
		target[offset+11] = new MessageField(2, FieldType.CT2UInt16, 0); //Norway: TripNumber
		target[offset+12] = new MessageField(2, FieldType.CT2UInt16, 0); //Norway: ui16LastPrinterSeq
		// Both variants take 16 bytes on the wire: V7 keeps the raw bytes for four uint32 values,
		// the others read four uint16 values into an int array.
		if (isV7){
			target[offset+13] = new MessageField(16, FieldType.CT2ByteArray, new byte[16]);  //Norway: ExtraCharges( 4 x uint32 )
		}else{
			target[offset+13] = new MessageField(8, FieldType.CT2Uint16Array, new int[4]);  //Norway: ExtraCharges( 4 x uint16 )
		}
		target[offset+14] = new MessageField(4, FieldType.CT2UInt32, 0L);  //Norway: ulAmountFromSerialPortSupplement
		target[offset+15] = new MessageField(1, FieldType.CT2Byte, (byte) 0);  //Norway: ui8PaymentType
		target[offset+16] = new MessageField(4, FieldType.CT2UInt32, 0L);  //Norway: LoadValueTimer1
		target[offset+17] = new MessageField(4, FieldType.CT2UInt32, 0L);  //Norway: LoadValueTimer2
		target[offset+18] = new MessageField(4, FieldType.CT2UInt32, 0L);  //Norway: ulAmountDiscount
	}
	@Override
	public void fire(TaximeterManager manager) {
		// Hands this message to every listener registered on the manager's extended status event.
		manager.OnDisplayExtendedStatusReceived.fire(manager, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager manager) {
		//If no one is listening...avoid all(useless) parsing by just return false
		return manager.OnDisplayExtendedStatusReceived.getRegisteredListenersCount() > 0 ;
	}
	
	/**
	 * Builds the decoded object on the first call and returns the same instance afterwards, so
	 * changes made by one caller are seen by later callers. It relies on _fields already being
	 * filled according to the definition chosen for the same _body.
	 */
	public ExtendedStatus getExtendedStatusData(){
		if (_extendedStatus == null){
			_extendedStatus = new ExtendedStatus();
			initExtendedStatusData(_extendedStatus);
		}
		return _extendedStatus;
	}
	
	/** Init the extendedstatus object according to the right(base) fields version**/
	private void initExtendedStatusData(ExtendedStatus st){
		int[] temp;
		// The old, certification and unknown versions have no case, so the returned object keeps
		// whatever defaults ExtendedStatus gives it.
		switch (getMessageVersion(_body)){
			case MESSAGE_VERSION_NORMAL:
				initNormalVersionData(st);
				// Writes through _extendedStatus rather than st. This only works because
				// getExtendedStatusData passes the same object.
				temp = (int[]) _fields[0 + 29].value; //Mes values
				_extendedStatus.MESAmounts = new MesValues();
				this._extendedStatus.MESAmounts.Values = new int[temp.length];
				for(int i = 0; i < temp.length; i++){
					this._extendedStatus.MESAmounts.Values[i] = temp[i];
				}
			break;
			case MESSAGE_VERSION_NORMAL_VIEWER:
			case MESSAGE_VERSION_MERITSYSTEM:
				initNormalVersionData(st);
				initExtendedDisplayVersionData(st);
				// A 38th field exists only if the definition added the optional MES array.
				// Otherwise MESAmounts is a fresh MesValues and its Values array is left unset.
				if (this._fields.length >= 38)
				{
					_extendedStatus.MESAmounts = initMESData(37);
				}else{
					_extendedStatus.MESAmounts = new MesValues();
				}
			break;
			case MESSAGE_VERSION_NORWAY:
				initNormalVersionData(st);
				initNorwayData(st, 29, false);
				// In the plain Norway layout the MES array always sits at index 48, after the 19
				// Norway fields.
				temp = (int[]) _fields[0 + 48].value; //Mes values
				_extendedStatus.MESAmounts = new MesValues();
				this._extendedStatus.MESAmounts.Values = new int[temp.length];
				for(int i = 0; i < temp.length; i++){
					this._extendedStatus.MESAmounts.Values[i] = temp[i];
				}
			break;
			case MESSAGE_VERSION_NORWAY_VIEWER:
				initNormalVersionData(st);
				initExtendedDisplayVersionData(st);
				initNorwayData(st, 37, false);
				_extendedStatus.MESAmounts = new MesValues();
				// Unlike the Meritsystem and viewer branch, a missing trailing array here still
				// gives an empty Values array rather than leaving it unset.
				if (this._fields.length >= 57)
				{
					temp = (int[]) _fields[0 + 56].value; //Mes values
					this._extendedStatus.MESAmounts.Values = new int[temp.length];
					for(int i = 0; i < temp.length; i++){
						this._extendedStatus.MESAmounts.Values[i] = temp[i];
					}
				}else{
					_extendedStatus.MESAmounts.Values = new int[0];
				}
			break;
			case MESSAGE_VERSION_NORWAY_VIEWERV7:
				initNormalVersionData(st);
				initExtendedDisplayVersionData(st);
				initNorwayData(st, 37, true);
				_extendedStatus.MESAmounts = new MesValues();
				if (this._fields.length >= 57)
				{
					temp = (int[]) _fields[0 + 56].value; //Mes values
					this._extendedStatus.MESAmounts.Values = new int[temp.length];
					for(int i = 0; i < temp.length; i++){
						this._extendedStatus.MESAmounts.Values[i] = temp[i];
					}
				}else{
					_extendedStatus.MESAmounts.Values = new int[0];
				}
			break;
		}
	}
	
	/**
	 * Copies the int array at index into a new MesValues, so later changes to the parsed field do
	 * not affect the result.
	 */
	private MesValues initMESData(int index){
		int[] mes = (int[]) _fields[index].value;
		MesValues val = new MesValues();
		val.Values = new int[mes.length];
		System.arraycopy(mes, 0, val.Values, 0, mes.length);
		return val;
	}
	private void initNormalVersionData(ExtendedStatus val){
		val.Version = (Byte)_fields[0].value;
		// Only the main display string has its NUL characters trimmed. The secondary string keeps
		// its raw 8 characters.
		val.MainDisplayString = StringUtility.trim((String) this._fields[1].value, (char)0);
		val.SecondaryDisplayString = (String) this._fields[2].value;
		val.MainDisplayLeds = new DisplayLeds((byte) this._fields[3].value);
		val.SecondaryDisplayLeds = new DisplayLeds((byte)this._fields[4].value);
		val.StaticLeds = new StaticLeds((byte) this._fields[5].value);
		val.MainDisplayFlash = new FlashingLedMask((byte) this._fields[6].value, (byte) this._fields[7].value);
		val.SecondaryDisplayFlash = new FlashingLedMask((byte) this._fields[8].value, (byte) this._fields[9].value);
		val.StaticLedsFlashing = new StaticLedsFlashing((byte) this._fields[10].value, (byte) this._fields[11].value);
		val.StatusCode = TaximeterStatusCodes.getValue((byte) this._fields[12].value);
		val.TariffIndexOnDisplay = (String) this._fields[13].value;
		val.SubStatusCode = (byte) this._fields[14].value;
		val.RoofMessageIndex = (byte) this._fields[15].value;
		val.ShiftNumber = (Integer) this._fields[16].value;
		val.DriverID = (Long) this._fields[17].value;
		val.CurrentFareAmount = (Long) this._fields[18].value;
		val.CurrentTotalExtraIncome = (Long) this._fields[19].value;
		// The wire value is in tenths, so a raw 1234 becomes 123.4.
		val.HiredDistance = ((Integer)this._fields[20].value / 10f);
		val.SeatSensorPassengerDetected = (Boolean) this._fields[21].value;
		val.CountingMode = CountingModes.getValue((byte) this._fields[22].value);
		val.HiredTime = (Long) this._fields[23].value;
		val.TaxAmount =(Long) this._fields[24].value;
		val.TipAmount =(Long) this._fields[25].value;
		val.ActiveTask = (byte) this._fields[26].value;
		val.CurrentMesIndex =(byte) this._fields[27].value;
		val.ActiveTariffId =(byte) this._fields[28].value;
	}
	private void initExtendedDisplayVersionData(ExtendedStatus val){
		// The third and fourth strings are trimmed of NUL characters, which removes padding up to
		// the fixed 12- or 20-character width.
		val.ThirdDisplayString = StringUtility.trim((String) this._fields[0 + 29].value, (char)0x00);
		// The uint16 size holds the width in its high byte and the height in its low byte. For
		// example, 0x1408 gives width 20 and height 8, because the byte cast keeps only the low 8
		// bits.
		val.ThirdDisplaySizeWidth = (byte) ((Integer)_fields[0+30].value >> 8);
		val.ThirdDisplaySizeHeight = (byte) ((Integer)_fields[0+30].value).intValue();
		val.FourthDisplayString = StringUtility.trim((String) this._fields[0 + 31].value, (char)0x00);
		val.FourthDisplaySizeWidth = (byte) ((Integer)_fields[0+32].value >> 8);
		val.FourthDisplaySizeHeight = (byte) ((Integer)_fields[0+32].value).intValue();
		val.TariffDisplayString = (String) this._fields[0 + 33].value;
		val.TariffDisplayFlashingMask = new FlashingTariffDisplayMask((byte) this._fields[0 + 34].value, (byte) this._fields[0 + 35].value);
		val.CurrentColorSchemaIndex = (byte) this._fields[0 + 36].value;
	}
	private void initNorwayData(ExtendedStatus val, int offset, boolean isv7){
		// CustomizationNorway is an inner class, so it is created through the ExtendedStatus
		// instance that it is then attached to.
		ExtendedStatus.CustomizationNorway norway = val.new CustomizationNorway();
		val.CustomizedData = norway;
		norway.VATRate = (Integer) this._fields[offset + 0].value;
		norway.VehicleMoving = (Byte) this._fields[offset + 1].value;
		norway.ProgDate = (Long) this._fields[offset + 2].value;
		norway.ProgDatePriority = (Byte) this._fields[offset + 3].value;
		norway.RealWorkingBlock = (Byte) this._fields[offset + 4].value;
		norway.BmTimerSMTExpired = (Byte) this._fields[offset + 5].value;
		norway.MinimumFareFlag = (Byte) this._fields[offset + 6].value;
		norway.SumFlag = (Byte) this._fields[offset + 7].value;
		norway.AmountFlagDown = (Long) this._fields[offset + 8].value;
		norway.AmountTripFee = (Long) this._fields[offset + 9].value;
		norway.AmountMinimumFare = (Long) this._fields[offset + 10].value;
		norway.TripNumber = (Integer) this._fields[offset + 11].value;
		// The last-printer-sequence field at offset+12 is exposed as ReceiptNumber.
		norway.ReceiptNumber = (Integer) this._fields[offset + 12].value;
		if (isv7){
			byte[] temp  = (byte[]) _fields[offset+13].value;
			// V7 allocates five slots. The first four come from the 16-byte block, decoded by
			// SerializeData.UintDeSer at byte offsets 0, 4, 8 and 12, and the fifth is filled
			// further down.
			norway.ExtraCharges = new long[5];
			for(int i = 0; i < 4; i++){
				norway.ExtraCharges[i] = SerializeData.UintDeSer(temp, i*4);
			}
		}else{
			int[] temp  = (int[]) _fields[offset+13].value;
			// Non-V7 copies one entry per parsed uint16, so the length follows the parsed array
			// rather than a fixed count.
			norway.ExtraCharges = new long[temp.length];
			for(int i = 0; i < temp.length; i++){
				norway.ExtraCharges[i] = temp[i];
			}
		}
		norway.AmountFromSerialPortSupplement = (Long) this._fields[offset + 14].value;
		if (isv7)
			norway.ExtraCharges[4] = norway.AmountFromSerialPortSupplement;
		norway.PaymentType = (byte) this._fields[offset + 15].value;
		norway.LoadValueTimer1 = (Long) this._fields[offset + 16].value;
		norway.LoadValueTimer2 = (Long) this._fields[offset + 17].value;
		norway.AmountDiscount = (Long) this._fields[offset + 18].value;
	}
}
