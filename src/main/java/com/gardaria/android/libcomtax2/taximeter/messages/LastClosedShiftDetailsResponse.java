package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.FullShiftDetails;
import com.gardaria.android.libcomtax2.taximeter.objects.FullShiftDetailsCER32;
import com.gardaria.android.libcomtax2.taximeter.objects.FullShiftDetailsIndia07;
import com.gardaria.android.libcomtax2.taximeter.objects.FullShiftDetailsIndia20;
import com.gardaria.android.libcomtax2.taximeter.objects.FullShiftDetailsSingapore;
import com.gardaria.android.libcomtax2.taximeter.objects.FullShiftDetailsStandard;

import java.util.GregorianCalendar;

/**
 * Shift totals reply with command SS. One command covers five body layouts, and only the body
 * length picks among them. Each field list below must keep its exact widths and order, or its
 * total no longer matches the length that selects it.
 */
public class LastClosedShiftDetailsResponse extends ComTax2Message implements ITaximeterMessage {

    public static final String COMMAND = "SS";
    /**
     * Built on the first call to getFullShiftDetails and reused afterwards.
     */
    private FullShiftDetails _shiftDetails;

    /**
     * Body lengths of each layout, in bytes: Standard 220, India07 262, India20 298, Singapore
     * 274, CER32 334.
     */
    private enum MsgVersion {
        Standard, India07, India20, Singapore, CER32
    };

    /**
     * Builds an empty response addressed from the taximeter to the PC.
     */
    public LastClosedShiftDetailsResponse()
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }

    /**
     * Wraps a received generic message as this response.
     */
    public LastClosedShiftDetailsResponse(ComTax2Message msg)
    {
        super(msg);
    }

    /**
     * Each layout's field widths add up to the body length that selects it. Adding, dropping or
     * resizing a field breaks that match with getMessageVersion.
     */
    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MsgVersion msgVersion = getMessageVersion(bodyLength);
        // Same selection as in getFullShiftDetails. The two switches must stay in step, or fields
        // laid out for one layout are read by the shift-details class of another.
        switch (msgVersion) {
            case Singapore:
                return getSingaporeFields();
            case Standard:
                return getStandardFields();
            case India20:
                return getIndia20Fields();
            case India07:
                return getIndia07Fields();
            case CER32:
                return getCER32Fields();
            // Not reached, since getMessageVersion returns only the five values above.
            default: return getStandardFields();
        }
    }

    /**
     * 220 bytes in total. The first 46 are SZ, DR, FN, FI and FF (4+10+8+12+12). Then the same
     * 87-byte totals block appears twice: twelve fields of widths 6,7,6,6,6,6,5 and five of 9.
     * 46+87+87=220.
     */
    private MessageField[] getStandardFields() {
        return new MessageField[] {
                /* SZ */ new MessageField<>(4, FieldType.CT2UintString, 0L),
                /* DR */ new MessageField<>(10, FieldType.CT2StringFixed, "0000000000"),
                /* FN */ new MessageField<>(8, FieldType.CT2UintString, 0L),
                /* FI */ new MessageField<>(12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),
                /* FF */ new MessageField<>(12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FF */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L)
        };
    }

    /**
     * 262 bytes in total. It has the 46-byte header and the 87-byte totals block, then FW, Ft and
     * FT (6+9+6=21), then the totals block and the same 21 bytes again. 46+87+21+87+21=262.
     */
    private MessageField[] getIndia07Fields() {
        return new MessageField[] {
                /* SZ */ new MessageField<>(4, FieldType.CT2UintString, 0L),	//SZ 	Shift to print	6	Yes	Byte	The index of the shift you want to print. Default is 0 (last open) Zero-filled to 6 positions.
                /* DR */ new MessageField<>(10, FieldType.CT2StringFixed, "0000000000"),//DR 		Driver identification code	10	No	String	Driver identification parameter. Can be empty.
                /* FN */ new MessageField<>(8, FieldType.CT2UintString, 0L),		//FN 	Shift serial number	7	No	Int	Serial number for the shift, as recorded in the shift history
                /* FI */ new MessageField<>(
                        12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),//FI 	Shift start date/time	10	No	Date	Date and time for the shift start, in format YYDDMMhhmm
                /* FF */ new MessageField<>(
                        12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),//FF 	Shift finish date/time	10	No	Date	Date and time for the shift finish, in format YYDDMMhhmm
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FT 	Total rides in shift	4	No	Int	Total rides in shift
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),		//FC 	Shift kilometers	6	No	Float	Traveled kilometers during the shift
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FZ 	Total waiting time in minutes	4	No	Int	Total waiting time in minutes
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//DH 	Shift high speed in Km/h	3	No	Int	Highest speed reached during the shift ride	
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//DP 	Shift time ticks in minutes	4	No	Int	Total time ticks during the shift	
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FE 	Shift receipts amount	4	No	Float	Total receipts value during the shift	
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),		//FL 	Shift Tips	3	No	Float	Total Tips value during the shift
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FP 	Shift credit card	6	No	Float	Total Credit card payments during the shift	
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FK 	Shift other payments	6	No	Float	Total Other types of payments during the shift (non-cash. e.g. vouchers, starpass, external means of payment etc.)	
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//F0 	Shift cancellations	6	No	Float	Total Cancelled rides invoices during the shift	
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FW 	Shift no show	6	No	Float	Total Ride no shows during the shift	
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FD 	Shift with tolls	6	No	Float	Total amount for toll expenses during the shift
                /* FW */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* Ft */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FF */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FF 	Shift rides with meter ON
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),		//FC 	Shift meter ON kilometers
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* Ft */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L)
        };
    }

    /**
     * 298 bytes in total. It is like India07, but each extra group also carries FD and FK, giving
     * 6+9+6+9+9=39. 46+87+39+87+39=298.
     */
    private MessageField[] getIndia20Fields() {
        return new MessageField[] {
                /* SZ */ new MessageField<>(4, FieldType.CT2UintString, 0L),	//SZ 	Shift to print	6	Yes	Byte	The index of the shift you want to print. Default is 0 (last open) Zero-filled to 6 positions.
                /* DR */ new MessageField<>(10, FieldType.CT2StringFixed, "0000000000"),//DR 		Driver identification code	10	No	String	Driver identification parameter. Can be empty.
                /* FN */ new MessageField<>(8, FieldType.CT2UintString, 0L),		//FN 	Shift serial number	7	No	Int	Serial number for the shift, as recorded in the shift history
                /* FI */ new MessageField<>(
                        12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),//FI 	Shift start date/time	10	No	Date	Date and time for the shift start, in format YYDDMMhhmm
                /* FF */ new MessageField<>(
                        12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),//FF 	Shift finish date/time	10	No	Date	Date and time for the shift finish, in format YYDDMMhhmm
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FT 	Total rides in shift	4	No	Int	Total rides in shift
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),		//FC 	Shift kilometers	6	No	Float	Traveled kilometers during the shift
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//FZ 	Total waiting time in minutes	4	No	Int	Total waiting time in minutes
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//DH 	Shift high speed in Km/h	3	No	Int	Highest speed reached during the shift ride	
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//DP 	Shift time ticks in minutes	4	No	Int	Total time ticks during the shift	
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FE 	Shift receipts amount	4	No	Float	Total receipts value during the shift	
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),		//FL 	Shift Tips	3	No	Float	Total Tips value during the shift
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FP 	Shift credit card	6	No	Float	Total Credit card payments during the shift	
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FK 	Shift other payments	6	No	Float	Total Other types of payments during the shift (non-cash. e.g. vouchers, starpass, external means of payment etc.)	
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//F0 	Shift cancellations	6	No	Float	Total Cancelled rides invoices during the shift	
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FW 	Shift no show	6	No	Float	Total Ride no shows during the shift	
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FD 	Shift with tolls	6	No	Float	Total amount for toll expenses during the shift
                /* FW */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FW 	Shift total time under £	5	No	Int	Total time under recorded speed in minutes	
                /* Ft */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//Ft 	Shift total time under	6	No	Float	Total time under recorded speed, expressed as time fare for the shift	
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FT 	Total rides in shift	4	No	Int	Total rides in shift
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FD 	Shift total traveled kilometers	6	No	Float	Total traveled kilometer in the shift	
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FK 	Shift kilometer fare	6	No	Float	Total value for kilometric fare in the shift	
                /* FF */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FF 	Shift rides with meter ON	3	No	Int	Total rides in shift with meter recording
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),		//FC 	Shift meter ON kilometers	6	No	Float	Traveled kilometers during the shift with Meter ON
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//FZ 	Total waiting time in minutes	4	No	Int	Total waiting time in minutes
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* Ft */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L)
        };
    }

    /**
     * 334 bytes in total. Each extra group is India20's plus FO and Fb, giving 39+9+9=57.
     * 46+87+57+87+57=334.
     */
    private MessageField[] getCER32Fields() {
        return new MessageField[] {
                /* SZ */ new MessageField<>(4, FieldType.CT2UintString, 0L),	//SZ 	Shift to print	6	Yes	Byte	The index of the shift you want to print. Default is 0 (last open) Zero-filled to 6 positions.
                /* DR */ new MessageField<>(10, FieldType.CT2StringFixed, "0000000000"),//DR 		Driver identification code	10	No	String	Driver identification parameter. Can be empty.
                /* FN */ new MessageField<>(8, FieldType.CT2UintString, 0L),		//FN 	Shift serial number	7	No	Int	Serial number for the shift, as recorded in the shift history
                /* FI */ new MessageField<>(
                        12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),//FI 	Shift start date/time	10	No	Date	Date and time for the shift start, in format YYDDMMhhmm
                /* FF */ new MessageField<>(
                        12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),//FF 	Shift finish date/time	10	No	Date	Date and time for the shift finish, in format YYDDMMhhmm
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FT 	Total rides in shift	4	No	Int	Total rides in shift
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),		//FC 	Shift kilometers	6	No	Float	Traveled kilometers during the shift
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//FZ 	Total waiting time in minutes	4	No	Int	Total waiting time in minutes
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//DH 	Shift high speed in Km/h	3	No	Int	Highest speed reached during the shift ride	
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//DP 	Shift time ticks in minutes	4	No	Int	Total time ticks during the shift	
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FE 	Shift receipts amount	4	No	Float	Total receipts value during the shift.	
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),		//FL 	Shift Tips	3	No	Float	Total Tips value during the shift
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FP 	Shift credit card	6	No	Float	Total Credit card payments during the shift.	
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FK 	Shift other payments	6	No	Float	Total Other types of payments during the shift (non-cash. e.g. vouchers, starpass, external means of payment etc.)	
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//F0 	Shift cancellations	6	No	Float	Total Cancelled rides invoices during the shift.	
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FW 	Shift no show	6	No	Float	Total Ride no shows during the shift.	
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FD 	Shift with tolls	6	No	Float	Total amount for toll expenses during the shift
                /* FW */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//FW 	Shift total time under £	5	No	Int	Total time under recorded speed in minutes	
                /* Ft */ new MessageField<>(9, FieldType.CT2UintString, 0L),	//Ft 	Shift total time under	6	No	Float	Total time under recorded speed, expressed as time fare for the shift.	
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FT 	Total rides in shift	4	No	Int	Total rides in shift
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FD 	Shift total traveled kilometers	6	No	Float	Total traveled kilometer in the shift.	
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FK 	Shift kilometer fare	6	No	Float	Total value for kilometric fare in the shift	
                /* FO */ new MessageField<>(9, FieldType.CT2UintString, 0L),	//FO 	Surcharge code
                /* Fb */ new MessageField<>(9, FieldType.CT2UintString, 0L),	//Fb 	Surcharge fare amount
                /* FF */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//FF 	Shift rides with meter ON
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),	//FC 	Shift meter ON kilometers	6	No	Float	Traveled kilometers during the shift with Meter ON	
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//FZ 	Total waiting time in minutes	4	No	Int	Total waiting time in minutes
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* Ft */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FO */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* Fb */ new MessageField<>(9, FieldType.CT2UintString, 0L)
        };
    }

    /**
     * 274 bytes in total. The header is 52 bytes: the 46-byte header plus ET and ES (2+1) after
     * each of the two dates. Then come the totals block, four unlabelled 6-byte fields, the totals
     * block again, and FP, FK, Fb and Fb at 6 bytes each. 52+87+24+87+24=274.
     */
    private MessageField[] getSingaporeFields() {
        return new MessageField[] {
                /* SZ */ new MessageField<>(4, FieldType.CT2UintString, 0L),		//SZ 	Shift to print	6	Yes	Byte	The index of the shift you want to print. Default is 0. To enable the extended shift data the SZ tag has to be formatted as: [(2)shift to print (4)default 0][(1) 0 for no extended record, 1 for extended record][(1) data entry field number-default 0].
                /* DR */ new MessageField<>(10, FieldType.CT2StringFixed, "0000000000"),//DR 		Driver identification code	10	No	String	Driver identification parameter. Can be empty.
                /* FN */ new MessageField<>(8, FieldType.CT2UintString, 0L),		//FN 	Shift serial number	7	No	Int	Serial number for the shift, as recorded in the shift history
                /* FI */ new MessageField<>(
                        12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),//FI 	Shift start date/time	10	No	Date	Date and time for the shift start, in format YYDDMMhhmm		
                /* ET */ new MessageField<>(2, FieldType.CT2UintString, 0L),		//ET 	Shift start: taxi number	1	5	No	Byte	The total vehicle number
                /* ES */ new MessageField<>(1, FieldType.CT2Byte, 0x30),		//ES 	Shift start: special vehicle state	1	5	No	Byte	The special vehicle state
                                                                        //0x30: Normal	3	0x31: Nontaxi	3	Non-dispatchable	0x32: Non P&P	3	Non-dispatchable	0x33: Off duty	3	Non-dispatchable
                /* FF */ new MessageField<>(
                        12, FieldType.CT2DateTextFormat8_4, new GregorianCalendar()),//FF 	Shift finish date/time	10	No	Date	Date and time for the shift finish, in format YYDDMMhhmm
                /* ET */ new MessageField<>(2, FieldType.CT2UintString, 0L),		//ET 	Shift finish: taxi number	1	5	No	Byte	The total vehicle number
                /* ES */ new MessageField<>(1, FieldType.CT2Byte, 0x30),		//ES 	Shift finish: special vehicle state	1	5	No	Byte	The special vehicle state
                //0x30: Normal	3	0x31: Nontaxi	3	Non-dispatchable	0x32: Non P&P	3	Non-dispatchable	0x33: Off duty	3	Non-dispatchable
                /* FT */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FT 	Total rides in shift	4	No	Int	Total rides in shift.
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),		//FC 	Shift kilometers	6	No	Float	Traveled kilometers during the shift
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//FZ 	Total waiting time in minutes	4	No	Int	Total waiting time in minutes
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//DH 	Shift high speed in Km/h	3	No	Int	Highest speed reached during the shift ride	
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//DP 	Shift time ticks in minutes	4	No	Int	Total time ticks during the shift	
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FE 	Shift receipts amount	4	No	Float	Total receipts value during the shift.	
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),		//FL 	Shift Tips	3	No	Float	Total Tips value during the shift
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FP 	Shift credit card	6	No	Float	Total Credit card payments during the shift.	
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FK 	Shift other payments	6	No	Float	Total Other types of payments during the shift (non-cash. e.g. vouchers, starpass, external means of payment etc.)	
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//F0 	Shift cancellations	6	No	Float	Total Cancelled rides invoices during the shift.	
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FW 	Shift no show	6	No	Float	Total Ride no shows during the shift.
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),		//FD 	Shift with tolls	6	No	Float	Total amount for toll expenses during the shift
                new MessageField<>(6, FieldType.CT2UintString, 0L),
                new MessageField<>(6, FieldType.CT2UintString, 0L),
                new MessageField<>(6, FieldType.CT2UintString, 0L),
                new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FF */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FF 	Shift rides with meter ON
                /* FC */ new MessageField<>(7, FieldType.CT2UintString, 0L),	//FC 	Shift meter ON kilometers	6	No	Float	Traveled kilometers during the shift with Meter ON
                /* FZ */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//FZ 	Total waiting time in minutes	4	No	Int	Total waiting time in minutes
                /* DH */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* DP */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FE */ new MessageField<>(6, FieldType.CT2UintString, 0L),
                /* FL */ new MessageField<>(5, FieldType.CT2UintString, 0L),
                /* FP */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FK */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* F0 */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FW */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FD */ new MessageField<>(9, FieldType.CT2UintString, 0L),
                /* FP */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FP 	Shift credit card	6	No	Float	Total Credit card payments during the shift
                /* FK */ new MessageField<>(6, FieldType.CT2UintString, 0L),		//FK 	Shift other payments	6	No	Float	Total Other types of payments during the shift (non-cash. e.g. vouchers)
                /* Fb */ new MessageField<>(6, FieldType.CT2UintString, 0L),	//	Surcharge fare amount
                /* Fb */ new MessageField<>(6, FieldType.CT2UintString, 0L)	//Fb 	Surcharge fare amount
        };
    }

    /**
     * Hands this response to the OnLastClosedShiftDetailsResponseReceived listeners.
     */
    @Override
    public void fire(TaximeterManager taximeterManager) {
        taximeterManager.OnLastClosedShiftDetailsResponseReceived.fire(taximeterManager, this);
    }

    /**
     * True only when at least one listener is registered for this response.
     */
    @Override
    public boolean shouldFire(TaximeterManager taximeterManager) {
        return taximeterManager.OnLastClosedShiftDetailsResponseReceived
                .getRegisteredListenersCount()>0;
    }

    /**
     * Builds the shift-details object for the layout once; later calls return the same object. It
     * uses _body.length, so the class chosen matches the field list that getMessageBodyDefinition
     * picks for the same body.
     */
    public FullShiftDetails getFullShiftDetails() {
        if (_shiftDetails == null) {
            MsgVersion msgVersion = getMessageVersion(_body.length);
            switch (msgVersion) {
                case Singapore:
                    _shiftDetails = new FullShiftDetailsSingapore(_fields);
                    break;
                case Standard:
                    _shiftDetails = new FullShiftDetailsStandard(_fields);
                    break;
                case India20:
                    _shiftDetails = new FullShiftDetailsIndia20(_fields);
                    break;
                case India07:
                    _shiftDetails = new FullShiftDetailsIndia07(_fields);
                    break;
                case CER32:
                    _shiftDetails = new FullShiftDetailsCER32(_fields);
                    break;
                default:
                    _shiftDetails = new FullShiftDetailsStandard(_fields);
                    break;
            }
        }
        return _shiftDetails;
    }

    /**
     * Maps a body length to a layout. Each threshold is the exact length of the layout before it,
     * so lengths fall into ranges: up to 220 is Standard, 221 to 262 is India07, 263 to 298 is
     * India20, and above 298 is CER32.
     */
    private MsgVersion getMessageVersion(int msgBodyLength) {

        // Lengths of 220 or less, including an empty or short body, stay Standard.
        MsgVersion res = MsgVersion.Standard;

        // The checks run in rising order, and each later match overrides the earlier result.
        if (msgBodyLength > 220)
            res = MsgVersion.India07;
        if (msgBodyLength > 262)
            res = MsgVersion.India20;
        if (msgBodyLength > 298)
            res = MsgVersion.CER32;
        // Must come last. 274 falls inside the India20 range, and only this exact match turns it
        // into Singapore. Any other length from 263 to 298 stays India20.
        if (msgBodyLength == 274)
            res = MsgVersion.Singapore;

        return res;
    }
}
