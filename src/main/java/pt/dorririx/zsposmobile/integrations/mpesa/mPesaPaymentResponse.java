/*
 * Holds the payment reply that Gson deserialises, plus the HTTP code and message filled in when
 * the body can't be parsed. It turns the reply's response code into a localised error text
 * prefixed with that code.
 */
package pt.dorririx.zsposmobile.integrations.mpesa;

import android.content.Context;
import android.content.res.Resources;

import pt.dorririx.zsposmobile.R;

public class mPesaPaymentResponse {

    /**
     * Gson matches JSON keys to these field names exactly as written, including case. Keys missing
     * from the body leave StatusCode at 0, StatusMessage empty and the output_ fields null.
     */
    private int StatusCode = 0;
    private String StatusMessage = "";
    private String output_error;
    private String output_ConversationID;
    private String output_TransactionID;
    private String output_ResponseDesc;
    private String output_ResponseCode;
    private String output_ThirdPartyReference;



    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        StatusMessage = statusMessage;
    }



    public String getOutput_error() {
        return output_error;
    }

    public void setOutput_error(String output_error) {
        this.output_error = output_error;
    }

    public String getOutput_ConversationID() {
        return output_ConversationID;
    }

    public void setOutput_ConversationID(String output_ConversationID) {
        this.output_ConversationID = output_ConversationID;
    }

    public String getOutput_TransactionID() {
        return output_TransactionID;
    }

    public void setOutput_TransactionID(String output_TransactionID) {
        this.output_TransactionID = output_TransactionID;
    }

    public String getOutput_ResponseDesc() {
        return output_ResponseDesc;
    }

    public void setOutput_ResponseDesc(String output_ResponseDesc) {
        this.output_ResponseDesc = output_ResponseDesc;
    }

    public String getOutput_ResponseCode() {
        return output_ResponseCode;
    }

    public void setOutput_ResponseCode(String output_ResponseCode) {
        this.output_ResponseCode = output_ResponseCode;
    }

    public String getOutput_ThirdPartyReference() {
        return output_ThirdPartyReference;
    }

    public void setOutput_ThirdPartyReference(String output_ThirdPartyReference) {
        this.output_ThirdPartyReference = output_ThirdPartyReference;
    }


    /**
     * Convenience overload that reads the strings from the context's Resources.
     */
    public String getTranslatedErrorDescription(Context context) {
        return getTranslatedErrorDescription(context.getResources());
    }

    /**
     * Maps each listed INS- code to its string resource and falls back to unknown_error.
     * output_ResponseCode must be non-null, because trim on null throws NullPointerException. A
     * fallback response built from only the HTTP code and message leaves it null.
     */
    public String getTranslatedErrorDescription(Resources res) {

        final String desc;

        // Matching is exact and case-sensitive after trimming, so "ins-6" or "INS-06" falls to the
        // default.
        switch (output_ResponseCode.trim()) {

           case "INS-0": desc = res.getString(R.string.mpesa_error_0); break;
           case "INS-1": desc = res.getString(R.string.mpesa_error_1); break;
           case "INS-2001": desc = res.getString(R.string.mpesa_error_2001); break;
           case "INS-2002": desc = res.getString(R.string.mpesa_error_2002); break;
           case "INS-2006": desc = res.getString(R.string.mpesa_error_2006); break;
           case "INS-2051": desc = res.getString(R.string.mpesa_error_2051); break;
           case "INS-2057": desc = res.getString(R.string.mpesa_error_2057); break;


           case "INS-5": desc = res.getString(R.string.mpesa_error_5); break;
            case "INS-6": desc = res.getString(R.string.mpesa_error_6); break;
            case "INS-9": desc = res.getString(R.string.mpesa_error_9); break;
            case "INS-10": desc = res.getString(R.string.mpesa_error_10); break;
            case "INS-13": desc = res.getString(R.string.mpesa_error_13); break;
            case "INS-14": desc = res.getString(R.string.mpesa_error_14); break;
            case "INS-15": desc = res.getString(R.string.mpesa_error_15); break;
            case "INS-16": desc = res.getString(R.string.mpesa_error_16); break;
            case "INS-17": desc = res.getString(R.string.mpesa_error_17); break;
            case "INS-18": desc = res.getString(R.string.mpesa_error_18); break;
            case "INS-19": desc = res.getString(R.string.mpesa_error_19); break;
            case "INS-20": desc = res.getString(R.string.mpesa_error_20); break;
            case "INS-21": desc = res.getString(R.string.mpesa_error_21); break;
            case "INS-22": desc = res.getString(R.string.mpesa_error_22); break;
            case "INS-23": desc = res.getString(R.string.mpesa_error_23); break;
            case "INS-24": desc = res.getString(R.string.mpesa_error_24); break;
            case "INS-25": desc = res.getString(R.string.mpesa_error_25); break;

            case "INS-993": desc = res.getString(R.string.mpesa_error_993); break;
            case "INS-994": desc = res.getString(R.string.mpesa_error_994); break;
            case "INS-995": desc = res.getString(R.string.mpesa_error_995); break;
            case "INS-996": desc = res.getString(R.string.mpesa_error_996); break;
            case "INS-997": desc = res.getString(R.string.mpesa_error_997); break;
            case "INS-998": desc = res.getString(R.string.mpesa_error_998); break;

            default:
                desc = res.getString(R.string.unknown_error);
        }
        // The prefix uses the code untrimmed. "INS-2006" gives "(INS-2006) " followed by the
        // mpesa_error_2006 text. " INS-6" gives "( INS-6) " followed by the mpesa_error_6 text. An
        // unlisted "INS-7" gives "(INS-7) " followed by the unknown_error text.
        return "(" + output_ResponseCode + ") " + desc;
    }

}
