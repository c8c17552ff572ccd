/*
 * Shows a form for creating or editing one address (Morada) and returns the result through a
 * callback. editMorada puts the listener, the address and the transport flag in static fields
 * before it starts the activity, because the Intent carries no extras. onCreate reads those fields
 * to fill the text boxes and the type spinner. Saving checks the required fields, writes the form
 * back into the same Morada object, calls the listener once and closes the screen.
 */
package pt.dorririx.zsposmobile.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.models.Morada;

public class EditMorada extends LanguagePackActivity {

    /**
     * These are static so that the values set in editMorada reach the new activity instance. The
     * listener is cleared after it is used once on save.
     */
    private static OnMoradaEdited mListener;
    private static Morada currentMorada;
    private static boolean allowTransport;

    EditText morada, localidade, codPostal, codPostal2, nomeContacto, telefone;
    Spinner tipo;

    /**
     * Open this screen through this method. Starting the activity any other way reuses whatever
     * the previous call stored. A null _morada means a new address, which onCreate creates.
     */
    public static void editMorada(Context _context, Morada _morada, boolean _allowTransport, OnMoradaEdited _listener)
    {
        mListener = _listener;
        currentMorada = _morada;
        allowTransport = _allowTransport;
        _context.startActivity(new Intent(_context, EditMorada.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSecureWindow();
        setContentView(R.layout.activity_edit_morada);

        morada = (EditText)findViewById(R.id.txtMorada);
        localidade = (EditText)findViewById(R.id.txtLocalidade);
        codPostal = (EditText)findViewById(R.id.txtCodPostal1);
        codPostal2 = (EditText)findViewById(R.id.txtCodPostal2);
        nomeContacto = (EditText)findViewById(R.id.txtContacto);
        telefone = (EditText)findViewById(R.id.txtNumContacto);
        tipo = (Spinner)findViewById(R.id.tipo_morada);

        final List<String> tiposMorada = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.TiposMorada)));
        // Entry 1 of TiposMorada is type 1, the value GerirMoradas counts as a transport address.
        // It is dropped only for a new or type-0 address when transport is not allowed, so the
        // later entries each move down one position.
        if (!allowTransport && (currentMorada == null || currentMorada.getTipo() == 0))
            tiposMorada.remove(1);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.modos_desconto_spinner, tiposMorada);
        tipo.setAdapter(spinnerArrayAdapter);
        tipo.setSelection(0);

        if (currentMorada != null)
        {
            morada.setText(currentMorada.getMorada());
            localidade.setText(currentMorada.getLocalidade());
            codPostal.setText(currentMorada.getCodpostal4());
            codPostal2.setText(currentMorada.getCodpostal3());
            nomeContacto.setText(currentMorada.getNome_contacto());
            telefone.setText(currentMorada.getTelefone());
            // The spinner position is the stored type number, the same value that save writes back
            // from getSelectedItemPosition, allowing for a hidden entry 1.
            tipo.setSelection(currentMorada.getTipo());
        }
        else {
            // A new address starts with code 0, and the same object is filled on save and passed
            // to the listener.
            currentMorada = new Morada();
            currentMorada.setCodigo(0);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.editmorada_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.morada_save:
                // Clear any errors left by an earlier save attempt before checking again.
                morada.setError(null);
                localidade.setError(null);
                codPostal.setError(null);
                codPostal2.setError(null);

                // Fields are checked in screen order, and only the first empty one is flagged and
                // focused. Returning true consumes the click and keeps the screen open. Contact
                // name and phone may stay empty.
                if (TextUtils.isEmpty(morada.getText().toString()))
                {
                    morada.setError(getString(R.string.InvalidDataDetail));
                    morada.requestFocus();
                    return true;
                }
                if (TextUtils.isEmpty(localidade.getText().toString()))
                {
                    localidade.setError(getString(R.string.InvalidDataDetail));
                    localidade.requestFocus();
                    return true;
                }
                if (TextUtils.isEmpty(codPostal.getText().toString()))
                {
                    codPostal.setError(getString(R.string.InvalidDataDetail));
                    codPostal.requestFocus();
                    return true;
                }
                if (TextUtils.isEmpty(codPostal2.getText().toString()))
                {
                    codPostal2.setError(getString(R.string.InvalidDataDetail));
                    codPostal2.requestFocus();
                    return true;
                }

                // The spinner is shorter than the resource array only when entry 1 was removed, so
                // any position from 1 up is one lower than its type. With three types and entry 1
                // hidden, position 1 shows entry 2 and is saved as 2.
                int tipoSel = tipo.getSelectedItemPosition();
                if (tipoSel >= 1 && tipo.getCount() < getResources().getStringArray(R.array.TiposMorada).length)
                    tipoSel++;
                // When an existing address was passed in, these setters change that same object,
                // so the caller's reference already holds the new values.
                currentMorada.setTipo(tipoSel);
                currentMorada.setNome_contacto(nomeContacto.getText().toString());
                currentMorada.setTelefone(telefone.getText().toString());
                currentMorada.setLocalidade(localidade.getText().toString());
                currentMorada.setMorada(morada.getText().toString());
                currentMorada.setCodpostal4(codPostal.getText().toString());
                currentMorada.setCodpostal3(codPostal2.getText().toString());


                if (mListener != null)
                    mListener.onMoradaEdited(currentMorada);
                // Clearing the listener stops a screen opened without a fresh editMorada call from
                // notifying the old caller.
                mListener = null;
                finish();
                break;
            default:
                return false;
        }
        return true;
    }

    public interface OnMoradaEdited {
        void onMoradaEdited(Morada morada);
    }
}
