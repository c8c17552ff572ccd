/*
 * Keeps one Bluetooth connection to a printer through the SDK's PrinterInstance, run from an
 * activity context. connectT9BTPrinter reads the saved device address from the default shared
 * preferences and passes it to connectT9BTPrinterWithAddress. That method checks the address,
 * runtime permissions and adapter state, then either starts pairing or opens the connection on a
 * background thread. A bond-state receiver resumes the flow once pairing ends, and
 * printerMessageHandler on the main looper turns message codes into the connected flag, a toast
 * and a dismissed dialog. State is split between instance fields, statics and the shared Global
 * connecting flag, and onExit tears it all down so that the next getInstance builds a fresh
 * object.
 */
package pt.dorririx.zsposmobile.integrations.printer;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.printer.sdk.PrinterInstance;

import java.lang.reflect.Method;
import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;

/**
 * The context kept here must be an AppCompatActivity, because the permission request and the
 * enable-Bluetooth prompt both cast it to one.
 */
public class T9BTPrinterHelper {
    private static final String TAG = "T9BTPrinterHelper";
    /**
     * Set only by the constructor, so contexts passed to later getInstance calls are ignored until
     * onExit clears the singleton.
     */
    private static Context mContext;
    private static T9BTPrinterHelper mInstance;

    /**
     * Replaced on each connect attempt and read by the connection thread, the disconnect receiver
     * and onExit.
     */
    private static PrinterInstance mT9BTPrinter;

    /**
     * These two flags tell onExit which receivers are registered and may be unregistered.
     */
    private boolean hasRegDisconnectReceiver = false;
    private boolean hasRegBoundChangeReceiver = false;
    private boolean showConnectDialog = true;
    /**
     * Only a code 101 message sets this true; it blocks repeat connects and makes the connection
     * thread return early.
     */
    private boolean printerIsConnected = false;
    private String mPrinterAddress;
    private static ProgressDialog btDialog;

    private T9BTPrinterHelper(Context context) {
        mContext = context;
    }

    /*Single Access*/
    public static synchronized T9BTPrinterHelper getInstance(Context context, boolean showConnectDialog) {
        if (mInstance == null)
            mInstance = new T9BTPrinterHelper(context);

        mInstance.showConnectDialog = showConnectDialog;

        return mInstance;
    }

    public void connectT9BTPrinterWithAddress(String btMAC) {
        // checkBluetoothAddress accepts only upper-case, colon-separated hex, so
        // "00:11:22:AA:BB:CC" passes while the same address in lower case is rejected.
        if (!BluetoothAdapter.checkBluetoothAddress(btMAC)) {
            toastOnMain(R.string.invalid_bt_mac_addr);
            return;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        /*BTS PERMISSIONS CHECK*/
        String[] permissions;
        // API 30 and below use the install-time Bluetooth permissions plus location, while API 31
        // and above use the runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions.
        if (Build.VERSION.SDK_INT <= 30) {
            /*BLUETOOTH <= 30*/
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
        else { /*BLUETOOTH >= 31*/
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }

        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        // When any permission is missing, the request goes out and the method returns without
        // connecting; nothing here resumes, so the caller must connect again once the user
        // answers. The value 220 is the request code handed back to the activity's permission
        // result callback.
        if (!missingPermissions.isEmpty()) {
            String[] mArray = new String[missingPermissions.size()];
            missingPermissions.toArray(mArray);
            //Request permissions:
            ActivityCompat.requestPermissions((AppCompatActivity) mContext, mArray, 220);
            return;
        }

        // A null adapter or a disabled one both lead to the enable prompt and a return, again with
        // no automatic retry.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            requestEnableBT();
            return;
        }

        try {
            if (showConnectDialog)
                showBTProgressDialog(mContext);

            // Set before pairing or the thread starts so that connectT9BTPrinter rejects
            // overlapping calls. It is cleared by the handler, by a failed bond or by the catch
            // below.
            Global.getInstance().t9BTPrinterIsConnecting = true;
            printerIsConnected = false;

            BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btMAC);
            mPrinterAddress = btDevice.getAddress();

            // An unbonded device is paired first, and the bond receiver opens the connection on
            // BOND_BONDED. Any other bond state opens the connection directly.
            if (btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                mT9BTPrinter = PrinterInstance.getPrinterInstance(btDevice, printerMessageHandler);
                startBTPairing(btDevice);
            }
            else {
                mT9BTPrinter = PrinterInstance.getPrinterInstance(btDevice, printerMessageHandler);
                openPrinterConnectionThread();
            }

            // The bond receiver is registered on every attempt, even when the device was already
            // bonded.
            registerBTBoundChangeReceiver(mContext);
        } catch (Exception e) {
            Logger.e(e);
            // Clearing the flag lets the next connect call proceed after a failure anywhere in
            // this block.
            Global.getInstance().t9BTPrinterIsConnecting = false;
        }
    }

    private void requestEnableBT(){
        // The value 112 is the request code returned to the activity's onActivityResult.
        Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ((AppCompatActivity) mContext).startActivityForResult(enableBTIntent, 112);
    }

    public void connectT9BTPrinter() {
        // A connect already in progress is reported before an existing connection is.
        if (Global.getInstance().t9BTPrinterIsConnecting) {
            toastOnMain(R.string.t9_bt_already_connecting);
            return;
        }

        if (printerIsConnected) {
            toastOnMain(R.string.t9_bt_already_connected);
            return;
        }

        /*GET T9 BT Address*/
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String btMAC = pref.getString("prefPrintDevice", "00:00:00:00:00:00");

        connectT9BTPrinterWithAddress(btMAC);
    }


    private void startBTPairing(BluetoothDevice btDevice) {
        boolean createBondSuccess = false;
        try {
            // createBond is looked up and called by reflection; a false result or an exception is
            // logged and ends the connecting state.
            Method method = BluetoothDevice.class.getMethod("createBond");
            createBondSuccess = (boolean) method.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(TAG, "Pairing Exception: " + e.getMessage());
        }
        Logger.w(TAG, "createBond success: " + createBondSuccess);
        // On success the dialog stays up, and the bond receiver continues the flow.
        if (!createBondSuccess) {
            Global.getInstance().t9BTPrinterIsConnecting = false;
            hideBTProgressDialog();
        }
    }

    private void registerBTBoundChangeReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        ContextCompat.registerReceiver(context, bluetoothBoundChangedReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        hasRegBoundChangeReceiver = true;
    }
    private final BroadcastReceiver bluetoothBoundChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
                return;

            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bond events for other devices are ignored. A missing device extra falls through and
            // is handled as BOND_NONE, that is, as a failed pairing.
            if (btDevice != null && !btDevice.getAddress().equals(mPrinterAddress))
                return;
            int bondState = btDevice != null ? btDevice.getBondState() : BluetoothDevice.BOND_NONE;
            switch (bondState) {
                case BluetoothDevice.BOND_BONDING:
                    Global.getInstance().t9BTPrinterIsConnecting = true;
                    printerIsConnected = false;

                    Logger.log(TAG, "bounding......");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Logger.log(TAG, "bound success");
                    // The dialog stays open until printerMessageHandler receives the outcome of
                    // the connection.
                    openPrinterConnectionThread();
                    break;
                case BluetoothDevice.BOND_NONE:
                    Global.getInstance().t9BTPrinterIsConnecting = false;
                    printerIsConnected = false;

                    Logger.log(TAG, "bound cancel");
                    hideBTProgressDialog();
                    toastOnMain(R.string.bt_pairing_failed);
                    break;
            }
        }
    };

    private void openPrinterConnectionThread() {
        new Thread(() -> {
            // This check runs on the new thread; if it returns here, the connecting flag and the
            // dialog are left as they were.
            if (mT9BTPrinter == null || printerIsConnected)
                return;

            Global.getInstance().t9BTPrinterIsConnecting = true;
            boolean bResult = false;
            try {
                // openConnection is called off the main thread, and its result is only logged; the
                // UI updates come from printerMessageHandler.
                bResult = mT9BTPrinter.openConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.w(TAG, "openPrinterConnectionThread: " + bResult);
        }).start();
    }

    /**
     * Runs on the main looper, so the flag updates, dialog and toast all happen on the UI thread.
     * Both flags are reset first, so every code ends the connecting state and only 101 marks the
     * printer connected.
     */
    private final Handler printerMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int result;
            printerIsConnected = false;
            Global.getInstance().t9BTPrinterIsConnecting = false;
            switch (msg.what) {
                case 101: // connected
                    printerIsConnected = true;
                    result = R.string.t9_printer_connected;

                    /*register disconnect listenener*/
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    // The same receiver object is registered again on every 101 message, so
                    // repeated connections register it repeatedly.
                    ContextCompat.registerReceiver(mContext, bluetoothDisconnectionReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
                    hasRegDisconnectReceiver = true;
                    break;

                case 102: // connection failed
                    result = R.string.t9_printer_connecion_failed;
                    break;

                case 103: // connection closed
                    result = R.string.t9_printer_connecion_closed;
                    break;

                default:
                    // Any code other than 101, 102 or 103 is reported as printer not found.
                    result = R.string.t9_bt_printer_not_found;
            }

            /*Close Dialog*/
            hideBTProgressDialog();
            toastOnMain(result);
        }
    };

    private final BroadcastReceiver bluetoothDisconnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null || !action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
                return;

            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // This runs for an ACL disconnect of the printer device while printerIsConnected is
            // true.
            if(btDevice !=null && btDevice.getAddress().equals(mPrinterAddress) && mT9BTPrinter !=null && printerIsConnected) {
                mT9BTPrinter.closeConnection();
                // Posting 103 sends the disconnect through the handler, which resets both flags,
                // hides the dialog and shows the closed toast.
                printerMessageHandler.obtainMessage(103).sendToTarget();
            }
        }
    };

    static void toastOnMain(int strId) {
        runOnUIThread(() ->{
            // The toast is skipped if onExit cleared the context before this queued runnable ran.
            if (mContext != null)
                Toast.makeText(
                        mContext, strId, Toast.LENGTH_LONG).show();
        });
    }

    static void runOnUIThread(Runnable runnable){
        // The runnable is always posted, even from the main thread, so it runs later rather than
        // inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    private static void showBTProgressDialog(Context context) {
        runOnUIThread(() ->{
            // The dialog is built once with the first context and reused until onExit; later
            // contexts passed here are not used.
            if (btDialog == null) {
                btDialog = new ProgressDialog(context, R.style.AppThemeDialog);
                btDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                btDialog.setTitle(context.getString(R.string.connecting_t9));
                btDialog.setMessage(context.getString(R.string.wait));
                btDialog.setIndeterminate(true);
                btDialog.setCancelable(false);
            }

            try {
                btDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static void hideBTProgressDialog() {
        runOnUIThread(() ->{
            // Dismissing only a showing dialog makes repeated hide calls harmless.
            if (btDialog != null && btDialog.isShowing()) {
                try {
                    btDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Public Calls*/
    public static void onExit() {
        if (mInstance == null)
            return;

        hideBTProgressDialog();
        // Clearing is queued after the hide posted just above, so the main looper dismisses the
        // dialog before dropping the reference.
        runOnUIThread(() -> btDialog = null);

        // Unregister errors are swallowed. The flags are not reset, but the whole instance is
        // discarded below.
        if (mInstance.hasRegDisconnectReceiver) {
            try {
                mContext.unregisterReceiver(mInstance.bluetoothDisconnectionReceiver);
            } catch (Exception ignored) {
            }
        }

        if (mInstance.hasRegBoundChangeReceiver) {
            try {
                mContext.unregisterReceiver(mInstance.bluetoothBoundChangedReceiver);
            } catch (Exception ignored) {
            }
        }

        // The static printer reference is closed but not cleared, so it stays set until the next
        // connect replaces it.
        if (mT9BTPrinter != null) {
            try {
                mT9BTPrinter.closeConnection();
            } catch (Exception ignored) {
            }
        }

        // After this, getInstance creates a new instance bound to whatever context is passed next.
        mContext = null;
        mInstance = null;
    }

}
