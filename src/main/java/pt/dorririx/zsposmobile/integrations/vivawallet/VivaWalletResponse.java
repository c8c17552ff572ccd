/*
 * Turns the result Intent returned after a card payment into one value object holding the payment
 * status, the transaction details and the receipt-printing flags. fromIntent reads each field as a
 * query parameter of the Intent's data URI, maps the status text through PaymentStatus.fromString,
 * and passes everything to the full constructor. Six receipt flags that are missing from the URI
 * fall back to the app's shared preferences and then to boolean resources, so the result depends
 * on both the URI and the device settings. A missing Intent or data URI yields a response that
 * carries only the OTHER status. printDebugDataFromIntent is a separate helper that shows the raw
 * Intent in a toast.
 */
package pt.dorririx.zsposmobile.integrations.vivawallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import pt.dorririx.zsposmobile.R;

/**
 * Fields are package-private and not final, so code in the same package can change them after
 * construction; the getters are the only public read path.
 */
public class VivaWalletResponse {

    /**
     * Three-way outcome in which any status text that is not recognised lands in OTHER, so an
     * unexpected value never throws.
     */
    public enum PaymentStatus {
        SUCCESS,
        FAILURE,
        OTHER;

        /**
         * Matching is exact and case-sensitive: "success" gives SUCCESS and "fail" gives FAILURE,
         * while "Success", "failure", "" or null all give OTHER. It never returns null.
         */
        public static PaymentStatus fromString(String status) {
            // The null test must stay before isEmpty, which would throw on null; an empty status
            // text is treated the same as an absent one.
            if (status == null || status.isEmpty()) {
                return OTHER;
            } else if (status.equals("success")){
                return SUCCESS;
            } else if (status.equals("fail")){
                return FAILURE;
            } else {
                return OTHER;
            }
        }
    }

    /**
     * success, fail, other.
     */
    PaymentStatus status;

    /**
     * Error message
     */
    String message;

    /**
     * Action
     */
    String action;

    /**
     * The client transaction id
     */
    String clientTransactionId;

    /**
     * Amount
     */
    String amount;

    /**
     * Partial Amount concerning the tip
     */
    String tipAmount;

    /**
     * Verification Method
     */
    String verificationMethod;

    /**
     * Retrieval reference number
     */
    String rrn;

    /**
     * The type of card
     */
    String cardType;

    /**
     * Transaction Reference ID
     */
    String referenceNumber;

    /**
     * Authorization Code from Card processor
     */
    String authorisationCode;

    /**
     * Terminal ID
     */
    String tid;

    /**
     * The masked card number
     */
    String accountNumber;

    /**
     * Number of installments
     */
    String installments;

    /**
     * Order Code
     */
    String orderCode;

    /**
     * Transaction Date
     */
    String transactionDate;

    /**
     * Transaction ID
     */
    String transactionId;

    /**
     * Short Order Code
     */
    String shortOrderCode;

    // Receipt Data
    /**
     * Indicates if the business description is enabled in conjunction with the business description type that follows
     */
    boolean businessDescriptionEnabled;

    /**
     * The type of Business Description
     */
    String businessDescriptionType;

    /**
     * Indicates if the logo image will be printed on the merchant receipt
     */
    boolean printLogoOnMerchantReceipt;

    /**
     * Indicates if the amount of VAT will be printed on the merchant receipt
     */
    boolean printVATOnMerchantReceipt;

    /**
     * Indicates if the barcode will be printed
     * default: false
     */
    boolean isBarcodeEnabled;

    /**
     * Indicates if the address will be printed on the merchant and customer receipts
     */
    boolean printAddressOnReceipt;

    /**
     * Indicates if Merchant receipt is printed
     */
    boolean isMerchantReceiptEnabled;

    /**
     * Indicates if a customer receipt will be printed
     */
    boolean isCustomerReceiptEnabled;

    /**
     * Aid
     */
    String aid;

    /**
     * VAT Number
     */
    String vatNumber;

    /**
     * Location (address)
     */
    String address;

    /**
     * Business Description
     */
    String businessDescription;

    /**
     * Indicates if requires client signature
     * default: false
     */
    boolean needsSignature;

    /**
     * Indicates that a QR code is requested
     * default: false
     */
    boolean addQRCode;

    /**
     * The Serial Number of the Terminal
     */
    String terminalSerialNumber;

    /**
     * The currency of the transaction.
     */
    String currency;

    /**
     * App Version
     */
    String applicationVersion;


    /**
     * Stores every argument as given, with no validation; strings may be null when the matching
     * query parameter was absent. Most parameters are String or boolean, so arguments swapped
     * between positions of the same type still compile and silently land in the wrong field.
     */
    public VivaWalletResponse(PaymentStatus status, String message, String action, String clientTransactionId, String amount, String tipAmount, String verificationMethod, String rrn, String cardType, String referenceNumber, String authorisationCode, String tid, String accountNumber, String installments, String orderCode, String transactionDate, String transactionId, String shortOrderCode, boolean businessDescriptionEnabled, String businessDescriptionType, boolean printLogoOnMerchantReceipt, boolean printVATOnMerchantReceipt, boolean isBarcodeEnabled, boolean printAddressOnReceipt, boolean isMerchantReceiptEnabled, boolean isCustomerReceiptEnabled, String aid, String vatNumber, String address, String businessDescription, boolean needsSignature, boolean addQRCode, String terminalSerialNumber, String currency, String applicationVersion) {
        this.status = status;
        this.message = message;
        this.action = action;
        this.clientTransactionId = clientTransactionId;
        this.amount = amount;
        this.tipAmount = tipAmount;
        this.verificationMethod = verificationMethod;
        this.rrn = rrn;
        this.cardType = cardType;
        this.referenceNumber = referenceNumber;
        this.authorisationCode = authorisationCode;
        this.tid = tid;
        this.accountNumber = accountNumber;
        this.installments = installments;
        this.orderCode = orderCode;
        this.transactionDate = transactionDate;
        this.transactionId = transactionId;
        this.shortOrderCode = shortOrderCode;
        this.businessDescriptionEnabled = businessDescriptionEnabled;
        this.businessDescriptionType = businessDescriptionType;
        this.printLogoOnMerchantReceipt = printLogoOnMerchantReceipt;
        this.printVATOnMerchantReceipt = printVATOnMerchantReceipt;
        this.isBarcodeEnabled = isBarcodeEnabled;
        this.printAddressOnReceipt = printAddressOnReceipt;
        this.isMerchantReceiptEnabled = isMerchantReceiptEnabled;
        this.isCustomerReceiptEnabled = isCustomerReceiptEnabled;
        this.aid = aid;
        this.vatNumber = vatNumber;
        this.address = address;
        this.businessDescription = businessDescription;
        this.needsSignature = needsSignature;
        this.addQRCode = addQRCode;
        this.terminalSerialNumber = terminalSerialNumber;
        this.currency = currency;
        this.applicationVersion = applicationVersion;
    }

    /**
     * Used for the no-data case: every String field stays null and every boolean stays false,
     * including the receipt flags, so no preference or resource fallback applies here.
     */
    public VivaWalletResponse(PaymentStatus status) {
        this.status = status;
    }

    /**
     * The Context is needed only for the shared preferences and boolean resources that back six
     * receipt flags. Example: for a URI with status=fail&message=Declined and no other parameters,
     * the result has FAILURE, message "Declined", null for every other string, the six receipt
     * flags taken from preferences or resources, and false for isBarcodeEnabled, needsSignature
     * and addQRCode.
     */
    static VivaWalletResponse fromIntent(Intent originalIntent, Context activity) {
        // Both null cases return before any preference or resource is read, so the Context is not
        // touched on this path.
        if ((originalIntent == null) || (originalIntent.getData() == null)) {
            return new VivaWalletResponse(VivaWalletResponse.PaymentStatus.OTHER);
        }
        // Uri.getQueryParameter returns the decoded value of the first parameter with the given
        // name, or null when it is absent, and throws UnsupportedOperationException on an opaque
        // URI; every String field below follows that rule.
        Uri intentData = originalIntent.getData();


        // status
        VivaWalletResponse.PaymentStatus status = PaymentStatus.fromString(intentData.getQueryParameter("status"));

        // message
        String message = intentData.getQueryParameter("message");

        // action
        String action = intentData.getQueryParameter("action");

        // clientTransactionId
        String clientTransactionId = intentData.getQueryParameter("clientTransactionId");

        // amount
        String amount = intentData.getQueryParameter("amount");

        // tipAmount
        String tipAmount = intentData.getQueryParameter("tipAmount");

        // verificationMethod
        String verificationMethod = intentData.getQueryParameter("verificationMethod");

        // rrn
        String rrn = intentData.getQueryParameter("rrn");

        // cardType
        String cardType = intentData.getQueryParameter("cardType");

        // referenceNumber
        String referenceNumber = intentData.getQueryParameter("referenceNumber");

        // authorisationCode
        String authorisationCode = intentData.getQueryParameter("authorisationCode");

        // tid
        String tid = intentData.getQueryParameter("tid");

        // accountNumber
        String accountNumber = intentData.getQueryParameter("accountNumber");

        // installments
        String installments = intentData.getQueryParameter("installments");

        // orderCode
        String orderCode = intentData.getQueryParameter("orderCode");

        // transactionDate
        String transactionDate = intentData.getQueryParameter("transactionDate");

        // transactionId
        String transactionId = intentData.getQueryParameter("transactionId");

        // shortOrderCode
        String shortOrderCode = intentData.getQueryParameter("shortOrderCode");

        // businessDescriptionEnabled
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The resource value is only the default for the stored preference, and the preference is
        // only the default for the URI parameter. All three are read even when the parameter is
        // present, because the fallback arguments are evaluated before the call.
        boolean pref_default_businessDescriptionEnabled = activity.getResources().getBoolean(R.bool.pref_default_vivawallet_print_business_description);
        // Uri.getBooleanQueryParameter treats "false" and "0", in any case, as false and any other
        // present value, even an empty one, as true. Example: businessDescriptionEnabled=0 gives
        // false whatever the preference says.
        boolean businessDescriptionEnabled = intentData.getBooleanQueryParameter(
                "businessDescriptionEnabled",
                sharedPreferences.getBoolean(
                        activity.getString(R.string.pref_key_vivawallet_businessDescriptionEnabled),
                        pref_default_businessDescriptionEnabled)
        );

        // businessDescriptionType
        String businessDescriptionType = intentData.getQueryParameter("businessDescriptionType");

        // printLogoOnMerchantReceipt
        boolean pref_default_printLogoOnMerchantReceipt = activity.getResources().getBoolean(R.bool.pref_default_vivawallet_print_logo_on_merchant_receipt);
        // Same three-level lookup as above: URI parameter, then the stored logo preference, then
        // the resource default.
        boolean printLogoOnMerchantReceipt = intentData.getBooleanQueryParameter(
                "printLogoOnMerchantReceipt",
                sharedPreferences.getBoolean(
                        activity.getString(R.string.pref_key_vivawallet_printLogoOnMerchantReceipt),
                        pref_default_printLogoOnMerchantReceipt)
        );

        // printVATOnMerchantReceipt
        boolean pref_default_printVATOnMerchantReceipt = activity.getResources().getBoolean(R.bool.pref_default_vivawallet_print_vat_on_merchant_receipt);
        // A URI value of "FALSE" also reads as false here, because the comparison ignores case.
        boolean printVATOnMerchantReceipt = intentData.getBooleanQueryParameter(
                "printVATOnMerchantReceipt",
                sharedPreferences.getBoolean(
                        activity.getString(R.string.pref_key_vivawallet_printVATOnMerchantReceipt),
                        pref_default_printVATOnMerchantReceipt)
        );

        // isBarcodeEnabled
        boolean isBarcodeEnabled = intentData.getBooleanQueryParameter("isBarcodeEnabled", false);

        // printAddressOnReceipt
        boolean pref_default_printAddressOnReceipt = activity.getResources().getBoolean(R.bool.pref_default_vivawallet_print_address_on_receipt);
        // One flag covers both merchant and customer receipts, resolved by the same URI,
        // preference, resource order.
        boolean printAddressOnReceipt = intentData.getBooleanQueryParameter(
                "printAddressOnReceipt",
                sharedPreferences.getBoolean(
                        activity.getString(R.string.pref_key_vivawallet_printAddressOnReceipt),
                        pref_default_printAddressOnReceipt)
        );

        // isMerchantReceiptEnabled
        boolean pref_default_isMerchantReceiptEnabled = activity.getResources().getBoolean(R.bool.pref_default_vivawallet_print_merchant_receipt);
        // Example: no isMerchantReceiptEnabled in the URI, preference stored as false, resource
        // true; the result is false, since a stored preference wins over the resource.
        boolean isMerchantReceiptEnabled = intentData.getBooleanQueryParameter(
                "isMerchantReceiptEnabled",
                sharedPreferences.getBoolean(
                        activity.getString(R.string.pref_key_vivawallet_isMerchantReceiptEnabled),
                        pref_default_isMerchantReceiptEnabled)
        );

        // isCustomerReceiptEnabled
        boolean pref_default_isCustomerReceiptEnabled = activity.getResources().getBoolean(R.bool.pref_default_vivawallet_print_customer_receipt);
        // Last of the six flags with a preference fallback; the remaining booleans read below
        // (needsSignature, addQRCode, like isBarcodeEnabled above) default straight to false when
        // absent.
        boolean isCustomerReceiptEnabled = intentData.getBooleanQueryParameter(
                "isCustomerReceiptEnabled",
                sharedPreferences.getBoolean(
                        activity.getString(R.string.pref_key_vivawallet_isCustomerReceiptEnabled),
                        pref_default_isCustomerReceiptEnabled)
        );

        // aid
        String aid = intentData.getQueryParameter("aid");

        // vatNumber
        String vatNumber = intentData.getQueryParameter("vatNumber");

        // address
        String address = intentData.getQueryParameter("address");

        // businessDescription
        String businessDescription = intentData.getQueryParameter("businessDescription");

        // needsSignature
        boolean needsSignature = intentData.getBooleanQueryParameter("needsSignature", false);

        // addQRCode
        boolean addQRCode = intentData.getBooleanQueryParameter("addQRCode", false);

        // terminalSerialNumber
        String terminalSerialNumber = intentData.getQueryParameter("terminalSerialNumber");

        // currency
        String currency = intentData.getQueryParameter("currency");

        // applicationVersion
        String applicationVersion = intentData.getQueryParameter("applicationVersion");
        // Arguments follow the constructor's parameter order one for one; that order is the only
        // thing tying each local value to its field.
        return new VivaWalletResponse(
                status,
                message,
                action,
                clientTransactionId,
                amount,
                tipAmount,
                verificationMethod,
                rrn,
                cardType,
                referenceNumber,
                authorisationCode,
                tid,
                accountNumber,
                installments,
                orderCode,
                transactionDate,
                transactionId,
                shortOrderCode,
                businessDescriptionEnabled,
                businessDescriptionType,
                printLogoOnMerchantReceipt,
                printVATOnMerchantReceipt,
                isBarcodeEnabled,
                printAddressOnReceipt,
                isMerchantReceiptEnabled,
                isCustomerReceiptEnabled,
                aid,
                vatNumber,
                address,
                businessDescription,
                needsSignature,
                addQRCode,
                terminalSerialNumber,
                currency,
                applicationVersion);
    }

    /**
     * Shows the whole Intent and its data URI in one long toast, and does nothing when either is
     * null. Toast.makeText needs a thread with a Looper, normally the main thread.
     */
    public static void printDebugDataFromIntent(Context activity, Intent originalIntent) {
        if ((originalIntent == null) || (originalIntent.getData() == null)) {
            return;
        }
        Uri intentData = originalIntent.getData();
        StringBuilder d = new StringBuilder();
        // toUri(0) writes the data URI followed by a "#Intent;...end" part with the action,
        // component and extras, so the data appears twice in the toast text.
        d.append("Intent: ").append("\n").append(originalIntent.toUri(0));
        d.append("\n").append("Intent Data: ").append(intentData);
        Toast.makeText(activity, d.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Never null for objects built by fromIntent, since fromString and the early return always
     * supply a value; only a caller of a public constructor can store null.
     */
    public PaymentStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getClientTransactionId() {
        return clientTransactionId;
    }

    /**
     * Raw text from the URI, not parsed as a number; null when the parameter was absent or the
     * status-only constructor was used.
     */
    public String getAmount() {
        return amount;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    public String getRrn() {
        return rrn;
    }

    public String getCardType() {
        return cardType;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getAuthorisationCode() {
        return authorisationCode;
    }

    public String getTid() {
        return tid;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getInstallments() {
        return installments;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getShortOrderCode() {
        return shortOrderCode;
    }

    public boolean isBusinessDescriptionEnabled() {
        return businessDescriptionEnabled;
    }

    public String getBusinessDescriptionType() {
        return businessDescriptionType;
    }

    public boolean isPrintLogoOnMerchantReceipt() {
        return printLogoOnMerchantReceipt;
    }

    public boolean isPrintVATOnMerchantReceipt() {
        return printVATOnMerchantReceipt;
    }

    /**
     * False unless the URI carries the parameter; unlike the six receipt flags it has no
     * preference or resource fallback.
     */
    public boolean isBarcodeEnabled() {
        return isBarcodeEnabled;
    }

    public boolean isPrintAddressOnReceipt() {
        return printAddressOnReceipt;
    }

    public boolean isMerchantReceiptEnabled() {
        return isMerchantReceiptEnabled;
    }

    public boolean isCustomerReceiptEnabled() {
        return isCustomerReceiptEnabled;
    }

    public String getAid() {
        return aid;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    /**
     * Same rule as the barcode flag: false when the URI lacks needsSignature.
     */
    public boolean isNeedsSignature() {
        return needsSignature;
    }

    public boolean isAddQRCode() {
        return addQRCode;
    }

    public String getTerminalSerialNumber() {
        return terminalSerialNumber;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Null both when the URI lacks the parameter and for objects from the status-only constructor.
     */
    public String getApplicationVersion() {
        return applicationVersion;
    }
}
