/*
 * Screen where an agent signs in and then renews or recovers the stored licence, or requests a new
 * one, depending on the "action" intent extra. A login click stores the typed credentials on the
 * Zapi singleton and calls AgentLogin on a worker thread; a non-empty agentAuthHash afterwards
 * counts as success. Dialogs and view changes are posted back to the UI thread through
 * runOnUiThread, and each renewal or recovery call runs on a further thread of its own. The caller
 * receives RESULT_OK once a licence is stored or AgentNewLicence reports success, and
 * RESULT_CANCELED when the agent cancels.
 */
package pt.dorririx.zsposmobile.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import javax.net.ssl.HttpsURLConnection;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.models.LicenceInfo;
import pt.dorririx.zsposmobile.zapi.AgentResponse;
import pt.dorririx.zsposmobile.zapi.LicenceComunicator;
import pt.dorririx.zsposmobile.zapi.Zapi;

@Deprecated
public class AgentLogin extends LanguagePackActivity {

    /**
     * Mode chosen by the caller: "renew", "recover", or anything else, including an absent extra,
     * for a new-licence request.
     */
    String action = "";
    EditText username,password;
    /**
     * Request code for AgentNewLicence; onActivityResult does not check it and reacts only to the
     * result code.
     */
    public static final int REQUEST_NEWLICENCE = 5000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSecureWindow();
        setContentView(R.layout.activity_agent_login);

        action = getIntent().getStringExtra("action");

        // Defaulting to an empty string keeps the later action.equals calls from throwing when the
        // extra is missing.
        if(action == null)
            action ="";

        username = (EditText) findViewById(R.id.user);
        password = (EditText) findViewById(R.id.password);

        Button btnLogin = (Button) findViewById(R.id.sign_in_button);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Checked on the UI thread before any state is changed, so an offline click leaves
               // everything as it was.
               if(Zapi.isOnline(AgentLogin.this)){

                   // Resets the serverDown flag on the shared Zapi instance before each new
                   // attempt.
                   Zapi.getInstance(AgentLogin.this).serverDown = false;
                   // Swapping the form for the progress view keeps the login button out of reach
                   // while the worker thread runs; the invalid-login, failed-renewal and
                   // failed-recovery branches swap them back.
                   findViewById(R.id.agent_login_progress).setVisibility(View.VISIBLE);
                   findViewById(R.id.agent_login_form).setVisibility(View.GONE);

                   // autentica o agente
                   Thread t = new Thread(new Runnable() {
                       @Override
                       public void run() {
                           // The hash is cleared first so that a value left over from an earlier
                           // login cannot be read as success for this attempt.
                           Zapi.getInstance(AgentLogin.this).agentAuthHash = "";
                           Zapi.getInstance(AgentLogin.this).agentUsername = username.getText().toString();
                           Zapi.getInstance(AgentLogin.this).agentPassword = password.getText().toString();
                           // Called synchronously on this worker thread; the outcome is judged
                           // only by the hash it leaves on the instance, checked next.
                           Zapi.getInstance(AgentLogin.this).AgentLogin(null);
                           // Both null and empty count as a failed login and lead to the final
                           // else branch.
                           if(Zapi.getInstance(AgentLogin.this).agentAuthHash != null && !Zapi.getInstance(AgentLogin.this).agentAuthHash.isEmpty()) {


                               // efetuar o login e chamar a activity com o seguinte parametro
                               if(action.equals("renew")) {
                                //  autenticar sobre o pedido de renovação da licença
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {

                                           Global.getInstance();
                                           // Declared final so the dialog handlers and the renewal
                                           // thread can capture it.
                                           final LicenceInfo lic = Global.getLicence(AgentLogin.this);
                                           // The confirmation shows the licence's getContribuinte,
                                           // getLoja and getNum_serie values so the agent can
                                           // check which licence will be renewed.
                                           if (lic != null) {

                                               AlertDialog.Builder builderRenew = new AlertDialog.Builder(AgentLogin.this);
                                               builderRenew.setTitle(R.string.ConfirmLicenceRenewTitle);
                                               // Not cancelable, so back presses and outside
                                               // touches cannot dismiss it; the agent must pick one
                                               // of the two buttons.
                                               builderRenew.setCancelable(false);
                                               builderRenew.setMessage(
                                                       getString(R.string.ConfirmLicenceRenewNIF) + " " + lic.getContribuinte() + "\n" +
                                                               getString(R.string.ConfirmLicenceRenewStore) + " " + String.valueOf(lic.getLoja()) + "\n" +
                                                               getString(R.string.ConfirmLicenceRenewSerial) + " " + lic.getNum_serie() + "\n\n" +
                                                               getString(R.string.ConfirmLicenceRenewMsg));
                                               builderRenew.setIcon(R.drawable.ic_license);

                                               builderRenew.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       // Cancelling here ends the activity with
                                                       // RESULT_CANCELED instead of returning to the login
                                                       // form.
                                                       setResult(RESULT_CANCELED);
                                                       finish();
                                                   }
                                               });
                                               builderRenew.setPositiveButton(R.string.LicenceExpiredRenew, new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {

                                                    //   renovar Licença
                                                       Thread tRenew = new Thread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               // The same AgentResponse object is read after the
                                                               // call for its status code and content message.
                                                               final AgentResponse message = new AgentResponse();
                                                               // This network call runs on its own thread, and the
                                                               // dialog click handler returns at once while the
                                                               // progress view stays visible.
                                                               final LicenceInfo result = LicenceComunicator.getInstance(AgentLogin.this).renewLicence(lic, message);

                                                               runOnUiThread(new Runnable() {
                                                                   @Override
                                                                   public void run() {
                                                                       // Success needs both a returned licence and HTTP
                                                                       // 200; a null result, or a licence paired with any
                                                                       // other status, goes to the error branch.
                                                                       if (result != null && message.getStatusCode() == HttpsURLConnection.HTTP_OK) {
                                                                           // The order is: store the licence, reload settings
                                                                           // through Global, then return RESULT_OK and finish.
                                                                           DbAdapter.getInstance(AgentLogin.this).setLicence(result);

                                                                           Global.getInstance().loadVariableSettings(AgentLogin.this);

                                                                           setResult(RESULT_OK);
                                                                           finish();

                                                                       } else {

                                                                           // On failure the form comes back so the agent can
                                                                           // sign in and try again.
                                                                           findViewById(R.id.agent_login_progress).setVisibility(View.GONE);
                                                                           findViewById(R.id.agent_login_form).setVisibility(View.VISIBLE);

                                                                           // A server content message goes through
                                                                           // showErrorMsg, which maps known codes to texts and
                                                                           // falls back to errorRenewLicence; with no message,
                                                                           // that same fallback text is shown directly.
                                                                           if(message.getContentMessage() != null)
                                                                               showErrorMsg(AgentLogin.this,message.getContentMessage(),R.string.errorRenewLicence);
                                                                           else
                                                                               UIToolkit.messageDialog(AgentLogin.this, R.string.error, R.string.errorRenewLicence);
                                                                       }

                                                                   }
                                                               });
                                                           }
                                                       });
                                                       tRenew.start();


                                                   }
                                               });
                                               builderRenew.show();

                                           } else {
                                               // Without a stored licence the agent only sees an
                                               // error dialog, and neither a confirmation dialog
                                               // nor a renewal thread is started.
                                               UIToolkit.messageDialog(AgentLogin.this, R.string.error, R.string.ErrorFetchLicence);
                                           }
                                       }
                                   });


                               }
                               else if(action.equals("recover")){


                                   //  autenticar sobre o pedido de recuperação da licença
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {

                                           Global.getInstance();
                                           final LicenceInfo lic = Global.getLicence(AgentLogin.this);
                                           // Mirrors the renewal branch with the recover title,
                                           // message, button text and recoverLicence call.
                                           if (lic != null) {

                                               AlertDialog.Builder builderRenew = new AlertDialog.Builder(AgentLogin.this);
                                               builderRenew.setTitle(R.string.ConfirmLicenceRecoverTitle);
                                               builderRenew.setCancelable(false);
                                               // The first three labels reuse the
                                               // ConfirmLicenceRenew strings, so only the title and
                                               // closing message differ from the renewal dialog.
                                               builderRenew.setMessage(
                                                       getString(R.string.ConfirmLicenceRenewNIF) + " " + lic.getContribuinte() + "\n" +
                                                               getString(R.string.ConfirmLicenceRenewStore) + " " + String.valueOf(lic.getLoja()) + "\n" +
                                                               getString(R.string.ConfirmLicenceRenewSerial) + " " + lic.getNum_serie() + "\n\n" +
                                                               getString(R.string.ConfirmLicenceRecoverMsg));
                                               builderRenew.setIcon(R.drawable.ic_license);

                                               builderRenew.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                       setResult(RESULT_CANCELED);
                                                       finish();
                                                   }
                                               });
                                               builderRenew.setPositiveButton(R.string.LicenceInvalidDeviceRecover, new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {

                                                       //   recuperar Licença
                                                       Thread tRenew = new Thread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               final AgentResponse message = new AgentResponse();
                                                               // Receives the same licence and a fresh response
                                                               // object, and the outcome is judged the same way as
                                                               // in renewal.
                                                               final LicenceInfo result = LicenceComunicator.getInstance(AgentLogin.this).recoverLicence(lic, message);

                                                               runOnUiThread(new Runnable() {
                                                                   @Override
                                                                   public void run() {
                                                                       // As with renewal, both a non-null licence and HTTP
                                                                       // 200 are required before anything is stored.
                                                                       if (result != null && message.getStatusCode() == HttpsURLConnection.HTTP_OK) {
                                                                           DbAdapter.getInstance(AgentLogin.this).setLicence(result);

                                                                           Global.getInstance().loadVariableSettings(AgentLogin.this);

                                                                           setResult(RESULT_OK);
                                                                           finish();

                                                                       } else {

                                                                           findViewById(R.id.agent_login_progress).setVisibility(View.GONE);
                                                                           findViewById(R.id.agent_login_form).setVisibility(View.VISIBLE);

                                                                           // Unknown codes and a missing message both end in
                                                                           // errorRecoverLicence.
                                                                           if(message.getContentMessage() != null)
                                                                               showErrorMsg(AgentLogin.this,message.getContentMessage(),R.string.errorRecoverLicence);
                                                                           else
                                                                               UIToolkit.messageDialog(AgentLogin.this, R.string.error, R.string.errorRecoverLicence);
                                                                       }

                                                                   }
                                                               });
                                                           }
                                                       });
                                                       tRenew.start();


                                                   }
                                               });
                                               builderRenew.show();

                                           } else {
                                               // As with renewal, a missing stored licence stops
                                               // the flow with an error dialog.
                                               UIToolkit.messageDialog(AgentLogin.this, R.string.error, R.string.ErrorFetchLicence);
                                           }
                                       }
                                   });


                               }
                               else {
                                   // obter novo PedidoLicença
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           // No confirmation here; AgentNewLicence is started for
                                           // a result, and onActivityResult decides whether this
                                           // activity finishes.
                                           Intent i = new Intent(AgentLogin.this,AgentNewLicence.class);
                                           startActivityForResult(i,REQUEST_NEWLICENCE);
                                       }
                                   });


                               }


                           }
                           else {


                               // Reached whenever the hash is still null or empty after
                               // AgentLogin; the same invalid-login dialog is shown however the
                               // call failed.
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       findViewById(R.id.agent_login_progress).setVisibility(View.GONE);
                                       findViewById(R.id.agent_login_form).setVisibility(View.VISIBLE);
                                       UIToolkit.messageDialog(AgentLogin.this, R.string.error, R.string.error_invalid_login);
                                   }
                               });
                           }
                       }
                   });
                   t.start();

               }
               else {
                   // Offline: no thread is started and the form stays visible for another try.
                   UIToolkit.messageDialog(AgentLogin.this, R.string.error, R.string.check_data_access);
               }
            }
        });



        Button btnCancel = (Button) findViewById(R.id.cancel_button);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel starts no network work and simply returns RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Maps a server error code to a localized message under the common error title, falling back
     * to defaultMessageRes. errorCode must not be null, because a switch on a null String throws
     * NullPointerException; both callers in this class check for null first.
     */
    public static void showErrorMsg(Context ctx, String errorCode, int defaultMessageRes){
        switch (errorCode){
            case "CLIENT_NOT_NEW" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorCLIENT_NOT_NEW);
                break;

            case "NO_FREE" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorNO_FREE);
                break;

            case "NO_LICENCE" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorNO_LICENCE);
                break;

            case "RESELLER_NOT_NEW" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorRESELLER_NOT_NEW);
                break;

            case "NO_CLIENTE" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorNO_CLIENTE);
                break;

            case "NO_RECOVER" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorNO_RECOVER);
                break;

            case "ANOTHER_RESELLER" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorANOTHER_RESELLER);
                break;

            case "NO_BUDGET" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorNO_BUDGET);
                break;

            case "HAVE_SOFTWARE" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorHAVE_SOFTWARE);
                break;

            case "NO_UPDATE" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorNO_UPDATE);
                break;

            case "CLIENT_NOT_REMOVE" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorCLIENT_NOT_REMOVE);
                break;

            case "CLIENT_NOT_FOUND" :
                UIToolkit.messageDialog(ctx, R.string.error, R.string.errorCLIENT_NOT_FOUND);
                break;

            // Matching is exact and case-sensitive, so any unlisted code or case variant shows the
            // caller's fallback message.
            default:
                UIToolkit.messageDialog(ctx, R.string.error, defaultMessageRes);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In this class only AgentNewLicence is started for a result, so the result code alone
        // decides: cancelled brings the form back, OK finishes with RESULT_OK, and any other code
        // changes nothing.
        if(resultCode == RESULT_CANCELED){
            // show the login form again since it was cancelled
            findViewById(R.id.agent_login_progress).setVisibility(View.GONE);
            findViewById(R.id.agent_login_form).setVisibility(View.VISIBLE);
        }

        if(resultCode == RESULT_OK) {
            // quit the process cause it has been fulfilled
            setResult(RESULT_OK);
            finish();
        }
    }
}
