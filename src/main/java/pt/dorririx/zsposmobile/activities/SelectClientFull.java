/*
 * Collects the customer and, for documents that carry transport data, the load and unload details,
 * across up to three swipeable tabs, and returns the result to the launching screen. Each tab's
 * fragment is cached in a field, and data moves into the activity's cliente and dadosGuia only
 * when a tab is selected or saving starts. The save button calls saveAndClose, which checks the
 * customer, then the load tab, then the unload tab. On success it puts the client code and
 * dadosGuia on the launching intent with RESULT_OK. The shared pattern field must be set before
 * validate runs.
 */
package pt.dorririx.zsposmobile.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;

import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.fragments.CargaFragment;
import pt.dorririx.zsposmobile.activities.fragments.DescargaFragment;
import pt.dorririx.zsposmobile.activities.fragments.SelectClienteFragment;
import pt.dorririx.zsposmobile.databinding.ActivitySelectClienteBinding;
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.helpers.DialogType;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.DadosGuia;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.rules.Rules;
import pt.dorririx.zsposmobile.tools.TimeTools;

public class SelectClientFull extends LanguagePackActivity {

    /**
     * Builds the pages for the ViewPager2 and reuses the activity's fragment fields, so the
     * activity and the pager work on the same fragment instances.
     */
    public class SectionsPagerAdapter extends FragmentStateAdapter {


        public SectionsPagerAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // Page 0 is the customer, page 1 the load data and page 2 the unload data. Any other
            // position returns null, which getItemCount never asks for.
            switch (position) {
                case 0:
                    // If a fragment is already cached, for example one restored in onCreate, it is
                    // returned as it is. Its arguments and default date and time are then not set
                    // again.
                    if (clienteFragment == null) {
                        clienteFragment = new SelectClienteFragment();
                        Bundle bun = new Bundle();
                        bun.putSerializable("doc", docType);
                        bun.putBoolean("onlySelect", onlySelect);
                        clienteFragment.setArguments(bun);
                    } else {
                        Logger.w("SelectClientFull", "clienteFragment is not null");
                    }
                    return clienteFragment;

                case 1:
                    if (cargaFragment == null) {
                        cargaFragment = new CargaFragment();
                        // Transport mode is on for GR, GT and GD. With printDadosTransporte 1 it
                        // also covers FaturaRecibo, with 2 FaturaACredito, and with 3 both. This
                        // same condition is repeated in getItemCount, onPageScrolled and the
                        // validators, so a change must be made in every copy.
                        if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo) || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito) || (Global.getInstance().printDadosTransporte == 3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {
                            Calendar c = Calendar.getInstance();
                            java.util.Date data = c.getTime();
                            String dataString = TimeTools.formattedDate(data);
                            String horaString = TimeTools.formattedTime(data);
                            cargaFragment.setDataHora(dataString, horaString);
                            // For GR and GT the first setDataHora value is overwritten with a time
                            // 15 minutes later. Calendar.add carries into the date, so 23:50 on
                            // one day becomes 00:05 on the next day.
                            if (docType == DocType.GR || docType == DocType.GT) {
                                // Adicionar 15 minutos ao tempo definido
                                c.add(Calendar.MINUTE, 15);
                                data = c.getTime();
                                dataString = TimeTools.formattedDate(data);
                                horaString = TimeTools.formattedTime(data);
                                cargaFragment.setDataHora(dataString, horaString);
                            }
                        }
                    } else {
                        Logger.w("SelectClientFull", "cargaFragment is not null");
                    }
                    return cargaFragment;

                case 2:
                    if (descargaFragment == null) {
                        descargaFragment = new DescargaFragment();
                        if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo) || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito) || (Global.getInstance().printDadosTransporte == 3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {
                            Calendar c = Calendar.getInstance();
                            java.util.Date data = c.getTime();
                            String dataString = TimeTools.formattedDate(data);
                            // The unload default is today's date at the last second of the day.
                            // This keeps it after the load time set above on the same day.
                            descargaFragment.setDataHora(dataString, "23:59:59");
                        }
                    } else {
                        Logger.w("SelectClientFull", "descargaFragment is not null");
                    }
                    return descargaFragment;
            }

            return null;
        }

        @Override
        public int getItemCount() {
            // Only-select mode always shows just the customer page, even for transport documents.
            // The TabLayoutMediator draws one tab per counted page.
            if (onlySelect)
                return 1;
            if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo) || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito) || (Global.getInstance().printDadosTransporte == 3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito)))
                return 3;
            else
                return 1;
        }

    }

    private SelectClienteFragment clienteFragment;
    private CargaFragment cargaFragment;
    private DescargaFragment descargaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableSecureWindow();
        binding = ActivitySelectClienteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Applies the side insets to the root view and the top inset to the app bar. This keeps
        // the toolbar clear of the status bar and cutout without adding padding at the bottom.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, 0, insets.right, 0);
            binding.appbar.setPadding(binding.appbar.getPaddingLeft(), insets.top, binding.appbar.getPaddingRight(), binding.appbar.getPaddingBottom());
            return windowInsets;
        });

        binding.toolbar.setNavigationOnClickListener(view -> finish());

        if (getIntent().getExtras() != null) {
            final Bundle bun = getIntent().getExtras();
            // docType stays null when no extras are passed. In that case the transport condition
            // is false and only one page is shown.
            docType = (DocType) bun.getSerializable("doc");
        }

        onlySelect = getIntent().getBooleanExtra("onlySelect",false);

        binding.include.btnCancel.setOnClickListener( v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // After a recreation the pager reuses the restored fragments (tags "f" + position) without
        // calling createFragment, so the fields are taken from those.
        if (savedInstanceState != null) {
            clienteFragment = (SelectClienteFragment) getSupportFragmentManager().findFragmentByTag("f0");
            cargaFragment = (CargaFragment) getSupportFragmentManager().findFragmentByTag("f1");
            descargaFragment = (DescargaFragment) getSupportFragmentManager().findFragmentByTag("f2");
        }

        final SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(),getLifecycle());

        // Keeps up to three pages on each side of the current one alive. Pages 1 and 2 therefore
        // stay attached while the user moves between tabs, and the cached fragment fields keep
        // pointing at live fragments.
        binding.pagerCliente.setOffscreenPageLimit(3);
        binding.pagerCliente.setAdapter(adapter);
        binding.pagerCliente.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Selecting a page pulls that page's data into the activity. The customer is read
                // on page 0, load fields are merged into dadosGuia on page 1, and unload fields
                // are merged on page 2.
                switch (position) {
                    case 0:
                        binding.toolbar.setTitle(R.string.dados_de_cliente);
                        if (clienteFragment != null)
                            cliente = clienteFragment.getClientData();
                        break;

                    case 1:
                        binding.toolbar.setTitle(R.string.load_data);
                        setDadosGuia();
                        break;

                    case 2:
                        binding.toolbar.setTitle(R.string.unload_data);
                        setDataDescarga();
                        // The unload fragment receives the customer and guide data only once after
                        // setCliente flags a new choice. Revisiting page 2 without a new customer
                        // does not overwrite edits.
                        if (descargaFragment != null && selectedNewClient) {
                            descargaFragment.setData(cliente,dadosGuia);
                            selectedNewClient = false;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // In only-select mode the save button is always shown. In transport mode it
                // appears only on page 2, where the unload fragment also refreshes its buttons.
                // With a single non-transport page this callback leaves the visibility as it is.
                if (onlySelect) {
                    binding.include.saveClose.setVisibility(View.VISIBLE);
                    return;
                }

                if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo) || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito) || (Global.getInstance().printDadosTransporte == 3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {
                    if (position == 2 && descargaFragment != null) {
                        descargaFragment.setBtnActions();
                        binding.include.saveClose.setVisibility(View.VISIBLE);
                    } else {
                        binding.include.saveClose.setVisibility(View.GONE);
                    }
                }
            }
        });
        new TabLayoutMediator(binding.tabLayout, binding.pagerCliente, (tab,position) -> {
            switch (position) {
                case 0:
                    tab.setText(R.string.title_activity_select_cliente);
                    break;
                case 1:
                    tab.setText(R.string.load_data);
                    break;
                case 2:
                    tab.setText(R.string.unload_data);
                    break;
                default:
                    tab.setText("");
                    break;
            }
        }).attach();

        // When the current sub-account already has a client and the transport tabs exist, the
        // pager moves to the load page after one second. The isFinishing check stops the jump if
        // the screen is already closing.
        if (DbAdapterConsumo.INSTANCE.currentSubContaHasClient() && adapter.getItemCount() > 1) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (!isFinishing())
                    binding.pagerCliente.setCurrentItem(1, true);
            }, 1000);
        }
    }

    /**
     * Document type passed by the caller. It decides the page count and goes into the client built
     * in SaveAndFinish.
     */
    private DocType docType;
    /**
     * Customer read from the customer page. It stays null until page 0 is selected, setCliente
     * runs or saving starts.
     */
    private Cliente cliente;
    /**
     * Guide data merged from the load and unload pages. It is created lazily by setDadosGuia or
     * setDataDescarga and is returned to the caller on save.
     */
    private DadosGuia dadosGuia;

    /**
     * Set by setCliente and cleared after page 2 pushes the new customer into the unload fragment.
     */
    private boolean selectedNewClient = false;
    private boolean onlySelect = false;

    private ActivitySelectClienteBinding binding;

    /**
     * Marks that a customer was picked and reads the customer fragment's data at once. The unload
     * page then receives it on its next selection.
     */
    public void setCliente() {
        selectedNewClient = true;
        if (clienteFragment != null)
            this.cliente = clienteFragment.getClientData();
    }

    /**
     * Copies only the load-side fields from the load fragment. Unload fields already merged by
     * setDataDescarga are kept, so the two methods can run in any order.
     */
    public void setDadosGuia() {
        if (dadosGuia == null)
            dadosGuia = new DadosGuia();

        if (cargaFragment != null) {
            DadosGuia dados = cargaFragment.getData();
            dadosGuia.carga = dados.carga;
            dadosGuia.carga_codigo_postal1 = dados.carga_codigo_postal1;
            dadosGuia.carga_codigo_postal2 = dados.carga_codigo_postal2;
            dadosGuia.carga_localidade = dados.carga_localidade;
            dadosGuia.datacarga = dados.datacarga;
            dadosGuia.horacarga = dados.horacarga;
            dadosGuia.viatura = dados.viatura;
        }
    }

    /**
     * Copies only the unload-side fields, including date and time, from the unload fragment into
     * dadosGuia, creating it if needed.
     */
    public void setDataDescarga() {
        if (dadosGuia == null)
            dadosGuia = new DadosGuia();

        if (descargaFragment != null) {
            DadosGuia dados = descargaFragment.getData();
            dadosGuia.datadescarga = dados.datadescarga;
            dadosGuia.descarga = dados.descarga;
            dadosGuia.descarga_codigo_postal1 = dados.descarga_codigo_postal1;
            dadosGuia.descarga_codigo_postal2 = dados.descarga_codigo_postal2;
            dadosGuia.descarga_localidade = dados.descarga_localidade;
            dadosGuia.horadescarga = dados.horadescarga;
        }
    }

    /**
     * Swaps the load and unload addresses, locality and postal codes; dates and times stay where
     * they are. Each side is read fresh from its fragment rather than from dadosGuia, so no
     * temporary copy is needed. Both fragments are then redrawn from the merged dadosGuia.
     * dadosGuia must already exist, which a page selection or setDadosGuia ensures.
     */
    public void trocaDados() {
        if (descargaFragment != null) {
            DadosGuia dados = descargaFragment.getData();
            dadosGuia.carga = dados.descarga;
            dadosGuia.carga_localidade = dados.descarga_localidade;
            dadosGuia.carga_codigo_postal1 = dados.descarga_codigo_postal1;
            dadosGuia.carga_codigo_postal2 = dados.descarga_codigo_postal2;
        }

        if (cargaFragment != null) {
            DadosGuia dados = cargaFragment.getData();
            dadosGuia.descarga = dados.carga;
            dadosGuia.descarga_localidade = dados.carga_localidade;
            dadosGuia.descarga_codigo_postal1 = dados.carga_codigo_postal1;
            dadosGuia.descarga_codigo_postal2 = dados.carga_codigo_postal2;
            cargaFragment.reloadUI(dadosGuia);
        }

        if (descargaFragment != null)
            descargaFragment.reloadUI(dadosGuia);
    }

    /**
     * Returns false at once when no customer has been read. Otherwise the first failing check sets
     * the error code: 0 for a missing mandatory NIF, 1 for an empty name, 2 for an invalid NIF.
     */
    private boolean ValidateSelectCliente() {
        boolean bValid = true;

        if (cliente == null)
            return false;

        int fieldError = -1;

        Store store = DbAdapterStore.INSTANCE.getStore();
        // When no store record exists, the store country defaults to PT for the comparisons below.
        String storeCountry = "PT";

        if (store != null)
            storeCountry = store.getPais();

        if (TextUtils.isEmpty(cliente.getNif())) {
            // A NIF is required only for customers in the store's own country and only when the
            // country rules make it mandatory. A foreign customer with no NIF passes this check.
            if (cliente.getCountrycode().equals(storeCountry) && Global.getInstance().CountryRules.isNifMandatory()) {
                bValid = false;
                fieldError = 0;
            }
        }

        if (bValid && TextUtils.isEmpty(cliente.getNome())) {
            bValid = false;
            fieldError = 1;
        }

        // NIF format is checked only for domestic customers, through the current country rules.
        if (bValid && cliente.getCountrycode().equals(storeCountry)) {
            if (!Global.getInstance().CountryRules.isValidNIF(cliente.getNif())) {
                bValid = false;
                fieldError = 2;
            }
        }

        // NIF generico
        if (cliente.getNif().equals("999999990")) {
            // This overrides any earlier failure, including an empty name, and clears the error
            // code.
            bValid = true;
            fieldError = -1;
        }

        if (!bValid)
            binding.pagerCliente.setCurrentItem(0);
        // The error code is always sent, including -1 on success, so the fragment can clear an
        // error shown earlier.
        clienteFragment.setError(fieldError);

        if (descargaFragment != null && (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo) || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito) || (Global.getInstance().printDadosTransporte == 3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))))
            descargaFragment.setBtnActions();

        return bValid;
    }

    private Pattern pattern;
    private Matcher matcher;

    private final String DATE_PATTERN ="((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])";
    private final String TIME24HOURS_PATTERN = "(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]";

    /**
     * Checks the load fields in a fixed order and stops at the first failure. The codes are: 0
     * empty address, 1 empty locality, 2 and 7 first and second postal-code parts, 3 empty date, 4
     * invalid date, 5 empty time, 6 invalid time.
     */
    private boolean validateCarga() {
        boolean bValid = true;
        int fieldError = -1;

        if (TextUtils.isEmpty(dadosGuia.carga)) {
            bValid = false;
            fieldError = 0;
        } else
        if (TextUtils.isEmpty(dadosGuia.carga_localidade)) {
            bValid = false;
            fieldError = 1;
        } else
        if ((TextUtils.isEmpty(dadosGuia.carga_codigo_postal1) || dadosGuia.carga_codigo_postal1.length() != Global.getInstance().CountryRules.getCodPostalDigits1())
                && Global.getInstance().CountryRules.getCodPostalDigits1() != 0) {
            bValid = false;
            fieldError = 2;
        } else
        if ((TextUtils.isEmpty(dadosGuia.carga_codigo_postal2) || dadosGuia.carga_codigo_postal2.length() != Global.getInstance().CountryRules.getCodPostalDigits2())
                && Global.getInstance().CountryRules.getCodPostalDigits2() != 0) {
            bValid = false;
            fieldError = 7;
        } else
        if (TextUtils.isEmpty(dadosGuia.datacarga)) {
            bValid = false;
            fieldError = 3;
        } else {
            // validate reads the shared pattern field, so it must be set to the date pattern just
            // before the call.
            pattern = Pattern.compile(DATE_PATTERN);
            if (!validate(dadosGuia.datacarga)) {
                bValid = false;
                fieldError = 4;
            } else {
                if (TextUtils.isEmpty(dadosGuia.horacarga)) {
                    bValid = false;
                    fieldError = 5;
                } else {
                    // The 24-hour pattern needs two digits for each part, so "9:05:00" and
                    // "24:00:00" both fail with code 6.
                    pattern = Pattern.compile(TIME24HOURS_PATTERN);
                    matcher = pattern.matcher(dadosGuia.horacarga);
                    if (!matcher.matches()) {
                        bValid = false;
                        fieldError = 6;
                    }
                }
            }
        }

        if (!bValid)
            binding.pagerCliente.setCurrentItem(1);
        cargaFragment.setError(fieldError);

        if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo) || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito) || (Global.getInstance().printDadosTransporte == 3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito)))
            descargaFragment.setBtnActions();

        return bValid;
    }

    /**
     * Uses the customer's country rules for the postal codes when the customer has a country code,
     * and the app's current rules otherwise. Unload times may belong to a different country than
     * the store.
     */
    private boolean ValidateDescarga() {
        boolean bValid = true;
        int fieldError = -1;

        Rules rules = Global.getInstance().CountryRules;
        if (cliente != null && !cliente.getCountrycode().isEmpty())
            rules = Rules.getRulesForCountry(cliente.getCountrycode());

        if (TextUtils.isEmpty(dadosGuia.descarga)) {
            bValid = false;
            fieldError = 0;
        } else
        if (TextUtils.isEmpty(dadosGuia.descarga_localidade)) {
            bValid = false;
            fieldError = 1;
        } else
        if ((TextUtils.isEmpty(dadosGuia.descarga_codigo_postal1) || dadosGuia.descarga_codigo_postal1.length() != rules.getCodPostalDigits1())
                && rules.getCodPostalDigits1() != 0) {
            bValid = false;
            fieldError = 2;
        } else
        if ((TextUtils.isEmpty(dadosGuia.descarga_codigo_postal2) || dadosGuia.descarga_codigo_postal2.length() != rules.getCodPostalDigits2())
                && rules.getCodPostalDigits2() != 0) {
            bValid = false;
            fieldError = 9;
        } else
        if (TextUtils.isEmpty(dadosGuia.datadescarga)) {
            bValid = false;
            fieldError = 3;
        } else {
            pattern = Pattern.compile(DATE_PATTERN);
            if (!validate(dadosGuia.datadescarga)) {
                bValid = false;
                fieldError = 4;
            } else {
                // Parses the load date without checking it again. This relies on validateCarga
                // having passed, which saveAndClose ensures by running it first with short-circuit
                // evaluation.
                final Date data_carga = Date.valueOf(dadosGuia.datacarga);
                final Date data_descarga = Date.valueOf(dadosGuia.datadescarga);
                if (data_descarga.before(data_carga)) {
                    bValid = false;
                    fieldError = 5;
                } else if (TextUtils.isEmpty(dadosGuia.horadescarga)) {
                    bValid = false;
                    fieldError = 6;
                }

                // This check is not chained with else, so when it fails, code 7 replaces an
                // earlier 5. An empty time keeps code 6.
                pattern = Pattern.compile(TIME24HOURS_PATTERN);
                if (!TextUtils.isEmpty(dadosGuia.horadescarga)) {
                    matcher = pattern.matcher(dadosGuia.horadescarga);
                    if (!matcher.matches()) {
                        bValid = false;
                        fieldError = 7;
                    }
                }

                // Time order is checked only when the dates are equal and every earlier check
                // passed. For example, a load at 10:00:00 and an unload at 10:00:00 on the same
                // day fail with code 8, while 10:00:01 passes.
                if (bValid && data_descarga.compareTo(data_carga) == 0) {
                    final Time hora_carga = Time.valueOf(dadosGuia.horacarga);
                    final Time hora_descarga = Time.valueOf(dadosGuia.horadescarga);
                    if (hora_descarga.compareTo(hora_carga) <= 0) {
                        bValid = false;
                        fieldError = 8;
                    }
                }
            }
        }

        if (!bValid)
            binding.pagerCliente.setCurrentItem(2);
        descargaFragment.setError(fieldError);

        if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo) || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito) || (Global.getInstance().printDadosTransporte == 3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito)))
            descargaFragment.setBtnActions();

        return bValid;
    }

    /**
     * Refreshes the customer from its fragment and builds a client from its fields plus docType.
     * Only the client code and dadosGuia go back to the caller, on the intent that started this
     * activity. dadosGuia is still null if no transport page was ever selected.
     */
    public void SaveAndFinish() {
        Logger.w("SelectClientFull", "SaveAndFinish");

        if (clienteFragment != null)
            cliente = clienteFragment.getClientData();

        Cliente tempClient = Cliente.createClientWithData(cliente.getCodigo(), cliente.getNif(), cliente.getNome(),
                cliente.getNomecontacto(),cliente.getTelefone(), cliente.getEmail(), cliente.getMorada(), cliente.getIvacaixa(),
                cliente.getRetencao(), cliente.getPercentagemRetencao(), cliente.getSujeitopassivo(), cliente.getIsento(),
                cliente.getCountrycode(), cliente.getDesconto(), cliente.getMododesconto(), docType,
                cliente.getCodpostal(), cliente.getCodpostal1(), cliente.getLocalidade(), cliente.getImpressao());

        getIntent().putExtra("client_code", tempClient.getCodigo());
        getIntent().putExtra("guia", dadosGuia);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    public void saveAndClose() {
        // The validators run in order and stop at the first failure, so only one page jumps to
        // show an error. The load and unload checks run only when the pager has more than one
        // page.
        if (!ValidateSelectCliente() || (binding.pagerCliente.getAdapter().getItemCount() > 1 && (!validateCarga() || !ValidateDescarga())))
            return;

        // *** check if nif already exists ***

        if (cliente.getCodigo() == -999999990 && DbAdapterClientes.INSTANCE.clientWithNifExists(cliente.getNif())) {
            // apenas no caso de Angola
            Store store = DbAdapterStore.INSTANCE.getStore();
            // For an Angola store a duplicate NIF blocks saving, with only an OK message.
            if (store != null && store.isAngola()) {
                UIToolkit.showDialog(SelectClientFull.this, DialogType.WARNING, R.string.info, R.string.nif_exists_stop, android.R.string.ok,null,0,null);
                return;
            }

            // In other stores the user confirms. Yes saves anyway; No or a dialog failure leaves
            // the screen open unchanged.
            UIToolkit.showDialog(SelectClientFull.this, DialogType.WARNING, R.string.confirm, R.string.NifExists, R.string.yes, R.string.no, 0, new UIToolkit.ConfirmationDialogListener() {
                @Override
                public void onPositiveResponse() {
                    SaveAndFinish();
                }

                @Override
                public void onNegativeResponse() {

                }

                @Override
                public void onDialogCrashed() {

                }
            });
        } else {
            SaveAndFinish();
        }
    }

    /**
     * Validate date format with regular expression
     * @param date date for validation
     * @return true valid date format, false invalid date format
     */
    private boolean validate(final String date){

        // Uses whatever pattern the caller last stored. Group 1 is the year (1900 to 2099), group
        // 3 the month and group 4 the day; each may have a leading zero.
        matcher = pattern.matcher(date);

        if(matcher.matches()){

            // matches() already checked the full text. reset() and find() run the match again so
            // that the groups are read from this fresh find.
            matcher.reset();

            if(matcher.find()){
                String day = matcher.group(4);
                String month = matcher.group(3);
                int year = Integer.parseInt(matcher.group(1));

                // Day 31 is rejected for April, June, September and November, written with or
                // without a leading zero. For example, "2023-04-31" returns false.
                if (day.equals("31") &&
                        (month.equals("4") || month .equals("6") || month.equals("9") ||
                                month.equals("11") || month.equals("04") || month .equals("06") ||
                                month.equals("09"))) {
                    return false; // only 1,3,5,7,8,10,12 has 31 days
                } else if (month.equals("2") || month.equals("02")) {
                    //leap year
                    if(year % 4 == 0){
                        // Any year divisible by four allows 29 February. So "2024-02-29" passes,
                        // and "2023-02-29" fails in the else branch.
                        return !day.equals("30") && !day.equals("31");
                    }else{
                        return !day.equals("29") && !day.equals("30") && !day.equals("31");
                    }
                }
                else{
                    return true;
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

}
