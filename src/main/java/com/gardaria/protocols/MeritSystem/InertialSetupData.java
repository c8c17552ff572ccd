/*
 * Holds one set of inertial driving-event thresholds (acceleration, braking, turning, swerve,
 * over-speed and crash), two warning scales, a description and a disable-flag mask, and converts
 * them to and from a fixed byte layout. DeSerialize fills the fields from a buffer and Serialize
 * writes them back in the same order. Both advance a shared RefInt cursor, so the record can sit
 * inside a larger message. The layout is a version short, eleven threshold shorts, a counted
 * warning scale, a counted description, three over-speed shorts, a counted over-speed scale, a
 * four-byte mask and the crash short.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;

public class InertialSetupData
{
	/**
	 * There are no setters; within this class these are assigned only by DeSerialize.
	 */
	short _AccelerationThresholdTime;
	short _AccelerationThresholdLow;
	short _AccelerationThresholdHigh;
	short _BrakingThresholdTime;
	short _BrakingThresholdLow;
	short _BrakingThresholdHigh;
	short _TurningThresholdTime;
	short _TurningThresholdLow;
	short _TurningThresholdHigh;
	short _SwerveThresholdTime;
	short _SwerveThresholdValue;
	short _OverSpeedThresholdTime;
	short _OverSpeedThresholdLow;
	short _OverSpeedThresholdHigh;
	short _CrashThreshold;
	
	/**
	 * These stay null until DeSerialize runs, yet Serialize and SetOverSpeedData read their
	 * lengths, so those calls need a filled object.
	 */
	int[] _WarningScale;
	int[] _WarningScaleOverSpeed;
	private String _ParameterSetDescription;
	/**
	 * It is created with the object, so DeSerialize can set its mask in place and toString never
	 * sees null.
	 */
	DrivingEventDisableFlagContainer _DisableFlags = new DrivingEventDisableFlagContainer();

	public String ParameterSetDescriptionGet() { return _ParameterSetDescription; }
	public int[] WarningScaleGet() { return _WarningScale; }
	public int[] WarningScaleOverSpeedGet() { return _WarningScaleOverSpeed; }
	public short AccelerationThresholdTimeGet() { return _AccelerationThresholdTime; }
	public short AccelerationThresholdLowGet() { return _AccelerationThresholdLow; }
	public short AccelerationThresholdHighGet() { return _AccelerationThresholdHigh; }
	public short BrakingThresholdTimeGet() { return _BrakingThresholdTime; }
	public short BrakingThresholdLowGet() { return _BrakingThresholdLow; }
	public short BrakingThresholdHighGet() { return _BrakingThresholdHigh; }
	public short TurningThresholdTimeGet() { return _TurningThresholdTime; }
	public short TurningThresholdLowGet() { return _TurningThresholdLow; }
	public short TurningThresholdHighGet() { return _TurningThresholdHigh; }
	public short SwerveThresholdTimeGet() { return _SwerveThresholdTime; }
	public short SwerveThresholdValueGet() { return _SwerveThresholdValue; }
	public short OverSpeedThresholdTimeGet() { return _OverSpeedThresholdTime; }
	public short OverSpeedThresholdLowGet() { return _OverSpeedThresholdLow; }
	public short OverSpeedThresholdHighGet() { return _OverSpeedThresholdHigh; }
	public short CrashThresholdGet() { return _CrashThreshold; }
	public DrivingEventDisableFlagContainer DisableFlagsGet() { return _DisableFlags; }
	
	/**
	 * Serialize always writes 2, and DeSerialize checks the stored value against 2 to decide
	 * whether a crash threshold is taken.
	 */
	public short VersionGet() { return 2; }

	/**
	 * Writes from pos.V onward; the buffer needs 39 bytes plus both scale lengths and the
	 * description length, e.g. scales of 5 and 3 entries with a 10-character description need 57
	 * bytes.
	 */
	void Serialize(byte[] buff, RefInt pos)
	{
		int i, j;
		
		// Works on a local copy of the cursor and stores it back only at the end, so pos is
		// unchanged if an exception is thrown midway.
		int _pos = pos.V;

		short v = VersionGet();
		SerializeData.ShortSer(v, buff, _pos); 			_pos += 2;
		SerializeData.ShortSer(AccelerationThresholdTimeGet(), buff, _pos); 			_pos += 2;
		SerializeData.ShortSer(AccelerationThresholdLowGet(), buff, _pos); 				_pos += 2;
		SerializeData.ShortSer(AccelerationThresholdHighGet(), buff, _pos); 			_pos += 2;
			
		SerializeData.ShortSer(BrakingThresholdTimeGet(), buff, _pos); 					_pos += 2;
		SerializeData.ShortSer(BrakingThresholdLowGet(), buff, _pos); 					_pos += 2;
		SerializeData.ShortSer(BrakingThresholdHighGet(), buff, _pos); 					_pos += 2;
			
		SerializeData.ShortSer(TurningThresholdTimeGet(), buff, _pos); 					_pos += 2;
		SerializeData.ShortSer(TurningThresholdLowGet(), buff, _pos); 					_pos += 2;
		SerializeData.ShortSer(TurningThresholdHighGet(), buff, _pos); 					_pos += 2;
			
		SerializeData.ShortSer(SwerveThresholdTimeGet(), buff, _pos); 					_pos += 2;
		SerializeData.ShortSer(SwerveThresholdValueGet(), buff, _pos); 					_pos += 2;

		// The count takes one byte and each entry is cut to its low 8 bits, so DeSerialize reads
		// counts back as 0–255.
		buff[_pos++] = (byte)WarningScaleGet().length;
		for (i = 0; i < WarningScaleGet().length; i++)
		{
			buff[_pos++] = (byte)(WarningScaleGet()[i]);		
		}

		// Length-prefixed ASCII description
		buff[_pos++] = (byte)(ParameterSetDescriptionGet().length());
		// This getBytes overload copies the low byte of each char, which pairs with the US-ASCII
		// decode in DeSerialize.
		ParameterSetDescriptionGet().getBytes(0, ParameterSetDescriptionGet().length(), buff, _pos);		_pos += ParameterSetDescriptionGet().length ();

		SerializeData.ShortSer(OverSpeedThresholdTimeGet(), buff, _pos); 					_pos += 2;
		SerializeData.ShortSer(OverSpeedThresholdLowGet(), buff, _pos); 					_pos += 2;
		SerializeData.ShortSer(OverSpeedThresholdHighGet(), buff, _pos); 					_pos += 2;
			
		buff[_pos++] = (byte)WarningScaleOverSpeedGet().length;
		for (j = 0; j < WarningScaleOverSpeedGet().length; j++)
		{
			buff[_pos++] = (byte)WarningScaleOverSpeedGet()[j];		
		}
		
		// Stores the whole disable mask as a 4-byte int, which DeSerialize restores with MaskSet.
		SerializeData.IntSer(DisableFlagsGet().MaskGet(), buff, _pos); 						_pos += 4;
		
		SerializeData.ShortSer(CrashThresholdGet(), buff, _pos); 							_pos += 2;
		
		// Publishing the cursor lets the next record in the same buffer start right after this
		// one.
		pos.V = _pos;
	}

	/**
	 * Reads fields in exactly the Serialize order from pos.V, so reordering either side shifts
	 * every later field.
	 */
	void DeSerialize(byte[] buff, RefInt pos)
	{
		int i;

		int _pos = pos.V;
		
		// The version is kept only locally, for the crash-threshold check at the end.
		int v = SerializeData.ShortDeSer(buff, _pos); 		_pos += 2;

		_AccelerationThresholdTime = SerializeData.ShortDeSer(buff, _pos); 				_pos += 2;
		_AccelerationThresholdLow = SerializeData.ShortDeSer(buff, _pos);				_pos += 2;
		_AccelerationThresholdHigh = SerializeData.ShortDeSer(buff, _pos); 				_pos += 2;

		_BrakingThresholdTime = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;
		_BrakingThresholdLow = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;
		_BrakingThresholdHigh = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;

		_TurningThresholdTime = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;
		_TurningThresholdLow = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;
		_TurningThresholdHigh = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;

		_SwerveThresholdTime = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;
		_SwerveThresholdValue = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;
		
		// Masking with 0xFF makes a count byte above 127 give 128–255 rather than a negative array
		// size.
		int l = buff[_pos++] & 0xFF;
		_WarningScale = new int[l];
		for (i = 0; i < _WarningScale.length; i++)
		{
			// Entries are not masked, so each is sign-extended: a stored 0xC8 reads as -56, while
			// 0–127 round-trip unchanged.
			_WarningScale[i] = (buff[_pos++]);
		}

		// Length-prefixed ASCII description
		l = (buff[_pos++] & 0xFF);
		_ParameterSetDescription = new String(buff, _pos, l, StandardCharsets.US_ASCII);  
		// Advances by the decoded length, which equals l because US-ASCII decoding yields one char
		// per byte.
		_pos += ParameterSetDescriptionGet ().length ();
		
		_OverSpeedThresholdTime = SerializeData.ShortDeSer(buff, _pos); 				_pos += 2;
		_OverSpeedThresholdLow = SerializeData.ShortDeSer(buff, _pos); 					_pos += 2;
		_OverSpeedThresholdHigh = SerializeData.ShortDeSer(buff, _pos); 				_pos += 2;
		
		l = buff[_pos++] & 0xFF;
		
		_WarningScaleOverSpeed = new int[l];
		for (i = 0; i < _WarningScaleOverSpeed.length; i++)
		{
			_WarningScaleOverSpeed[i] = (buff[_pos++]);
		}
		
		// The mask goes into the existing container, so references obtained earlier from
		// DisableFlagsGet see the new value.
		_DisableFlags.MaskSet(SerializeData.IntDeSer(buff, _pos)); 						_pos += 4;
		
		// Crash threshold is only read from version 2 on; the position always advances
		if (v >= 2)
			_CrashThreshold = SerializeData.ShortDeSer(buff, _pos);
		_pos += 2;
		
		pos.V = _pos;
	}

	/**
	 * Copies the over-speed thresholds and scale into a caller-held OverSpeedSetup, creating one
	 * when ovs.V is null so the caller receives it through the reference.
	 */
	public void SetOverSpeedData(final RefType<OverSpeedSetup> ovs)
	{		
		if (ovs.V == null)
			ovs.V = new OverSpeedSetup();
		ovs.V.OverSpeedThresholdTime = OverSpeedThresholdTimeGet();
		ovs.V.OverSpeedThresholdLow = OverSpeedThresholdLowGet();
		ovs.V.OverSpeedThresholdHigh = OverSpeedThresholdHighGet();
		// Reuses the target array when the lengths match and reallocates otherwise, so the
		// arraycopy fits and every old entry is overwritten.
		if ((ovs.V.WarningScaleOverSpeed == null) || (ovs.V.WarningScaleOverSpeed.length != WarningScaleOverSpeedGet().length))
			ovs.V.WarningScaleOverSpeed = new int[WarningScaleOverSpeedGet().length];
		System.arraycopy(WarningScaleOverSpeedGet(), 0, ovs.V.WarningScaleOverSpeed, 0, WarningScaleOverSpeedGet().length);
	}
	
	@Override
	public String toString()
	{
		// Each threshold group prints High, Low, Time, the reverse of the wire order, while swerve
		// keeps Time then Value.
		return String.format("%s Acc: %d %d %d Brake: %d %d %d Turn: %d %d %d Swerve: %d %d OverSpd: %d %d %d Crash: %d Disable: %s WrnScale: %s OvsScale %s",
				ParameterSetDescriptionGet(), _AccelerationThresholdHigh, _AccelerationThresholdLow, _AccelerationThresholdTime,
				_BrakingThresholdHigh, _BrakingThresholdLow, _BrakingThresholdTime,
				_TurningThresholdHigh, _TurningThresholdLow, _TurningThresholdTime,
				_SwerveThresholdTime, _SwerveThresholdValue,
				_OverSpeedThresholdHigh, _OverSpeedThresholdLow, _OverSpeedThresholdTime,
				_CrashThreshold, _DisableFlags, Utilities.ArrayPrint("|", false, _WarningScale), Utilities.ArrayPrint("|", false, _WarningScaleOverSpeed));
	}
}
