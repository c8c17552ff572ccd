/*
 * Reports device tamper and fault conditions from a bit mask with one power-of-two bit per
 * condition. Single-condition readers test one bit through the inherited FlagCheck, while NoTamper
 * and the three group readers (GPS, camera 1, camera 2) compare _mask directly. The class itself
 * never writes _mask after its constructor clears it.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.Utils.FlagContainerInt;

public class TamperFlagContainer extends FlagContainerInt {
	public static final int  TamperFlags_NoTamper = 0;					//000
	public static final int  TamperFlags_OdometerDisconnected = 1;			//001
	public static final int  TamperFlags_GpsAntennaDisconnected = 2;		//002		
	public static final int  TamperFlags_GpsAntennaShortCut = 4;			//004
	public static final int  TamperFlags_GpsNotCommunicating = 8;	
	public static final int  TamperFlags_AitpNotCommunicating = 16;		//010
	public static final int  TamperFlags_OdometerWrongCalibration = 32;	//020
	public static final int  TamperFlags_InertailSensorCalibration = 64;//040
	public static final int  TamperFlags_OdometerDisconnectedWarning = 128;//080

	public static final int  TamperFlags_Cam1Disconnected = 256;		//100
	public static final int  TamperFlags_Cam1HighBitrate = 512;			//200

	public static final int  TamperFlags_Cam2Disconnected = 1024;		//400
	public static final int  TamperFlags_Cam2HighBitrate = 2048;		//800

	/**
	 * Groups the GPS bits: 2 | 4 | 8 = 14. A mask of 4 (antenna short-cut) gives 4 & 14 = 4, so
	 * GpsIsTampered is true; a mask of 1 (odometer) gives 0, so it is false.
	 */
	private static final int gpsTamperMask = (TamperFlags_GpsAntennaDisconnected | TamperFlags_GpsAntennaShortCut | TamperFlags_GpsNotCommunicating);
	/**
	 * 256 | 512 = 768 for camera 1 and, below, 1024 | 2048 = 3072 for camera 2; each covers the
	 * disconnect and high-bitrate bits of one camera.
	 */
	private static final int cam1TamperMask = (TamperFlags_Cam1Disconnected | TamperFlags_Cam1HighBitrate);
	private static final int cam2TamperMask = (TamperFlags_Cam2Disconnected | TamperFlags_Cam2HighBitrate);

	TamperFlagContainer()
	{
		_mask = 0;
	}	
	
	/**
	 * True only when no bit at all is set, so even the odometer warning bit 128 alone makes this
	 * false.
	 */
	public boolean NoTamper()
	{
		return (_mask == TamperFlags_NoTamper);
	}
	
	public boolean OdometerDisconnected()
	{
		return FlagCheck(TamperFlags_OdometerDisconnected);
	}

	public boolean GpsAntennaDisconnected()
	{
		return FlagCheck(TamperFlags_GpsAntennaDisconnected);
	}

	public boolean GpsAntennaShortCut()
	{
		return FlagCheck(TamperFlags_GpsAntennaShortCut);
	}

	public boolean GpsNotCommunicating()
	{
		return FlagCheck(TamperFlags_GpsNotCommunicating);
	}

	public boolean AitpNotCommunicating()
	{
		return FlagCheck(TamperFlags_AitpNotCommunicating);
	}

	public boolean OdometerWrongCalibration()
	{
		return FlagCheck(TamperFlags_OdometerWrongCalibration);
	}

	public boolean InertailSensorCalibration()
	{
		return (FlagCheck(TamperFlags_InertailSensorCalibration));
	}

	public boolean OdometerDisconnectedWarning()
	{
		return FlagCheck(TamperFlags_OdometerDisconnectedWarning);
	}

	public boolean Cam1Disconnected()
	{
		return FlagCheck(TamperFlags_Cam1Disconnected);
	}
	
	public boolean Cam1HighBitrate()		
	{
		return FlagCheck(TamperFlags_Cam1HighBitrate);
	}

	public boolean Cam2Disconnected()
	{
		return FlagCheck(TamperFlags_Cam2Disconnected);
	}

	public boolean Cam2HighBitrate()		
	{
		return FlagCheck(TamperFlags_Cam2HighBitrate);
	}

	/**
	 * True when any of the three GPS bits is set, whatever the other bits hold.
	 */
	public boolean GpsIsTampered()
	{
		return (_mask & gpsTamperMask) != 0;
	}

	public boolean Cam1IsTampered()
	{
		return (_mask & cam1TamperMask) != 0;
	}

	public boolean Cam2IsTampered()
	{
		return (_mask & cam2TamperMask) != 0;
	}
}
