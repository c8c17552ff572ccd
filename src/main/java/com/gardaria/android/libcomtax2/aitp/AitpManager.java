/*
 * Talks to the AITP peripheral board over the ComTax2 protocol. Most public methods build one
 * typed request from their arguments and pass it to the inherited onSendComTax2Message, returning
 * nothing. The get… methods block in sendComTax2MessageAndWaitAnswer until a message with the
 * expected COMMAND key arrives or the timeout passes, then cast it to the typed response. The
 * constructor registers the incoming message classes by COMMAND, and shouldFireEvent and
 * onFireEvent hand each incoming message back to itself through IAitpMessage, so the message picks
 * which public event on this manager to raise. A few methods branch on the platform product family
 * and send fixed raw ComTax2Message frames instead of typed requests.
 */
package com.gardaria.android.libcomtax2.aitp;

import android.content.Context;

import com.gardaria.android.libcomtax2.aitp.events.AitpSoftwareVersionResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.AlarmStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.AnalogInputStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.BTProgFeedbackReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.BTStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.BracketStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.CanFwProgStatusReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.CanFwVersionResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.ClockDataResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.ControlSignalsStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.DisplayDimmerTableResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.EESetupResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.FirmwareTypeResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.HardwareInfoResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.HardwareKeyFOPressedReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.HardwareKeyMDTPressedReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.HardwareKeyMDTReleasedReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.HardwareKeyXOPressedReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.IOStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.KLineDataResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.LightIntensityResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.MagReaderErrorResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.MagReaderTrackDataResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.OdometerResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.OneWireDeviceListResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.OneWireDeviceReadResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.OneWireDeviceWriteResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.ScannerStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.SpecialIOStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.SpecialIOTriggeredReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.StealthModeStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.SystemShutdownNotificationReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.TaximeterIOStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.TaximeterPulseOutputLightResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.TemperatureResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.USBModeResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.USBPDStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.UpsStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.events.WiFiResponseReceivedEvent;
import com.gardaria.android.libcomtax2.aitp.messages.AitpSoftwareVersionRequest;
import com.gardaria.android.libcomtax2.aitp.messages.AitpSoftwareVersionResponse;
import com.gardaria.android.libcomtax2.aitp.messages.AlarmDisableRequest;
import com.gardaria.android.libcomtax2.aitp.messages.AlarmEnableRequest;
import com.gardaria.android.libcomtax2.aitp.messages.AlarmStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.AlarmStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.AnalogInputStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.AnalogInputStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.BTBondingTableClear;
import com.gardaria.android.libcomtax2.aitp.messages.BTConfigSend;
import com.gardaria.android.libcomtax2.aitp.messages.BTDisconnectDevice;
import com.gardaria.android.libcomtax2.aitp.messages.BTHwReset;
import com.gardaria.android.libcomtax2.aitp.messages.BTProgFeedbackReceived;
import com.gardaria.android.libcomtax2.aitp.messages.BTStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.BTStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.BracketStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.BracketStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.BracketStatusSet;
import com.gardaria.android.libcomtax2.aitp.messages.BuzzerBeepRequest;
import com.gardaria.android.libcomtax2.aitp.messages.CanFwLoad;
import com.gardaria.android.libcomtax2.aitp.messages.CanFwProgStart;
import com.gardaria.android.libcomtax2.aitp.messages.CanFwProgStatusReceived;
import com.gardaria.android.libcomtax2.aitp.messages.CanFwReset;
import com.gardaria.android.libcomtax2.aitp.messages.CanFwVersionRequest;
import com.gardaria.android.libcomtax2.aitp.messages.CanFwVersionResponse;
import com.gardaria.android.libcomtax2.aitp.messages.ClockDataRequest;
import com.gardaria.android.libcomtax2.aitp.messages.ClockDataResponse;
import com.gardaria.android.libcomtax2.aitp.messages.ClockSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.ControlSignalsSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.ControlSignalsStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.ControlSignalsStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.DisplayDimmerTableRequest;
import com.gardaria.android.libcomtax2.aitp.messages.DisplayDimmerTableResponse;
import com.gardaria.android.libcomtax2.aitp.messages.DisplayDimmerTableSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.DisplayDimmerValueSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.EESetupQuestionSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.EESetupRequest;
import com.gardaria.android.libcomtax2.aitp.messages.EESetupResponse;
import com.gardaria.android.libcomtax2.aitp.messages.EESetupWrite;
import com.gardaria.android.libcomtax2.aitp.messages.FirmwareTypeRequest;
import com.gardaria.android.libcomtax2.aitp.messages.FirmwareTypeResponse;
import com.gardaria.android.libcomtax2.aitp.messages.HardwareInfoRequest;
import com.gardaria.android.libcomtax2.aitp.messages.HardwareInfoResponse;
import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyFOPressed;
import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyMDTPressed;
import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyMDTReleased;
import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyXOPressed;
import com.gardaria.android.libcomtax2.aitp.messages.IOStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.IOStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.KLineDataResponse;
import com.gardaria.android.libcomtax2.aitp.messages.KLineDisableRequest;
import com.gardaria.android.libcomtax2.aitp.messages.KLineEnableRequest;
import com.gardaria.android.libcomtax2.aitp.messages.KLineSetBaudRateRequest;
import com.gardaria.android.libcomtax2.aitp.messages.KeyboardLEDStatusSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.LightIntensityRequest;
import com.gardaria.android.libcomtax2.aitp.messages.LightIntensityResponse;
import com.gardaria.android.libcomtax2.aitp.messages.M16BootModeStartRequest;
import com.gardaria.android.libcomtax2.aitp.messages.M16BootModeStartTimeoutRequest;
import com.gardaria.android.libcomtax2.aitp.messages.M16PassthroughRequest;
import com.gardaria.android.libcomtax2.aitp.messages.MagReaderErrorResponse;
import com.gardaria.android.libcomtax2.aitp.messages.MagReaderTrack1DataResponse;
import com.gardaria.android.libcomtax2.aitp.messages.MagReaderTrack2DataResponse;
import com.gardaria.android.libcomtax2.aitp.messages.MagReaderTrack3DataResponse;
import com.gardaria.android.libcomtax2.aitp.messages.OdometerRequest;
import com.gardaria.android.libcomtax2.aitp.messages.OdometerResetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.OdometerResponse;
import com.gardaria.android.libcomtax2.aitp.messages.OdometerTriggerSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.OdometerWheelCodeSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceListResponse;
import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceReadRequest;
import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceReadResponse;
import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceWriteRequest;
import com.gardaria.android.libcomtax2.aitp.messages.OneWireDeviceWriteResponse;
import com.gardaria.android.libcomtax2.aitp.messages.OneWireScanStartRequest;
import com.gardaria.android.libcomtax2.aitp.messages.OneWireScanStopRequest;
import com.gardaria.android.libcomtax2.aitp.messages.OutputIOStatusSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.ScannerCommandSend;
import com.gardaria.android.libcomtax2.aitp.messages.SpeakerDisableEnhRequest;
import com.gardaria.android.libcomtax2.aitp.messages.SpeakerDisableRequest;
import com.gardaria.android.libcomtax2.aitp.messages.SpecialIOStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.SpecialIOStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.SpecialIOTriggerSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.SpecialIOTriggered;
import com.gardaria.android.libcomtax2.aitp.messages.StealthModeSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.StealthModeStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.StealthModeStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.SystemRestartRequest;
import com.gardaria.android.libcomtax2.aitp.messages.SystemRestartWatchdogSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.SystemRunningNotificationRequest;
import com.gardaria.android.libcomtax2.aitp.messages.SystemShutdownNotification;
import com.gardaria.android.libcomtax2.aitp.messages.SystemShutdownRequest;
import com.gardaria.android.libcomtax2.aitp.messages.SystemStartAndroid;
import com.gardaria.android.libcomtax2.aitp.messages.SystemStatusNotification;
import com.gardaria.android.libcomtax2.aitp.messages.TaximeterIOOutputSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.TaximeterIOStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.TaximeterIOStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.TaximeterIOTriggerSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.TaximeterPulseOutputLightRequest;
import com.gardaria.android.libcomtax2.aitp.messages.TaximeterPulseOutputLightResponse;
import com.gardaria.android.libcomtax2.aitp.messages.TemperatureRequest;
import com.gardaria.android.libcomtax2.aitp.messages.TemperatureResponse;
import com.gardaria.android.libcomtax2.aitp.messages.TemperatureThresholdSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.USBModeRequest;
import com.gardaria.android.libcomtax2.aitp.messages.USBModeResponse;
import com.gardaria.android.libcomtax2.aitp.messages.USBModeSetRequest;
import com.gardaria.android.libcomtax2.aitp.messages.USBPDDesiredModeSet;
import com.gardaria.android.libcomtax2.aitp.messages.USBPDStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.USBPDStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.UpsStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.UpsStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.WiFiConfigurationSet;
import com.gardaria.android.libcomtax2.aitp.messages.WiFiModeSet;
import com.gardaria.android.libcomtax2.aitp.messages.WiFiStatusRequest;
import com.gardaria.android.libcomtax2.aitp.messages.WiFiStatusResponse;
import com.gardaria.android.libcomtax2.aitp.messages.WiFiStatusSet;
import com.gardaria.android.libcomtax2.aitp.objects.AitpDigitalInputsFlags;
import com.gardaria.android.libcomtax2.aitp.objects.AlarmFlags;
import com.gardaria.android.libcomtax2.aitp.objects.CanProtocolEnum;
import com.gardaria.android.libcomtax2.aitp.objects.ControlSignalFlagContainer1;
import com.gardaria.android.libcomtax2.aitp.objects.ControlSignalFlagContainer2;
import com.gardaria.android.libcomtax2.aitp.objects.ControlSignalFlagContainer3;
import com.gardaria.android.libcomtax2.aitp.objects.EESetupComBaud;
import com.gardaria.android.libcomtax2.aitp.objects.EESetupInfo;
import com.gardaria.android.libcomtax2.aitp.objects.EESetupQuestions;
import com.gardaria.android.libcomtax2.aitp.objects.ScannerCommandEnum;
import com.gardaria.android.libcomtax2.aitp.objects.StealthModes;
import com.gardaria.android.libcomtax2.aitp.objects.TaximeterOutputStatus;
import com.gardaria.android.libcomtax2.aitp.objects.TaximeterOutputs;
import com.gardaria.android.libcomtax2.aitp.objects.USBModeEnum;
import com.gardaria.android.libcomtax2.aitp.objects.USBModes;
import com.gardaria.android.libcomtax2.aitp.objects.UsbSwitchPosition;
import com.gardaria.android.libcomtax2.aitp.objects.WiFiStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.ComTax2LocalManager;
import com.gardaria.android.libcomtax2.protocol.ComTax2ManagerBase;
import com.gardaria.android.libcomtax2.protocol.IComTax2ProtocolManager;
import com.gardaria.android.libcomtax2.protocol.MessageTransmissionResult;
import com.gardaria.android.libplatforms.Platforms;
import com.gardaria.android.libplatforms.ProductFamily;
import com.gardaria.android.libutility.logging.Log;
import com.gardaria.protocols.Utils.Utilities;

import java.util.Calendar;

/**
 * Beyond the log tag and the event objects, the class adds no fields of its own. Request methods
 * therefore do not depend on each other and can be called in any order. All other shared state,
 * such as _knownTypes and the protocol manager, is inherited from ComTax2ManagerBase.
 */
public class AitpManager extends ComTax2ManagerBase
{
    /**
     * Log tag for onFireEvent, taken from getSimpleName, so it reads "AitpManager".
     */
    private static final String TAG = AitpManager.class.getSimpleName();

    //#region Events

    public DisplayDimmerTableResponseReceivedEvent OnDisplayDimmerTableResponseReceived = new DisplayDimmerTableResponseReceivedEvent();
    /**
     * There is one event object per kind of incoming message, and each is created together with
     * the manager, so every field starts non-null. The fields are public and non-final, and
     * onFireEvent passes the manager itself to each message's fire, so message classes can reach
     * them from outside this class.
     */
    public LightIntensityResponseReceivedEvent OnLightIntensityResponseReceived = new LightIntensityResponseReceivedEvent();
    public HardwareKeyFOPressedReceivedEvent OnHardwareKeyFOPressedReceived = new HardwareKeyFOPressedReceivedEvent();
    public HardwareKeyMDTPressedReceivedEvent OnHardwareKeyMDTPressedReceived = new HardwareKeyMDTPressedReceivedEvent();
    public HardwareKeyMDTReleasedReceivedEvent OnHardwareKeyMDTReleasedReceived = new HardwareKeyMDTReleasedReceivedEvent();
    public HardwareKeyXOPressedReceivedEvent OnHardwareKeyXOPressedReceived = new HardwareKeyXOPressedReceivedEvent();
    public SpecialIOStatusResponseReceivedEvent OnSpecialIOStatusResponseReceived = new SpecialIOStatusResponseReceivedEvent();
    public AitpSoftwareVersionResponseReceivedEvent OnAitpSoftwareVersionResponseReceived = new AitpSoftwareVersionResponseReceivedEvent();
    public EESetupResponseReceivedEvent OnEESetupResponseReceived = new EESetupResponseReceivedEvent();
    public HardwareInfoResponseReceivedEvent OnHardwareInfoResponseReceived = new HardwareInfoResponseReceivedEvent();
    public OdometerResponseReceivedEvent OnOdometerResponseReceived = new OdometerResponseReceivedEvent();
    public USBModeResponseReceivedEvent OnUSBModeResponseReceived = new USBModeResponseReceivedEvent();
    public SpecialIOTriggeredReceivedEvent OnSpecialIOTriggeredReceived = new SpecialIOTriggeredReceivedEvent();
    public AlarmStatusResponseReceivedEvent OnAlarmStatusResponseReceived = new AlarmStatusResponseReceivedEvent();
    public StealthModeStatusResponseReceivedEvent OnStealthModeStatusResponseReceived = new StealthModeStatusResponseReceivedEvent();
    public IOStatusResponseReceivedEvent OnIOStatusResponseReceived = new IOStatusResponseReceivedEvent();
    public ControlSignalsStatusResponseReceivedEvent OnControlSignalsStatusResponseReceived = new ControlSignalsStatusResponseReceivedEvent();
    public AnalogInputStatusResponseReceivedEvent OnAnalogInputStatusResponseReceived = new AnalogInputStatusResponseReceivedEvent();
    public TaximeterIOStatusResponseReceivedEvent OnTaximeterIOStatusResponseReceived = new TaximeterIOStatusResponseReceivedEvent();
    public TaximeterPulseOutputLightResponseReceivedEvent OnTaximeterPulseOutputLightResponseReceived = new TaximeterPulseOutputLightResponseReceivedEvent();
    public KLineDataResponseReceivedEvent OnKLineDataResponseReceived = new KLineDataResponseReceivedEvent();
    /**
     * The constructor registers three separate magnetic-reader track classes, but only this single
     * track-data event field exists for them.
     */
    public MagReaderTrackDataResponseReceivedEvent OnMagReaderTrackDataResponseReceived = new MagReaderTrackDataResponseReceivedEvent();
    public MagReaderErrorResponseReceivedEvent OnMagReaderErrorResponseReceived = new MagReaderErrorResponseReceivedEvent();
    public SystemShutdownNotificationReceivedEvent OnSystemShutdownNotificationReceived = new SystemShutdownNotificationReceivedEvent();
    public OneWireDeviceListResponseReceivedEvent OnOneWireDeviceListResponseReceived = new OneWireDeviceListResponseReceivedEvent();
    public OneWireDeviceReadResponseReceivedEvent OnOneWireDeviceReadResponseReceived = new OneWireDeviceReadResponseReceivedEvent();
    public OneWireDeviceWriteResponseReceivedEvent OnOneWireDeviceWriteResponseReceived = new OneWireDeviceWriteResponseReceivedEvent();
    public TemperatureResponseReceivedEvent OnTemperatureResponseReceived = new TemperatureResponseReceivedEvent();
    public UpsStatusResponseReceivedEvent OnUpsStatusResponseReceived = new UpsStatusResponseReceivedEvent();
    public BTStatusResponseReceivedEvent OnBTStatusResponseReceived = new BTStatusResponseReceivedEvent();
    public USBPDStatusResponseReceivedEvent OnUSBPDStatusResponseReceived = new USBPDStatusResponseReceivedEvent();
    public CanFwVersionResponseReceivedEvent OnCanFwVersionResponseReceived = new CanFwVersionResponseReceivedEvent();
    public CanFwProgStatusReceivedEvent OnCanFwProgStatusReceived = new CanFwProgStatusReceivedEvent();
    public BTProgFeedbackReceivedEvent OnBTProgFeedbackReceived = new BTProgFeedbackReceivedEvent();
    public FirmwareTypeResponseReceivedEvent OnFirmwareTypeResponseReceived = new FirmwareTypeResponseReceivedEvent();
    public ScannerStatusResponseReceivedEvent OnScannerResponseReceived = new ScannerStatusResponseReceivedEvent();
    public WiFiResponseReceivedEvent OnWiFiStatusResponseReceived = new WiFiResponseReceivedEvent();
    public ClockDataResponseReceivedEvent OnClockDataResponseReceived = new ClockDataResponseReceivedEvent();
    public BracketStatusResponseReceivedEvent OnBracketStatusResponseReceived = new BracketStatusResponseReceivedEvent();

    /**
     * The message decides whether it raises an event. The cast assumes every message handled here
     * implements IAitpMessage; one that does not throws ClassCastException instead of returning
     * false.
     */
    @Override
    protected boolean shouldFireEvent(final ComTax2Message msg)
    {
        return ((IAitpMessage) msg).shouldFire(this);
    }

    /**
     * This is double dispatch: fire receives this manager, and the message chooses which public
     * event field to raise, so this class holds no message-to-event table of its own.
     */
    @Override
    protected void onFireEvent(final ComTax2Message msg)
    {
        // The Log.isDebugLogEnabled check avoids building the string when debug logging is off.
        // When it is on, the line is written through android.util.Log at info level rather than
        // through the project's Log wrapper.
        if (Log.isDebugLogEnabled())
            android.util.Log.i(TAG, "Firing event for ComTax2 msg " + msg.getClass().getSimpleName());

        ((IAitpMessage) msg).fire(this);
    }

    //#endregion

    //#region Constructors

    public AitpManager()
    {
        // The cast selects the IComTax2ProtocolManager overload. A bare null would match both it
        // and the Context constructor, and the call would not compile.
        this((IComTax2ProtocolManager) null);
    }

    public AitpManager(final Context context)
    {
        // Wraps the Android context in a new ComTax2LocalManager, so this overload always works
        // through a local protocol manager.
        this(new ComTax2LocalManager(context));
    }

    public AitpManager(final IComTax2ProtocolManager comTax2ProtocolManager)
    {
        // Java requires super to run first, so the inherited _knownTypes is filled only after the
        // base constructor has finished.
        super(comTax2ProtocolManager);

        // Each incoming message class is registered under its COMMAND key, the same key the get…
        // methods pass to sendComTax2MessageAndWaitAnswer. A new response type needs its own entry
        // here, besides an event field above.
        _knownTypes.put(DisplayDimmerTableResponse.COMMAND, DisplayDimmerTableResponse.class);
        _knownTypes.put(LightIntensityResponse.COMMAND, LightIntensityResponse.class);
        _knownTypes.put(HardwareKeyFOPressed.COMMAND, HardwareKeyFOPressed.class);
        _knownTypes.put(HardwareKeyMDTPressed.COMMAND, HardwareKeyMDTPressed.class);
        _knownTypes.put(HardwareKeyMDTReleased.COMMAND, HardwareKeyMDTReleased.class);
        _knownTypes.put(HardwareKeyXOPressed.COMMAND, HardwareKeyXOPressed.class);
        _knownTypes.put(SpecialIOStatusResponse.COMMAND, SpecialIOStatusResponse.class);
        _knownTypes.put(SpecialIOTriggered.COMMAND, SpecialIOTriggered.class);
        _knownTypes.put(AitpSoftwareVersionResponse.COMMAND, AitpSoftwareVersionResponse.class);
        _knownTypes.put(HardwareInfoResponse.COMMAND, HardwareInfoResponse.class);
        _knownTypes.put(EESetupResponse.COMMAND, EESetupResponse.class);
        _knownTypes.put(OdometerResponse.COMMAND, OdometerResponse.class);
        _knownTypes.put(USBModeResponse.COMMAND, USBModeResponse.class);
        _knownTypes.put(AlarmStatusResponse.COMMAND, AlarmStatusResponse.class);
        _knownTypes.put(StealthModeStatusResponse.COMMAND, StealthModeStatusResponse.class);
        _knownTypes.put(IOStatusResponse.COMMAND, IOStatusResponse.class);
        _knownTypes.put(ControlSignalsStatusResponse.COMMAND, ControlSignalsStatusResponse.class);
        _knownTypes.put(AnalogInputStatusResponse.COMMAND, AnalogInputStatusResponse.class);
        _knownTypes.put(TaximeterIOStatusResponse.COMMAND, TaximeterIOStatusResponse.class);
        _knownTypes.put(TaximeterPulseOutputLightResponse.COMMAND, TaximeterPulseOutputLightResponse.class);
        _knownTypes.put(KLineDataResponse.COMMAND, KLineDataResponse.class);
        _knownTypes.put(MagReaderTrack1DataResponse.COMMAND, MagReaderTrack1DataResponse.class);
        _knownTypes.put(MagReaderTrack2DataResponse.COMMAND, MagReaderTrack2DataResponse.class);
        _knownTypes.put(MagReaderTrack3DataResponse.COMMAND, MagReaderTrack3DataResponse.class);
        _knownTypes.put(MagReaderErrorResponse.COMMAND, MagReaderErrorResponse.class);
        _knownTypes.put(SystemShutdownNotification.COMMAND, SystemShutdownNotification.class);
        _knownTypes.put(OneWireDeviceListResponse.COMMAND, OneWireDeviceListResponse.class);
        _knownTypes.put(OneWireDeviceReadResponse.COMMAND, OneWireDeviceReadResponse.class);
        _knownTypes.put(OneWireDeviceWriteResponse.COMMAND, OneWireDeviceWriteResponse.class);
        _knownTypes.put(TemperatureResponse.COMMAND, TemperatureResponse.class);
        _knownTypes.put(UpsStatusResponse.COMMAND, UpsStatusResponse.class);
        _knownTypes.put(BTStatusResponse.COMMAND, BTStatusResponse.class);
        _knownTypes.put(USBPDStatusResponse.COMMAND, USBPDStatusResponse.class);
        _knownTypes.put(CanFwVersionResponse.COMMAND, CanFwVersionResponse.class);
        _knownTypes.put(CanFwProgStatusReceived.COMMAND, CanFwProgStatusReceived.class);
        _knownTypes.put(BTProgFeedbackReceived.COMMAND, BTProgFeedbackReceived.class);
        _knownTypes.put(FirmwareTypeResponse.COMMAND, FirmwareTypeResponse.class);
        _knownTypes.put(WiFiStatusResponse.COMMAND, WiFiStatusResponse.class);
        _knownTypes.put("", ClockDataResponse.class);
        _knownTypes.put(BracketStatusResponse.COMMAND, BracketStatusResponse.class);
    }

    //#endregion

    @Override
    protected DestinationDevices getManagedDestination()
    {
        // Reports AITP as the destination this manager serves. The raw frames built further down
        // also pass DestinationDevices.AITP explicitly.
        return DestinationDevices.AITP;
    }

    // AITP CODE FROM HERE ON

    public void askClock(final boolean isUtc)
    {
        // isUtc goes into the request constructor. The clock has no blocking get… counterpart,
        // unlike light intensity below.
        ClockDataRequest msg = new ClockDataRequest(isUtc);

        onSendComTax2Message(msg);
    }

    public void setClock(final Calendar clock, final boolean isUtc)
    {
        // The request is filled by two setters and sent at once, so both values must be final when
        // this method is called.
        ClockSetRequest msg = new ClockSetRequest();
        msg.setDate(clock);
        msg.setDaylightSaving(isUtc);

        onSendComTax2Message(msg);
    }

    public void askLightIntensityValue()
    {
        LightIntensityRequest msg = new LightIntensityRequest();

        onSendComTax2Message(msg);
    }

    /**
     * Blocks until a message under LightIntensityResponse.COMMAND comes back or the timeout
     * passes. The cast gives the typed response, and a null result from the base passes through
     * the cast unchanged.
     */
    public LightIntensityResponse getLightIntensityValue(final int timeout)
    {
        return (LightIntensityResponse) sendComTax2MessageAndWaitAnswer(new LightIntensityRequest(), LightIntensityResponse.COMMAND, timeout);
    }

    public MessageTransmissionResult askLightIntensityValueAndWaitResult(final int timeout)
    {
        // Unlike getLightIntensityValue, this returns the MessageTransmissionResult of sending the
        // request, not the response itself.
        return onSendComTax2MessageAndWaitResult(new LightIntensityRequest(), timeout);
    }

    public void askDimmerTable()
    {
        DisplayDimmerTableRequest msg = new DisplayDimmerTableRequest();

        onSendComTax2Message(msg);
    }

    /**
     * Same blocking pattern as getLightIntensityValue, keyed on
     * DisplayDimmerTableResponse.COMMAND.
     */
    public DisplayDimmerTableResponse getDimmerTable(final int timeout) {
        return (DisplayDimmerTableResponse) sendComTax2MessageAndWaitAnswer(
                new DisplayDimmerTableRequest(), DisplayDimmerTableResponse.COMMAND, timeout);
    }

    public void setDimmerTable(final byte[] table)
    {
        DisplayDimmerTableSetRequest msg = new DisplayDimmerTableSetRequest();
        // The table is handed over as given; no length or range check happens here.
        msg.setDimmerTable(table);

        onSendComTax2Message(msg);
    }

    public void setDimmerValue(final byte value)
    {
        DisplayDimmerValueSetRequest msg = new DisplayDimmerValueSetRequest();
        // The false flag here and the true flag in setDimmerValueAtStart are the only difference
        // between the two methods.
        msg.setDimmerValue(value, false);

        onSendComTax2Message(msg);
    }

    public void setDimmerValueAtStart(final byte value)
    {
        DisplayDimmerValueSetRequest msg = new DisplayDimmerValueSetRequest();
        msg.setDimmerValue(value, true);

        onSendComTax2Message(msg);
    }

    public void notifySystemStatus(final SystemStatusNotification.SystemStatuses systemStatus)
    {
        SystemStatusNotification msg = new SystemStatusNotification();
        // The status enum goes to the message through a setter before sending; nothing is awaited.
        msg.setSystemStatus(systemStatus);

        onSendComTax2Message(msg);
    }

    public void systemShutdown()
    {
        // Sends the request and returns at once; no reply is awaited here.
        SystemShutdownRequest msg = new SystemShutdownRequest();

        onSendComTax2Message(msg);
    }

    public void systemRestart()
    {
        // Same fire-and-forget pattern as systemShutdown, with SystemRestartRequest.
        SystemRestartRequest msg = new SystemRestartRequest();

        onSendComTax2Message(msg);
    }

    public void askSoftwareVersion()
    {
        AitpSoftwareVersionRequest msg = new AitpSoftwareVersionRequest();

        onSendComTax2Message(msg);
    }

    public AitpSoftwareVersionResponse getSoftwareVersion(final int timeout)
    {
        // Blocking form of askSoftwareVersion, keyed on AitpSoftwareVersionResponse.COMMAND; the
        // result is null-or-typed exactly as the base returns it.
        return (AitpSoftwareVersionResponse)sendComTax2MessageAndWaitAnswer(new AitpSoftwareVersionRequest(), AitpSoftwareVersionResponse.COMMAND, timeout);
    }

    public void askHardwareInfo()
    {
        HardwareInfoRequest msg = new HardwareInfoRequest();

        onSendComTax2Message(msg);
    }

    public void askFirmwareType()
    {
        // Has no blocking counterpart, although FirmwareTypeResponse is registered in the
        // constructor.
        FirmwareTypeRequest msg = new FirmwareTypeRequest();

        onSendComTax2Message(msg);
    }

    public HardwareInfoResponse getHardwareInfo(final int timeout)
    {
        return (HardwareInfoResponse)sendComTax2MessageAndWaitAnswer(new HardwareInfoRequest(), HardwareInfoResponse.COMMAND, timeout);
    }

    public void askEESetup()
    {
        EESetupRequest msg = new EESetupRequest();

        onSendComTax2Message(msg);
    }

    public EESetupResponse getEESetup(final int timeout)
    {
        // Blocking form of askEESetup, waiting on EESetupResponse.COMMAND.
        return (EESetupResponse)sendComTax2MessageAndWaitAnswer(new EESetupRequest(), EESetupResponse.COMMAND, timeout);
    }

    public void setEESetup(final EESetupInfo info)
    {
        // The two setEESetup overloads send the same EESetupWrite type: this one is built from a
        // structured EESetupInfo, the next from raw bytes. Nothing here checks that raw bytes
        // match the structured layout.
        EESetupWrite msg = new EESetupWrite(info);

        onSendComTax2Message(msg);
    }

    public void setEESetup(final byte[] eeSetupRawInfo)
    {
        EESetupWrite msg = new EESetupWrite(eeSetupRawInfo);

        onSendComTax2Message(msg);
    }

    public void enableExternalSpeaker()
    {
        // On the product family checked here, a fixed raw frame is sent instead of a typed
        // request. Every other platform goes through OutputIOStatusSetRequest.
        if (Platforms.isProduct(ProductFamily.ATOMO10))
        {
            final byte[] hardcodedAtomo10Message = new byte[] { };
            // The frame is built with PC and AITP as its two device arguments and is not derived
            // from any method argument.
            final ComTax2Message hardcodedAtomo10SpeakerControl = new ComTax2Message("", hardcodedAtomo10Message, DestinationDevices.PC, DestinationDevices.AITP);

            onSendComTax2Message(hardcodedAtomo10SpeakerControl);
        }
        else
        {
            // Mask 0x80 selects the top bit of the output byte, and value 0x00 clears it.
            // disableExternalSpeaker uses the same mask with value 0x80, so the pair changes only
            // that one bit. This equals calling setIOOutputStatus((byte) 0x80, (byte) 0x00).
            OutputIOStatusSetRequest msg = new OutputIOStatusSetRequest((byte) 0x80, (byte) 0x00);

            onSendComTax2Message(msg);
        }
    }

    public void disableExternalSpeaker()
    {
        if (Platforms.isProduct(ProductFamily.ATOMO10))
        {
            // A fixed twelve-byte frame sent unchanged; no part of it comes from arguments.
            final byte[] hardcodedAtomo10Message = new byte[] { 0x00, 0x00, 0x00, 0x40, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
            final ComTax2Message hardcodedAtomo10SpeakerControl = new ComTax2Message("", hardcodedAtomo10Message, DestinationDevices.PC, DestinationDevices.AITP);

            onSendComTax2Message(hardcodedAtomo10SpeakerControl);
        }
        else
        {
            // Same bit as the enable path, now written as 1, since 0x80 & 0x80 = 0x80.
            OutputIOStatusSetRequest msg = new OutputIOStatusSetRequest((byte) 0x80, (byte) 0x80);

            onSendComTax2Message(msg);
        }
    }

    /**
     * Picks the byte-level overload from the question's declared width. For length 1 the cast
     * keeps the low byte, so 0x1234 sends 0x34, and that byte argument widens to short and selects
     * the (byte, short) overload. For length 2 the value is cast to int with no 16-bit masking
     * here, so 70000 reaches the request unchanged. For length 4 the long passes as is. Any other
     * length throws IllegalArgumentException before anything is sent.
     */
    public void setEESetupQuestion(final EESetupQuestions question, final long value)
    {
        if (question.getLength() == 1)
        {
            setEESetupQuestion(question.getValue(), (byte) value);
        }
        else if (question.getLength() == 2)
        {
            setEESetupQuestion(question.getValue(), (int) value);
        }
        else if (question.getLength() == 4)
        {
            setEESetupQuestion(question.getValue(), value);
        }
        else
        {
            throw new IllegalArgumentException(String.format("Question length '%1$d' is not supported", question.getLength()));
        }
    }

    /**
     * The value is cast again to byte, so only its low 8 bits reach the request, for example 300
     * becomes 44. The width argument is 1.
     */
    public void setEESetupQuestion(final byte question, final short value)
    {
        EESetupQuestionSetRequest<Byte> msg = new EESetupQuestionSetRequest<Byte>(question, (byte) value, 1);

        onSendComTax2Message(msg);
    }


    /**
     * Width 2 is passed together with the full int. Any narrowing to 16 bits is left to
     * EESetupQuestionSetRequest.
     */
    public void setEESetupQuestion(final byte question, final int value)
    {
        EESetupQuestionSetRequest<Integer> msg = new EESetupQuestionSetRequest<Integer>(question, value, 2);

        onSendComTax2Message(msg);
    }

    /**
     * Width 4 with a long value. Overload choice follows the argument's static type, so a byte
     * question with an int argument lands in the int overload, not here.
     */
    public void setEESetupQuestion(final byte question, final long value)
    {
        EESetupQuestionSetRequest<Long> msg = new EESetupQuestionSetRequest<Long>(question, value, 4);

        onSendComTax2Message(msg);
    }

    public void setEESetupAitpCom1(final EESetupComBaud baudRate)
    {
        // baudRate.Value() goes through the enum overload. The width sent therefore comes from the
        // declared length of EESetupQuestions.Com1BaudRateSet, not from the type of Value().
        setEESetupQuestion(EESetupQuestions.Com1BaudRateSet, baudRate.Value());
    }

    public void setEESetupAitpCom2(final EESetupComBaud baudRate)
    {
        // Same path as setEESetupAitpCom1, with the width taken from Com2BaudRateSet.
        setEESetupQuestion(EESetupQuestions.Com2BaudRateSet, baudRate.Value());
    }

    public void setEESetupCanProtocol(final CanProtocolEnum canProto, final CanProtocolEnum isoTpCanProto)
    {
        // Packs both protocols into one byte: the ISO-TP value goes in the upper nibble and the
        // CAN value is OR-ed into the low bits. With values 2 and 3 the byte is (2 << 4) | 3 =
        // 0x23. A null argument adds nothing, so two nulls send 0x00.
        byte canProtoValue = 0x00;

        if (isoTpCanProto != null)
        {
            // the ISO-TP protocol goes in the high nibble, OBD2 leaves it zero
            if (isoTpCanProto != CanProtocolEnum.OBD2)
            {
                // The byte cast drops shift results above 0xFF: a value of 16 gives 0x100, which
                // becomes 0x00.
                canProtoValue = (byte) (isoTpCanProto.getValue() << 4);
            }
        }

        if (canProto != null)
        {
            // No mask is applied, so a CAN value above 0x0F overlaps the ISO-TP nibble, for
            // example 0x20 | 0x12 = 0x32.
            canProtoValue = (byte) (canProtoValue | canProto.getValue());
        }

        // The byte widens to long for the enum overload. A packed value of 0x80 or more is
        // negative as a byte and sign-extends when widened; only the width-1 path cuts it back to
        // the original eight bits.
        setEESetupQuestion(EESetupQuestions.CanProtocol, canProtoValue);
    }

    public void setEESetupIgnitionManaged(final boolean isIgnitionManaged)
    {
        // The boolean becomes the int 1 or 0, then widens to long for the enum overload.
        setEESetupQuestion(EESetupQuestions.IsSpIn3ConnectedToEngine,isIgnitionManaged ? 1 : 0);
    }

    public void setEESetupIgnitionPowerOn(final int powerOnTimeSec)
    {
        // The & 0xffff keeps the low 16 bits, so 70000 seconds becomes 4464 and -1 becomes 65535.
        // The result is never negative.
        setEESetupQuestion(EESetupQuestions.SpIn3PowerOnTimeSec, powerOnTimeSec & 0xffff);
    }

    public void setEESetupIgnitionPowerOff(final int powerOffTimeSec)
    {
        // Same 16-bit masking as the power-on setter, applied to the power-off time.
        setEESetupQuestion(EESetupQuestions.SpIn3PowerOffTimeSec, powerOffTimeSec & 0xffff);
    }

    public void askOdometerData()
    {
        // Defaults to a plain read without a reset.
        askOdometerData(false);
    }

    public OdometerResponse getOdometerData(final int timeout)
    {
        return getOdometerData(false, timeout);
    }

    public void askOdometerData(final boolean shouldReset)
    {
        // A reset sends OdometerResetRequest instead of OdometerRequest; no other part of the call
        // differs.
        if (shouldReset)
        {
            OdometerResetRequest msg = new OdometerResetRequest();

            onSendComTax2Message(msg);
        }
        else
        {
            OdometerRequest msg = new OdometerRequest();

            onSendComTax2Message(msg);
        }
    }

    public OdometerResponse getOdometerData(final boolean shouldReset, final int timeout)
    {
        // Both branches wait on OdometerResponse.COMMAND, so the reset request is also awaited as
        // an odometer response.
        if (shouldReset)
            return (OdometerResponse) sendComTax2MessageAndWaitAnswer(new OdometerResetRequest(), OdometerResponse.COMMAND, timeout);
        else
            return (OdometerResponse) sendComTax2MessageAndWaitAnswer(new OdometerRequest(), OdometerResponse.COMMAND, timeout);
    }

    public void setOdometerTriggerParams(final int event, final boolean set)
    {
        // The event number and flag are passed to the request as given.
        OdometerTriggerSetRequest msg = new OdometerTriggerSetRequest(event, set);

        onSendComTax2Message(msg);
    }

    public void setWheelCodePulsesPerKm(final long pulsesPerKm)
    {
        // The pulse count is a long, so values beyond int range pass through here untouched.
        OdometerWheelCodeSetRequest msg = new OdometerWheelCodeSetRequest(pulsesPerKm);

        onSendComTax2Message(msg);
    }

    public void setRestartWatchdog(final short secs)
    {
        // secs is a short, so callers pass values up to 32767 and must cast int expressions.
        SystemRestartWatchdogSetRequest msg = new SystemRestartWatchdogSetRequest(secs);

        onSendComTax2Message(msg);
    }

    public void setStealthMode(final StealthModes mode)
    {
        // Delegates with a null threshold, which the two-argument form passes on as null rather
        // than 0.
        setStealthMode(mode, null);
    }

    public void setStealthMode(final StealthModes mode, final Integer pulsesThreshold)
    {
        // mode.getValue() is narrowed to short. A non-null threshold is cut to its low byte by
        // byteValue, so 300 becomes 44 and 255 becomes -1 as a signed byte.
        StealthModeSetRequest msg = new StealthModeSetRequest((short) mode.getValue(), pulsesThreshold == null ? null : pulsesThreshold.byteValue());

        onSendComTax2Message(msg);
    }

    public void setSpecialIOTriggers(final byte statusMask, final byte statusValue, final byte triggerMask)
    {
        // The three bytes go to the request in the order status mask, status value, trigger mask.
        SpecialIOTriggerSetRequest msg = new SpecialIOTriggerSetRequest(statusMask, statusValue, triggerMask);

        onSendComTax2Message(msg);
    }

    public void askSpecialIOStatus()
    {
        SpecialIOStatusRequest msg = new SpecialIOStatusRequest();

        onSendComTax2Message(msg);
    }

    public SpecialIOStatusResponse getSpecialIOStatus(final int timeout)
    {
        // Blocking form of askSpecialIOStatus, keyed on SpecialIOStatusResponse.COMMAND.
        return (SpecialIOStatusResponse) sendComTax2MessageAndWaitAnswer(new SpecialIOStatusRequest(), SpecialIOStatusResponse.COMMAND, timeout);
    }

    public void askUSBMode()
    {
        USBModeRequest msg = new USBModeRequest();

        onSendComTax2Message(msg);
    }

    public USBModeResponse getUSBMode(final int timeout)
    {
        // Blocking form of askUSBMode, keyed on USBModeResponse.COMMAND.
        return (USBModeResponse) sendComTax2MessageAndWaitAnswer(new USBModeRequest(), USBModeResponse.COMMAND, timeout);
    }

    public void setUSBMode(final USBModes mode)
    {
        USBModeSetRequest msg = new USBModeSetRequest(mode);

        onSendComTax2Message(msg);
    }

    public void askBracketUsbStatus()
    {
        BracketStatusRequest msg = new BracketStatusRequest();
        onSendComTax2Message(msg);
    }

    public void setBracketUsbStatus(final boolean enabled, final UsbSwitchPosition position)
    {
        // enabled becomes byte 1 or 0, and position.Value() supplies the second byte.
        BracketStatusSet msg = new BracketStatusSet(enabled ? (byte )1 : (byte )0, position.Value());
        onSendComTax2Message(msg);
    }

    public void askAlarmStatus()
    {
        AlarmStatusRequest msg = new AlarmStatusRequest();

        onSendComTax2Message(msg);
    }

    public AlarmStatusResponse getAlarmStatus(final int timeout)
    {
        return (AlarmStatusResponse) sendComTax2MessageAndWaitAnswer(new AlarmStatusRequest(), AlarmStatusResponse.COMMAND, timeout);
    }

    public void alarmEnable()
    {
        // The no-argument form differs from the AlarmFlags form only in which AlarmEnableRequest
        // constructor runs.
        AlarmEnableRequest msg = new AlarmEnableRequest();

        onSendComTax2Message(msg);
    }

    public void alarmEnable(final AlarmFlags alarmFlags)
    {
        AlarmEnableRequest msg = new AlarmEnableRequest(alarmFlags);

        onSendComTax2Message(msg);
    }

    public void alarmDisable()
    {
        AlarmDisableRequest msg = new AlarmDisableRequest();

        onSendComTax2Message(msg);
    }

    public void askStealthModeStatus()
    {
        StealthModeStatusRequest msg = new StealthModeStatusRequest();

        onSendComTax2Message(msg);
    }

    public StealthModeStatusResponse getStealthModeStatus(final int timeout)
    {
        // Blocking form of askStealthModeStatus, keyed on StealthModeStatusResponse.COMMAND.
        return (StealthModeStatusResponse) sendComTax2MessageAndWaitAnswer(new StealthModeStatusRequest(), StealthModeStatusResponse.COMMAND, timeout);
    }

    public void askIOStatus()
    {
        IOStatusRequest msg = new IOStatusRequest();

        onSendComTax2Message(msg);
    }

    public IOStatusResponse getIOStatus(final int timeout)
    {
        return (IOStatusResponse) sendComTax2MessageAndWaitAnswer(new IOStatusRequest(), IOStatusResponse.COMMAND, timeout);
    }

    public void setIOStatusTrigger(final byte statusMask, final byte trigger)
    {
        // Reuses IOStatusRequest, the class askIOStatus sends, through its two-byte constructor
        // carrying the mask and trigger.
        IOStatusRequest msg = new IOStatusRequest(statusMask, trigger);

        onSendComTax2Message(msg);
    }

    public void setIOOutputStatus(final byte mask, final byte status)
    {
        OutputIOStatusSetRequest msg = new OutputIOStatusSetRequest(mask, status);

        onSendComTax2Message(msg);
    }

    public void setIOOutputStatus(final AitpDigitalInputsFlags mask, final AitpDigitalInputsFlags outputValue)
    {
        // The flags objects serve as both mask and output value; MaskGet turns each into the byte
        // OutputIOStatusSetRequest takes.
        OutputIOStatusSetRequest msg = new OutputIOStatusSetRequest(mask.MaskGet(), outputValue.MaskGet());

        onSendComTax2Message(msg);
    }

    public void askControlSignalsStatus()
    {
        ControlSignalsStatusRequest msg = new ControlSignalsStatusRequest();

        onSendComTax2Message(msg);
    }

    public ControlSignalsStatusResponse getControlSignalsStatus(final int timeout)
    {
        return (ControlSignalsStatusResponse) sendComTax2MessageAndWaitAnswer(new ControlSignalsStatusRequest(), ControlSignalsStatusResponse.COMMAND, timeout);
    }

    /**
     * The request takes six shorts: the three masks first, then the three values in the same group
     * order. This form fills group 1 and leaves the other four slots at 0. The short overloads
     * need short arguments, so int expressions must be cast or the call does not compile.
     */
    public void setControlSignalsStatus(final short mask1, final short value1)
    {
        ControlSignalsSetRequest msg = new ControlSignalsSetRequest(mask1, (short) 0, (short) 0, value1, (short) 0, (short) 0);

        onSendComTax2Message(msg);
    }

    public void setControlSignalsStatus(final ControlSignalFlagContainer1 mask1, final ControlSignalFlagContainer1 value1)
    {
        // The container overloads build the same six-slot array, and each container type has a
        // fixed slot pair: type 1 uses indices 0 and 3, type 2 uses 1 and 4, type 3 uses 2 and 5.
        short[] param = new short[]{mask1.MaskGet(), 0, 0, value1.MaskGet(), 0, 0};

        ControlSignalsSetRequest msg = new ControlSignalsSetRequest(param);
        onSendComTax2Message(msg);
    }

    public void setControlSignalsStatus(final ControlSignalFlagContainer2 mask2, final ControlSignalFlagContainer2 value2)
    {
        short[] param = new short[]{0, mask2.MaskGet(), 0, 0, value2.MaskGet(), 0};

        ControlSignalsSetRequest msg = new ControlSignalsSetRequest(param);
        onSendComTax2Message(msg);
    }

    public void setControlSignalsStatus(final ControlSignalFlagContainer3 mask3, final ControlSignalFlagContainer3 value3)
    {
        short[] param = new short[]{0, 0, mask3.MaskGet(), 0, 0, value3.MaskGet()};

        ControlSignalsSetRequest msg = new ControlSignalsSetRequest(param);
        onSendComTax2Message(msg);
    }

    public void setControlSignalsStatus(final ControlSignalFlagContainer1 mask1, final ControlSignalFlagContainer1 value1,
                                        final ControlSignalFlagContainer2 mask2, final ControlSignalFlagContainer2 value2)
    {
        // Groups 1 and 2 together; slots 2 and 5 stay 0.
        short[] param = new short[]{mask1.MaskGet(), mask2.MaskGet(), 0, value1.MaskGet(), value2.MaskGet(), 0};

        ControlSignalsSetRequest msg = new ControlSignalsSetRequest(param);
        onSendComTax2Message(msg);
    }

    public void setControlSignalsStatus(final short mask1, final short value1, final short mask2, final short value2)
    {
        // The caller passes arguments as mask/value pairs, but the request wants all masks first.
        // They are reordered here: (m1, v1, m2, v2) becomes (m1, m2, 0, v1, v2, 0).
        ControlSignalsSetRequest msg = new ControlSignalsSetRequest(mask1, mask2, (short) 0, value1, value2, (short) 0);
        onSendComTax2Message(msg);
    }

    public void setControlSignalsStatus(final ControlSignalFlagContainer1 mask1, final ControlSignalFlagContainer1 value1,
                                        final ControlSignalFlagContainer2 mask2, final ControlSignalFlagContainer2 value2,
                                        final ControlSignalFlagContainer3 mask3, final ControlSignalFlagContainer3 value3)
    {
        // All three groups at once, masks in slots 0 to 2 and values in slots 3 to 5.
        short[] param = new short[]{mask1.MaskGet(), mask2.MaskGet(), mask3.MaskGet(), value1.MaskGet(), value2.MaskGet(), value3.MaskGet()};

        ControlSignalsSetRequest msg = new ControlSignalsSetRequest(param);
        onSendComTax2Message(msg);
    }

    public void setControlSignalsStatus(final short mask1, final short value1,
                                        final short mask2, final short value2,
                                        final short mask3, final short value3)
    {
        // Same pair-to-slot reordering, now for all three groups.
        ControlSignalsSetRequest msg = new ControlSignalsSetRequest(mask1, mask2, mask3, value1, value2, value3);
        onSendComTax2Message(msg);
    }

    public void askAnalogInputStatus()
    {
        AnalogInputStatusRequest msg = new AnalogInputStatusRequest();

        onSendComTax2Message(msg);
    }

    public AnalogInputStatusResponse getAnalogInputStatus(final int timeout)
    {
        // Blocking form of askAnalogInputStatus, keyed on AnalogInputStatusResponse.COMMAND.
        return (AnalogInputStatusResponse) sendComTax2MessageAndWaitAnswer(new AnalogInputStatusRequest(), AnalogInputStatusResponse.COMMAND, timeout);
    }

    public void askTaximeterIOStatus()
    {
        TaximeterIOStatusRequest msg = new TaximeterIOStatusRequest();

        onSendComTax2Message(msg);
    }

    public TaximeterIOStatusResponse getTaximeterIOStatus(final int timeout)
    {
        return (TaximeterIOStatusResponse) sendComTax2MessageAndWaitAnswer(new TaximeterIOStatusRequest(), TaximeterIOStatusResponse.COMMAND, timeout);
    }

    public void askUpsStatus()
    {
        UpsStatusRequest msg = new UpsStatusRequest();

        onSendComTax2Message(msg);
    }

    public UpsStatusResponse getUpsStatus(final int timeout)
    {
        // Blocking form of askUpsStatus, keyed on UpsStatusResponse.COMMAND.
        return (UpsStatusResponse) sendComTax2MessageAndWaitAnswer(new UpsStatusRequest(), UpsStatusResponse.COMMAND, timeout);
    }

    public void setTaximeterOutputStatus(final byte mask, final byte statusRequest)
    {
        TaximeterIOOutputSetRequest msg = new TaximeterIOOutputSetRequest(mask, statusRequest);

        onSendComTax2Message(msg);
    }

    public void setTaximeterOutputStatus(final TaximeterOutputStatus mask, final TaximeterOutputStatus statusRequest)
    {
        // getMask reduces both TaximeterOutputStatus objects to the two bytes the raw overload
        // would send.
        TaximeterIOOutputSetRequest msg = new TaximeterIOOutputSetRequest(mask.getMask(), statusRequest.getMask());

        onSendComTax2Message(msg);
    }

    public void setTaximeterIOTrigger(final boolean trigger)
    {
        TaximeterIOTriggerSetRequest msg = new TaximeterIOTriggerSetRequest(trigger);

        onSendComTax2Message(msg);
    }

    public void sendPulsesToTaximeterOutput(final int numOfPulses, final byte light, final TaximeterOutputs outputNumber)
    {
        // The pulse count and light byte are passed as given, and the output enum is reduced to
        // its value.
        TaximeterPulseOutputLightRequest msg = new TaximeterPulseOutputLightRequest(numOfPulses, light, outputNumber.getValue());

        onSendComTax2Message(msg);
    }

    public void startAITPBootMode(final boolean singleProductMode, final byte productNumber)
    {
        // In single-product mode the timeout variant carries productNumber. Otherwise the plain
        // boot request is sent and productNumber is ignored.
        if (singleProductMode)
        {
            M16BootModeStartTimeoutRequest msg = new M16BootModeStartTimeoutRequest(productNumber);

            onSendComTax2Message(msg);
        }
        else
        {
            M16BootModeStartRequest msg = new M16BootModeStartRequest();

            onSendComTax2Message(msg);
        }
    }

    public void aitpKLineEnable()
    {
        KLineEnableRequest msg = new KLineEnableRequest();

        onSendComTax2Message(msg);
    }

    public void aitpKLineDisable()
    {
        KLineDisableRequest msg = new KLineDisableRequest();

        onSendComTax2Message(msg);
    }

    public void aitpKLineSetBaudRate(final long baudRateValue)
    {
        // The baud rate is passed as a long with no check against supported rates.
        KLineSetBaudRateRequest msg = new KLineSetBaudRateRequest(baudRateValue);

        onSendComTax2Message(msg);
    }

    public void setKeyboardLEDStatus(final short ledIndex, final byte[] timeOnMs, final byte[] timeOffMs)
    {
        // ledIndex and both arrays are passed as given; nothing here checks that the on and off
        // arrays have the same length.
        KeyboardLEDStatusSetRequest msg = new KeyboardLEDStatusSetRequest(ledIndex, timeOnMs, timeOffMs);

        onSendComTax2Message(msg);
    }

    public void disableSpeakerEnh(final boolean disableSpeaker, final boolean speakerToExternal)
    {
        // This is a separate request type from SpeakerDisableRequest below: it also carries the
        // speakerToExternal flag.
        SpeakerDisableEnhRequest msg = new SpeakerDisableEnhRequest(disableSpeaker, speakerToExternal);

        onSendComTax2Message(msg);
    }

    public void disableSpeaker(final boolean disable) {
        SpeakerDisableRequest request = new SpeakerDisableRequest(disable);
        onSendComTax2Message(request);
    }

    public void sendM16DataPassthrough(final byte messageId, final byte[] params)
    {
        // messageId and params are forwarded inside M16PassthroughRequest without any check here.
        M16PassthroughRequest msg = new M16PassthroughRequest(messageId, params);

        onSendComTax2Message(msg);
    }

    public void sendSystemRunningNotification()
    {
        SystemRunningNotificationRequest msg = new SystemRunningNotificationRequest();

        onSendComTax2Message(msg);
    }

    public void sendSystemStartAndroid()
    {
        // The shorter overloads fill the missing bytes with 0: here both the stealth mode and the
        // threshold, in the next overload only the threshold.
        SystemStartAndroid msg = new SystemStartAndroid((byte) 0, (byte) 0);

        onSendComTax2Message(msg);
    }

    public void sendSystemStartAndroid(final byte stealthMode)
    {
        SystemStartAndroid msg = new SystemStartAndroid(stealthMode, (byte) 0);

        onSendComTax2Message(msg);
    }

    public void sendSystemStartAndroid(final byte stealthMode, final byte stealthModePulseThreshold)
    {
        SystemStartAndroid msg = new SystemStartAndroid(stealthMode, stealthModePulseThreshold);

        onSendComTax2Message(msg);
    }

    public void sendSystemStartAndroid(final byte stealthMode, final StealthModes extStealthMode)
    {
        // The second constructor argument comes from extStealthMode.getValue(), the same slot the
        // previous overload fills with stealthModePulseThreshold.
        SystemStartAndroid msg = new SystemStartAndroid(stealthMode, extStealthMode.getValue());

        onSendComTax2Message(msg);
    }

    public void oneWireDeviceScanStart()
    {
        // Scan start and stop are separate fire-and-forget requests. OneWireDeviceListResponse is
        // registered in the constructor for incoming lists.
        OneWireScanStartRequest msg = new OneWireScanStartRequest();

        onSendComTax2Message(msg);
    }

    public void oneWireDeviceScanStop()
    {
        OneWireScanStopRequest msg = new OneWireScanStopRequest();

        onSendComTax2Message(msg);
    }

    public void oneWireDeviceRead(final byte[] address, final int addressLength, final int resultLength)
    {
        // The address array and addressLength are passed separately; nothing here checks
        // addressLength against address.length.
        OneWireDeviceReadRequest msg = new OneWireDeviceReadRequest(address, addressLength, resultLength);

        onSendComTax2Message(msg);
    }

    public OneWireDeviceReadResponse oneWireDeviceRead(final byte[] address, final int addressLength, final int resultLength, final int timeout)
    {
        // Blocking form keyed on OneWireDeviceReadResponse.COMMAND. The write below has no
        // blocking form, although OneWireDeviceWriteResponse is registered.
        return (OneWireDeviceReadResponse) sendComTax2MessageAndWaitAnswer(new OneWireDeviceReadRequest(address, addressLength, resultLength), OneWireDeviceReadResponse.COMMAND, timeout);
    }

    public void askTemperature()
    {
        TemperatureRequest msg = new TemperatureRequest();

        onSendComTax2Message(msg);
    }

    public TemperatureResponse getTemperature(final int timeout)
    {
        return (TemperatureResponse) sendComTax2MessageAndWaitAnswer(new TemperatureRequest(), TemperatureResponse.COMMAND, timeout);
    }

    public void setTemperatureThreshold(final byte temperature)
    {
        // The threshold is a signed byte, so only -128 to 127 can be expressed.
        TemperatureThresholdSetRequest msg = new TemperatureThresholdSetRequest(temperature);

        onSendComTax2Message(msg);
    }

    public void oneWireDeviceWrite(final byte[] address, final int addressLen, final byte[] data)
    {
        // As with reads, addressLen is not checked against the array length here.
        OneWireDeviceWriteRequest msg = new OneWireDeviceWriteRequest(address, addressLen, data);

        onSendComTax2Message(msg);
    }

    public void askBTStatus()
    {
        BTStatusRequest msg = new BTStatusRequest();

        onSendComTax2Message(msg);
    }

    public void setBTConfiguration(final String name, final int pin, final byte advertising)
    {
        // The name, PIN and advertising byte go to BTConfigSend without any validation here.
        BTConfigSend msg = new BTConfigSend(name, pin, advertising);

        onSendComTax2Message(msg);
    }

    public void sendBTBondingTableClear()
    {
        // Sends BTBondingTableClear with parameter 1. sendBTStartAdvertising sends the same
        // message type with 0, so the two methods differ only in that byte.
        BTBondingTableClear msg = new BTBondingTableClear((byte) 1);

        onSendComTax2Message(msg);
    }

    public void sendBTStartAdvertising()
    {
        BTBondingTableClear msg = new BTBondingTableClear((byte) 0);

        onSendComTax2Message(msg);
    }

    public void sendBTDeviceDisconnect()
    {
        BTDisconnectDevice msg = new BTDisconnectDevice();

        onSendComTax2Message(msg);
    }

    public void sendBTHwReset(final byte param)
    {
        // The reset parameter byte is forwarded as given.
        BTHwReset msg = new BTHwReset(param);

        onSendComTax2Message(msg);
    }

    public void askWiFiStatus()
    {
        WiFiStatusRequest msg = new WiFiStatusRequest();

        onSendComTax2Message(msg);
    }

    public void setWiFiConfig(final WiFiStatus.WiFiModeEnum wiFiMode, final String ssid, final String password)
    {
        // The mode enum is reduced to its Value(), and ssid and password are passed as given.
        WiFiConfigurationSet msg = new WiFiConfigurationSet(wiFiMode.Value(), ssid, password);

        onSendComTax2Message(msg);
    }

    public void setWiFiMode(final WiFiStatus.WiFiModeEnum wiFiMode)
    {
        WiFiModeSet msg = new WiFiModeSet(wiFiMode.Value());

        onSendComTax2Message(msg);
    }

    public void setWiFiStatus(final WiFiStatus.WiFiStatusEnum wiFiStatus, final boolean save)
    {
        // Only these three states may be requested. Any other enum constant, and null too, fails
        // all three inequality checks and throws RuntimeException before a message is built.
        if (wiFiStatus != WiFiStatus.WiFiStatusEnum.Disabled &&
                wiFiStatus != WiFiStatus.WiFiStatusEnum.Enabled_Connected &&
                wiFiStatus != WiFiStatus.WiFiStatusEnum.Enabled_NotConnected)
        {
            throw new RuntimeException("Invalid desired status value");
        }

        // save becomes byte 1 or 0 next to the status value.
        WiFiStatusSet msg = new WiFiStatusSet(wiFiStatus.Value(), (byte) (save ? 1 : 0));

        onSendComTax2Message(msg);
    }

    public void setUSBPDMode(final USBModeEnum configuration, final boolean useHws, final boolean save)
    {
        // Both flags become byte 1 or 0 next to configuration.Value().
        USBPDDesiredModeSet msg = new USBPDDesiredModeSet(configuration.Value(), (byte) (useHws ? 1 : 0), (byte) (save ? 1 : 0));

        onSendComTax2Message(msg);
    }

    public void sendUSBPDStatusRequest()
    {
        USBPDStatusRequest msg = new USBPDStatusRequest();

        onSendComTax2Message(msg);
    }

    public void sendCanFw(final int address, final int dataLen, final byte[] data)
    {
        // Each call sends one block. address, dataLen and data are passed as given, and nothing
        // here checks dataLen against data.length.
        CanFwLoad msg = new CanFwLoad(address, dataLen, data);

        onSendComTax2Message(msg);
    }

    public void sendCanFwProgramStart(final int fileLen, final short checkSum)
    {
        // The caller supplies the file length and checksum; nothing is computed here.
        CanFwProgStart msg = new CanFwProgStart(fileLen, checkSum);

        onSendComTax2Message(msg);
    }

    public void askCanFwVersion()
    {
        CanFwVersionRequest msg = new CanFwVersionRequest();

        onSendComTax2Message(msg);
    }

    public void sendCanFwReset()
    {
        CanFwReset msg = new CanFwReset();

        onSendComTax2Message(msg);
    }

    public void askScannerStatus()
    {
        // The no-argument ScannerCommandSend serves as the status query. sendScannerCommand uses
        // the same class with a command value.
        ScannerCommandSend msg = new ScannerCommandSend();

        onSendComTax2Message(msg);
    }

    public void sendScannerCommand(final ScannerCommandEnum scannerCmd)
    {
        ScannerCommandSend msg = new ScannerCommandSend(scannerCmd.Value());

        onSendComTax2Message(msg);
    }

    /**
     * Enable or disable the power of the POS module.
     * <p>Only Atomo5 and Atomo7 use this function</p>
     */
    public void setPosPower(final boolean status)
    {
        // On any other product family the method returns without sending anything. On the checked
        // families, a fixed frame chosen by status is sent straight through
        // getComTax2ProtocolManager(), not through onSendComTax2Message as the typed requests are.
        if (Platforms.isProduct(ProductFamily.ATOMO5) || Platforms.isProduct(ProductFamily.ATOMO7))
        {
            // Assigned in both branches, so it is definitely set before the send below.
            ComTax2Message message;

            if (status)
            {
                final byte[] hardcodedAtomo5PowerOnMessage = new byte[] { };
                message = new ComTax2Message("", hardcodedAtomo5PowerOnMessage, DestinationDevices.PC, DestinationDevices.AITP);
            }
            else
            {
                final byte[] hardcodedAtomo5PowerOffMessage = new byte[] { };
                message = new ComTax2Message("", hardcodedAtomo5PowerOffMessage, DestinationDevices.PC, DestinationDevices.AITP);
            }

            getComTax2ProtocolManager().sendComTax2Message(message);
        }
    }

    /**
     * Enable or disable the power of the RFID module.
     * <p>Only Atomo5 and Atomo7 use this function</p>
     */
    public void setRfidPower(final boolean status)
    {
        // Same structure as setPosPower: nothing happens on other product families, and on the
        // checked ones a fixed frame chosen by status is sent directly through the protocol
        // manager.
        if (Platforms.isProduct(ProductFamily.ATOMO5) || Platforms.isProduct(ProductFamily.ATOMO7))
        {
            ComTax2Message message;

            if (status)
            {
                final byte[] powerOnRfidMessage = new byte[] { };
                message = new ComTax2Message("", powerOnRfidMessage, DestinationDevices.PC, DestinationDevices.AITP);
            }
            else
            {
                final byte[] powerOffRfidMessage = new byte[] { };
                message = new ComTax2Message("", powerOffRfidMessage, DestinationDevices.PC, DestinationDevices.AITP);
            }

            getComTax2ProtocolManager().sendComTax2Message(message);
        }
    }

    /**
     * The frequency passes in Hz, while both durations are converted to tens of milliseconds by
     * integer division, which drops the remainder: 1234 ms becomes 123 and 5 ms becomes 0. Each
     * value then goes through Utilities.Limit with bounds 0 and 65535, the range of an unsigned
     * 16-bit field. onlyIfSquadActive becomes byte 1 or 0.
     */
    public void sendBuzzerBeep(final int frequencyHz, final int activeMs, final int pauseMs, final boolean onlyIfSquadActive)
    {
        onSendComTax2Message(new BuzzerBeepRequest(
                Utilities.Limit(frequencyHz, 0, 65535),
                Utilities.Limit(activeMs / 10, 0, 65535),
                Utilities.Limit(pauseMs / 10, 0, 65535),
                onlyIfSquadActive ? (byte)1 : (byte)0
        ));
    }
}
