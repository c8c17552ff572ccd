package pt.dorririx.zsposmobile.helpers;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import io.sentry.Sentry;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.activities.adapters.ProdutosRecyclerAdapter;
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog;
import pt.dorririx.zsposmobile.activities.main.MainActivity;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel;
import pt.dorririx.zsposmobile.integrations.display.LCDWriter;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.OperatorPermission;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import pt.dorririx.zsposmobile.models.Subconta;
import pt.dorririx.zsposmobile.rules.DefaultRules;
import pt.dorririx.zsposmobile.rules.Rules;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class Global {

    public ProdutosRecyclerAdapter produtoAdapter;
    private final NumberFormat df = DecimalFormat.getInstance(Locale.getDefault());
    public double MAX_VALOR_FATURA = 100;
    public double MAX_VALOR_FATURA_RECIBO = 1000;
    public int CASAS_DECIMAIS = 3;
    public int DECIMAL_PLACES_QUANTITY = 3;
    public String MOEDA = "€";
    public String MOEDAEXT = "Eur";
    public AppCompatSpinner docspinner;
    public ArrayList<String> tipospag;
    public int colunaPVP = 1;
    public int printDadosTransporte = 0;
    public boolean printVendaMultiline = false;
    public int AbrirGaveta = 0;
    private boolean printTalaoTroca = false;
    public boolean showStockInfo = false;
    public boolean demoMode = false;
    public ArrayAdapter<String> spinadapter;
    public CopyOnWriteArrayList<DocType> allowedDocTypes = new CopyOnWriteArrayList<>();
    public boolean creditLimitAll = false;
    public boolean RTSyncAT = false;
    public boolean isWarningVisible = false;
    public boolean OrderCaracteristicas = false;
    public Rules CountryRules = new DefaultRules();

    /**
     * Runs only after the database check. A failed check shows an error and shuts the app down. A
     * failed free-space check leaves every setting at its earlier value, because nothing below is
     * read.
     */
    public void loadVariableSettings(FragmentActivity c) {

        ZSPosMobile.checkDatabase(c, (isOk, msg) -> {

            if (!isOk) {
                UIToolkit.showErrorDialog(c, R.string.error_error, c.getString(R.string.error_db_not_found) + "\n\n" + msg, () -> {
                    ZSPosMobile.shutdown(c);
                    return Unit.INSTANCE;
                });

            } else {
                if (!validFreeSpace()) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.AppThemeDialog);
                        builder.setTitle(R.string.NotSpaceTitle);
                        builder.setCancelable(false);
                        String sfree = c.getString(R.string.NoSpaceFree) + " " + KtUtils.formatSize(getInternalAvailableSpace());
                        String sneed = c.getString(R.string.NoSpaceRequired) + " " + KtUtils.formatSize(getRequiredSpace());
                        builder.setMessage(c.getString(R.string.NoSpaceMsg) + "\n\n" + sneed + "\n" + sfree);
                        builder.setIcon(R.drawable.ic_locked);
                        builder.setPositiveButton(R.string.NoSpaceExit, (dialog, which) -> {
                            ZSPosMobile.shutdown(c);
                        });
                        builder.show();
                    } catch (Exception ex) {
                        Logger.w(ex);
                    }
                    return; // not enough free space, no settings
                }

                final User u = DbAdapterSessao.INSTANCE.getUserInSession();
                final Store s = DbAdapterStore.INSTANCE.getStore();
                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);

                try {
                    // Tags are set before the store and preference check below, so crash reports
                    // still carry the device and user when settings are skipped.
                    Sentry.configureScope(scope -> {
                        scope.setTag("DEVICE_ID", getDeviceID());
                        if (u != null) {
                            scope.setTag("SERIAL", u.getSerial());
                            scope.setTag("LOJA", String.valueOf(u.getLoja()));
                            scope.setTag("USER", u.getNome());
                            scope.setTag("USER_ID", u.getSerial() + "_" + u.getLoja());
                            scope.setTag("USER_NIF", u.getNif());
                        }
                        if (s != null) {
                            scope.setTag("PAIS_LOJA", s.getPais());
                            scope.setTag("DESIGNACAO_LOJA", s.getDesignacao());
                            scope.setTag("LICENCA_LOJA", s.getLicenceType().getDescription());
                        }
                    });
                } catch (Exception ex) {
                    Logger.e(ex);
                }

                // Returning here leaves every field, including CountryRules and allowedDocTypes,
                // as it was before this call.
                if (s == null || pref == null) {
                    return; // no store or preferences, no settings
                }

                // Must come before the document filtering below, which only keeps codes that these
                // rules allow.
                CountryRules = s.getRules();

                // A missing or unparsable value falls back to 100. MAX_VALOR_FATURA_RECIBO below
                // does the same with 1000.
                try {
                    MAX_VALOR_FATURA = Double.parseDouble(Objects.requireNonNull(pref.getString("MAX_VALOR_FATURA", "100")));
                } catch (Exception e) {
                    MAX_VALOR_FATURA = 100;
                }

                try {
                    MAX_VALOR_FATURA_RECIBO = Double.parseDouble(Objects.requireNonNull(pref.getString("MAX_VALOR_FATURA_RECIBO", "1000")));
                } catch (Exception e) {
                    MAX_VALOR_FATURA_RECIBO = 1000;
                }

                try {
                    // The fallback here is 2, not the field's initial 3. Values therefore change
                    // after the first load even with no preference stored.
                    String casas_decimais = pref.getString("CASAS_DECIMAIS", "2");
                    assert casas_decimais != null;
                    if (casas_decimais.isEmpty()) {
                        casas_decimais = "2";
                    }

                    CASAS_DECIMAIS = Integer.parseInt(casas_decimais);
                    // Negative values reset to 2. Zero is kept.
                    if (CASAS_DECIMAIS < 0) {
                        CASAS_DECIMAIS = 2;
                    }
                } catch (Exception e) {
                    CASAS_DECIMAIS = 2;
                }

                try {
                    String DECIMAL_PLACES_QUANTITY2 = pref.getString("DECIMAL_PLACES_QUANTITY", "2");
                    assert DECIMAL_PLACES_QUANTITY2 != null;
                    if (DECIMAL_PLACES_QUANTITY2.isEmpty()) {
                        DECIMAL_PLACES_QUANTITY2 = "2";
                    }
                    DECIMAL_PLACES_QUANTITY = Integer.parseInt(DECIMAL_PLACES_QUANTITY2);
                    if (DECIMAL_PLACES_QUANTITY < 0) {
                        DECIMAL_PLACES_QUANTITY = 2;
                    }
                } catch (Exception e) {
                    DECIMAL_PLACES_QUANTITY = 2;
                }


                MOEDA = pref.getString("prefMoedaSymbol", "€");
                MOEDAEXT = pref.getString("prefMoedaExt", "Eur");

                try {
                    String coluna = pref.getString("pref_colunapvp", "1");

                    colunaPVP = Integer.parseInt(Objects.requireNonNull(coluna));
                } catch (Exception e) {
                    Logger.w(e);
                    colunaPVP = 1;
                }

                AbrirGaveta = Integer.parseInt(pref.getString("prefOpenDrawer", "0"));
                printDadosTransporte = Integer.parseInt(pref.getString("DadosTransporteFatura", "0"));
                printTalaoTroca = pref.getBoolean("printTalaoTroca", false);
                creditLimitAll = pref.getBoolean("prefCreditLimit", false);
                showStockInfo = pref.getBoolean("prefShowStockInfo", true);
                OrderCaracteristicas = pref.getBoolean("prefOrderCaracteristicas", false);
                // Only a store setting of "1" (any case) turns this on.
                RTSyncAT = s.getSetting(StoreConfiguration.COMUNICA_DOCS_AT, "0").equalsIgnoreCase("1");

                // commit writes synchronously, so the disabled flag is stored before anything
                // below reads preferences.
                if (s.getEnableMyPos() == 0) {
                    //Disable my pos on the SharedPreferences if it is not enabled on the store
                    pref.edit().putBoolean(c.getString(R.string.pref_key_mypos_enabled), false).commit();
                }

                printVendaMultiline = pref.getBoolean("prefVendasMultiline", false);
                demoMode = pref.getBoolean("demoMode", false);

                // A session user with exactly this NIF and the name DEMO forces demo mode,
                // whatever the stored preference says.
                if (u != null && u.getNif() != null && u.getNome() != null) {
                    if (u.getNif().equals("507359690") && u.getNome().equals("DEMO")) {
                        demoMode = true;
                    }
                }

                // This must stay after the preference reads above, so that non-pro builds always
                // end with these features off.
                if (!Global.isPro()) {
                    RTSyncAT = false;
                    printTalaoTroca = false;
                    printDadosTransporte = 0;
                }


                // The list is cleared in place rather than replaced, so code already holding this
                // list object keeps seeing the current contents.
                if (allowedDocTypes == null) {
                    allowedDocTypes = new CopyOnWriteArrayList<>();
                } else {
                    allowedDocTypes.clear();
                }


                // Stored codes are strings. Each entry must be a decimal integer string, or
                // Integer.parseInt below throws.
                Set<String> docsLoad = pref.getStringSet("docsAllowed2", new HashSet<>());

                List<Integer> docs = CountryRules.getAllowedDocuments().stream().map(DocType::getDocCode).collect(Collectors.toList());
                assert docsLoad != null;
                if (!docsLoad.isEmpty()) {
                    ArrayList<String> arrayDocs = new ArrayList<>(docsLoad);
                    // Sorting is by string, not by number. For example, "10" comes before "2", and
                    // the order here becomes the spinner order.
                    Collections.sort(arrayDocs);

                    for (String doc : arrayDocs) {
                        // Pro builds keep any stored code the country rules allow. Otherwise only
                        // codes "0" and "1" are considered, and only if the rules also allow them.
                        if (Global.isPro()) {
                            if (docs.contains(Integer.parseInt(doc))) {
                                allowedDocTypes.add(DocType.getDocTypeByCode(Integer.parseInt(doc)));
                            }
                        } else {
                            String item = "";
                            switch (doc) {
                                case "0":
                                    item = c.getResources().getString(R.string.simple_invoice);
                                    break;
                                case "1":
                                    item = c.getResources().getString(R.string.fatura_pronto);
                                    break;
                            }

                            if (!item.isEmpty()) {
                                if (docs.contains(Integer.parseInt(doc))) {
                                    allowedDocTypes.add(DocType.getDocTypeByCode(Integer.parseInt(doc)));
                                }
                            }
                        }
                    }
                }

                // Offline builds always end with exactly these two types, ignoring stored
                // preferences. Otherwise, an empty selection means every type the country rules
                // allow.
                if (Global.isOfflineVersion()) {
                    allowedDocTypes.clear();
                    allowedDocTypes.add(DocType.FaturaSimplificada);
                    allowedDocTypes.add(DocType.FaturaRecibo);
                } else {
                    if (allowedDocTypes.isEmpty()) {
                        allowedDocTypes.addAll(CountryRules.getAllowedDocuments());
                    }
                }


                // The demo limit is reached at 20 or more counted documents. The check is skipped
                // while isWarningVisible is true.
                if (demoMode && !isWarningVisible) {
                    int ndocs = pref.getInt("DocCount", 0);
                    if (ndocs >= 20) {

                        UIToolkit.showDialog(c, DialogType.SUCCESS, R.string.MaxDemoDocsReachedTitle, R.string.MaxDemoDocsReachedMsg, R.string.MaxDemoDocsReachedBuy, R.string.SyncExit, 0, new UIToolkit.ConfirmationDialogListener() {
                            @Override
                            public void onPositiveResponse() {
                                isWarningVisible = false;
                                // demoMode is read again because it may have changed while the
                                // dialog was open.
                                if (Global.getInstance().demoMode) {

                                    // A valid licence reboots the app. A failure only
                                    // reinitialises MainActivity, and leaves other activities as
                                    // they are.
                                    new AgentLoginDialog().newLicence(licenceOK -> {
                                        if (licenceOK) {
                                            ZSPosMobile.reboot(c);
                                        } else {

                                            if(c instanceof MainActivity) {
                                                ((MainActivity) c).initActivity();
                                            }
                                        }
                                    }).show(c.getSupportFragmentManager(), "AgentLoginDialog");

                                }
                            }

                            @Override
                            public void onNegativeResponse() {
                                isWarningVisible = false;
                                ZSPosMobile.shutdown(c);
                            }

                            @Override
                            public void onDialogCrashed() {
                                ZSPosMobile.shutdown(c);
                            }
                        });

                    } else {
                        isWarningVisible = false;
                    }
                }
            }
        });
    }

    /**
     * Recomputes the current subaccount's total, stores it, and refreshes the total button, the
     * customer display and the document spinner. onDone is called with true whenever the database
     * check passes, even when there is no user or store. It is not called when the check fails.
     */
    public void updateCheckoutTotal(FragmentActivity context, boolean autoUpdateSpinner, OnDone onDone) {

        ZSPosMobile.checkDatabase(context, (isOk, msg) -> {

            if (!isOk) {
                UIToolkit.showErrorDialog(context, R.string.error_error, context.getString(R.string.error_db_not_found) + "\n\n" + msg, () -> {
                    ZSPosMobile.shutdown(context);
                    return Unit.INSTANCE;
                });
                return;
            }

            final User u = DbAdapterSessao.INSTANCE.getUserInSession();
            final Store s = DbAdapterStore.INSTANCE.getStore();

            if (u != null && s != null) {
                // Settings are requested first because CASAS_DECIMAIS, MAX_VALOR_FATURA and
                // allowedDocTypes are used below.
                loadVariableSettings(context);

                boolean precoProdutos = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equals("1");
                boolean isencaoIva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0").equals("1");

                Subconta subconta = DbAdapterConsumo.INSTANCE.getCurrentSelectedSubconta();
                // The selected subaccount is used without a null check.
                Cliente cliente = subconta.getClient();

                boolean clienteIsento;
                double percentagemRetencao;
                if (cliente != null) {
                    clienteIsento = cliente.getIsento() == 1;
                    percentagemRetencao = cliente.getPercentagemRetencao();
                } else {
                    clienteIsento = false;
                    percentagemRetencao = 0;
                }

                List<Consumo> consumos = DbAdapterConsumo.INSTANCE.getConsumoToDisplay(subconta.getId());
                // Either a client exemption or the store-wide exemption removes tax. The stored
                // total is rounded to CASAS_DECIMAIS, but the screen and display show it rounded
                // to 2.
                double total = DbAdapterConsumo.INSTANCE.getTotalConsumoToPay(consumos, percentagemRetencao, precoProdutos, clienteIsento || isencaoIva, CASAS_DECIMAIS);
                DbAdapterConsumo.INSTANCE.updateSubcontaWithTotal(subconta.getId(), total);

                ProdutosRecyclerAdapter adapter = getInstance().produtoAdapter;
                if (adapter != null && !adapter.isBusy()) {
                    adapter.notifyDataSetChanged();
                }

                if (getButtonTotal() != null) {
                    // For example, a total of 5 shows as 5.00 followed by MOEDA, using the
                    // separator of the default locale.
                    df.setMinimumFractionDigits(2);
                    String totalText = df.format(NumberExtKt.round(total, 2)) + MOEDA;
                    getButtonTotal().setText(totalText);
                }

                // Customer display
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                String screenModel = pref.getString("prefScreenModel", ExternalDisplayModel.Off.getModelCode());
                if (!screenModel.equals(ExternalDisplayModel.Off.getModelCode())) {
                    ExternalDisplayModel model = ExternalDisplayModel.Companion.fromCode(screenModel);
                    // Any result other than 4 shows the box-closed message instead of a total.
                    if (GlobalCaixa.testeVenda(s) != 4) {
                        LCDWriter.writeLCDDesc(context, context.getString(R.string.box_closed));
                        LCDWriter.writeLCDTotal(context, "");
                    } else if (total == 0) {
                        LCDWriter.writeLCDDesc(context, context.getString(R.string.next_customer));
                        LCDWriter.writeLCDTotal(context, "");
                    } else {
                        // With 20 characters per line, half is 10 and the format is
                        // "%-10.10s%10.2f". The label is padded or cut to 10 characters, and the
                        // amount is right-aligned in 10 with two decimals. The minimum of 1 keeps
                        // the width valid when a line is shorter than 2 characters.
                        int half = Math.max(model.getCharsPerLine(pref) / 2, 1);
                        LCDWriter.writeLCDTotal(context, String.format("%-" + half + "." + half + "s%" + half + ".2f",
                                context.getString(R.string.docTotal), NumberExtKt.round(total, 2)));
                    }
                }

                tipospag = new ArrayList<>();

                // true when both simplified invoice and invoice-receipt are available
                boolean hasBothInvoices;
                if (allowedDocTypes != null && !allowedDocTypes.isEmpty()) {
                    hasBothInvoices = allowedDocTypes.contains(DocType.FaturaSimplificada) && allowedDocTypes.contains(DocType.FaturaRecibo);
                    boolean canModifyStock = u.hasPermission(OperatorPermission.MODIFICAR_STOCK_FO);

                    for (DocType type : allowedDocTypes) {
                        // Types stored earlier but no longer allowed by the current country rules
                        // are skipped.
                        if (!CountryRules.getAllowedDocuments().contains(type)) {
                            continue;
                        }
                        if (type == DocType.RSS || type == DocType.RSE) {
                            if (canModifyStock) {
                                tipospag.add(type.getDescricao(context));
                            }
                        } else if (type == DocType.FaturaSimplificada) {
                            // Simplified invoices are offered only while the total is strictly
                            // below MAX_VALOR_FATURA. At the limit or above, they drop out of the
                            // list.
                            if (total < MAX_VALOR_FATURA) {
                                tipospag.add(type.getDescricao(context));
                            }
                        } else {
                            tipospag.add(type.getDescricao(context));
                        }
                    }
                } else {
                    // With no allowed types, tipospag stays empty and this flag is set to true.
                    hasBothInvoices = true;
                }

                // The spinner is rebuilt only after one has already been attached and an adapter
                // set, and only when the caller asks for it.
                if (spinadapter != null && docspinner != null && autoUpdateSpinner) {
                    if (docspinner.getSelectedItem() != null) {
                        String selected = docspinner.getSelectedItem().toString();
                        spinadapter = new ArrayAdapter<>(context, R.layout.spinner_item, tipospag);
                        spinadapter.setDropDownViewResource(R.layout.spinner_drop_item);
                        docspinner.setAdapter(spinadapter);

                        // The previous choice is found again by its text, because the list is
                        // rebuilt from scratch.
                        int position = spinadapter.getPosition(selected);
                        // A simplified invoice above the limit moves the selection to the first
                        // entry.
                        if (hasBothInvoices && total > MAX_VALOR_FATURA && selected.equals(DocType.FaturaSimplificada.getDescricao(context))) {
                            position = 0;
                        }
                        if (position < docspinner.getCount()) {
                            docspinner.setSelection(position);
                        }
                    } else {
                        spinadapter = new ArrayAdapter<>(context, R.layout.spinner_item, tipospag);
                        spinadapter.setDropDownViewResource(R.layout.spinner_drop_item);
                        docspinner.setAdapter(spinadapter);
                        docspinner.setSelection(0);
                    }
                }
            }

            onDone.done(true);
        });
    }

    /**
     * Returns 0 when nothing is selected.
     */
    public int getSelectedDocument(Context context) {
        if (spinadapter != null && docspinner != null && docspinner.getSelectedItem() != null) {
            return DocType.docNameToDocCode(docspinner.getSelectedItem().toString(), context);
        }
        return 0;
    }

    /**
     * Returns DocType.NONE when nothing is selected.
     */
    public DocType getSelectedDocType(Context context) {
        if (spinadapter != null && docspinner != null && docspinner.getSelectedItem() != null) {
            return DocType.docTypeByDocName(docspinner.getSelectedItem().toString(), context);
        }
        return DocType.NONE;
    }

    /**
     * Matches by the localised description. A type that is not in the current list leaves the
     * selection unchanged.
     */
    public void setSelectedDocType(DocType docType, Context context) {
        if (tipospag != null && !tipospag.isEmpty()) {
            int index = tipospag.indexOf(docType.getDescricao(context));
            if (index >= 0 && docspinner != null) {
                docspinner.setSelection(index);
            }
        }
    }

    /**
     * GT is selected only if it is allowed. Any exception is logged and not rethrown.
     */
    public void setDefaultDocAsGT(FragmentActivity context) {
        try {
            updateCheckoutTotal(context, true, done -> {});
            if (allowedDocTypes.contains(DocType.GT)) {
                setSelectedDocType(DocType.GT, context);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Returns the stored default type even when it is not allowed and was not selected. An
     * unparsable stored code returns FaturaSimplificada.
     */
    public DocType setDefaultDocumento(FragmentActivity context) {
        try {
            updateCheckoutTotal(context, true, done -> {});
            String docDefeito = PreferenceManager.getDefaultSharedPreferences(context).getString("docDefeito2", "0");
            DocType docType = DocType.getDocTypeByCode(Integer.parseInt(docDefeito));
            if (allowedDocTypes.contains(docType)) {
                setSelectedDocType(docType, context);
            }
            return docType;
        } catch (Exception e) {
            Logger.e(e);
            return DocType.FaturaSimplificada;
        }
    }

    /**
     * A discount of 0 resets the line to full price. Any other value is a percentage of the
     * current unit value, so repeated calls compound: 10 with 10% gives 9, and 10% again gives
     * 8.1. Zero-value lines are left untouched.
     */
    private void aplicarDescontoConsumoObject(Consumo c, double desconto) {
        if (desconto == 0) {
            c.setValorUn(c.getPreco());
            c.setValor(c.getPreco() * c.getQtd());
            Logger.log("(Obj) Aplicar " + desconto + "% desconto a " + c.getPreco() + " = " + c.getValor());
        } else {
            if (c.getValor() == 0) {
                return;
            }

            double precoUnit = c.getValorUn();
            double valorDesc = (precoUnit * desconto / 100.d);
            double novoPreco = (precoUnit - valorDesc);
            Logger.log("(Obj) Aplicar " + desconto + "% desconto a " + precoUnit + " = " + novoPreco);
            if (novoPreco != c.getValorUn()) {
                c.setValorUn(novoPreco);
                c.setValor(novoPreco * c.getQtd());
            }
        }
    }

    /**
     * Zero-value lines are skipped before the database update.
     */
    public void aplicarDescontoLinha(Context context, Consumo c, double desconto) {
        if (c.getValor() == 0) {
            return;
        }

        DbAdapterConsumo.INSTANCE.aplicarDescontoConsumo(c, desconto, context);
    }


    @Deprecated(since = "Replace by removeDiscount from ConsumptionRepositoryImpl")
    public void removerDescontosConsumo(Context context, List<Consumo> consumo) {
        // Applying a discount of 0 is how discounts are removed.
        aplicarDescontoConsumo(context, consumo, 0);
    }


}
