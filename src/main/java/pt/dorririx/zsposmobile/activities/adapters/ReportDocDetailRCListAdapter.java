/*
 * Lists the compensation entries of one document, one ReportDocRCDetailView per entry, showing a
 * date, the compensated document as "type series/number", and the value rounded and followed by
 * the currency. The adapter does not copy the entries: every call reads doc.getCompensacoes()
 * again, so doc must not be null and the rows follow that list whenever the list view refreshes.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class ReportDocDetailRCListAdapter extends BaseAdapter {

    Context context;
    public Documento
            doc;


    public ReportDocDetailRCListAdapter(Context context, final Documento doc) {
        super();

        this.context = context;
        this.doc = doc;
    }


    @Override
    public int getCount() {
        // Reads the live list each time, so the count follows any changes to the document's
        // entries.
        return doc.getCompensacoes().size();
    }

    public Documento getDoc() { return  this.doc;}



    @Override
    public Documento.Compensacao getItem(int pos) {

        // Returns null outside the valid range, whereas getView indexes the list directly.
        if (pos >= 0 && pos < doc.getCompensacoes().size())
            return doc.getCompensacoes().get(pos);
        else
           return null;
    }

    @Override
    public long getItemId(int pos) { return 0;  }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ReportDocRCDetailView itemView;


        if (convertView == null) {
            itemView = new ReportDocRCDetailView(context);
        } else {
            // The cast relies on recycled views having come from this adapter.
            itemView = (ReportDocRCDetailView) convertView;
        }

        itemView.setCompensacao(doc.getCompensacoes().get(i), i);

        return itemView;
    }


    public static class ReportDocRCDetailView extends FrameLayout {

            int position;

            Context context;
            TextView data, desc, valor;
            Documento.Compensacao cp;

        public ReportDocRCDetailView(Context context) {
                super(context);
                this.context = context;
                InitView(context);
            }

            public ReportDocRCDetailView(Context context, AttributeSet attrs,
                               int defStyle) {
                super(context, attrs, defStyle);
                this.context = context;
                InitView(context);
            }

            public ReportDocRCDetailView(Context context, AttributeSet attrs) {
                super(context, attrs);
                this.context = context;
                InitView(context);
            }

            public void InitView(Context context) {
                View view = View.inflate(context,
                        R.layout.report_doc_rc_detail_listitem, null);

                addView(view);

                // The date goes into the layout view that carries the quantity id.
                data = (TextView) view.findViewById(R.id.reportItemDetailQtd);
                desc = (TextView) view.findViewById(R.id.reportItemDetailDesc);
                valor = view.findViewById(R.id.reportItemDetailValor);
            }

            /**
             * Whole values print with no fraction: 4.0 gives "4" and 4.5 gives "4.5".
             */
            private String fmt(double d) {
                if (d == (int) d)
                    return String.format("%d", (int) d);
                else
                    return String.format("%s", d);
            }

            public void setCompensacao(final Documento.Compensacao compensacao, final int position) {

                this.cp = compensacao;
                this.position = position;

                this.data.setText(compensacao.getData());
                // Type "FT", series "A" and number 12 give "FT A/12"; the default locale formats
                // the number.
                this.desc.setText(String.format(Locale.getDefault(),"%s %s/%d", compensacao.getDocType(),compensacao.getDocSerie(),compensacao.getDocNum()));

                NumberFormat nf = DecimalFormat.getInstance(Locale.getDefault());
                nf.setMinimumFractionDigits(Global.getInstance().CASAS_DECIMAIS);

                // The value is rounded to CASAS_DECIMAIS places and then printed with at least
                // that many fraction digits. With 2 places, 3.456 becomes 3.46 using the locale's
                // separator, followed by MOEDA.
                this.valor.setText(String.format("%s%s", nf.format(NumberExtKt.round(compensacao.valor,
                        Global.getInstance().CASAS_DECIMAIS)),Global.getInstance().MOEDA));

            }
    }
}
