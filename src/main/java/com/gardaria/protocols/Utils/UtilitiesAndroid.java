package com.gardaria.protocols.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.gardaria.android.libplatforms.AitpType;
import com.gardaria.android.libplatforms.Platforms;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.List;

public abstract class UtilitiesAndroid {
    private static final String TAG = "UTILS";

    public static String SDKVersion() { return "2.2.1.14"; }

    /**
     * Getting Hotspot address
     * @param context the context
     * @return the string
     */
    public static String HotspotAddressGet(Context context) {

        final WifiManager myWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo myDhcp = myWifi.getDhcpInfo();

        int ipAddressReverse = myDhcp.gateway;
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
            ipAddressReverse = Integer.reverseBytes(ipAddressReverse);
        // toByteArray drops leading zero bytes, so a gateway of 0 gives a single byte,
        // getByAddress rejects it and null is returned.
        byte[] ipAddress = BigInteger.valueOf(ipAddressReverse).toByteArray();

        try {
            return InetAddress.getByAddress(ipAddress).getHostAddress();
        } catch (UnknownHostException ex) {
            Log.e("", "Error getting Hotspot IP address ", ex);
        }
        return null;
    }

    /**************************************************************************************/
    /**
     * Check the Internet connection availability
     */
    private static ConnectivityManager _conMng = null;

    /**
     * The function checks if the device is connected to the Internet or not.
     *
     * @param ctx the context
     * @return True if it is connected, false otherwise
     */
    public static boolean DeviceConnected(Context ctx) {
        // Cached from the first context passed; later contexts are not used for the lookup.
        if (_conMng == null)
            _conMng = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);

        // In API 23 must check with _conMng.getActiveNetwork() and _conMng.getNetworkCapabilities(),
        // which is declared with annotation: requires android.Manifest.permission#ACCESS_NETWORK_STATE
        if (_conMng.getNetworkCapabilities(_conMng.getActiveNetwork()) != null)
            return true;
        else
            return false;
    }

    /**
     * ACTION_CALL needs the CALL_PHONE permission. new Handler() binds to the calling thread's
     * Looper, so the speaker branch needs a thread that has one; the audio settings apply 1000 ms
     * after the call intent is sent.
     */
    public static void PhoneCallStart(final Activity activity, final String phoneNumber, boolean SpeekerphoneOn){

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        activity.startActivity(callIntent);

        final AudioManager audioManager = (AudioManager)activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        if(SpeekerphoneOn == true)
        {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setWiredHeadsetOn(false);
                    audioManager.setSpeakerphoneOn(true);

                }
            }, 1000);

        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static int PhoneSimSlotSubscriptionIdGet(final Context context, int ActiveSimSlotNumber){

        SubscriptionManager subscriptionManager;
        subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        // Callers count slots from 1, SubscriptionInfo from 0: slot 1 matches index 0. Returns -1
        // when no active subscription is in that slot or the list is null.
        ActiveSimSlotNumber = ActiveSimSlotNumber - 1;

        int subscriptionID = -1;
        List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList != null) {
            for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                int simSlotIndex = subscriptionInfo.getSimSlotIndex();
                if (simSlotIndex == ActiveSimSlotNumber){
                    subscriptionID = subscriptionInfo.getSubscriptionId();
                    break;
                }
            }
        }
        return subscriptionID;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static int PhoneSimSlotGet(final Context context, int SubscriptionID){

        SubscriptionManager subscriptionManager;
        subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfo(SubscriptionID);

        if(info==null) return -1;

        // Back to 1-based: index 0 gives slot 1; -1 means the subscription is not active.
        return info.getSimSlotIndex() + 1;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static int PhoneSimCardAvailableGet(final Context context){

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionManager subscriptionManager;
        subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        // Counts active subscriptions whose SIM state is anything but ABSENT; a null list gives 0.
        int AvailableSimCard = 0;
        List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList != null) {
            for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                int subscriptionId = subscriptionInfo.getSubscriptionId();
                TelephonyManager telephonyManagerForSubscriptionId = telephonyManager
                        .createForSubscriptionId(subscriptionId);
                int simState = telephonyManagerForSubscriptionId.getSimState();

                if (simState != TelephonyManager.SIM_STATE_ABSENT) {
                    AvailableSimCard++;
                }
            }
        }

        return AvailableSimCard;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String PhoneOperatorNameGet(final Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    /**************************************************************************************/
    /**
     * PhoneOperatorNameGet(int targetSubscriptionId)
     *
     * <p>Returns the GSM Mobile Network Operator name of the target subscription,</p>
     * <p>or null if its SIM card is absent or an error occurs</p>
     *
     * @param context the context of the application
     * @param targetSubscriptionID the target Subscription Id
     * @return GSM Mobile Network Operator Name, null otherwise
     */
    public static String PhoneOperatorNameGet(final Context context, int targetSubscriptionID){

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Any exception gives null, the same result as an absent SIM.
        try {
            TelephonyManager telephonyManagerForSubscriptionId = telephonyManager
                    .createForSubscriptionId(targetSubscriptionID);

            if(telephonyManagerForSubscriptionId.getSimState() != TelephonyManager.SIM_STATE_ABSENT)
                return telephonyManagerForSubscriptionId.getNetworkOperatorName();

            // no SIM card for this subscription
            return null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String PhoneOperatorGet(final Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperator();
    }

    /**************************************************************************************/
    /**
     * PhoneOperatorGet(int targetSubscriptionID)
     *
     * <p>Returns the GSM Mobile Country Code (MCC + MNC) of the target subscription,</p>
     * <p>or null if its SIM card is absent or an error occurs</p>
     *
     * @param context the context of the application
     * @param targetSubscriptionID the target Subscription Id
     * @return GSM Mobile Country Code (MCC + MNC), null otherwise
     */
    public static String PhoneOperatorGet(final Context context, int targetSubscriptionID){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            TelephonyManager telephonyManagerForSubscriptionId = telephonyManager
                    .createForSubscriptionId(targetSubscriptionID);

            if(telephonyManagerForSubscriptionId.getSimState() != TelephonyManager.SIM_STATE_ABSENT)
                return telephonyManagerForSubscriptionId.getNetworkOperator();

            // no SIM card for this subscription
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gets the device IMEI, or null if READ_PHONE_STATE is not granted or an error occurs
     *
     * @param context the context
     */
    public static String IMEI(final Context context){
        try {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        // Without READ_PHONE_STATE null is returned without asking; getImei exists from API 26,
        // older versions use getDeviceId. Exceptions such as SecurityException also give null.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    imei = telephonyManager.getImei();
                else
                    imei = telephonyManager.getDeviceId();

            }
            return imei;

        }
        catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @SuppressLint("MissingPermission")
    public static String ICCID(final Context context){
        String ICCI = null;

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED){

            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();

            // no active subscription: no ICCID
            if (localList != null && !localList.isEmpty()) {
                // Only the first active subscription is read; no permission or no active
                // subscription gives null.
                SubscriptionInfo simInfo = localList.get(0);
                ICCI = simInfo.getIccId();
            }
        }

        return ICCI;
    }

    public static boolean LocationEnabledCheck(final Context context) {

        int locationMode = 0;

        try {
            // A missing setting counts as location off.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public static void LocationEnableAsk(final Context context) {
        LocationEnableAsk(context, "Your GPS seems to be disabled, do you want to enable it?");
    }

    public static void LocationEnableAsk(final Context context, String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable: the dialog closes only through Yes or No; Yes opens the location
        // settings screen.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();    // shows the dialog
    }

    /**************************************************************************************/
    /**
     * Perform actions on the Main Thread
     */

    private static final Handler _hnd = new Handler(Looper.getMainLooper());

    /**
     * Checks if this method is currently running in the UI Thread
     */
    public static boolean MainThreadCheck() {
        // True only on the thread behind the main Looper.
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    /**
     * Creates a new handler bound to the Main Thread
     */
    public static Handler MainHandlerGet() {
        // A new Handler on each call, unlike the shared one used by the Post methods.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Posts an action meant to be played on the Main Thread
     */
    public static void MainHandlerPost(Runnable r) {
        _hnd.post(r);
    }

    /**
     * Posts an action meant to be played on the Main Thread with a delay
     */
    public static void MainHandlerPost(Runnable r, long delay) {
        _hnd.postDelayed(r, delay);
    }

    /**
     * Runs the action immediately if on the Main Thread, otherwise posts it to the Main Thread
     */
    public static void MainHandlerPostWithCheck(Runnable r) {
        // On the main thread r runs before this returns; from other threads it runs later, so
        // callers cannot rely on it having completed.
        if (MainThreadCheck())
            r.run();
        else
            _hnd.post(r);
    }

    /**
     * Posts an action meant to be played on the Main Thread with a delay
     */
    public static void MainHandlerPostDelayed(Runnable r, long delay) {
        // Same behaviour as MainHandlerPost(r, delay).
        _hnd.postDelayed(r, delay);
    }
    /**************************************************************************************/
    /**
     * Create thread and start it
     *
     * @param r the Runnable
     * @return the Thread
     */
    public static Thread ThreadRun(Runnable r) {
        Thread th = new Thread(r);
        th.start();
        return th;
    }

    /**
     * Create thread, set it's priority and start it
     *
     * @param r        the Runnable
     * @param priority the priority
     * @return The thread
     */
    public static Thread ThreadRun(Runnable r, int priority) {
        Thread th = new Thread(r);
        th.setPriority(priority);
        th.start();
        return th;
    }

    /**
     * Sleep thread
     *
     * @param ms Sleep milliseconds time
     */
    public static void ThreadSleep(int ms) {
        try {
            // An interrupt is printed and the sleep may end early; the interrupt flag is set again
            // so the caller can see it.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Kill Thread
     *
     * @param th      the Thread to kill
     * @param timeout the time to wait for the thread to finish, in milliseconds
     */
    public static void ThreadKill(Thread th, int timeout) {

        try {
            // Waits up to timeout ms (0 means no limit), then interrupts whether or not the thread
            // finished; interrupting a finished thread has no effect.
            th.join(timeout);
            th.interrupt();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**************************************************************************************/
    /**
     * Device information
     */
    public static String DeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String DeviceModel() {
        return Build.MODEL;
    }

    /**
     * The device is a Gardaria Device or not
     */
    public static boolean DeviceIsGardaria() {
        // Case-insensitive match on the manufacturer string only.
        return Build.MANUFACTURER.toLowerCase().equals("gardaria");
    }

    /**
     * The device is a Gardaria Device with CT6 port or not
     */
    public static boolean DeviceIsGardariaWithCT6Port() {

        if (!DeviceIsGardaria())
            return false;

        // Needs both the manufacturer match and this aitp type from Platforms.info().
        return (Platforms.info().aitp == AitpType.STM32);
    }

    /**
     * Gets the version of the current package [version name + " [" + version code + "]"]
     */
    @Nullable
    public static String PackageVersionGet(final Context context) {
        PackageInfo info;

        PackageManager manager = context.getApplicationContext().getPackageManager();
        String packageName = context.getApplicationContext().getPackageName();
        try {
            info = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // E.g. version name 1.4 and code 12 give "1.4 [12]"; null when the package lookup fails.
        return info.versionName + " [" + info.versionCode + "]";
    }

    /**
     * @param version the version string
     * @param code    thr version code
     */
    public static void PackageVersionGet(final Context context, RefString version, RefInt code) {

        PackageInfo info;

        PackageManager manager = context.getApplicationContext().getPackageManager();
        String packageName = context.getApplicationContext().getPackageName();

        try {
            info = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            // On failure the holders get null and -1, so callers never read values from an earlier
            // call.
            version.V = null;
            code.V = -1;

            return;
        }

        version.V = info.versionName;
        code.V = info.versionCode;
    }

    /**
     * Gets the version of the current package
     */
    @Nullable
    public static String PackageVersionNameGet(final Context context) {

        PackageInfo info;

        PackageManager manager = context.getApplicationContext().getPackageManager();
        String packageName = context.getApplicationContext().getPackageName();

        try {
            info = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return null;
        }

        return info.versionName;
    }

    /**
     * Gets the version of the current package
     *
     * @param context The Context.
     * @return The Version code.
     */
    public static int PackageVersionCodeGet(final Context context) {

        PackageInfo info;

        PackageManager manager = context.getApplicationContext().getPackageManager();
        String packageName = context.getApplicationContext().getPackageName();

        try {
            info = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return -1;
        }

        return info.versionCode;
    }

    /**
     * Get the Device ID (Android ID)
     */
    @SuppressLint("HardwareIds")
    public static String DeviceID(final Context context) {

        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**************************************************************************************/
    /**
     * Enables or disables touch input on the activity window
     *
     * @param a      the Activity
     * @param enable True means the window accepts touch input
     */
    public static void ActivityEnable(final Activity a, final boolean enable) {

        // Window flags must change on the main thread; FLAG_NOT_TOUCHABLE makes the window ignore
        // all touches while set.
        MainHandlerPostWithCheck(() -> {

            Log.i(TAG, "ActivityEnable: " + enable);

            if (!enable)
                a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            else
                a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        });
    }

    public interface IMessageShowResultHandler {
        void OnResult(Object status, int which);
    }

    /**
     * Shows message yes / no without dialog interface objects exposure
     *
     * @param status the status
     * @param msg the msg
     */
    public static void MessageShowYesNo(final Context context, int msg, int mid, int option, final Object status,
                                 final IMessageShowResultHandler res) {
        // The three ints are string resource ids: mid labels the positive button, option the
        // negative one.
        MessageShowYesNo(context, context.getResources().getString(msg), context.getResources().getString(mid),
                context.getResources().getString(option), status, res);
    }

    /**
     * Shows a yes / no message; the handler receives 0 for the positive option and 1 for the negative one
     */
    public static void MessageShowYesNo(final Context context, final String msg, final String positiveOption,
                                 final String negativeOption, final Object status, final IMessageShowResultHandler res) {

        AlertDialog.OnClickListener dd = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A dialog dismissed without a button, e.g. by the back key, never calls res.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (res != null) res.OnResult(status, 0);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        if (res != null) res.OnResult(status, 1);
                        break;
                }
            }
        };

        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(positiveOption, dd)
                .setNegativeButton(negativeOption, dd)
                .show();
    }

    /**
     * Shows a message; the handler receives 0 when the option is chosen
     */
    public static void MessageShow(final Context context, final String msg, final String mid, final Object status,
                            final IMessageShowResultHandler res) {
        DialogInterface.OnClickListener dd = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (res != null) res.OnResult(status, 0);
                        break;

                }
            }
        };
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(mid, dd)
                .show();
    }


    public static void AppRestart(final Context context) {
        try {

            if (context != null) {

                PackageManager pm = context.getPackageManager();

                if (pm != null) {

                    // restarting the application
                    Intent mStartActivity = pm.getLaunchIntentForPackage(context.getPackageName());

                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // A fixed request code with FLAG_CANCEL_CURRENT replaces any earlier
                        // pending restart; FLAG_IMMUTABLE is required for PendingIntents from API
                        // 31.
                        int mPendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The alarm fires 100 ms later and relaunches the app after System.exit
                        // below ends this process; System.exit does not return.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

                        // exit current process
                        System.exit(0);

                    } else {
                        Log.e(TAG, "Was not able to restart application, mStartActivity null");
                    }

                } else {
                    Log.e(TAG, "Was not able to restart application, PM null");
                }

            } else {
                Log.e(TAG, "Was not able to restart application, Context null");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Was not able to restart application");
        }
    }

    public static float Dp2Pixel(final Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 160 dpi is the baseline: at densityDpi 480 the factor is 3, so 10 dp gives 30 px;
        // Pixels2Dp divides by the same factor.
        return dp * (displayMetrics.densityDpi / 160f);
    }

    public static float Pixels2Dp(final Context context, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return px / (displayMetrics.densityDpi / 160f);
    }

    public static void FullScreenSet(final Activity a, final boolean isFullScreen) {

        // Fullscreen window with translucent navigation bar
        a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both flags are set whatever isFullScreen is, and false does not clear them.
        a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        if (isFullScreen) {

            a.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );

            a.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Visibility 0 means the bars came back, e.g. after a touch; they are hidden
                    // again 2000 ms later.
                    if (visibility == 0)
                        MainHandlerPost(() -> a.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN), 2000);
                }
            });
        }
    }

    class NavHide implements View.OnSystemUiVisibilityChangeListener {

        Activity _a;

        NavHide(Activity a) {
            _a = a;
        }

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // Reapplies full screen on every change, which also registers the visibility listener
            // again.
            FullScreenSet(_a, true);
        }
    }

    public static void KeyboardHide(final Activity a) {
        InputMethodManager inputManager = (InputMethodManager)
                a.getSystemService(Context.INPUT_METHOD_SERVICE);

        View currentFocusedView = a.getCurrentFocus();
        // Falls back to an unattached View when nothing has focus; its window token is null.
        if (currentFocusedView == null) currentFocusedView = new View(a);
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    public static void KeyboardHideOnStartup(final Activity a) {
        a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static void ViewTextSet(final Activity a, int vId, final String text) {

        MainHandlerPostWithCheck(() -> {
            TextView view = a.findViewById(vId);
            view.setText(text);
        });
    }

    public static void ViewTextSet(final Activity a, int vId, int sId, final Object... params) {
        MainHandlerPostWithCheck(() -> {

            View view = a.findViewById(vId);

            // Without arguments the resource text is used as is; otherwise it is a format string
            // filled with params.
            if (params == null || params.length == 0)
                ((TextView) view).setText(sId);
            else
                ((TextView) view).setText(String.format(a.getResources().getString(sId), params));
        });
    }

    /**
     * Get text from a TextView
     *
     * @param a   the Activity
     * @param vId the ViewId
     */
    public static String ViewTextGet(final Activity a, int vId) {
        // Runs on the calling thread, unlike the setters, which go through the main handler.
        TextView view = a.findViewById(vId);
        return view.getText().toString();
    }

    /**
     * Checks if a checkbox is checked or unchecked
     *
     * @param a   the Activity
     * @param vId the ViewId
     * @return true if the view is checkable and checked
     */
    public static boolean ViewIsChecked(final Activity a, int vId) {
        View view = a.findViewById(vId);
        // A missing or non-Checkable view reads as false.
        if (view instanceof Checkable) {
            return ((Checkable) view).isChecked();
        }
        return false;
    }

    public static void ViewCheckedSet(final Activity a, int vId, boolean checked) {
        MainHandlerPostWithCheck(() -> {
            View view = a.findViewById(vId);
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(checked);
            }
        });
    }

    public static void ViewEnableSet(final Activity a, int vId, boolean enable) {

        MainHandlerPostWithCheck(() -> {
            View view = a.findViewById(vId);
            view.setEnabled(enable);
        });
    }

    public static void ViewEnableSet(final Activity a, final boolean enable, int... vIds) {
        MainHandlerPostWithCheck(() -> {
            // All views change within one main-thread pass.
            for (int i = 0; i < vIds.length; i++)
                a.findViewById(vIds[i]).setEnabled(enable);
        });
    }

    public static void ViewVisibilitySet(final Activity a, int vId, int visibility) {
        MainHandlerPostWithCheck(() -> {
            View view = a.findViewById(vId);
            view.setVisibility(visibility);
        });
    }

    /**
     * Show a toast
     *
     * @param context The context
     * @param message The string to display
     * @param isShort Display is short
     */
    public static void ToastMake(final Context context, final String message, final boolean isShort) {
        // Posted through the main handler because a Toast needs a Looper thread.
        MainHandlerPostWithCheck(() -> Toast.makeText(context, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show());
    }

    /**
     * Launch Simulation methods found in the subclass. Maybe somewhat slow.
     */

    /**
     * Enables or disables the simulation
     *
     * @param eo         The object to simulate
     * @param isEnabling The enabling state
     */
    public static void SimEnable(Object eo, boolean isEnabling) {
        try {
            // getDeclaredMethod sees only methods declared on the runtime class itself, private
            // ones included, hence setAccessible, but not inherited ones; any failure, a missing
            // method included, is rethrown as RuntimeException.
            Method m = eo.getClass().getDeclaredMethod("SimEnable", boolean.class);
            m.setAccessible(true);
            m.invoke(eo, isEnabling);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets int flags to this simulation
     *
     * @param eo   The object to simulate
     * @param flag The flag to modify
     * @param val  The flag values
     */
    public static void SimEnable(Object eo, boolean flag, int val) {
        try {
            // The target must declare exactly (boolean, int); the double overload below needs
            // (boolean, double).
            Method m = eo.getClass().getDeclaredMethod("SimEnable", boolean.class, int.class);
            m.setAccessible(true);
            m.invoke(eo, flag, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets double flags to this simulation
     *
     * @param eo   The object to simulate
     * @param flag The flag to modify
     * @param val  The flag values
     */
    public static void SimEnable(Object eo, boolean flag, double val) {
        try {
            Method m = eo.getClass().getDeclaredMethod("SimEnable", boolean.class, double.class);
            m.setAccessible(true);
            m.invoke(eo, flag, val);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
