package com.gardaria.protocols.ComTax5.AitpTaxService;

/**
 * The device-track fields sent in an info update; UpdateFlags tells which of them are meant.
 */
public class DeviceTrackInfoUpdateDataObject {

    public DeviceTrackInfoUpdateFlagContainer UpdateFlags = new DeviceTrackInfoUpdateFlagContainer();

    public int DestinationLat;

    public int DestinationLon;

    public String CurrentAddress;

    public String DriverName;

    public String DriverSurname;

    public byte AlarmStatus;

    public long TripID;

    public long Distance;
}
