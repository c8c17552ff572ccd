package pt.dorririx.zsposmobile.activities.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.db.DemoDataBuilder;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.helpers.DialogType;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.integrations.printer.MiniPrintTest;
import pt.dorririx.zsposmobile.integrations.printer.PrintTest;
import pt.dorririx.zsposmobile.models.Store;

/**
 * Base of the settings screens that need more than the preference XML: the shared preferences,
 * the paired Bluetooth devices, the printer tests, the logo files, the restart prompt and the
 * demo data reload. Results of the pickers it or its subclasses start come back through
 * onBluetoothEnabled, onMPOSDataFetched and onImagePicked.
 */
public abstract class AbstractSettingsFragment extends EdgeToEdgePreferenceFragment {

    /** Request code of the "turn Bluetooth on" system dialog. */
    protected static final int REQUEST_ENABLE_BT = 1001;

    /** Request code with which the mPOS settings pick the credentials file. */
    protected static final int REQUEST_MPOS_CREDENTIALS = 6666;

    /**
     * The logo slots. The code is the logo_position attribute of ImageViewPreference and the
     * request code of the image picker; each slot keeps its image, and the unresized original,
     * in the app's external pictures folder.
     */
    public enum Logo {
        Header(0, "logo_header.png", "logo_header_original.png"),
        Footer(1, "logo_footer.png", "logo_footer_original.png"),
        Screen(2, "logo_screen.png", "logo_screen_original.png");

        private final int position;
        private final String fileRef;
        private final String originalFileRef;

        Logo(int position, String fileRef, String originalFileRef) {
            this.position = position;
            this.fileRef = fileRef;
            this.originalFileRef = originalFileRef;
        }

        public int getPosition() {
            return position;
        }

        public String getFileRef() {
            return fileRef;
        }

        public String getOriginalFileRef() {
            return originalFileRef;
        }

        /** The slot with that code; an unknown code gives Header. */
        public static Logo fromCode(int code) {
            for (Logo logo : values()) {
                if (logo.position == code) return logo;
            }
            return Header;
        }

        @Nullable
        static Logo forRequestCode(int requestCode) {
            for (Logo logo : values()) {
                if (logo.position == requestCode) return logo;
            }
            return null;
        }
    }

    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(requireContext());
    }

    /** Called with the outcome of checkBTEnabled. */
    protected void onBluetoothEnabled(boolean enabled) {
    }

    /** Called with the file chosen for REQUEST_MPOS_CREDENTIALS. */
    protected void onMPOSDataFetched(Intent data) {
    }

    /** Called with the image picker's result for a logo slot. */
    protected void onImagePicked(Logo position, int resultCode, @Nullable Intent data) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            onBluetoothEnabled(resultCode == Activity.RESULT_OK);
        } else if (requestCode == REQUEST_MPOS_CREDENTIALS) {
            if (resultCode == Activity.RESULT_OK && data != null) onMPOSDataFetched(data);
        } else {
            Logo logo = Logo.forRequestCode(requestCode);
            if (logo != null) onImagePicked(logo, resultCode, data);
        }
    }

    @Nullable
    private BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = ContextCompat.getSystemService(requireContext(), BluetoothManager.class);
        return manager != null ? manager.getAdapter() : null;
    }

    private boolean hasBluetoothConnectPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the system to turn Bluetooth on when it is off; the answer arrives in
     * onBluetoothEnabled. When it is already on, onBluetoothEnabled(true) is called at once.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    protected void checkBTEnabled() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) return;
        if (adapter.isEnabled()) {
            onBluetoothEnabled(true);
        } else if (hasBluetoothConnectPermission()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    /** The paired Bluetooth devices: row 0 their names, row 1 their addresses. */
    protected String[][] getBtNamesAddresses() {
        return getBtNamesAddresses(null);
    }

    /**
     * The paired Bluetooth devices whose name contains filter (any case), or all when filter is
     * null: row 0 their names, row 1 their addresses. Without Bluetooth or its permission both
     * rows are empty.
     */
    @SuppressLint("MissingPermission")
    protected String[][] getBtNamesAddresses(@Nullable String filter) {
        List<String> names = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null && hasBluetoothConnectPermission()) {
            try {
                Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                if (bonded != null) {
                    for (BluetoothDevice device : bonded) {
                        String name = device.getName() != null ? device.getName() : "";
                        if (filter != null && !name.toLowerCase().contains(filter.toLowerCase())) continue;
                        names.add(name);
                        addresses.add(device.getAddress());
                    }
                }
            } catch (SecurityException e) {
                names.clear();
                addresses.clear();
            }
        }
        return new String[][]{names.toArray(new String[0]), addresses.toArray(new String[0])};
    }

    /** Prints the sample ticket with the current printer settings. */
    protected void printTest() {
        Store store = DbAdapterStore.INSTANCE.getStore();
        User user = DbAdapterSessao.INSTANCE.getUserInSession();
        PrintTest printer = new PrintTest(requireContext(), getContext(), false,
                store != null ? store : new Store(), user != null ? user : new User());
        printer.startPrint(requireActivity(), true, true, false, true, false, null);
    }

    /** Prints the short test page (software info, QR code, letters and digits). */
    protected void miniPrintTest() {
        MiniPrintTest printer = new MiniPrintTest(requireContext(), getContext(), false);
        printer.startPrint(requireActivity(), true, true, false, true, false, null);
    }

    /** Offers to restart the app so a changed setting takes effect. */
    protected void askRestartApp() {
        UIToolkit.showDialog(requireActivity(), DialogType.QUESTION, R.string.pref_restartAppTitle,
                R.string.pref_restartAppMsg, R.string.pref_restartAppBtn, R.string.cancel, 0,
                new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        ZSPosMobile.reboot(requireContext());
                    }
                });
    }

    /**
     * Deletes all local data, rebuilds the demo data for the given country and restarts the app
     * in demo mode, as the licence screen does for a demo licence.
     */
    protected void clearApplicationData(String pais) {
        Context app = requireContext().getApplicationContext();
        Global.getInstance().setDemoMode(true, app);
        DbAdapter.getInstance(app).deleteDatabase(app);
        DemoDataBuilder.createDemoData(app, pais);
        DbAdapterSessao.INSTANCE.deleteSession();
        ZSPosMobile.reboot(requireActivity());
    }
}
