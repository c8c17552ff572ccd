/*
 * A fragment that shows and edits the loading details of a transport document: address, locality,
 * a two-part postal code, date, time and vehicle plate. setupLayout prefills these fields in one
 * of two ways. For a GD document passed in the intent extras, it uses that document. Otherwise it
 * uses the stored Store record and the remembered plate. Focus changes, date and time picks and
 * the Done key each push the current values to the hosting SelectClientFull through setDadosGuia.
 * getData packs the fields into a DadosGuia, setError flags one field, and setDataHora must run
 * before the view is built for its values to show.
 */
package pt.dorririx.zsposmobile.activities.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.SelectClientFull;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.models.DadosGuia;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.tools.ExtensionsKt;

public class CargaFragment extends Fragment
        implements android.app.DatePickerDialog.OnDateSetListener,
        android.app.TimePickerDialog.OnTimeSetListener {

    /**
     * Codes accepted by setError; each one selects which field gets an error message and focus.
     */
    final static public int EMPTY_MORADA = 0;
    final static public int EMPTY_LOCALIDADE = 1;
    final static public int EMPTY_CODPOSTAL1 = 2;
    final static public int EMPTY_DATA = 3;
    final static public int INVALID_DATA = 4;
    final static public int EMPTY_HORA = 5;
    final static public int INVALID_HORA = 6;
    final static public int EMPTY_CODPOSTAL2 = 7;

    TextInputEditText morada;
    TextInputEditText localidade;
    TextInputEditText postalCode1;
    TextInputEditText postalCode2;
    TextInputEditText data;
    TextInputEditText hora;
    TextInputEditText matricula;

    /**
     * Date and time given through setDataHora; they reach the text fields only when setupLayout
     * runs, so a later call does not change a view that is already built.
     */
    String cdata = "";
    String chora = "";

    /**
     * Replaced in setupLayout by the "doc" intent extra; if that extra is absent this becomes
     * null, which takes the non-GD path everywhere.
     */
    DocType docType = DocType.FaturaSimplificada;
    Documento GD_DOC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.dados_guia, null);

        setupLayout(rootView);

        return rootView;
    }

    private void setupLayout(View rootView) {
        View footer = rootView.findViewById(R.id.relativeLayout5);
        // Pads the footer's bottom by the navigation bar inset plus 16dp so it stays above the
        // system bar; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets sysBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
            footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), (sysBarsInsets.bottom + ExtensionsKt.dpToPx(16, getContext())));
            return windowInsets;
        });


        morada = (TextInputEditText) rootView.findViewById(R.id.morada_carga);
        localidade = (TextInputEditText) rootView.findViewById(R.id.localidade);
        postalCode1 = (TextInputEditText) rootView.findViewById(R.id.postal_code1);
        postalCode2 = (TextInputEditText) rootView.findViewById(R.id.postal_code2);
        data = (TextInputEditText) rootView.findViewById(R.id.data);
        hora = (TextInputEditText) rootView.findViewById(R.id.hora);
        matricula = (TextInputEditText) rootView.findViewById(R.id.matricula);

        // Applies any date and time stored by an earlier setDataHora call.
        data.setText(cdata);
        hora.setText(chora);

        ((TextView) rootView.findViewById(R.id.labelDataHora)).setText(R.string.load_date_time);

        // Add focus listeners to save data on focus change
        View.OnFocusChangeListener focusListener = (v, hasFocus) -> updateDataOnActivity();

        morada.setOnFocusChangeListener(focusListener);
        localidade.setOnFocusChangeListener(focusListener);
        postalCode1.setOnFocusChangeListener(focusListener);
        postalCode2.setOnFocusChangeListener(focusListener);
        data.setOnFocusChangeListener(focusListener);
        hora.setOnFocusChangeListener(focusListener);
        matricula.setOnFocusChangeListener(focusListener);

        // The current date and time seed both pickers; Calendar.MONTH is zero-based, as
        // DatePickerDialog expects.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        final android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(
                requireActivity(), this,
                year, monthOfYear, dayOfMonth);

        TextInputLayout layoutData = (TextInputLayout) rootView.findViewById(R.id.layoutData);
        layoutData.setEndIconOnClickListener(view -> {
            if (!datePickerDialog.isShowing()) datePickerDialog.show();
        });

        final android.app.TimePickerDialog timePickerDialog;

        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);

        // Starts the time picker 15 minutes ahead. For example, 10:30 becomes 10:45, 10:50 becomes
        // hour 11 with minutes 15-(60-50)=5, so 11:05, and 23:45 wraps hour 24 to 0, giving 00:00.
        if (minutes >= 45) {
            hourOfDay++;
            if (hourOfDay == 24) hourOfDay = 0;
            minutes = 15 - (60 - minutes);
        } else minutes = minutes + 15;


        // The final true makes the time picker show a 24-hour clock.
        timePickerDialog = new android.app.TimePickerDialog(
                getActivity(), this,
                hourOfDay, minutes, true);

        TextInputLayout layoutHora = (TextInputLayout) rootView.findViewById(R.id.layoutHora);
        layoutHora.setEndIconOnClickListener(view -> {
            if (!timePickerDialog.isShowing()) timePickerDialog.show();
        });


        // Pressing Done on the plate field saves the values and smooth-scrolls the activity's
        // pager_cliente ViewPager2 to page index 2. Returning false leaves the action unconsumed,
        // so the keyboard's default handling still runs.
        matricula.setOnEditorActionListener((v, keyCode, event) -> {
            if (keyCode == EditorInfo.IME_ACTION_DONE) {
                updateDataOnActivity();
                ViewPager2 viewPager = (ViewPager2) getActivity().findViewById(R.id.pager_cliente);
                viewPager.setCurrentItem(2, true);
            }
            return false;
        });

        //Verifica se o Código Postal é somente numeros. Trocar o teclado pois para alguns países devem
        //ser inseridos caracteres e não somente numeros (UK JE1 1AZ)
        boolean CpOnlyDigits = Global.getInstance().CountryRules.isCodPostalOnlyNumbers();
        // Country rules choose a numeric or a text keyboard for both postal code parts.
        if (CpOnlyDigits) {
            postalCode1.setInputType(InputType.TYPE_CLASS_NUMBER);
            postalCode2.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            postalCode1.setInputType(InputType.TYPE_CLASS_TEXT);
            postalCode2.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        postalCode1.setVisibility(View.VISIBLE);

        int cp2Lenght = Global.getInstance().CountryRules.getCodPostalDigits2();
        // The second postal code part is shown only when the country rules give it a positive
        // digit count. INVISIBLE keeps its space in the layout, and the separator copies the same
        // visibility.
        if (cp2Lenght > 0) {
            postalCode2.setVisibility(View.VISIBLE);
        } else {
            postalCode2.setVisibility(View.INVISIBLE);
        }

        ((TextView) rootView.findViewById(R.id.codpostalsep)).setVisibility(postalCode2.getVisibility());

        // Both extras are read from the host activity's intent; a missing extra yields null.
        docType = (DocType) getActivity().getIntent().getSerializableExtra("doc");
        GD_DOC = (Documento) getActivity().getIntent().getSerializableExtra("docData");

        String codpostal1 = "";
        String codpostal2 = "";

        // For a GD document, the loading fields are filled from the document's descarga fields and
        // its vehicle.
        if (docType == DocType.GD && GD_DOC != null) {

            morada.setText(GD_DOC.descarga);
            localidade.setText(GD_DOC.descarga_localidade);

            try {
                if (GD_DOC.descarga_codigo_postal != null) {
                    // The stored code is split on "-": "1000-100" gives "1000" and "100", a code
                    // without a dash fills only the first part, and any pieces after the second
                    // are dropped.
                    String[] valores = GD_DOC.descarga_codigo_postal.split("-");
                    if (valores.length > 0) codpostal1 = valores[0];
                    if (valores.length > 1) codpostal2 = valores[1];
                }
            } catch (Exception ex) {
                Logger.e("CargaFragment error!", ex);
            }

            postalCode1.setText(codpostal1);
            postalCode2.setText(codpostal2);
            matricula.setText(GD_DOC.viatura);

        } else {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // If no store is found, an empty Store is used so the getters below can still be
            // called.
            Store ls = DbAdapterStore.INSTANCE.getStore();
            if (ls == null) ls = new Store();

            try {

                if (ls.getCod_postal() != null) {
                    String[] valores = ls.getCod_postal().split("-");
                    if (valores.length > 0) codpostal1 = valores[0];
                    if (valores.length > 1) codpostal2 = valores[1];
                }
            } catch (Exception ex) {
                Logger.e("CargaFragment error!", ex);
            }

            morada.setText(ls.getMorada() + " " + ls.getNumero_porta());
            localidade.setText(ls.getLocalidade());
            postalCode1.setText(codpostal1);
            postalCode2.setText(codpostal2);
            // The plate falls back to the value remembered by getData, or to an empty string if
            // none was saved.
            matricula.setText(settings.getString("defaultMatricula", ""));
        }
    }


    private void updateDataOnActivity() {
        // The host must be a SelectClientFull or the cast throws. A null activity, as when the
        // fragment is detached, is skipped.
        SelectClientFull activity = (SelectClientFull) getActivity();
        if (activity != null)
            activity.setDadosGuia();
    }


    public DadosGuia getData() {

        // Keeps at most the first 19 characters of the plate; a 25-character entry yields its
        // first 19, and an empty field yields "".
        String Matricula = matricula.getText().toString().substring(0, Math.min(matricula.getText().length(), 19));

        // For any document other than GD, the plate is remembered as the next default; apply()
        // writes it without blocking.
        if (docType != DocType.GD) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("defaultMatricula", Matricula);
            editor.apply();
        }

        // The values are copied as typed, with no trimming or validation here; the codes used by
        // setError are chosen outside this class.
        DadosGuia dados = new DadosGuia();

        dados.carga = morada.getText().toString();
        dados.carga_codigo_postal1 = postalCode1.getText().toString();
        dados.carga_codigo_postal2 = postalCode2.getText().toString();
        dados.carga_localidade = localidade.getText().toString();
        dados.datacarga = data.getText().toString();
        dados.horacarga = hora.getText().toString();
        dados.viatura = Matricula;

        return dados;
    }


    public void setDataHora(String ndata, String nhora) {
        cdata = ndata;
        chora = nhora;
    }

    /**
     * Clears the errors on every field except the plate, then flags the single field named by id;
     * an unknown id only clears them. requestFocus fires the focus listener, which pushes the
     * current values to the activity.
     */
    public void setError(int id) {

        morada.setError(null);
        localidade.setError(null);
        postalCode1.setError(null);
        postalCode2.setError(null);
        data.setError(null);
        hora.setError(null);

        switch (id) {
            case EMPTY_MORADA:
                morada.setError(getString(R.string.InvalidDataDetail));
                morada.requestFocus();
                break;
            case EMPTY_LOCALIDADE:
                localidade.setError(getString(R.string.InvalidDataDetail));
                localidade.requestFocus();
                break;
            case EMPTY_CODPOSTAL1:
                postalCode1.setError(getString(R.string.InvalidDataDetail));
                postalCode1.requestFocus();
                break;
            case EMPTY_DATA:
                data.setError(getString(R.string.InvalidDataDetail));
                data.requestFocus();
                break;
            case INVALID_DATA:
                data.setError(getString(R.string.invalid_data));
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
            case EMPTY_CODPOSTAL2:
                postalCode2.setError(getString(R.string.InvalidDataDetail));
                postalCode2.requestFocus();
                break;
        }
    }


    /**
     * Refreshes only the address, locality and postal code fields; date, time and plate keep their
     * current text.
     */
    public void reloadUI(DadosGuia dados) {

        morada.setText(dados.carga);
        localidade.setText(dados.carga_localidade);
        postalCode1.setText(dados.carga_codigo_postal1);
        postalCode2.setText(dados.carga_codigo_postal2);

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {


        // Builds yyyy-MM-dd, adding 1 because the picker's month is zero-based: monthOfYear 0 and
        // dayOfMonth 5 give "-01-05" after the year.
        String datas = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
        data.setText(datas);
        updateDataOnActivity();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay,
                          int minute) {

        // Builds HH:mm:ss with the seconds fixed at zero, so hour 9 and minute 5 give "09:05:00".
        String horas = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":00";
        hora.setText(horas);
        updateDataOnActivity();
    }
}
