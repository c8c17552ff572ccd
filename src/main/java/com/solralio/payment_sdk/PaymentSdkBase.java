/*
 * Bridges the Android platform to the payment SDK core and starts the barcode scanner. Each
 * constructor builds a preferences-backed PlatformContext, writes device and app details into it,
 * and then creates the core interface, the device scanner and the Bluetooth helper, in that order.
 * Initialization calls fill in default connection settings, remove null entries and hand the
 * values to the core. Scanning starts an external scanner activity when one resolves, or the
 * in-app ScannerActivity otherwise. Results come back through a broadcast receiver that turns
 * format codes into enum names for the registered ScannerListener.
 */
package com.solralio.payment_sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.solralio.payment_sdk.scanner.ScannerActivity;
import com.solralio.payment_sdk.scanner.ScannerUtilConstants;
import com.solralio.payment_sdk.ui.PsdkConfigurationActivity;
import com.solralio.payment_sdk.ui.displayconfiguration.PsdkDisplayConfigurationFragment;
import com.solralio.payment_sdk.ui.navigator.NavigatorActivity;
import com.solralio.utilities.BTUtility;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 *
 * *** PaymentSdk API ***
 *
 * It is responsible for:
 *  Provide platform specific implementations for platform context interface
 *  Ensure correct initialization of the SDK
 *
 * */
public abstract class PaymentSdkBase {
    private static final String TAG = "PaymentSdk";

    private PlatformContext mPlatformContext;
    public BTUtility mBTUtility;
    private CommerceListener2 mCommerceListener;
    private ScannerListener mScannerListener;
    /**
     * Set by each startBarcodeScanner call. It tells scanData how to decode format codes and tells
     * stopBarcodeScanner which close broadcast to send.
     */
    private boolean mUsePeripheralServiceScanner;
    /**
     * Set only by initScanListener, so tearDown unregisters the receiver only when it was actually
     * registered.
     */
    private boolean mScanReceiverRegistered;
    private static final String SECONDARY_SCANNER_ACTION = "com.solralio.intent.action.scan";

    static {
        // Runs when the class is first initialized, so the native library is loaded before any
        // constructor runs.
        System.loadLibrary("PaymentSdk");
    }

    final private static String PREFS_NAME = "com.solralio.payment_sdk.psdk_shared_prefs";

    private static final String PERIPHERAL_SERVICE_SCANNER_ACTION = "com.solralio.swordfish.zbar.scan";
    private static final String PERIPHERAL_SERVICE_SCANNER_STOP_ACTION = "com.solralio.swordfish.intent.action.SCANNER_CLOSE";
    private static final int ANDROID_12 = 32;
    private AccessibilityManager mAccessibilityManager;

    protected PaymentSdkInterface mPsdk;
    private DeviceScannerInterface mDeviceScanner;

    /**
     * Maps the integer format codes sent by the external scanner to ScannerBarcodeFormatEnum.
     * startBarcodeScanner reads it in reverse to build the code list, and scanData reads it
     * forward to decode results.
     */
    private static final Map<Integer, ScannerBarcodeFormatEnum> LEGACY_TO_PSDK_SCANNER_FORMAT_MAP;

    /**
     * Weak, so it does not keep a Context alive; getContext returns null once the referent has
     * been cleared.
     */
    protected static WeakReference<Context> sContext;

    /**
     * Registered by initScanListener and unregistered by tearDown. Intents with any other action
     * are ignored.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ScannerUtilConstants.Companion.getINTENT_SCANDATA().equals(intent.getAction())) {
                scanData(intent);
            }
        }
    };

    static {
        // Static blocks run in source order, so the native library is loaded before this map is
        // built. Wrapping the map as unmodifiable prevents changes after class initialization.
        Map<Integer, ScannerBarcodeFormatEnum> aMap = new HashMap<>();
        aMap.put(0, ScannerBarcodeFormatEnum.NONE);
        aMap.put(1, ScannerBarcodeFormatEnum.PARTIAL);
        aMap.put(8, ScannerBarcodeFormatEnum.EAN8);
        aMap.put(9, ScannerBarcodeFormatEnum.UPCE);
        aMap.put(10, ScannerBarcodeFormatEnum.ISBN10);
        aMap.put(12, ScannerBarcodeFormatEnum.UPCA);
        aMap.put(13, ScannerBarcodeFormatEnum.EAN13);
        aMap.put(14, ScannerBarcodeFormatEnum.ISBN13);
        aMap.put(25, ScannerBarcodeFormatEnum.I25);
        aMap.put(34, ScannerBarcodeFormatEnum.DATABAR);
        aMap.put(35, ScannerBarcodeFormatEnum.DATABAR_EXP);
        aMap.put(38, ScannerBarcodeFormatEnum.CODABAR);
        aMap.put(39, ScannerBarcodeFormatEnum.CODE39);
        aMap.put(57, ScannerBarcodeFormatEnum.PDF417);
        aMap.put(64, ScannerBarcodeFormatEnum.QRCODE);
        aMap.put(93, ScannerBarcodeFormatEnum.CODE93);
        aMap.put(128, ScannerBarcodeFormatEnum.CODE128);
        aMap.put(200, ScannerBarcodeFormatEnum.AZTEC);
        aMap.put(201, ScannerBarcodeFormatEnum.DATA_MATRIX);
        aMap.put(202, ScannerBarcodeFormatEnum.MAXICODE);
        aMap.put(203, ScannerBarcodeFormatEnum.GS1_128);
        aMap.put(204, ScannerBarcodeFormatEnum.CODE11);
        aMap.put(205, ScannerBarcodeFormatEnum.CODE32);
        aMap.put(206, ScannerBarcodeFormatEnum.MSI);
        aMap.put(207, ScannerBarcodeFormatEnum.CHINESE_POST);
        aMap.put(208, ScannerBarcodeFormatEnum.KOREAN_POST);
        aMap.put(209, ScannerBarcodeFormatEnum.UQRCODE);
        LEGACY_TO_PSDK_SCANNER_FORMAT_MAP = DesugarCollections.unmodifiableMap(aMap);
    }

    /**
     * The order matters: POS information is stored through the PlatformContext before the core is
     * created, and the device scanner needs the core. BTUtility gets the caller's context rather
     * than the application context.
     */
    protected PaymentSdkBase(Context context) {
        Context appContext = context.getApplicationContext();

        this.mPlatformContext = new PlatformContext(appContext);
        PaymentSdkBase.storePosInformation(this.mPlatformContext, appContext);
        this.mPsdk = PaymentSdkInterface.create(this.mPlatformContext);
        mDeviceScanner = DeviceScannerInterface.Create(mPsdk);
        mBTUtility = new BTUtility(context, mDeviceScanner);
    }

    protected PaymentSdkBase(Context context, String instanceId) {
        Context appContext = context.getApplicationContext();

        this.mPlatformContext = new PlatformContext(appContext);
        // Set before storePosInformation so every POS key written below gets this instance's
        // prefix.
        this.mPlatformContext.SetInstanceId(instanceId);
        PaymentSdkBase.storePosInformation(this.mPlatformContext, appContext);
        this.mPsdk = PaymentSdkInterface.create(this.mPlatformContext);
        mDeviceScanner = DeviceScannerInterface.Create(mPsdk);
        mBTUtility = new BTUtility(context, mDeviceScanner);
    }

    /**
     * Implements key-value storage and string lookup for the core on top of one private
     * SharedPreferences file. Keys can be prefixed per instance, so several SDK instances can
     * share the file.
     */
    private static class PlatformContext extends PlatformContextInterface {
        private String mInstanceId;
        private final SharedPreferences mSharedPreferences;
        /**
         * A single editor is reused for every write. Each change is applied right away, so apply
         * commits to memory at once and writes to disk in the background.
         */
        private final SharedPreferences.Editor mEditor;
        private final Resources mResources;

        PlatformContext(Context context) {
            this.mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            this.mEditor = this.mSharedPreferences.edit();
            this.mResources = context.getResources();
        }

        /**
         * Prefixes the key only when an instance id is set; for example, id "A" and key "token"
         * give "A.token", while no id leaves "token" unchanged.
         */
        private String GetKey(String key) {
            if(mInstanceId != null && !mInstanceId.isEmpty()) {
                return this.mInstanceId + "." + key;
            }
            return key;
        }

        @Override
        public void SetInstanceId(String instanceId) {
            // Null or empty ids are ignored, so an id that was set earlier stays in effect.
            if(instanceId != null && !instanceId.isEmpty()) {
                this.mInstanceId = instanceId;
            }
        }

        @Override
        public final String GetInstanceId() {
            // Returns an empty string when no id was ever set, so callers never receive null.
            if(this.mInstanceId != null) {
                return this.mInstanceId;
            }
            return "";
        }

        @Override
        public void StoreValue(String key, String value) {
            this.mEditor.putString(GetKey(key), value);
            this.mEditor.apply();
        }

        @Override
        public boolean HasStoredValue(String key) {
            return this.mSharedPreferences.contains(GetKey(key));
        }

        @Override
        public String GetStoredValue(String key) {
            // Returns null when the prefixed key is absent.
            return this.mSharedPreferences.getString(GetKey(key), null);
        }

        @Override
        public void RemoveStoredValue(String key) {
            this.mEditor.remove(GetKey(key));
            this.mEditor.apply();
        }

        @Override
        public String GetLocalizedString(LocalizedStringEnum lse) {
            // Looks up a string resource named after the enum constant, in the package of the
            // static getContext() and not the context given to the constructor. An identifier of 0
            // means no such resource.
            Integer resource = this.mResources.getIdentifier(lse.name(), "string", getContext().getPackageName());
            if ((resource) != 0) {
                return this.mResources.getString(resource);
            }
            Log.d(TAG, "Failed to load resource " + lse.name());
            // Falls back to the enum constant's name so callers always get a non-null string.
            return lse.name();
        }
    }

    /**
     * Loads the stored PosInformation, overwrites its fields with current app and device values
     * and stores it back. Any field whose lookup fails keeps its loaded value.
     */
    static void storePosInformation(PlatformContextInterface platformContext, Context context)
    {
        Context appContext = context.getApplicationContext();
        // Without a package manager or application info nothing is read or stored.
        if (appContext.getPackageManager() == null || 
                appContext.getApplicationInfo() == null) {
            return;
        }

        PackageManager packageManager = appContext.getPackageManager();
        PosInformation posInfo = PosInformation.create();
        posInfo.load(platformContext);

        // A labelRes of 0 (no label resource) makes getString throw NotFoundException, which is
        // caught below, and the application name stays as loaded.
        int stringID = appContext.getApplicationInfo().labelRes;

        try {
            posInfo.setApplicationName(appContext.getString(stringID));
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "Unable to determine the application name");
        }

        try {
            // If the package lookup fails, the version and the certification-code metadata are
            // both skipped, because they share this try block.
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            posInfo.setApplicationVersion(packageInfo.versionName);

            ApplicationInfo appInfo = packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // The certification code is set only when the manifest has a meta-data bundle. A
            // missing MANUFACTURER_KEY entry gives null.
            if (appInfo != null && appInfo.metaData != null) {
                String manuKey  = appInfo.metaData.getString("MANUFACTURER_KEY");
                posInfo.setApplicationCertificationCode(manuKey);
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Unable to retrieve package information. " + e.getMessage());
        }
        posInfo.setDeviceManufacturer(Build.MANUFACTURER);
        posInfo.setDeviceModel(Build.MODEL);

        posInfo.setDeviceOsName("Android");
        posInfo.setDeviceOsVersion(Build.VERSION.SDK_INT+"");
        posInfo.setDeviceSerialNumber(Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        if (mi.availMem > 0) {
            // Converts bytes to mebibytes by integer division; for example, 3,221,225,472 bytes /
            // 1,048,576 gives "3072mb". A zero value leaves the field as loaded.
            posInfo.setFreeMemory(mi.availMem / 0x100000L + "mb");
        }

        if (mi.totalMem > 0) {
            posInfo.setTotalMemory(mi.totalMem / 0x100000L + "mb");
        }

        DisplayMetrics displayMetrics;
        // SDK levels above ANDROID_12 read metrics from the app resources. Lower levels query the
        // default display through WindowManager.
        if (Build.VERSION.SDK_INT > ANDROID_12) {
            Resources resources = appContext.getResources();
            displayMetrics = resources.getDisplayMetrics();
        } else {
            displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) appContext.getSystemService(
                    Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getMetrics(displayMetrics);
        }

        int height = displayMetrics.heightPixels;
        posInfo.setScreenHeight(height+"");

        int width = displayMetrics.widthPixels;
        posInfo.setScreenWidth(width+"");

        boolean hasBT = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        posInfo.setBluetoothSupported(hasBT);

        // Persists through the PlatformContext, so the keys carry the instance prefix when one is
        // set.
        posInfo.store(platformContext);
    }

    /**
     * Changes the caller's map in place. Defaults are added only when neither the address key nor
     * the connection type key is present, so a caller that sets either one keeps full control.
     */
    static void updateInitializationValues(HashMap<String, String> initializationData) {
        // Determine the default device connection settings for different device types.
        if((!initializationData.containsKey("DEVICE_ADDRESS_KEY") && !initializationData.containsKey("DEVICE_CONNECTION_TYPE_KEY"))) {
            // Two specific product identifiers get a fixed local network address over tcpip with a
            // wildcard logical id.
            if("Carbon_10".equalsIgnoreCase(Build.PRODUCT) || "Carbon_8".equalsIgnoreCase(Build.PRODUCT)) {
                initializationData.put("DEVICE_ADDRESS_KEY", "192.168.50.2");
                initializationData.put("DEVICE_CONNECTION_TYPE_KEY", "tcpip");
                initializationData.put("DEVICE_LOGICAL_ID_KEY", "*");
            }
            else if(Build.BRAND != null && Build.BRAND.toLowerCase().contains("solralio") &&
                    (Build.PRODUCT == null || !Build.PRODUCT.toLowerCase().startsWith("ix"))) {
                // Devices of the matching brand whose product does not start with "ix" connect to
                // the loopback address over tcpip.
                initializationData.put("DEVICE_ADDRESS_KEY", "127.0.0.1");
                initializationData.put("DEVICE_CONNECTION_TYPE_KEY", "tcpip");
                initializationData.put("DEVICE_LOGICAL_ID_KEY", "*");
                // A caller-supplied protocol is kept; otherwise the fixed default is used.
                if(!initializationData.containsKey("DEVICE_PROTOCOL_KEY")) {
                    initializationData.put("DEVICE_PROTOCOL_KEY", "NEXO");
                }
            }
        }
    }

    /**
     * Hands the core's current device information to BTUtility, which sets up the Bluetooth device
     * and returns its results.
     */
    public ArrayList<Object> setupBluetoothDevice(boolean deviceScan) {
        PsdkDeviceInformation pdi = this.mPsdk.getDeviceInformation();
        return this.mBTUtility.setupBTDevice(deviceScan, pdi);
    }

    public Fragment displayConfiguration(PsdkStatusListener listener) {
        PsdkBaseActivity.setPaymentSdk(this);
        // Always reports the device as present and does not record the listener as
        // mCommerceListener. The legacy listener is wrapped so it receives core status events.
        return PsdkDisplayConfigurationFragment.newInstance(false, this, new ListenerWrapper(listener));
    }

    public Fragment displayConfiguration(CommerceListener2 commerceListener2) {
        mCommerceListener = commerceListener2;
        PsdkDeviceInformation pdi = this.getDeviceInformation();
        // When the core has no device information, the fragment is told the device is missing.
        boolean deviceMissing = (pdi == null);
        PsdkBaseActivity.setPaymentSdk(this);
        return PsdkDisplayConfigurationFragment.newInstance(deviceMissing, this, commerceListener2);
    }

    public void displayConfiguration(CommerceListener2 commerceListener2, Activity parent) {
        PsdkBaseActivity.setPaymentSdk(this);
        Intent configIntent = new Intent(parent, PsdkConfigurationActivity.class);
        PsdkDeviceInformation pdi = this.getDeviceInformation();
        boolean deviceMissing = (pdi == null);
        // Discovery starts automatically in the configuration activity only when no device
        // information exists yet.
        configIntent.putExtra("EXTRA_START_DISCOVERY", deviceMissing);
        parent.startActivity(configIntent);
    }

    @Deprecated
    public void initialize(final PsdkStatusListener aListener) {
        // Legacy entry points wrap the PsdkStatusListener in a ListenerWrapper, so
        // getStatusListener can later return it.
        initializeFromValues(new ListenerWrapper(aListener), null);
    }

    @Deprecated
    public void initializeFromFile(final PsdkStatusListener aListener, final String configurationFilePath) {
        initializeFromFile(new ListenerWrapper(aListener), configurationFilePath);
    }

    @Deprecated
    public void initializeFromValues(final PsdkStatusListener aListener, final HashMap<String, String> configurationValues) {
        initializeFromValues(new ListenerWrapper(aListener), configurationValues);
    }

    public void initialize(final CommerceListener2 aListener) {
        initializeWithConnection(aListener, null, null);
    }

    public void initializeFromFile(final CommerceListener2 aListener, final String configurationFilePath) {
        mCommerceListener = aListener;
        // Passes the file path straight to the core, without the default connection values and
        // null cleanup that initializeWithConnection applies.
        this.mPsdk.initializeFromFile(aListener, configurationFilePath);
    }

    public void initializeFromValues(final CommerceListener2 aListener, final HashMap<String, String> configurationValues) {
        initializeWithConnection(aListener, configurationValues, null);
    }

    public void initializeWithConnection(final CommerceListener2 aListener, final HashMap<String, String> configurationValues, final ConnectionInterface aConnection) {
        // Recorded before the core is called, so getCommerceListener and getStatusListener reflect
        // this call even if initialization fails.
        mCommerceListener = aListener;
        HashMap<String, String> cv = configurationValues;
        // A null map is replaced with an empty one, so the device defaults can still be applied.
        if(cv == null) {
            cv = new HashMap<String, String>();
        }

        // Defaults are added before the cleanup, so they go through the same null filtering.
        updateInitializationValues(cv);

        // clean up the initialization values
        if(cv.containsKey(null)) {
            // HashMap allows a single null key, and it is dropped before the values go to the
            // core.
            cv.remove(null);
        }

        // delete null elements
        Iterator itr = cv.entrySet().iterator();
        // Removes entries with null values through the iterator; removing them through the map
        // while looping would throw ConcurrentModificationException.
        while(itr.hasNext())
        {
            HashMap.Entry value = (HashMap.Entry)itr.next();
            if(value.getValue() == null) {
                itr.remove();
            }
        }

        // A supplied connection goes to the core's connection-based initializer; otherwise the
        // cleaned values alone are used.
        if(aConnection != null) {
            this.mPsdk.initializeWithConnection(aListener, cv, aConnection);
        } else {
            this.mPsdk.initializeFromValues(aListener, cv);
        }
    }

    public void addListener(CommerceListener2 listener) {
        this.mPsdk.addListener(listener);
    }

    public void removeListener(CommerceListener2 listener) {
        this.mPsdk.removeListener(listener);
    }

    public PsdkDeviceInformation getDeviceInformation() {
        return this.mPsdk.getDeviceInformation();
    }

    /**
     * @link com.solralio.payment_sdk.PaymentSdkBase.getDeviceInformation()
     * The Context argument is not used to retrieve the Device Information
     * since PaymentSdkBase is initialized with application Context
     */
    @Deprecated
    public PsdkDeviceInformation getDeviceInformation(Context context) {
        return this.mPsdk.getDeviceInformation();
    }

    public void tearDown()  {
        // The flag is cleared first, so a second tearDown does not try to unregister again. The
        // core is torn down even when no receiver was registered.
        if (mScanReceiverRegistered) {
            mScanReceiverRegistered = false;
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(mBroadcastReceiver);
            }
        }
        this.mPsdk.tearDown();
    }

    public AccessibilityManager getAccessibilityManager() {
        return this.mPsdk.getAccessibilityManager();
    }

    public void UseDevice(PsdkDeviceInformation deviceConfiguration, boolean isDefaultDevice) {
        this.mPsdk.UseDevice(deviceConfiguration, isDefaultDevice);
    }

    public boolean configureLogFile(String aFilepath, long maxFileSize) {
        return PaymentSdkInterface.configureLogFile(aFilepath, maxFileSize);
    }

    public boolean configureLogFileWithRotation(String aFilepath, long maxFileSize, long maxFileCount) {
        return PaymentSdkInterface.configureLogFileWithRotation(aFilepath, maxFileSize, maxFileCount);
    }

    public void configureLogLevel(PsdkLogLevel aLevel) {
        PaymentSdkInterface.configureLogLevel(aLevel);
    }

    public void initScanListener(ScannerListener listener) {
        Log.d(TAG, "initScanListener");
        mScannerListener = listener;

        // Scan result broadcasts reach mBroadcastReceiver from here on, until tearDown.
        getContext().registerReceiver(mBroadcastReceiver, new IntentFilter(ScannerUtilConstants.Companion.getINTENT_SCANDATA()));
        mScanReceiverRegistered = true;
    }
    public void openAccessibilityControlPanel(Activity parent) {
        Intent nav = new Intent(parent, NavigatorActivity.class);
        NavigatorActivity.setPaymentSdk(this);
        parent.startActivity(nav);
    }


    public DeviceScannerInterface getDeviceScanner() {
        return mDeviceScanner;
    }

    public PsdkStatusListener getStatusListener() {
        // A legacy listener is available only when the current listener came from one of the
        // wrapping entry points; for any other listener this returns null.
        if (mCommerceListener instanceof ListenerWrapper) {
            return ((ListenerWrapper)mCommerceListener).getLegacyStatusListener();
        }
        return null;
    }

    public CommerceListener2 getCommerceListener() {
        return mCommerceListener;
    }

    /**
     * Returns the value cast to the default's type when non-null; for example, a missing direction
     * entry gives 2.
     */
    private <T, V> T getValueOrDefault(V value, T defaultValue) {
        return value != null ? (T) value : defaultValue;
    }

    public void startBarcodeScanner(HashMap<String, Object> appConfig) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The feed parent may be an Activity or a Fragment. A Fragment is resolved to its host
        // activity, which is null when it is not attached.
        Object feedParent = appConfig.get("com.solralio.peripherals.ATTRIBUTE_DISPLAY_FEED_PARENT");
        Activity activity = null;
        if (feedParent instanceof Activity) {
            activity = (Activity) feedParent;
        } else if (feedParent instanceof Fragment) {
            activity = ((Fragment)feedParent).getActivity();
        }

        // Any other parent type, or a detached fragment, ends here, before any intent is built.
        if (activity == null ) {
            throw new IllegalArgumentException("Activity can not be null!");
        }

        Rect scanArea = (Rect) appConfig.get("com.solralio.peripherals.ATTRIBUTE_SCAN_AREA_LIMIT");

        if (scanArea == null) {
            // default to a quarter of the screen at the top left corner
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // For example, a 1080x1920 display gives Rect(0, 0, 540, 960).
            scanArea = new Rect(0, 0, screenWidth / 2, screenHeight / 2);
        }

        int gravity = getValueOrDefault(appConfig.get("com.solralio.peripherals.ATTRIBUTE_VIEW_GRAVITY"), 0);
        int direction = getValueOrDefault(appConfig.get("com.solralio.peripherals.ATTRIBUTE_SET_DIRECTION"), 2);
        boolean activateLight = getValueOrDefault(appConfig.get("com.solralio.peripherals.ATTRIBUTE_ACTIVATE_LIGHT"), true);
        boolean continuousScan = getValueOrDefault(appConfig.get("com.solralio.peripherals.ATTRIBUTE_CONTINUOUS_SCAN"), true);
        boolean playSound = getValueOrDefault(appConfig.get("com.solralio.peripherals.ATTRIBUTE_PLAY_SOUND"), false);
        ScannerBarcodeFormatEnum[] scanningFormats = new ScannerBarcodeFormatEnum[]{};
        // A present key overrides the empty default; its value may be null, and the null checks
        // below handle that.
        if (appConfig.containsKey("com.solralio.peripherals.ATTRIBUTE_SCANNING_FORMATS")) {
            scanningFormats = (ScannerBarcodeFormatEnum[]) appConfig.get("com.solralio.peripherals.ATTRIBUTE_SCANNING_FORMATS");
        }
        String[] scanKpiTag = new String[]{};
        if (appConfig.containsKey(ScannerUtilConstants.Companion.getPOS_KPI_TAG())) {
            scanKpiTag = (String []) appConfig.get(ScannerUtilConstants.Companion.getPOS_KPI_TAG());
        }
        Log.d(TAG, "direction: " + direction + "  activateLight:" + activateLight + " playSound:" + playSound +
                " continuousScan:" + continuousScan + " scan area:" + scanArea);

        // The secondary scanner action is tried first. The peripheral service action is the
        // fallback, and the in-app ScannerActivity is used only when neither resolves.
        Intent intent = new Intent(SECONDARY_SCANNER_ACTION);
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        if (activities.isEmpty()) {
            Log.d(TAG, "Secondary Scanner Unavailable");
            intent = new Intent(PERIPHERAL_SERVICE_SCANNER_ACTION);
            activities = activity.getPackageManager().queryIntentActivities(intent, 0);
        }
        if (!activities.isEmpty()) {
            mUsePeripheralServiceScanner = true;
            // Pins the intent to the package of the first matching activity, so the implicit
            // intent goes to that scanner only.
            intent.setPackage(activities.get(0).activityInfo.packageName);
            List<Integer> intScanningFormat = new ArrayList<>();
            if (scanningFormats != null) {
                for (ScannerBarcodeFormatEnum  format : scanningFormats) {
                    // Reverse lookup over every map entry; for example, QRCODE becomes code 64. A
                    // format with no entry in the map is left out of the list.
                    for (Map.Entry<Integer, ScannerBarcodeFormatEnum> entry : LEGACY_TO_PSDK_SCANNER_FORMAT_MAP.entrySet()) {
                        if (format.equals(entry.getValue())) {
                            intScanningFormat.add(entry.getKey());
                        }
                    }
                }
                // Copied into an int[] because the intent extra takes a primitive array, not a
                // List<Integer>.
                int[] intScanningFormatArray = new int[intScanningFormat.size()];
                for(int i = 0; i < intScanningFormat.size(); i++) {
                    intScanningFormatArray[i] = intScanningFormat.get(i);
                }
                intent.putExtra(ScannerUtilConstants.Companion.getSCANNING_FORMATS_EXTRA(), intScanningFormatArray);
            }
            // The external scanner takes a single-scan flag, which is the inverse of continuous
            // scanning.
            intent.putExtra(ScannerUtilConstants.Companion.getSINGLESCAN_EXTRA(), !continuousScan);
            if (gravity != 0) {
                intent.putExtra(ScannerUtilConstants.Companion.getGRAVITY_EXTRA(), gravity);
            }
            // directions 1 and 2 map to facing 0, all others to facing 1
            int facing = direction != 1 && direction != 2 ? 1 : 0;
            // For example, direction 2 gives facing 0 with switchCamera true, direction 3 gives
            // facing 1 with switchCamera false, and direction 4 gives facing 1 with switchCamera
            // true.
            intent.putExtra(ScannerUtilConstants.Companion.getFACING_EXTRA(), facing);
            boolean switchCamera = direction == 2 || direction == 4;
            intent.putExtra(ScannerUtilConstants.Companion.getSWITCH_CAMERA_EXTRA(), switchCamera);
            intent.putExtra(ScannerUtilConstants.Companion.getLEDSTATE_EXTRA(), activateLight);
            intent.putExtra(ScannerUtilConstants.Companion.getBEEP_EXTRA(), playSound);
        } else {
            mUsePeripheralServiceScanner = false;
            // An explicit intent to the in-app scanner. Formats are sent as enum names rather than
            // integer codes.
            intent = new Intent(context, ScannerActivity.class);
            if (scanningFormats != null) {
                String [] scanningFormatsString = new String[scanningFormats.length];
                for (int i = 0; i < scanningFormats.length; i++) {
                    scanningFormatsString[i] = scanningFormats[i].toString();
                }
                intent.putExtra("com.solralio.peripherals.ATTRIBUTE_SCANNING_FORMATS", scanningFormatsString);
            }
            intent.putExtra("com.solralio.peripherals.ATTRIBUTE_CONTINUOUS_SCAN", !continuousScan);
            if (gravity != 0) {
                intent.putExtra("com.solralio.peripherals.ATTRIBUTE_VIEW_GRAVITY", gravity);
            }
            intent.putExtra("com.solralio.peripherals.ATTRIBUTE_SET_DIRECTION", direction);
            intent.putExtra("com.solralio.peripherals.ATTRIBUTE_ACTIVATE_LIGHT", activateLight);
            intent.putExtra("com.solralio.peripherals.ATTRIBUTE_PLAY_SOUND", playSound);
        }
        // The position, size and KPI tag below are added for both scanner paths.
        Log.d(TAG, "Starting scanner with action " + intent.getAction());

        intent.putExtra(ScannerUtilConstants.Companion.getXPOS_EXTRA(), scanArea.left);
        intent.putExtra(ScannerUtilConstants.Companion.getYPOS_EXTRA(), scanArea.top);
        // For example, Rect(0, 0, 540, 960) gives width 540 and height 960. An empty or inverted
        // rectangle leaves the size extras out.
        int width = scanArea.right - scanArea.left;
        int height = scanArea.bottom - scanArea.top;
        // send it only when a valid width and height are set
        if (width > 0 && height > 0) {
            intent.putExtra(ScannerUtilConstants.Companion.getWIDTH_EXTRA(), width);
            intent.putExtra(ScannerUtilConstants.Companion.getHEIGHT_EXTRA(), height);
        }
        intent.putExtra(ScannerUtilConstants.Companion.getPOS_KPI_TAG(), scanKpiTag);
        // Registers this instance with PsdkBaseActivity before the scanner activity starts.
        PsdkBaseActivity.setPaymentSdk(this);
        activity.startActivity(intent);
    }

    public void stopBarcodeScanner() {
        // Chooses the close broadcast according to which scanner the last startBarcodeScanner call
        // launched.
        if (mUsePeripheralServiceScanner) {
            Log.d(TAG, "Stopping PeripheralServiceScanner:");
            getContext().sendBroadcast(new Intent(PERIPHERAL_SERVICE_SCANNER_STOP_ACTION));
        }else{
            Log.d(TAG, "Stopping PSDK Scanner");
            getContext().sendBroadcast(new Intent(ScannerUtilConstants.Companion.getACTION_SCANNER_CLOSE()));
        }
    }
    private void broadcastStatusChange(String action, HashMap<String, Object> data) {
        // Notifies the listener only when there is data to report.
        if (!data.isEmpty()) {
            mScannerListener.onBarcodeResult(action, data);
        }
    }

    private void scanData(Intent intent) {
        //receive the barcode and the format
        String barcode = intent.getStringExtra(ScannerUtilConstants.Companion.getBARCODE_EXTRA());
        // Missing extras default to -1, which both decoding paths below reject as an unknown
        // format.
        int fmt = intent.getIntExtra(ScannerUtilConstants.Companion.getFORMAT_EXTRA(), -1);
        int scanTime = intent.getIntExtra(ScannerUtilConstants.Companion.getTIME_EXTRA(), -1);
        Log.d(TAG, "scandata barcode:" + barcode + " format:" + fmt);
        Log.d(TAG + " PERFORMANCE", "scan time:" + scanTime +" secs");

        HashMap<String, Object> data = new HashMap<>();
        data.put("com.solralio.peripherals.ATTRIBUTE_BARCODE", barcode);
        if (mUsePeripheralServiceScanner) {
            // Codes from the external scanner are decoded through the legacy map; a code with no
            // entry drops the result with a warning.
            ScannerBarcodeFormatEnum legacyFormat = LEGACY_TO_PSDK_SCANNER_FORMAT_MAP.get(fmt);
            if (legacyFormat == null) {
                Log.w(TAG, "Unknown barcode format: " + fmt);
                return;
            }
            data.put("com.solralio.peripherals.ATTRIBUTE_BARCODE_FORMAT", legacyFormat.toString());
        } else {
            // Codes from the in-app scanner are enum ordinals. Anything outside 0 to
            // values().length - 1 drops the result with a warning.
            ScannerBarcodeFormatEnum[] formats = ScannerBarcodeFormatEnum.values();
            if (fmt < 0 || fmt >= formats.length) {
                Log.w(TAG, "Unknown barcode format: " + fmt);
                return;
            }
            data.put("com.solralio.peripherals.ATTRIBUTE_BARCODE_FORMAT", formats[fmt].toString());
        }
        broadcastStatusChange("com.solralio.peripherals.STATUS_BARCODE_DETECTED", data);
    }

    public static Context getContext() {
        return sContext.get();
    }

    /**
     * Adapts a legacy PsdkStatusListener to CommerceListener2 by forwarding each status to
     * handleEvent. It keeps the listener so getStatusListener can return it.
     */
    private static class ListenerWrapper extends CommerceListenerAdapter {
        final private PsdkStatusListener mLegacyListener;

        ListenerWrapper(PsdkStatusListener legacyListener) {
            mLegacyListener = legacyListener;
        }

        @Override
        public void handleStatus(Status status) {
            mLegacyListener.handleEvent(status);
        }

        public PsdkStatusListener getLegacyStatusListener() {
            return mLegacyListener;
        }
    }
}
