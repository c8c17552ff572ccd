/*
 * Wraps a GPS device status bitmask with a getter and setter per status bit. Each accessor passes
 * Mask and the bit value from GPSDeviceStatuses to hasFlag or setFlag, which are inherited from
 * FlagContainer. Setters assign the returned mask back to Mask, so every change lands in the field
 * the getters read. DeadReckoningFineCalibrated, a GPSDeviceStatuses constant, has no accessor
 * pair here.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.objects.FlagContainer;

public class GPSDeviceStatusFlags extends FlagContainer {

	/**
	 * Mask is a long while the bit constants are int values, so the highest bits are combined with
	 * Mask through whatever widening FlagContainer applies.
	 */
	public long Mask;
	
	/**
	 * Leaves Mask at 0, with no bits set.
	 */
	public GPSDeviceStatusFlags() 
	{
		
	}	

	/**
	 * Stores flags unchanged, so bits that match no named status are kept.
	 */
	public GPSDeviceStatusFlags(long flags) 
	{
		Mask = flags;
	}	
	
	public boolean getGpsAntennaFailure()
	{
		return hasFlag(Mask, GPSDeviceStatuses.GpsAntennaFailure.getValue());
	}
	
	/**
	 * Mask is a primitive passed by value, so setFlag cannot change it directly. The result must
	 * be assigned back, and each setter below follows this pattern.
	 */
	public void setGpsAntennaFailure(boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.GpsAntennaFailure.getValue(), value);
	}

	public boolean getDeadReckoningEstimatedFix()
	{
		return hasFlag(Mask, GPSDeviceStatuses.DeadReckoningEstimatedFix.getValue());
	}
	
	public void setDeadReckoningEstimatedFix(boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.DeadReckoningEstimatedFix.getValue(), value);
	}
	
	public boolean getDeadReckoningCoarseCalibrated()
	{
		return hasFlag(Mask, GPSDeviceStatuses.DeadReckoningCoarseCalibrated.getValue());
	}
	
	public void setDeadReckoningCoarseCalibrated(boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.DeadReckoningCoarseCalibrated.getValue(), value);
	}
	
	/**
	 * OdometerDisconnected (0x10) and OdometerDisconnectedWarning (0x200) are separate bits, and
	 * both can be set at the same time.
	 */
	public boolean getOdometerDisconnected()
	{
		return hasFlag(Mask, GPSDeviceStatuses.OdometerDisconnected.getValue());
	}
	
	public void setOdometerDisconnected(boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.OdometerDisconnected.getValue(), value);
	}
	
	public boolean getOdometerFalsePulses()
	{
		return hasFlag(Mask, GPSDeviceStatuses.OdometerFalsePulses.getValue());
	}
	
	public void setOdometerFalsePulses(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.OdometerFalsePulses.getValue(), value);
	}
	
	public boolean getGpsNotCommunicating()
	{
		return hasFlag(Mask, GPSDeviceStatuses.GpsNotCommunicating.getValue());
	}
	
	public void setGpsNotCommunicating(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.GpsNotCommunicating.getValue(), value);
	}
	
	public boolean getInertialSensorMoveDetected()
	{
		return hasFlag(Mask, GPSDeviceStatuses.InertialSensorMoveDetected.getValue());
	}
	
	public void setInertialSensorMoveDetected(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.InertialSensorMoveDetected.getValue(), value);
	}
	
	public boolean getOdometerWrongCalibration()
	{
		return hasFlag(Mask, GPSDeviceStatuses.OdometerWrongCalibration.getValue());
	}
	
	public void setOdometerWrongCalibration(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.OdometerWrongCalibration.getValue(), value);
	}
	
	public boolean getOdometerDisconnectedWarning()
	{
		return hasFlag(Mask, GPSDeviceStatuses.OdometerDisconnectedWarning.getValue());
	}
	
	public void setOdometerDisconnectedWarning(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.OdometerDisconnectedWarning.getValue(), value);
	}
	
	/**
	 * MeterStatusChange is bit 0x1000. Bits 0x400, 0x800 and 0x4000 have no named status and no
	 * accessor.
	 */
	public boolean getMeterStatusChange()
	{
		return hasFlag(Mask, GPSDeviceStatuses.MeterStatusChange.getValue());
	}
	
	public void setMeterStatusChange(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.MeterStatusChange.getValue(), value);
	}
	
	public boolean getEmergencyStatus()
	{
		return hasFlag(Mask, GPSDeviceStatuses.EmergencyStatus.getValue());
	}
	
	public void setEmergencyStatus(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.EmergencyStatus.getValue(), value);
	}
	
	public boolean getServerOffline()
	{
		return hasFlag(Mask, GPSDeviceStatuses.ServerOffline.getValue());
	}
	
	public void setServerOffline(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.ServerOffline.getValue(), value);
	}
	
	public boolean getEngineStatus()
	{
		return hasFlag(Mask, GPSDeviceStatuses.EngineStatus.getValue());
	}
	
	public void setEngineStatus(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.EngineStatus.getValue(), value);
	}
	
	/**
	 * The accessor names end in Status, but they use the constant named Accident.
	 */
	public boolean getAccidentStatus()
	{
		return hasFlag(Mask, GPSDeviceStatuses.Accident.getValue());
	}
	
	public void setAccidentStatus(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.Accident.getValue(), value);
	}
	
	public boolean getMainPowerDisconnected()
	{
		return hasFlag(Mask, GPSDeviceStatuses.MainPowerDisconnected.getValue());
	}
	
	public void setMainPowerDisconnected(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.MainPowerDisconnected.getValue(), value);
	}

	/**
	 * The four generic flags occupy the top nibble, 0x10000000 through 0x80000000.
	 */
	public boolean getGenericFlag1()
	{
		return hasFlag(Mask, GPSDeviceStatuses.GenericFlag1.getValue());
	}
	
	public void setGenericFlag1(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.GenericFlag1.getValue(), value);
	}
	
	public boolean getGenericFlag2()
	{
		return hasFlag(Mask, GPSDeviceStatuses.GenericFlag2.getValue());
	}
	
	public void setGenericFlag2(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.GenericFlag2.getValue(), value);
	}
	
	public boolean getGenericFlag3()
	{
		return hasFlag(Mask, GPSDeviceStatuses.GenericFlag3.getValue());
	}
	
	public void setGenericFlag3(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.GenericFlag3.getValue(), value);
	}
	
	public boolean getGenericFlag4()
	{
		return hasFlag(Mask, GPSDeviceStatuses.GenericFlag4.getValue());
	}
	
	public void setGenericFlag4(
			boolean value)
	{
		Mask = setFlag(Mask, GPSDeviceStatuses.GenericFlag4.getValue(), value);
	}
}
