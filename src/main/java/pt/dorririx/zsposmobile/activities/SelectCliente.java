/*
 * Collects the customer for a document and, for document types that carry transport data, the load
 * (carga) and unload (descarga) details, across a ViewPager of one or three pages, then returns
 * everything to the caller in the result intent. The adapter records each page's fragment in a
 * field as the fragment is created or restored. Selecting a page copies that page's fragment data
 * into the shared cliente and dadosGuia fields. saveAndClose runs the customer, load and unload
 * checks in that order, stopping at the first page that fails. A duplicate NIF for a new customer
 * may still need a confirmation dialog before SaveAndFinish writes the extras and finishes with
 * RESULT_OK.
 */
package pt.dorririx.zsposmobile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.fragments.CargaFragment;
import pt.dorririx.zsposmobile.activities.fragments.DescargaFragment;
import pt.dorririx.zsposmobile.activities.fragments.SelectClienteFragment;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.DadosGuia;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.rules.Rules;
import pt.dorririx.zsposmobile.tools.TimeTools;
import pt.dorririx.zsposmobile.zapi.Zapi;

public class SelectCliente extends LanguagePackActivity {

    /**
     * Group 1 is the year (1900 to 2099), group 3 the month and group 4 the day. Month and day may
     * drop the leading zero, so "2024-2-9" matches as well as "2024-02-09".
     */
    private final String DATE_PATTERN = "((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])";
    /**
     * Hours need two digits from 00 to 23, plus minutes and seconds, so "09:05:00" matches but
     * "9:05:00" and "24:00:00" do not.
     */
    private final String TIME24HOURS_PATTERN = "(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]";

    /**
     * Each check recompiles this pattern just before it is used, and validate reads it from here.
     * It must hold DATE_PATTERN whenever validate runs.
     */
    private Pattern pattern;
    private Matcher matcher;

    /**
     * Stays null until setCliente reads it from page 0. ValidateSelectCliente rejects a null
     * customer at once.
     */
    private Cliente cliente;
    /**
     * Created on first use by setDadosGuia or setDataDescarga. It merges load fields from page 1
     * with unload fields from page 2.
     */
    private DadosGuia dadosGuia;
    /**
     * The page fragments are assigned both in getItem and in instantiateItem, so they are null
     * only before their page has been created.
     */
    private SelectClienteFragment clienteFragment;
    private CargaFragment cargaFragment;
    private DescargaFragment descargaFragment;

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    DocType docType;
    /**
     * Set only from a non-empty "observations" extra. An empty or missing value leaves it null.
     */
    String descricao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableSecureWindow();

        setContentView(R.layout.activity_select_cliente_pager);

        // Keeps the display on for as long as this activity's window is shown.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        PagerTitleStrip pagerTitleStrip = (PagerTitleStrip) findViewById(R.id.pager_title_strip);
        pagerTitleStrip.setTextSpacing(getResources().getDimensionPixelSize(R.dimen.stripe_text_spacing));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "doc" extra leaves docType null. Null matches none of the transport types,
            // so the pager then shows only the customer page.
            docType = (DocType) bundle.getSerializable("doc");
            if(bundle.containsKey("observations")) {
                String obs = bundle.getString("observations");
                if(obs!=null && !obs.isEmpty())
                    descricao = obs;
            }
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager_cliente);
        // A limit of 3 keeps all pages' fragments attached while the user swipes, so reading a
        // page's data does not depend on its being on screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        final ActionBar supportActionBar = getSupportActionBar();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Shows the save button only while the unload page is current. It works only when
                // the action bar has a custom view holding R.id.save_close.
                if(supportActionBar!=null && supportActionBar.getCustomView() != null){
                    View actionBarView = supportActionBar.getCustomView();
                    final RelativeLayout btnSave = (RelativeLayout) actionBarView.findViewById(R.id.save_close);

                    // Transport pages exist for GR, GT and GD. FaturaRecibo also gets them when
                    // printDadosTransporte is 1 or 3, and FaturaACredito when it is 2 or 3. For
                    // example, with printDadosTransporte 2, FaturaRecibo gets a single page.
                    if(docType == DocType.GR || docType == DocType.GT || docType == DocType.GD
                            || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo)
                            || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito)
                            || (Global.getInstance().printDadosTransporte ==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))){
                        if(position==2 && descargaFragment!=null) {
                            descargaFragment.setBtnActions();
                            btnSave.setVisibility(View.VISIBLE);
                        }
                        else{
                            btnSave.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {

                // Each case refreshes shared state from the fragment of the page being selected.
                // Data on the page just left is not read here.
                switch (position){
                    case 0:
                        setCliente();
                        break;
                    case 1:
                        setDadosGuia();
                        break;
                    case 2:
                        if(descargaFragment !=null) setDataDescarga();
                        break;
                }
                // Runs after setDataDescarga, so the unload page receives a dadosGuia that already
                // contains its own unload fields.
                if(position==2 && descargaFragment !=null){
                    descargaFragment.setData(cliente, dadosGuia);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With a customer already chosen, the pager moves to the load page after one second. The
        // isFinishing check stops the delayed task from touching an activity that is closing.
        if(Global.getInstance().selectedClient != null && mSectionsPagerAdapter.getCount() > 1){

            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.postDelayed(()->{
                if(mViewPager != null && !isFinishing()){
                    mViewPager.setCurrentItem(1, true);
                }
            },1000);

        }

    }

    /**
     * Replaces the whole customer object with the fragment's current data. It does nothing while
     * page 0 has no fragment.
     */
    public void setCliente(){
        if(clienteFragment!=null)
            cliente = clienteFragment.getClientData();
    }

    /**
     * Copies only the load fields and the vehicle, so any unload fields already in dadosGuia are
     * kept.
     */
    public void setDadosGuia(){
        if(dadosGuia==null) dadosGuia = new DadosGuia();
        if(cargaFragment!=null) {
            DadosGuia cargaData = cargaFragment.getData();
            dadosGuia.setCarga(cargaData.getCarga());
            dadosGuia.setCarga_codigo_postal1(cargaData.getCarga_codigo_postal1());
            dadosGuia.setCarga_codigo_postal2(cargaData.getCarga_codigo_postal2());
            dadosGuia.setCarga_localidade(cargaData.getCarga_localidade());
            dadosGuia.setDatacarga(cargaData.getDatacarga());
            dadosGuia.setHoracarga(cargaData.getHoracarga());
            dadosGuia.setViatura(cargaData.getViatura());
        }
    }

    /**
     * Copies only the unload fields, leaving the load fields and vehicle as they were.
     */
    public void setDataDescarga(){
        if(dadosGuia==null) dadosGuia = new DadosGuia();
        if(descargaFragment!=null) {
            DadosGuia descargaData = descargaFragment.getData();
            dadosGuia.setDatadescarga(descargaData.getDatadescarga());
            dadosGuia.setDescarga(descargaData.getDescarga());
            dadosGuia.setDescarga_codigo_postal1(descargaData.getDescarga_codigo_postal1());
            dadosGuia.setDescarga_codigo_postal2(descargaData.getDescarga_codigo_postal2());
            dadosGuia.setDescarga_localidade(descargaData.getDescarga_localidade());
            dadosGuia.setHoradescarga(descargaData.getHoradescarga());
        }
    }

    /**
     * Swaps the load and unload addresses, postal codes and localities, but not the dates or
     * times. For example, load A and unload B become load B and unload A. cargaFragment.getData is
     * read before cargaFragment.reloadUI, so it still returns the old load address. dadosGuia must
     * already exist.
     */
    public void trocaDados(){
        if(descargaFragment!=null) {
            DadosGuia descargaData = descargaFragment.getData();
            dadosGuia.setCarga(descargaData.getDescarga());
            dadosGuia.setCarga_localidade(descargaData.getDescarga_localidade());
            dadosGuia.setCarga_codigo_postal1(descargaData.getDescarga_codigo_postal1());
            dadosGuia.setCarga_codigo_postal2(descargaData.getDescarga_codigo_postal2());
        }
        if(cargaFragment!=null) {
            DadosGuia cargaData = cargaFragment.getData();
            dadosGuia.setDescarga(cargaData.getCarga());
            dadosGuia.setDescarga_localidade(cargaData.getCarga_localidade());
            dadosGuia.setDescarga_codigo_postal1(cargaData.getCarga_codigo_postal1());
            dadosGuia.setDescarga_codigo_postal2(cargaData.getCarga_codigo_postal2());
            cargaFragment.reloadUI(dadosGuia);
        }
        if(descargaFragment!=null) descargaFragment.reloadUI(dadosGuia);
    }

    /**
     * Error codes: 0 for a missing NIF that the store country requires, 1 for an empty name, 2 for
     * an invalid domestic NIF. The ret guards stop at the first failure, so only one code is
     * reported.
     */
    private boolean ValidateSelectCliente() {
        if(cliente==null) {
            return false;
        }
        int error = -1;
        boolean ret = true;

        // A NIF is required only when the customer's country equals the store's country and that
        // country's rules make it mandatory.
        if(TextUtils.isEmpty(cliente.getNif()) && cliente.getCountrycode().equals(Zapi.getInstance(this).store.getPais()) && Global.getInstance().CountryRules.isNifMandatory()){
            error=0;
            ret=false;
        }

        if(ret && TextUtils.isEmpty(cliente.getNome())){
            error=1;
            ret=false;
        }

        // validar nif
        if(ret && cliente.getCountrycode().equals(Zapi.getInstance(this).store.getPais())){
            if(!Global.getInstance().CountryRules.isValidNIF(cliente.getNif())){
                error=2;
                ret=false;
            }
        }

        // A NIF equal to this literal overrides any earlier failure, including an empty name, and
        // clears the error.
        if(cliente.getNif().equals("999999990")) {
            ret=true;
            error=-1;
        }

        // Moves the pager back to the customer page so the error is visible.
        if(!ret){
            mViewPager.setCurrentItem(0);
        }

        // Always called, so a passing check sends -1 and replaces any earlier error shown on the
        // page.
        clienteFragment.setError(error);
        if(docType == DocType.GR || docType == DocType.GT || docType == DocType.GD
                || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo)
                || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito)
                || (Global.getInstance().printDadosTransporte ==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {

            // Lets the unload page refresh its button actions after validation, as onPageScrolled
            // does.
            descargaFragment.setBtnActions();
        }
        return ret;
    }

    /**
     * Checks run in a fixed order, and the first failure sets its code. The codes are: place 0,
     * locality 1, first postal part 2, second postal part 7, empty date 3, bad date 4, empty time
     * 5, bad time format 6.
     */
    private boolean validateCarga(){
        int error = -1;
        boolean ret = true;
        if(TextUtils.isEmpty(dadosGuia.getCarga())){
            error=0;
            ret=false;
        }
        else
        if(TextUtils.isEmpty(dadosGuia.getCarga_localidade())){
            error=1;
            ret=false;
        }
        else
        if (!TextUtils.isEmpty(dadosGuia.getCarga_codigo_postal1()) && dadosGuia.getCarga_codigo_postal1().length() == Global.getInstance().CountryRules.getCodPostalDigits1() || Global.getInstance().CountryRules.getCodPostalDigits1() == 0){
            if (!TextUtils.isEmpty(dadosGuia.getCarga_codigo_postal2()) && dadosGuia.getCarga_codigo_postal2().length() == Global.getInstance().CountryRules.getCodPostalDigits2() || Global.getInstance().CountryRules.getCodPostalDigits2() == 0){
                if(TextUtils.isEmpty(dadosGuia.getDatacarga())){
                    error=3;
                    ret=false;
                }
                else {

                    // Must be set before validate, which matches against this field.
                    pattern = Pattern.compile(DATE_PATTERN);

                    if(!validate(dadosGuia.getDatacarga())){
                        error=4;
                        ret=false;
                    }
                    else
                    if(TextUtils.isEmpty(dadosGuia.getHoracarga())){
                        error=5;
                        ret=false;
                    }
                    else {
                        pattern = Pattern.compile(TIME24HOURS_PATTERN);
                        matcher = pattern.matcher(dadosGuia.getHoracarga());
                        if(!matcher.matches()){
                            error=6;
                            ret=false;
                        }
                    }
                }
            }
            else {
                error=7;
                ret=false;
            }
        }
        else {
            error=2;
            ret=false;
        }

        // On failure the pager moves to the load page.
        if(!ret){
            mViewPager.setCurrentItem(1);
        }

        cargaFragment.setError(error);
        if(docType == DocType.GR || docType == DocType.GT || docType == DocType.GD
                || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo)
                || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito)
                || (Global.getInstance().printDadosTransporte ==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito)))
            descargaFragment.setBtnActions();
        return ret;
    }

    /**
     * Uses the postal-code lengths of the customer's country when it has a non-empty country code,
     * and the global rules otherwise. Unlike the other checks, ret starts false and becomes true
     * only at the final branches.
     */
    private boolean ValidateDescarga(){

        Rules mCountryRules = Global.getInstance().CountryRules;

        if(cliente!=null && !cliente.getCountrycode().isEmpty()){
            mCountryRules = Rules.getRulesForCountry(cliente.getCountrycode());
        }


        int error = -1;
        boolean ret = false;
        if(TextUtils.isEmpty(dadosGuia.getDescarga())){
            error=0;
        }
        else
        if(TextUtils.isEmpty(dadosGuia.getDescarga_localidade())){
            error=1;
        }
        else
        if (!TextUtils.isEmpty(dadosGuia.getDescarga_codigo_postal1()) && dadosGuia.getDescarga_codigo_postal1().length() == mCountryRules.getCodPostalDigits1() || mCountryRules.getCodPostalDigits1() == 0){
            // The same precedence rule as for the load postal code applies. A second part of the
            // wrong length gives error 9 here.
            if (!TextUtils.isEmpty(dadosGuia.getDescarga_codigo_postal2()) && dadosGuia.getDescarga_codigo_postal2().length() == mCountryRules.getCodPostalDigits2() || mCountryRules.getCodPostalDigits2() == 0){
                if(TextUtils.isEmpty(dadosGuia.getDatadescarga())){
                    error=3;
                }
                else {

                    pattern = Pattern.compile(DATE_PATTERN);

                    if(!validate(dadosGuia.getDatadescarga())){
                        error=4;
                    }
                    else {

                        // Date.valueOf throws on text that is not yyyy-[m]m-[d]d. It relies on
                        // validateCarga having accepted the load date first, as saveAndClose does.
                        Date data_carga = Date.valueOf(dadosGuia.getDatacarga());
                        Date data_descarga = Date.valueOf(dadosGuia.getDatadescarga());

                        boolean valid;
                        // An unload date before the load date gives error 5. The same day is
                        // allowed here and checked by time below.
                        if(data_descarga.before(data_carga)) {
                            error = 5;
                            valid=false;
                        }
                        else
                        if(!TextUtils.isEmpty(dadosGuia.getHoradescarga())){
                            valid=true;
                        }
                        else {
                            error=6;
                            valid=false;
                        }

                        // A present but malformed time overrides the earlier code with 7 and
                        // clears valid.
                        pattern = Pattern.compile(TIME24HOURS_PATTERN);
                        boolean horaValida = false;
                        if(!TextUtils.isEmpty(dadosGuia.getHoradescarga())) {
                            matcher = pattern.matcher(dadosGuia.getHoradescarga());
                            horaValida = matcher.matches();
                            if(!horaValida){
                                error=7;
                                valid=false;
                            }
                        }

                        // times are only compared when the unload time has a parseable format
                        if(horaValida && data_descarga.compareTo(data_carga) == 0){
                            Time hora_carga = Time.valueOf(dadosGuia.getHoracarga());
                            Time hora_descarga = Time.valueOf(dadosGuia.getHoradescarga());
                            // On the same day the unload time must be strictly later, so a load at
                            // 10:00:00 with an unload at 10:00:00 gives error 8.
                            if(hora_descarga.compareTo(hora_carga) <= 0) {
                                error =8;
                            }
                            else {
                                // ret takes valid, so an error set above (5, 6 or 7) still fails
                                // the check even when this branch is reached.
                                ret=valid;
                            }
                        }
                        else {
                            ret=valid;
                        }
                    }
                }
            }
            else {
                error=9;
            }
        }
        else {
            error=2;
        }

        if(!ret){
            // On failure the pager moves to the unload page.
            mViewPager.setCurrentItem(2);
        }

        descargaFragment.setError(error);
        if(docType == DocType.GR || docType == DocType.GT || docType == DocType.GD
                || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo)
                || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito)
                || (Global.getInstance().printDadosTransporte ==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {

            descargaFragment.setBtnActions();
        }
        return ret;
    }

    /**
     * Writes the result into the intent that started this activity, so extras it already carried
     * are returned along with these.
     */
    public void SaveAndFinish() {

        getIntent().putExtra("nome", cliente.getNome());
        getIntent().putExtra("nif", cliente.getContribuinte());
        getIntent().putExtra("morada", cliente.getMorada());
        getIntent().putExtra("nomecontacto", cliente.getNomecontacto());
        getIntent().putExtra("telefone", cliente.getTelefone());
        getIntent().putExtra("email", cliente.getEmail());
        getIntent().putExtra("codigo", cliente.getCodigo());
        getIntent().putExtra("desconto", cliente.getDesconto());
        getIntent().putExtra("mododesconto", cliente.getMododesconto());
        getIntent().putExtra("ivacaixa", cliente.getIvacaixa());
        getIntent().putExtra("retencao", cliente.getRetencao());
        getIntent().putExtra("percentagem", cliente.getPercentagemRetencao());
        getIntent().putExtra("sujeitopassivo", cliente.getSujeitopassivo());
        getIntent().putExtra("isento", cliente.getIsento());
        getIntent().putExtra("doc", docType);

        // The customer's getCodpostal goes out as "codPostal1" and getCodpostal1 as "codPostal2".
        getIntent().putExtra("codPostal1",cliente.getCodpostal());
        getIntent().putExtra("codPostal2", cliente.getCodpostal1());
        getIntent().putExtra("localidade", cliente.getLocalidade());

        // The load and unload details travel as one nested bundle under the "guia" extra.
        Bundle bundle = new Bundle();
        bundle.putString("carga", dadosGuia.getCarga());
        bundle.putString("carga_codigo_postal1", dadosGuia.getCarga_codigo_postal1());
        bundle.putString("carga_codigo_postal2", dadosGuia.getCarga_codigo_postal2());
        bundle.putString("carga_localidade", dadosGuia.getCarga_localidade());
        bundle.putString("datacarga", dadosGuia.getDatacarga());
        bundle.putString("datadescarga", dadosGuia.getDatadescarga());
        bundle.putString("descarga", dadosGuia.getDescarga());
        bundle.putString("descarga_codigo_postal1", dadosGuia.getDescarga_codigo_postal1());
        bundle.putString("descarga_codigo_postal2", dadosGuia.getDescarga_codigo_postal2());
        bundle.putString("descarga_localidade", dadosGuia.getDescarga_localidade());
        bundle.putString("horacarga", dadosGuia.getHoracarga());
        bundle.putString("horadescarga", dadosGuia.getHoradescarga());
        bundle.putString("viatura", dadosGuia.getViatura());

        getIntent().putExtra("guia", bundle);

        // The dates and times are parsed only to log them. A parse failure is logged and does not
        // stop the result from being returned.
        try {

            LocalDate data_carga = LocalDate.parse(dadosGuia.getDatacarga());
            LocalDate data_descarga = LocalDate.parse(dadosGuia.getDatadescarga());
            LocalTime hora_carga = LocalTime.parse(dadosGuia.getHoracarga());
            LocalTime hora_descarga = LocalTime.parse(dadosGuia.getHoradescarga());

            Log.i("SelectCliente", "SaveAndFinish: "+data_carga+data_descarga+hora_carga+hora_descarga);
        }
        catch (Exception e){
            Logger.s("Error parsing at SelectCliente SaveAndFinish "+dadosGuia.toString());
            Logger.e(e);
        }

        // The result is set before finish so the caller receives RESULT_OK with these extras.
        setResult(Activity.RESULT_OK, getIntent());
        finish();

    }

    /**
     * Each check moves the pager to its own page on failure and returns early, so the user sees
     * only the first failing page.
     */
    public void saveAndClose(){

        if(!ValidateSelectCliente())
            return;
        if(!validateCarga())
            return;
        if(!ValidateDescarga())
            return;
        // A code of -1 combined with an existing stored customer with the same NIF triggers the
        // duplicate handling. Angola stores only show an information dialog and do not save. Other
        // stores ask for confirmation, and only "yes" saves.
        if(cliente.getCodigo()==-1 && DbAdapter.getInstance(this).getClientesFromNif(cliente.getNif(),true).size()>0){
            if(Zapi.getInstance(this).store.isAngola()){
                UIToolkit.showInformationDialog(this,R.string.info,R.string.nif_exists_stop,android.R.string.ok);
            }
            else {
                new AlertDialog.Builder(this).setTitle(R.string.confirmacao).setMessage(R.string.NifExists).setCancelable(false).setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    SaveAndFinish();
                }).setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss()).show();
            }
        }
        else {
            SaveAndFinish();
        }

    }


    /**
     * Serves the customer, load and unload pages. getItem creates each fragment once and reuses it
     * afterwards.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns a fragment the FragmentManager already holds for this
            // position before asking getItem. Recording it here keeps the fields pointing at
            // restored fragments after the activity is recreated.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch(position){
                case 0:
                    clienteFragment = (SelectClienteFragment) fragment;
                    break;
                case 1:
                    cargaFragment = (CargaFragment) fragment;
                    break;
                case 2:
                    descargaFragment = (DescargaFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch(position){

                case 0:
                    if(clienteFragment == null) {
                        clienteFragment = new SelectClienteFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("doc", docType);
                        // The customer page receives the document type and the caller's
                        // "onlySelect" flag, which defaults to false.
                        bundle.putBoolean("onlySelect",getIntent().getBooleanExtra("onlySelect",false));
                        clienteFragment.setArguments(bundle);
                    }

                    fragment = clienteFragment;
                    break;
                case 1:
                    if(cargaFragment == null) {
                        cargaFragment = new CargaFragment();

                        if(docType == DocType.GR || docType == DocType.GT || docType == DocType.GD
                                || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo)
                                || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito)
                                || (Global.getInstance().printDadosTransporte ==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {

                            // The load page defaults to the current date and time. GR and GT then
                            // overwrite this with a time 15 minutes later, so 10:50 becomes 11:05,
                            // and 23:50 rolls over to 00:05 on the next day.
                            Calendar calendar = Calendar.getInstance();

                            cargaFragment.setDataHora(TimeTools.formattedDate(calendar.getTime()), TimeTools.formattedTime(calendar.getTime()));

                            if(docType == DocType.GR || docType == DocType.GT){
                                calendar.add(Calendar.MINUTE, 15);
                                cargaFragment.setDataHora(TimeTools.formattedDate(calendar.getTime()), TimeTools.formattedTime(calendar.getTime()));
                            }

                        }
                    }

                    fragment = cargaFragment;
                    break;
                case 2:
                    if(descargaFragment == null){

                        descargaFragment = new DescargaFragment();

                        if(docType == DocType.GR || docType == DocType.GT || docType == DocType.GD
                                || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo)
                                || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito)
                                || (Global.getInstance().printDadosTransporte ==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {

                            Calendar calendar = Calendar.getInstance();
                            // The unload page defaults to today at 23:59:59. A same-day load time
                            // then nearly always passes the strictly-later check.
                            descargaFragment.setDataHora(TimeTools.formattedDate(calendar.getTime()), "23:59:59");

                        }
                    }
                    fragment = descargaFragment;

                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns 3 pages for transport document types and 1 otherwise, using the same test
            // that guards the save button and the default dates.
            if(docType == DocType.GR || docType == DocType.GT || docType == DocType.GD
                    || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo)
                    || (Global.getInstance().printDadosTransporte == 2 && docType == DocType.FaturaACredito)
                    || (Global.getInstance().printDadosTransporte ==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito)))
                return 3;
            else
                return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Positions outside 0 to 2 get a null title.
            switch(position){

                case 0:
                    return getString(R.string.title_activity_select_cliente);
                case 1:
                    return getString(R.string.load_data);
                case 2:
                    return getString(R.string.unload_data);
            }

            return null;
        }
    }

    /**
     * Reads the shared pattern field, so callers must compile DATE_PATTERN into it first. Year,
     * month and day are taken from the pattern's groups. For example, "2024-02-29" gives year
     * 2024, month "02" and day "29", and it passes because 2024 % 4 == 0.
     */
    private boolean validate(final String date){
        // Day and month are compared as text, so both the one-digit and two-digit forms of each
        // month have to be listed.
        matcher = pattern.matcher(date);

        if(matcher.matches()){

            matcher.reset();

            if(matcher.find()){

                String day = matcher.group(4);
                String month = matcher.group(3);
                int year = Integer.parseInt(matcher.group(1));

                if(day.equals("31") &&
                        (month.equals("4") || month.equals("6") || month.equals("9") ||
                                month.equals("11") || month.equals("04") || month .equals("06") ||
                                month.equals("09"))) {
                    return false; // only 1,3,5,7,8,10,12 has 31 days
                } else if(month.equals("2") || month.equals("02")) {
                    //leap year
                    if(year % 4 == 0){
                        if(day.equals("30") || day.equals("31")){
                            return false;
                        }else{
                            return true;
                        }
                    }else{
                        if(day.equals("29")||day.equals("30") || day.equals("31")){
                            return false;
                        }else{
                            return true;
                        }
                    }
                } else{
                    return true;
                }
            }else{
                return false;
            }
        } else {
            return false;
        }
    }
}
