/*
 * Turns a list of sale lines into list rows, each one a VendaView showing quantity, description,
 * the total rounded and followed by the currency, and a notes block rendered from HTML. setVendas
 * copies the kept lines into the adapter's own list. getView reuses or creates a VendaView and
 * calls setVenda on it. setVenda reads the parent document, property records and product
 * characteristic values from the local database and joins them with the line's own notes.
 * replaceLast removes the last "<br>" before the notes are rendered.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas;
import pt.dorririx.zsposmobile.db.tables.DbAdapterPropriedade;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.MovimentoPropriedade;
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica;
import pt.dorririx.zsposmobile.models.ProdutoCaracteristicaValor;
import pt.dorririx.zsposmobile.models.Property;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class NotaCreditoListAdapter extends BaseAdapter {
    Context context;
    /**
     * Owned by the adapter and never null; it is final, so setVendas clears and refills it and the
     * reference handed out by getVendas stays the same.
     */
    private final ArrayList<Documento.Venda>
            vendas;

    private final User user;

    public NotaCreditoListAdapter(Context context, User user) {
        super();

        this.context = context;
        this.user = user;
        this.vendas = new ArrayList<>();
    }

    /**
     * Keeps only lines whose hideqtd is zero or negative: lines with hideqtd 0, 1 and -1 keep the
     * first and the third. A null argument leaves the list empty.
     */
    public void setVendas(final ArrayList<Documento.Venda> vndas) {
        vendas.clear();

        if (vndas != null) {
            for (Documento.Venda v : vndas) {
                if (v.hideqtd <= 0)
                    vendas.add(v);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it are seen by the adapter.
     */
    public ArrayList<Documento.Venda> getVendas() {
        return this.vendas;
    }

    @Override
    public int getCount() {
        if (vendas != null) {
            return vendas.size();
        } else
            return 0;
    }

    @Override
    public Documento.Venda getItem(int pos) {
        return vendas.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        VendaView itemView;

        if (convertView == null) {
            itemView = new VendaView(context);
        } else {
            // The cast relies on recycled views having come from this adapter.
            itemView = (VendaView) convertView;
        }

        itemView.setVenda(vendas.get(i), i,user);

        return itemView;
    }

    /**
     * lastIndexOf finds the last occurrence as a plain substring, and replaceFirst then treats the
     * same string as a regex on the tail that starts there. For "<br>" this removes exactly the
     * last one: "a<br>b<br>" becomes "a<br>b". The string should hold no regex metacharacters. If
     * it is not found, the text comes back unchanged.
     */
    public static String replaceLast(String text, String regex, String replacement) {
        int pos = text.lastIndexOf(regex);

        if (pos < 0)
            return text;

        String s = text.substring(pos).replaceFirst(regex, replacement);

        return text.substring(0, pos) + s;
    }

    public static class VendaView extends FrameLayout {

        int position;

        Context context;
        TextView qtd, descricao, valor, obs;
        Documento.Venda venda;

        public VendaView(Context context) {
            super(context);
            this.context = context;
            InitView(context);
        }

        public VendaView(Context context, AttributeSet attrs,
                         int defStyle) {
            super(context, attrs, defStyle);
            this.context = context;
            InitView(context);
        }

        public VendaView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            InitView(context);
        }

        public void InitView(Context context) {
            View view = View.inflate(context,
                    R.layout.report_docdetail_listitem, null);

            addView(view);

            qtd = (TextView) view.findViewById(R.id.reportItemDetailQtd);
            descricao = (TextView) view.findViewById(R.id.reportItemDetailDesc);
            valor = (TextView) view
                    .findViewById(R.id.reportItemDetailValor);
            obs = view.findViewById(R.id.reportItemDetailObs);

        }

        /**
         * Whole values print with no fraction and others print in full: 2.0 gives "2" and 2.5
         * gives "2.5".
         */
        private String fmt(double d) {
            if (d == (int) d)
                return String.format("%d", (int) d);
            else
                return String.format("%s", d);
        }

        public void setVenda(Documento.Venda venda, final int position, User user) {

            // Looked up for each bound row by document type, series and number. It may be null,
            // and then the property block is skipped.
            Documento doc = DbAdapterDocumentos.INSTANCE.getDocument(venda.getDoc(),venda.getSerie(),venda.numero);
            this.venda = venda;
            this.position = position;

            NumberFormat nf = DecimalFormat.getInstance(Locale.getDefault());
            // The total is rounded to CASAS_DECIMAIS places and printed with at least that many
            // fraction digits, so with 2 places 12.5 shows as 12.50, using the locale's separator.
            nf.setMinimumFractionDigits(Global.getInstance().CASAS_DECIMAIS);

            this.qtd.setText(fmt(this.venda.qtd));
            this.valor.setText(nf.format(NumberExtKt.round(this.venda.total,
                    Global.getInstance().CASAS_DECIMAIS))+Global.getInstance().MOEDA);

            this.descricao.setText(this.venda.descricao);
            String obsf = venda.obs==null?"":venda.obs;

            // Both real newlines and literal backslash-n sequences become <br>, because the notes
            // are rendered as HTML.
            String obsTexto = obsf.replace("\n", "<br>").replace("\\n","<br>");


            // Each block adds a separating <br> only when text is already there, so the notes
            // never start with a break.
            if (venda.compsDescription != null && !venda.compsDescription.isEmpty()) {
                if (!obsTexto.isEmpty()) obsTexto = obsTexto + "<br>";
                obsTexto += venda.compsDescription;
            }

            // The separator is added once whenever the document has any property movements, even
            // if none match this line. Only movements whose id equals the line's id add a bold
            // "name : value" entry.
            if (doc != null && !doc.getMovimentospropriedades().isEmpty())
            {
                if (!obsTexto.isEmpty()) obsTexto = obsTexto + "<br>";
                for (MovimentoPropriedade movprop : doc.getMovimentospropriedades())
                {
                    if (this.venda.id == movprop.getId())
                    {
                        Property prop = DbAdapterPropriedade.INSTANCE.getProperty(movprop.getIdpropriedade());
                        if (prop != null)
                        {
                            obsTexto += "<b>" + prop.getNome() + "</b> : " + movprop.getValor_propriedade() + "<br>";
                        }
                    }
                }
            }

            if (venda.uidCaracteristica != 0)
            {
                if (!obsTexto.isEmpty()) obsTexto = obsTexto + "<br>";


                ProdutoCaracteristica productCaracteristica = DbAdapterProdutosCarateristicas.INSTANCE.getProductCaracteristicaByUID(this.venda.codigo,this.venda.uidCaracteristica,user);

                if (productCaracteristica != null && productCaracteristica.getValores() != null && !productCaracteristica.getValores().isEmpty())
                {
                    final ArrayList<ProdutoCaracteristicaValor> carv =  productCaracteristica.getValores();
                    // Sorting by characteristic code gives a stable display order. It sorts the
                    // list returned by getValores in place.
                    Collections.sort(carv, Comparator.comparingInt(ProdutoCaracteristicaValor::getCodigo_caracteristica));
                    for(ProdutoCaracteristicaValor v : carv)
                    {
                        obsTexto += "<b>" + v.getDescricao_caracteristica() + " : </b>" + v.getValor() + "<br>";
                    }
                }

            }


            // The property and characteristic loops each end with <br>, and replaceLast drops that
            // final one.
            if (!obsTexto.isEmpty()) {
                // drop the trailing line break before rendering
                Spanned spanned = HtmlCompat.fromHtml(replaceLast(obsTexto, "<br>", ""), HtmlCompat.FROM_HTML_MODE_LEGACY);

                this.obs.setText(spanned);
                this.obs.setVisibility(VISIBLE);
            } else {
                this.obs.setText("");
                // INVISIBLE rather than GONE keeps the space of the notes block in the row.
                this.obs.setVisibility(INVISIBLE);
            }


        }
    }

}
