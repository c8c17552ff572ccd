/*
 * Shows and edits the unloading address and unloading date and time of a transport document,
 * inside a SelectClientFull host whose OK, swap and cancel buttons it wires up. The host calls
 * setData to fill the address from the document in the intent or from the client, and to derive a
 * default date and time one hour after the loading time. getData reads the fields back, and
 * setError marks one field using one of the codes below. setDataHora must run before the view is
 * created for its strings to appear, because setupLayout copies them into the fields. An address
 * picked in the address list reaches the fields through the activity-scoped GerirMoradasViewModel,
 * which this fragment observes.
 */
package pt.dorririx.zsposmobile.activities.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.SelectClientFull;
import pt.dorririx.zsposmobile.activities.gerirmoradas.GerirMoradasListFragment;
import pt.dorririx.zsposmobile.activities.gerirmoradas.GerirMoradasViewModel;
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.DadosGuia;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.Morada;
import pt.dorririx.zsposmobile.rules.Rules;
import pt.dorririx.zsposmobile.tools.ExtensionsKt;
import pt.dorririx.zsposmobile.tools.TimeTools;

public class DescargaFragment extends Fragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener
{
    /**
     * Codes taken by setError: each one selects a single field and message, and any other value
     * only clears the errors.
     */
    public static final int EMPTY_MORADA = 0;
    public static final int EMPTY_LOCALIDADE = 1;
    public static final int EMPTY_CODPOSTAL1 = 2;
    public static final int EMPTY_DATA = 3;
    public static final int INVALID_DATA = 4;
    public static final int WRONG_DATA = 5;
    public static final int EMPTY_HORA = 6;
    public static final int INVALID_HORA = 7;
    public static final int WRONG_HORA = 8;
    public static final int EMPTY_CODPOSTAL2 = 9;

    /**
     * Bound in setupLayout and null until onCreateView runs, so reloadUI, setError, getData and
     * setData need the view to exist first.
     */
    TextInputEditText morada;
    TextInputEditText localidade;
    TextInputEditText postalCode1;
    TextInputEditText postalCode2;
    TextInputEditText data;
    TextInputEditText hora;
    TextView cpSep;
    /**
     * Preset date and time from setDataHora, copied into the fields in setupLayout; while either
     * is empty, setData fills that field with a value derived from the loading date and time.
     */
    String cdata = "";
    String chora = "";
    Button btMoradas;
    /**
     * Starts from the global rules and is replaced in setData by the client's country rules;
     * setBtnActions reads it to choose the postal-code input type and which postal-code parts are
     * visible.
     */
    private Rules countryRules = Global.getInstance().CountryRules;
    /**
     * The client's addresses, handed to the view model when the other-addresses button is pressed.
     */
    private ArrayList<Morada> clienteMoradas;
    private GerirMoradasViewModel viewModel;
    /**
     * View owner the address observer was last registered on, compared in setBtnActions so that
     * each view gets exactly one observer.
     */
    private LifecycleOwner observedOwner;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the address list opened by selectMorada shares this instance
        // and its selection reaches the observer set up in setBtnActions.
        viewModel = new ViewModelProvider(requireActivity()).get(GerirMoradasViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dados_guia, null);
        setupLayout(view);
        return view;
    }

    private void setupLayout(View rootView) {
        View view = rootView.findViewById(R.id.relativeLayout5);
        // Sets the inner layout's bottom padding to the navigation-bar inset plus 16dp, recomputed
        // on each inset change; the insets are returned unconsumed so other views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom + ExtensionsKt.dpToPx(16, getContext()));
            return windowInsets;
        });
        data = rootView.findViewById(R.id.data);
        hora = rootView.findViewById(R.id.hora);
        // Restores any preset from setDataHora; an empty preset leaves the field blank until
        // setData fills it.
        data.setText(cdata);
        hora.setText(chora);
        ((TextView) rootView.findViewById(R.id.labelDataHora)).setText(R.string.unload_date_time);
        TextInputLayout layoutData = rootView.findViewById(R.id.layoutData);
        // The picker always opens at today's date, not at the date in the field; the choice
        // arrives in onDateSet.
        layoutData.setEndIconOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.show();
        });
        TextInputLayout layoutHora = rootView.findViewById(R.id.layoutHora);
        layoutHora.setEndIconOnClickListener(v -> {
            // Get Current Time
            Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            // Opens in 24-hour mode at the current time; the choice arrives in onTimeSet.
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                    this, mHour, mMinute, true);
            timePickerDialog.show();
        });

        TextInputEditText matricula = rootView.findViewById(R.id.matricula);
        matricula.setVisibility(View.GONE);
        // Runs before the address fields below are bound, so on this first call the postal-code
        // rules block is skipped; the call from onResume applies it.
        setBtnActions();

        morada = rootView.findViewById(R.id.morada_carga);
        localidade = rootView.findViewById(R.id.localidade);
        postalCode1 = rootView.findViewById(R.id.postal_code1);
        postalCode2 = rootView.findViewById(R.id.postal_code2);
        btMoradas = rootView.findViewById(R.id.btOtherAddresses);
        cpSep = rootView.findViewById(R.id.codpostalsep);
    }

    /**
     * The buttons belong to the host activity, which must be a SelectClientFull. This runs on
     * every onResume, so listeners are reassigned. The observer is registered once per view.
     */
    public void setBtnActions() {
        // The buttons are looked up in the activity's view rather than this fragment's, so the
        // fragment must be attached.
        View btnCancel = getActivity().findViewById(R.id.btnCancel);
        View btnTroca = getActivity().findViewById(R.id.btnTroca);
        View btnOk = getActivity().findViewById(R.id.btnOK);


        // The cast fails unless the host is a SelectClientFull.
        btnTroca.setOnClickListener(v -> ((SelectClientFull) getActivity()).trocaDados());

        btnCancel.setOnClickListener(v -> {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        });

        // The unloading date is pushed to the host before saveAndClose, which relies on it being
        // set.
        btnOk.setOnClickListener(v -> {
            SelectClientFull main = ((SelectClientFull) getActivity());
            main.setDataDescarga();
            main.saveAndClose();
        });

        // Skipped while any of these views is still unbound, as on the call made from setupLayout.
        if(countryRules != null && postalCode1 != null && postalCode2 != null && cpSep != null){
            if(countryRules.isCodPostalOnlyNumbers()){
                postalCode1.setInputType(InputType.TYPE_CLASS_NUMBER);
                postalCode2.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                postalCode1.setInputType(InputType.TYPE_CLASS_TEXT);
                postalCode2.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            postalCode1.setVisibility(View.VISIBLE);
            // The second postal-code part shows only when the rules give it a positive digit
            // count; INVISIBLE keeps its space in the layout, and the separator follows its
            // visibility.
            if(countryRules.getCodPostalDigits2() > 0){
                postalCode2.setVisibility(View.VISIBLE);
            }else{
                postalCode2.setVisibility(View.INVISIBLE);
            }
            cpSep.setVisibility(postalCode2.getVisibility());
        }
        // Registered once per view, so repeated calls do not redeliver the last address.
        if (observedOwner != getViewLifecycleOwner()) {
            observedOwner = getViewLifecycleOwner();
            // Drops any observer this owner already had before adding the new one, so one
            // selection never fills the fields twice.
            viewModel.getSelectedMoradaLiveData().removeObservers(getViewLifecycleOwner());
            // The chosen address's codpostal4 goes into the first postal-code part and codpostal3
            // into the second.
            viewModel.getSelectedMoradaLiveData().observe(getViewLifecycleOwner(), m -> {
                morada.setText(m.getMorada());
                localidade.setText(m.getLocalidade());
                postalCode1.setText(m.getCodpostal4());
                postalCode2.setText(m.getCodpostal3());
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setBtnActions();
    }

    /**
     * Copies only the unloading address fields; the date and time are left as they are.
     */
    public void reloadUI(DadosGuia dados)
    {
        morada.setText(dados.descarga);
        localidade.setText(dados.descarga_localidade);
        postalCode1.setText(dados.descarga_codigo_postal1);
        postalCode2.setText(dados.descarga_codigo_postal2);
    }

    /**
     * Only stores the strings: fields already on screen keep their text until the next
     * setupLayout, and non-empty values stop setData from deriving its defaults.
     */
    public void setDataHora(String d, String h)
    {
        cdata = d;
        chora = h;
    }

    /**
     * All six errors are cleared first, so at most one field shows an error at a time.
     */
    public void setError(int errCode)
    {
        morada.setError(null);
        localidade.setError(null);
        postalCode1.setError(null);
        postalCode2.setError(null);
        data.setError(null);
        hora.setError(null);

        switch (errCode)
        {
            case EMPTY_MORADA:
                morada.setError(getString(R.string.InvalidDataDetail));
                morada.requestFocus();
                break;
            case EMPTY_LOCALIDADE:
                localidade.setError(getString(R.string.InvalidDataDetail));
                localidade.requestFocus();
                break;
            case EMPTY_CODPOSTAL1:
                postalCode1.setError(getString(R.string.InvalidData));
                postalCode1.requestFocus();
                break;
            case EMPTY_CODPOSTAL2:
                postalCode2.setError(getString(R.string.InvalidData));
                postalCode2.requestFocus();
                break;
            case EMPTY_DATA:
                data.setError(getString(R.string.InvalidDataDetail));
                data.requestFocus();
                break;
            case INVALID_DATA:
                data.setError(getString(R.string.invalid_data));
                data.requestFocus();
                break;
            case WRONG_DATA:
                data.setError(getString(R.string.data_inferior));
                data.requestFocus();
                break;
            case EMPTY_HORA:
                hora.setError(getString(R.string.InvalidDataDetail));
                hora.requestFocus();
                break;
            case INVALID_HORA:
                hora.setError(getString(R.string.invalid_time));
                hora.requestFocus();
                break;
            case WRONG_HORA:
                hora.setError(getString(R.string.hora_inferior));
                hora.requestFocus();
                break;
        }
    }

    /**
     * Returns the six fields exactly as typed, with no validation; the host checks the values and
     * reports a problem through setError.
     */
    public DadosGuia getData()
    {
        DadosGuia dado = new DadosGuia();

        dado.descarga = morada.getText().toString();
        dado.descarga_codigo_postal1 = postalCode1.getText().toString();
        dado.descarga_codigo_postal2 = postalCode2.getText().toString();
        dado.descarga_localidade = localidade.getText().toString();
        dado.datadescarga = data.getText().toString();
        dado.horadescarga = hora.getText().toString();

        return dado;
    }

    /**
     * Returns the first address whose type is 1, or null if there is none; the client's address
     * list must not be null.
     */
    private Morada getTransportAddress(Cliente cliente) {
        for (Morada morada : cliente.getMoradas()) {
            // type 1 marks the transport address
            if (morada.getTipo() == 1) {
                return morada;
            }
        }
        return null;
    }

    /**
     * Order of precedence: a GD document in the intent supplies the address; otherwise a client
     * with code -1 gets placeholder text; otherwise a client with a NIF is reloaded from the
     * database and its transport address or main address is used; otherwise the given client
     * object is used. The date and time defaults are applied only when a client is given, and with
     * no client and no GD document nothing changes.
     */
    public void setData(Cliente c, DadosGuia dados)
    {
        Logger.w("setData", "Setting Data. Codigo cliente: " + (c == null ? "null" : c.getCodigo()));
        try{
            // When lookup of the country rules throws, the error is logged and the earlier rules
            // stay; the new rules reach the postal-code fields on the next setBtnActions call.
            if(c!=null && c.getCountrycode() != null && !c.getCountrycode().isEmpty()){
                countryRules = Rules.getRulesForCountry(c.getCountrycode());
            }
        }catch(Exception e){
            Logger.e(e);
        }

        // Hidden by default and shown below only for a client that has at least one extra address.
        btMoradas.setVisibility(View.GONE);

        DocType doc = (DocType) getActivity().getIntent().getSerializableExtra("doc");
        Documento docData = (Documento) getActivity().getIntent().getSerializableExtra("docData");
        if (doc == DocType.GD && docData != null) {
            morada.setText(docData.carga);
            localidade.setText(docData.carga_localidade);
            String[] codArr;
            String codpostal_a = "", codpostal_b = "";
            try{
                // Splits at each '-' and keeps the first two pieces: "1000-123" gives "1000" and
                // "123", and "1000" gives "1000" and "". A null value throws, and the exception is
                // caught and logged, leaving both parts empty.
                codArr = docData.descarga_codigo_postal.split("-");
                codpostal_a = codArr[0];
                if(codArr.length > 1){
                    codpostal_b = codArr[1];
                }
            } catch (Exception e) {
                Logger.e("DescargaFragment error!",  e);
            }

            postalCode1.setText(codpostal_a);
            postalCode2.setText(codpostal_b);
        } else if (c != null) {
            // Code -1 gets generic "various addresses" text and the placeholder postal code
            // "0000"-"000".
            if (c.getCodigo() == -1) {
                morada.setText(R.string.moradasDiversas);
                localidade.setText(R.string.diversas);
                postalCode1.setText("0000");
                postalCode2.setText("000");
            } else {
                if (!TextUtils.isEmpty(c.getNif())) {
                    // A client with a NIF is read again from the database by code, and the object
                    // passed in is used only when that lookup finds nothing.
                    Cliente cliente = DbAdapterClientes.INSTANCE.getClienteFromCodigo(c.getCodigo());
                    if(cliente != null)
                    {
                        Morada transportAddress = getTransportAddress(cliente);
                        if(transportAddress != null) {
                            morada.setText(transportAddress.getMorada());
                            localidade.setText(transportAddress.getLocalidade());
                            postalCode1.setText(transportAddress.getCodpostal4());
                            postalCode2.setText(transportAddress.getCodpostal3());
                        } else {
                            morada.setText(cliente.getMorada());

                            // A null locality leaves whatever text the field already had.
                            if(cliente.getLocalidade()!=null)
                                localidade.setText(cliente.getLocalidade());
                            String codpostal = "";
                            if(cliente.getCodpostal() != null)
                                codpostal = cliente.getCodpostal();
                            String codpostal1 = "";
                            if(cliente.getCodpostal1() != null)
                                codpostal1 = cliente.getCodpostal1();
                            // Both postal-code parts must be present; if either is empty, both
                            // fields are cleared.
                            if(!codpostal.isEmpty() && !codpostal1.isEmpty()){
                                postalCode1.setText(codpostal);
                                postalCode2.setText(codpostal1);
                            }else{
                                postalCode1.setText("");
                                postalCode2.setText("");
                            }
                        }
                        if (cliente.getMoradas().size() > 0) {
                            btMoradas.setVisibility(View.VISIBLE);
                        }
                        clienteMoradas = cliente.getMoradas();
                    } else {
                        Morada transportAddress = getTransportAddress(c);
                        if(transportAddress != null) {
                            morada.setText(transportAddress.getMorada());
                            localidade.setText(transportAddress.getLocalidade());
                            postalCode1.setText(transportAddress.getCodpostal4());
                            postalCode2.setText(transportAddress.getCodpostal3());
                        } else {
                            // With no transport address this branch sets only the street; locality
                            // and postal code keep their earlier text.
                            morada.setText(c.getMorada());
                        }
                        if (c.getMoradas().size() > 0) {
                            btMoradas.setVisibility(View.VISIBLE);
                        }
                        clienteMoradas = c.getMoradas();
                    }
                } else {
                    Morada transportAddress = getTransportAddress(c);
                    if(transportAddress != null) {
                        morada.setText(transportAddress.getMorada());
                        localidade.setText(transportAddress.getLocalidade());
                        postalCode1.setText(transportAddress.getCodpostal4());
                        postalCode2.setText(transportAddress.getCodpostal3());
                    } else {
                        morada.setText(c.getMorada());
                    }
                    if (c.getMoradas().size() > 0) {
                        btMoradas.setVisibility(View.VISIBLE);
                    }
                    clienteMoradas = c.getMoradas();
                }

                // Attached for every client other than code -1, even when the button stays hidden.
                btMoradas.setOnClickListener((view) -> {
                    viewModel.setMoradasCliente(clienteMoradas);
                    GerirMoradasListFragment.Companion.selectMorada(requireActivity());
                });
            }

            // A loading date or time that valueOf cannot parse throws IllegalArgumentException; it
            // is logged, and whichever field comes after the failure stays unset.
            try {
                if (cdata.equals("")) {
                    // valueOf accepts one-digit months and days and toString pads them, so the
                    // field always shows yyyy-mm-dd.
                    java.sql.Date date = java.sql.Date.valueOf(dados.datacarga);
                    data.setText(date.toString());
                }
                if (chora.equals("")) {
                    Time timeRequest = Time.valueOf(dados.horacarga);
                    // Adds one hour (3,600,000 ms): "10:30:00" becomes "11:30:00", and "23:15:00"
                    // becomes "00:15:00", whose hour of 0 moves the date forward a day below.
                    timeRequest.setTime(timeRequest.getTime() + 3600000);
                    hora.setText(timeRequest.toString());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(timeRequest);
                    if(cal.get(Calendar.HOUR_OF_DAY) == 0 && cdata.equals("")){
                        // Unloading one hour later falls past midnight, so it moves to the next day
                        Calendar calendar = Calendar.getInstance();
                        // The date is moved only when the date field had no preset, and it
                        // overwrites the date written just above with one formatted by TimeTools.
                        calendar.setTime(TimeTools.parseToDate(dados.datacarga));
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        String formattedDate = TimeTools.formattedDate(calendar.getTime());
                        data.setText(formattedDate);
                    }
                }
            } catch (IllegalArgumentException e) {
                Logger.e("DescargaFragment error!",  e);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear counts from 0, so 1 is added and both parts are zero-padded: month index 0
        // and day 7 give "-01-07".
        String desiredText = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
        data.setText(desiredText);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Produces the hh:mm:ss form that Time.valueOf expects: hour 9 and minute 5 give
        // "09:05:00".
        String desiredText = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":00";
        hora.setText(desiredText);
    }
}
