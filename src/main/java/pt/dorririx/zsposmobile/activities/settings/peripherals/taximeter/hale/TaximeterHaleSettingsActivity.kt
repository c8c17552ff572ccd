/*
 * Lets the user pick a paired Bluetooth taximeter, save it to the default shared preferences,
 * connect to it, read its traits and licence, and fetch and install the licence the portal holds
 * for it. Device work goes through one HaleTaximeterManager, created on the first connect with a
 * listener that holds this activity. Results come back through the display methods, which switch
 * to the UI thread. Portal calls run on the IO dispatcher, request a bearer token first, and
 * return to Main for UI changes. A server licence must be fetched before it can be installed, and
 * fetching it needs currentDeviceTraits with a model and serial.
 */
package pt.dorririx.zsposmobile.activities.settings.peripherals.taximeter.hale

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
import at.hale.tms3lib.model.license.model.FeatureLicense
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.databinding.ActivityTaximeterHaleSettingsBinding
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.taxi.hale.HaleTaximeterManager
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.HaleAPIService
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.HaleServerLicense
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.PurchaseLicenseResponse
import pt.dorririx.zsposmobile.integrations.taxi.hale.data.HaleTaxiTraits
import pt.dorririx.zsposmobile.tools.toBase64
import javax.inject.Inject

/**
 * Settings of the Hale Microtax 06 taximeter: the paired Bluetooth device, its traits (model,
 * serial, software) and the feature licence on the device, and the licence held for it on HALE's
 * partner portal, which can be bought there and installed on the device.
 */
@AndroidEntryPoint
class TaximeterHaleSettingsActivity : Hilt_TaximeterHaleSettingsActivity() {

    /**
     * Lazy, so the API service is built only on the first portal call; getHaleAPIService asserts
     * the field is non-null, which injection ensures before onCreate.
     */
    @Inject
    @JvmField
    var haleAPIService: Lazy<HaleAPIService>? = null

    @Inject
    @JvmField
    var connectionChecker: Lazy<ConnectionChecker>? = null

    lateinit var binding: ActivityTaximeterHaleSettingsBinding
    /**
     * Created on the first connect and then reused, so later connects keep the same manager and
     * listener.
     */
    var taximeter: HaleTaximeterManager? = null
    var currentDeviceLicense: FeatureLicense? = null
    var currentDeviceTraits: HaleTaxiTraits? = null
    /**
     * Set by displayServerLicense; until then installServerLicense does nothing.
     */
    private var serverLicense: HaleServerLicense? = null
    /**
     * Parallel to addresses: index i of both lists is the same bonded device, and spinner
     * positions index both.
     */
    private var names: List<String> = emptyList()
    private var addresses: List<String> = emptyList()

    fun getHaleAPIService(): Lazy<HaleAPIService> = haleAPIService!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaximeterHaleSettingsBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        setContentView(binding.root)

        binding.theToolbar.setTitle(R.string.title_activity_taximeter_hale)
        binding.theToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.theToolbar.setNavigationOnClickListener { finish() }
        binding.buttonExitTaxiConfig.setOnClickListener { finish() }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val savedAddress = prefs.getString(getString(R.string.pref_taximeter_device_bt_address), "") ?: ""
        binding.textViewCurrentDevice.text = prefs.getString(getString(R.string.pref_taximeter_device_bt_name), "")
        loadPairedDevices()
        binding.btDevicesSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, names)
            .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
        // indexOf gives -1 when the saved address is not among the bonded devices, and the spinner
        // then keeps its first entry.
        addresses.indexOf(savedAddress).takeIf { it >= 0 }?.let { binding.btDevicesSpinner.setSelection(it) }

        // Progress bars start hidden and the device buttons start disabled; nothing in this method
        // enables them again.
        listOf(binding.progressDeviceInfo, binding.progressDeviceLicense, binding.progressInstallLicense,
            binding.progressNewLicense, binding.progressServerLicenseInfo).forEach { it.visibility = View.GONE }
        binding.buttonGetDeviceInfo.isEnabled = false
        binding.buttonGetDeviceLicense.isEnabled = false
        binding.buttonInstallLicense.isEnabled = false
        binding.textViewStatus.setText(R.string.off)

        binding.buttonSaveTaxiConfig.setOnClickListener {
            val position = binding.btDevicesSpinner.selectedItemPosition
            // With no paired devices the spinner reports position -1, so the save does nothing.
            if (position in addresses.indices) {
                prefs.edit {
                    putString(getString(R.string.pref_taximeter_device_bt_address), addresses[position])
                    putString(getString(R.string.pref_taximeter_device_bt_name), names[position])
                }
                binding.textViewCurrentDevice.text = names[position]
                Toast.makeText(this, R.string.taximeter_prefs_saved, Toast.LENGTH_SHORT).show()
            }
        }

        binding.buttonConnect.setOnClickListener {
            // Uses the spinner's current choice, even if it was never saved; getOrNull turns -1
            // into null, so Connect does nothing without devices.
            val address = addresses.getOrNull(binding.btDevicesSpinner.selectedItemPosition) ?: return@setOnClickListener
            lifecycleScope.launch {
                try {
                    // The button toggles: it disconnects a connected device and connects
                    // otherwise.
                    if (taximeter?.isConnected() == true) {
                        disconnectTaximeter()
                    } else {
                        val manager = taximeter ?: HaleTaximeterManager(lifecycleScope, TaximeterHaleSettingsActivityHaleListener(this@TaximeterHaleSettingsActivity))
                            .also { taximeter = it }
                        manager.connect(address)
                    }
                } catch (e: Exception) {
                    showError(e)
                }
            }
        }
        binding.buttonGetDeviceInfo.setOnClickListener {
            // Hidden again by displayDeviceTraits.
            binding.progressDeviceInfo.visibility = View.VISIBLE
            loadDeviceTraits()
        }
        binding.buttonGetDeviceLicense.setOnClickListener {
            binding.progressDeviceLicense.visibility = View.VISIBLE
            loadLicenseOnDevice()
        }
        binding.buttonGetServerLicense.setOnClickListener { btn ->
            btn.isEnabled = false
            binding.progressServerLicenseInfo.visibility = View.VISIBLE
            // Network work runs on IO; getLicenseOnServer switches to Main for every UI change and
            // re-enables the button itself when traits are missing.
            lifecycleScope.launch(Dispatchers.IO) { getLicenseOnServer(btn) }
        }
        binding.buttonBuyLicense.setOnClickListener { btn ->
            btn.isEnabled = false
            binding.progressNewLicense.visibility = View.VISIBLE
            lifecycleScope.launch(Dispatchers.IO) { licenseFlow(btn) }
        }
        // The licence is written only after the user answers Yes in this dialog.
        binding.buttonInstallLicense.setOnClickListener {
            UIToolkit.showDialog(this, DialogType.QUESTION, R.string.confirmacao, R.string.taximeter_hale,
                R.string.yes, R.string.no, listener = LicenseInstalledDialogListener(this))
        }
    }

    @SuppressLint("MissingPermission")
    private fun loadPairedDevices() {
        // From API 31 (S), listing bonded devices needs BLUETOOTH_CONNECT at runtime; without it
        // the list stays empty.
        val allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        val adapter = getSystemService(BluetoothManager::class.java)?.adapter
        // A missing adapter, a null set or a thrown exception all give an empty list.
        val bonded = if (allowed) runCatching { adapter?.bondedDevices?.toList() }.getOrNull().orEmpty() else emptyList()
        // A device with no name is shown by its address.
        names = bonded.map { it.name ?: it.address }
        addresses = bonded.map { it.address }
    }

    fun displayDeviceTraits(info: HaleTaxiTraits?) {
        // Posts to the UI thread so the method can be called from any thread.
        runOnUiThread {
            binding.progressDeviceInfo.visibility = View.GONE
            binding.tvModelo.text = info?.model.orEmpty()
            binding.tvSerialNo.text = info?.serial.orEmpty()
            binding.tvSW.text = info?.swRel.orEmpty()
        }
    }

    fun displayDeviceLicense(license: FeatureLicense?) {
        runOnUiThread {
            binding.progressDeviceLicense.visibility = View.GONE
            binding.tvDataCriacao.text = license?.createdAt.orEmpty()
            // Each licence package goes on its own line.
            binding.tvDeviceLicenseInfo.text = license?.licensePackages?.joinToString("\n") { it.toString() }.orEmpty()
        }
    }

    fun displayServerLicense(lic: HaleServerLicense) {
        runOnUiThread {
            serverLicense = lic
            binding.progressServerLicenseInfo.visibility = View.GONE
            binding.tvServerLicenseInfo.text = lic.licenseSummary
            // Install is possible only while the taximeter is connected.
            binding.buttonInstallLicense.isEnabled = taximeter?.isConnected() == true
        }
    }

    /** Writes the licence fetched from the portal to the device; the listener reports the outcome. */
    internal fun installServerLicense() {
        val lic = serverLicense ?: return
        // Disabled before the write so a second tap can't start another install.
        binding.buttonInstallLicense.isEnabled = false
        binding.progressInstallLicense.visibility = View.VISIBLE
        taximeter?.installLicence(lic)
    }

    private suspend fun authToken(): String {
        // A new token is requested on every call; nothing caches it.
        val response = getHaleAPIService().get().getAuthToken("HALE_PARTNER_ID", PASSWORD.toBase64())
        return "Bearer ${response.token?.value ?: ""}"
    }

    /** Fetches the licence the portal holds for the connected device (its model and serial). */
    suspend fun getLicenseOnServer(btn: View?) {
        // Copied to a local so the check and the request use the same value even if the field
        // changes meanwhile.
        val traits = currentDeviceTraits
        // Model and serial key the portal lookup, so without them no request is sent and the user
        // is asked to read the device info first.
        if (traits == null || traits.model.isEmpty() || traits.serial.isEmpty()) {
            withContext(Dispatchers.Main) {
                btn?.isEnabled = true
                binding.progressServerLicenseInfo.visibility = View.GONE
                UIToolkit.showErrorDialog(this@TaximeterHaleSettingsActivity, message = R.string.get_taximeter_info_first)
            }
            return
        }
        try {
            // authToken() runs first, so each fetch makes two network requests.
            val response = getHaleAPIService().get().getDeviceLicense(authToken(), traits.model, traits.serial)
            val lic = response.haleLicense
            withContext(Dispatchers.Main) {
                // A response without a licence is treated as an error built from its code and
                // status.
                if (lic != null) showServerLicense(lic, btn)
                else showLicenseError(btn, Exception("${response.code} ${response.status}"))
            }
        } catch (e: Exception) {
            Logger.w(e)
            withContext(Dispatchers.Main) { showLicenseError(btn, e) }
        }
    }

    suspend fun showLicensePurchased(btn: View, purchaseResponse: PurchaseLicenseResponse) =
        handlePurchaseResponse(btn, purchaseResponse)

    suspend fun showMissingTraits(btn: View) = showTaximeterInfoFirst(btn)

    /** A failed purchase. */
    suspend fun showLicenseError(e: Exception, btn: View) = showPurchaseError(e, btn)

    override fun onDestroy() {
        super.onDestroy()
        // NonCancellable replaces the scope's job as parent, so the disconnect still runs even
        // though lifecycleScope is cancelled on destroy.
        taximeter?.let { t -> lifecycleScope.launch(NonCancellable) { t.disconnect() } }
    }

    companion object {
        /**
         * The partner-portal password. The partner credentials are not in this tree, so the portal
         * refuses the requests until they are configured.
         */
        const val PASSWORD = ""

        /** The feature package bought for a device (its id on the partner portal). */
        const val LICENSE_ID = 0
    }
}

/** The user confirmed writing the portal's licence to the device. */
internal fun onLicenseInstalledConfirmed(activity: TaximeterHaleSettingsActivity) {
    // Top-level and internal, so code in this module outside the class can start the install.
    activity.installServerLicense()
}
