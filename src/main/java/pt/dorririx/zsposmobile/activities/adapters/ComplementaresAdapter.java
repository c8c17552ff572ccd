/*
 * A BaseAdapter listing optional add-on products for a menu line. It keeps a running selectedCount
 * against maxComplementos and reports each change through OnProductSelectedListener. The
 * constructor seeds the count from the quantities already selected and sorts by getObrigatorio, so
 * value 0 comes before value 1. Mandatory rows get their quantity set in getView and are hidden.
 * Quantity types 0 and 2 show a checkbox; the other types show less/plus buttons. Each add, remove
 * or deselect changes the item, adjusts the count, notifies the listener and calls
 * notifyDataSetChanged, so getView re-checks the limits.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.ProdutoComplementar;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class ComplementaresAdapter extends BaseAdapter {

    private final Context context;
    private final List<ProdutoComplementar> complementares;
    private final OnProductSelectedListener productSelectedListener;
    /**
     * Zero means no limit on selectedCount.
     */
    private final double maxComplementos;
    /**
     * Quantity of the parent menu line: the starting quantity for types 0 and 1, and the step for
     * type 2 increments and type 2 decrements.
     */
    private final double parentQtd;
    private final NumberFormat nf;
    /**
     * Counts selection steps, not exact quantities; type 2 contributes its fixed quantity
     * truncated to int.
     */
    private int selectedCount;

    public ComplementaresAdapter(Context context, ArrayList<ProdutoComplementar> complementares, OnProductSelectedListener productSelectedListener, double maxComplementos, double parentQtd) {
        this.context = context;
        this.productSelectedListener = productSelectedListener;
        this.selectedCount = 0;

        if (complementares != null && !complementares.isEmpty()) {
            for (ProdutoComplementar complementar : complementares)
                this.selectedCount += (int) complementar.getSelectedQtd();

            // Fires once with a null product so the host learns the starting count before any row
            // is bound.
            if (productSelectedListener != null)
                productSelectedListener.onProductSelected(null, selectedCount);

            // Stream sorting is stable, so items keep their given order within each getObrigatorio
            // value, and the adapter holds a new list.
            this.complementares = complementares.stream().sorted(Comparator.comparingInt(ProdutoComplementar::getObrigatorio)).collect(Collectors.toList());
        } else
            this.complementares = new ArrayList<>();

        this.maxComplementos = maxComplementos;
        this.parentQtd = parentQtd;

        // Up to three decimals with trailing zeros dropped: 2.0 shows "2", 1.25 shows "1.25".
        nf = new DecimalFormat("##.###");
    }

    @Override
    public int getCount() {
        if (complementares != null) {
            return complementares.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (complementares != null) {
            // No bounds check; the position must be below getCount.
            return complementares.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_complementar, parent, false);
        }

        ProdutoComplementar complementar = complementares.get(position);

        // Mandatory items are given their quantity each time the row is bound, are not added to
        // selectedCount, and are hidden. A tipoQtd outside 0-3 leaves the quantity unchanged.
        if (complementar.getObrigatorio() == 1) {  //Produto Obrigatório num Menu -> Adicionar automaticamente e segundo o tipo de quantidade
            switch (complementar.getTipoQtd()) {
                case 0:
                case 1:
                    complementar.setSelectedQtd(parentQtd);
                    break;
                case 2:
                    complementar.setSelectedQtd(complementar.getFixedQtd());
                    break;
                case 3:
                    complementar.setSelectedQtd(1);
                    break;
            }
            convertView.setVisibility(View.GONE);
            return convertView;
        }

        TextView textDescription = convertView.findViewById(R.id.textDescription);
        textDescription.setText(complementar.getDescricao());

        TextView textPrice = convertView.findViewById(R.id.textPrice);
        if (complementar.getPreco() > 0) {
            String MoedaSymbol = Global.getInstance().getMoeda();
            // Shows "+", the rounded price and the currency from Global, falling back to € when
            // that is null.
            textPrice.setText(String.format("+%s" + (MoedaSymbol != null ? MoedaSymbol : "€"), NumberExtKt.roundToStr(complementar.getPreco())));
            textPrice.setVisibility(View.VISIBLE);
        } else
            textPrice.setVisibility(View.GONE);

        CheckBox checkbox = convertView.findViewById(R.id.checkbox);
        Button buttonLess = convertView.findViewById(R.id.buttonLess);
        Button buttonPlus = convertView.findViewById(R.id.buttonPlus);
        TextView qtd = convertView.findViewById(R.id.item_selected_qtd);

        // buttonLess is INVISIBLE rather than GONE, so it keeps its space and checkbox rows stay
        // aligned with stepper rows.
        if (complementar.getTipoQtd() == 0 || complementar.getTipoQtd() == 2) //Quantidade da linha do menu ou fixa => Checkbox
        {
            buttonLess.setVisibility(View.INVISIBLE);
            qtd.setVisibility(View.GONE);

            checkbox.setChecked((complementar.getSelectedQtd() > 0));
            // By the time the click listener runs, the checkbox has already toggled, so isChecked
            // is the new state.
            checkbox.setOnClickListener(v -> {
                if (checkbox.isChecked())
                    addComplementar(complementar);
                else
                    deselecteComplementar(complementar);
            });
            // A row tap toggles the checkbox only while it is enabled, so the maximum also applies
            // to row taps.
            convertView.setOnClickListener(view -> {
                if (checkbox.isEnabled()) {
                    checkbox.setChecked(!checkbox.isChecked());
                    if (checkbox.isChecked())
                        addComplementar(complementar);
                    else
                        deselecteComplementar(complementar);
                }
            });
            // Below the maximum every checkbox is enabled. At the maximum only checked ones stay
            // enabled so they can be cleared. With max 2 and count 2, unchecked rows are disabled.
            if (maxComplementos == 0 || selectedCount < maxComplementos) {
                checkbox.setEnabled(true);
            } else
                checkbox.setEnabled(checkbox.isChecked());
            checkbox.setVisibility(View.VISIBLE);
            buttonPlus.setVisibility(View.INVISIBLE);
        } else {
            // A row recycled from a checkbox item must not keep that item's row click.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            buttonLess.setVisibility(View.VISIBLE);
            buttonLess.setOnClickListener(v -> removeComplementar(complementar));
            checkbox.setVisibility(View.GONE);

            qtd.setText(nf.format(complementar.getSelectedQtd()));
            qtd.setVisibility(View.VISIBLE);

            buttonPlus.setVisibility(View.VISIBLE);
            // Plus is disabled at the overall limit or at the item's own maxQtd, where 0 means no
            // per-item limit.
            if ((maxComplementos != 0 && selectedCount >= maxComplementos) || (complementar.getMaxQtd() != 0 && complementar.getSelectedQtd() >= complementar.getMaxQtd())) {
                buttonPlus.setEnabled(false);
            } else {
                buttonPlus.setOnClickListener(view -> addComplementar(complementar));
                buttonPlus.setEnabled(true);
            }
        }

        // A recycled view may come from a hidden mandatory row, so visibility is restored here.
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * For type 2 the count drops by getFixedQtd, for other types by one. The quantity always goes
     * back to 0.
     */
    private void deselecteComplementar(ProdutoComplementar complementar) {
        // This int cast matches the truncation in addComplementar's compound +=, so a fixed
        // quantity of 2.5 adds and removes 2.
        if (complementar.getTipoQtd() == 2)
            this.selectedCount -= (int) complementar.getFixedQtd();
        else
            this.selectedCount--;
        complementar.setSelectedQtd(0);

        refreshList(complementar);
    }

    /**
     * The listener sees the new count before the list redraws.
     */
    private void refreshList(ProdutoComplementar complementar) {
        if (productSelectedListener != null)
            productSelectedListener.onProductSelected(complementar, this.selectedCount);
        notifyDataSetChanged();
    }

    private void addComplementar(ProdutoComplementar complementar) {
        // The first selection sets the starting quantity by type; later ones add parentQtd for
        // type 2 and 1 otherwise, and each adds one to the count. Type 1 with parentQtd 2: the
        // first tap gives 2, the next gives 3.
        if (complementar.getSelectedQtd() == 0) {
            switch (complementar.getTipoQtd()) {
                case 0:
                case 1:
                    complementar.setSelectedQtd(parentQtd);
                    break;
                case 2:
                    complementar.setSelectedQtd(complementar.getFixedQtd());
                    break;
                case 3:
                    complementar.setSelectedQtd(1);
                    break;
            }
            // Compound += on an int narrows the double implicitly, truncating any fraction.
            if (complementar.getTipoQtd() == 2)
                this.selectedCount += complementar.getFixedQtd();
            else
                this.selectedCount++;
        } else {
            if (complementar.getTipoQtd() == 2)
                complementar.setSelectedQtd(complementar.getSelectedQtd() + parentQtd);
            else
                complementar.setSelectedQtd(complementar.getSelectedQtd() + 1);
            this.selectedCount++;
        }

        refreshList(complementar);
    }

    private void removeComplementar(ProdutoComplementar complementar) {
        // Does nothing at zero. Type 2 steps down by parentQtd, other types by 1, and type 1 goes
        // back to 0 from below parentQtd.
        if (complementar.getSelectedQtd() > 0) {
            // Type 1 with parentQtd 2: from 3 it goes to 2, from 2 straight to 0, so it never sits
            // between 0 and the starting quantity.
            if (complementar.getTipoQtd() == 2)
                complementar.setSelectedQtd(complementar.getSelectedQtd() - parentQtd);
            else if (complementar.getTipoQtd() == 1 && complementar.getSelectedQtd() - 1 < parentQtd)
                complementar.setSelectedQtd(0);
            else
                complementar.setSelectedQtd(complementar.getSelectedQtd() - 1);
            // The count always drops by one, whatever the type.
            this.selectedCount--;

            refreshList(complementar);
        }
    }

    /**
     * product is null for the initial report from the constructor.
     */
    public interface OnProductSelectedListener {
        void onProductSelected(ProdutoComplementar product, int selectedCount);
    }
}
