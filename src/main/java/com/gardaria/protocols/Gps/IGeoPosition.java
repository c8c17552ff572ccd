package com.gardaria.protocols.Gps;

/**
 * A point on the earth.
 */
public interface IGeoPosition {
    double Latitude_deg();

    double Latitude_rad();

    double Longitude_deg();

    double Longitude_rad();
}
