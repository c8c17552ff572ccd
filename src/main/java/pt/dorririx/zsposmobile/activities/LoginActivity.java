/*
 * Collects tax number, user, store number and password, checks them, and then, on a background
 * task, logs out any open session and logs in through Zapi. A successful login starts a Sync task.
 * UpdateStatus sets a per-step icon on each of eleven status checkboxes. EndStatus or
 * CancelledStatus then close the activity with RESULT_OK or RESULT_CANCELED. mAuthTask is the
 * shared state that blocks a second login while one runs; it is cleared when the task ends or is
 * cancelled. The demo button instead wipes the database, loads demo data and restarts the app.
 */
package pt.dorririx.zsposmobile.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.zapi.ResponseMessage;
import pt.dorririx.zsposmobile.zapi.Sync;
import pt.dorririx.zsposmobile.zapi.Zapi;

public class LoginActivity extends LanguagePackActivity  {
    // UI references.
    private EditText mContribView;
    private EditText mUserView;
    private EditText mLojaView;


    

    private EditText mPasswordView;
    private View mLoginFormView;
    /**
     * Non-null only while a login task runs. attemptLogin returns early while it is set, and
     * onPostExecute and onCancelled reset it.
     */
    private UserLoginTask mAuthTask = null;


    /**
     * Snapshot of the form taken in attemptLogin and read by UserLoginTask on its background
     * thread, so edits made during the login don't reach the running request.
     */
    private String mContrib;
    private String mUser;
    public String mLoja;
    /**
     * attemptLogin always sets this to "1"; it is parsed as the fourth argument of Login.
     */
    private String mPosto;
    private String mPassword;
    private TextView mLoginStatusMessageView;
    private View mLoginStatusView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableSecureWindow();
        setContentView(R.layout.activity_login);

        // Must run after setContentView because it finds the checkboxes by id in the inflated
        // layout. Each sync checkbox starts unchecked with the waiting icon.
        initCheckboxes();


        // Keeps the display awake while this activity is in front, so the screen does not sleep
        // during login and sync.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set up the login form.
        mContribView = (EditText) findViewById(R.id.contrib);

        mUserView = (EditText) findViewById(R.id.user);
        mLojaView = (EditText) findViewById(R.id.loja);



        //Populate last user details
        pt.dorririx.zsposmobile.api.zapi.model.User lastUser = DbAdapter.getInstance(this).getLastUser();
        // A stored last user prefills the form and hides the demo button. A last user named
        // exactly DEMO is ignored, which leaves the form empty and the demo button visible.
        if (lastUser != null && !lastUser.getNome().equals("DEMO")) {
        //Fill details
            mContribView.setText(lastUser.getNif());
            mUserView.setText(lastUser.getNome());
            mLojaView.setText(String.valueOf(lastUser.getLoja()));
            //hide DEMO
            findViewById(R.id.btnDemoMode).setVisibility(View.GONE);

        }
        mPasswordView = (EditText) findViewById(R.id.password);


        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Both action ids submit the form; any other editor action returns false so the
                // default handling still runs.
                if (id == EditorInfo.IME_ACTION_NONE || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mLoginFormView = findViewById(R.id.login_form);
        mLoginStatusView = findViewById(R.id.login_status);
        mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });



        findViewById(R.id.btnDemoMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UIToolkit.ConfirmationDialogListener clickListener = new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        // Order matters: demo mode is flagged, the existing database is deleted,
                        // and only then is demo data created for "PT", so earlier records do not
                        // mix with the demo set.
                        Global.getInstance().setDemoMode(true, LoginActivity.this);

                        DbAdapter.getInstance(LoginActivity.this).deleteDatabase();
                        DbAdapter.getInstance(LoginActivity.this).createDemoData("PT");

                        showProgress(false);

                        //DEMO -> don't show the message again
                        Global.getInstance().ignoreDemoWarning = true;

                        //restart App ->
                        ZSPosMobile.restart(LoginActivity.this);
                    }

                    @Override
                    public void onNegativeResponse() {

                    }
                };
                // Nothing changes unless the user confirms; the negative response leaves the form
                // as it was.
                UIToolkit.showConfirmationDialog(LoginActivity.this, R.string.DemoConfirmTitle, R.string.DemoConfirmMsg, R.string.ok, R.string.cancel, clickListener) ;


            }

        });


    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the default back handling closes the activity, so
        // the caller can tell the login was abandoned.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared on every destroy, whether the login succeeded, failed or was abandoned.
        MainActivity.loginActivityActive = false;

    }

     /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (missing fields, invalid store number), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        
        // Ignores repeated taps and Enter presses while a login task is still running.
        if (mAuthTask != null) {
            return;
        }

        //Reset server status
        Zapi.getInstance(this).serverDown = false;

        // Leaving demo mode for a real login wipes the demo database first. This runs before the
        // fields are checked, so it happens even when the form then fails validation.
        if (Global.getInstance().demoMode) {
            Global.getInstance().setDemoMode(false, this);

            DbAdapter.getInstance(this).deleteDatabase();
        }


        // Reset errors.
        mContribView.setError(null);
        mUserView.setError(null);
        mLojaView.setError(null);

        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        mContrib = mContribView.getText().toString().trim();
        mUser = mUserView.getText().toString().trim();
        mLoja = mLojaView.getText().toString().trim();
        mPassword = mPasswordView.getText().toString();
        mPosto = "1";

        // Every check runs, so all errors appear at once. focusView ends on the last field that
        // failed; for example, an empty user plus an empty password puts focus on the password.
        boolean cancel = false;
        View focusView = null;


        // Check that the tax number was entered
        if (TextUtils.isEmpty(mContrib)) {
            mContribView.setError(getString(R.string.error_field_required));
            focusView = mContribView;
            cancel = true;
        }

        // Check that the user was entered
        if (TextUtils.isEmpty(mUser)) {
            mUserView.setError(getString(R.string.error_field_required));
            focusView = mUserView;
            cancel = true;
        }

        // Check for a valid store number
        try {

            // parseInt throws for text that is not an integer or is out of int range, such as
            // "abc" or "2147483648", and the catch marks it invalid. "0" gets the zero error,
            // while "007" parses to 7 and passes.
            if (TextUtils.isEmpty(mLoja)) {
                mLojaView.setError(getString(R.string.error_field_required));
                focusView = mLojaView;
                cancel = true;

            }
            else if (Integer.parseInt(mLoja) == 0) {
                mLojaView.setError(getString(R.string.error_store_number_zero));
                focusView = mLojaView;
                cancel = true;

            }
        }
        catch (Exception e) {
            mLojaView.setError(getString(R.string.error_store_number_invalid));
            focusView = mLojaView;
            cancel = true;

        }

        // Check that a password was entered.
        if (TextUtils.isEmpty(mPassword)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }


        if (cancel) {
            // There was an error; don't attempt login and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            mLoginStatusMessageView.setText(R.string.login_progress_signing_in);

            // Fades the form out and the status panel in, and hides the keyboard, before the task
            // starts.
            showProgress(true);

            mAuthTask = new UserLoginTask();
            // Runs on AsyncTask's default executor, unlike the sync task, which uses
            // THREAD_POOL_EXECUTOR.
            mAuthTask.execute((Void) null);

        }
    }

    /**
     * Shows the progress UI and hides the login form, or the reverse.
     */
    private void showProgress(final boolean show) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Both views are made visible before animating so the one fading in can be seen. Each
            // end listener sets GONE on the view that faded out, so only one of form and status
            // panel stays laid out.
            mLoginStatusView.setVisibility(View.VISIBLE);

            mLoginStatusView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });

            mLoginFormView.setVisibility(View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

        // The keyboard follows the progress state: hidden while the status panel shows, shown
        // again for the focused field when the form returns. Nothing happens when no view has
        // focus.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (v != null && imm != null) {
                if (show) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else {
                    imm.showSoftInput(v, 0);
                }
            }
        } catch (Exception exx) {exx.printStackTrace();}

    }




    public void initCheckboxes() {

        // Index 0 matches no case and leaves checkBox null, so only indices 1 to 11 touch a view.
        // They map to the same ids that UpdateStatus uses.
        for (int i = 0; i <= 11; i++) {
            CheckBox checkBox = null;

            switch (i) {

                case 1: //Store
                    checkBox = (CheckBox)findViewById(R.id.ck_store);
                    break;

                case 2: //Employees
                    checkBox = (CheckBox)findViewById(R.id.ck_employees);
                    break;

                case 3: //Taxes
                    checkBox = (CheckBox)findViewById(R.id.ck_taxes);
                    break;

                case 4: //Sale Session Info
                    checkBox = (CheckBox)findViewById(R.id.ck_saleSessionInfo);
                    break;

                case 5: //Exemption Reasons
                    checkBox = (CheckBox)findViewById(R.id.ck_exemption_reasons);
                    break;

                case 6: //Units
                    checkBox = (CheckBox)findViewById(R.id.ck_units);
                    break;

                case 7: //Payment Types
                    checkBox = (CheckBox)findViewById(R.id.ck_paymentTypes);
                    break;

                case 8: //Families
                    checkBox = (CheckBox)findViewById(R.id.ck_families);
                    break;

                case 9: //Products
                    checkBox = (CheckBox)findViewById(R.id.ck_products);
                    break;

                case 10: //Clients
                    checkBox = (CheckBox)findViewById(R.id.ck_clients);
                    break;

                case 11: //Documents
                    checkBox = (CheckBox)findViewById(R.id.ck_documents);
                    break;
            }

            if (checkBox != null) {
                ///pre-init
                checkBox.setButtonDrawable(R.drawable.ic_cloud_waiting_small);

                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Numbers 1 to 11 select a sync checkbox. Any other number only updates the status message
     * text.
     */
    public void UpdateStatus(final int checkbox, final int status) {

        mLoginStatusMessageView.setText(getString(R.string.progress) + "...");

        CheckBox ckbox = null;

        switch (checkbox) {

            case 1: //Store
                ckbox = (CheckBox)findViewById(R.id.ck_store);
                break;

            case 2: //Employees
                ckbox = (CheckBox)findViewById(R.id.ck_employees);
                break;

            case 3: //Taxes
                ckbox = (CheckBox)findViewById(R.id.ck_taxes);
                break;

            case 4: //Sale Session Info
                ckbox = (CheckBox)findViewById(R.id.ck_saleSessionInfo);
                break;

            case 5: //Exemption Reasons
                ckbox = (CheckBox)findViewById(R.id.ck_exemption_reasons);
                break;

            case 6: //Units
                ckbox = (CheckBox)findViewById(R.id.ck_units);
                break;

            case 7: //Payment Types
                ckbox = (CheckBox)findViewById(R.id.ck_paymentTypes);
                break;

            case 8: //Families
                ckbox = (CheckBox)findViewById(R.id.ck_families);
                break;

            case 9: //Products
                ckbox = (CheckBox)findViewById(R.id.ck_products);
                break;

            case 10: //Clients
                ckbox = (CheckBox)findViewById(R.id.ck_clients);
                break;

            case 11: //Documents
                ckbox = (CheckBox)findViewById(R.id.ck_documents);
                break;
        }

        if (ckbox != null) {

            // -1: downloading, 0: error, 1: done
            if (status == -1) {
                ckbox.setButtonDrawable(R.drawable.ic_cloud_downloading_small);
            }
            else if (status == 0) {
                ckbox.setButtonDrawable(R.drawable.ic_cloud_error_small);
            }
            else if (status == 1) {
                ckbox.setButtonDrawable(R.drawable.ic_cloud_ok_small);
            }

            // The box is checked for every status, including codes other than -1, 0 or 1, which
            // keep the previous icon.
            ckbox.setChecked(true);

        }
      }

    public void CancelledStatus() {

        // Keeps the status panel in front while the activity closes, instead of flashing the form
        // back.
        showProgress(true);

        setResult(RESULT_CANCELED);
        finish();
    }



    public void EndStatus() {

        showProgress(true);

        //Set Result as OK
        setResult(RESULT_OK);
        // RESULT_OK tells the caller that login and sync reached their end.
        finish();
    }




    private void StartSync() {

        //set main message
        mLoginStatusMessageView.setText(getString(R.string.progress) + "...");

        //Start Sync
        Sync syncTask = new Sync(this, LoginActivity.this);
        // THREAD_POOL_EXECUTOR lets the sync run in parallel rather than queue behind tasks on the
        // default serial executor. The activity is passed as both constructor arguments.
        syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
    }
    /**
     * Represents an asynchronous login task used to authenticate
     * the user.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Shared by the logout and login calls. onPostExecute reads its message code, where 0
         * means there is nothing to show.
         */
        private ResponseMessage message;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                //Close any open user session
                message = new ResponseMessage();
                // Ends any earlier session before logging in; the result of this call is not
                // checked.
                Zapi.getInstance(LoginActivity.this).sendRequest(null,null,"v2", "auth/logout", Zapi.LoginResponse.class, message);



                //Login
                return Zapi.getInstance(LoginActivity.this).Login(mContrib, mUser, Integer.parseInt(mLoja), Integer.parseInt(mPosto), mPassword, message);
            } catch (RuntimeException e) {
                Logger.e(e);
                e.printStackTrace();
                return false;
            }

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Cleared before anything else, so a new attempt is allowed whatever the outcome.
            mAuthTask = null;

            if (success) {

                //Send Dev BI Event
                Global.getInstance().event(LoginActivity.this,"cloud_login_success");
                StartSync();



            } else {
                //Send Dev BI Event
                Global.getInstance().event(LoginActivity.this,"cloud_login_failed");

                showProgress(false);

                // The message code is used as a string resource id. When the device is offline,
                // the network-required text replaces it, and a code of 0 shows no toast at all.
                if (message.getMessage() != 0 ) {
                    if (Zapi.isOnline(LoginActivity.this)) {
                        Toast.makeText(LoginActivity.this, message.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(LoginActivity.this, R.string.netRequired, Toast.LENGTH_LONG).show();

                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Restores the form like a failed attempt, but without a toast or analytics event.
            mAuthTask = null;
            showProgress(false);
        }
    }
}
