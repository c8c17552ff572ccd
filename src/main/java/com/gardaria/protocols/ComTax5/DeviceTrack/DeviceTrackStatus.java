/*
 * Collects the live state of device tracking in package-visible fields that DeviceTrackManager
 * reads and writes: connection status, power, GPS samples, taximeter data, trip and network
 * bookkeeping. Status changes go through StatusSet, which tells the manager only when the value
 * really changes. The span methods give whole seconds since a stored Date, and Gps_FixMode and
 * Tax_State map raw GPS and taximeter readings onto TrackingFullData enums.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.android.libcomtax2.taximeter.objects.ClockData;
import com.gardaria.android.libcomtax2.taximeter.objects.ExtendedStatus;
import com.gardaria.android.libcomtax2.taximeter.objects.GeneralInfo;
import com.gardaria.android.libcomtax2.taximeter.objects.OdometerData;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterStatus;
import com.gardaria.protocols.Gps.GpsParser;
import com.gardaria.protocols.Utils.Utilities;

import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

class DeviceTrackStatus {

    DeviceTrackManager _dtm;

    DeviceTrackStatusEnum _status;
    public DeviceTrackStatusEnum Status() {
        return _status;
    }
    /**
     * Setting the current value again does nothing, so OnDeviceTrackStatusChanged fires once per
     * real transition.
     */
    void StatusSet(DeviceTrackStatusEnum value) {
        if (_status != value) {
            _status = value;
            _dtm.OnDeviceTrackStatusChanged(_status);
        }
    }

    boolean Closing;
    boolean IsShuttingDown = false;

    boolean EngineStatus;
    boolean Accident;
    boolean IsInAlarm;

    boolean PowerDisconnected;
    Date LastPowerDisconnect;
    boolean PowerDisconnectThreadActive;

    boolean InternetConnected;

    boolean Ct5_ResendingMessage;

    boolean Gps_Comunicating;
    boolean Gps_SampleReceived;
    GpsParser.RmcData Gps_Rmc;
    GpsParser.GsaData Gps_Gsa;
    byte Gps_Antenna = 2;

    ClockData Tax_Clock;
    boolean Tax_Connected;
    boolean TaxInited = false;
    ExtendedStatus Tax_ExtStatus;
    long Tax_ExtStatusFare;
    TaximeterStatus Tax_MeterStatus;
    OdometerData Tax_Odometer;
    String Tax_Serial;
    String Tax_CarID;
    GeneralInfo Tax_GeneralInfo;

    long CurrentTripID;
    long DriverID;
    int DestinationLat;
    int DestinationLon;

    String CurrentAddess;
    InetAddress CurrentIP;
    Date LastReceivedMessage;
    Date LastCheckedDns;
    Date LastFullTracking;
    Date LastLiteTracking;
    long LastLiteTrackingDist;

    HashMap<String, Boolean> Tax_Ct2MsgAutosaveOnFailure;
    HashMap<String, Boolean> Tax_Ct2MsgResend;
    List<String> Tax_Ct2ResendOnce;

    /**
     * Whole seconds since the last message, truncated by integer division, so 90,500 ms gives 90.
     * LastReceivedMessage must be set before this is called.
     */
    long LastReceivedMessageSpan() { return (Utilities.DateTimeNow().getTime() - LastReceivedMessage.getTime()) / 1000; }
    /**
     * Same calculation for the last DNS check; LastCheckedDns must be non-null.
     */
    long LastCheckedDnsSpan() { return (Utilities.DateTimeNow().getTime() - LastCheckedDns.getTime()) / 1000; }


    /**
     * Starts in Disabled by assigning the field directly, so no change notification is sent during
     * construction.
     */
    DeviceTrackStatus(DeviceTrackManager deviceManager) {
        _dtm = deviceManager;
        _status = DeviceTrackStatusEnum.Disabled;
    }

    //calculated properties/functions

    boolean ForceFailure(){
        // True in every state except Connected.
        return (_status != DeviceTrackStatusEnum.Connected);
    }

    TrackingFullData.FixMode Gps_FixMode() {
        // A missing GSA sample, or a fix mode below 2, is reported as NoFix. Values of 2 and up
        // are looked up through FixMode.Value.
        return ((Gps_Gsa != null) && (Gps_Gsa.FixMode >= 2)) ? TrackingFullData.FixMode.Value(Gps_Gsa.FixMode) : TrackingFullData.FixMode.NoFix;
    }

    TrackingFullData.TaximeterStateEnum Tax_State() {
        // Disconnected takes priority over any stored meter status. Statuses other than ForHire,
        // Hired and Stopped collapse to Others.
        if (!Tax_Connected || Tax_MeterStatus == null)
            return TrackingFullData.TaximeterStateEnum.Disconnected;
        switch(Tax_MeterStatus) {
            case ForHire:
                return TrackingFullData.TaximeterStateEnum.ForHire;
            case Hired:
                return TrackingFullData.TaximeterStateEnum.Hired;
            case Stopped:
                return TrackingFullData.TaximeterStateEnum.Stopped;
            default:
                return TrackingFullData.TaximeterStateEnum.Others;
        }
    }

    long LastFullTrackingSpan() {
        // Whole seconds since the last full tracking; LastFullTracking must be non-null.
        return (Utilities.DateTimeNow().getTime()- LastFullTracking.getTime()) / 1000;
    }

    long LastLiteTrackingSpan() {
        // Whole seconds since the last lite tracking; LastLiteTracking must be non-null.
        return (Utilities.DateTimeNow().getTime() - LastLiteTracking.getTime()) / 1000;
    }

    /**
     * Distance since the odometer total saved in LastLiteTrackingDist; e.g. 15,300 now and 15,100
     * stored gives 200. It returns 0 when there is no odometer reading.
     */
    long LastLiteTrackingDistDiff() {
        if (Tax_Odometer == null)
            return 0;
        return Tax_Odometer.TotalDistance - LastLiteTrackingDist;
    }

    void DestinationSet(int Latitude, int Longitude) {
        DestinationLat = Latitude;
        DestinationLon = Longitude;
    }

}
