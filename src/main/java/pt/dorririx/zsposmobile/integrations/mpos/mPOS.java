/*
 * Wraps a card-payment terminal SDK behind one shared instance. The constructor reads terminal
 * settings from the default shared preferences, builds a test or live PaymentProvider, and
 * registers a single Wi-Fi or Bluetooth device. payment and reconciliation store the caller's
 * OnMPosOperationListener in currentListener and hand a PaymentInfo to the provider, with this
 * object as the PaymentListener. The SDK then calls back into the overridden listener methods,
 * which log each event and forward progress as onStatusChanged(group, code, message) and the final
 * outcome as onOperationCompleted. getStatusString, getErrorString and getPaymentResultString turn
 * those group/code pairs, SDK error codes and status names into localized strings, and
 * printReceipt prints a finished PaymentResult.
 */
package pt.dorririx.zsposmobile.integrations.mpos;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.integrations.printer.MposReceiptPrint;
import pt.dorririx.zsposmobile.integrations.printer.Print;
import pt.dorririx.zsposmobile.models.Store;

import sibs.pedsdkandroidlib.framework.helpers.Latch;
import sibs.pedsdkandroidlib.framework.helpers.modifiers.RNGUniqueKey;
import sibs.pedsdkandroidlib.framework.payment.PaymentListener;
import sibs.pedsdkandroidlib.framework.payment.PaymentProvider;
import sibs.pedsdkandroidlib.framework.payment.data.MerchantAccount;
import sibs.pedsdkandroidlib.framework.payment.data.PaymentCredentials;
import sibs.pedsdkandroidlib.framework.payment.data.PaymentInfo;
import sibs.pedsdkandroidlib.framework.payment.data.PaymentResult;
import sibs.pedsdkandroidlib.framework.payment.data.QRCodeInfoEvent;
import sibs.pedsdkandroidlib.framework.payment.wrapper.services.model.ReversalInfo;
import sibs.pedsdkandroidlib.framework.ped.Events.BatteryEvent;
import sibs.pedsdkandroidlib.framework.ped.Events.CardEvent;
import sibs.pedsdkandroidlib.framework.ped.Events.DeviceEvent;
import sibs.pedsdkandroidlib.framework.ped.Events.InfoEvent;
import sibs.pedsdkandroidlib.framework.ped.Events.KeyEvent;
import sibs.pedsdkandroidlib.framework.services.communication.model.ConnectionType;
import sibs.pedsdkandroidlib.framework.services.communication.model.Device;
import sibs.pedsdkandroidlib.framework.status.ConnectionStatus;
import sibs.pedsdkandroidlib.framework.status.DeviceDiscoveryStatus;
import sibs.pedsdkandroidlib.framework.status.PaymentStatus;
import sibs.pedsdkandroidlib.sdk.MPos;

/**
 * Acts as the PaymentListener for every request it starts, so all SDK callbacks land here and are
 * routed to whichever listener made the latest request.
 */
public class mPOS implements PaymentListener {

    //-----------------------------------------------------------------------------------------

    private OnMPosOperationListener currentListener;

    /**
     * Shared instance, created lazily by getInstance and cleared by resetConfiguration.
     */
    private static mPOS mInstance = null;
    /**
     * Group values passed as the first argument of onStatusChanged and switched on in
     * getStatusString. Each group has its own code space, so code 1 gives a different string in
     * GROUP_CONNECTION than in GROUP_PAYMENT.
     */
    public static final int GROUP_CONNECTION = 0;
    public static final int GROUP_DEVICE = 1;
    public static final int GROUP_INFO = 2;
    public static final int GROUP_ERROR = 3;
    public static final int GROUP_PAYMENT = 4;


    //-----------------------------------------------------------------------------------------
    private boolean isEnabled = false;
    /**
     * True only after initialize has read an enabled setting and built the provider without an
     * exception. payment and reconciliation rely on this flag to know that provider is non-null.
     */
    public boolean isEnabled() { return isEnabled; }

    //-----------------------------------------------------------------------------------------
    public static synchronized mPOS getInstance(Application application) {
        // Synchronized so that concurrent first calls build only one instance. The application
        // argument is used only on that first call and is ignored afterwards.
        if (null == mInstance) {
            mInstance = new mPOS(application);
        }
        return mInstance;
    }

    /**
     * Drops the shared instance so that the next getInstance builds a new one, which re-reads
     * every preference through initialize.
     */
    public static synchronized void resetConfiguration() {
        mInstance = null;
    }

    private final Application app;

    /**
     * Runs initialize at once, so all settings are read when the object is built and later
     * preference changes take effect only in a new instance.
     */
    public mPOS(Application app) {
        this.app = app;
        initialize();
    }

    /**
     * Stays null when mPOS is disabled or when initialize fails before assigning it.
     */
    private PaymentProvider provider;

    private void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    /**
     * Serializes the object to JSON with Gson and logs it under the fixed tag MPOS with the given
     * label as prefix, for example "onComplete : {...}".
     */
    private void log(String tag, Object object) {
        log("MPOS", tag + " : " + new Gson().toJson(object));
    }

    /**
     * Any exception in here, such as a NumberFormatException from a non-numeric setting, is caught
     * at the end and turns isEnabled off. The instance then stays usable, but every operation
     * completes with false.
     */
    private void initialize() {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());

            this.isEnabled = sharedPref.getBoolean( app.getApplicationContext().getString(R.string.prefMPOSEnable), false);
            boolean mode = sharedPref.getBoolean("prefMPOSConnectionDemo", false);
            // Numeric settings are stored as strings and parsed here. A blank or non-numeric value
            // throws and lands in the catch below, which disables the instance.
            int connection = Integer.parseInt(sharedPref.getString("prefMPOSConnection", "0"));
            int merchantId = Integer.parseInt(sharedPref.getString("prefMPOSMerchantId", "0"));
            int terminalId = Integer.parseInt(sharedPref.getString("prefMPOSTerminalId", "0"));
            String authId = sharedPref.getString("prefMPOSAuthId", "");
            String authKey = sharedPref.getString("prefMPOSAuthKey", "");
            String address = sharedPref.getString("prefMPOSAddress", "");
            String device = sharedPref.getString("prefMPOSDevice", "");

            // When disabled, provider is never created, which is why payment and reconciliation
            // check isEnabled first.
            if (!this.isEnabled)
                return;

            Application app = this.app;
             // The demo setting selects the SDK's test provider; otherwise the live provider is
             // used.
             if (mode)
                 this.provider = MPos.createProviderTest(app);
             else
                 this.provider = MPos.createProviderLive(app);

            PaymentCredentials credentials = PaymentCredentials.create(merchantId, terminalId, authId, authKey);

            this.provider.setCredentials(credentials);

            Device defaultDevice = null;
            List<Device> devices = new ArrayList<Device>();

            // A connection of 0 builds a Wi-Fi device from the address setting, and 1 builds a
            // Bluetooth device from the device setting; any other value leaves defaultDevice null.
            switch (connection)
            {
                case 0:
                    // address is expected as host:port, so "host:9000" gives port 9000 and address
                    // "host". Without a colon the index 1 lookup throws and is caught, so port
                    // stays 8000 and address is kept whole. With a non-numeric port the parse
                    // throws before address is cut, so the full string including the colon is used
                    // with port 8000.
                    int port = 8000;
                    try {
                        port = Integer.parseInt(address.split(":")[1]);
                        address = address.split(":")[0];
                    } catch (Exception e) {e.printStackTrace();}
                    // The same host string fills every identifying field of the Device.
                    defaultDevice = Device.create(address, address, address, address, address, port);
                    defaultDevice.setConnectionType(ConnectionType.WIFI);
                    break;
                case 1:
                    defaultDevice = Device.create(device, device, device, device, true);
                    defaultDevice.setConnectionType(ConnectionType.BLUETOOTH);
                    break;
            }
            // The single configured device is both the default and the only entry in the PED list.
            this.provider.setDefaultDevice(defaultDevice);
            devices.add(defaultDevice);
            this.provider.setPedList(devices);

        } catch (Exception e) { e.printStackTrace(); this.isEnabled = false; }
    }


    //-----------------------------------------------------------------------------------------
    public interface OnMPosOperationListener {
        /**
         * group is one of the GROUP_ constants. message is the raw enum name or event text, which
         * can serve as the def fallback of getStatusString.
         */
        public void onStatusChanged(int group, int code, String message);
        /**
         * result is true only for PaymentStatus.Success. paymentResult is null when the call was
         * refused because the instance is disabled.
         */
        public void onOperationCompleted(boolean result, PaymentResult paymentResult);
    }

    //-----------------------------------------------------------------------------------------
    public String getErrorString(String code, String def) {

        // Every check below runs, and a later match overwrites an earlier one, so for a code
        // checked more than once the last check decides; for example, 10.106.0003 returns
        // error_result_phone_email_authorized. Codes that are not listed return def, and code must
        // not be null because equals is called on it.
        String result = def;

        if (code.equals("10.103.0003")) result = app.getApplicationContext().getString(R.string.error_result_card_invalid);            // Card invalid
        if (code.equals("10.108.0015")) result = app.getApplicationContext().getString(R.string.error_result_card_invalid);            // Card invalid
        if (code.equals("10.103.0005")) result = app.getApplicationContext().getString(R.string.error_result_card_invalid);            // Card invalid
        if (code.equals("10.103.0011")) result = app.getApplicationContext().getString(R.string.error_result_card_invalid);            // Card invalid
        if (code.equals("10.103.0006")) result = app.getApplicationContext().getString(R.string.error_result_card_expired);            // Card expired
        if (code.equals("10.103.0007")) result = app.getApplicationContext().getString(R.string.error_result_card_cancelled);          // Card cancelled
        if (code.equals("10.103.0010")) result = app.getApplicationContext().getString(R.string.error_result_card_blocked);            // Card blocked
        if (code.equals("10.103.0008")) result = app.getApplicationContext().getString(R.string.error_result_card_inactive);           // The card is not activated
        if (code.equals("10.103.0004")) result = app.getApplicationContext().getString(R.string.error_result_not_authorized);         // Operation Not Authorized
        if (code.equals("10.108.0029")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);        // Processing error
        if (code.equals("10.108.0031")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);        // Processing error
        if (code.equals("10.103.0017")) result = app.getApplicationContext().getString(R.string.error_result_wrong_pin);                // Wrong PIN
        if (code.equals("10.103.0018")) result = app.getApplicationContext().getString(R.string.error_result_max_attempts);             // Maximum number of attempts exceeded
        if (code.equals("10.108.0032")) result = app.getApplicationContext().getString(R.string.error_result_close_period);            // Close period exceeded.
        if (code.equals("10.108.0005")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);        // Processing error
        if (code.equals("10.103.0014")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);
        if (code.equals("10.103.0009")) result = app.getApplicationContext().getString(R.string.error_result_card_invalid);
        if (code.equals("10.103.0012")) result = app.getApplicationContext().getString(R.string.error_result_not_authorized);
        if (code.equals("10.103.0015")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);
        if (code.equals("10.103.0013")) result = app.getApplicationContext().getString(R.string.error_result_card_invalid);
        if (code.equals("10.108.0006")) result = app.getApplicationContext().getString(R.string.error_result_validation_error);
        if (code.equals("10.108.0004")) result = app.getApplicationContext().getString(R.string.error_result_sem_acordo);
        if (code.equals("10.108.0010")) result = app.getApplicationContext().getString(R.string.error_result_invalid_amount);           // Invalid amount
        if (code.equals("10.108.0028")) result = app.getApplicationContext().getString(R.string.error_result_not_authorized);         // Operation not authorized
        if (code.equals("10.108.0001")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);
        if (code.equals("10.108.0018")) result = app.getApplicationContext().getString(R.string.error_result_cancelled_authorization); // Authorization cancelled
        if (code.equals("10.108.0020")) result = app.getApplicationContext().getString(R.string.error_result_amount_exceeded);         // Amount exceeded
        if (code.equals("10.108.0016")) result = app.getApplicationContext().getString(R.string.error_result_authorization_expired);   // Authorization time expired
        if (code.equals("10.108.0022")) result = app.getApplicationContext().getString(R.string.error_result_amount_below);
        if (code.equals("10.108.0007")) result = app.getApplicationContext().getString(R.string.error_result_terminal_not_authorized); // Terminal not authorized
        if (code.equals("10.108.0025")) result = app.getApplicationContext().getString(R.string.error_result_invalid_iban);            // Invalid IBAN
        if (code.equals("10.108.0033")) result = app.getApplicationContext().getString(R.string.error_result_missing_pin);             // The transaction requires PIN but was not provided
        if (code.equals("10.103.0016")) result = app.getApplicationContext().getString(R.string.error_result_card_expired);            // Card expired
        if (code.equals("10.108.0023")) result = app.getApplicationContext().getString(R.string.error_result_duplicate_purchase);      // Duplicate purchase operation
        if (code.equals("10.108.0027")) result = app.getApplicationContext().getString(R.string.error_result_only_chip);               // Only payment with chip allowed
        // Refund Errors
        if (code.equals("10.108.0009")) result = app.getApplicationContext().getString(R.string.error_result_refund_amount);
        if (code.equals("10.108.0008")) result = app.getApplicationContext().getString(R.string.error_result_refund_amount_exceed);    // Refund amount exceeded
        if (code.equals("10.108.0014")) result = app.getApplicationContext().getString(R.string.error_result_refund_amount_invalid);
        if (code.equals("10.108.0021")) result = app.getApplicationContext().getString(R.string.error_result_refund_duplicate);        // Duplicated refund operations
        if (code.equals("10.108.0026")) result = app.getApplicationContext().getString(R.string.error_result_refund_amount_dif);       // Different amount from purchase operation
        if (code.equals("10.106.0001")) result = app.getApplicationContext().getString(R.string.error_result_client_refused);          // Client refused
        if (code.equals("10.106.0003")) result = app.getApplicationContext().getString(R.string.error_result_pending);                  // Pending
        if (code.equals("10.106.0012")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);
        if (code.equals("10.106.0013")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);
        if (code.equals("10.106.0014")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);
        if (code.equals("10.106.0001")) result = app.getApplicationContext().getString(R.string.error_result_client_refused);
        if (code.equals("10.106.0002")) result = app.getApplicationContext().getString(R.string.error_result_mbway_notavailable);       // MBWay not available
        if (code.equals("10.106.0003")) result = app.getApplicationContext().getString(R.string.error_result_phone_email_authorized);   // The number or email is already authorized
        if (code.equals("10.106.0004")) result = app.getApplicationContext().getString(R.string.error_result_phone_email_format);       // Number or email invalid
        if (code.equals("10.106.0006")) result = app.getApplicationContext().getString(R.string.error_result_phone_email_not_exists);
        if (code.equals("10.106.0008")) result = app.getApplicationContext().getString(R.string.error_result_operation_invalid);        // Invalid operation
        if (code.equals("10.106.0009")) result = app.getApplicationContext().getString(R.string.error_result_processing_error);
        if (code.equals("10.106.0010")) result = app.getApplicationContext().getString(R.string.error_result_original_validation);


        if (code.equals("10.106.0015")) result = app.getApplicationContext().getString(R.string.error_result_close_period);
        if (code.equals("10.108.0034")) result = app.getApplicationContext().getString(R.string.error_result_invalid_password);
        if (code.equals("10.108.0035")) result = app.getApplicationContext().getString(R.string.error_result_code_verify);
        if (code.equals("10.108.0036")) result = app.getApplicationContext().getString(R.string.error_result_code_verify);
        if (code.equals("10.108.0037")) result = app.getApplicationContext().getString(R.string.error_result_attempts_exceeded);
        if (code.equals("10.108.0038")) result = app.getApplicationContext().getString(R.string.error_result_attempts_exceeded);
        if (code.equals("10.108.0039")) result = app.getApplicationContext().getString(R.string.error_result_verify_data);
        if (code.equals("10.108.0040")) result = app.getApplicationContext().getString(R.string.error_result_verify_data);
        if (code.equals("10.108.0041")) result = app.getApplicationContext().getString(R.string.error_result_ped_invalid);
        if (code.equals("10.108.0042")) result = app.getApplicationContext().getString(R.string.error_result_operations_limit);

        return result;
    }

    /**
     * Maps a status name such as "Declined" to its localized text and returns an empty string for
     * any other name. status must be non-null, because a String switch on null throws
     * NullPointerException.
     */
    public String getPaymentResultString(String status) {
        switch (status)
        {
            case "MissingCredentials": return app.getApplicationContext().getString(R.string.status_payment_credentials);
            case "Success": return app.getApplicationContext().getString(R.string.status_payment_success);
            case "Declined": return app.getApplicationContext().getString(R.string.status_payment_declined);
            case "CommError": return app.getApplicationContext().getString(R.string.status_payment_commerror);
            case "UserCancelled": return app.getApplicationContext().getString(R.string.status_payment_usercancel);
            case "UserTimeout": return app.getApplicationContext().getString(R.string.status_payment_timeout);
            case "UnknownDevice": return app.getApplicationContext().getString(R.string.status_payment_unknowndevice);
            case "DeviceError": return app.getApplicationContext().getString(R.string.status_payment_deviceerror);
            case "PedUpdating": return app.getApplicationContext().getString(R.string.status_payment_updating);
        }
        return "";
    }

    public String getStatusString(int type, int code, String def) {

        // def is returned when the group or code has no entry. For example, (GROUP_DEVICE, 3)
        // returns def, since device codes are only the powers of two from 1 to 512.
        String result = def;

        switch (type) {
            // Connection codes are ConnectionStatus ordinals from
            // OnStartDeviceConnectionStateChanged, so these strings follow that enum's declaration
            // order.
            case GROUP_CONNECTION:
                if (code == 0) result = app.getApplicationContext().getString(R.string.status_connection_0);
                if (code == 1) result = app.getApplicationContext().getString(R.string.status_connection_1);
                if (code == 2) result = app.getApplicationContext().getString(R.string.status_connection_2);
                break;

            // Device codes are the DeviceEvent status value, passed through unchanged from
            // OnDeviceStatusChange.
            case GROUP_DEVICE:
                if (code == 1) result = app.getApplicationContext().getString(R.string.status_device_1);
                if (code == 2) result = app.getApplicationContext().getString(R.string.status_device_2);
                if (code == 4) result = app.getApplicationContext().getString(R.string.status_device_4);
                if (code == 8) result = app.getApplicationContext().getString(R.string.status_device_8);
                if (code == 16) result = app.getApplicationContext().getString(R.string.status_device_16);
                if (code == 32) result = app.getApplicationContext().getString(R.string.status_device_32);
                if (code == 64) result = app.getApplicationContext().getString(R.string.status_device_64);
                if (code == 128) result = app.getApplicationContext().getString(R.string.status_device_128);
                if (code == 256) result = app.getApplicationContext().getString(R.string.status_device_256);
                if (code == 512) result = app.getApplicationContext().getString(R.string.status_device_512);
                break;

            // Negative codes are the ones this class sends itself: -1 from
            // onAuthorisationProcessing, -2 and -3 for a chip or magnetic-stripe card, and -4 for
            // card removal. Codes of 0 and above are InfoEvent type ordinals from OnInfo.
            case GROUP_INFO:
                if (code == 0) result = app.getApplicationContext().getString(R.string.status_info_0);
                if (code == -1) result = app.getApplicationContext().getString(R.string.status_info_f1);
                if (code == -2) result = app.getApplicationContext().getString(R.string.status_info_f2);
                if (code == -3) result = app.getApplicationContext().getString(R.string.status_info_f3);
                if (code == -4) result = app.getApplicationContext().getString(R.string.status_info_f4);
                if (code == 1) result = app.getApplicationContext().getString(R.string.status_info_1);
                if (code == 2) result = app.getApplicationContext().getString(R.string.status_info_2);
                if (code == 3) result = app.getApplicationContext().getString(R.string.status_info_3);
                break;

            // Ignores both code and def, so every onError message shows the same generic text.
            case GROUP_ERROR:
                result = app.getApplicationContext().getString(R.string.mpos_error);
                break;

            // These codes are PaymentStatus ordinals, sent by onComplete only for results that are
            // not Success.
            case GROUP_PAYMENT:
                if (code == 0) result = app.getApplicationContext().getString(R.string.status_payment_0);
                if (code == 1) result = app.getApplicationContext().getString(R.string.status_payment_1);
                if (code == 2) result = app.getApplicationContext().getString(R.string.status_payment_2);
                if (code == 3) result = app.getApplicationContext().getString(R.string.status_payment_3);
                if (code == 4) result = app.getApplicationContext().getString(R.string.status_payment_4);
                if (code == 5) result = app.getApplicationContext().getString(R.string.status_payment_5);
                if (code == 6) result = app.getApplicationContext().getString(R.string.status_payment_6);
                if (code == 7) result = app.getApplicationContext().getString(R.string.status_payment_7);
                if (code == 8) result = app.getApplicationContext().getString(R.string.status_payment_8);
                if (code == 9) result = app.getApplicationContext().getString(R.string.status_payment_9);
                if (code == 10) result = app.getApplicationContext().getString(R.string.status_payment_10);
                if (code == 11) result = app.getApplicationContext().getString(R.string.status_payment_11);
                if (code == 12) result = app.getApplicationContext().getString(R.string.status_payment_12);
                if (code == 13) result = app.getApplicationContext().getString(R.string.status_payment_13);
                if (code == 14) result = app.getApplicationContext().getString(R.string.status_payment_14);
                break;
        }

        return result;
    }

    //------------------------------------------------------------------------------------------
    public void printReceipt(FragmentActivity context, PaymentResult paymentResult, Store store, User user, Print.PrintListener printListener) {
        // The application context is passed for both context arguments of MposReceiptPrint, while
        // the activity goes only to startPrint.
        MposReceiptPrint printer = new MposReceiptPrint(app.getApplicationContext(), app.getApplicationContext(), paymentResult, store, user);
        printer.startPrint(context, true, false, false, false, false, printListener);
    }

    //-----------------------------------------------------------------------------------------
    public void payment(double value, String documentId, final OnMPosOperationListener listener) {

        // With the instance disabled, the listener is completed synchronously with false and a
        // null result, and no status callbacks are sent.
        if (!isEnabled) {
            listener.onOperationCompleted(false, null);
            return;
        }

        // Stored before process so that callbacks fired during processing already reach this
        // listener.
        this.currentListener = listener;
        // Each request gets a new key from RNGUniqueKey, while value and documentId are passed to
        // the SDK unchanged.
        PaymentInfo info = PaymentInfo.buildCardPurchaseInfo(RNGUniqueKey.GetKey(32), value, documentId);

        this.provider.process(this,info);
    }

    public void reconciliation(final OnMPosOperationListener listener) {

        if (!isEnabled) {
            listener.onOperationCompleted(false, null);
            return;
        }

        this.currentListener = listener;
        // A reconciliation carries no amount, only a fresh key and MerchantAccount.buildNone().
        PaymentInfo info = PaymentInfo.buildReconciliationInfo(RNGUniqueKey.GetKey(32), MerchantAccount.buildNone());

        this.provider.process(this,info);
    }


    /**
     * Only logs and returns 0; the latch is left untouched.
     */
    @Override
    public int onDeviceSelection(List<String> devices, Latch<Integer> latch) {
        log("MPOS","onDeviceSelection");
        return 0;
    }

    /**
     * Only logs and returns null; the offered devices are not filtered here.
     */
    @Override
    public Device onDeviceFilter(ArrayList<Device> devices, Latch<Device> latch) {
        log("MPOS","onDeviceFilter");
        return null;
    }

    @Override
    public void OnStartDeviceConnectionStateChanged(ConnectionStatus status) {
        log("MPOS","OnStartDeviceConnectionStateChanged");
        if (this.currentListener != null) this.currentListener.onStatusChanged(GROUP_CONNECTION, status.ordinal(), status.name());
    }

    /**
     * Discovery errors, battery changes and key events are only logged and never reach the
     * listener.
     */
    @Override
    public void onDeviceDetectionError(DeviceDiscoveryStatus status) {
        log("MPOS","onDeviceDetectionError");
    }

    @Override
    public void OnBatteryStatusChange(BatteryEvent batteryEvent) {
        log("MPOS","OnBatteryStatusChange");
    }

    @Override
    public void OnDeviceStatusChange(DeviceEvent deviceEvent) {
        // The event is logged as JSON, and its status field then becomes the GROUP_DEVICE code.
        log("OnDeviceStatusChange", deviceEvent);
        if (this.currentListener != null) {
            this.currentListener.onStatusChanged(GROUP_DEVICE, deviceEvent.status, deviceEvent.toString());
        }
    }

    @Override
    public void OnCardStatusChange(CardEvent cardEvent) {
        log("OnCardStatusChange", cardEvent);
        if (this.currentListener != null) {
            // A present card with both chip and magStripe set produces two statuses, -2 then -3. A
            // present card with neither flag set produces none.
            if (cardEvent.present) {
                if (cardEvent.chip) this.currentListener.onStatusChanged(GROUP_INFO, -2, "InsertCardChip");
                if (cardEvent.magStripe) this.currentListener.onStatusChanged(GROUP_INFO, -3, "InsertCardMagnetic");
            } else
                this.currentListener.onStatusChanged(GROUP_INFO, -4, "RemoveCard");
        }
    }

    @Override
    public void OnKeyStatusChange(KeyEvent keyEvent) {
        log("OnKeyStatusChange", keyEvent);
    }

    @Override
    public void OnInfo(InfoEvent infoEvent) {
        log("OnInfo", infoEvent);
        if (this.currentListener != null) {
            // Uses the ordinal of the event type, so the GROUP_INFO strings for codes 0 to 3
            // depend on that enum's order.
            this.currentListener.onStatusChanged(GROUP_INFO, infoEvent.getType().ordinal(), infoEvent.getType().name());
        }
    }

    @Override
    public void onComplete(PaymentResult result) {
        // Logs the whole result as JSON before notifying the listener.
        log("onComplete", result);
        if (this.currentListener != null) {
            // A failed payment first gets a GROUP_PAYMENT status carrying the PaymentStatus
            // ordinal, which getStatusString maps to status_payment_N. The shown text therefore
            // depends on the declaration order of that enum. Success, or no status, skips this
            // status and goes straight to completion.
            if (result.status != null && result.status != PaymentStatus.Success) {
                this.currentListener.onStatusChanged(GROUP_PAYMENT, result.status.ordinal(), result.status.name());
            }
            // A null status completes with false and still passes the result to the listener.
            this.currentListener.onOperationCompleted(result.status == PaymentStatus.Success, result);
        }
    }

    @Override
    public void onError(String string) {
        // Errors only send a GROUP_ERROR status and do not call onOperationCompleted, so an
        // operation is completed only through onComplete or the disabled path.
        log("onError", string);
        if (this.currentListener != null) {
            this.currentListener.onStatusChanged(GROUP_ERROR, 0, string);
        }
    }

    @Override
    public void onAuthorisationProcessing() {
        // Code -1 maps to status_info_f1 in getStatusString.
        log("MPOS","onAuthorisationProcessing");
        if (this.currentListener != null) {
            this.currentListener.onStatusChanged(GROUP_INFO, -1, "Authorizing");
        }
    }

    @Override
    public void onAllReversals(List<ReversalInfo> list) {
        // Reversal lists, reversal deletions and QR-code events are logged without being forwarded
        // to currentListener.
        log("MPOS","onAllReversals");
    }

    @Override
    public void onDeleteReversalComplete(int i) {
        log("MPOS","onDeleteReversalComplete");
    }

    @Override
    public void OnQRCodeInfo(QRCodeInfoEvent qrCodeInfoEvent) {
        log("MPOS","OnQRCodeInfo");
    }

    @Override
    public void OnQRCodeReadByUser() {
        log("MPOS","OnQRCodeReadByUser");
    }
}
