package pt.dorririx.zsposmobile.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import java.util.List;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.adapters.ConsumoAdapter;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.db.Alerts;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.integrations.display.LCDWriter;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.ConsumoPropriedade;
import pt.dorririx.zsposmobile.models.ModoDescontoCliente;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.ProdutoComplementar;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.StoreConfiguration;

public class Global{

    public ConsumoAdapter consumoAdapter;

    public ViewPager2 mViewPager;

    /**
     * Unlike the public overload, the row is not deleted first, and the context-taking
     * aplicarDescontoConsumo is used. A desconto of 0 is used to clear the first-record discount.
     */
    private void aplicarDescontoConsumoPrimeiroRegisto(Context context, double desconto) {
        if (!consumoAdapter.getCurrentList().isEmpty()) {
            Consumo c = Consumo.copy(consumoAdapter.getCurrentList().get(0));
            DbAdapterConsumo.INSTANCE.aplicarDescontoConsumo(c, desconto, context);

            consumoAdapter.loadConsumo();
        }
    }

    /**
     * Only the first line of the adapter list is affected, and nothing happens when the list is
     * empty. The row is deleted before the discount is applied with flag false, then the list is
     * reloaded.
     */
    public void aplicarDescontoConsumoPrimeiroRegisto(double desconto) {
        if (!consumoAdapter.getCurrentList().isEmpty()) {
            Consumo c = Consumo.copy(consumoAdapter.getCurrentList().get(0));
            DbAdapterConsumo.INSTANCE.deleteConsumo(c);
            DbAdapterConsumo.INSTANCE.aplicarDescontoConsumo(c, desconto, false);
            consumoAdapter.loadConsumo();
        }
    }

    @Deprecated(since = "Replace by applyDiscount from ConsumptionRepositoryImpl")
    public void aplicarDescontoConsumo(Context context, List<Consumo> consumo, double desconto) {

        // Lines with valor 0 are neither deleted nor discounted. Every eligible row is removed
        // before any is stored again with the discount, then groupConsumo runs over the whole
        // consumption.
        if (consumo != null && !consumo.isEmpty()) {

            // remover primeiro
            for (Consumo c : consumo) {
                if (c.getValor() != 0.0) {
                    DbAdapterConsumo.INSTANCE.deleteConsumo(c);
                }
            }
            //aplicar desconto
            for (Consumo c : consumo) {
                if (c.getValor() != 0.0) {
                    DbAdapterConsumo.INSTANCE.aplicarDescontoConsumo(c, desconto, true);
                }
            }

            DbAdapterConsumo.INSTANCE.groupConsumo(context, null);

            consumoAdapter.loadConsumo();
        }
    }

    public void changeQtd(FragmentActivity context, final Consumo c, double newQtd, final OnDone onDone) {
        changeQtd(context, c, newQtd, true, onDone);
    }

    public void changeQtd(FragmentActivity context, Consumo c, double newQtd, boolean ignore, final OnDone onDone) {
        // onDone must not be null: it is called on every path, including this early exit.
        if (context == null || c == null) {
            onDone.done(false);
            return;
        }

        // Work on a copy so the instance held in the adapter list is not changed before the
        // database is updated and the list reloaded.
        c = Consumo.copy(c);

        boolean c_multiplos = false;

        // Only an increase can need new property choices. If any multiple-valued property already
        // has a value, the extra units go through setProdutoPropriedades as a new line instead of
        // overwriting this one.
        if (newQtd > c.getQtd() && c.getConsumo_propriedades() != null && !c.getConsumo_propriedades().isEmpty()) {
            for (ConsumoPropriedade cp : c.getConsumo_propriedades()) {
                if (cp.getPropriedade() != null && cp.getPropriedade().getValores_multiplos() == 1) {
                    if (cp.getValor_propriedade() != null && !cp.getValor_propriedade().trim().isEmpty()) {
                        c_multiplos = true;
                    }
                }
            }
        }
        // With ignore false the else branch is always taken, even when no multiple-valued property
        // is set. Here the row is deleted and then either dropped (newQtd <= 0) or reinserted with
        // valor = valorUn*newQtd, e.g. 2.5*4 = 10.
        if (!c_multiplos && ignore) {
            DbAdapterConsumo.INSTANCE.deleteConsumo(c);
            if (newQtd <= 0) {
                onDone.done(true);
                return;
            }
            c.setQtd(newQtd);
            c.setValor((c.getValorUn() * c.getQtd()));
            DbAdapterConsumo.INSTANCE.insertConsumo(c, 1, false, Alerts.OFF, context);
            updateCheckoutTotal(context, true, onDone);
        } else {
            // Only the difference is passed on. Going from qtd 2 to 5 creates a line with qtd 3
            // and valor 3*valorUn, and the original row stays. An equal or lower quantity here
            // changes nothing and still reports success.
            double bd = newQtd - c.getQtd();

            if (bd > 0) {
                User user = DbAdapterSessao.INSTANCE.getUserInSession();
                Store store = DbAdapterStore.INSTANCE.getStore();
                Produto prod = DbAdapterProdutos.INSTANCE.getProduct(c.getId_Produto(), user, store);
                c.setQtd(bd);
                c.setValor(c.getValorUn() * bd);

                setProdutoPropriedades(context, prod, c, false, 0, -1, user, onDone);
            } else {
                onDone.done(true);
            }
        }
    }

    /**
     * Any failure here is only logged. On force_portrait layouts the pager moves to page 1 after
     * clearing, and the display shows the next-customer text.
     */
    public void clearConsumo(FragmentActivity context) {
        try {
            DbAdapterConsumo.INSTANCE.clearConsumo();
            consumoAdapter.loadConsumo();

            if (context.getResources().getBoolean(R.bool.force_portrait) && (mViewPager != null))
                mViewPager.setCurrentItem(1);

            LCDWriter.writeLCDDesc(context, context.getString(R.string.next_customer));

        } catch (Exception e) {
            Logger.w(e);
        }
    }


    @Deprecated(since = "Replace By processConsumptionExemption from ConsumptionRepository")
    public void processarIsencaoConsumo(Context context, List<Consumo> consumo, boolean updatePrice) {

        // consumo must not be null. The Consumo objects in the list are changed in place, but they
        // are written to the database only when updatePrice is true. Otherwise only the visible
        // list is reloaded.
        if (!consumo.isEmpty()) {

            if (updatePrice) {
                // PRECO_PRODUTOS "0", which is also the default when unset, means stored prices
                // include VAT. Any other value means prices are net, so only the VAT rate is set
                // to 0 and prices stay as they are.
                boolean precos_com_iva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");

                for (Consumo c : consumo) {
                    if (c.getIva() != 0) {
                        if (precos_com_iva) {
                            // VAT share of a VAT-inclusive price is iva*preco/(iva+100). For
                            // example, preco 123 at iva 23 gives 23*123/123 = 23, leaving 100 net.
                            // The same amount, based on preco, is also taken off valorUn.
                            double pvp_comIVA = c.getIva() * c.getPreco() / (c.getIva() + 100);
                            c.setPreco(c.getPreco() - pvp_comIVA);
                            c.setValorUn(c.getValorUn() - pvp_comIVA);
                            c.setValor(c.getValorUn() * c.getQtd());
                        }
                        c.setIva(0);

                        // Complements are adjusted only when their parent line had VAT, and each
                        // uses its own rate.
                        if (c.hasComplements()) {
                            for (ProdutoComplementar pc : c.getComplementares()) {
                                if (precos_com_iva) {
                                    double pvp_comIVA = pc.getIva() * pc.getPreco() / (pc.getIva() + 100);
                                    pc.setPreco(pc.getPreco() - pvp_comIVA);
                                }
                                pc.setIva(0);
                            }
                        }
                    }
                }
                DbAdapterConsumo.INSTANCE.updateConsumo(consumo, context);
            }

            if (consumoAdapter != null)
                consumoAdapter.loadConsumoNoBottomSheetUpdate();

        }
    }

    @Deprecated(since = "Replace By revertConsumptionExemption from ConsumptionRepository")
    public void reverterIsencaoConsumo(Context context, List<Consumo> consumo, boolean updatePrice) {

        if (!consumo.isEmpty()) {


            if (updatePrice) {

                boolean precos_com_iva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");
                for (Consumo c : consumo) {
                    // Only lines with VAT 0 are treated as exempted. A product whose normal rate
                    // is 0 also gets here and just receives its product rate again.
                    if (c.getIva() == 0) {

                        double iva = DbAdapterProdutos.INSTANCE.getIvaProduto(c.getId_Produto());
                        if (precos_com_iva) {
                            // VAT is added back on top of the net price, so 100 at iva 23 becomes
                            // 123. The rate is read from the product, because the line's own rate
                            // is 0 at this point.
                            c.setPreco(c.getPreco() * (1.0 + (iva / 100.0)));
                            c.setValorUn(c.getValorUn() * (1.0 + (iva / 100.0)));
                            c.setValor(c.getValorUn() * c.getQtd());
                        }
                        c.setIva(iva);

                        if (c.hasComplements()) {
                            for (ProdutoComplementar pc : c.getComplementares()) {
                                // The complement's rate is looked up by its codigo.
                                double ivaCOMP = DbAdapterProdutos.INSTANCE.getIvaProduto(pc.getCodigo());

                                if (precos_com_iva) {
                                    pc.setPreco(pc.getPreco() * (1.0 + (ivaCOMP / 100.0)));
                                }

                                pc.setIva(ivaCOMP);
                            }
                        }
                    }
                }

                DbAdapterConsumo.INSTANCE.updateConsumo(consumo, context);
            }

            if (consumoAdapter != null)
                consumoAdapter.loadConsumoNoBottomSheetUpdate();

        }
    }

    /**
     * Same repricing as mudaPVP, but for a line not yet stored. There is no delete, insert or
     * adapter reload, so the caller must persist c. Nothing changes when the product is not found.
     */
    private void mudaPVPObj(Context ctx, Consumo c, int nPvp) {
        User user = DbAdapterSessao.INSTANCE.getUserInSession();
        Store store = DbAdapterStore.INSTANCE.getStore();
        Produto prod = DbAdapterProdutos.INSTANCE.getProduct(c.getId_Produto(), user, store);
        if (prod != null) {

            // Discount percentage taken before preco is replaced. valorUn 80 against preco 100
            // gives 20. A valorUn above preco gives a negative value, which is not reapplied
            // below.
            double descAtual = 100 - (c.getValorUn() * 100 / c.getPreco());

            boolean precosComIva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");

            // An nPvp outside 1..10 leaves preco as it is, so the line is only recomputed at its
            // current price.
            switch (nPvp) {
                case 1: {
                    if (precosComIva) {
                        c.setPreco(prod.getPrecovenda());
                    } else {
                        c.setPreco(prod.getPvp1siva());
                    }
                    break;
                }
                case 2: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp2());
                    } else {
                        c.setPreco(prod.getPvp2siva());
                    }
                    break;
                }
                case 3: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp3());
                    } else {
                        c.setPreco(prod.getPvp3siva());
                    }
                    break;
                }
                case 4: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp4());
                    } else {
                        c.setPreco(prod.getPvp4siva());
                    }
                    break;
                }
                case 5: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp5());
                    } else {
                        c.setPreco(prod.getPvp5siva());
                    }
                    break;
                }
                case 6: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp6());
                    } else {
                        c.setPreco(prod.getPvp6siva());
                    }
                    break;
                }
                case 7: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp7());
                    } else {
                        c.setPreco(prod.getPvp7siva());
                    }
                    break;
                }
                case 8: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp8());
                    } else {
                        c.setPreco(prod.getPvp8siva());
                    }
                    break;
                }
                case 9: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp9());
                    } else {
                        c.setPreco(prod.getPvp9siva());
                    }
                    break;
                }
                case 10: {
                    if (precosComIva) {
                        c.setPreco(prod.getPvp10());
                    } else {
                        c.setPreco(prod.getPvp10siva());
                    }
                    break;
                }
            }


            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
            String TaxaIva = sharedPref.getString("pref_taxaiva", "0");

            // Lines already at VAT 0 stay at 0. Otherwise pref_taxaiva "0" selects iva and "1"
            // selects iva2; any other value keeps the line's current rate.
            if (c.getIva() != 0) {
                if (TaxaIva.equals("0"))
                    c.setIva(prod.getIva());
                else if (TaxaIva.equals("1"))
                    c.setIva(prod.getIva2());
            }

            // A negative price is clamped to 0 before totals are computed.
            if (c.getPreco() < 0) {
                c.setPreco(0);
            }
            // valor starts as the undiscounted total and is recomputed below only when the
            // discount actually changed valorUn.
            c.setValor(c.getPreco() * c.getQtd());
            c.setValorUn(c.getPreco());

            // repor o desconto que a linha tinha
            if (descAtual > 0) {
                double valorUnSemDesconto = c.getValorUn();
                // Reapplies the same percentage to the new price. For example, new preco 50 with
                // descAtual 20 gives valorUn 40 and valor 40*qtd.
                c.setValorUn(valorUnSemDesconto - ((valorUnSemDesconto * descAtual) / 100));

                if (valorUnSemDesconto != c.getValorUn()) {
                    c.setValor(c.getValorUn() * c.getQtd());
                }
            }
        }
    }

    private void mudaPVP(Context ctx, Consumo c, int nPvp) {
        // Lines with valor 0 are left untouched.
        if (c.getValor() != 0.0) {

            User user = DbAdapterSessao.INSTANCE.getUserInSession();
            Store store = DbAdapterStore.INSTANCE.getStore();
            Produto prod = DbAdapterProdutos.INSTANCE.getProduct(c.getId_Produto(), user, store);

            if (prod != null) {

                //recuperar o desconto atual e
                //tentar repor
                double descAtual = 100 - (c.getValorUn() * 100 / c.getPreco());

                // The stored row is removed here and reinserted below with the new price, keeping
                // its selected flag.
                DbAdapterConsumo.INSTANCE.deleteConsumo(c);

                boolean precosComIva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");

                switch (nPvp) {
                    case 1: {
                        if (precosComIva) {
                            c.setPreco(prod.getPrecovenda());
                        } else {
                            c.setPreco(prod.getPvp1siva());
                        }
                        break;
                    }
                    case 2: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp2());
                        } else {
                            c.setPreco(prod.getPvp2siva());
                        }
                        break;
                    }
                    case 3: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp3());
                        } else {
                            c.setPreco(prod.getPvp3siva());
                        }
                        break;
                    }
                    case 4: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp4());
                        } else {
                            c.setPreco(prod.getPvp4siva());
                        }
                        break;
                    }
                    case 5: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp5());
                        } else {
                            c.setPreco(prod.getPvp5siva());
                        }
                        break;
                    }
                    case 6: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp6());
                        } else {
                            c.setPreco(prod.getPvp6siva());
                        }
                        break;
                    }
                    case 7: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp7());
                        } else {
                            c.setPreco(prod.getPvp7siva());
                        }
                        break;
                    }
                    case 8: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp8());
                        } else {
                            c.setPreco(prod.getPvp8siva());
                        }
                        break;
                    }
                    case 9: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp9());
                        } else {
                            c.setPreco(prod.getPvp9siva());
                        }
                        break;
                    }
                    case 10: {
                        if (precosComIva) {
                            c.setPreco(prod.getPvp10());
                        } else {
                            c.setPreco(prod.getPvp10siva());
                        }
                        break;
                    }
                }


                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
                String TaxaIva = sharedPref.getString("pref_taxaiva", "0");

                if (c.getIva() != 0) {
                    if (TaxaIva.equals("0"))
                        c.setIva(prod.getIva());
                    else if (TaxaIva.equals("1"))
                        c.setIva(prod.getIva2());
                }

                if (c.getPreco() < 0) {
                    c.setPreco(0);
                }
                c.setValor(c.getPreco() * c.getQtd());
                c.setValorUn(c.getPreco());

                if (descAtual > 0) {
                    double valorUnSemDesconto = c.getValorUn();
                    c.setValorUn(valorUnSemDesconto - ((valorUnSemDesconto * descAtual) / 100));

                    if (valorUnSemDesconto != c.getValorUn()) {
                        c.setValor(c.getValorUn() * c.getQtd());
                    }
                }

                DbAdapterConsumo.INSTANCE.insertConsumo(c, c.getSelected(), false, Alerts.OFF, ctx);
                if (consumoAdapter != null) consumoAdapter.loadConsumo();
            }
        }
    }

    /**
     * Undo by mode. A fixed sale discount removes discounts from all lines. A first-record
     * discount sets the first line's discount to 0. A first-record PVPn resets only the first line
     * to PVP1. Any other mode, including the all-records PVPn modes, resets every line to PVP1,
     * and for those modes consumo must not be null.
     */
    public void reverterPoliticaPrecosCliente(Context context, List<Consumo> consumo, double desconto, int mododesconto) {

        ModoDescontoCliente modo = ModoDescontoCliente.Companion.fromCode(mododesconto);
        switch (modo) {
            case DESCONTO_FIXO_VENDA:
                if (desconto > 0)
                    removerDescontosConsumo(context, consumo);
                break;
            case DESCONTO_PRIMEIRO_REG:
                if (desconto > 0)
                    aplicarDescontoConsumoPrimeiroRegisto(context, 0);
                break;
            case PVP10_PRIMEIRO_REG:
            case PVP4_PRIMEIRO_REG:
            case PVP1_PRIMEIRO_REG:
            case PVP2_PRIMEIRO_REG:
            case PVP5_PRIMEIRO_REG:
            case PVP3_PRIMEIRO_REG:
            case PVP6_PRIMEIRO_REG:
            case PVP8_PRIMEIRO_REG:
            case PVP7_PRIMEIRO_REG:
            case PVP9_PRIMEIRO_REG:
                if (consumo != null && !consumo.isEmpty())
                    mudaPVP(context, (consumo.get(0)), 1);
                break;
            default:
                for (Consumo c : consumo) {
                    mudaPVP(context, c, 1);
                }
                break;
        }
    }

    private void aplicarPoliticaPrecosClienteObj(final Context context, Consumo c, double desconto, int mododesconto) {
        aplicarPoliticaPrecosClienteObj(context, c, desconto, ModoDescontoCliente.Companion.fromCode(mododesconto));
    }


    private void aplicarPoliticaPrecosClienteObj(final Context context, Consumo c, double desconto, ModoDescontoCliente modo) {

        switch (modo) {
            case DESCONTO_FIXO_VENDA:
                if (desconto > 0) {
                    aplicarDescontoConsumoObject(c, desconto);
                }
                break;
            case DESCONTO_PRIMEIRO_REG:
                if (desconto > 0 && Global.getInstance().consumoAdapter.getCurrentList().isEmpty()) {
                    aplicarDescontoConsumoObject(c, desconto);
                }
                break;
            case PVP10_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 10);
                break;
            case PVP4_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 4);
                break;
            case PVP1_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 1);
                break;
            case PVP2_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 2);
                break;
            case PVP5_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 5);
                break;
            case PVP3_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 3);
                break;
            case PVP6_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 6);
                break;
            case PVP8_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 8);
                break;
            case PVP7_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 7);
                break;
            case PVP9_PRIMEIRO_REG:
                if (consumoAdapter.getCurrentList().isEmpty())
                    mudaPVPObj(context, c, 9);
                break;
            case PVP10_TODOS_REG:
                mudaPVPObj(context, c, 10);
                break;
            case PVP1_TODOS_REG:
                mudaPVPObj(context, c, 1);
                break;
            case PVP2_TODOS_REG:
                mudaPVPObj(context, c, 2);
                break;
            case PVP3_TODOS_REG:
                mudaPVPObj(context, c, 3);
                break;
            case PVP4_TODOS_REG:
                mudaPVPObj(context, c, 4);
                break;
            case PVP5_TODOS_REG:
                mudaPVPObj(context, c, 5);
                break;
            case PVP6_TODOS_REG:
                mudaPVPObj(context, c, 6);
                break;
            case PVP7_TODOS_REG:
                mudaPVPObj(context, c, 7);
                break;
            case PVP8_TODOS_REG:
                mudaPVPObj(context, c, 8);
                break;
            case PVP9_TODOS_REG:
                mudaPVPObj(context, c, 9);
                break;
        }
    }
}
