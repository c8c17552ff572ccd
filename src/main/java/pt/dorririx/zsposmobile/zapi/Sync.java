/*
 * Synchronises the local database with the remote API as an AsyncTask. doSync pulls the store
 * record, pushes every locally changed entity type in a fixed order on the task thread, and
 * fetches the server's sync log. It then hands fourteen pull steps to syncItem, which runs each on
 * its own SingleSyncThread or inline, and polls until every thread is done. Push steps send rows
 * flagged for sync and mark them synced only when the server accepts them; most pull steps read
 * offset pages and record last insert and delete dates. Steps report (item, status) pairs through
 * publishProgress and share the static SYNCING flag, the Global inbox counters and Zapi's
 * serverDown flag.
 */
package pt.dorririx.zsposmobile.zapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import java.time.Duration;
import java.time.Month;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.LoginActivity;
import pt.dorririx.zsposmobile.activities.MainActivity;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.GlobalCaixa;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.models.AtcudDataClass;
import pt.dorririx.zsposmobile.models.caixa.CaixaDia;
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.DocMovimentosPropriedades;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.ExemptionReason;
import pt.dorririx.zsposmobile.models.Familia;
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa;
import pt.dorririx.zsposmobile.models.Numdocserie;
import pt.dorririx.zsposmobile.models.Oferta;
import pt.dorririx.zsposmobile.models.Operator;
import pt.dorririx.zsposmobile.models.PaymentType;
import pt.dorririx.zsposmobile.models.ProductStockRequest;
import pt.dorririx.zsposmobile.models.ProductStockResponse;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.Property;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import pt.dorririx.zsposmobile.models.SyncError;
import pt.dorririx.zsposmobile.models.SyncLog;
import pt.dorririx.zsposmobile.models.TaxaCombustivel;
import pt.dorririx.zsposmobile.models.TaxaIva;
import pt.dorririx.zsposmobile.models.TechnicalCard;
import pt.dorririx.zsposmobile.models.Unidade;
import pt.dorririx.zsposmobile.tools.TimeTools;
import pt.dorririx.zsposmobile.tools.TimeToolsKt;
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig;

/**
 * Takes no input and returns no result. Each progress value is a pair of step number and status:
 * -1 means started, 1 means finished with the server reachable, and 0 means finished with Zapi's
 * serverDown set. A sync not started from the login screen repeats doSync every 15 minutes until
 * cancelled.
 */
public class Sync extends AsyncTask<Void, Integer, Void>
{
    /**
     * Method names that needToSync matches against each SyncLog entry's getMethod(). On a fast
     * sync, a pull step whose name is absent from the server's log downloads nothing.
     */
    public static final String SYNCLOG_FAMILIES = "family";
    public static final String SYNCLOG_OPERATORS = "operator";
    public static final String SYNCLOG_TAX = "tax";
    public static final String SYNCLOG_PRODUCTS = "product";
    public static final String SYNCLOG_CLIENTS = "client";
    public static final String SYNCLOG_DOCUMENTS = "document";
    public static final String SYNCLOG_SALESSESSION = "salessessions";
    public static final String SYNCLOG_DAILYCASHFLOW = "dailycashflows";
    public static final String SYNCLOG_MOVIMENTOS_CAIXA = "movimentos_caixa";
    public static final String SYNCLOG_PAYMENTTYPE = "paymenttype";
    public static final String SYNCLOG_UNITS = "unit";
    public static final String SYNCLOG_EXEMPTIONREASON = "exemptionreason";
    public static final String SYNCLOG_FUELRATE = "fuelrate";
    public static final String SYNCLOG_MOTIVOS_MOV_CAIXA = "motivos_movcaixa";
    public static final String SYNCLOG_ATCUD_TABLE = "atcud_table";
    public static final String SYNCLOG_PRODUCT_PROPERTIES = "property";
    public static final String SYNCLOG_PRINTER_CONFIGS = "documentprintconfiguration";

    /**
     * Page size for the pull loops: page n is requested at offset n * 50, so offsets run 0, 50,
     * 100 and so on. Stock and technical card requests are split into chunks of the same size;
     * operators use their own page size.
     */
    public static final int REQUEST_RECORDS = 50;
    public static final int MAX_STEPS = 11;
    /**
     * Set true for the whole of doSync and reset in its finally block, even when a step throws.
     * WaitForSync and WaitForSyncNoDialog poll it from other threads, which is why it is volatile.
     */
    public static volatile boolean SYNCING = false;
    /**
     * Overwritten from the prefSyncMultithread preference at the start of each doSync. When true,
     * every pull step gets its own thread and all of them run at the same time.
     */
    public boolean MULTI_THREADING = true;
    /**
     * Overwritten from prefFastSync at the start of each doSync. When false, getSyncLog and
     * setSyncLogLastUpdate return at once and needToSync answers true for every entity. getSyncLog
     * also turns it off for the rest of the run when the server returns no log.
     */
    public boolean FAST_SYNC = true;

    private final Context context;
    /**
     * Non-null only for a sync started from the login screen. It forces every needToSync check to
     * true, takes the store number from its mLoja, receives progress through UpdateStatus and
     * enables the full-record flag passed to several list requests.
     */
    private final LoginActivity loginActivity;
    /**
     * Fixed in the constructor. When true, each push and several pull steps clear their local
     * table before syncing.
     */
    private final boolean resetDB;
    /**
     * Worker threads of the current run, recreated empty by each doSync and polled by it until all
     * report done.
     */
    ArrayList<SingleSyncThread> threads;
    /**
     * Server sync log for this run, filled by getSyncLog and read by needToSync. A fetch that
     * throws leaves it as it was.
     */
    ArrayList<SyncLog> synclog;

    /**
     * Wraps one pull step so it can run beside the others. The polling loop in doSync reads done
     * and status from another thread, which is why both are volatile. statusUpdated is only used
     * by the thread running doSync.
     */
    class SingleSyncThread extends Thread {
        Executor exec;
        public volatile boolean done = false;
        public volatile int status = 0;
        public int item;
        public boolean statusUpdated;

        public SingleSyncThread(Executor execute, int item) {
            this.exec = execute;
            this.item = item;
            this.statusUpdated = false;
        }

        @Override
        public void run() {
            super.run();
            // Reports the step as started; AsyncTask delivers the pair to onProgressUpdate on the
            // main thread.
            publishProgress(item, -1);
            // status is written before done. Because both are volatile, once the doSync loop sees
            // done as true it also sees the final status. Swapping the two lines could let it
            // publish the initial 0.
            status = exec.execute();
            done = true;
        }
    }

    /**
     * One sync step. The pull methods return 0 when Zapi's serverDown flag is set after their work
     * and 1 otherwise; the value becomes the second half of the progress pair.
     */
    public interface Executor {
         int execute();
    }

    /**
     * Blocks the user with a non-cancellable spinner until no sync is running, then runs the
     * callback on the main thread. A helper thread polls SYNCING every 100 ms. Both the show and
     * the dismiss are posted to the main looper, which runs them in order, so the dialog is shown
     * before it is dismissed even when no sync was running.
     */
    public static void WaitForSync(Activity activity, final OnSyncCompleted callback) {

        final ProgressDialog pd = new ProgressDialog(activity);
        final Handler mainthread = new Handler(Looper.getMainLooper());

        pd.setTitle(R.string.ProcessingTitle);
        pd.setMessage(activity.getString(R.string.ProcessingMsg));
        pd.setCancelable(false);
        pd.setIndeterminate(true);

        Thread t = new Thread(() -> {
            mainthread.post(pd::show);

            // An interrupt is ignored, so the wait ends only when SYNCING turns false.
            while (Sync.SYNCING) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interruptedException) {
                }
            }

            mainthread.post(() -> {
                // Errors from dismissing the dialog are swallowed so that the callback still runs.
                try {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                }

                if (callback != null) callback.onCompleted();
            });
        });
        t.start();
    }

    /**
     * Same wait as WaitForSync without any dialog. The callback is posted to the main looper once
     * SYNCING is false, so it never runs on the polling thread.
     */
    public static void WaitForSyncNoDialog(OnSyncCompleted callback) {
        Thread t = new Thread(() -> {

            while (Sync.SYNCING) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interruptedException) {
                }
            }

            Handler mainthread = new Handler(Looper.getMainLooper());
            mainthread.post(() -> {
                if (callback != null) callback.onCompleted();
            });
        });
        t.start();
    }

    public interface OnSyncCompleted
    {
        void onCompleted();
    }

    /**
     * Decides resetDB once. Only a sync started from the login screen can reset: it compares
     * Zapi's current user with the last user saved in the database by store, NIF and name. With no
     * saved user nothing is reset. Zapi's user, with its NIF and name, must already be set when a
     * login activity is passed.
     */
    public Sync(LoginActivity loginActivity, Context context)
    {
        this.loginActivity = loginActivity;
        this.context = context;

        if (this.loginActivity != null) {
            pt.dorririx.zsposmobile.api.zapi.model.User currentUser = Zapi.getInstance(this.context).user;
            pt.dorririx.zsposmobile.api.zapi.model.User lastUser = DbAdapter.getInstance(this.context).getLastUser();
            if (lastUser != null) {
                // A single difference is enough. The same NIF and name with a different store
                // number still yields true, and every reset call in the steps below then empties
                // its table first.
                resetDB = (currentUser.getLoja() != lastUser.getLoja() || currentUser.getNif().compareTo(lastUser.getNif()) != 0 || currentUser.getNome().compareTo(lastUser.getNome()) != 0);
            } else resetDB = false;

        } else resetDB = false;

        if (this.context != null)
            Logger.log("Sync thread created by : " + this.context.getClass());

    }

    /**
     * Answers whether a pull step should download its entity. It is true when the server's sync
     * log holds an entry with exactly that method name, and always true on a login sync or with
     * FAST_SYNC off. For example, a log with only product and client entries lets the products and
     * clients pulls run and makes the families pull skip its downloads.
     */
    private boolean needToSync(String SyncLogEntity) {
        boolean foundSyncLogEntity = false;

        if (synclog != null) {
            for (SyncLog log : synclog) {
                if (log.getMethod().equals(SyncLogEntity)) {
                    foundSyncLogEntity = true;
                    break;
                }
            }
        }

        // A sync started from the login screen always pulls everything
        if (loginActivity != null) {
            foundSyncLogEntity = true;
        }

        if (FAST_SYNC == false) foundSyncLogEntity = true;
        return foundSyncLogEntity;
    }

    /**
     * Fetches the server sync log that needToSync consults, so doSync calls it after the pushes
     * and before starting any pull step. It also starts fresh inbox and outbox counters, which the
     * pull steps reset and increment per entity.
     */
    private void getSyncLog() {
        if (FAST_SYNC == false) return;
        Logger.log("Get SyncLog Init...");

        Global.getInstance().SyncInbox = new Global.SyncItems();
        Global.getInstance().SyncOutbox = new Global.SyncItems();

        try {
            synclog = Zapi.getInstance(context).getSynclog();
            StringJoiner strLog = new StringJoiner(", ");
            if (synclog != null) for (SyncLog log : synclog) {
                if (log.getMethod() != null)
                    strLog.add(log.getMethod());
            }
            // Logs the method names, skipping entries whose method is null.
            Logger.w("SyncLog Methods: " + strLog);
            // Without a log no entity can be judged up to date, so fast sync is dropped and every
            // pull step downloads.
            if (synclog == null)
                FAST_SYNC = false;
        } catch (Exception e) {
            // A failing request is only logged; synclog and FAST_SYNC keep the values they had.
            Logger.e(e);
        }

        Logger.log("Get SyncLog Complete!");
    }

    /**
     * Records the newest lastupdate from the sync log as the synclog insert date. The sort
     * compares strings, so the last element is the newest only while every lastupdate shares one
     * fixed-width format. doSync calls this only after a run in which the server stayed reachable.
     * An empty or null log changes nothing, and the sort reorders the synclog field in place.
     */
    private void setSyncLogLastUpdate() {
        if (FAST_SYNC == false) return;
        if (synclog != null) if (synclog.size() > 0) {
            Collections.sort(synclog, Comparator.comparing(SyncLog::getLastupdate));
            String lastSyncLogDate = synclog.get(synclog.size() - 1).getLastupdate();
            DbAdapter.getInstance(context).SetLastInsertDate("synclog", lastSyncLogDate);
        }
    }

    /****************** Sincronização ******************/
    //FAMILIAS
    private void SyncFamiliesPush() {
        // Pushes local family changes. Codes queued for deletion go first: the server is asked to
        // delete each one, and when it refuses, the server's copy is fetched and reinserted
        // locally so the family reappears. Families flagged for sync are then sent as one batch
        // and marked synced only if the send succeeds, so a failed send leaves them queued for the
        // next run.
        Logger.log("Sync Families Push Init...");


        if (resetDB) {
            DbAdapter.getInstance(context).resetFamilies();
        }

        ArrayList<String> familiasDelete = DbAdapter.getInstance(context).getEntityDelete("familias");
        if (familiasDelete != null && familiasDelete.size() > 0) {
            for (String codigo : familiasDelete) {
                if (!FamiliesComunicator.getInstance(context).deleteInstance(codigo)) {
                    Familia familia = FamiliesComunicator.getInstance(context).getInstance(codigo);
                    if (familia != null) {
                        DbAdapter.getInstance(context).InsertFamilia(familia);
                    }
                }
                // The queue entry is marked handled whether or not the server deleted the family,
                // so a refused deletion is not retried.
                DbAdapter.getInstance(context).setEntityDeleted("familias", codigo);
            }
        }

        ArrayList<Familia> familiesToSync = DbAdapter.getInstance(context).getFamiliesToSync();
        if (familiesToSync != null && !familiesToSync.isEmpty())
            if (Zapi.getInstance(context).sendFamilies(familiesToSync))
                DbAdapter.getInstance(context).setFamiliesSynced(familiesToSync);

        Logger.log("Sync Families Push Complete!");
    }
    /**
     * Pulls families: server deletions first, then every changed family page by page until a
     * request returns null. The deleted date comes from the first element of the deletion list;
     * the insert date comes from the last element of the last page received. For 120 changed
     * families, offsets 0, 50 and 100 return 50, 50 and 20 records, the request at 150 ends the
     * loop, and the 120th record's lastupdate is stored. Returns 0 if serverDown is set by now,
     * which a step running at the same time can also cause.
     */
    private int SyncFamiliesPull() {
        Logger.log("Sync Families Pull Init...");
        if (needToSync(SYNCLOG_FAMILIES)) {
            ArrayList<Familia> familias = Zapi.getInstance(context).getFamiliesToDelete(true);
            if (familias != null) {
                DbAdapter.getInstance(context).deleteFamilias(familias);
                String lastDeletedDate = familias.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("family", lastDeletedDate);
                ((Activity) context).runOnUiThread(() -> {
                    if (Global.getInstance().familiasAdapter != null)
                        Global.getInstance().familiasAdapter.notifyDataSetChanged();
                });
            }

            // Restarts this run's inbox count of pulled families.
            Global.getInstance().SyncInbox.setFamilies(0);

            familias = Zapi.getInstance(context).getFamilies(true, 0);
            if (familias != null) {
                String lastFamiliaDate = familias.get(familias.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (Familia familia : familias) {
                        // A pulled row is marked as already synced so the next push does not send
                        // it back to the server.
                        familia.setSync(0);
                        DbAdapter.getInstance(context).InsertFamilia(familia);
                        Global.getInstance().SyncInbox.setFamilies(Global.getInstance().SyncInbox.getFamilies() + 1);
                    }
                    page++;
                    // The offset advances by REQUEST_RECORDS per page, whatever the size of the
                    // page just received.
                    familias = Zapi.getInstance(context).getFamilies(true, page * REQUEST_RECORDS);
                    if (familias != null) {
                        lastFamiliaDate = familias.get(familias.size() - 1).getLastupdate();
                    }
                } while (familias != null);
                DbAdapter.getInstance(context).SetLastInsertDate("family", lastFamiliaDate);
                ((Activity) context).runOnUiThread(() -> {
                    if (Global.getInstance().familiasAdapter != null)
                        Global.getInstance().familiasAdapter.notifyDataSetChanged();
                });
            }
        }
        Logger.log("Sync Families Pull Complete!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }
    //TAXAS IVA
    private void SyncTaxasIvaPush() {
        // Pushes VAT rates with the same order as the families push: the taxasiva deletion queue
        // first, then the batch of flagged rates.
        Logger.log("Sync Taxas de IVA Push Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetTaxes();
        }

        ArrayList<String> taxsDelete = DbAdapter.getInstance(context).getEntityDelete("taxasiva");
        if (taxsDelete != null && taxsDelete.size() > 0) {
            for (String codigo : taxsDelete) {
                if (!TaxaIvaComunicator.getInstance(context).deleteInstance(codigo)) {
                    TaxaIva taxaIva = TaxaIvaComunicator.getInstance(context).getInstance(codigo);
                    if (taxaIva != null) {
                        DbAdapter.getInstance(context).InsertTaxaIva(taxaIva);
                    }
                }
                DbAdapter.getInstance(context).setEntityDeleted("taxasiva", codigo);
            }
        }

        ArrayList<TaxaIva> taxasIvaToSync = DbAdapter.getInstance(context).getTaxasIvaToSync();
        if (taxasIvaToSync != null && !taxasIvaToSync.isEmpty())
            if (Zapi.getInstance(context).sendTaxasIva(taxasIvaToSync))
                DbAdapter.getInstance(context).setTaxasIvaSynced(taxasIvaToSync);
        Logger.log("Sync Taxas de IVA Push Completed!");
    }
    /**
     * Pulls fuel rates through TaxaCombustiveisComunicator, deletions first and then pages, and
     * stores the dates under fuelrate. Rows are inserted as received, with their sync mark
     * unchanged, and no adapter is refreshed.
     */
    private int SyncTaxasCombustiveisPull() {
        Logger.log("Sync Taxas de Combustiveis Pull Init...");

        if (needToSync(SYNCLOG_FUELRATE)) {
            ArrayList<TaxaCombustivel> taxasCombustiveis = TaxaCombustiveisComunicator.getInstance().getInstancesToDelete(context, true);
            if (taxasCombustiveis != null) {
                DbAdapter.getInstance(context).deleteTaxasCombustiveis(taxasCombustiveis);
                String lastDeletedDate = taxasCombustiveis.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("fuelrate", lastDeletedDate);
            }

            Global.getInstance().SyncInbox.setFuelRates(0);

            taxasCombustiveis = TaxaCombustiveisComunicator.getInstance().getInstances(context, true, 0);
            if (taxasCombustiveis != null) {
                String lastFuelRateDate = taxasCombustiveis.get(taxasCombustiveis.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (TaxaCombustivel taxaCombustivel : taxasCombustiveis) {
                        DbAdapter.getInstance(context).insertTaxaCombustivel(taxaCombustivel);
                        Global.getInstance().SyncInbox.setFuelRates(Global.getInstance().SyncInbox.getFuelRates() + 1);
                    }
                    page++;
                    taxasCombustiveis = TaxaCombustiveisComunicator.getInstance().getInstances(context, true, page * REQUEST_RECORDS);
                    if (taxasCombustiveis != null) {
                        lastFuelRateDate = taxasCombustiveis.get(taxasCombustiveis.size() - 1).getLastupdate();
                    }
                } while (taxasCombustiveis != null);
                DbAdapter.getInstance(context).SetLastInsertDate("fuelrate", lastFuelRateDate);
            }
        }
        Logger.log("Sync Taxas de Combustiveis Pull Completed!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }
    /**
     * Pulls VAT rates under the tax sync-log entry. The deleted date comes from the first deleted
     * rate and the insert date from the last rate of the last page; each pulled rate is marked
     * synced before insertion.
     */
    private int SyncTaxasIvaPull() {
        Logger.log("Sync Taxas de IVA Pull Init...");


        if (needToSync(SYNCLOG_TAX)) {
            ArrayList<TaxaIva> taxasIva = Zapi.getInstance(context).getTaxasIvaToDelete(true);
            if (taxasIva != null) {
                DbAdapter.getInstance(context).deleteTaxasIva(taxasIva);
                String lastDeletedDate = taxasIva.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("tax", lastDeletedDate);
            }

            Global.getInstance().SyncInbox.setTaxeRates(0);

            taxasIva = Zapi.getInstance(context).getTaxaIvas(true, 0);
            if (taxasIva != null) {
                String lastTaxaIvaDate = taxasIva.get(taxasIva.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (TaxaIva taxaIva : taxasIva) {
                        taxaIva.setSync(0);
                        DbAdapter.getInstance(context).InsertTaxaIva(taxaIva);
                        Global.getInstance().SyncInbox.setTaxeRates(Global.getInstance().SyncInbox.getTaxeRates() + 1);
                    }
                    page++;
                    taxasIva = Zapi.getInstance(context).getTaxaIvas(true, page * REQUEST_RECORDS);
                    if (taxasIva != null) {
                        lastTaxaIvaDate = taxasIva.get(taxasIva.size() - 1).getLastupdate();
                    }
                } while (taxasIva != null);
                DbAdapter.getInstance(context).SetLastInsertDate("tax", lastTaxaIvaDate);
            }
        }
        Logger.log("Sync Taxas de IVA Pull Completed!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }
    //OFERTAS
    private void SyncOfertasPush(){
        // Pushes offers, with no deletion queue. getOfertasToSync must return a list, empty when
        // nothing is pending. Offers are marked synced only after the server accepts them.
        Logger.log("Sync Ofertas Push Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetOfertas();
        }

        ArrayList<Oferta> ofertasToSync = DbAdapter.getInstance(context).getOfertasToSync();

        if (!ofertasToSync.isEmpty())
            if (Zapi.getInstance(context).sendOfertas(ofertasToSync))
                DbAdapter.getInstance(context).setOfertasSync(ofertasToSync);
        Logger.log("Sync Ofertas Push Complete!");
    }
    //PRODUCTOS
    private void SyncProductsPush() {
        // Pushes products: queued product deletions first, with the server copy restored locally
        // when the server refuses, then the batch of products flagged for sync.
        Logger.log("Sync Products Push Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetProducts();
        }

        ArrayList<String> productsDelete = DbAdapter.getInstance(context).getEntityDelete("produtos");
        if (productsDelete != null && productsDelete.size() > 0) {
            for (String codigo : productsDelete) {
                if (!ProdutosComunicator.getInstance(context).deleteInstance(codigo)) {
                    Produto produto = ProdutosComunicator.getInstance(context).getInstance(codigo);
                    if (produto != null) {
                        DbAdapter.getInstance(context).InsertProduto(produto);
                    }
                }
                DbAdapter.getInstance(context).setEntityDeleted("produtos", codigo);
            }
        }

        ArrayList<Produto> productsToSync = DbAdapter.getInstance(context).getProductsToSync();
        if (productsToSync != null && !productsToSync.isEmpty())
            if (Zapi.getInstance(context).sendProducts(productsToSync))
                DbAdapter.getInstance(context).setProductsSynced(productsToSync);

        Logger.log("Sync Products Push Complete!");
    }
    //MOTIVOS MOVIMENTO CAIXA
    private void SyncMotivosMovCaixaPush() {
        // Pushes cash movement reasons. Queued deletions go through MotivosMovCaixaComunicator,
        // with the server copy restored when a deletion is refused. The flagged reasons are then
        // sent through saveInstances and marked synced only on success.
        Logger.log("-> Sync Motivos movimento caixa Push start! ->");

        if (resetDB) {
            DbAdapter.getInstance(context).resetMotivosMovimentoCaixa();
        }

        ArrayList<String> motivosMovDelete = DbAdapter.getInstance(context).getEntityDelete("motivos_movcaixa");
        if (motivosMovDelete != null && motivosMovDelete.size() > 0) {
            for (String codigo : motivosMovDelete) {
                if (!MotivosMovCaixaComunicator.getInstance(context).deleteInstance(codigo)) {
                    MotivoMovCaixa motivoMovCaixa = MotivosMovCaixaComunicator.getInstance(context).getInstance(codigo);
                    if (motivoMovCaixa != null) {
                        DbAdapter.getInstance(context).insertMotivosMovimentoCaixaFromAPI(motivoMovCaixa);
                    }
                }
                DbAdapter.getInstance(context).setEntityDeleted("motivos_movcaixa", codigo);
            }
        }

        ArrayList<MotivoMovCaixa> motivosMovCaixasToSync = DbAdapter.getInstance(context).getMotivosMovCaixaToSync();
        if (motivosMovCaixasToSync != null && !motivosMovCaixasToSync.isEmpty())
            if (MotivosMovCaixaComunicator.getInstance(context).saveInstances(motivosMovCaixasToSync))
                DbAdapter.getInstance(context).setMotivosMovCaixaSynced(motivosMovCaixasToSync);
        Logger.log("-> Sync Motivos movimento caixa Push Complete! ->");
    }

    /**
     * Pulls cash movement reasons when the sync log lists motivos_movcaixa. Unlike most pulls, an
     * empty deletion list or an empty first page is treated like null and skipped. The third
     * argument asks for full records only on a login sync. Dates are read from the public
     * lastupdate field: the first deleted element and the last element of the last page.
     */
    private int SyncMotivosMovimentoCaixaPull() {
        Logger.log("Sync Motivos de movimento de Caixa Pull Init <-");
        if (needToSync(SYNCLOG_MOTIVOS_MOV_CAIXA)) {
            ArrayList<MotivoMovCaixa> motivos = MotivosMovCaixaComunicator.getInstance(context).getInstancesToDelete(true);
            if (motivos != null && !motivos.isEmpty()) {
                DbAdapter.getInstance(context).deleteMotivosMovCaixa(motivos);
                DbAdapter.getInstance(context).SetLastDeletedDate("motivos_movcaixa", motivos.get(0).lastupdate);
            }


            Global.getInstance().SyncInbox.setMotivosMovCaixa(0);

            motivos = MotivosMovCaixaComunicator.getInstance(context).getInstances(true, 0, loginActivity != null);
            if (motivos != null && !motivos.isEmpty()) {
                String lastMotivosMovCaixaDate = motivos.get(motivos.size() - 1).lastupdate;
                int page = 0;
                do {
                    for (MotivoMovCaixa motivo : motivos) {
                        DbAdapter.getInstance(context).insertMotivosMovimentoCaixaFromAPI(motivo);
                        Global.getInstance().SyncInbox.setMotivosMovCaixa(Global.getInstance().SyncInbox.getMotivosMovCaixa() + 1);
                    }
                    page++;
                    motivos = MotivosMovCaixaComunicator.getInstance(context).getInstances(true, page * REQUEST_RECORDS, loginActivity != null);
                    if (motivos != null) {
                        lastMotivosMovCaixaDate = motivos.get(motivos.size() - 1).lastupdate;
                    }
                } while (motivos != null);
                DbAdapter.getInstance(context).SetLastInsertDate("motivos_movcaixa", lastMotivosMovCaixaDate);
            }
        }
        Logger.log("Sync Motivos de movimento de Caixa Pull Completed! <-");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    /**
     * Pulls the ATCUD table on every run, whatever the sync log says, paging like the other pulls.
     * The insert date is stored under atcud, not under the SYNCLOG_ATCUD_TABLE name. Each record
     * is marked synced and inserted with the second argument false.
     */
    private int SyncATCUDTablePull() {
        Logger.log("Sync ATCUDS Pull Init <-");
        Global.getInstance().SyncInbox.setATCUDS(0);
        ArrayList<AtcudDataClass> atcuds = AtcudDataComunicator.getInstance(context).getInstances(true, 0, loginActivity != null);
        if (atcuds != null && !atcuds.isEmpty()) {
            String lastAtcudDate = atcuds.get(atcuds.size() - 1).lastUpdate;
            int page = 0;
            do {
                for (AtcudDataClass atcud : atcuds) {
                    atcud.sync = 0;
                    DbAdapter.getInstance(context).insertAtcudDataClass(atcud, false);
                    Global.getInstance().SyncInbox.setATCUDS(Global.getInstance().SyncInbox.getATCUDS() + 1);
                }
                page++;
                atcuds = AtcudDataComunicator.getInstance(context).getInstances(true, page * REQUEST_RECORDS, loginActivity != null);
                if (atcuds != null) {
                    lastAtcudDate = atcuds.get(atcuds.size() - 1).lastUpdate;
                }
            } while (atcuds != null);
            DbAdapter.getInstance(context).SetLastInsertDate("atcud", lastAtcudDate);
        }
        Logger.log("Sync ATCUDS Pull Completed! <-");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    /**
     * Pushes ATCUD records flagged for sync. saveInstances is called even when the list is empty,
     * and the records are marked synced only when it reports success.
     */
    private void SyncATCUDTablePush() {
        Logger.log("-> Sync ATCUDS Push start! ->");

        if (resetDB) {
            DbAdapter.getInstance(context).resetATCUDS();
        }

        ArrayList<AtcudDataClass> atcuds = DbAdapter.getInstance(context).getAtcudsToSync();
        if (AtcudDataComunicator.getInstance(context).saveInstances(atcuds))
            DbAdapter.getInstance(context).setAtcudsSynced(atcuds);
        Logger.log("-> Sync ATCUDS Push Complete! ->");
    }

    /**
     * Pushes printer configurations flagged for sync. getPrinterConfigsToSync must return a list,
     * empty when nothing is pending.
     */
    private void syncPrinterConfigsPush() {
        Logger.log("Sync PrinterConfigs Push Init...->");

        if (resetDB) {
            DbAdapter.getInstance(context).resetDocPrinterConfig();
        }

        List<PrinterConfig> printerConfigsToSync = DbAdapter.getInstance(context).getPrinterConfigsToSync();

        if (!printerConfigsToSync.isEmpty())
            if (PrinterConfigCommunicator.getInstance(context).saveInstances(printerConfigsToSync))
                DbAdapter.getInstance(context).setPrinterConfigsSynced(printerConfigsToSync);

        Logger.log("Sync PrinterConfigs Push Complete!");
    }

    /**
     * Pulls printer configurations as one unpaged list when the log lists
     * documentprintconfiguration. On a reset the local table is cleared here as well as in the
     * push, which already ran on the doSync thread. The stored insert date is the device's current
     * date, not a server timestamp, and it is written only when at least one configuration
     * arrived.
     */
    private int syncPrinterConfigsPull() {
        Logger.log("Sync PrinterConfigs Pull Init... <-");

        if (resetDB) {
            DbAdapter.getInstance(context).resetDocPrinterConfig();
        }

        if (needToSync(SYNCLOG_PRINTER_CONFIGS)) {
            List<PrinterConfig> printerConfigs = Zapi.getInstance(context).getPrinterConfigs();

            if (printerConfigs != null) {
                if (!printerConfigs.isEmpty()) {
                    for (PrinterConfig config : printerConfigs) {
                        config.setSync(0);
                        DbAdapter.getInstance(context).insertOrUpdatePrinterConfig(config, false);
                    }
                    DbAdapter.getInstance(context).SetLastInsertDate("print_config", TimeTools.currentDate());
                }
            }
        }

        Logger.log("Sync PrinterConfigs Pull Complete!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    /**
     * Pulls products under the product entry, asking for full records only on a login sync. Each
     * product is marked synced before insertion.
     */
    private int SyncProductsPull() {
        Logger.log("Sync Products Pull Init...");
        if (needToSync(SYNCLOG_PRODUCTS)) {
            ArrayList<Produto> produtos = Zapi.getInstance(context).getProductsToDelete(true);
            if (produtos != null) {
                DbAdapter.getInstance(context).deleteProdutos(produtos);
                String lastDeletedDate = produtos.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("product", lastDeletedDate);
            }

            Global.getInstance().SyncInbox.setProducts(0);

            produtos = Zapi.getInstance(context).getProducts(true, 0, loginActivity != null);
            if (produtos != null) {
                String lastProductDate = produtos.get(produtos.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (Produto produto : produtos) {
                        produto.setSync(0);
                        DbAdapter.getInstance(context).InsertProduto(produto);
                        Global.getInstance().SyncInbox.setProducts(Global.getInstance().SyncInbox.getProducts() + 1);
                    }
                    page++;
                    produtos = Zapi.getInstance(context).getProducts(true, page * REQUEST_RECORDS, loginActivity != null);
                    if (produtos != null) {
                        lastProductDate = produtos.get(produtos.size() - 1).getLastupdate();
                    }
                } while (produtos != null);
                DbAdapter.getInstance(context).SetLastInsertDate("product", lastProductDate);
            }

        }
        Logger.log("Sync Products Pull Complete!");
        // Properties and then stock are pulled right after products on the same thread, so within
        // a run they never come before products (the stock asked for is that of the stored
        // products); the returned status covers all three.
        SyncProductPropertiesPull();
        SyncProductStocksPull();
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    /**
     * Refreshes stock and technical cards for the locally stored products when the store has stock
     * enabled. Zapi's store must already be loaded, which SyncStoreDataPull does at the start of
     * doSync. Both parts query the server in chunks of REQUEST_RECORDS requests.
     */
    private void SyncProductStocksPull() {
        // Stock products
        Logger.log("Sync ProductStocks Pull Init...");
        if (Zapi.getInstance(context).store.isStockAtive() == 1) {
            ArrayList<ProductStockRequest> stocks = DbAdapter.getInstance(context).getProductsStockToSync();
            if (stocks != null && stocks.size() > 0) {
                // Number of chunks, rounded up: 120 requests give ceil(120 / 50) = 3 chunks
                // covering indexes 0 to 49, 50 to 99 and 100 to 119, the last one shorter.
                int pages = (int) Math.ceil((double) stocks.size() / REQUEST_RECORDS);
                ArrayList<ProductStockRequest> list = new ArrayList<>();
                for (int p = 0; p < pages; p++) {
                    // The same list object is cleared and refilled for each chunk.
                    list.clear();
                    int start = p * REQUEST_RECORDS;
                    for (int i = start; i < start + REQUEST_RECORDS; i++) {
                        if (i < stocks.size()) list.add(stocks.get(i));
                    }
                    ArrayList<ProductStockResponse> responses = ProdutosComunicator.getInstance(context).getCurrentStockInstances(list);
                    if (responses != null && responses.size() > 0) {
                        // Old stock is wiped only when the first chunk returns data. A failed or
                        // empty first answer keeps the previous stock rows, and later chunks only
                        // add rows.
                        if (p == 0) DbAdapter.getInstance(context).DeleteAllStocks();
                        DbAdapter.getInstance(context).InsertProductsStocks(responses);
                    }
                }
            }

            // TechnicalCards
            ArrayList<TechnicalCard> technicalCards = DbAdapter.getInstance(context).getTechnicalCardsToSync();
            if (technicalCards != null && technicalCards.size() > 0) {
                int pages = (int) Math.ceil((double) technicalCards.size() / REQUEST_RECORDS);
                ArrayList<TechnicalCard> list = new ArrayList<>();
                for (int p = 0; p < pages; p++) {
                    list.clear();
                    int start = p * REQUEST_RECORDS;
                    for (int i = start; i < start + REQUEST_RECORDS; i++) {
                        if (i < technicalCards.size()) list.add(technicalCards.get(i));
                    }
                    ArrayList<TechnicalCard> responses = ProdutosComunicator.getInstance(context).getTechnicalCards(list);
                    if (responses != null && responses.size() > 0) {
                        // Same rule as for stock: technical cards are cleared only when the first
                        // chunk comes back non-empty.
                        if (p == 0) DbAdapter.getInstance(context).DeleteAllTechnicalCards();
                        DbAdapter.getInstance(context).InsertTechnicalCard(responses);
                    }
                }
            }


        }
        Logger.log("Sync ProductStocks Pull Complete!");

    }

    /**
     * Pulls product properties when the log lists property, after clearing them on a reset.
     * Properties are inserted one at a time with no inbox counter. The insert date is written
     * after each page beyond the first as well as at the end.
     */
    private void SyncProductPropertiesPull() {

        Logger.log("Sync Properties Pull Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetProperties();
        }

        if (needToSync(SYNCLOG_PRODUCT_PROPERTIES)) {
            ArrayList<Property> properties = Zapi.getInstance(context).getPropertiesToDelete(true);
            if (properties != null) {
                DbAdapter.getInstance(context).deleteProperties(properties);
                String lastDeletedDate = properties.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("property", lastDeletedDate);
            }


            properties = Zapi.getInstance(context).getProductProperties(true, 0, loginActivity != null);
            if (properties != null) {
                String lastPropertyDate = properties.get(properties.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (Property property : properties) {
                        DbAdapter.getInstance(context).InsertPropriedade(property);
                    }
                    page++;
                    properties = Zapi.getInstance(context).getProductProperties(true, page * REQUEST_RECORDS, loginActivity != null);
                    if (properties != null) {
                        lastPropertyDate = properties.get(properties.size() - 1).getLastupdate();
                        DbAdapter.getInstance(context).SetLastInsertDate("property", lastPropertyDate);
                    }
                } while (properties != null);
                DbAdapter.getInstance(context).SetLastInsertDate("property", lastPropertyDate);
            }

        }
        Logger.log("Sync Properties Pull Complete!");

    }

    //CLIENTS
    private void SyncClientsPush() {
        // Pushes clients flagged for sync as one batch, with no deletion queue. They are marked
        // synced only when the send succeeds.
        Logger.log("Sync Clients Push Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetClients();
        }

        ArrayList<Cliente> clientesToSync = DbAdapter.getInstance(context).getClientesToSync();
        if (clientesToSync != null && !clientesToSync.isEmpty())
            if (Zapi.getInstance(context).sendClients(clientesToSync))
                DbAdapter.getInstance(context).setClientsSynced(clientesToSync);
        Logger.log("Sync Clients Push Complete!");
    }
    /**
     * Pulls clients when the log lists client: deletions first, then pages that ask for full
     * records only on a login sync. Each client is stored against the logged-in user's store.
     * After the last page deleteNegativeClientes runs, and the insert date becomes the lastupdate
     * of the last client received. Neither happens when the first page is null.
     */
    private int SyncClientsPull() {
        Logger.log("Sync Clients Pull Init...");
        if (needToSync(SYNCLOG_CLIENTS)) {
            ArrayList<Cliente> clientes = Zapi.getInstance(context).getClientsToDelete(true);
            if (clientes != null) {
                DbAdapter.getInstance(context).deleteClients(clientes);
                String lastDeletedDate = clientes.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("client", lastDeletedDate);
            }

            Global.getInstance().SyncInbox.setClients(0);

            clientes = Zapi.getInstance(context).getClients(true, 0, loginActivity != null);
            if (clientes != null) {
                String lastClientDate = clientes.get(clientes.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (Cliente cliente : clientes) {
                        DbAdapter.getInstance(context).InsertCliente(cliente, Zapi.getInstance(context).user.getLoja());
                        Global.getInstance().SyncInbox.setClients(Global.getInstance().SyncInbox.getClients() + 1);
                    }
                    page++;
                    clientes = Zapi.getInstance(context).getClients(true, page * REQUEST_RECORDS, loginActivity != null);
                    if (clientes != null) {
                        lastClientDate = clientes.get(clientes.size() - 1).getLastupdate();
                    }
                } while (clientes != null);
                DbAdapter.getInstance(context).deleteNegativeClientes();
                DbAdapter.getInstance(context).SetLastInsertDate("client", lastClientDate);
            }
        }
        Logger.log("Sync Clients Pull Complete!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    /**
     * Two-way document sync. First, pending documents are fetched in batches, sent one at a time
     * and tracked in newDocs until their server state is known. Documents are then downloaded and
     * matched against newDocs, leftovers are checked one by one, documents from
     * getGuiasGlobaisValidas are refreshed, and on a login sync the number series are adjusted.
     * convertOrcamentos, the property movements pull and setSaftOK follow. The purge of old
     * documents runs even when an exception cut the sync short.
     */
    private int SyncDocuments() {
        Logger.log("Sync Documents Init...");
        int result = 1;
        try {

            if (resetDB) {
                DbAdapter.getInstance(context).resetDocumentos();
            }

            Documento tmpDoc;
            // Set once any batch of pending documents is found. It forces the download below even
            // when the sync log has no document entry.
            boolean isSynced = false;
            ArrayList<Documento> newDocs;
            ArrayList<Documento> documentosdelete;

            //Envio de documentos por sincronizar
            newDocs = new ArrayList<>();
            // resetInSyncStatus brackets the send loop, running before and after it for the user's
            // store, so the setDocumentInSync marks made inside the loop do not carry over past
            // it.
            DbAdapter.getInstance(context).resetInSyncStatus(Zapi.getInstance(context).user.getLoja());
            do {
                // Fetches the next batch of pending documents. The loop ends when a batch comes
                // back empty or the server goes down.
                documentosdelete = DbAdapter.getInstance(context).getDocumentsToSync(false, 1);
                // Every fetched document is tracked in newDocs. It is removed once its server
                // state is settled, and whatever is left is verified after the download.
                newDocs.addAll(documentosdelete);
                ArrayList<Documento> singleDocList = new ArrayList<>();
                if (documentosdelete.size() > 0) {
                    isSynced = true;
                    for (Documento doc : documentosdelete)
                    {
                        DbAdapter.getInstance(context).setDocumentInSync(doc);
                        singleDocList.clear();
                        singleDocList.add(doc);

                        if (doc.getAtDocCodeSource() != null && doc.getAtDocCodeSource().trim().equals("I")) //Copy from server
                        {
                            Documento copy = DocumentsComunicator.getInstance(context).getDocument(doc.getDoc(), doc.getSerie(), doc.getNumero());
                            if (copy != null) {
                                copy.setSync(0);
                                DbAdapter.getInstance(context).InsertDocumento(copy);
                            } else {
                                doc.setSync(0);
                                DbAdapter.getInstance(context).InsertDocumento(doc);
                            }
                            //Remove doc from array
                            tmpDoc = null;
                            // Matches on number, document type and series. The match is removed
                            // after the loop rather than inside it, because removing during a
                            // for-each iteration would break it.
                            for (Documento tRem : newDocs)
                                if (tRem.getNumero() == doc.getNumero())
                                    if (tRem.getDoc().equals(doc.getDoc())) {
                                        if (tRem.getSerie().equals(doc.getSerie())) {
                                            tmpDoc = tRem;
                                            break;
                                        }
                                    }

                            if (tmpDoc != null) newDocs.remove(tmpDoc);
                            continue;
                        }

                        // RC documents carry their lines in getCompensacoes, other types in
                        // getVendas. A document with no lines is completed from the server copy
                        // before it is sent.
                        boolean hasVendas = false;
                        if (doc.getDoc().equals("RC")) {
                            if (doc.getCompensacoes() != null) {
                                if (!doc.getCompensacoes().isEmpty()) {
                                    hasVendas = true;
                                }
                            }
                        } else {
                            if (doc.getVendas() != null) {
                                if (!doc.getVendas().isEmpty()) {
                                    hasVendas = true;
                                }
                            }
                        }

                        if (!hasVendas) {
                            Documento copy = DocumentsComunicator.getInstance(context).getDocument(doc.getDoc(), doc.getSerie(), doc.getNumero());
                            if (copy == null) {
                                // Without a server copy the for loop over the batch ends here.
                                // This document and the rest of the batch are not sent in this
                                // pass, and the do-while fetches the next batch.
                                break;
                            }
                            // Only non-empty lists from the server copy overwrite the local
                            // document's, so nothing local is replaced with an empty list.
                            if (copy.getCompensacoes() != null)
                                if (!copy.getCompensacoes().isEmpty()) {
                                    doc.setCompensacoes(copy.getCompensacoes());
                                }
                            if (copy.getVendas() != null)
                                if (!copy.getVendas().isEmpty()) {
                                    doc.setVendas(copy.getVendas());
                                }
                            if (copy.getDocumentosPagamento() != null)
                                if (!copy.getDocumentosPagamento().isEmpty()) {
                                    doc.setDocumentosPagamento(copy.getDocumentosPagamento());
                                }
                            // The completed document is saved as synced and dropped from newDocs,
                            // but it still goes on to be sent below with its new lines.
                            doc.setSync(0);
                            DbAdapter.getInstance(context).InsertDocumento(doc);
                            singleDocList.clear();
                            singleDocList.add(doc);

                            //Remove doc from array
                            tmpDoc = null;
                            for (Documento tRem : newDocs)
                                if (tRem.getNumero() == doc.getNumero())
                                    if (tRem.getDoc().equals(doc.getDoc())) {
                                        if (tRem.getSerie().equals(doc.getSerie())) {
                                            tmpDoc = tRem;
                                            break;
                                        }
                                    }

                            if (tmpDoc != null) newDocs.remove(tmpDoc);
                        }

                        // A successful send marks the document synced. On failure the server copy
                        // decides. If getPago, getAnulado and getDeve all match the local values,
                        // the server copy is stored as synced and the document leaves newDocs;
                        // otherwise it stays pending.
                        if (Zapi.getInstance(context).sendDocuments(singleDocList)) {
                            DbAdapter.getInstance(context).setDocumentoSynced(doc, 0);
                        } else {
                            //Check the server copy of the document
                            Documento localdoc = DocumentsComunicator.getInstance(context).getDocument(doc.getDoc(), doc.getSerie(), doc.getNumero());
                            if (localdoc != null) {
                                if (doc.getPago() == localdoc.getPago() && doc.getAnulado() == localdoc.getAnulado() && doc.getDeve() == localdoc.getDeve()) {
                                    localdoc.setSync(0);
                                    DbAdapter.getInstance(context).InsertDocumento(localdoc);
                                    //Remove doc from array
                                    tmpDoc = null;
                                    for (Documento tRem : newDocs)
                                        if (tRem.getNumero() == doc.getNumero())
                                            if (tRem.getDoc().equals(doc.getDoc())) {
                                                if (tRem.getSerie().equals(doc.getSerie())) {
                                                    tmpDoc = tRem;
                                                    break;
                                                }
                                            }

                                    if (tmpDoc != null) newDocs.remove(tmpDoc);
                                }
                            }
                        }

                    }
                }
            } while (documentosdelete.size() > 0 && !Zapi.getInstance(context).serverDown);
            DbAdapter.getInstance(context).resetInSyncStatus(Zapi.getInstance(context).user.getLoja());

            //Envio de documentos by ID
            ArrayList<Documento> docs = DbAdapter.getInstance(context).getDocumentsToSync(true, 0);
            if (docs != null) {
                for (Documento doc : docs) {
                    Zapi.getInstance(context).setDocumentNull(doc);
                }
            }

            //Download de documentos faturados
            if (needToSync(SYNCLOG_DOCUMENTS) || isSynced) {
                Global.getInstance().SyncInbox.setDocuments(0);

                // A login sync reads getRecentDocuments and any other sync reads the getDocuments
                // list. Both are paged by REQUEST_RECORDS.
                ArrayList<Documento> documentos = loginActivity != null ? Zapi.getInstance(context).getRecentDocuments(0) : Zapi.getInstance(context).getDocuments(true, 0, loginActivity != null);
                if (documentos != null) {
                    String lastDocumentoDate = documentos.get(documentos.size() - 1).getLastupdate();
                    int page = 0;
                    do {
                        for (Documento documento : documentos) {
                            tmpDoc = null;
                            // Looks for the downloaded document among those this run tried to
                            // send.
                            for (Documento tDoc : newDocs)
                                if (tDoc.getNumero() == documento.getNumero()) {
                                    if (tDoc.getDoc().equals(documento.getDoc())) {
                                        if (tDoc.getSerie().equals(documento.getSerie())) {
                                            tmpDoc = tDoc;
                                            break;
                                        }
                                    }
                                }

                            // ******************************************************************************
                            // Força documentos com estado alterado para atualização.
                            //
                            Documento local = DbAdapter.getInstance(context).getDocument(documento.getDoc(), documento.getSerie(), documento.getNumero());
                            // A document sent in this run whose local getPago, getAnulado or
                            // getDeve differs from the server's keeps the local version and is
                            // flagged for sync again. The local change is then pushed on the next
                            // run instead of being overwritten.
                            if (tmpDoc != null && local != null && (local.getPago() != documento.getPago() || local.getAnulado() != documento.getAnulado() || local.getDeve() != documento.getDeve())) {
                                local.setSync(1);
                                DbAdapter.getInstance(context).InsertDocumento(local);
                            } else {
                                // ******************************************************************************

                                LocalDateTime hoje = LocalDateTime.now();
                                // Unload date and time default to midnight of a fixed past day,
                                // and an empty or unparsable value keeps the default. A GT without
                                // unload data is therefore never before its unload moment and is
                                // not refetched by that rule.
                                LocalDate date = LocalDate.parse("1900-01-01");
                                LocalTime hora = LocalTime.parse("00:00:00");
                                try {
                                    if (!documento.getDatadescarga().isEmpty()) //data de descarga
                                        date = LocalDate.parse(documento.getDatadescarga());
                                } catch (Exception e) {
                                    Logger.e(e);
                                }
                                try {
                                    if (!documento.getHoradescarga().isEmpty()) //hora de descarga
                                        hora = LocalTime.parse(documento.getHoradescarga());
                                } catch (Exception e) {
                                    Logger.e(e);
                                }
                                LocalDateTime datadescarga = date.toLocalDateTime(hora);

                                // f selects documents to replace with the full server copy: those
                                // dated on the open cash day, FA and NC with getPago 0, GR with
                                // getCompdoc 0, GT still before their unload moment, and every GD.
                                // An exception while testing is only logged, and f keeps whatever
                                // value it had reached.
                                boolean f = false;
                                try {
                                    if (GlobalCaixa.dia != null)
                                        if (documento.getData().equals(GlobalCaixa.dia.getData()))
                                            f = true;
                                    if (documento.getDoc().trim().equals("FA") && documento.getPago() == 0) f = true;
                                    if (documento.getDoc().trim().equals("NC") && documento.getPago() == 0) f = true;
                                    if (documento.getDoc().trim().equals("GR") && documento.getCompdoc() == 0) f = true;
                                    if (documento.getDoc().trim().equals("GT") && hoje.isBefore(datadescarga)) f = true;
                                    if (documento.getDoc().trim().equals("GD")) f = true;
                                } catch (Exception e) {
                                    Logger.e(e);
                                }
                                if (f) {
                                    Documento copy = DocumentsComunicator.getInstance(context).getDocument(documento.getDoc(), documento.getSerie(), documento.getNumero());
                                    // If the full copy cannot be fetched, the listed version is
                                    // stored instead.
                                    if (copy != null) {
                                        copy.setSync(0);
                                        documento = copy;
                                    }
                                }
                                documento.setSync(0);
                                DbAdapter.getInstance(context).InsertDocumento(documento);
                                Global.getInstance().SyncInbox.setDocuments(Global.getInstance().SyncInbox.getDocuments() + 1);
                            }
                            // The match is removed whichever branch ran, so only documents the
                            // download never returned reach the check below.
                            if (tmpDoc != null) newDocs.remove(tmpDoc);
                        }
                        page++;
                        documentos = loginActivity != null ? Zapi.getInstance(context).getRecentDocuments(page * REQUEST_RECORDS) : Zapi.getInstance(context).getDocuments(true, page * REQUEST_RECORDS, loginActivity != null);
                        if (documentos != null) {
                            lastDocumentoDate = documentos.get(documentos.size() - 1).getLastupdate();
                        }
                    } while (documentos != null);
                    DbAdapter.getInstance(context).SetLastInsertDate("document", lastDocumentoDate);
                }

                //Verify remaining items
                for (Documento doc : newDocs) {
                    // Each document the download did not return is compared with its server copy.
                    // Matching getPago, getAnulado and getDeve store the server copy as synced. A
                    // difference or a missing copy flags the local document for sync, so it is
                    // sent on the next run.
                    tmpDoc = DocumentsComunicator.getInstance(context).getDocument(doc.getDoc(), doc.getSerie(), doc.getNumero());
                    if (tmpDoc != null) {
                        if (doc.getPago() == tmpDoc.getPago() && doc.getAnulado() == tmpDoc.getAnulado() && doc.getDeve() == tmpDoc.getDeve()) {
                            tmpDoc.setSync(0);
                            doc = tmpDoc;
                        } else doc.setSync(1);
                    } else doc.setSync(1);
                    DbAdapter.getInstance(context).InsertDocumento(doc);
                }

                // Atualizar GuiaGlobais ainda válidas.
                for (Documento doc : DbAdapter.getInstance(context).getGuiasGlobaisValidas()) {
                    // Documents from getGuiasGlobaisValidas are refreshed from the server when a
                    // copy exists and saved as synced either way.
                    tmpDoc = DocumentsComunicator.getInstance(context).getDocument(doc.getDoc(), doc.getSerie(), doc.getNumero());
                    if (tmpDoc != null) doc = tmpDoc;
                    doc.setSync(0);
                    DbAdapter.getInstance(context).InsertDocumento(doc);
                }

                // On a login sync the document number series are rebuilt from the server, after
                // clearing them on a reset.
                if (loginActivity != null) {
                    //Numdocseries
                    if (resetDB) {
                        DbAdapter.getInstance(context).resetNumDocSeries();
                    }

                    ArrayList<Numdocserie> numdocseries = Zapi.getInstance(context).getNumberDS(true);
                    if (numdocseries != null) {
                        for (Numdocserie documento : numdocseries) {
                            documento.setSync(0);
                            Documento doc = DbAdapter.getInstance(context).getLastDocument(documento.getDoc(), documento.getSerie(), documento.getLoja());
                            if (doc != null) {
                                // A series never drops below the highest local document. If the
                                // server reports number 40 and the last local document of that
                                // type, series and store is 42, the series is stored with 42 and
                                // that document's hash.
                                if (doc.getNumero() > documento.getNumero()) {
                                    documento.setNumero(doc.getNumero());
                                    documento.setLastHash(doc.getHash());
                                }
                            }
                            DbAdapter.getInstance(context).InsertNumDocSeries(documento, 0);
                        }
                        // The insert date comes from the first series in the list.
                        DbAdapter.getInstance(context).SetLastInsertDate("numdocseries", numdocseries.get(0).getLastupdate());
                    }
                }
            }

            Logger.log("Sync Documents Complete!");

            //Convert orcamentos
            DbAdapter.getInstance(context).convertOrcamentos();

            //Properties movements
            SyncPropertiesMovementsPull();

            //must call at the end of SyncDocuments()
            setSaftOK();

            // serverDown here reflects every call above, including property movements and
            // setSaftOK.
            result = Zapi.getInstance(context).serverDown ? 0 : 1;
        } catch (Exception e) {
            Logger.e(e);
        }

        // Optional purge of old local documents, controlled by preferences. It sits outside the
        // try, so it runs even when the document sync threw.
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        boolean purge = preferences.getBoolean(context.getString(R.string.prefKeyDocPurgeEnable), false);
        if (purge) {
            // A day count of 0 or less disables the purge.
            int nDays = preferences.getInt(context.getString(R.string.prefKeyDocPurgeDays), 0);
            if (nDays > 0) {
                java.time.LocalDateTime before = java.time.LocalDateTime.now().minusDays(nDays);
                java.time.LocalDateTime farAway = java.time.LocalDateTime.of(1970, Month.JANUARY, 1, 0, 0, 0);
                // A cutoff earlier than farAway is clamped to farAway. The stored day count is
                // rewritten to the number of whole days between farAway and now, so later runs
                // start from a cutoff that fits.
                if (before.isBefore(farAway)) {
                    long diff = Duration.between(farAway, java.time.LocalDateTime.now()).toDays();
                    preferences.edit().putInt(context.getString(R.string.prefKeyDocPurgeDays), Long.valueOf(diff).intValue()).apply();
                    before = farAway;
                }
                // Documents dated before the cutoff, formatted by toDbFormat, are deleted.
                String dateStr = TimeToolsKt.toDbFormat(before);
                DbAdapter.getInstance(context).deleteDocumentsBeforeDate(dateStr);
            }
        }


        return result;
    }
    /**
     * Pulls property movements on every call, with no sync-log check; it runs inside SyncDocuments
     * on the documents thread. Each page is inserted as a whole list, and the insert date is the
     * lastupdate of the last movement of the last page. A null or empty first page stores no date.
     */
    private void SyncPropertiesMovementsPull() {
        Logger.log("Sync PropertiesMovements Pull Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetProperiesMovements();
        }

        ArrayList<DocMovimentosPropriedades> docMovimentosPropriedades = Zapi.getInstance(context).getPropertyMovements(true, 0, loginActivity != null);
        if (docMovimentosPropriedades != null && docMovimentosPropriedades.size() > 0) {
            String lastDate = docMovimentosPropriedades.get(docMovimentosPropriedades.size() - 1).getLastupdate();
            int page = 0;
            do {
                DbAdapter.getInstance(context).InsertDocMovimentosPropriedades(docMovimentosPropriedades);
                page++;
                docMovimentosPropriedades = Zapi.getInstance(context).getPropertyMovements(true, page * REQUEST_RECORDS, loginActivity != null);
                if (docMovimentosPropriedades != null) {
                    lastDate = docMovimentosPropriedades.get(docMovimentosPropriedades.size() - 1).getLastupdate();
                }
            } while (docMovimentosPropriedades != null);
            DbAdapter.getInstance(context).SetLastInsertDate("propertymovement", lastDate);
        }
        Logger.log("Sync PropertiesMovements Pull Complete!");
    }

    /**
     * Pushes exemption reasons. Queued deletions go through ExemptionReasonsComunicator, and a
     * refused one is restored from the server. The flagged reasons must come back as a list and
     * are marked synced only when saveInstances succeeds.
     */
    private void SyncExemptionReasonsPush() {
        Logger.log("Sync ExemptionReasons Push Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetExemptionReasons();
        }

        ArrayList<String> reasonsDelete = DbAdapter.getInstance(context).getEntityDelete("exemption_reasons");
        if (reasonsDelete != null && reasonsDelete.size() > 0) {
            for (String codigo : reasonsDelete) {
                if (!ExemptionReasonsComunicator.getInstance(context).deleteInstance(codigo)) {
                    ExemptionReason reason = ExemptionReasonsComunicator.getInstance(context).getInstance(codigo);
                    if (reason != null) {
                        DbAdapter.getInstance(context).InsertExemptionReason(reason);
                    }
                }
                DbAdapter.getInstance(context).setEntityDeleted("exemption_reasons", codigo);
            }
        }

        ArrayList<ExemptionReason> exemptionReasonsToSync = DbAdapter.getInstance(context).getExemptionsToSync();
        if (!exemptionReasonsToSync.isEmpty())
            if (ExemptionReasonsComunicator.getInstance(context).saveInstances(exemptionReasonsToSync))
                DbAdapter.getInstance(context).setExemptionsSynced(exemptionReasonsToSync);
        Logger.log("Sync ExemptionReasons Push Complete!");
    }
    /**
     * Pulls exemption reasons under exemptionreason, after clearing them on a reset. Pages are
     * inserted as received without changing their sync mark; the dates come from the first deleted
     * and the last inserted reason.
     */
    private int SyncExemptionReasonsPull() {
        Logger.log("Sync ExemptionReasons Pull Init...");
        if (resetDB) {
            DbAdapter.getInstance(context).resetExemptionReasons();
        }

        if (needToSync(SYNCLOG_EXEMPTIONREASON)) {
            ArrayList<ExemptionReason> reasons = Zapi.getInstance(context).getExemptionReasonToDelete(true);
            if (reasons != null) {
                DbAdapter.getInstance(context).deleteExemptionReasons(reasons);
                String lastDeletedDate = reasons.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("exemptionreason", lastDeletedDate);
            }

            Global.getInstance().SyncInbox.setExemptionReasons(0);

            reasons = Zapi.getInstance(context).getExemptionReasons(true, 0);
            if (reasons != null) {
                String lastDate = reasons.get(reasons.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (ExemptionReason reason : reasons) {
                        DbAdapter.getInstance(context).InsertExemptionReason(reason);
                        Global.getInstance().SyncInbox.setExemptionReasons(Global.getInstance().SyncInbox.getExemptionReasons() + 1);
                    }
                    page++;
                    reasons = Zapi.getInstance(context).getExemptionReasons(true, page * REQUEST_RECORDS);
                    if (reasons != null) {
                        lastDate = reasons.get(reasons.size() - 1).getLastupdate();
                    }
                } while (reasons != null);
                DbAdapter.getInstance(context).SetLastInsertDate("exemptionreason", lastDate);
            }
        }
        Logger.log("Sync ExemptionReasons Pull Complete!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    /********************************************* EMP ***********************************************/
    private void SyncOperatorsPush() {
        // Pushes operators: queued deletions from empregados first, with a refused one restored
        // from the server, then the flagged operators as one batch.
        Logger.log("Sync Operators Push Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetOperators();
        }

        ArrayList<String> operatorsDelete = DbAdapter.getInstance(context).getEntityDelete("empregados");
        if (operatorsDelete != null && operatorsDelete.size() > 0) {
            for (String codigo : operatorsDelete) {
                if (!OperatorsComunicator.getInstance(context).deleteInstance(codigo)) {
                    Operator operator = OperatorsComunicator.getInstance(context).getInstance(codigo);
                    if (operator != null) {
                        DbAdapter.getInstance(context).InsertEmpregado(operator);
                    }
                }
                DbAdapter.getInstance(context).setEntityDeleted("empregados", codigo);
            }
        }

        ArrayList<Operator> operatorsToSync = DbAdapter.getInstance(context).getOperatorsToSync();
        if (operatorsToSync != null && !operatorsToSync.isEmpty())
            if (Zapi.getInstance(context).sendOperators(operatorsToSync))
                DbAdapter.getInstance(context).setOperatorsSynced(operatorsToSync);
        Logger.log("Sync Operators Push Complete!");
    }

    /**
     * Pulls operators, clearing employees first on a reset. Only active operators are fetched, 25
     * per page: 60 of them arrive as 25, 25 and 10 at offsets 0, 25 and 50. The operator whose
     * codigo equals the logged user's empregado code is also attached to the user.
     * updateSessionView is called afterwards whether or not anything was pulled.
     */
    private int SyncOperatorsPull() {
        Logger.log("Sync Employees Init...");
        if (resetDB) {
            DbAdapter.getInstance(context).resetEmployees();
        }

        if (needToSync(SYNCLOG_OPERATORS)) {
            ArrayList<Operator> operatorsdelete = Zapi.getInstance(context).getOperatorsToDelete(true);
            // Unlike most pulls, an empty deletion list is skipped as well as a null one.
            if (operatorsdelete != null) if (operatorsdelete.size() > 0) {
                DbAdapter.getInstance(context).deleteEmpregados(operatorsdelete);
                String lastDeletedDate = operatorsdelete.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("operator", lastDeletedDate);
            }

            Global.getInstance().SyncInbox.setOperators(0);
            // Page size and offset step for operators, separate from REQUEST_RECORDS.
            int perPage = 25;
            ArrayList<Operator> operatorsget = Zapi.getInstance(context).getActiveOperators(true, 0, perPage);
            if (operatorsget != null) {
                String lastDate = operatorsget.get(operatorsget.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (Operator operator : operatorsget) {

                        Global.getInstance().SyncInbox.setOperators(Global.getInstance().SyncInbox.getOperators() + 1);
                        if (operator.getCodigo() == Zapi.getInstance(context).user.getEmpregado()) {
                            Zapi.getInstance(context).user.setEmp(operator);
                        }
                        operator.setSync(0);
                        DbAdapter.getInstance(context).InsertEmpregado(operator);
                    }
                    page++;
                    operatorsget = Zapi.getInstance(context).getActiveOperators(true, page * perPage, perPage);
                    if (operatorsget != null) {
                        lastDate = operatorsget.get(operatorsget.size() - 1).getLastupdate();
                    }
                } while (operatorsget != null);
                DbAdapter.getInstance(context).SetLastInsertDate("operator", lastDate);
            }
        }
        Global.updateSessionView();
        Logger.log("Sync Employees Complete!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }
    /********************************************* LOJA ***********************************************/
    //STORE
    private void SyncStoreDataPull(int Loja) {
        // Loads the store with the given number, saves it locally and makes it Zapi's current
        // store before the settings are reloaded. When the server returns nothing or the call
        // throws, the previous store stays in place. doSync runs this before the steps that read
        // Zapi's store, such as the stock pull and setSaftOK.
        Logger.log("Sync StoreData Init...");
        //Store
        try {
            Store store = Zapi.getInstance(context).getStore(Loja);
            if (store != null) {
                DbAdapter.getInstance(context).setStore(store);
                Zapi.getInstance(context).store = store;
                Global.getInstance().loadVariableSettings((FragmentActivity) context); // every Sync is built with an activity
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        Logger.log("Sync StoreData Complete!");
    }

    //UNITS
    private void SyncUnitsPush() {
        // Pushes units: queued deletions from unidades first, with refused ones restored from the
        // server, then the flagged units as one batch.
        Logger.log("Sync Units Push Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetUnits();
        }

        ArrayList<String> unitsDelete = DbAdapter.getInstance(context).getEntityDelete("unidades");
        if (unitsDelete != null && unitsDelete.size() > 0) {
            for (String codigo : unitsDelete) {
                if (!UnitsComunicator.getInstance(context).deleteInstance(codigo)) {
                    Unidade unit = UnitsComunicator.getInstance(context).getInstance(codigo);
                    if (unit != null) {
                        DbAdapter.getInstance(context).insertUnidade(unit);
                    }
                }
                DbAdapter.getInstance(context).setEntityDeleted("unidades", codigo);
            }
        }

        ArrayList<Unidade> unitsToSync = DbAdapter.getInstance(context).getUnitsToSync();
        if (unitsToSync != null && !unitsToSync.isEmpty())
            if (Zapi.getInstance(context).sendUnits(unitsToSync))
                DbAdapter.getInstance(context).setUnitsSynced(unitsToSync);
        Logger.log("Sync Units Complete!");
    }

    /**
     * Pulls units under the unit entry, marking each as synced before inserting it. The dates come
     * from the first deleted and the last inserted unit.
     */
    private int SyncUnitsPull() {
        Logger.log("Sync Units Pull Init...");
        if (needToSync(SYNCLOG_UNITS)) {
            ArrayList<Unidade> units = Zapi.getInstance(context).getUnitsToDelete(true);
            if (units != null) {
                DbAdapter.getInstance(context).deleteUnits(units);
                String lastDeletedDate = units.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("unit", lastDeletedDate);
            }

            Global.getInstance().SyncInbox.setUnits(0);

            units = Zapi.getInstance(context).getUnits(true, 0);
            if (units != null) {
                String lastUnitDate = units.get(units.size() - 1).getLastupdate();
                int page = 0;
                do {
                    for (Unidade unit : units) {
                        unit.setSync(0);
                        DbAdapter.getInstance(context).insertUnidade(unit);
                        Global.getInstance().SyncInbox.setUnits(Global.getInstance().SyncInbox.getUnits() + 1);
                    }
                    page++;
                    units = Zapi.getInstance(context).getUnits(true, page * REQUEST_RECORDS);
                    if (units != null) {
                        lastUnitDate = units.get(units.size() - 1).getLastupdate();
                    }
                } while (units != null);
                DbAdapter.getInstance(context).SetLastInsertDate("unit", lastUnitDate);
            }
        }
        Logger.log("Sync Units Pull Complete!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    //SALES SESSION
    private void SyncSaleSessionsPush() {
        // Pushes the store's cash days and then its sessions. Each list is marked synced only if
        // its own send succeeds, and a failed day send does not stop the sessions.
        Logger.log("Sync SalesSessions Push Init...");

        if (resetDB) {
            DbAdapter.getInstance(context).resetSalesSessions();
        }

        ArrayList<CaixaDia> caixaDiasToSync = DbAdapter.getInstance(context).getDaysToSync(Zapi.getInstance(context).user.getLoja());
        if (caixaDiasToSync != null && !caixaDiasToSync.isEmpty())
            if (Zapi.getInstance(context).saveSalesDaysInstances(caixaDiasToSync))
                DbAdapter.getInstance(context).setDaysSynced(caixaDiasToSync);

        ArrayList<CaixaSessao> caixaSessoesToSync = DbAdapter.getInstance(context).getSessionsToSync(Zapi.getInstance(context).user.getLoja());
        if (caixaSessoesToSync != null && !caixaSessoesToSync.isEmpty())
            if (Zapi.getInstance(context).saveSaleSession(caixaSessoesToSync))
                DbAdapter.getInstance(context).setSessionsSynced(caixaSessoesToSync);
        Logger.log("Sync SalesSessions Push Complete!");
    }

    /**
     * Pulls the current cash day and the open session when the log lists either sales sessions or
     * daily cash flows. Each is stored as synced, and GlobalCaixa reloads its day only when the
     * insert reports true.
     */
    private int SyncSaleSessionsPull() {
        Logger.log("Sync SalesSessions Pull Init...");
        if (needToSync(SYNCLOG_SALESSESSION) || needToSync(SYNCLOG_DAILYCASHFLOW)) {
            CaixaDia day = Zapi.getInstance(context).getSalesDay();
            if (day != null) {
                day.setSync(0);
                if (DbAdapter.getInstance(context).insertDayFromSync(day))
                    GlobalCaixa.reloadDia();
            }
            CaixaSessao session = Zapi.getInstance(context).getOpenSaleSession();
            if (session != null) {
                session.setSync(0);
                if (DbAdapter.getInstance(context).insertSessionFromSync(session))
                    GlobalCaixa.reloadDia();
            }
        }

        Logger.log("Sync SalesSessions Pull Complete!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    /**
     * Pulls payment types as a single unpaged list, after clearing them on a reset. Both the
     * deleted and the insert dates are taken from the first element of their list.
     */
    private int syncPaymentTypesPull() {
        Logger.log("Sync PaymentTypes Init...");
        if (resetDB) {
            DbAdapter.getInstance(context).resetPaymentTypes();
        }

        if (needToSync(SYNCLOG_PAYMENTTYPE)) {
            ArrayList<PaymentType> toDelete = Zapi.getInstance(context).getPaymentTypesToDelete(true);
            if (toDelete != null) {
                DbAdapter.getInstance(context).deletePaymentTypes(toDelete);
                String lastDeletedDate = toDelete.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastDeletedDate("paymenttype", lastDeletedDate);
            }

            ArrayList<PaymentType> types = Zapi.getInstance(context).getPaymentTypes(true);
            if (types != null) {
                DbAdapter.getInstance(context).insertPaymentTypes(types);
                String lastPaymentTypeDate = types.get(0).getLastupdate();
                DbAdapter.getInstance(context).SetLastInsertDate("paymenttype", lastPaymentTypeDate);
            }
        }
        Logger.log("Sync PaymentTypes Complete!");
        return Zapi.getInstance(context).serverDown ? 0 : 1;
    }

    /**
     * Sends the error text gathered during the run as one SyncError, only when it is not blank.
     * doInBackground clears the text before each doSync.
     */
    private void syncErrorLog() {
        if (!Global.getInstance().SyncErrorLog.trim().isEmpty()) {
            SyncError error = new SyncError(Global.getInstance().SyncErrorLog.trim());
            ErrorLogComunicator.getInstance(context).saveInstance(error);
        }
    }

    /**
     * Stamps the store's saft field with today's date and its lastupdate with the current time,
     * then reports the store as synced. This happens only when no documents remain to be sent and
     * a store is loaded. It runs after the document send so that the pending count reflects this
     * run.
     */
    private void setSaftOK()
    {
        Logger.log("Sync SetSaftOK Init...");
        if (DbAdapter.getInstance(context).getDocumentsToSyncCount() == 0)
        {
            if (Zapi.getInstance(context).store != null)
            {
                Zapi.getInstance(context).store.setSaft(TimeTools.currentDate());
                Zapi.getInstance(context).store.setLastupdate(TimeTools.currentDateTime());
                StoreComunicator.getInstance(context).setInstanceSynced(Zapi.getInstance(context).store);
            }
        }
        Logger.log("Sync SetSaftOK Complete!");
    }


    /**
     * Main loop of the task. Demo or offline builds only show a toast. Otherwise it waits in
     * one-second steps while Global's canSync is false, then runs doSync. A sync from the main
     * screen then updates the UI, sleeps 15 minutes (900000 ms) and repeats until cancelled; a
     * login sync runs once. Any exception ends the loop.
     */
    @Override
    protected Void doInBackground(Void... params) {

        if (Global.getInstance().demoMode || Global.isOfflineVersion(context)) {
            if (context != null && context.getClass() == MainActivity.class)
                ((MainActivity) context).runOnUiThread(() -> {
                    Toast.makeText((MainActivity) context, R.string.CannotSyncDemo, Toast.LENGTH_LONG).show();
                });
        } else {
            boolean loop = true;
            while (loop) {
                try {
                    Global.getInstance().isSyncRunning = true;
                    if (!Global.getInstance().canSync) {
                        // Polls once a second until syncing is allowed; isSyncRunning stays true
                        // while waiting.
                        Thread.sleep(1000);
                        continue;
                    }

                    // Each run starts with an empty error log, which syncErrorLog sends at the end
                    // of doSync.
                    Global.getInstance().SyncErrorLog = "";

                    // On the main screen, the step counter is reset and the animation is started
                    // on the UI thread before the run.
                    if (context.getClass() == MainActivity.class) {
                        ((MainActivity) context).SyncSteps = 0;
                        ((MainActivity) context).runOnUiThread(((MainActivity) context)::startSyncAnimation);
                    }

                    doSync();

                    // Only the background sync from the main screen repeats. Its UI updates run on
                    // the main thread after each run.
                    if (loginActivity == null) {
                        if (context.getClass() == MainActivity.class) {
                            ((MainActivity) context).runOnUiThread(() -> {
                                ((MainActivity) context).SyncSteps = 0;
                                ((MainActivity) context).stopSyncAnimation();
                                Global.getInstance().showServerDownMsg((MainActivity) context);
                                Global.getInstance().showSyncLog((MainActivity) context, false);
                                Global.getInstance().isValidLicence((MainActivity) context);
                            });
                        }
                        Global.getInstance().isSyncRunning = false;

                        //Sleep 15min before doing doSync again
                        if (!isCancelled()) {
                            try {
                                // cancel(true) interrupts this sleep. The empty catch then falls
                                // through to loop = false, ending the task instead of syncing
                                // again.
                                Thread.sleep(900000);
                                continue;
                            } catch (Exception e) {
                            }
                        }
                    }
                    loop = false;

                } catch (Exception e) {
                    // On any error the running flag and the main-screen animation are reset and
                    // the loop stops, so a failing background sync is not retried.
                    Global.getInstance().isSyncRunning = false;
                    if (context != null)
                        if (context.getClass() == MainActivity.class) {
                            ((MainActivity) context).SyncSteps = 0;
                            ((MainActivity) context).runOnUiThread(((MainActivity) context)::stopSyncAnimation);
                            Global.updateSessionView();
                        }

                    Logger.e(e);
                    loop = false;
                }
            }
        }

        return null;
    }

    /**
     * Runs one pull step and reports it. With multithreading it only starts a SingleSyncThread and
     * records it in threads, and doSync publishes the status later. Otherwise the step runs here,
     * and its start and finish are published around it. A cancelled task starts no further steps.
     */
    public void syncItem(Executor execute, int item) {

        if (isCancelled()) return;

        if (MULTI_THREADING) {
            SingleSyncThread t = new SingleSyncThread(execute, item);
            t.done = false;
            t.statusUpdated = false;
            threads.add(t);
            t.start();
        } else {
            publishProgress(new Integer[]{item, -1});
            int status = execute.execute();
            publishProgress(new Integer[]{item, status});
        }
    }

    /**
     * One sync pass. It loads the threading and fast-sync preferences. If the device is online, it
     * clears serverDown, pulls the store, copies ticket settings into preferences, pushes all
     * local changes in order on this thread, fetches the sync log and publishes step 1. It then
     * starts pull steps 2 to 15, waits for them in multithreaded mode, sends the error log and
     * records the outcome.
     */
    public void doSync() {

        SYNCING = true;
        try {

        try {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(context);
            // The preference values override the field defaults; if reading them fails, the
            // previous values are kept.
            MULTI_THREADING = preferences.getBoolean("prefSyncMultithread", MULTI_THREADING);
            FAST_SYNC = preferences.getBoolean("prefFastSync", FAST_SYNC);
        } catch (Exception e) {
            Logger.e(e);
        }

        threads = new ArrayList<>();

        if (Zapi.isOnline(context)) {
            // serverDown is cleared once here. Any step that sets it makes every later check in
            // this run, on any thread, report failure.
            Zapi.getInstance(context).serverDown = false;

            // A login sync marks the full sync as not done until it completes without the server
            // going down.
            if (!isCancelled() && loginActivity != null)
                Global.getInstance().setFullSyncDone(false, context);
            boolean allDone;

            if (!isCancelled()) {
                publishProgress(1, -1);

                if (loginActivity != null) {
                    // On a login sync the store number from the login screen selects the store.
                    // All six ticket texts are copied from its settings into preferences, each
                    // defaulting to an empty string.
                    SyncStoreDataPull(Integer.parseInt(loginActivity.mLoja));
                    SharedPreferences preferences =
                            PreferenceManager.getDefaultSharedPreferences(loginActivity);
                    SharedPreferences.Editor edit = preferences.edit();
                    Store store = DbAdapter.getInstance(context).getStore();
                    if (store != null) {
                        edit.putString("ticketPrefTitle", store.getSetting(StoreConfiguration.TITULO, ""));
                        edit.putString("ticketPrefHeader", store.getSetting(StoreConfiguration.CABECALHO, ""));
                        edit.putString("ticketPrefFooter", store.getSetting(StoreConfiguration.RODAPE, ""));
                        edit.putString("ticketSepPrefHeader", store.getSetting(StoreConfiguration.CABECALHO_SEPARADO, ""));
                        edit.putString("ticketSepPrefFooter", store.getSetting(StoreConfiguration.RODAPE_SEPARADO, ""));
                        edit.putString("ticketPrefFuelFooter", store.getSetting(StoreConfiguration.RODAPE_COMBUSTIVEIS, ""));
                        edit.apply();
                    }
                } else {
                    // On a background sync the user's store is reloaded and only the fuel footer
                    // is refreshed in preferences.
                    SyncStoreDataPull(Zapi.getInstance(context).user.getLoja());
                    SharedPreferences preferences =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor edit = preferences.edit();
                    Store store = DbAdapter.getInstance(context).getStore();
                    if (store != null) {
                        edit.putString("ticketPrefFuelFooter", store.getSetting(StoreConfiguration.RODAPE_COMBUSTIVEIS, ""));
                        edit.apply();
                    }
                }

                if (resetDB) {
                    // After a user change, the local deletion queues are emptied before any push
                    // reads them.
                    DbAdapter.getInstance(context).resetEntityDelete();
                }

                //Push families
                SyncFamiliesPush();

                //Push operators
                SyncOperatorsPush();

                //Push Tax's
                SyncTaxasIvaPush();

                //Push products
                SyncProductsPush();

                //Push clients
                SyncClientsPush();

                //Push units
                SyncUnitsPush();

                //Push days&sessions
                SyncSaleSessionsPush();

                // Push Exemptionreasons
                SyncExemptionReasonsPush();

                //Push Ofertas
                SyncOfertasPush();

                //push motivos movimento caixa
                SyncMotivosMovCaixaPush();

                //Push ATCUDS
                SyncATCUDTablePush();

                syncPrinterConfigsPush();

                // Fetched after the pushes and before any pull starts, because needToSync reads it
                // from the pull threads.
                getSyncLog();

                allDone = true;
                // Step 1 reports 0 when the store pull or any push left the server marked down.
                if (Zapi.getInstance(context).serverDown) allDone = false;
                publishProgress(1, allDone ? 1 : 0);
            }

            // Steps 2 to 15 are started in this order. With multithreading they all run at once,
            // so no pull can rely on another having finished; the property and stock pulls are
            // ordered only because the products step runs them itself.
            syncItem(this::SyncOperatorsPull, 2);
            syncItem(this::SyncTaxasIvaPull, 3);
            syncItem(this::SyncSaleSessionsPull, 4);
            syncItem(this::SyncExemptionReasonsPull, 5);
            syncItem(this::SyncUnitsPull, 6);
            syncItem(this::syncPaymentTypesPull, 7);
            syncItem(this::SyncFamiliesPull, 8);
            syncItem(this::SyncProductsPull, 9);
            syncItem(this::SyncClientsPull, 10);
            syncItem(this::SyncDocuments, 11);
            syncItem(this::SyncTaxasCombustiveisPull, 12);
            syncItem(this::SyncMotivosMovimentoCaixaPull, 13);
            syncItem(this::SyncATCUDTablePull, 14);
            syncItem(this::syncPrinterConfigsPull, 15);

            //Clear empty consumos
            if (resetDB)
                DbAdapter.getInstance(context).ClearConsumo();

            // Waits for every worker, checking once a second, and publishes each finished thread's
            // status exactly once, guarded by statusUpdated. The wait ignores cancellation and
            // ends only when all threads are done.
            if (MULTI_THREADING) {
                allDone = false;
                while (!allDone) {
                    allDone = true;
                    for (SingleSyncThread t : threads) {
                        if (t.done == false) {
                            allDone = false;
                        } else {
                            if (t.statusUpdated == false) {
                                publishProgress(new Integer[]{t.item, t.status});
                                t.statusUpdated = true;
                            }
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }

            // The error text gathered by all steps is sent only after the pulls have finished.
            if (!isCancelled()) syncErrorLog();


            if (!isCancelled()) {
                // A login sync that hit a server failure marks the full sync as not done, shows an
                // error and relaunches the app's launch activity in a cleared task. A successful
                // one records the sync date and the newest sync-log date.
                if (loginActivity != null) {
                    if (Zapi.getInstance(context).serverDown) {
                        Global.getInstance().setFullSyncDone(false, context);
                        loginActivity.runOnUiThread(() -> {
                            Toast.makeText(loginActivity, R.string.FullSyncError, Toast.LENGTH_LONG).show();
                            Intent mStartActivity = loginActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(
                                    loginActivity.getBaseContext().getPackageName());
                            if (mStartActivity != null)
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            loginActivity.startActivity(mStartActivity);
                        });
                    } else {
                        Global.getInstance().setFullSyncDone(true, context);
                        DbAdapter.getInstance(context).setLastSync(new Date());
                        setSyncLogLastUpdate();
                    }
                } else {
                    // A background sync marks the full sync as done whatever the outcome, but
                    // records the sync date and sync-log date only when the server stayed
                    // reachable.
                    Global.getInstance().setFullSyncDone(true, context);
                    if (!Zapi.getInstance(context).serverDown){
                        DbAdapter.getInstance(context).setLastSync(new Date());
                        setSyncLogLastUpdate();
                    }
                }
            }
        }
        } finally {
            SYNCING = false;
        }

    }


    @Override
    protected void onProgressUpdate(Integer... progress) {
        // On a login sync the step number and status go to UpdateStatus, so each call must carry
        // both values. On the main screen every pair, start events included, only advances the
        // sync counter.
        if (loginActivity != null) {
            loginActivity.UpdateStatus(progress[0], progress[1]);
        } else {
            if (context.getClass() == MainActivity.class) ((MainActivity) context).incrementSyncStatus();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread when doInBackground returns. The login screen ends its status
        // display; the main screen resets its step count.
        if (loginActivity != null) {
            loginActivity.EndStatus();
        } else {
            if (context.getClass() == MainActivity.class) ((MainActivity) context).SyncSteps = 0;
        }
    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute after the task was cancelled, with the same split between
        // the login screen and the main screen.
        if (loginActivity != null) {
            loginActivity.CancelledStatus();
        } else {
            if (context.getClass() == MainActivity.class) ((MainActivity) context).SyncSteps = 0;
        }
    }
}
