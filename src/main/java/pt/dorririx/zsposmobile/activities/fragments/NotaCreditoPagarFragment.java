/*
 * Builds the page of a NotaCredito screen that lists the sales chosen for a credit note, with
 * their total and a clear-all button. All of its state belongs to the public main activity:
 * onCreateView gives main a fresh empty vendasLiquidar list, a new adapter and the list view, so
 * main must be set before the view is created, or the page stays bare. Tapping a row sends that
 * sale back to the selectable list, and clear-all empties the page and returns to the first page.
 * After each change, main's setButtonsEnabled and updateTotals run to refresh the activity.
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

import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.NotaCredito;
import pt.dorririx.zsposmobile.activities.adapters.NotaCreditoListAdapter;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class NotaCreditoPagarFragment extends Fragment {


    public NotaCredito main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup result = (ViewGroup) inflater.inflate(R.layout.nota_credito_pagar_fragment, container, false);
        if(main !=null){
            // A "GT" document labels the list as items to return; any other document labels it as
            // items to pay.
            if(main.doc!=null && main.doc.getDoc().equals("GT")) {
                ((TextView) result.findViewById(R.id.docs_a_pagar)).setText(getResources().getString(R.string.ArtigosDevolver));
            }else {
                ((TextView) result.findViewById(R.id.docs_a_pagar)).setText(getResources().getString(R.string.NotaCreditoArtigosPagar));
            }
            Button btnClearAll = (Button) result.findViewById(R.id.btnClearAll);
            // Clears the chosen sales, reloads the document, fills the selection adapter from
            // main.tempdoc, then jumps back to page 0 and refreshes the buttons and totals.
            btnClearAll.setOnClickListener(v -> {
                main.vendasLiquidar.clear();
                main.adapterVendasPagar.setVendas(main.vendasLiquidar);
                main.adapterVendasPagar.notifyDataSetChanged();
                main.reloadDoc();
                main.adapterVendasSelect.setVendas(main.tempdoc.getVendas());
                main.adapterVendasSelect.notifyDataSetChanged();
                main.mViewPager.setCurrentItem(0,true);
                main.setButtonsEnabled();
                main.updateTotals();
            });

            User user = DbAdapterSessao.INSTANCE.getUserInSession();

            // A fresh list every time the view is created, so sales chosen on an earlier view are
            // dropped.
            main.vendasLiquidar = new ArrayList<Documento.Venda>();

            main.listaVendasPagar = (ListView) result.findViewById(R.id.listaDocsLiquidar);
            main.adapterVendasPagar = new NotaCreditoListAdapter(main, user);
            main.adapterVendasPagar.setVendas(main.vendasLiquidar);
            main.listaVendasPagar.setAdapter(main.adapterVendasPagar);
            // reloadDoc runs first so that main.doc is current; every sale in it with the tapped
            // sale's id is appended to the selection list, and the tapped sale is then removed
            // from this page.
            main.listaVendasPagar.setOnItemClickListener((parent, view, position, id) -> {
                Documento.Venda venda = (Documento.Venda) main.adapterVendasPagar.getVendas().get(position);
                main.reloadDoc();
                for (Documento.Venda tempvenda : main.doc.getVendas()) {
                    if (tempvenda.id == venda.id) {
                        main.adapterVendasSelect.getVendas().add(tempvenda);
                    }
                }
                main.adapterVendasSelect.notifyDataSetChanged();
                main.adapterVendasPagar.getVendas().remove(venda);
                main.vendasLiquidar.remove(venda);
                main.adapterVendasPagar.notifyDataSetChanged();
                main.setButtonsEnabled();
                main.updateTotals();
            });

            // Computed once, when the view is created: the sum is rounded to Global's
            // CASAS_DECIMAIS and then printed with two decimals in the default locale, so a sum of
            // 3.5 shows as "3.50".
            if (main.adapterVendasPagar != null && main.adapterVendasPagar.getVendas() != null) {
                TextView total_a_pagar = (TextView) result.findViewById(R.id.reportTotalVaiPagar);
                Double sum = 0.0;
                for (Documento.Venda v : main.adapterVendasPagar.getVendas()) {
                    sum += v.total;
                }
                total_a_pagar.setText(String.format("%.2f",
                        NumberExtKt.round(sum, Global.getInstance().CASAS_DECIMAIS)));
            }
        }
        return result;
    }

}
