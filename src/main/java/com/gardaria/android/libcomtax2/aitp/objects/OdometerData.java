/*
 * Holds one odometer reading. It keeps the raw counters and the derived distance, time and speed
 * exactly as passed in, and stamps the object with a tick count when it is built.
 */
package com.gardaria.android.libcomtax2.aitp.objects;

import com.gardaria.protocols.Utils.Utilities;

public class OdometerData {
	
	public long PulsesFromReset;
	public long TimeFromResetX4800;
	public long WheelCodePulsesKm;
	public long RealTimeSpeed;
	public double MetersFromReset;
	public double SecondsFromReset;
	public double SpeedFromResetKmH;
	
	/**
	 * The raw speed is stored in tenths, so a RealTimeSpeed of 523 returns 52.3.
	 */
	public double RealTimeSpeed() {
		return (double)RealTimeSpeed/10.0;
	}
	
	/**
	 * Set once from Utilities.GetTickCount in the constructor. It records when this object was
	 * created and no setter changes it.
	 */
	private long _ticks;
	
	public long Ticks() {
		return _ticks;
	}

	public OdometerData(long pulsesFromReset, long timeFromResetX4800,
			long wheelCodePulsesKm, long realTimeSpeed, double metersFromReset, double secondsFromReset,
			double speedFromResetKmH) {
		PulsesFromReset = pulsesFromReset;
		TimeFromResetX4800 = timeFromResetX4800;
		WheelCodePulsesKm = wheelCodePulsesKm;
		RealTimeSpeed = realTimeSpeed;
		MetersFromReset = metersFromReset;
		SecondsFromReset = secondsFromReset;
		SpeedFromResetKmH = speedFromResetKmH;
		_ticks = Utilities.GetTickCount();
	}	
}
