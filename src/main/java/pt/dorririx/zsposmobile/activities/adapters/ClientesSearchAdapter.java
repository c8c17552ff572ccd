/*
 * An autocomplete-style list adapter that searches customers in the local database by one field
 * fixed at construction and shows each match as a row with name, NIF, address, notes and contact
 * lines. Filtering runs in the Filter's worker step: it waits 300 ms and then queries
 * DbAdapterClientes for that field. Customers flagged for RFID control are dropped, unless
 * enableRFIDSearch was called first; in that case they are kept, and a numeric code lookup is
 * tried if nothing matched. publishResults swaps the shared items list in a task posted to the
 * main looper. When an enabled NIF search of 9 characters finds nothing, it passes the query to
 * the OnCheckNIFListener.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.stream.Collectors;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.models.Cliente;

import android.os.Handler;
import android.os.Looper;

public class ClientesSearchAdapter extends ArrayAdapter<Cliente> {

    /**
     * Chooses which DbAdapterClientes query performFiltering runs; a null value matches none of
     * the branches, so every search then yields an empty list.
     */
    final Fields searchfield;
    final OnCheckNIFListener nifRequest;
    /**
     * Null until the first non-empty result is published; getItem and getCount treat null as
     * empty. ArrayAdapter's own list is never filled here, so these overrides are the only source
     * of rows.
     */
    ArrayList<Cliente> items;
    private final int viewResourceId;
    private final FragmentActivity context;
    /**
     * One-shot flag: enableRFIDSearch sets it and the next enabled filtering pass with a non-null
     * query clears it.
     */
    boolean isRFIDSearch = false;
    /**
     * When false, performFiltering skips the database and returns an empty result with null
     * values, which also suppresses the NIF callback.
     */
    private boolean enabled = true;

    public ClientesSearchAdapter(FragmentActivity context, int textViewResourceId, Fields searchfield) {
        this(context, textViewResourceId, searchfield, null);
    }

    public ClientesSearchAdapter(FragmentActivity context, int textViewResourceId, Fields searchfield, OnCheckNIFListener nifRequest) {
        super(context, textViewResourceId);
        this.viewResourceId = textViewResourceId;
        this.context = context;
        this.searchfield = searchfield;
        this.nifRequest = nifRequest;
    }

    public void enableRFIDSearch() {
        this.isRFIDSearch = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Cliente getItem(int position) {
        // Out-of-range positions give null instead of throwing, since the list can be replaced
        // between layout and lookup.
        if (items != null && position < items.size() && position >= 0) {
            return items.get(position);
        } else {
            return null;
        }

    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(viewResourceId, null);
            }

            // Set on every bind so recycled rows keep it; a press hides the soft keyboard of the
            // focused view, and returning false lets normal click handling continue.
            convertView.setOnTouchListener((theView, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View view = context.getCurrentFocus();
                    if (view != null) {
                        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                return false;
            });

            if (items.size() > position) {

                Cliente theItem = items.get(position);

                if (theItem != null) {

                    TextView tvNome = convertView.findViewById(R.id.resultNOME);
                    TextView tvNif = convertView.findViewById(R.id.resultNIF);
                    TextView tvMorada = convertView.findViewById(R.id.resultMORADA);
                    TextView tvObs = convertView.findViewById(R.id.resultObs);
                    TextView tvContactoEmail = convertView.findViewById(R.id.resultContactoEmail);

                    // The null checks let layouts that omit some of these TextViews reuse the
                    // adapter.
                    if (tvNome != null) {
                        if (!theItem.getNome().isEmpty()) {
                            tvNome.setText(theItem.getNome());
                            tvNome.setVisibility(View.VISIBLE);
                        } else
                            tvNome.setVisibility(View.GONE);
                    }
                    if (tvNif != null) {
                        if (!theItem.getNif().isEmpty()) {
                            // Visibility follows getNif while the text shown comes from
                            // getContribuinte.
                            tvNif.setText(theItem.getContribuinte());
                            tvNif.setVisibility(View.VISIBLE);
                        } else
                            tvNif.setVisibility(View.GONE);
                    }
                    if (tvMorada != null) {
                        if (theItem.getMorada() != null && !theItem.getMorada().trim().isEmpty()) {
                            tvMorada.setText(theItem.getMorada());
                            tvMorada.setVisibility(View.VISIBLE);
                        } else {
                            // Text is cleared as well as hidden so a recycled row never keeps the
                            // previous customer's address.
                            tvMorada.setText("");
                            tvMorada.setVisibility(View.GONE);
                        }
                    }

                    if (tvObs != null) {
                        if (theItem.getObs() != null && !theItem.getObs().trim().isEmpty()) {
                            tvObs.setText(String.format("Obs: %s", theItem.getObs()));
                            tvObs.setVisibility(View.VISIBLE);
                        } else {
                            tvObs.setText("");
                            tvObs.setVisibility(View.GONE);
                        }
                    }

                    // Built in order: contact name, phone, email. With name N, phone T and email E
                    // this gives "Contacto: N (T)\nE-mail: E". With a phone only it gives
                    // "Contacto: T".
                    String Contactos_Email = "";
                    if (theItem.getNomecontacto() != null && !theItem.getNomecontacto().isEmpty())
                        Contactos_Email += "Contacto: " + theItem.getNomecontacto();
                    if (theItem.getTelefone() != null && !theItem.getTelefone().isEmpty()) {
                        if (!Contactos_Email.isEmpty())
                            Contactos_Email += " (" + theItem.getTelefone() + ")";
                        else
                            Contactos_Email += "Contacto: " + theItem.getTelefone();
                    }
                    if (theItem.getEmail() != null && !theItem.getEmail().isEmpty()) {
                        if (!Contactos_Email.isEmpty())
                            Contactos_Email += "\n";
                        Contactos_Email += "E-mail: " + theItem.getEmail();
                    }

                    if (!Contactos_Email.isEmpty()) {
                        tvContactoEmail.setText(Contactos_Email);
                        tvContactoEmail.setVisibility(View.VISIBLE);
                    } else {
                        tvContactoEmail.setText("");
                        tvContactoEmail.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any binding failure is logged and the partly filled row is still returned.
            Logger.e(e);
        }
        return convertView;
    }

    /**
     * One shared instance, so every getFilter caller uses the same request queue.
     */
    private final Filter theFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            try {

                // Holds the filter thread, so keystrokes typed meanwhile replace one another in
                // Filter's pending queue and only the latest one runs next.
                Thread.sleep(300); //Debounce

                // A null query or a disabled adapter leaves count 0 and values null.
                if (constraint != null) {
                    if (isEnabled()) {

                        ArrayList<Cliente> matches = new ArrayList<Cliente>();

                        if (searchfield == Fields.NIF)
                            matches = DbAdapterClientes.INSTANCE.getClientesFromNif(constraint.toString(), false);
                        else if (searchfield == Fields.NOME)
                            matches = DbAdapterClientes.INSTANCE.getClientesFromNome(constraint.toString(), false);
                        else if (searchfield == Fields.CONTACTO)
                            matches = DbAdapterClientes.INSTANCE.getClientesFromContacto(constraint.toString(), false);
                        else if (searchfield == Fields.TELEFONE)
                            matches = DbAdapterClientes.INSTANCE.getClientesFromTelefone(constraint.toString(), false);
                        else if (searchfield == Fields.EMAIL)
                            matches = DbAdapterClientes.INSTANCE.getClientesFromEmail(constraint.toString(), false);


                        ArrayList<Cliente> filteredClientes = new ArrayList<Cliente>();

                        // RFID mode keeps flagged customers. If the field query is empty, the
                        // query is read as a customer code: "0042" looks up code 42, while "AB12"
                        // fails to parse, stays -1 and is skipped, as is any negative number.
                        if (isRFIDSearch) {
                            if (matches.isEmpty()) {
                                matches = new ArrayList<Cliente>();
                                int clienteCodigo = -1;
                                try {
                                    clienteCodigo = Integer.parseInt(constraint.toString());
                                } catch (NumberFormatException nfe) {
                                }
                                if (clienteCodigo >= 0) {
                                    Cliente theCliente = DbAdapterClientes.INSTANCE.getClienteFromCodigo(clienteCodigo);
                                    if (theCliente != null)
                                        matches.add(theCliente);
                                }
                            }
                            isRFIDSearch = false;

                            filteredClientes = matches;
                        } else {
                            // Ordinary searches drop customers whose isRfidcontrol is true.
                            filteredClientes = matches.stream().filter(c -> !c.isRfidcontrol()).collect(Collectors.toCollection(ArrayList::new)); //Seleccao Normal -> Remover clientes RFID Control
                        }

                        filterResults.values = filteredClientes;
                        filterResults.count = filteredClientes.size();
                    }
                }
            } catch (Exception e) {
                // On failure the results built so far, possibly empty, are still returned.
                Logger.e(e);
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // An empty result leaves the previous items on screen; only a non-empty one
                // replaces the list and redraws.
                if (results.count > 0) {

                    new Handler(Looper.getMainLooper()).post(() -> {
                        items = (ArrayList<Cliente>) results.values;
                        notifyDataSetChanged();
                    });
                } else {

                    // values is non-null only after an enabled search ran, so this fires for a NIF
                    // field query of exactly 9 characters with no local match, other than the one
                    // excluded string.
                    if (results.values != null && searchfield == Fields.NIF && constraint != null && constraint.toString().length() == 9
                            && !constraint.toString().equals("999999990")) {

                        String NIF = constraint.toString();
                        Logger.log("Checking NIF.pt for : " + NIF);

                        if (!NIF.isEmpty() && (nifRequest != null))
                            nifRequest.onRequestToCheckNIF(NIF);
                    }
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    };

    /**
     * Returns the same Filter every time so debounce and queueing apply across calls.
     */
    @Override
    public Filter getFilter() {
        return theFilter;
    }

    /**
     * Called from publishResults with the unmatched 9-character NIF query.
     */
    public interface OnCheckNIFListener {
        void onRequestToCheckNIF(String Nif);
    }

    public enum Fields {NIF, NOME, CONTACTO, TELEFONE, EMAIL}

}
