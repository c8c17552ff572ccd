/*
 * Runs a wallet checkout for a point-of-sale order and reports the result to a caller's listener.
 * payByMeoWallet builds a PaymentRequest from the order lines and the global total. createPayment
 * posts it and turns the returned redirect URL's QR image into an ImageView, which a dialog then
 * shows. Payment is confirmed in one of two ways: the dialog's verify button polls checkPayment by
 * invoice id, or, after a one-time setNotifyMe registration cached in notifyme, waitForPayment
 * listens on a broker queue and VerifyCallback confirms each matching message. Every HTTP call
 * runs in an AsyncTask and reports through onPostExecute; the singleton and the static broker
 * client bk are shared by all these paths, and several of them close bk when they end.
 */
package pt.dorririx.zsposmobile.integrations.meowallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

import pt.com.tordevik.client.nio.BrokerClient;
import pt.com.tordevik.client.nio.events.NotificationListenerAdapter;
import pt.com.tordevik.client.nio.server.HostInfo;
import pt.com.tordevik.types.NetAction;
import pt.com.tordevik.types.NetNotification;
import pt.com.tordevik.types.NetProtocolType;
import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.tools.NumberExtKt;
import pt.dorririx.zsposmobile.tools.TimeTools;

import pt.dorririx.zsposmobile.zapi.Zapi;

/**
 * Used through getInstance so that notifyme, the cached registration, survives between payments;
 * the HTTP methods all share the params and scheme registry built in the constructor.
 */
public class MeoWallet {

	/**
	 * Gson target for the checkout reply; createPayment reads only url_redirect, which it uses to
	 * build the QR image address.
	 */
	public class CheckoutResponse {
		private String id;
		private PaymentResponse payment;
		private String url_redirect;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public PaymentResponse getPayment() {
			return payment;
		}

		public void setPayment(PaymentResponse payment) {
			this.payment = payment;
		}

		public String getUrl_redirect() {
			return url_redirect;
		}

		public void setUrl_redirect(String url_redirect) {
			this.url_redirect = url_redirect;
		}

		public class PaymentResponse {
			private String status;

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}
		}
	}
	
	/**
	 * Gson target for a broker message; field names must match the JSON keys, and waitForPayment
	 * reads only event and ext_invoiceid from it.
	 */
	public class Callback
	{
		double amount;
        String currency;
        String event;
        String ext_customerid;
        String ext_email;
        String ext_invoiceid;
        String method;
        String operation_id;
        String operation_status;
        String user;
	}
	
	/**
	 * Body of the notifyme registration, serialized by Gson with the field names as JSON keys;
	 * setNotifyMe sets name to the device ID before sending, so only type and scheme keep these
	 * defaults.
	 */
	public class Registration
	{
		String type="POS";
        String name="";
        String scheme="broker";
	}
	
	/**
	 * Reply to notifyme; callback is parsed as a URI whose host and path give the broker host and
	 * queue name in waitForPayment.
	 */
	public class RegistrationResponse
	{
		String publicId;
        String callback;
        
	}

    /**
     * One operation in the byinvoice listing; checkPayment looks only at the status of the first
     * element.
     */
    public class PanicElement {
        String id;
        String ext_invoiceid;
        String status;
        String method;
        double amount;
        String currency;
        String date;
    }

    /**
     * Gson target for the byinvoice reply; elements stays null if the key is absent, which makes
     * checkPayment throw into its catch and report not paid.
     */
    public class ByInvoiceResponse {
        ArrayList<PanicElement> elements;
    }
	
	/**
	 * Null until a setNotifyMe call succeeds; payByMeoWallet registers only while this is null, so
	 * later payments reuse the same callback URL and queue.
	 */
	public RegistrationResponse notifyme;
	
	/**
	 * Static, so every instance and callback shares one broker connection; getInstance creates it,
	 * waitForPayment closes and replaces it, and the dialog paths close it when a payment ends.
	 */
	private static BrokerClient bk;

    private static MeoWallet mInstance;
    /**
     * Shared by every request: each one builds its own ThreadSafeClientConnManager from par and
     * registry and shuts it down in its finally block.
     */
    private HttpParams par;
    private SchemeRegistry registry;
    
    public interface OnNewPaymentListener {
        public void onNewPayment(boolean ok,MeoError error,View qrCode,String extinvoiceid);
    }
    
    public interface OnVerifyListener {
    	public void onVerify(boolean ok);
    }
    
    public interface OnSetNotifyMeListener {
    	public void onNotifyMe(boolean ok,MeoWallet.RegistrationResponse regResponse);
    }
    
    public interface OnMeoPaymentListener {
    	public void onMeoPayment(boolean ok);
    }

    public interface OnCheckPaymentListener {
        public void onCheckPayment(boolean ok);
    }

    /**
     * Sets up only the reusable HTTP configuration; no connection is opened here.
     */
    public MeoWallet()
    {
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
    	
    	par = new BasicHttpParams();
        // 30000 ms gives 30 s to connect and 30 s of silence per socket read before an
        // IOException, which the request methods turn into a failed result.
        HttpConnectionParams.setConnectionTimeout(par, 30000);
        HttpConnectionParams.setSoTimeout(par, 30000);
         
        HttpProtocolParams.setContentCharset(par, HTTP.UTF_8);
        HttpProtocolParams.setHttpElementCharset(par, HTTP.UTF_8);
        
        registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory
            .getSocketFactory(), 80));
        registry.register(new Scheme("https", sf, 443));

    }

    /**
     * Posts the checkout, then downloads and decorates its QR image. The task fields ok, erro and
     * qrcodeView are written in doInBackground and read in onPostExecute, which AsyncTask runs on
     * the UI thread after the background work ends.
     */
    private void createPayment(final Context context,final PaymentRequest req,final MeoWallet.OnNewPaymentListener listener)
    {
    	AsyncTask<Void, Void, Void> createPayment = new AsyncTask<Void, Void, Void>()
    			{

					boolean ok;
					View qrcodeView;
					MeoError erro;
					
					@Override
					protected Void doInBackground(Void... params) {


                        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);

                        // The sandbox flag picks the host the same way in all four requests, so an
                        // invoice created on one host is polled and verified on that same host.
                        boolean enableMeoSandbox = prefs.getBoolean("prefEnableMeoSandbox",false);
                        HttpPost post;
                        if (enableMeoSandbox) {
                            post = new HttpPost("https://services.sandbox.meowallet.pt/api/v2/checkout");
                        }
                        else
                        {
                            post =  new HttpPost("https://services.wallet.pt/api/v2/checkout");

                        }
                            post.setHeader("Content-type", "application/json");
                        post.setHeader("Accept", "application/json");

                        // "Authorization" : "WalletPT <KEY>" substituir <KEY> pela Chave key  fornecida no pedido de ativação dos serviços
                        String basicAuth = "WalletPT " + prefs.getString("prefPOSKey","");
                        post.setHeader("Authorization", basicAuth);
                        JsonObject requestBody = new JsonObject();
                        Gson gson = new Gson();
                        // The body becomes {"payment": {...}} with the PaymentRequest fields as
                        // keys; a null req leaves the body as {}.
                        if(req!=null)
                        requestBody.add("payment", gson.toJsonTree(req));

                        StringEntity strEnt = null;
                        try
                        {
                            strEnt = new StringEntity(requestBody.toString(),HTTP.UTF_8);
                        }
                        catch(UnsupportedEncodingException e){
                            e.printStackTrace();
                            ok=false;
                            return null;
                        }

                        post.setEntity(strEnt);
                        // A new connection manager per call, released in the finally block below
                        // whatever the outcome.
                        ClientConnectionManager ccm = new ThreadSafeClientConnManager(par, registry);

                        DefaultHttpClient client = new DefaultHttpClient(ccm, par);
                        client.getParams().setParameter("http.protocol.content-charset", HTTP.UTF_8);

                        try {
                            HttpResponse response = client.execute(post);

                            StatusLine statusLine = response.getStatusLine();

                            String stringResponse = null;

                            if (response.getEntity() != null) {
                                stringResponse = Zapi.getStringFromInputStream(response.getEntity().getContent());
                            }
                            boolean httpOK;
                            // Only status 200 counts as success; any other code, including other
                            // 2xx codes, takes the error branch.
                            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                                httpOK = true;
                            } else {
                                httpOK = false;
                            }

                            if (httpOK) {
                            	try
                            	{
                                    // Parsing through JSONObject first means a body that is not
                                    // JSON throws into the catch below and the result is ok=false.
                                    final CheckoutResponse resp = new Gson().fromJson(new JSONObject(stringResponse).toString(), CheckoutResponse.class);

                                    // The QR image sits at the redirect URL plus "/qrcode"; it is
                                    // fetched with URLConnection rather than the HttpClient, so
                                    // the 30 s params do not apply to this download.
                                    final URL qrcode = new URL(resp.url_redirect + "/qrcode");
                                    final BitmapFactory.Options options = new BitmapFactory.Options();
                                    // The bitmap must be mutable for the Canvas below to draw the
                                    // logo onto it; a Canvas over an immutable bitmap throws, and
                                    // that would be caught as ok=false.
                                    options.inMutable = true;
                                    final InputStream qrStream = qrcode.openConnection().getInputStream();
                                    final Bitmap bmp;
                                    try {
                                        bmp = BitmapFactory.decodeStream(qrStream, new Rect(0, 0, 0, 0), options);
                                    } finally {
                                        qrStream.close();
                                    }


                                    //MERGE LOGO OVER QRCODE

                                    Canvas canvas = new Canvas(bmp);

                                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.meo_qrcode);
                                    // The logo is scaled to a third of the QR size in each axis: a
                                    // 300x300 QR gives a 100x100 logo.
                                    final Bitmap  scaledlogo = Bitmap.createScaledBitmap(logo, bmp.getWidth()/3, bmp.getHeight()/3, false);

                                    // Centers the logo: left = 300/2 - 100/2 = 100, so it covers
                                    // pixels 100 to 200 on both axes of a 300x300 image.
                                    canvas.drawBitmap(scaledlogo, bmp.getWidth()/2-scaledlogo.getWidth()/2, bmp.getHeight()/2-scaledlogo.getHeight()/2, null);
                                    ((Activity) context).runOnUiThread( new Runnable()
                                            {
                                                @Override
                                                public void run() {
                                                    qrcodeView = new ImageView(context);
                                                    ((ImageView)qrcodeView).setImageBitmap(bmp);

                                                    LinearLayout.LayoutParams qrcodeparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                                    // The QR is shown at 250 dp on tablets and at 150 dp
                                                    // otherwise.
                                                    if (Global.isTablet(context)) {
                                                        qrcodeparams.width = Global.dpToPx(context, 250);
                                                        qrcodeparams.height = Global.dpToPx(context, 250);
                                                    }
                                                    else {
                                                        qrcodeparams.width = Global.dpToPx(context, 150);
                                                        qrcodeparams.height = Global.dpToPx(context, 150);
                                                    }

                                                    ((ImageView)qrcodeView).setLayoutParams(qrcodeparams);

                                                }
                                            });
									// Set as soon as the Runnable is posted, not after it has run.
									ok = true;
								}
								catch (Exception e)
								{
									e.printStackTrace();
									ok=false;
								}
							}
							else
							{
								// On a non-200 reply the body is read as a MeoError so the dialog
								// can show its message and reason; a body that is not JSON returns
								// with erro left null, and the dialog then shows the generic error
								// text.
								ok=false;

                                JSONObject err;
                                try {
                                    err = new JSONObject(stringResponse);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                erro = new Gson().fromJson(err.toString(),MeoError.class);

							}
						} catch (ClientProtocolException e) {
                            e.printStackTrace();
                            ok=false;

                            JSONObject err;
                            try {
                                err = new JSONObject(e.getMessage());
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                return null;
                            }
                            erro = new Gson().fromJson(err.toString(),MeoError.class);

						} catch (IOException e) {
							e.printStackTrace();
							ok=false;
						} finally {
							ccm.shutdown();
						}

						return null;
					}
					
					@Override
					protected void onPostExecute(Void result)
					{
						// The invoice id is passed back so the dialog can poll and match broker
						// messages for this same checkout.
						listener.onNewPayment(ok,erro,qrcodeView,req.getExt_invoiceid());
					}
    			};
                    
    	// On API 11+ the task runs on the thread pool, so checkout, registration, verification and
    	// polling tasks can overlap instead of queuing behind one another.
    	if( Build.VERSION.SDK_INT>=11 )
    		createPayment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
    	else
    		createPayment.execute((Void[])null);

    }
    
    /**
     * Registers this device for push notices and hands the reply to the listener. The posted JSON
     * is {"type":"POS","name":<device id>,"scheme":"broker"}, and a 200 reply is parsed into
     * RegistrationResponse.
     */
    private void setNotifyMe(final Context context,final MeoWallet.OnSetNotifyMeListener listener)
    {
    	final Registration req = new Registration();
    	req.name= Global.getDeviceID();
    	
    	
    	AsyncTask<Void, Void, Void> sendRegistration = new AsyncTask<Void, Void, Void>()
    			{

					boolean ok;
					RegistrationResponse regResponse=null;
										
					@Override
					protected Void doInBackground(Void... params) {


                        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);

                        boolean enableMeoSandbox = prefs.getBoolean("prefEnableMeoSandbox",false);

                        HttpPost post;
                        if (enableMeoSandbox) {
                            post = new HttpPost("https://services.sandbox.meowallet.pt/api/v2/operations/notifyme");
                        }
                        else
                        {
                            post =  new HttpPost("https://services.wallet.pt/api/v2/operations/notifyme");

                        }
                        post.setHeader("Content-type", "application/json");
                        post.setHeader("Accept", "application/json");

                        // "Authorization" : "WalletPT <KEY>" substituir <KEY> pela Chave key  fornecida no pedido de ativação dos serviços
                        String basicAuth = "WalletPT " + prefs.getString("prefPOSKey","");
                        post.setHeader("Authorization", basicAuth);

                        StringEntity strEnt = null;

                        Gson gson = new Gson();
                        String request = gson.toJson(req);

                        
                        try
                        {
                            strEnt = new StringEntity(request,HTTP.UTF_8);
                        }
                        catch(UnsupportedEncodingException e){
                            e.printStackTrace();
                            return null;
                        }
                        
                        post.setEntity(strEnt);
                        ClientConnectionManager ccm = new ThreadSafeClientConnManager(par, registry);

                        DefaultHttpClient client = new DefaultHttpClient(ccm, par);
                        client.getParams().setParameter("http.protocol.content-charset", HTTP.UTF_8);

                        
                        try {
                            HttpResponse response = client.execute(post);

                            StatusLine statusLine = response.getStatusLine();

                            String stringResponse = null;

                            if (response.getEntity() != null) {
                                stringResponse = Zapi.getStringFromInputStream(response.getEntity().getContent());
                            }
                            boolean httpOK;
                            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                                httpOK = true;
                            } else {
                                httpOK = false;
                            }

                            if (httpOK) {
                            	try
                            	{
                                    JSONObject resp = new JSONObject(stringResponse);
                                     // The raw reply is logged so the callback URL that
                                     // waitForPayment will use can be seen in the log.
                                     regResponse = new Gson().fromJson(resp.toString(), RegistrationResponse.class);     
                                     Logger.log("zsrest", resp.toString());
                                     ok = true;
                            	}
								catch (Exception e)
								{
									e.printStackTrace();
									ok=false;
								}
							}
							else
								ok=false;

						} catch (ClientProtocolException e) {
							e.printStackTrace();
							ok=false;

						} catch (IOException e) {
							e.printStackTrace();
							ok=false;
						} finally {
							ccm.shutdown();
						}

						return null;
					}
					
					@Override
					protected void onPostExecute(Void result)
					{
						// regResponse stays null on every failure path, so callers must check ok
						// before using it.
						listener.onNotifyMe(ok,regResponse);
					}
    			};
                    
    	if( Build.VERSION.SDK_INT>=11 )
    		sendRegistration.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
    	else
    		sendRegistration.execute((Void[])null);

    }

    /**
     * Polls the operation list for one invoice with a GET to byinvoice/<id>. The invoice counts as
     * paid only if the list has at least one element and the first element's status is exactly
     * "COMPLETED"; an empty list means not paid.
     */
    private void checkPayment(final Context context,final String ext_invoiceid,final MeoWallet.OnCheckPaymentListener listener)
    {


        AsyncTask<Void, Void, Void> getOperations = new AsyncTask<Void, Void, Void>()
        {
            boolean pago = false;

            @Override
            protected Void doInBackground(Void... params) {

                // Reset at the start so that every early exit reports not paid.
                pago = false;

                SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);

                boolean enableMeoSandbox = prefs.getBoolean("prefEnableMeoSandbox",false);

                HttpGet post;
                if (enableMeoSandbox) {
                    post = new HttpGet("https://services.sandbox.meowallet.pt/api/v2/operations/byinvoice/"+ext_invoiceid);
                }
                else
                {
                    post =  new HttpGet("https://services.wallet.pt/api/v2/operations/byinvoice/"+ext_invoiceid);

                }
                post.setHeader("Content-type", "application/json");
                post.setHeader("Accept", "application/json");

                // "Authorization" : "WalletPT <KEY>" substituir <KEY> pela Chave key  fornecida no pedido de ativação dos serviços
                String basicAuth = "WalletPT " + prefs.getString("prefPOSKey","");
                post.setHeader("Authorization", basicAuth);

                ClientConnectionManager ccm = new ThreadSafeClientConnManager(par, registry);

                DefaultHttpClient client = new DefaultHttpClient(ccm, par);
                client.getParams().setParameter("http.protocol.content-charset", HTTP.UTF_8);


                try {
                    HttpResponse response = client.execute(post);

                    StatusLine statusLine = response.getStatusLine();

                    String stringResponse = null;

                    if (response.getEntity() != null) {
                        stringResponse = Zapi.getStringFromInputStream(response.getEntity().getContent());
                    }
                    boolean httpOK;
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                        httpOK = true;
                    } else {
                        httpOK = false;
                    }

                    if (httpOK) {
                        try
                        {
                            JSONObject resp = new JSONObject(stringResponse);
                            Gson gson = new Gson();
                            Logger.log("zsrest", "PanicResponse:"+resp.toString());
                            ByInvoiceResponse invoices =  gson.fromJson(resp.toString(),ByInvoiceResponse.class);
                            if (invoices.elements.size()>0) {
                                PanicElement invoice = invoices.elements.get(0);
                                // Case-sensitive comparison: "completed" would not count, and a
                                // null status throws into the catch and reports not paid.
                                if (invoice.status.equals("COMPLETED"))
                                    pago = true;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            pago=false;
                        }
                    }
                    else
                        pago=false;

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    pago=false;

                } catch (IOException e) {
                    e.printStackTrace();
                    pago=false;
                } finally {
                    ccm.shutdown();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                // Runs on the UI thread, so the listener can touch dialogs directly.
                listener.onCheckPayment(pago);

            }
        };

        if( Build.VERSION.SDK_INT>=11 )
            getOperations.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
        else
            getOperations.execute((Void[])null);

    }

    public String getHostFromCallback(String url)
    {
    	URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
    	if (uri!=null)
    		return uri.getHost();
    	else
    		return url;
    	
    }

    public String getQueueFromCallback(String url )
    {
    	Logger.log("zsrest", "MeoWallet callback:"+url);
    	URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}		
    	if (uri!=null)
    		return uri.getPath();
    	else
    		return url;
    }
    
    /**
     * Posts the received broker message back unchanged to callback/verify and reports ok only when
     * the reply is 200. Exceptions leave ok at its default of false.
     */
    private void VerifyCallback(final Context context,final String notify,final MeoWallet.OnVerifyListener listener)
    {
    	AsyncTask<Void, Void, Void> doVerification = new AsyncTask<Void, Void, Void>()
    			{

					boolean ok;
					
					@Override
					protected Void doInBackground(Void... params) {


                        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);

                        boolean enableMeoSandbox = prefs.getBoolean("prefEnableMeoSandbox",false);
                        HttpPost post;
                        if (enableMeoSandbox) {
                            post = new HttpPost("https://services.sandbox.meowallet.pt/api/v2/callback/verify");
                        }
                        else
                        {
                            post =  new HttpPost("https://services.wallet.pt/api/v2/callback/verify");

                        }
                        post.setHeader("Content-type", "application/json");
                        post.setHeader("Accept", "application/json");

                        // "Authorization" : "WalletPT <KEY>" substituir <KEY> pela Chave key  fornecida no pedido de ativação dos serviços
                        String basicAuth = "WalletPT " + prefs.getString("prefPOSKey","");
                        post.setHeader("Authorization", basicAuth);
                                           
                        StringEntity strEnt = null;
                        
                        try
                        {
                            // The message text is sent exactly as received so the service can
                            // check it byte for byte.
                            strEnt = new StringEntity(notify,HTTP.UTF_8);
                        }
                        catch(UnsupportedEncodingException e){
                            e.printStackTrace();
                        return null;
                        }
                        
                        post.setEntity(strEnt);
                        ClientConnectionManager ccm = new ThreadSafeClientConnManager(par, registry);

                        DefaultHttpClient client = new DefaultHttpClient(ccm, par);
                        client.getParams().setParameter("http.protocol.content-charset", HTTP.UTF_8);

                        
                        try {
                            HttpResponse response = client.execute(post);

                            StatusLine statusLine = response.getStatusLine();

                            
                            boolean httpOK;
                            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                                httpOK = true;
                            } else {
                                httpOK = false;
                            }

                            if (httpOK) {
                            	ok=true;
							}
							else
								ok = false;
							

						} catch (ClientProtocolException e) {
							e.printStackTrace();

						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							ccm.shutdown();
						}

						return null;
					}
					
					@Override
					protected void onPostExecute(Void result)
					{
						listener.onVerify(ok);
					}
    			};
                    
    	if( Build.VERSION.SDK_INT>=11 )
    		doVerification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
    	else
    		doVerification.execute((Void[])null);

    }

    /**
     * Connects a fresh broker client to the callback host on port 3323 and subscribes to the
     * callback queue. Any earlier client is closed first. The final fl.get() waits for the
     * subscribe future on the calling thread; if it fails, the method unsubscribes, closes the
     * client and reports false.
     */
    public void waitForPayment(final Context context,final MeoWallet.RegistrationResponse n, final String invoiceId, final MeoWallet.OnMeoPaymentListener listener)
    {
    	Future<?> fl = null;
    	try {

    		
    		if (bk!=null) bk.close();

			bk = new BrokerClient(getHostFromCallback(n.callback),3323);
			bk.connect();

			Future<?> fl1 = bk.subscribe(getQueueFromCallback(n.callback), NetAction.DestinationType.QUEUE, new NotificationListenerAdapter() {
                
                @Override
                public boolean onMessage(final NetNotification msg, HostInfo hostInfo) {                        	
                	String strMsg = "";
        	        boolean verifyOk = false;
					try {
						// Payload is decoded as UTF-8; if that failed, strMsg would stay empty and
						// Gson would yield null, which the null check below rejects.
						strMsg = new String(msg.getMessage().getPayload(),"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
                	
        	        Logger.log("zsrest", "MSG="+strMsg +" \n INVOICEID="+invoiceId );


        	        try
                    {
                        Gson gson = new Gson();
                        Callback callback = gson.fromJson(strMsg,Callback.class);
                        // Only a COMPLETED event for this exact invoice id starts verification;
                        // messages for other invoices or other events are ignored and onMessage
                        // returns false for them.
                        if (callback!=null && callback.event.equals("COMPLETED") && callback.ext_invoiceid.equals(invoiceId) ) {
                            // Verification runs asynchronously, so verifyOk=true means only that
                            // it was started. The outcome reaches the listener later, and only
                            // then is the queue unsubscribed and the client closed.
                            VerifyCallback(context, strMsg, new MeoWallet.OnVerifyListener() {

                                @Override
                                public void onVerify(boolean ok) {

                                    if (ok)
                                        listener.onMeoPayment(true);
                                    else
                                        listener.onMeoPayment(false);


                                    bk.unsubscribe(NetAction.DestinationType.QUEUE, getQueueFromCallback(n.callback));
                                    bk.close();
                                }
                            });
                            verifyOk = true;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        verifyOk = false;
                    }

                    return verifyOk;
                }
            });
			fl = fl1;
    	} catch (Exception e) {
    		e.printStackTrace();

    		listener.onMeoPayment(false);
    	}

    	if (fl!=null)
    		try {
    			fl.get();
    		}catch (Exception e)
    	    	{
    				bk.unsubscribe(NetAction.DestinationType.QUEUE, getQueueFromCallback(n.callback));
    				bk.close();
    	    		listener.onMeoPayment(false);
    				e.printStackTrace(); 			
    	    	}    	
    	
    }
    
    /**
     * Synchronized lazy creation. The first call also creates a JSON broker client in bk, which
     * waitForPayment later closes and replaces.
     */
    public static synchronized MeoWallet getInstance()
    {
        if (mInstance==null)
        {
            mInstance = new MeoWallet();
        	bk = new BrokerClient(NetProtocolType.JSON);
        }

        return mInstance;
    }

    /**
     * Entry point from the order screen. If the prefEnableMeowallet preference is off, the
     * listener gets false at once and no dialog is shown. Otherwise it shows a non-cancelable
     * progress dialog, builds the request and chains createPayment, the QR dialog and the
     * confirmation paths.
     */
    public static void payByMeoWallet(final Context ctx, List<Consumo> consumos, final MeoWallet.OnMeoPaymentListener listener )
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean enableMeow = prefs.getBoolean("prefEnableMeowallet", false);

        if (enableMeow) {
            final ProgressDialog pd = new ProgressDialog(ctx);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setIndeterminate(true);
            pd.setIcon(R.drawable.meo);
            pd.setTitle(R.string.wait);
            pd.setMessage(ctx.getString(R.string.comunicatingMeo));
            pd.show();

        	PaymentRequest req = new PaymentRequest();

            // The amount comes from the global order total, not from the consumos list, so the
            // items below only describe the order.
            req.setAmount( NumberExtKt.round(Global.getInstance().Total));
            req.setCurrency("EUR");
            req.setShipping(false);
            req.setUrl_cancel("https://example.com/shop/cancel");
            req.setUrl_confirm("https://example.com/shop/confirm");
            // The external invoice id is an md5 of the current date-time text; it is the key that
            // checkPayment and waitForPayment use to match this checkout.
            req.setExt_invoiceid(Global.md5(TimeTools.currentDateTime()));
        	
            ArrayList<PaymentRequest.CheckoutItem> itemsList = new ArrayList<>();
            for (Consumo consumo : consumos) {
            	// CheckoutItem is an inner class, so each item is created through req; the cast
            	// truncates a fractional quantity, so 1.5 becomes 1.
            	PaymentRequest.CheckoutItem item = req.new CheckoutItem();
            	item.setDescr(consumo.getDescricao());
            	item.setName(consumo.getDescricao());
            	item.setQt((int)consumo.getQtd());
            	item.setRef(consumo.getCodigo());
            	itemsList.add(item);
            }

            req.setItems(itemsList);
        	
           final MeoWallet wallet = MeoWallet.getInstance();
            
            
           // Called on the UI thread from onPostExecute, so dialogs can be built here directly.
           wallet.createPayment(ctx, req, new MeoWallet.OnNewPaymentListener() {
				
				@Override
				public void onNewPayment(boolean ok, MeoError err,View qrCode,final String invoiceId) {
                    Logger.log("zsrest", "CREATED INVOICEID="+invoiceId);
					pd.dismiss();
										
					final AlertDialog.Builder qrcodeAlert  = new AlertDialog.Builder(ctx);
					qrcodeAlert.setIcon(R.drawable.meo);
                    // Cancelling the dialog, for example with the back key, closes the broker
                    // client and reports the payment as not done.
                    qrcodeAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            if (bk!=null) {
                                bk.close();
                            }

                            listener.onMeoPayment(false);

                        }
                    });
					if (ok)
					{

						LinearLayout qrcodeLayout = new LinearLayout(ctx);
						qrcodeLayout.setOrientation(LinearLayout.VERTICAL);

						LinearLayout.LayoutParams qrcodeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						qrcodeLayoutParams.gravity= Gravity.CENTER_HORIZONTAL;

						qrcodeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
						qrcodeLayout.setPadding(Global.dpToPx(ctx, 10), Global.dpToPx(ctx, 10), Global.dpToPx(ctx, 10), Global.dpToPx(ctx, 10));
						qrcodeLayout.setLayoutParams(qrcodeLayoutParams);

						TextView title = new TextView(ctx);
						title.setText(R.string.UseMeoWalletApp);
						title.setTextSize(20.0f);
						title.setGravity(Gravity.CENTER_HORIZONTAL);

						qrcodeLayout.addView(title);
						
						qrcodeLayout.addView(qrCode);
						qrcodeAlert.setView(qrcodeLayout);
						qrcodeAlert.setTitle(R.string.MeoQRCode);
						// The empty listener is replaced after show(), because a listener set
						// through the builder closes the dialog on every click. With the View
						// listener set below, the dialog stays open while the customer has not
						// paid yet. getButton returns the button only after show().
						qrcodeAlert.setNeutralButton(R.string.verifyPayment, new DialogInterface.OnClickListener() 
						{
		                     public void onClick(DialogInterface dialog, int whichButton)
		                     {
		                    	 
		                     }
		                });
						final AlertDialog aqrcodeAlert = qrcodeAlert.create();
						aqrcodeAlert.show();
						aqrcodeAlert.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
								new View.OnClickListener() {
				                 
				                 @Override
				                 public void onClick(View v) {
				                   	 
				                   	 final ProgressDialog pdverify = new ProgressDialog(ctx);

                                     pdverify.setCancelable(false);
                                     pdverify.setCanceledOnTouchOutside(false);
				                   	 pdverify.setIndeterminate(true);
				                   	 pdverify.setMessage(ctx.getString(R.string.verifying));
				                   	 pdverify.show();
		                    			// Polls by invoice id. When paid, the dialog is closed and
		                    			// success is reported; when not paid, a toast is shown and
		                    			// the QR stays up so the check can be repeated.
		                    			wallet.checkPayment(ctx, invoiceId, new MeoWallet.OnCheckPaymentListener() {
                                            @Override
                                            public void onCheckPayment(boolean ok) {
                                                pdverify.dismiss();
                                                if (ok)
                                                {

                                                    aqrcodeAlert.dismiss();

                                                    listener.onMeoPayment(true);


                                                    if (bk!=null) {
                                                        bk.close();
                                                    }

                                                }
                                                else
                                                    Toast.makeText(ctx, R.string.notPaid, Toast.LENGTH_LONG).show();

                                            }
                                        });

                                         				                    			
				                 }
								 
							});

						
						// Registers only once per process: after the first success notifyme is
						// cached and later payments go straight to waitForPayment with the same
						// callback.
						if (wallet.notifyme==null)
                        {
                            wallet.setNotifyMe(ctx, new MeoWallet.OnSetNotifyMeListener() {
                                @Override
                                public void onNotifyMe(boolean ok, MeoWallet.RegistrationResponse regResponse) {

                                    // A successful registration is cached before waiting, so the
                                    // branch below handles every later payment.
                                    if (ok) {
                                        wallet.notifyme = regResponse;

                                        wallet.waitForPayment(ctx, wallet.notifyme, invoiceId, new MeoWallet.OnMeoPaymentListener() {
                                            @Override
                                            public void onMeoPayment(boolean ok) {
                                                pd.dismiss();
                                                aqrcodeAlert.dismiss();

                                                listener.onMeoPayment(ok);

                                                if (bk != null) {
                                                    bk.close();
                                                }
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // A failed registration ends the whole payment as not
                                        // done, even though the QR code was shown and the customer
                                        // may still pay.
                                        Toast.makeText(ctx, R.string.MeoWalletError, Toast.LENGTH_LONG).show();
                                        listener.onMeoPayment(false);
                                        if (bk!=null)
                                            bk.close();
                                        pd.dismiss();
                                        aqrcodeAlert.dismiss();

                                    }


                                }
                            });
                        }
                        else
                        wallet.waitForPayment(ctx, wallet.notifyme, invoiceId, new MeoWallet.OnMeoPaymentListener() {
                            @Override
                            public void onMeoPayment(boolean ok) {
                                pd.dismiss();
                                aqrcodeAlert.dismiss();

                                listener.onMeoPayment(ok);

                                if (bk!=null)
                                    bk.close();
                            }
                        });
						
					}
					else 
					{
						// Checkout failed: the dialog shows the service's message and reason when
						// a MeoError was parsed, or the generic error text otherwise.
						qrcodeAlert.setTitle(ctx.getString(R.string.error)+"!");
                        if (err!=null)
						qrcodeAlert.setMessage(ctx.getString(R.string.error)+"! "+err.getMessage()+": "+err.getReason());
						else
						qrcodeAlert.setMessage(R.string.MeoWalletError);
						qrcodeAlert.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() 
						{
		                     public void onClick(DialogInterface dialog, int whichButton)
		                     {
                                 dialog.dismiss();
		                    	 // Closing the error dialog ends the payment as not done and
		                    	 // closes the broker client.
		                    	 listener.onMeoPayment(false);

                                 if (bk!=null) {
                                     bk.close();
                                 }
		                     }
		                });
						
						qrcodeAlert.show();
						
					}
				}
			});
        }
        else
        {

            // The wallet is disabled in preferences, so the payment is reported as not done
            // without any network call.
            listener.onMeoPayment(false);
        }

    }
}
