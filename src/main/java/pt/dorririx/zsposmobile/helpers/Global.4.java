package pt.dorririx.zsposmobile.helpers;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import dagger.Lazy;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.activities.adapters.ConsumoAdapter;
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.common.OnDocumentCreated;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.common.TextWatch;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterNumDocSerie;
import pt.dorririx.zsposmobile.db.tables.DbAdapterOfertas;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.DadosGuia;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.ManualDocument;
import pt.dorririx.zsposmobile.models.ModoDescontoCliente;
import pt.dorririx.zsposmobile.models.Oferta;
import pt.dorririx.zsposmobile.models.PaymentMode;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.tools.NumberExtKt;
import pt.dorririx.zsposmobile.tools.TimeTools;

public class Global {
    public ConsumoAdapter consumoAdapter;
    public int CASAS_DECIMAIS = 3;

    /**
     * Rewrites the prices of the given consumption lines by the client's discount mode and returns
     * the message to show. It returns null for a null or empty list, when an exception is caught,
     * or when nothing was applied.
     */
    @Deprecated(since = "Replace by applyPricePoliceToCostumer from ConsumptionRepositoryImpl")
    public String aplicarPoliticaPrecosCliente(FragmentActivity context, List<Consumo> consumo, double desconto, int mododesconto) {
        String mensagem = null;
        if (consumo == null || consumo.isEmpty()) {
            return null;
        }
        try {


            // desconto is in percentage points, so it is divided by 100 before formatting: 12.5 ->
            // 0.125 -> "12.50%" (symbol placement depends on locale).
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMinimumFractionDigits(2);

            ModoDescontoCliente modoDesconto = ModoDescontoCliente.Companion.fromCode(mododesconto);

            // If fromCode yields null, this switch throws NullPointerException. The outer catch
            // then makes the method return null. A mode with no case here leaves the message null.
            switch (modoDesconto) {
                case PVP1_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 1);
                    mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP1_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 1);
                        mensagem = context.getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP2_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 2);
                    mensagem = context.getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP2_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 2);
                        mensagem = context.getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP3_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 3);
                    mensagem = context.getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP3_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 3);
                        mensagem = context.getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP4_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 4);
                    mensagem = context.getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP4_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 4);
                        mensagem = context.getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP5_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 5);
                    mensagem = context.getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP5_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 5);
                        mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP6_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 6);
                    mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP6_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 6);
                        mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP7_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 7);
                    mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP7_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 7);
                        mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP8_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 8);
                    mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP8_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 8);
                        mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP9_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 9);
                    mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP9_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 9);
                        mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                case PVP10_PRIMEIRO_REG:
                    mudaPVP(context, consumo.get(0), 10);
                    mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    break;
                case PVP10_TODOS_REG:
                    for (Consumo c : consumo) {
                        mudaPVP(context, c, 10);
                        mensagem = context.getResources().getString(R.string.PoliticaPrecosMsg);
                    }
                    break;
                // The discount modes act only for a positive discount. Zero or negative changes
                // nothing and the method returns null.
                case DESCONTO_PRIMEIRO_REG:
                    if (desconto > 0) {
                        aplicarDescontoConsumoPrimeiroRegisto(context, desconto);
                        mensagem = context.getString(R.string.DescontoEfectuadoMsg, nf.format(desconto / 100), context.getString(R.string.in_first_record));
                    }
                    break;
                case DESCONTO_FIXO_VENDA:
                    if (desconto > 0) {
                        aplicarDescontoConsumo(context, consumo, desconto);
                        mensagem = context.getString(R.string.DescontoEfectuadoMsg, nf.format(desconto / 100), context.getString(R.string.in_all_records));
                    }
                    break;
            }

            // A separate try, so a failure refreshing the list or totals is only logged and the
            // policy message already built is still returned.
            try {
                if (consumoAdapter != null) {
                    consumoAdapter.loadConsumoNoBottomSheetUpdate();
                }
                updateCheckoutTotal(context, false, (b) -> {
                });
            } catch (Exception e0) {
                Logger.e(e0);
            }

        } catch (Exception ex) {
            Logger.e(ex);
            return null;
        }

        return mensagem;
    }

    /**
     * nPvp is expected in 1..10. Only column 1 turns a negative price into 0.0; columns 2..10 are
     * returned as stored. A null product gives 0.0. Any other nPvp falls back to column 1 without
     * that clamp.
     */
    private double getPVPProduto(Produto p, int nPvp, boolean comIva) {
        if (p != null) {
            switch (nPvp) {
                case 1:
                    return comIva ? ((p.getPrecovenda() >= 0) ? p.getPrecovenda() : 0.0) : ((p.getPvp1siva() >= 0) ? p.getPvp1siva() : 0.0);
                case 2:
                    return comIva ? p.getPvp2() : p.getPvp2siva();
                case 3:
                    return comIva ? p.getPvp3() : p.getPvp3siva();
                case 4:
                    return comIva ? p.getPvp4() : p.getPvp4siva();
                case 5:
                    return comIva ? p.getPvp5() : p.getPvp5siva();
                case 6:
                    return comIva ? p.getPvp6() : p.getPvp6siva();
                case 7:
                    return comIva ? p.getPvp7() : p.getPvp7siva();
                case 8:
                    return comIva ? p.getPvp8() : p.getPvp8siva();
                case 9:
                    return comIva ? p.getPvp9() : p.getPvp9siva();
                case 10:
                    return comIva ? p.getPvp10() : p.getPvp10siva();
                default:
                    break;
            }
        }
        return comIva ? (p != null ? p.getPrecovenda() : 0.0) : (p != null ? p.getPvp1siva() : 0.0);
    }

    /**
     * The discount is a percentage of the column-1 price, e.g. 10 on 5.00 gives 4.50. It applies
     * only when both the discount and the price are positive; otherwise the price is returned
     * unchanged. c must not be null.
     */
    private double aplicarDescontoProd(Produto c, double desconto, boolean comIva) {
        double novoPreco = comIva ? c.getPrecovenda() : c.getPvp1siva();
        if (desconto > 0 && novoPreco > 0) {
            double precoAntes = novoPreco;
            novoPreco -= (desconto * novoPreco) / 100;
            Logger.log("(Produto) Aplicar " + desconto + "% desconto a " + precoAntes + " = " + novoPreco);
        }
        return novoPreco;
    }

    /**
     * Records the given line as an offer for the current cash day. GlobalCaixa.dia and
     * user.getEmp() are dereferenced and must be set.
     */
    public void registarOferta(Context context, Consumo consumo, User user, Store loja) {
        Oferta o = new Oferta();
        o.setId(0);
        o.setCodigo(consumo.getId_Produto());
        o.setData(GlobalCaixa.dia.getData());
        // One timestamp is taken, so datahora, datahora_pedido and lastupdate are always equal.
        String dataoferta = TimeTools.currentDateTime();
        o.setDatahora(dataoferta);
        o.setDatahora_pedido(dataoferta);
        o.setLastupdate(dataoferta);
        o.setDescricao(consumo.getDescricao());
        o.setEmpid(user.getEmp().getCodigo());
        o.setIdcx(GlobalCaixa.dia.getIdcx());
        o.setMesa(user.getPosto() + 1000);
        o.setMotivo(-1);
        o.setMotivodesc(context.getString(R.string.oferta));
        o.setPosto(user.getPosto());
        Produto p = DbAdapterProdutos.INSTANCE.getProduct(consumo.getId_Produto(), false, false, user, loja, false);
        // Purchase and sale prices are copied only when the product is found. Otherwise they stay
        // as the new Oferta has them.
        if (p != null) {
            o.setPrecocompra(p.getPrecocompra());
            o.setPrecovenda(p.getPrecovenda());
        }
        o.setQtd(consumo.getQtd());
        // The value is unit value times quantity, e.g. 2.5 x 3 = 7.5.
        o.setValor(consumo.getValorUn() * consumo.getQtd());
        DbAdapterOfertas.INSTANCE.insertOferta(o, true);
    }

    /**
     * Returns the unit price a new product gets under the client's policy. PRIMEIRO_REG modes
     * apply only while the current list is empty, i.e. to the first line. Otherwise, and for a
     * null client, the price comes from column colunaPVP.
     */
    public double getPrecoPolitica(Produto prod, Cliente cliente, boolean comIva) {

        if (cliente != null) {

            ModoDescontoCliente modoDesconto = ModoDescontoCliente.Companion.fromCode(cliente.getMododesconto());

            switch (modoDesconto) {
                case PVP1_PRIMEIRO_REG:
                    // consumoAdapter is dereferenced without a null check, so it must be set
                    // before any PRIMEIRO_REG mode reaches this method.
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 1, comIva);
                    }
                    break;
                case PVP1_TODOS_REG:
                    return getPVPProduto(prod, 1, comIva);
                case PVP2_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 2, comIva);
                    }
                    break;
                case PVP2_TODOS_REG:
                    return getPVPProduto(prod, 2, comIva);
                case PVP3_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 3, comIva);
                    }
                    break;
                case PVP3_TODOS_REG:
                    return getPVPProduto(prod, 3, comIva);
                case PVP4_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 4, comIva);
                    }
                    break;
                case PVP4_TODOS_REG:
                    return getPVPProduto(prod, 4, comIva);
                case PVP5_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 5, comIva);
                    }
                    break;
                case PVP5_TODOS_REG:
                    return getPVPProduto(prod, 5, comIva);
                case PVP6_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 6, comIva);
                    }
                    break;
                case PVP6_TODOS_REG:
                    return getPVPProduto(prod, 6, comIva);
                case PVP7_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 7, comIva);
                    }
                    break;
                case PVP7_TODOS_REG:
                    return getPVPProduto(prod, 7, comIva);
                case PVP8_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 8, comIva);
                    }
                    break;
                case PVP8_TODOS_REG:
                    return getPVPProduto(prod, 8, comIva);
                case PVP9_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 9, comIva);
                    }
                    break;
                case PVP9_TODOS_REG:
                    return getPVPProduto(prod, 9, comIva);
                case PVP10_PRIMEIRO_REG:
                    if (consumoAdapter.getCurrentList().isEmpty()) {
                        return getPVPProduto(prod, 10, comIva);
                    }
                    break;
                case PVP10_TODOS_REG:
                    return getPVPProduto(prod, 10, comIva);
                case DESCONTO_PRIMEIRO_REG:
                    if (cliente.getDesconto() > 0 && getInstance().consumoAdapter.getCurrentList().isEmpty()) {
                        return aplicarDescontoProd(prod, cliente.getDesconto(), comIva);
                    }
                    break;
                case DESCONTO_FIXO_VENDA:
                    // For a discount of zero or less, the break falls through to the colunaPVP
                    // price below.
                    if (cliente.getDesconto() > 0) {
                        return aplicarDescontoProd(prod, cliente.getDesconto(), comIva);
                    }
                    break;
                default:
                    return getPVPProduto(prod, getInstance().colunaPVP, comIva);
            }

        }

        return getPVPProduto(prod, getInstance().colunaPVP, comIva);

    }

    /**
     * Reads the payment screen's result and creates the document, going through a retention
     * confirmation first when needed. cliente must not be null.
     */
    public void pagamentoResult(final AppCompatActivity context, Context originalContext, Intent data, final DocType docType, ManualDocument manualDoc, Cliente cliente, Lazy<DocumentsRepositoryInterface> docsRepo, Lazy<FreebeeRepositoryInterface> freebeeRepo, Store store, User user, OnDocumentCreated onDocumentCreated, OnDone onDone) {

        String countrycodeCliente = cliente.getCountrycode();
        // A blank or missing client country code is sent to createDoc as "PT".
        final String countrycode = (countrycodeCliente == null || countrycodeCliente.isEmpty()) ? "PT" : countrycodeCliente;

        final ArrayList docsLiquidar = (ArrayList) data.getSerializableExtra("docs_liquidar");
        final ArrayList modosPagamentoExtra = (ArrayList) data.getSerializableExtra("modospagamento");
        // Missing payment modes become an empty list, so createDoc never gets null for them.
        // docsLiquidar may still be null.
        final ArrayList finalPaymentTypes = modosPagamentoExtra == null ? new ArrayList<>() : modosPagamentoExtra;

        final int pagamento = data.getIntExtra("tipopagamento", 0);
        final DadosGuia finalDadosGuia = data.hasExtra("guia") ? (DadosGuia) data.getSerializableExtra("guia") : null;
        final double valEnt = data.getDoubleExtra("valentregue", 0.0);
        final double valTroco = data.getDoubleExtra("valtroco", 0.0);
        // When the ZSROI_DOCUMENT extra is present, the observations get a second line with
        // channel name and order id, e.g. "obs\nChannel - 123".
        final String descricao = data.hasExtra("ZSROI_DOCUMENT") ? (data.getStringExtra("observations") + "\n" + data.getStringExtra("ZSROI_CHANNEL_NAME") + " - " + data.getStringExtra("ZSROI_ORDER_ID")) : data.getStringExtra("observations");

        final String cupao = data.getStringExtra("cupao");
        final int id_loyalty = data.getIntExtra("id_loyalty", 0);

        boolean anyConsumoHasRetencao = DbAdapterConsumo.INSTANCE.anyConsumoHasRetencao();

        // A missing payment reference becomes "", not null.
        final String refPagamento = data.hasExtra("ref_pagamento") ? data.getStringExtra("ref_pagamento") : "";

        // Retenção: confirmar o total antes de criar o documento
        if (anyConsumoHasRetencao && (cliente.getPercentagemRetencao() > 0.0 && pagamento != PaymentMode.DINHEIRO.getCode())) {
            if (docsLiquidar == null || docsLiquidar.isEmpty()) {
                double total = DbAdapterConsumo.INSTANCE.getCurrentSelectedSubconta().getTotal();
                DecimalFormat formato = new DecimalFormat("##.###");
                // The total is rounded to CASAS_DECIMAIS before formatting. "##.###" prints at
                // most three decimals and drops trailing zeros, e.g. 12.5 -> "12.5".
                String mensagem = context.getString(R.string.RetencaoAplicadaMsg) + " " + formato.format(cliente.getPercentagemRetencao()) + "%.\n" + context.getString(R.string.totalValue) + " : " + formato.format(NumberExtKt.round(total, Global.getInstance().CASAS_DECIMAIS)) + " " + Global.getInstance().getMoeda();
                UIToolkit.showDialog(context, DialogType.INFO, context.getString(R.string.RetencaoAplicadaTitle), mensagem, context.getString(R.string.ok), context.getString(R.string.cancel), 0, new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        createDoc(context, originalContext, docType, cliente, finalDadosGuia, pagamento, finalPaymentTypes, valEnt, valTroco, docsLiquidar, cupao, id_loyalty, countrycode, manualDoc, descricao, refPagamento, docsRepo, freebeeRepo, store, user, onDocumentCreated, onDone);
                    }

                    @Override
                    public void onNegativeResponse() {
                        Global.getInstance().updateCheckoutTotal(context, false, (b) -> {
                            onDone.done(false);
                        });
                    }

                    // If the dialog cannot be shown, the document is still created, as if the user
                    // had confirmed.
                    @Override
                    public void onDialogCrashed() {
                        createDoc(context, originalContext, docType, cliente, finalDadosGuia, pagamento, finalPaymentTypes, valEnt, valTroco, docsLiquidar, cupao, id_loyalty, countrycode, manualDoc, descricao, refPagamento, docsRepo, freebeeRepo, store, user, onDocumentCreated, onDone);
                    }
                });
            } else {
                createDoc(context, originalContext, docType, cliente, finalDadosGuia, pagamento, finalPaymentTypes, valEnt, valTroco, docsLiquidar, cupao, id_loyalty, countrycode, manualDoc, descricao, refPagamento, docsRepo, freebeeRepo, store, user, onDocumentCreated, onDone);
            }
        } else {
            createDoc(context, originalContext, docType, cliente, finalDadosGuia, pagamento, finalPaymentTypes, valEnt, valTroco, docsLiquidar, cupao, id_loyalty, countrycode, manualDoc, descricao, refPagamento, docsRepo, freebeeRepo, store, user, onDocumentCreated, onDone);
        }

    }

    /**
     * Asks for a reason before issuing the document from the given lines. The typed text is passed
     * to the document factory, and done reports whether the document was created.
     */
    public void createRS(final FragmentActivity context, List<Consumo> consumo, final DocType docType, Store store, User user, OnDone done) {
        final EditText text = new EditText(context);

        final AlertDialog dialog =
                new AlertDialog.Builder(context, R.style.AppThemeDialog)
                        .setTitle(R.string.DocRSReasonTitle)
                        .setMessage(R.string.DocRSReason)
                        .setView(text)
                        .setPositiveButton(R.string.ok, (dialogInterface, which) -> {
                            String quemEmitiu = text.getText().toString();
                            Documento doc = DocumentFactory.INSTANCE.getDocumentoFromConsumo(consumo, docType, null, null, context, 0, null, null, quemEmitiu, null, store, user);

                            // A non-receipt document with no sales lines is never stored or
                            // printed. Its number is reverted in its series first. The error
                            // dialog's callback then reboots the app and reports done(false).
                            if (doc.getDocType() != DocType.Recibo && doc.getVendas().isEmpty()) {
                                DbAdapterNumDocSerie.INSTANCE.revertNumDocSerie(doc.numero, doc.getDocType(), doc.getSerie());
                                UIToolkit.showErrorDialog(context, R.string.error, R.string.empty_vendas, () -> {
                                    ZSPosMobile.reboot(context);
                                    done.done(false);
                                    return Unit.INSTANCE;
                                });
                                return;
                            }
                            // Order matters here. The document is stored and printed first. Stock
                            // moves only when stock is active. The consumption is cleared last,
                            // after its sales lines have been used.
                            DbAdapterDocumentos.INSTANCE.insertDocumento(doc);
                            doc.print(context, context, null, store, user, null, null);
                            if (DbAdapterStore.INSTANCE.isStockActive()) {
                                DbAdapterStocks.INSTANCE.updateStocksFromVendas(doc.getVendas(), user, store);
                            }

                            clearConsumo(context);
                            setDefaultDocumento(context);
                            updateCheckoutTotal(context, false, (b) -> {
                            });

                            done.done(true);
                        })
                        .setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
                            done.done(false);
                        }).create();

        dialog.show();

        // O motivo tem de ter pelo menos 4 caracteres para permitir confirmar
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        final TextWatch textWatch = new TextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit. The reason counts only with at least 4 characters
                // after trimming, so whitespace alone never enables OK.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.toString().trim().length() >= 4);
            }
        };

        text.addTextChangedListener(textWatch);
    }

}
