/*
 * Holds a position with speed in m/s, heading in degrees, GPS time, tick count, description and
 * fix mode, on top of the latitude and longitude of GeoPosition. The Set overloads fill it; the
 * RMC overload converts km/h to m/s and stamps the current tick count. toRMC turns any
 * IGpsPosition back into an NMEA RMC sentence with checksum, and Copy duplicates every field into
 * another instance.
 */
package com.gardaria.protocols.Gps;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Date;

public class GpsPosition extends GeoPosition implements IGpsPosition {
	/**
	 * _speed is in m/s; Speed_kmh and toString multiply it by 3.6.
	 */
	double _speed,_heading;
	Date    _date;
	long _ticks;
	private String _desc;
	FixModeEnum _fixMode= IFixMode.FixModeEnum.NoFix;

	@Override
	public double Heading_deg() { return _heading; }
	public void HeadingSet(double heading) { _heading = heading; }
	
	@Override
	public double Heading_rad() {	return _heading * (Math.PI / 180d); }

	@Override
	public double Speed_ms() { return _speed; }
	@Override
	public double Speed_kmh() { return _speed * 3.6; }
	public void SpeedSet(double speed) { _speed = speed; };
	
	@Override
	public Date GpsTime() { return _date; }
	public void GpsTimeSet(Date timestamp) { _date = timestamp; }

	@Override
	public long Ticks() {  return _ticks; }
	public void TicksSet(long ticks) {  _ticks = ticks; }

	@Override
	public String Description() { return _desc; }
	public void DescriptionSet(String description) { _desc=description; }

	public void Set(double latitude, double longitude,
			double speed, double heading, 
			Date date, long iticks)
	{
		Set(latitude,longitude);
		_speed=speed;
		_heading=heading;
		_date = date;
		_ticks=iticks;
	}

	/**
	 * Stamps the tick count at call time.
	 */
	public void Set(double latitude, double longitude,
			double speed, double heading, 
			Date date) 
	{
		Set(latitude,longitude,speed,heading,date,Utilities.GetTickCount());
	}

	/**
	 * Takes position, speed and course from the RMC record but uses a fresh tick count instead of
	 * the record's own, and leaves the fix mode and description unchanged.
	 */
	public void Set(GpsParser.RmcData rmc)
	{
		Set(rmc.Latitude_deg,rmc.Longitude_deg,
			rmc.Speed_kmH/3.6,
			rmc.Direction_deg,
			rmc.GpsTime,Utilities.GetTickCount());
	}
	
	@Override
	public String toString() {
		return 	String.format("%.8f\u00b0,%.8f\u00b0,%.2fkm/h,%.2f\u00b0N,%s [%d] [%s]",
				_lat,
				_lon,
				_speed * 3.6,
				_heading,
				_date==null ? "date N/A" : Utilities.DateTimePrint(_date,true),
				_ticks,
				_fixMode);
	}
	public static String toString(IGpsPosition o) {
		return 	String.format("%.8f\u00b0,%.8f\u00b0,%.2fkm/h,%.2f\u00b0N,%s [%d] [%s]",
				o.Latitude_deg(),
				o.Longitude_deg(),
				o.Speed_kmh(),
				o.Heading_deg(),
				o.GpsTime()==null ? "date N/A" : Utilities.DateTimePrint(o.GpsTime(),true),
				o.Ticks(),
				o.FixMode());
	}
	public String toRMC() { return toRMC(this); }
	/**
	 * Latitude is written as two-digit degrees and longitude as three, each followed by minutes
	 * with six decimals, so 45.5 becomes 4530.000000. A null GpsTime leaves the time and date
	 * fields empty. Speed goes back to knots by dividing km/h by 1.852, and a negative heading is
	 * wrapped by adding 360.
	 */
	public static String toRMC(IGpsPosition rmc)
	{
		StringBuilder sentence = new StringBuilder("$GPRMC,");
		if (rmc.GpsTime()!=null)
			sentence.append(Utilities.DateTimePrint(rmc.GpsTime(),"HHmmss"));		
		sentence.append(",");
		sentence.append(rmc.Fix() ? "A," : "V,");
		double lat = Math.floor(Math.abs(rmc.Latitude_deg()));
		sentence.append(String.format("%02.0f", lat));
		sentence.append(String.format("%09.6f", (Math.abs(rmc.Latitude_deg()) - lat) * 60 ));
		sentence.append(rmc.Latitude_deg()>=0?",N,":",S,");
		lat = Math.floor(Math.abs(rmc.Longitude_deg()));
		sentence.append(String.format("%03.0f", lat));
		sentence.append(String.format("%09.6f", (Math.abs(rmc.Longitude_deg()) - lat) * 60 ));
		sentence.append(rmc.Longitude_deg()>=0?",E,":",W,");
		sentence.append(String.format("%03.1f", rmc.Speed_kmh()/1.852));
		sentence.append(",");
		sentence.append(String.format("%03.1f", rmc.Heading_deg() < 0 ?
				360 + rmc.Heading_deg() : rmc.Heading_deg()));
		sentence.append(",");
		if (rmc.GpsTime()!=null) {
			sentence.append(Utilities.DateTimePrint(rmc.GpsTime(),"ddMM")); 
			// Date.getYear counts from 1900, so subtracting 100 gives the two-digit year for years
			// from 2000.
			sentence.append(String.format("%02d", rmc.GpsTime().getYear()-100));
		}
		sentence.append(",,");
		// The checksum is computed over the text before the asterisk and appended as hex.
		byte crc=Utilities.NMEAcrcEvaluate(sentence.toString());
		sentence.append("*");
		sentence.append(SerializeData.ToHexString(crc));
		return sentence.toString();
	}

	public GpsPosition Copy() {
		GpsPosition gpsPosition = new GpsPosition();
		Copy(gpsPosition);
		return gpsPosition;
	}
	/**
	 * The Date is assigned by reference, so both instances share it.
	 */
	public void Copy(GpsPosition to) {
		to._lat=_lat;
		to._lon=_lon;
		to._desc=_desc;
		to._ticks=_ticks;
		to._heading=_heading;
		to._speed=_speed;
		to._date=_date;
		to._fixMode=_fixMode;
	}
	
	/**
	 * Only Fix and Fix3D count; DeadReckoning and NoFix return false.
	 */
	@Override
	public boolean Fix() {
		return 	_fixMode==FixModeEnum.Fix || 
				_fixMode==FixModeEnum.Fix3D;
	}
	@Override
	public FixModeEnum FixMode() {
		return _fixMode;
	}
	public void FixModeSet(FixModeEnum fixMode) {
		_fixMode=fixMode;
	}
}
