/*
 * Lets the user move sale lines of a credit note from a selection list into the list to be
 * settled, either all remaining lines at once or one line with a chosen quantity. The fragment
 * keeps no list state of its own: it reads and writes the lists, adapters and view pager held by
 * the NotaCredito activity in main, which must be assigned before onCreateView runs. onCreateView
 * binds the selection list to main.tempdoc's sales, opens a quantity dialog on each tap and passes
 * an accepted value to addVenda, which scales the line to that quantity, moves it across and
 * refreshes buttons and totals.
 */
package pt.dorririx.zsposmobile.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.NotaCredito;
import pt.dorririx.zsposmobile.activities.adapters.NotaCreditoListAdapter;
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class NotaCreditoSelectItemsFragment extends Fragment {


    /**
     * Public so addVenda can trigger the move-all action through performClick once the selection
     * list is empty.
     */
    public Button addAll;
    public NotaCredito main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nota_credito_liquidar_fragment, container, false);
        // Acçao - LIQUIDA TODOS OS ARTIGOS DA NOTA DE CREDITO
        addAll = (Button) rootView.findViewById(R.id.btnLiquidaTodos);
        // Order matters: the remaining lines are copied into vendasLiquidar before the selection
        // list is cleared, since clearing first would leave nothing to copy; the pager then
        // switches to page 1 and buttons and totals are refreshed.
        addAll.setOnClickListener(view -> {
            main.vendasLiquidar.addAll(main.adapterVendasSelect.getVendas());
            main.adapterVendasPagar.setVendas(main.vendasLiquidar);
            main.adapterVendasPagar.notifyDataSetChanged();
            main.adapterVendasSelect.getVendas().clear();
            main.adapterVendasSelect.notifyDataSetChanged();
            main.mViewPager.setCurrentItem(1, true);
            main.setButtonsEnabled();
            main.updateTotals();
        });

        // Every step below dereferences main, so without it the host activity is closed and the
        // bare layout is returned.
        if (main == null) {
            getActivity().finish();
            return rootView;
        }

        User mUser = DbAdapterSessao.INSTANCE.getUserInSession();

        // Ref: interface
        main.listaVendasSelect = (ListView) rootView.findViewById(R.id.listaDocs);

        // Vendas
        main.adapterVendasSelect = new NotaCreditoListAdapter(main, mUser);
        // The selection list starts with the sales lines of main.tempdoc.
        main.adapterVendasSelect.setVendas(main.tempdoc.getVendas());
        TextView title = rootView.findViewById(R.id.DocsALiquidar);
        title.setText(getResources().getString(R.string.NotaCreditoArtigosSelect));
        main.listaVendasSelect.setAdapter(main.adapterVendasSelect);

        // A tap opens a number picker that starts at the line's current quantity, uses the
        // quantity decimal places from Global and shows the product's unit symbol.
        main.listaVendasSelect.setOnItemClickListener((adapterView, view, position, l) -> {

            Documento.Venda preview = main.adapterVendasSelect.getVendas().get(position);

            String unidade = DbAdapterUnidades.INSTANCE.getUnitSymbolFromProd(preview.codigo);
            NumberPickerDialog numberDialog = new NumberPickerDialog(main, input -> {

                // Only quantities above zero and no larger than the line's quantity are accepted;
                // with qtd 3, input 0 or 3.5 shows an error dialog and leaves the line alone,
                // while 2 moves the line with 2 units.
                if (input > 0 && input <= preview.qtd) {
                    addVenda(preview, input);
                } else {
                    FragmentActivity activity = requireActivity();
                    UIToolkit.showErrorDialog(activity, R.string.InvalidValueTitle, R.string.InvalidValueMsg, null);
                }
                // The callback is a Kotlin function returning Unit, so Java code must return
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            }, preview.qtd, Global.getInstance().DECIMAL_PLACES_QUANTITY, unidade, false);

            numberDialog.setTitle(R.string.change_qtd);
            numberDialog.setSubTitle(preview.descricao);
            numberDialog.show();
        });

        // The shown total is the sum of the line totals, computed once when the view is created.
        if (main.adapterVendasSelect != null && main.adapterVendasSelect.getVendas() != null) {

            TextView Total = (TextView) rootView.findViewById(R.id.reportTotalValue);
            double total = 0;
            for (Documento.Venda v : main.adapterVendasSelect.getVendas()) {
                total += v.total;
            }
            // The sum is first rounded to Global CASAS_DECIMAIS places and then always printed
            // with two decimals, using the default locale's decimal separator.
            Total.setText(String.format("%.2f", NumberExtKt.round(total, Global.getInstance().CASAS_DECIMAIS)));
        }

        return rootView;
    }


    /*****************************************************************
     * Adicionar uma venda as vendas a liquidar
     *******************************************************************/
    public void addVenda(Documento.Venda preview, double qtd) {

        // Ajustar totais proporcionalmente a quantidade escolhida
        double desconto = (preview.desconto / preview.qtd) * qtd;
        // Each amount is scaled by qtd / preview.qtd, so preview.qtd must be non-zero; a 4-unit
        // line with valor 20 and desconto 2, taken at 1 unit, gives valor 5 and desconto 0.5.
        double valor = (preview.valor / preview.qtd) * qtd;
        double total = (preview.total / preview.qtd) * qtd;
        // Rebuilds the full line amount as unit price times quantity minus discount; comparing it
        // with total or valor within 0.01 tells which of the two it matches. With punit 10, qtd 2
        // and desconto 1 it gives 19.
        double totalquia = (preview.punit * preview.qtd - preview.desconto);

        double punit;
        // A PRECO_PRODUTOS store setting other than "0" (ignoring case, default "0") keeps punit
        // net of VAT; otherwise punit includes VAT.
        if (!DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0")) {

            // USAR PUNIT PARA VERIFICAR SE O NOSSO TOTAL NA VENDA E' COM IVA OU SEM IVA
            if (totalquia > preview.total - 0.01 && totalquia < preview.total + 0.01) {

                // Total com IVA
                desconto = desconto / (1 + (preview.iva / 100.0));
                // The discount is turned net by dividing it by 1 + iva/100, and total is rebuilt
                // from net unit value plus VAT; valor 10 over 2 units at iva 23, taken at qtd 1,
                // gives total 5 × 1.23 = 6.15.
                total = (preview.valor / preview.qtd) * (1 + (preview.iva / 100.0)) * qtd;
            } else if (totalquia > preview.valor - 0.01 && totalquia < preview.valor + 0.01) {

                // Total sem IVA
                total = (preview.valor / preview.qtd) * (1 + (preview.iva / 100.0)) * qtd;
            }

            punit = preview.valor / preview.qtd;
        } else {

            // Desconto sem IVA: passa a incluir o IVA
            if ((totalquia > preview.valor - 0.01 && totalquia < preview.valor + 0.01)) {

                // Grosses up a net discount, so 1.00 at iva 23 becomes 1.23.
                desconto = desconto * (1 + preview.iva / 100.0);
            }
            punit = (preview.valor / preview.qtd) * (1 + preview.iva / 100.0);
        }
        // Adds the per-unit discount back, so punit becomes the price before discount; punit 5
        // with desconto 1 over 2 units becomes 5.5.
        punit += desconto / qtd;

        // The same object is updated in place and then moved, so the line leaves the selection
        // list whole and carries only the chosen quantity.
        preview.qtd = qtd;
        // Stored amounts are rounded to 10 decimal places.
        preview.desconto = NumberExtKt.round(desconto, 10);
        preview.valor = NumberExtKt.round(valor, 10);
        preview.total = NumberExtKt.round(total, 10);
        preview.punit = NumberExtKt.round(punit, 10);

        // Adicionar a Selecção de Vendas a Liquidar
        main.vendasLiquidar.add(preview);
        main.adapterVendasPagar.setVendas(main.vendasLiquidar);
        main.adapterVendasPagar.notifyDataSetChanged();

        // Remover das Vendas o Item que estamos a liquidar
        main.adapterVendasSelect.getVendas().remove(preview);
        main.adapterVendasSelect.notifyDataSetChanged();

        main.setButtonsEnabled();
        main.updateTotals();

        // Se a lista de Vendas esta vazia faz automaticamente clique no botao que liquida tudo
        if (main.adapterVendasSelect.getVendas().size() == 0) {
            // Once the last line has moved, this click copies an empty list but still switches the
            // pager to page 1 and refreshes buttons and totals.
            addAll.performClick();
        }
    }
}
