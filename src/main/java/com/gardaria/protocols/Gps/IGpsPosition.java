package com.gardaria.protocols.Gps;

import java.util.Date;

/**
 * A GPS position: point, heading, speed, GPS time, the tick count when it was taken and the fix.
 */
public interface IGpsPosition extends IGeoPosition, IFixMode {
    double Heading_deg();

    double Heading_rad();

    double Speed_ms();

    double Speed_kmh();

    Date GpsTime();

    long Ticks();

    String Description();
}
