/*
 * Asks for a customer phone number in a dialog, sends a single-stage payment request as JSON over
 * HTTP POST, and reports the outcome to an MPesaPaymentListener on the UI thread. The OK button
 * normalises the number, reads the service provider code and API key from default
 * SharedPreferences, shows a progress dialog and starts a worker thread. That thread posts the
 * request with headers from getHeaders, whose Authorization value is the API key encrypted by
 * getBearerToken with the built-in public key. It then parses the reply into mPesaPaymentResponse.
 * The static apiKey field carries the key from the OK handler to getHeaders.
 */
package pt.dorririx.zsposmobile.integrations.mpesa;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.integrations.mpesa.httpclient.Http;
import pt.dorririx.zsposmobile.integrations.mpesa.httpclient.HttpPost;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.tools.ExtensionsKt;

public class mPesa {

    private static final String testingApiKey = "TESTING_API_KEY_PLACEHOLDER";
    private static final String testingEndpoint = "https://api.sandbox.vm.co.mz:18352/ipg/v1x/c2bPayment/singleStage/";
    private static final String testingPublicKey = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAmptSWqV7cGUUJJhUBxsMLonux24u+FoTlrb+4Kgc6092JIszmI1QUoMohaDDXSVueXx6IXwYGsjjWY32HGXj1iQhkALXfObJ4DqXn5h6E8y5/xQYNAyd5bpN5Z8r892B6toGzZQVB7qtebH4apDjmvTi5FGZVjVYxalyyQkj4uQbbRQjgCkubSi45Xl4CGtLqZztsKssWz3mcKncgTnq3DHGYYEYiKq0xIj100LGbnvNz20Sgqmw/cH+Bua4GJsWYLEqf/h/yiMgiBbxFxsnwZl0im5vXDlwKPw+QnO2fscDhxZFAwV06bgG0oEoWm9FnjMsfvwm0rUNYFlZ+TOtCEhmhtFp+Tsx9jPCuOd5h2emGdSKD8A6jtwhNa7oQ8RtLEEqwAn44orENa1ibOkxMiiiFpmmJkwgZPOG/zMCjXIrrhDWTDUOZaPx/lEQoInJoE2i43VN/HTGCCw8dKQAwg0jsEXau5ixD0GUothqvuX3B9taoeoFAIvUPEq35YulprMM7ThdKodSHvhnwKG82dCsodRwY428kg2xM/UjiTENog4B6zzZfPhMxFlOSFX4MnrqkAS+8Jamhy1GgoHkEMrsT5+/ofjCx0HjKbT5NuA2V/lmzgJLl3jIERadLzuTYnKGWxVJcGLkWXlEPYLbiaKzbJb2sYxt+Kt5OxQqC1MCAwEAAQ==";

    private static final String productionEndpoint = "https://api.vm.co.mz:18352/ipg/v1x/c2bPayment/singleStage/";
    private static final String productionPublicKey = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAyrOP7fgXIJgJyp6nP/Vtlu8kW94Qu+gJjfMaTNOSd/mQJChqXiMWsZPH8uOoZGeR/9m7Y8vAU83D96usXUaKoDYiVmxoMBkfmw8DJAtHHt/8LWDdoAS/kpXyZJ5dt19Pv+rTApcjg7AoGczT+yIU7xp4Ku23EqQz70V5Rud+Qgerf6So28Pt3qZ9hxgUA6lgF7OjoYOIAKPqg07pHp2eOp4P6oQW8oXsS+cQkaPVo3nM1f+fctFGQtgLJ0y5VG61ZiWWWFMOjYFkBSbNOyJpQVcMKPcfdDRKq+9r5DFLtFGztPYIAovBm3a1Q6XYDkGYZWtnD8mDJxgEiHWCzog0wZqJtfNREnLf1g2ZOanTDcrEFzsnP2MQwIatV8M6q/fYrh5WejlNm4ujnKUVbnPMYH0wcbXQifSDhg2jcnRLHh9CF9iabkxAzjbYkaG1qa4zG+bCidLCRe0cEQvt0+/lQ40yESvpWF60omTy1dLSd10gl2//0v4IMjLMn9tgxhPp9c+C2Aw7x2Yjx3GquSYhU6IL41lrURwDuCQpg3F30QwIHgy1D8xIfQzno3XywiiUvoq4YfCkN9WiyKz0btD6ZX02RRK6DrXTFefeKjWf0RHREHlfwkhesZ4X168Lxe9iCWjP2d0xUB+lr10835ZUpYYIr4Gon9NTjkoOGwFyS5ECAwEAAQ==";

    /**
     * Every request is posted to this address, which is also the source of the Host header built
     * in getHeaders.
     */
    private static final String paymentEndpoint = productionEndpoint;
    private static final String publicKey = productionPublicKey;
    /**
     * Shared mutable state: written on the UI thread each time OK is pressed and read by
     * getHeaders on the worker thread. It starts empty, so headers depend on the OK handler having
     * run first.
     */
    private static String apiKey = "";

    /**
     * success is true only for HTTP 200 or 201. pedido and resposta are both null when the dialog
     * is cancelled, the phone is empty, execute returns zero or less, or an exception is thrown.
     * Other HTTP codes pass both objects with success false.
     */
    public interface MPesaPaymentListener {
        void onMPesaPayment(boolean success, mPesaPaymentRequest pedido, mPesaPaymentResponse resposta);
    }

    /**
     * total is sent as String.valueOf(total), so 12.5 becomes "12.5" and 100 becomes "100.0".
     * cliente may be null, in which case the field keeps the "+258" prefix. listener may be null
     * because every callback checks it.
     */
    public static void payBymPesa(final FragmentActivity context, final double total, Cliente cliente, final MPesaPaymentListener listener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.mpesa_small);
        builder.setTitle(R.string.MpesaPhoneNumber);

        LayoutInflater inflater = LayoutInflater.from(context);
        View mPesaTelemovel = inflater.inflate(R.layout.mpesa_telemovel, null);
        final TextInputEditText phoneNumber = mPesaTelemovel.findViewById(R.id.telemovel);

        phoneNumber.setText("+258");
        if(cliente!=null && cliente.getTelemovel()!=null && !cliente.getTelemovel().equals("")) {
            phoneNumber.setText(cliente.getTelemovel());
        }
        phoneNumber.setSelection(phoneNumber.getText().length());

        builder.setView(mPesaTelemovel);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) listener.onMPesaPayment(false, null, null);
            }
        });

        // setCancelable(true) lets Back or a touch outside close the dialog, and that path reports
        // failure here. The Cancel button calls dismiss, which does not trigger this listener, so
        // each path reports once.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) listener.onMPesaPayment(false, null, null);
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();

                String phone = phoneNumber.getText().toString();
                // Only a fully cleared field is rejected; the untouched default "+258" is not
                // empty and goes on to normalisation.
                if (phone.equals("")) {
                    if (listener != null) listener.onMPesaPayment(false, null, null);
                    return;
                }

                // A single eight-character upper-case reference is taken from ExtensionsKt.md5 of
                // a random UUID. It is used as both the transaction and the third-party reference
                // and is shown in the progress message.
                String ref = ExtensionsKt.md5(UUID.randomUUID().toString()).substring(0, 8).toUpperCase();
                String msg = context.getString(R.string.communicatingMpesa) + "\n(Ref: " + ref + ")";

                final AlertDialog pd = UIToolkit.showProgressDialogCompat(context, context.getString(R.string.please_wait), msg);
                pd.setIcon(R.drawable.mpesa);

                // Result always starts with 258: "+25812345" strips 4 characters to "12345" and
                // becomes "25812345"; "0025812345" strips 5 and ends the same; a bare "12345" just
                // gains the prefix; "25812345" is kept. The default "+258" becomes "258".
                if (phone.startsWith("00258")) phone = phone.substring(5);
                else if (phone.startsWith("+258")) phone = phone.substring(4);
                if (!phone.startsWith("258")) phone = "258" + phone;

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // Missing preferences fall back to provider code "0" and an empty API key.
                String serviceProvider = sp.getString("prefServiceProviderCode", "0");
                apiKey = sp.getString("prefServiceApiKey", "");

                final mPesaPaymentRequest mpesaPaymentRequest = new mPesaPaymentRequest();
                mpesaPaymentRequest.setInput_Amount(String.valueOf(total));
                mpesaPaymentRequest.setInput_CustomerMSISDN(phone);
                mpesaPaymentRequest.setInput_ServiceProviderCode(serviceProvider);
                mpesaPaymentRequest.setInput_TransactionReference(ref);
                mpesaPaymentRequest.setInput_ThirdPartyReference(ref);

                // The blocking network call runs on a plain thread. Each listener call and the
                // progress-dialog dismissal are posted back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            Http http = new HttpPost(paymentEndpoint);
                            Map<String, String> headers = getHeaders(paymentEndpoint);
                            http.setHeaders(headers);
                            http.setBody(mpesaPaymentRequest.toJson());
                            // The return value is used as the HTTP status; zero or less is treated
                            // as no usable response.
                            final int result = http.execute();

                            if (result <= 0) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) listener.onMPesaPayment(false, null, null);
                                    }
                                });

                            } else {

                                Gson gson = new Gson();
                                mPesaPaymentResponse parsedResponse;

                                // If Gson can't parse the body or it is empty, a response holding only the HTTP
                                // code and message is built instead. Listeners then still receive
                                // a response object.
                                try {
                                    parsedResponse = gson.fromJson(http.getResponseBody(), mPesaPaymentResponse.class);
                                    if (parsedResponse == null) throw new JsonParseException("Empty response body");
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    mPesaPaymentResponse niceResponse_ = new mPesaPaymentResponse();
                                    niceResponse_.setStatusCode(http.getResponseCode());
                                    niceResponse_.setStatusMessage(http.getResponseMessage());
                                    parsedResponse = niceResponse_;
                                }
                                final mPesaPaymentResponse niceResponse = parsedResponse;

                                // Any other positive code still passes the request and the parsed
                                // or fallback response, so the caller can read the server's error.
                                if (result == 200 || result == 201) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) listener.onMPesaPayment(true, mpesaPaymentRequest, niceResponse);
                                        }
                                    });
                                } else {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) listener.onMPesaPayment(false, mpesaPaymentRequest, niceResponse);
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            // Exceptions from header building, request setup or execute land here
                            // and are reported as failure with no request or response.
                            e.printStackTrace();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onMPesaPayment(false, null, null);
                                }
                            });
                        }

                        // Runs after every branch, including the exception path, so the progress
                        // dialog is closed in each case. It is posted after the listener callback,
                        // so the listener runs while the dialog is still showing.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pd != null && pd.isShowing()) pd.dismiss();
                            }
                        });
                    }
                }).start();

            }
        });

        builder.create().show();
    }

    /**
     * Decodes the Base64 X.509 public key, encrypts apiKey's UTF-8 bytes with RSA/ECB/PKCS1Padding
     * and returns the ciphertext as Base64 without line wraps. Any failure, such as a malformed
     * key, is printed and yields null. PKCS#1 v1.5 encryption padding is random, so the token
     * differs on each call even for the same key.
     */
    private static String getBearerToken(String apiKey, String publicKey) {
        try {
            KeyFactory keyFac = KeyFactory.getInstance("RSA");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
            PublicKey pubKey = keyFac.generatePublic(new X509EncodedKeySpec(keyBytes));
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] value = Base64.encode(cipher.doFinal(apiKey.getBytes("UTF-8")), Base64.NO_WRAP);
            return new String(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * LinkedHashMap keeps the headers in insertion order. Host is the host part of the endpoint
     * URL, and the token is rebuilt on every call from the current apiKey. A null token is
     * concatenated as the text "Bearer null".
     */
    private static Map<String, String> getHeaders(String endpoint) {
        Map<String, String> headers = new LinkedHashMap<>();
        Uri url = Uri.parse(endpoint);
        headers.put("Host", url.getHost());
        headers.put("Content-Type", "application/json");
        headers.put("Origin", "*");
        headers.put("Authorization", "Bearer " + getBearerToken(apiKey, productionPublicKey));
        return headers;
    }
}
