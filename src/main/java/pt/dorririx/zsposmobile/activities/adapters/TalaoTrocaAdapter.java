/*
 * Builds and shows the lines of an exchange slip; each row has a checkbox, description, notes and
 * a quantity button. setItemsFromDoc or setItemsFromArray must run before the list is shown,
 * because items is null until then. Both fill items, which the rows edit, and original_items, a
 * separate set of copies holding load-time values. Ticking a row, or tapping its description,
 * writes checked straight into the TalaoTrocaItem. Quantity changes through NumberPickerDialog do
 * the same and are limited to values above zero and not above the current quantity.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.db.tables.DbAdapterMovimentoPropriedade;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas;
import pt.dorririx.zsposmobile.db.tables.DbAdapterPropriedade;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.MovimentoPropriedade;
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica;
import pt.dorririx.zsposmobile.models.ProdutoCaracteristicaValor;
import pt.dorririx.zsposmobile.models.Property;
import pt.dorririx.zsposmobile.models.TalaoTrocaItem;

public class TalaoTrocaAdapter extends BaseAdapter {


    /**
     * Objects edited in place by the row listeners.
     */
    public ArrayList<TalaoTrocaItem> items;
    /**
     * Separate objects, so edits to items leave them unchanged.
     */
    public ArrayList<TalaoTrocaItem> original_items;


    Context context;

    public TalaoTrocaAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Only lines with hideqtd exactly 0 become items. Each item's notes join matching property
     * values and the product's characteristic values, one "name : value" per line.
     */
    public void setItemsFromDoc(final Documento doc)
    {
        items = new ArrayList<>();
        original_items = new ArrayList<>();
        final User user = DbAdapterSessao.INSTANCE.getUserInSession();

        for (Documento.Venda v : doc.getVendas())
        {
            if (v.hideqtd == 0) {
                StringBuilder obs = new StringBuilder();

                // The query does not depend on the sale line, so each kept line reads the same
                // movements again.
                final ArrayList<MovimentoPropriedade> movimentos = DbAdapterMovimentoPropriedade.INSTANCE.getDocumentoMovimentosPropriedades(doc);

                if (!movimentos.isEmpty()) {
                    for (MovimentoPropriedade p : movimentos) {
                        if (p.getUid_propriedade() == v.uidPropriedade) {
                            final Property propriedade = DbAdapterPropriedade.INSTANCE.getProperty(p.getIdpropriedade());
                            // The separator is added before the null check on the property, so it
                            // is added even when the lookup finds nothing.
                            if (obs.length() > 0)
                                obs.append("\n");

                            if (propriedade != null) {

                                obs.append(propriedade.getNome()).append(" : ").append(p.getValor_propriedade());
                            }
                        }
                    }
                }

                // Each characteristic value adds a "description : value" line after the property
                // lines.
                ProdutoCaracteristica productCaracteristica = DbAdapterProdutosCarateristicas.INSTANCE.getProductCaracteristicaByUID(v.codigo,v.uidCaracteristica,user);
                if (productCaracteristica != null)
                {
                    for(ProdutoCaracteristicaValor val : productCaracteristica.getValores())
                    {
                        if (obs.length()>0) obs.append("\n");
                        obs.append(val.getDescricao_caracteristica()).append(" : ").append(val.getValor());
                    }
                }

                TalaoTrocaItem item = new TalaoTrocaItem();
                item.codigo = v.codigo;
                item.descricao = v.descricao;
                item.qtd = v.qtd;
                item.obs = obs.toString();
                items.add(item);


                // The original copy is always marked checked, while the editable item keeps
                // whatever checked value it was built with.
                TalaoTrocaItem item_o = new TalaoTrocaItem();
                item_o.codigo = v.codigo;
                item_o.descricao = v.descricao;
                item_o.qtd = v.qtd;
                item_o.checked = true;
                item_o.obs = obs.toString();
                original_items.add(item_o);


            }
        }
    }


    /**
     * The caller's list becomes items by reference, and each entry is copied field by field into
     * original_items, so later row edits change the caller's objects but not the copies.
     */
    public void setItemsFromArray(final ArrayList<TalaoTrocaItem> itemArray)
    {
        items = itemArray;
        original_items = new ArrayList<>();

        for (TalaoTrocaItem item : items)
        {
            TalaoTrocaItem it = new TalaoTrocaItem();
            it.codigo = item.codigo;
            it.descricao = item.descricao;
            it.qtd = item.qtd;
            it.checked = item.checked;
            it.obs = item.obs;
            original_items.add(it);
        }

    }



    /**
     * Always 0.
     */
    public int getPosition()
    {
        return 0;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row is not attached here.
            v = vi.inflate(R.layout.troca_item, null);
        }

        final CheckBox cbox = (CheckBox) v.findViewById(R.id.checked);
        final TextView descricao = (TextView) v.findViewById(R.id.descricao);
        descricao.setClickable(true);
        final Button qtd = (Button) v.findViewById(R.id.qtdpicker);
        TextView obs = (TextView) v.findViewById(R.id.descricaoObs);


        DecimalFormat nf = new DecimalFormat("##.###");

        final TalaoTrocaItem item = items.get(position);
        descricao.setText(item.descricao);
        obs.setText(item.obs);

        // The old listener is removed first; otherwise setChecked on a recycled row would fire it
        // and write into the item of the row's previous position.
        cbox.setOnCheckedChangeListener(null);
        cbox.setChecked(item.checked);

        qtd.setText(nf.format(item.qtd));

        // The dialog opens with the current quantity. Because each accepted value replaces
        // item.qtd, the quantity can only stay the same or go down. From 3, picking 2 is accepted,
        // and a later pick of 3 is refused with a toast.
        qtd.setOnClickListener(v1 -> {

            double qtd_cfgValue = item.qtd;

            NumberPickerDialog dialog = new NumberPickerDialog(context, d -> {

                // the new quantity must be positive and not above the current one
                if (!(d > 0 && d <= item.qtd)) {
                    Toast.makeText(context, R.string.InvalidValueMsg, Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }

                item.qtd = d;
                // Redraws the rows so the button shows the new quantity.
                notifyDataSetChanged();

                return Unit.INSTANCE;
            }, qtd_cfgValue, Global.getInstance().DECIMAL_PLACES_QUANTITY, "Un", false);

            dialog.setTitle(R.string.change_qtd);
            dialog.setSubTitle(item.descricao);
            dialog.show();
        });

        // Toggling the checkbox fires the listener set on the next line, which updates
        // item.checked.
        descricao.setOnClickListener(view -> cbox.toggle());

        cbox.setOnCheckedChangeListener((compoundButton, b) -> item.checked = b);


        return v;
    }

}
