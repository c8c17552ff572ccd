/*
 * Sends commands to the taximeter device and turns the device's replies into events that callers
 * can subscribe to. The constructor fills the inherited _knownTypes table, which links each
 * two-character reply code to the message class that represents it. Incoming messages reach
 * shouldFireEvent and onFireEvent, which cast them to ITaximeterMessage and let each message
 * choose, through shouldFire(this) and fire(this), which public event field of this manager to
 * raise. Outgoing traffic works one way: every public method builds one request object and hands
 * it to the inherited onSendComTax2Message, or to a waiting variant when a result or reply is
 * needed. Most send methods return nothing, so replies come back only through the event fields.
 */
package com.gardaria.android.libcomtax2.taximeter;

import android.content.Context;

import com.gardaria.android.libcomtax2.aitp.objects.TaximeterOutputStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.protocol.ComTax2LocalManager;
import com.gardaria.android.libcomtax2.protocol.ComTax2ManagerBase;
import com.gardaria.android.libcomtax2.protocol.IComTax2ProtocolManager;
import com.gardaria.android.libcomtax2.protocol.MessageTransmissionResult;
import com.gardaria.android.libcomtax2.taximeter.events.BlueBirdArgoSettingsResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.BlueBirdPricingSettingsResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.CanFwProgStatusReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.CanFwVersionResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.ClockDataResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.CurrentFareResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.CustomExtendedStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.DeviceIOStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.DiscountCardTransactionFeedbackResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.DisplayExtendedStatusReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.DisplayLedStatusReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.DongleInputsReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.FileDataResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.FirmwareInfoResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.ForceOneButtonsEchoResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.ForfaitTripDynamicResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.FullShiftDetailsResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.FwProgFeedbackEvent;
import com.gardaria.android.libcomtax2.taximeter.events.FwProgVerAnswerEvent;
import com.gardaria.android.libcomtax2.taximeter.events.GPSDataReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.GPSInfoRequestReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.GeneralInfoResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.KeepAliveQueryReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.LastClosedShiftDetailsResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.LockStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.MDTKeysEchoResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.MESDetailsResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.MESExtendedInfoResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.MIDTaximeterDisplayPressedResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.MIDTaximeterDisplayTextResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.OdometerHDResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.OdometerResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.OldTripsShiftsSearchCompleteResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.OnCallStatusClearResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.OnCallStatusSetResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.OpenedShiftDetailsResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.PauseDataResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.PowerOffRecordResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.PrinterSpoolerStatusReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.PrinterTransferDirectResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.SetupFileChecksumResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.SetupFileErrorReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.SmartRoofMessageSentResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.StatisticBlockResponse2ReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.StatisticBlockResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TIMCertificateResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TIMPublicKeyResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TIMReaderExtendedStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TIMReaderStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TIMResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TIMShiftReportResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TIMTransactionResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TamperRecordResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TariffBlockResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TariffColorResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TariffsArrayResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TaximeterExtendedStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TaximeterExtendedStatusTSEResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TaximeterIDResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TaximeterQuestionResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TaximeterStatusResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TripDetailsExtendedResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.TripDetailsResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.UnknownMessageResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.events.VirtualKeystrokesOpResponseReceivedEvent;
import com.gardaria.android.libcomtax2.taximeter.messages.AdditionalDisplayMessageRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.BlueBirdArgoSettingsResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.BlueBirdArgoSettingsSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.BlueBirdPricingSettingsResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.BlueBirdPricingSettingsSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.CanFwLoad;
import com.gardaria.android.libcomtax2.taximeter.messages.CanFwProgStart;
import com.gardaria.android.libcomtax2.taximeter.messages.CanFwProgStatusReceived;
import com.gardaria.android.libcomtax2.taximeter.messages.CanFwReset;
import com.gardaria.android.libcomtax2.taximeter.messages.CanFwVersionRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.CanFwVersionResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.ChangePaymentModeCashRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.ChangePaymentModeLiteRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.ChangePaymentModeRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.ClockDataRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.ClockDataResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.ClockSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.CloseShift;
import com.gardaria.android.libcomtax2.taximeter.messages.CurrentFareRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.CurrentFareResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.CustomExtendedStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.DeviceIOStatusRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.DeviceIOStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.DiscountCardTransactionAcceptRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.DiscountCardTransactionFailRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.DiscountCardTransactionFeedbackResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.DiscountCardTransactionStartRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.DiscountFixedSet;
import com.gardaria.android.libcomtax2.taximeter.messages.DiscountPercentSet;
import com.gardaria.android.libcomtax2.taximeter.messages.DisplayExtendedStatusRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.DisplayExtendedStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.DisplayLedStatusRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.DisplayLedStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.DisplayMessageRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.DongleInputsResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.ExtraChargeSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.ExtraChargeSetRequest2;
import com.gardaria.android.libcomtax2.taximeter.messages.ExtrasChargedRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.FileDataRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.FileDataResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.FirmwareInfoRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.FirmwareInfoResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.ForceOneButtonsEchoResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.ForfaitTrip;
import com.gardaria.android.libcomtax2.taximeter.messages.ForfaitTripDynamicRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.ForfaitTripDynamicResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.FullShiftDetailsRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.FullShiftDetailsResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.FunctionSelectRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.FwProgAskVer;
import com.gardaria.android.libcomtax2.taximeter.messages.FwProgFeedback;
import com.gardaria.android.libcomtax2.taximeter.messages.FwProgLoad;
import com.gardaria.android.libcomtax2.taximeter.messages.FwProgStart;
import com.gardaria.android.libcomtax2.taximeter.messages.FwProgVerAnswer;
import com.gardaria.android.libcomtax2.taximeter.messages.GPSDataReceived;
import com.gardaria.android.libcomtax2.taximeter.messages.GPSDataRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.GPSInfoRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.GPSInfoSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.GeneralInfoRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.GeneralInfoResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.GpsInfoRequestAnswer;
import com.gardaria.android.libcomtax2.taximeter.messages.KConstantSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.KeepAliveQuery;
import com.gardaria.android.libcomtax2.taximeter.messages.KeepAliveRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.KeyLock;
import com.gardaria.android.libcomtax2.taximeter.messages.KeyLockWatchdogReload;
import com.gardaria.android.libcomtax2.taximeter.messages.KeyMappingRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.KeyPress;
import com.gardaria.android.libcomtax2.taximeter.messages.KeyUnlock;
import com.gardaria.android.libcomtax2.taximeter.messages.LastClosedShiftDetailsRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.LastClosedShiftDetailsResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.LedCommandRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.LockStatusRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.LockStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.LockStatusSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.MDTKeysEchoResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.MDTKeysForceDisabledModeRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.MESDetailsRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.MESDetailsResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.MESExtendedInfoRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.MESExtendedInfoResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.MIDTaximeterDisplayColorSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.MIDTaximeterDisplayPressSimulationRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.MIDTaximeterDisplayPressedResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.MIDTaximeterDisplayTextResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.MesListDeleteRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OdometerHDEnableRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OdometerHDResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.OdometerRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OdometerResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.OdometerTriggerSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OldShiftsBackRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OldShiftsRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OldTripsBackRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OldTripsRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OldTripsShiftsSearchCompleteResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.OnCallStatusClearRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OnCallStatusClearResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.OnCallStatusSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OnCallStatusSetResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.OpenShift;
import com.gardaria.android.libcomtax2.taximeter.messages.OpenedShiftDetailsRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.OpenedShiftDetailsResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.PauseDataResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.PaymentCardTransactionAcceptRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PaymentCardTransactionFailRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PaymentCardTransactionStartRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PowerOffRecordResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.PreferredMessagesSet;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintLastShiftReportRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintLastTripTicketRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintSpoolerInsertLineInTicketRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintSpoolerLaunchPrintoutNewRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintSpoolerLaunchPrintoutRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintSpoolerResetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintSpoolerStatusRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintSpoolerTransferNewRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrintSpoolerTransferRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.PrinterStatus_PB;
import com.gardaria.android.libcomtax2.taximeter.messages.PrinterStatus_PO;
import com.gardaria.android.libcomtax2.taximeter.messages.PrinterStatus_PR;
import com.gardaria.android.libcomtax2.taximeter.messages.PrinterTransferDirect;
import com.gardaria.android.libcomtax2.taximeter.messages.PrinterTransferDirectResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.PrinterTransferF4;
import com.gardaria.android.libcomtax2.taximeter.messages.RecordSearchRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.SelectTariffBlock;
import com.gardaria.android.libcomtax2.taximeter.messages.SelectTariffRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.SetCardAdminExtraAmountRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.SetMESValueRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.SetupFileChecksumRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.SetupFileChecksumResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.SetupFileError;
import com.gardaria.android.libcomtax2.taximeter.messages.SmartRoofMessageSentResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.SmartRoofSendFreeTextRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.SmartRoofSendRoofNumericCodeRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.SmartRoofSendTaxNumericCodeRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.StartStopPause;
import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockDeleteRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockPrintAllRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.StatisticBlockResponse2;
import com.gardaria.android.libcomtax2.taximeter.messages.StopTransmission;
import com.gardaria.android.libcomtax2.taximeter.messages.SynchroClockRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMAPDURequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMCertificateRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMCertificateResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMGenericAPDUResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMPublicKeyRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMPublicKeyResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMReaderExtendedStatusRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMReaderExtendedStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMReaderStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMSavePairingInfoRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMSelectVatRateRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMShiftReportResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TIMTransactionResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TamperRecordRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TamperRecordResetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TamperRecordResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TariffBlockRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TariffBlockResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TariffColorRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TariffColorResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TariffSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TariffsArrayResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TaxiLightControlRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusNewResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusTSERequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusTSEResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterIDRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterIDResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterOnOff;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterQuestionRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterQuestionResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterStatusRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterStatusResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TipAmountSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TransferFileDataRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TransferFileTypeSetRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsExtendedResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsRequest;
import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.UnknownMessageResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.VirtualKeystrokesOpResponse;
import com.gardaria.android.libcomtax2.taximeter.messages.VirtualKeystrokesSendOp;
import com.gardaria.android.libcomtax2.taximeter.objects.ChangePaymentModeTicketEnum;
import com.gardaria.android.libcomtax2.taximeter.objects.DiscountCard;
import com.gardaria.android.libcomtax2.taximeter.objects.ForfaitDynamic;
import com.gardaria.android.libcomtax2.taximeter.objects.GPSInfo;
import com.gardaria.android.libcomtax2.taximeter.objects.KeyMapping;
import com.gardaria.android.libcomtax2.taximeter.objects.KeyMask;
import com.gardaria.android.libcomtax2.taximeter.objects.LedCommand;
import com.gardaria.android.libcomtax2.taximeter.objects.MIDTaximeterBlocks;
import com.gardaria.android.libcomtax2.taximeter.objects.OldTripShiftRequest;
import com.gardaria.android.libcomtax2.taximeter.objects.PauseStartStopEnum;
import com.gardaria.android.libcomtax2.taximeter.objects.PaymentTypes;
import com.gardaria.android.libcomtax2.taximeter.objects.PreferredMessagesShiftEnum;
import com.gardaria.android.libcomtax2.taximeter.objects.PreferredMessagesTripEnum;
import com.gardaria.android.libcomtax2.taximeter.objects.RecordSearchTypeEnum;
import com.gardaria.android.libcomtax2.taximeter.objects.StatisticBlock;
import com.gardaria.android.libcomtax2.taximeter.objects.TamperRecordTypes;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterButtons;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterOnOffCmdEnum;
import com.gardaria.android.libcomtax2.taximeter.objects.TransferFileTypes;
import com.gardaria.android.libutility.conversions.StringUtility;
import com.gardaria.android.libutility.logging.Log;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

/**
 * Facade for the taximeter (TAX) device, built on ComTax2ManagerBase. It keeps no state of its own
 * beyond the event objects and the reply-code registrations made in the constructor. Requests go
 * out through the base class's send helpers, and replies are dispatched back as events.
 */
public class TaximeterManager extends ComTax2ManagerBase {

    /**
     * Log tag that onFireEvent uses when debug logging is on.
     */
    private static final String TAG = "TaximeterManager";

    /**
     * The cast on null is required, not decoration: a bare this(null) would match both the Context
     * and the IComTax2ProtocolManager constructors and would not compile. The cast selects the
     * protocol-manager overload, which passes null on to the base class.
     */
    public TaximeterManager() {
        this((IComTax2ProtocolManager)null);
    }

    /**
     * Convenience constructor for local use: it wraps the Android Context in a new
     * ComTax2LocalManager and then runs the same registration path as the protocol-manager
     * constructor.
     */
    public TaximeterManager(Context context) {
        this(new ComTax2LocalManager(context));
    }

    /**
     * Every other constructor ends up here. The base class is initialised first with the protocol
     * manager, and only then are the reply codes registered, so _knownTypes is complete by the
     * time the constructor returns.
     */
    public TaximeterManager(IComTax2ProtocolManager comTax2ProtocolManager) {
        super(comTax2ProtocolManager);

        // Each put links a two-character reply code to the class used to represent that reply. A
        // reply type that is not registered here has no class and so can never reach onFireEvent
        // as a typed message. Every class added here must implement ITaximeterMessage, because
        // both dispatch hooks cast to that interface.
        _knownTypes.put("CD", ClockDataResponse.class);
        _knownTypes.put("AR", DisplayExtendedStatusResponse.class);
        _knownTypes.put("SG", GeneralInfoResponse.class);
        _knownTypes.put("SS", LastClosedShiftDetailsResponse.class);
        _knownTypes.put("ID", OpenedShiftDetailsResponse.class);
        _knownTypes.put("SF", FullShiftDetailsResponse.class);
        _knownTypes.put("RQ", OdometerResponse.class);
        _knownTypes.put("TM", MESDetailsResponse.class);
        _knownTypes.put("M6", MESExtendedInfoResponse.class);
        _knownTypes.put("B7", BlueBirdArgoSettingsResponse.class);
        _knownTypes.put("B8", BlueBirdPricingSettingsResponse.class);
        _knownTypes.put("BO", OnCallStatusSetResponse.class);
        _knownTypes.put("BU", OnCallStatusClearResponse.class);
        // XE is registered like an ordinary reply: the SetupFileError class represents an error
        // report from the device, and it is surfaced through OnSetupFileErrorReceived.
        _knownTypes.put("XE", SetupFileError.class);
        _knownTypes.put("MF", CurrentFareResponse.class);
        _knownTypes.put("ST", TripDetailsResponse.class);
        _knownTypes.put("V1", TripDetailsExtendedResponse.class);
        _knownTypes.put("SM", TaximeterStatusResponse.class);
        _knownTypes.put("SB", TaximeterExtendedStatusResponse.class);
        // SB and SN are two separate extended-status reply codes, each mapped to its own class,
        // while E2 further down maps a third class for the TSE variant.
        _knownTypes.put("SN", TaximeterExtendedStatusNewResponse.class);
        _knownTypes.put("DY", ForfaitTripDynamicResponse.class);
        _knownTypes.put("0Y", TariffBlockResponse.class);
        _knownTypes.put("VK", VirtualKeystrokesOpResponse.class);
        _knownTypes.put("SD", FileDataResponse.class);
        _knownTypes.put("TC", SetupFileChecksumResponse.class);
        _knownTypes.put("ZW", FirmwareInfoResponse.class);
        _knownTypes.put("A2", OdometerHDResponse.class);
        _knownTypes.put("KT", MDTKeysEchoResponse.class);
        // UK has its own reply class, UnknownMessageResponse, registered like any other code.
        _knownTypes.put("UK", UnknownMessageResponse.class);
        _knownTypes.put("B0", OldTripsShiftsSearchCompleteResponse.class);
        _knownTypes.put("YT", TariffColorResponse.class);
        _knownTypes.put("TA", TariffsArrayResponse.class);
        _knownTypes.put("Q1", ForceOneButtonsEchoResponse.class);
        _knownTypes.put("BH", StatisticBlockResponse.class);
        _knownTypes.put("BB", StatisticBlockResponse2.class);
        _knownTypes.put("TQ", TaximeterQuestionResponse.class);
        _knownTypes.put("Q9", MIDTaximeterDisplayTextResponse.class);
        _knownTypes.put("Q8", MIDTaximeterDisplayPressedResponse.class);
        _knownTypes.put("AI", SmartRoofMessageSentResponse.class);
        _knownTypes.put("B5", TaximeterIDResponse.class);
        _knownTypes.put("C7", TamperRecordResponse.class);
        _knownTypes.put("C0", DiscountCardTransactionFeedbackResponse.class);
        _knownTypes.put("V3", LockStatusResponse.class);
        _knownTypes.put("V6", PowerOffRecordResponse.class);
        _knownTypes.put("I1", TIMReaderExtendedStatusResponse.class);
        _knownTypes.put("IS", TIMReaderStatusResponse.class);
        _knownTypes.put("I3", TIMPublicKeyResponse.class);
        _knownTypes.put("I5", TIMCertificateResponse.class);
        // I9 maps to the generic APDU response class. It pairs with sendTIMGenericAPDURequest,
        // which sends raw APDU bytes.
        _knownTypes.put("I9", TIMGenericAPDUResponse.class);
        _knownTypes.put("IA", TIMShiftReportResponse.class);
        _knownTypes.put("I7", TIMTransactionResponse.class);
        // Three separate codes, PB, PO and PR, each get their own printer status class.
        _knownTypes.put("PB", PrinterStatus_PB.class);
        _knownTypes.put("PO", PrinterStatus_PO.class);
        _knownTypes.put("PR", PrinterStatus_PR.class);
        _knownTypes.put("WP", PrinterTransferDirectResponse.class);
        _knownTypes.put("AT", DisplayLedStatusResponse.class);
        // The code for this entry, and for the three other COMMAND-based entries below, is read
        // from the class's own COMMAND constant rather than written as a literal, so the table and
        // the message class cannot disagree on the code.
        _knownTypes.put(FwProgVerAnswer.COMMAND, FwProgVerAnswer.class);
        _knownTypes.put(FwProgFeedback.COMMAND, FwProgFeedback.class);
        _knownTypes.put("D4", DeviceIOStatusResponse.class);
        _knownTypes.put(CanFwVersionResponse.COMMAND, CanFwVersionResponse.class);
        _knownTypes.put(CanFwProgStatusReceived.COMMAND, CanFwProgStatusReceived.class);
        _knownTypes.put("E1", CustomExtendedStatusResponse.class);
        _knownTypes.put("IO", DongleInputsResponse.class);
        // GG carries GPS data that the device sends. setGPSDataTrigger asks for it with a period
        // in seconds.
        _knownTypes.put("GG", GPSDataReceived.class);
        // GR is registered as an incoming message even though its class is named as a request: the
        // device asks for GPS information, and sendGpsInfoRequestAnswer sends the answer back.
        _knownTypes.put("GR", GPSInfoRequest.class);
        _knownTypes.put("E2", TaximeterExtendedStatusTSEResponse.class);
        _knownTypes.put("PA", PauseDataResponse.class);
        // G1 is an incoming keep-alive query from the device. The outgoing keep-alive is a
        // different class, KeepAliveRequest, sent by sendKeepAlive.
        _knownTypes.put("G1", KeepAliveQuery.class);
    }

    ///// EVENTS /////
    public ClockDataResponseReceivedEvent OnClockDataResponseReceived = new ClockDataResponseReceivedEvent();
    /**
     * Each public event field here is created once per manager instance and then reused, so
     * listeners attached to a field stay attached for the manager's lifetime. Which field a given
     * reply raises is decided by that message's fire(this) implementation, not by this class.
     */
    public DisplayExtendedStatusReceivedEvent OnDisplayExtendedStatusReceived = new DisplayExtendedStatusReceivedEvent();
    public GeneralInfoResponseReceivedEvent OnGeneralInfoResponseReceived = new GeneralInfoResponseReceivedEvent();
    public LastClosedShiftDetailsResponseReceivedEvent OnLastClosedShiftDetailsResponseReceived = new LastClosedShiftDetailsResponseReceivedEvent();
    public OpenedShiftDetailsResponseReceivedEvent OnOpenedShiftDetailsResponseReceived = new OpenedShiftDetailsResponseReceivedEvent();
    public FullShiftDetailsResponseReceivedEvent OnFullShiftDetailsResponseReceived = new FullShiftDetailsResponseReceivedEvent();
    public OdometerResponseReceivedEvent OnOdometerResponseReceived = new OdometerResponseReceivedEvent();
    public MESDetailsResponseReceivedEvent OnMESDetailsResponseReceived = new MESDetailsResponseReceivedEvent();
    public MESExtendedInfoResponseReceivedEvent OnMESExtendedInfoResponseReceived = new MESExtendedInfoResponseReceivedEvent();
    public BlueBirdArgoSettingsResponseReceivedEvent OnBlueBirdArgoSettingsResponseReceived = new BlueBirdArgoSettingsResponseReceivedEvent();
    public BlueBirdPricingSettingsResponseReceivedEvent OnBlueBirdPricingSettingsResponseReceived = new BlueBirdPricingSettingsResponseReceivedEvent();
    public OnCallStatusSetResponseReceivedEvent OnOnCallStatusSetResponseReceived = new OnCallStatusSetResponseReceivedEvent();
    public OnCallStatusClearResponseReceivedEvent OnOnCallStatusClearResponseReceived = new OnCallStatusClearResponseReceivedEvent();
    public SetupFileErrorReceivedEvent OnSetupFileErrorReceived = new SetupFileErrorReceivedEvent();
    public CurrentFareResponseReceivedEvent OnCurrentFareResponseReceived = new CurrentFareResponseReceivedEvent();
    public TripDetailsResponseReceivedEvent OnTripDetailsResponseReceived = new TripDetailsResponseReceivedEvent();
    public TripDetailsExtendedResponseReceivedEvent OnTripDetailsExtendedResponseReceived = new TripDetailsExtendedResponseReceivedEvent();
    public TaximeterStatusResponseReceivedEvent OnTaximeterStatusResponseReceived = new TaximeterStatusResponseReceivedEvent();
    public TaximeterExtendedStatusResponseReceivedEvent OnTaximeterExtendedStatusResponseReceived = new TaximeterExtendedStatusResponseReceivedEvent();
    public ForfaitTripDynamicResponseReceivedEvent OnForfaitTripDynamicResponseReceived = new ForfaitTripDynamicResponseReceivedEvent();
    public TariffBlockResponseReceivedEvent OnTariffBlockResponseReceived = new TariffBlockResponseReceivedEvent();
    public VirtualKeystrokesOpResponseReceivedEvent OnVirtualKeystrokesOpResponseReceived = new VirtualKeystrokesOpResponseReceivedEvent();
    public FileDataResponseReceivedEvent OnFileDataResponseReceived = new FileDataResponseReceivedEvent();
    public SetupFileChecksumResponseReceivedEvent OnSetupFileChecksumResponseReceived = new SetupFileChecksumResponseReceivedEvent();
    public FirmwareInfoResponseReceivedEvent OnFirmwareInfoResponseReceived = new FirmwareInfoResponseReceivedEvent();
    public OdometerHDResponseReceivedEvent OnOdometerHDResponseReceived = new OdometerHDResponseReceivedEvent();
    public MDTKeysEchoResponseReceivedEvent OnMDTKeysEchoResponseReceived = new MDTKeysEchoResponseReceivedEvent();
    public UnknownMessageResponseReceivedEvent OnUnknownMessageResponseReceived = new UnknownMessageResponseReceivedEvent();
    public OldTripsShiftsSearchCompleteResponseReceivedEvent OnOldTripsShiftsSearchCompleteResponseReceived = new OldTripsShiftsSearchCompleteResponseReceivedEvent();
    public TariffColorResponseReceivedEvent OnTariffColorResponseReceived = new TariffColorResponseReceivedEvent();
    public TariffsArrayResponseReceivedEvent OnTariffsArrayResponseReceived = new TariffsArrayResponseReceivedEvent();
    public ForceOneButtonsEchoResponseReceivedEvent OnForceOneButtonsEchoResponseReceived = new ForceOneButtonsEchoResponseReceivedEvent();
    public StatisticBlockResponseReceivedEvent OnStatisticBlockResponseReceived = new StatisticBlockResponseReceivedEvent();
    public StatisticBlockResponse2ReceivedEvent OnStatisticBlockResponse2Received = new StatisticBlockResponse2ReceivedEvent();
    public TaximeterQuestionResponseReceivedEvent OnTaximeterQuestionResponseReceived = new TaximeterQuestionResponseReceivedEvent();
    public MIDTaximeterDisplayTextResponseReceivedEvent OnMIDTaximeterDisplayTextResponseReceived = new MIDTaximeterDisplayTextResponseReceivedEvent();
    public MIDTaximeterDisplayPressedResponseReceivedEvent OnMIDTaximeterDisplayPressedResponseReceived = new MIDTaximeterDisplayPressedResponseReceivedEvent();
    public SmartRoofMessageSentResponseReceivedEvent OnSmartRoofMessageSentResponseReceived = new SmartRoofMessageSentResponseReceivedEvent();
    public TaximeterIDResponseReceivedEvent OnTaximeterIDResponseReceived = new TaximeterIDResponseReceivedEvent();
    public TamperRecordResponseReceivedEvent OnTamperRecordResponseReceived = new TamperRecordResponseReceivedEvent();
    public DiscountCardTransactionFeedbackResponseReceivedEvent OnDiscountCardTransactionFeedbackResponseReceived = new DiscountCardTransactionFeedbackResponseReceivedEvent();
    public LockStatusResponseReceivedEvent OnLockStatusResponseReceived = new LockStatusResponseReceivedEvent();
    public PowerOffRecordResponseReceivedEvent OnPowerOffRecordResponseReceived = new PowerOffRecordResponseReceivedEvent();
    public TIMReaderExtendedStatusResponseReceivedEvent OnTIMReaderExtendedStatusResponseReceived = new TIMReaderExtendedStatusResponseReceivedEvent();
    public TIMReaderStatusResponseReceivedEvent OnTIMReaderStatusResponseReceived = new TIMReaderStatusResponseReceivedEvent();
    public TIMResponseReceivedEvent OnTIMResponseReceived = new TIMResponseReceivedEvent();
    public TIMShiftReportResponseReceivedEvent OnTIMShiftReportResponseReceived = new TIMShiftReportResponseReceivedEvent();
    public TIMTransactionResponseReceivedEvent OnTIMTransactionResponseReceived = new TIMTransactionResponseReceivedEvent();
    public TIMPublicKeyResponseReceivedEvent OnTIMPublicKeyResponseReceived = new TIMPublicKeyResponseReceivedEvent();
    public TIMCertificateResponseReceivedEvent OnTIMCertificateResponseReceived = new TIMCertificateResponseReceivedEvent();
    public PrinterSpoolerStatusReceivedEvent OnPrinterSpoolerStatusReceived = new PrinterSpoolerStatusReceivedEvent();
    public PrinterTransferDirectResponseReceivedEvent OnPrinterTransferDirectResponseReceived = new PrinterTransferDirectResponseReceivedEvent();
    public DisplayLedStatusReceivedEvent OnDisplayLedStatusReceived = new DisplayLedStatusReceivedEvent();
    public FwProgVerAnswerEvent OnFwProgVerAnswerReceived = new FwProgVerAnswerEvent();
    public FwProgFeedbackEvent OnFwProgFeedbackReceived = new FwProgFeedbackEvent();
    public CanFwVersionResponseReceivedEvent OnCanFwVersionResponseReceived = new CanFwVersionResponseReceivedEvent();
    public CanFwProgStatusReceivedEvent OnCanFwProgStatusReceived = new CanFwProgStatusReceivedEvent();
    public DeviceIOStatusResponseReceivedEvent OnDeviceIOStatusResponseReceived = new DeviceIOStatusResponseReceivedEvent();
    public CustomExtendedStatusResponseReceivedEvent OnCustomExtendedStatusResponseReceived = new CustomExtendedStatusResponseReceivedEvent();
    public DongleInputsReceivedEvent OnDongleInputsReceived = new DongleInputsReceivedEvent();
    public GPSDataReceivedEvent OnGPSDataReceived = new GPSDataReceivedEvent();
    public GPSInfoRequestReceivedEvent OnGPSInfoRequestReceived = new GPSInfoRequestReceivedEvent();
    public TaximeterExtendedStatusTSEResponseReceivedEvent OnTaximeterExtendedStatusTSEResponseReceived = new TaximeterExtendedStatusTSEResponseReceivedEvent();
    public PauseDataResponseReceivedEvent OnPauseDataResponseReceived = new PauseDataResponseReceivedEvent();
    public KeepAliveQueryReceivedEvent OnKeepAliveQueryReceived = new KeepAliveQueryReceivedEvent();

    ///// METHODS /////

    @Override
    protected DestinationDevices getManagedDestination() {
        // Overrides the base hook to name TAX as the device this manager serves. setCarId
        // addresses its raw message using the same TAX value.
        return DestinationDevices.TAX;
    }

    /**
     * Asks the message itself whether it should raise an event; this manager makes no decision of
     * its own. The cast throws ClassCastException for any registered class that does not implement
     * ITaximeterMessage.
     */
    @Override
    protected boolean shouldFireEvent(ComTax2Message message) {
        return ((ITaximeterMessage)message).shouldFire(this);
    }

    @Override
    protected void onFireEvent(ComTax2Message message) {
        // The check keeps getSimpleName and the string concatenation off the hot path when debug
        // logging is disabled. When it is enabled, the message is written at info level straight
        // through android.util.Log under TAG.
        if (Log.isDebugLogEnabled()) {
            android.util.Log.i(TAG, "Firing event for ComTax2 msg " + message.getClass().getSimpleName());
        }

        ((ITaximeterMessage)message).fire(this);
    }

    /**
     * Fire-and-forget request. The clock reply comes back later as a ClockDataResponse (code CD)
     * rather than as a return value, and RtcRead is passed through to the request unchanged.
     */
    public void askClock(boolean RtcRead) {
        onSendComTax2Message(new ClockDataRequest(RtcRead));
    }

    /**
     * Builds the request through setters instead of a constructor. The Calendar is handed over as
     * given, so the request carries the caller's time zone and field values unchanged, and the
     * daylight-saving flag is sent separately.
     */
    public void setClock(Calendar dateTime, boolean DaylightSavingTime) {
        ClockSetRequest clockSetRequest = new ClockSetRequest();
        clockSetRequest.setDate(dateTime);
        clockSetRequest.setDaylightSaving(DaylightSavingTime);
        onSendComTax2Message(clockSetRequest);
    }

    /**
     * The answer arrives as a DisplayExtendedStatusResponse, code AR.
     */
    public void askDisplayExtendedStatus() {
        onSendComTax2Message(new DisplayExtendedStatusRequest());
    }

    /**
     * The no-argument form leaves the fiscal LED flag to DisplayLedStatusRequest's own default.
     * The overload below sets that flag explicitly. Both answers arrive under code AT.
     */
    public void askDisplayLedStatus() {
        onSendComTax2Message(new DisplayLedStatusRequest());
    }

    public void askDisplayLedStatus(boolean fiscalLedStatus) {
        onSendComTax2Message(new DisplayLedStatusRequest(fiscalLedStatus));
    }

    /**
     * Asynchronous counterpart of getGeneralInfo: this form returns at once and the reply (code
     * SG) comes back only through OnGeneralInfoResponseReceived.
     */
    public void askGeneralInfo() {
        onSendComTax2Message(new GeneralInfoRequest());
    }

    /**
     * The (byte) cast keeps only the low 8 bits of Delay. For example, 300 becomes 44 and 200
     * becomes the signed byte -56 (bit pattern 0xC8), so callers must keep the value within one
     * byte.
     */
    public void lockKeys(int Delay) {
        onSendComTax2Message(new KeyLock((byte) Delay));
    }

    /**
     * Same Delay truncation as the single-argument form. The key mask is read from
     * KeyMask.MaskGet, and the boolean status is sent as byte 1 for true and 0 for false.
     */
    public void lockKeys(int Delay, KeyMask mask, boolean keyMaskStatus) {
        onSendComTax2Message(new KeyLock((byte) Delay, mask.MaskGet(), keyMaskStatus?(byte)1:(byte)0));
    }

    public void lockKeysWatchdogReload() {
        onSendComTax2Message(new KeyLockWatchdogReload());
    }

    public void unlockKeys() {
        onSendComTax2Message(new KeyUnlock());
    }

    /**
     * Sends one simulated press of the given taximeter button. The button value is passed to
     * KeyPress as it is.
     */
    public void pressKeys(TaximeterButtons button) {
        onSendComTax2Message(new KeyPress(button));
    }

    /**
     * Both arguments go out as raw bytes with no range check. The device's reply arrives under
     * code VK.
     */
    public void sendVirtualKeystrokeOP(byte keyValue, byte keyAction) {
        onSendComTax2Message(new VirtualKeystrokesSendOp(keyValue, keyAction));
    }

    public void stopTransmission() {
        onSendComTax2Message(new StopTransmission());
    }

    /**
     * Shorthand for the two-argument form with language set to false, so this form always takes
     * the path that sends a ForfaitTrip.
     */
    public void startForfaitTrip(String defaultCost) {
        this.startForfaitTrip(defaultCost, false);
    }

    public void startForfaitTrip(String defaultCost, boolean language) {
        if (language == true) {
            throw new RuntimeException("Not implemented");
        }
        // The default cost is sent as the caller's String, without parsing or validation here.
        onSendComTax2Message(new ForfaitTrip(defaultCost));
    }

    /**
     * The date is passed as a String, so its format is whatever OpenShift expects. The
     * two-argument overload also adds an alternative date.
     */
    public void openShift(String currentDate) {
        onSendComTax2Message(new OpenShift(currentDate));
    }

    public void openShift(String currentDate, String alternativeDate) {
        onSendComTax2Message(new OpenShift(currentDate, alternativeDate));
    }

    public void closeShift() {
        onSendComTax2Message(new CloseShift());
    }

    /**
     * The three shift queries below are separate requests with separate reply codes: SS for the
     * last closed shift, ID for the opened shift and SF for the full shift details.
     */
    public void askLastClosedShiftDetails() {
        onSendComTax2Message(new LastClosedShiftDetailsRequest());
    }

    public void askOpenedShiftDetails() {
        onSendComTax2Message(new OpenedShiftDetailsRequest());
    }

    /**
     * newRequest is passed straight to FullShiftDetailsRequest, and the reply arrives under code
     * SF.
     */
    public void askFullShiftDetails(boolean newRequest) {
        onSendComTax2Message(new FullShiftDetailsRequest(newRequest));
    }

    /**
     * askMetersOnly narrows what the request asks for, and the answer arrives as an
     * OdometerResponse, code RQ.
     */
    public void askOdometerData(boolean askMetersOnly) {
        onSendComTax2Message(new OdometerRequest(askMetersOnly));
    }

    /**
     * Both enums are reduced to their Value() codes before sending, so any new enum constant must
     * also define a value.
     */
    public void setPreferredMessages(PreferredMessagesShiftEnum shiftMessage, PreferredMessagesTripEnum tripMessage) {
        onSendComTax2Message(new PreferredMessagesSet(shiftMessage.Value(), tripMessage.Value()));
    }

    /**
     * Sends only the enum's Value() code.
     */
    public void sendPauseStartStop(PauseStartStopEnum pauseStartStopEnum) {
        onSendComTax2Message(new StartStopPause(pauseStartStopEnum.Value()));
    }

    /**
     * Both arguments are forwarded unchanged, with no range check on triggerValue.
     */
    public void setOdometerTrigger(boolean stopAdding, int triggerValue) {
        onSendComTax2Message(new OdometerTriggerSetRequest(stopAdding, triggerValue));
    }

    /**
     * The byte index and the int cost go to SetMESValueRequest as they are. The matching MES
     * replies arrive under codes TM and M6.
     */
    public void setMESValue(byte extraChargeNumber, int cost) {
        onSendComTax2Message(new SetMESValueRequest(extraChargeNumber, cost));
    }

    /**
     * Same as the three-argument overload with permanent set to false.
     */
    public void setExtraCharge(byte extraChargeNumber, int cost) {
        onSendComTax2Message(new ExtraChargeSetRequest(extraChargeNumber, cost, false));
    }

    public void setExtraCharge(byte extraChargeNumber, int cost, boolean permanent) {
        onSendComTax2Message(new ExtraChargeSetRequest(extraChargeNumber, cost, permanent));
    }

    /**
     * This overload uses a different message, ExtraChargeSetRequest2, which switches an extra
     * charge on or off without a cost. It is not a shorthand for the cost-based forms.
     */
    public void setExtraCharge(byte extraChargeNumber, boolean enabled) {
        onSendComTax2Message(new ExtraChargeSetRequest2(extraChargeNumber, enabled));
    }

    /**
     * The fixed discount is a long amount passed unchanged. Compare setDiscountPercent, which
     * clamps its value.
     */
    public void setDiscountAmount(long cost) {
        onSendComTax2Message(new DiscountFixedSet(cost));
    }

    /**
     * Clamps the percentage to 0..99 before sending. Any value below 1, negative values included,
     * becomes 0, and anything above 99 becomes 99. Since a byte tops out at 127, for example -5 is
     * sent as 0, 50 stays 50 and 120 is sent as 99.
     */
    public void setDiscountPercent(byte percent) {
        if (percent < 1) {
            percent = 0;
        } else if (percent > 99) {
            percent = 99;
        }
        // After clamping, percent is always between 0 and 99 inclusive.
        onSendComTax2Message(new DiscountPercentSet(percent));
    }

    /**
     * The tip is a long amount passed through unchanged, like setDiscountAmount.
     */
    public void setTipAmount(long cost) {
        onSendComTax2Message(new TipAmountSetRequest(cost));
    }

    public void askMESDetails() {
        onSendComTax2Message(new MESDetailsRequest());
    }

    /**
     * No reply code for this request is registered in the constructor.
     */
    public void askExtrasCharged() {
        onSendComTax2Message(new ExtrasChargedRequest());
    }

    /**
     * The index picks which extended charge to describe, and the answer arrives as
     * MESExtendedInfoResponse, code M6.
     */
    public void askMESExtendedInfo(byte extendedChargesIndex) {
        onSendComTax2Message(new MESExtendedInfoRequest(extendedChargesIndex));
    }

    /**
     * All three optional request fields are null here, so only the tariff block is sent.
     */
    public void selectTariffAndStartTaximeter(int tariffBlock) {
        onSendComTax2Message(new SelectTariffRequest(tariffBlock, null, null, null));
    }

    /**
     * The long defaultCost is autoboxed to Long. Both odometer-related fields stay null.
     */
    public void selectTariffAndStartTaximeter(int tariffBlock, long defaultCost) {
        onSendComTax2Message(new SelectTariffRequest(tariffBlock, defaultCost, null, null));
    }

    /**
     * defaultCost is a boxed Long here, so callers may pass null while still supplying odoovr and
     * odoevr. Those two primitives are autoboxed and are never null.
     */
    public void selectTariffAndStartTaximeter(int tariffBlock, Long defaultCost, long odoovr, byte odoevr) {
        onSendComTax2Message(new SelectTariffRequest(tariffBlock, defaultCost, odoovr, odoevr));
    }

    /**
     * Picks a tariff grid by its byte index without starting the taximeter, unlike
     * selectTariffAndStartTaximeter. The current block can be read back with askTariffBlock (reply
     * code 0Y).
     */
    public void selectTariffBlock(byte desiredTariffGrid) {
        onSendComTax2Message(new SelectTariffBlock(desiredTariffGrid));
    }

    /**
     * Fills a settings request through setters, with the message version always fixed at 1. The
     * decimeter and millisecond values are handed to setDistancePerUnit and setTimePerUnit
     * unchanged, so no unit conversion happens here. The reply arrives under code B7.
     */
    public void setBlueBirdArgoSettings(int tariffGridBlock, int decimetersPerUnit, int millisecondsPerUnit, int crossSpeedKmh, boolean alwaysChargingForDistance, boolean alwaysChargingForTime) {
        BlueBirdArgoSettingsSetRequest message = new BlueBirdArgoSettingsSetRequest();
        // The version is hard-coded, so every call sends a version 1 message whatever the other
        // arguments are.
        message.setMessageVersion(1);
        message.setTariffGridBlock(tariffGridBlock);
        message.setDistancePerUnit(decimetersPerUnit);
        message.setTimePerUnit(millisecondsPerUnit);
        message.setCrossSpeedKmh(crossSpeedKmh);
        message.setAlwaysChargingForDistance(alwaysChargingForDistance);
        message.setAlwaysChargingForTime(alwaysChargingForTime);
        onSendComTax2Message(message);
    }

    /**
     * Built like setBlueBirdArgoSettings: version fixed at 1, then the tariff grid block and three
     * amounts copied into the request unchanged. The reply arrives under code B8.
     */
    public void setBlueBirdPricingSettings(int tariffGridBlock, int unitsAmount, int initialFareAmount, int minimumFareAmount) {
        BlueBirdPricingSettingsSetRequest message = new BlueBirdPricingSettingsSetRequest();
        message.setMessageVersion(1);
        message.setTariffGridBlock(tariffGridBlock);
        message.setUnitsAmount(unitsAmount);
        message.setInitialFareAmount(initialFareAmount);
        message.setMinimumFareAmount(minimumFareAmount);
        onSendComTax2Message(message);
    }

    /**
     * Zone and municipality codes go out as single bytes, along with the arrival time as an int.
     * The reply comes back under code BO, and clearOnCallStatus's reply under BU.
     */
    public void setOnCallStatus(byte zoneCode, byte municipalityCode, int arrivalTimeSecondsWithSeconds) {
        onSendComTax2Message(new OnCallStatusSetRequest(zoneCode, municipalityCode, arrivalTimeSecondsWithSeconds));
    }

    public void clearOnCallStatus() {
        onSendComTax2Message(new OnCallStatusClearRequest());
    }

    /**
     * The fare comes back asynchronously as a CurrentFareResponse, code MF.
     */
    public void askCurrentFareAmount() {
        onSendComTax2Message(new CurrentFareRequest());
    }

    /**
     * Equivalent to askTripDetails((byte) 0). The plain trip details reply is registered under
     * code ST.
     */
    public void askTripDetails() {
        onSendComTax2Message(new TripDetailsRequest((byte) 0));
    }

    /**
     * The modality byte is forwarded unchanged. Only 0 and -1 are used by this class's own
     * shorthands.
     */
    public void askTripDetails(byte responseModality) {
        onSendComTax2Message(new TripDetailsRequest(responseModality));
    }

    /**
     * Uses modality -1, which as a byte is all bits set (0xFF). It goes through the same
     * TripDetailsRequest class as askTripDetails. The extended reply class is registered under
     * code V1.
     */
    public void askTripDetailsExtended() {
        onSendComTax2Message(new TripDetailsRequest((byte) -1));
    }

    public void askTaximeterStatus() {
        onSendComTax2Message(new TaximeterStatusRequest());
    }

    /**
     * Delegates with statusType 0. Replies are registered under SB and under SN for the newer
     * extended format.
     */
    public void askTaximeterExtendedStatus() {
        askTaximeterExtendedStatus((byte) 0);
    }

    public void askTaximeterExtendedStatus(byte statusType) {
        onSendComTax2Message(new TaximeterExtendedStatusRequest(statusType));
    }

    /**
     * The ForfaitDynamic object is handed to the request unchanged. The reply is registered under
     * code DY.
     */
    public void startForfaitTripDynamic(ForfaitDynamic d) {
        onSendComTax2Message(new ForfaitTripDynamicRequest(d));
    }

    /**
     * The array of extended-charge indexes is passed as given, with no copy or length check here.
     */
    public void deleteMESList(byte[] extendedCharges) {
        onSendComTax2Message(new MesListDeleteRequest(extendedCharges));
    }

    public void askTariffBlock() {
        onSendComTax2Message(new TariffBlockRequest());
    }

    /**
     * This overload sends free-form String fields. The overload below sends enum and flag codes
     * through a different request class, ChangePaymentModeLiteRequest.
     */
    public void changePaymentMode(String trip, String latitude, String longitude, String vat) {
        onSendComTax2Message(new ChangePaymentModeRequest(trip, latitude, longitude, vat));
    }

    /**
     * The payment type is reduced to getValue(), each boolean becomes byte 1 or 0, and the ticket
     * enum becomes Value(), so the lite request carries only numeric codes.
     */
    public void changePaymentMode(PaymentTypes payment, boolean disableAdesitoCard, boolean startingAfterStopTaximeter, ChangePaymentModeTicketEnum ticketEnum) {
        onSendComTax2Message(new ChangePaymentModeLiteRequest(payment.getValue(), disableAdesitoCard?(byte)1:(byte)0, startingAfterStopTaximeter?(byte)1:(byte)0, ticketEnum.Value()));
    }

    /**
     * Cash has its own request class with no parameters, separate from both changePaymentMode
     * forms.
     */
    public void setPaymentModeCash() {
        onSendComTax2Message(new ChangePaymentModeCashRequest());
    }

    /**
     * All three values are passed through unchanged. The command byte's meaning is defined by
     * SetCardAdminExtraAmountRequest.
     */
    public void setCardAdminExtraAmountRequest(byte extraCharge, int amountChange, byte command) {
        onSendComTax2Message(new SetCardAdminExtraAmountRequest(extraCharge, amountChange, command));
    }

    public void printLastShiftReport() {
        onSendComTax2Message(new PrintLastShiftReportRequest());
    }

    public void printLastTripTicket() {
        onSendComTax2Message(new PrintLastTripTicketRequest());
    }

    public void printerSpoolerReset() {
        onSendComTax2Message(new PrintSpoolerResetRequest());
    }

    /**
     * Paged transfer: the caller supplies the page number and total page count for each frame. The
     * single-argument overload below uses a different request class without page fields.
     */
    public void printerSpoolerTransferBuffer(byte pageNumber, byte totalPages, byte[] frame) {
        onSendComTax2Message(new PrintSpoolerTransferRequest(pageNumber, totalPages, frame));
    }

    /**
     * Sends the frame through PrintSpoolerTransferNewRequest, the same request that
     * printerSpoolerTransferDynamicLogo uses for its packed buffer.
     */
    public void printerSpoolerTransferBuffer(byte[] frame) {
        onSendComTax2Message(new PrintSpoolerTransferNewRequest(frame));
    }

    /**
     * Packs a logo into one buffer: width, height and a CRC-16 of the image, each serialised as a
     * 2-byte short, followed by the raw image bytes. For a 100-byte image the buffer is 106 bytes,
     * with the image starting at offset 6. A null imageData throws NullPointerException at the
     * length read.
     */
    public void printerSpoolerTransferDynamicLogo(short width, short height, byte[] imageData) {
        // The 6 extra bytes are exactly the three 2-byte header fields written below. Changing the
        // header layout means changing this size as well.
        byte[] buffer = new byte[imageData.length + 6];
        int offset = 0;

        // The offset advances by 2 after each field, so width sits at 0, height at 2 and the CRC
        // at 4.
        SerializeData.ShortSer(width, buffer, offset);
        offset = offset + 2;

        SerializeData.ShortSer(height, buffer, offset);
        offset = offset + 2;

        // The CRC covers only imageData from 0 to its length, not the header, so the receiver can
        // check the image payload on its own. An empty image still gets a CRC field and produces a
        // 6-byte buffer.
        SerializeData.ShortSer(Utilities.EvaluateCrc16(imageData, 0, imageData.length), buffer, offset);
        offset = offset + 2;

        // Copies the image directly after the header. offset is 6 at this point, which fills the
        // buffer exactly to its end.
        Utilities.ArrayCopy(imageData, 0, buffer, offset, imageData.length);

        onSendComTax2Message(new PrintSpoolerTransferNewRequest(buffer));
    }

    public void printerSpoolerLaunchPrintout() {
        onSendComTax2Message(new PrintSpoolerLaunchPrintoutRequest());
    }

    /**
     * The four bytes are forwarded as they are. The no-argument overload uses the older
     * PrintSpoolerLaunchPrintoutRequest class instead.
     */
    public void printerSpoolerLaunchPrintout(byte decoration, byte slices, byte intersliceTime, byte initialPauseTime) {
        onSendComTax2Message(new PrintSpoolerLaunchPrintoutNewRequest(decoration, slices, intersliceTime, initialPauseTime));
    }

    public void printerSpoolerInsertLineInTicket(byte[] line) {
        onSendComTax2Message(new PrintSpoolerInsertLineInTicketRequest(line));
    }

    /**
     * Spooler and printer status come back under codes PB, PO and PR, each with its own registered
     * class.
     */
    public void printerSpoolerStatusRequest() {
        onSendComTax2Message(new PrintSpoolerStatusRequest());
    }

    /**
     * Raw bytes for the printer with no spooler step. The reply is registered under code WP.
     */
    public void printerTransferDirect(byte[] data) {
        onSendComTax2Message(new PrinterTransferDirect(data));
    }

    /**
     * Sends the logo bytes as given through PrinterTransferF4. Unlike
     * printerSpoolerTransferDynamicLogo, no header or CRC is added here.
     */
    public void printerTransferLogoF4(byte[] data) {
        onSendComTax2Message(new PrinterTransferF4(data));
    }

    /**
     * Requests one setup file by type. The data comes back as FileDataResponse, code SD.
     */
    public void setupRequestFileData(TransferFileTypes transferFileTypes) {
        onSendComTax2Message(new FileDataRequest(transferFileTypes));
    }

    public void askSetupFilesChecksum() {
        onSendComTax2Message(new SetupFileChecksumRequest());
    }

    /**
     * onlyCheckTime is forwarded to the request unchanged.
     */
    public void synchronizeClock(boolean onlyCheckTime) {
        onSendComTax2Message(new SynchroClockRequest(onlyCheckTime));
    }

    /**
     * The boolean becomes byte 1 or 0. The reply arrives as DeviceIOStatusResponse, code D4.
     */
    public void askDeviceIOStatus(boolean variousIOStatus) {
        onSendComTax2Message(new DeviceIOStatusRequest(variousIOStatus?(byte)1:(byte)0));
    }

    /**
     * The simplest light command: one on/off byte (1 or 0). The two overloads below set the output
     * wires, and optionally the light itself, using TaximeterOutputStatus values.
     */
    public void taxiLightControl(boolean displayTaxiLightOn) {
        onSendComTax2Message(new TaxiLightControlRequest(displayTaxiLightOn?(byte)1:(byte)0));
    }

    public void taxiLightControl(TaximeterOutputStatus outputWire1, TaximeterOutputStatus outputWire2) {
        onSendComTax2Message(new TaxiLightControlRequest(outputWire1, outputWire2));
    }

    public void taxiLightControl(TaximeterOutputStatus onlyTaxiLight, TaximeterOutputStatus outputWire1, TaximeterOutputStatus outputWire2) {
        onSendComTax2Message(new TaxiLightControlRequest(onlyTaxiLight, outputWire1, outputWire2));
    }

    public void askFirmwareInfo() {
        onSendComTax2Message(new FirmwareInfoRequest());
    }

    /**
     * The sampling value is a long passed unchanged. High-resolution odometer replies are
     * registered under code A2.
     */
    public void enableOdometerHD(long pulseSampling) {
        onSendComTax2Message(new OdometerHDEnableRequest(pulseSampling));
    }

    public void selectFunction(byte functionCode) {
        onSendComTax2Message(new FunctionSelectRequest(functionCode));
    }

    public void setLEDStatus(LedCommand ledCommand) {
        onSendComTax2Message(new LedCommandRequest(ledCommand));
    }

    public void setKeyMapping(KeyMapping keyMapping) {
        onSendComTax2Message(new KeyMappingRequest(keyMapping));
    }

    public void forceDisableMDTKeys() {
        onSendComTax2Message(new MDTKeysForceDisabledModeRequest());
    }

    /**
     * Both text halves are passed as Strings, with no length or charset handling here. The type
     * and priority bytes are forwarded unchanged.
     */
    public void showDisplayMessage(byte msgType, byte prio, String messageLeftPart, String messageRightPart) {
        onSendComTax2Message(new DisplayMessageRequest(msgType, prio, messageLeftPart, messageRightPart));
    }

    /**
     * Carries only a type byte and the right-hand text, unlike showDisplayMessage, which also
     * takes a priority and a left part.
     */
    public void showAdditionalDisplayMessage(byte msgType, String messageRightPart) {
        onSendComTax2Message(new AdditionalDisplayMessageRequest(msgType, messageRightPart));
    }

    /**
     * The direction flag picks between two request classes that share the same filter:
     * OldTripsBackRequest for backward, OldTripsRequest otherwise. The end of a search is reported
     * under code B0.
     */
    public void askOldTrips(boolean goBackward, OldTripShiftRequest filter) {
        if (goBackward) {
            onSendComTax2Message(new OldTripsBackRequest(filter));
        } else {
            onSendComTax2Message(new OldTripsRequest(filter));
        }
    }

    /**
     * Same direction switch as askOldTrips, but with the shift request classes, using the same
     * filter type.
     */
    public void askOldShifts(boolean goBackward, OldTripShiftRequest filter) {
        if (goBackward) {
            onSendComTax2Message(new OldShiftsBackRequest(filter));
        } else {
            onSendComTax2Message(new OldShiftsRequest(filter));
        }
    }

    /**
     * Clamps the record count to 1..10 before sending. Because the parameter is a signed byte, 0
     * and any negative value become 1, and for example 15 or 127 become 10. The direction flag is
     * sent as byte 1 for backward and 0 otherwise.
     */
    public void askOldRecords(boolean askBackward, byte nRecordToFollow, int startIndex, RecordSearchTypeEnum recordSearchType, Calendar date){
        // The Date overload below repeats this clamp, so any change to the limits has to be made
        // in both places.
        if (nRecordToFollow < 1)
            nRecordToFollow = 1;

        if (nRecordToFollow > 10)
            nRecordToFollow = 10;

        // The search type is reduced to its Value() code, and the Calendar is passed unchanged.
        onSendComTax2Message(new RecordSearchRequest(askBackward?(byte)1:(byte)0, nRecordToFollow, startIndex, recordSearchType.Value(), date));
    }

    /**
     * Same as the Calendar form, except that the Date is first converted with
     * Utilities.DateTimeAndroid2Calendar.
     */
    public void askOldRecords(boolean askBackward, byte nRecordToFollow, int startIndex, RecordSearchTypeEnum recordSearchType, Date date){
        if (nRecordToFollow < 1)
            nRecordToFollow = 1;

        if (nRecordToFollow > 10)
            nRecordToFollow = 10;

        // After clamping, nRecordToFollow is always between 1 and 10.
        onSendComTax2Message(new RecordSearchRequest(askBackward?(byte)1:(byte)0, nRecordToFollow, startIndex, recordSearchType.Value(), Utilities.DateTimeAndroid2Calendar(date)));
    }

    public void askTariffColor() {
        onSendComTax2Message(new TariffColorRequest());
    }

    /**
     * Sets the tariff by its byte index, with no range check here.
     */
    public void setCurrentTariff(byte tariff) {
        onSendComTax2Message(new TariffSetRequest(tariff));
    }

    /**
     * The K constant is forwarded as an int with no range check here.
     */
    public void setKConstant(int KValue) {
        onSendComTax2Message(new KConstantSetRequest(KValue));
    }

    /**
     * Both askStatisticBlock overloads send the same request with true as the second argument. The
     * enum form simply converts through getValue. Replies are registered under codes BH and BB.
     */
    public void askStatisticBlock(StatisticBlock statisticBlock) {
        onSendComTax2Message(new StatisticBlockRequest(statisticBlock.getValue(), true));
    }

    public void askStatisticBlock(byte statisticNumber) {
        onSendComTax2Message(new StatisticBlockRequest(statisticNumber, true));
    }

    /**
     * Mirrors askStatisticBlock: the enum is reduced to getValue, and true is passed in the same
     * position.
     */
    public void resetStatisticBlock(StatisticBlock statisticBlock) {
        onSendComTax2Message(new StatisticBlockDeleteRequest(statisticBlock.getValue(), true));
    }

    public void resetStatisticBlock(byte statisticNumber) {
        onSendComTax2Message(new StatisticBlockDeleteRequest(statisticNumber, true));
    }

    public void printAllStatisticBlock() {
        onSendComTax2Message(new StatisticBlockPrintAllRequest());
    }

    /**
     * Both ids are ints passed unchanged. The answer is registered under code TQ.
     */
    public void askTaximeterQuestion(int questionType, int questionId) {
        onSendComTax2Message(new TaximeterQuestionRequest(questionType, questionId));
    }

    /**
     * Simulates a press on one block of the MID taximeter display. Press notifications from the
     * device are registered under code Q8.
     */
    public void simulateMIDTaximeterDisplayPress(MIDTaximeterBlocks block) {
        onSendComTax2Message(new MIDTaximeterDisplayPressSimulationRequest(block));
    }

    public void setMIDTaximeterColorScheme(byte colorCode) {
        onSendComTax2Message(new MIDTaximeterDisplayColorSetRequest(colorCode));
    }

    /**
     * Only the low 8 bits of commFlags are sent. For example, 300 is masked to 44 and 0x1FF to
     * 0xFF, which becomes byte -1.
     */
    public void sendKeepAlive(int commFlags) {
        // The mask followed by the cast keeps the bit pattern of the lowest byte and drops the
        // higher bits.
        onSendComTax2Message(new KeepAliveRequest((byte)(commFlags & 0xff)));
    }

    /**
     * Same low-byte masking as sendKeepAlive, so codes above 255 wrap: 256 is sent as 0 and 257 as
     * 1. smartRoofSendTaxNumericCode does the same.
     */
    public void smartRoofSendRoofNumericCode(int code) {
        onSendComTax2Message(new SmartRoofSendRoofNumericCodeRequest((byte)(code & 0xff)));
    }

    public void smartRoofSendTaxNumericCode(int code) {
        onSendComTax2Message(new SmartRoofSendTaxNumericCodeRequest((byte)(code & 0xff)));
    }

    /**
     * The two byte arguments are fixed, so every free-text call sends the same values and callers
     * can choose only the text. The reply is registered under code AI.
     */
    public void smartRoofDisplayFreeText(String text) {
        onSendComTax2Message(new SmartRoofSendFreeTextRequest(text, (byte) 3, (byte) 0xc6));
    }

    public void askTaximeterID() {
        onSendComTax2Message(new TaximeterIDRequest());
    }

    /**
     * Sends the record type as its numeric getValue(). resetTamperRecord instead passes the enum
     * itself to its request.
     */
    public void askTamperRecord(TamperRecordTypes record) {
        onSendComTax2Message(new TamperRecordRequest(record.getValue()));
    }

    public void resetTamperRecord(TamperRecordTypes record) {
        onSendComTax2Message(new TamperRecordResetRequest(record));
    }

    /**
     * The three discount-card calls below form start, fail and accept steps. Feedback from the
     * device is registered under code C0.
     */
    public void discountCardTransactionStart(byte filterCardEnabled) {
        onSendComTax2Message(new DiscountCardTransactionStartRequest(filterCardEnabled));
    }

    public void discountCardTransactionFail() {
        onSendComTax2Message(new DiscountCardTransactionFailRequest());
    }

    /**
     * The DiscountCard object is handed to the accept request as given.
     */
    public void discountCardTransactionAccept(DiscountCard discountCard) {
        onSendComTax2Message(new DiscountCardTransactionAcceptRequest(discountCard));
    }

    /**
     * The payment-card calls mirror the discount-card ones. The accept step carries awarded
     * points, PAN and an XML string.
     */
    public void paymentCardTransactionStart(byte paymentDiscountType) {
        onSendComTax2Message(new PaymentCardTransactionStartRequest(paymentDiscountType));
    }

    public void paymentCardTransactionFail() {
        onSendComTax2Message(new PaymentCardTransactionFailRequest());
    }

    /**
     * All three Strings are forwarded unchanged, with no null or format checks here.
     */
    public void paymentCardTransactionAccept(String awardedPoints, String pan, String xml) {
        onSendComTax2Message(new PaymentCardTransactionAcceptRequest(awardedPoints, pan, xml));
    }

    public void askLockStatus() {
        onSendComTax2Message(new LockStatusRequest());
    }

    /**
     * The key bytes are passed as given. The lock status reply is registered under code V3.
     */
    public void setLockStatus(byte[] key) {
        onSendComTax2Message(new LockStatusSetRequest(key));
    }

    public void setGPSData(GPSInfo gpsInfo) {
        onSendComTax2Message(new GPSInfoSetRequest(gpsInfo));
    }

    /**
     * The period is a signed byte, so only values up to 127 seconds can be expressed as positive
     * numbers. GPS data arrives under code GG.
     */
    public void setGPSDataTrigger(byte periodInSeconds) {
        onSendComTax2Message(new GPSDataRequest(periodInSeconds));
    }

    /**
     * Reply to the device's GPS info request (code GR), carrying the status byte and the latitude
     * and longitude as ints.
     */
    public void sendGpsInfoRequestAnswer(byte gpsStatus, int gpsLatitude, int gpsLongitude) {
        onSendComTax2Message(new GpsInfoRequestAnswer(gpsStatus, gpsLatitude, gpsLongitude));
    }

    /**
     * Sends the car ID as a raw SI message with an 11-byte payload instead of through a dedicated
     * request class. A null ID is treated as empty, and the ID is cut to at most 10 characters.
     */
    public void setCarId(String carId) {
        // Replacing null with an empty string keeps the padRight and substring calls below from
        // failing.
        if (carId==null)
            carId = "";

        // Pads the ID toward 10 characters. The copyLength check below still limits the copy when
        // the string is longer.
        carId = StringUtility.padRight(carId, 10);
        // Takes the smaller of the length and 10. For example, a 14-character ID copies only its
        // first 10 characters, which fits the 10 bytes after the selector.
        int copyLength = carId.length() <= 10 ? carId.length() : 10;

        // First byte is the field selector, followed by the ASCII car ID
        byte[] buffer = new byte[11];
        buffer[0] = 15;
        int bufferIndex = 1;
        // US_ASCII encoding gives one byte per character, and any character outside ASCII is
        // replaced by '?'. So word is never longer than copyLength and the loop cannot run past
        // index 10.
        byte[] word = carId.substring(0, copyLength).getBytes(StandardCharsets.US_ASCII);

        // Copies the encoded ID into buffer indexes 1 to 10. If fewer than 10 bytes are encoded,
        // the remaining positions keep Java's default value of 0.
        for (int i = 0; i < word.length; i++)
        {
            buffer[bufferIndex] = word[i];
            bufferIndex++;
        }

        // Built by hand with command SI and the PC and TAX device values. No reply class for SI is
        // registered in the constructor.
        onSendComTax2Message(new ComTax2Message("SI", buffer, DestinationDevices.PC, DestinationDevices.TAX));
    }

    /**
     * The APDU bytes are forwarded as they are. Responses are registered under code I9.
     */
    public void sendTIMGenericAPDURequest(byte[] apdu) {
        onSendComTax2Message(new TIMAPDURequest(apdu));
    }

    /**
     * Validates before sending: a null payerId or one longer than 16 characters throws
     * IllegalArgumentException, and nothing is sent. Exactly 16 characters is accepted, 17 is
     * rejected, and an empty string passes the check.
     */
    public void saveTIMPairingInfo(String payerId, long vatRate) {
        // The null test comes first so that length() is never called on null.
        if (payerId == null || payerId.length() > 16) {
            throw new IllegalArgumentException("payer ID can't be null or with length greater then 16 chars");
        }

        onSendComTax2Message(new TIMSavePairingInfoRequest(payerId, vatRate));
    }

    public void selectTIMVatRate(byte vatEnum) {
        onSendComTax2Message(new TIMSelectVatRateRequest(vatEnum));
    }

    /**
     * The certificate comes back under code I5, and the public key under I3.
     */
    public void askTIMCertificate() {
        onSendComTax2Message(new TIMCertificateRequest());
    }

    public void askTIMPublicKey() {
        onSendComTax2Message(new TIMPublicKeyRequest());
    }

    public void askTIMReaderExtendedStatus() {
        onSendComTax2Message(new TIMReaderExtendedStatusRequest());
    }

    /**
     * The boolean becomes byte 1 or 0. The reply is registered under code E2.
     */
    public void askTaximeterExtendedStatusTSE(boolean extendedChargesInfo) {
        onSendComTax2Message(new TaximeterExtendedStatusTSERequest(extendedChargesInfo?(byte)1:(byte)0));
    }

    /**
     * Unlike most methods here, this one blocks through onSendComTax2MessageAndWaitResult and
     * returns its MessageTransmissionResult, so a setup transfer can check each step before
     * sending the next. The file type is sent as its getValue() code.
     */
    public MessageTransmissionResult setupSetFileTypeForTransferSync(TransferFileTypes type, int timeout) {
        return onSendComTax2MessageAndWaitResult(new TransferFileTypeSetRequest(type.getValue()), timeout);
    }

    /**
     * Sends one chunk of file data and waits up to timeout for the transmission result. The caller
     * is expected to check that result before sending the next chunk.
     */
    public MessageTransmissionResult setupSendFileDataSync(byte[] chunk, int timeout) {
        return onSendComTax2MessageAndWaitResult(new TransferFileDataRequest(chunk), timeout);
    }

    /**
     * The firmware version answer is registered under FwProgVerAnswer.COMMAND.
     */
    public void fwProgAskVersion() {
        onSendComTax2Message(new FwProgAskVer());
    }

    /**
     * Page number, checksum and data go out unchanged in one FwProgLoad. Progress is reported
     * through messages registered under FwProgFeedback.COMMAND.
     */
    public void fwProgLoadFirmware(int pageNumber, int hexChecksum, byte[] data) {
        onSendComTax2Message(new FwProgLoad(pageNumber, hexChecksum, data));
    }

    /**
     * Passes the expected checksum, the short page count and the firmware page count unchanged.
     * Responses arrive as FwProgFeedback messages.
     */
    public void fwProgStart(int ChecksumExpected, short hexCsTotalPages, int fwPages) {
        onSendComTax2Message(new FwProgStart(ChecksumExpected, hexCsTotalPages, fwPages));
    }

    /**
     * Sends one CAN firmware data page with its expected CRC/checksum and page count. Status is
     * registered under CanFwProgStatusReceived.COMMAND.
     */
    public void sendCanFw(int crcCsExp, int numberPages, byte[] dataPage) {
        onSendComTax2Message(new CanFwLoad(crcCsExp, numberPages, dataPage));
    }

    /**
     * Forwards the expected CRC/checksum and the short count unchanged. CAN programming status is
     * reported through the CanFwProgStatusReceived registration.
     */
    public void sendCanFwProgramStart(int crcCsExp, short hexCsNumber) {
        onSendComTax2Message(new CanFwProgStart(crcCsExp, hexCsNumber));
    }

    /**
     * The CAN firmware version answer is registered under CanFwVersionResponse.COMMAND.
     */
    public void askCanFwVersion() {
        onSendComTax2Message(new CanFwVersionRequest());
    }

    public void sendCanFwReset() {
        onSendComTax2Message(new CanFwReset());
    }

    /**
     * Synchronous form of askGeneralInfo: it sends the request and waits up to timeout for the
     * reply with code SG, then returns it typed.
     */
    public GeneralInfoResponse getGeneralInfo(int timeout) {
        // The expected code must match the SG registration in the constructor. If a different
        // message were returned, the cast below would throw ClassCastException.
        ComTax2Message message = sendComTax2MessageAndWaitAnswer(new GeneralInfoRequest(), "SG", timeout);

        // The cast only works because SG is registered to GeneralInfoResponse. Changing that
        // mapping without updating this line would break the method.
        return (GeneralInfoResponse)message;
    }

    /**
     * Sends only the enum's getValue() code in a TaximeterOnOff message. No reply code for it is
     * registered in the constructor.
     */
    public void setTaximeterOnOffStatus(TaximeterOnOffCmdEnum statusEnum) {
        onSendComTax2Message(new TaximeterOnOff(statusEnum.getValue()));
    }
}
