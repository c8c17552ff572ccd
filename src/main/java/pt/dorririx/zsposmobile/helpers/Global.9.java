package pt.dorririx.zsposmobile.helpers;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import j$.time.Duration;
import j$.time.LocalDateTime;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.activities.adapters.TalaoTrocaAdapter;
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog;
import pt.dorririx.zsposmobile.activities.main.MainActivity;
import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.db.Alerts;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.integrations.display.LCDWriter;
import pt.dorririx.zsposmobile.integrations.printer.Print;
import pt.dorririx.zsposmobile.integrations.printer.SenhaConsumoPrint;
import pt.dorririx.zsposmobile.integrations.printer.TalaoTrocaPrint;
import pt.dorririx.zsposmobile.integrations.safe.SAFERepository;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.LicenceType;
import pt.dorririx.zsposmobile.models.OperatorPermission;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.Subconta;
import pt.dorririx.zsposmobile.models.TalaoTrocaItem;
import pt.dorririx.zsposmobile.ticketbai.TicketBaiRepository;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class Global {
    public boolean demoMode = false;

    public boolean OrderCaracteristicas = false;

    private void setProdutoCaracteristicas(final FragmentActivity context, final Produto prod, final Consumo c, final boolean oferta, final int uid, final int recyclerPosition, final User user, final OnDone onDone) {
        if (context == null || context.isFinishing() || prod == null || c == null) {
            onDone.done(false);
            return;
        }

        if (!Global.isPro()) {
            addProdutoConsumo(context, c, oferta, recyclerPosition, user, onDone);
            return;
        }

        ProdutoCaracteristica productCaracteristicaByUID;
        if (uid > 0)
            productCaracteristicaByUID = DbAdapterProdutosCarateristicas.INSTANCE.getProductCaracteristicaByUID(prod.getCodigo(), uid, user);
        else
            productCaracteristicaByUID = null;

        if (productCaracteristicaByUID != null) {
            c.setUid_caracteristica(productCaracteristicaByUID.getUid());
            c.setPreco(c.getPreco() + productCaracteristicaByUID.getVariacao_preco_venda());
            c.setValorUn(c.getPreco());
            c.setValor(c.getValorUn() * c.getQtd());

            addProdutoConsumo(context, c, oferta, recyclerPosition, user, onDone);
            return;
        }

        ProdutoCaracteristicasController.INSTANCE.select(context, prod.getCaracteristicas(), OrderCaracteristicas, (caracteristica, isAddProduct) -> {
            if (caracteristica != null) {
                c.setUid_caracteristica(caracteristica.getUid());
                c.setPreco(c.getPreco() + caracteristica.getVariacao_preco_venda());
                c.setValorUn(c.getPreco());
                c.setValor(c.getValorUn() * c.getQtd());
            } else {
                c.setUid_caracteristica(0);
            }
            if (isAddProduct) {
                if ((caracteristica != null && caracteristica.getStockinfo() != null) || (prod.getStocks() > 0 && prod.getStockinfo() != null)) {
                    DocType docTypeByCode = DocType.getDocTypeByCode(Global.getInstance().getSelectedDocument(context));
                    boolean canSellNoStock = ((user != null) && user.hasPermission(OperatorPermission.VENDER_SEM_STOCK));
                    if (Global.podeVenderStock(prod, caracteristica, c.getQtd(), true, canSellNoStock) || (docTypeByCode == DocType.Orcamento || docTypeByCode == DocType.Encomenda)) {
                        addProdutoConsumo(context, c, oferta, recyclerPosition, user, onDone);
                    } else {
                        UIToolkit.showErrorDialog(context, R.string.WarningTitle, R.string.NoAvailableStock, () -> {
                            onDone.done(false);
                            return Unit.INSTANCE;
                        });
                    }
                } else {
                    addProdutoConsumo(context, c, oferta, recyclerPosition, user, onDone);
                }
            } else {
                onDone.done(false);
            }
        });
    }

    private void addProdutoConsumo(final FragmentActivity context, Consumo c, boolean oferta, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing() || c == null) {
            onDone.done(false);
            return;
        }

        if (c.getPreco() <= 0 && !user.hasPermission(OperatorPermission.OFERECER_PRODUTOS)) {
            UIToolkit.noPermissionDialog(context, OperatorPermission.OFERECER_PRODUTOS, () -> {
                onDone.done(false);
                return Unit.INSTANCE;
            });
            DbAdapterConsumo.INSTANCE.unselectAllConsumo();
            onDone.done(true);
            return;
        }

        Subconta subconta = DbAdapterConsumo.INSTANCE.getCurrentSelectedSubconta();
        if (subconta.getClient() != null) {
            aplicarPoliticaPrecosClienteObj(context, c, subconta.getClient().getDesconto(), subconta.getClient().getMododesconto());
        }
        boolean isFromList = !context.getResources().getBoolean(R.bool.force_portrait);
        DbAdapterConsumo.INSTANCE.insertConsumo(c, isFromList, oferta, Alerts.ON, context);
        DbAdapterConsumo.INSTANCE.unselectAllConsumo();
        getInstance().consumoAdapter.loadConsumo(recyclerPosition);
        getInstance().consumoAdapter.scrollToBottom(!isFromList);

        String produtoLCD_desc = new DecimalFormat("##.###").format(c.getQtd()) + " " + c.getDescricao();
        double produtoLCD_total = NumberExtKt.round(c.getValorUn(), getInstance().CASAS_DECIMAIS);
        LCDWriter.writeLCDDesc(context, produtoLCD_desc, false);
        LCDWriter.writeLCDTotal(context, String.format("%.2f", produtoLCD_total));

        onDone.done(true);
    }

    public static void showTalaoTrocaDialog(final FragmentActivity context, Context originalContext, final Documento doc, ArrayList<TalaoTrocaItem> items, Store store, User user, OnDone onDone) {
        if (context == null || context.isFinishing() || doc == null) {
            onDone.done(true);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
        builder.setTitle(R.string.TalaoTrocaProdutos);
        builder.setCancelable(false);

        final TalaoTrocaAdapter adapter = new TalaoTrocaAdapter(context);
        if (items == null) {
            adapter.setItemsFromDoc(doc);
        } else {
            adapter.setItemsFromArray(items);
        }

        ListView view = new ListView(context);
        view.setAdapter(adapter);
        builder.setView(view);
        builder.setPositiveButton(R.string.TalaoTrocaProdutosSim, (dialog, which) -> {
            new TalaoTrocaPrint(context, originalContext, adapter.items, doc, store, user).startPrint(context, true, false, true, false, false, (printer, dialog1, deviceModel) -> {
                try {
                    for (int idx = 0; idx < adapter.original_items.size(); idx++) {
                        TalaoTrocaItem originalItem = adapter.original_items.get(idx);
                        TalaoTrocaItem newItem = adapter.items.get(idx);
                        originalItem.qtd -= newItem.qtd;
                    }
                    adapter.items.clear();
                    for (int idx = 0; idx < adapter.original_items.size(); idx++) {
                        TalaoTrocaItem item = adapter.original_items.get(idx);
                        if (item.qtd > 0) {
                            adapter.items.add(item);
                        }
                    }

                    if (!adapter.items.isEmpty()) {
                        showTalaoTrocaDialog(context, originalContext, doc, adapter.items, store, user, onDone);
                    } else {
                        onDone.done(true);
                    }
                } catch (Exception e) {
                    Logger.w(e);
                    onDone.done(false);
                }
            });
        });
        builder.setNegativeButton(R.string.TalaoTrocaProdutosNao, (dialog, which) -> onDone.done(true));

        builder.show();
    }

    public static void printSenhas(final FragmentActivity context, Context originalContext, final Documento doc, final int idx, Store store, User user, final Print.PrintListener listener) {
        try {
            if (idx >= doc.getVendas().size()) {
                if (listener != null) {
                    listener.onAfterPrint(null, true, null);
                }
                return;
            }

            Documento.Venda v = doc.getVendas().get(idx);
            Print.PrintListener printSenhaListener;
            printSenhaListener = (printer, dialog, deviceModel) -> printSenhas(context, originalContext, doc, idx + 1, store, user, listener);
            Global.printSenhasVenda(context, originalContext, doc, v, store, user, printSenhaListener);
        } catch (Exception e) {
            Logger.w(e);
            if (listener != null) {
                listener.onAfterPrint(null, true, null);
            }
        }
    }

    private static void printSenhasVenda(final FragmentActivity context, Context originalContext, final Documento doc, final Documento.Venda vd, Store store, User user, final Print.PrintListener listener) {
        try {
            Produto p = DbAdapterProdutos.INSTANCE.getProduct(vd.codigo, false, user, store);
            if (p != null && p.getListseparado() == 1) {
                SenhaConsumoPrint sp = new SenhaConsumoPrint(context, originalContext, vd, doc, store, user);
                sp.startPrint(context, true, false, true, true, false, (printer, dialog, deviceModel) -> {
                    if (listener != null) {
                        listener.onAfterPrint(null, true, deviceModel);
                    }
                });
            } else if (listener != null) {
                listener.onAfterPrint(null, true, null);
            }
        } catch (Exception e) {
            Logger.w(e);
            if (listener != null) {
                listener.onAfterPrint(null, true, null);
            }
        }
    }

    public static String replaceLast(String text, String regex, String replacement) {
        int tag = text.lastIndexOf(regex);
        if (tag < 0) {
            return text;
        }
        String substring = text.substring(tag);
        substring = substring.replaceFirst(regex, replacement);
        return text.substring(0, tag) + substring;
    }

    public static double getStockQty(Produto prod, ProdutoCaracteristica prodCar) {
        double stock = 0;
        if (prodCar != null) {
            if (prodCar.getStockinfo() != null)
                stock = prodCar.getStockinfo().stock;
        } else {
            if (prod.getStockinfo() != null)
                stock = prod.getStockinfo().stock;
        }
        return stock;
    }

    public static double getAdjustedStockQty(Produto prod, ProdutoCaracteristica prodCar) {
        double stock = 0;
        int uid = 0;
        if (prodCar != null) {
            if (prodCar.getStockinfo() != null) {
                stock = prodCar.getStockinfo().stock;
            }
            uid = prodCar.getUid();
        } else {
            if (prod.getStockinfo() != null) {
                stock = prod.getStockinfo().stock;
            }
        }
        for (Consumo c : DbAdapterConsumo.INSTANCE.getConsumoToDisplay()) {
            if (c.getId_Produto() == prod.getCodigo() && c.getUid_caracteristica() == uid) {
                stock -= c.getQtd();
            }
        }
        return stock;
    }

    public static boolean podeVenderStock(Produto prod, ProdutoCaracteristica prodCar, double selectedQtd, boolean adjustedStock, boolean canSellNoStock) {
        if (!DbAdapterStore.INSTANCE.isStockActive()) {
            return true;
        }
        if (prod.getStocks() == 0) {
            return true;
        } else if (prod.getVendersemstock() == 1) {
            return true;
        } else if (prod.getVendersemstock() == 0) {
            double availableQty = adjustedStock ? getAdjustedStockQty(prod, prodCar) : getStockQty(prod, prodCar);
            return canSellNoStock || availableQty >= selectedQtd;
        } else
            return false;
    }

    public static boolean podeVenderStock(Produto prod, double stock, double selectedQtd, boolean canSellNoStock) {
        if (!DbAdapterStore.INSTANCE.isStockActive()) {
            return true;
        }
        if (prod.getStocks() == 0) {
            return true;
        } else if (prod.getVendersemstock() == 1) {
            return true;
        } else if (prod.getVendersemstock() == 0) {
            return canSellNoStock || selectedQtd <= stock;
        } else
            return false;
    }

    public static boolean canSync() {
        int currentStoreTipoLic = DbAdapterStore.INSTANCE.getCurrentStoreTipoLic();
        LicenceType licenceType = LicenceType.Companion.getByCode(currentStoreTipoLic);
        return licenceType.canSync();
    }

    public static boolean isPro() {
        return DbAdapterStore.INSTANCE.getCurrentStoreTipoLic() == LicenceType.VERSION_PRO_CLOUD.getTypeCode();
    }

    public static boolean isLite() {
        return DbAdapterStore.INSTANCE.getCurrentStoreTipoLic() == LicenceType.VERSION_LITE.getTypeCode();
    }

    public static boolean isOfflineVersion() {
        return DbAdapterStore.INSTANCE.getCurrentStoreTipoLic() == LicenceType.VERSION_EASY_LOCAL.getTypeCode();
    }

    public boolean isValidLicence(final FragmentActivity context, Function0<Unit> manualSync) {
        if (!getInstance().demoMode) {
            Store loja = DbAdapterStore.INSTANCE.getStore();
            if (loja == null) {
                DbAdapterSessao.INSTANCE.sessionLogoff();
                Logger.e("Loja não encontrada");
                ZSPosMobile.reboot(context);
                return false;
            }
            if (loja.isStoreExpired()) {
                String msg = isOfflineVersion() ? context.getString(R.string.LicenceExpiredRenew) : context.getString(R.string.CheckLicense);
                UIToolkit.showDialog(context, DialogType.ERROR, context.getString(R.string.LicenceExpired), context.getString(R.string.StoreExpiredMsg), msg, context.getString(R.string.SyncExit), 0, new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        if (isOfflineVersion()) {
                            new AgentLoginDialog().newInstance(AgentLoginDialog.LicenceAction.RENEW, success -> {
                                if (success)
                                    ZSPosMobile.reboot(context);
                                else if (context instanceof MainActivity)
                                    ((MainActivity) context).initActivity();
                            }).show(context.getSupportFragmentManager(), "AgentLoginDialog");
                        } else {
                            manualSync.invoke();
                        }
                    }

                    @Override
                    public void onNegativeResponse() {
                        ZSPosMobile.shutdown(context);
                    }

                    @Override
                    public void onDialogCrashed() {
                        ZSPosMobile.shutdown(context);
                    }
                });
                return false;
            }

            LocalDateTime lastSync = DbAdapterStore.INSTANCE.getLastSync();
            long daysWithoutSync = Duration.between(lastSync == null ? LocalDateTime.now() : lastSync, LocalDateTime.now()).toDays();
            if (!isOfflineDaysOK(loja, daysWithoutSync)) {
                try {
                    UIToolkit.showDialog(context, DialogType.WARNING, context.getString(R.string.SyncRequired), context.getString(R.string.SyncRequiredMsg, daysWithoutSync), context.getString(R.string.forcesync), context.getString(R.string.SyncExit), 0, new UIToolkit.ConfirmationDialogListener() {
                        @Override
                        public void onPositiveResponse() {
                            manualSync.invoke();
                        }

                        @Override
                        public void onNegativeResponse() {
                            ZSPosMobile.shutdown(context);
                        }

                        @Override
                        public void onDialogCrashed() {
                            ZSPosMobile.shutdown(context);
                        }
                    });
                } catch (Exception e) {
                    Logger.e(e);
                }
                return false;

            }

        }
        return true;
    }

    public static String formStr(String StrIn, int maxlen) {
        String str;
        if (StrIn != null) {
            str = StrIn;
            // '&' is escaped first so the entities added below are not escaped again
            str = str.replace("&", "&amp;");
            str = str.replace("\"", "&quot;");
            str = str.replace("'", "&apos;");
            str = str.replace("<", "&lt;");
            str = str.replace(">", "&gt;");
            try {
                str = Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
            } catch (Exception e) {
                Logger.e(e);
            }
        } else {
            str = "";
        }
        if (str.length() > maxlen)
            str = str.substring(0, maxlen);
        return str;
    }

    public static String getMasterPin() {
        String pin = "0000";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            int n1 = cal.get(Calendar.MONTH) + 1;
            int n2 = cal.get(Calendar.DATE);
            int n3 = cal.get(Calendar.YEAR);
            int res = (34 * n1 + 147 * n2) * n3 + 13456;
            String pin_str = String.valueOf(res);
            int lenpin_str = pin_str.length();
            pin = pin_str.substring(lenpin_str - 5, lenpin_str - 1);
        } catch (Exception e) {
            Logger.w(e);
        }
        return pin;
    }

    @Deprecated(since = "Replace by DatabaseUtils class")
    public static long getInternalAvailableSpace() {
        long available = -1L;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            stat.restat(Environment.getDataDirectory().getPath());
            available = (long) stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception ex) {
            Logger.w(ex);
        }
        return available;
    }

    public String format(double value) {
        NumberFormat nf = DecimalFormat.getInstance(Locale.getDefault());
        nf.setMinimumFractionDigits(getInstance().CASAS_DECIMAIS);
        return nf.format(value).replace(",", ".");
    }

    @Deprecated(since = "Replace by DatabaseUtils class")
    public static boolean validFreeSpace() {
        long r = getInternalAvailableSpace();
        long r2 = getRequiredSpace();
        return r > r2 ? true : false;
    }

    @Deprecated(since = "Replace by DatabaseUtils class")
    public static long getRequiredSpace() {
        return 1024 * 1024 * 100;
    }

    public static class Preco {
        String desc;
        double preco;

        Preco(String desc, double preco) {
            this.desc = desc;
            this.preco = preco;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getPreco() {
            return preco;
        }

        public void setPreco(double preco) {
            this.preco = preco;
        }
    }

    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface ZsDisRepositoryEntryPoint {
        ZsDisRepository provideZsDisRepository();
    }

    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface TBAIRepositoryEntryPoint {
        TicketBaiRepository provideTBAIRepository();
    }

    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface SAFERepositoryEntryPoint {
        SAFERepository provideSAFERepository();
    }
}
