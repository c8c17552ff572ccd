/*
 * Maps each numeric hardware-info property code to a named constant. HardwareInfo parses each key
 * from hex and resolves it through the lookup below. Codes run 0 to 21, and no constant has code
 * 15.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

public enum HardwareInfoProperties {
	
	ProductionDateTime(0),
	BaseBoardHWType(1),
	ModemType(2),
	GPSType(3),
	WiFiType(4),
	BlueToothType(5),
	CAN1Type(6),
	CAN2Type(7),
	DisplayType(8),
	KLineType(9),
	InertialSensor(10),
	Modem2Type(11),
	EthernetType(12),
	UPSType(13),
	SerialPortsExpansion(14),
	UsbPDType(16),
	UsbDataType(17),
	UsbAudioType(18),
	UsbSwitch(19),
	IOExpander(20),
	RfidReaderType(21);
	
	private int _value;
	
	HardwareInfoProperties(int value) {
		_value = value;
	}

	public int getValue() {
		return _value;
	}
	
	/**
	 * Linear search over all constants. A code with no constant, such as 15 or 22, gives null, and
	 * that null is then used as the map key in HardwareInfo.
	 */
	public static HardwareInfoProperties getValue(int value) {
		for(HardwareInfoProperties val: values()) {
			if(val.getValue() == value) {
				return val;
			}
		}
		return null;
	}		

}
