/*
 * Bridges a Bluetooth taximeter to the app: connect creates the device with a listener, and every
 * status, trip, license and traits message that arrives is turned into app-level TaxiTrip or
 * TaxiTripDetails values and passed to the contract. The fields lastStatus, currentTripDetails and
 * askingForLastTrip are shared between the listener, the polling job and askForLastTrip, and
 * together they decide how each incoming trip message is read. Once connected, a status request is
 * sent and a loop asks for trip information every ten seconds while a trip is in progress. A
 * change from STOPPED to FOR_HIRE, or a call to askForLastTrip, marks the next trip message as the
 * finished ride. disconnect stops the polling before dropping the device.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale

import at.hale.tms3lib.device.TMS3Bluetooth
import at.hale.tms3lib.device.Tms3Device
import at.hale.tms3lib.device.Tms3Listener
import at.hale.tms3lib.model.MessageV3
import at.hale.tms3lib.model.license.GetFeatureLicense
import at.hale.tms3lib.model.license.SetFeatureLicense
import at.hale.tms3lib.model.status.StatusV3
import at.hale.tms3lib.model.status.StatusV3.StatusV3Mode as Mode
import at.hale.tms3lib.model.traits.TraitsResponse
import at.hale.tms3lib.model.trip.TripV3
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiTrip
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.taxi.TaxiTripDetails
import pt.dorririx.zsposmobile.integrations.taxi.TaximeterManagerContract
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.HaleServerLicense
import pt.dorririx.zsposmobile.integrations.taxi.hale.data.HaleTaxiTraits
import pt.dorririx.zsposmobile.integrations.taxi.hale.data.HaleTaxiTraits.Companion.toHaleTaxiTraits
import pt.dorririx.zsposmobile.tools.toHex
import pt.dorririx.zsposmobile.tools.toLocalDateTimeFromHale

data class HaleTaximeterManager(
    private val scope: CoroutineScope,
    private val contract: HaleTaximeterInterface
): TaximeterManagerContract {

    companion object {
        private const val TAG = "HaleTaximeterManager"
    }

    private var taximeter: Tms3Device? = null
    /**
     * Last trip read while HIRED, STOPPED or PAUSE; Mode.toTaxiTrip reuses it for HIRED and
     * askForLastTrip derives the previous trip number from it.
     */
    private var currentTripDetails: TaxiTripDetails? = null
    /**
     * Previous mode reported by the device; starts as UNKNOWN, so the first status message can
     * never count as a STOPPED to FOR_HIRE change.
     */
    private var lastStatus = Mode.UNKNOWN
    /**
     * When true, the next TripV3 message is treated as the finished ride and goes to onRideEnded
     * instead of updating the live status.
     */
    private var askingForLastTrip: Boolean = false
    private var checkTaxiStatusJob: Job? = null

    override suspend fun connect(deviceAddress: String) {
        // Launches and returns at once, so connect does not wait for the link; success or failure
        // is reported only through the listener callbacks.
        scope.launch(Dispatchers.Main) {
            try {
                taximeter = Tms3Device.createBluetooth(deviceAddress, "", object: Tms3Listener {
                    override fun onTmsConnected() {
                        contract.onTaximeterConnectionChanged(true)
                        // Asks for the mode straight away so lastStatus and the UI are set before
                        // the first poll, which comes only after a ten second delay.
                        taximeter?.executeGetCurrentStatus()

                        startCheckTaxiStatusJob()
                    }

                    override fun onTmsConnectionLost(btAddress: String?) {
                        Logger.w(TAG, "onTmsConnectionLost $btAddress")
                        contract.onTaximeterConnectionChanged(false)
                    }

                    override fun onTmsConnectionFailed() {
                        contract.onTaximeterConnectionChanged(false)
                    }

                    override fun onTmsPrintComplete(jobId: Int?) {
                        Logger.w(TAG, "onTmsPrintComplete jobId: $jobId")
                    }

                    override fun onTms3MessageReceived(message: MessageV3?, rawData: ByteArray?, error: Exception?) {

                        val messageHex = message?.body?.toHex()
                        when (message) {
                            is GetFeatureLicense -> {
                                val sii = GetFeatureLicense.fromJson(message)
                                contract.onLicenseInformationReceived(sii.license)
                            }

                            is StatusV3 -> {
                                val status = message.status?.mode ?: Mode.UNKNOWN

                                // A ride has just been closed when the meter goes from STOPPED to
                                // FOR_HIRE, so the finished trip is requested; lastStatus is
                                // updated only afterwards, which keeps this comparison on the
                                // previous mode.
                                if (lastStatus == Mode.STOPPED && status == Mode.FOR_HIRE) {
                                    askingForLastTrip = true
                                    taximeter?.executeGetTripInformation()
                                }

                                lastStatus = status

                                contract.onTaximeterStatusUpdated(status.toTaxiTrip())
                            }

                            is TripV3 -> {
                                if (askingForLastTrip) {
                                    askingForLastTrip = false
                                    if (message.trip != null) {
                                        contract.onRideEnded(message.toTaxiTripDetails())
                                        // After the ride is reported, the status is requested
                                        // again so the screen reflects the current FOR_HIRE state.
                                        taximeter?.executeGetCurrentStatus()
                                    } else {
                                        Logger.w(TAG, "Last trip was null!")
                                    }
                                } else if (lastStatus == Mode.HIRED || lastStatus == Mode.STOPPED || lastStatus == Mode.PAUSE) {
                                    currentTripDetails = message.toTaxiTripDetails()
                                    contract.onTaximeterStatusUpdated(message.toTaxiTrip())
                                } else if (lastStatus == Mode.FOR_HIRE) {
                                    contract.onTaximeterStatusUpdated(TaxiTrip.ForHire)
                                }
                            }

                            is SetFeatureLicense -> {
                                contract.onLicenseInstalled()
                            }

                            is TraitsResponse -> {
                                contract.onDeviceTraisReceived(message.toHaleTaxiTraits())
                            }
                        }

                        val rawDataHex = rawData?.toHex()
                        Logger.w(TAG, "onTms3MessageReceived\nmessage JSON: ${messageHex}\nRaw data: ${rawDataHex}")
                        error?.let {
                            // An error whose raw data text contains the traits key is not passed
                            // on as a failure; serial, model and swrel are cut out with regexes
                            // and reported as traits instead.
                            if ((rawDataHex?.indexOf("{\"traits\"") ?: -1) != -1) {
                                val (serial, model, swrel) = extractValues(rawDataHex ?: "")
                                contract.onDeviceTraisReceived(
                                    HaleTaxiTraits(
                                    model = model,
                                    serial = serial,
                                    swRel = swrel,
                                ))
                                // Leaves the whole callback, so onError is not called for this
                                // case.
                                return
                            }
                            Logger.w(TAG, "onTms3MessageReceived error", it)
                            contract.onError(it)
                        }
                    }

                    override fun onTms3MessageSent(message: MessageV3?, rawData: ByteArray?) {
                        val messageHex = message?.body?.toHex()
                        Logger.w(TAG, "onTms3MessageSent \nmessage JSON: $messageHex\nRaw data: ${rawData?.toHex()}")
                    }
                })
                Logger.w(TAG, "Tms3Device.createBluetooth ${taximeter?.isConnected()}")
            } catch(e: Exception) {
                Logger.w(TAG, "Tms3Device.createBluetooth", e)
                // A failed device creation leaves the screen in the stopped state before the error
                // is reported.
                contract.onTaximeterStatusUpdated(TaxiTrip.Stopped)
                contract.onError(e)
            }
        }
    }

    /**
     * Fields that are not found come back as empty strings; serial matches digits only, and model
     * and swrel stop at the next quote, so input containing "serial":12345,"model":"X1" yields
     * ("12345", "X1", "").
     */
    private fun extractValues(input: String): Triple<String, String, String> {
        // Define regex patterns to extract the values
        val serialRegex = """"serial":(\d+)""".toRegex()
        val modelRegex = """"model":"(.*?)"""".toRegex()
        val swrelRegex = """"swrel":"(.*?)"""".toRegex()

        // Search for matches
        val serialMatch = serialRegex.find(input)
        val modelMatch = modelRegex.find(input)
        val swrelMatch = swrelRegex.find(input)

        // Extract values, and use capturing groups to get the values
        val serial = serialMatch?.groups?.get(1)?.value ?: ""
        val model = modelMatch?.groups?.get(1)?.value ?: ""
        val swrel = swrelMatch?.groups?.get(1)?.value ?: ""

        return Triple(serial, model, swrel)
    }

    private fun startCheckTaxiStatusJob() {
        // Stops a reconnect from starting a second polling loop alongside one that is still
        // running.
        if (checkTaxiStatusJob?.isActive == true) return
        checkTaxiStatusJob = scope.launch(Dispatchers.Main) {
            // The loop ends on its own once the device reports that it is not connected.
            while (isConnected()) {
                delay(10.seconds)
                // Polling is skipped while FOR_HIRE because no trip is running then; replies come
                // back through the TripV3 branch.
                if (lastStatus != Mode.FOR_HIRE) taximeter?.executeGetTripInformation()
            }
        }
    }

    fun isConnected(): Boolean {
        return taximeter?.isConnected() ?: false
    }

    fun getDeviceTraits() {
        taximeter?.executeGetDeviceTraits()
    }

    fun getLicenseOnDevice() {
        taximeter?.executeGetFeatureLicense()
    }

    override suspend fun askForLastTrip() {
        withContext(Dispatchers.Main) {
            askingForLastTrip = true
            // During a trip the device holds the current trip, so the previous number is asked
            // for, e.g. current trip "42" requests trip 41; outside a trip, the call without
            // arguments is used.
            if (lastStatus == Mode.HIRED || lastStatus == Mode.STOPPED || lastStatus == Mode.PAUSE) {
                val tripNumber = currentTripDetails?.id?.toIntOrNull()
                if (tripNumber != null) {
                    taximeter?.executeGetTripInformation(tripNumber - 1)
                } else {
                    // Resets the flag so that the next trip poll is not taken for a finished ride.
                    askingForLastTrip = false
                    Logger.w(TAG, "No current trip number known, last trip not requested")
                }
            } else {
                taximeter?.executeGetTripInformation()
            }
        }
    }

    override suspend fun openShift(driverNumber: String) {
        withContext(Dispatchers.Main) {
            // A driver number that is not numeric falls back to 1.
            taximeter?.executeShiftStart(driverNumber.toIntOrNull() ?: 1)
        }
    }

    override suspend fun closeShift() {
        withContext(Dispatchers.Main) {
            taximeter?.executeShiftEnd()
        }
    }

    fun installLicence(lic: HaleServerLicense) {
        // Format 17 goes through the signature call and 33 through the PKCS#7 call; any other
        // format sends nothing and produces no callback.
        if (lic.signatureFormat == 17) {
            taximeter?.executeSetSignatureLicense(lic.signature,lic.licenseSummary)
        } else if (lic.signatureFormat == 33) {
            taximeter?.executeSetPkcs7License(lic.signature,lic.licenseSummary)
        }
    }

    fun TripV3.toTaxiTripDetails(): TaxiTripDetails {
        val trip = this.trip
        if (trip == null) return TaxiTripDetails.EMPTY

        // Fare and extras are each divided by ten before being added, and extrasValue holds the
        // extras share alone.
        val income = trip.fare / 10 + trip.extras / 10
        val extraAmt = trip.extras / 10


        // An end value of "0" is read as a trip still running, so the current time is used. A
        // numeric value gets three zeros appended, turning seconds into milliseconds, e.g. "120"
        // becomes 120000 ms. Any other text goes through toLocalDateTimeFromHale.
        val endTime: LocalDateTime = if (trip.end == "0") {
            LocalDateTime.now()
        } else { trip.end?.toLongOrNull()?.let { endMillis ->
            val instant = Instant.ofEpochMilli((trip.end + "000").toLong())
            instant.atZone(ZoneId.systemDefault()).toLocalDateTime()
        } ?: trip.end.toLocalDateTimeFromHale() }


        // The start time is read the same way as a numeric end, with no special case for "0".
        val startTime: LocalDateTime = trip.start?.toLongOrNull()?.let { startMillis ->
            val instant = Instant.ofEpochMilli((trip.start + "000").toLong())
            instant.atZone(ZoneId.systemDefault()).toLocalDateTime()
        } ?: trip.start.toLocalDateTimeFromHale()

        val tripNum = trip.num?.toString() ?: ""

        return TaxiTripDetails(
            id = tripNum,
            driverId = "",
            vehicleId = "",
            totalPrice = income.toLong(),
            extrasValue = extraAmt.toLong(),
            tip = 0L,
            startTime = startTime,
            endTime = endTime,
            distance = trip.dist.toDouble()
        )
    }

    fun TripV3.toTaxiTrip(): TaxiTrip {
        val trip = this.trip
        if (trip == null) return TaxiTrip.Stopped
        // Trip types are compared in lowercase with Locale.ROOT, so case makes no difference and
        // the result does not depend on the device locale. Unlisted or null types fall back to
        // Stopped.
        return when (trip.type?.lowercase(Locale.ROOT)) {
            "unknown" -> TaxiTrip.Stopped
            "test" -> TaxiTrip.Stopped
            "off" -> TaxiTrip.Stopped
            "workshop" -> TaxiTrip.Stopped
            "signed_off" -> TaxiTrip.Stopped
            "stopped" -> TaxiTrip.Stopped
            "pause" -> TaxiTrip.Paused
            "for_hire" -> TaxiTrip.ForHire
            "hired" -> TaxiTrip.Hired(TaxiTripDetails(
                id = trip.num?.toString() ?: "",
                driverId = "",
                vehicleId = "",
                totalPrice = (trip.fare / 10 + trip.extras / 10).toLong(),
                extrasValue = (trip.extras / 10).toLong(),
                tip = 0L,
                startTime = trip.start.toLocalDateTimeFromHale(),
                endTime = trip.end.toLocalDateTimeFromHale(),
                distance = trip.dist.toDouble()
            ))
            else -> TaxiTrip.Stopped
        }
    }

    fun Mode.toTaxiTrip(): TaxiTrip {
        return when(this) {
            Mode.STOPPED -> TaxiTrip.Stopped
            // PAUSE is shown as Stopped here, while a TripV3 of type "pause" maps to Paused.
            Mode.PAUSE -> TaxiTrip.Stopped
            Mode.FOR_HIRE -> TaxiTrip.ForHire
            // HIRED takes its details from the last trip message, or EMPTY if no trip has been
            // read yet.
            Mode.HIRED -> TaxiTrip.Hired(currentTripDetails ?: TaxiTripDetails.EMPTY)
            Mode.SIGNED_OFF -> TaxiTrip.Stopped
            Mode.OFF -> TaxiTrip.Stopped
            Mode.UNKNOWN -> TaxiTrip.Stopped
            Mode.TEST -> TaxiTrip.Stopped
            Mode.WORKSHOP -> TaxiTrip.Stopped
        }
    }

    override suspend fun disconnect() {
        Logger.w(TAG, "❌ Disconnecting from taximeter ❌")
        // Cancelling the poll first keeps it from issuing requests to a device that is being
        // released.
        checkTaxiStatusJob?.cancel()
        checkTaxiStatusJob = null
        // Only the Bluetooth device (the one createBluetooth makes) has a link to drop.
        (taximeter as? TMS3Bluetooth)?.disconnect()
        taximeter = null
    }
}
