/*
 * Connects a taximeter, reached through TaximeterManager, to a remote tracking server over a
 * socket, using DeviceTrackClient for the server side. Init wires the pieces together. NMEA
 * sentences pass through GpsParser into _status under _trcDataLck. TaxListener stores taximeter
 * replies and forwards chosen ComTax2 messages to the server. DTCList handles server commands,
 * login answers and socket state. Full tracking reports are built from GPS, odometer, clock and
 * phone data and are sent on a timer tick, on server request or when a tracked state changes;
 * failed reports go to ThreadResender's queue. ManualResetEvents pass replies from listener
 * callbacks to the threads blocked waiting for them: the login answer, the taximeter clock and
 * each taximeter init step.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.gardaria.android.libcomtax2.aitp.objects.AlarmFlagsContainer;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.protocol.NewComTax2MessageListener;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.events.ClockDataResponseListener;
import com.gardaria.android.libcomtax2.taximeter.events.FileDataResponseListener;
import com.gardaria.android.libcomtax2.taximeter.events.GPSInfoRequestReceivedListener;
import com.gardaria.android.libcomtax2.taximeter.events.GeneralInfoResponseListener;
import com.gardaria.android.libcomtax2.taximeter.events.OdometerResponseListener;
import com.gardaria.android.libcomtax2.taximeter.events.TaximeterStatusResponseListener;
import com.gardaria.android.libcomtax2.taximeter.messages.ClockDataResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.FileDataResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.GPSInfoRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.GeneralInfoResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.OdometerResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.objects.GPSDeviceStatusFlags;
import com.gardaria.android.libcomtax2.taximeter.objects.TransferFileTypes;
import com.gardaria.protocols.ComTax5.ComTax5Body_Ack;
import com.gardaria.protocols.ComTax5.ComTax5Body_Generic;
import com.gardaria.protocols.ComTax5.ComTax5Manager;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ComTax5.ComTax5MessageBase;
import com.gardaria.protocols.ComTax5.ComTax5Parameter;
import com.gardaria.protocols.DataSource.ISocketDataSource;
import com.gardaria.protocols.DataSource.SocketDataSource;
import com.gardaria.protocols.Gps.GpsParser;
import com.gardaria.protocols.Gps.IGpsListener;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.LogEventArgs;
import com.gardaria.protocols.Logging.Log;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Tools.TaximeterConnectionChecker;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DeviceTrackManager implements IDisposable {
    
    /**
     * Events raised to registered handlers. Each fire method loops over _evList and catches and
     * prints any exception per handler, so one failing handler does not stop the others from being
     * called.
     */
    public interface IDeviceTrackStatusHandler{
        void OnStatusChanged(Object sender, DeviceTrackStatusEnum status);
        void OnAlarmStatusChanged(Object sender, boolean on, AlarmFlagsContainer alarm_reason);
        void OnConfigurationParameterRequested(Object sender, String[] parameters);
        void OnConfigurationParameterSet(Object sender, DeviceTrackParameterSet[] parameters);
    }
    
    /**
     * Tags for _mreTaxInit. The odd values mark the step InitTaxCmd is waiting on, and the even
     * value after each one marks that step's reply. NONE means no init is running. Listeners move
     * the tag to the matching OK value only while it holds the matching wait value, so a reply
     * that comes late for a step already left is ignored. The constants are boxed Integers and are
     * compared with equals, which checks the values.
     */
    private static final Integer TAX_INIT_WAIT_NONE = 0;
    private static final Integer TAX_INIT_WAIT_ODO = 1;
    private static final Integer TAX_INIT_WAIT_ODO_OK = 2;
    private static final Integer TAX_INIT_WAIT_GI = 3;
    private static final Integer TAX_INIT_WAIT_GI_OK = 4;
    private static final Integer TAX_INIT_WAIT_SER = 5;
    private static final Integer TAX_INIT_WAIT_SER_OK = 6;
    
    /**
     * Handlers are called in the order they were added. ArrayList allows duplicates, so a handler
     * added twice is called twice, and each remove takes out one occurrence.
     */
    private List<IDeviceTrackStatusHandler> _evList = new ArrayList<IDeviceTrackStatusHandler>();
    
    Context _c;

    LocationManager _locationManager;
    ISocketDataSource _ds;
    TaximeterManager _tax;
    DeviceTrackClient _dtc;
    ILoggerHandler _ilog;
    ThreadCheckConn _thConn;
    ThreadResender _thRes;
    TaxListener _taxList;
    DTCList _dtlist;
    PhoneList _phoneList;
    
    private TelephonyManager _telmng;
    private LocationListener _locList;
    
    private DeviceTrackConfig _config;
    private DeviceTrackStatus _status;
    
    /**
     * Uses the "gps" location provider. Each entry of dataToForwardToTaxi is added to the config's
     * forward list; a null or empty array adds nothing.
     */
    public DeviceTrackManager(Context context, TaximeterManager ITaxim,
            String Address, int Port, ILoggerHandler Logger, String[] dataToForwardToTaxi) {
        Init(context, ITaxim, Address, Port, Logger, "gps");
        if(dataToForwardToTaxi!=null && dataToForwardToTaxi.length>0){
            for(String s:dataToForwardToTaxi)
                _config.ForwardMessages.add(s);
        }
    }
    
    /**
     * Same as the other constructor, but the caller chooses the location provider passed to
     * requestLocationUpdates.
     */
    public DeviceTrackManager(Context context, TaximeterManager ITaxim,
            String Address, int Port, ILoggerHandler Logger, String[] dataToForwardToTaxi, String provider) {
        Init(context, ITaxim, Address, Port, Logger, provider);
        if(dataToForwardToTaxi!=null && dataToForwardToTaxi.length>0){
            for(String s:dataToForwardToTaxi)
                _config.ForwardMessages.add(s);
        }
    }
    
    public void DeviceTrackStatusHandlerAdd(IDeviceTrackStatusHandler handler){
        _evList.add(handler);
    }
    
    public void DeviceTrackStatusHandlerRemove(IDeviceTrackStatusHandler handler){
        _evList.remove(handler);
    }
    
    private void DeviceTrackStatusChangedFire(Object sender, DeviceTrackStatusEnum status) {
        for (final IDeviceTrackStatusHandler eventListener : _evList) {
            try {
                eventListener.OnStatusChanged(sender, status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void DeviceTrackAlarmStatusChangedFire(Object sender, boolean on, AlarmFlagsContainer alarm_reason) {
        for (final IDeviceTrackStatusHandler eventListener : _evList) {
            try {
                eventListener.OnAlarmStatusChanged(sender, on, alarm_reason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void DeviceTrackConfigurationParameterRequestedFire(Object sender, String[] parameters) {
        for (final IDeviceTrackStatusHandler eventListener : _evList) {
            try {
                eventListener.OnConfigurationParameterRequested(sender, parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void DeviceTrackConfigurationParameterSetFire(Object sender, DeviceTrackParameterSet[] parameters) {
        for (final IDeviceTrackStatusHandler eventListener : _evList) {
            try {
                eventListener.OnConfigurationParameterSet(sender, parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These accessors are package-private, so only classes in this package reach the shared status
     * and config objects through them.
     */
    DeviceTrackStatus Status(){
        return _status;
    }

    DeviceTrackConfig Config(){
        return _config;
    }
    
    GpsParser _gps;
    public GpsParser Gps(){
        return _gps;
    }
    
    private TaximeterConnectionChecker _taxCon;
    public TaximeterConnectionChecker TaximeterConnectionGet(){return _taxCon;}
    
    /**
     * Order matters here. _config is created first because the tracking timer reads
     * TrackingFullTime from it, and the socket data source is created before DeviceTrackClient,
     * which is given it. The NMEA listener is _gps itself, and _gpsList copies its parsed samples
     * into _status.
     */
    private void Init(Context context, TaximeterManager tax,
            String address, int port, ILoggerHandler logger, String locationProvider) {
        _c = context;
        _tax = tax;
        _config = new DeviceTrackConfig();
        _config.RemoteEndpointIP = address;
        _config.RemoteEndpointPort = port;
        _ilog = logger;
        _gps = new GpsParser();
        _locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        _locationManager.requestLocationUpdates(locationProvider, 0, 0, _locList = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                location.toString();
            }
        });
        _locationManager.addNmeaListener(_gps);
        _gps.GpsListenerAdd(_gpsList);
            
        _status = new DeviceTrackStatus(this);
        // Keys are ComTax2 command strings that onNewMessage may forward to the server. True means
        // the message is sent waiting for an ack and is queued for resend if that fails. False
        // means it is sent once, without an ack, and only while Connected.
        _status.Tax_Ct2MsgResend = new HashMap<String, Boolean>();
        _status.Tax_Ct2MsgResend.put("V1", true);
        _status.Tax_Ct2MsgResend.put("SF", true);
        _status.Tax_Ct2MsgResend.put("V6", true);
        _status.Tax_Ct2MsgResend.put("PA", true);
        _status.Tax_Ct2MsgResend.put("SG", false);
        _status.Tax_Ct2MsgResend.put("V3", false);
        
        // The timestamps start from a zero time value instead of null, so code reading them always
        // has a date to compare.
        _status.LastReceivedMessage = Utilities.DateTimeAndroidGet(0L);
        _status.LastFullTracking = Utilities.DateTimeAndroidGet(0L);
        _status.LastLiteTracking = Utilities.DateTimeAndroidGet(0L);
        _status._status = DeviceTrackStatusEnum.Disabled;
        _status.Tax_Ct2ResendOnce = new ArrayList<String>();
        
        // Both flags start true. TaxConnectedSet only sends a forced report when the value
        // changes, so the first disconnect reported by the checker does produce a report.
        _status.Tax_Connected = true;
        _status.Gps_Comunicating = true;
        
        _tmrFullTrack = new TimerEx();
        _tmrFullTrack.TickListenerAdd(_tmrTrackingTick);
        // The period is given in seconds and converted to milliseconds; for example, a
        // TrackingFullTime of 60 gives 60000.
        _tmrFullTrack.Enable(false, _config.TrackingFullTime*1000);
        
        _ds = SocketDataSource.CreateSocketStandard(address, port);
        _dtlist = new DTCList();
        
        _dtc = new DeviceTrackClient(_c, _ilog, _ds);
        _dtc.DeviceTrackListenerAdd(_dtlist);
        _dtc.MessageReceivedListenerAdd(_dtlist);
        _dtc.ConnectionStatusChangedListenerAdd(_dtlist);
        
        // A single TaxListener instance is registered with the protocol manager and with every
        // taximeter response event; Dispose unregisters this same instance.
        _taxList = new TaxListener(this);
        _tax.getComTax2ProtocolManager().registerOnNewMessageListener(_taxList);
        
        _tax.OnGeneralInfoResponseReceived.registerListener(_taxList);
        _tax.OnOdometerResponseReceived.registerListener(_taxList);
        _tax.OnTaximeterStatusResponseReceived.registerListener(_taxList);
        _tax.OnGPSInfoRequestReceived.registerListener(_taxList);
        _tax.OnClockDataResponseReceived.registerListener(_taxList);
        _tax.OnFileDataResponseReceived.registerListener(_taxList);
        
        _thRes = new ThreadResender(this);
        _thRes.UnSentLoad();
        
        _thConn = new ThreadCheckConn(this);
        
        _taxCon = new TaximeterConnectionChecker(_tax, 4500, 2000);
        // On connect, the taximeter is marked connected only after InitTaxCmd has finished its
        // handshake. On disconnect, it is marked disconnected straight away.
        _taxCon.ConnectionStatusChangedListenerAdd(new IProtocolConnectionStatusHandler() {
            @Override
            public void OnConnectionStatusChanged(Object o, boolean connected) {
                if (connected)
                    InitTaxCmd();
                else
                    TaxConnectedSet(connected);
            }
        });
        
        _phoneList = new PhoneList();
        _telmng = (TelephonyManager) _c.getSystemService(Context.TELEPHONY_SERVICE);
        // Signal-strength changes are written into _tfd.MobileSignalLevel and picked up by the
        // next full report.
        _telmng.listen(_phoneList, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
    
    /**
     * Runs the taximeter handshake on a background thread in three steps: odometer trigger,
     * general info, then the serial-number file. For each step it resets _mreTaxInit with the
     * step's wait tag, sends the request and waits up to 1300 or 1100 ms. On a timeout, or when
     * another tag is found, it sends the request again. For example, an odometer reply moves the
     * tag from 1 to 2, waitOne returns true, the tag equals ODO_OK and the loop ends. If the
     * taximeter disconnects, each remaining loop exits and the taximeter is not marked connected.
     */
    private void InitTaxCmd(){
        UtilitiesAndroid.ThreadRun(() -> {
                     while (_taxCon.IsConnected()) {
                         _mreTaxInit.reset(TAX_INIT_WAIT_ODO);
                         this._tax.setOdometerTrigger(false, 1);
                         if (!_mreTaxInit.waitOne(1300))
                             continue;
                         if (_mreTaxInit.Tag.equals(TAX_INIT_WAIT_ODO_OK)) {
                             break;
                         }
                     }
                     while (_taxCon.IsConnected()) {
                         _mreTaxInit.reset(TAX_INIT_WAIT_GI);
                         this._tax.askGeneralInfo();
                         if (!_mreTaxInit.waitOne(1100))
                             continue;
                         if (_mreTaxInit.Tag.equals(TAX_INIT_WAIT_GI_OK)) {
                             break;
                         }
                     }
                     while (_taxCon.IsConnected()) {
                         _mreTaxInit.reset(TAX_INIT_WAIT_SER);
                         this._tax.setupRequestFileData(TransferFileTypes.SerialNum);
                         if (!_mreTaxInit.waitOne(1100))
                             continue;
                         if (_mreTaxInit.Tag.equals(TAX_INIT_WAIT_SER_OK)) {
                             break;
                         }
                     }
                     // Setting NONE stops the listeners from signalling steps that are no longer
                     // being waited on.
                     _mreTaxInit.Tag = TAX_INIT_WAIT_NONE;

                     if (_taxCon.IsConnected()) {
                         this.TaxConnectedSet(true);
                         _status.TaxInited = true;
                     }
        });
    }
    
    /**
     * Enable(false) runs first, so the socket is disconnected and the status is Disabled before
     * the timer and listeners are torn down.
     */
    @Override
    public void Dispose() {
        WriteLog(Log.LogType.INF, "Disposing...");
        Enable(false);
        
        _tmrFullTrack.Dispose();
        
        // Removes every taximeter listener registration made in Init, using the same TaxListener
        // instance.
        _tax.getComTax2ProtocolManager().unregisterOnNewMessageListener(_taxList);
        _tax.OnGeneralInfoResponseReceived.unregisterListener(_taxList);
        _tax.OnOdometerResponseReceived.unregisterListener(_taxList);
        _tax.OnTaximeterStatusResponseReceived.unregisterListener(_taxList);
        _tax.OnGPSInfoRequestReceived.unregisterListener(_taxList);
        _tax.OnClockDataResponseReceived.unregisterListener(_taxList);
        _tax.OnFileDataResponseReceived.unregisterListener(_taxList);
        _locationManager.removeUpdates(_locList);
        _locationManager.removeNmeaListener(_gps);
        _telmng.listen(_phoneList, PhoneStateListener.LISTEN_NONE);
        
        // The worker objects are disposed last, after the event sources that could call into them
        // have been unregistered.
        _thConn.Dispose();
        _taxCon.Dispose();
        _thRes.Dispose();
        _dtc.Dispose();
        WriteLog(Log.LogType.INF, "Disposed");
    }
    
    /**
     * Reads the current status rather than the argument. When it is Connected and the manager is
     * not closing, a forced full report is started on a background thread; the handlers are
     * notified afterwards.
     */
    void OnDeviceTrackStatusChanged(DeviceTrackStatusEnum status){
        if(!_status.Closing && _status.Status()==DeviceTrackStatusEnum.Connected)
            SendTrackingFullThread(true);
        DeviceTrackStatusChangedFire(this, status);
    }
    
    /**
     * Only stores the values. A new full-tracking period takes effect at the next timer tick,
     * because each tick rearms the timer from TrackingFullTime.
     */
    public void ConfigTrackingSet(int FullTrackingTime, int LiteTrackingTime, int LiteTrackingDistance){
        _config.TrackingFullTime = FullTrackingTime;
        _config.TrackingLiteTime = LiteTrackingTime;
        _config.TrackingLiteDistance = LiteTrackingDistance;
    }
    
    /**
     * Sets the modem and SIM identifiers in the login data sent by the next SendLoginData.
     */
    public void DeviceDataSet(String modemImei, String simIccid){
        _dtc._loginData.ModemIMEI = modemImei;
        _dtc._loginData.SimICCID = simIccid;
    }
    
    public GPSDeviceStatusFlags DeviceStatus(){
        return _tfd.DeviceStatusFlags;
    }
    
    /**
     * The change is logged and a forced full report is sent only when the external-app flag
     * actually changes. Handlers are notified on every call, changed or not.
     */
    public void AlarmStatusSet(boolean ext_app_active){
        if(_tfd.AlarmReason.isExternalApp()!=ext_app_active){
            WriteLog(Log.LogType.INF, "Alarm External App set: " + (ext_app_active ? "ON" : "OFF "));
            _tfd.AlarmReason.setExternalApp(ext_app_active);
            TrackingFullSend(true);
        }
        DeviceTrackAlarmStatusChangedFire(this, AlarmIsOn(), _tfd.AlarmReason);
    }

    /**
     * The alarm counts as on whenever the alarm reason has any input flag set.
     */
    public boolean AlarmIsOn(){
        return !_tfd.AlarmReason.isNoInput();
    }

    public boolean AlarmIsOnByApp(){
        return _tfd.AlarmReason.isExternalApp();
    }
    
    /**
     * Guards the GPS RMC/GSA samples and the odometer data in _status, so each report reads values
     * belonging to one consistent set.
     */
    private Object _trcDataLck = new Object();

    /**
     * Stores only the newest RMC and GSA pair. Satellite data is ignored.
     */
    IGpsListener _gpsList = new IGpsListener() {
        @Override
        public void PositionDataReceived(GpsParser.RmcData rmc, GpsParser.GsaData gsa) {
            _status.Gps_SampleReceived = true;
            synchronized (_trcDataLck) {
                _status.Gps_Rmc = rmc;
                _status.Gps_Gsa = gsa;
            }
        }

        @Override
        public void SatellitesDataReceived(List<GpsParser.SatelliteData> gsv) {
        }
    };
    
    /**
     * _tfd is reused from one full report to the next. Fields a report does not rewrite, such as
     * the odometer values while Tax_Odometer is null, AlarmReason and MobileSignalLevel, keep
     * their earlier values. A new lite object is built for each lite report.
     */
    TrackingFullData _tfd = new TrackingFullData();
    TrackingLiteData _tld = new TrackingLiteData();
    TimerEx _tmrFullTrack;
    /**
     * Shared by the timer and SendTrackingFullThread, so a forced send also restarts the period.
     * The state object is the boxed force flag.
     */
    TimerEx.ITimerExTick _tmrTrackingTick = new TimerEx.ITimerExTick() {
        @Override
        public void OnTimerTick(Object state) {
            if(_status.Closing)
                    return;
            // The timer is rearmed before sending, so the next tick comes one full period after
            // this one even if the send blocks for a while.
            _tmrFullTrack.Change(_config.TrackingFullTime*1000);
            SendTrackingFull((Boolean)state);
        }
    };
    
    /**
     * Synchronized on the manager, so reports started by the timer, server commands and status
     * changes build and send one at a time over the shared _tfd.
     */
    synchronized void SendTrackingFull(boolean force){
        // The clock is asked for outside the data lock, because it can block for up to a second
        // while waiting for the taximeter.
        _tfd.ClientDateTime = TaxClockAsk();
        
        synchronized (_trcDataLck) {
            _tfd.DeviceStatusFlags.setGpsAntennaFailure(_status.Gps_Antenna != 2);
            
            _tfd.GpsFix = _status.Gps_FixMode();
            if (_status.Gps_Gsa != null) {
                // HDOP is sent in tenths and truncated; for example, an HDOP of 1.25 becomes 12.
                _tfd.GpsHDOP = (byte) (_status.Gps_Gsa.HDOP * 10);
                _tfd.GpsSatellites = (byte) _status.Gps_Gsa.SatellitesUsed.size();
            } else {
                _tfd.GpsHDOP = -1;
                _tfd.GpsSatellites = 0;
            }
            if (_status.Gps_Rmc != null) {
                _tfd.GpsHeading = (short) _status.Gps_Rmc.Direction_deg;
                // Coordinates are sent as millionths of a degree; for example, 45.123456 becomes
                // 45123456. With no RMC sample, zeros and a 1970-01-01 time are sent.
                _tfd.GpsLatitude = (int) (_status.Gps_Rmc.Latitude_deg * 1000000);
                _tfd.GpsLongitude = (int) (_status.Gps_Rmc.Longitude_deg * 1000000);
                _tfd.GpsSpeed = (byte) _status.Gps_Rmc.Speed_kmH;
                _tfd.GpsTime = _status.Gps_Rmc.GpsTime;
            } else {
                _tfd.GpsHeading = 0;
                _tfd.GpsLatitude = 0;
                _tfd.GpsLongitude = 0;
                _tfd.GpsSpeed = 0;
                _tfd.GpsTime = Utilities.DateTimeAndroidGet(1970, 0, 1).getTime();
            }

            if(_status.Tax_Odometer!=null){
                _tfd.TaximeterSpeed = (byte)_status.Tax_Odometer.RealTimeSpeed;
                _tfd.TaximeterTotalDistance = (int)_status.Tax_Odometer.TotalDistance;
                _tfd.TaximeterTotalHiredDistance = (int)_status.Tax_Odometer.TotalHiredDistance;
            }
            _tfd.TaximeterStatus = _status.Tax_State();
        }
        
        _tfd.MobileDataServiceSet(_telmng.getDataNetworkType());

        // The emergency flag is set whenever any alarm reason flag is set.
        _tfd.DeviceStatusFlags.setEmergencyStatus(!_tfd.AlarmReason.NoFlagsCheck());
        
        // Unforced reports are skipped once the resend queue is longer than QueueLimit1. When a
        // send attempt does not return OK, the parameters of the built message are queued for
        // resend.
        if(force || _thRes.QueueLen()<=_config.QueueLimit1){
            RefType<ComTax5MessageBase> msg = new RefType<ComTax5MessageBase>();
            if(_dtc.SendFullTrackingAndWaitAck(_tfd, _config.AckTimeOut, msg, !Connected())!=SendDataResult.OK){
                WriteLog(Log.LogType.INF, "Tracking full not sent, enqueue");
                _thRes.EnqueueUnSent(Utilities.Array2List(msg.V.ParametersGet()));
            }
        }
        // The timestamps and the last distance are updated even when the report was skipped
        // because of the queue limit.
        _status.LastFullTracking = Utilities.DateTimeNow();
        _status.LastLiteTracking = Utilities.DateTimeNow();
        _status.LastLiteTrackingDist = _tfd.TaximeterTotalDistance;
    }
    
    /**
     * Reads the same GPS and odometer data as a full report but into a new object. The result of
     * SendLiteTracking is not checked, and nothing is queued.
     */
    void SendTrackingLite(){
        TrackingLiteData tld = new TrackingLiteData();
        tld.ClientDateTime = TaxClockAsk();

        synchronized (_trcDataLck) {
            tld.GpsFix = _status.Gps_FixMode();
            if (_status.Gps_Rmc != null) {
                tld.GpsHeading = (short) _status.Gps_Rmc.Direction_deg;
                tld.GpsLatitude = (int) (_status.Gps_Rmc.Latitude_deg * 1000000);
                tld.GpsLongitude = (int) (_status.Gps_Rmc.Longitude_deg * 1000000);
                // Lite speed is the RMC km/h divided by 10 and truncated; for example, 57 km/h
                // becomes 5.
                tld.GpsSpeed = (byte) (_status.Gps_Rmc.Speed_kmH / 10.0);
                tld.GpsTime = _status.Gps_Rmc.GpsTime;
            } else {
                tld.GpsHeading = 0;
                tld.GpsLatitude = 0;
                tld.GpsLongitude = 0;
                tld.GpsSpeed = 0;
                tld.GpsTime = Utilities.DateTimeAndroidGet(1970, 0, 1, true).getTime();
            }

            if(_status.Tax_Odometer!=null){
                tld.TaximeterSpeed = (byte)_status.Tax_Odometer.RealTimeSpeed;
                tld.TaximeterTotalDistance = (int)_status.Tax_Odometer.TotalDistance;
            }
        }
        _dtc.SendLiteTracking(tld);
        _status.LastLiteTracking = Utilities.DateTimeNow();
        _status.LastLiteTrackingDist = tld.TaximeterTotalDistance;
    }
    
    /**
     * Public entry point. The report is always sent on a background thread, so the caller does not
     * wait for the clock or the ack.
     */
    public void TrackingFullSend(boolean force){
        SendTrackingFullThread(force);
    }
    
    private void SendTrackingFullThread(boolean force) {
        UtilitiesAndroid.ThreadRun(() -> {
            _tmrTrackingTick.OnTimerTick(force);
        });
    }
    
    
    /**
     * Each event carries its reply in Tag: the login result as a Boolean, the ClockDataResponse,
     * and the init step value. _ct2SendOnceLck guards Tax_Ct2ResendOnce.
     */
    ManualResetEvent _mreWaitLA = new ManualResetEvent(false);
    ManualResetEvent _mreTaxClock = new ManualResetEvent(false);
    ManualResetEvent _mreTaxInit = new ManualResetEvent(false, TAX_INIT_WAIT_NONE);
    private Object _ct2SendOnceLck = new Object();
    
    public boolean Enabled(){
        return Status().Status()!=DeviceTrackStatusEnum.Disabled;
    }
    
    public boolean Connected(){
        return Status().Status()==DeviceTrackStatusEnum.Connected;
    }
    
    public DeviceTrackStatusEnum DeviceTrackStatusGet(){
        return Status().Status();
    }
    
    /**
     * Enabling moves the status from Disabled to Disconnected. Disabling disconnects the socket
     * and then sets Disabled. Any other call changes nothing.
     */
    public void Enable(boolean enable){
        if(enable && Status().Status()==DeviceTrackStatusEnum.Disabled)
            Status().StatusSet(DeviceTrackStatusEnum.Disconnected);
        else if(!enable && Status().Status()!=DeviceTrackStatusEnum.Disabled){
            _ds.Disconnect();
            Status().StatusSet(DeviceTrackStatusEnum.Disabled);
        }
    }

    /**
     * Sets the endpoint, then blocks for up to timeoutMS inside Connect and returns its result.
     */
    boolean StartAndWaitConnectionSuccess(InetAddress serverIp, int serverPort, int timeoutMS){
        _ds.EndPointSet(serverIp.getHostAddress(), serverPort);
        return _ds.Connect(timeoutMS);
    }

    /**
     * Always writes to logcat. The external logger is read once into a local and is skipped if
     * null.
     */
    void WriteLog(Log.LogType logtype, String Message) {
        Log.LogcatWrite(logtype, "DVTRK", Message);
        ILoggerHandler ilog = _ilog;
        if (ilog != null) {
            LogEventArgs log = new LogEventArgs(logtype.Value(), "DVTRK", Message);
            ilog.Log(log);
        }
    }
    
    /**
     * The event is reset before the login is sent, so an answer that arrives quickly is not lost.
     * Success needs three things: the send returns OK, an answer arrives within timeoutMS and that
     * answer is OK. A failed send skips the wait because of short-circuit evaluation. On success
     * the status becomes Connected and general info is requested.
     */
    boolean SendLoginData(int timeoutMS){
        _dtc._loginData.ClientDateTime = TaxClockAsk();
        _mreWaitLA.reset(false);
        if(_dtc.SendLogin(_dtc._loginData)==SendDataResult.OK &&
                _mreWaitLA.waitOne(timeoutMS) &&
                (Boolean)_mreWaitLA.Tag){
            WriteLog(Log.LogType.INF, "Login performed");
            Status().StatusSet(DeviceTrackStatusEnum.Connected);
            _tax.askGeneralInfo();
            return true;
        }
        else
            return false;
    }
    
    /**
     * Blocks for up to 1000 ms. If no clock reply arrives, a fixed date built from 2008, 0, 1 is
     * returned and a warning is logged.
     */
    private Date TaxClockAsk(){
        _mreTaxClock.reset(null);
        _tax.askClock(true);
        if(_mreTaxClock.waitOne(1000)){
            return ((ClockDataResponse)_mreTaxClock.Tag).getDate().getTime();
        }else{
            WriteLog(Log.LogType.WRN, "Taximeter clock not received");
            return Utilities.DateTimeAndroidGet(2008, 0, 1, true).getTime();
        }
    }
    
    /**
     * Every call is logged, but a forced report is sent only when the connected flag actually
     * changes.
     */
    void TaxConnectedSet(boolean con){
        WriteLog(con ? Log.LogType.INF : Log.LogType.WRN,
                "Taximeter: " + (con ? "CONNECTED" : "DISCONNECTED"));
        if(Status().Tax_Connected!=con){
            Status().Tax_Connected = con;
            SendTrackingFullThread(true);
        }
    }

    /**
     * pList must not be empty: get(0) throws on an empty list. The first parameter supplies the
     * array passed to the message.
     */
    SendDataResult SendMessageAndWaitAck(List<ComTax5Parameter> pList, int waitAckMS){
        ComTax5Message msg = new ComTax5Message(pList.toArray(new ComTax5Parameter[0]), pList.get(0).ArrayGet(),
                new ComTax5Body_Generic(ComTax5Parameter.ParameterListCommandGet(pList)));
        return _dtc.SendMessageAndWaitAck(msg, waitAckMS);
    }

    public SendDataResult SendConfigurationParameters(DeviceTrackParameter[] parameters){
        return _dtc.SendConfigurationParametersData(parameters);
    }
    
    /**
     * Receives DeviceTrackClient events: login answers, server commands and parameter messages,
     * socket state changes and traffic timestamps.
     */
    class DTCList implements DeviceTrackClient.IDeviceTrackListener, IProtocolConnectionStatusHandler,
        ComTax5Manager.IComTax5MessageListener{
        @Override
        public void OnLoginAnswerReceived(Object sender, ComTax5Message<DeviceTrackClient.ComTax5Body_LoginAnswer> m) {
            WriteLog(m.BodyGet().LoginResultIsOk() ? Log.LogType.INF : Log.LogType.WRN, "Login Answer: " + m.BodyGet().toString());
            _mreWaitLA.set(m.BodyGet().LoginResultIsOk());
        }

        @Override
        public void OnComTax2MessageReceived(Object sender, ComTax5Message<DeviceTrackClient.ComTax5Body_ComTax2Message> m) {
            WriteLog(Log.LogType.INF, "Rx Command CT2: " + m.BodyGet().toString());
            if(m.BodyGet().AnsCt2Requested()){
                synchronized(_ct2SendOnceLck){
                    _status.Tax_Ct2ResendOnce.add(m.BodyGet().AnsCt2CommandStringGet());
                }
            }
            _tax.getComTax2ProtocolManager().sendComTax2Message(new ComTax2Message(m.BodyGet()));
            // For "E4", the alarm mask is cleared and handlers are notified. A forced report then
            // carries the cleared alarm to the server.
            if(m.BodyGet().Ct2CommandStringGet().equals("E4")){
                WriteLog(Log.LogType.INF, "Alarm disabled by server");
                _tfd.AlarmReason.MaskSet((byte)0);
                _status.IsInAlarm = false;
                DeviceTrackAlarmStatusChangedFire(sender, _status.IsInAlarm, _tfd.AlarmReason);
                SendTrackingFullThread(true);
            }
        }

        @Override
        public void OnCommandRequestReceived(Object sender, ComTax5Message<DeviceTrackClient.ComTax5Body_CommandRequest> m) {
            WriteLog(Log.LogType.INF, "RX Command: " + m.BodyGet().toString());
            // Commands are ignored while closing or while not Connected, and unknown codes are
            // ignored. Ping and lite tracking run on new threads. Full tracking is not forced, so
            // the queue limit applies.
            if(Status().Closing)
                return;
            if(Status().Status()==DeviceTrackStatusEnum.Connected){
                // 2: ping, 6: full tracking, 7: lite tracking
                switch(m.BodyGet().RequestedCommandGet()){
                    case 2: UtilitiesAndroid.ThreadRun(()->{_dtc.SendPing();}); break;
                    case 7: UtilitiesAndroid.ThreadRun(()->{SendTrackingLite();});break;
                    case 6: SendTrackingFullThread(false);break;
                }
            }
        }

        @Override
        public void OnConfigurationParameterRequestReceived(Object o, ComTax5Message<DeviceTrackClient.ComTax5Body_ConfigurationParameterRequest> m) {
            WriteLog(Log.LogType.INF, "Parameter request received: " + Utilities.ArrayPrint(" | ", m.BodyGet().RequestedParameters()));
            DeviceTrackConfigurationParameterRequestedFire(this, m.BodyGet().RequestedParameters());
        }
        
        @Override
        public void OnConfigurationParameterSetReceived(Object o, ComTax5Message<DeviceTrackClient.ComTax5Body_ConfigurationParameterSet> m) {
            WriteLog(Log.LogType.INF, "Parameter set received: " + Utilities.ArrayPrint(" | ", m.BodyGet().ConfigurationParameters()));
            DeviceTrackConfigurationParameterSetFire(this, m.BodyGet().ConfigurationParameters());
        }

        @Override
        public void OnConnectionStatusChanged(Object o, boolean connected) {
            WriteLog(Log.LogType.INF, "Socket: " + (connected ? "CONNECTED" : "DISCONNECTED"));
            if(Status().Status()!=DeviceTrackStatusEnum.Disabled && !connected)
                Status().StatusSet(DeviceTrackStatusEnum.Disconnected);
        }

        @Override
        public void OnCt5MessageReceived(Object o, ComTax5MessageBase m, boolean partial) {
            Status().LastReceivedMessage = Utilities.DateTimeNow();
        }

        @Override
        public void OnCt5AckReceived(Object o, ComTax5Message<ComTax5Body_Ack> m) {
            Status().LastReceivedMessage = Utilities.DateTimeNow();
        }

        @Override
        public void OnCt5MessageSent(Object sender, ComTax5MessageBase en, SendDataResult sdr) {
        }
    }
    
    /**
     * Writes into the shared _tfd from telephony callbacks. getLevel is narrowed to a byte.
     */
    class PhoneList extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            _tfd.MobileSignalLevel = (byte) signalStrength.getLevel();
        }
    }
    
    /**
     * Receives every taximeter message and response. It stores state in _status, signals the
     * waiting events and forwards chosen messages to the server.
     */
    class TaxListener implements
            NewComTax2MessageListener,
            GeneralInfoResponseListener,
            OdometerResponseListener,
            TaximeterStatusResponseListener,
            GPSInfoRequestReceivedListener,
            ClockDataResponseListener,
            FileDataResponseListener
    {
        DeviceTrackManager _dtm;
        
        TaxListener(DeviceTrackManager dtm){
            _dtm = dtm;
        }
        
        @Override
        public void onNewMessage(ComTax2Message m) {
            boolean doRetrasmit;
            String ct2anwser = m.Ct2CommandStringGet();
            synchronized(_ct2SendOnceLck){
                if(_status.Tax_Ct2ResendOnce.contains(ct2anwser)){
                    doRetrasmit = true;
                    _status.Tax_Ct2ResendOnce.remove(ct2anwser);
                }else
                    doRetrasmit = false;
            }

            if((!doRetrasmit && _config.ExcludeMessagesPresent(ct2anwser)) || // non è stato richiesto dal server e c'è nella lista di quelli da escludere (non rispediti, ma...)
                    (!doRetrasmit && (!_status.Tax_Ct2MsgResend.containsKey(ct2anwser)&&!_config.ForwardMessagesPresent(ct2anwser)))) // non è nè nella lista base nè in quella da inoltrare
                doRetrasmit = false;
            else
                doRetrasmit = true;
            
            final String ct2a = ct2anwser;
            // Nothing is forwarded while closing. The send runs on a new thread, so the taximeter
            // callback is not blocked waiting for the ack.
            if(doRetrasmit && !_status.Closing)
                UtilitiesAndroid.ThreadRun(()->{
                    ComTax2Message cm = m;
                    // Commands mapped to true wait for the ack, and their parameters are queued
                    // for resend on failure. Other forwarded commands, including those only on the
                    // forward list, are sent once and only while Connected.
                    if(_status.Tax_Ct2MsgResend.containsKey(ct2a) && _status.Tax_Ct2MsgResend.get(ct2a)){
                        RefType<List<ComTax5Parameter>> pList = new RefType<>();
                        if(_dtc.SendComTax2CommandAndWaitAck(cm, pList, _config.AckTimeOut, 
                                _status.ForceFailure()) != SendDataResult.OK){
                            WriteLog(Log.LogType.INF, "Sending ct2 message failed " + cm.toString());
                            _thRes.EnqueueUnSent(pList.V);
                        }
                    }else if(_status.Status()==DeviceTrackStatusEnum.Connected)
                            _dtc.SendComTax2Command(cm, false);
                });
        }

        @Override
        public void onGeneralInfoResponse(Object o, GeneralInfoResponse msg) {
            _status.Tax_GeneralInfo = msg.getGeneralInfo();
            _dtc.LoginDataSet(msg.getGeneralInfo());
            if (_mreTaxInit.Tag.equals(TAX_INIT_WAIT_GI))
                _mreTaxInit.set(TAX_INIT_WAIT_GI_OK);
        }

        @Override
        public void onOdometerResponse(Object o, OdometerResponse msg) {
            synchronized(_trcDataLck){
                _status.Tax_Odometer = msg.getOdometerData();
            }
            if (_mreTaxInit.Tag.equals(TAX_INIT_WAIT_ODO))
                _mreTaxInit.set(TAX_INIT_WAIT_ODO_OK);
        }

        @Override
        public void onTaximeterStatusResponse(Object o, TaximeterStatusResponse msg) {
            if(_status.Tax_MeterStatus!=msg.getTaximeterStatus()){
                _status.Tax_MeterStatus = msg.getTaximeterStatus();
                SendTrackingFullThread(true);
            }
        }

        @Override
        public void onGPSInfoRequestReceived(Object o, GPSInfoRequest msg) {
            // Maps the fix mode to 2 for 2D, 3 for 3D and 0 otherwise. Gps_Rmc is read once into a
            // local, so latitude and longitude come from the same sample.
            int fixMode = 0;
            if(_status.Gps_FixMode()==TrackingFullData.FixMode.Fix2D)
                fixMode = 2;
            else if(_status.Gps_FixMode()==TrackingFullData.FixMode.Fix3D)
                fixMode = 3;
            // Answers the taximeter with the fix mode and the latest RMC position, in the RMC's
            // minute-based fields, or zeros while no RMC sentence has arrived.
            GpsParser.RmcData rmc = _status.Gps_Rmc;
            _tax.sendGpsInfoRequestAnswer((byte)fixMode, rmc != null ? rmc.Latitude_mmin : 0, rmc != null ? rmc.Longitude_mmin : 0);
        }

        @Override
        public void onClockDataResponse(Object sender, ClockDataResponse msg) {
            _mreTaxClock.set(msg);
        }

        @Override
        public void onFileDataResponse(Object sender, FileDataResponse msg) {
            if(_mreTaxInit.Tag.equals(TAX_INIT_WAIT_SER) && msg.getFileData().length==4){
                _dtc._loginData.TaximeterSerial = Integer.toString(SerializeData.IntDeSer(msg.getFileData(), 0));
                WriteLog(Log.LogType.INF, "Taximeter serial: " + _dtc._loginData.TaximeterSerial);
                _mreTaxInit.set(TAX_INIT_WAIT_SER_OK);
            }
        }
    }
 }
