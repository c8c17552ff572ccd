/*
 * Keeps Bluetooth ready for a lifecycle owner that is an Activity, when the stored taximeter mode
 * needs it. onCreate registers two result launchers, one for runtime permissions and one for the
 * system enable request, and checks Bluetooth if needed. It also registers a receiver for adapter
 * state changes, which onDestroy unregisters. The permission path leads to the enable path, and
 * every outcome is stored in btEnabled and passed to onBluetoothEnabled.
 */
package pt.dorririx.zsposmobile.helpers

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.viewmodel.Taximeter
import pt.dorririx.zsposmobile.tools.openAppSettings

/**
 * The owner passed to the lifecycle callbacks must be a FragmentActivity, because onCreate and
 * onDestroy cast it to FragmentActivity and Context.
 */
class BluetoothPermissionsObserver(
    private val registry: ActivityResultRegistry,
    private val prefs : SharedPreferences,
    private var onBluetoothEnabled: ((Boolean) -> Unit)?
) : DefaultLifecycleObserver {
    companion object {
        private const val TAG = "BluetoothPermissionsObserver"
    }

    /**
     * These are set only in onCreate, so calling checkBTEnabled or requestEnableBT before onCreate
     * throws because they are uninitialized.
     */
    private  lateinit var requestMultipleBTPermissions: ActivityResultLauncher<Array<String>>
    private  lateinit var requestBluetooth:  ActivityResultLauncher<Intent>

    private var bluetoothIsNeeded: Boolean = false

    /**
     * Readable by callers; it is written by checkBTEnabled, by the enable request result and by
     * the enable request's failure path.
     */
    var btEnabled: Boolean = false
        private set

    override fun onCreate(owner: LifecycleOwner) {
        // registry.register with a LifecycleOwner must run before the owner reaches STARTED, which
        // is why it happens here; "key1" and "key2" must be unique within the registry.
        requestMultipleBTPermissions = registry.register(
            "key1",
            owner,
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            if (permissions?.values?.all { it == true } == true) {
                requestEnableBT(owner as FragmentActivity)
            }else{
                 UIToolkit.showDialog(
                    owner as FragmentActivity,
                    DialogType.WARNING,
                    R.string.warning,
                    R.string.activate_permissions,
                    R.string.ok,
                    R.string.cancel
                ) {
                    openAppSettings(owner as Context)
                }
            }
        }

        requestBluetooth = registry.register(
            "key2",
            owner, ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            this.btEnabled = result?.resultCode == Activity.RESULT_OK
            onBluetoothEnabled?.invoke(btEnabled)
        }

        val pref = owner as Context
        // Falls back to the DISABLED code both when the key is missing and when the stored value
        // is null.
        var tax = prefs.getString(pref.getString(R.string.pref_key_taximetro), Taximeter.DISABLED.code) ?: Taximeter.DISABLED.code
        // This value decides whether the receiver below reacts to state changes.
        bluetoothIsNeeded = Taximeter.fromCode( tax ).isEnabled



        if (bluetoothIsNeeded) checkBTEnabled(pref)

        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Uses the owner as the Context; onDestroy must unregister from that same Context.
        pref.registerReceiver(btBroadcastReceiver, filter)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // After this, late launcher results no longer reach the caller's callback.
        onBluetoothEnabled = null
        (owner as Context).unregisterReceiver(btBroadcastReceiver)
    }


    fun checkBTEnabled(context: Context) {
        val bluetoothManager: BluetoothManager? = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

        val permissions = mutableListOf<String>()
        // Android 12 (API 31) and later use BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older versions
        // need the legacy Bluetooth permissions and location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ (API 31+)
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            // Android 11 and below
            permissions.add(Manifest.permission.BLUETOOTH)
            permissions.add(Manifest.permission.BLUETOOTH_ADMIN)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }


        // Only permissions not yet granted are requested; when the list is empty, the adapter
        // check runs instead.
        val permissionsToRequest = permissions.filter { permission ->
            ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
        }

        var enabled = false
        if (permissionsToRequest.isNotEmpty()) {
            // The callback below still fires at once with false; the real outcome arrives later
            // through the permission and enable launchers.
            requestMultipleBTPermissions.launch(permissionsToRequest.toTypedArray())
        } else {
            // All permissions are granted, proceed with the BT adapter check
            enabled = bluetoothManager?.adapter?.isEnabled == true
            if (!enabled) requestEnableBT(context)
        }
        onBluetoothEnabled?.invoke(enabled)
        btEnabled = enabled
    }

    fun requestEnableBT(context: Context){
        try {
            val bluetoothEnableIntent =
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            requestBluetooth.launch(bluetoothEnableIntent)
        }catch (e:  Exception){
            // In this failure case the observer reports Bluetooth as enabled through both
            // btEnabled and the callback.
            Toast.makeText(context, "Error opening bluetooth settings.", Toast.LENGTH_LONG).show()
            btEnabled = true
            onBluetoothEnabled?.invoke(btEnabled)
        }
    }
    //******** Reacts to Bluetooth adapter state changes ******//
    private val btBroadcastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action

            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                // If the extra is missing, ERROR is used; it is described as UNKNOWN and triggers
                // no action.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                val stateDescription =
                    if (state == BluetoothAdapter.STATE_OFF)
                    "OFF"
                    else if (state == BluetoothAdapter.STATE_ON)
                    "ON"
                    else if (state == BluetoothAdapter.STATE_TURNING_OFF)
                    "TURNING_OFF"
                    else if (state == BluetoothAdapter.STATE_TURNING_ON)
                    "TURNING_ON"
                    else "UNKNOWN"
                Logger.w(TAG, "Bluetooth state changed to: $stateDescription")
                // A turned-off adapter triggers a new enable request, and a turned-on one rechecks
                // permissions and reports the state; the TURNING states are only logged.
                if (context!= null && bluetoothIsNeeded) {
                    if (state == BluetoothAdapter.STATE_OFF) {
                        requestEnableBT(context)
                    }else if (state == BluetoothAdapter.STATE_ON) {
                        checkBTEnabled(context)
                    }
                }
            }
        }
    }

    /**
     * Changes only how later state broadcasts are handled; it does not start a check by itself.
     */
    fun setBluetoothIsNeeded(needed: Boolean) {
        bluetoothIsNeeded = needed
    }

}
