/*
 * Shows a report list of documents, one ReportDocView row per Documento. setDocs swaps in a new
 * list and redraws; until it is called the list is null and the adapter reports no rows. Each row
 * view inflates report_doc_listitem once and caches its child views. setDocumento then fills those
 * views from one document: time, number, client name, total, sync icons, and a background tint
 * chosen from the document's flags.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.tools.NumberExtKt;
import pt.dorririx.zsposmobile.tools.TimeTools;

public class ReportDocListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Null until setDocs is called; getCount and getItem treat null as an empty list.
     */
    public ArrayList<Documento> docs;

    public void setDocs(ArrayList<Documento> docs) {
        this.docs = docs;
        notifyDataSetChanged();
    }

    public ReportDocListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (docs != null) {
            return docs.size();
        }
        return 0;
    }

    public int getItemPos(int produto) {
        return 0;
    }

    @Override
    public Documento getItem(int position) {
        if (docs != null) {
            return docs.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportDocView itemView;

        // A recycled view is cast straight to ReportDocView, since this adapter creates every row
        // the list hands back.
        if (convertView == null) {
            itemView = new ReportDocView(this.context);
        } else {
            itemView = (ReportDocView) convertView;
        }

        final Documento one = getItem(position);
        // bind the data to the view object
        if (one != null) {
            itemView.setDocumento(one, position);
        }

        return itemView;
    }

    /**
     * Row view that binds one Documento. All three constructors run InitView, so the child views
     * exist however the view is created.
     */
    public static class ReportDocView extends FrameLayout {
        Context context;
        TextView hora;
        TextView numero;
        TextView cliente;
        TextView total;
        int position;
        Documento doc;
        ImageView sync;
        ImageView syncAT;
        TextView labelsync;

        public ReportDocView(Context context) {
            super(context);
            this.context = context;
            InitView(context);
        }

        public ReportDocView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            InitView(context);
        }

        public ReportDocView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.context = context;
            InitView(context);
        }

        public void InitView(Context context) {
            // Inflated without a parent and then added, so the layout becomes a child of this
            // frame.
            View view = View.inflate(context, R.layout.report_doc_listitem, null);
            addView(view);

            this.hora = (TextView) view.findViewById(R.id.reportItemHora);
            this.numero = (TextView) view.findViewById(R.id.reportItemNum);
            this.cliente = (TextView) view.findViewById(R.id.reportItemCliente);
            this.total = (TextView) view.findViewById(R.id.reportItemTotal);

            this.sync = (ImageView) view.findViewById(R.id.reportItemSync);
            this.syncAT = (ImageView) view.findViewById(R.id.reportItemSyncAT);

            try {
                this.labelsync = (TextView) view.findViewById(R.id.reportCapItemSync);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String fmt(double d) {
            int i = (int) d;
            if (d == i) {
                return String.format("%d", i);
            }

            return String.format("%s", d);
        }

        /**
         * Every visual state is set on each call, so a recycled row carries nothing over from its
         * previous document.
         */
        public void setDocumento(Documento doc, int position) {
            this.doc = doc;
            this.position = position;
            String h = doc.getDatahora();
            // "EC" documents show the date plus hours and minutes; all other documents show only
            // hours and minutes.
            if (doc.getDoc().equals("EC")) {
                h = TimeTools.dateTimeToDate(h) + " " + TimeTools.getTimeHM(h);
            } else {
                h = TimeTools.getTimeHM(h);
            }

            this.hora.setText(h);
            this.numero.setText(doc.getDoc() + " " + doc.getSerie() + "/" + doc.getNumero());
            this.cliente.setText(doc.getNome());

            // Default-locale format with at least CASAS_DECIMAIS fraction digits. The total is
            // first rounded to the same number of places, and MOEDA is appended: for example 3.5
            // with two places gives "3.50" followed by MOEDA in an English locale.
            NumberFormat format = DecimalFormat.getInstance(Locale.getDefault());
            format.setMinimumFractionDigits(Global.getInstance().CASAS_DECIMAIS);

            this.total.setText(format.format(NumberExtKt.round(doc.getTotal(), Global.getInstance().CASAS_DECIMAIS)) + Global.getInstance().MOEDA);

            // In the offline version the sync icon and its label are set to INVISIBLE, which keeps
            // their space so the other columns stay in place.
            if (Global.isOfflineVersion(context)) {
                this.sync.setVisibility(View.INVISIBLE);
                try {
                    // Checked for null because findViewById returns null when the inflated layout
                    // has no such view.
                    if (labelsync != null) {
                        this.labelsync.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.sync.setVisibility(View.VISIBLE);
                try {
                    if (labelsync != null) {
                        this.labelsync.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A sync value of 1 shows ic_notchecked; any other value shows ic_checked.
            if (doc.getSync() == 1) {
                this.sync.setImageResource(R.drawable.ic_notchecked);
            } else {
                this.sync.setImageResource(R.drawable.ic_checked);
            }

            // A syncAT value of 1 shows its icon; any other value hides it while keeping its
            // space.
            if (doc.getSyncAT() == 1) {
                this.syncAT.setVisibility(View.VISIBLE);
            } else {
                this.syncAT.setVisibility(View.INVISIBLE);
            }

            // A document with anulado 1 gets one tint whatever its type. Otherwise "EC", and "OC"
            // with tipo 1, share a second tint, and every other document gets a third. Because
            // every branch sets a background, a recycled row's tint is always replaced.
            if (doc.getAnulado() == 1) {
                this.setBackgroundColor(Color.parseColor("#55FA6173"));
            } else {
                if (doc.getDoc().equals("EC") || (doc.getDoc().equals("OC") && doc.getTipo() == 1)) {
                    this.setBackgroundColor(Color.parseColor("#5581DB9C"));
                } else {
                    this.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                }
            }

        }

    }

}
