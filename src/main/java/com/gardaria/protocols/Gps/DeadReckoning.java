/*
 * Keeps a position that follows GPS while there is a fix and is moved by odometry steps while
 * there is none. GpsDataSet stores each fixed sample and zeroes the distance; OdoDataSet, only
 * without a fix, moves the position along the given heading, marks it dead-reckoned and adds to
 * the distance. Both lock on _pos, so updates from different threads do not interleave.
 */
package com.gardaria.protocols.Gps;

import java.util.Date;

class DeadReckoning {
    GpsPosition _pos = new GpsPosition();
    boolean _fix = false;
    boolean _first = false;
    double _dist = 0;

    public GpsPosition Position() {
        return _pos;
    }

    public double Distance() {
        return _dist;
    }

    public void GpsDataSet(GpsParser.RmcData rmc) {
        GpsDataSet(rmc.Latitude_deg, rmc.Longitude_deg, rmc.Speed_ms(), rmc.IsFixing, rmc.Direction_deg, rmc.GpsTime);
    }

    public void GpsDataSet( double lat_deg, double lon_deg, double speedMs, boolean isFixing, double heading_deg, Date gpsTime) {
        synchronized (_pos) {
            // _first marks a change from fix to no fix and is cleared by the next odometry step.
            if ((!isFixing) && (_fix != isFixing)) {
                _first = true;
            }
            _fix = isFixing;
            if (isFixing) {
                _pos.Set(lat_deg, lon_deg, speedMs, heading_deg, gpsTime);
                _dist = 0;
            }
        }
    }

    public void OdoDataSet(double deltaDist, double angle_rad, boolean reverse){
        synchronized (_pos) {
            if (!_fix) {
                if (_first) {
                    _first = false;
                }
                _pos.HeadingSet( angle_rad );
                // Reverse moves backwards along the heading, yet _dist still adds deltaDist, so
                // reversing 2 m moves -2 m while _dist grows by 2.
                _pos.Set(GeoPosition.PositionMove(_pos, _pos.Heading_rad(), reverse ? -1 * deltaDist : deltaDist));
                _pos._fixMode = IFixMode.FixModeEnum.DeadReckoning;
                _dist += deltaDist;
            } else{
                _dist=0;
            }
        }
    }
}
