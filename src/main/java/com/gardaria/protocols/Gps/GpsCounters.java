/*
 * Accumulates fix time and travelled distance from GPS fix type and speed, with each Update call
 * counting as one second.
 */
package com.gardaria.protocols.Gps;

public class GpsCounters
    {
    double _minSpd;
    int _fix, _fix3d;
    double _dist, _distFix;
    
    GpsCounters() {_dist = 0.0; _distFix = 0.0; _minSpd = 0.3; }
    public int FixSeconds() { return _fix; }
    public int Fix3DSeconds() { return _fix3d; }    
    public double Distance() { return _dist; }    
    public void DistanceReset() { _dist = 0; }
    public double DistanceFixing() { return _distFix; }
    
    /**
     * Speed in m/s is added as metres, so 36 km/h adds 10 m and anything below 0.3 m/s adds
     * nothing. A fix type other than 2 or 3 resets the fix counters and fix distance but keeps the
     * total.
     */
    void Update(int fix, double vel_kmh)
        {
        double vel_ms = vel_kmh / 3.6; // km/h to m/s
        if (vel_ms < _minSpd) { vel_ms = 0; }
        if (fix == 2) { _fix++; _distFix += vel_ms; _dist += vel_ms; } // 2D
        else if (fix == 3) { _fix++; _fix3d++; _distFix += vel_ms; _dist += vel_ms; } // 3D
        else { _fix = 0; _fix3d = 0; _distFix = 0; }
        }
    }
