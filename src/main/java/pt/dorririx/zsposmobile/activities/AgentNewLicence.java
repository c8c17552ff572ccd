/*
 * Collects the data for a new licence: company, tax number, address, postal code parts, locality,
 * email, notes, licence type and country. It checks the required fields, sends a NewLicenceRequest
 * through LicenceComunicator on a worker thread, and on status 200 rebuilds the local database
 * according to the returned licence's sync value. Sync 1 turns on demo mode and loads demo data.
 * Sync 0 turns demo mode off and creates offline data from a Store built from the form. Both paths
 * reset DocCount, reload settings and finish with RESULT_OK, which
 * AgentLoginDialog.onActivityResult consumes; cancel finishes with RESULT_CANCELED.
 */
package pt.dorririx.zsposmobile.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.preference.PreferenceManager;

import com.hbb20.CountryCodePicker;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.GlobalCaixa;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.models.LicenceInfo;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.zapi.AgentResponse;
import pt.dorririx.zsposmobile.zapi.LicenceComunicator;
import pt.dorririx.zsposmobile.api.zapi.model.NewLicenceRequest;
import pt.dorririx.zsposmobile.zapi.Zapi;

@Deprecated
public class AgentNewLicence extends LanguagePackActivity {

	/**
	 * Supplies the country; its ISO name code, lowercased, becomes the request's pais.
	 */
	private CountryCodePicker ccPicker;

	private EditText empresa;
	private EditText nif;
	private EditText morada;
	private EditText numporta;
	private EditText cp1;
	private EditText cp2;
	/**
	 * Holds the locality; it is sent through setLocalidade and is not part of the postal code.
	 */
	private EditText cp3;
	private EditText email;
	private EditText obs;
	/**
	 * Position 0 requests licence type 5 with sync 0; any other position requests type 1 with sync
	 * 1.
	 */
	private Spinner tipolic;

	/**
	 * Checks every field instead of stopping at the first failure, so each empty field shows its
	 * own error at once. The obs field is optional and is not checked.
	 */
	private boolean validateFormData() {
		boolean isvalid = true;

		if(empresa.getText().toString().isEmpty()) {
			empresa.setError(getString(R.string.InvalidDataDetail));
			isvalid = false;
		}
		if(nif.getText().toString().isEmpty()) {
			nif.setError(getString(R.string.InvalidDataDetail));
			isvalid = false;
		}
		if(morada.getText().toString().isEmpty()) {
			morada.setError(getString(R.string.InvalidDataDetail));
			isvalid = false;
		}
		if(numporta.getText().toString().isEmpty()) {
			numporta.setError(getString(R.string.InvalidDataDetail));
			isvalid = false;
		}
		if(cp1.getText().toString().isEmpty()) {
			cp1.setError(getString(R.string.InvalidDataDetail));
			isvalid = false;
		}
		if(cp2.getText().toString().isEmpty()) {
			cp2.setError(getString(R.string.InvalidDataDetail));
			isvalid = false;
		}
		if(cp3.getText().toString().isEmpty()) {
			cp3.setError(getString(R.string.InvalidDataDetail));
			isvalid = false;
		}
		if(email.getText().toString().isEmpty()) {
			email.setError(getString(R.string.InvalidDataDetail));
			isvalid = false;
		}

		if(tipolic.getSelectedItem() == null) {
			UIToolkit.messageDialog(this, R.string.error, R.string.InvalidDataDetail);
			isvalid = false;
		}

		return isvalid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		enableSecureWindow();
		setContentView(R.layout.activity_agent_new_license);

		empresa = findViewById(R.id.empresa);
		nif = findViewById(R.id.nif);
		morada = findViewById(R.id.morada);
		numporta = findViewById(R.id.numporta);
		cp1 = findViewById(R.id.cp1);
		cp2 = findViewById(R.id.cp2);
		cp3 = findViewById(R.id.cp3);
		email = findViewById(R.id.email);
		obs = findViewById(R.id.obs);
		tipolic = findViewById(R.id.tipolic);

		Button cancelButton = findViewById(R.id.cancel_button);
		Button okbutton = findViewById(R.id.sign_in_button);

		ccPicker = findViewById(R.id.ccPicker);

		okbutton.setOnClickListener(view -> {
			if(validateFormData()) {

				// Connectivity is checked only after validation, so an offline user still sees the
				// field errors first.
				if(Zapi.isOnline(this)) {

					findViewById(R.id.progressform).setVisibility(View.VISIBLE);
					findViewById(R.id.licenseform).setVisibility(View.GONE);

					NewLicenceRequest newLicence = new NewLicenceRequest();

					newLicence.setEmpresa(empresa.getText().toString());
					newLicence.setContribuinte(nif.getText().toString());
					newLicence.setMorada(morada.getText().toString());
					newLicence.setPorta(numporta.getText().toString());
					newLicence.setCp1(cp1.getText().toString());
					newLicence.setCp2(cp2.getText().toString());
					newLicence.setLocalidade(cp3.getText().toString());
					newLicence.setEmail(email.getText().toString());
					// Example: position 0 gives tipoLic 5 and sync 0; position 1 gives tipoLic 1
					// and sync 1.
					if(tipolic.getSelectedItemPosition() == 0) {
						newLicence.setTipoLic(5);
						newLicence.setSync(0);
					} else {
						newLicence.setTipoLic(1);
						newLicence.setSync(1);
					}
					newLicence.setObs(obs.getText().toString());

					// A null or empty country code falls back to "pt"; for example, a picker code
					// "ES" is sent as "es".
					String isocode = ccPicker.getSelectedCountryNameCode();
					if(isocode == null || isocode.isEmpty()) {
						newLicence.setPais("PT".toLowerCase());
					} else {
						newLicence.setPais(isocode.toLowerCase());
					}


					// The licence request is a network call, so it runs off the main thread, and
					// its result is handled back on the UI thread.
					new Thread(() -> {
						AgentResponse returnedcode = new AgentResponse();

						LicenceInfo licenceInfo = LicenceComunicator.getInstance(this).newLicence(newLicence, returnedcode);

						this.runOnUiThread(() -> {

							if(licenceInfo != null && returnedcode.getStatusCode() == 200) {

								// The branch follows the sync value of the returned licence, not
								// the one in the request. A value other than 0 or 1 skips both
								// rebuilds but still finishes with RESULT_OK.
								if(licenceInfo.getSync() == 1) {
									Global.getInstance().setDemoMode(true, this);
									// The existing database is deleted before demo data is created
									// for the chosen country. Session, consumption and day state
									// are then reloaded, and settings are reloaded last.
									DbAdapter.getInstance(this).deleteDatabase();
									DbAdapter.getInstance(this).createDemoData(newLicence.getPais());
									DbAdapter.getInstance(this).DeleteSession();
									Global.getInstance().consumoAdapter.loadConsumo();
									GlobalCaixa.INSTANCE.reloadDia();
									SharedPreferences.Editor shedpref = PreferenceManager.getDefaultSharedPreferences(AgentNewLicence.this).edit();
									shedpref.putInt("DocCount", 0);
									shedpref.apply();
									Global.getInstance().isWarningVisible = false;

									//Load demo settings
									Global.getInstance().loadVariableSettings(this);
								}
								if(licenceInfo.getSync() == 0) {
									Global.getInstance().setDemoMode(false, this); //FixMe Confirmar se é mesmo !!
									Store newStore = new Store();
									// The store code comes from the returned licence's loja; the
									// other store fields come from the submitted form.
									newStore.setCodigo(licenceInfo.getLoja()); //TODO TER ATENÇÃO .... Preciso validar, talvez usar o num_serie
									newStore.setContribuinte(newLicence.getContribuinte());
									newStore.setDescricao(newLicence.getEmpresa());
									newStore.setDesignacao(newLicence.getEmpresa());
									newStore.setLocalidade(newLicence.getLocalidade());
									newStore.setMorada(newLicence.getMorada());
									// Joins the two postal code parts with a dash, e.g. cp1 "1000"
									// and cp2 "001" give "1000-001".
									newStore.setCod_postal(newLicence.getCp1() + "-" + newLicence.getCp2());
									newStore.setNumero_porta(newLicence.getPorta());
									newStore.setPais(newLicence.getPais());
									newStore.setCashVATScheme(0);

									// The database is wiped before createOfflineData builds it
									// again from the new store and licence.
									DbAdapter.getInstance(AgentNewLicence.this).deleteDatabase();
									DbAdapter.getInstance(AgentNewLicence.this).createOfflineData(newStore, licenceInfo);
									Global.getInstance().consumoAdapter.loadConsumo();
									GlobalCaixa.INSTANCE.reloadDia();

									SharedPreferences.Editor shedpref = PreferenceManager.getDefaultSharedPreferences(AgentNewLicence.this).edit();
									shedpref.putInt("DocCount", 0);
									shedpref.apply();

									Global.getInstance().isWarningVisible = false;
									Global.getInstance().loadVariableSettings(this);
								}

								// AgentLoginDialog reads this RESULT_OK, reports true to its
								// callback and dismisses itself.
								AgentNewLicence.this.setResult(Activity.RESULT_OK);
								AgentNewLicence.this.finish();

							} else {

								findViewById(R.id.progressform).setVisibility(View.GONE);
								findViewById(R.id.licenseform).setVisibility(View.VISIBLE);

								// Only a 406 response that carries a content message is mapped to
								// a specific error. For example, 406 with "NO_FREE" shows
								// errorNO_FREE, while a 500 shows the default new-licence error.
								if(returnedcode != null && returnedcode.getStatusCode() == 406 && returnedcode.getContentMessage() != null) {

									AgentLoginDialog.showErrorMsg(this, returnedcode.getContentMessage(), R.string.errorDefaultNewLicense);
								} else {
									UIToolkit.messageDialog(this, R.string.error, R.string.errorDefaultNewLicense);
								}
							}
						});

					}).start();

				} else {
					UIToolkit.messageDialog(AgentNewLicence.this, R.string.error, R.string.check_data_access);
				}
			}
		});

		cancelButton.setOnClickListener(view -> {
			// RESULT_CANCELED makes AgentLoginDialog show its login form again.
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
		});
	}
}
