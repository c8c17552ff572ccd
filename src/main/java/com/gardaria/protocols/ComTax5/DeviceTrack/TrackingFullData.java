/*
 * Data for a full tracking report: client and GPS times, fix and position, device and alarm flags,
 * taximeter counters and state, shift, mobile signal and current address. Three nested enums each
 * hold a byte code and map a byte back by linear scan, falling back to a default on unknown codes.
 * MobileDataServiceSet turns an integer network type code into a DataServiceType.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.android.libcomtax2.aitp.objects.AlarmFlagsContainer;
import com.gardaria.android.libcomtax2.taximeter.objects.GPSDeviceStatusFlags;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Date;

class TrackingFullData
{	
	public static final byte ObjectVersion = 5;
	public static final short TRIP_NUMBER_DAFAULT = -1; 
	
	public Date ClientDateTime;
	public Date GpsTime;
  
	public FixMode GpsFix;                                          
	public GPSDeviceStatusFlags DeviceStatusFlags;   
	public AlarmFlagsContainer AlarmReason;              
    
	public int GpsLatitude;                                        
	public int GpsLongitude;                                       
	public byte GpsSpeed;                                          
	public short GpsHeading;                                    
	public byte GpsSatellites;                   
 	public byte GpsHDOP;              

	public int TaximeterTotalDistance;           
	public int TaximeterTotalHiredDistance;      
	public int TaximeterCurrentFare;             
	public short TripNumber;                     
	public byte PassengerNumber;                 
	public short Weight;
	public int DriverID;                         
	public TaximeterStateEnum TaximeterStatus;             
	public byte TaximeterSpeed;                  
	public byte TariffID;                        
    
	public short ShiftNumber;                    
        
	public byte MobileSignalLevel;                   
	public DataServiceType MobileDataService;   
      
	public String CurrentAddress;                  

	/**
	 * Sets fixed default dates, zero flag containers and TripNumber -1; GpsFix, TaximeterStatus
	 * and MobileDataService stay null until set.
	 */
	public TrackingFullData()
	{
		ClientDateTime = Utilities.DateTimeAndroidGet(2008, 0, 1).getTime();
		GpsTime = Utilities.DateTimeAndroidGet(2008, 0, 1, true).getTime();;
		DeviceStatusFlags = new GPSDeviceStatusFlags(0L);
		AlarmReason = new AlarmFlagsContainer((byte) 0);                                                                            
		TripNumber = TRIP_NUMBER_DAFAULT;
		CurrentAddress = "";
		DriverID = 0;
	}
	
	public enum FixMode
	{
		/// <summary>Without GPS fix</summary>
		NoFix(0),
		/// <summary>No GPS receiver present</summary>
		NoReceiverPresent(1),
		/// <summary>2D GPS fix</summary>
		Fix2D(2),
		/// <summary>3D GPS fix</summary>
		Fix3D(3);
	
	    private byte _value;
	
	    private FixMode(final int value)
		{		
	        _value = (byte)value;
	    }
	
	    public byte Value()
		{
			return _value;
        }
        
	    /**
	     * Unknown bytes map to NoFix.
	     */
	    public static FixMode Value(final byte value)
		{
	    	for (FixMode res : FixMode.values())
    		{
	            if (res.Value() == value)
				{
	    			return res;
	            }
        	}
		
	    	return NoFix;
    	}	
    }

	public enum TaximeterStateEnum
	{
		/// <summary>Taximeter disconnected</summary>
		Disconnected(0),
		/// <summary>Taxi for hire</summary>
		ForHire(1),
		/// <summary>Taxi hired</summary>
		Hired(2),
		/// <summary>Taxi stopped</summary>
		Stopped(3),
		/// <summary>Other status</summary>
		Others(4),
		/// <summary>Booked</summary>
		Booked(10);
			
	    private byte _value;
	
	    private TaximeterStateEnum(final int value)
	    {		
	        _value = (byte)value;
	    }
	
	    public byte Value()
		{
	        return _value;
	    }
	
	    public static TaximeterStateEnum Value(final byte value)
	    {
	        for (TaximeterStateEnum res : TaximeterStateEnum.values())
	        {
	            if (res.Value() == value)
	            {
	                return res;
	            }
	        }
		
	        // Unknown bytes map to Disconnected; Booked uses code 10, not 5.
	        return Disconnected;
	    }	
	}

	public enum DataServiceType
	{
		Unknown((byte) 0x00),
		None((byte) 0x01),
		GPRS((byte) 0x02),
		CDMA((byte) 0x03),
		EDGE((byte) 0x04),
		UMTS((byte) 0x05),
		HSDPA((byte) 0x06),
		HSUPA((byte) 0x07),
		HSPA((byte) 0x08),
		LTE((byte) 0x09),
		EVDO((byte) 0x0a),
		GEN5((byte) 0x0b),
		/**
		 * (byte)0x80 is -128, so Value() returns -128 and a lookup must pass (byte)0x80 to find
		 * WiFi.
		 */
		WiFi((byte) 0x80);
	
	    private byte _value;
	
	    private DataServiceType(final int value)
		{		
	        _value = (byte)value;
	    }
	
	    public byte Value()
		{
	        return _value;
	    }
	
	    public static DataServiceType Value(final byte value)
		{
	        for (DataServiceType res : DataServiceType.values())
	        {
	            if (res.Value() == value)
	            {
	                return res;
	            }
	        }
		
	        // Unknown bytes map to Unknown.
	        return Unknown;
	    }
	}
		
	
	// Maps a mobile network type code to the corresponding DataServiceType
	public void MobileDataServiceSet(final int value)
	{
		// Several codes share a result: 1 and 16 give GPRS, 4 and 17 CDMA, 5, 6 and 12 EVDO, 10
		// and 15 HSPA; unlisted codes such as 7 or 11 give Unknown.
		switch (value)
		{
			case 1:
			case 16: MobileDataService = DataServiceType.GPRS; break;
			case 2: MobileDataService = DataServiceType.EDGE; break;
			case 3: MobileDataService = DataServiceType.UMTS; break;
			case 4:
			case 17: MobileDataService = DataServiceType.CDMA; break;
			case 5: MobileDataService = DataServiceType.EVDO; break;
			case 6: MobileDataService = DataServiceType.EVDO; break;
			case 8: MobileDataService = DataServiceType.HSDPA; break;
			case 9: MobileDataService = DataServiceType.HSUPA; break;
			case 10:
			case 15: MobileDataService = DataServiceType.HSPA; break;
			case 12: MobileDataService = DataServiceType.EVDO; break;
			case 13: MobileDataService = DataServiceType.LTE; break;
			case 20: MobileDataService = DataServiceType.GEN5; break;
			default: MobileDataService = DataServiceType.Unknown; break;
		}
	}
	
	@Override
	public String toString()
	{
		// Prints fix, latitude, longitude, speed, heading and HDOP, then data service, signal
		// level and flags; unset enum fields print as null.
		return String.format(" %s|%s|%s|%s|%s|%s - %s(%s Flags:%s)", GpsFix,GpsLatitude,GpsLongitude,GpsSpeed,GpsHeading,GpsHDOP,MobileDataService,MobileSignalLevel,DeviceStatusFlags);
	}
}
