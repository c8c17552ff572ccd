/*
 * Holds a device status as a bit mask with one power-of-two bit per state, read and written
 * through the inherited FlagCheck and FlagSet helpers on the shared _mask field. Every reader is
 * public, while the constructor and every setter are package-private, so only code in this package
 * can create the container or change a state.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.Utils.FlagContainerInt;

public class StatusFlagContainer extends FlagContainerInt {
	/**
	 * Bits combine by addition: Inited, VideoOn and Moving together give 1 + 8 + 128 = 137.
	 */
	public static final int  StatusFlags_None = 0;
	public static final int  StatusFlags_Inited = 1;
	public static final int  StatusFlags_Enabled = 2;
	public static final int  StatusFlags_EventMonitoringEnabled = 4;
	public static final int  StatusFlags_VideoOn = 8;
	public static final int  StatusFlags_EventRecording = 16;
	public static final int  StatusFlags_EventOverspeedRecording = 32;
	public static final int  StatusFlags_CsvLogging = 64;
	public static final int  StatusFlags_Moving = 128;

	/**
	 * Starts equal to StatusFlags_None, with no state bit set.
	 */
	StatusFlagContainer()
	{
		_mask = 0;
	}

	public boolean Inited()
	{
		return FlagCheck(StatusFlags_Inited);
	}
	void InitedSet(boolean set)
	{
		FlagSet(StatusFlags_Inited, set);
	}

	public boolean Enabled()
	{
		return FlagCheck(StatusFlags_Enabled);
	}
	void EnabledSet(boolean set)
	{
		FlagSet(StatusFlags_Enabled, set);
	}

	public boolean EventMonitoringEnabled()
	{
		return FlagCheck(StatusFlags_EventMonitoringEnabled);
	}
	void EventMonitoringEnabledSet(boolean set)
	{
		FlagSet(StatusFlags_EventMonitoringEnabled, set);
	}

	public boolean VideoOn()
	{
		return FlagCheck(StatusFlags_VideoOn);
	}
	void VideoOnSet(boolean set)
	{
		FlagSet(StatusFlags_VideoOn, set);
	}

	public boolean EventRecording()
	{
		return FlagCheck(StatusFlags_EventRecording);
	}
	/**
	 * Setter for the EventRecording bit; it overloads the reader's name instead of ending in Set
	 * like the other setters.
	 */
	void EventRecording(boolean set)
	{
		FlagSet(StatusFlags_EventRecording, set);
	}

	public boolean EventOverspeedRecording()
	{
		return FlagCheck(StatusFlags_EventOverspeedRecording);
	}
	void EventOverspeedRecordingSet(boolean set)
	{
		FlagSet(StatusFlags_EventOverspeedRecording, set);
	}

	public boolean CsvLogging()
	{
		return FlagCheck(StatusFlags_CsvLogging);
	}
	void CsvLoggingSet(boolean set)
	{
		FlagSet(StatusFlags_CsvLogging, set);
	}

	public boolean Moving()
	{
		return FlagCheck(StatusFlags_Moving);
	}
	void MovingSet(boolean set)
	{
		FlagSet(StatusFlags_Moving, set);
	}
}
