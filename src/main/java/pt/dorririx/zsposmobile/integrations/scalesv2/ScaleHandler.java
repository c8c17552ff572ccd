/*
 * Holds one app-wide scale connection built from shared preferences and runs weight reads for the
 * UI. reconfigure picks a serial or Bluetooth port, wraps it in one of the protocol classes and
 * stores the result in scale. getWeight then connects, reads and disconnects on a worker thread
 * and posts the result to a ScaleListener on the UI thread. showWaitDialog, hideWaitDialog and
 * showScaleError wrap a read in a blocking dialog and an error prompt, and Test chains them in
 * that order. Everything is gated on Global.isPro.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.ScaleListener;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractPort;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractProtocol;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.PortConfig;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.ports.PortBluetooth;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.ports.PortSerial;
import pt.dorririx.zsposmobile.integrations.scalesv2.protocols.CasProtocol;
import pt.dorririx.zsposmobile.integrations.scalesv2.protocols.DeltaProtocol;
import pt.dorririx.zsposmobile.integrations.scalesv2.protocols.SamsungPortugalProtocol;
import pt.dorririx.zsposmobile.integrations.scalesv2.protocols.SamsungSpainProtocol;
import pt.dorririx.zsposmobile.integrations.scalesv2.protocols.TisaProtocol;

public class ScaleHandler {

	/**
	 * Created on the first getInstance call; the Context given then is kept for the app's
	 * lifetime, and contexts passed to later calls are ignored.
	 */
	private static ScaleHandler mInstance = null;

	private final Context context;

	/**
	 * Set true only by reconfigure once a port and protocol are built; the Disable button in
	 * showScaleError clears it until the next reconfigure.
	 */
	boolean enabled = false;

	Dialog waitDialog;
	AlertDialog.Builder waitDialogBuilder;

	AbstractProtocol scale;

	/**
	 * deviceType 0 is a serial port and 1 is Bluetooth; portNumber is 1-based, with 0 meaning no
	 * serial port was chosen.
	 */
	int deviceType = 0;
	int portNumber = 0;
	int scaleProtocol = 0;
	String namePrefix = "/dev/ttyS";

	private ScaleHandler(Context context) {
		super();
		this.context = context;
		this.reconfigure(context);
	}

	public static synchronized ScaleHandler getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ScaleHandler(context);
		}
		return mInstance;
	}

	/**
	 * Disconnects any current scale first so its streams are closed before a new port replaces it.
	 * Once Global.isPro passes, enabled is reset and only a recognised protocol sets it again.
	 */
	public void reconfigure(Context context) {

		if (scale != null) {
			scale.disconnect();
		}

		if (Global.isPro()) {

			SharedPreferences info = PreferenceManager.getDefaultSharedPreferences(context);

			// Preferences are stored as strings; a missing device type gives -1, which skips all
			// setup so the scale stays disabled.
			deviceType = Integer.parseInt(info.getString("prefScaleDeviceType", "-1"));
			String deviceName = info.getString("prefScaleDevice", null);
			portNumber = Integer.parseInt(info.getString("prefScalePort", "0"));
			scaleProtocol = Integer.parseInt(info.getString("prefScaleModel", "0"));
			namePrefix = info.getString("prefScaleSerialPrefix", "/dev/ttyS");

			AbstractPort port = null;

			enabled = false;

			if (deviceType >= 0) {
				// Serial device names are the prefix plus portNumber - 1, so port 3 with the
				// default prefix gives /dev/ttyS2.
				String tmpName = namePrefix + (portNumber - 1);
				switch (deviceType) {
					// Bluetooth keeps prefScaleDevice, which is passed on as the address of the
					// remote device.
					case 1:
						break;
					default:
						if (portNumber == 0)
							return;
						deviceName = tmpName;
						break;
				}

				PortConfig mPortConfig = new PortConfig();
				mPortConfig.setDeviceName(deviceName);
				mPortConfig.setBaudRate(9600);

				// A device type other than 0 or 1, such as 2, leaves port null, so no protocol is
				// built and enabled stays false.
				if (deviceType == 0)
					port = new PortSerial(mPortConfig);
				if (deviceType == 1)
					port = new PortBluetooth(mPortConfig);

				if (port != null) {

					switch (scaleProtocol) {
						case 1:
							scale = new SamsungSpainProtocol(port);
							enabled = true;
							return;
						case 2:
							scale = new SamsungPortugalProtocol(port);
							enabled = true;
							return;
						case 3:
							scale = new TisaProtocol(port);
							enabled = true;
							return;
						// Model 0, the default, and model 4 both use the Delta protocol; an
						// unknown model returns with enabled false.
						case 4:
						case 0:
							scale = new DeltaProtocol(port);
							enabled = true;
							return;
						case 5:
							scale = new CasProtocol(port);
							enabled = true;
							return;
						default:
							return;
					}

				}

			}

		}

	}

	public boolean isEnabled() {
		if (!Global.isPro())
			return false;
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Requires the stored context to be an Activity, since results are posted with runOnUiThread.
	 * The worker disconnects first to close any streams left open, then connects, reads and
	 * disconnects again. A negative weight or a failed connect reports onError, so this method
	 * calls only onWeight or onError. With no scale, the error is reported at once on the caller's
	 * thread.
	 */
	public void getWeight(final ScaleListener scaleListener) {
		if (scaleListener != null) {
			if (scale != null) {
				new Thread(() -> {
					scale.disconnect();
					if (scale.connect()) {
						double weight = scale.getWeight();
						scale.disconnect();
						if (weight < 0) {
							((Activity) context).runOnUiThread(scaleListener::onError);
						} else {
							((Activity) context).runOnUiThread(() -> scaleListener.onWeight(weight));
						}
					} else {
						((Activity) context).runOnUiThread(scaleListener::onError);
					}
				}).start();

			} else {
				scaleListener.onError();
				return;
			}
		}
	}

	/**
	 * Cancelling the dialog, for example with the back button, disconnects the scale so the port's
	 * streams are closed.
	 */
	public void showWaitDialog(Context context) {

		waitDialogBuilder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		waitDialogBuilder.setTitle(null);
		waitDialogBuilder.setMessage(null);

		View root = mInflater.inflate(R.layout.read_scale, null);
		waitDialogBuilder.setView(root);

		waitDialogBuilder.setOnCancelListener(dialog -> {
			if (scale != null)
				scale.disconnect();
		});

		waitDialog = waitDialogBuilder.create();
		waitDialog.show();

	}

	/**
	 * Closes the port as well as dismissing the dialog, so each listener outcome can call it.
	 */
	public void hideWaitDialog() {

		if (waitDialog != null) {
			if (scale != null)
				scale.disconnect();
			if (waitDialog.isShowing())
				waitDialog.dismiss();
		}

	}

	/**
	 * The dialog cannot be cancelled, so the user must pick OK or Disable; Disable turns the scale
	 * off through the singleton until the next reconfigure.
	 */
	public void showScaleError(final Context context) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AppThemeDialog);

		alertDialog.setIcon(R.drawable.alert);
		alertDialog.setTitle(R.string.ScaleErrorTitle);
		alertDialog.setMessage(R.string.ScaleErrorMsg);

		alertDialog.setCancelable(false);

		alertDialog.setNegativeButton(R.string.ScaleDisable, (dialog, whichButton) -> {
			getInstance(context).setEnabled(false);
			dialog.dismiss();
		});

		alertDialog.setPositiveButton(R.string.ok, (dialog, whichButton) -> dialog.dismiss());
		alertDialog.show();

	}

	//TESTE
	public void Test(final Context context) {
		if (getInstance(context).isEnabled()) {
			getInstance(context).showWaitDialog(context);
			getInstance(context).getWeight(new ScaleListener() {
				@Override
				public void onWeight(double weight) {
					Toast.makeText(context, "ScaleWeight=" + weight, Toast.LENGTH_SHORT).show();
					getInstance(context).hideWaitDialog();
				}

				@Override
				public void onTimeout() {
					getInstance(context).hideWaitDialog();
					getInstance(context).showScaleError(context);
				}

				@Override
				public void onError() {
					getInstance(context).hideWaitDialog();
					getInstance(context).showScaleError(context);
				}
			});
		}
	}

}
