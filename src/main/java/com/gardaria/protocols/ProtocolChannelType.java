package com.gardaria.protocols;

/**
 * Kind of channel a data source talks over.
 */
public enum ProtocolChannelType {
	Unknown,
	SerialPort,
	Tcp,
	Udp,
	BlueThoot,
	AndroidOpenAccessory,
	LocalManager,
	ShortCut
}
