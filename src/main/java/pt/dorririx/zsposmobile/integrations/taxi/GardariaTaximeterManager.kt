/*
 * Drives a taximeter over Bluetooth LE through the Gardaria library and turns its replies into
 * calls on the app's TaximeterInterface. connect builds the link in a fixed order: a
 * BleTaxDataSource for the device, then a TaximeterManager taken from BluetoothManagerGardaria
 * over that source, then the listener registrations, ProtocolStart and a
 * TaximeterConnectionChecker. Each connection-status change starts or stops a five-second poll of
 * the extended status, and each status reply becomes a TaxiTrip state. Trip-details replies become
 * onRideEnded calls. The nullable link fields and the two jobs are shared state; disconnect
 * cancels and clears them, so the next connect builds everything again.
 */
package pt.dorririx.zsposmobile.integrations.taxi

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Build

import androidx.preference.PreferenceManager

import com.gardaria.android.libcomtax2.taximeter.TaximeterManager
import com.gardaria.android.libcomtax2.taximeter.events.TaximeterExtendedStatusResponseListener
import com.gardaria.android.libcomtax2.taximeter.events.TripDetailsResponseListener
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusResponseBase
import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsResponse
import com.gardaria.android.libcomtax2.taximeter.objects.GeneralInfo
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterExtendedStatus
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterExtendedStatuses
import com.gardaria.android.libcomtax2.taximeter.objects.TripDetails
import com.gardaria.protocols.Bluetooth.BluetoothManagerGardaria
import com.gardaria.protocols.DataSource.BleTaxDataSource
import com.gardaria.protocols.ILoggerHandler
import com.gardaria.protocols.IProtocolConnectionStatusHandler
import com.gardaria.protocols.LogEventArgs
import com.gardaria.protocols.Tools.TaximeterConnectionChecker

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiTrip
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.toLocalDateTime
import pt.dorririx.zsposmobile.tools.toReadableString

/**
 * Implements the app contract and the library's logger, connection-status and response-listener
 * interfaces; connect registers this object as the listener for the status and response events.
 */
data class GardariaTaximeterManager(
    private val app: Application,
    private val scope: CoroutineScope,
    private val contract: TaximeterInterface,
) : TaximeterManagerContract,
    ILoggerHandler, IProtocolConnectionStatusHandler,
    TaximeterExtendedStatusResponseListener, TripDetailsResponseListener {

    companion object {
        /**
         * Log tag used for every message this class writes through Logger.
         */
        private const val TAG: String = "GardariaTaximeterManager"
    }

    /**
     * Created by connect and cleared by disconnect. A non-null value is what makes a repeated
     * connect to the same address restart the protocol instead of building a new link.
     */
    private var bleTaxDataSource: BleTaxDataSource? = null
    private var gardariaBluetoothManager: BluetoothManagerGardaria? = null
    /**
     * Library manager that carries the shift, trip and status requests; while it is null, those
     * requests are skipped by the safe calls.
     */
    internal var taxiManager: TaximeterManager? = null

    /**
     * Only one restart runs at a time, because restartConnection cancels the previous job before
     * it launches a new one.
     */
    private var startStopJob: Job? = null

    /**
     * Periodic status poll; it is replaced on every connection-status change and cancelled by
     * disconnect.
     */
    private var extendedStatusJob: Job? = null

    private var taximeterConnectionChecker: TaximeterConnectionChecker? = null


    /**
     * Address last passed to connect. It starts empty, so the first valid address always takes the
     * disconnect-and-wait path.
     */
    private var currentBTAddress: String = ""


    /**
     * Read on each access, so a changed preference applies to the next data source that is built;
     * it falls back to the resource default when the key is unset.
     */
    private val prefConnectionTimeout: Int
        get() = run {
            val default = app.getResources().getInteger(R.integer.default_pref_gardaria_timeout)
            PreferenceManager.getDefaultSharedPreferences(app).getInt(app.getString(R.string.pref_key_gardaria_timeout), default)
        }

    override suspend fun connect(deviceAddress: String) {
        Logger.log(TAG, "Taximeter connect: $deviceAddress")

        try {

            // An address that fails the platform format check never reaches the library; instead,
            // the contract is told the taximeter is disconnected.
            if (BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {

                // Because disconnect clears bleTaxDataSource, the null check below then builds a
                // fresh link for the new address after a one-second pause.
                if (currentBTAddress != deviceAddress) {
                    disconnect()
                    currentBTAddress = deviceAddress
                    delay(1.seconds)
                }

                // Reached on a first connect or a new address; a repeated connect to the same
                // address with a live source goes to restartConnection instead.
                if (this.bleTaxDataSource == null) {
                    // Start BLE protocol
                    this.bleTaxDataSource = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress)
                        .let { return@let BleTaxDataSource(app, it) }
                        .also { it.Client()?.BleConnectionTimeoutSet(prefConnectionTimeout) }

                    // Only on API level 31 is the OS version forced on the client.
                    if (Build.VERSION.SDK_INT == 31) {
                        this.bleTaxDataSource?.Client()?.ForceOsVersion(31)
                    }
                    this.bleTaxDataSource?.apply {
                        this.ConnectionStatusChangedListenerAdd(this@GardariaTaximeterManager)
                    }

                    // Start BT communication with the taximeter
                    this.gardariaBluetoothManager = BluetoothManagerGardaria(app)
                    this.taxiManager = this@GardariaTaximeterManager.gardariaBluetoothManager?.BleTaximeterDataSourceGet(this@GardariaTaximeterManager, this.bleTaxDataSource)
                    // The response listeners are registered before ProtocolStart, so replies that
                    // arrive once the protocol runs reach onTaximeterExtendedStatusResponse and
                    // onTripDetailsResponse.
                    this.taxiManager?.OnTaximeterExtendedStatusResponseReceived?.registerListener(this@GardariaTaximeterManager)
                    this.taxiManager?.OnTripDetailsResponseReceived?.registerListener(this@GardariaTaximeterManager)
                    this.bleTaxDataSource?.ProtocolStart()

                    this.taximeterConnectionChecker = TaximeterConnectionChecker(
                        this.taxiManager,
                        5000,
                        2000
                    ).apply {
                        // Status changes from the checker go straight to the contract, alongside
                        // the data source's own OnConnectionStatusChanged callbacks.
                        this.ConnectionStatusChangedListenerAdd { _, connected ->
                            contract.onTaximeterConnectionChanged(connected)
                        }
                    }

                } else {
                    // Same address with an existing source: the protocol is stopped and started
                    // again on a background job rather than rebuilt.
                    this@GardariaTaximeterManager.restartConnection()
                }
            } else {
                this@GardariaTaximeterManager.contract.onTaximeterConnectionChanged(false)
            }

        } catch (ex: Exception) {
            // On failure, the contract hears of a disconnect only when no data source was built. A
            // restart is scheduled either way; with a null source, that restart only logs null
            // results.
            Logger.w(ex)
            if (this.bleTaxDataSource == null) {
                this@GardariaTaximeterManager.contract.onTaximeterConnectionChanged(false)
            }
            this@GardariaTaximeterManager.restartConnection()
        }

    }

    private fun restartConnection() {
        startStopJob?.cancel()
        // Runs on the IO dispatcher so the waits do not block the caller: it waits 0.5 s, stops
        // the protocol with false, waits 3 s and starts the protocol again, about 3.5 s in all.
        // Cancelling the job during a delay skips the remaining steps.
        startStopJob = scope.launch(Dispatchers.IO) {
            try {
                delay(500.milliseconds)
                val stop = this@GardariaTaximeterManager.bleTaxDataSource?.ProtocolStop(false)
                Logger.log(TAG, "ProtocolStop: $stop")
                delay(3000.milliseconds)
                this@GardariaTaximeterManager.bleTaxDataSource?.ProtocolStart().also { Logger.log(TAG, "ProtocolStart: $it") }

            } catch (ex: Exception) {
                Logger.w(ex)
            }
        }
    }

    /**
     * The jobs are cancelled first, so a pending restart or poll does not act on the source being
     * stopped. currentBTAddress is kept, so a later connect to the same address skips the
     * one-second pause but still builds a new link, because the source is now null.
     */
    override suspend fun disconnect() {
        extendedStatusJob?.cancel()
        startStopJob?.cancel()
        this.bleTaxDataSource?.ProtocolStop(true)
        this.gardariaBluetoothManager = null
        this.bleTaxDataSource = null
        this.taxiManager = null
        this.taximeterConnectionChecker = null
    }

    /**
     * The reply to askTripDetails does not come back as a return value; it arrives later through
     * onTripDetailsResponse. With no manager, the request is skipped.
     */
    override suspend fun askForLastTrip() {
        this.taxiManager?.askTripDetails()
    }

    override suspend fun openShift(driverNumber: String) {
        this.taxiManager?.openShift(driverNumber)
    }

    override suspend fun closeShift() {
        this.taxiManager?.closeShift()
    }

    // region Callbacks

    override fun Log(le: LogEventArgs?) {
        // Null log events from the library are ignored.
        if (le != null) {
            Logger.log(le.Tag, "Level: ${le.Level} :: ${le.Data}")
        }
    }

    override fun OnConnectionStatusChanged(p0: Any?, connected: Boolean) {
        Logger.w(TAG, "OnConnectionStatusChanged. Connected: $connected")
        this.contract.onTaximeterConnectionChanged(connected)
        // A connected event asks for the extended status at once; the poll below then asks again
        // every five seconds.
        if (connected) {
            this.taxiManager?.askTaximeterExtendedStatus()
        }

        // connected is fixed for the lifetime of this job. When it is true, the loop runs until
        // the next status change or disconnect cancels it. When it is false, the job ends at once,
        // so a disconnect event only stops the previous poll.
        extendedStatusJob?.cancel()
        extendedStatusJob = scope.launch(Dispatchers.IO) {
            while (connected) {
                delay(5.seconds)
                this@GardariaTaximeterManager.taxiManager?.askTaximeterExtendedStatus()
            }
        }
    }

    override fun onTaximeterExtendedStatusResponse(sender: Any?, status: TaximeterExtendedStatusResponseBase?) {
        val extendedTaximeterStatus = status?.extendedTaximeterStatus
        Logger.w(TAG, "Extended status: ${this@GardariaTaximeterManager.asString(extendedTaximeterStatus)}")

        // A missing response or status maps to TaxiTrip.Stopped, as does every status other than
        // ForHire and Hired.
        val tripStatus = extendedTaximeterStatus?.toTaxiTrip() ?: TaxiTrip.Stopped
        this.contract.onTaximeterStatusUpdated(tripStatus)

    }

    override fun onTripDetailsResponse(sender: Any?, response: TripDetailsResponse?) {
        Logger.w(
            TAG, "Trip details: ${
                this@GardariaTaximeterManager.tripDetailsToString(response?.tripDetails)
            }"
        )
        // A response without trip details is passed on as null rather than dropped.
        this.contract.onRideEnded(response?.tripDetails?.toTaxiTripDetails())
    }

    // endregion


    // region Private methods


    private fun TaximeterExtendedStatus.toTaxiTrip(): TaxiTrip {
        // Example: a Hired status with TripNumber 12 becomes TaxiTrip.Hired, whose details carry
        // id "12" and the running fare, extras and tip amounts.
        return when (this.Status) {
            TaximeterExtendedStatuses.ForHire -> {
                TaxiTrip.ForHire
            }

            TaximeterExtendedStatuses.Hired -> {
                TaxiTrip.Hired(toTaxiTripDetails())
            }

            else -> {
                TaxiTrip.Stopped
            }
        }
    }

    /**
     * The extended status fills no driver, vehicle or times, so those fields are empty strings
     * here and the times are left at their defaults.
     */
    private fun TaximeterExtendedStatus.toTaxiTripDetails() = TaxiTripDetails(
        id = this.TripNumber.toString(),
        driverId = "",
        vehicleId = "",
        totalPrice = this.FareAmount,
        extrasValue = this.ExtrasAmount,
        tip = this.TipAmount,
        distance = this.HiredDistance.toDouble(),
    )

    /**
     * Arguments are positional, so they must stay in the TaxiTripDetails parameter order. The
     * distance passed is HiredDistance, not TotalDistance_km.
     */
    private fun TripDetails.toTaxiTripDetails() = TaxiTripDetails(
        this.TripSequentialNumber.toString(),
        this.DriverID.toString(),
        this.VehicleID.toString(),
        this.TotalFareAmount,
        this.ExtraAmount,
        this.Tips,
        this.StartTime.toLocalDateTime(),
        this.EndTime.toLocalDateTime(),
        this.HiredDistance.toDouble(),
    )

    /**
     * Used only for logging, and a null input gives an empty string. Only the last four characters
     * of the card number are shown: a number ending in 1234 prints as '****1234', and a null
     * number prints as 'null'.
     */
    private fun tripDetailsToString(tripDetails: TripDetails?): String {
        if (tripDetails == null) return ""

        return """
            VehicleID='${tripDetails.VehicleID}'
            DriverID=${tripDetails.DriverID}
            TripSequentialNumber=${tripDetails.TripSequentialNumber}
            TotalFareAmount=${tripDetails.TotalFareAmount}
            ExtraAmount=${tripDetails.ExtraAmount}
            Tips=${tripDetails.Tips}
            StartTime=${tripDetails.StartTime.toReadableString()}
            EndTime=${tripDetails.EndTime.toReadableString()}
            TotalDistance_km=${tripDetails.TotalDistance_km}
            HiredDistance=${tripDetails.HiredDistance}
            TripType=${tripDetails.TripType}
            PaymentType=${tripDetails.PaymentType}
            CreditCardNumber='${tripDetails.CreditCardNumber?.takeLast(4)?.let { "****$it" }}'
            ExpirationDate='${tripDetails.ExpirationDate}'
            AuthorizationNumber='${tripDetails.AuthorizationNumber}'
            BatchNumber='${tripDetails.BatchNumber}'
            TopSpeedReached=${tripDetails.TopSpeedReached}
            MESAmounts=${tripDetails.MESAmounts.contentToString()}
            DistanceInOnCallStatus=${tripDetails.DistanceInOnCallStatus}
            FareInWaitingTime=${tripDetails.FareInWaitingTime}
            WaitingTime=${tripDetails.WaitingTime}
            DiscountCard=${tripDetails.DiscountCard}
            AdminAmount=${tripDetails.AdminAmount}
            AdminCharge=${tripDetails.AdminCharge}
            AdminPercentage=${tripDetails.AdminPercentage}
            CardTypeIndex=${tripDetails.CardTypeIndex}
            StartTimeIsDaylightSaving=${tripDetails.StartTimeIsDaylightSaving}
            EndTimeIsDaylightSaving=${tripDetails.EndTimeIsDaylightSaving}
            """.trimIndent()
    }


    /**
     * Log-only dump of an extended status; TariffNumber and Version are widened with toInt()
     * before printing, and a null status yields an empty string.
     */
    private fun asString(status: TaximeterExtendedStatus?): String {
        if (status == null) return ""

        return """
            Status=${status.Status}
            CountingMode=${status.CountingMode}
            SeatSensor=${status.SeatSensor}
            TariffNumber=${status.TariffNumber.toInt()}
            FareAmount=${status.FareAmount}
            ExtrasAmount=${status.ExtrasAmount}
            TipAmount=${status.TipAmount}
            TripNumber=${status.TripNumber}
            HiredDistance=${status.HiredDistance}
            WaitingTime=${status.WaitingTime}
            TotalDistance=${status.TotalDistance}
            TotalHiredDistance=${status.TotalHiredDistance}
            TotalIncome=${status.TotalIncome}
            ClockInfo=${status.ClockInfo}
            Mes=${status.Mes}
            Version=${status.Version.toInt()}""".trimIndent()
    }

    private fun generalInfoToString(info: GeneralInfo?): String {
        if (info == null) return ""

        return """
                  VehicleID='${info.VehicleID}'
                  DriverID=${info.DriverID}
                  TaximeterStatus=${info.TaximeterStatus}
                  GeneralInfoReleaseNumber=${info.GeneralInfoReleaseNumber.toInt()}
                  TaximeterFamilyId=${info.TaximeterFamilyId}
                  FirmwareCoreVersion=${info.FirmwareCoreVersion.toInt()}
                  FirmwareCustomCode=${info.FirmwareCustomCode}
                  FirmwareVersionNumber=${info.FirmwareVersionNumber.toInt()}
                  FirmwareSubVersionNumber=${info.FirmwareSubVersionNumber.toInt()}
                  HardwareVersion=${info.HardwareVersion}
                  FirmwareCountryName='${info.FirmwareCountryName}'
                  FirmwareDate='${info.FirmwareDate}'
                  DataFlashTest=${info.DataFlashTest}
                  DataFlashOverUsedPages=${info.DataFlashOverUsedPages.toInt()}
                  GateArrayVersion=${info.GateArrayVersion.toInt()}
                  Taximeter_K_Constant=${info.Taximeter_K_Constant}
                  DecimalDigitsForMoney=${info.DecimalDigitsForMoney_2}
                  TaximeterSetup=${info.TaximeterSetup}
                  TariffsCrc=${info.TariffsCrc}
                  CurrentDateTime=${info.CurrentDateTime.toReadableString()}
                  CurrentDateTimeRaw=${info.CurrentDateTimeRaw}
                  TaximeterNazionalizationSetup=${info.TaximeterNazionalizationSetup}
                  MesSize=${info.MesSize.toInt()}
                  MesQuantity=${info.MesQuantity.toInt()}
                  FirmwareName='${info.FirmwareName}'
                  HardwareID='${info.HardwareID}'
                  IMEI='${info.IMEI}
                """.trimIndent()
    }

    // endregion

}
