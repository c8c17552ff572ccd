/*
 * Keeps the app's shared checkout state in a lazily created singleton and runs the flows that act
 * on the current ticket. loadVariableSettings fills the public settings fields from the store and
 * preferences, and updateCheckoutTotal reruns it before recomputing the total and the document
 * list. Adding a product passes one Consumo and OnDone through price prompts, complements,
 * properties and characteristics to addProdutoConsumo. A payment result goes through createDoc,
 * the AT or guide sending, saveAndPrint and finalizarFreebee before printing. consumoAdapter must
 * be set before the discount and product methods, and every date-picker flow shares gotDate and
 * gotTime.
 */
package pt.dorririx.zsposmobile.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.ingenico.emea.iberia.ingenicopaymentservice.IIngenicoPaymentService;
import woyou.aidlservice.jiuiv5.IWoyouService;
import dagger.Lazy;
import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;
import io.sentry.Sentry;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.activities.LanguagePackActivity;
import pt.dorririx.zsposmobile.activities.SessionViewHandler;
import pt.dorririx.zsposmobile.activities.adapters.ConsumoAdapter;
import pt.dorririx.zsposmobile.activities.adapters.FamiliasAdapter;
import pt.dorririx.zsposmobile.activities.adapters.ProdutosRecyclerAdapter;
import pt.dorririx.zsposmobile.activities.adapters.StockPropertyAdapter;
import pt.dorririx.zsposmobile.activities.adapters.SubFamiliasAdapter;
import pt.dorririx.zsposmobile.activities.adapters.TalaoTrocaAdapter;
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog;
import pt.dorririx.zsposmobile.activities.MainActivity;
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog;
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface;
import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.api.zapi.repository.DocumentsRepositoryInterface;
import pt.dorririx.zsposmobile.certification.CertificationManager;
import pt.dorririx.zsposmobile.certification.InvalidHashException;
import pt.dorririx.zsposmobile.common.OnDocumentCreated;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.common.OnPDFSignDone;
import pt.dorririx.zsposmobile.common.TextWatch;
import pt.dorririx.zsposmobile.db.Alerts;
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterFreebeeControl;
import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence;
import pt.dorririx.zsposmobile.db.tables.DbAdapterMovimentoPropriedade;
import pt.dorririx.zsposmobile.db.tables.DbAdapterNumDocSerie;
import pt.dorririx.zsposmobile.db.tables.DbAdapterOfertas;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades;
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas;
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel;
import pt.dorririx.zsposmobile.integrations.display.LCDWriter;
import pt.dorririx.zsposmobile.integrations.display.SecondaryPresentationViewModel;
import pt.dorririx.zsposmobile.integrations.freebee.Freebee;
import pt.dorririx.zsposmobile.integrations.ingenico.IngenicoA8;
import pt.dorririx.zsposmobile.integrations.printer.InventarioPrint;
import pt.dorririx.zsposmobile.integrations.printer.OrderNumberPrintJobs;
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo;
import pt.dorririx.zsposmobile.integrations.printer.Print;
import pt.dorririx.zsposmobile.integrations.printer.PrintUtils;
import pt.dorririx.zsposmobile.integrations.printer.SenhaConsumoPrint;
import pt.dorririx.zsposmobile.integrations.printer.TalaoTrocaPrint;
import pt.dorririx.zsposmobile.integrations.safe.SAFERepository;
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEPdfInfoInput;
import pt.dorririx.zsposmobile.integrations.scales.Scale;
import pt.dorririx.zsposmobile.integrations.scales.UartScale;
import pt.dorririx.zsposmobile.models.ATResponse;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.ConsumoPropriedade;
import pt.dorririx.zsposmobile.models.DadosGuia;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.LicenceInfo;
import pt.dorririx.zsposmobile.models.LicenceType;
import pt.dorririx.zsposmobile.models.ManualDocument;
import pt.dorririx.zsposmobile.models.ModoDescontoCliente;
import pt.dorririx.zsposmobile.models.Oferta;
import pt.dorririx.zsposmobile.models.OperatorPermission;
import pt.dorririx.zsposmobile.models.PaymentMode;
import pt.dorririx.zsposmobile.models.PaymentType;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica;
import pt.dorririx.zsposmobile.models.ProdutoComplementar;
import pt.dorririx.zsposmobile.models.ProdutoExtensionsKt;
import pt.dorririx.zsposmobile.models.ProdutoPropriedade;
import pt.dorririx.zsposmobile.models.Property;
import pt.dorririx.zsposmobile.models.StockPropriedade;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import pt.dorririx.zsposmobile.models.Subconta;
import pt.dorririx.zsposmobile.models.TalaoTrocaItem;
import pt.dorririx.zsposmobile.models.TipoSaft;
import pt.dorririx.zsposmobile.models.TopATResponse;
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.GetSDRConsumoUseCase;
import pt.dorririx.zsposmobile.rules.DefaultRules;
import pt.dorririx.zsposmobile.rules.Rules;
import pt.dorririx.zsposmobile.smtp.SMTPMailSender;
import pt.dorririx.zsposmobile.ticketbai.TicketBaiCallback;
import pt.dorririx.zsposmobile.ticketbai.TicketBaiRepository;
import pt.dorririx.zsposmobile.tools.ExtensionsKt;
import pt.dorririx.zsposmobile.tools.NumberExtKt;
import pt.dorririx.zsposmobile.tools.TimeTools;
import pt.dorririx.zsposmobile.ui.DialogComplementares;
import pt.dorririx.zsposmobile.work.SendDocToTicketBAIWorker;
import pt.dorririx.zsposmobile.work.SendPdfToSAFEWorker;
import pt.dorririx.zsposmobile.zapi.Sync;
import retrofit2.HttpException;
import retrofit2.Response;

public class Global {
    private static final int MAX_DEMO_DOCS = 20;
    /**
     * Created on the first getInstance call and never replaced afterwards. The static repository
     * getters below read it directly rather than through getInstance, so getInstance must already
     * have run when any of them is called.
     */
    private static Global mInstance = null;
    public Handler mHandler;
    /**
     * Set by the screen that shows the session. updateSessionView posts an empty message with
     * what-code 0 to it, and does nothing at all while it is null.
     */
    public static SessionViewHandler updateSessionViewHandler = null;
    /**
     * Filled by IngenicoServiceConnection when the bound service connects and cleared when it
     * disconnects; BindIngenicoService only binds while this is null.
     */
    public IIngenicoPaymentService mIngenicoPaymentService;
    public CertificationManager cm;
    public boolean t9BTPrinterIsConnecting = false;
    public String FamiliasTitle;
    public String HomeTitle;
    public String ConsumoTitle;
    /**
     * consumoAdapter is dereferenced without a null check by the discount, price-policy and
     * product-adding methods, so it must be set before any of them runs. familiasAdapter and
     * produtoAdapter are checked for null where this class reads them.
     */
    public ConsumoAdapter consumoAdapter;
    public FamiliasAdapter familiasAdapter;
    public ProdutosRecyclerAdapter produtoAdapter;
    /**
     * clearConsumo switches it to page 1 on layouts whose force_portrait resource is true.
     */
    public ViewPager2 mViewPager;
    /**
     * Localized descriptions of the document types offered in the checkout spinner, rebuilt from
     * allowedDocTypes by each updateCheckoutTotal. The selection is matched back to a type by this
     * text, both by getSelectedDocument and by setSelectedDocType, which takes the first matching
     * entry.
     */
    public ArrayList<String> tipospag;
    /**
     * The adapter is recreated on every rebuild of tipospag and set on docspinner;
     * getSelectedDocument and getSelectedDocType return their defaults while either of these is
     * null.
     */
    public ArrayAdapter<String> spinadapter;
    public AppCompatSpinner docspinner;
    public Documento referenceDocument;
    public Function3<Double, Double, Boolean, Unit> bottomSheetUpdater;
    /**
     * Cached across calls; filled by getSecondaryPresentationViewModel and cleared by
     * destroySecondaryPresentationViewModel.
     */
    private static SecondaryPresentationViewModel secondaryPresentationViewModel = null;
    /**
     * Filled on first use by the static getters below from the application's Hilt graph, then
     * reused for the rest of the process.
     */
    private ZsDisRepository zsDisRepo = null;
    private TicketBaiRepository ticketBaiRepository = null;
    private SAFERepository safeRepository = null;

    /**
     * Hilt entry points let this singleton, which is built by its own private constructor rather
     * than injected, pull SingletonComponent bindings through EntryPointAccessors.
     */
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

    /** The repositories that pagamentoResult needs, for the callers that do not hold them. */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface PaymentRepositoriesEntryPoint {
        /**
         * dagger.Lazy defers creating each repository until get() is first called and then returns
         * that same instance, so a payment path that never calls get() never builds it.
         */
        Lazy<DocumentsRepositoryInterface> provideDocumentsRepository();
        Lazy<FreebeeRepositoryInterface> provideFreebeeRepository();
    }

    /**
     * Only this getter and setPrinting touch the flag in the code shown; the print code that calls
     * them decides what it guards.
     */
    public boolean isPrinting() {
        return printing;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    // --------------------------------------------------------------------------- Print & Payment
    private Button buttonTotal = null;
    private boolean printing = false;

    /**
     * updateCheckoutTotal writes the formatted ticket total into this button whenever it is set; a
     * null button just skips that step.
     */
    public Button getButtonTotal() {
        return buttonTotal;
    }

    public void setButtonTotal(Button btTotal) {
        buttonTotal = btTotal;
    }

// --------------------------------------------------------------------------- Global Parameters

    public double MAX_VALOR_FATURA = 100;
    /**
     * loadVariableSettings replaces both limits from the preferences, falling back to 100 and 1000
     * when a value is missing or not a number. updateCheckoutTotal offers the simplified invoice
     * only while the ticket total is strictly below MAX_VALOR_FATURA.
     */
    public double MAX_VALOR_FATURA_RECIBO = 1000;
    /**
     * Both start at 3, but loadVariableSettings resets them from preferences, where a missing,
     * empty, negative or unparsable value becomes 2. CASAS_DECIMAIS rounds stored totals and sets
     * the decimals of price and amount prompts; DECIMAL_PLACES_QUANTITY sets the weight prompt's
     * decimals.
     */
    public int CASAS_DECIMAIS = 3;
    public int DECIMAL_PLACES_QUANTITY = 3;
    /**
     * Default-locale formatter used only for the total button's text; its minimum of 2 fraction
     * digits is set each time just before formatting.
     */
    private final NumberFormat df = DecimalFormat.getInstance(Locale.getDefault());

    /**
     * Symbol appended after every amount shown by this class; loadVariableSettings replaces both
     * values from prefMoedaSymbol and prefMoedaExt, with € and Eur as defaults.
     */
    public String MOEDA = "€";
    public String MOEDAEXT = "Eur";
    /**
     * mLastLocation keeps the last fix from getLastLocation and stays unchanged when a lookup
     * fails; mLocationClient must be set through setmLocationClient before any lookup does
     * anything.
     */
    private Location mLastLocation;
    private FusedLocationProviderClient mLocationClient;

    // Printing
    public int colunaPVP = 1;
    /**
     * colunaPVP (price column 1 to 10), printDadosTransporte and AbrirGaveta come from string
     * preferences parsed as integers by loadVariableSettings; printDadosTransporte is forced to 0
     * on any licence other than Pro.
     */
    public int printDadosTransporte = 0;
    public int printPrecosOption = 0;
    public boolean printVendaMultiline = false;
    public boolean printPrecos = true;
    public int AbrirGaveta = 0;


    /**
     * From the printTalaoTroca preference and forced false unless the licence is Pro.
     * onSenhasPrinted opens the exchange-ticket dialog only when this is true and usePrinter2 was
     * passed.
     */
    private boolean printTalaoTroca = false;

    /**
     * From prefShowStockInfo, default true.
     */
    public boolean showStockInfo = false;

    /**
     * Read from the demoMode preference and forced on for the demo user by loadVariableSettings.
     * While it is true, isValidLicence skips every check and isOfflineDaysOK always passes.
     */
    public boolean demoMode = false;
    public boolean ignoreDemoWarning = false;


    /**
     * loadVariableSettings looks at the demo document count only while this is false; the buttons
     * of the demo-limit dialog set it back to false.
     */
    public boolean isWarningVisible = false;
    /** False while the dashboard (PainelBordo) is open; the background sync waits until it is true again. */
    public boolean canSync = true;

    /**
     * Passed to ProdutoCaracteristicasController.select as its ordering flag; read from
     * prefOrderCaracteristicas.
     */
    public boolean OrderCaracteristicas = false;

    /**
     * DefaultRules until loadVariableSettings swaps in the store's rules. Its allowed-document
     * list filters both allowedDocTypes and, again, the spinner entries built by
     * updateCheckoutTotal.
     */
    public Rules CountryRules = new DefaultRules();


// --------------------------------------------------------------------------- Global Parameters

    // constructor private, singleton class
    private Global() {
    }

    /**
     * Return the single instance of this class
     *
     * @return singleton instance
     */
    public static synchronized Global getInstance() {
        // synchronized so two threads calling at the same moment cannot each build an instance;
        // after the first call it only returns the stored one.
        if (mInstance == null) {
            mInstance = new Global();
        }
        return mInstance;
    }

    // Repositories


    private static ZsDisRepository getZsDisRepo() {
        // Fetches the repository once from the application's Hilt graph through
        // ZsDisRepositoryEntryPoint and caches it on the singleton; later calls return the cached
        // instance.
        if (mInstance.zsDisRepo == null) {
            mInstance.zsDisRepo = EntryPointAccessors.fromApplication(
                    ZSPosMobile.Companion.getAppContext(), ZsDisRepositoryEntryPoint.class)
                    .provideZsDisRepository();
        }
        return mInstance.zsDisRepo;
    }

    /**
     * Same lazy lookup as getZsDisRepo, through TBAIRepositoryEntryPoint.
     */
    private static TicketBaiRepository getTicketBaiRepo() {
        if (mInstance.ticketBaiRepository == null) {
            mInstance.ticketBaiRepository = EntryPointAccessors.fromApplication(
                    ZSPosMobile.Companion.getAppContext(), TBAIRepositoryEntryPoint.class)
                    .provideTBAIRepository();
        }
        return mInstance.ticketBaiRepository;
    }

    /**
     * Same lazy lookup, through SAFERepositoryEntryPoint.
     */
    public static SAFERepository getSafeRepo() {
        if (mInstance.safeRepository == null) {
            mInstance.safeRepository = EntryPointAccessors.fromApplication(
                    ZSPosMobile.Companion.getAppContext(),
                    SAFERepositoryEntryPoint.class).provideSAFERepository();
        }
        return mInstance.safeRepository;
    }

    public static SecondaryPresentationViewModel getSecondaryPresentationViewModel() {
        // Builds the view model once through a ViewModelProvider whose owner is the application
        // object, which must implement ViewModelStoreOwner or the cast throws ClassCastException.
        // Scoping it to the application rather than an activity keeps it independent of any single
        // screen.
        if (Global.secondaryPresentationViewModel == null) {
            Application app =
                    (Application) ZSPosMobile.Companion.getAppContext()
                            .getApplicationContext();
            ViewModelProvider.Factory factory =
                    SecondaryPresentationViewModel.Companion.factory(app);
            ViewModelStoreOwner owner = (ViewModelStoreOwner) app.getApplicationContext();
            secondaryPresentationViewModel = new ViewModelProvider(owner, factory).get(SecondaryPresentationViewModel.class);
        }

        return secondaryPresentationViewModel;
    }

    /**
     * Only forgets the cached reference. The next getter call asks the provider again, and a
     * ViewModelProvider hands back the model its owner's store still holds for that class,
     * creating a new one only when the store has none.
     */
    public static void destroySecondaryPresentationViewModel() {
        secondaryPresentationViewModel = null;
    }

    /**
     * After a sync, the screen shows what it brought: the settings are read again, the session
     * button is redrawn and the families list is refreshed, on handler's thread.
     */
    public void refreshSyncView(FragmentActivity activity, Handler handler) {
        // Posted so the settings reload and the view updates run on the handler's thread, which
        // must be the UI thread because the adapter notification touches views.
        handler.post(() -> {
            loadVariableSettings(activity);
            updateSessionView();
            if (familiasAdapter != null) familiasAdapter.notifyDataSetChanged();
        });
    }

    public static void updateSessionView() {
        if (updateSessionViewHandler != null)
            updateSessionViewHandler.sendEmptyMessage(0);
    }

    /**
     * Reloads the ticket lines when the adapter exists; any failure is logged, not thrown to the
     * caller.
     */
    public static void reloadConsumoAdapter() {
        try {
            if (Global.getInstance().consumoAdapter != null)
                Global.getInstance().consumoAdapter.loadConsumo();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Same as reloadConsumoAdapter, but calls loadConsumo with the arguments -1, true and false.
     */
    public static void reloadConsumoAdapterNoBottomSheetToggle() {
        try {
            if (Global.getInstance().consumoAdapter != null)
                Global.getInstance().consumoAdapter.loadConsumo(-1, true, false);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Configures the shared CertificationManager: decodes the Base64 key string embedded here into
     * bytes for setPrivateKey, then loads the public key from the raw resource public_key. Any
     * failure is logged and leaves the manager with whatever had been set before it, so getHash
     * may fail afterwards.
     */
    public void initCertificationManager(Context ctx) {
        cm = CertificationManager.getInstance();
        try {
            // Create private key from base64 binary string
            byte[] decodedKey = Base64.decode(
                    "PRIVATE_KEY_BASE64_PLACEHOLDER",
                    Base64.NO_WRAP);
            cm.setPrivateKey(decodedKey);

            // Create publicKey from inputStream (retrieved from resources)
            cm.setPublicKeyFromResource(ctx, R.raw.public_key);

        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Returns the Base64 hash from the certification manager, or an empty string when the key or
     * the hash is rejected; those two exceptions are logged, not thrown. initCertificationManager
     * must have run first, since cm is null before it.
     */
    public String getHash(String msg) {
        String digestBase64 = "";
        try {
            digestBase64 = cm.getHashBase64(msg);
        } catch (InvalidKeyException | InvalidHashException e) {
            Logger.e(e);
        }
        return digestBase64;
    }

    /**
     * A CopyOnWriteArrayList, so updateCheckoutTotal can iterate it while loadVariableSettings
     * clears and refills it: each iterator walks the snapshot taken when it started.
     * loadVariableSettings clears it in place, so references held elsewhere see the new contents.
     */
    public CopyOnWriteArrayList<DocType> allowedDocTypes = new CopyOnWriteArrayList<>();

    public boolean creditLimitAll = false;


    /**
     * Parses hex digits two at a time into bytes. An odd-length string gets an extra leading byte
     * holding its first digit alone: "abc" becomes {0x0A, 0xBC}, while "1a2b" becomes {0x1A,
     * 0x2B}. A character that is not hex makes Character.digit return -1, which is folded into the
     * byte as it is.
     */
    public static byte[] hexStringToByteArray(String s) {
        try {

            int len = s.length();
            byte[] data;
            int i = 0;
            // An odd length puts the first digit alone in byte 0 and starts the pairs at index 1.
            if (len % 2 != 0) {
                data = new byte[(len / 2) + 1];
                data[0] = (byte) Character.digit(s.charAt(0), 16);
                i += 1;
            } else {
                data = new byte[len / 2];
            }

            // Each pair goes to index (i + 1) / 2, which works for both starts: even lengths fill
            // 0, 1, 2 and odd lengths 1, 2, 3. A single digit skips the loop, and an empty string
            // returns an empty array.
            if (len > 1) {
                for (; i < len; i += 2) {
                    data[(i + 1) / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                            + Character.digit(s.charAt(i + 1), 16));
                }
            }

            return data;
        } catch (Exception e) {
            // A null input or any other exception is logged and yields an empty array.
            Logger.e(e);
        }
        return new byte[0];
    }


    /**
     * Counts as a tablet only when the smallest screen width is at least 600 dp, a value that does
     * not change with rotation; the current width and the layout resource string are only logged.
     */
    public static boolean isTablet(Context ctx) {
        Configuration configuration = ctx.getResources().getConfiguration();
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        int widthDp = configuration.screenWidthDp;//screen width but adapts with orientation
        String layout = ctx.getString(R.string.layout);
        Logger.log("layout", "SmallestWidthDp is " + smallestWidthDp);
        Logger.log("layout", "WidthDp is " + widthDp);
        Logger.log("layout", "Requested layout dimensions for " + layout);
        return smallestWidthDp >= 600;
    }

    /**
     * Any orientation other than landscape, including undefined, counts as vertical.
     */
    public static boolean isVertical(Context ctx) {
        Configuration configuration = ctx.getResources().getConfiguration();
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True only when the store setting COMUNICA_DOCS_AT is "1" and the licence is Pro, as
     * loadVariableSettings sets it.
     */
    public boolean RTSyncAT = false;
    /** Total of the current ticket, as the checkout screens set it. */
    public double Total = 0;
    public Cliente selectedClient = null;
    /** Withholding percentage of the client selected for the ticket. */
    public double RetencaoActual = 0;
    public Context MainContext = null;
    /** Errors gathered during a sync, sent to the back office at its end. */
    public String SyncErrorLog = "";
    public boolean isSyncRunning = false;
    /** Records received (inbox) and to send (outbox) in the running sync. */
    public SyncItems SyncInbox = new SyncItems();
    public SyncItems SyncOutbox = new SyncItems();
    /** Message (string resource) of the last back-office failure, shown by showServerDownMsg. */
    public int ServerDownMsg = 0;
    /** Whether the last back-office login was accepted. */
    public boolean validLogin = false;
    /** The sync button of the main menu. */
    public MenuItem syncBtnItem = null;
    public SubFamiliasAdapter subfamiliasAdapter = null;
    /** Handler that refreshes the session shown on the main screen. */
    public static Handler updateSession = null;

    /**
     * Both this and isFullSyncDone read the FullSyncDone preference, false when it was never
     * written.
     */
    public boolean getFullSyncDone(Context ctx) {
        return isFullSyncDone(ctx);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate read already sees the new value.
     */
    public void setFullSyncDone(boolean done, Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("FullSyncDone", done).apply();
    }

    /** The running full sync task. */
    private Sync sync = null;

    public Sync getSync() {
        return sync;
    }

    public void setSync(Sync sync) {
        this.sync = sync;
    }


    /**
     * The Sunmi service behind the T1 mini's customer display, bound with connService by
     * MainActivity.initializeVFD (screen model 3); SunmiT1Mini writes through it. Null until bound.
     */
    private IWoyouService lcdService = null;

    public IWoyouService getLcdService() {
        return lcdService;
    }

    /**
     * Passed by the caller to bindService; the callbacks run on the main thread. asInterface wraps
     * the binder in a proxy for the service's interface, and a disconnect drops it, so
     * getLcdService returns null until the next connect.
     */
    public final ServiceConnection connService = new ServiceConnection() {
        public void onServiceConnected(ComponentName cName, IBinder binder) {
            lcdService = IWoyouService.Stub.asInterface(binder);
        }

        public void onServiceDisconnected(ComponentName cName) {
            lcdService = null;
        }
    };

    /**
     * IsIngenicoEnabled needs both this flag and the service reference, which the connection sets
     * and clears together.
     */
    private boolean IsIngenicoServiceConnected = false;
    private final ServiceConnection IngenicoServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName cName, IBinder binder) {

            Logger.log("Ingenico", "Ingenico Service Connected");
            mIngenicoPaymentService = IIngenicoPaymentService.Stub.asInterface(binder);
            IsIngenicoServiceConnected = true;
        }

        public void onServiceDisconnected(ComponentName cName) {
            Logger.log("Ingenico", "Ingenico Service Disconnected");
            mIngenicoPaymentService = null;
            IsIngenicoServiceConnected = false;
        }
    };

    /**
     * Guards shared by the pickup-date pickers of createDoc and the property pickers of
     * pedirPropriedade: each flow clears both before showing its date picker and sets them on the
     * first callback, so a repeated callback is ignored. Because the flags are shared, only one
     * picker flow may be open at a time.
     */
    private boolean gotDate = false;
    private boolean gotTime = false;

    public boolean IsIngenicoEnabled() {
        return (IsIngenicoServiceConnected && mIngenicoPaymentService != null);
    }

    /**
     * Binds only when no service reference is held. The connection fills the reference later and
     * asynchronously, so IsIngenicoEnabled is still false right after this returns. bindService
     * returns false when no matching service is installed, which is only logged, and exceptions
     * such as a SecurityException are logged as warnings.
     */
    public void BindIngenicoService(Context mContext) {

        if (mIngenicoPaymentService == null) {
            try {
                Intent serviceIntent = new Intent("IngenicoPaymentService");
                serviceIntent.setPackage(IngenicoA8.getPackageName());
                serviceIntent.putExtra("apiKey", IngenicoA8.getAPIKey());
                if (mContext.bindService(serviceIntent, IngenicoServiceConnection, Context.BIND_AUTO_CREATE)) {
                    Logger.log("Ingenico", "Starting Ingenico service...");
                } else {
                    // Service could not be bound
                    Logger.log("Ingenico", "Ingenico Service not found");
                }
            } catch (Exception ex) {
                Logger.w(ex);
            }
        }
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not bound; that and any
     * other exception are only logged.
     */
    public void UnbindIngenicoService(Context mContext) {
        try {
            mContext.unbindService(IngenicoServiceConnection);
        } catch (Exception ex) {
            Logger.w(ex);
        }
    }


    /**
     * Ativa/Desativa o modo Demonstração
     *
     * @param demoMode (Boolean) Novo estado do modo Demonstração, guardado nas preferências
     */
    public void setDemoMode(boolean demoMode, Context ctx) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        edit.putBoolean("demoMode", demoMode);
        edit.apply();
        this.demoMode = demoMode;
    }

    public static boolean isFullSyncDone(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean("FullSyncDone", false);
    }

    /**
     * Reloads every setting the checkout depends on from the store and the default preferences,
     * once checkDatabase reports the database usable. It stops early, leaving earlier values in
     * place, when the database check fails, free space is short, or the store or preferences are
     * missing; otherwise it fills the numeric limits, printing flags, demo mode and
     * allowedDocTypes, then shows the demo-limit dialog when needed.
     */
    public void loadVariableSettings(FragmentActivity c) {

        ZSPosMobile.checkDatabase(c, (isOk, msg) -> {

            // A missing or broken database ends the app: the error dialog's callback calls
            // shutdown.
            if (!isOk) {
                UIToolkit.showErrorDialog(c, R.string.error_error, c.getString(R.string.error_db_not_found) + "\n\n" + msg, () -> {
                    ZSPosMobile.shutdown(c);
                    return Unit.INSTANCE;
                });

            } else {
                // Needs more than getRequiredSpace bytes (100 MiB, 104,857,600) free on the data
                // partition. Otherwise a non-cancelable dialog shows the required and free sizes,
                // its only button shuts the app down, and no setting is loaded.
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

                // Read before the Sentry tags so the tags can name the device, operator and store;
                // a null user or store only leaves its own tags out.
                final User u = DbAdapterSessao.INSTANCE.getUserInSession();
                final Store s = DbAdapterStore.INSTANCE.getStore();
                final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);

                try {
                    // Tags set on the scope attach to every event Sentry reports after this; a
                    // failure here is logged and the settings still load.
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

                // Without a store nothing below can run, since the rules and several settings come
                // from it; the fields keep their previous values, which on a first run are the
                // declared defaults.
                if (s == null || pref == null) {
                    return; // no store or preferences, no settings
                }

                // Set before the allowed documents are built, because that filter reads
                // CountryRules.
                CountryRules = s.getRules();

                try {
                    // A missing key gives the default text, and a value that is not a number falls
                    // back to the same default.
                    MAX_VALOR_FATURA = Double.parseDouble(Objects.requireNonNull(pref.getString("MAX_VALOR_FATURA", "100")));
                } catch (Exception e) {
                    MAX_VALOR_FATURA = 100;
                }

                try {
                    MAX_VALOR_FATURA_RECIBO = Double.parseDouble(Objects.requireNonNull(pref.getString("MAX_VALOR_FATURA_RECIBO", "1000")));
                } catch (Exception e) {
                    MAX_VALOR_FATURA_RECIBO = 1000;
                }

                // A missing or empty preference, a negative number or text that is not an integer
                // all give 2: "4" gives 4, "-1" gives 2 and "x" gives 2.
                try {
                    String casas_decimais = pref.getString("CASAS_DECIMAIS", "2");
                    assert casas_decimais != null;
                    if (casas_decimais.isEmpty()) {
                        casas_decimais = "2";
                    }

                    CASAS_DECIMAIS = Integer.parseInt(casas_decimais);
                    if (CASAS_DECIMAIS < 0) {
                        CASAS_DECIMAIS = 2;
                    }
                } catch (Exception e) {
                    CASAS_DECIMAIS = 2;
                }

                // Same rules as CASAS_DECIMAIS, for the quantity decimals used by the weight
                // prompt.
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

                // A value that does not parse is logged and the price column falls back to 1.
                try {
                    String coluna = pref.getString("pref_colunapvp", "1");

                    colunaPVP = Integer.parseInt(Objects.requireNonNull(coluna));
                } catch (Exception e) {
                    Logger.w(e);
                    colunaPVP = 1;
                }

                // These three parse with no fallback, so the stored strings must be integers;
                // otherwise the exception leaves the callback and the settings after this point
                // are not loaded.
                AbrirGaveta = Integer.parseInt(pref.getString("prefOpenDrawer", "0"));
                printDadosTransporte = Integer.parseInt(pref.getString("DadosTransporteFatura", "0"));
                printTalaoTroca = pref.getBoolean("printTalaoTroca", false);
                creditLimitAll = pref.getBoolean("prefCreditLimit", false);
                showStockInfo = pref.getBoolean("prefShowStockInfo", true);
                OrderCaracteristicas = pref.getBoolean("prefOrderCaracteristicas", false);
                RTSyncAT = s.getSetting(StoreConfiguration.COMUNICA_DOCS_AT, "0").equalsIgnoreCase("1");

                // When the store does not enable the integration, the preference under
                // pref_key_mypos_enabled is turned off with commit(), which writes synchronously
                // before the method continues.
                if (s.getEnableMyPos() == 0) {
                    //Disable my pos on the SharedPreferences if it is not enabled on the store
                    pref.edit().putBoolean(c.getString(R.string.pref_key_mypos_enabled), false).commit();
                }

                printVendaMultiline = pref.getBoolean("prefVendasMultiline", false);
                demoMode = pref.getBoolean("demoMode", false);

                // A session user with this NIF and the name DEMO always runs in demo mode whatever
                // the preference says; the override is not written back to the preferences.
                if (u != null && u.getNif() != null && u.getNome() != null) {
                    if (u.getNif().equals("507359690") && u.getNome().equals("DEMO")) {
                        demoMode = true;
                    }
                }

                // Non-Pro licences lose these three options even if the preferences enable them;
                // this runs after they are read so that it overrides them.
                if (!Global.isPro()) {
                    RTSyncAT = false;
                    printTalaoTroca = false;
                    printDadosTransporte = 0;
                }


                // Cleared in place rather than replaced, so code already holding the list sees the
                // new contents.
                if (allowedDocTypes == null) {
                    allowedDocTypes = new CopyOnWriteArrayList<>();
                } else {
                    allowedDocTypes.clear();
                }


                // docsAllowed2 holds integer document codes as strings. The set has no order, so
                // it is sorted as text: {"2", "10", "0"} becomes "0", "10", "2", which is the
                // order the types are added and later listed in the spinner.
                Set<String> docsLoad = pref.getStringSet("docsAllowed2", new HashSet<>());

                // Codes the country rules allow; every code added below must also be in this list.
                List<Integer> docs = CountryRules.getAllowedDocuments().stream().map(DocType::getIntCode).collect(Collectors.toList());
                assert docsLoad != null;
                if (!docsLoad.isEmpty()) {
                    ArrayList<String> arrayDocs = new ArrayList<>(docsLoad);
                    Collections.sort(arrayDocs);

                    // Pro licences keep any stored code the rules allow. Other licences consider
                    // only codes "0" and "1"; the resource text looked up for them serves only as
                    // the test that the code is one of those two. A stored code that is not an
                    // integer throws here.
                    for (String doc : arrayDocs) {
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

                // The offline licence always gets exactly the simplified invoice and the
                // invoice-receipt, replacing whatever the preferences gave.
                if (Global.isOfflineVersion()) {
                    allowedDocTypes.clear();
                    allowedDocTypes.add(DocType.FaturaSimplificada);
                    allowedDocTypes.add(DocType.FaturaRecibo);
                } else {
                    // When the preferences gave nothing usable, every document the country rules
                    // allow is offered.
                    if (allowedDocTypes.isEmpty()) {
                        allowedDocTypes.addAll(CountryRules.getAllowedDocuments());
                    }
                }


                // In demo mode, once the DocCount preference reaches 20 documents, a dialog offers
                // a licence or exit; below that only the warning flag is reset.
                if (demoMode && !isWarningVisible) {
                    int ndocs = pref.getInt("DocCount", 0);
                    if (ndocs >= 20) {

                        // Buy opens the licence dialog: a new licence reboots the app, otherwise
                        // MainActivity is set up again. Exit, or a dialog that fails to show,
                        // shuts the app down.
                        UIToolkit.showDialog(c, DialogType.SUCCESS, R.string.MaxDemoDocsReachedTitle, R.string.MaxDemoDocsReachedMsg, R.string.MaxDemoDocsReachedBuy, R.string.SyncExit, 0, new UIToolkit.ConfirmationDialogListener() {
                            @Override
                            public void onPositiveResponse() {
                                isWarningVisible = false;
                                if (Global.getInstance().demoMode) {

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
     * Recomputes the current subaccount's total after the database check: reloads settings, stores
     * the total, refreshes the product list, total button and customer display, and rebuilds the
     * document-type list and, when autoUpdateSpinner is true, the spinner. onDone gets true even
     * when no user or store is in session; on a database failure it is never called and the app
     * shuts down.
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

            // Without an operator or a store only onDone is called; nothing is recomputed.
            if (u != null && s != null) {
                // Reloaded every time so MAX_VALOR_FATURA, CASAS_DECIMAIS and allowedDocTypes are
                // current before they are used below.
                loadVariableSettings(context);

                boolean precoProdutos = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equals("1");
                boolean isencaoIva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0").equals("1");

                Subconta subconta = DbAdapterConsumo.INSTANCE.getCurrentSelectedSubconta();
                // The subaccount's client, when set, brings its exemption and its withholding
                // rate; with no client neither applies.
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
                // total (the subaccount's and Total, which checkout charges) is rounded to
                // CASAS_DECIMAIS, but the screen and display show it rounded to 2.
                double total = DbAdapterConsumo.INSTANCE.getTotalConsumoToPay(consumos, percentagemRetencao, precoProdutos, clienteIsento || isencaoIva, CASAS_DECIMAIS);
                Total = total;
                DbAdapterConsumo.INSTANCE.updateSubcontaWithTotal(subconta.getId(), total);

                ProdutosRecyclerAdapter adapter = getInstance().produtoAdapter;
                // Skipped while the product adapter reports itself busy.
                if (adapter != null && !adapter.isBusy()) {
                    adapter.notifyDataSetChanged();
                }

                if (getButtonTotal() != null) {
                    // The button shows the total rounded to 2 places with at least 2 decimals in
                    // the default locale, then MOEDA: 12.3456 in a Portuguese locale shows
                    // "12,35€".
                    df.setMinimumFractionDigits(2);
                    String totalText = df.format(NumberExtKt.round(total, 2)) + MOEDA;
                    getButtonTotal().setText(totalText);
                }

                // Customer display
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                // Nothing is written to the customer display while its model preference holds the
                // Off code.
                String screenModel = pref.getString("prefScreenModel", ExternalDisplayModel.Off.getModelCode());
                if (!screenModel.equals(ExternalDisplayModel.Off.getModelCode())) {
                    ExternalDisplayModel model = ExternalDisplayModel.Companion.fromCode(screenModel);
                    // GlobalCaixa.testeVenda returning anything but 4 shows the box_closed text
                    // with an empty total; a zero total shows next_customer instead.
                    if (GlobalCaixa.testeVenda(s) != 4) {
                        LCDWriter.writeLCDDesc(context, context.getString(R.string.box_closed));
                        LCDWriter.writeLCDTotal(context, "");
                    } else if (total == 0) {
                        LCDWriter.writeLCDDesc(context, context.getString(R.string.next_customer));
                        LCDWriter.writeLCDTotal(context, "");
                    } else {
                        // The total line is half label, half amount: with 20 characters per line
                        // half is 10 and the format is "%-10.10s%10.2f", so the label is
                        // left-aligned and cut to 10 characters and the amount is right-aligned in
                        // 10 with two decimals. Math.max keeps the width at least 1, so a 0 or 1
                        // character display still gets a valid format.
                        int half = Math.max(model.getCharsPerLine(pref) / 2, 1);
                        LCDWriter.writeLCDTotal(context, String.format("%-" + half + "." + half + "s%" + half + ".2f",
                                context.getString(R.string.docTotal), NumberExtKt.round(total, 2)));
                    }
                }

                // A new list each time; the spinner shows it only once a new adapter is built
                // below.
                tipospag = new ArrayList<>();

                // true when both simplified invoice and invoice-receipt are available
                boolean hasBothInvoices;
                // With no allowed types the list stays empty and the check below treats both
                // invoice types as available.
                if (allowedDocTypes != null && !allowedDocTypes.isEmpty()) {
                    hasBothInvoices = allowedDocTypes.contains(DocType.FaturaSimplificada) && allowedDocTypes.contains(DocType.FaturaRecibo);
                    // Stock documents RSS and RSE are listed only for operators with the
                    // MODIFICAR_STOCK_FO permission.
                    boolean canModifyStock = u.hasPermission(OperatorPermission.MODIFICAR_STOCK_FO);

                    for (DocType type : allowedDocTypes) {
                        // Types the current country rules no longer allow are dropped even if they
                        // are still in allowedDocTypes.
                        if (!CountryRules.getAllowedDocuments().contains(type)) {
                            continue;
                        }
                        if (type == DocType.RSS || type == DocType.RSE) {
                            if (canModifyStock) {
                                tipospag.add(type.getDescricao(context));
                            }
                        } else if (type == DocType.FaturaSimplificada) {
                            // The simplified invoice needs a total strictly under the limit: with
                            // a limit of 100, a total of 99.99 keeps it and 100 drops it.
                            if (total < MAX_VALOR_FATURA) {
                                tipospag.add(type.getDescricao(context));
                            }
                        } else {
                            tipospag.add(type.getDescricao(context));
                        }
                    }
                } else {
                    hasBothInvoices = true;
                }

                // Rebuilt only when the spinner exists and the caller asked for it. The previous
                // selection is found again by its text, so it survives the rebuild when that type
                // is still offered; with nothing selected, the first entry is selected.
                if (spinadapter != null && docspinner != null && autoUpdateSpinner) {
                    if (docspinner.getSelectedItem() != null) {
                        String selected = docspinner.getSelectedItem().toString();
                        spinadapter = new ArrayAdapter<>(context, R.layout.spinner_item, tipospag);
                        spinadapter.setDropDownViewResource(R.layout.spinner_drop_item);
                        docspinner.setAdapter(spinadapter);

                        int position = spinadapter.getPosition(selected);
                        // When both invoice types exist and the total is over the limit, a
                        // selected simplified invoice gives way to the first entry.
                        if (hasBothInvoices && total > MAX_VALOR_FATURA && selected.equals(DocType.FaturaSimplificada.getDescricao(context))) {
                            position = 0;
                        }
                        // setSelection runs only for a position below the item count.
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

            // Reached on every path except a database failure, including when no user or store is
            // in session.
            onDone.done(true);
        });
    }

    /**
     * Maps the selected spinner text back to a document code through DocType.docNameToDocCode; 0
     * when the spinner, its adapter or its selection is missing.
     */
    public int getSelectedDocument(Context context) {
        if (spinadapter != null && docspinner != null && docspinner.getSelectedItem() != null) {
            return DocType.docNameToDocCode(docspinner.getSelectedItem().toString(), context);
        }
        return 0;
    }

    /**
     * Same lookup as getSelectedDocument but returning the DocType, with DocType.NONE as the
     * default.
     */
    public DocType getSelectedDocType(Context context) {
        if (spinadapter != null && docspinner != null && docspinner.getSelectedItem() != null) {
            return DocType.docTypeByDocName(docspinner.getSelectedItem().toString(), context);
        }
        return DocType.NONE;
    }

    /**
     * Finds the type by its localized description in tipospag; a type that is not offered leaves
     * the selection as it is.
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
     * Selects GT as the document when it is allowed. Any exception is logged and the selection
     * stays as it was.
     */
    public void setDefaultDocAsGT(Context context) {
        try {
            // The checkout total is refreshed only when an activity is given.
            if (context instanceof FragmentActivity) updateCheckoutTotal((FragmentActivity) context, true, done -> {});
            if (allowedDocTypes.contains(DocType.GT)) {
                setSelectedDocType(DocType.GT, context);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Selects the default document from the docDefeito2 preference (code "0" when unset) when it
     * is allowed, and returns that type even when it is not allowed and so not selected. A stored
     * value that is not an integer, or any other exception, returns the simplified invoice.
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
     * Changes a line in memory before it is stored. A zero discount restores the list price:
     * valorUn = preco and valor = preco × qtd. Otherwise zero-valued lines are left alone and the
     * percentage comes off the current valorUn, so repeated calls compound: valorUn 10 at 10%
     * gives 9, with qtd 2 a valor of 18, and a second 10% gives 8.1.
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
     * Zero-valued lines are skipped; DbAdapterConsumo applies and stores the discount.
     */
    public void aplicarDescontoLinha(Context context, Consumo c, double desconto) {
        if (c.getValor() == 0) {
            return;
        }

        DbAdapterConsumo.INSTANCE.aplicarDescontoConsumo(c, desconto, context);
    }


    /**
     * Puts every line back to its undiscounted price by applying a 0% discount.
     */
    @Deprecated(since = "Replace by removeDiscount from ConsumptionRepositoryImpl")
    public void removerDescontosConsumo(Context context, List<Consumo> consumo) {
        aplicarDescontoConsumo(context, consumo, 0);
    }

    /**
     * Applies the discount to Consumo.copy of the first line shown and stores it through
     * DbAdapterConsumo with the context, then reloads the list. An empty ticket does nothing.
     */
    private void aplicarDescontoConsumoPrimeiroRegisto(Context context, double desconto) {
        if (!consumoAdapter.getCurrentList().isEmpty()) {
            Consumo c = Consumo.copy(consumoAdapter.getCurrentList().get(0));
            DbAdapterConsumo.INSTANCE.aplicarDescontoConsumo(c, desconto, context);

            consumoAdapter.loadConsumo();
        }
    }

    /**
     * Unlike the private overload, this deletes the stored line first and then applies the
     * discount through the overload that takes a boolean instead of a context.
     */
    public void aplicarDescontoConsumoPrimeiroRegisto(double desconto) {
        if (!consumoAdapter.getCurrentList().isEmpty()) {
            Consumo c = Consumo.copy(consumoAdapter.getCurrentList().get(0));
            DbAdapterConsumo.INSTANCE.deleteConsumo(c);
            DbAdapterConsumo.INSTANCE.aplicarDescontoConsumo(c, desconto, false);
            consumoAdapter.loadConsumo();
        }
    }

    /**
     * All non-zero lines are deleted first and only then inserted again with the discount, and
     * groupConsumo runs on the result before the list reloads. Zero-valued lines are never
     * touched, and a null or empty list does nothing.
     */
    @Deprecated(since = "Replace by applyDiscount from ConsumptionRepositoryImpl")
    public void aplicarDescontoConsumo(Context context, List<Consumo> consumo, double desconto) {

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

    /**
     * Defaults ignore to true, so the line's quantity is replaced in place unless a multi-valued
     * property is filled.
     */
    public void changeQtd(FragmentActivity context, final Consumo c, double newQtd, final OnDone onDone) {
        changeQtd(context, c, newQtd, true, onDone);
    }

    /**
     * Sets a ticket line's quantity. Without a filled multi-valued property, and with ignore true,
     * the line is deleted and, for a positive quantity, inserted again with valor = valorUn ×
     * newQtd, after which the total is recomputed and onDone is reported from there; zero or less
     * just removes it. Otherwise only an increase does anything: the extra quantity goes through
     * the property flow as a new line.
     */
    public void changeQtd(FragmentActivity context, Consumo c, double newQtd, boolean ignore, final OnDone onDone) {
        if (context == null || c == null) {
            onDone.done(false);
            return;
        }

        // From here on the method works on Consumo.copy of the line passed in.
        c = Consumo.copy(c);

        boolean c_multiplos = false;

        // Only an increase on a line whose multi-valued property already holds a non-blank value
        // takes the second path.
        if (newQtd > c.getQtd() && c.getConsumo_propriedades() != null && !c.getConsumo_propriedades().isEmpty()) {
            for (ConsumoPropriedade cp : c.getConsumo_propriedades()) {
                if (cp.getPropriedade() != null && cp.getPropriedade().getValores_multiplos() == 1) {
                    if (cp.getValor_propriedade() != null && !cp.getValor_propriedade().trim().isEmpty()) {
                        c_multiplos = true;
                    }
                }
            }
        }
        if (!c_multiplos && ignore) {
            DbAdapterConsumo.INSTANCE.deleteConsumo(c);
            if (newQtd <= 0) {
                onDone.done(true);
                return;
            }
            c.setQtd(newQtd);
            c.setValor((c.getValorUn() * c.getQtd()));
            DbAdapterConsumo.INSTANCE.insertConsumo(c, 1, false, Alerts.OFF, context);
            // onDone is handed to updateCheckoutTotal, so it fires only after the total has been
            // recomputed.
            updateCheckoutTotal(context, true, onDone);
        } else {
            // Example: quantity 2 raised to 5 gives bd 3, a new line of 3 units valued valorUn ×
            // 3, which setProdutoPropriedades then splits into three one-unit passes, each asking
            // its own values. A decrease or no change just reports true.
            double bd = newQtd - c.getQtd();

            if (bd > 0) {
                User user = DbAdapterSessao.INSTANCE.getUserInSession();
                Store store = DbAdapterStore.INSTANCE.getStore();
                Produto prod = DbAdapterProdutos.INSTANCE.getProduct(c.getId_Produto(), user, store);
                c.setQtd(bd);
                c.setValor(c.getValorUn() * bd);

                // The added units go through the property flow with oferta false, characteristic
                // uid 0 and no product tile position (-1).
                setProdutoPropriedades(context, prod, c, false, 0, -1, user, onDone);
            } else {
                onDone.done(true);
            }
        }
    }

    /**
     * Empties every ticket line, reloads the list, returns force_portrait layouts to page 1 and
     * puts next_customer on the customer display. Any exception is logged, and the steps after it
     * are skipped.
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


    /**
     * Removes VAT from the lines. With updatePrice false only the list is refreshed. Lines already
     * at 0% are skipped. When prices include VAT (PRECO_PRODUTOS "0") the VAT share iva × preco /
     * (iva + 100) comes off preco and the same amount off valorUn: preco 12.30 at 23% loses 2.30
     * and becomes 10.00. Otherwise only the rate is zeroed. Complements get the same treatment,
     * and the lines are stored together.
     */
    @Deprecated(since = "Replace By processConsumptionExemption from ConsumptionRepository")
    public void processarIsencaoConsumo(Context context, List<Consumo> consumo, boolean updatePrice) {

        if (!consumo.isEmpty()) {

            if (updatePrice) {
                boolean precos_com_iva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");

                for (Consumo c : consumo) {
                    if (c.getIva() != 0) {
                        if (precos_com_iva) {
                            double pvp_comIVA = c.getIva() * c.getPreco() / (c.getIva() + 100);
                            c.setPreco(c.getPreco() - pvp_comIVA);
                            // The VAT amount is taken from the list price, so a discount on
                            // valorUn keeps its absolute size: a valorUn of 11.07 on that line
                            // becomes 8.77.
                            c.setValorUn(c.getValorUn() - pvp_comIVA);
                            c.setValor(c.getValorUn() * c.getQtd());
                        }
                        c.setIva(0);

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

    /**
     * Restores VAT on lines at 0%, reading each product's rate, and each complement's, from the
     * products table. When prices include VAT, preco and valorUn are multiplied by 1 + iva/100:
     * 10.00 at 23% becomes 12.30. A product whose own rate is 0 keeps its price. With updatePrice
     * false only the list is refreshed.
     */
    @Deprecated(since = "Replace By revertConsumptionExemption from ConsumptionRepository")
    public void reverterIsencaoConsumo(Context context, List<Consumo> consumo, boolean updatePrice) {

        if (!consumo.isEmpty()) {


            if (updatePrice) {

                boolean precos_com_iva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");
                for (Consumo c : consumo) {
                    if (c.getIva() == 0) {

                        double iva = DbAdapterProdutos.INSTANCE.getIvaProduto(c.getId_Produto());
                        if (precos_com_iva) {
                            c.setPreco(c.getPreco() * (1.0 + (iva / 100.0)));
                            c.setValorUn(c.getValorUn() * (1.0 + (iva / 100.0)));
                            c.setValor(c.getValorUn() * c.getQtd());
                        }
                        c.setIva(iva);

                        if (c.hasComplements()) {
                            for (ProdutoComplementar pc : c.getComplementares()) {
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
     * Sets a line's price, in memory, to price column nPvp of its product while keeping the line's
     * discount percentage. The columns with VAT are used when PRECO_PRODUTOS is "0" and the ones
     * without otherwise; an nPvp outside 1 to 10 leaves preco as it was. A product that is not
     * found leaves the line untouched.
     */
    private void mudaPVPObj(Context ctx, Consumo c, int nPvp) {
        User user = DbAdapterSessao.INSTANCE.getUserInSession();
        Store store = DbAdapterStore.INSTANCE.getStore();
        Produto prod = DbAdapterProdutos.INSTANCE.getProduct(c.getId_Produto(), user, store);
        if (prod != null) {

            // Discount the line carries, as a percentage: preco 10 and valorUn 9 give 10, so a new
            // price of 20 ends with valorUn 18. A zero preco makes this NaN or infinite, and then
            // no discount is put back.
            double descAtual = 100 - (c.getValorUn() * 100 / c.getPreco());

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

            // Only lines that still carry VAT are re-rated: pref_taxaiva "0" uses the product's
            // first rate, "1" its second, and any other value keeps the line's rate.
            if (c.getIva() != 0) {
                if (TaxaIva.equals("0"))
                    c.setIva(prod.getIva());
                else if (TaxaIva.equals("1"))
                    c.setIva(prod.getIva2());
            }

            // A negative column price is stored as 0.
            if (c.getPreco() < 0) {
                c.setPreco(0);
            }
            c.setValor(c.getPreco() * c.getQtd());
            c.setValorUn(c.getPreco());

            // repor o desconto que a linha tinha
            if (descAtual > 0) {
                double valorUnSemDesconto = c.getValorUn();
                c.setValorUn(valorUnSemDesconto - ((valorUnSemDesconto * descAtual) / 100));

                if (valorUnSemDesconto != c.getValorUn()) {
                    c.setValor(c.getValorUn() * c.getQtd());
                }
            }
        }
    }

    /**
     * Persistent version of mudaPVPObj: zero-valued lines and lines whose product is not found are
     * left alone; otherwise the stored line is deleted, repriced the same way, inserted again with
     * its own selected flag, and the list reloads.
     */
    private void mudaPVP(Context ctx, Consumo c, int nPvp) {
        if (c.getValor() != 0.0) {

            User user = DbAdapterSessao.INSTANCE.getUserInSession();
            Store store = DbAdapterStore.INSTANCE.getStore();
            Produto prod = DbAdapterProdutos.INSTANCE.getProduct(c.getId_Produto(), user, store);

            if (prod != null) {

                //recuperar o desconto atual e
                //tentar repor
                double descAtual = 100 - (c.getValorUn() * 100 / c.getPreco());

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
     * Undoes a client's price policy on the given lines. A fixed discount is removed from all
     * lines and a first-record discount from the first line, each only when the discount is
     * positive. First-record column modes put the first line back on column 1; any other mode,
     * including the all-records column modes, puts every line back on column 1, not on colunaPVP.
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


    /**
     * Applies a client's price policy to a line about to be added, before it is stored.
     * First-record modes act only while consumoAdapter's list is empty, so only the ticket's first
     * line is affected; all-records modes act on every line; the discount modes also need a
     * positive discount. Any other mode leaves the line unchanged.
     */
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

    /**
     * Applies a client's price policy to the stored lines and returns the message to show, or null
     * for an empty list, a mode with nothing to do, or an error. Column modes reprice the first or
     * every line and return PoliticaPrecosMsg; discount modes act and return DescontoEfectuadoMsg
     * only for a positive discount. Afterwards the list and total are refreshed without touching
     * the spinner.
     */
    @Deprecated(since = "Replace by applyPricePoliceToCostumer from ConsumptionRepositoryImpl")
    public String aplicarPoliticaPrecosCliente(FragmentActivity context, List<Consumo> consumo, double desconto, int mododesconto) {
        String mensagem = null;
        if (consumo == null || consumo.isEmpty()) {
            return null;
        }
        try {


            // Percent format with two fraction digits; the discount is divided by 100 first, so
            // 12.5 prints as 12.50%, with the locale's decimal separator.
            NumberFormat nf = NumberFormat.getPercentInstance();
            nf.setMinimumFractionDigits(2);

            ModoDescontoCliente modoDesconto = ModoDescontoCliente.Companion.fromCode(mododesconto);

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

            // A failure while refreshing is logged and the message is still returned.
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
     * Price column nPvp of the product, with or without VAT. Only column 1 clamps a negative price
     * to 0. An unknown column falls back to column 1 without that clamp, and a null product gives
     * 0.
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
     * Applies a percentage discount to the product's column-1 price, whatever colunaPVP is: 20 at
     * 15% gives 17. A zero price or discount leaves the price as it is.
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
     * Records a line given away as an Oferta for the current cash day GlobalCaixa.dia, which must
     * be set. The table number is posto + 1000 (posto 3 gives 1003), motivo is -1 with the oferta
     * text as its description, and valor is valorUn × qtd. Purchase and sale prices are copied
     * only when the product is found.
     */
    public void registarOferta(Context context, Consumo consumo, User user, Store loja) {
        Oferta o = new Oferta();
        o.setId(0);
        o.setCodigo(consumo.getId_Produto());
        o.setData(GlobalCaixa.dia.getData());
        // One timestamp serves as the record's date-time, request time and last update.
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
        if (p != null) {
            o.setPrecocompra(p.getPrecocompra());
            o.setPrecovenda(p.getPrecovenda());
        }
        o.setQtd(consumo.getQtd());
        o.setValor(consumo.getValorUn() * consumo.getQtd());
        DbAdapterOfertas.INSTANCE.insertOferta(o, true);
    }

    /**
     * Unit price for a new product under the client's policy. Without a client, and for modes with
     * nothing to apply, it is colunaPVP's price. First-record modes apply only while the ticket is
     * empty and otherwise fall through to colunaPVP. Discount modes take a positive discount off
     * column 1: 5.00 with 10% gives 4.50.
     */
    public double getPrecoPolitica(Produto prod, Cliente cliente, boolean comIva) {

        if (cliente != null) {

            ModoDescontoCliente modoDesconto = ModoDescontoCliente.Companion.fromCode(cliente.getMododesconto());

            switch (modoDesconto) {
                case PVP1_PRIMEIRO_REG:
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
     * pagamentoResult for the screens that send the client along in the payment result's extras
     * (as ContaCorrente and the MB WAY orders screen put them, and the payment screen hands them
     * back): the client with that "codigo", or one found or created from the other extras. The
     * repositories come from the application's graph, the store and user from the session. A null
     * onDone is allowed.
     */
    public void PagamentoResult(final AppCompatActivity context, Intent data, final DocType docType, ManualDocument manualDoc, OnDone onDone) {
        String countryCode = data.getStringExtra("countrycode");
        // The payment screen that checkout opens hands back only the code of the client it set.
        Cliente chosen = data.hasExtra("codigo") ? null : DbAdapterClientes.INSTANCE.getClienteFromCodigo(data.getIntExtra("client_code", -1));
        // A missing countrycode extra becomes "PT" for the created client.
        Cliente cliente = chosen != null ? chosen : createClientWithData(data.getIntExtra("codigo", -1), data.getStringExtra("nif"),
                data.getStringExtra("nome"), data.getStringExtra("nomecontacto"), data.getStringExtra("telefone"),
                data.getStringExtra("email"), data.getStringExtra("morada"), data.getIntExtra("ivacaixa", 0),
                data.getIntExtra("retencao", 0), data.getDoubleExtra("percentagem", 0), data.getIntExtra("sujeitopassivo", 0),
                countryCode == null ? "PT" : countryCode, data.getDoubleExtra("desconto", 0), data.getIntExtra("mododesconto", 0),
                context, docType, data.getStringExtra("codPostal1"), data.getStringExtra("codPostal2"), data.getStringExtra("localidade"));
        // Taken from the application graph through PaymentRepositoriesEntryPoint; being Lazy, each
        // repository is built only when get() is first called on it.
        PaymentRepositoriesEntryPoint repos = EntryPointAccessors.fromApplication(
                ZSPosMobile.Companion.getAppContext(), PaymentRepositoriesEntryPoint.class);
        // Inside a LanguagePackActivity its original context is passed separately and reaches the
        // print calls as their second context.
        Context originalContext = context instanceof LanguagePackActivity ? ((LanguagePackActivity) context).getOriginalContext() : context;
        pagamentoResult(context, originalContext, data, docType, manualDoc, cliente, repos.provideDocumentsRepository(),
                repos.provideFreebeeRepository(), DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession(),
                // An online order's document is reported to the order (the payment screen hands its order back).
                data.hasExtra("ZSROI_DOCUMENT") && context instanceof MainActivity ? (doc, serie, numero) -> ((MainActivity) context)
                        .getMainViewModel().onZSRoiDocumentCreated(data.getStringExtra("ZSROI_ORDER_ID"), doc, serie, numero) : null,
                onDone != null ? onDone : result -> { });
    }

    /**
     * Reads the payment screen's extras and hands them to createDoc. When a line carries
     * withholding, the client's withholding rate is positive, the payment is not cash and no
     * earlier documents are being settled, a dialog first shows the rate and total for
     * confirmation; cancelling recomputes the total and reports false. Every other case goes
     * straight to createDoc.
     */
    public void pagamentoResult(final AppCompatActivity context, Context originalContext, Intent data, final DocType docType, ManualDocument manualDoc, Cliente cliente, Lazy<DocumentsRepositoryInterface> docsRepo, Lazy<FreebeeRepositoryInterface> freebeeRepo, Store store, User user, OnDocumentCreated onDocumentCreated, OnDone onDone) {

        String countrycodeCliente = cliente.getCountrycode();
        // An empty or missing client country becomes "PT".
        final String countrycode = (countrycodeCliente == null || countrycodeCliente.isEmpty()) ? "PT" : countrycodeCliente;

        final ArrayList docsLiquidar = (ArrayList) data.getSerializableExtra("docs_liquidar");
        final ArrayList modosPagamentoExtra = (ArrayList) data.getSerializableExtra("modospagamento");
        // A missing payment list becomes an empty one, so createDoc never sees null.
        final ArrayList finalPaymentTypes = modosPagamentoExtra == null ? new ArrayList<>() : modosPagamentoExtra;

        final int pagamento = data.getIntExtra("tipopagamento", 0);
        final DadosGuia finalDadosGuia = data.hasExtra("guia") ? (DadosGuia) data.getSerializableExtra("guia") : null;
        final double valEnt = data.getDoubleExtra("valentregue", 0.0);
        final double valTroco = data.getDoubleExtra("valtroco", 0.0);
        // For an online order a second line, "<channel name> - <order id>", follows the
        // observations.
        final String descricao = data.hasExtra("ZSROI_DOCUMENT") ? (data.getStringExtra("observations") + "\n" + data.getStringExtra("ZSROI_CHANNEL_NAME") + " - " + data.getStringExtra("ZSROI_ORDER_ID")) : data.getStringExtra("observations");

        final String cupao = data.getStringExtra("cupao");
        final int id_loyalty = data.getIntExtra("id_loyalty", 0);

        boolean anyConsumoHasRetencao = DbAdapterConsumo.INSTANCE.anyConsumoHasRetencao();

        final String refPagamento = data.hasExtra("ref_pagamento") ? data.getStringExtra("ref_pagamento") : "";

        // Retenção: confirmar o total antes de criar o documento
        if (anyConsumoHasRetencao && (cliente.getPercentagemRetencao() > 0.0 && pagamento != PaymentMode.DINHEIRO.getCode())) {
            if (docsLiquidar == null || docsLiquidar.isEmpty()) {
                // The total shown is the current subaccount's stored total rounded to
                // CASAS_DECIMAIS.
                double total = DbAdapterConsumo.INSTANCE.getCurrentSelectedSubconta().getTotal();
                DecimalFormat formato = new DecimalFormat("##.###");
                // "##.###" prints up to three decimals with no trailing zeros: a rate of 7.5 shows
                // as 7.5 and a total of 100.25 as 100.25.
                String mensagem = context.getString(R.string.RetencaoAplicadaMsg) + " " + formato.format(cliente.getPercentagemRetencao()) + "%.\n" + context.getString(R.string.totalValue) + " : " + formato.format(NumberExtKt.round(total, Global.getInstance().CASAS_DECIMAIS)) + " " + Global.getInstance().getMoeda();
                UIToolkit.showDialog(context, DialogType.INFO, context.getString(R.string.RetencaoAplicadaTitle), mensagem, context.getString(R.string.ok), context.getString(R.string.cancel), 0, new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        createDoc(context, originalContext, docType, cliente, finalDadosGuia, pagamento, finalPaymentTypes, valEnt, valTroco, docsLiquidar, cupao, id_loyalty, countrycode, manualDoc, descricao, refPagamento, docsRepo, freebeeRepo, store, user, onDocumentCreated, onDone);
                    }

                    @Override
                    public void onNegativeResponse() {
                        // Cancel refreshes the total without touching the spinner, then reports
                        // false.
                        Global.getInstance().updateCheckoutTotal(context, false, (b) -> {
                            onDone.done(false);
                        });
                    }

                    @Override
                    public void onDialogCrashed() {
                        // A dialog that fails to show proceeds as if confirmed.
                        createDoc(context, originalContext, docType, cliente, finalDadosGuia, pagamento, finalPaymentTypes, valEnt, valTroco, docsLiquidar, cupao, id_loyalty, countrycode, manualDoc, descricao, refPagamento, docsRepo, freebeeRepo, store, user, onDocumentCreated, onDone);
                    }
                });
            } else {
                // Settling earlier documents skips the confirmation.
                createDoc(context, originalContext, docType, cliente, finalDadosGuia, pagamento, finalPaymentTypes, valEnt, valTroco, docsLiquidar, cupao, id_loyalty, countrycode, manualDoc, descricao, refPagamento, docsRepo, freebeeRepo, store, user, onDocumentCreated, onDone);
            }
        } else {
            createDoc(context, originalContext, docType, cliente, finalDadosGuia, pagamento, finalPaymentTypes, valEnt, valTroco, docsLiquidar, cupao, id_loyalty, countrycode, manualDoc, descricao, refPagamento, docsRepo, freebeeRepo, store, user, onDocumentCreated, onDone);
        }

    }

    /**
     * Creates a stock document from the given lines after asking a reason, passed to
     * getDocumentoFromConsumo as quemEmitiu. An empty document other than a receipt gives its
     * number back to the series and reboots the app; otherwise it is stored, printed, applied to
     * stock when stock is active, and the ticket is cleared and reset to the default document
     * before done(true).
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

                            if (doc.getDocType() != DocType.Recibo && doc.getVendas().isEmpty()) {
                                DbAdapterNumDocSerie.INSTANCE.revertNumDocSerie(doc.numero, doc.getDocType(), doc.getSerie());
                                UIToolkit.showErrorDialog(context, R.string.error, R.string.empty_vendas, () -> {
                                    ZSPosMobile.reboot(context);
                                    done.done(false);
                                    return Unit.INSTANCE;
                                });
                                return;
                            }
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

        // getButton returns the dialog's buttons only after show(), so disabling OK and attaching
        // the watcher must come after it.
        dialog.show();

        // O motivo tem de ter pelo menos 4 caracteres para permitir confirmar
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        final TextWatch textWatch = new TextWatch() {
            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length counts: "  ab " keeps OK disabled and "abcd" enables it.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.toString().trim().length() >= 4);
            }
        };

        text.addTextChangedListener(textWatch);
    }


    /**
     * Adds a sale line into the inventory list by product code: a known code gets its quantity
     * added, while a new one is appended as the same object, so later additions change that
     * object. Lines of code 7 with 2 and 3 units end as one entry of 5.
     */
    private void incQtdToArtigo(ArrayList<Documento.Venda> lista_inv, Documento.Venda venda) {
        boolean hit = false;
        for (Documento.Venda artigo2 : lista_inv) {
            if (artigo2.codigo == venda.codigo) {
                artigo2.qtd = artigo2.qtd + venda.qtd;
                hit = true;
                break;
            }
        }
        if (!hit) {
            lista_inv.add(venda);
        }
    }

    /**
     * Subtracts from the first entry with the same code; an unknown code changes nothing, and the
     * quantity may go below zero.
     */
    private void decQtdFromArtigo(ArrayList<Documento.Venda> lista_inv, Documento.Venda venda) {
        for (Documento.Venda artigo2 : lista_inv) {
            if (artigo2.codigo == venda.codigo) {
                artigo2.qtd -= venda.qtd;
                break;
            }
        }
    }


    /**
     * Stores the document, reports it through onDocumentCreated and passes it to
     * sendDocToSaphetyIfNeeded; then applies stock for FS, FT, FA, NC, VD and TK documents when
     * stock is active, empties the ticket, and keeps temporary sales for invoices compensating a
     * GT or GR document. It finally works out whether a Zicket payment is involved and passes
     * everything to finalizarFreebee.
     */
    private void saveAndPrint(final boolean doPrint, final Documento doc, Cliente cliente, final AppCompatActivity context, Context originalContext, final boolean usePrinter2, final String cupao, final int referenceVendaOrLoyalty, Store store, User user, Lazy<FreebeeRepositoryInterface> freebeeRepository, OnDocumentCreated onDocumentCreated, OnDone onDone) {
        DbAdapterDocumentos.INSTANCE.insertDocumento(doc);
        if(onDocumentCreated != null)
            onDocumentCreated.done(doc.getDoc(), doc.getSerie(), doc.numero);
        sendDocToSaphetyIfNeeded(doc, cliente, context, store);

        boolean hasZicket = doc.pagamento == PaymentMode.ZICKET.getCode() || doc.getDocType() == DocType.Zicket;

        if (DbAdapterStore.INSTANCE.isStockActive()) {
            if (doc.getDoc().equals("FS") || doc.getDoc().equals("FT") || doc.getDoc().equals("FA") || doc.getDoc().equals("NC")
                    || doc.getDoc().equals("VD") || doc.getDoc().equals("TK")) {
                DbAdapterStocks.INSTANCE.updateStocksFromVendas(doc.getVendas(), user, store);
            }
        }
        // As in createRS: the ticket whose lines made the document is emptied once it is stored.
        clearConsumo(context);

        // These invoices keep their sales in the temporary table that PrintConsultaInventario
        // reads through getVendasTemp.
        if (doc.getDoc().equals("FS") || doc.getDoc().equals("FT") || doc.getDoc().equals("FA") || doc.getDoc().equals("NC")) {
            boolean chk = false;
            for (Documento.Compensacao compensacao : doc.getCompensacoes()) {
                if (compensacao.getDocType().equals("GT") || compensacao.getDocType().equals("GR")) {
                    chk = true;
                    break;
                }
            }
            if(chk) {
                DbAdapterVendas.INSTANCE.insertVendasTemp(doc);
            }
        }

        boolean hasDocPagamentoZicket = false;
        if (!doc.getDocumentosPagamento().isEmpty()) {
            for (Documento.DocumentoPagamento dp : doc.getDocumentosPagamento()) {
                if (dp.tipo == PaymentMode.ZICKET.getCode()) {
                    hasDocPagamentoZicket = true;
                    break;
                }
            }
        }
        // A Zicket payment mode on the document, the Zicket type, or any payment document with
        // that mode all count.
        if (hasDocPagamentoZicket) hasZicket = true;

        finalizarFreebee(doPrint, doc, cliente, context, originalContext, usePrinter2, cupao, referenceVendaOrLoyalty, onDone, hasZicket, store, user, freebeeRepository);
    }

    /**
     * Closes the transaction with Freebee.finalizaTransacao, using a reference such as "FS A/12"
     * (code, series, number) and the document total. A retry answer repeats the call with the same
     * arguments; any other answer continues with its status. A document whose transaction is
     * already marked finished, with a positive reference, skips the call with a toast and
     * continues as finished.
     */
    private void finalizarFreebee(boolean doPrint, Documento doc, Cliente cliente, AppCompatActivity context, Context originalContext, boolean usePrinter2, String cupao, int referenceVendaOrLoyalty, OnDone onDone, boolean hasZicket, Store store, User user, Lazy<FreebeeRepositoryInterface> freebeeRepository) {
        if(DbAdapterFreebeeControl.INSTANCE.transactionWasFinished(doc.getLoja(), doc.numero, doc.getDoc(), doc.getSerie()) && referenceVendaOrLoyalty > 0) {
            //esta transação já foi enviada ao freebee e foi finalizada
            String docRef = doc.getLoja() + " " + doc.getDoc() + " " + doc.getSerie() + "/" + doc.numero;
            Logger.e("Transaction was already finished for doc: " + docRef);
            Toast.makeText(context, context.getString(R.string.transaction_alredy_sent, docRef), Toast.LENGTH_LONG).show();
            onFreebeeFinished(doPrint, doc, cliente, context, originalContext, usePrinter2, cupao, onDone, store, user, true);
            return;
        }
        //finalizar transação no Freebee
        String docref = doc.getDoc() + " " + doc.getSerie() + "/" + doc.numero;
        double valor_stornado = doc.total;
        Freebee.finalizaTransacao(
                context,
                referenceVendaOrLoyalty,
                docref,
                valor_stornado,
                hasZicket,
                freebeeRepository,
                (freebeeResponse, status, msg, retry) -> {
                    if(retry) {
                        finalizarFreebee(doPrint, doc, cliente, context, originalContext, usePrinter2, cupao, referenceVendaOrLoyalty, onDone, hasZicket, store, user, freebeeRepository);
                        return;
                    }
                    onFreebeeFinished(doPrint, doc, cliente, context, originalContext, usePrinter2, cupao, onDone, store, user, status);
                }
        );
    }

    /**
     * When the transaction finished, the coupon is set on the document and the transaction marked
     * finished. An order number from the print jobs is added to the description and stored. FS,
     * FT, FA, TK and VD documents print their per-line tickets first and go on in onSenhasPrinted;
     * other documents print directly when doPrint, and every path ends in printPedidoCentroProd,
     * which gets onDone.
     */
    private void onFreebeeFinished(boolean doPrint, Documento doc, Cliente cliente, AppCompatActivity context, Context originalContext, boolean usePrinter2, String cupao, OnDone onDone, Store store, User user, boolean transactionFinished) {
        if(transactionFinished) {
            doc.cupao = cupao;
            DbAdapterFreebeeControl.INSTANCE.setTransactionFinished(doc.getLoja(), doc.numero, doc.getDoc(), doc.getSerie());
        }

        OrderNumberPrintJobs opJobs = PrintUtils.generateOrderNumberPrintJobs(context, doc);
        if(!opJobs.getOrderNumber().isEmpty()) {
            String descricao = context.getString(R.string.num_pedido, opJobs.getOrderNumber());

            //Update Documento descricao
            if(doc.descricao == null || doc.descricao.isEmpty()) {
                // An empty description becomes the num_pedido text; an existing one gets it
                // appended after a space.
                doc.descricao = descricao;
            }
            else {
                doc.descricao = doc.descricao + " " + descricao;
            }
            DbAdapterDocumentos.INSTANCE.updateDocDescricao(doc);
        }

        if (doc.getDoc().equals("FS") || doc.getDoc().equals("FT") || doc.getDoc().equals("FA") || doc.getDoc().equals("TK")
                || doc.getDoc().equals("VD")) {
            //Talão de senhas dos artigos
            try {
                printSenhas(context, originalContext, doc, 0, store, user,
                        (printer, mShowTopupText, pdfList) -> {
                            onSenhasPrinted(doPrint, doc, cliente, context, originalContext, usePrinter2, onDone, store, user, opJobs);
                        });
            } catch (Exception e) {
                // A failure while printing the tickets still continues with the document itself.
                Logger.e(e);
                onSenhasPrinted(doPrint, doc, cliente, context, originalContext, usePrinter2, onDone, store, user, opJobs);
            }
        }
        else {
            if (doPrint) {
                String optionalText = opJobs.getOrderNumber();
                // The order number is passed as the print's optional text.
                doc.print(context, originalContext, cliente, store, user, optionalText, (print, mShowTopupText, pdfList) -> {
                    sendPdfToClientIfNeeded(context, doc, cliente, pdfList, null);
                    PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
                });
            }
            else PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
        }
    }


    /**
     * Prints the document when doPrint, sends its PDF to the client when the client's settings ask
     * for it, and ends in printPedidoCentroProd. usePrinter2 only decides whether the
     * exchange-ticket dialog, enabled by printTalaoTroca, may come in between; both branches print
     * the same way.
     */
    private void onSenhasPrinted(boolean doPrint, Documento doc, Cliente cliente, FragmentActivity context, Context originalContext, boolean usePrinter2, OnDone onDone, Store store, User user, OrderNumberPrintJobs opJobs) {
        if (doPrint) {
            if(usePrinter2) {
                doc.print(context, originalContext, cliente, store, user, opJobs.getOrderNumber(), (print, mShowTopupText, pdfList) -> {
                    sendPdfToClientIfNeeded(context, doc, cliente, pdfList, null);
                    if(printTalaoTroca) {
                        showTalaoTrocaDialog(context, originalContext, doc, null, store, user, result -> {
                            PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
                        });
                    } else PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
                });
            }
            else {
                doc.print(context, originalContext, cliente, store, user, opJobs.getOrderNumber(), (print, mShowTopupText, pdfList) -> {
                    sendPdfToClientIfNeeded(context, doc, cliente, pdfList, null);
                    PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
                });
            }
        } else {
            PrintUtils.printPedidoCentroProd(context, originalContext, doc, cliente, store, user, opJobs, onDone);
        }
    }

    /**
     * Builds and prints an inventory from the valid guides' lines. Their lines are summed per
     * product, GD lines are subtracted again right after being added, and each temporary sale made
     * after a guide's load time and before its unload time is subtracted once, for the first such
     * guide. With no valid guide a warning is shown instead.
     */
    public void PrintConsultaInventario(final FragmentActivity context, Context originalContext, Store store, User user) {
        ArrayList<Documento.Venda> lista_inv = new ArrayList<>();
        ArrayList<Documento> docs_guias = DbAdapterDocumentos.INSTANCE.getGuiasValidas();

        if (!docs_guias.isEmpty()) {
            for (Documento doc1 : docs_guias) {
                ArrayList<Documento.Venda> vendas_inventario = DbAdapterVendas.INSTANCE.getVendasDocumento(doc1);
                for (Documento.Venda artigo1 : vendas_inventario) {
                    incQtdToArtigo(lista_inv, artigo1);
                }
                if (doc1.getDoc().equals("GD")) {
                    for (Documento.Venda venda : vendas_inventario) {
                        decQtdFromArtigo(lista_inv, venda);
                    }
                }

            }
            //VENDAS AUX
            ArrayList<Documento.Venda> vendas_aux = DbAdapterVendas.INSTANCE.getVendasTemp();

            // Sale timestamps must match this pattern exactly, or LocalDateTime.parse throws.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            for (Documento.Venda venda : vendas_aux) {
                LocalDateTime venda_datetime = LocalDateTime.parse(venda.datahora, formatter);

                for (Documento doc1 : docs_guias) {
                    if (doc1.datadescarga != null && doc1.datacarga != null) {
                        // Only guides with both dates are checked. A sale at 10:30 counts for a
                        // guide loaded at 09:00 and unloaded at 18:00 of the same day; a sale
                        // exactly at either time does not, since both comparisons are strict.
                        LocalDateTime vendaa_hora = LocalDate.parse(doc1.datadescarga).atTime(LocalTime.parse(doc1.horadescarga));
                        LocalDateTime vendaa_hora_fim = LocalDate.parse(doc1.datacarga).atTime(LocalTime.parse(doc1.horacarga));
                        if (venda_datetime != null && venda_datetime.isAfter(vendaa_hora_fim) && venda_datetime.isBefore(vendaa_hora)) {
                            decQtdFromArtigo(lista_inv, venda);
                            break;
                        }
                    }
                }

            }

            InventarioPrint inv_print = new InventarioPrint(context, originalContext, lista_inv, docs_guias, store, user);
            inv_print.startPrint(context, true, false, true,
                    false, false, null);
        } else {
            UIToolkit.showDialog(
                    context,
                    DialogType.WARNING,
                    R.string.SemGuiasTitle,
                    R.string.SemGuiasMsg,
                    R.string.ok,
                    null,
                    0,
                    null
            );
        }
    }

    /**
     * Handles the AT reply to a sent guide. It counts as success when an AT document code came
     * back with code 0, or with a non-zero code and a non-blank document code. On success the code
     * is stored with source "P" and the document saved and printed; it stays marked for sync
     * unless the code was 0 or -1001. On failure a dialog shows the mapped message with the
     * reply's errors and offers retry, save without printing, or save and print.
     */
    public void processarGuiasResponse(TopATResponse response, final Documento doc, final Cliente cliente, final AppCompatActivity context, Context originalContext, Lazy<DocumentsRepositoryInterface> docsApiInterface, Lazy<FreebeeRepositoryInterface> freebeeRepository, Store store, User user, OnDocumentCreated onDocumentCreated, OnDone onDone) {
            ATResponse atrsp = response.getATResponse();
            boolean success = false;
            int erroId = 0;
            // A missing AT reply counts as failure with code 0, which the switch maps to
            // document_not_communicated.
            if (atrsp == null) {
                atrsp = new ATResponse();
            }
            else {
                if (atrsp.getATDocCodeID() != null && atrsp.getATResponseCode() == 0) success = true;
                else {
                    erroId = atrsp.getATResponseCode();
                    if (erroId != 0) {
                        if (atrsp.getATDocCodeID() != null && !atrsp.getATDocCodeID().trim().isEmpty()) success = true;
                    }
                }
            }
            // Marked for sync first; only a success with code 0 or -1001 clears it.
            doc.sync = 1;
            if (success) {
                doc.setAtDocCodeID(atrsp.getATDocCodeID());
                doc.setAtDocCodeSource("P");
                if (erroId == 0 || erroId == -1001)
                    doc.sync = 0;
                saveAndPrint(true, doc, cliente, context, originalContext, false, "", 0, store, user, freebeeRepository, onDocumentCreated, onDone);
            } else {
                String erro = "";

                // -1003 and -1004 get their own messages; the other codes go through the switch,
                // and unknown ones get document_not_communicated.
                if (erroId == -1003) {
                    erro = context.getString(R.string.document_not_accepted);
                } else if (erroId == -1004) {
                    erro = context.getString(R.string.at_config_empty);
                } else {
                    switch (erroId) {

                        case -1:
                            erro = context.getString(R.string.ATERROR1);
                            break;
                        case -2:
                            erro = context.getString(R.string.ATERROR2);
                            break;
                        case -3:
                            erro = context.getString(R.string.ATERROR3);
                            break;
                        case -4:
                            erro = context.getString(R.string.ATERROR4);
                            break;
                        case -5:
                            erro = context.getString(R.string.ATERROR5);
                            break;
                        case -6:
                            erro = context.getString(R.string.ATERROR6);
                            break;
                        case -7:
                            erro = context.getString(R.string.ATERROR7);
                            break;
                        case -8:
                            erro = context.getString(R.string.ATERROR8);
                            break;
                        case -9:
                            erro = context.getString(R.string.ATERROR9);
                            break;
                        case -10:
                            erro = context.getString(R.string.ATERROR10);
                            break;
                        case -11:
                            erro = context.getString(R.string.ATERROR11);
                            break;
                        case -12:
                            erro = context.getString(R.string.ATERROR12);
                            break;
                        case -13:
                            erro = context.getString(R.string.ATERROR13);
                            break;
                        case -14:
                            erro = context.getString(R.string.ATERROR14);
                            break;
                        case -15:
                            erro = context.getString(R.string.ATERROR15);
                            break;
                        case -16:
                            erro = context.getString(R.string.ATERROR16);
                            break;
                        case -17:
                            erro = context.getString(R.string.ATERROR17);
                            break;
                        case -18:
                            erro = context.getString(R.string.ATERROR18);
                            break;
                        case -19:
                            erro = context.getString(R.string.ATERROR19);
                            break;

                        case 1:
                            erro = context.getString(R.string.ATERRORp1);
                            break;
                        case 2:
                            erro = context.getString(R.string.ATERRORp2);
                            break;
                        case 3:
                            erro = context.getString(R.string.ATERRORp3);
                            break;
                        case 4:
                            erro = context.getString(R.string.ATERRORp4);
                            break;
                        case 5:
                            erro = context.getString(R.string.ATERRORp5);
                            break;
                        case 6:
                            erro = context.getString(R.string.ATERRORp6);
                            break;
                        case 7:
                            erro = context.getString(R.string.ATERRORp7);
                            break;
                        case 8:
                            erro = context.getString(R.string.ATERRORp8);
                            break;
                        case 9:
                            erro = context.getString(R.string.ATERRORp9);
                            break;
                        case 10:
                            erro = context.getString(R.string.ATERRORp10);
                            break;
                        case 11:
                            erro = context.getString(R.string.ATERRORp11);
                            break;
                        case 12:
                            erro = context.getString(R.string.ATERRORp12);
                            break;
                        case 13:
                            erro = context.getString(R.string.ATERRORp13);
                            break;

                        case 33:
                            erro = context.getString(R.string.ATERRORp33);
                            break;
                        case 50:
                            erro = context.getString(R.string.ATERRORp50);
                            break;
                        case 51:
                            erro = context.getString(R.string.ATERRORp51);
                            break;
                        case 52:
                            erro = context.getString(R.string.ATERRORp52);
                            break;
                        case 53:
                            erro = context.getString(R.string.ATERRORp53);
                            break;
                        case 54:
                            erro = context.getString(R.string.ATERRORp54);
                            break;

                        case 99:
                            erro = context.getString(R.string.ATERRORp99);
                            break;
                        case -99:
                            erro = context.getString(R.string.ATERROR99);
                            break;

                        default:
                            erro = context.getString(R.string.document_not_communicated);
                            break;
                    }
                }
                // The reply's own error texts are appended under the mapped message.
                erro = erro + "\n" + response.getErrorsAsString();

                try {
                    final String fErro = erro;
                    final String mensagem_titulo = context.getString(R.string.ErroComm) + " (" + erroId + ")";
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
                    builder.setCancelable(false);
                    builder.setIcon(R.drawable.alert);
                    builder.setTitle(mensagem_titulo);
                    builder.setMessage(fErro + "\n" + context.getString(R.string.PrintAnyway));

                    // Try again sends the guide again and feeds the reply back into this method.
                    builder.setNeutralButton(R.string.try_again, (dialog, whichButton) -> DocumentFactory.INSTANCE.sendGuia(doc, context, docsApiInterface, store.isPortugal(), result -> processarGuiasResponse(result, doc, cliente, context, originalContext, docsApiInterface, freebeeRepository, store, user, onDocumentCreated, onDone)));
                    builder.setNegativeButton(R.string.no, (dialog, whichButton) -> {
                        dialog.dismiss();
                        saveAndPrint(false, doc, cliente, context, originalContext, false, "", 0, store, user, freebeeRepository, onDocumentCreated, onDone);
                    });
                    builder.setPositiveButton(R.string.yes, (dialog, whichButton) -> {
                        dialog.dismiss();
                        saveAndPrint(true, doc, cliente, context, originalContext, false, "", 0, store, user, freebeeRepository, onDocumentCreated, onDone);
                    });

                    builder.show();
                } catch (Exception e) {
                    // If the dialog cannot be shown the document is still saved, without printing.
                    Logger.e(e);
                    saveAndPrint(false, doc, cliente, context, originalContext, false, "", 0, store, user, freebeeRepository, onDocumentCreated, onDone);
                }
            }
    }

    /**
     * Builds and sends the document for a payment. Documents being settled are de-duplicated and,
     * for any type but a receipt, take the new payment mode. A receipt settles them and returns; a
     * credit invoice over earlier documents gathers their lines and returns; anything else is
     * built from the ticket lines and sent as a guide, as an order after asking the pickup time,
     * or to AT.
     */
    private void createDoc(final AppCompatActivity context, Context appContext, final DocType doctype, final Cliente selectedClient, final DadosGuia dg, final int pag, final ArrayList<PaymentType> meiospag, final double val_ent, final double troco, ArrayList<Documento> docsLiquidar, final String cupao, final int id_loyalty, final String countrycode, final ManualDocument md, String descricao, String numRefPagam, Lazy<DocumentsRepositoryInterface> docsRepo, Lazy<FreebeeRepositoryInterface> freebeeRepo, Store store, User user, OnDocumentCreated onDoc, OnDone onDone){
        ArrayList<Documento> adf=new ArrayList<>();
        // isDocInArray keeps only the first of each document among those being settled.
        if (docsLiquidar!=null)
            for (Documento d : docsLiquidar) {
                if (!DocumentFactory.INSTANCE.isDocInArray(d, adf)) {
                    if (doctype!=DocType.Recibo)
                        d.pagamento = pag;
                    adf.add(d);
                }
            }
        ArrayList<PaymentType> mpgt = new ArrayList<>();
        // Only split payment (DESDOBRADO) keeps the list of payment types; any other mode passes
        // an empty list.
        if (pag==PaymentMode.DESDOBRADO.getCode())
            mpgt=meiospag;
        if (doctype==DocType.Recibo){
            // The receipt is stored first; then each settled document's amount owed is updated.
            int op = DbAdapterSessao.INSTANCE.getCurrentOperatorCode();
            Documento doc = DocumentFactory.INSTANCE.getRCFromDocuments(selectedClient, context, pag, mpgt, adf, op, store);
            doc.setCountrycode(countrycode);
            doc.valEnt = val_ent;
            doc.valTroco=troco;
            doc.descricao = descricao;
            DbAdapterDocumentos.INSTANCE.insertDocumento(doc);
            double deve;
            for (Documento d : adf) {
                // What stays owed after this receipt. For documents other than credit notes, up to
                // 0.01 counts as paid, and when the recorded debt exceeded the document total the
                // total is used instead: deve 50 and vaiPagar 49.995 leave 0.005, which becomes 0
                // and paid, while vaiPagar 20 leaves 30 unpaid. Credit notes use the mirrored
                // checks.
                deve = d.deve-d.vaiPagar;
                if (!d.getDoc().equals("NC")) {
                    if (deve<=0.01) deve=0;
                    if (d.deve>d.total)
                        deve=d.total;
                    d.deve=deve;
                    // Settled in full means payment date today, tipo 0 and pago 1; anything left
                    // gives pago 0.
                    if (d.deve==0) {
                        d.datapag = TimeTools.currentDate();
                        d.tipo=0;
                        d.pago=1;
                    }
                    else d.pago=0;
                }
                else{
                    if (deve>=0.01) deve=0;
                    if (d.deve<d.total)
                        deve=d.total;
                    d.deve=deve;
                    if (d.deve==0) {
                        d.datapag = TimeTools.currentDate();
                        d.tipo=0;
                        d.pago=1;
                    }
                    else d.pago=0;
                }
                // Each changed document is marked for sync and updated.
                d.sync=1;
                DbAdapterDocumentos.INSTANCE.updateFA(d);
                doc.descricao = descricao;
            }
            // onDone gets true both when the PDF step finishes and when it is only scheduled.
            doc.print(context, appContext, selectedClient, store, user,null, (printer, printed, pdfFiles) -> {
                sendPdfToClientIfNeeded(context, doc, selectedClient, pdfFiles, new OnPDFSignDone() {
                    @Override
                    public void done() {
                        onDone.done(true);
                    }

                    @Override
                    public void pending() {
                        onDone.done(true);
                    }
                });
            });

            return;
        }
        // Credit invoice over earlier documents: each one gets payment mode 5, the new invoice's
        // number as compdoc and sync 1, is stored again, and has its sales copied to the invoice,
        // renumbered from 1 and dated now under the invoice's code, series and number. The
        // invoice's total and amount owed are the sum of those sales.
        if (doctype==DocType.FaturaACredito && !adf.isEmpty()) {
            int op = DbAdapterSessao.INSTANCE.getCurrentOperatorCode();
            Documento doc = DocumentFactory.INSTANCE.getFAFromDocuments(selectedClient, context, pag, mpgt, adf, op, store);
            // The first settled document's description wins over the one from the payment screen.
            String desc = adf.get(0).descricao;
            if (desc != null && !desc.isEmpty())
                doc.descricao = desc;
            else if (descricao != null && !descricao.isEmpty())
                doc.descricao = descricao;
            doc.setCountrycode(countrycode);
            doc.setVendas(new ArrayList<>());
            doc.setReferenciaPagamento(numRefPagam);
            int id = 0;
            for (Documento documento : adf) {
                documento.pagamento = 5;
                documento.compdoc = doc.numero;
                documento.sync = 1;
                DbAdapterDocumentos.INSTANCE.insertDocumento(documento);
                List<Documento.Venda> vendas = DbAdapterVendas.INSTANCE.getVendasDocumento(documento);
                for (Documento.Venda venda : vendas) {
                    id++;
                    venda.id = id;
                    venda.data = GlobalCaixa.dia.getData();
                    venda.datahora = TimeTools.currentDateTime();
                    venda.setDoc(doc.getDoc());
                    venda.setSerie(doc.getSerie());
                    venda.numero = doc.numero;
                    doc.getVendas().add(venda);
                }
                sendDocToSaphetyIfNeeded(documento,selectedClient,context, store);
            }

            double tot=0;
            for (Documento.Venda v : doc.getVendas()) tot+=v.total;
            doc.total = tot;
            doc.deve = tot;
            DbAdapterDocumentos.INSTANCE.insertDocumento(doc);
            Print.PrintListener print = (printer, printed, pdfFiles) -> {
                sendPdfToClientIfNeeded(context,doc,selectedClient, pdfFiles, new OnPDFSignDone() {
                    @Override
                    public void done() {
                        onDone.done(true);
                    }

                    @Override
                    public void pending() {
                        onDone.done(true);
                    }
                });
            };
            // Each source document was passed to sendDocToSaphetyIfNeeded inside the loop; the
            // invoice itself follows after printing is started.
            doc.print(context, appContext, selectedClient, store,user,null,print);

            sendDocToSaphetyIfNeeded(doc,selectedClient,context, store);
            return;
        }

        final ArrayList<PaymentType> mpgtFinal = mpgt;
        // getGuiasGlobais hands back the guides for this document type, possibly null, before the
        // document is built.
        DocumentFactory.INSTANCE.getGuiasGlobais(context, doctype, guias -> {
            if (guias != null) Logger.w("Guias: " + guias.size());
            else Logger.w("Guias: " + null);

            int pagamento = pag;
            // A credit invoice with nothing to settle is built from the ticket with payment mode
            // 5.
            if (doctype == DocType.FaturaACredito) pagamento = 5;
            List<Consumo> consumoDisplay = DbAdapterConsumo.INSTANCE.getConsumoToDisplay();
            // GetSDRConsumoUseCase turns the displayed lines into the ones the document is built
            // from.
            List<Consumo> arConsumo = GetSDRConsumoUseCase.INSTANCE.invoke(consumoDisplay, store, user, context);
            Documento doc = DocumentFactory.INSTANCE.getDocumentoFromConsumo(arConsumo, doctype, selectedClient, dg, context, pagamento, mpgtFinal, guias, null, md, store, user);
            int docsize = doc.getVendas().size();
            // A document with no sales, other than a receipt, gives its number back to the series
            // and reboots the app.
            if (!(doc.getDocType() == DocType.Recibo) && docsize == 0) {
                DbAdapterNumDocSerie.INSTANCE.revertNumDocSerie(doc.numero, doc.getDocType(), doc.getSerie());
                UIToolkit.showErrorDialog(context, R.string.error, R.string.empty_vendas, () -> {
                    ZSPosMobile.reboot(context);
                    onDone.done(false);
                    return Unit.INSTANCE;
                });
                return;
            }

            // The payment screen's description goes on a new line after any description the
            // document already has.
            if (descricao != null && !descricao.isEmpty())
                if (doc.descricao != null && !doc.descricao.isEmpty())
                    doc.descricao += "\n" + descricao;
                else
                    doc.descricao = descricao;

            doc.setReferenciaPagamento(numRefPagam);
            doc.setCountrycode(countrycode);
            doc.valEnt = val_ent;
            doc.valTroco = troco;
            // GR and GT go through the guide service, and processarGuiasResponse decides on saving
            // and printing from the reply.
            if (doctype == DocType.GR || doctype == DocType.GT) {
                DocumentFactory.INSTANCE.sendGuia(doc, context, docsRepo, store.isPortugal(), response -> {
                    processarGuiasResponse(response, doc, selectedClient, context, appContext, docsRepo, freebeeRepo, store, user, onDoc, onDone);
                });
            } else if (doctype == DocType.Encomenda) {
                // Orders ask a pickup date, starting at tomorrow, then a time; the seconds come
                // from now. DatePicker months count from 0, so month index 2 is written 03, and
                // the result reads "yyyy-MM-dd HH:mm:ss".
                final Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.add(Calendar.DAY_OF_MONTH, 1);
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int hh = c.get(Calendar.HOUR_OF_DAY);
                int mm = c.get(Calendar.MINUTE);
                int ss = c.get(Calendar.SECOND);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            // Only the first date callback opens the time picker.
                            if (!gotDate) {
                                gotDate = true;
                                String data = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view1, hourOfDay, minute) -> {
                                    if (!gotTime) {
                                        gotTime = true;
                                        doc.levantamento = data + " " + String.format(Locale.getDefault(), "%02d:%02d:%02d", hourOfDay, minute, ss);

                                        sendATDocument(context, appContext, doctype, cupao, id_loyalty, doc, selectedClient, docsRepo, freebeeRepo, store, user, onDoc, onDone);
                                    }
                                }, hh, mm, true);
                                timePickerDialog.setTitle(R.string.HoraLevantamento);
                                // Passing the dialog itself as the OK listener makes OK deliver
                                // the picked value to its own set-listener.
                                timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), timePickerDialog);
                                // Cancelling either picker ends the flow with failure, and the
                                // document is not sent; its number is given back to the series.
                                timePickerDialog.setOnCancelListener(x -> {
                                    DbAdapterNumDocSerie.INSTANCE.revertNumDocSerie(doc.numero, doc.getDocType(), doc.getSerie());
                                    onDone.done(false);
                                });
                                timePickerDialog.show();
                            }
                        }, mYear, mMonth, mDay);
                // Reset before showing, so only the first callback of this flow is acted on.
                gotDate = false;
                gotTime = false;
                datePickerDialog.setTitle(R.string.DataLevantamento);
                datePickerDialog.setTitle(R.string.DataLevantamento);
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), datePickerDialog);
                datePickerDialog.setOnCancelListener(x -> {
                    DbAdapterNumDocSerie.INSTANCE.revertNumDocSerie(doc.numero, doc.getDocType(), doc.getSerie());
                    onDone.done(false);
                });
                datePickerDialog.show();
            } else {
                sendATDocument(context, appContext, doctype, cupao, id_loyalty, doc, selectedClient, docsRepo, freebeeRepo, store, user, onDoc, onDone);
            }
        });
    }

    /**
     * Sends the document to AT through DocumentFactory and saves it with the print flag the reply
     * hands back. Credit notes and quotes go without a coupon, with reference 0 and usePrinter2
     * false, so no exchange-ticket dialog follows; other types pass the coupon, the loyalty id and
     * usePrinter2 true.
     */
    private void sendATDocument(AppCompatActivity context, Context appContext, DocType doctype, String cupao, int id_loyalty, Documento doc, Cliente selectedClient, Lazy<DocumentsRepositoryInterface> docsRepo, Lazy<FreebeeRepositoryInterface> freebeeRepo, Store store, User user, OnDocumentCreated onDoc, OnDone onDone) {
        DocumentFactory.INSTANCE.sendATDocument(doc, context, docsRepo, store, printed -> {
            if (doctype==DocType.NotaDeCredito || doctype==DocType.Orcamento) {
                saveAndPrint(printed, doc, selectedClient, context, appContext, false, "", 0, store, user, freebeeRepo, onDoc, onDone);
            }else
                saveAndPrint(printed,doc,selectedClient, context, appContext,true, cupao, id_loyalty, store, user, freebeeRepo, onDoc, onDone);
        });
    }

    /**
     * Sends a document to ZsDisRepository only for Portuguese stores, only for credit invoices,
     * simplified invoices, invoice-receipts and credit notes, only for clients with print option 2
     * or 3, and only when both the pref_key_cius username and password are stored. A null document
     * or client does nothing.
     */
    public static void sendDocToSaphetyIfNeeded(Documento doc, Cliente selectedClient, Context context, Store store) {
        if (doc == null) return;
        if (selectedClient == null) return;

        DocType tipo = doc.getDocType();
        if (store.isPortugal() &&
            (tipo==DocType.FaturaACredito ||
            tipo==DocType.FaturaSimplificada ||
            tipo==DocType.FaturaRecibo ||
            tipo==DocType.NotaDeCredito) &&
            (selectedClient.getImpressao()==2 || selectedClient.getImpressao()==3) ) {

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

            String username = pref.getString(context.getString(R.string.pref_key_cius_username), "");
            String password = pref.getString(context.getString(R.string.pref_key_cius_password), "");

            if (username.isEmpty() || password.isEmpty())
                return;

            getZsDisRepo().sendTheDocFromJavaCode(doc);
        }
    }

    /**
     * Registers a document with the TicketBAI repository. Success shows any returned message and
     * reports true. On failure the user may retry, which calls this again, or decline, which
     * queues SendDocToTicketBAIWorker and still reports true; a dialog that fails to show reports
     * true without queuing. Only a null document reports false.
     */
    public static void sendDocumentToTicketBAI(Documento doc, FragmentActivity context, OnDone onDone) {
        if (doc == null) {
            onDone.done(false);
            return;
        }

        getTicketBaiRepo().registerDocumentFromJavaCode(doc, context, new TicketBaiCallback() {
            @Override
            public void onSuccess(String result) {
                if (!result.isEmpty())
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                onDone.done(true);
            }

            @Override
            public void onFailure(String error) {
                UIToolkit.showDialog(context, DialogType.ERROR, context.getString(R.string.error), context.getString(R.string.tbai_error_try_again, error), context.getString(R.string.yes), context.getString(R.string.no), 0, new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        sendDocumentToTicketBAI(doc, context, onDone);
                    }

                    @Override
                    public void onNegativeResponse() {
                        SendDocToTicketBAIWorker.Companion.enqueueDoc(doc, context.getApplicationContext());
                        onDone.done(true);
                    }

                    @Override
                    public void onDialogCrashed() {
                        onDone.done(true);
                    }
                });
            }
        });
    }

    /**
     * Cancels a document the same way, except that declining the retry only reports true, with
     * nothing queued.
     */
    public static void anularDocumentoTicketBAI(Documento doc, FragmentActivity context, OnDone onDone) {
        if (doc == null) {
            onDone.done(false);
            return;
        }

        getTicketBaiRepo().cancelDocumentFromJavaCode(doc, context, new TicketBaiCallback() {
            @Override
            public void onSuccess(String result) {
                if (!result.isEmpty())
                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                onDone.done(true);
            }

            @Override
            public void onFailure(String error) {
                UIToolkit.showDialog(
                    context,
                    DialogType.ERROR,
                    context.getString(R.string.error),
                    context.getString(R.string.tbai_error_try_again, error),
                    context.getString(R.string.yes),
                    context.getString(R.string.no),
                    0,
                    new UIToolkit.ConfirmationDialogListener() {
                        @Override
                        public void onPositiveResponse() {
                            anularDocumentoTicketBAI(doc, context, onDone);
                        }

                        @Override
                        public void onNegativeResponse() {
                            onDone.done(true);
                        }

                        @Override
                        public void onDialogCrashed() {
                            onDone.done(true);
                        }
                    }
                );
            }
        });
    }

    /**
     * Sends the document's PDFs only to clients whose print option is 1 and only when some file is
     * available; Portuguese stores go through the signing choice, others straight to the mail
     * sender. With no files, no document or client, or another print option, onDone is called at
     * once; when no file is available an error is shown first.
     */
    public static void sendPdfToClientIfNeeded(FragmentActivity context, @Nullable Documento doc, @Nullable Cliente selectedClient, List<PdfFileInfo> pdfFiles, @Nullable OnPDFSignDone onDone) {
        if (pdfFiles == null || pdfFiles.isEmpty()) {
            if (onDone != null) onDone.done();
            return;
        }

        if (doc == null) {
            if (onDone != null) onDone.done();
            return;
        }
        if (selectedClient == null) {
            if (onDone != null) onDone.done();
            return;
        }

        if (selectedClient.getImpressao() == 1) {
            if (ExtensionsKt.anyFileAvailable(pdfFiles, context)) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                if (DbAdapterStore.INSTANCE.isPortugal()) {
                    signPDFWithServicePT(context, doc, selectedClient, pdfFiles, pref, onDone);
                } else {
                    sendPDFWithSender(context, selectedClient.getEmail(), pdfFiles, pref, onDone);
                }
            } else {
                UIToolkit.showErrorDialog(context, R.string.error, R.string.pdf_not_available, () -> {
                    if (onDone != null) onDone.done();
                    return Unit.INSTANCE;
                });
            }
        } else {
            if (onDone != null) onDone.done();
        }
    }

    /**
     * Picks the signing service stored in preferences. None, an empty value or direct sending
     * mails the PDFs unsigned; the pref_pdf_service_saphety value hands them to ZsDisRepository,
     * and the pref_pdf_service_safe value to signPDFWithSAFE.
     */
    public static void signPDFWithServicePT(FragmentActivity context, Documento doc, Cliente selectedClient, List<PdfFileInfo> pdfFiles, SharedPreferences pref, @Nullable OnPDFSignDone onDone) {
        String service = pref.getString(context.getString(R.string.pref_key_pdf_signing_service), context.getString(R.string.pref_pdf_service_none));
        if (service.isEmpty() || service.equals(context.getString(R.string.pref_pdf_service_none)) || service.equals(context.getString(R.string.none_direct))) {
            sendPDFWithSender(context, selectedClient.getEmail(), pdfFiles, pref, onDone);
            return;
        }

        if (service.equals(context.getString(R.string.pref_pdf_service_saphety))) {
            getZsDisRepo().sendPDFListWithSaphetyFromJava(doc, pdfFiles, selectedClient, context, onDone);
        } else if (service.equals(context.getString(R.string.pref_pdf_service_safe))) {
            signPDFWithSAFE(context, doc, selectedClient, pdfFiles, pref, onDone);
        }
    }

    /**
     * Signs every PDF through the SAFE repository behind a cancelable progress dialog, one input
     * per file with the document's number, code, series, change date and client code. Only a reply
     * with successes and no errors counts, and the signed files are then mailed. Otherwise the
     * distinct error texts, with HTTP 401 shown as unauthorized_401, are listed; try again, or a
     * dialog that fails, signs the whole list again, and scheduling queues each file with
     * SendPdfToSAFEWorker and reports pending.
     */
    public static void signPDFWithSAFE(FragmentActivity context, Documento doc, Cliente selectedClient, List<PdfFileInfo> pdfFiles, SharedPreferences pref, @Nullable OnPDFSignDone onDone) {
        View pdView = LayoutInflater.from(context).inflate(R.layout.indeterminate_progress_dialog, null);
        final androidx.appcompat.app.AlertDialog pd = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppThemeDialog)
            .setTitle(R.string.sign_doc_alert_title)
            .setView(pdView)
            .setIcon(R.drawable.ic_hourglass)
            .setCancelable(true)
            .create();

        ((TextView) pdView.findViewById(R.id.textViewProgressDialog)).setText(R.string.signing_document);
        try {
            pd.show();
        } catch (Exception e) {
            Logger.w(e);
        }

        List<SAFEPdfInfoInput> pdfList = new ArrayList<>();
        for (PdfFileInfo pdfFileInfo : pdfFiles) {
            pdfList.add(new SAFEPdfInfoInput(
                doc.numero,
                doc.getDoc(),
                doc.getSerie(),
                pdfFileInfo,
                doc.data_alteracao,
                null,
                selectedClient.getCodigo()));
        }

        getSafeRepo().signPDFListFromCodeAndSave(context, pdfList, (successResponse, errorResponses) -> {
            if (!successResponse.isEmpty() && errorResponses.isEmpty()) {
                pd.dismiss();
                Toast.makeText(context, R.string.pdf_signed_title, Toast.LENGTH_LONG).show();
                sendPDFWithSender(context, selectedClient.getEmail(), successResponse, pref, onDone);
            } else {
                pd.dismiss();
                String errors = errorResponses.stream()
                    .map(e -> {
                        if (e instanceof HttpException) {
                            Response response = ((HttpException) e).response();
                            if (response != null && response.code() == 401) {
                                return context.getString(R.string.unauthorized_401);
                            }
                        }
                        return e.getMessage();
                    }).distinct().collect(Collectors.joining("\n"));
                UIToolkit.showDialog(context, DialogType.ERROR, context.getString(R.string.error), context.getString(R.string.pdf_not_signed_error, errors), context.getString(R.string.try_again), context.getString(R.string.agendar), 0, new UIToolkit.ConfirmationDialogListener() {
                    @Override
                    public void onPositiveResponse() {
                        signPDFWithSAFE(context, doc, selectedClient, pdfFiles, pref, onDone);
                    }

                    @Override
                    public void onNegativeResponse() {
                        for (SAFEPdfInfoInput pdfInfoInput : pdfList)
                            SendPdfToSAFEWorker.Companion.enqueuePdf(pdfInfoInput, context.getApplicationContext());

                        if (onDone != null) onDone.pending();
                    }

                    @Override
                    public void onDialogCrashed() {
                        signPDFWithSAFE(context, doc, selectedClient, pdfFiles, pref, onDone);
                    }
                });
            }
            return Unit.INSTANCE;
        });
    }

    public String getMoeda() {
        return Global.getInstance().MOEDA;
    }

    /**
     * True only when Google Play services report SUCCESS; any exception reads as false.
     */
    public boolean servicesConnected(Context context) {
        try {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            return ConnectionResult.SUCCESS == resultCode;
        } catch (Exception ex) {
            Logger.w(ex);
            return false;
        }
    }

    /**
     * Device id: MD5 of "DEFAULT_ID" followed by the ANDROID_ID and Build.SERIAL, written as 32
     * upper-case hex digits after "IDV3_". When reading the ids fails, only "DEFAULT_ID" is
     * hashed.
     */
    public static String getDeviceID() {
        String cs = "DEFAULT_ID";
        try {
            cs = cs + Settings.Secure.getString(ZSPosMobile.Companion.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
        } catch (Exception er) {
            Logger.e(er);
        }
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Logger.e(ex);
        }
        m.update(cs.getBytes(), 0, cs.length());
        byte[] md5x = m.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : md5x) {
            int bi = b & 0xFF;
            // Bytes below 0x10 get a leading zero so each byte takes two digits: 0x0A becomes
            // "0A", not "A".
            if (bi <= 0xF)
                sb.append("0");
            sb.append(Integer.toHexString(bi));
        }

        String retString = "IDV3_" + new StringBuilder(sb.toString().toUpperCase(Locale.ENGLISH));
        return retString;
    }


    FusedLocationProviderClient getmLocationClient() {
        return mLocationClient;
    }

    public void setmLocationClient(FusedLocationProviderClient mLocationClient) {
        this.mLocationClient = mLocationClient;
    }



    public Location getLocation() {
        return mLastLocation;
    }

    /**
     * Fetches the last known location. The listener is tied to the Activity's lifecycle, so c must
     * be an Activity, and the location permission must already be granted, since the annotation
     * only silences the lint check. A failed task or a null fix keeps the previous location and
     * logs the error.
     */
    @SuppressLint("MissingPermission")
    public void getLastLocation(Context c) {
        if (mLocationClient != null) {
            mLocationClient.getLastLocation()
                    .addOnCompleteListener((Activity) c, task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                        }
                        else {
                            Logger.w("getLastLocation", "error", task.getException());
                        }
                    });
        }

    }


    /**
     * Days from sDate to eDate, negative when eDate is earlier; 1 when either date is null.
     */
    public static long calculateDays(Date sDate, Date eDate) {
        if (sDate == null || eDate == null) {
            return 1;
        } else {

            Calendar startDate = Calendar.getInstance();
            startDate.setTime(sDate);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(eDate);

            long endDAY = daysBetween(startDate, endDate);

            return endDAY;
        }
    }


    /**
     * Divides epoch milliseconds by 86,400,000, so days are counted between UTC midnights, not
     * local ones: at UTC+1, 00:30 and 23:30 of the same local day give 1.
     */
    private static long daysBetween(Calendar startDate, Calendar endDate) {
        long end = endDate.getTimeInMillis() / 86400000L;
        long start = startDate.getTimeInMillis() / 86400000L;

        long dif = end - start;
        Logger.log("tag", "dif=" + dif);
        return dif;
    }

    /**
     * Demo and offline licences always pass. Otherwise the store's days-without-sync text sets the
     * limit, 5 when it is missing, blank, zero or negative; text that is not an integer throws.
     * With a limit of 3, 3 days pass and 4 fail.
     */
    private boolean isOfflineDaysOK(Store loja, long sumOfflineDays) {
        if (Global.getInstance().demoMode || isOfflineVersion())
            return true;
        int maxOfflineDays = 5;
        if (loja != null && loja.getDaysWithoutSync() != null && !loja.getDaysWithoutSync().trim().isEmpty())
            maxOfflineDays = Integer.parseInt(loja.getDaysWithoutSync());

        if (maxOfflineDays <= 0)
            maxOfflineDays = 5;

        return sumOfflineDays <= maxOfflineDays;
    }

    /**
     * Asks the weight or quantity with DECIMAL_PLACES_QUANTITY decimals and the product's unit
     * symbol. A positive value sets the quantity, resets valorUn to preco and valor to preco ×
     * qtd, then goes on to the price; zero or less shows a toast and asks again; cancel reports
     * false.
     */
    private void pedirPeso(final FragmentActivity context, final Produto prod, final Consumo c, boolean oferta, int Uid, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing() || prod == null || c == null) {
            onDone.done(false);
            return;
        }
        String um = DbAdapterUnidades.INSTANCE.getUnitSymbolFromProd(c.getId_Produto());
        NumberPickerDialog dialog = new NumberPickerDialog(context,
                valor -> {
                    if (valor > 0) {
                        c.setQtd(valor);
                        c.setValorUn(c.getPreco());
                        c.setValor(c.getPreco() * c.getQtd());
                        setPrecoConsumo(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    } else {
                        Toast.makeText(context, R.string.InvalidValueMsg, Toast.LENGTH_SHORT).show();
                        pedirPeso(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    }
                    return Unit.INSTANCE;
                }, () -> onDone.done(false), 0d, DECIMAL_PLACES_QUANTITY, um, false);
        dialog.setTitle(context.getString(R.string.ModificarQtd));
        dialog.setSubTitle(prod.getDescricao());
        dialog.show();
    }

    /**
     * Asks the amount with CASAS_DECIMAIS decimals and stores it as valor; continueSetPrecoConsumo
     * later derives the quantity from it. Zero or less asks again, and cancel reports false.
     */
    private void pedirValor(final FragmentActivity context, final Produto prod, final Consumo c, boolean oferta, int Uid, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing()) {
            onDone.done(false);
            return;
        }
        NumberPickerDialog dialog = new NumberPickerDialog(context, valor -> {
            if (valor > 0) {
                c.setValor(valor);
                setPrecoConsumo(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
            } else {
                Toast.makeText(context, R.string.InvalidValorMsg, Toast.LENGTH_SHORT).show();
                pedirValor(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
            }
            return Unit.INSTANCE;
        }, () -> onDone.done(false), 0d, CASAS_DECIMAIS, Global.getInstance().getMoeda(), false);
        dialog.setTitle(context.getString(R.string.ModificarValor));
        dialog.setSubTitle(prod.getDescricao());
        dialog.show();
    }

    public void doAddProduto(final FragmentActivity context, final Produto prod, final boolean oferta, int Uid, User user, OnDone onDone) {
        doAddProduto(context, prod, oferta, Uid, -1, user, onDone);
    }

    /**
     * Starts adding a product to the ticket; services are refused on GT, GD and GR documents. The
     * line built by toConsumo then gets its quantity from the scale when the product uses one and
     * the scale is enabled, from a weight prompt for scale types 1 and 2, or from an amount prompt
     * for type 4; a product with no scale type goes straight to setPrecoConsumo.
     */
    public void doAddProduto(final FragmentActivity context, final Produto prod, final boolean oferta, int Uid, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing() || prod == null) {
            onDone.done(false);
            return;
        }
        DocType docType = getSelectedDocType(context);
        if (prod.getTiposaft() == TipoSaft.SERVICO && (docType == DocType.GT || docType == DocType.GD || docType == DocType.GR)) {
            UIToolkit.showErrorDialog(context, R.string.warning, R.string.services_on_guia_error, () -> {
                onDone.done(false);
                return Unit.INSTANCE;
            });
            onDone.done(false);
            return;
        }
        final Consumo c = ProdutoExtensionsKt.toConsumo(prod, context, DbAdapterStore.INSTANCE.isPortugal());
        if (prod.getBalanca() > 0) {
            if (Scale.getInstance(context).isEnabled()) {
                Scale.getInstance(context).getWeight(context, new UartScale.OnWeightListener() {
                    @Override
                    public void onWeight(double weight) {
                        // A positive weight becomes the quantity; zero or less asks to place the
                        // product on the scale, and OK there reports false. The wait dialog is
                        // hidden either way.
                        if (weight > 0) {
                            c.setQtd(weight);
                            c.setValorUn(c.getPreco());
                            c.setValor(c.getPreco() * c.getQtd());
                            setPrecoConsumo(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                        } else {
                            UIToolkit.showDialog(context, DialogType.WARNING, R.string.WarningTitle, R.string.placeProductScale, R.string.ok, R.string.empty, 0, new UIToolkit.ConfirmationDialogListener() {
                                @Override
                                public void onPositiveResponse() {
                                    onDone.done(false);
                                }

                                @Override
                                public void onNegativeResponse() {
                                }

                                @Override
                                public void onDialogCrashed() {
                                    onDone.done(false);
                                }
                            });
                        }
                        Scale.getInstance(context).hideWaitDialog();
                    }

                    @Override
                    public void onTimeout() {
                        Scale.getInstance(context).hideWaitDialog();
                        Scale.getInstance(context).showScaleError(context);
                        onDone.done(false);
                    }

                    @Override
                    public void onError() {
                        Scale.getInstance(context).hideWaitDialog();
                        Scale.getInstance(context).showScaleError(context);
                        onDone.done(false);
                    }
                });
            } else {
                if ((prod.getBalanca() == 1) || (prod.getBalanca() == 2))
                    pedirPeso(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                else if (prod.getBalanca() == 4)
                    pedirValor(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
            }
        } else {
            setPrecoConsumo(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
        }
    }

    /**
     * Settles the unit price. A positive price in colunaPVP keeps the line's current preco; a zero
     * price asks for one; a negative one offers the product's other positive columns, with VAT
     * when PRECO_PRODUTOS is "0", plus a free price, and asks for a free price when there are
     * none.
     */
    private void setPrecoConsumo(final FragmentActivity context, final Produto prod, final Consumo c, final boolean oferta, final int Uid, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing() || prod == null) {
            onDone.done(false);
            return;
        }
        double preco = prod.getPrecovenda(Global.getInstance().colunaPVP);
        if (preco > 0) {
            continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, c.getPreco(), user);
        } else if (preco == 0) {
            NumberPickerDialog dialog = new NumberPickerDialog(context, precoF -> {
                continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, precoF, user);
                return Unit.INSTANCE;
            }, () -> onDone.done(false), 0d, Global.getInstance().CASAS_DECIMAIS, Global.getInstance().getMoeda(), false);
            dialog.setTitle(context.getString(R.string.ModificarPreco));
            dialog.setSubTitle(prod.getDescricao());
            dialog.show();
        } else {
            final ArrayList<Preco> listaPreco = new ArrayList<>();

            if (DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0")) {
                if (prod.getPvp2() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP2), prod.getPvp2()));
                if (prod.getPvp3() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP3), prod.getPvp3()));
                if (prod.getPvp4() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP4), prod.getPvp4()));
                if (prod.getPvp5() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP5), prod.getPvp5()));
                if (prod.getPvp6() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP6), prod.getPvp6()));
                if (prod.getPvp7() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP7), prod.getPvp7()));
                if (prod.getPvp8() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP8), prod.getPvp8()));
                if (prod.getPvp9() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP9), prod.getPvp9()));
                if (prod.getPvp10() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP10), prod.getPvp10()));
            } else {
                if (prod.getPvp2siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP2), prod.getPvp2siva()));
                if (prod.getPvp3siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP3), prod.getPvp3siva()));
                if (prod.getPvp4siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP4), prod.getPvp4siva()));
                if (prod.getPvp5siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP5), prod.getPvp5siva()));
                if (prod.getPvp6siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP6), prod.getPvp6siva()));
                if (prod.getPvp7siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP7), prod.getPvp7siva()));
                if (prod.getPvp8siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP8), prod.getPvp8siva()));
                if (prod.getPvp9siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP9), prod.getPvp9siva()));
                if (prod.getPvp10siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP10), prod.getPvp10siva()));
            }
            if (!listaPreco.isEmpty()) {
                final ArrayList<String> listaPrecoString = new ArrayList<>();
                // Each entry shows the column label and price rounded to CASAS_DECIMAIS with at
                // least that many decimals, then the currency: 3.5 with 3 places shows as "3,500€"
                // in a Portuguese locale.
                NumberFormat numberFormat = DecimalFormat.getInstance(Locale.getDefault());
                numberFormat.setMinimumFractionDigits(Global.getInstance().CASAS_DECIMAIS);
                for (Preco preco_r : listaPreco) {
                    listaPrecoString.add(preco_r.getDesc() + " " + numberFormat.format(NumberExtKt.round(preco_r.getPreco(), Global.getInstance().CASAS_DECIMAIS)) + getMoeda());
                }

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.AppThemeDialog);
                builderSingle.setIcon(android.R.drawable.ic_dialog_info);
                builderSingle.setTitle(R.string.ModificarPreco);
                builderSingle.setCancelable(false);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.addAll(listaPrecoString);
                // Cancel reports false, picking an entry uses that column's price, and Other asks
                // for a free price.
                builderSingle.setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
                    onDone.done(false);
                    dialogInterface.dismiss();
                });

                builderSingle.setPositiveButton(R.string.other1, (dialogInterface, which) -> {
                    NumberPickerDialog dialog = new NumberPickerDialog(context, precoF -> {
                        continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, precoF, user);
                        return Unit.INSTANCE;
                    }, () -> onDone.done(false), 0d, 0, Global.getInstance().getMoeda(), false);
                    dialog.setTitle(context.getString(R.string.ModificarPreco));
                    dialog.setSubTitle(prod.getDescricao());
                    dialog.show();
                });
                builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
                    continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, listaPreco.get(which).getPreco(), user);
                });
                builderSingle.show();
            } else {
                NumberPickerDialog dialog = new NumberPickerDialog(context, precoF -> {
                    continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, precoF, user);
                    return Unit.INSTANCE;
                }, () -> onDone.done(false), 0d, Global.getInstance().CASAS_DECIMAIS, Global.getInstance().getMoeda(), false);
                dialog.setTitle(context.getString(R.string.ModificarPreco));
                dialog.setSubTitle(prod.getDescricao());
                dialog.show();
            }
        }
    }


    /**
     * Fixes the line at the chosen price. For scale type 4 the amount typed earlier becomes a
     * quantity, |valor / preco|: 5.00 at 2.50 gives 2, and a zero price, giving an infinite or NaN
     * result, gives 1. Then valor = qtd × preco and valorUn = preco, and the complements come
     * next.
     */
    private void continueSetPrecoConsumo(FragmentActivity context, Produto prod, Consumo c, boolean oferta, int Uid, OnDone onDone, int recyclerPosition, Double preco, User user) {
        double qtd = c.getQtd();
        if (prod.getBalanca() == 4) {
            qtd = Math.abs(c.getValor() / preco);
            if (Double.isInfinite(qtd) || Double.isNaN(qtd))
                qtd = 1;
        }
        c.setQtd(qtd);
        c.setValor(qtd * preco);
        c.setPreco(preco);
        c.setValorUn(preco);


        askForComplements(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
    }


    /**
     * Label and price pair for the price choice list of setPrecoConsumo.
     */
    public static class Preco {
        String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(final String desc) {
            this.desc = desc;
        }

        public double getPreco() {
            return preco;
        }

        public void setPreco(final double preco) {
            this.preco = preco;
        }

        double preco;

        Preco(String desc, double preco) {
            this.desc = desc;
            this.preco = preco;
        }
    }

    /**
     * Envia PDF por EMAIL
     *
     * @param context       Contexto da App
     * @param email         Email do destinátario do PDF
     * @param sharablePdfs  Lista de documentos gerados
     * @param prefs         Preferências
     * @param onPDFSignDone callback PDF assinado
     */
    public static void sendPDFWithSender(FragmentActivity context, String email, List<PdfFileInfo> sharablePdfs, SharedPreferences prefs, final OnPDFSignDone onPDFSignDone) {
        String mailSender = prefs.getString(context.getString(R.string.pref_key_mail_sender), context.getString(R.string.pref_default_value_mail_sender));

        if (Objects.equals(mailSender, "system") || email == null || email.isEmpty()) {
            ExtensionsKt.sharePDF(context, sharablePdfs, email);
            return;
        }

        if (Objects.equals(mailSender, "smtp")) {
            SMTPMailSender.INSTANCE.sendTo(context, email, sharablePdfs, new SMTPMailSender.OnMailSent() {
                @Override
                public void onMailSent() {
                    // The done callback fires on OK or when the success dialog fails to show.
                    UIToolkit.showDialog(context, DialogType.SUCCESS, context.getString(R.string.info),
                            context.getString(R.string.pdf_sent), context.getString(R.string.ok), "", 0,
                            new UIToolkit.ConfirmationDialogListener() {
                                @Override
                                public void onPositiveResponse() {
                                    if (onPDFSignDone != null)
                                        onPDFSignDone.done();
                                }

                                @Override
                                public void onNegativeResponse() {
                                }

                                @Override
                                public void onDialogCrashed() {
                                    if (onPDFSignDone != null)
                                        onPDFSignDone.done();
                                }
                            });
                }

                @Override
                public void onMailError(Exception e) {
                    UIToolkit.showDialog(context, DialogType.ERROR, context.getString(R.string.error),
                            context.getString(R.string.pdf_not_sent_check_smtp, email, e.getLocalizedMessage()), context.getString(R.string.try_again), context.getString(R.string.share), 0,
                            new UIToolkit.ConfirmationDialogListener() {
                                @Override
                                public void onPositiveResponse() {
                                    sendPDFWithSender(context, email, sharablePdfs, prefs, onPDFSignDone);
                                }

                                @Override
                                public void onNegativeResponse() {
                                    ExtensionsKt.sharePDF(context, sharablePdfs, email);
                                    if (onPDFSignDone != null)
                                        onPDFSignDone.done();
                                }

                                @Override
                                public void onDialogCrashed() {
                                    ExtensionsKt.sharePDF(context, sharablePdfs, email);
                                    if (onPDFSignDone != null)
                                        onPDFSignDone.done();
                                }
                            });
                }
            });
            return;
        }
        if (onPDFSignDone != null)
            onPDFSignDone.done();
    }

    /**
     * Sets the product's complements on the line. Each complement takes the line's subaccount, and
     * mandatory ones get a preset quantity: type 3 gives 1, type 2 its fixed quantity, types 0 and
     * 1 the line's quantity. When every complement is mandatory no dialog opens; otherwise
     * DialogComplementares lets the user choose within the product's minimum and maximum.
     */
    private void askForComplements(final FragmentActivity context, final Produto prod, final Consumo c, final boolean oferta, final int Uid, int recyclerPosition, User user, final OnDone onDone) {

        ArrayList<ProdutoComplementar> complementares = prod.getComplementares();
        if(complementares == null || complementares.isEmpty()){
            c.setComplementares(new ArrayList<ProdutoComplementar>());
            setProdutoPropriedades(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
        }else{
            int count = 0;
            for (ProdutoComplementar pc : complementares){
                pc.setSubcontaId(c.getSubcontaId());
                if(pc.getObrigatorio()==1) {
                    count++;
                    switch (pc.getTipoQtd()) {
                        case 3:
                            pc.setSelectedQtd(1);
                            break;
                        case 2:
                            pc.setSelectedQtd(pc.getFixedQtd());
                            break;
                        case 0:
                        case 1:
                            pc.setSelectedQtd(c.getQtd());
                            break;
                    }
                }
            }
            // all complements are mandatory: add them without asking
            if(count >= complementares.size()) {
                // keep the complements with a quantity and split them by incidence
                ArrayList<ProdutoComplementar> selectedComplementares = new ArrayList<>();
                // Only complements with a quantity are kept. filterIncidencia splits them: the
                // first group becomes lines of their own, each stamped c.getDatahora() + i with i
                // counting from 1, and the second stays on this line and adds to its price: 5.00
                // with a 0.50 complement taken twice becomes 6.00, and valor 6.00 × qtd.
                for (ProdutoComplementar pc : complementares) {
                    if (pc.getSelectedQtd() > 0) {
                        selectedComplementares.add(pc);
                    }
                }
                Pair<List<ProdutoComplementar>, List<ProdutoComplementar>> filteredComplements = ProdutoComplementar.Companion.filterIncidencia(selectedComplementares);
                List<ProdutoComplementar> incidenciaTrue = filteredComplements.getFirst();
                if (incidenciaTrue != null && !incidenciaTrue.isEmpty()) {
                    int i = 0;
                    for (Consumo con : ProdutoComplementar.Companion.toConsumo(incidenciaTrue)) {
                        i++;
                        con.setDatahora(c.getDatahora() + i);
                        DbAdapterConsumo.INSTANCE.insertConsumo(con, 0, false, Alerts.ON, context);
                    }
                }
                c.setComplementares(new ArrayList<>(filteredComplements.getSecond()));
                if (c.hasComplements()) {
                    for (ProdutoComplementar pc : c.getComplementares()) {
                        c.setPreco(c.getPreco() + (pc.getPreco() * pc.getSelectedQtd()));
                        c.setValorUn(c.getPreco());
                        c.setValor(c.getPreco() * c.getQtd());
                    }
                }
                setProdutoPropriedades(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
            }else{

                DialogComplementares.show(context, 1, complementares, prod.getMinComplementos(), prod.getMaxComplementos(), new DialogComplementares.OnComplementaresChoiceListener() {
                    @Override
                    public void onComplementaresChoice(ArrayList<ProdutoComplementar> complementares) {
                        Pair<List<ProdutoComplementar>, List<ProdutoComplementar>> filteredComplements = ProdutoComplementar.Companion.filterIncidencia(complementares);
                        List<ProdutoComplementar> incidenciaTrue = filteredComplements.getFirst();
                        if (incidenciaTrue != null && !incidenciaTrue.isEmpty()) {
                            int i = 0;
                            for (Consumo con : ProdutoComplementar.Companion.toConsumo(incidenciaTrue)) {
                                i++;
                                con.setDatahora(c.getDatahora() + i);
                                DbAdapterConsumo.INSTANCE.insertConsumo(con, 0, false, Alerts.ON, context);
                            }
                        }

                        c.setComplementares(new ArrayList<>(filteredComplements.getSecond()));
                        if (c.hasComplements()) {
                            for (ProdutoComplementar pc : c.getComplementares()) {
                                c.setPreco(c.getPreco() + (pc.getPreco() * pc.getSelectedQtd()));
                                c.setValorUn(c.getPreco());
                                c.setValor(c.getPreco() * c.getQtd());
                            }
                        }
                        setProdutoPropriedades(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    }

                    // Cancel goes on with no complements; back stops the whole add and reports
                    // false.
                    @Override
                    public void onDialogCanceled() {
                        c.setComplementares(new ArrayList<ProdutoComplementar>());
                        setProdutoPropriedades(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    }

                    @Override
                    public void onBackPressed() {
                        c.setComplementares(new ArrayList<ProdutoComplementar>());
                        onDone.done(false);
                    }
                });
            }
        }
    }

    /**
     * Asks the product's properties on Pro licences unless the selected document ignores them. A
     * multi-valued property needs a whole quantity: 3 units become three one-unit passes, each
     * asking its own values and adding its own line; a fraction shows a warning whose OK reports
     * false. Otherwise it goes straight to the characteristics.
     */
    private void setProdutoPropriedades(final FragmentActivity context, final Produto prod, final Consumo c, final boolean oferta, final int Uid, int recyclerPosition, User user, final OnDone onDone){
        if (context == null || context.isFinishing() || prod == null || c == null) {
            onDone.done(false);
            return;
        }

        boolean ignorePropertyForDocument = DocumentFactory.INSTANCE.ignorePropertyForDocument(getInstance().getSelectedDocument(context));

        if (isPro() && !ignorePropertyForDocument) {
            int qtdProps = 1;

            // a multi-valued property asks its values once per unit
            for (ProdutoPropriedade pp : prod.getProdutos_propriedades()) {
                if (pp.getPropriedade() != null && pp.getPropriedade().getValores_multiplos() == 1) {
                    if (c.getQtd() % 1 != 0) {
                        UIToolkit.showDialog(context, DialogType.WARNING, R.string.WarningTitle, R.string.enterIntegerValue, R.string.ok, R.string.empty, 0, new UIToolkit.ConfirmationDialogListener() {
                            @Override
                            public void onPositiveResponse() {
                                onDone.done(false);
                            }

                            @Override
                            public void onNegativeResponse() {
                                //nothing
                            }

                            @Override
                            public void onDialogCrashed() {
                                onDone.done(false);
                            }
                        });

                        return;
                    }

                    qtdProps = (int) c.getQtd();

                    c.setQtd(1);
                    c.setValorUn(c.getPreco());
                    c.setValor(c.getPreco() * c.getQtd());

                    break;
                }
            }

            for (int i = 0; i < qtdProps; i++) {
                // On success the values gathered on the product's properties are copied onto the
                // line; on failure the product tile at recyclerPosition is marked not busy.
                startSetPropriedades(context, prod, c,0, ok -> {
                    if(ok){
                        c.setConsumo_propriedades(prod.ProdutoPropriedadesToConsumoPropriedades(c));
                        setProdutoCaracteristicas(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    }else{
                        getInstance().produtoAdapter.setBusy(recyclerPosition, false);
                    }

                });
            }
        } else{
            setProdutoCaracteristicas(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
        }
    }


    /**
     * Walks the product's properties from index_pp on, one step per call, and reports true past
     * the last one or when something is missing. Null and inactive properties are skipped. For
     * compra 2 the first stock value is taken unless ordenacao is "nofx", in which case
     * selectPropriedade decides; with no stock value the warning's OK reports false. Other
     * properties go to selectPropriedade when stock values exist and are asked directly otherwise.
     */
    private void startSetPropriedades(final FragmentActivity context, final Produto prod, final Consumo c, int index_pp, final OnDone listener){
        if (context == null || context.isFinishing() || prod == null || c == null || prod.getProdutos_propriedades() == null)
            listener.done(true);
        else if (index_pp <= prod.getProdutos_propriedades().size()-1) {
            ProdutoPropriedade pp = prod.getProdutos_propriedades().get(index_pp);


            if(pp!=null){

                Property prop = pp.getPropriedade();
                if (prop!=null && prop.getAtivo()==1) {
                    List<String> movsP = DbAdapterMovimentoPropriedade.INSTANCE.getValoresMovimentosPropriedades(prop, prod.getCodigo());

                    if (prop.getCompra()==2) {
                        if (!prop.getOrdenacao().equals("nofx")) {
                            if (!movsP.isEmpty()) {
                                pp.setValor(movsP.get(0));
                                startSetPropriedades(context, prod, c, index_pp + 1, listener);
                            } else {
                                UIToolkit.showDialog(context, DialogType.WARNING, context.getString(R.string.WarningTitle), prod.getDescricao() + "\n" + context.getString(R.string.NoMovementsProperty), context.getString(R.string.ok), "", 0, new UIToolkit.ConfirmationDialogListener() {
                                    @Override
                                    public void onPositiveResponse() {
                                        listener.done(false);
                                    }

                                    @Override
                                    public void onNegativeResponse() {
                                        // nothing
                                    }

                                    @Override
                                    public void onDialogCrashed() {
                                        listener.done(false);
                                    }
                                });

                            }
                        } else {
                            selectPropriedade(context, prod, c, index_pp, listener);
                        }
                    } else {
                        if (!movsP.isEmpty()) {
                            selectPropriedade(context, prod, c, index_pp, listener);
                        } else {
                            pedirPropriedade(context, prod, c, index_pp, listener);
                        }
                    }
                } else {
                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                }
            }else{
                startSetPropriedades(context, prod, c, index_pp + 1, listener);
            }
        }else{
            listener.done(true);
        }
    }


    /**
     * Asks a property's value directly. Only venda 1 and 2 ask; other properties are left blank
     * and skipped. Dates and date-times use pickers, and cancelling the date moves to the next
     * property without setting this one. Other types use a one-line text box of at most 59
     * characters, numeric for "numeric" and capitalized text for "string".
     */
    private void pedirPropriedade(final FragmentActivity context, final Produto prod, final Consumo c, final int index_pp, final OnDone listener){
        if (context == null || context.isFinishing() || prod == null || c == null)
            listener.done(true);
        else{
            ProdutoPropriedade pp = prod.getProdutos_propriedades().get(index_pp);
            if(pp!=null){
                Property prop = pp.getPropriedade();
                if (prop!=null && prop.getAtivo()==1) {
                    if (prop.getVenda()==1 || prop.getVenda()==2) {
                        if (prop.getTipo_dados().equals("date") || prop.getTipo_dados().equals("datetime")) {
                            // get today
                            final Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);
                            int second = calendar.get(Calendar.SECOND);
                            DatePickerDialog datepickerdialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // handle only the first call
                                    if (!gotDate) {
                                        gotDate = true;
                                        // DatePicker months start at 0, so month 2 is written 03.
                                        String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                                        if (prop.getTipo_dados().equals("date")) {
                                            pp.setValor(date);
                                            startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                        } else if (prop.getTipo_dados().equals("datetime")) {
                                            final TimePickerDialog timepickerdialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                                @Override
                                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                    // handle only the first call
                                                    if (!gotTime) {
                                                        gotTime = true;
                                                        // The picked hour and minute are joined with the
                                                        // current second: "yyyy-MM-dd HH:mm:ss".
                                                        String dateTime = date + " " + String.format(Locale.getDefault(), "%02d:%02d:%02d", hourOfDay, minute, second);
                                                        pp.setValor(dateTime);
                                                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                                    }
                                                }
                                            }, hour, minute, true);
                                            timepickerdialog.setTitle(context.getString(R.string.HoraPropriedade) + " (" + prop.getNome() + ")");
                                            timepickerdialog.setButton(DatePickerDialog.BUTTON_POSITIVE, context.getString(R.string.ok), timepickerdialog);
                                            timepickerdialog.show();
                                        }
                                    }
                                }
                            }, year, month, day);
                            // Reset before showing; the order-pickup flow of createDoc uses the
                            // same flags.
                            gotDate = false;
                            gotTime = false;
                            datepickerdialog.setTitle(context.getString(R.string.DataPropriedade) + " (" + prop.getNome() + ")");
                            datepickerdialog.setButton(DatePickerDialog.BUTTON_POSITIVE, context.getString(R.string.ok), datepickerdialog);
                            datepickerdialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                                startSetPropriedades(context, prod, c, index_pp + 1, listener);
                            });
                            datepickerdialog.show();
                        } else {
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View view = inflater.inflate(R.layout.propriedadeform, null);

                            LinearLayout TONLayout = view.findViewById(R.id.propriedadeform);

                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
                            builder.setCancelable(false);
                            builder.setTitle(prod.getDescricao() + " : " + prop.getNome());
                            builder.setIcon(android.R.drawable.ic_dialog_info);
                            builder.setView(TONLayout);
                            final TextView pt = new TextView(context);
                            pt.setText(prop.getNome() + ":");
                            if (isTablet(context))
                                pt.setTextSize(22);
                            else
                                pt.setTextSize(18);
                            // The fonts/lane.ttf asset must be present, since createFromAsset
                            // throws when it is not.
                            pt.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/lane.ttf"), Typeface.BOLD);
                            TONLayout.addView(pt);
                            final EditText transfer_order_note = new EditText(context);
                            transfer_order_note.setSingleLine(true);

                            if (prop.getTipo_dados().equals("string"))
                                transfer_order_note.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                            if (prop.getTipo_dados().equals("numeric"))
                                transfer_order_note.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            transfer_order_note.setFilters(new InputFilter[]{new InputFilter.LengthFilter(59)});
                            transfer_order_note.setText("");
                            TONLayout.addView(transfer_order_note);
                            // Set up the buttons; their click handlers are replaced after show() so the dialog can stay open
                            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                // do nothing
                            });
                            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                                // do nothing
                            });
                            AlertDialog alert = builder.create();
                            // Focus and the soft keyboard come 500 ms after the dialog shows.
                            alert.setOnShowListener(dialog -> transfer_order_note.postDelayed(() -> {
                                transfer_order_note.requestFocus();
                                UIToolkit.showSoftKeyboard(context, transfer_order_note);
                            }, 500));
                            alert.show();
                            Button positiveToast = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                            // venda 2 needs a non-empty value: an empty one marks the field with
                            // requiredProperty and keeps the dialog open. venda 1 accepts
                            // anything, an empty string included.
                            positiveToast.setOnClickListener(v -> {
                                String tonrNote = transfer_order_note.getText().toString();
                                pp.setValor(tonrNote);
                                if (prop.getVenda() == 2) {//obrigatoria
                                    if (!tonrNote.isEmpty()) {
                                        alert.dismiss();
                                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                    } else {
                                        transfer_order_note.setError(context.getString(R.string.requiredProperty));
                                    }
                                } else {//opcional
                                    alert.dismiss();
                                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                }
                            });
                            Button negativeToast = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                            // Cancel blanks the value; an optional property (venda 1) moves on,
                            // and a required one ends the flow with false.
                            negativeToast.setOnClickListener(v -> {
                                pp.setValor("");
                                alert.dismiss();
                                if (prop.getVenda() == 1)
                                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                                else
                                    listener.done(false); //user canceled, so stop here
                            });
                        }
                    } else {
                        pp.setValor("");
                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                    }
                } else {
                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                }
            }else{
                startSetPropriedades(context, prod, c, index_pp + 1, listener);
            }
        }
    }


    /**
     * Chooses how a property is filled. For compra 2 or venda 1 or 2: with no stock value, compra
     * 2 warns and reports false and anything else is asked directly; with values, compra 2 or
     * venda 0 lists them and other properties are asked directly. Any other property is blanked
     * and skipped.
     */
    private void selectPropriedade(final FragmentActivity context, final Produto prod, final Consumo c, final int index_pp, final OnDone listener){
        if (context == null || context.isFinishing() || prod == null || c == null) {
            listener.done(true);
        }else{
            ProdutoPropriedade pp = prod.getProdutos_propriedades().get(index_pp);
            if(pp!=null){
                Property prop = pp.getPropriedade();
                if (prop!=null && prop.getAtivo()==1) {
                    if (prop.getCompra()==2 || prop.getVenda()==2 || prop.getVenda()==1) {
                        List<String> movsP = DbAdapterMovimentoPropriedade.INSTANCE.getValoresMovimentosPropriedades(prop, prod.getCodigo());
                        if (movsP.isEmpty()) {
                            if (prop.getCompra() == 2) {
                                UIToolkit.showDialog(context, DialogType.WARNING, context.getString(R.string.WarningTitle), prod.getDescricao() + "\n" + context.getString(R.string.NoMovementsProperty), context.getString(R.string.ok), null, 0, new UIToolkit.ConfirmationDialogListener() {
                                    @Override
                                    public void onPositiveResponse() {
                                        listener.done(false);
                                    }

                                    @Override
                                    public void onNegativeResponse() {
                                        // nothing
                                    }

                                    @Override
                                    public void onDialogCrashed() {
                                        listener.done(false);
                                    }
                                });
                            } else {
                                pedirPropriedade(context, prod, c, index_pp, listener);
                            }
                        } else {
                            if((prop.getCompra() == 2) || prop.getVenda()==0) {
                                showPropsDialog(context, prod, c, index_pp, listener, pp, prop);
                            } else {
                                pedirPropriedade(context, prod, c, index_pp, listener);
                            }
                        }
                    } else {
                        pp.setValor("");
                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                    }
                } else {
                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                }
            }else{
                startSetPropriedades(context, prod, c, index_pp + 1, listener);
            }
        }
    }

    // lists the stock values of the property and lets the user pick one
    private void showPropsDialog(FragmentActivity context, Produto prod, Consumo c, int index_pp, OnDone listener, ProdutoPropriedade pp, Property prop) {
        // When the property is not compra 2 and is sold with a value, only the last stock entry is
        // listed, with Other to type one; otherwise every entry is listed.
        List<StockPropriedade> prodsT = DbAdapterMovimentoPropriedade.INSTANCE.getPropriedadeMovimentos(prop, prod.getCodigo());

        StockPropertyAdapter spa = new StockPropertyAdapter(prodsT);


        AlertDialog.Builder builderSelectZone = new AlertDialog.Builder(context, R.style.AppThemeDialog);
        builderSelectZone.setIcon(android.R.drawable.ic_dialog_info);
        builderSelectZone.setTitle(prod.getDescricao() + " : " + prop.getNome());
        builderSelectZone.setCancelable(false);
        int size = prodsT.size();

        if (prop.getCompra() != 2 && prop.getVenda() != 0) {
            StockPropriedade stp = prodsT.get(size-1);
            spa.props.clear();
            spa.props.add(stp);
        }

        // Cancel blanks the value; a required property (venda 2 or compra 2) ends with false, and
        // an optional one moves on.
        builderSelectZone.setNegativeButton(R.string.cancel, (dialog, which) -> {
            pp.setValor("");
            dialog.dismiss();
            if(prop.getVenda() == 2 || prop.getCompra() == 2) { //obrigatoria
                listener.done(false);
            }else{//opcional
                startSetPropriedades(context, prod, c, index_pp + 1, listener);
            }
        });

        if (prop.getCompra() != 2 && prop.getVenda() != 0) {
            builderSelectZone.setPositiveButton(R.string.other1, (dialog, which) -> pedirPropriedade(context, prod, c, index_pp, listener));
        }

        final AlertDialog dialog_zone = builderSelectZone.create();
        LayoutInflater inflaterCE = context.getLayoutInflater();
        View dialogLayoutSerialCE = inflaterCE.inflate(R.layout.dialog_stockproperty, null);

        final ListView lv = dialogLayoutSerialCE.findViewById(R.id.custom_list);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(spa);

        // Picking an entry checks through podeVenderStock that its quantity covers the line's,
        // with the current operator's VENDER_SEM_STOCK permission. A required property with an
        // empty value warns and stays open; otherwise the dialog closes and the next property
        // follows. Short stock shows NoAvailableStock and reports false.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            StockPropriedade p = spa.getItem(position);
            pp.setValor(p.valor);
            boolean poder_vender_s_stock = DbAdapterSessao.INSTANCE.currentOperatorHasPermission(OperatorPermission.VENDER_SEM_STOCK);
            boolean pode_vender = Global.podeVenderStock(prod, p.qtd, c.getQtd(), poder_vender_s_stock);
            if(pode_vender){
                if(prop.getVenda() == 2 || prop.getCompra() == 2) { //obrigatoria
                    if(p.valor.isEmpty()) {
                        UIToolkit.showDialog(context, DialogType.WARNING, R.string.WarningTitle, R.string.requiredProperty, R.string.ok, null, 0, null);
                    }else{
                        dialog_zone.dismiss();
                        startSetPropriedades(context, prod, c, index_pp + 1, listener);
                    }
                }else{//opcional
                    dialog_zone.dismiss();
                    startSetPropriedades(context, prod, c, index_pp + 1, listener);
                }
            }else{
                UIToolkit.showErrorDialog(context, R.string.WarningTitle, R.string.NoAvailableStock, () -> {
                    listener.done(false);
                    return Unit.INSTANCE;
                });
            }
        });

        dialog_zone.setView(dialogLayoutSerialCE);
        dialog_zone.show();
    }

    /**
     * Chooses a product characteristic on Pro licences; other licences add the line at once. A
     * positive uid that matches a characteristic selects it without asking. A chosen
     * characteristic adds its price variation: 10.00 with 1.50 becomes 11.50, and valor follows
     * the quantity. Declining in the selector adds nothing and reports false.
     */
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
                // Stock is checked only when the chosen characteristic has stock info, or the
                // product tracks stock and has stock info; otherwise the line is added.
                if ((caracteristica != null && caracteristica.getStockinfo() != null) || (prod.getStocks() > 0 && prod.getStockinfo() != null)) {
                    DocType docTypeByCode = DocType.getDocTypeByCode(Global.getInstance().getSelectedDocument(context));
                    boolean canSellNoStock = ((user != null) && user.hasPermission(OperatorPermission.VENDER_SEM_STOCK));
                    // Adjusted stock is asked for, so lines already on the ticket count against
                    // it; quotes and orders (Orcamento, Encomenda) are added regardless.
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

    /**
     * Stores the line. A price of zero or less needs the OFERECER_PRODUTOS permission; without it
     * a dialog reports false and every line is unselected. The subaccount client's price policy is
     * applied first. The line is inserted with flag 1, or 0 on force_portrait layouts, the list
     * reloads and scrolls, and the customer display shows quantity and description, then the unit
     * value.
     */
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
            return;
        }

        Subconta subconta = DbAdapterConsumo.INSTANCE.getCurrentSelectedSubconta();
        if (subconta.getClient() != null) {
            // The policy changes the line in memory, so it is stored with the client's price.
            aplicarPoliticaPrecosClienteObj(context, c, subconta.getClient().getDesconto(), subconta.getClient().getMododesconto());
        }
        boolean isFromList = !context.getResources().getBoolean(R.bool.force_portrait);
        DbAdapterConsumo.INSTANCE.insertConsumo(c, isFromList ? 1 : 0, oferta, Alerts.ON, context);
        DbAdapterConsumo.INSTANCE.unselectAllConsumo();
        getInstance().consumoAdapter.loadConsumo(recyclerPosition);
        getInstance().consumoAdapter.scrollToBottom(!isFromList);

        // Quantity with up to three decimals and no trailing zeros, then the description: 1.25 and
        // "Coffee" give "1.25 Coffee". The total is valorUn rounded to CASAS_DECIMAIS and printed
        // with two decimals in the default locale.
        String produtoLCD_desc = new DecimalFormat("##.###").format(c.getQtd()) + " " + c.getDescricao();
        double produtoLCD_total = NumberExtKt.round(c.getValorUn(), getInstance().CASAS_DECIMAIS);
        LCDWriter.writeLCDDesc(context, produtoLCD_desc, false);
        LCDWriter.writeLCDTotal(context, String.format("%.2f", produtoLCD_total));

        onDone.done(true);
    }

    /**
     * Asks which items get an exchange ticket. Yes prints the chosen quantities, subtracts them
     * from the originals, and opens again with whatever is left: an item of 3 printed with 1 comes
     * back with 2. Nothing left, No, or a missing or closing screen report true; an error after
     * printing reports false.
     */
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
                    // Items are paired by position, so items and original_items must hold the same
                    // items in the same order.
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

    /**
     * Prints the per-line tickets of a document one after another: each print's callback starts
     * the next index, and the index past the last line calls the listener once. An exception ends
     * the chain at once with the same final call.
     */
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

    /**
     * Only products whose getListseparado() is 1 get a ticket; other lines, a missing product or
     * an error just continue the chain.
     */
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

    /**
     * Replaces the last occurrence of regex. The position is found by plain text search but the
     * replacement uses regular expressions, so regex should hold no metacharacters:
     * replaceLast("a.b.a", "a", "x") gives "a.b.x". A text that does not contain it comes back
     * unchanged.
     */
    public static String replaceLast(String text, String regex, String replacement) {
        int tag = text.lastIndexOf(regex);
        if (tag < 0) {
            return text;
        }
        String substring = text.substring(tag);
        substring = substring.replaceFirst(regex, replacement);
        return text.substring(0, tag) + substring;
    }

    /**
     * Stock of the characteristic when one is given, else of the product; 0 when that one has no
     * stock info. A characteristic without info does not fall back to the product's stock.
     */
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

    /**
     * Same stock minus the quantities already on the ticket for the same product and
     * characteristic uid, 0 without a characteristic: stock 10 with lines of 3 and 2 leaves 5.
     */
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

    /**
     * Whether the quantity may be sold. True when the store tracks no stock, the product tracks
     * none, or the product allows selling without stock (vendersemstock 1). With vendersemstock 0,
     * true when the operator may sell without stock or the available quantity covers the request;
     * any other vendersemstock value gives false. Stock 5 and a request of 6 without the
     * permission give false.
     */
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

    /**
     * Same rules with the available stock given by the caller: selectedQtd must not exceed stock.
     */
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

    /**
     * Whether the store's licence type allows syncing, read from the database.
     */
    public static boolean canSync() {
        int currentStoreTipoLic = DbAdapterStore.INSTANCE.getCurrentStoreTipoLic();
        LicenceType licenceType = LicenceType.Companion.getByCode(currentStoreTipoLic);
        return licenceType.canSync();
    }

    /**
     * Each licence check reads the store's licence type from the database on every call.
     */
    public static boolean isPro() {
        return DbAdapterStore.INSTANCE.getCurrentStoreTipoLic() == LicenceType.VERSION_PRO_CLOUD.getTypeCode();
    }

    public static boolean isLite() {
        return DbAdapterStore.INSTANCE.getCurrentStoreTipoLic() == LicenceType.VERSION_LITE.getTypeCode();
    }

    public static boolean isOfflineVersion() {
        return DbAdapterStore.INSTANCE.getCurrentStoreTipoLic() == LicenceType.VERSION_EASY_LOCAL.getTypeCode();
    }

    /**
     * The context is not used.
     */
    public static boolean isPro(Context context) {
        return isPro();
    }

    public static boolean isOfflineVersion(Context context) {
        return isOfflineVersion();
    }

    /**
     * Licence check of the callers that start the manual sync themselves: the sync offered by
     * the check is a new full sync.
     */
    public boolean isValidLicence(final FragmentActivity context) {
        // Starts the full sync on AsyncTask's thread pool, so it may run alongside other tasks,
        // and stores it as the current sync.
        return isValidLicence(context, () -> {
            setSync(new Sync(null, context));
            getSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return Unit.INSTANCE;
        });
    }

    /** On the current ticket's lines. */
    public void aplicarDescontoConsumo(Context context, double desconto) {
        aplicarDescontoConsumo(context, DbAdapterConsumo.INSTANCE.getConsumoToDisplay(), desconto);
    }

    /** On the current ticket's lines. */
    public String aplicarPoliticaPrecosCliente(FragmentActivity context, double desconto, int mododesconto) {
        return aplicarPoliticaPrecosCliente(context, DbAdapterConsumo.INSTANCE.getConsumoToDisplay(), desconto, mododesconto);
    }

    /** On the current ticket's lines. */
    public void reverterPoliticaPrecosCliente(Context context, double desconto, int mododesconto) {
        reverterPoliticaPrecosCliente(context, DbAdapterConsumo.INSTANCE.getConsumoToDisplay(), desconto, mododesconto);
    }

    /** On the current ticket's lines. */
    public void processarIsencaoConsumo(Context context, boolean updatePrice) {
        processarIsencaoConsumo(context, DbAdapterConsumo.INSTANCE.getConsumoToDisplay(), updatePrice);
    }

    /** With the session's user and store. */
    public void registarOferta(Context context, Consumo consumo) {
        registarOferta(context, consumo, DbAdapterSessao.INSTANCE.getUserInSession(), DbAdapterStore.INSTANCE.getStore());
    }

    /** With the session's user and store. */
    public void PrintConsultaInventario(final FragmentActivity context) {
        PrintConsultaInventario(context, context, DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession());
    }

    /** On the current ticket's lines, with the session's user and store. */
    public void createRS(final FragmentActivity context, final DocType docType, OnDone done) {
        createRS(context, DbAdapterConsumo.INSTANCE.getConsumoToDisplay(), docType, DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession(), done);
    }

    /** With the session's user. */
    public void doAddProduto(final FragmentActivity context, final Produto prod, final boolean oferta, int Uid, OnDone onDone) {
        doAddProduto(context, prod, oferta, Uid, DbAdapterSessao.INSTANCE.getUserInSession(), onDone);
    }

    /**
     * Finds or creates the client with these data (Cliente.createClientWithData), not exempt and
     * with the default print option.
     */
    public Cliente createClientWithData(int codigo, String nif, String nome, String contacto, String telefone, String email, String morada, int ivacaixa, int retencao, double percentagemRetencao, int sujeitopassivo, String countrycode, double desconto, int mododesconto, Context context, DocType doctype, String codpostal, String codpostalExt, String localidade) {
        return Cliente.createClientWithData(codigo, nif, nome, contacto, telefone, email, morada, ivacaixa, retencao, percentagemRetencao, sujeitopassivo, Cliente.NAO_ISENTO_IVA, countrycode, desconto, mododesconto, doctype, codpostal, codpostalExt, localidade, 0);
    }

    /** Receives the backup password; success is false when none was given. */
    public interface OnBackupPassword {
        void onResult(boolean success, String password);
    }

    /** Asks for the backup password (UIToolkit.askBackupPassword). */
    public static void getBackupPassword(Context context, OnBackupPassword listener) {
        UIToolkit.INSTANCE.askBackupPassword(context, password -> {
            // A null password means none was given: success false and a null password.
            listener.onResult(password != null, password);
            return Unit.INSTANCE;
        });
    }

    /** Shows the message of the last back-office failure, once. */
    public void showServerDownMsg(Context context) {
        // Reset before the dialog is shown, so each failure message appears only once.
        if (ServerDownMsg != 0) {
            int msg = ServerDownMsg;
            ServerDownMsg = 0;
            UIToolkit.showErrorDialog(context, R.string.error, msg, null);
        }
    }

    /** Shows the errors of the last sync; with always, also when there are none. */
    public void showSyncLog(Context context, boolean always) {
        // A null log counts as empty, and surrounding blank space is trimmed.
        String log = SyncErrorLog == null ? "" : SyncErrorLog.trim();
        if (log.isEmpty() && !always) return;
        UIToolkit.messageDialog(context, R.string.DetailSync, log);
    }

    /** The stock left after the ticket's lines, or null where the store or product tracks no stock or none is known. */
    public static Double getAdjustedStock(Context context, Produto prod, ProdutoCaracteristica prodCar) {
        // Null when the store or the product tracks no stock, or when the characteristic, if
        // given, or otherwise the product has no stock info.
        if (!DbAdapterStore.INSTANCE.isStockActive() || prod.getStocks() == 0
                || (prodCar != null ? prodCar.getStockinfo() : prod.getStockinfo()) == null) {
            return null;
        }
        return getAdjustedStockQty(prod, prodCar);
    }

    /** Characters per line of the customer display. */
    public int VFD_MAX_CHARS = 20;

    /**
     * Customer display: line 1 description, line 2 total, line 3 clears it.
     */
    public void WriteLCD(FragmentActivity context, String text, int line, boolean center) {
        // Any line number other than 1, 2 or 3 writes nothing.
        switch (line) {
            case 1:
                LCDWriter.writeLCDDesc(context, text, center);
                break;
            case 2:
                LCDWriter.writeLCDTotal(context, text, center);
                break;
            case 3:
                LCDWriter.clearLCD(context);
                break;
        }
    }

    /**
     * Density times dp, rounded: 10 dp at density 2.625 gives 26 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String md5(String text) {
        return ExtensionsKt.md5(text);
    }

    /**
     * The context is not used; the licence comes from the licence table.
     */
    public static LicenceInfo getLicence(Context context) {
        return DbAdapterLicence.INSTANCE.getLicence();
    }

    /**
     * Usage event (licence, login, database import/export): recorded in the log.
     */
    public void event(Context context, String name) {
        // The context is not used; the event is only logged.
        Logger.log("event: " + name);
    }

    /**
     * Counters of the records of each kind moved by a sync.
     */
    public static class SyncItems {
        private int ATCUDS, Clients, Documents, DocumentsAT, ExemptionReasons, Families, FuelRates,
                MotivosMovCaixa, Operators, Products, TaxeRates, Units;

        public int getItemCount() {
            return ATCUDS + Clients + Documents + DocumentsAT + ExemptionReasons + Families + FuelRates
                    + MotivosMovCaixa + Operators + Products + TaxeRates + Units;
        }

        public int getATCUDS() { return ATCUDS; }
        public void setATCUDS(int v) { ATCUDS = v; }
        public int getClients() { return Clients; }
        public void setClients(int v) { Clients = v; }
        public int getDocuments() { return Documents; }
        public void setDocuments(int v) { Documents = v; }
        public int getDocumentsAT() { return DocumentsAT; }
        public void setDocumentsAT(int v) { DocumentsAT = v; }
        public int getExemptionReasons() { return ExemptionReasons; }
        public void setExemptionReasons(int v) { ExemptionReasons = v; }
        public int getFamilies() { return Families; }
        public void setFamilies(int v) { Families = v; }
        public int getFuelRates() { return FuelRates; }
        public void setFuelRates(int v) { FuelRates = v; }
        public int getMotivosMovCaixa() { return MotivosMovCaixa; }
        public void setMotivosMovCaixa(int v) { MotivosMovCaixa = v; }
        public int getOperators() { return Operators; }
        public void setOperators(int v) { Operators = v; }
        public int getProducts() { return Products; }
        public void setProducts(int v) { Products = v; }
        public int getTaxeRates() { return TaxeRates; }
        public void setTaxeRates(int v) { TaxeRates = v; }
        public int getUnits() { return Units; }
        public void setUnits(int v) { Units = v; }
    }

    /**
     * Checks the store licence before work goes on, skipped entirely in demo mode. A missing store
     * logs off and reboots. An expired store offers renewal on the offline licence, or manualSync
     * otherwise, or exit. Too many days since the last sync offers manualSync or exit. Each of
     * these returns false while its dialog is still open, so the caller must stop and leave the
     * next step to the dialog.
     */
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
            // Whole days since the last sync, truncated: 5 days and 23 hours count as 5. With no
            // recorded sync the count is 0.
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

    /**
     * Escapes the five XML special characters, strips accents by NFD-decomposing and dropping
     * every non-ASCII character, and cuts to maxlen: "Ação & Co" becomes "Acao &amp; Co". The cut
     * comes after escaping, so entities count towards maxlen. Null gives an empty string.
     */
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

    /**
     * Derives a four-digit PIN from the current month, day and year. It keeps the four digits
     * before the last digit of the result: 375456 gives "7545". On any exception the PIN is
     * "0000".
     */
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
            available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception ex) {
            Logger.w(ex);
        }
        return available;
    }

    /**
     * Formats with at least CASAS_DECIMAIS decimals in the default locale and turns commas into
     * dots: 12.5 with 3 places becomes "12,500" in a Portuguese locale and then "12.500".
     */
    public String format(double value) {
        NumberFormat nf = DecimalFormat.getInstance(Locale.getDefault());
        nf.setMinimumFractionDigits(getInstance().CASAS_DECIMAIS);
        return nf.format(value).replace(",", ".");
    }

    @Deprecated(since = "Replace by DatabaseUtils class")
    public static boolean validFreeSpace() {
        long availableSpace = getInternalAvailableSpace();
        long requiredSpace = getRequiredSpace();
        return availableSpace > requiredSpace;
    }

    @Deprecated(since = "Replace by DatabaseUtils class")
    public static long getRequiredSpace() {
        return 1024 * 1024 * 100;
    }
}
