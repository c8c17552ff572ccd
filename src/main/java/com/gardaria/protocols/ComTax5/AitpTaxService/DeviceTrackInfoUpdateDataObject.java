package com.gardaria.protocols.ComTax5.AitpTaxService;

/**
 * The device-track fields sent in an info update; UpdateFlags tells which of them are meant.
 */
public class DeviceTrackInfoUpdateDataObject {

    public DeviceTrackInfoUpdateFalgContainer UpdateFlags = new DeviceTrackInfoUpdateFalgContainer();

    public int DestinationLat;

    public int DestinationLon;

    public String CurrentAddress;

    public String DriverName;

    public String DriverSurname;

    public byte AlarmStatus;

    public long TripID;

    public long Distance;
}
