package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TIMTransactionInfo;
import com.gardaria.android.libutility.conversions.StringUtility;

import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Reply to the TIM transaction query. The body layout depends on its length, and
 * getTransactionInfo decodes it once and caches the result.
 */
public class TIMTransactionResponse extends ComTax2Message implements ITaximeterMessage
{	
	public static final String COMMAND = "I7";	
	
	private TIMTransactionInfo _tti;

	protected TIMTransactionResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}
	
	public TIMTransactionResponse(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	/**
	 * A 132-byte body is the trip block alone: 1+4+2+4+9+5+9+5+1+4+4+2+2+80 = 132 bytes in 14
	 * fields. Any other non-zero length gets the 21-field layout, which adds 2+64+2+238+4+4+4 =
	 * 318 bytes, for 450 in total.
	 */
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		// An empty body yields no fields, so getTransactionInfo returns null for it.
		if (bodyLength == 0)
			return new MessageField[0];
		
		MessageField[] payload;
		
		if (bodyLength == 132)
			payload = new MessageField[14];
		else
			payload = new MessageField[21];		
		
		payload[0] = new MessageField<Boolean>(1, FieldType.CT2Bool, true);	
		payload[1] = new MessageField<Long>(4, FieldType.CT2UInt32, 0L);		 
		payload[2] = new MessageField<Integer>(2, FieldType.CT2UInt16, 0);
		payload[3] = new MessageField<Long>(4, FieldType.CT2UInt32, 0L);
		// Date fields hold eight digits in 9 bytes and time fields four digits in 5 bytes.
		// getTransactionInfo strips trailing NULs before joining each pair.
		payload[4] = new MessageField<String>(9, FieldType.CT2StringFixed, "         ");
		payload[5] = new MessageField<String>(5, FieldType.CT2StringFixed, "     ");
		payload[6] = new MessageField<String>(9, FieldType.CT2StringFixed, "         ");
		payload[7] = new MessageField<String>(5, FieldType.CT2StringFixed, "     ");
		payload[8] = new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0);
		payload[9] = new MessageField<Long>(4, FieldType.CT2UInt32, 0L);
		payload[10] = new MessageField<Long>(4, FieldType.CT2UInt32, 0L);
		payload[11] = new MessageField<Integer>(2, FieldType.CT2UInt16, 0);
		payload[12] = new MessageField<Integer>(2, FieldType.CT2UInt16, 0);
		// Field 12 gives how many of these 80 bytes are in use.
		payload[13] = new MessageField<byte[]>(80, FieldType.CT2ByteArray, new byte[80]);
		
		if (bodyLength > 132)
		{
			// Fields 14 and 16 are used-byte counts for the 64- and 238-byte arrays that follow
			// them.
			payload[14] = new MessageField<Integer>(2, FieldType.CT2UInt16, 0);
			payload[15] = new MessageField<byte[]>(64, FieldType.CT2ByteArray, new byte[64]);
			payload[16] = new MessageField<Integer>(2, FieldType.CT2UInt16, 0);
			payload[17] = new MessageField<byte[]>(238, FieldType.CT2ByteArray, new byte[238]);
			payload[18] = new MessageField<Long>(4, FieldType.CT2UInt32, 0L);
			payload[19] = new MessageField<Long>(4, FieldType.CT2UInt32, 0L);
			payload[20] = new MessageField<Long>(4, FieldType.CT2UInt32, 0L);
		}
		
		return payload;
	}

	@Override
	public void fire(TaximeterManager dm)
	{
		dm.OnTIMTransactionResponseReceived.fire(dm, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager dm)
	{
		return dm.OnTIMTransactionResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	/**
	 * Returns null for an empty body. Otherwise the first call builds the info, and later calls
	 * return the same instance.
	 */
	public TIMTransactionInfo getTransactionInfo()
	{
		if (_tti != null)
			return _tti;
		
		if (_body == null || _body.length == 0)
			return null;
		
		TIMTransactionInfo info = new TIMTransactionInfo();
		
		info.Training = (Boolean)_fields[0].value;
		info.DriverNumber = (Long)_fields[1].value;
		info.TripSequentialNumber = (Integer)_fields[2].value;
		info.TripHiredDistance = (Long)_fields[3].value;
		
		// Date and time join into twelve digits, YYYYMMDDHHMM, cut by position. Fewer digits or
		// non-digits throw, and seconds are always 0.
		String start = StringUtility.trimEnd((String)_fields[4].value, '\0') + StringUtility.trimEnd((String)_fields[5].value, '\0');
		// GregorianCalendar months are zero-based, so an MM of 01 becomes 0.
		info.TripStart = new GregorianCalendar(
				Integer.parseInt(start.substring(0, 4)), 
				Integer.parseInt(start.substring(4, 6)) - 1, 
				Integer.parseInt(start.substring(6, 8)), 
				Integer.parseInt(start.substring(8, 10)), 
				Integer.parseInt(start.substring(10, 12)), 0);
		
		String end = StringUtility.trimEnd((String)_fields[6].value, '\0') + StringUtility.trimEnd((String)_fields[7].value, '\0');
		info.TripEnd = new GregorianCalendar(
				Integer.parseInt(end.substring(0, 4)), 
				Integer.parseInt(end.substring(4, 6)) - 1, 
				Integer.parseInt(end.substring(6, 8)), 
				Integer.parseInt(end.substring(8, 10)), 
				Integer.parseInt(end.substring(10, 12)), 0);
		
		info.VATClass = (Byte)_fields[8].value;
		info.TurnoverAmount = (Long)_fields[9].value;
		info.VATAmount = (Long)_fields[10].value;
		info.VATRate = (Integer)_fields[11].value;
		
		// Arrays.copyOf keeps only the first count bytes. A count above 80 pads the copy with
		// zeros.
		info.TimResponse = Arrays.copyOf((byte[])_fields[13].value, (Integer)_fields[12].value);
		
		// Only the 21-field layout carries these. With a 132-byte body they stay unset.
		if (_fields.length > 14)
		{
			info.TimTaximeterItem = Arrays.copyOf((byte[])_fields[15].value, (Integer)_fields[14].value);
			info.TimRequest = Arrays.copyOf((byte[])_fields[17].value, (Integer)_fields[16].value);
			info.CRC32Status = (Long)_fields[18].value;
			info.CRC32PublicKey = (Long)_fields[19].value;
			info.CRC32Certificate = (Long)_fields[20].value;
		}
		
		/*
								1	: Tipo di corsa: Formativa

								4	: Matricola del tassista

								2	: Numero progressivo corsa
								
								4	: Distanza percorsa con cliente a bordo (metri)
								
								9	: Data di inizio corsa (AAAAMMGG)
								5	: Ora di inizio corsa (HHMM)
								
								9	: Data di fine corsa (AAAAMMGG)
								5	: Ora di fine corsa (HHMM)
								
								1	: Tipo di aliquota IVA applicata
										
								4	: Importo corsa (comprensivo di IVA)
								
								4	: Importo IVA
								
								2	: Aliquota IVA applicata
							   
								2	: Numero di byte effettivi nel campo "Risposta SMI ai dati della corsa (TTFP Data Response)"
								80	: Campo "Risposta SMI ai dati della corsa (TTFP Data Response)"
							   ------------------------------------------------------------------------------------------------------------------
							   132	: Blocco dati corsa
								
								2	: Numero di byte effettivi nel campo "Dati della corsa (TaxiMeterItem)"
								64	: Campo "Dati della corsa (TaxiMeterItem)"
								
								2	: Numero di byte effettivi nel campo "Request SMI ai dati della corsa (TTFP Data Request)"
								238	: Campo"Request SMI ai dati della corsa (TTFP Data Request)"
								
								4	: Codice CRC32 (relativo allo status del firmware)
								
								4	: Codice CRC32 (relativo alla chiave pubblica)
							 
								4	: Codice CRC32 (relativo al certificato)
							    ------------------------------------------------------------------------------------------------------------------
		 */
		
		this._tti = info;
		return info;
	}
}
