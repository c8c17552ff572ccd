/*
 * Keeps one app-wide scale driver chosen from shared preferences and wraps weight reads in a wait
 * dialog. getInstance builds the singleton lazily, and its constructor runs reconfigure.
 * reconfigure closes any previous driver and picks a UartScale subclass from the device type and
 * model preferences. getWeight rebuilds the driver for device type "1" after 30 idle seconds,
 * shows the dialog and forwards the listener. Cancelling the dialog closes the driver and reports
 * a timeout.
 */
package pt.dorririx.zsposmobile.integrations.scales;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;

public class Scale {

    /**
     * reconfigure closes this driver but does not null it, so its early returns leave the previous
     * driver object in place.
     */
    private UartScale scale;
    private boolean enabled;
    private Dialog diag;
    /**
     * Time of the last getWeight call in epoch milliseconds. Starting at 0 makes the first call
     * count as idle.
     */
    private long lastReadTime = 0;

    /**
     * Idle gap in milliseconds (30 s) after which getWeight re-reads preferences for device type
     * "1".
     */
    private static final long SCALE_IDLE_TIME = 30000;

    private static Scale mInstance = null;
    /**
     * Synchronized so that concurrent first calls build only one instance. The first caller's
     * context is the one whose preferences reconfigure reads.
     */
    public static synchronized Scale getInstance(Context ctx) {
        if (mInstance == null)
            mInstance = new Scale(ctx);
        return (mInstance) ;
    }

    private Scale(Context ctx) {
        reconfigure(ctx);
    }

    public void reconfigure(Context ctx) {
        if (scale != null) scale.close();
        // Without Global.isPro() nothing is configured and enabled keeps its previous value,
        // although isEnabled reports false in that case anyway.
        if (!Global.isPro()) return;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Preferences are stored as strings and parsed here, so a non-numeric value throws
        // NumberFormatException out of reconfigure.
        int scaleDeviceType = Integer.parseInt(sharedPreferences.getString("prefScaleDeviceType", "-1"));
        String scaleDevice = sharedPreferences.getString("prefScaleDevice", null);
        int scalePort = Integer.parseInt(sharedPreferences.getString("prefScalePort", "0"));
        int scaleModel = Integer.parseInt(sharedPreferences.getString("prefScaleModel", "0"));
        String scaleSerialPrefix = sharedPreferences.getString("prefScaleSerialPrefix", "");
        enabled = false;

        // A negative device type, including the default "-1", leaves the scale disabled.
        if (scaleDeviceType < 0) return;

        String scaleSerialDevice = scaleSerialPrefix + String.valueOf(scalePort - 1);
        // Device types 1 and 2 keep prefScaleDevice. Any other type needs a nonzero port and uses
        // prefix plus port minus one, so prefix "ttyS" with port 2 gives "ttyS1".
        if ((scaleDeviceType != 1) && (scaleDeviceType != 2)) {
            if (scalePort == 0) return;
            scaleDevice = scaleSerialDevice;
        }
        // Device type 2 always uses SunmiS2, whatever the model preference says.
        if (scaleDeviceType == 2) {
            scale = new SunmiS2(ctx, scaleDevice, scaleDeviceType);
            enabled = true;
            return;
        }

        // Models 0 to 5 map to Delta, SamsungSpain, SamsungPortugal, Tisa, DeltaCyprus and Cas in
        // turn. Any other model leaves enabled false.
        if (scaleModel == 0) {
            scale = new Delta(scaleDevice, scaleDeviceType);
            enabled = true;
            return;
        }
        if (scaleModel == 1) {
            scale = new SamsungSpain(scaleDevice, scaleDeviceType);
            enabled = true;
            return;
        }
        if (scaleModel == 2) {
            scale = new SamsungPortugal(scaleDevice, scaleDeviceType);
            enabled = true;
            return;
        }
        if (scaleModel == 3) {
            scale = new Tisa(scaleDevice, scaleDeviceType);
            enabled = true;
            return;
        }
        if (scaleModel == 4) {
            scale = new DeltaCyprus(scaleDevice, scaleDeviceType);
            enabled = true;
            return;
        }
        if (scaleModel == 5) {
            scale = new Cas(scaleDevice, scaleDeviceType);
            enabled = true;
            return;
        }
    }

    public boolean isEnabled() {
        if (!Global.isPro()) return false;
        return(enabled);
    }
    /**
     * enabled is cleared before the driver is touched, so isEnabled is false even when no driver
     * exists.
     */
    public void disable() {
        enabled = false;
        if (scale == null) return;
        scale.close();
        scale.disable();
    }

    public void getWeight(Context ctx, UartScale.OnWeightListener weightListener) {
        // Only device type "1" is reconfigured after idling. That closes the current driver and
        // builds a new one before this read.
        if ((System.currentTimeMillis() - lastReadTime) >= SCALE_IDLE_TIME) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            String scaleDeviceType = sharedPreferences.getString("prefScaleDeviceType", "-1");
            if (scaleDeviceType.equals("1")) {
                reconfigure(ctx);
            }
        }
        // Without a driver, the listener gets onError at once and no dialog is shown.
        if (scale != null) {
            showWaitDialog(ctx);
            scale.getWeight(weightListener);
        }else
          weightListener.onError();
        // The idle clock resets on every call, including ones that ended in onError.
        lastReadTime = System.currentTimeMillis();
    }

    /**
     * Builds a new dialog on each call and keeps only the latest in diag, which hideWaitDialog
     * dismisses.
     */
    private void showWaitDialog(Context ctx) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx, R.style.AppThemeDialog);

        LayoutInflater factory = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        alert.setTitle(null);
        alert.setMessage(null);
        alert.setView(factory.inflate(R.layout.read_scale, null));

        // Cancelling closes the driver and reports onTimeout to whatever listener is still
        // registered on it. If the reading already arrived and cleared the listener, nothing is
        // reported.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (scale != null) {
                    scale.close();
                    if (scale.weightListener != null) {
                        scale.weightListener.onTimeout();
                    }
                }
            }
        });

        diag = alert.create();
        diag.show();
    }

    /**
     * Also closes the driver. It does nothing until a dialog has been shown at least once.
     */
    public void hideWaitDialog() {
        if (diag != null) {
            if (scale != null) scale.close();
            if (diag.isShowing()) diag.dismiss();
        }
    }

    public void showScaleError(Context ctx) {
        final Context mActivity = ctx;
        AlertDialog.Builder b = new AlertDialog.Builder(mActivity, R.style.AppThemeDialog);
        b.setIcon(R.drawable.alert);
        b.setTitle(R.string.ScaleErrorTitle);
        b.setMessage(R.string.ScaleErrorMsg);
        // Not cancelable, so the user must pick either Disable, which calls disable() on the
        // singleton, or OK.
        b.setCancelable(false);
        b.setNegativeButton(R.string.ScaleDisable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Scale.getInstance(mActivity).disable();
                dialog.dismiss();
            }
        });
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.show();
    }

    /**
     * Manual check that runs only when enabled. It shows the weight as a toast, or hides the
     * dialog and shows the error dialog on timeout or error.
     */
    public void Test(Context ctx) {
        final Context mContext = ctx;
        final Context mActivity = ctx;
        if (Scale.getInstance(ctx).isEnabled()) {
            Scale.getInstance(mActivity).showWaitDialog(mActivity);
            Scale.getInstance(mActivity).getWeight(ctx, new UartScale.OnWeightListener() {
                @Override
                public void onWeight(double weight) {
                    Toast.makeText(mContext, "ScaleWeight=" + weight, Toast.LENGTH_SHORT).show();
                    Scale.getInstance(mActivity).hideWaitDialog();
                }

                @Override
                public void onTimeout() {
                    Scale.getInstance(mActivity).hideWaitDialog();
                    Scale.getInstance(mActivity).showScaleError(mActivity);
                }

                @Override
                public void onError() {
                    Scale.getInstance(mActivity).hideWaitDialog();
                    Scale.getInstance(mActivity).showScaleError(mActivity);
                }
            });
        }
    }

}
