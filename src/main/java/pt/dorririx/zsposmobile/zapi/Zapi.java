/*
 * Connects the POS app to its remote backend and runs the upload-then-download sync of local
 * records. One shared instance, obtained through getInstance, keeps the HTTP settings, the
 * logged-in user, the store and the failure state that every request reads and updates. Entity
 * calls go to per-entity communicator classes, while the request methods here post a JSON object
 * holding the auth_hash token and one named payload, then map the reply's Response.Content with
 * Gson. The counters failedRequestsLogin and failedRetriesRequest and the serverDown flag are
 * shared across calls: a 401 triggers a fresh Login and a resend, timeouts resend up to a limit,
 * and once serverDown is set the request methods return null at once until isOnline or
 * syncCriticalData clears it. getInstance must first be called with a non-null context, and
 * syncCriticalData reads the store number from user, so Login should have filled it.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.json.JSONObject;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.GlobalCaixa;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.models.ATResponse;
import pt.dorririx.zsposmobile.models.caixa.CaixaDia;
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.DocMovimentosPropriedades;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.ExemptionReason;
import pt.dorririx.zsposmobile.models.Familia;
import pt.dorririx.zsposmobile.models.Numdocserie;
import pt.dorririx.zsposmobile.models.Oferta;
import pt.dorririx.zsposmobile.models.Operator;
import pt.dorririx.zsposmobile.models.PaymentType;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.Property;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import pt.dorririx.zsposmobile.models.SyncLog;
import pt.dorririx.zsposmobile.models.TaxaIva;
import pt.dorririx.zsposmobile.models.Unidade;
import pt.dorririx.zsposmobile.tools.TimeTools;
import pt.dorririx.zsposmobile.api.zapi.model.PrinterConfig;

/**
 * Kept as a single instance through mInstance; apart from the synchronized getInstance nothing
 * here locks, so the counters, serverDown, user and store are read and written by whichever thread
 * calls in.
 */
public class Zapi {
    /**
     * Counts 401 replies to auth/authenticate in failedRequestsLogin; once it reaches 3, a 401 no
     * longer starts an automatic Login and the request ends with serverDown set and both counters
     * cleared.
     */
    private static final int MAX_LOGIN_ATTEMPTS = 3;
    /**
     * Limit for resends within one call chain: failedRetriesRequest is incremented before each
     * resend, and the resend happens only while it stays below 5, so starting from 0 the counts 1
     * to 4 resend and 5 gives up, five attempts in all.
     */
    private static final int MAX_RETRIES = 5;
    /**
     * Milliseconds allowed to open a connection, 60 seconds; set on par in the constructor, and
     * expiry surfaces as ConnectTimeoutException, which the request methods retry.
     */
    private static final int CONNECTION_TIMEOUT = 60000;
    /**
     * Socket read timeout in milliseconds, also 60 seconds; a server that stops sending for that
     * long raises SocketTimeoutException, retried like a connect timeout.
     */
    private static final int RECEIVE_TIMEOUT = 60000;
    private final String ContentType = "application/json";
    private static Zapi mInstance = null;
    /**
     * Replaced by each getInstance call with a non-null context, so communicator and DbAdapter
     * lookups made afterwards use the most recent caller's context.
     */
    private Context context;
    /**
     * Incremented on each 401 from auth/authenticate and cleared on a successful reply in
     * sendRequest, SendAgentRequest or SendRequestFreebee, or when a login retry gives up.
     */
    private int failedRequestsLogin = 0;
    /**
     * Shared by sendRequest, SendAgentRequest, getConnectionHost and getSyncLogs; each increments
     * it before a resend and sets it back to 0 on success or when it gives up.
     */
    private int failedRetriesRequest = 0;
    /**
     * Token returned by AgentLogin; SendAgentRequest adds it to every body except
     * auth/authenticate.
     */
    public String agentAuthHash = "";
    /**
     * Read by AgentLogin together with agentPassword; both must be assigned before
     * SendAgentRequest can log in again after a 401.
     */
    public String agentUsername = "";
    public String agentPassword = "";

    /**
     * Once true, sendRequest, SendAgentRequest and SendRequestFreebee return null without touching
     * the network; set by service-unavailable, forbidden, expired-store, rate-limit and
     * failed-login replies and by connection errors, and cleared by isOnline when a network is up
     * and at the start of syncCriticalData.
     */
    public boolean serverDown = false;

    /**
     * Base address for sendRequest and getSyncLogs; this literal is only the default, and
     * getInstance overwrites it from the prefApiURL2 preference on every call that passes a
     * context.
     */
    private static String ServerURL = "https://pos-api.pos-vendor.example";

    /**
     * When not empty, sendRequest uses it in place of the version passed by the caller; loaded
     * from prefApiVersion, which defaults to empty.
     */
    private static String ServerVersion = "";
    /**
     * Base address for getConnectionHost; unlike ServerURL it is read from prefApiURL2 only when
     * the instance is first created, so later preference changes do not move it.
     */
    private static String MainServerURL = ServerURL;
    /**
     * Built once in the constructor; every request builds a new DefaultHttpClient from registry
     * and par and shuts down its connection manager in finally.
     */
    private SchemeRegistry registry;
    private HttpParams par;
    /**
     * Typed with the model User from the api package, not the nested User class at the end of this
     * class; Login fills its credentials and token, and sendRequest reads them to send auth_hash
     * and to log in again.
     */
    public pt.dorririx.zsposmobile.api.zapi.model.User user;
    /**
     * Starts as an empty Store; sendRequest sets and saves its expired flag and syncCriticalData
     * writes ticket settings into it.
     */
    public Store store;

    /**
     * Sets 60-second timeouts and UTF-8 content on par, registers plain sockets on port 80 and the
     * platform TLS factory on port 443, and starts with an empty user whose token is null.
     */
    protected Zapi(Context context) {
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        // Fails construction with NullPointerException when the platform offers no TLS factory,
        // instead of registering an https scheme with a null factory.
        Objects.requireNonNull(sf);
        par = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(par, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(par, RECEIVE_TIMEOUT);
        HttpProtocolParams.setContentCharset(par, "utf-8");

        // Register the HTTP and HTTPS Protocols. For HTTPS, register the platform's default SSL Factory object.
        registry = new SchemeRegistry();
        // Requests use whichever scheme ServerURL carries, so both must be registered for either
        // kind of address to work.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", sf, 443));

        user = new pt.dorririx.zsposmobile.api.zapi.model.User();
        // A null token makes sendRequest leave auth_hash out of the body until Login stores one.
        user.setAuth_hash(null);
        this.context = context;
        store = new Store();

    }

    /**
     * A null context returns the current instance, which is null until the first call with a
     * context, and reads no preferences. Otherwise ServerURL and ServerVersion are reloaded from
     * preferences on every call, so a changed preference takes effect on the next request, while
     * the instance and MainServerURL are set only on the first call. The context is then replaced
     * and, when the current employee has no permissions, they are reloaded from the local database
     * by employee code.
     */
    public static synchronized Zapi getInstance(Context initContext) {
        if (initContext == null)
            return mInstance;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(initContext);

        // The current value is the fallback, so with no stored preference ServerURL stays as it
        // was.
        ServerURL = settings.getString("prefApiURL2", ServerURL);
        ServerVersion = settings.getString("prefApiVersion", "");

        if (mInstance == null) {
            mInstance = new Zapi(initContext);
            MainServerURL = settings.getString("prefApiURL2", MainServerURL);
        }

        mInstance.context = initContext;
        // Runs on every call with a context; a null or empty permission set is refilled from
        // DbAdapter, and a null user or employee skips the step.
        if (mInstance.user != null && mInstance.user.getEmp() != null && (mInstance.user.getEmp().getPermissoes() == null || mInstance.user.getEmp().getPermissoes().isEmpty()))
            mInstance.user.getEmp().setPermissoes(DbAdapter.getInstance(mInstance.context).getEmpregadoPermissions(mInstance.user.getEmp().getCodigo()));
        return mInstance;
    }

    public void log(String logmessage) {
        Logger.log(logmessage);
    }

    /**
     * Returns true only when an active network reports connected; that case also clears serverDown
     * on the shared instance, so the next request tries the server again. Calling getInstance here
     * also reloads the URL and version preferences.
     */
    public static boolean isOnline(Context c) {
        if (c == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            Zapi.getInstance(c).serverDown = false;
            return true;
        } else
            return false;
    }

    /**
     * These forwarders pass this instance's context to the matching communicator singleton and
     * return its result unchanged; the sync, page and history arguments are passed through as
     * given.
     */
    public ArrayList<Produto> getProducts(boolean sync, int pageP, boolean receivehistory) {
        return ProdutosComunicator.getInstance(context).getProducts(sync, pageP, receivehistory);
    }

    public ArrayList<Property> getProductProperties(boolean sync, int pageP, boolean receivehistory) {
        return PropertiesComunicator.getInstance(context).getProperties(sync, pageP, receivehistory);
    }

    ArrayList<DocMovimentosPropriedades> getPropertyMovements(boolean sync, int pageP, boolean receivehistory) {
        return PropertiesComunicator.getInstance(context).getPropertyMovements(sync, pageP, receivehistory);
    }

    ArrayList<Property> getPropertiesToDelete(boolean sync) {
        return PropertiesComunicator.getInstance(context).getInstancesToDelete(sync);
    }

    ArrayList<Produto> getProductsToDelete(boolean sync) {
        return ProdutosComunicator.getInstance(context).getInstancesToDelete(sync);
    }

    public ArrayList<Familia> getFamilies(boolean sync, int pageP) {
        return FamiliesComunicator.getInstance(context).getFamilies(sync, pageP);
    }

    ArrayList<Familia> getFamiliesToDelete(boolean sync) {
        return FamiliesComunicator.getInstance(context).getInstancesToDelete(sync);
    }

    ArrayList<TaxaIva> getTaxaIvas(boolean sync, int pageP) {
        return TaxaIvaComunicator.getInstance(context).getTaxes(sync, pageP);
    }

    ArrayList<TaxaIva> getTaxasIvaToDelete(boolean sync) {
        return TaxaIvaComunicator.getInstance(context).getInstancesToDelete(sync);
    }

    ArrayList<Cliente> getClients(boolean sync, int pageP, boolean receivehistory) {
        return ClientesComunicator.getInstance(context).getClientes(sync, pageP, receivehistory);
    }

    ArrayList<Cliente> getClientsToDelete(boolean sync) {
        return ClientesComunicator.getInstance(context).getInstancesToDelete(sync);
    }

    boolean sendClients(ArrayList<Cliente> clientes) {
        return ClientesComunicator.getInstance(context).saveInstances(clientes);
    }

    public ArrayList<Documento> getDocuments(boolean sync, int pageP, boolean receivehistory) {
        return DocumentsComunicator.getInstance(context).getDocumentsHeaders(sync, pageP, receivehistory);
    }

    ArrayList<Documento> getRecentDocuments(int pageP) {
        return DocumentsComunicator.getInstance(context).getRecentDocumentsHeaders(pageP);
    }

    ArrayList<Numdocserie> getNumberDS(boolean sync) {
        return DocumentsComunicator.getInstance(context).getNumberDS(sync);
    }

    ArrayList<ExemptionReason> getExemptionReasons(boolean sync, int pageP) {
        return ExemptionReasonsComunicator.getInstance(context).getInstances(sync, pageP);
    }

    ArrayList<ExemptionReason> getExemptionReasonToDelete(boolean sync) {
        return ExemptionReasonsComunicator.getInstance(context).getInstancesToDelete(sync);
    }

    List<PrinterConfig> getPrinterConfigs() {
        return PrinterConfigCommunicator.getInstance(context).getInstances();
    }

    ArrayList<Operator> getActiveOperators(boolean sync, int pageP, int records) {
        return OperatorsComunicator.getInstance(context).getActiveOperators(sync, pageP, records);
    }

    ArrayList<Operator> getOperatorsToDelete(boolean syncToDeleteRecords) {
        return OperatorsComunicator.getInstance(context).getInstancesToDelete(syncToDeleteRecords);
    }

    /**
     * Sends the station from user along with the store code, so Login should have set the station
     * first.
     */
    public Store getStore(int codigo_loja) {
        return StoreComunicator.getInstance(context).getInstance(codigo_loja, user.getPosto());
    }

    /**
     * Called at the end of syncCriticalData after the ticket settings are copied into store.
     */
    private void saveStoreSettings(Store store) {
        StoreComunicator.getInstance(context).saveSettings(store);
    }

    public ArrayList<SyncLog> getSynclog() {
        return StoreComunicator.getInstance(context).getSynclogInstances();
    }

    ArrayList<Unidade> getUnits(boolean sync, int pageP) {
        return UnitsComunicator.getInstance(context).getInstances(sync, pageP);
    }

    ArrayList<Unidade> getUnitsToDelete(boolean sync) {
        return UnitsComunicator.getInstance(context).getInstancesToDelete(sync);
    }

    boolean sendProducts(ArrayList<Produto> produtos) {
        return ProdutosComunicator.getInstance(context).saveInstances(produtos);
    }

    boolean sendOfertas(ArrayList<Oferta> ofertas) {
        return OfertasComunicator.getInstance().saveInstances(context, ofertas);
    }

    boolean sendDocuments(ArrayList<Documento> documentos) {
        return DocumentsComunicator.getInstance(context).saveInstances(documentos);
    }

    /**
     * Used by syncCriticalData on each document still reported by getDocumentsToSync(true, 0)
     * after the upload loop.
     */
    void setDocumentNull(Documento documento) {
        DocumentsComunicator.getInstance(context).setDocumentNull(documento);
    }

    boolean sendFamilies(ArrayList<Familia> familias) {
        return FamiliesComunicator.getInstance(context).saveInstances(familias);
    }

    boolean sendOperators(ArrayList<Operator> operators) {
        return OperatorsComunicator.getInstance(context).saveInstances(operators);
    }

    boolean sendTaxasIva(ArrayList<TaxaIva> taxasiva) {
        return TaxaIvaComunicator.getInstance(context).saveInstances(taxasiva);
    }

    boolean sendUnits(ArrayList<Unidade> units) {
        return UnitsComunicator.getInstance(context).saveInstances(units);
    }

    CaixaDia getSalesDay() {
        return SalesSessionsComunicator.getInstance(context).getSalesDay();
    }

    boolean saveSalesDaysInstances(ArrayList<CaixaDia> caixadias) {
        return SalesSessionsComunicator.getInstance(context).saveSalesDaysInstances(caixadias);
    }

    boolean saveSaleSession(ArrayList<CaixaSessao> caixasessoes) {
        return SalesSessionsComunicator.getInstance(context).saveSaleSession(caixasessoes);
    }

    CaixaSessao getOpenSaleSession() {
        return SalesSessionsComunicator.getInstance(context).getOpenSaleSession();
    }

    public ATResponse saveATInstance(Documento doc) {
        return DocumentsComunicator.getInstance(context).saveATInstance(doc);
    }
    public ATResponse saveATInvoiceInstance(Documento doc) {
        return DocumentsComunicator.getInstance(context).saveATInvoiceInstance(doc);
    }

    ArrayList<PaymentType> getPaymentTypesToDelete(boolean sync) {
        return PaymentTypesComunicator.getInstance(context).getInstancesToDelete(sync);
    }

    public ArrayList<PaymentType> getPaymentTypes(boolean sync) {
        return PaymentTypesComunicator.getInstance(context).getInstances(sync);
    }

    /**
     * Runs one sync pass in a fixed order: closed sales days, sales sessions, clients, documents,
     * offers, then unless justupload the server's documents page by page, then reconciliation of
     * documents still unmatched, the documents from getGuiasGlobaisValidas, and finally the ticket
     * text settings. An upload that fails for days, sessions, clients or offers returns false at
     * once and leaves the later steps for the next pass, while a failing document upload does not
     * stop the pass. Local rows are marked synced only after the server accepted them, so a
     * failure leaves them queued.
     */
    public boolean syncCriticalData(boolean justupload) {
        // A serverDown left from an earlier failure would make every request below return null, so
        // it is cleared first; SyncErrorLog is emptied because sendRequest appends to it during
        // this pass.
        serverDown = false;
        Global.getInstance().SyncErrorLog = "";

        //proccess unfiished sales days closes
        ArrayList<CaixaDia> daysvendas = DbAdapter.getInstance(context).getDaysToSync(Zapi.getInstance(context).user.getLoja());
        // Days are marked synced only after saveSalesDaysInstances returns true; on false the pass
        // stops and the same days are offered again next time.
        if (!daysvendas.isEmpty()) {
            if (!Zapi.getInstance(context).saveSalesDaysInstances(daysvendas)) {
                return false;
            } else {
                DbAdapter.getInstance(context).setDaysSynced(daysvendas);
            }
        }
        //proccess unfiished sales sessions
        ArrayList<CaixaSessao> sessoesvendas = DbAdapter.getInstance(context).getSessionsToSync(Zapi.getInstance(context).user.getLoja());
        if (!sessoesvendas.isEmpty()) {
            if (!Zapi.getInstance(context).saveSaleSession(sessoesvendas)) {
                return false;
            } else {
                DbAdapter.getInstance(context).setSessionsSynced(sessoesvendas);
            }
        }
        //proccess unfiished clients
        ArrayList<Cliente> clientes = DbAdapter.getInstance(context).getClientesToSync();
        // Unlike days and sessions, the client list is also checked for null, so both null and
        // empty skip the upload.
        if (clientes != null && !clientes.isEmpty()) {
            if (!Zapi.getInstance(context).sendClients(clientes)) {
                return false;
            } else {
                DbAdapter.getInstance(context).setClientsSynced(clientes);
            }
        }
        boolean status = true;
        //proccess unfiished documents
        ArrayList<Documento> docsOut;
        // Collects every document fetched for upload; entries leave it once a server copy or a
        // confirmed upload replaces them, and whatever remains after the download is reconciled in
        // the loop near the end.
        ArrayList<Documento> docsUnsynced = new ArrayList<>();
        // Called before and after the upload loop, which marks each document with
        // setDocumentInSync, so those marks are confined to this pass.
        DbAdapter.getInstance(context).resetInSyncStatus(Zapi.getInstance(context).user.getLoja());
        // Fetches batches with getDocumentsToSync(false, 1) until one is empty or a request sets
        // serverDown; the loop relies on marked or synced documents dropping out of later batches,
        // otherwise the same batch would be fetched again.
        do {
            docsOut = DbAdapter.getInstance(context).getDocumentsToSync(false, 1);
            docsUnsynced.addAll(docsOut);
            ArrayList<Documento> docsin = new ArrayList<>();
            if (docsOut.size() > 0) {
                for (Documento docIn : docsOut) {
                    DbAdapter.getInstance(context).setDocumentInSync(docIn);
                    // docsin is a one-element list reused for each document, so documents are
                    // uploaded one per request and one failure does not affect the rest of the
                    // batch.
                    docsin.clear();
                    docsin.add(docIn);
                    // A document whose AT source code trims to "I" is not uploaded: the server
                    // copy is stored when found, or else the local copy is re-saved with sync 0,
                    // and either way it is taken off docsUnsynced.
                    if (docIn.getAtDocCodeSource() != null && docIn.getAtDocCodeSource().trim().equals("I")) {
                        Documento servdoc = DocumentsComunicator.getInstance(context).getDocument(docIn.getDoc(), docIn.getSerie(), docIn.getNumero());
                        if (servdoc != null) {
                            servdoc.setSync(0);
                            DbAdapter.getInstance(context).InsertDocumento(servdoc);
                        } else {
                            docIn.setSync(0);
                            DbAdapter.getInstance(context).InsertDocumento(docIn);
                        }
                        Documento docMatch = null;
                        for (Documento docUnsynced : docsUnsynced) {
                            // Documents are identified by number, doc code and series; the same
                            // triple is used in every matching loop in this method.
                            if (docUnsynced.getNumero() == docIn.getNumero() && docUnsynced.getDoc().equals(docIn.getDoc()) && docUnsynced.getSerie().equals(docIn.getSerie())) {
                                docMatch = docUnsynced;
                                break;
                            }
                        }
                        if (docMatch != null)
                            docsUnsynced.remove(docMatch);

                    } else if ((!docIn.getDoc().equals("RC") && (docIn.getVendas() != null && !docIn.getVendas().isEmpty()) || (docIn.getDoc().equals("RC") && (docIn.getCompensacoes() != null && !docIn.getCompensacoes().isEmpty())))) {
                        if (Zapi.getInstance(context).sendDocuments(docsin)) {
                            DbAdapter.getInstance(context).setDocumentoSynced(docIn, 0);
                        } else {
                            // After a failed upload the server copy is fetched and adopted only
                            // when pago, anulado and deve all equal the local values; if any
                            // differs or no copy comes back, the document stays in docsUnsynced
                            // for the reconciliation near the end.
                            Documento servdoc = DocumentsComunicator.getInstance(context).getDocument(docIn.getDoc(), docIn.getSerie(), docIn.getNumero());
                            if (servdoc != null && (docIn.getPago() == servdoc.getPago() && docIn.getAnulado() == servdoc.getAnulado() && docIn.getDeve() == servdoc.getDeve())) {
                                servdoc.setSync(0);
                                DbAdapter.getInstance(context).InsertDocumento(servdoc);
                                Documento docMatch = null;
                                for (Documento docUnsynced : docsUnsynced) {
                                    if (docUnsynced.getNumero() == docIn.getNumero() && docUnsynced.getDoc().equals(docIn.getDoc()) && docUnsynced.getSerie().equals(docIn.getSerie())) {
                                        docMatch = docUnsynced;
                                        break;
                                    }
                                }
                                if (docMatch != null)
                                    docsUnsynced.remove(docMatch);
                            }
                        }
                    } else {
                        // Here the document lacks the lines its code needs: compensations, sales
                        // and payment documents are copied from the server copy where that copy
                        // has them, keeping the local header, and the result is saved with sync 0
                        // and then uploaded like a complete document.
                        Documento servdoc = DocumentsComunicator.getInstance(context).getDocument(docIn.getDoc(), docIn.getSerie(), docIn.getNumero());
                        if (servdoc != null) {
                            if (servdoc.getCompensacoes() != null && !servdoc.getCompensacoes().isEmpty())
                                docIn.setCompensacoes(servdoc.getCompensacoes());
                            if (servdoc.getVendas() != null && !servdoc.getVendas().isEmpty())
                                docIn.setVendas(servdoc.getVendas());
                            if (servdoc.getDocumentosPagamento() != null && !servdoc.getDocumentosPagamento().isEmpty())
                                docIn.setDocumentosPagamento(servdoc.getDocumentosPagamento());
                            // Saved before the upload so the filled-in lines are kept locally even
                            // when sendDocuments fails.
                            docIn.setSync(0);
                            DbAdapter.getInstance(context).InsertDocumento(docIn);
                            docsin.clear();
                            docsin.add(docIn);
                            Documento docMatch = null;
                            for (Documento docUnsynced : docsUnsynced) {
                                if (docUnsynced.getNumero() == docIn.getNumero() && docUnsynced.getDoc().equals(docIn.getDoc()) && docUnsynced.getSerie().equals(docIn.getSerie())) {
                                    docMatch = docUnsynced;
                                    break;
                                }
                            }
                            if (docMatch != null)
                                docsUnsynced.remove(docMatch);
                            if (Zapi.getInstance(context).sendDocuments(docsin)) {
                                DbAdapter.getInstance(context).setDocumentoSynced(docIn, 0);
                            } else {
                                Documento servdoc1 = DocumentsComunicator.getInstance(context).getDocument(docIn.getDoc(), docIn.getSerie(), docIn.getNumero());
                                // Same agreement check on pago, anulado and deve as after a failed
                                // upload of a complete document.
                                if (servdoc1 != null && (docIn.getPago() == servdoc1.getPago() && docIn.getAnulado() == servdoc1.getAnulado() && docIn.getDeve() == servdoc1.getDeve())) {
                                    servdoc1.setSync(0);
                                    DbAdapter.getInstance(context).InsertDocumento(servdoc1);
                                    Documento docMatch1 = null;
                                    for (Documento docUnsynced : docsUnsynced) {
                                        if (docUnsynced.getNumero() == docIn.getNumero() && docUnsynced.getDoc().equals(docIn.getDoc()) && docUnsynced.getSerie().equals(docIn.getSerie())) {
                                            docMatch1 = docUnsynced;
                                            break;
                                        }
                                    }
                                    if (docMatch1 != null)
                                        docsUnsynced.remove(docMatch1);
                                }
                            }
                        } else {
                            // document without lines that the server doesn't know: stop this batch
                            break;
                        }
                    }
                }
            }
        } while (docsOut.size() > 0 && !Zapi.getInstance(context).serverDown);

        // The second call clears the marks set during the loop, including those on documents left
        // unfinished by the break or by serverDown.
        DbAdapter.getInstance(context).resetInSyncStatus(Zapi.getInstance(context).user.getLoja());
        //clean errored sync recors
        ArrayList<Documento> lockeddocs = DbAdapter.getInstance(context).getDocumentsToSync(true, 0);
        if (lockeddocs != null) {
            for (Documento docl : lockeddocs) {
                Zapi.getInstance(context).setDocumentNull(docl);
            }
        }
        // Offers are uploaded after documents; a failure returns false here, before the download
        // and reconciliation steps.
        ArrayList<Oferta> ofertas = DbAdapter.getInstance(context).getOfertasToSync();
        if (!ofertas.isEmpty()) {
            if (!Zapi.getInstance(context).sendOfertas(ofertas)) {
                return false;
            } else {
                DbAdapter.getInstance(context).setOfertasSync(ofertas);
            }
        }

        // With justupload true only the download of server documents is skipped; reconciliation,
        // the getGuiasGlobaisValidas refresh and the ticket settings still run.
        if (!justupload) {

            //receive documents
            ArrayList<Documento> docs = Zapi.getInstance(context).getDocuments(true, 0, false);
            if (docs != null) {
                // Tracks the lastupdate of the last document on the latest page; the page loop
                // ends on the first null page, so the stored value comes from the last page that
                // returned documents. Example: pages at 0 and 50 return documents and the one at
                // 100 returns null, so the date comes from the last entry of the page at 50.
                String lastdocdate = docs.get(docs.size() - 1).getLastupdate();
                int pageCount = 0;
                do {
                    for (Documento sd : docs) {
                        // Decides whether the listing header is replaced by the full document
                        // fetched with getDocument.
                        boolean getcompleteDoc = false;
                        LocalDateTime ldtn = LocalDateTime.now();
                        // Defaults of 1900-01-01 at 00:00:00 are kept when the unload date or time
                        // is empty, null or fails to parse, so initDT lies in the past and the GT
                        // rule below does not fire; for example an empty date gives initDT
                        // 1900-01-01T00:00, which is before now.
                        LocalDate dtInverso = LocalDate.parse("1900-01-01");
                        LocalTime hrInverso = LocalTime.parse("00:00:00");
                        try {
                            if (!sd.getDatadescarga().isEmpty())
                                dtInverso = LocalDate.parse(sd.getDatadescarga());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (!sd.getHoradescarga().isEmpty())
                                hrInverso = LocalTime.parse(sd.getHoradescarga());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LocalDateTime initDT = dtInverso.toLocalDateTime(hrInverso);
                        try {
                            // A document is fetched in full when it is dated on the open sales day
                            // in GlobalCaixa.dia, is an FA or NC with pago 0, a GR with compdoc 0,
                            // a GT whose unload date-time is still ahead of now, or any GD; an
                            // exception while checking keeps whatever was decided before it.
                            if ((GlobalCaixa.dia != null && sd.getData().equals(GlobalCaixa.dia.getData())))
                                getcompleteDoc = true;
                            if (sd.getDoc().trim().equals("FA") && sd.getPago() == 0)
                                getcompleteDoc = true;
                            if (sd.getDoc().trim().equals("NC") && sd.getPago() == 0)
                                getcompleteDoc = true;
                            if (sd.getDoc().trim().equals("GR") && sd.getCompdoc() == 0)
                                getcompleteDoc = true;
                            if (sd.getDoc().trim().equals("GT") && ldtn.isBefore(initDT))
                                getcompleteDoc = true;
                            if (sd.getDoc().trim().equals("GD"))
                                getcompleteDoc = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When getDocument returns null the listing header is stored in place of
                        // the full document.
                        if (getcompleteDoc) {
                            Documento doc = DocumentsComunicator.getInstance(context).getDocument(sd.getDoc(), sd.getSerie(), sd.getNumero());
                            if (doc != null) {
                                sd = doc;
                            }
                        }
                        // Stored with sync 0, the value this method gives every server copy.
                        sd.setSync(0);
                        DbAdapter.getInstance(context).InsertDocumento(sd);
                        // Counts each stored document in the SyncInbox tally, full document or
                        // header alike.
                        Global.getInstance().SyncInbox.setDocuments(Global.getInstance().SyncInbox.getDocuments() + 1);
                        // A downloaded copy supersedes the local one, so a matching entry in
                        // docsUnsynced is removed and not reconciled later.
                        Documento docMatch1 = null;
                        for (Documento docUnsynced : docsUnsynced) {
                            if (docUnsynced.getNumero() == sd.getNumero() && docUnsynced.getDoc().equals(sd.getDoc()) && docUnsynced.getSerie().equals(sd.getSerie())) {
                                docMatch1 = docUnsynced;
                                break;
                            }
                        }
                        if (docMatch1 != null)
                            docsUnsynced.remove(docMatch1);
                    }
                    pageCount++;
                    // The second argument advances by 50 per page, so the calls pass 0, 50, 100
                    // and so on until getDocuments returns null.
                    docs = Zapi.getInstance(context).getDocuments(true, pageCount * 50, false);
                    if (docs != null) {
                        lastdocdate = docs.get(docs.size() - 1).getLastupdate();
                    }

                } while (docs != null);
                // Records the lastupdate noted above under the "document" key, once, after all
                // pages have been stored.
                DbAdapter.getInstance(context).SetLastInsertDate("document", lastdocdate);
            }
        }
        //auto correct unsynced records

        for (Documento docUnsynced : docsUnsynced) {
            // Each document still unmatched is checked against the server: when the server copy
            // agrees on pago, anulado and deve it is stored with sync 0; otherwise, including when
            // the server returns nothing, the local copy is saved again with sync 1.
            Documento servdoc1 = DocumentsComunicator.getInstance(context).getDocument(docUnsynced.getDoc(), docUnsynced.getSerie(), docUnsynced.getNumero());
            if (servdoc1 != null && (docUnsynced.getPago() == servdoc1.getPago() && docUnsynced.getAnulado() == servdoc1.getAnulado() && docUnsynced.getDeve() == servdoc1.getDeve())) {
                servdoc1.setSync(0);
                DbAdapter.getInstance(context).InsertDocumento(servdoc1);
            } else {
                docUnsynced.setSync(1);
                DbAdapter.getInstance(context).InsertDocumento(docUnsynced);
            }
        }

        // Each document from getGuiasGlobaisValidas is re-fetched; the server copy replaces the
        // local one when found, and the result is stored with sync 0 in both cases.
        ArrayList<Documento> gguiasGlobaisCompensar = DbAdapter.getInstance(context).getGuiasGlobaisValidas();
        for (Documento docCompensar : gguiasGlobaisCompensar) {
            Documento serverdoc = DocumentsComunicator.getInstance(context).getDocument(docCompensar.getDoc(), docCompensar.getSerie(), docCompensar.getNumero());
            if (serverdoc != null) {
                docCompensar = serverdoc;
            }
            docCompensar.setSync(0);
            DbAdapter.getInstance(context).InsertDocumento(docCompensar);
        }
        // Copies six ticket text preferences, each defaulting to empty, into the store's settings
        // and sends them with saveStoreSettings; any exception is only printed and does not change
        // the result.
        try {
            if (store != null) {
                SharedPreferences settingsl = PreferenceManager.getDefaultSharedPreferences(context);
                store.setSetting(StoreConfiguration.CABECALHO, settingsl.getString("ticketPrefHeader", ""));
                store.setSetting(StoreConfiguration.RODAPE, settingsl.getString("ticketPrefFooter", ""));
                store.setSetting(StoreConfiguration.CABECALHO_SEPARADO, settingsl.getString("ticketSepPrefHeader", ""));
                store.setSetting(StoreConfiguration.RODAPE_SEPARADO, settingsl.getString("ticketSepPrefFooter", ""));
                store.setSetting(StoreConfiguration.TITULO, settingsl.getString("ticketPrefTitle", ""));
                store.setSetting(StoreConfiguration.RODAPE_COMBUSTIVEIS, settingsl.getString("ticketPrefFuelFooter", ""));

                saveStoreSettings(store);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Document uploads do not set this; their failures are handled through docsUnsynced and
        // reconciliation instead.
        return status;
    }

    /**
     * Runs a full sync with download first and returns false without logging out when it fails, so
     * the token is kept. The logout call sends no payload; sendRequest returns a LoginResponse for
     * auth/logout only when the reply has a body with Response.Content, so a 204 or empty reply
     * also makes Logoff return false and keeps the token.
     */
    public boolean Logoff() {
        if (!syncCriticalData(false)) {
            return false;
        }
        if (user != null &&
                sendRequest(null
                        , null, "v2", "auth/logout", LoginResponse.class, null) != null)
            user.setAuth_hash(null);
        else
            return false;

        return true;
    }

    /**
     * Copies the arguments into user, mirrors them into a LoginRequest and posts it under "user"
     * to auth/authenticate. It returns false when no reply or no auth_hash comes back, with user
     * already holding the new credentials. On success the token is stored, the employee comes from
     * the open session when there is one or else from the response, replaced by the local record
     * for that code when found, and the user is saved as the session user.
     */
    public boolean Login(String clientId, String clientName
            , int storeId, int stationId, String password, ResponseMessage message) {
        if (user == null) {
            user = new pt.dorririx.zsposmobile.api.zapi.model.User();
        }
        user.setLoja(storeId);
        // clientId and clientName must not be null; both are trimmed before being stored and sent.
        user.setNif(clientId.trim());
        user.setNome(clientName.trim());
        user.setPassword(password);
        user.setPosto(stationId);
        user.setVersao(863);
        user.setDeviceId(Global.getDeviceID());
        user.setType(2);

        LoginRequest request = new LoginRequest();
        request.setType(user.getType());
        request.setDeviceid(user.getDeviceId());
        request.setLoja(user.getLoja());
        request.setNif(user.getNif());
        request.setNome(user.getNome());
        request.setPassword(user.getPassword());
        request.setPosto(user.getPosto());
        request.setVersao(user.getVersao());

        // sendRequest's 401 handling also calls Login with the stored credentials, so this can run
        // nested inside another request, with message null.
        LoginResponse response = (LoginResponse) sendRequest("user", request, "v2", "auth/authenticate", LoginResponse.class, message);
        if (response == null || response.getauth_hash() == null)
            return false;
        else {
            user.setAuth_hash(response.getauth_hash());
            if (DbAdapter.getInstance(context).inSession()) {
                // With an open local session the employee from the session user is kept, so a
                // re-login during a session does not switch the operator.
                Zapi.getInstance(context).user.setEmp((DbAdapter.getInstance(context).getUserInSession().getEmp()));
            } else {
                user.setEmpregado(response.getCodigo());
                user.setPermissoes(response.getPermissoes());
                user.setNome_empregado(response.getNome());
                // The local employee record, when found, becomes the employee, and the response's
                // permissions and name are applied again after it is set.
                Operator emp = DbAdapter.getInstance(context).getEmpregado(response.getCodigo());
                if (emp != null) {
                    user.setEmp(emp);
                    user.setPermissoes(response.getPermissoes());
                    user.setNome_empregado(response.getNome());
                }
            }
            user.setIsStationUnique(response.getIsStationUnique());
            user.setArmazem(response.getArmazem());
            user.setSerial(response.getSerial());
            // Persisted after every successful login, including the automatic ones started by
            // sendRequest.
            DbAdapter.getInstance(context).setUserInSession(user);
        }
        return true;
    }
    /**
     * Logs in with agentUsername and agentPassword through SendAgentRequest and stores the
     * returned token in agentAuthHash; returns false when no reply or no token arrives, leaving
     * agentAuthHash as it was.
     */
    public boolean AgentLogin(AgentResponse message) {
        AgentLoginRequest request = new AgentLoginRequest();
        request.setType(2);
        request.setUsername(agentUsername);
        request.setPassword(agentPassword);
        LoginResponse response = (LoginResponse) SendAgentRequest("user", request, "v2", "auth/authenticate", LoginResponse.class, message);
        if (response == null || response.getauth_hash() == null)
            return false;
        else {
            agentAuthHash = response.getauth_hash();
        }
        return true;
    }

    /**
     * Same protocol as sendRequest against a fixed host: the local ServerURL hides the static
     * field, and the version argument is used as given, ignoring ServerVersion. Replies of 200,
     * 201 and 204 count as success; 401 logs in again with AgentLogin and resends, 410, timeouts
     * and unlisted codes resend within MAX_RETRIES, 406 copies the server's status into message,
     * and 503, 403 and lasting failures set serverDown. message may be null.
     */
    Object SendAgentRequest(String objectClass, Object sendObject
            , String version, String serviceMethod, Class<?> responseObject, AgentResponse message) {
        String ServerURL = "https://licapi.pos-vendor.example";
        if (serverDown) {
            return null;
        }

        String url = ServerURL + "/" + version + "/" + serviceMethod;
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-type", "application/json");
        httpPost.setHeader("Accept", "application/json");
        httpPost.addHeader("Accept-Encoding", "gzip");

        JsonObject json = new JsonObject();
        // The token goes into every body except the authenticate call itself, whose payload
        // carries the credentials.
        if (agentAuthHash != null && serviceMethod.equals("auth/authenticate") == false)
            json.addProperty("auth_hash", agentAuthHash);

        Gson gson = new GsonBuilder().create();

        if (sendObject != null)
            json.add(objectClass, gson.toJsonTree(sendObject));
        // Computed once so both the request and the response log lines can leave out the
        // credentials and the returned token.
        boolean isAuthentication = serviceMethod.equals("auth/authenticate");
        try {
            httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
            // login payloads carry the password and are not logged
            log(url + " :=== SEND ===:" + (isAuthentication ? "" : json.toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        HttpClient httpClient = null;
        try {
            // A fresh client per call; finally shuts down its connection manager, closing the
            // connection whether the call returned or threw.
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(par, registry), par);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            StatusLine statusLine = httpResponse.getStatusLine();
            log(url + " : " + statusLine.getReasonPhrase());
            String body = "";
            if (httpResponse.getEntity() != null) {
                InputStream in = getUngzippedContent(httpResponse.getEntity());

                body = getStringFromInputStream(in);
                // login responses carry the session token and are not logged
                if (!isAuthentication)
                    log(ServerURL + ":" + objectClass + "/" + serviceMethod + ":" + body);
            }
            log(url + " : HTTP_CODE:" + statusLine.getStatusCode());
            // A 204 counts as success and is handled after this block, returning null.
            boolean success = statusLine.getStatusCode() == HttpStatus.SC_OK
                    || statusLine.getStatusCode() == HttpStatus.SC_CREATED
                    || statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT;
            if (!success) {
                if (statusLine.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    log(ServerURL + ":" + objectClass + "/" + serviceMethod + " :HTTP Status = SC_UNAUTHORIZED");
                    if (serviceMethod.equals("auth/authenticate")) {
                        failedRequestsLogin++;
                        log(ServerURL + ":" + objectClass + "/" + serviceMethod + " : FAILED LOGIN ATTEMPTS = " + failedRequestsLogin);
                    }
                    boolean agentLogin = false;
                    // The nested AgentLogin runs its own SendAgentRequest, which can change or
                    // reset failedRetriesRequest, so the count is saved and restored around it.
                    // Example: at count 2 a successful login restores 2, the increment makes it 3,
                    // still below 5, so the request is resent.
                    int retriesBeforeLogin = failedRetriesRequest;
                    // From the third failed authenticate reply on, no login is attempted and the
                    // request fails with serverDown set.
                    if (failedRequestsLogin < MAX_LOGIN_ATTEMPTS) {
                        agentLogin = AgentLogin(null);
                    } else {
                        agentLogin = false;
                    }
                    failedRetriesRequest = retriesBeforeLogin;
                    if (agentLogin && ++failedRetriesRequest < MAX_RETRIES) {
                        return SendAgentRequest(objectClass, sendObject, version, serviceMethod, responseObject, message);
                    } else {
                        serverDown = true;
                        Global.getInstance().ServerDownMsg = R.string.error_invalid_login;
                        failedRequestsLogin = 0;
                        failedRetriesRequest = 0;
                        return null;
                    }
                } else if (statusLine.getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
                    if (message != null) {
                        // Reads StatusCode and StatusMessage from the Response object; a body
                        // without it throws, and the outer catch then sets serverDown and returns
                        // null. A missing Content.Message only empties the content message.
                        JSONObject jsonObj = new JSONObject(body);
                        message.setStatusCode(jsonObj.getJSONObject("Response").getInt("StatusCode"));
                        message.setStatusMessage(jsonObj.getJSONObject("Response").getString("StatusMessage"));
                        try {
                            message.setContentMessage(jsonObj.getJSONObject("Response").getJSONObject("Content").getString("Message"));
                        } catch (Exception e) {
                            message.setContentMessage("");
                        }
                    }
                    log(ServerURL + ":" + objectClass + "/" + serviceMethod + " :HTTP Status = SC_NOT_ACCEPTABLE");

                } else if (statusLine.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                    log(ServerURL + ":" + objectClass + "/" + serviceMethod + " :HTTP Status = SC_BAD_REQUEST");
                } else if (statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                    log(ServerURL + ":" + objectClass + "/" + serviceMethod + " :HTTP Status = SC_SERVICE_UNAVAILABLE");
                    // Service unavailable and forbidden both set serverDown, with different
                    // message ids, and return null below without a resend.
                    Global.getInstance().ServerDownMsg = R.string.ServerDownMsg;
                    serverDown = true;
                } else if (statusLine.getStatusCode() == HttpStatus.SC_FORBIDDEN) {
                    log(ServerURL + ":" + objectClass + "/" + serviceMethod + " :HTTP Status = SC_FORBIDDEN");
                    Global.getInstance().ServerDownMsg = R.string.StoreExpiredMsg;
                    serverDown = true;
                } else if (statusLine.getStatusCode() == HttpStatus.SC_GONE) {
                    log(objectClass + "/" + serviceMethod + " :HTTP Status = GONE");
                    // A 410 is resent like a timeout; when the budget runs out, message receives
                    // the status code and the server-down text.
                    failedRetriesRequest++;
                    if (failedRetriesRequest < MAX_RETRIES) {
                        return SendAgentRequest(objectClass, sendObject, version, serviceMethod, responseObject, message);
                    } else {
                        failedRetriesRequest = 0;
                        serverDown = true;
                        if (message != null) {
                            message.setStatusCode(statusLine.getStatusCode());
                            message.setStatusMessage(context.getString(R.string.ServerDownMsg));
                        }
                        return null;
                    }
                } else if (statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT) {
                    return null;
                } else {
                    // Any other error code is resent until the budget runs out, then null is
                    // returned without setting serverDown.
                    failedRetriesRequest++;
                    if (failedRetriesRequest < MAX_RETRIES) {
                        return SendAgentRequest(objectClass, sendObject, version, serviceMethod, responseObject, message);
                    } else {
                        failedRetriesRequest = 0;
                        return null;
                    }
                }
                // Reached by 406, 400, 503 and 403, which return null without a resend.
                return null;
            }
            // A success clears both counters so the next failure starts with a full budget.
            failedRequestsLogin = 0;
            failedRetriesRequest = 0;
            if (statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT || body.isEmpty())
                return null;
            try {
                JSONObject jsonObj = new JSONObject(body);
                // The logout reply's content is not mapped; an empty LoginResponse only signals
                // success to the caller.
                if (serviceMethod.equals("auth/logout")) {
                    return new LoginResponse();
                }
                if (message != null) {
                    message.setStatusCode(jsonObj.getJSONObject("Response").getInt("StatusCode"));
                    message.setStatusMessage(jsonObj.getJSONObject("Response").getString("StatusMessage"));
                }
                // Content is read with getString, which on Android's org.json also returns a
                // nested object as its JSON text, and Gson maps that text onto responseObject; a
                // missing key or a type mismatch is logged and gives null.
                String responseString = jsonObj.getJSONObject("Response").getString("Content");
                return gson.fromJson(responseString, responseObject);
            } catch (Exception e) {
                log(ServerURL + ":" + objectClass + "/" + serviceMethod + ":" + e.getMessage());
                e.printStackTrace();
                return null;
            }
        } catch (ConnectTimeoutException | SocketTimeoutException | SSLException ste) {
            log(ServerURL + " :" + objectClass + "/" + serviceMethod + " :" + ste.getMessage());
            ste.printStackTrace();
            failedRetriesRequest++;
            if (failedRetriesRequest < MAX_RETRIES) {
                return SendAgentRequest(objectClass, sendObject, version, serviceMethod, responseObject, message);
            } else {
                failedRetriesRequest = 0;
                serverDown = true;
                Global.getInstance().ServerDownMsg = R.string.ServerDownMsg;
                return null;
            }
        } catch (IOException ie) {
            log(ServerURL + ":" + objectClass + "/" + serviceMethod + ":" + ie.getMessage());
            serverDown = true;
            ie.printStackTrace();
            Global.getInstance().ServerDownMsg = R.string.check_data_access;
            return null;
        } catch (Exception e) {
            serverDown = true;
            log(ServerURL + ":" + objectClass + "/" + serviceMethod + ":" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Reads the stream line by line with the platform default charset, which is UTF-8 on Android,
     * and joins the lines with no separator, so line breaks in a body are dropped; in JSON they
     * can only be whitespace between tokens. A read error is printed and the text read so far is
     * returned, and the reader is closed in every case. is must not be null.
     */
    public static String getStringFromInputStream(InputStream is) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Posts the login request under "user" to getConnectionHost on MainServerURL and maps
     * Response.Content to ConnectionHostResponse. Only 200 counts as success, serverDown is
     * neither checked nor set, and timeouts and TLS failures are resent through the shared
     * failedRetriesRequest within MAX_RETRIES.
     */
    private ConnectionHostResponse getConnectionHost(LoginRequest user) {
        HttpPost httpPost = new HttpPost(MainServerURL + "/v2/auth/getConnectionHost");
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Accept", "application/json");
        httpPost.addHeader("Accept-Encoding", "gzip");
        httpPost.addHeader("Connection", "Keep-Alive");

        JsonObject json = new JsonObject();

        Gson gson = new Gson();

        if (user != null)
            json.add("user", gson.toJsonTree(user));
        try {
            httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
            // the payload carries the password and is not logged
            log(MainServerURL + "/v2/auth/getConnectionHost:=== SEND ===:");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(par, registry), par);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            StatusLine statusLine = httpResponse.getStatusLine();
            String message = statusLine.getReasonPhrase();
            log(MainServerURL + "/v2/auth/getConnectionHost:" + message);

            String body = "";
            if (httpResponse.getEntity() != null) {
                InputStream in = getUngzippedContent(httpResponse.getEntity());
                body = getStringFromInputStream(in);
                log(MainServerURL + "/v2/auth/getConnectionHost:" + body);
            }
            log(MainServerURL + "/v2/auth/getConnectionHost: HTTP_CODE:" + statusLine.getStatusCode());

            boolean success = statusLine.getStatusCode() == HttpStatus.SC_OK;
            if (!success) {
                return null;
            }
            failedRetriesRequest = 0;
            try {
                JSONObject jsonObj = new JSONObject(body);
                String responseString = jsonObj.getJSONObject("Response").getString("Content");
                return gson.fromJson(responseString, ConnectionHostResponse.class);
            } catch (Exception e) {
                log(MainServerURL + "/v2/auth/getConnectionHost:" + e.getMessage());
                e.printStackTrace();
                return null;
            }
        } catch (ConnectTimeoutException | SocketTimeoutException | SSLException ste) {
            log(MainServerURL + "/v2/auth/getConnectionHost:" + ste.getMessage());
            ste.printStackTrace();
            failedRetriesRequest++;
            if (failedRetriesRequest < MAX_RETRIES) {
                return getConnectionHost(user);
            } else {
                failedRetriesRequest = 0;
                return null;
            }
        } catch (Exception e) {
            log(MainServerURL + "/v2/auth/getConnectionHost:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Posts a sync-log query to the fixed v2 path on ServerURL without going through sendRequest,
     * so serverDown, ServerVersion and the 401 re-login do not apply. A 200 reply is mapped from
     * Response.Content, while 204 yields a TopSyncLog with an empty list, so callers can tell no
     * logs apart from a failure, which gives null.
     */
    StoreComunicator.TopSyncLog getSyncLogs(StoreComunicator.getSyncLogRequest request) {
        HttpPost httpPost = new HttpPost(ServerURL + "/v2/synclog/getInstances");
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Accept", "application/json");
        httpPost.addHeader("Accept-Encoding", "gzip");
        httpPost.addHeader("Connection", "Keep-Alive");

        JsonObject json = new JsonObject();
        // The token is added only once a login has stored one.
        if (user != null && user.getAuth_hash() != null)
            json.addProperty("auth_hash", user.getAuth_hash());

        Gson gson = new Gson();
        if (request != null)
            json.add("synclog", gson.toJsonTree(request));
        try {
            httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
            log(ServerURL + "/v2/synclog/getInstances :=== SEND ===:" + json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(par, registry), par);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            StatusLine statusLine = httpResponse.getStatusLine();
            String message = statusLine.getReasonPhrase();
            log(ServerURL + "/v2/synclog/getInstances:" + message);

            String body = "";
            if (httpResponse.getEntity() != null) {
                InputStream in = getUngzippedContent(httpResponse.getEntity());
                body = getStringFromInputStream(in);
                log(ServerURL + "/v2/synclog/getInstances:" + body);
            }
            log(ServerURL + "/v2/synclog/getInstances: HTTP_CODE:" + statusLine.getStatusCode());

            // Every other status returns null at once, without a resend.
            boolean success = statusLine.getStatusCode() == HttpStatus.SC_OK
                    || statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT;
            if (!success) {
                return null;
            }
            failedRetriesRequest = 0;
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                try {
                    JSONObject jsonObj = new JSONObject(body);
                    String responseString = jsonObj.getJSONObject("Response").getString("Content");
                    return gson.fromJson(responseString, StoreComunicator.TopSyncLog.class);
                } catch (Exception e) {
                    log(ServerURL + "/v2/synclog/getInstances:" + e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            } else if (statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT) {
                try {
                    StoreComunicator.TopSyncLog notfound = new StoreComunicator.TopSyncLog();
                    notfound.setSynclog(new ArrayList<SyncLog>());
                    return notfound;
                } catch (Exception e) {
                    log(ServerURL + "/v2/synclog/getInstances:" + e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (ConnectTimeoutException | SocketTimeoutException | SSLException ste) {
            // Resent through the shared counter; when the budget runs out null is returned without
            // setting serverDown.
            log(ServerURL + "/v2/synclog/getInstances:" + ste.getMessage());
            ste.printStackTrace();
            failedRetriesRequest++;
            if (failedRetriesRequest < MAX_RETRIES) {
                return getSyncLogs(request);
            } else {
                failedRetriesRequest = 0;
                return null;
            }
        } catch (Exception e) {
            log(ServerURL + "/v2/synclog/getInstances:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Main request path for the backend: builds the URL, posts the token and the payload named by
     * objectClass, and returns the Content of a success reply mapped onto responseObject. Null
     * comes back for serverDown, 204 or empty bodies, unparsable replies and every error not
     * resent into a success. Resends are recursive calls sharing failedRetriesRequest, and a 401
     * nests a Login, which itself calls sendRequest.
     */
    public Object sendRequest(String objectClass, Object sendObject
            , String version, String serviceMethod, Class<?> responseObject, ResponseMessage message) {

        if (serverDown) {
            return null;
        }
        String versionString = version;
        // Example: a caller passing "v2" with prefApiVersion set to "v3" posts to ServerURL +
        // "/v3/" + serviceMethod; resends pass versionString, so the override holds for the whole
        // chain.
        if (!ServerVersion.isEmpty())
            versionString = ServerVersion;
        String url = ServerURL + "/" + versionString + "/" + serviceMethod;
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-type", "application/json");
        httpPost.setHeader("Accept", "application/json");
        httpPost.addHeader("Accept-Encoding", "gzip");
        httpPost.addHeader("Connection", "Keep-Alive");

        JsonObject json = new JsonObject();
        if (user != null && user.getAuth_hash() != null)
            json.addProperty("auth_hash", user.getAuth_hash());

        GsonBuilder builder = new GsonBuilder();
        // Lets NaN and infinite double or float fields serialize as NaN or Infinity; Gson's
        // default throws IllegalArgumentException on them.
        builder.serializeSpecialFloatingPointValues();
        Gson gson = builder.create();

        if (sendObject != null)
            json.add(objectClass, gson.toJsonTree(sendObject));
        boolean isAuthentication = serviceMethod.equals("auth/authenticate");
        try {
            // "\\n" in these literals is a backslash followed by n, so every escaped line break
            // Gson wrote becomes an escaped backslash plus n; for example a field holding a real
            // line break between a and b arrives at the server as the four characters a,
            // backslash, n, b. The logged copy gets the same replacement.
            httpPost.setEntity(new StringEntity(json.toString().replace("\\n", "\\\\n"), "UTF-8"));
            // login payloads carry the password and are not logged
            log(url + " -> :=== SEND ===:" + (isAuthentication ? "" : json.toString().replace("\\n", "\\\\n")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(par, registry), par);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            StatusLine statusLine = httpResponse.getStatusLine();
            log(url + " -> " + statusLine.getReasonPhrase());
            String body = "";
            if (httpResponse.getEntity() != null) {
                InputStream in = getUngzippedContent(httpResponse.getEntity());
                body = getStringFromInputStream(in);
                // login responses carry the session token and are not logged
                if (!isAuthentication)
                    log(url + " : " + body);
            }
            // All response headers are logged, one name=value pair per line, with the status code.
            StringBuilder sb = new StringBuilder();
            for (Header h : httpResponse.getAllHeaders()) {
                sb.append(h.getName())
                        .append('=')
                        .append(h.getValue())
                        .append("\n");
            }
            log(url + " : HTTP_CODE:" + statusLine.getStatusCode() + "\nHeaders:" + sb);
            boolean success = statusLine.getStatusCode() == HttpStatus.SC_OK
                    || statusLine.getStatusCode() == HttpStatus.SC_CREATED
                    || statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT;
            if (!success) {
                if (statusLine.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    log(url + " Class Name: " + objectClass + " -> HTTP Status = SC_UNAUTHORIZED");
                    // Each 401 from authenticate counts as a failed login; an expired store
                    // switches the message to the expired-store text and sets serverDown, so the
                    // nested Login below returns false at once.
                    if (serviceMethod.equals("auth/authenticate")) {
                        failedRequestsLogin++;
                        log(url + " -> ClassName " + objectClass + "/: FAILED LOGIN ATTEMPTS = " + failedRequestsLogin);
                        if (Zapi.getInstance(context).store != null && Zapi.getInstance(context).store.isStoreExpired()) {
                            Global.getInstance().ServerDownMsg = R.string.StoreExpiredMsg;
                            serverDown = true;
                        }
                    }
                    boolean login = false;
                    // Same save and restore as in SendAgentRequest, keeping the nested Login from
                    // using up or resetting this request's resend budget.
                    int retriesBeforeLogin = failedRetriesRequest;
                    // Trace for a wrong password: the first 401 makes failedRequestsLogin 1 and
                    // starts Login, whose request gets 401 and makes it 2, whose nested Login gets
                    // 401 and makes it 3; that innermost call no longer logs in, sets serverDown,
                    // clears both counters and returns null, and each outer level then returns
                    // null too.
                    if (failedRequestsLogin < MAX_LOGIN_ATTEMPTS)
                        login = Login(user.getNif(), user.getNome(), user.getLoja(), user.getPosto(), user.getPassword(), null);
                    failedRetriesRequest = retriesBeforeLogin;
                    if (login) {
                        Global.getInstance().validLogin = true;
                        failedRetriesRequest++;
                        // A successful re-login resends with the new token against the same
                        // budget, so a server that keeps answering 401 after successful logins
                        // stops at the fifth attempt with serverDown set.
                        if (failedRetriesRequest < MAX_RETRIES) {
                            return sendRequest(objectClass, sendObject, versionString, serviceMethod, responseObject, message);
                        } else {
                            failedRetriesRequest = 0;
                            serverDown = true;
                            if (message != null) {
                                message.setMessage(R.string.ServerDownMsg);
                            }
                            return null;
                        }
                    } else {
                        // Login failed or was not attempted: the message becomes the invalid-login
                        // text, or the expired-store text when the store is marked expired, and is
                        // copied into message when one was passed.
                        Global.getInstance().validLogin = false;
                        Global.getInstance().ServerDownMsg = R.string.error_invalid_login;
                        if (Zapi.getInstance(context).store != null && Zapi.getInstance(context).store.isStoreExpired())
                            Global.getInstance().ServerDownMsg = R.string.StoreExpiredMsg;
                        if (message != null)
                            message.setMessage(Global.getInstance().ServerDownMsg);
                        serverDown = true;
                        failedRequestsLogin = 0;
                        failedRetriesRequest = 0;

                        return null;
                    }
                } else if (statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                    log(url + " Class Name: " + objectClass + ":HTTP Status = SC_SERVICE_UNAVAILABLE");
                    // 503 and 406 set serverDown and then continue into the block after this
                    // chain; there the final branch appends to SyncErrorLog and resends, and that
                    // resend returns null at once because serverDown is already set.
                    Global.getInstance().ServerDownMsg = R.string.ServerDownMsg;
                    serverDown = true;
                } else if (statusLine.getStatusCode() == HttpStatus.SC_NOT_ACCEPTABLE) {
                    log(url + " -> Class Name: " + objectClass + ":HTTP Status = SC_NOT_ACCEPTABLE");
                    Global.getInstance().ServerDownMsg = R.string.StoreExpiredMsg;
                    serverDown = true;

                    // The store is marked expired and saved only when it was not already; the next
                    // successful reply clears and saves the flag again.
                    if (Zapi.getInstance(context).store != null && !Zapi.getInstance(context).store.isStoreExpired()) {
                        Zapi.getInstance(context).store.setStoreExpired(1);
                        DbAdapter.getInstance(context).setStore(store);
                    }
                } else if (statusLine.getStatusCode() == 429) {
                    // Waits a random 10001 to 20000 milliseconds (nextInt gives 0 to 9999, plus 1,
                    // plus 10000) on the calling thread, then gives up with serverDown set; the
                    // request is not resent.
                    Thread.sleep(((new Random().nextInt(10000)) + 1) + 10000);
                    log(url + " -> ClassName: " + objectClass + "/:HTTP Status = Too Many Requests");
                    failedRetriesRequest = 0;
                    serverDown = true;
                    if (message != null) {
                        message.setMessage(R.string.ServerDownMsg);
                    }
                    return null;
                } else if (statusLine.getStatusCode() == HttpStatus.SC_GONE) {
                    log(url + " -> Class Name: " + objectClass + ":HTTP Status = GONE");
                    // A 410 is resent within the budget; when it runs out serverDown is set and
                    // message gets the server-down text.
                    failedRetriesRequest++;
                    if (failedRetriesRequest < MAX_RETRIES) {
                        return sendRequest(objectClass, sendObject, versionString, serviceMethod, responseObject, message);
                    } else {
                        failedRetriesRequest = 0;
                        serverDown = true;
                        if (message != null) {
                            message.setMessage(R.string.ServerDownMsg);
                        }
                        return null;
                    }
                }
                // all remaining errors, including 503 and 406 above, end here
                if (statusLine.getStatusCode() == HttpStatus.SC_UNPROCESSABLE_ENTITY
                        || statusLine.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
                    log(url + " -> ClassName: " + objectClass + "/:HTTP Status = SC_NOT_FOUND");
                    return null;
                } else if (statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT) {
                    return null;
                } else {
                    // Every other error adds a timestamped line with the reason phrase and body to
                    // SyncErrorLog and is resent within the budget; when it runs out null is
                    // returned without setting serverDown.
                    Global.getInstance().SyncErrorLog += TimeTools.currentDateTime() + ":" + objectClass + "/" + serviceMethod + "=" + statusLine.getReasonPhrase() + ":" + body + "\n";
                    failedRetriesRequest++;
                    if (failedRetriesRequest < MAX_RETRIES) {
                        return sendRequest(objectClass, sendObject, versionString, serviceMethod, responseObject, message);
                    } else {
                        failedRetriesRequest = 0;
                        return null;
                    }
                }
            }
            // Any success clears a stored expired flag on the store and saves the store.
            if (Zapi.getInstance(context).store != null && Zapi.getInstance(context).store.isStoreExpired()) {
                Zapi.getInstance(context).store.setStoreExpired(0);
                DbAdapter.getInstance(context).setStore(store);
            }

            Global.getInstance().validLogin = true;
            // failedRetriesRequest is cleared only once Content has been read below, so a 204 or
            // empty reply leaves it as it was.
            failedRequestsLogin = 0;
            if (statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT || body.isEmpty())
                return null;
            try {
                JSONObject jsonObj = new JSONObject(body);
                String responseString = jsonObj.getJSONObject("Response").getString("Content");
                failedRetriesRequest = 0;
                if (serviceMethod.equals("auth/logout")) {
                    return new LoginResponse();
                } else {
                    return gson.fromJson(responseString, responseObject);
                }
            } catch (Exception e) {
                log(url + " -> ERROR: " + e.getMessage());
                Logger.e(e);
                return null;
            }
        } catch (ConnectTimeoutException | SocketTimeoutException | SSLException ste) {
            log(url + " -> ClassName: " + objectClass + "/" + serviceMethod + ":" + ste.getMessage());
            ste.printStackTrace();
            failedRetriesRequest++;
            if (failedRetriesRequest < MAX_RETRIES) {
                return sendRequest(objectClass, sendObject, versionString, serviceMethod, responseObject, message);
            } else {
                failedRetriesRequest = 0;
                serverDown = true;
                Global.getInstance().ServerDownMsg = R.string.ServerDownMsg;
                return null;
            }
        } catch (IOException ie) {
            log(url + " -> ClassName: " + objectClass + "/" + serviceMethod + ":" + ie.getMessage());
            serverDown = true;
            ie.printStackTrace();
            Global.getInstance().ServerDownMsg = R.string.check_data_access;
            return null;
        } catch (Exception e) {
            serverDown = true;
            log(url + " -> ClassName: " + objectClass + "/" + serviceMethod + ":" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Posts the xml text as the form field "xml" to a fixed host, at a path built from
     * serviceMethod plus ".php". There is no token, no resend and no Response envelope: the whole
     * body is mapped with Gson onto responseObject. Non-2xx replies and exceptions give null
     * without setting serverDown, while a success clears both counters and the store's expired
     * flag like sendRequest; objectClass only appears in log lines and message is not read.
     */
    public Object SendRequestFreebee(String objectClass, String xml, String serviceMethod, Class<?> responseObject, ResponseMessage message) {
        if (serverDown) {
            return null;
        }
        String url = "http://loyalty.pos-vendor.example/yloyalty/" + serviceMethod + ".php";
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Accept-Encoding", "gzip");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("xml", xml));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        HttpClient httpClient = null;
        try {
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(par, registry), par);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            StatusLine statusLine = httpResponse.getStatusLine();
            log(url + " -> " + statusLine.getReasonPhrase());
            String body = "";
            if (httpResponse.getEntity() != null) {
                InputStream in = getUngzippedContent(httpResponse.getEntity());
                body = getStringFromInputStream(in);
                log(url + " -> ClassName: " + objectClass + "/" + serviceMethod + ":" + body);
            }
            log(url + " -> HTTP_CODE:" + statusLine.getStatusCode());
            boolean success = statusLine.getStatusCode() == HttpStatus.SC_OK
                    || statusLine.getStatusCode() == HttpStatus.SC_CREATED
                    || statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT;
            if (!success) {
                return null;
            }
            if (Zapi.getInstance(context).store != null && Zapi.getInstance(context).store.isStoreExpired()) {
                Zapi.getInstance(context).store.setStoreExpired(0);
                DbAdapter.getInstance(context).setStore(store);
            }

            Global.getInstance().validLogin = true;
            failedRequestsLogin = 0;
            failedRetriesRequest = 0;
            if (statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT || body.isEmpty())
                return null;
            try {
                if (serviceMethod.equals("auth/logout")) {
                    return new LoginResponse();
                } else {
                    Gson gson = new Gson();
                    return gson.fromJson(body, responseObject);
                }
            } catch (Exception e) {
                log(url + " -> ClassName: " + objectClass + "/" + serviceMethod + ":" + e.getMessage());
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            log(url + " -> ClassName: " + objectClass + "/" + serviceMethod + ":" + e.getMessage());
        } finally {
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Returns the entity's stream, wrapped in GZIPInputStream when the Content-Encoding value
     * contains "gzip"; with no stream, header or value the raw stream is returned, which is null
     * when the entity has no content. GZIPInputStream reads the gzip header in its constructor, so
     * a body labelled gzip but not compressed throws IOException here, which the request methods
     * catch.
     */
    private static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream responseStream = entity.getContent();
        if (responseStream == null)
            return responseStream;
        Header header = entity.getContentEncoding();
        if (header == null)
            return responseStream;
        String contentEncoding = header.getValue();
        if (contentEncoding == null)
            return responseStream;
        if (contentEncoding.contains("gzip"))
            responseStream = new GZIPInputStream(responseStream);
        return responseStream;
    }


    /**
     * Gson target for getConnectionHost's Content; the reply key must be connectionHost, matching
     * the field name.
     */
    public static class ConnectionHostResponse {
        String connectionHost;

        public String getConnectionHost() {
            return connectionHost;
        }

        public void setConnectionHost(String connectionHost) {
            this.connectionHost = connectionHost;
        }
    }

    /**
     * Serialized by Gson from its field names, not its accessors, so the login body uses keys such
     * as type, loja, nif and deviceId whatever the setters are called.
     */
    public static class LoginRequest {
        int type;
        int loja;
        String nif;
        String nome;
        String password;
        int posto;
        int versao;
        String deviceId;

        public int getLoja() {
            return loja;
        }

        public void setLoja(int loja) {
            this.loja = loja;
        }

        public String getNif() {
            return nif;
        }

        public void setNif(String nif) {
            this.nif = nif;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getPosto() {
            return posto;
        }

        public void setPosto(int posto) {
            this.posto = posto;
        }

        public int getVersao() {
            return versao;
        }

        public void setVersao(int versao) {
            this.versao = versao;
        }

        public String getDeviceid() {
            return deviceId;
        }

        public void setDeviceid(String deviceid) {
            this.deviceId = deviceid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Agent login payload sent under "user" by AgentLogin; Gson writes the type, username and
     * password fields.
     */
    public static class AgentLoginRequest {
        int type;
        String username;
        String password;

        public String getUsername() {
            return username;
        }

        void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Filled by Gson from the Content of an authenticate reply, matching keys to field names such
     * as auth_hash and permissoes. The package-private constructor also serves sendRequest,
     * SendAgentRequest and SendRequestFreebee, which return an empty instance to mark a successful
     * logout.
     */
    public static class LoginResponse {
        private String auth_hash = null;
        private int codigo;
        private String nome;
        private String serial;
        private int isStationUnique;
        private int armazem;
        /**
         * A LinkedHashSet keeps the permissions in the order they arrive.
         */
        private LinkedHashSet<Operator.Permissao> permissoes;

        LoginResponse() {

        }

        public String getauth_hash() {
            return this.auth_hash;
        }

        public void setauth_hash(String value) {
            this.auth_hash = value;
        }

        public int getCodigo() {
            return codigo;
        }

        public void setCodigo(int codigo) {
            this.codigo = codigo;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public int getIsStationUnique() {
            return isStationUnique;
        }

        public void setIsStationUnique(int isStationUnique) {
            this.isStationUnique = isStationUnique;
        }

        public int getArmazem() {
            return armazem;
        }

        public void setArmazem(int armazem) {
            this.armazem = armazem;
        }

        public LinkedHashSet<Operator.Permissao> getPermissoes() {
            return permissoes;
        }

        public void setPermissoes(LinkedHashSet<Operator.Permissao> permissoes) {
            this.permissoes = permissoes;
        }
    }

    /**
     * Login state whose employee data lives in an Operator: employee code, employee name and
     * permissions are read and written through emp rather than held in fields here.
     */
    public static class User {
        private int type;
        private int loja;
        private int posto;
        private String nif;
        private String nome;
        private String password;
        private String auth_hash;
        private int versao;
        private String deviceId;

        private int isStationUnique;
        private int armazem;
        private String serial;
        private Operator emp;

        public Operator getEmp() {
            return emp;
        }

        /**
         * Replaces the Operator, so code, name and permissions set earlier through this User give
         * way to those of the new object.
         */
        public void setEmp(Operator emp) {
            this.emp = emp;
        }

        public int getPosto() {
            return posto;
        }

        public void setPosto(int posto) {
            this.posto = posto;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceid) {
            this.deviceId = deviceid;
        }

        /**
         * Starts with an Operator holding an empty permission set, so getPermissoes and
         * hasPermission work on a new User before any login.
         */
        public User() {
            emp = new Operator();
            emp.setPermissoes(new LinkedHashSet<Operator.Permissao>());
        }

        public String getNif() {
            return this.nif;
        }

        public void setNif(String value) {
            this.nif = value;
        }

        public String getNome() {
            return this.nome;
        }

        public void setNome(String value) {
            this.nome = value;
        }

        public String getPassword() {
            return this.password;
        }

        public void setPassword(String value) {
            this.password = value;
        }

        public int getLoja() {
            return this.loja;
        }

        public void setLoja(int value) {
            this.loja = value;
        }

        public String getAuth_hash() {
            return this.auth_hash;
        }

        public void setAuth_hash(String value) {
            this.auth_hash = value;
        }

        public int getEmpregado() {
            return emp.getCodigo();
        }

        public void setEmpregado(int empregado) {
            emp.setCodigo(empregado);
        }

        public String getNome_empregado() {
            return emp.getNome_empregado();
        }

        public void setNome_empregado(String nome_empregado) {
            emp.setNome_empregado(nome_empregado);
        }

        public int getIsStationUnique() {
            return isStationUnique;
        }

        public void setIsStationUnique(int isStationUnique) {
            this.isStationUnique = isStationUnique;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int value) {
            this.type = value;
        }

        public int getArmazem() {
            return armazem;
        }

        public void setArmazem(int armazem) {
            this.armazem = armazem;
        }

        int getVersao() {
            return versao;
        }

        public void setVersao(int versao) {
            this.versao = versao;
        }

        public LinkedHashSet<Operator.Permissao> getPermissoes() {
            return emp.getPermissoes();
        }

        public void setPermissoes(LinkedHashSet<Operator.Permissao> permissoes) {
            emp.setPermissoes(permissoes);
        }

        /**
         * Demo mode grants every permission; otherwise the permissions of emp are scanned for a
         * matching code. Example: with permissions 3 and 7, check 7 returns true and check 5
         * returns false. emp and its permission set must not be null.
         */
        public boolean hasPermission(int check) {
            if (Global.getInstance().demoMode)
                return true;
            for (Operator.Permissao p : emp.getPermissoes()) {
                if (p.getPermissao() == check)
                    return true;
            }
            return false;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }
    }
}
