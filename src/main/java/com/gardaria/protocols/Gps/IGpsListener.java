package com.gardaria.protocols.Gps;

import java.util.List;

/**
 * Told of each position (RMC with its GSA) and each satellite list (GSV) that GpsParser reads.
 */
public interface IGpsListener {
    void PositionDataReceived(GpsParser.RmcData rmc, GpsParser.GsaData gsa);

    void SatellitesDataReceived(List<GpsParser.SatelliteData> satellites);
}
