/*
 * Decodes a taximeter general-information message from a field array into public fields. The
 * constructor reads fixed positions and trims NUL padding from strings. It splits a three-byte
 * block into the flash test result, overused page count and gate-array version, and builds the
 * current date from a base year and a count. Fields 3, 11, 12 and 26 are not read. HardwareID and
 * IMEI are read only at higher protocol versions and otherwise keep their initial strings.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libutility.conversions.StringUtility;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Calendar;

public class GeneralInfo {


    public String VehicleID;
    public int DriverID;
    public MeterStatus TaximeterStatus;
    public byte GeneralInfoReleaseNumber;
    public TaximeterFamilyID TaximeterFamilyId;
    public byte FirmwareCoreVersion;
    public int FirmwareCustomCode;
    public byte FirmwareVersionNumber;
    public byte FirmwareSubVersionNumber;
    public HardwareVersions HardwareVersion;
    public String FirmwareCountryName;
    public String FirmwareDate;
    public DataFlashTestEnum DataFlashTest;
    public byte DataFlashOverUsedPages;
    public byte GateArrayVersion;
    public int Taximeter_K_Constant;
    public DecimalDigitsForMoney DecimalDigitsForMoney_2;
    public SetupFlags TaximeterSetup;
    public int TariffsCrc;
    public Calendar CurrentDateTime;
    public NationalizationSetupFlags TaximeterNazionalizationSetup;
    public byte MesSize;
    public byte MesQuantity;
    public String FirmwareName;
    public int   CurrentDateTimeRaw;
    public String HardwareID = "0000000000000000";
    public String IMEI = "000000000000000";


	 public GeneralInfo(MessageField[] fields, int protocolVersion)
  	{
		 VehicleID = StringUtility.trim((String)fields[0].value, '\0'); 
		 DriverID = (int)(long)fields[1].value;
		 TaximeterStatus = MeterStatus.getValue((byte)fields[2].value);
		 
		 GeneralInfoReleaseNumber = (byte)fields[4].value;
		 TaximeterFamilyId = TaximeterFamilyID.getValue((byte)fields[5].value);
		 FirmwareCoreVersion = (byte)fields[6].value;
		 // This is a direct (int) cast, so field 7 must hold a boxed Integer. DriverID, by
		 // contrast, is unboxed as Long first. Fields 19 and 20 follow the same Integer rule.
		 FirmwareCustomCode = (int)fields[7].value;
		 FirmwareVersionNumber = (byte)fields[8].value;
		 FirmwareSubVersionNumber = (byte)fields[9].value;
		 HardwareVersion = HardwareVersions.getValue((byte)fields[10].value);
		 
		 FirmwareCountryName = StringUtility.trim((String)fields[13].value, '\0');
		 FirmwareDate = StringUtility.trim((String)fields[14].value, '\0');
		 
		 // The block must hold at least three bytes, or the indexing below throws.
		 byte[] dataFlash = (byte[]) fields[15].value;
		 
		 DataFlashTest = DataFlashTestEnum.getValue(dataFlash[0]);
		 DataFlashOverUsedPages = dataFlash[1];
		 GateArrayVersion = dataFlash[2];
		 
		 Taximeter_K_Constant = (int)(long) fields[16].value;
		 DecimalDigitsForMoney_2 = DecimalDigitsForMoney.getValue((byte)fields[17].value);
	 
		 // Setup
		 byte[] taximeterSetup = (byte[])fields[18].value;
		 
		 // Only byte 1 of the setup block is used, so the array needs at least two bytes.
		 TaximeterSetup = new SetupFlags(taximeterSetup[1]);
		 
		 TariffsCrc = (int)fields[19].value;
		 // The base year comes from the setup flag read just above, so the order of these lines
		 // matters. The count in field 20 is added through DateTimeAddMinutes. The same count
		 // therefore gives dates twenty years apart depending on whether the flag selects 2008 or
		 // 1988.
		 CurrentDateTime = Utilities.DateTimeAndroidGet(TaximeterSetup.isBaseYear2008() ? 2008 : 1988, 0, 1, false);
		 Utilities.DateTimeAddMinutes(CurrentDateTime, (int)fields[20].value);
		 
		 TaximeterNazionalizationSetup = new NationalizationSetupFlags((byte) fields[21].value);

		 MesSize = (byte)fields[22].value;
		 MesQuantity = (byte)fields[23].value;
		 FirmwareName = StringUtility.trim((String)fields[24].value, '\0');

	   	// Protocol 115 adds HardwareID at field 25, and protocol 131 adds IMEI at field 27. At
	   	// protocol 120, for example, HardwareID is read but IMEI keeps its initial value.
	   	if(protocolVersion>=115){
	   		HardwareID = (String)fields[25].value;
	   	}

		if(protocolVersion>=131){
			IMEI = (String)fields[27].value;
		}


  	}
}
