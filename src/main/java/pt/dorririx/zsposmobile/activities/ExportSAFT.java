/*
 * Collects company header data and a date range, builds a SAF-T audit file object tree from the
 * database adapters on a background task, and writes it as Windows-1252 XML into the app's
 * external documents folder. onCreate prefills the form from the stored Store record and saved
 * preferences. The export button validates the form through valideFormData, checks the date
 * format, fills af.Header and the fields tipoSaft, versaoSaft, region and cae, and then starts
 * ExportTask. ExportTask reads those same fields on a worker thread, adds MasterFiles and
 * SourceDocuments, and serializes af to a file named after the company ID. onPostExecute then
 * offers to share that file or shows the error.
 */
package pt.dorririx.zsposmobile.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Visitor;
import org.simpleframework.xml.strategy.VisitorStrategy;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.certification.saft.AuditFile;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFT;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.helpers.UserPreferences;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.tools.TimeTools;

/**
 * Export screen state. The UI thread fills every field below before ExportTask starts, and the
 * task only reads them afterwards.
 */
public class ExportSAFT extends LanguagePackActivity {
    /**
     * Report types, compared with the type spinner's selected item id. COMPLETO exports
     * everything. RESUMIDO skips products and movement of goods. GUIAS skips sales invoices,
     * working documents and payments.
     */
    private static final int SAFT_COMPLETO = 0;
    private static final int SAFT_RESUMIDO = 1;
    private static final int SAFT_GUIAS = 2;
    /**
     * Replaced on each export by the formatted CompanyID plus ".xml". The same name locates the
     * file and becomes the mail subject in the share dialog.
     */
    private String filename = "SAFT.xml";
    private long tipoSaft = SAFT_COMPLETO;
    /**
     * Compared with the version spinner's selected item id; they choose the namespace and
     * AuditFileVersion written into the header.
     */
    public static final long VERSION_1_03 = 0;
    public static final long VERSION_1_04 = 1;
    private long versaoSaft = VERSION_1_03;
    /**
     * Derived from the VAT regime spinner on export. It is passed to the tax, sales invoice,
     * working document and payment queries.
     */
    private String region = "PT";
    /**
     * Taken from the CAE field on export, passed to the document queries, and saved to preferences
     * for the next visit.
     */
    private String cae = "0";
    private Spinner spinnerRegime;
    private EditText editTextDateStart;
    private EditText editTextDateEnd;

    private EditText companyID;
    private EditText companyName;
    private EditText nr;
    private EditText rua;
    private EditText cidade;
    private EditText editTextCp1;
    private EditText editTextCp2;
    private EditText editTextCae;
    private EditText editTextEstab;

    /**
     * Collapsible section holding the company fields. valideFormData forces it visible whenever
     * one of those fields fails, so the error markers can be seen.
     */
    private View hidenSaftDataView;
    private TextView exportStatus;
    /**
     * Created with its Header on the UI thread in the export handler; ExportTask then adds the
     * rest of the tree.
     */
    private AuditFile af;
    private Spinner saft;
    private Spinner versao;
    /**
     * Raw date texts captured at export; they reappear in the share message body.
     */
    private String dataini = "";
    private String datafim = "";
    private File rootDir = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSecureWindow();
        setContentView(R.layout.activity_export_saft);

        View root = (View) findViewById(R.id.root);
        View appbar = (View) findViewById(R.id.appbar);
        // The root view takes the left, right and bottom system-bar and cutout insets as padding.
        // The top inset goes to the app bar instead, so the toolbar sits below the status bar
        // while its background reaches the screen edge. Returning CONSUMED stops children from
        // padding for the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets i = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(i.left, 0, i.right, i.bottom);
            appbar.setPadding(appbar.getPaddingLeft(), i.top, appbar.getPaddingRight(), appbar.getPaddingBottom());
            return WindowInsetsCompat.CONSUMED;
        });


        // Export target folder, app-specific storage under Documents. The share dialog rebuilds
        // the file path from this same folder.
        rootDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        editTextDateStart = findViewById(R.id.valDataInicial);
        editTextDateEnd = findViewById(R.id.valDataFinal);
        companyID = findViewById(R.id.valCompanyID);
        companyName = findViewById(R.id.valCompanyName);
        nr = findViewById(R.id.valBuildingNumber);
        rua = findViewById(R.id.valStreeName);
        cidade = findViewById(R.id.valCity);
        editTextCp1 = findViewById(R.id.valCodPostal1);
        editTextCp2 = findViewById(R.id.valCodPostal2);
        editTextEstab = findViewById(R.id.valEstabelecimento);
        spinnerRegime = findViewById(R.id.valregimeIVA);
        saft = findViewById(R.id.valtipoSAFT);
        versao = findViewById(R.id.valversaoSAFT);
        editTextCae = findViewById(R.id.valCae);
        hidenSaftDataView = findViewById(R.id.HiddenSaftData);
        // The default range is the whole current month: day 1, then the month's actual last day.
        // For example, February 2024 gives the 1st to the 29th.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        editTextDateStart.setText(TimeTools.formattedDate(calendar.getTime()));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        editTextDateEnd.setText(TimeTools.formattedDate(calendar.getTime()));
        // Version default: the calendar is reset to today and position 1 is selected. Position 0
        // is chosen only when the zero-based month is below 6 (January to June) and the year is
        // 2017 or earlier.
        calendar.setTime(new Date());
        versao.setSelection(1);
        if ((calendar.get(Calendar.MONTH) < 6) && calendar.get(Calendar.YEAR) <= 2017) {
            versao.setSelection(0);
        }
        Store store = DbAdapterStore.INSTANCE.getStore();
        // When a store record exists, its data prefills the company fields. The tax number field
        // is then locked, so the exported ID always matches the store.
        if (store != null) {
            companyID.setText(store.getContribuinte());
            companyID.setEnabled(false);
            companyName.setText(store.getDesignacao());
            // A missing door number becomes "0", so the non-empty check in valideFormData still
            // passes.
            if (store.getNumero_porta() != null && !store.getNumero_porta().isEmpty()) {
                nr.setText(store.getNumero_porta());
            } else {
                nr.setText("0");
            }
            rua.setText(store.getMorada());
            cidade.setText(store.getLocalidade());
            // The postal code is split by fixed offsets, which expects the form "NNNN-NNN". For
            // example, "1000-123" gives "1000" and "123". With "1000", the first substring
            // succeeds and the second throws, leaving postal2 empty. A null code leaves both parts
            // empty.
            String postal = store.getCod_postal();
            String postal1 = "";
            String postal2 = "";
            try {
                postal1 = postal.substring(0, 4);
                postal2 = postal.substring(5, 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editTextCp1.setText(postal1);
            editTextCp2.setText(postal2);
        }
        View editHiddenData = findViewById(R.id.editHiddenData);
        // Toggles the company data section between VISIBLE and GONE.
        editHiddenData.setOnClickListener(view -> {
            if (hidenSaftDataView != null) {
                if (hidenSaftDataView.getVisibility() != View.VISIBLE) {
                    hidenSaftDataView.setVisibility(View.VISIBLE);
                } else {
                    hidenSaftDataView.setVisibility(View.GONE);
                }
            }
        });
        // Maps the stored VAT regime to a spinner position: PT is 1, PT-MA is 2 and PT-AC is 3.
        // Anything else becomes 0, which valideFormData rejects, so the user must pick one. The
        // selection is posted to run after onCreate returns, and it is applied without animation.
        String regimeIVA = UserPreferences.getRegimeIVA(this, store);
        spinnerRegime.post(() -> {
            if (regimeIVA.equals("PT")) {
                spinnerRegime.setSelection(1, false);
            } else if (regimeIVA.equals("PT-MA")) {
                spinnerRegime.setSelection(2, false);
            }else if (regimeIVA.equals("PT-AC")) {
                spinnerRegime.setSelection(3, false);
            } else {
                spinnerRegime.setSelection(0, false);
            }
        });

        // Export flow: the form is validated, the date texts are checked, the options are read
        // into fields, the preferences are saved, the header is built, and only then is the
        // background task started.
        findViewById(R.id.btnexport).setOnClickListener(view -> {
            if (valideFormData()) {
                dataini = this.editTextDateStart.getText().toString();
                datafim = this.editTextDateEnd.getText().toString();
                // The pattern checks only the yyyy-MM-dd digit layout. For example, "2024-03-01"
                // passes and "1/3/2024" is rejected with an error on the field. Parsing happens
                // later in TimeTools.
                if (dataini == null || dataini.isEmpty() || !dataini.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    editTextDateStart.setError(getString(R.string.invalid_data));
                    return;
                }
                if (datafim == null || datafim.isEmpty() || !datafim.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    editTextDateEnd.setError(getString(R.string.invalid_data));
                    return;
                }
                String estabelecimento = editTextEstab.getText().toString();
                cae = editTextCae.getText().toString();
                // A selected item id of 2 maps to PT-MA and 3 to PT-AC. Any other id, including 1,
                // keeps PT.
                long regime = this.spinnerRegime.getSelectedItemId();
                region = "PT";
                if (regime == 2) {
                    region = "PT-MA";
                }
                if (regime == 3) {
                    region = "PT-AC";
                }
                // Type and version are copied into fields here because ExportTask reads them on
                // its worker thread and not from the spinners.
                tipoSaft = this.saft.getSelectedItemId();
                versaoSaft = this.versao.getSelectedItemId();

                // commit writes synchronously. The end of onCreate reads these keys back to
                // prefill the establishment and CAE fields.
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SAFT_Estabelecimento", estabelecimento);
                editor.putString("SAFT_CAE", cae);
                editor.commit();

                // A fresh AuditFile is built on every export, so no data from a previous run
                // remains. If the version id matches neither constant, the namespace and
                // AuditFileVersion stay unset.
                af = new AuditFile();
                af.Header = new AuditFile.Header();
                if (versaoSaft == VERSION_1_03) {
                    af.xmlns = "urn:OECD:StandardAuditFile-Tax:PT_1.03_01";
                    af.xsi = "urn:OECD:StandardAuditFile-Tax:PT_1.03_01 SAF-T-PT.XSD";
                    af.Header.AuditFileVersion = "1.03_01";
                }

                if (versaoSaft == VERSION_1_04) {
                    af.xmlns = "urn:OECD:StandardAuditFile-Tax:PT_1.04_01";
                    af.xsi = "urn:OECD:StandardAuditFile-Tax:PT_1.04_01 SAF-T-PT.XSD";
                    af.Header.AuditFileVersion = "1.04_01";
                }
                // Each header text passes through Global.formStr with its own number. The file
                // name reuses the formatted CompanyID, and the tax registration number is taken
                // from the same field with 9.
                af.Header.CompanyID = Global.formStr(companyID.getText().toString(), 50);
                filename = af.Header.CompanyID + ".xml";
                af.Header.CompanyName = Global.formStr(companyName.getText().toString(), 100);
                af.Header.TaxRegistrationNumber = Global.formStr(companyID.getText().toString(), 9);
                af.Header.TaxAccountingBasis = "F";
                // Company Address
                af.Header.CompanyAddress = new AuditFile.CompanyAddress();
                af.Header.CompanyAddress.BuildingNumber = Global.formStr(nr.getText().toString(), 10);
                af.Header.CompanyAddress.StreetName = Global.formStr(rua.getText().toString(), 200);
                af.Header.CompanyAddress.City = Global.formStr(cidade.getText().toString(), 50);
                // The postal code is rebuilt from its two parts; for example, "1000" and "123"
                // give "1000-123".
                af.Header.CompanyAddress.PostalCode = editTextCp1.getText().toString() + "-" + editTextCp2.getText().toString();
                af.Header.CompanyAddress.Country = "PT";
                // Built from the already formatted street and number. For example, "Rua A" and
                // "12" give "Rua A, Nº12".
                af.Header.CompanyAddress.AddressDetail = Global.formStr(af.Header.CompanyAddress.StreetName + ", Nº" + af.Header.CompanyAddress.BuildingNumber, 210);
                // The fiscal year comes from the start date alone; for example, the range
                // 2023-12-01 to 2024-01-31 yields FiscalYear 2023. Both dates are parsed and then
                // reformatted, and the task's queries use these header values rather than the raw
                // text.
                af.Header.FiscalYear = String.valueOf(TimeTools.getCalendarFromDate(dataini).get(Calendar.YEAR));
                af.Header.StartDate = TimeTools.formattedDate(TimeTools.getCalendarFromDate(dataini).getTime());
                af.Header.EndDate = TimeTools.formattedDate(TimeTools.getCalendarFromDate(datafim).getTime());
                af.Header.CurrencyCode = "EUR";
                af.Header.DateCreated = TimeTools.currentDate();
                if (!estabelecimento.isEmpty()) {
                    af.Header.TaxEntity = estabelecimento;
                } else {
                    af.Header.TaxEntity = "Global";
                }
                af.Header.ProductVersion = "2023";
                // exportStatus is looked up before the task starts, so onProgressUpdate can write
                // to it. The form is hidden while the export runs.
                exportStatus = findViewById(R.id.exportstatus);
                findViewById(R.id.ExportProgress).setVisibility(View.VISIBLE);
                findViewById(R.id.progress).setVisibility(View.VISIBLE);
                findViewById(R.id.scrollView).setVisibility(View.GONE);
                // The thread-pool executor lets this task run in parallel instead of waiting in
                // AsyncTask's default serial queue.
                new ExportSAFT.ExportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }
        });
        findViewById(R.id.btncancel).setOnClickListener(view -> finish());
        // Opens a date picker at the current start date. The picker's zero-based month is shifted
        // by one when formatted; for example, year 2024, month 2, day 5 gives "2024-03-05".
        this.findViewById(R.id.dataini_btn).setOnClickListener(view -> {
            Calendar c = TimeTools.getCalendarFromDate(editTextDateStart.getText().toString());
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog;
            datePickerDialog = new DatePickerDialog(this, (view1, year1, month1, dayOfMonth) -> {
                String datastr = String.format("%04d-%02d-%02d", year1, month1 + 1, dayOfMonth);
                editTextDateStart.setText(datastr);
            }, year, month, day);
            // Replaces the positive button label with the app's own OK string. The dialog itself
            // stays the click listener, so the picked date is still delivered.
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), datePickerDialog);
            datePickerDialog.show();
        });
        // Same picker as for the start date, but it reads and writes the end date field.
        findViewById(R.id.datafim_btn).setOnClickListener(view -> {
            Calendar c = TimeTools.getCalendarFromDate(editTextDateEnd.getText().toString());
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog;
            datePickerDialog = new DatePickerDialog(this, (view1, year1, month1, dayOfMonth) -> {
                String datastr = String.format("%04d-%02d-%02d", year1, month1 + 1, dayOfMonth);
                editTextDateEnd.setText(datastr);
            }, year, month, day);
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), datePickerDialog);
            datePickerDialog.show();
        });
        // Restores the establishment and CAE values saved by the last export.
        editTextEstab.setText(prefs.getString("SAFT_Estabelecimento", ""));
        editTextCae.setText(prefs.getString("SAFT_CAE", ""));
    }

    /**
     * Inner task that reads the activity's af, tipoSaft, versaoSaft, region, cae, rootDir and
     * filename. It returns 0 after the file is written and 1 after any exception.
     */
    class ExportTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Step codes are labels only, and onProgressUpdate maps each one to a status string. They
         * are published in the order 1, 2, 3, 4, 6, 5, 7, 8, 99, then 100 or 101; some steps are
         * skipped depending on the report type.
         */
        private static final int STEP_WORKDOCS = 7;
        private static final int STEP_FINISHED = 100;
        private static final int STEP_CUSTOMERS = 1;
        private static final int STEP_SUPPLIERS = 2;
        private static final int STEP_TAXES = 4;
        private static final int STEP_DOCUMENTS = 5;
        private static final int STEP_PRODUCTS = 3;
        private static final int STEP_PAYMENTS = 8;
        private static final int STEP_SAVING = 99;
        private static final int STEP_FINISHED_ERROR = 101;
        private static final int STEP_MOVEMENTGOODS = 6;
        /**
         * Set on the worker thread from the caught exception and shown by onPostExecute. A null
         * exception message shows as "Erro: null".
         */
        String errorMessage = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The caller's locale is captured before the switch to US, so both the success path
            // and the catch block can restore it.
            final Locale currentLocale = Locale.getDefault();
            try {
                // The default locale is switched to US while the data is read and serialized, so
                // default-locale formatting uses US conventions such as '.' as the decimal
                // separator. The previous locale is restored after the file is written or on error.
                Locale.setDefault(Locale.US);
                af.MasterFiles = new AuditFile.MasterFiles();

                publishProgress(STEP_CUSTOMERS);
                // Customers, suppliers and taxes are added for every report type. Products are
                // added only for the full report.
                af.MasterFiles.customers = DbAdapterSAFT.INSTANCE.getSAFTCostumers();

                publishProgress(STEP_SUPPLIERS);
                af.MasterFiles.suppliers = DbAdapterSAFT.INSTANCE.getSAFTSupliers();

                if (tipoSaft == SAFT_COMPLETO) {
                    publishProgress(STEP_PRODUCTS);
                    af.MasterFiles.products = DbAdapterSAFT.INSTANCE.getSAFTProducts();
                }
                publishProgress(STEP_TAXES);
                af.MasterFiles.TaxTable = DbAdapterSAFT.INSTANCE.getSAFTTaxes(region);
                af.SourceDocuments = new AuditFile.SourceDocuments();
                // The session user and the store are read once and shared by the sales invoice and
                // working document queries.
                User finalUser = DbAdapterSessao.INSTANCE.getUserInSession();
                Store finalStore = DbAdapterStore.INSTANCE.getStore();
                // Movement of goods is exported for the full and transport-document types, but not
                // for the summary type.
                if (tipoSaft != SAFT_RESUMIDO) {
                    publishProgress(STEP_MOVEMENTGOODS);
                    af.SourceDocuments.MovementOfGoods = DbAdapterSAFT.INSTANCE.getSAFTMovementOfGoods(versaoSaft, af.Header.StartDate, af.Header.EndDate, cae);
                }

                // Sales invoices, working documents and payments are exported only for the full
                // and summary types (ids 0 and 1).
                if (tipoSaft < SAFT_GUIAS) {
                    publishProgress(STEP_DOCUMENTS);
                    af.SourceDocuments.SalesInvoices = DbAdapterSAFT.INSTANCE.getSAFTSalesInvoices(versaoSaft, af.Header.StartDate, af.Header.EndDate, cae, region, finalUser, finalStore);
                    publishProgress(STEP_WORKDOCS);
                    af.SourceDocuments.WorkingDocuments = DbAdapterSAFT.INSTANCE.getSAFTWorkingDocuments(versaoSaft, af.Header.StartDate, af.Header.EndDate, cae, region, finalUser, finalStore);
                    publishProgress(STEP_PAYMENTS);
                    af.SourceDocuments.Payments = DbAdapterSAFT.INSTANCE.getSAFTPayments(versaoSaft, af.Header.StartDate, af.Header.EndDate, region);
                }

                publishProgress(STEP_SAVING);
                // Export File
                VisitorStrategy strategy = new VisitorStrategy(new Visitor() {
                    @Override
                    public void read(Type type, NodeMap<InputNode> node) throws Exception {
                    }

                    @Override
                    public void write(Type type, NodeMap<OutputNode> node) throws Exception {
                        // Remove os atributos desnecessários
                        node.remove("class");
                    }
                });
                // The prolog declares Windows-1252, and the writer below uses the same charset.
                // Both must match, or characters such as "º" would be declared and encoded
                // differently.
                Persister ser = new Persister(strategy, new Format("<?xml version=\"1.0\" encoding=\"Windows-1252\"?>"));
                // An export for the same company ID overwrites the previous file of that name.
                File fileSAFT = new File(rootDir, filename);
                // try-with-resources closes the stream even when serialization throws; the
                // exception then reaches the outer catch.
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileSAFT), "Windows-1252")) {
                    ser.write(af, writer);
                }
                // On success, the finished step is published and the locale restored before
                // returning 0.
                publishProgress(STEP_FINISHED);
                Locale.setDefault(currentLocale);
                return 0;
            } catch (Exception e) {
                // Any failure restores the locale, logs the error and keeps its message, then
                // falls through to the error step and returns 1.
                Locale.setDefault(currentLocale);
                Logger.e(e);
                errorMessage = e.getMessage();
                e.printStackTrace();
            }

            publishProgress(STEP_FINISHED_ERROR);
            return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... param) {
            // Runs on the UI thread; codes without a case leave the status text unchanged.
            switch (param[0]) {
                case STEP_CUSTOMERS:
                    exportStatus.setText(R.string.exportingcustomer);
                    break;
                case STEP_SUPPLIERS:
                    exportStatus.setText(R.string.exportingsuppliers);
                    break;
                case STEP_PRODUCTS:
                    exportStatus.setText(R.string.exportingproducts);
                    break;
                case STEP_TAXES:
                    exportStatus.setText(R.string.exportingtaxes);
                    break;
                case STEP_DOCUMENTS:
                    exportStatus.setText(R.string.exportingdocuments);
                    break;
                case STEP_WORKDOCS:
                    exportStatus.setText(R.string.exportingconsultas);
                    break;
                case STEP_MOVEMENTGOODS:
                    exportStatus.setText(R.string.exportingguias);
                    break;
                case STEP_PAYMENTS:
                    exportStatus.setText(R.string.exportingrecibos);
                    break;
                case STEP_FINISHED:
                    exportStatus.setText(R.string.exportfinished);
                    break;
                case STEP_FINISHED_ERROR:
                    exportStatus.setText(R.string.exportfinishederror);
                    break;
                case STEP_SAVING:
                    exportStatus.setText(R.string.savingxml);
                    break;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            findViewById(R.id.progress).setVisibility(View.GONE);
            if (result == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExportSAFT.this, R.style.AppThemeDialog);
                builder.setTitle(R.string.saftSendEmailTitle);
                builder.setCancelable(false);
                builder.setMessage(R.string.saftSendEmailMsg);
                // The file is shared as text/xml through a content URI from FileProvider. The
                // authority string must match the provider declared for the app. The
                // read-permission flag lets the chosen app open the attachment.
                builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/xml");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, filename);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "SAF-T de " + dataini + " a " + datafim);
                    File f = new File(rootDir, filename);
                    if (f.exists() && f.canRead()) {
                        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ExportSAFT.this, "pt.dorririx.zsposmobile.provider", f));
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(sendIntent, "Enviar ficheiro..."));
                        dialogInterface.dismiss();
                        finish();
                    } else {
                        Toast.makeText(ExportSAFT.this, "Erro ao anexar ficheiro.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                // Declining closes the screen; the exported file stays in the documents folder.
                builder.setNegativeButton(R.string.no, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                });
                // The dialog is not shown when the activity is finishing or destroyed, since
                // it would have no window to attach to.
                if (ExportSAFT.this.isFinishing() || ExportSAFT.this.isDestroyed()) {
                    return;
                }
                builder.show();
            } else {
                exportStatus.setText("Erro: " + errorMessage);
                Toast.makeText(ExportSAFT.this, "Ocorreu um erro ao exportar o ficheiro SAFT!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks every required text field without stopping early, marking each empty field and
     * revealing the company section. The spinner checks, by contrast, show an error dialog and
     * return false at once. Text field markers set before that point still remain visible.
     */
    public boolean valideFormData() {
        boolean valid = true;
        if (editTextDateStart.getText().toString().isEmpty()) {
            editTextDateStart.setError(getString(R.string.InvalidData));
            valid = false;
        }
        if (editTextDateEnd.getText().toString().isEmpty()) {
            editTextDateEnd.setError(getString(R.string.InvalidData));
            valid = false;
        }

        if (companyID.getText().toString().isEmpty()) {
            hidenSaftDataView.setVisibility(View.VISIBLE);
            companyID.setError(getString(R.string.InvalidData));
            valid = false;
        }
        if (companyName.getText().toString().isEmpty()) {
            hidenSaftDataView.setVisibility(View.VISIBLE);
            companyName.setError(getString(R.string.InvalidData));
            valid = false;
        }
        if (nr.getText().toString().isEmpty()) {
            hidenSaftDataView.setVisibility(View.VISIBLE);
            nr.setError(getString(R.string.InvalidData));
            valid = false;
        }
        if (rua.getText().toString().isEmpty()) {
            hidenSaftDataView.setVisibility(View.VISIBLE);
            rua.setError(getString(R.string.InvalidData));
            valid = false;
        }
        if (cidade.getText().toString().isEmpty()) {
            hidenSaftDataView.setVisibility(View.VISIBLE);
            cidade.setError(getString(R.string.InvalidData));
            valid = false;
        }
        if (editTextCp1.getText().toString().isEmpty()) {
            hidenSaftDataView.setVisibility(View.VISIBLE);
            editTextCp1.setError(getString(R.string.InvalidData));
            valid = false;
        }
        if (editTextCp2.getText().toString().isEmpty()) {
            hidenSaftDataView.setVisibility(View.VISIBLE);
            editTextCp2.setError(getString(R.string.InvalidData));
            valid = false;
        }

        if (editTextEstab.getText().toString().isEmpty()) {
            hidenSaftDataView.setVisibility(View.VISIBLE);
            editTextEstab.setError(getString(R.string.InvalidData));
            valid = false;
        }
        // Position 0 counts as no regime chosen. It is also where onCreate lands when the saved
        // regime is unknown.
        if (spinnerRegime.getSelectedItem() == null || spinnerRegime.getSelectedItemPosition() == 0) {
            UIToolkit.showErrorDialog(this, R.string.error, getString(R.string.InvalidDataDetail) + "\n" + getString(R.string.txtRegimeIva), null);
            return false;
        }
        if (saft.getSelectedItem() == null) {
            UIToolkit.showErrorDialog(this, R.string.error, getString(R.string.InvalidDataDetail) + "\n" + getString(R.string.txtTipoSaft), null);
            return false;
        }
        if (versao.getSelectedItem() == null) {
            UIToolkit.showErrorDialog(this, R.string.error, getString(R.string.InvalidDataDetail) + "\n" + getString(R.string.txtVersaoSaft), null);
            return false;
        }
        return valid;
    }

    public static class TIncidencia {
        public double incidencia;
        public String isencao;

        public double taxa;

        public double total;
    }
}
