package com.gardaria.protocols.MeritSystem;

import android.util.Log;

import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ComTax5.IPC.ComTax5Body_IPCCommandData;
import com.gardaria.protocols.ComTax5.IPC.IPCArray;
import com.gardaria.protocols.ComTax5.IPC.IPCEvent;
import com.gardaria.protocols.ComTax5.IPC.IPCEventBoolean;
import com.gardaria.protocols.ComTax5.IPC.IPCManager;
import com.gardaria.protocols.ComTax5.IPC.IPCObject;
import com.gardaria.protocols.ComTax5.IPC.IPCVariable;
import com.gardaria.protocols.ComTax5.IPC.IPCVariable_32bit;
import com.gardaria.protocols.ComTax5.IPC.IPCVariable_8bit;
import com.gardaria.protocols.DataSource.SocketDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.Utils.Utilities;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class is responsible for communication between MeritSystem and Android Application
 */
public class MeritSystemServiceWatcher implements IDisposable {

    public static MeritSystemServiceWatcher Instance;

    // List of listeners
    protected List<IMeritSystemStatusListener> _list = new CopyOnWriteArrayList<>();

    // Status and tamper flags
    private StatusFlagContainer _statusFlag = new StatusFlagContainer();
    /**
     * Like _statusFlag, this is a single instance that is reused: each StatusGet or
     * TamperStatusGet call overwrites its mask and returns the same object, so a caller holding an
     * earlier result sees it change.
     */
    private TamperFlagContainer _tamperFlag = new TamperFlagContainer();

    // IPC port of MeritSystem
    short IPC_PORT = 9298;
    // Dispatches IPC value updates to the registered listeners
    private MeritSystemServiceWatcherListener _evList = new MeritSystemServiceWatcherListener(this);

    // Socket data source with MeritSystem
    SocketDataSource<Socket> _ds = new SocketDataSource<>(new SocketDataSource.ISocketCreator<Socket>() {
        @Override
        public Socket CreateSocket() {
            // Returns a new, unconnected Socket on every call, so the data source gets a factory
            // rather than one fixed socket.
            return new Socket();
        }
    }
            , "127.0.0.1", IPC_PORT);

    /**
     * Built in the constructor from _ds. Field initializers run in textual order before the
     * constructor body, so IPC_PORT and _ds are already set by then.
     */
    IPCManager _ipcCli;

    // Events
    // Main predefined events
    private IPCEventBoolean _eventsEnabled;
    /**
     * Holds the tick stamp that TicksFromLastPing compares against the current tick count, where
     * zero means no ping has been seen.
     */
    private IPCVariable_32bit _isAlive;
    /**
     * Each _T/_F pair is given to one IPCEventBoolean, and IPCListener routes both IDs of the pair
     * to that same object. The same holds for EvtSamps_T and EvtSamps_F.
     */
    final static short EventMonitorString_T = 4; // Enable event monitor
    final static short EventMonitorString_F = 5; // Disable event monitor

    // IPC Events User Watchers
    final static short IsAliveString = 15; // Check if mSys is alive - Status
    /**
     * The ID constants take distinct values from 1 to 27 and serve as case labels in IPCListener.
     * A duplicate value among the switched IDs would fail to compile as a duplicate case label.
     */
    final static short StatusString = 16; // Check mSys status
    final static short TamperStatusString = 12; // Check mSys tampering status

    // File paths
    IPCObject<FilePath> _pathReader;
    /**
     * One FilePath object backs InertialDataPath, VideoPath and WarningPath, so a Read triggered
     * by any of them refreshes the shared Value.
     */
    final static short FilePath = 17; // Base paths of files

    // Reading from DSM
    IPCObject<DrivingStyleStatisticsData> _statRdr;
    /**
     * Updates to this reader raise OnEventAndWarningStatisticsUpdated. EventStatistics takes its
     * first list entry.
     */
    final static short DrivingStyleStatistics = 21; // General driving style statistics
    IPCObject<DrivingStyleEventData> _ldeRdr;
    final static short DrivingStyleEvent = 19; // Last detected event
    IPCObject<DrivingStyleEventData> _ldwRdr;
    final static short DrivingStyleWarning = 20; // Last detected warning

    // Calibration and setup
    final static short ShowCalibrationEventString = 1;
    final static short ShowSetupEventString = 2;
    final static short LoadSetupString = 3;

    // IPC Events Reset
    final static short ResetWaringsEvName = 8;
    final static short ResetTaximeterStatisticsBlockEvName = 9;

    // IPC Events to rewrite configs
    final static short EventDisabledFlagsStr = 10;
    final static short OverSpeedSetupString = 11;
    final static short KConstEvalChangedString = 13;
    final static short TagString = 14;

    /**
     * Send-side events, fired with Pulse by ShowCalibration and ShowSetup.
     */
    IPCEvent _evCalib;
    IPCEvent _evSetup;
    /**
     * Written by LoadParameterFile with the setup number to load.
     */
    IPCVariable_8bit _loadSetup;

    // Inertial Events
    IPCObject<InertialSetupDataMF> _setupRdr;
    IPCObject<InertialSampleData> _isdRdr;
    final static short SetupData = 18; // Read new setup
    final static short InertialSample = 22; // Read last inertial sample
    final static short InertialSetup = 23;
    final static short CsvLoggingString_T = 6; // Enable logging to CSV file
    final static short CsvLoggingString_F = 7; // Disable logging to CSV file

    IPCEvent _evRstWrn;
    IPCEvent _evRstTaxBlk;
    IPCVariable_32bit _evtDis;
    /**
     * Write-side object. SetOverSpeedParams fills its cached Value.Setup and then calls Write.
     */
    IPCObject<OverSpeedSetupDataMF> _ovSpdtpWr;

    /**
     * StatusGet locks on this object, and TamperStatusGet locks on _tamperStatus, so each refresh
     * of a shared flag container is done under one lock.
     */
    private IPCVariable_32bit _dsmStatus;
    private IPCVariable_32bit _tamperStatus;

    IPCVariable_32bit _KConstEvalLast;

    /**
     * The only object built with both flags true. TagSet writes to it, and incoming TagString
     * commands are routed to it as well.
     */
    IPCArray _tag;
    /**
     * Toggled by InertialSamplesEnable through Pulse(enable).
     */
    IPCEventBoolean _evtSamps;
    final static short MutexFiles = 24;
    final static short MutexVideo = 25;
    final static short EvtSamps_T = 26; // Enable samples from dataSource (mSys)
    final static short EvtSamps_F = 27; // Disable event samples from dataSource (mSys)

    /**
     * Blocks the calling thread for up to about 29 seconds while waiting for the connection, and
     * throws if the connection never opens.
     */
    public MeritSystemServiceWatcher(ILoggerHandler logger, String appVersion) throws Exception {
        // Initialize IPC Client
        _ipcCli = new IPCManager(logger, _ds, appVersion);
        _ipcCli.ConnManagerEnableSet(true);

        // Wait until connection is established and reconnected mechanism from IPCManager gets started
        for (int i = 0; i < 30; ++i) {
            if (_ipcCli.DataSourceGet().ProtocolComChannelIsOpen()) {
                Thread.sleep(250);
                break;
            } else if (i == 29) {
                // Disables the connection manager before throwing, because the failed constructor
                // leaves the caller no instance on which to call Dispose.
                _ipcCli.ConnManagerEnableSet(false);
                throw new Exception("connection to Merit System Failed");
            }

            Thread.sleep(1000);
        }

        // Objects that the getters read are built with the flags true, false, and objects the app
        // sends are built with false, true.
        _eventsEnabled = new IPCEventBoolean(EventMonitorString_T, EventMonitorString_F, _ipcCli, false, true);
        _isAlive = new IPCVariable_32bit(IsAliveString, _ipcCli, true, false);

        _pathReader = new IPCObject<>(FilePath, _ipcCli, true, false, new FilePath());

        _statRdr = new IPCObject<>(DrivingStyleStatistics, _ipcCli, true, false, new DrivingStyleStatisticsData());
        // Each hook only signals; the listener methods take no arguments, so listeners get the
        // data through getters such as EventAndWarningStatistics.
        _statRdr.ValueUpdatedListenerAdd(new IPCVariable.IValueUpdatedListener() {
            @Override
            public void OnValueUpdated(IPCVariable var) {
                _evList.RaiseOnEventAndWarningStatisticsUpdated();
            }
        });
        _ldeRdr = new IPCObject<>(DrivingStyleEvent, _ipcCli, true, false, new DrivingStyleEventData());
        _ldeRdr.ValueUpdatedListenerAdd(new IPCVariable.IValueUpdatedListener() {
            @Override
            public void OnValueUpdated(IPCVariable var) {
                _evList.RaiseOnNewEvent();
            }
        });
        _ldwRdr = new IPCObject<>(DrivingStyleWarning, _ipcCli, true, false, new DrivingStyleEventData());
        _ldwRdr.ValueUpdatedListenerAdd(new IPCVariable.IValueUpdatedListener() {
            @Override
            public void OnValueUpdated(IPCVariable var) {
                _evList.RaiseOnNewWarning();
            }
        });

        _evCalib = new IPCEvent(ShowCalibrationEventString, _ipcCli, false, true);
        _evSetup = new IPCEvent(ShowSetupEventString, _ipcCli, false, true);
        _loadSetup = new IPCVariable_8bit(LoadSetupString, _ipcCli, false, true);

        _setupRdr = new IPCObject<>(SetupData, _ipcCli, true, false, new InertialSetupDataMF());
        _setupRdr.ValueUpdatedListenerAdd(new IPCVariable.IValueUpdatedListener() {
            @Override
            public void OnValueUpdated(IPCVariable var) {
                _evList.RaiseOnInertialSetupParameterUpdated();
            }
        });

        _isdRdr = new IPCObject<>(InertialSample, _ipcCli, true, false, new InertialSampleData());
        _isdRdr.ValueUpdatedListenerAdd(new IPCVariable.IValueUpdatedListener() {
            @Override
            public void OnValueUpdated(IPCVariable var) {
                _evList.RaiseOnNewInertialSample();
            }
        });

        _evRstWrn = new IPCEvent(ResetWaringsEvName, _ipcCli, false, true);
        _evRstTaxBlk = new IPCEvent(ResetTaximeterStatisticsBlockEvName, _ipcCli, false, true);

        _evtDis = new IPCVariable_32bit(EventDisabledFlagsStr, _ipcCli, false, true);
        _ovSpdtpWr = new IPCObject<OverSpeedSetupDataMF>(OverSpeedSetupString, _ipcCli, false, true, new OverSpeedSetupDataMF());

        _dsmStatus = new IPCVariable_32bit(StatusString, _ipcCli, true, false);
        _dsmStatus.ValueUpdatedListenerAdd(new IPCVariable.IValueUpdatedListener() {
            @Override
            public void OnValueUpdated(IPCVariable var) {
                _evList.RaiseOnStatusChanged();
            }
        });

        _tamperStatus = new IPCVariable_32bit(TamperStatusString, _ipcCli, true, false);
        _tamperStatus.ValueUpdatedListenerAdd(new IPCVariable.IValueUpdatedListener() {
            @Override
            public void OnValueUpdated(IPCVariable var) {
                _evList.RaiseOnTamperStatusChanged();
            }
        });

        _KConstEvalLast = new IPCVariable_32bit(KConstEvalChangedString, _ipcCli, true, false);
        _KConstEvalLast.ValueUpdatedListenerAdd(new IPCVariable.IValueUpdatedListener() {
            @Override
            public void OnValueUpdated(IPCVariable var) {
                _evList.RaiseOnOnK_ConstEvaluated();
            }
        });

        // Both flags are true here, unlike every other object built in this constructor.
        _tag = new IPCArray(TagString, _ipcCli, true, true);

        _evtSamps = new IPCEventBoolean(EvtSamps_T, EvtSamps_F, _ipcCli, false, true);

        // Registered last, so no command reaches DataRx before every field used in the switch has
        // been assigned. Registering earlier could dispatch to a null field.
        _ipcCli.IPCServiceListenerAdd(new IPCListener());
    }


    /**
     * Routes each received command to the IPC object that owns its ID. IDs with no case, such as
     * CsvLoggingString_T (6), InertialSetup (23) or MutexFiles (24), fall through the switch and
     * are dropped.
     */
    private class IPCListener implements IPCManager.IIPCServiceListener {
        @Override
        public void OnIPCCommandReceived(Object sender, ComTax5Message<ComTax5Body_IPCCommandData> msgCmd) {
            switch (msgCmd.BodyGet().IDGet()) {
                case EventMonitorString_T:
                    _eventsEnabled.DataRx(msgCmd.BodyGet());
                    break;
                case EventMonitorString_F:
                    _eventsEnabled.DataRx(msgCmd.BodyGet());
                    break;
                case IsAliveString:
                    _isAlive.DataRx(msgCmd.BodyGet());
                    break;
                case StatusString:
                    _dsmStatus.DataRx(msgCmd.BodyGet());
                    break;
                case TamperStatusString:
                    _tamperStatus.DataRx(msgCmd.BodyGet());
                    break;
                case FilePath:
                    _pathReader.DataRx(msgCmd.BodyGet());
                    break;
                case DrivingStyleStatistics:
                    _statRdr.DataRx(msgCmd.BodyGet());
                    break;
                case DrivingStyleEvent:
                    _ldeRdr.DataRx(msgCmd.BodyGet());
                    break;
                case DrivingStyleWarning:
                    _ldwRdr.DataRx(msgCmd.BodyGet());
                    break;
                case ShowCalibrationEventString:
                    _evCalib.DataRx(msgCmd.BodyGet());
                    break;
                case ShowSetupEventString:
                    _evSetup.DataRx(msgCmd.BodyGet());
                    break;
                case LoadSetupString:
                    _loadSetup.DataRx(msgCmd.BodyGet());
                    break;
                case SetupData:
                    _setupRdr.DataRx(msgCmd.BodyGet());
                    break;
                case InertialSample:
                    _isdRdr.DataRx(msgCmd.BodyGet());
                    break;
                case ResetWaringsEvName:
                    _evRstWrn.DataRx(msgCmd.BodyGet());
                    break;
                case ResetTaximeterStatisticsBlockEvName:
                    _evRstTaxBlk.DataRx(msgCmd.BodyGet());
                    break;
                case EventDisabledFlagsStr:
                    _evtDis.DataRx(msgCmd.BodyGet());
                    break;
                case OverSpeedSetupString:
                    _ovSpdtpWr.DataRx(msgCmd.BodyGet());
                    break;
                case KConstEvalChangedString:
                    _KConstEvalLast.DataRx(msgCmd.BodyGet());
                    break;
                case TagString:
                    _tag.DataRx(msgCmd.BodyGet());
                    break;
                case EvtSamps_T:
                    _evtSamps.DataRx(msgCmd.BodyGet());
                    break;
                case EvtSamps_F:
                    _evtSamps.DataRx(msgCmd.BodyGet());
                    break;
            }
        }

        @Override
        public void OnLoginReceived(Object sender, ComTax5Message<IPCManager.ComTax5Body_Login> msgCmd) {

        }

        @Override
        public void OnLoginAnswerReceived(Object sender, ComTax5Message<IPCManager.ComTax5Body_LoginAnswer> msgCmd) {

        }
    }

    /**
     * Fans each IPC update out to all registered listeners. An exception from one listener is
     * logged and swallowed so the others are still called. The list is copy-on-write, so listeners
     * may be added or removed while an update is being dispatched.
     */
    class MeritSystemServiceWatcherListener {
        /**
         * Back-reference used only to reach _list, which is read fresh on every dispatch.
         */
        MeritSystemServiceWatcher _msw;

        MeritSystemServiceWatcherListener(MeritSystemServiceWatcher msw) {
            _msw = msw;
        }

        void RaiseOnNewInertialSample() {
            for (IMeritSystemStatusListener l : _msw._list) {
                try {
                    l.OnNewInertialSample();
                } catch (Exception e) {
                    Log.e("MeritSystem", "Error handling OnNewInertialSample " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        void RaiseOnStatusChanged() {
            for (IMeritSystemStatusListener l : _msw._list) {
                try {
                    l.OnStatusChanged();
                } catch (Exception e) {
                    Log.e("MeritSystem", "Error handling OnStatusChanged " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        void RaiseOnTamperStatusChanged() {
            for (IMeritSystemStatusListener l : _msw._list) {
                try {
                    l.OnTamperStatusChanged();
                } catch (Exception e) {
                    Log.e("MeritSystem", "Error handling OnTamperStatusChanged " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        void RaiseOnInertialSetupParameterUpdated() {
            for (IMeritSystemStatusListener l : _msw._list) {
                try {
                    l.OnInertialSetupParameterUpdated();
                } catch (Exception e) {
                    Log.e("MeritSystem", "Error handling OnInertialSetupParameterUpdated " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        void RaiseOnNewEvent() {
            for (IMeritSystemStatusListener l : _msw._list) {
                try {
                    l.OnNewEvent();
                } catch (Exception e) {
                    Log.e("MeritSystem", "Error handling OnNewEvent " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        void RaiseOnNewWarning() {
            for (IMeritSystemStatusListener l : _msw._list) {
                try {
                    l.OnNewWarning();
                } catch (Exception e) {
                    Log.e("MeritSystem", "Error handling OnNewWarning " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        void RaiseOnEventAndWarningStatisticsUpdated() {
            for (IMeritSystemStatusListener l : _msw._list) {
                try {
                    l.OnEventAndWarningStatisticsUpdated();
                } catch (Exception e) {
                    Log.e("MeritSystem", "Error handling OnEventAndWarningStatisticsUpdated " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        void RaiseOnOnK_ConstEvaluated() {
            for (IMeritSystemStatusListener l : _msw._list) {
                try {
                    l.OnK_ConstEvaluated();
                } catch (Exception e) {
                    Log.e("MeritSystem", "Error handling OnK_ConstEvaluated " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Interface for user watchers, add of listener is required for keep track of calling the event
     */
    public interface IMeritSystemStatusListener {
        /**
         * The interface has no default methods, so a listener must implement all eight callbacks
         * even if it needs only one.
         */
        void OnNewInertialSample();

        void OnStatusChanged();

        void OnTamperStatusChanged();

        void OnInertialSetupParameterUpdated();

        void OnNewEvent();

        void OnNewWarning();

        void OnEventAndWarningStatisticsUpdated();

        void OnK_ConstEvaluated();
    }

    // Add to the list of MeritSystem listeners, for possibility of keeping eye on events
    public void MeritSystemStatusListenerAdd(IMeritSystemStatusListener list) {
        // Duplicates are allowed: a listener added twice is called twice per update, and one
        // remove takes out only its first occurrence.
        _list.add(list);
    }

    // Remove from the list of MeritSystem listeners, if user does not need further to listen
    public void MeritSystemStatusListenerRemove(IMeritSystemStatusListener list) {
        // Removing a listener that is not in the list changes nothing.
        _list.remove(list);
    }

    // Returns count of ticks from last ping of MeritSystem
    public int TicksFromLastPing() {
        // No Read() is issued here; the result depends only on the last IsAlive value received.
        int ticksStart = _isAlive.ValueGetInt();
        Log.i("MSW", "Ticks: " + String.valueOf(ticksStart));

        // A zero stamp is taken as never pinged and returns -1 instead of a lag.
        if (ticksStart == 0)
            return -1;

        // Example: GetTickCount() = 10500 and a stamp of 10000 give 500. The long difference is
        // narrowed to int.
        long lagticks = Utilities.GetTickCount() - ticksStart;
        return (int) lagticks;
    }

    // Returns status from MeritSystem
    public StatusFlagContainer StatusGet(boolean update) {
        // The lock keeps concurrent StatusGet calls from interleaving Read and MaskSet on the
        // shared _statusFlag.
        synchronized (_dsmStatus) {
            // If its not updating, only check flags of Status
            if (!update) {
                // With update false, the cached value is masked with no IPC round trip.
                _statusFlag.MaskSet(_dsmStatus.ValueGetInt());
                return _statusFlag;
            }

            // If update required then do it
            if (_dsmStatus.Read()) {
                _statusFlag.MaskSet(_dsmStatus.ValueGetInt());
                return _statusFlag;
            }
            return null;
        }
    }

    // Returns tamper status from MeritSystem
    public TamperFlagContainer TamperStatusGet(boolean update) {
        // Same order as StatusGet: the lock covers the Read and MaskSet on the shared _tamperFlag.
        synchronized (_tamperStatus) {
            // If its not updating, only check flags of TamperStatus
            if (!update) {
                _tamperFlag.MaskSet(_tamperStatus.ValueGetInt());
                return _tamperFlag;
            }

            // If update required then do it
            if (_tamperStatus.Read()) {
                _tamperFlag.MaskSet(_tamperStatus.ValueGetInt());
                return _tamperFlag;
            }
            return null;
        }
    }

    // return path of working directory of dsm
    public String InertialDataPath() {
        // A null Value or an empty cached path triggers a Read(). A failed read gives null, and a
        // successful read can still return an empty or null path.
        if (_pathReader.Value != null && !Utilities.StringIsNullOrEmpty(_pathReader.Value.InertialDataPath))
            return _pathReader.Value.InertialDataPath;

        if (!_pathReader.Read())
            return null;

        return _pathReader.Value.InertialDataPath;
    }

    // return path of video of dsm
    public String VideoPath() {
        // Same cache-then-read order as InertialDataPath, on the shared FilePath object.
        if (_pathReader.Value != null && !Utilities.StringIsNullOrEmpty(_pathReader.Value.VideoPath))
            return _pathReader.Value.VideoPath;

        if (!_pathReader.Read())
            return null;

        return _pathReader.Value.VideoPath;
    }

    // return path of warning of dsm
    public String WarningPath() {
        // Same cache-then-read order as InertialDataPath.
        if (_pathReader.Value != null && !Utilities.StringIsNullOrEmpty(_pathReader.Value.WarningPath))
            return _pathReader.Value.WarningPath;

        if (!_pathReader.Read())
            return null;

        return _pathReader.Value.WarningPath;
    }

    // return statistics for events
    public DrivingStyleStatistics EventStatistics() {
        try {
            // A null Value, a null list or an empty list throws here; the exception is caught, and
            // null is returned.
            return EventAndWarningStatistics().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // return statistics for events and warnings
    public List<DrivingStyleStatistics> EventAndWarningStatistics() {
        // Returns the reader's cached list reference directly, with no Read and no null check on
        // Value.
        return _statRdr.Value.Statistics;
    }

    // get info about last event
    public EventData LastEventGet() {
        // Uses the cached value only. LastWariningGet below does the same with the warning reader.
        return _ldeRdr.Value.EventGet();
    }

    // get info about last warning
    public EventData LastWariningGet() {
        return _ldwRdr.Value.EventGet();
    }

    // load by dsm actual setup parameters
    public void LoadParameterFile(byte setupNumber) {
        // Sends setupNumber through the 8-bit variable and discards whatever ValueSet returns.
        _loadSetup.ValueSet(setupNumber);
    }

    // get setup parameter data
    public InertialSetupData InertialSetupParameterGet(boolean forceUpdate) {

        if (_setupRdr == null)
            return null;

        // With forceUpdate false, the cached Setup is returned without an IPC round trip.
        if (!forceUpdate)
            return _setupRdr.Value.Setup;

        // Reached only when forceUpdate is true, so this Read decides the result: on success the
        // refreshed Setup is returned, on failure null.
        if (!forceUpdate || _setupRdr.Read())
            return _setupRdr.Value.Setup;

        return null;
    }

    // last inertial sample from dsm
    public InertialSample LastInertialSampleGet() {
        try {
            // A null Value makes this throw; the exception is caught, and null is returned.
            return _isdRdr.Value.Samp;
        } catch (Exception e) {
            return null;
        }
    }

    // last K const evaluated from dsm
    public Integer K_ConstEvaluatedGetLast() {
        synchronized (_KConstEvalLast) {
            // Always issues a Read. The return type is a boxed Integer so that null can signal a
            // failed read.
            if (_KConstEvalLast.Read()) {
                _tamperFlag.MaskSet(_tamperStatus.ValueGetInt());
                return _KConstEvalLast.ValueGetInt();
            }
            return null;
        }
    }

    // set some string of tag in buffer to send to mSys
    public boolean TagSet(String tag) {
        // Returns ValueSet's result, so false means the tag was not set.
        return this._tag.ValueSet(tag);
    }

    // enable/disable samples from dataSource
    public void InertialSamplesEnable(boolean enable) {
        // Pulse(true) and Pulse(false) map onto the object built from EvtSamps_T and EvtSamps_F.
        _evtSamps.Pulse(enable);
    }

    @Override
    public void Dispose() {
        // Only the connection manager is switched off; _list and the IPC objects stay in place.
        _ipcCli.ConnManagerEnableSet(false);
    }

    public boolean EventMonitoringEnableSet(boolean enable) {
        return this._eventsEnabled.Pulse(enable);
    }

    public boolean EventDisabledSet(DrivingEventDisableFlagContainer disable) {
        // The flag container is reduced to its 32-bit mask before it is sent.
        return this._evtDis.ValueSet(disable.MaskGet());
    }

    public boolean SetOverSpeedParams(OverSpeedSetup value) throws Exception {
        if (value == null)
            throw new Exception("input parameter can't be null");

        // The three thresholds are copied into the writer's own Setup, but WarningScaleOverSpeed
        // is assigned by reference, so later changes to the caller's array also change the
        // writer's copy.
        this._ovSpdtpWr.Value.Setup.OverSpeedThresholdHigh = value.OverSpeedThresholdHigh;
        this._ovSpdtpWr.Value.Setup.OverSpeedThresholdLow = value.OverSpeedThresholdLow;
        this._ovSpdtpWr.Value.Setup.OverSpeedThresholdTime = value.OverSpeedThresholdTime;
        this._ovSpdtpWr.Value.Setup.WarningScaleOverSpeed = value.WarningScaleOverSpeed;

        // Write() sends the updated Value, and its result is returned to the caller.
        return this._ovSpdtpWr.Write();
    }

    // reset warnings in dsm
    public void ResetWarinings() {
        // These Pulse calls return nothing to the caller, so a failed send is not reported here.
        this._evRstWrn.Pulse();
    }

    // reset statistics in dsm
    public void ResetTaximeterStatisticsBlock() {
        this._evRstTaxBlk.Pulse();
    }

    // show calibration window
    public void ShowCalibration() {
        this._evCalib.Pulse();
    }

    // show setup window
    public void ShowSetup() {
        this._evSetup.Pulse();
    }
}
