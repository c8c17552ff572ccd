package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.android.libutility.conversions.StringUtility;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Hardware description parsed once at construction; every getter reads from the map built here and
 * returns an empty string for a property that was not reported.
 */
public class HardwareInfo {

	/**
	 * Keyed by property; codes with no matching property all land on the null key, so a later one
	 * overwrites an earlier one.
	 */
	private HashMap<HardwareInfoProperties, String> _data = new HashMap<HardwareInfoProperties, String>();
	
	/**
	 * Parses the hardware info, given as comma separated "hexKey=value" pairs
	 */
	public HardwareInfo(byte[] rawData) {
		// The payload is decoded as ASCII.
		String stringData = new String(rawData, StandardCharsets.US_ASCII);
		// Example: "1=ABC,3=GPS1" gives the pairs "1=ABC" and "3=GPS1".
		String[] tokens = stringData.split(",");
		for (String tok : tokens) {
			// A token with no '=' or with more than one is skipped, as is "k=", because split
			// drops the trailing empty string.
			String[] keyValue = tok.split("=");
			// The key is not trimmed and must be bare hex digits, or parseInt throws
			// NumberFormatException and the whole parse stops; only the value is trimmed.
			if(keyValue.length == 2)
				_data.put(HardwareInfoProperties.getValue(Integer.parseInt(keyValue[0], 16)), keyValue[1].trim());
		}
	}
	
	/**
	 * Retrieves the requested property
	 * @param property the property to search in
	 * @return the property value or an empty string if the property is not present
	 */
	public String getPropertyValue(HardwareInfoProperties property) {
		// Missing properties read as "", never null.
		if(_data.containsKey(property))
			return _data.get(property);
		else
			return "";		
	}
	
	/**
	 * Retrieves expansion information on the specified channel
	 * @param channel the channel to get data from
	 * @return the expansion info, or null if not available
	 */
	public SerialExpansionInfo getSerialPortsExpansionInfo(int channel) {

		String config = getPropertyValue(HardwareInfoProperties.SerialPortsExpansion);
		// Eight characters, two per channel, cover channels 0 to 3; a string shorter than 7 yields
		// no info for any channel. A negative channel gets past this check and makes charAt throw.
		if(config == null || config.length() < 7 || channel > 3)
			return null;
			
		// A 7-character string is padded to 8 so channel 3 can read its option character at index
		// 7.
		config = StringUtility.padRight(config, 8);

		// Example: config "2040C000" and channel 2 give offset 4, type 'C' (CAN) and option '0'.
		int offset = channel * 2;
		
		char type = config.charAt(offset);
		char option = config.charAt(offset + 1);
		
		return new SerialExpansionInfo(channel, type, option);		
	}

	/**
	 * Retrieves the production Date & Time
	 * @return the Date & Time as string
	 */
	public String getProductionDateTime() {
		return getPropertyValue(HardwareInfoProperties.ProductionDateTime);
	}

	/**
	 * Retrieves the main board hardware type
	 * @return the hw type
	 */
	public String getBaseBoardHWType() {
		return getPropertyValue(HardwareInfoProperties.BaseBoardHWType);
	}

	/**
	 * Retrieves the Modem type
	 * @return the Modem type
	 */
	public String getModemType() {
		return getPropertyValue(HardwareInfoProperties.ModemType);
	}


	/**
	 * Retrieves the Gps type
	 * @return the Gps type
	 */
	public String getGPSType() {
		return getPropertyValue(HardwareInfoProperties.GPSType);
	}

	
	/**
	 * Retrieves the WIFI type
	 * @return the WIFI type
	 */
	public String getWiFiType() {
		return getPropertyValue(HardwareInfoProperties.WiFiType);
	}

	
	/**
	 * Retrieves the BlueTooth type
	 * @return the BlueTooth type
	 */
	public String getBlueToothType() {
		return getPropertyValue(HardwareInfoProperties.BlueToothType);
	}

	
	/**
	 * Retrieves the CAN1 type
	 * @return the CAN1 type
	 */
	public String getCAN1Type() {
		return getPropertyValue(HardwareInfoProperties.CAN1Type);
	}

	
	/**
	 * Retrieves the CAN2 type
	 * @return the CAN2 type
	 */
	public String getCAN2Type() {
		return getPropertyValue(HardwareInfoProperties.CAN2Type);
	}
	

	/**
	 * Retrieves the Display type
	 * @return the Display type
	 */
	public String getDisplayType() {
		return getPropertyValue(HardwareInfoProperties.DisplayType);
	}
	

	/**
	 * Retrieves the K LINE type
	 * @return the K LINE type
	 */
	public String getKLineType() {
		return getPropertyValue(HardwareInfoProperties.KLineType);
	}
	
	
	/**
	 * Retrieves the Inertial sensor type
	 * @return the Inertial sensor type
	 */
	public String getInertialSensor() {
		return getPropertyValue(HardwareInfoProperties.InertialSensor);
	}
	
	
	/**
	 * Retrieves the Modem 2 type
	 * @return the Modem 2 type
	 */
	public String getModem2Type() {
		return getPropertyValue(HardwareInfoProperties.Modem2Type);
	}
	
	
	/**
	 * Retrieves the ETHERNET type
	 * @return the ETHERNET type
	 */
	public String getEthernetType() {
		return getPropertyValue(HardwareInfoProperties.EthernetType);
	}
	
	
	/**
	 * Retrieves the UPS type
	 * @return the UPS type
	 */
	public String getUPSType() {
		return getPropertyValue(HardwareInfoProperties.UPSType);
	}
	
	
	/**
	 * Retrieves the serial config string
	 * @return the serial config string
	 */
	public String getSerialPortsExpansionConfig() {
		return getPropertyValue(HardwareInfoProperties.SerialPortsExpansion);
	}
	
	
	/**
	 * Retrieves info on the serial expansion on channel 0 only
	 * @return the config for channel 0
	 */
	public SerialExpansionInfo getSerialPortsExpansionChannel0() {
		return getSerialPortsExpansionInfo(0);
	}
	
	
	public SerialExpansionInfo getSerialPortsExpansionChannel1() {
		return getSerialPortsExpansionInfo(1);
	}

	
	public SerialExpansionInfo getSerialPortsExpansionChannel2() {
		return getSerialPortsExpansionInfo(2);
	}
	
	
	public SerialExpansionInfo getSerialPortsExpansionChannel3() {
		return getSerialPortsExpansionInfo(3);
	}
	
	
	public String getUsbPDType() {
		return getPropertyValue(HardwareInfoProperties.UsbPDType);
	}
	
	
	public String getUsbDataType() {
		return getPropertyValue(HardwareInfoProperties.UsbDataType);
	}
	
	
	public String getUsbAudioType() {
		return getPropertyValue(HardwareInfoProperties.UsbAudioType);
	}
	
	
	public String getUsbSwitch() {
		return getPropertyValue(HardwareInfoProperties.UsbSwitch);
	}
	
	
	public String getIOExpander() {
		return getPropertyValue(HardwareInfoProperties.IOExpander);
	}
	
	
	public RfidReaderTypeEnum getRfidReaderType() {
		// A missing property reads as "", which matches no code and becomes Not_Available.
		return RfidReaderTypeEnum.Value(getPropertyValue(HardwareInfoProperties.RfidReaderType));
	}

	
	public enum RfidReaderTypeEnum {
		Not_Available("N/A"),
		Ingenico_Open1500("IOPN1500"),
		Feig_CPR74_4SC("FCPR744S"),
		FeigCVend2("FCVENDV2");
		
		String _value;
		
		RfidReaderTypeEnum(String value){
			_value= value;
		}
		
		String Value() {
			return _value;
		}
		
		/**
		 * Exact, case-sensitive match on the code string; anything else gives Not_Available, never
		 * null.
		 */
		public static RfidReaderTypeEnum Value(String value) {
			for (RfidReaderTypeEnum prop: values()) {
				if (prop.Value().equals(value))
					return prop;
			}
			return Not_Available;
		}
	}	
}
