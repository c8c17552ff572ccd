/*
 * Holds the tunable tracking settings: timeouts, limits, the remote endpoint, tracking intervals,
 * the lists of forwarded and excluded commands, and clock update bits. The constructor sets a
 * default for each field, and the helper methods answer whether a command appears in a list or a
 * clock bit is set.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import java.util.ArrayList;
import java.util.List;

class DeviceTrackConfig {

    //clock update flags
    public static final int ClockUpdateFlags_None = 0;
    /**
     * The clock update options are separate bits (1, 2, 4) and can be combined in
     * ClockUpdateFlags, e.g. 3 for both clock updates.
     */
    public static final int ClockUpdateFlags_TaxClockUpdate = 1;
    public static final int ClockUpdateFlags_SystemClockUpdate = 2;
    public static final int ClockUpdateFlags_AvoidTimeZoneInSystemClock = 4;

    public int LoginAnswerTimeOut;
    public int QueueLimit1;
    public int GpsFailLimit;
    public int TaxFailLimit;

    public String RemoteEndpointIP;
    public int RemoteEndpointPort;

    public int TrackingFullTime;
    public int TrackingLiteTime;
    public int TrackingLiteDistance;

    public int TrackingFlags;

    public int AckTimeOut;
    public int PingTime;
    public int ConnectionTimeOut;

    public int RemoteEndpointDnsCheck;

    public List<String> ForwardMessages;

    //list of commands to exclude from connection time out connection failures (case sensitive)
    public String[] ExcludeMessages;

    //flags for clock update
    public int ClockUpdateFlags;

    DeviceTrackConfig(){
        LoginAnswerTimeOut = 15000;
        QueueLimit1 = 100;
        GpsFailLimit = 5;
        TaxFailLimit = 15;

        RemoteEndpointIP = "";
        RemoteEndpointPort = 0;

        TrackingFullTime = 120;
        TrackingLiteTime = 60;
        TrackingLiteDistance = 200;

        TrackingFlags = 0;

        PingTime = 60;
        AckTimeOut = 2000;
        ConnectionTimeOut = 90;
        RemoteEndpointDnsCheck = 300;

        ForwardMessages = new ArrayList<>();

        // The default exclusions. Lookups compare case-sensitively, so "ar" does not match "AR".
        ExcludeMessages = new String[] { "AR", "AT", "RQ", "CD" };

        ClockUpdateFlags = 0;
    }

    /**
     * A linear scan with String.equals. The command must be non-null, because equals is called on
     * it.
     */
    public boolean ForwardMessagesPresent(String command){
        for (int i=0; i<ForwardMessages.size(); i++){
            if (command.equals(ForwardMessages.get(i)))
                return true;
        }
        return false;
    }

    /**
     * Same scan over the excluded array, with the same non-null requirement.
     */
    public boolean ExcludeMessagesPresent(String command){
        for (int i=0; i<ExcludeMessages.length; i++){
            if (command.equals(ExcludeMessages[i]))
                return true;
        }
        return false;
    }

    /**
     * True only when every bit of flag is set. With ClockUpdateFlags at 3, HasFlag(2) is true but
     * HasFlag(6) is false, and HasFlag(0) is always true.
     */
    public boolean ClockUpdateFlags_HasFlag(int flag){
        return ((ClockUpdateFlags & flag) == flag);
    }

}
