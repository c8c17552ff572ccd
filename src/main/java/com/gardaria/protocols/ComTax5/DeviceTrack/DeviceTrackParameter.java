package com.gardaria.protocols.ComTax5.DeviceTrack;

/**
 * A device configuration parameter sent to the server: its name, current value and configured
 * value.
 */
public class DeviceTrackParameter {

    public String Name;

    public String CurrentValue;

    public String ConfigurationValue;
}
