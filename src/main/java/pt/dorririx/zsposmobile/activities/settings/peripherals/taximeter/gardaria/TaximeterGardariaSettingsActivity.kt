package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.gardaria

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiTrip
import pt.dorririx.zsposmobile.databinding.ActivityTaximeterGardariaSettingsBinding
import pt.dorririx.zsposmobile.integrations.taxi.GardariaTaximeterManager
import pt.dorririx.zsposmobile.integrations.taxi.TaxiTripDetails
import pt.dorririx.zsposmobile.integrations.taxi.TaximeterInterface

/**
 * Settings of the Gardaria F4 Slim taximeter: the paired Bluetooth device it is reached through
 * and the connection timeout. "Connect" tries the chosen device; "save" stores it for the sales
 * screen's taximeter (pref_taximeter_device_bt_address / _name, pref_key_gardaria_timeout).
 */
@AndroidEntryPoint
class TaximeterGardariaSettingsActivity : Hilt_TaximeterGardariaSettingsActivity(), TaximeterInterface {

    private lateinit var binding: ActivityTaximeterGardariaSettingsBinding
    private var manager: GardariaTaximeterManager? = null
    private var connected = false
    private var names: List<String> = emptyList()
    private var addresses: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaximeterGardariaSettingsBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        setContentView(binding.root)

        binding.theToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.theToolbar.setNavigationOnClickListener { finish() }
        binding.buttonExitTaxiConfig.setOnClickListener { finish() }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val savedAddress = prefs.getString(getString(R.string.pref_taximeter_device_bt_address), "") ?: ""
        binding.textViewCurrentDevice.text = prefs.getString(getString(R.string.pref_taximeter_device_bt_name), "")

        loadPairedDevices()
        binding.btDevicesSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, names)
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        addresses.indexOf(savedAddress).takeIf { it >= 0 }?.let { binding.btDevicesSpinner.setSelection(it) }

        val timeouts = resources.getIntArray(R.array.gardaria_connect_timeout_values)
        binding.spinnerConnectTimeout.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.gardaria_connect_timeout_keys)
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        val savedTimeout = prefs.getInt(getString(R.string.pref_key_gardaria_timeout), resources.getInteger(R.integer.default_pref_gardaria_timeout))
        timeouts.indexOf(savedTimeout).takeIf { it >= 0 }?.let { binding.spinnerConnectTimeout.setSelection(it) }

        binding.buttonClearText.setOnClickListener {
            prefs.edit {
                putString(getString(R.string.pref_taximeter_device_bt_address), "")
                putString(getString(R.string.pref_taximeter_device_bt_name), "")
            }
            binding.textViewCurrentDevice.text = ""
        }

        binding.buttonSaveTaxiConfig.setOnClickListener {
            val position = binding.btDevicesSpinner.selectedItemPosition
            prefs.edit {
                if (position in addresses.indices) {
                    putString(getString(R.string.pref_taximeter_device_bt_address), addresses[position])
                    putString(getString(R.string.pref_taximeter_device_bt_name), names[position])
                }
                timeouts.getOrNull(binding.spinnerConnectTimeout.selectedItemPosition)?.let {
                    putInt(getString(R.string.pref_key_gardaria_timeout), it)
                }
            }
            binding.textViewCurrentDevice.text = names.getOrNull(position).orEmpty()
            Toast.makeText(this, R.string.taximeter_prefs_saved, Toast.LENGTH_SHORT).show()
        }

        binding.buttonConnect.setOnClickListener {
            val address = addresses.getOrNull(binding.btDevicesSpinner.selectedItemPosition) ?: return@setOnClickListener
            lifecycleScope.launch {
                val current = manager ?: GardariaTaximeterManager(application, lifecycleScope, this@TaximeterGardariaSettingsActivity)
                    .also { manager = it }
                if (connected) current.disconnect() else current.connect(address)
            }
        }
        showConnection(false)
    }

    @SuppressLint("MissingPermission")
    private fun loadPairedDevices() {
        val allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        val adapter = getSystemService(BluetoothManager::class.java)?.adapter
        val bonded = if (allowed) runCatching { adapter?.bondedDevices?.toList() }.getOrNull().orEmpty() else emptyList()
        names = bonded.map { it.name ?: it.address }
        addresses = bonded.map { it.address }
    }

    private fun showConnection(isConnected: Boolean) {
        connected = isConnected
        binding.buttonConnect.setText(if (isConnected) R.string.desligar_taximetro else R.string.ligar_taximetro)
        binding.textViewStatus.setText(if (isConnected) R.string.on else R.string.off)
    }

    override fun onTaximeterConnectionChanged(connected: Boolean) {
        runOnUiThread { showConnection(connected) }
    }

    override fun onRideEnded(info: TaxiTripDetails?) = Unit

    override fun onTaximeterStatusUpdated(status: TaxiTrip) {
        runOnUiThread {
            binding.textViewStatusDetail?.visibility = View.VISIBLE
            binding.textViewStatusDetail?.text = status.toString()
        }
    }

    override fun onError(error: Exception) {
        runOnUiThread { Toast.makeText(this, error.localizedMessage, Toast.LENGTH_LONG).show() }
    }

    override fun onDestroy() {
        super.onDestroy()
        manager?.let { m -> lifecycleScope.launch(NonCancellable) { m.disconnect() } }
    }
}
