/*
 * Shows the enabled payment methods as rows of two buttons: a description button that reports
 * clicks to an OnPagamentoClick listener, and a button showing the amount given to that method.
 * The list combines JSON entries from the tiposPagamento resource array with payment types from
 * DbAdapter. Only codes found in the prefPaymentModes preference are kept, or codes in
 * defaultPaymentModes when that preference is empty. Callers set amounts with setPagamentoValor,
 * read them through getTotal or getPaymentTypes, and start over with reset.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.PaymentType;

public class PagamentoAdapter extends BaseAdapter {

    ArrayList<PaymentType> paymentTypes;
    Context ctx;
    OnPagamentoClick onPagamentoClickListener;


    public PagamentoAdapter(Context contexto, OnPagamentoClick onPagamentoClickListener) {
        ctx = contexto;
        this.onPagamentoClickListener = onPagamentoClickListener;

        // Loaded in the constructor, so getCount is valid as soon as the adapter exists.
        loadPaymentTypes();
    }

    private void loadPaymentTypes() {
        // A new list on every call, so reset drops every amount set on the old PaymentType
        // objects.
        paymentTypes = new ArrayList<>();

        String[] types = ctx.getResources().getStringArray(R.array.tiposPagamento);
        Gson gson = new Gson();

        // Copied into a new set because the set returned by SharedPreferences must not be
        // modified, and the defaults may be added to it below.
        Set<String> tpIds = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getStringSet("prefPaymentModes", new HashSet<>()));

        if (tpIds.isEmpty()) {
            Collections.addAll(tpIds, ctx.getResources().getStringArray(R.array.defaultPaymentModes));
        }

        // Resource entries come first in array order, then database types. Each is kept when its
        // codigo equals one of the enabled ids. Ids are read with Integer.parseInt, so a
        // non-numeric id throws NumberFormatException.
        for (String tp : types) {
            PaymentType pmt = gson.fromJson(tp, PaymentType.class);

            for (String i : tpIds) {
                if (pmt.getCodigo() == Integer.parseInt(i)) {
                    paymentTypes.add(pmt);
                }
            }
        }

        for (PaymentType tp : DbAdapter.getInstance(ctx).getPaymentTypes()) {
            for (String i : tpIds) {
                if (tp.getCodigo() == Integer.parseInt(i)) {
                    paymentTypes.add(tp);
                }
            }
        }
    }

    /**
     * Sets the amount on the first type whose code matches. An unknown code changes nothing, but
     * the list is still redrawn.
     */
    public void setPagamentoValor(int paymentType, double valor) {
        int i = 0;
        for (PaymentType t : paymentTypes) {
            if (t.getCodigo() == paymentType) {
                paymentTypes.get(i).setValor(valor);
                break;
            }
            i++;
        }
        this.notifyDataSetChanged();
    }

    public void reset() {
        loadPaymentTypes();
        notifyDataSetChanged();
    }

    /**
     * Sums the amount of every listed type: for example 10.50 and 4.50 give 15.0.
     */
    public double getTotal() {
        double total = 0.0;
        for (PaymentType t : paymentTypes) {
            total += t.getValor();
        }

        return total;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes show up in the rows.
     */
    public ArrayList<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    @Override
    public int getCount() {
        return paymentTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //this is the PagamentoDesdobradoDetail object setup.
        View v = convertView;
        if (v == null) {
            LayoutInflater inf = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Set the layout here.
            v = inf.inflate(R.layout.activity_pagamento_desdobrado_detail, null);
        }
        final PaymentType paymentType = paymentTypes.get(position);

        /**
         * This button represents the payment type.
         */
        Button btn = (Button) v.findViewById(R.id.btPagamento);
        btn.setText(paymentType.getDescricao());

        /**
         * This button represents the value that is going to be associated with the payment.
         */
        Button btnValue = (Button) v.findViewById(R.id.valorPagamento);
        // Two decimals in the default locale: for example 3.456 shows as "3.46", or "3,46" where a
        // comma is the decimal mark.
        btnValue.setText(String.format("%.2f", paymentType.getValor()));

        // Set the payment type button listener.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment Type reference to know to what button I'm referring to.
                if (onPagamentoClickListener != null) {
                    // A new listener is set on every bind, so a recycled row reports the payment
                    // type it now shows, passing the same PaymentType instance the adapter holds.
                    onPagamentoClickListener.onPagamentoClick(paymentType);
                }
            }
        });

        return v;
    }

    public interface OnPagamentoClick {
        public void onPagamentoClick(PaymentType pType);
    }

}
