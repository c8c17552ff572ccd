/*
 * Collects the five input_* values of an M-Pesa payment as strings through the setters. toJson()
 * then serialises them with Gson, each field name becoming its JSON key.
 */
package pt.dorririx.zsposmobile.integrations.mpesa;

import com.google.gson.Gson;

/**
 * Body of an M-Pesa C2B payment; the field names are the API's JSON keys.
 */
public class mPesaPaymentRequest {

    /**
     * Because the amount is a string, it is written quoted, exactly as the caller formatted it.
     */
    private String input_Amount;
    private String input_CustomerMSISDN;
    private String input_ServiceProviderCode;
    private String input_TransactionReference;
    private String input_ThirdPartyReference;

    public void setInput_Amount(String input_Amount) {
        this.input_Amount = input_Amount;
    }

    public void setInput_CustomerMSISDN(String input_CustomerMSISDN) {
        this.input_CustomerMSISDN = input_CustomerMSISDN;
    }

    public void setInput_ServiceProviderCode(String input_ServiceProviderCode) {
        this.input_ServiceProviderCode = input_ServiceProviderCode;
    }

    public void setInput_TransactionReference(String input_TransactionReference) {
        this.input_TransactionReference = input_TransactionReference;
    }

    public void setInput_ThirdPartyReference(String input_ThirdPartyReference) {
        this.input_ThirdPartyReference = input_ThirdPartyReference;
    }

    /**
     * Gson leaves out fields that were never set, because they are still null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
