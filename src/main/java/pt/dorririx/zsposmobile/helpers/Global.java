package pt.dorririx.zsposmobile.helpers;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.Button;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.ingenico.emea.iberia.ingenicopaymentservice.IIngenicoPaymentService;
import dagger.hilt.android.EntryPointAccessors;

import java.security.InvalidKeyException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.activities.SessionViewHandler;
import pt.dorririx.zsposmobile.activities.adapters.ConsumoAdapter;
import pt.dorririx.zsposmobile.activities.adapters.FamiliasAdapter;
import pt.dorririx.zsposmobile.activities.adapters.ProdutosRecyclerAdapter;
import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository;
import pt.dorririx.zsposmobile.certification.CertificationManager;
import pt.dorririx.zsposmobile.certification.InvalidHashException;
import pt.dorririx.zsposmobile.integrations.display.SecondaryPresentationViewModel;
import pt.dorririx.zsposmobile.integrations.ingenico.IngenicoA8;
import pt.dorririx.zsposmobile.integrations.safe.SAFERepository;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.rules.DefaultRules;
import pt.dorririx.zsposmobile.rules.Rules;
import pt.dorririx.zsposmobile.ticketbai.TicketBaiRepository;

public class Global {
    private static final int MAX_DEMO_DOCS = 20;
    private static Global mInstance = null;
    public Handler mHandler;
    public static SessionViewHandler updateSessionViewHandler = null;
    public IIngenicoPaymentService mIngenicoPaymentService;
    public CertificationManager cm;
    public boolean t9BTPrinterIsConnecting = false;
    public String FamiliasTitle;
    public String HomeTitle;
    public String ConsumoTitle;
    public ConsumoAdapter consumoAdapter;
    public FamiliasAdapter familiasAdapter;
    public ProdutosRecyclerAdapter produtoAdapter;
    public ViewPager2 mViewPager;
    public ArrayList<String> tipospag;
    public ArrayAdapter<String> spinadapter;
    public AppCompatSpinner docspinner;
    public Documento referenceDocument;
    public Function3<Double, Double, Boolean, Unit> bottomSheetUpdater;
    private static SecondaryPresentationViewModel secondaryPresentationViewModel = null;
    private ZsDisRepository zsDisRepo = null;
    private TicketBaiRepository ticketBaiRepository = null;
    private SAFERepository safeRepository = null;

    interface ZsDisRepositoryEntryPoint {
        ZsDisRepository provideZsDisRepository();
    }

    interface TBAIRepositoryEntryPoint {
        TicketBaiRepository provideTBAIRepository();
    }

    interface SAFERepositoryEntryPoint {
        SAFERepository provideSAFERepository();
    }

    public boolean isPrinting() {
        return printing;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    // --------------------------------------------------------------------------- Print & Payment
    private Button buttonTotal = null;
    private boolean printing = false;

    public Button getButtonTotal() {
        return buttonTotal;
    }

    public void setButtonTotal(Button btTotal) {
        buttonTotal = btTotal;
    }

// --------------------------------------------------------------------------- Global Parameters

    public double MAX_VALOR_FATURA = 100;
    public double MAX_VALOR_FATURA_RECIBO = 1000;

    public int CASAS_DECIMAIS = 3;
    public int DECIMAL_PLACES_QUANTITY = 3;
    /**
     * The formatter keeps the default locale in effect when the singleton was created. Later
     * locale changes are not picked up.
     */
    private final NumberFormat df = DecimalFormat.getInstance(Locale.getDefault());

    public String MOEDA = "€";
    public String MOEDAEXT = "Eur";
    private Location mLastLocation;
    private FusedLocationProviderClient mLocationClient;

    // Printing
    public int colunaPVP = 1;
    public int printDadosTransporte = 0;
    public int printPrecosOption = 0;
    public boolean printVendaMultiline = false;
    public boolean printPrecos = true;
    public int AbrirGaveta = 0;


    private boolean printTalaoTroca = false;

    public boolean showStockInfo = false;

    public boolean demoMode = false;
    public boolean ignoreDemoWarning = false;


    public boolean isWarningVisible = false;

    public boolean OrderCaracteristicas = false;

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
        // Created lazily on first call; synchronized so concurrent first calls still share one
        // instance.
        if (mInstance == null) {
            mInstance = new Global();
        }
        return mInstance;
    }

    // Repositories


    private static ZsDisRepository getZsDisRepo() {
        // The static repository getters read mInstance directly, so getInstance() must already
        // have run. Each repository is fetched once from the Hilt entry point and then cached on
        // the singleton.
        if (mInstance.zsDisRepo == null) {
            mInstance.zsDisRepo = EntryPointAccessors.fromApplication(
                    ZSPosMobile.Companion.getAppContext(), ZsDisRepositoryEntryPoint.class)
                    .provideZsDisRepository();
        }
        return mInstance.zsDisRepo;
    }

    private static TicketBaiRepository getTicketBaiRepo() {
        if (mInstance.ticketBaiRepository == null) {
            mInstance.ticketBaiRepository = EntryPointAccessors.fromApplication(
                    ZSPosMobile.Companion.getAppContext(), TBAIRepositoryEntryPoint.class)
                    .provideTBAIRepository();
        }
        return mInstance.ticketBaiRepository;
    }

    private static SAFERepository getSafeRepo() {
        if (mInstance.safeRepository == null) {
            mInstance.safeRepository = EntryPointAccessors.fromApplication(
                    ZSPosMobile.Companion.getAppContext(),
                    SAFERepositoryEntryPoint.class).provideSAFERepository();
        }
        return mInstance.safeRepository;
    }

    public static SecondaryPresentationViewModel getSecondaryPresentationViewModel() {
        if (Global.secondaryPresentationViewModel == null) {
            Application app =
                    (Application) ZSPosMobile.Companion.getAppContext()
                            .getApplicationContext();
            ViewModelProvider.Factory factory =
                    SecondaryPresentationViewModel.Companion.factory(app);
            // The application object must implement ViewModelStoreOwner, or this cast throws. The
            // ViewModel then lives in the application's store and outlives individual activities.
            ViewModelStoreOwner owner = (ViewModelStoreOwner) app.getApplicationContext();
            secondaryPresentationViewModel = new ViewModelProvider(owner, factory).get(SecondaryPresentationViewModel.class);
        }

        return secondaryPresentationViewModel;
    }

    /**
     * Clears only the cached reference. The next getter call asks the same store again, and
     * ViewModelProvider returns the instance already held there for this class.
     */
    public static void destroySecondaryPresentationViewModel() {
        secondaryPresentationViewModel = null;
    }

    public static void updateSessionView() {
        // Does nothing when no handler is registered. Otherwise it sends message code 0.
        if (updateSessionViewHandler != null)
            updateSessionViewHandler.sendEmptyMessage(0);
    }

    public static void reloadConsumoAdapter() {
        // Errors during the reload are logged, not propagated, so callers never see them.
        try {
            if (Global.getInstance().consumoAdapter != null)
                Global.getInstance().consumoAdapter.loadConsumo();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static void reloadConsumoAdapterNoBottomSheetToggle() {
        try {
            if (Global.getInstance().consumoAdapter != null)
                Global.getInstance().consumoAdapter.loadConsumo(-1, true, false);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public void initCertificationManager(Context ctx) {
        cm = CertificationManager.getInstance();
        try {
            // Create private key from base64 binary string
            byte[] decodedKey = Base64.decode(
                    "PRIVATE_KEY_BASE64_PLACEHOLDER",
                    Base64.NO_WRAP);
            // Both keys are set in one try block, so a failure here skips loading the public key
            // too. Failures are only logged, and cm stays assigned either way.
            cm.setPrivateKey(decodedKey);

            // Create publicKey from inputStream (retrieved from resources)
            cm.setPublicKeyFromResource(ctx, R.raw.public_key);

        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public String getHash(String msg) {
        String digestBase64 = "";
        try {
            // Returns an empty string when the key or hash is rejected. Any other exception
            // reaches the caller.
            digestBase64 = cm.getHashBase64(msg);
        } catch (InvalidKeyException | InvalidHashException e) {
            Logger.e(e);
        }
        return digestBase64;
    }

    /**
     * Iterators work on a snapshot, so readers never get ConcurrentModificationException while
     * other threads modify the list.
     */
    public CopyOnWriteArrayList<DocType> allowedDocTypes = new CopyOnWriteArrayList<>();

    public boolean creditLimitAll = false;


    public static byte[] hexStringToByteArray(String s) {
        try {

            int len = s.length();
            byte[] data;
            int i = 0;
            if (len % 2 != 0) {
                data = new byte[(len / 2) + 1];
                data[0] = (byte) Character.digit(s.charAt(0), 16);
                i += 1;
            } else {
                data = new byte[len / 2];
            }

            // Each pair of hex digits becomes one byte, high digit first. For example, "0A1F"
            // gives {0x0A, 0x1F}, which is {10, 31}.
            if (len > 2) {
                data = new byte[len / 2];
                for (; i < len; i += 2) {
                    data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                            + Character.digit(s.charAt(i + 1), 16));
                }
            }

            return data;
        } catch (Exception e) {
            Logger.e(e);
        }
        // Any exception, for example from a null string, is logged and yields an empty array
        // instead.
        return new byte[0];
    }


    public static boolean isTablet(Context ctx) {
        Configuration configuration = ctx.getResources().getConfiguration();
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        int widthDp = configuration.screenWidthDp;//screen width but adapts with orientation
        String layout = ctx.getString(R.string.layout);
        Logger.log("layout", "SmallestWidthDp is " + smallestWidthDp);
        Logger.log("layout", "WidthDp is " + widthDp);
        Logger.log("layout", "Requested layout dimensions for " + layout);
        // Uses the 600dp smallest-width threshold, so the result does not change with orientation.
        // widthDp and the layout string are only logged.
        return smallestWidthDp >= 600;
    }

    public static boolean isVertical(Context ctx) {
        Configuration configuration = ctx.getResources().getConfiguration();
        // Anything other than landscape, including an undefined orientation, counts as vertical.
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean RTSyncAT = false;


    private boolean IsIngenicoServiceConnected = false;
    private final ServiceConnection IngenicoServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName cName, IBinder binder) {

            Logger.log("Ingenico", "Ingenico Service Connected");
            // Stub.asInterface turns the binder into the AIDL interface, or a proxy when the
            // service runs in another process.
            mIngenicoPaymentService = IIngenicoPaymentService.Stub.asInterface(binder);
            IsIngenicoServiceConnected = true;
        }

        public void onServiceDisconnected(ComponentName cName) {
            Logger.log("Ingenico", "Ingenico Service Disconnected");
            // Clearing the reference lets a later BindIngenicoService call bind again.
            mIngenicoPaymentService = null;
            IsIngenicoServiceConnected = false;
        }
    };
    private boolean gotDate = false;
    private boolean gotTime = false;

    public boolean IsIngenicoEnabled() {
        // Requires both the connected flag and a live interface, so a stale reference alone does
        // not count.
        return (IsIngenicoServiceConnected && mIngenicoPaymentService != null);
    }

    public void BindIngenicoService(Context mContext) {

        // Skipped while a service interface is already held.
        if (mIngenicoPaymentService == null) {
            try {
                Intent serviceIntent = new Intent("IngenicoPaymentService");
                // Setting the package makes the intent explicit, which bindService requires for
                // services on Android 5.0 and later.
                serviceIntent.setPackage(IngenicoA8.getPackageName());
                serviceIntent.putExtra("apiKey", IngenicoA8.getAPIKey());
                // A false return means no matching service was found. With BIND_AUTO_CREATE the
                // service is started if it is not running.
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

    public void UnbindIngenicoService(Context mContext) {
        try {
            // unbindService throws when nothing is bound. That exception is only logged as a
            // warning.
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
        // apply() writes to disk asynchronously, while the in-memory flag below changes at once.
        edit.apply();
        this.demoMode = demoMode;
    }

    public static boolean isFullSyncDone(Context ctx) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Reads false when the key has never been written.
        return sharedPref.getBoolean("FullSyncDone", false);
    }

}
