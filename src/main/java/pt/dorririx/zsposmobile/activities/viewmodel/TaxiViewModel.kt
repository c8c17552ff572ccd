/*
 * Manages a Bluetooth taximeter for the point-of-sale screens: it picks the device driver,
 * connects to it, and publishes its state to the UI. The selected model, connection status and
 * current trip live in one `TaxiState` flow. A separate `askForBluetooth` flag asks the UI to
 * check Bluetooth, and the UI must answer through `onBluetoothAvailable`, which opens the
 * connection. The active manager reports back through `taxiContract`, which updates the state and
 * starts a reconnect loop after a disconnect. Selection must come first, because every later step
 * reads the chosen model from `_taxiStatus`.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.DefaultPreferences
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.taxi.GardariaTaximeterManager
import pt.dorririx.zsposmobile.integrations.taxi.TaxiTripDetails
import pt.dorririx.zsposmobile.integrations.taxi.TaximeterInterface
import pt.dorririx.zsposmobile.integrations.taxi.TaximeterManagerContract
import pt.dorririx.zsposmobile.integrations.taxi.hale.HaleTaximeterManager
import pt.dorririx.zsposmobile.integrations.taxi.hale.HaleTaximeterVMAdapter
import pt.dorririx.zsposmobile.integrations.taxi.taxitronic.TaxitronicTaxiManager
import kotlin.time.Duration.Companion.seconds

class TaxiViewModel @Inject constructor(
    private val app: Application,
    @param:DefaultPreferences private val prefs: SharedPreferences
) : AndroidViewModel(app) {

    companion object {
        private const val TAG = "TaxiViewModel"
    }

    /**
     * The running reconnect loop. Each connection callback cancels it and replaces it, so at most
     * one loop is active.
     */
    private var recheckConnectionJob: Job? = null
    /**
     * The pending selection change. A new selection cancels it, so only the last of several quick
     * picks is applied.
     */
    private var taxiChangeJob: Job? = null

    /**
     * Written and read from coroutines on the IO dispatcher, which may run on different threads.
     */
    @Volatile
    private var taximeterManager: TaximeterManagerContract? = null

    init {
        // Restore the configured taximeter, only when the store has the taximeter flag
        viewModelScope.launch(Dispatchers.IO) {
            // A missing or null preference falls back to the disabled code.
            val code = prefs.getString(app.getString(R.string.pref_key_taximetro), Taximeter.DISABLED.code)
                ?: Taximeter.DISABLED.code
            // The store flag is read from the database, which is why this runs on IO. Without the
            // flag, any saved model is ignored.
            if (DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.TAXIMETRO)) {
                onTaximeterSelected(Taximeter.fromCode(code))
            } else {
                onTaximeterSelected(Taximeter.DISABLED)
            }
        }
    }

    /**
     * Callbacks from whichever manager is active. Each one posts its update on IO rather than
     * writing state on the caller's thread.
     */
    private val taxiContract: TaximeterInterface by lazy {
        object : TaximeterInterface {
            /**
             * The start time is captured only when the trip moves into Hired from another state.
             * It is then reapplied to every later Hired update. Example: the first Hired update
             * carries 10:00 and stores it; a later update carrying 10:02 is still emitted with
             * 10:00.
             */
            override fun onTaximeterStatusUpdated(status: TaxiTrip) {
                viewModelScope.launch(Dispatchers.IO) {
                    if (_taxiStatus.value.trip !is TaxiTrip.Hired) {
                        if (status is TaxiTrip.Hired) {
                            tripStartTime = status.currentTrip.startTime
                        }
                    }

                    if (status is TaxiTrip.Hired) {
                        _taxiStatus.emit(
                            _taxiStatus.value.copy(trip = status.copy(
                                status.currentTrip.copy(startTime = tripStartTime)
                            )))
                    } else {
                        _taxiStatus.emit(_taxiStatus.value.copy(trip = status))
                    }
                }
            }

            override fun onTaximeterConnectionChanged(connected: Boolean) {
                viewModelScope.launch(Dispatchers.IO) {

                    // While a reconnect loop is running, disconnect callbacks are dropped, so the
                    // loop keeps control until a connect callback arrives or it is cancelled.
                    if (!connected && recheckConnectionJob?.isActive == true) return@launch     // We still waiting to see if ReCheckConnection is succeeds
                    // The new status is published before the old loop is replaced, so the loop's
                    // checks see the current value.
                    _taxiStatus.emit(_taxiStatus.value.copy(connectStatus = if (connected) TaxiConnectStatus.Connected else TaxiConnectStatus.Disconnected))
                    recheckConnectionJob?.cancel()
                    // After a disconnect, this waits 10 s and then, every 10 s, sets
                    // `askForBluetooth` while the taximeter is enabled and Disconnected or
                    // Connecting. This makes the UI call `onBluetoothAvailable` and retry. The
                    // loop ends when the taximeter is no longer enabled, or when the job is
                    // cancelled, as on the next connect callback.
                    recheckConnectionJob = launch {
                        if (connected) return@launch
                        if (!_taxiStatus.value.taximeter.isEnabled()) return@launch
                        var duration = 10.seconds
                        Logger.w(TAG, "WIll try to reconnect to taximeter after $duration")
                        delay(duration)

                        while (true) {
                            if (_taxiStatus.value.taximeter.isEnabled() &&
                                (_taxiStatus.value.connectStatus == TaxiConnectStatus.Disconnected ||
                                        _taxiStatus.value.connectStatus == TaxiConnectStatus.Connecting)
                            ) {
                                Logger.w(TAG, "Reconnecting to taximeter after $duration")
                                // `askForBluetooth` is a StateFlow, so emitting true while it is
                                // already true does not notify collectors again.
                                // `onBluetoothAvailable` resets it to false, which makes this emit
                                // a new value.
                                _askForBluetooth.emit(true)
                            }

                            if (connected) return@launch
                            if (!_taxiStatus.value.taximeter.isEnabled()) return@launch
                            duration = 10.seconds
                            Logger.w(TAG, "WIll try to reconnect to taximeter after $duration")
                            delay(duration)
                        }
                    }
                }
            }

            /**
             * A null trip summary is treated as a stopped ride rather than an ended one.
             */
            override fun onRideEnded(info: TaxiTripDetails?) {
                viewModelScope.launch(Dispatchers.IO) {
                    _taxiStatus.emit(_taxiStatus.value.copy(trip = if (info != null) TaxiTrip.Ended(info) else TaxiTrip.Stopped))
                }
            }

            override fun onError(error: Exception) {
                viewModelScope.launch(Dispatchers.IO) {
                    // `send` suspends until a collector takes the message, because the channel has
                    // no buffer.
                    _errorChannel.send(error.message ?: "Unknown error")
                }
            }
        }
    }

    /**
     * Starts disabled, disconnected and with no trip, until the `init` restore or a user selection
     * changes it.
     */
    private val _taxiStatus = MutableStateFlow(
        TaxiState(
            Taximeter.DISABLED,
            TaxiConnectStatus.Disconnected,
            TaxiTrip.Stopped
        )
    )
    val taxiStatus: Flow<TaxiState> = _taxiStatus

    private val _askForBluetooth = MutableStateFlow(false)
    val askForBluetooth: Flow<Boolean> = _askForBluetooth

    private val _taxiViewExpanded = MutableStateFlow(true)
    val taxiViewExpanded: Flow<Boolean> = _taxiViewExpanded

    /**
     * Each error message is delivered once, to a single collector, unlike the state flows, which
     * replay their latest value.
     */
    private val _errorChannel = Channel<String>()
    val errorFlow: Flow<String> = _errorChannel.receiveAsFlow()

    private var tripStartTime: LocalDateTime = LocalDateTime.now()

    /**
     * Waits 500 ms so that rapid selections collapse into one. The model is stored before the
     * matching setup runs, so later calls see the new model. Bluetooth is then requested only for
     * an enabled model.
     */
    fun onTaximeterSelected(taximeter: Taximeter) {
        taxiChangeJob?.cancel()
        taxiChangeJob = viewModelScope.launch(Dispatchers.IO) {
            delay(500)
            _taxiStatus.emit(_taxiStatus.value.copy(taximeter = taximeter))

            when (taximeter) {
                Taximeter.DISABLED -> disableTaximeters()
                Taximeter.GARDARIA_F4_SLIM -> setupGardaria()
                Taximeter.HALE_MICROTAX_06 -> setupHaleMicrotax()
                Taximeter.TAXITRONIC -> setupTaxitronic()
            }

            // If on next Taximeter is enabled, we need to check if the bluetooth is available!
            _askForBluetooth.emit(taximeter.isEnabled())
        }
    }

    /**
     * The UI's answer to `askForBluetooth`. The flag is cleared first so that a later request
     * counts as a change.
     */
    fun onBluetoothAvailable(available: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _askForBluetooth.emit(false)

            // Bluetooth only matters while a taximeter is enabled
            if (!_taxiStatus.value.taximeter.isEnabled()) return@launch

            if (!available) { // BT needed but not available
                _errorChannel.send(app.getString(R.string.bt_disabled))
                _taxiStatus.emit(_taxiStatus.value.copy(connectStatus = TaxiConnectStatus.Disconnected))
            } else {
                // Taxitronic is connected with an empty address and marked Connected right away.
                // Other models reconnect only while Disconnected or Connecting, so a repeated
                // answer does not connect twice.
                if (_taxiStatus.value.taximeter == Taximeter.TAXITRONIC) {
                    taximeterManager?.connect("")
                    _taxiStatus.emit(_taxiStatus.value.copy(connectStatus = TaxiConnectStatus.Connected))
                } else if (_taxiStatus.value.connectStatus == TaxiConnectStatus.Disconnected || _taxiStatus.value.connectStatus == TaxiConnectStatus.Connecting) {
                    val mac = prefs.getString(app.getString(R.string.pref_taximeter_device_bt_address), "") ?: ""
                    // Android accepts only upper-case, colon-separated addresses. For example,
                    // "00:11:22:AA:BB:CC" passes, but the same address in lower case is rejected
                    // and reported as invalid.
                    if (BluetoothAdapter.checkBluetoothAddress(mac)) {
                        _taxiStatus.emit(_taxiStatus.value.copy(connectStatus = TaxiConnectStatus.Connecting))
                        taximeterManager?.connect(mac)
                    } else { // Invalid Address
                        _errorChannel.send(app.getString(R.string.invalid_bt_taxi_address))
                        _taxiStatus.emit(_taxiStatus.value.copy(connectStatus = TaxiConnectStatus.Disconnected))
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no taximeter is configured.
     */
    fun askForLastTrip() {
        viewModelScope.launch(Dispatchers.IO) { taximeterManager?.askForLastTrip() }
    }

    /**
     * The previous manager is disconnected before it is replaced, so the old driver releases the
     * device first.
     */
    private suspend fun setupGardaria() {
        taximeterManager?.disconnect()
        taximeterManager = GardariaTaximeterManager(app, viewModelScope, taxiContract)
    }

    /**
     * Also stops any reconnect loop left by the previous model before the Hale manager takes over.
     */
    private suspend fun setupHaleMicrotax() {
        recheckConnectionJob?.cancel()
        taximeterManager?.disconnect()
        taximeterManager = HaleTaximeterManager(viewModelScope, HaleTaximeterVMAdapter(taxiContract))
        // Trigger the workflow to reconnect to the taximeter
        _askForBluetooth.emit(true)
    }

    private suspend fun setupTaxitronic() {
        taximeterManager?.disconnect()
        taximeterManager = TaxitronicTaxiManager(app, viewModelScope, taxiContract)
    }

    /**
     * The current operator code is sent as text to open a shift on the taximeter.
     */
    fun openSession() {
        viewModelScope.launch(Dispatchers.IO) {
            val sessionNumber = DbAdapterSessao.getCurrentOperatorCode()
            taximeterManager?.openShift(sessionNumber.toString())
        }
    }

    fun closeSession() {
        viewModelScope.launch(Dispatchers.IO) {
            taximeterManager?.closeShift()
        }
    }

    /**
     * Cancels both jobs and drops the manager, so later calls through `taximeterManager` do
     * nothing.
     */
    private suspend fun disableTaximeters() {
        Logger.w(TAG, "❌ Disabling taximeter from ViewModel ❌")

        taxiChangeJob?.cancel()
        recheckConnectionJob?.cancel()
        taximeterManager?.disconnect()
        taximeterManager = null
    }

    /**
     * `viewModelScope` is cancelled once the ViewModel is cleared, so the disconnect runs in a
     * separate scope that can still finish.
     */
    override fun onCleared() {
        CoroutineScope(Dispatchers.IO).launch {
            taximeterManager?.disconnect()
            taximeterManager = null
        }
        super.onCleared()
        Logger.w(TAG, "TaxiViewModel cleared!")
    }

    /**
     * Nothing changes while no taximeter is enabled. Otherwise the panel expands only on page
     * index 2, and only during a Hired or Ended trip.
     */
    fun onPageSelected(position: Int) {
        if (_taxiStatus.value.taximeter.isEnabled()) {
            viewModelScope.launch {
                _taxiViewExpanded.emit(
                    position == 2 &&
                            (_taxiStatus.value.trip is TaxiTrip.Hired || _taxiStatus.value.trip is TaxiTrip.Ended)
                )
            }
        }
    }

    /**
     * Flips the panel from its current value, so calls made close together each invert the state
     * in turn.
     */
    fun toggleTaxiView() {
        viewModelScope.launch { _taxiViewExpanded.emit(!_taxiViewExpanded.value) }
    }

    fun expandTaxiView() {
        viewModelScope.launch { _taxiViewExpanded.emit(true) }
    }

    fun collapseTaxiView() {
        viewModelScope.launch { _taxiViewExpanded.emit(false) }
    }
}
