/*
 * Compact tracking report with client and GPS times, fix, position, speed, heading and taximeter
 * distance and speed; the constructor sets the same fixed default dates as TrackingFullData and
 * leaves GpsFix null.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.protocols.Utils.Utilities;

import java.util.Date;

class TrackingLiteData
{
	public Date ClientDateTime;
	public Date GpsTime;	
	/**
	 * Reuses TrackingFullData's FixMode, so both reports encode the fix with the same codes.
	 */
	public TrackingFullData.FixMode GpsFix;	 
	public int GpsLatitude;                                        
	public int GpsLongitude;                                       
	public byte GpsSpeed;                                          
	public short GpsHeading;    
	public int TaximeterTotalDistance;
	public byte TaximeterSpeed;        
	
	public TrackingLiteData()
	{
		ClientDateTime = Utilities.DateTimeAndroidGet(2008, 0, 1).getTime();
		GpsTime = Utilities.DateTimeAndroidGet(2008, 0, 1, true).getTime();
	}	
	
	@Override	
    public String toString()
    {
        return String.format("", GpsHeading, Utilities.DateTimePrint(GpsTime), Utilities.DateTimePrint(ClientDateTime), GpsFix,
                GpsLatitude, GpsLongitude, GpsSpeed, TaximeterTotalDistance, TaximeterSpeed);
    }	
}
