/*
 * Holds a latitude/longitude pair in degrees and converts it to radians on request. Static helpers
 * compute great-circle distance and move a point by heading and distance on a sphere of mean Earth
 * radius. The IGeoPosition overloads convert to radians and delegate to the radian versions.
 */
package com.gardaria.protocols.Gps;

public class GeoPosition implements IGeoPosition
    {
    double _lat, _lon;
    @Override
    public double Latitude_deg() { return _lat; }
    @Override
    public double Latitude_rad() { return _lat * 0.017453292519943295; }
    public void Latitude(double value_deg) { _lat = value_deg; }
    @Override
    public double Longitude_deg() { return _lon; }
    @Override
    public double Longitude_rad() { return _lon * 0.017453292519943295; }
    public void Longitude(double value_deg) { _lon = value_deg; }
    /**
     * Mean Earth radius in metres, shared by the distance and move calculations.
     */
    static final double EarthRadiusMean = 6372795.477598;

    public GeoPosition() {}

    public GeoPosition(double lat, double lon) { Set(lat, lon); }    
    public String toString() { return String.format("%.8f°,%.8f°", _lat, _lon); }    
    public void Set(double lat_deg, double lon_deg) { _lat = lat_deg; _lon = lon_deg; }
    public void Set(IGeoPosition p) { _lat = p.Latitude_deg(); _lon = p.Longitude_deg(); }

    /**
     * Arguments are in radians and the spherical law of cosines is used. Rounding can push d to 1
     * or slightly above for identical points, where acos would give NaN, so 0 is returned instead.
     */
    public static double DistanceGet(double lat1, double lon1, double lat2, double lon2)
            {
            double d = Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon1 - lon2) + 
                        Math.sin(lat1) * Math.sin(lat2);
            if (d >= 1) { return 0; }
            return Math.acos(d) * EarthRadiusMean; // finds the angle in radians from the cos, then multiplies by radius to get arc length -> distance
            }
    public static double DistanceGet(IGeoPosition p1, IGeoPosition p2)
            {
        return DistanceGet(p1.Latitude_rad(), p1.Longitude_rad(), p2.Latitude_rad(), p2.Longitude_rad());
        }
    /**
     * Heading 0 moves north, because its cosine feeds the latitude term: moving 1000 m north gives
     * thetad ≈ 1.569e-4 rad, about 0.00899° of latitude.
     */
    public static GeoPosition PositionMove(double lat_rad, double lon_rad, double headin_rad,double distance)
        // calculates a new position with a combination of heading and distance. Distance is in meters, hdg in radians;
        {
        double thetad = distance / EarthRadiusMean;

        GeoPosition geo = new GeoPosition();
        double latd = Math.asin(Math.sin(lat_rad) * Math.cos(thetad) + Math.cos(lat_rad) * Math.sin(thetad) * Math.cos(headin_rad));
        geo.Set(latd * 57.29577951308232,
                (lon_rad + 
                Math.atan2(
                    Math.sin(headin_rad) * Math.sin(thetad) * Math.cos(lat_rad),
                    Math.cos(thetad) - Math.sin(lat_rad) * Math.sin(latd)
                ))*57.29577951308232
                );
        return geo;
        }
    public static GeoPosition PositionMove(IGeoPosition pos, double headin_rad,double distance)
    {
    return  PositionMove(pos.Latitude_rad(), pos.Longitude_rad(),headin_rad, distance) ;
    }
    }
