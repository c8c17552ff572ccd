package com.gardaria.protocols.Gps;

/**
 * Told of each dead-reckoning sentence ($DGDRK) that GpsParser reads.
 */
public interface IDeadReckoningListener {
    void DeadReckoningDataReceived(GpsParser.DrkData drk);
}
