/*
 * Turns a stream of NMEA text lines from the Android location service into position, satellite and
 * dead-reckoning events for registered listeners. onNmeaMessage sends each line by its prefix to
 * ParseRMC, ParseGSA, ParseGSV or ParseDRK and keeps the latest results in shared fields. GSA and
 * GSV lines arrive in runs: the first line of a run starts a fresh record, later lines add
 * satellites to it, and the first line of any other kind closes the run and fires the event. The
 * RMC and GSA pair of the last run sent to listeners is kept for RmcPrev and GsaPrev.
 */
package com.gardaria.protocols.Gps;

import android.location.OnNmeaMessageListener;
import android.util.Log;

import com.gardaria.protocols.Utils.Utilities;

import java.util.TimeZone;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GpsParser implements OnNmeaMessageListener {
	final static String TAG = "GPSPARSER";
	
	/**
	 * The run-closing checks come before the current line is parsed, so when an RMC line ends a
	 * GSA run, listeners get the RMC stored before it, and the new RMC waits for the next run.
	 */
	@Override
	public void onNmeaMessage(String message,long timestamp) {
		// A GSA run ends when a line that is not GSA arrives after one; nothing is sent until both
		// an RMC and a GSA have been parsed, and the counters get the fix mode and km/h speed
		// before listeners are called.
		if (_rxgsa && !CheckGSA(message)) {
			_rxgsa = false;
			if (_rmc != null && _gsa != null) {
				_counters.Update(_gsa.FixMode, _rmc.Speed_kmH);
				// Each listener is called inside its own try, so one that throws is logged and the
				// rest still run.
				for (IGpsListener l : _evGps)
		  			try {
						l.PositionDataReceived(_rmc, _gsa);							
					} catch (Exception e) {
						Log.e(TAG,"Error handling PositionDataReceived " + e.getMessage());
						e.printStackTrace();
					}
				// Only pairs that reached the listeners become the previous pair, which is why
				// these two fields never become null.
				_rmcPrev = _rmc;
				_gsaPrev = _gsa;
			}
		}
		// A GSV run closes the same way; the next run starts a new list instead of clearing this
		// one, so listeners can keep the list they were handed.
		if (_rxgsv && !CheckGSV(message)) {
			_rxgsv = false;
			for (IGpsListener l : _evGps)
	  			try {
					l.SatellitesDataReceived(_sats);							
				} catch (Exception e) {
					Log.e(TAG,"Error handling SatellitesDataReceived " + e.getMessage());
					e.printStackTrace();
				}
		}
		if (CheckRMC(message)) {
			_rmc = ParseRMC(message);
		} else if (CheckGSA(message)) {
			// Later lines of a run only add satellites to the current record and keep the fix mode
			// and DOP values of the first line.
			if (_rxgsa) ParseGSA(message, _gsa);
			else {
				_rxgsa = true;
				_gsa = ParseGSA(message);
			}
		} else if (CheckGSV(message)) {
			if (!_rxgsv) {
				_rxgsv = true;
				_sats = new ArrayList<SatelliteData>();
			}
			ParseGSV(message, _sats);
		} else if (message.startsWith("$DGDRK")) {
			_drk = ParseDRK(message);
			for (IDeadReckoningListener l : _evDr)
	  			try {
					l.DeadReckoningDataReceived(_drk);							
				} catch (Exception e) {
					Log.e(TAG,"Error handling DeadReckoningReceived " + e.getMessage());
					e.printStackTrace();
				}
		}
	}

	/**
	 * Reads fields by position: 1 is the started flag, 2 the fix letter (F fix, D dead reckoning,
	 * anything else no fix), 3 and 4 latitude and longitude (NaN when unreadable), 5 a speed
	 * divided by 3.6 into m/s as GpsPosition stores it, 6 heading, 7 a date-time, 8 the reverse
	 * flag, and 9 to 12 the odometer constant, reckoning time, distance and tick count.
	 */
	public DrkData ParseDRK(String line) {
		DrkData drk = new DrkData();
		String[] nmeaValues = Utilities.StringSplit(line, ',', '*');
		drk._drkStarted=nmeaValues[1].equals("S");
		if (nmeaValues[2].equals("F")) {
			drk._fixMode=IFixMode.FixModeEnum.Fix;
		} else if (nmeaValues[2].equals("D")){
			drk._fixMode=IFixMode.FixModeEnum.DeadReckoning;
		} else {
			drk._fixMode=IFixMode.FixModeEnum.NoFix;
		}
		drk._lat = Utilities.TryParseDouble(nmeaValues[3], Double.NaN); 
		drk._lon = Utilities.TryParseDouble(nmeaValues[4], Double.NaN);		
		drk._speed = Utilities.TryParseDouble(nmeaValues[5],0) / 3.6;
		drk._heading = Utilities.TryParseDouble(nmeaValues[6],0);
		// The date-time text holds a four-digit year, a two-digit month and day, one separator
		// character, then two digits each for hour, minute and second; the month is passed one
		// lower, as ParseRMC does. When the field is empty the date stays null.
		if (!Utilities.StringIsNullOrEmpty(nmeaValues[7]))
		drk._date = Utilities.DateTimeAndroidGet(
				Utilities.TryParseInt(Utilities.SubString(nmeaValues[7], 0, 4),2024),
				Utilities.TryParseInt(Utilities.SubString(nmeaValues[7], 4, 2),0) - 1,
				Utilities.TryParseInt(Utilities.SubString(nmeaValues[7], 6, 2),0),
				Utilities.TryParseInt(Utilities.SubString(nmeaValues[7], 9, 2),0),
				Utilities.TryParseInt(Utilities.SubString(nmeaValues[7], 11, 2),0),
				Utilities.TryParseInt(Utilities.SubString(nmeaValues[7], 13, 2),0), 0, true).getTime();
		drk._reverse=nmeaValues[8].equals("R");
		drk._odoConst = Utilities.TryParseInt(nmeaValues[9], 0);
		drk._drTime = Utilities.TryParseInt(nmeaValues[10], 0);
		drk._drDist = Utilities.TryParseDouble(nmeaValues[11],0);
		drk._ticks = Utilities.TryParseLong(nmeaValues[12], 0);
		return drk;
	}

	/**
	 * Dead-reckoning record: position, speed, heading, date, ticks and fix mode go into the
	 * inherited GpsPosition fields, and the fields here hold the extra values from the same line.
	 */
	public class DrkData extends GpsPosition { 
		boolean _drkStarted, _reverse;
		int _odoConst;
		long _drTime;
		double _drDist;
		
		public boolean ReverseGear() { return _reverse; }
		public boolean DeadReckoningStarted() { return _drkStarted; }
		public int KConst() { return _odoConst; }
		public long DeadReckoiningTime() { return _drTime; }
		public double DeadReckoningDistance() { return _drDist; }
	}
	
	 /**
	  * Position read from one RMC line; speed is kept in km/h and Speed_ms divides by 3.6, while
	  * the fix mode can only be Fix or NoFix because it comes from the active or void status.
	  */
	 public class RmcData implements IGpsPosition {
		String _desc;
        public double Latitude_deg;
        public double Longitude_deg;
        /**
         * Thousandths of a minute: 45.5 degrees gives 45.5 * 60 * 1000 = 2730000, truncated toward
         * zero.
         */
        public int Latitude_mmin;
        public int Longitude_mmin;
        public double Speed_kmH;
        public double Direction_deg;
        public Date GpsTime;
        public int Hour, Minute, Second;
        public int Year, Month, Day;
		/**
		 * Tick count taken when the line was parsed, not the GPS time.
		 */
		long _ticks=0;
        public boolean IsFixing;
        public String Mode="",Status="";
		@Override
		public double Heading_deg() {
			return Direction_deg;
		}
		@Override
		public double Heading_rad() {
			return Direction_deg * (Math.PI / 180D);
		}
		@Override
		public double Speed_ms() {
			return Speed_kmH / 3.6D;
		}
		@Override
		public double Speed_kmh() {
			return Speed_kmH;
		}
		@Override
		public Date GpsTime() {
			return GpsTime;
		}
		@Override
		public long Ticks() {
			return _ticks;
		}
		@Override
		public String Description() {
			return _desc;
		}
		public void DescriptionSet(String desc) {
			_desc=desc;			
		}
		@Override
		public double Latitude_deg() {
			return Latitude_deg;
		}
		@Override
		public double Latitude_rad() {
			return Latitude_deg * (Math.PI / 180D);
		}
		@Override
		public double Longitude_deg() {
			return Longitude_deg;
		}
		@Override
		public double Longitude_rad() {
			return Longitude_deg * (Math.PI / 180D);
		}
		@Override
		public boolean Fix() {
			return IsFixing;
		}
		@Override
		public IFixMode.FixModeEnum FixMode() {
			return IsFixing ? IFixMode.FixModeEnum.Fix : IFixMode.FixModeEnum.NoFix;
		}
		@Override
		public String toString() {
			return GpsPosition.toString(this);
		} 	
    }
	    
	/**
	 * One satellite from a GSV line; for PRN 8 on a $GPGSV line with SNR 12, elevation 31 and
	 * azimuth 307, toString gives 8[P] 12db 31°/307°.
	 */
	public class SatelliteData {
			public short PRN;    // Satellite PRN number
		    public short Elevation;   // Elevation, degrees
		    public short Azimuth;   // Azimuth, degrees
		    /**
		     * Third character of the source line, so P for $GPGSV and L for $GLGSV.
		     */
		    public char System;
			public short SNR;   // dBHz
			@Override
			public String toString() {
				return 	Short.toString(PRN) +
						"[" + System + "] " + 
						Short.toString(SNR) + "db " +
						Short.toString(Elevation) + '\u00b0' + "/" +  Short.toString(Azimuth) + '\u00b0';
			}
	}
	
	/**
	 * Fix data from a GSA run; the DOP values stay at 99.9 when a field can't be parsed, and
	 * FixMode() maps 2 to Fix, 3 to Fix3D and every other byte to NoFix.
	 */
	public class GsaData implements IFixMode
	{		
		public static final byte FIxMode_NoFix=1;
		public static final byte FIxMode_2DFix=2;
		public static final byte FIxMode_3DFix=3;
		public byte FixMode=FIxMode_NoFix;
		/**
		 * Non-zero PRNs in field order; continuation lines of the same run append here.
		 */
		public List<Byte>  SatellitesUsed = new ArrayList<Byte>();
		public float PDOP=99.9F;
		public float HDOP=99.9F;
		public float VDOP=99.9F;
		
		@Override
		public boolean Fix() {
			return 	FixMode==FIxMode_2DFix || FixMode==FIxMode_3DFix;
		}

		@Override
		public FixModeEnum FixMode() {
			switch (FixMode) {
			case FIxMode_NoFix: return FixModeEnum.NoFix;
			case FIxMode_2DFix: return FixModeEnum.Fix;
			case FIxMode_3DFix: return FixModeEnum.Fix3D;
			}
			return FixModeEnum.NoFix;
		}
	}
		
	/**
	 * Listeners are called in the order they were added; adding one twice makes it get each event
	 * twice.
	 */
	public void GpsListenerAdd(IGpsListener g) {
		_evGps.add(g);
	}
	public void GpsListenerRemove(IGpsListener g) {
		_evGps.remove(g);		
	}
	public void DeadReckoningListenerAdd(IDeadReckoningListener g) {
		_evDr.add(g);
	}
	public void DeadReckoningListenerRemove(IDeadReckoningListener g) {
		_evDr.remove(g);		
	}

	private DrkData _drk;	
	private GsaData _gsa;
	private RmcData _rmc;
	/**
	 * Accepts any talker starting with G, such as GP, GL, GA or GN, by checking that characters 3
	 * to 5 read GSV, while CheckGSA and CheckRMC accept only GP and GN.
	 */
	private boolean CheckGSV(String message) { 
		return message.startsWith("$G") && 
				Utilities.SubString(message, 3, 3).equals("GSV"); 
	}
	private boolean CheckGSA(String message) { 
		return message.startsWith("$GPGSA") || message.startsWith("$GNGSA"); 
	}
	private boolean CheckRMC(String message) { 
		return message.startsWith("$GPRMC") || message.startsWith("$GNRMC"); 
	}	
	private ArrayList<SatelliteData> _sats = new ArrayList<SatelliteData>();
	private List<IGpsListener> _evGps = new ArrayList<IGpsListener>();
	private List<IDeadReckoningListener> _evDr = new ArrayList<IDeadReckoningListener>();
	
	/**
	 * True while a GSA or GSV run is open; set by the first line of a run and cleared by the first
	 * line of another kind.
	 */
	boolean _rxgsa = false,_rxgsv = false;
	GpsCounters _counters = new GpsCounters();

	/**
	 * Start as empty records so RmcPrev and GsaPrev have a value before the first run is sent.
	 */
	private RmcData _rmcPrev = new RmcData();
	private GsaData _gsaPrev = new GsaData();
	public RmcData RmcPrev() { return _rmcPrev; }
	public GsaData GsaPrev() { return _gsaPrev; }
		
	/**
	 * Returns null for anything that is not a GP or GN RMC line. Field 2 starting with A means
	 * fixing, 3 to 6 are the coordinates with their hemispheres, 7 is knots turned into km/h by
	 * 1.852, 8 the course in degrees, 1 the time and 9 the date.
	 */
	public RmcData ParseRMC(String line) 
	{
		if (line == null || !(line.startsWith("$GPRMC") || line.startsWith("$GNRMC"))) return null;
		RmcData rmc = new RmcData();
		rmc._ticks = Utilities.GetTickCount();
		String[] nmeaValues=Utilities.StringSplit(line, ',', '*');
		rmc.IsFixing=nmeaValues[2].startsWith("A");
		rmc.Latitude_deg=GetCoord(nmeaValues[3], nmeaValues[4]);
		rmc.Longitude_deg=GetCoord(nmeaValues[5], nmeaValues[6]);
		rmc.Latitude_mmin=(int)(rmc.Latitude_deg*60*1000);
		rmc.Longitude_mmin=(int)(rmc.Longitude_deg*60*1000);
		rmc.Speed_kmH=Utilities.TryParseDouble(nmeaValues[7],0)*1.852;
		rmc.Direction_deg=Utilities.TryParseDouble(nmeaValues[8],0);
		// GpsTime stays null when either the time or the date field is empty.
		if (!nmeaValues[1].isEmpty() && !nmeaValues[9].isEmpty())
			try {
				// A five-character time has a one-digit hour, so 93015 reads as 9:30:15; otherwise
				// the first six characters give hh, mm and ss and any fraction after them is
				// ignored.
				if (nmeaValues[1].length()==5) {
					// hour has 1 digits
					rmc.Hour =  Integer.parseInt(Utilities.SubString(nmeaValues[1],0,1));
					rmc.Minute =  Integer.parseInt(Utilities.SubString(nmeaValues[1],1,2));
					rmc.Second =  Integer.parseInt(Utilities.SubString(nmeaValues[1],3,2));
				} else {
					rmc.Hour =  Integer.parseInt(Utilities.SubString(nmeaValues[1],0,2));
					rmc.Minute =  Integer.parseInt(Utilities.SubString(nmeaValues[1],2,2));
					rmc.Second =  Integer.parseInt(Utilities.SubString(nmeaValues[1],4,2));
				}
				// The date is day, month and two-digit year, with the same one-digit rule for the
				// day; the year is 2000 plus the two digits.
				if (nmeaValues[9].length()==5) {
					// day has 1 digits
					rmc.Day = Integer.parseInt(Utilities.SubString(nmeaValues[9],0,1));
					rmc.Month =  Integer.parseInt(Utilities.SubString(nmeaValues[9],1,2));
					rmc.Year =  2000 + Integer.parseInt(Utilities.SubString(nmeaValues[9],3,2));
				} else {
					rmc.Day = Integer.parseInt(Utilities.SubString(nmeaValues[9],0,2));
					rmc.Month =  Integer.parseInt(Utilities.SubString(nmeaValues[9],2,2));
					rmc.Year =  2000 + Integer.parseInt(Utilities.SubString(nmeaValues[9],4,2));
				}
				rmc.GpsTime=Utilities.DateTimeAndroidGet(rmc.Year,rmc.Month-1, rmc.Day, rmc.Hour,
						rmc.Minute,rmc.Second,0,true).getTime();
			} catch (Exception e) {
				// Any unreadable digit lands here, and the time falls back to the UTC base value
				// from Utilities instead of staying null.
				rmc.GpsTime = Utilities.DateTimeTaximeterBase(TimeZone.getTimeZone("UTC")).getTime();
			}		
		// Mode and status are optional and keep the empty string when the line has too few fields.
		if (nmeaValues.length>12) rmc.Mode = nmeaValues[12]; 
		if (nmeaValues.length>13) rmc.Status = nmeaValues[13]; 
		return rmc;
	}    
	
	/**
	 * Converts NMEA ddmm.mmmm or dddmm.mmmm to signed decimal degrees. For 4530.5000 with N, the
	 * integer part 4530 gives 4530 / 100 = 45 by integer division plus 30 / 60 = 0.5, and the
	 * fraction 0.5 / 60 = 0.008333 is added, giving 45.508333; S and W negate it. An empty field,
	 * or one without a decimal point, gives 0.
	 */
	private double GetCoord(String nmeaValue, String Quadrant) 
	{
		double Result = 0D;
		if (nmeaValue.isEmpty()) return 0D;
		try {
			int LatdegMin = Integer.parseInt(nmeaValue.substring(0,nmeaValue.indexOf(".")));
			Result = Double.parseDouble("0" + nmeaValue.substring(nmeaValue.indexOf(".")))/60;
			Result += LatdegMin/100+(LatdegMin%100)/60D;
			if (Quadrant.startsWith("S") || Quadrant.startsWith("W")) Result = Result * -1D;
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return Result;
	}
	
	/**
	 * Adds the satellites of a continuation line to an existing record; only $GNGSA lines are
	 * read, so later $GPGSA lines in a run add nothing. Fields 3 to 14 hold up to twelve PRNs, and
	 * empty or zero ones are skipped.
	 */
	void ParseGSA(String line, GsaData gsa) {
		if (line==null || !line.startsWith("$GNGSA")) return;
		String[] nmeaValues=Utilities.StringSplit(line, ',', '*');
		// $GNGSA,A,3,02,04,05,06,10,12,19,23,28,29,30,31,1.93,0.96,1.67*0A
		 //$GPGSA,A,2,07,,,,,,,,,,,,1.2,1.7,1.5     GSA - sats used
		byte b = 0;
		for(int i=0; i<12; i++)
			if ((b=Utilities.TryParseByte(nmeaValues[i + 3],(byte)0))!=0) 
				gsa.SatellitesUsed.add(b);						
	}

	/**
	 * Builds a record from the first GSA line of a run. For the sample line
	 * $GNGSA,A,3,02,...,31,1.93,0.96,1.67 the fix mode is 3, twelve PRNs are stored, and PDOP,
	 * HDOP and VDOP are 1.93, 0.96 and 1.67.
	 */
	public GsaData ParseGSA(String line) {
		if (line==null || !(line.startsWith("$GPGSA")|| line.startsWith("$GNGSA"))) return null;
		GsaData gsa = new GsaData();
		String[] nmeaValues=Utilities.StringSplit(line, ',', '*');
		gsa.FixMode=(byte) Utilities.TryParseInt(nmeaValues[2],0);
		// no fix reported while RMC has a fix: keep the previous fix mode, at least 2D
		if (gsa.FixMode<=1 && _gsa!=null && _rmc!=null && _rmc.IsFixing) {
			gsa.FixMode=_gsa.FixMode>1?_gsa.FixMode:2;
		}
		byte sat=0;
		for (int i = 0; i < 12; i++) 
			if ((sat=Utilities.TryParseByte(nmeaValues[i+3],(byte)0))!=0) {
				gsa.SatellitesUsed.add(sat);
			}
		gsa.PDOP=Utilities.TryParseFloat(nmeaValues[15],99.9F);
		gsa.HDOP=Utilities.TryParseFloat(nmeaValues[16],99.9F);
		gsa.VDOP=Utilities.TryParseFloat(nmeaValues[17],99.9F);
		return gsa;
	}
	
	/**
	 * Appends up to four satellites from one GSV line and returns true when the sentence number in
	 * field 2 equals the count in field 1, which marks the last line of the group. Returns false
	 * for a null line or list, or a non-GSV line, without touching the list.
	 */
	public boolean ParseGSV(String line, ArrayList<SatelliteData> sats) {
		if (line==null || sats == null || !CheckGSV(line)) return false;
		char system = line.charAt(2);
		String[] nmeaValues=Utilities.StringSplit(line, ',', '*');
		// The '$GPGSV' in this example means that this is a GPS satellite. 
		// $GLGSV means Russian Global Navigation Satellite System (GLONASS). 
		// $GAGSV means European Galileo satellite. 
		// $GNGSV means a combination of the above.
		boolean mt = Utilities.TryParseInt(nmeaValues[1],0) == Utilities.TryParseInt(nmeaValues[2],0);
		// $GPGSV,3,1,9,08,31,307,12,10,46,115,19,16,07,175,36,18,10,207,23*7E
		// The field following the update time has the number of sattelites you should see in view. 
		// Next you have a pair of records for each satellite, 
		// the satellite PRN number, the elevation of the satellite (90=directly overhead), 
		// the true bearing to the satellite, 
		// and a signal to noise ratio. 
		// You can expect several of these GSV phrases in a row, 
		// and an empty field in the last one if you see 
		// less than a multiple of 4 sattelites.
		for(int i=0; i<4; i++) {
			// data for one sat is missing
			if (nmeaValues.length<(7+i*4+1)) break;
			// Satellite i uses fields 4i+4 to 4i+7; the loop stops once the line lacks field 4i+7,
			// and a zero or empty PRN skips that slot. In the sample line the first slot gives PRN
			// 8, elevation 31, azimuth 307 and SNR 12.
			short PRN = Utilities.TryParseShort(nmeaValues[i*4+4],(short)0);
			if (PRN==0) continue;
			SatelliteData sd = new SatelliteData();
			sd.PRN=PRN;
			sd.Elevation=Utilities.TryParseShort(nmeaValues[i*4+5],(short)0);
			sd.Azimuth=Utilities.TryParseShort(nmeaValues[i*4+6],(short)0);
			// SNR is read as a decimal and rounded, so 36.6 becomes 37.
			sd.SNR=(short) Math.round(Utilities.TryParseDouble(nmeaValues[i*4+7],0));
			sd.System=system;
			sats.add(sd);
		}			
		return mt;
	}

}
