package pt.dorririx.zsposmobile.integrations.vivawallet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.UUID;

import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.LanguagePackActivity;
import pt.dorririx.zsposmobile.helpers.UIToolkit;

public class VivaWallet extends LanguagePackActivity {
    /**
     * Extra key written by the launch helpers. onCreate reads the literal "operation", so the two
     * must stay equal.
     */
    private static final String KEY_OPERATION = "operation";

    /**
     * Extra key under which the refund caller passes the transaction reference; onCreate sends its
     * value as referenceNumber.
     */
    public static final String VIVAWALLET_TRANSACTION_ID_KEY = "vivawallet_stan";
    /**
     * Result extra holding the Gson-serialised VivaWalletResponse on success.
     */
    public static final String VIVAWALLET_RESPONSE = "vivawallet_response";
    public static final String printerCharsPerLine = "32";

    /**
     * Non-null while the logo rotation loop should keep restarting; onDestroy cancels it and sets
     * it to null.
     */
    private AnimatorSet  animationSet;

     private static final String VIVA_WALLET_MERCHANT_ID = "YOUR_VIVA_WALLET_MERCHANT_ID";
     /**
      * Sent as the merchantKey query parameter in every request URI built by onCreate.
      */
     private static final String VIVA_WALLET_MERCHANT_KEY = "YOUR_VIVA_WALLET_MERCHANT_KEY";
    private static final String VIVAWALLET_PAX_STORE_PACKAGE_NAME = "com.vivawallet.payapp";
    private static final String VIVAWALLET_PLAY_STORE_PACKAGE_NAME = "com.vivawallet.spoc.payapp";


    public static final String ISV_SOURCE_CODE = "YOUR_ISV_SOURCE_CODE";
    public static final String ISV_CLIENT_ID = "YOUR_ISV_CLIENT_ID";
    public static final String ISV_CLIENT_SECRET = "YOUR_ISV_CLIENT_SECRET";

    /**
     * Always returns the PAX-store package, so all three store links built in
     * installVivaWalletFromPlayStore point at that package, even the Play Store ones.
     */
    private static String getVivaWalletPackageName() {
        return   VIVAWALLET_PAX_STORE_PACKAGE_NAME;
    }

    private static final String demoVivaWalletAppPackageName = "com.vivawallet.payapp.demo";

    /**
     * Starts this activity for a sale. Amounts are in cents, and the pair must sum above zero or
     * onCreate rejects them. The result reaches the caller's onActivityResult under requestCode.
     */
    public static void payWithVivaWallet(Activity context, long valueInCents, long tip, int requestCode) {
        Intent intent = new Intent(context, VivaWallet.class);
        intent.putExtra(VivaWallet.KEY_OPERATION, "sale");
        intent.putExtra("amountInCents", valueInCents);
        intent.putExtra("tipInCents", tip);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts this activity to cancel an earlier transaction, identified by the reference stored
     * under VIVAWALLET_TRANSACTION_ID_KEY.
     */
    public static void refundWithVivaWallet(Activity context, String transactionId, int requestCode) {
        Intent intent = new Intent(context, VivaWallet.class);
        intent.putExtra(VivaWallet.KEY_OPERATION, "cancel");
        intent.putExtra(VivaWallet.VIVAWALLET_TRANSACTION_ID_KEY, transactionId);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant, so the result is delivered to the fragment. The config travels as a
     * Serializable extra and is read back with getSerializableExtra.
     */
    public static void updatePrintingSettings(Fragment fragment, int requestCode, VivaWalletPrinterConfig vivaWalletPrinterConfig) {
        Intent intent = new Intent(fragment.getContext(), VivaWallet.class);
        intent.putExtra(VivaWallet.KEY_OPERATION, "set_printing_settings");
        intent.putExtra("printer_settings", vivaWalletPrinterConfig);

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Tries three targets in turn, moving on each time startActivity throws, for instance when no
     * app can handle the intent. The order is the Play Store app, then the Play Store web page,
     * then the PAX store detail screen. A failure of the last attempt is ignored.
     */
    public static void installVivaWalletFromPlayStore(Activity context) {
        //try to first open it in Google Play Store
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getVivaWalletPackageName()));
            // Pinning the package makes the launch throw rather than fall to another handler when
            // the Play Store app is absent, which sends control to the web fallback.
            intent.setPackage("com.android.vending"); //Open the app page directly in Google Play app.
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                //if fails, try to open in google play website
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getVivaWalletPackageName()));
                context.startActivity(intent);
            } catch (Exception ex) {
                //if fails, try to open in PAX store
                Uri uri = Uri.parse(String.format("market://detail?id=%s", getVivaWalletPackageName()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setClassName("com.pax.market.android.app", "com.pax.market.android.app.presentation.search.view.activity.SearchAppDetailActivity");
                try {
                    context.startActivity(intent);
                } catch (Exception ignored){
                   //nop
                }
            }
        }
    }

    /**
     * True if either the Play-store or the PAX-store build of the app has a launch intent.
     * getLaunchIntentForPackage returns null for a package that is absent or has no launcher
     * activity.
     */
    public static boolean isVivaWalletAppInstalled(Activity context) {
        boolean isPlayStorePackageInstalled = context.getPackageManager().getLaunchIntentForPackage(VIVAWALLET_PLAY_STORE_PACKAGE_NAME) != null;
        boolean isPaxStorePackageInstalled = context.getPackageManager().getLaunchIntentForPackage(VIVAWALLET_PAX_STORE_PACKAGE_NAME) != null;

        return isPlayStorePackageInstalled || isPaxStorePackageInstalled;
    }

    /**
     * Maps the total in cents to an ISV_amount tier using inclusive upper bounds. For example, 800
     * and 1000 give "1", 1001 gives "2", 5001 gives "5", and 10001 gives "8".
     */
    private String getISVAmount(long l) {
        if (l <= 1000) {
            return "1";
        } else if (l <= 5000) {
            return "2";
        } else if (l <= 10000) {
            return "5";
        } else {
            return "8";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viva_wallet);

        // A saved state means the activity is being recreated after the request was already sent.
        // Returning here keeps the payment app from being launched a second time.
        if (savedInstanceState != null){
            return;
        }
        //send viva wallet intent

        Intent callerIntent = getIntent();
        if(callerIntent == null) {
            Toast.makeText(VivaWallet.this, getString(R.string.no_data_for_transaction), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        String operation = callerIntent.getStringExtra("operation");

        String intentUriData = getString(R.string.viva_wallet_callback_scheme) + "://" + getString(R.string.viva_wallet_host);

        // Common prefix of every request. clientTransactionId is a new random UUID per launch, so
        // each request carries a distinct id.
        String vivaWalletUri = "vivapayclient://pay/v1?" +
                "merchantKey=" + VIVA_WALLET_MERCHANT_KEY +
                "&appId=pt.dorririx.zsposmobile" +
                "&callback=" + intentUriData +
                "&clientTransactionId=" + UUID.randomUUID().toString();

        // Each branch appends its own action parameters. A missing or unknown operation ends in
        // the final else without contacting Viva Wallet.
        if (operation != null && operation.equals("sale")){

            long sale = callerIntent.getLongExtra("amountInCents", 0L);
            long tip = callerIntent.getLongExtra("tipInCents", 0L);

            // Rejects a non-positive total. A sale of 0 with a tip of 0 fails, as does a sale of
            // -100 with a tip of 50, while 1500 plus 200 passes.
            if(sale + tip <= 0){
                Toast.makeText(VivaWallet.this, getString(R.string.invalid_value_pay), Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // With a sale of 1500 and a tip of 200, this appends "&amount=1500&tipAmount=200",
            // then the fixed no-installment parameters and action=sale.
            vivaWalletUri += "&amount=" + sale + "&tipAmount=" + tip + "&withInstallments=false&preferredInstallments=0&action=sale";

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VivaWallet.this);
            // The resource boolean is only the fallback, used when the preference has never been
            // set.
            boolean useIsv = getResources().getBoolean(R.bool.default_pref_use_isv_viva_wallet);

            // When ISV mode is on, the stored client id, secret and source code are URI-encoded so
            // that characters such as & or = cannot split the query. Missing values become empty
            // parameters. The total of 1700 from the example above yields ISV_amount=2.
            if(sharedPreferences.getBoolean(getString(R.string.pref_key_use_isv_viva_wallet), useIsv)) {
                vivaWalletUri += "&ISV_clientId=" + Uri.encode(sharedPreferences.getString(getString(R.string.pref_key_viva_wallet_isv_client_id), ""));
                vivaWalletUri += "&ISV_clientSecret=" + Uri.encode(sharedPreferences.getString(getString(R.string.pref_key_viva_wallet_isv_client_secret), ""));
                vivaWalletUri += "&ISV_sourceCode=" + Uri.encode(sharedPreferences.getString(getString(R.string.pref_key_viva_wallet_isv_source_code), ""));
                vivaWalletUri += "&ISV_amount=" + getISVAmount(sale+tip);
            }
        }
        else if(operation != null && operation.equals("cancel")){
            String vivaWalletTransactionId = callerIntent.getStringExtra(VIVAWALLET_TRANSACTION_ID_KEY);
            // The reference is appended as received, without encoding.
            vivaWalletUri += "&action=cancel&referenceNumber=" + vivaWalletTransactionId;
        }
        else if(operation != null && operation.equals("set_printing_settings")) {
            // The config arrives as the Serializable set by updatePrintingSettings. A missing
            // extra ends the activity with RESULT_CANCELED.
            VivaWalletPrinterConfig vivaWalletPrinterConfig = (VivaWalletPrinterConfig) callerIntent.getSerializableExtra("printer_settings");

            if (vivaWalletPrinterConfig == null) {
                Toast.makeText(VivaWallet.this, "Sem definições de impressão!", Toast.LENGTH_SHORT).show(); //TODO - string
                setResult(Activity.RESULT_CANCELED);
                finish();

                return;
            }

            // Each printer option is appended as name=value in the getter's string form, for
            // example businessDescriptionEnabled=true.
            vivaWalletUri += "&action=set_printing_settings" +
                    "&businessDescriptionEnabled=" + vivaWalletPrinterConfig.getBusinessDescriptionEnabled() +
                    "&businessDescriptionType=" + vivaWalletPrinterConfig.getBusinessDescriptionType() +
                    "&printLogoOnMerchantReceipt=" + vivaWalletPrinterConfig.getPrintLogoOnMerchantReceipt() +
                    "&printVATOnMerchantReceipt=" + vivaWalletPrinterConfig.getPrintVATOnMerchantReceipt() +
                    "&isBarcodeEnabled=" + vivaWalletPrinterConfig.isBarcodeEnabled() +
                    "&printAddressOnReceipt=" + vivaWalletPrinterConfig.getPrintAddressOnReceipt() +
                    "&isMerchantReceiptEnabled=" + vivaWalletPrinterConfig.isMerchantReceiptEnabled() +
                    "&isCustomerReceiptEnabled=" + vivaWalletPrinterConfig.isCustomerReceiptEnabled();
        }
        else{
            Toast.makeText(VivaWallet.this, "Operação " + operation + " inválida!", Toast.LENGTH_SHORT).show(); //TODO - string
            setResult(Activity.RESULT_CANCELED);
            finish();

            return;
        }

        // NEW_TASK starts the payment screen in its own task, NO_HISTORY drops it once the user
        // leaves it, and EXCLUDE_FROM_RECENTS hides that task from the recent-apps list.
        Intent vivaWalletIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vivaWalletUri));
        vivaWalletIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        vivaWalletIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        vivaWalletIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        try {
            startActivity(vivaWalletIntent);
            // Reached only when startActivity succeeded; the animation gives the user something to
            // watch while waiting for the callback.
            feedbackAnimation();
        } catch (Exception e){
            // If no app handles the URI, an error dialog is shown. Its callback opens the store
            // install flow and ends the activity with RESULT_CANCELED.
            UIToolkit.showErrorDialog(VivaWallet.this, R.string.error, R.string.error_starting_viva_wallet, () -> {
                installVivaWalletFromPlayStore(VivaWallet.this);
                setResult(Activity.RESULT_CANCELED);
                finish();

                // The dialog callback is a Kotlin function type, so the lambda must return
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Delivery path used when the callback reaches this already-running instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the callback. Clearing its data afterwards stops the
        // following onResume from handling the same callback a second time.
        setIntent(intent);
        handleVivaWalletCallback(intent);
        intent.setData(null);
    }

    /**
     * Handles a callback that arrives as the activity's current intent. Only a URI whose scheme
     * matches the callback scheme is processed, so the launch intents built by the helpers, which
     * carry no data, are ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent callerIntent = getIntent();
        if(callerIntent == null){
            return;
        }

        Uri callerIntentData = callerIntent.getData();
        if(callerIntentData == null || callerIntentData.getScheme() == null){
            return;
        }
        String callerScheme = callerIntentData.getScheme();

        if(getString(R.string.viva_wallet_callback_scheme).equals(callerScheme))
            handleVivaWalletCallback(callerIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(animationSet != null){
            animationSet.cancel();
            animationSet = null;
        }
    }

    /**
     * VivaWalletResponse.fromIntent parses the callback. Each status ends the activity, at once on
     * success or after the error dialog's callback runs otherwise.
     */
    private void handleVivaWalletCallback(Intent intent) {
        VivaWalletResponse response = VivaWalletResponse.fromIntent(intent, this);

        switch (response.status){
            case SUCCESS:
                Intent callbackIntent = new Intent();
                // The whole response object is serialised with Gson, so the caller can rebuild it
                // from the string stored under VIVAWALLET_RESPONSE.
                callbackIntent.putExtra(VivaWallet.VIVAWALLET_RESPONSE, new Gson().toJson(response));

                setResult(Activity.RESULT_OK, callbackIntent);
                finish();
                break;
            case FAILURE:
                showErrorAlertAndExit(R.string.error_processing_payment);
                break;
            case OTHER:
                showErrorAlertAndExit(R.string.unknown_error);
                break;
        }
    }

    /**
     * Shows the given message resource; once the dialog's callback runs, the activity finishes
     * with RESULT_CANCELED.
     */
    private void showErrorAlertAndExit(int error) {
        UIToolkit.showErrorDialog(this, R.string.error, error, () -> {
            setResult(Activity.RESULT_CANCELED);
            finish();

            return Unit.INSTANCE;
        });
    }

    /**
     * Turns the logo from 0 to 180 degrees around its Y axis over one second, after a three-second
     * delay. The listener restarts the set each time it ends, so the cycle repeats (wait 3 s, turn
     * 1 s, jump back to 0) while animationSet is non-null.
     */
    private void feedbackAnimation(){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((AppCompatImageView) findViewById(R.id.vivaLogo), View.ROTATION_Y, 0, 180);

        animationSet = new AnimatorSet();
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(1000);
        animationSet.setStartDelay(3000);
        animationSet.play(objectAnimator);
        animationSet.start();

        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This null check is what onDestroy's clearing of the field relies on to end the
                // loop.
                if(animationSet != null) {
                    animationSet.start();
                }
            }
        });
    }
}
