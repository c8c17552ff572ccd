/*
 * Lets the user pick one client by typing into any of five autocomplete fields (NIF, nome,
 * contacto, telefone, email) or by scanning a code into the NIF field, then returns that client to
 * the caller. Each field has its own ClientesSearchAdapter, built with that field's Fields value.
 * Choosing a suggestion in any field stores it in selectedClient and copies all five of its values
 * into the fields. OK sends selectedClient back in the "cliente" extra of the starting intent;
 * with no selection it only shows a toast.
 */
package pt.dorririx.zsposmobile.activities;

import android.os.Bundle;
import android.text.Editable;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.adapters.ClientesSearchAdapter;
import pt.dorririx.zsposmobile.common.ScanCodeContract;
import pt.dorririx.zsposmobile.common.TextWatch;
import pt.dorririx.zsposmobile.models.Cliente;

public class SearchCliente extends LanguagePackActivity {

    /**
     * Each of these fields both searches on its own value and displays the chosen client's value
     * for it.
     */
    private AutoCompleteTextView nif;
    private AutoCompleteTextView nome;
    private AutoCompleteTextView contacto;
    private AutoCompleteTextView telefone;
    private AutoCompleteTextView email;
    /**
     * One adapter per field, each built with a different Fields value, so each dropdown is driven
     * by its own field.
     */
    private ClientesSearchAdapter adapterNIF;
    private ClientesSearchAdapter adapterNome;
    private ClientesSearchAdapter adapterContacto;
    private ClientesSearchAdapter adapterTelefone;
    private ClientesSearchAdapter adapterEmail;
    /**
     * The last client picked from any dropdown. It is null until a pick is made, and a pick that
     * yields a null item sets it back to null, so OK shows the NoClientSelected toast instead of
     * returning.
     */
    private Cliente selectedClient;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started; each scan launched later delivers its text result to this callback.
     */
    private final ActivityResultLauncher<Boolean> mScanLauncher = registerForActivityResult(new ScanCodeContract(),
            result -> {
                // Switched before setText, so the NIF adapter is already in that mode when the new
                // text starts filtering; showDropDown then opens the suggestion list without
                // waiting for more typing.
                adapterNIF.enableRFIDSearch();
                nif.setText(result);
                nif.showDropDown();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSecureWindow();
        setContentView(R.layout.activity_search_clientes);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        nif = (AutoCompleteTextView) findViewById(R.id.textNIF);
        nome = (AutoCompleteTextView) findViewById(R.id.txtNome);
        contacto = (AutoCompleteTextView) findViewById(R.id.txtContacto);
        telefone = (AutoCompleteTextView) findViewById(R.id.txtTelefone);
        email = (AutoCompleteTextView) findViewById(R.id.txtEmail);
        ImageButton scanNif = (ImageButton) findViewById(R.id.scanNifCode);
        scanNif.setOnClickListener(v -> {
            // The contract takes a Boolean input, and null is passed as that input.
            mScanLauncher.launch(null);
        });

        Button btnOk = (Button) findViewById(R.id.btnOK);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);

        adapterNIF = new ClientesSearchAdapter(this, R.layout.search_client_item, ClientesSearchAdapter.Fields.NIF);
        nif.setAdapter(adapterNIF);
        // Once the text is longer than two characters, each change pauses the calling thread for
        // 50 ms; shorter text returns at once. Any exception from the sleep is only printed.
        nif.addTextChangedListener(new TextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The count check stops getItem from reading past the adapter's current list when the
        // clicked position no longer exists in it.
        nif.setOnItemClickListener((parent, view, position, id) -> {
            if (adapterNIF.getCount() > position) {
                Cliente elem = adapterNIF.getItem(position);

                // Assigned before the null check, so a null item also clears an earlier selection.
                selectedClient = elem;
                if (selectedClient != null) {
                    // Fills every field, not just the one clicked, so the form always shows the
                    // whole chosen client.
                    nif.setText(selectedClient.getContribuinte());
                    nome.setText(selectedClient.getNome());
                    contacto.setText(selectedClient.getNomecontacto());
                    telefone.setText(selectedClient.getTelefone());
                    telefone.setText(selectedClient.getTelefone());
                    email.setText(selectedClient.getEmail());
                }
            }
        });

        adapterNome = new ClientesSearchAdapter(this, R.layout.search_client_item, ClientesSearchAdapter.Fields.NOME);
        nome.setAdapter(adapterNome);
        // Same 50 ms pause rule as the NIF watcher.
        nome.addTextChangedListener(new TextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same flow as the NIF field: bounds check, store the item, then copy its five values into
        // the fields.
        nome.setOnItemClickListener((parent, view, position, id) -> {
            if (adapterNome.getCount() > position) {
                Cliente elem = adapterNome.getItem(position);

                selectedClient = elem;
                if (selectedClient != null) {
                    nif.setText(selectedClient.getContribuinte());
                    nome.setText(selectedClient.getNome());
                    contacto.setText(selectedClient.getNomecontacto());
                    telefone.setText(selectedClient.getTelefone());
                    email.setText(selectedClient.getEmail());
                }
            }
        });

        adapterContacto = new ClientesSearchAdapter(this, R.layout.search_client_item,
                ClientesSearchAdapter.Fields.CONTACTO);
        contacto.setAdapter(adapterContacto);
        // Same 50 ms pause rule as the NIF watcher.
        contacto.addTextChangedListener(new TextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same selection flow as the NIF field, reading from adapterContacto.
        contacto.setOnItemClickListener((parent, view, position, id) -> {
            if (adapterContacto.getCount() > position) {
                Cliente elem = adapterContacto.getItem(position);

                selectedClient = elem;
                if (selectedClient != null) {
                    nif.setText(selectedClient.getContribuinte());
                    nome.setText(selectedClient.getNome());
                    contacto.setText(selectedClient.getNomecontacto());
                    telefone.setText(selectedClient.getTelefone());
                    email.setText(selectedClient.getEmail());
                }
            }
        });

        adapterTelefone = new ClientesSearchAdapter(this, R.layout.search_client_item,
                ClientesSearchAdapter.Fields.TELEFONE);
        telefone.setAdapter(adapterTelefone);
        // Same 50 ms pause rule as the NIF watcher.
        telefone.addTextChangedListener(new TextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same selection flow as the NIF field, reading from adapterTelefone.
        telefone.setOnItemClickListener((parent, view, position, id) -> {
            if (adapterTelefone.getCount() > position) {
                Cliente elem = adapterTelefone.getItem(position);

                selectedClient = elem;
                if (selectedClient != null) {
                    nif.setText(selectedClient.getContribuinte());
                    nome.setText(selectedClient.getNome());
                    contacto.setText(selectedClient.getNomecontacto());
                    telefone.setText(selectedClient.getTelefone());
                    email.setText(selectedClient.getEmail());
                }
            }
        });

        adapterEmail = new ClientesSearchAdapter(this, R.layout.search_client_item,
                ClientesSearchAdapter.Fields.EMAIL);
        email.setAdapter(adapterEmail);
        // Same 50 ms pause rule as the NIF watcher.
        email.addTextChangedListener(new TextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same selection flow as the NIF field, reading from adapterEmail.
        email.setOnItemClickListener((parent, view, position, id) -> {
            if (adapterEmail.getCount() > position) {
                Cliente elem = adapterEmail.getItem(position);

                selectedClient = elem;
                if (selectedClient != null) {
                    nif.setText(selectedClient.getContribuinte());
                    nome.setText(selectedClient.getNome());
                    contacto.setText(selectedClient.getNomecontacto());
                    telefone.setText(selectedClient.getTelefone());
                    email.setText(selectedClient.getEmail());
                }
            }
        });

        // Reuses the intent that started this activity as the result, adds the client under the
        // "cliente" key, then closes.
        btnOk.setOnClickListener(v -> {
            if (selectedClient != null) {
                getIntent().putExtra("cliente", selectedClient);
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                // The screen stays open so the user can still pick a client.
                Toast.makeText(SearchCliente.this, R.string.NoClientSelected, Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(v -> {
            // Closes without setResult, so the caller receives the default cancelled result and no
            // client.
            finish();
        });
    }

}
