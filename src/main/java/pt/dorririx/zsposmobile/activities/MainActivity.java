/*
 * Runs the main point-of-sale screen. It checks the database, restores the app session or asks for
 * one, lets an operator log in, and then builds either the phone pager or the tablet panels for
 * families, products and the current consumption list. State is shared through the Global
 * singleton, Zapi's user and store, and DbAdapter, so the order of steps matters.
 * databaseAvailable fills Zapi and Global, and the login result (request code 0) starts sync and
 * calls initActivity. initActivity runs the automatic backup and then the forced operator login,
 * whose listener creates the consumption adapter and view models that later handlers use.
 * Payments, client preselection, manual documents and settings come back through onActivityResult,
 * while day, session and cash-drawer actions run from dialogs built here and are gated by operator
 * permissions and the GlobalCaixa checks.
 */
package pt.dorririx.zsposmobile.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.File;
import pt.dorririx.zsposmobile.integrations.display.LCDWriter;
import java.time.LocalDateTime;
import dagger.hilt.android.EntryPointAccessors;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo;
import pt.dorririx.zsposmobile.models.OperatorPermission;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.activities.adapters.ConsumoAdapter;
import pt.dorririx.zsposmobile.activities.adapters.FamiliasAdapter;
import pt.dorririx.zsposmobile.activities.adapters.ProdutosRecyclerAdapter;
import pt.dorririx.zsposmobile.activities.adapters.SubFamiliasAdapter;
import pt.dorririx.zsposmobile.activities.adapters.MainActivityPagerAdapter;
import pt.dorririx.zsposmobile.activities.main.MainActivityPrefsListener;
import pt.dorririx.zsposmobile.activities.viewmodel.ConsumoController;
import pt.dorririx.zsposmobile.activities.viewmodel.SyncViewModel;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.activities.viewmodel.TaxiViewModel;
import pt.dorririx.zsposmobile.databinding.TaxiStatusLayoutBinding;
import pt.dorririx.zsposmobile.helpers.BluetoothPermissionsObserver;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import pt.dorririx.zsposmobile.activities.fragments.ConsumoFragment;
import pt.dorririx.zsposmobile.activities.fragments.FamiliasFragment;
import pt.dorririx.zsposmobile.activities.fragments.HomeFragment;
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity;
import pt.dorririx.zsposmobile.activities.viewmodel.ConsumoViewModel;
import pt.dorririx.zsposmobile.activities.viewmodel.ConsumoViewModelFactory;
import pt.dorririx.zsposmobile.activities.viewmodel.SeriesATViewModel;
import pt.dorririx.zsposmobile.activities.views.AskForReasonsDialog;
import pt.dorririx.zsposmobile.activities.views.CheckoutView;
import pt.dorririx.zsposmobile.activities.views.FamiliaView;
import pt.dorririx.zsposmobile.activities.views.HorizontalListView;
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog;
import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository;
import pt.dorririx.zsposmobile.common.InputData;
import pt.dorririx.zsposmobile.common.ScanCodeContract;
import pt.dorririx.zsposmobile.common.SelectClientContract;
import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.DocumentFactory;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.GlobalCaixa;
import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.helpers.UserPreferences;
import pt.dorririx.zsposmobile.integrations.printer.MovimentoDeCaixaPrint;
import pt.dorririx.zsposmobile.integrations.printer.PosPrinter;
import pt.dorririx.zsposmobile.integrations.printer.T9BTPrinterHelper;
import pt.dorririx.zsposmobile.integrations.recargaaki.RecargaAki;
import pt.dorririx.zsposmobile.integrations.sibssmartpos.SibsSmartPOS;
import pt.dorririx.zsposmobile.models.caixa.CaixaDia;
import pt.dorririx.zsposmobile.models.Cliente;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.DadosGuia;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Documento;
import pt.dorririx.zsposmobile.models.Familia;
import pt.dorririx.zsposmobile.models.LicenceInfo;
import pt.dorririx.zsposmobile.models.ManualDocument;
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa;
import pt.dorririx.zsposmobile.models.Operator;
import pt.dorririx.zsposmobile.models.PaymentType;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.TipoMovimentoCX;
import pt.dorririx.zsposmobile.rules.ATDates;
import pt.dorririx.zsposmobile.tools.NumberExtKt;
import pt.dorririx.zsposmobile.tools.TimeTools;
import pt.dorririx.zsposmobile.usecase.ConsumoCheckerUseCase;
import pt.dorririx.zsposmobile.zapi.DocumentsComunicator;
import pt.dorririx.zsposmobile.zapi.Sync;
import pt.dorririx.zsposmobile.zapi.Zapi;

/**
 * Search bar events arrive through the SearchView listener methods, and agentHasLoggedIn answers
 * the agent login dialogs opened from the licence and demo warnings; zsDisRepository is injected
 * through the Hilt base class.
 */
public class MainActivity extends Hilt_MainActivity implements SearchView.OnQueryTextListener, AgentLoginDialog.AgentLoginInterface,
		pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog.AgentLoginInterface {

	/**
	 * Request code for the client screen opened by the manual document flow; onActivityResult
	 * reads its answer together with the manualDoc JSON and hands both to PagamentoResult.
	 */
	private static final int ACTIVITY_SELECT_CLIENT = 6010;
	/**
	 * Request code for choosing a client before payment; its answer becomes Global.selectedClient,
	 * and the load and unload data are kept in guiaCliente.
	 */
	private static final int PRESELECT_CLIENT = 6001;
	/** The load and unload data chosen with the client beforehand, for that client's transport document. */
	private DadosGuia guiaCliente;

	/**
	 * Set lazily by getMainViewModel or by the operator login listener; because ViewModelProvider
	 * is scoped to this activity, both paths get the same instance.
	 */
	private SeriesATViewModel seriesViewModel;
	/**
	 * Created only in the operator login listener, so the discount buttons and the tablet
	 * consumption actions that call it need a completed operator login.
	 */
	private ConsumoViewModel consumoViewModel;

	/**
	 * Used only to send a printed document's PDFs to its client, in sendPdfToClientIfNeeded.
	 */
	@Inject
	ZsDisRepository zsDisRepository;

	/**
	 * Counts finished sync steps; UpdateSyncStatus turns the count into the percentage shown on
	 * the sync menu item.
	 */
	public int		SyncSteps = 0;
	/**
	 * Percentage label inside the active sync action view; it is null until startSyncAnimation
	 * inflates that view, and UpdateSyncStatus checks for that.
	 */
	private TextView  syncStatus;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, and it is shared with Global in databaseAvailable and refreshSyncView.
	 */
	Handler	mHandler = new Handler();

	/**
	 * The document type picked in the document spinner or in the manual document dialog; the
	 * payment and client screens receive it, and the payment result overwrites it.
	 */
	public DocType docType;

	/**
	 * Phone layout only: the login listener creates it and wires it to mainViewPager.
	 */
	public MainActivityPagerAdapter mSectionsPagerAdapter;
	ViewPager2 mainViewPager;
	/**
	 * Kept so that a repeated operator login can unregister the old callback before it registers a
	 * new one.
	 */
	private ViewPager2.OnPageChangeCallback mainPageChangeCallback;

	/**
	 * The discount dialog last built by showDescontos; the dialog's own buttons dismiss it through
	 * this field, so it must be assigned before any button can be pressed.
	 */
	AlertDialog escolheDesconto;

	/**
	 * Static, so it keeps its value across recreations of the activity; it stops a second
	 * LoginActivity from starting while one is already waiting for its result, and the login
	 * result case clears it.
	 */
	static boolean loginActivityActive = false;

	/**
	 * Set only when the menu is built for the tablet layout (force_portrait false); on phones it
	 * stays null, and searchProduct then does nothing.
	 */
	private SearchView mSearchView;

	/**
	 * The tablet payment button and its progress bar; onResume and every failed branch of
	 * continuePagamento set them back to the idle state.
	 */
	private AppCompatButton btnPagamento;
	private ProgressBar progressPagamento;

	/**
	 * Shared by the payment choice screen and the client screen opened for payment, so
	 * onActivityResult tells the two apart only by the doc extra they return.
	 */
	public static final int PAYMENT_RESPONSE_CODE = 1;
	/**
	 * Matched in onRequestPermissionsResult to reconnect the Bluetooth printer once every
	 * requested permission is granted.
	 */
	public static final int REQUEST_BT_PERMISSION_API31_S = 220;

	/**
	 * Registered as a field initializer because registerForActivityResult must run before the
	 * activity reaches STARTED.
	 */
	private final ActivityResultLauncher<Boolean> mScanLauncher = registerForActivityResult(
			new ScanCodeContract(),
			result -> {
				// A cancelled or empty scan is ignored.
				if (result != null && !result.isEmpty()) {
					// Goes through the search field with submit set to true, so a scanned code
					// follows the same lookup as a typed one in onQueryTextSubmit.
					searchProduct(result);
				}
			}
	);

	//Bluetooth Permission Flags
	private boolean				deniedBTConnection = false;

	// State, view models and views that the screen pieces in activities/main read and set.
	public int bottomInsets = 0;
	public boolean operatorLoginValid = false;
	public ConsumoController consumoController;
	public SubFamiliasAdapter subfamiliasAdapter;
	public BluetoothPermissionsObserver bluetoothObserver;
	/**
	 * Held in a final field because SharedPreferences keeps its change listeners only by weak
	 * reference, so an unreferenced listener could be collected and stop getting changes.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener mainPrefsChangeListener = new MainActivityPrefsListener(this);

	/**
	 * The login listener calls this listener once by hand for the fast pay key and then registers
	 * it, so the current setting and later changes both reach the screen.
	 */
	public SharedPreferences.OnSharedPreferenceChangeListener getSharedPrefsChangeListener() { return mainPrefsChangeListener; }

	/** Answers the registration of a cash movement. */
	public interface NewReasonListener {
		/**
		 * value already carries the sign of the movement's direction, and data is the timestamp
		 * string the movement was stored with.
		 */
		void onNewReasonResponse(TipoMovimentoCX tipoMovimentoCX, double value, Operator emp, MotivoMovCaixa reason, String data);
	}

	// Prints a registered cash movement in the number of copies the settings ask for.
	private final NewReasonListener printCashMovement = (tipoMovimentoCX, value, emp, reason, data) -> {
		// The number of copies is stored as text; a missing key or a null value both fall back to
		// one copy.
		String prefKeyCopiasMovCaixa = PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
				.getString(MainActivity.this.getString(R.string.prefKeyCopiasMovCaixa), "1");
		int copias = Integer.parseInt(prefKeyCopiasMovCaixa == null ? "1" : prefKeyCopiasMovCaixa);
		// The same copies count goes to the constructor and to doPrint; the store and the session
		// user are read at print time, not when the movement was registered.
		new MovimentoDeCaixaPrint(MainActivity.this,
							getOriginalContext(),
							copias,
							tipoMovimentoCX,
							value,
							emp,
							reason,
							data,
							DbAdapterStore.INSTANCE.getStore(),
							DbAdapterSessao.INSTANCE.getUserInSession()
		).doPrint(true, false, copias, false, false, null);
	};

	/** The answer of a step that asks or communicates before the screen goes on. */
	public interface Interactions {
		/**
		 * complete tells whether the step finished fully; canceled is the separate answer for a
		 * step the operator abandoned.
		 */
		void done(boolean complete);
		void canceled();
	}

	/**
	 * Lazy, so code that runs before the operator login (the payment and options menu handlers)
	 * still gets the activity-scoped instance.
	 */
	public SeriesATViewModel getMainViewModel() {
		if (seriesViewModel == null) seriesViewModel = new ViewModelProvider(this).get(SeriesATViewModel.class);
		return seriesViewModel;
	}

	/**
	 * A new ViewModelProvider on each call still returns the single SyncViewModel held for this
	 * activity.
	 */
	public SyncViewModel getSyncViewModel() { return new ViewModelProvider(this).get(SyncViewModel.class); }

	/**
	 * Like getSyncViewModel, this returns the one TaxiViewModel held for this activity.
	 */
	public TaxiViewModel getTaxiViewModel() { return new ViewModelProvider(this).get(TaxiViewModel.class); }

	public MaterialToolbar getToolbar() { return findViewById(R.id.main_toolbar); }

	public SearchView getSearchView() { return mSearchView; }

	public ExtendedFloatingActionButton getZsroiFab() { return findViewById(R.id.zsroi_fab); }

	public RecyclerView getRecyclerProdutosTablet() { return findViewById(R.id.recyclerProdutos); }

	/**
	 * Returns null when the current layout has no taxi status view.
	 */
	public TaxiStatusLayoutBinding getTaxiLayoutBinding() {
		View taxi = findViewById(R.id.taxiStatusLayout);
		if (taxi == null) return null;
		// Bound once: binding takes the layout's tag off the view, so a second bind would fail.
		TaxiStatusLayoutBinding bound = androidx.databinding.DataBindingUtil.getBinding(taxi);
		return bound != null ? bound : TaxiStatusLayoutBinding.bind(taxi);
	}

	// The sync indicators live in the action view of the sync menu item.
	private <T extends View> T syncView(int id) {
		MenuItem item = getSyncBtnItem();
		View actionView = item != null ? item.getActionView() : null;
		return actionView != null ? actionView.findViewById(id) : null;
	}

	/**
	 * Each of these lookups returns null while the menu has not been built or the sync item has no
	 * action view holding the id.
	 */
	public TextView getTvUP() { return syncView(R.id.tvItemCountUp); }

	public TextView getTvDown() { return syncView(R.id.tvItemCountDown); }

	public TextView getTvPending() { return syncView(R.id.tvItemCountPending); }

	public TextView getTvSyncStatusPercent() { return syncView(R.id.tvSyncProgressStatus); }

	public View getSyncProgressRL() { return syncView(R.id.syncProgressRL); }

	public View getIconSync() { return syncView(R.id.icon_sync); }

	public View getIconAlert() { return syncView(R.id.icon_alert); }

	/** Clears the search: all products again, the home title and an empty, closed search field. */
	public void onSearchClosed() {
		// Reloads the product grid with no family or subfamily filter, the same call the Up button
		// and an empty search use.
		Global.getInstance().produtoAdapter.loadProdutos(0, 0);
		Global.getInstance().HomeTitle	= getString(R.string.title_section2);
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null)
		{
			actionbar.setTitle(Global.getInstance().HomeTitle);
			actionbar.setHomeButtonEnabled(false);
			actionbar.setDisplayHomeAsUpEnabled(false);
		}

		if(mSearchView != null)
		{
			mSearchView.setQuery("", false);
			mSearchView.clearFocus();
			mSearchView.setIconified(true);
		}
	}

	/** Points Global at the total button of the current layout. */
	public void setButtonTotal() {
		// The tablet layout's button wins when both ids could be found; otherwise the phone
		// layout's checkout button is used.
		Button total = findViewById(R.id.button_checkout_tablet);
		Global.getInstance().setButtonTotal(total != null ? total : findViewById(R.id.button_checkout));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: the layout must be set before the checkout observer and the database
		// check, which both use its views.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		pt.dorririx.zsposmobile.activities.main.MainActivityCheckoutKt.observeCheckout(this);
		
		// Other classes read the running screen through Global.MainContext.
		Global.getInstance().MainContext = this;

		// Keeps the display on while this screen is in front, as a point-of-sale screen is
		// expected to.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The database check answers through a callback; the taximeter and online order observers
		// start only once it succeeds, and on failure the only way out of the dialog finishes the
		// activity.
		ZSPosMobile.checkDatabase(this, (success, message) -> {
			if(success) {
				// The taximeter and the online orders read the database.
				pt.dorririx.zsposmobile.activities.main.MainActivityJobsKt.observeTaximeter(this);
				pt.dorririx.zsposmobile.activities.main.MainActivityJobsKt.observeZsRoi(this);
				databaseAvailable();
			} else {
				UIToolkit.showInformationDialog(
						MainActivity.this,
						getString(R.string.error_error),
						message,
						getString(R.string.ok),
						MainActivity.this::finish
				);
			}
		});

		// A new activity tries the Bluetooth printer again in onResume even if an earlier instance
		// saw the permission denied.
		deniedBTConnection = false;
	}
	
	/**
	 * 
	 * Runtime Permissions (After user interaction)
	 * 
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the Bluetooth permission request is handled here; other request codes only reach
		// the base class.
		if(requestCode == REQUEST_BT_PERMISSION_API31_S)
	    {
			// An empty grantResults array, which Android passes when the request is interrupted,
			// leaves allGranted true.
			boolean allGranted = true;
			
			for (int grantResult : grantResults)
			{
				if (grantResult == PackageManager.PERMISSION_DENIED)
				{
					allGranted = false;
				    break;
				}
			}

			if(allGranted)
			{
				deniedBTConnection = false;
				
				SharedPreferences pref 			= PreferenceManager.getDefaultSharedPreferences(this);
				// Device type "12" is the one the code pairs with the T9 Bluetooth printer helper;
				// any other value, or the empty default, connects nothing.
				String device_type_string 		= pref.getString("prefPrintDeviceType", "");
				if(device_type_string != null) {
					
					//T9 Bt Printer
					if(device_type_string.equals("12"))
					{
						T9BTPrinterHelper.getInstance(MainActivity.this, false).connectT9BTPrinter();
					}					
				}				
			}
			else
			{
				// Stops onResume from trying to reconnect the printer after a refusal.
				deniedBTConnection = true;
			}
	    }
	}


	/**
	 * Decides how the app session starts: reuse the stored session, build an offline admin
	 * session, or open LoginActivity. In every case it then sets up the shared adapters,
	 * certification, location and the customer display.
	 */
	public void databaseAvailable() {
		// Installs the handler whose handleMessage redraws the session button with the day,
		// operator and client.
		Global.updateSession	= new SessionHandler(this);
		
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        // A stored session is reused only when both its user and its store load; a missing user
        // logs off locally and restarts the app at once.
        if(DbAdapter.getInstance(MainActivity.this).inSession())
        {        	
        	Zapi.getInstance(MainActivity.this).user 	= DbAdapter.getInstance(MainActivity.this).getUserInSession();
			Zapi.getInstance(MainActivity.this).store 	= DbAdapter.getInstance(MainActivity.this).getStore();

			if(Zapi.getInstance(MainActivity.this).user == null) {
				DbAdapter.getInstance(MainActivity.this).SessionLogoff();
				ZSPosMobile.restart(MainActivity.this);
				return;
			}

			// Zapi.Logoff runs off the main thread, and the local logoff and restart go back to
			// the UI thread; the return stops the rest of the setup for this instance.
			if(Zapi.getInstance(MainActivity.this).store == null) {
				new Thread(() -> {
					Zapi.getInstance(MainActivity.this).Logoff();
					runOnUiThread(() -> {
						DbAdapter.getInstance(MainActivity.this).SessionLogoff();
						ZSPosMobile.restart(MainActivity.this);
					});
				}).start();
				return;
			}

			Global.getInstance().loadVariableSettings(this);
			// Online builds skip the login screen only after a full sync has been done: the login
			// result is faked by calling onActivityResult with request 0 and RESULT_OK, which
			// starts sync and initActivity.
			if(!Global.getInstance().demoMode && !Global.isOfflineVersion(this)) {
				if (Global.getInstance().getFullSyncDone(this)) {
					onActivityResult(0, RESULT_OK, intent);
				} else {
					startLoginActivity(intent);
				}
			} else {
				onActivityResult(0, RESULT_OK, intent);
			}

        } else {
			// No stored session: the store is still loaded so that an offline build can build its
			// own session from it.
			Zapi.getInstance(MainActivity.this).store = DbAdapter.getInstance(MainActivity.this).getStore();

			//is offline version
			if(Global.isOfflineVersion(this)) {
				// The offline session needs at least one operator, a store and a licence; if any
				// is missing, LoginActivity is shown instead.
				List<Operator> emps = DbAdapter.getInstance(MainActivity.this).getEmpregados();
				Store loja = Zapi.getInstance(MainActivity.this).store;
				LicenceInfo lic = DbAdapter.getInstance(MainActivity.this).getLicence();
				if(emps != null && emps.size() > 0 && loja != null && lic != null) {
					// Builds a fixed admin session user from the first operator, the store's code
					// and tax number, and the licence serial, so offline builds never show the
					// login screen.
					User user  = new User();
					user.setEmp(emps.get(0));
					user.setArmazem(0);
					user.setIsStationUnique(1);
					user.setLoja(loja.getCodigo());
					user.setNif(loja.getContribuinte());
					user.setNome("Admin");
					user.setPassword("");
					user.setPosto(1);
					user.setType(2);
					user.setVersao(1);
					user.setSerial(lic.getNum_serie());
					// The user is stored first and then read back, so Zapi holds the same object
					// the database returns for the session.
					DbAdapter.getInstance(this).setUserInSession(user);
					DbAdapter.getInstance(this).setLicence(lic);
					Zapi.getInstance(MainActivity.this).user = DbAdapter.getInstance(MainActivity.this).getUserInSession();

					onActivityResult(0, RESULT_OK, intent);
				} else {
					startLoginActivity(intent);
				}

			} else {
				startLoginActivity(intent);
			}

		}


		// Runs after every branch above. initActivity posts the operator login to the main looper
		// instead of calling it directly, so these adapters exist before the login listener uses
		// familiasAdapter and subfamiliasAdapter.
		Global.getInstance().loadVariableSettings(this);
		Global.getInstance().mHandler         = mHandler;
		Global.getInstance().familiasAdapter  = new FamiliasAdapter(this);
		Global.getInstance().subfamiliasAdapter = new SubFamiliasAdapter();

		Global.getInstance().initCertificationManager(this);


		//Obter Localizacao
		try {

			// The location client is set only when the platform location services are reported
			// connected; any failure is printed and the screen goes on without it.
			if(Global.getInstance().servicesConnected(this)) {
				Global.getInstance().setmLocationClient(LocationServices.getFusedLocationProviderClient(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Global.updateSessionView();
		Global.getInstance().getLastLocation(this);
		// Called last, so the customer display service is bound only after the session and
		// settings are loaded.
		initializeVFD();

	}

	/**
	 * The static flag means a second call, for example from a recreated activity, returns without
	 * opening another login screen.
	 */
	private void startLoginActivity(Intent intent) {
		if(loginActivityActive) {
			return;
		}
		loginActivityActive = true;
		// Request code 0 routes the answer to the login case of onActivityResult, which clears the
		// flag again.
		startActivityForResult(intent, 0);
	}

	/**
	 * Binds the display service only for screen model 3; a non-numeric setting throws inside the
	 * try and is only printed.
	 */
	public void initializeVFD() {
		try {
			SharedPreferences pref 		    = PreferenceManager.getDefaultSharedPreferences(this);
			int ScreenModel 			    = Integer.parseInt(pref.getString(getString(R.string.pref_key_screen_model), "0"));
			
			if(ScreenModel == 3)
			{
				Intent intentService = new Intent();
                intentService.setPackage("woyou.aidlservice.jiuiv5");
				intentService.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
			    // BIND_AUTO_CREATE creates the service if it is not running; the connection object
			    // lives in Global.
			    bindService(intentService, Global.getInstance().connService, BIND_AUTO_CREATE);
			} 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onBackPressed() {
		
		// Back never closes the screen directly: only the positive answer of the confirmation
		// finishes the activity.
		UIToolkit.showConfirmationDialog(MainActivity.this, R.string.ExitConfirmTitle, R.string.ExitConfirmMsg, R.string.ok, R.string.cancel,
				new UIToolkit.ConfirmationDialogListener() {
					@Override
					public void onPositiveResponse() {
						MainActivity.this.finish();
					}

					@Override
					public void onNegativeResponse() {

					}
				});
    }
	
	
	/**
	 * Runs a password-protected database backup when one is due, only on offline builds outside
	 * demo mode and while no warning is shown. Every path of the shown code ends in one call of
	 * the listener, which initActivity uses to go on to the operator login.
	 */
	public void processAutoBackup(final OnBackupCompleteListener listener) {
		//Se estiver OffLine
	
		if(Global.getInstance().demoMode || !Global.isOfflineVersion(this) || Global.getInstance().isWarningVisible){
			listener.onBackupComplete(false);
			return;
		}

		SharedPreferences pref 				= PreferenceManager.getDefaultSharedPreferences(this);
		// The 1999 default makes the first check always due; with the default 15 days, a backup 10
		// days old gives a difference of 10 and is skipped, while one 16 days old runs again.
		String lastBackupString 			= pref.getString("LastAutoBackup", "1999-01-01");
		if(lastBackupString == null) lastBackupString = "1999-01-01";
		
		int autoBackupDays				 	= pref.getInt("prefAutoBCKDays", 15);
		
		Date lastDateBackup 					= TimeTools.parseToDate(lastBackupString);

		long diff = Global.calculateDays(lastDateBackup, new Date());
		
		if(diff > autoBackupDays) {
			
			// A failure to get the backup password skips the backup but still lets startup go on
			// through the listener.
			Global.getBackupPassword(MainActivity.this, (success, backup_password) -> {
				if(success) {
					// Not cancelable, so the operator cannot use the screen while the backup
					// writes.
					final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
					progressDialog.setTitle(R.string.autobackupTitle);
					progressDialog.setMessage(getResources().getString(R.string.autobackupMessage));
					progressDialog.setCancelable(false);
					progressDialog.setIndeterminate(true);
					progressDialog.show();
					
					ExportImportDB.doAutomaticBackup(MainActivity.this, backup_password, result -> {
						// The backup answers through a callback; runOnUiThread keeps the dialog
						// dismissal and the listener on the main thread whichever thread that
						// callback uses.
						MainActivity.this.runOnUiThread(() -> {
							progressDialog.dismiss();
							listener.onBackupComplete(result.success);
						});

					});
				} else {
					listener.onBackupComplete(false);
				}
			});
		} else {
			listener.onBackupComplete(false);
		}
	}
	
	/**
	 * Called when the agent login dialog finishes: restarts the app on success, otherwise continues initialisation.
	 */
	@Override
	public void agentHasLoggedIn(boolean loginOK) {
		// A successful agent login restarts the whole app to load the new licence; otherwise
		// initActivity reruns the backup and the forced operator login.
		if(loginOK) {
			ZSPosMobile.restart(this);
		} else {
			initActivity();
		}
	}	
	
	/**
	 * 
	 * Activity Restore State (errors are only logged)
	 * 
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		
		try
		{
			// A failure while restoring view state is logged and ignored, so the activity still
			// starts.
			super.onRestoreInstanceState(savedInstanceState);
		}
		catch (Exception e)
		{
			Logger.e(e);
		}
	}

	@Override
	protected void onResume() {
		// Each adapter is refreshed only if the login listener has already created it; errors are
		// logged so that resuming never crashes the screen.
		super.onResume();

		try {
			if (Global.getInstance().familiasAdapter != null) {
				Global.getInstance().familiasAdapter.notifyDataSetChanged();
			}

			//Update consumo
			if (Global.getInstance().consumoAdapter != null) {
				Global.getInstance().consumoAdapter.loadConsumo();
			}
			if (Global.getInstance().produtoAdapter != null) {
				Global.getInstance().produtoAdapter.refresh();
			}
			// The empty callback only asks for the total button to be redrawn.
			Global.getInstance().updateCheckoutTotal(MainActivity.this, false, (result) -> {
			});
			Global.updateSessionView();
		} catch (Exception e) {
			Logger.e(e);
		}

		// Returns the payment button to its idle state in case a payment screen was left while the
		// button showed its busy state.
		if(btnPagamento != null) {
			btnPagamento.setEnabled(true);
			btnPagamento.setText(R.string.pagamento);
		}

		if(progressPagamento != null) {
			progressPagamento.setVisibility(View.GONE);
		}
		
		SharedPreferences pref 			= PreferenceManager.getDefaultSharedPreferences(this);

		String device_type_string 		= pref.getString("prefPrintDeviceType", "");

		// Reconnects the Bluetooth printer on each resume unless the operator refused the
		// permission or the enable request.
		if(device_type_string != null && device_type_string.equals("12") && !deniedBTConnection) {
			//Imp BT T9
			T9BTPrinterHelper.getInstance(MainActivity.this, false).connectT9BTPrinter();			
		}	
	}

	public void scanBarcode(View view) {
		// The scan contract takes no real input here; its result arrives in mScanLauncher's
		// callback.
		mScanLauncher.launch(null);
	}

	/**
	 * Binds Global's service, which onDestroy unbinds, and rebuilds the menu; errors are only
	 * logged.
	 */
	public void initActivity() {
		try {
			Global.getInstance().BindIngenicoService(this);
			// Whatever the backup's outcome, its listener posts the forced operator login to the
			// main looper, so the login dialog always comes after the backup and after the caller
			// has returned.
			invalidateOptionsMenu();

			//Depois do backup automático, pedir login do operador
			processAutoBackup(success -> new Handler(Looper.getMainLooper())
					.post(() -> showLoginEmpregado(true, onLoginEmpregadoListener)));
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		try
		{
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);

			// The static QR checkout item is shown only when its preference is on, defaulting to
			// the value in resources.
			boolean enableMbWayStaticQr = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
					getString(R.string.pref_key_mbway_static_qr_code),
					getResources().getBoolean(R.bool.default_pref_use_mbway_static_qr_code));
			MenuItem checkoutQrCodeMbway = menu.findItem(R.id.checkout_qr_code_mbway);
			checkoutQrCodeMbway.setVisible(enableMbWayStaticQr);

			// Global keeps the sync item so that the sync animation methods can swap its action
			// view.
			Global.getInstance().syncBtnItem  = menu.findItem(R.id.forcesync);
			MenuItem selectClient 			       = menu.findItem(R.id.selectClient);
			// Offline builds have no server sync, so the sync item is removed; RecargaAki's item
			// stays only when that integration reports itself installed and enabled.
			if(Global.isOfflineVersion(this)) {
				menu.removeItem(R.id.forcesync);
			}

			if(!RecargaAki.isInstalledAndEnabled(this)) {
				menu.removeItem(R.id.action_recargaaki);
			}

			// Picks the running or the idle action view for the sync item from Global's flag,
			// because the menu is rebuilt often by invalidateOptionsMenu.
			if(Global.getInstance().isSyncRunning)
			{
				startSyncAnimation();
			}
			else
			{
				stopSyncAnimation();			
			}

			// The tablet layout (force_portrait false) has its own checkout button, so the
			// checkout menu item goes away and the search field is wired here.
			if(!getResources().getBoolean(R.bool.force_portrait))
			{
				menu.removeItem(R.id.checkout_menu);
				MenuItem searchItem	= menu.findItem(R.id.searchView);
				mSearchView 		= (SearchView) searchItem.getActionView();

				if(mSearchView != null)
				{
					mSearchView.setIconifiedByDefault(true);
					mSearchView.setFocusable(false);
					mSearchView.setOnQueryTextListener(this);
					// Looks up the framework's search close button by resource name and replaces
					// its handler, so closing the search also reloads all products and resets the
					// title.
					int searchCloseButtonId = mSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
				    ImageView closeButton 	= (ImageView) mSearchView.findViewById(searchCloseButtonId);

				    closeButton.setOnClickListener(v -> onSearchClosed());
				}

				//Set color change for Total Value Button (Tablet View)
				Global.getInstance().setButtonTotal(findViewById(R.id.button_checkout_tablet));
				Global.getInstance().updateCheckoutTotal(MainActivity.this, false, (result) -> {});
			
				//btnPagamento
		        btnPagamento = findViewById(R.id.CheckoutBtn);
		        progressPagamento = findViewById(R.id.progressBarPay);
				
		        if(btnPagamento != null)
		        {
		        	// Payment is started by the series view model, not by continuePagamento
		        	// directly.
		        	btnPagamento.setOnClickListener(view -> getMainViewModel().onPaymentClick());
		        }
			}
			else
			{
				Global.getInstance().updateCheckoutTotal(MainActivity.this, false, (result) -> {});
				// On phones the total button is looked up once; later rebuilds of the menu keep
				// the same button and only set its click handler again.
				if (Global.getInstance().getButtonTotal() == null)
				{
					//Set color change for Total Value Button (Phone View)
					Global.getInstance().setButtonTotal(findViewById(R.id.button_checkout));
				}
				
				if(Global.getInstance().getButtonTotal() != null)
				{
					// On phones the consumption list is the third pager page, index 2: the first
					// press moves there and a press while it is shown opens the discounts.
					Global.getInstance().getButtonTotal().setOnClickListener(view -> {
						
							//On phones, checkout view is on tab 3
							if((Global.getInstance().mViewPager == null) || (Global.getInstance().mViewPager.getCurrentItem() == 2))
							{
								showDescontos();
							}
							else
							{
								Global.getInstance().mViewPager.setCurrentItem(2);
							}
						}
					);
				}
			}
			
			// The same menu item selects a client or removes the one already chosen, so its title
			// follows Global.selectedClient.
			if(Global.getInstance().selectedClient != null) {
				selectClient.setTitle(R.string.RejectClient);
			} else {
				selectClient.setTitle(R.string.SelectClient);
			}
		}
		catch (Exception e)
		{
			Logger.e(e);
			e.printStackTrace();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Checks the licence, the consumption list, the day and session state and the last document
	 * date before a payment screen opens. Every refusal restores the payment button, while the
	 * success branches hand control to another activity or to createRS.
	 */
	private void continuePagamento(AppCompatButton btnPagamento) {
		if(Global.getInstance().isValidLicence(MainActivity.this))
		{

			if(Global.getInstance().consumoAdapter.getItemCount() == 0)
			{
				messageDialog(R.string.no_consumo, R.string.error_error);
				btnPagamento.setEnabled(true);
				btnPagamento.setText(R.string.pagamento);
				progressPagamento.setVisibility(View.GONE);
			}
			else
			{
				// 4 is the code ErroDiaMsg words as an open session, the only state in which a
				// sale may go on; any other code shows its message.
				int testeres = GlobalCaixa.testeVenda(DbAdapterStore.INSTANCE.getStore());

				if(testeres==4)
				{
					// The current date-time string must not compare lower than the last document's
					// date, so a device clock set behind the last issued document blocks the sale.
					if(TimeTools.currentDateTime().compareTo(DbAdapter.getInstance(MainActivity.this).getLastDocumentDate()) >= 0) {
						Global.getInstance().WriteLCD(this, getString(R.string.lcdPagamento), 1, true);						
						
						// These four document types go to the payment choice screen with the total
						// and whether a client was preselected; RSE and RSS are created at once,
						// and every other type asks for a client first.
						if(docType == DocType.FaturaSimplificada || docType == DocType.FaturaRecibo ||
								docType == DocType.VD  || docType == DocType.TK) {
							Intent intent = new Intent(MainActivity.this, EscolhaPagamento.class);
							intent.putExtra("doc", docType);
							intent.putExtra("valorpagar", Global.getInstance().Total);
							intent.putExtra("key_clientIsPreselected", Global.getInstance().selectedClient != null);
					        startActivityForResult(intent, PAYMENT_RESPONSE_CODE);
							
						} else if(docType == DocType.RSE || docType == DocType.RSS) {

								// The callback restores the payment button once the document is
								// created.
								Global.getInstance().createRS(this, docType, isActive -> {
									btnPagamento.setEnabled(true);
									btnPagamento.setText(R.string.pagamento);
									progressPagamento.setVisibility(View.GONE);
								});

					    	
					    } else {
					    	Intent intent = new Intent(MainActivity.this, SelectCliente.class);
							intent.putExtra("doc", docType);
					    	intent.putExtra("valorpagar", Global.getInstance().Total);
					        startActivityForResult(intent, PAYMENT_RESPONSE_CODE);
					    }
					} else {
						messageDialog(R.string.dataInferiorSistema, R.string.dataInferiorSistemaTitle);
						btnPagamento.setEnabled(true);
						btnPagamento.setText(R.string.pagamento);
						progressPagamento.setVisibility(View.GONE);
					}
				} else {
					ErroDiaMsg(testeres);
					btnPagamento.setEnabled(true);
					btnPagamento.setText(R.string.pagamento);
					progressPagamento.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Drops the chosen client, the reference document and the load and unload data together, then
	 * refreshes the session label and the menu title.
	 */
	public void resetSelectedCliente()
	{
	    Global.getInstance().selectedClient = null;
	    Global.getInstance().referenceDocument = null;
	    guiaCliente = null;
		Global.updateSessionView();

	    invalidateOptionsMenu();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		// The menu is rebuilt on every result because the client, session and sync state it shows
		// may have changed.
		super.onActivityResult(requestCode, resultCode, data);

		//novamente para ser actualizado o menu
        invalidateOptionsMenu();
        switch (requestCode)
        {
	        case 0: // result from Login activity
	        {
        		// The login screen has answered, so a later call of startLoginActivity may open it
        		// again.
        		loginActivityActive = false;
	        	if(resultCode == RESULT_CANCELED)
	        	{
		        	// Cancelling the login closes the main screen.
		        	finish();
	        	}
	        	else
	        	{
	        		// Demo and offline builds do not start the regular sync.
	        		if(!Global.getInstance().demoMode && !Global.isOfflineVersion(this)) {
						// The app's regular sync (api.zapi.sync.Synchronizer), once due and then every 15 minutes.
						pt.dorririx.zsposmobile.activities.main.ObserveMainSyncKt.observeMainSync(this);
						getSyncViewModel().startAutoSyncFromMain();
		        	}
					
	        		// Runs after every successful login, whether the login screen was shown or its
	        		// result was faked in databaseAvailable.
	        		initActivity();
	        	}

				break;
	        }
	        case PAYMENT_RESPONSE_CODE: //pagamento
            {
            	if(resultCode == RESULT_OK)
            	{            		
            		// Used only in the credit limit and discount dialogs below, after the values
            		// are rounded to CASAS_DECIMAIS.
            		DecimalFormat f = new DecimalFormat("##.###");
					// The payment screen reports which document it chose, and that replaces the
					// spinner's choice for the rest of this flow.
					docType	= (DocType) data.getSerializableExtra("doc");
					// The payment screen asks for no load and unload data for a client chosen beforehand.
					if (guiaCliente != null && data.getSerializableExtra("guia") == null) data.putExtra("guia", guiaCliente);

					// Credit invoices, transport documents, orders, quotes and credit notes carry
					// client, discount, tax and address data; their extras are copied onto the
					// activity's own intent.
					if(docType == DocType.FaturaACredito || docType == DocType.GR || docType == DocType.GT || docType == DocType.Encomenda || docType == DocType.Orcamento || docType == DocType.NotaDeCredito) {

						Intent pagamento = getIntent();
						pagamento.putExtra("nome", data.getStringExtra("nome"));
						pagamento.putExtra("nif", data.getStringExtra("nif"));
						pagamento.putExtra("nomecontacto", data.getStringExtra("nomecontacto"));
						pagamento.putExtra("telefone", data.getStringExtra("telefone"));
						pagamento.putExtra("email", data.getStringExtra("email"));
						pagamento.putExtra("morada", data.getStringExtra("morada"));
						pagamento.putExtra("codigo", data.getIntExtra("codigo", -1));
						pagamento.putExtra("countrycode", data.getStringExtra("countrycode"));
	                	
	                	// The discount and its mode are read here because the price policy below
	                	// needs them when no client was preselected.
	                	double tmpdesconto = data.getDoubleExtra("desconto", 0);
	                	pagamento.putExtra("desconto", tmpdesconto);
	                	// The discount mode is passed on as its code.
	                	int mododesc	= data.getIntExtra("mododesconto", 0);
	                	pagamento.putExtra("mododesconto", mododesc);
	                	
	                	int ivacaixa 	= data.getIntExtra("ivacaixa", 0);
	                	int retencao	= data.getIntExtra("retencao", 0);
						pagamento.putExtra("ivacaixa", ivacaixa);
	                	pagamento.putExtra("retencao", retencao);
	                	pagamento.putExtra("percentagem", data.getDoubleExtra("percentagem", 0));
	                	
	                	int sujeitoPass		= data.getIntExtra("sujeitopassivo", 0);
	                	pagamento.putExtra("sujeitopassivo", sujeitoPass);
	                	
	                	// The retention percentage is kept in Global for the document being built;
	                	// a cancelled payment sets it back to 0.
	                	double percentagemReteicao = data.getDoubleExtra("percentagem", 0);
	                	Global.getInstance().RetencaoActual = percentagemReteicao;
	                		                	
	                	int isento 					= data.getIntExtra("isento", 0);
	                	pagamento.putExtra("isento", isento);
	                	pagamento.putExtra("cupao", data.getStringExtra("cupao"));
						pagamento.putExtra("id_loyalty", data.getIntExtra("id_loyalty", 0));

	                	pagamento.putExtra("codPostal1", data.getStringExtra("codPostal1"));
						pagamento.putExtra("codPostal2", data.getStringExtra("codPostal2"));
						pagamento.putExtra("localidade", data.getStringExtra("localidade"));
	                	
	                	// Only credit invoices and orders are held against the client's credit
	                	// limit.
	                	if(docType == DocType.FaturaACredito || docType == DocType.Encomenda) {


	                		// The client code comes from codigo, then from client_code, and is -1
	                		// when neither extra is present.
	                		int codigoCliente = data.getIntExtra("codigo", data.getIntExtra("client_code", -1));

	                		if(codigoCliente != -1) {
	                			// With creditLimitAll, any limit of 0 or more is enforced, so a
	                			// limit of 0 blocks every credit sale; without it, only positive
	                			// limits are checked.
	                			Cliente cli = DbAdapter.getInstance(this).getClienteFromCodigo(codigoCliente);

	                			//Verificar o Limite de Credito
								if(cli != null && ((cli.getLimitecredito() >= 0 && Global.getInstance().creditLimitAll) || (cli.getLimitecredito() > 0 && !Global.getInstance().creditLimitAll))) {
									// The client's current debt is read from the local database.
									double dividaTotal = DbAdapter.getInstance(this).getDividaCliente(cli.getCodigo());

									// A limit of 100 with a debt of 80 blocks a total of 30,
									// because 110 is over 100; a total of 20 gives exactly 100 and
									// is allowed.
									if((Global.getInstance().Total + dividaTotal) > cli.getLimitecredito()) {
										AlertDialog.Builder builder = new AlertDialog.Builder(this);
										builder.setTitle(R.string.creditLimitReachedTitle);
										builder.setCancelable(false);

										builder.setMessage(getString(R.string.creditLimitReachedMsg) + "\n"
											+ getString(R.string.creditLimit)+f.format(NumberExtKt.round(cli.getLimitecredito(), Global.getInstance().CASAS_DECIMAIS))+" "+Global.getInstance().getMoeda() +"\n"
												+ getString(R.string.creditCurrent)+f.format(NumberExtKt.round(dividaTotal, Global.getInstance().CASAS_DECIMAIS))+" "+Global.getInstance().getMoeda());
										builder.setPositiveButton(R.string.ok, (di, i) -> di.dismiss());
										builder.show();
										// Returning here leaves the consumption list and totals as
										// they were, and no document is created.
										return;
									}

								}
	                		} else {

								//se Tiver que verificar para todos os clientes
								if(Global.getInstance().creditLimitAll){
									// Without a stored client code, a credit document is refused
									// whenever the limit applies to all clients.
									AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setTitle(R.string.creditLimitReachedTitle);
									builder.setCancelable(false);

									builder.setMessage(getString(R.string.creditLimitReachedMsg));
									builder.setPositiveButton(R.string.ok, (di, i) -> di.dismiss());
									builder.show();
									return;
								}
							}

	                	}

	                	// A store-wide tax exemption setting forces the exemption whatever the
	                	// client screen returned.
	                	if(Zapi.getInstance(MainActivity.this).store.getSetting(StoreConfiguration.ISENCAO_IVA, "0").equals("1")) {
	                		isento = 1;
	                	}
						String strDescontoPolitica = null;
						// A preselected client already had its price policy applied when it was
						// chosen, so the policy is applied here only without one.
						if(Global.getInstance().selectedClient == null) {
	                		strDescontoPolitica = Global.getInstance().aplicarPoliticaPrecosCliente(MainActivity.this, tmpdesconto, mododesc);
						}

	                	// The exemption is applied to the consumption lines before the total is
	                	// rebuilt from them.
	                	Global.getInstance().processarIsencaoConsumo(MainActivity.this, isento == 1);

						Zapi.getInstance(MainActivity.this).store.getSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");

	                	//controlar isenção de iva
	                	if(isento == 1) {
	                		//recalcular total
	                		double total = 0;
	                		// The total becomes the plain sum of the lines' values after the
	                		// exemption.
	                		ArrayList<Consumo> cons = DbAdapter.getInstance(MainActivity.this).getConsumoToDisplay();
	                		for(Consumo c : cons) {
								total += c.getValor();
	                		}

	                		Global.getInstance().Total = total;
	                	}

						// A discount from the price policy is shown with the new total, and the
						// document is created only after the operator confirms.
						if(strDescontoPolitica != null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setTitle(R.string.DescontoEfectuadoTitle);
							builder.setCancelable(false);
							builder.setMessage(strDescontoPolitica + "\n"
									+ getString(R.string.totalValue) + " : " + f.format(NumberExtKt.round(Global.getInstance().Total, Global.getInstance().CASAS_DECIMAIS))+" "+Global.getInstance().getMoeda());
							builder.setPositiveButton(R.string.ok, (dialog, which) -> {
								dialog.dismiss();

								// A failed document clears the applied discount; on either outcome
								// the client is reset and the checkout observers are told the
								// payment ended.
								Global.getInstance().PagamentoResult(MainActivity.this, data, docType, null, success -> {
									if (!success) {
										Global.getInstance().aplicarDescontoConsumo(MainActivity.this, 0);
									}
									resetSelectedCliente();
									pt.dorririx.zsposmobile.activities.main.MainActivityCheckoutKt.paymentDismissed(MainActivity.this, success, data);
								});
							});
							builder.show();
						}  else {

							Global.getInstance().PagamentoResult(MainActivity.this, data, docType, null, success -> {
								if (!success) {
									Global.getInstance().aplicarDescontoConsumo(MainActivity.this, 0);
								}

								resetSelectedCliente();
								pt.dorririx.zsposmobile.activities.main.MainActivityCheckoutKt.paymentDismissed(MainActivity.this, success, data);
							});
						}

	                } else {

						// Other document types go straight to the payment result, with the same
						// cleanup afterwards.
						Global.getInstance().PagamentoResult(MainActivity.this, data, docType, null, success -> {
							if (!success) {
								Global.getInstance().aplicarDescontoConsumo(MainActivity.this, 0);
							}

							resetSelectedCliente();
							pt.dorririx.zsposmobile.activities.main.MainActivityCheckoutKt.paymentDismissed(MainActivity.this, success, data);
						});
	                }
            	}
            	else
            	{
            		// A cancelled payment drops the retention and redraws the total without
            		// creating a document.
            		Global.getInstance().RetencaoActual = 0.0;
            		Global.getInstance().updateCheckoutTotal(MainActivity.this, false, (result) -> {});
            		pt.dorririx.zsposmobile.activities.main.MainActivityCheckoutKt.paymentDismissed(MainActivity.this, false, data);
            	}
            	
            	break;
            }
            
            case 2: // settings: what changed there is read again (the screen itself refreshes on resume)
            	Global.getInstance().loadVariableSettings(this);
            	break;

            case 112: //Bluetooth
            {
            	// A successful enable request clears the denial flag and connects the printer when
            	// device type "12" is set; any other answer stops the reconnects in onResume.
            	if(resultCode == RESULT_OK)
            	{
					deniedBTConnection = false;				
					SharedPreferences pref 			= PreferenceManager.getDefaultSharedPreferences(this);
					// The "-1" default here and the empty default used elsewhere both fail the
					// "12" test.
					String device_type_string 		= pref.getString("prefPrintDeviceType", "-1");
					if(device_type_string != null && device_type_string.equals("12")) {
						
						//T9 Bt Printer
						T9BTPrinterHelper.getInstance(MainActivity.this, false).connectT9BTPrinter();
					}				
            	}
            	else
            	{
            		deniedBTConnection = true;
            	}
            	
            	break;
            }

        	case ACTIVITY_SELECT_CLIENT:
        	{			
				// The chosen client's answer, with an optional manual document sent back as JSON,
				// goes straight to PagamentoResult with no callback; the client is then reset.
				if(resultCode == RESULT_OK)
				{
					Gson gson = new Gson();
					// This local docType comes from the result and shadows the field, which stays
					// unchanged.
					DocType docType = (DocType) data.getSerializableExtra("doc");

					ManualDocument manualDocument = null;
					if(data.hasExtra("manualDoc")) {
						manualDocument = gson.fromJson(data.getStringExtra("manualDoc"), ManualDocument.class);
					}

					Global.getInstance().PagamentoResult(MainActivity.this, data, docType, manualDocument, null);
					resetSelectedCliente();
				}
        		
        		break;
        	}
        	case PRESELECT_CLIENT: {
        		
        		// Builds Global.selectedClient from the client screen's extras, keeps its load and
        		// unload data, and applies its price policy at once.
        		if(resultCode == RESULT_OK)
				{
        			// codigo is -1 when the screen returns no code.
        			Integer		codigo 				= 0;
        			String		nome				= data.getStringExtra("nome");						
    			    String		morada 			    = data.getStringExtra("morada");
    			    String		nomeContacto 		= data.getStringExtra("nomecontacto");
    			    String		telefone 			= data.getStringExtra("telefone");
    				String		email 				= data.getStringExtra("email");
    				codigo 					= data.getIntExtra("codigo", -1);
    			    String		nif 				= data.getStringExtra("nif");	
    			    int			ivacaixa 		    = data.getIntExtra("ivacaixa", 0);
    			    int			retencao 		    = data.getIntExtra("retencao", 0);
    			    String		countryCode			= data.getStringExtra("countrycode");
    			    // A missing country code falls back to PT.
    			    if(countryCode == null) countryCode = "PT";
    			    double		percentagem 		= 0;
        			// The try keeps a failed percentage read at 0.
        			try {
        				percentagem 			= data.getDoubleExtra("percentagem", 0);
        			} catch (Exception e) {
				    	e.printStackTrace();
				    }
    			    int			sujeitoPassivo 	    = data.getIntExtra("sujeitopassivo", 0);
					double 		desconto 			= data.getDoubleExtra("desconto", 0);
					int 		mododesconto 		= data.getIntExtra("mododesconto", 0);

					String codPostal1 = data.getStringExtra("codPostal1");
					String codPostal2 = data.getStringExtra("codPostal2");
					String localidade = data.getStringExtra("localidade");

					// SelectClientFull hands back the stored client's code, with the load and unload data.
					Cliente chosen = data.hasExtra("codigo") ? null : DbAdapter.getInstance(this).getClienteFromCodigo(data.getIntExtra("client_code", -1));
					// When no codigo extra is present, the stored client is looked up by
					// client_code; if codigo is present, or the lookup finds nothing, a client is
					// built from the extras.
					Global.getInstance().selectedClient = chosen != null ? chosen : Global.getInstance().createClientWithData(codigo, nif, nome, nomeContacto, telefone, email, morada, 
							ivacaixa, retencao, percentagem, sujeitoPassivo, countryCode, desconto, mododesconto, this, docType, codPostal1, codPostal2, localidade);
					// Kept for the payment result, which adds it to the payment data when the
					// payment screen returns none.
					guiaCliente = (DadosGuia) data.getSerializableExtra("guia");
					// Applied once here, which is why the payment result skips the policy when a
					// client is preselected.
					Global.getInstance().aplicarPoliticaPrecosCliente(this, Global.getInstance().selectedClient.getDesconto(), Global.getInstance().selectedClient.getMododesconto());
					
					Global.updateSessionView();
					
					invalidateOptionsMenu();	
				}
        		
        		break;
        	}
        	
    		// A successful result restarts the app and a cancelled one reruns initActivity; other
    		// result codes do nothing.
    		case 5000:
    		{
    			if(resultCode == RESULT_OK) {
	        		ZSPosMobile.restart(this);
	        	}
				
	        	if(resultCode == RESULT_CANCELED)
	        	{
	        		initActivity();
	        	}
				
				break;
    		}
        }
	}

	/**
	 * Submitting with true runs onQueryTextSubmit; without the tablet search field the code is
	 * dropped.
	 */
	public void searchProduct(String result) {
		if(mSearchView != null)
		{
			mSearchView.setQuery(result, true);
		}
	}

	/**
	 * 
	 * Action Bar Item selection
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.checkout_menu:
				getMainViewModel().onPaymentClick();
				return true;
			case R.id.checkout_qr_code_mbway:
				Intent mbWayQrCode = new Intent(this, MbWayStaticQrCodeActivity.class);
				startActivity(mbWayQrCode);
				return true;
			case R.id.scanBarcode:
				scanBarcode(null);
				return true;
			
			case R.id.printLastDoc:
				// Reprinting needs the reprint permission; the item is reported as not handled
				// when the permission is missing.
				if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.REIMPRIMIR_DOCUMENTOS.getCode())) {
					UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.no_permission);
					return false;
				}

				printLastDocAction();
				return true;
				
			case R.id.actionGerirClientes:
				// Opening the client records needs the client record permission; the item counts
				// as handled either way.
				if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.FICHA_CLIENTES.getCode())) {
					UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.no_permission);
					
				} else {
					Intent cli	= new Intent(MainActivity.this, GerirClientes.class);
					startActivity(cli);
				}				

		 		return true;
				
			case R.id.selectClient:
				// With no client, the client screen opens for preselection; with one, its price
				// policy is reverted and the client, reference document and load and unload data
				// are cleared.
				if(Global.getInstance().selectedClient == null)
				{
					Intent intent = selectClientIntent(true);
			        startActivityForResult(intent, PRESELECT_CLIENT);
				}
				else
				{
					Global.getInstance().reverterPoliticaPrecosCliente(this, Global.getInstance().selectedClient.getDesconto(), Global.getInstance().selectedClient.getMododesconto());
					
					Global.getInstance().selectedClient 	= null;
				 	Global.getInstance().referenceDocument	= null;
				 	guiaCliente = null;
				 	// Also takes the client off the open subaccount through the view model.
				 	getMainViewModel().removeClientFromSubconta(null);
				}
				
				Global.updateSessionView();				
	 			invalidateOptionsMenu();
	 			
	 			return true;
				
		 	case R.id.EmpLogin:
				showLoginEmpregado(false, onLoginEmpregadoListener);
				return true;
				
			case R.id.action_sessions:
				
				showSessionOptions();
				return true;

			case R.id.action_ClearConsumo:
				
				// Clears the consumption list through Global.
				Global.getInstance().clearConsumo(MainActivity.this);
				
				return true;
			
			case R.id.action_settings:
                // Online builds with a session user need the options permission; offline builds,
                // or a session with no user, always reach the settings.
                if (Zapi.getInstance(MainActivity.this).user != null && !Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.ALTERAR_OPCOES_FO.getCode()) && !Global.isOfflineVersion(MainActivity.this)) {

                    messageDialog(R.string.no_permission, R.string.info);
                    return true;
                }
				Intent i = new Intent(this, MainSettingsActivity.class);
				// Request code 2 makes onActivityResult reload the variable settings when the
				// settings screen closes.
				startActivityForResult(i, 2);
				return true;

			case R.id.action_recargaaki:
				RecargaAki.launchRecargaAki(MainActivity.this);

				return true;
	
			case R.id.painelbordo:
				
				// The dashboard needs its permission and a valid licence.
				if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.ACESSO_PAINEL_BORDO.getCode())) {	
					messageDialog(R.string.no_permission, R.string.info);
	            	
				/** Verifica se a licença é válida **/
				} else if(Global.getInstance().isValidLicence(MainActivity.this))
				{
					new pt.dorririx.zsposmobile.activities.painelbordo.PainelBordoDialog().show(getSupportFragmentManager(), "PainelBordoDialog");
				}
									
				return true;

			case R.id.forcesync:

				// Any running older sync is cancelled; a running pass of the regular sync goes on.
				Global.getInstance().canSync = true;
				
				if(Global.getInstance().getSync() != null)
				{
					// Cancels the task Global holds for the older sync before a manual run is
					// asked for.
					Global.getInstance().getSync().cancel(true);
				}
				
				// Demo mode never syncs; otherwise the sync view model runs a manual sync.
				if(Global.getInstance().demoMode)
					Toast.makeText(this, R.string.CannotSyncDemo, Toast.LENGTH_LONG).show();
				else
					getSyncViewModel().forceManualSync();

				return true;

			//Home As Up
			case android.R.id.home:
				// Up clears the family and subfamily selection, reloads all products and resets
				// the title, leaving the Up button hidden again.
				Global.getInstance().familiasAdapter.setSelectedFamily(null);
				Global.getInstance().subfamiliasAdapter.setSelected(null);
				Global.getInstance().familiasAdapter.notifyDataSetChanged();
				Global.getInstance().produtoAdapter.loadProdutos(0, 0);
				
				Global.getInstance().HomeTitle	= getString(R.string.title_section2);
				getSupportActionBar().setTitle(Global.getInstance().HomeTitle);
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            	getSupportActionBar().setHomeButtonEnabled(false);

            	// The tablet layout also hides the subfamily row.
            	if(!getResources().getBoolean(R.bool.force_portrait))
    	        {
            		View sub = findViewById(R.id.listViewSubFamilias);
            		if(sub != null)
            		{
            			sub.setVisibility(View.GONE);
            		}
    	        }

				return true;
			
			case R.id.openDrawer:
				
				// Opening the cash drawer needs its permission; a refusal still counts as handled.
				if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.ABRIR_GAVETA.getCode())) {
					UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.no_permission);
					
					return true;
				}

			
		        // Opens the drawer on a pool thread while a progress dialog shows; the printer
		        // port is closed once the work ends.
		        AsyncTask task = new AsyncTask<Void, Void, Void>()
		        {
					ProgressDialog pd;
					PosPrinter posPrinter = null;

					@Override
					protected void onPreExecute(){

		        		try
		        		{
			        		pd = new ProgressDialog(MainActivity.this);
							pd.setTitle(R.string.OpenDrawer);
							pd.setMessage(MainActivity.this.getResources().getString(R.string.OpeningDrawer));
							pd.setCancelable(true);
		    				pd.setIndeterminate(true);
							pd.show();
		        		}
		        		catch(Exception e)
		        		{
		        			e.printStackTrace();
		        		}
		        	}
		        	@Override
					protected Void doInBackground(Void... voids){

		        		try
		        		{
							// Connecting to the printer and opening the drawer both happen off the
							// main thread; a failure is only printed.
							posPrinter = new PosPrinter(MainActivity.this, true, false, null);
							posPrinter.openDrawer();
		        		}
		        		catch(Exception e)
		        		{
		        			e.printStackTrace();
		        		}	
		        		
		        		return null;
		        	}
		        	
					@Override
					protected void onPostExecute(Void result){
		        		try
		        		{
		        			pd.dismiss();
		        		}
		        		catch(Exception e)
		        		{
		        			e.printStackTrace();
		        		}	
		        		finally {
		        			try {
			        			// Closes the port even when the dialog fails to dismiss; a printer
			        			// that was never created ends in the caught exception.
			        			posPrinter.closePort();
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
		        	}
		        };

				// The task runs only after the printer permission is granted; a refusal does
				// nothing.
				PosPrinter.checkPermission(MainActivity.this, new PosPrinter.PrinterPermissionListener() {
					@Override
					public void OnPermissionGranted() {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
					}

					@Override
					public void OnPermissionDenied() {

					}
				});

		        return true;
				
		 	default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * Issues a bill (a CM document) for the current consumption after checking the permission, the
	 * licence, that the list is not empty, an open session, a set tax regime and an ATCUD for the
	 * CM series.
	 */
	private void onEmitirConta() {
		if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.IMPRESSAO_CONTA.getCode())) {
			messageDialog(R.string.no_permission, R.string.info);

			/** Verificar se a licença é válida **/
		} else if(Global.getInstance().isValidLicence(MainActivity.this)) {

			/** Verificar se existe algum consumo **/
			if(Global.getInstance().consumoAdapter.getItemCount() == 0) {
				messageDialog(R.string.no_consumo, R.string.error_error);

				return;
			}

			int testeres = GlobalCaixa.testeVenda(DbAdapterStore.INSTANCE.getStore());

			if(testeres == 4) {

				//Regime de IVA não definido
				if (UserPreferences.hasNotSetRegimeIVA(MainActivity.this)) {
					UIToolkit.showInformationDialog(
							MainActivity.this,
							getString(R.string.op_not_allowed),
							getString(R.string.regime_iva_not_set)
					);
					return;
				}

				// When no ATCUD is stored for the CM sigla, the series is first communicated
				// through the view model, and the bill is issued only if that succeeds.
				if (!DbAdapter.getInstance(MainActivity.this).hasAtcudForDocSigla(DocType.CM.getSigla())) {

					String serie = DocumentFactory.getSerie(DocType.CM.getSigla(), false, MainActivity.this);
					getMainViewModel().communicateSerieForATCUD(serie, DocType.CM, TimeTools.currentDate(), (success, message) -> {
						if (success) {
							continueEmitirConta();
						} else {
							String tipoPag = DocType.CM.getDescricao(MainActivity.this);
							UIToolkit.showInformationDialog(
									MainActivity.this,
									getString(R.string.info),
									getString(R.string.error_getting_atcud_service, tipoPag) + "\n" + message
							);
						}
						// The callback is a Kotlin function, so it must return Unit.
						return Unit.INSTANCE;
					});

				} else {
					continueEmitirConta();
				}

			} else {
				ErroDiaMsg(testeres);
			}
		}
	}

	/**
	 * Builds the CM document from the displayed consumption for the store and user in session; a
	 * missing store or a null document stops without saving.
	 */
	private void continueEmitirConta() {
		Store store = DbAdapterStore.INSTANCE.getStore();
		if (store == null) return;
        Documento documento = DocumentFactory.INSTANCE.getDocumentoFromConsumo(
				DbAdapterConsumo.INSTANCE.getConsumoToDisplay(), DocType.CM, null, null,
				MainActivity.this, 0, null, null, null, null, store, DbAdapterSessao.INSTANCE.getUserInSession()
		);

		if(documento == null) {
			return;
		}

		// The document is stored before it is printed, so a print failure still leaves it saved.
		DbAdapter.getInstance(MainActivity.this).InsertDocumento(documento);

		// Copy number 1, not a reprint.
		printDocument(documento, 1, false);
	}


	/**
	 * Answers the operator login: the chosen operator and whether the login succeeded.
	 */
	public interface OnLoginEmpregadoListener {
		void onLogin(Operator emp, boolean sucess);
	}
		
	/**
	 * Shows the total discount options: set a final total, a percentage on all lines, an amount,
	 * or clearing the discount.
	 */
	public void showDescontos() {

		//verificar que existe consumo, senão mensagem
		if(Global.getInstance().consumoAdapter != null && Global.getInstance().consumoAdapter.getCurrentList() != null && Global.getInstance().consumoAdapter.getCurrentList().isEmpty()) {
			// Returns silently only when the list is known and empty; an adapter or list that is
			// not there yet still lets the dialog open.
			return;
		}
		
		AlertDialog.Builder descontoDialog = new AlertDialog.Builder(this);
		descontoDialog.setTitle(R.string.DescontoOptions);
		descontoDialog.setCancelable(true);
				
		LayoutInflater inflater = getLayoutInflater();
		View add_layout 		= inflater.inflate(R.layout.desconto_total, null);
		descontoDialog.setView(add_layout);
		
		Button btnAcerto				= add_layout.findViewById(R.id.btnAcerto);
		Button btnDescontoPercent		= add_layout.findViewById(R.id.btnDescontoPercent);
		Button btnDescontoValor			= add_layout.findViewById(R.id.btnDescontoValor);
		Button btnLimparDesconto		= add_layout.findViewById(R.id.btnLimparDesconto);
		Button btnSair					= add_layout.findViewById(R.id.btnSair);

		//Acerto Valor Final
		btnAcerto.setOnClickListener(v -> {
					
					NumberPickerDialog num = new NumberPickerDialog(MainActivity.this,
							param -> {

								double valor = param;
								// Only a positive final total is accepted; zero or less shows a
								// toast and keeps the dialog open.
								if(valor > 0)
								{
									// Clears any earlier discount first, so the percentage below
									// is worked out from the undiscounted total.
									Global.getInstance().aplicarDescontoConsumo(MainActivity.this, 0);
									
									double totalConsumo = DbAdapter.getInstance(MainActivity.this).getTotalConsumo(0);
									
									// A zero total is treated as 1 so the division below cannot
									// divide by zero.
									if(totalConsumo == 0){
										totalConsumo = 1;
									}
																		
									// For a total of 50 and a wanted total of 40, this gives 100 -
									// 80 = 20, a 20% cut on every line.
									double totalConsumoPercentual 	= 100 - (valor * 100 / totalConsumo);
									
									ArrayList<Consumo> cons = DbAdapter.getInstance(this).getConsumoToDisplay();
									
									for(int i=0; i < cons.size(); i++) {
									
										// Each line is copied, deleted and inserted again with the
										// lower price; with the 20% cut, a unit price of 10
										// becomes 8, and a quantity of 3 gives a value of 24.
										Consumo c 		= Consumo.copy(cons.get(i));
									
										double novoDesc	= c.getValorUn() - ((c.getValorUn() * totalConsumoPercentual) / 100);

										DbAdapter.getInstance(MainActivity.this).deleteConsumo(c);

										c.setValor(c.getQtd() * novoDesc);
										c.setValorUn(novoDesc);
										c.setPreco(novoDesc);
										
										DbAdapter.getInstance(MainActivity.this).insertConsumo(c, 1, false);
									}
									
									// The list is reloaded from the database once all lines are
									// rewritten.
									Global.getInstance().consumoAdapter.loadConsumo();
									escolheDesconto.dismiss();
								} 
								else
								{									
									Toast.makeText(MainActivity.this, R.string.InvalidValueTitle, Toast.LENGTH_SHORT).show();
								}
								return Unit.INSTANCE;
							}, Global.getInstance().getMoeda());
			    	
					
					num.setTitle(R.string.AcertoTotal);
					num.show();
		});
		
		//Desconto %
    	btnDescontoPercent.setOnClickListener(v -> {
                // Applying one percentage to all lines is left to the consumption view model.
                consumoViewModel.applyDiscountToAllItems();
                escolheDesconto.dismiss();
            }
        );
    	
    	//Desconto Valor
    	btnDescontoValor.setOnClickListener(view -> {
				
				NumberPickerDialog num = new NumberPickerDialog(MainActivity.this,
						param -> {

							double totalConsumo 	= DbAdapter.getInstance(MainActivity.this).getTotalConsumo(0);
							// The amount is turned into a percentage of the total: 5 off a total
							// of 50 gives 10%.
							double totalConsumoPercentual 	= param * 100 / totalConsumo;
							double valor 					= param;

							// The amount must be above zero and below the total, so a discount
							// cannot empty or turn negative the bill.
							if(valor > 0 && valor < totalConsumo)
							{
								Global.getInstance().aplicarDescontoConsumo(MainActivity.this, totalConsumoPercentual);
								escolheDesconto.dismiss();
							} 
							else
							{
								Toast.makeText(MainActivity.this, R.string.InvalidValueTitle, Toast.LENGTH_SHORT).show();
							}
						return Unit.INSTANCE;
					}, Global.getInstance().getMoeda());				
								
				num.setTitle(R.string.DescontoValor);
				num.show();
			});
    	
    	//Limpar Desconto
    	btnLimparDesconto.setOnClickListener(view -> {

				// Applying 0% is how the discount is cleared.
				Global.getInstance().aplicarDescontoConsumo(MainActivity.this, 0);
				escolheDesconto.dismiss();
			});
    	
    	// The exit button is wired only on the tablet layout.
    	if(!getResources().getBoolean(R.bool.force_portrait))
        {
    		//Sair
    		btnSair.setOnClickListener(view -> escolheDesconto.dismiss());
        }
    	
    	// Assigned before show, so the button handlers above find the dialog when they dismiss it.
    	escolheDesconto = descontoDialog.create();
		escolheDesconto.show();
	}
	

	/**
	 * Shows the message for a day/session check result
	 * 
	 * @param testeres result code of the day/session check
	 */
	private void ErroDiaMsg(int testeres) {
		// Codes outside 0 to 5 show an empty message.
		String msg = "";
		// These are the same codes that testeDia, testeSessao and testeVenda return elsewhere in
		// this class; 2 also names the day that is still open.
		switch (testeres) {
		case 0:
			msg = this.getString(R.string.day_still_closed);
			break;
		case 1:
			msg = this.getString(R.string.day_started);
			break;
		case 2:
			msg = this.getString(R.string.the_day) + " "
					+ GlobalCaixa.dia.getData() + " "
					+ this.getString(R.string.not_closed);
			break;
		case 3:
			msg = this.getString(R.string.day_closed);
			break;
		case 4:
			msg = this.getString(R.string.session_already_open);
			break;
		case 5:
			msg = this.getString(R.string.session_not_open);
			break;
		}

		UIToolkit.showInformationDialog(this, getString(R.string.info), msg);
	}
	
	/**
	 * Message box with title an Message
	 * 
	 * @param msg
	 *            message code
	 * @param title
	 *            title code
	 */
	private void messageDialog(int msg, int title) {

		// The arguments reach UIToolkit in the reverse order, title first and then message.
		UIToolkit.showInformationDialog(this, title, msg);

	}
	
	/**
	 * Shows the operator login dialog. With forceLogin, cancelling shuts the app down; without it,
	 * the cancel button is hidden. When no active operator exists, the session user's own operator
	 * is logged in without a dialog.
	 */
	private void showLoginEmpregado(final boolean forceLogin, final OnLoginEmpregadoListener onLoginEmpregadoListener) {

		// Kept for the log line in the catch below.
		final boolean isDestroyed = isDestroyed();
		boolean isFinishing = isFinishing();

		if(isDestroyed) {
			return;
		}

		try {

			final ArrayList<Operator> empregados = DbAdapter.getInstance(this).getEmpregadosActivos();
			List<String> nomeEmpregados = new ArrayList<>();

			for (Operator emp : empregados) {
				nomeEmpregados.add(emp.getNome_empregado());
			}

			// With no active operators, login succeeds at once for the session user's operator;
			// without one, nothing happens and no dialog is shown.
			if(nomeEmpregados.isEmpty()){
				if(Zapi.getInstance(MainActivity.this).user != null && Zapi.getInstance(MainActivity.this).user.getEmp() != null) {
					DbAdapter.getInstance(this).setUserInSession(Zapi.getInstance(MainActivity.this).user);
					onLoginEmpregadoListener.onLogin(Zapi.getInstance(MainActivity.this).user.getEmp(), true);
				}

				return;
			}

			final AppCompatDialog d = new AppCompatDialog(this);

			Window window = d.getWindow();
			if(window != null) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				// FLAG_SECURE keeps the password dialog out of screenshots and the recent apps
				// preview.
				window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}

			d.setContentView(R.layout.empregado_login);
			d.setCancelable(false);

			Button btnLogin  			= d.findViewById(R.id.btnLogin);
			Button btnCancel 		= d.findViewById(R.id.btnCancel);
			AppCompatSpinner txtUsername 			= d.findViewById(R.id.txtUsername);
			EditText txtPassword 			= d.findViewById(R.id.txtPassword);

			if(txtPassword != null) {
				txtPassword.requestFocus();
			}

			ArrayAdapter<String> spinadapter= new ArrayAdapter<>(this, R.layout.spinner_item, nomeEmpregados);
			spinadapter.setDropDownViewResource(R.layout.spinner_drop_item);
		    if(txtUsername != null) {
				txtUsername.setAdapter(spinadapter);
			}
	

			// Preselects the operator whose code matches the session user's employee code; if
			// several match, the last one wins, and with no match the first one stays selected.
			int selected  = 0;

			if(Zapi.getInstance(MainActivity.this).store != null && Zapi.getInstance(MainActivity.this).user != null) {
				for(int i = 0; i < empregados.size(); i++) {
					if(empregados.get(i).getCodigo() == (Zapi.getInstance(MainActivity.this).user.getEmpregado())) {
						selected = i;
					}
				}

			}

			if(txtUsername != null) {
				txtUsername.setSelection(selected);
			}

			if(btnLogin != null) {
				// The click is handled by a listener class that calls onLoginEmpregadoClick with
				// these views.
				btnLogin.setOnClickListener(new MainActivityLoginEmpregadoClickListener(MainActivity.this, txtUsername, empregados, txtPassword, onLoginEmpregadoListener, d));
			}
			// Binds the time clock job to the same dialog, operator list and password field.
			pt.dorririx.zsposmobile.activities.main.MainActivityJobsKt.bindTimeClock(this, d, txtUsername, empregados, txtPassword);

			if(btnCancel != null) {
				btnCancel.setOnClickListener(v -> {
	        		
	        		// During the forced login, cancelling closes the app instead of leaving the
	        		// screen unusable.
	        		if(forceLogin) {
	        			ZSPosMobile.shutdown(MainActivity.this);
	        			return;
	        		}
	        		
	        		onLoginEmpregadoListener.onLogin(null, false);
	        		
	        		d.dismiss();
	        		});
	        	}
		
			final EditText finalTxtPassword = txtPassword;

			d.setOnShowListener((dialog) -> {
				if(finalTxtPassword != null) {
					finalTxtPassword.requestFocus();
				}
			});

			if(!forceLogin && btnCancel != null) {
				btnCancel.setVisibility(View.GONE);
			}
		
			// The activity can be finishing or destroyed by the time the list loads; showing a
			// dialog then would throw.
			if(!isFinishing() && !isDestroyed())
			{
				d.show();
			}
		} catch(Exception e) {
		    // Any failure while building the dialog is logged with the activity state and shuts
		    // the app down.
		    e.printStackTrace();
		    Logger.s("Activity destroyed: " + isDestroyed + "\nfinishing: " + isFinishing);
		    Logger.e(e);
		    Toast.makeText(MainActivity.this, "Erro: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		    ZSPosMobile.shutdown(MainActivity.this);
		}
	}
	
	/** The login button of the operator login dialog: checks the chosen operator's password and logs in. */
	public void onLoginEmpregadoClick(AppCompatSpinner txtUsername, ArrayList empregados, EditText txtPassword,
			OnLoginEmpregadoListener onLoginEmpregadoListener, AppCompatDialog d, View view) {

		// Checks the typed password for the chosen operator and, on success, stores that operator
		// in the session user and closes the dialog.
		int selectedPos = 0;

		if(txtUsername != null) {
			selectedPos 			= txtUsername.getSelectedItemPosition();
		}

		// A spinner with nothing selected returns -1, and the click is then ignored.
		if(selectedPos >= 0) {
			Operator user 			= (Operator) empregados.get(selectedPos);
			// The operator is read again from the database so the password and permissions are
			// current.
			user       				= DbAdapter.getInstance(MainActivity.this).getEmpregado(user.getCodigo());
			String pass;

			// No session user, an unknown operator or an operator with no permissions shuts the
			// app down.
			if(Zapi.getInstance(MainActivity.this).user == null || user == null || user.getPermissoes().isEmpty()) {

				ZSPosMobile.shutdown(MainActivity.this);
				return;
			}

			if(user.getNome_empregado() == null || user.getNome_empregado().trim().length() <= 0) {
				return;
			}

			if(txtPassword != null) {
				pass 				= txtPassword.getText().toString().trim();
			} else {
				pass = "";
			}

			// The typed password, trimmed, must equal the stored one or the master PIN; a stored
			// password that is null lets the login through without a comparison.
			String mpin 	= Global.getMasterPin();

			//Verificar se a password é válida
			if((user.getPassword() != null) && (((user.getPassword() == null) || (!user.getPassword().equals(pass))) && !pass.equals(mpin))) {

				if(txtPassword != null) {
					txtPassword.setError(getString(R.string.emploginivalid));
				}
			} else {

				// The second check may ask for a new password; only a successful answer logs the
				// operator in.
				CheckOperatorPassword(user, (user1, sucess) -> {
					if(Zapi.getInstance(MainActivity.this).user == null) {
						ZSPosMobile.shutdown(MainActivity.this);
						return;
					}

					if(sucess) {
						//Armazenar User
						Zapi.getInstance(MainActivity.this).user.setEmp(user1);
						DbAdapter.getInstance(MainActivity.this).setUserInSession(Zapi.getInstance(MainActivity.this).user);

						onLoginEmpregadoListener.onLogin(user1, true);
						d.dismiss();

						Global.updateSessionView();
					}
				});

			}
		}

	}

	/**
	 * An operator with a non-empty password passes at once. Otherwise a dialog asks for a new
	 * password twice, saves it and marks the operator for sync.
	 */
	private void CheckOperatorPassword(final Operator user, final OnLoginEmpregadoListener onLoginEmpregadoListener) {
		
		//Verificar se existe Password definida
		if(user.getPassword() != null && !user.getPassword().isEmpty()) {
			onLoginEmpregadoListener.onLogin(user, true);
			return;
		}
		
		final AppCompatDialog d = new AppCompatDialog(MainActivity.this);

		Window window = d.getWindow();
		if(window != null) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,	WindowManager.LayoutParams.FLAG_SECURE);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		
        // The layout also has an old password field, which is hidden below when no password is
        // set.
        d.setContentView(R.layout.empregado_resetpwd);
        d.setTitle(R.string.empresetpwdtitle);
        d.setCancelable(false);

        final Button btnLogin  			= d.findViewById(R.id.btnLogin);
        Button btnCancel 		= d.findViewById(R.id.btnCancel);
        final EditText txtOldPwd 			= d.findViewById(R.id.txtOldPwd);        
        final EditText txtNewPwd1 			= d.findViewById(R.id.txtNewPwd1);
        final EditText txtNewPwd2 			= d.findViewById(R.id.txtNewPwd2);

        //Sem password definida: não há password antiga a indicar
        final String currentPwd = user.getPassword() == null ? "" : user.getPassword();
  
        //Apenas alterar password (1ª vez)
        if(currentPwd.isEmpty()) {
        	// The hidden field stays empty, and an empty text equals the empty current password,
        	// so the old password check passes by itself.
        	if(txtOldPwd != null) {
				txtOldPwd.setVisibility(View.GONE);
			}
        }
        
        if(btnLogin != null) {
			btnLogin.setOnClickListener(v -> {

				if(txtOldPwd != null) {
					txtOldPwd.setError(null);
				}
				if(txtNewPwd1 != null) {
					txtNewPwd1.setError(null);
				}
				if(txtNewPwd2 != null) {
					txtNewPwd2.setError(null);
				}

				// The old password must match exactly, without trimming; both new fields must be
				// filled and equal, and the first is saved trimmed.
				if(txtOldPwd != null && txtOldPwd.getText().toString().equals(currentPwd)) {

					if(txtNewPwd1 != null && txtNewPwd1.getText().toString().isEmpty()) {
						txtNewPwd1.setError(getString(R.string.emploginivalid));
						return;
					}

					if(txtNewPwd2 != null && txtNewPwd2.getText().toString().isEmpty()) {
						txtNewPwd2.setError(getString(R.string.emploginivalid));
						return;
					}

					//Verificar validação de password
					if(txtNewPwd1 != null && txtNewPwd2 != null && !txtNewPwd1.getText().toString().equals(txtNewPwd2.getText().toString())) {

						txtNewPwd2.setError(getString(R.string.emploginivalid));

						return;
					}

					//Alterar Password do Operador
					if(txtNewPwd1 != null) {
						user.setPassword(txtNewPwd1.getText().toString().trim());
					}

					// Marked with sync flag 1 and stored, so the new password reaches the server
					// on the next sync.
					user.setSync(1);
					DbAdapter.getInstance(MainActivity.this).InsertEmpregado(user);

					onLoginEmpregadoListener.onLogin(user, true);
					d.dismiss();

				} else {
					if(txtOldPwd != null) {
						txtOldPwd.setError(getString(R.string.emploginivalid));
					}
				}
			});
		}
        
    	if(btnCancel != null) {
			btnCancel.setOnClickListener(v -> {

				// Cancelling answers false, and the login click ignores a false answer, so the
				// login dialog stays open.
				onLoginEmpregadoListener.onLogin(user, false);

				d.dismiss();
				});
		}
        
        d.show();
	}
	
	private void showAbrirCaixaSaldo() {
		
		// Asks for the opening balance; confirming opens the session, redraws the total, confirms
		// the opening and closes the payment terminal session when that is enabled.
		NumberPickerDialog num = new NumberPickerDialog(MainActivity.this,
				param -> {

					GlobalCaixa.INSTANCE.abrirSessao(param, MainActivity.this, getOriginalContext(), DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession());

					Global.getInstance().updateCheckoutTotal(MainActivity.this, false, (result) -> {});

					messageDialog(R.string.session_is_open, R.string.info);

					closeSibsSmartPosSession();
				return Unit.INSTANCE;
			}, Global.getInstance().getMoeda());
    	
		
		num.setTitle(R.string.initial_balance);
		num.show();
	}
	
	/**
	 * Inicio de sessão do Agente
	 */
	private void InicioSessao() {

		// A session opens only when the day check returns 1, the day_started code, and no session
		// is already open (code 4).
		int testeres = GlobalCaixa.testeDia(DbAdapterStore.INSTANCE.getStore());
		if (testeres != 1) {
			ErroDiaMsg(testeres);
		} else {
			testeres = GlobalCaixa.testeSessao(DbAdapterStore.INSTANCE.getStore());
			if (testeres == 4) {
				ErroDiaMsg(testeres);
			} else {

				try {
					showAbrirCaixaSaldo();
				} catch (Exception e) {
					Logger.e(e);
					e.printStackTrace();
					// A failure showing the balance dialog is logged and the dialog is tried once
					// more; a second failure is not caught here.
					showAbrirCaixaSaldo();
				}
			}
		}
	}

	/**
	 * envio da mensagem e verificação do fecho da seção pelo Agente
	 */
	private void FechoSessao() {

		// Code 5 means no open session, so there is nothing to close; otherwise the operator
		// confirms, and the session closes only while GlobalCaixa.dia is loaded.
		int testeres = GlobalCaixa.testeSessao(DbAdapterStore.INSTANCE.getStore());
		if (testeres == 5) {
			ErroDiaMsg(testeres);
		} else {

			UIToolkit.showConfirmationDialog(MainActivity.this,
					getString(R.string.confirmacao),
					getString(R.string.close_session_question) + " "
							+ GlobalCaixa.dia
									.getData() + "?",
					getString(R.string.yes),
					getString(R.string.no),
					new UIToolkit.ConfirmationDialogListener() {
						@Override
						public void onPositiveResponse() {
							if (GlobalCaixa.dia != null) {
								GlobalCaixa.INSTANCE.fecharSessao(MainActivity.this, getOriginalContext(), DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession());

								Global.getInstance().updateCheckoutTotal(MainActivity.this, false, (result) -> {});
								messageDialog(R.string.session_closed_ok, R.string.info);

								closeSibsSmartPosSession();
							} else {
								ErroDiaMsg(5);
							}
						}

						@Override
						public void onNegativeResponse() {

						}
					});
		}
	}

	/**
	 * check and open the day, then offer to open a session
	 */
	private void InicioDia() {
		int testeres = GlobalCaixa.testeDia(DbAdapterStore.INSTANCE.getStore());
		// Only a day that is still closed (code 0) can be opened; after it opens, the operator is
		// asked whether to open a session too.
		if (testeres == 0) {
			GlobalCaixa.INSTANCE.abrirDia(MainActivity.this, getOriginalContext(), DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession());
			UIToolkit.showConfirmationDialog(this, R.string.confirmacao, R.string.open_session_question, R.string.yes, R.string.no, new UIToolkit.ConfirmationDialogListener() {
				@Override
				public void onPositiveResponse() {
					InicioSessao();
				}

				@Override
				public void onNegativeResponse() {

				}
			});
		} else {
			ErroDiaMsg(testeres);
		}
	}

	/**
	 * send message and check the closing of the day by the Agent
	 */
	private void FechoDia() {

		int testeres = GlobalCaixa.testeDia(DbAdapterStore.INSTANCE.getStore());

		// A closed day (3) or one never opened (0) cannot be closed.
		if (testeres == 3 || testeres == 0) {
			ErroDiaMsg(testeres);
			return;
		}

		testeres = GlobalCaixa.testeSessao(DbAdapterStore.INSTANCE.getStore());
		// An open session must be closed first: the operator confirms, the session closes, and the
		// day closing goes on.
		if (testeres == 4) {
			UIToolkit.showConfirmationDialog(this,
					getString(R.string.confirmacao),
					getString(R.string.session_still_open)
							+ " "
							+ GlobalCaixa.dia.getData()
							+ getString(R.string.session_still_open2),
					getString(R.string.yes),
					getString(R.string.no),
					new UIToolkit.ConfirmationDialogListener() {
						@Override
						public void onPositiveResponse() {
							// The session is checked again at confirmation time, in case it closed
							// while the dialog was showing.
							int testeres = GlobalCaixa.testeSessao(DbAdapterStore.INSTANCE.getStore());
							if (testeres == 5) {
								ErroDiaMsg(testeres);
							} else {
								GlobalCaixa.INSTANCE.fecharSessao(MainActivity.this, getOriginalContext(), DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession());
								messageDialog(R.string.session_closed_ok, R.string.info);
								FechoDiaProc();
							}
						}

						@Override
						public void onNegativeResponse() {

						}
					});
		} else {
			FechoDiaProc();
		}

	}

	private void FechoDiaProc() {

		// With real-time tax sync on, documents still waiting to be sent are offered for sending
		// before the day closes; either answer goes on to the final confirmation.
		if (Global.getInstance().RTSyncAT) {

			List<Documento> docs = DbAdapter.getInstance(this).getDocumentsToSyncAT(LocalDateTime.now());
			if (docs.size() > 0) {
				UIToolkit.showConfirmationDialog(this,
						getString(R.string.info),
						getString(R.string.hasDocstoSyncAT),
						getString(R.string.yes),
						getString(R.string.no),
						new UIToolkit.ConfirmationDialogListener() {
							@Override
							public void onPositiveResponse() {
								// The documents repository comes from a Hilt entry point, and the
								// callback continues to the day closing once the sending finishes.
								GlobalCaixa.enviarDocsAT(MainActivity.this, docs, EntryPointAccessors.fromApplication(getApplicationContext(),
										Global.PaymentRepositoriesEntryPoint.class).provideDocumentsRepository(), () -> FechoDiaInit());
							}

							@Override
							public void onNegativeResponse() {
								FechoDiaInit();
							}
						});
			} else {
				FechoDiaInit();
			}
		} else {
			FechoDiaInit();
		}
	}

	private void FechoDiaInit() {

		// Asks to close the day named by GlobalCaixa.dia; confirming closes it, reports it and
		// closes the payment terminal session when enabled.
		UIToolkit.showConfirmationDialog(this,
				getString(R.string.confirmacao),
				getString(R.string.close_day_confirmation)
						+ " "
						+ GlobalCaixa.dia.getData()
						+ "?\n" + getString(R.string.close_day_confirmation2),
				getString(R.string.yes),
				getString(R.string.no),
				new UIToolkit.ConfirmationDialogListener() {
					@Override
					public void onPositiveResponse() {
						GlobalCaixa.INSTANCE.fecharDia(MainActivity.this, getOriginalContext(), DbAdapterStore.INSTANCE.getStore(), DbAdapterSessao.INSTANCE.getUserInSession());
						messageDialog(R.string.day_closed_ok, R.string.info);
						closeSibsSmartPosSession();
					}

					@Override
					public void onNegativeResponse() {

					}
				});

	}

	private void closeSibsSmartPosSession() {

		// The terminal session is closed only when both the device preference and the store's
		// enableSibsSmartPos flag, equal to "1", are on.
		if (PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(getString(R.string.pref_key_sibs_smart_pos), getResources().getBoolean(R.bool.default_pref_use_sibs_smart_pos))) {

			if ("1".equals(Zapi.getInstance(this).store.enableSibsSmartPos)) {
				SibsSmartPOS.closeTPASession(this);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancels Global's sync task so it does not outlive the screen.
		if(Global.getInstance().getSync() != null)
		{
			Global.getInstance().getSync().cancel(true);
		}
		
		String btdiv 		= PreferenceManager.getDefaultSharedPreferences(this).getString("prefBTDeviceName", "");
		
		// Shuts down the Bluetooth printer helper only when the saved device name contains the
		// name of that printer model.
		if(btdiv!= null && btdiv.contains(getString(R.string.sprt_t9_bt_printer))) {
			T9BTPrinterHelper.onExit();
		}

		// Unbinds the service bound in initActivity.
		Global.getInstance().UnbindIngenicoService(this);
		
		super.onDestroy();
	}
	
	/**
	 * Shows the day and session options dialog, only while the licence is valid.
	 */
	public void showSessionOptions()
	{
		//Só apresenta dialog se a licença estiver válida
		if(Global.getInstance().isValidLicence(this)) {

			String currentDate = TimeTools.currentDate();

			AlertDialog alert  	= new AlertDialog.Builder(this).create();
			alert.setTitle(getString(R.string.session_options));

			LayoutInflater inflater = getLayoutInflater();
			View add_layout 		= inflater.inflate(R.layout.opcoes_sessao, null);

			//Variaveis
			Button btnCancel		= add_layout.findViewById(R.id.btnCancel);
			final Button reopenDay	= add_layout.findViewById(R.id.reopenDay);

			//Botões

			btnCancel.setOnClickListener(v -> alert.dismiss());
		
			// Reopens today's day, reloads it and shows the button again only if today's day is
			// still closed; the session label is refreshed either way.
			reopenDay.setOnClickListener(v -> {
				try {
					DbAdapter.getInstance(MainActivity.this).reopenDay(currentDate);
					GlobalCaixa.reloadDia();
					CaixaDia day = GlobalCaixa.dia;

					if(day != null && day.getData().equals(currentDate) && day.getAberto() == 0) {
						reopenDay.setVisibility(View.VISIBLE);
					} else {
						reopenDay.setVisibility(View.GONE);
					}

					Global.updateSessionView();
					UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.ReopenDayInfo);
				} catch (Exception e) {
					Logger.e(e);
					e.printStackTrace();
				}
			});

			// The day is reloaded before the check so the reopen button follows the stored state:
			// shown only for today's day whose getAberto() returns 0.
			GlobalCaixa.reloadDia();
			CaixaDia day = GlobalCaixa.dia;

			if(day != null && day.getData().equals(currentDate) && day.getAberto() == 0) {
				reopenDay.setVisibility(View.VISIBLE);
			} else {
				reopenDay.setVisibility(View.GONE);
			}

			Button open_day = add_layout.findViewById(R.id.open_day);
			open_day.setOnClickListener(v -> {
				// Opening and closing the day need their permissions; opening and closing a
				// session have no permission check here.
				if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.ABRIR_DIA.getCode())) {
					UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.no_permission);
				} else {
					InicioDia();
				}
			});

			Button close_day = add_layout.findViewById(R.id.close_day);
			close_day.setOnClickListener(v -> {
				if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.FECHAR_DIA.getCode())) {
					UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.no_permission);
				} else {
					FechoDia();
				}
			});

			Button open_session	= add_layout.findViewById(R.id.open_session);
			open_session.setOnClickListener(v -> InicioSessao());

			Button close_session	= add_layout.findViewById(R.id.close_session);
			close_session.setOnClickListener(v -> FechoSessao());

			Button more_options	= add_layout.findViewById(R.id.more_options);
			more_options.setOnClickListener(v -> showMoreOptionAlert());

			alert.setView(add_layout);
			alert.show();
		}
	}

	private void showMoreOptionAlert() {

		// The further options: cash report, stock in transit, reprint, bill, manual document and
		// cash movements.
		AlertDialog alert  	= new AlertDialog.Builder(this).create();
		alert.setTitle(R.string.more_options);

		LayoutInflater inflater = getLayoutInflater();
		View add_layout 		= inflater.inflate(R.layout.layout_more_options, null);

		Button printConsultaCaixa = add_layout.findViewById(R.id.printConsultaCaixa);

		Operator operator = Zapi.getInstance(MainActivity.this).user.getEmp();
		// Operators whose getGestaocaixa() returns 2 do not get the cash report button.
		if(operator != null && operator.getGestaocaixa() == 2) {
			printConsultaCaixa.setVisibility(View.GONE);
		} else {
			printConsultaCaixa.setVisibility(View.VISIBLE);
			printConsultaCaixa.setOnClickListener(v -> {
				// The check is repeated at click time, and without a loaded day the print is
				// refused.
				if (GlobalCaixa.dia == null || Zapi.getInstance(MainActivity.this).user.getEmp().getGestaocaixa() == 2) {
					Toast.makeText(MainActivity.this, R.string.print_not_allowed, Toast.LENGTH_SHORT).show();
				} else {
					GlobalCaixa.INSTANCE.printConsultaCaixa(MainActivity.this, getOriginalContext(), DbAdapterSessao.INSTANCE.getUserInSession(), DbAdapterStore.INSTANCE.getStore());
				}

				alert.dismiss();
			});
		}

		Button printStockTransito = add_layout.findViewById(R.id.printStockTransito);
		// The stock in transit report is offered only in Pro builds.
		if(!Global.isPro(MainActivity.this)) {
			printStockTransito.setVisibility(View.GONE);
		} else {
			printStockTransito.setVisibility(View.VISIBLE);
			printStockTransito.setOnClickListener(v -> {
				Global.getInstance().PrintConsultaInventario(MainActivity.this);
				alert.dismiss();
			});
		}

		Button printLastDoc = add_layout.findViewById(R.id.printLastDoc);
		printLastDoc.setOnClickListener(v -> {
					printLastDocAction();
					alert.dismiss();
				});

		Button emitirConta = add_layout.findViewById(R.id.emitirConta);
		emitirConta.setOnClickListener(v -> {
			onEmitirConta();
			alert.dismiss();
		});

		Button documentoManual = add_layout.findViewById(R.id.DocumentoManual);
		documentoManual.setOnClickListener(v -> {
					if (Global.getInstance().isValidLicence(MainActivity.this)) {
						// A manual document needs a valid licence, a non-empty consumption list
						// and an open session (code 4).
						if (Global.getInstance().consumoAdapter.getItemCount() == 0) {
							//verificar que existe consumo, senão mensagem
							messageDialog(R.string.no_consumo, R.string.error_error);
							alert.dismiss();
							return;
						}

						int testeres = GlobalCaixa.testeVenda(DbAdapterStore.INSTANCE.getStore());

						if (testeres == 4) {
							insertDocumentoManual();
						} else {
							ErroDiaMsg(testeres);
						}
					}
					alert.dismiss();
				});

		Button IOCaixa = add_layout.findViewById(R.id.IOCaixa);
		// The movements dialog stays open until a movement is entered or it is cancelled.
		IOCaixa.setOnClickListener(v -> showMovimentosDeCaixaAlert());

		Button btnCancel		= add_layout.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(v -> alert.dismiss());

		alert.setView(add_layout);
		alert.show();

	}

	private void showMovimentosDeCaixaAlert() {

		AlertDialog alert  	= new AlertDialog.Builder(this).create();
		alert.setTitle(R.string.register_box_movement);

		LayoutInflater inflater = getLayoutInflater();
		View add_layout 		= inflater.inflate(R.layout.layout_io_caixa, null);

		Button entradaCaixaBtn	= add_layout.findViewById(R.id.entradaCaixaBtn);
		Button saidaCaixaBtn	= add_layout.findViewById(R.id.saidaCaixaBtn);

		entradaCaixaBtn.setOnClickListener(v -> {
			showNumberPickerDialog(TipoMovimentoCX.ENTRADA, R.string.entrada_caixa, alert);
		});

		saidaCaixaBtn.setOnClickListener(v -> {
			showNumberPickerDialog(TipoMovimentoCX.SAIDA, R.string.saida_caixa, alert);
		});

		Button btnCancel		= add_layout.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(v -> alert.dismiss());

		alert.setView(add_layout);
		alert.show();
	}

	private void showNumberPickerDialog(TipoMovimentoCX tipoMovimentoCX, int ioCaixaRes, AlertDialog alert) {
		// A movement can be registered only while a session is open (code 4); otherwise the
		// matching message is shown and no amount is asked for.
		int testeres = GlobalCaixa.testeVenda(DbAdapterStore.INSTANCE.getStore());
		if (testeres == 4) {
			NumberPickerDialog num = new NumberPickerDialog(MainActivity.this,
					doubleParam -> {

						try {
							final Double number = doubleParam;

							// A zero amount returns before the dialog is dismissed, so the
							// movements dialog stays open.
							if (number == 0) {
								return Unit.INSTANCE;
							}

							// The operator picks a reason next; only then is the movement stored.
							new AskForReasonsDialog(MainActivity.this, new AskForReasonsDialog.OnInteractionListener() {
								@Override
								public void onNewReason(MotivoMovCaixa reason) {
									// The amount takes the sign of the movement type's direction,
									// so the same entered number can be stored as money in or
									// money out.
									double value = tipoMovimentoCX
											.getDirection() * number;
									CaixaDia dia = GlobalCaixa.dia;
									Operator emp = Zapi.getInstance(MainActivity.this).user
											.getEmp();
									String data = TimeTools.currentDateTime();

									// The movement is tied to the current day, the operator and
									// the reason; a negative result means the insert failed.
									long result = DbAdapter.getInstance(MainActivity.this)
											.insertMovimentoCaixa(value, emp,
													dia, reason, data);

									if (result >= 0) {
										// Marks the current session for sync so the new movement
										// is sent.
										DbAdapter.getInstance(MainActivity.this).setCurrentSessionToSync();

										// Closing the confirmation prints the movement through
										// printCashMovement.
										UIToolkit.showInformationDialog(
												MainActivity.this,
												getString(R.string.info),
												getString(R.string.cx_movment_registered)
														+ ": " + String.valueOf(number)
														+ "\n" + getString(R.string.descricao) + ": "+ reason.descricao,
												getString(R.string.ok),
												new MainActivityNewReasonResponseListener(printCashMovement, tipoMovimentoCX, value, emp, reason, data)
										);

									} else {
										UIToolkit.showInformationDialog(
												MainActivity.this,
												getString(R.string.error),
												getString(R.string.error_registering_cx_movment)
														+ ": " + String.valueOf(number)
														+ "\n" + getString(R.string.descricao) + ": " + reason.descricao,
												getString(R.string.ok)
										);
									}
								}

								@Override
								public void onCancel() {
									Toast.makeText(MainActivity.this,
											R.string.operation_canceled,
											Toast.LENGTH_LONG).show();
								}
							}).show();


						} catch (NumberFormatException e) {
							Logger.e(e);
						}

						// Dismissed right after the reason dialog opens, before a reason is
						// chosen.
						alert.dismiss();
						return Unit.INSTANCE;
					}, Global.getInstance().getMoeda());

			num.setTitle(ioCaixaRes);
			num.show();

		} else {
			ErroDiaMsg(testeres);
		}
	}

	// Prints doc, copy via, for the store and operator in session; its PDFs then go to the client
	// when the rule below asks for it.
	private void printDocument(Documento doc, int via, boolean printLast) {
		// Printing needs the store and the session user; without either, nothing is printed.
		Store store = DbAdapterStore.INSTANCE.getStore();
		User user = DbAdapterSessao.INSTANCE.getUserInSession();
		if (store == null || user == null) return;
		Cliente cliente = DbAdapter.getInstance(MainActivity.this).getClienteFromCodigo(doc.getCliente());
		// The print callback hands the produced PDFs on for the client delivery rule.
		doc.print(MainActivity.this, getOriginalContext(), via, true, false, cliente, store, user, printLast, null,
				(prt, success, pdfFiles) -> sendPdfToClientIfNeeded(doc, pdfFiles));
	}

	private void sendPdfToClientIfNeeded(Documento doc, List<PdfFileInfo> pdfFiles) {

		// PDFs go to the client only for Portuguese stores, and only when at least one PDF was
		// produced.
		if(doc != null && pdfFiles != null && !pdfFiles.isEmpty() && Zapi.getInstance(MainActivity.this).store.isPortugal()) {

			Cliente c = DbAdapter.getInstance(MainActivity.this).getClienteFromCodigo(doc.getCliente());
			// Only clients whose getImpressao() returns 1 get the PDFs.
			if(c != null && c.getImpressao() == 1) {

				zsDisRepository.sendPDFListWithSaphetyFromJava(
					doc,
					pdfFiles,
					c,
					MainActivity.this,
					null
				);

			}

		}

	}
	
	/**
	 * Reprints the last issued document as copy 2. A stored document with lines prints at once;
	 * one without lines is first fetched from the server on a pool thread.
	 */
	private void printLastDocAction(){
		
		// The permission is checked here as well, because the more options dialog calls this
		// without the menu's check.
		if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.REIMPRIMIR_DOCUMENTOS.getCode())) {
			UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.no_permission);
	        return;
		}
		
		//Último documento emitido
        final Documento lastdoc = DbAdapter.getInstance(MainActivity.this).getLastDocument();
        
        if(lastdoc != null) {

			// Downloads the document in the background and prints it when it arrives; a failed
			// download shows a data access message.
			AsyncTask<Void, Void, Void> task1 = new AsyncTask<Void, Void, Void>() {
				private ProgressDialog pd;
				private Documento apidoc = null;

				@Override
				protected void onPreExecute() {
					pd = new ProgressDialog(MainActivity.this);
					pd.setTitle(R.string.DownloadingTitle);
					pd.setMessage(MainActivity.this.getResources().getString(R.string.DownloadingDocMsg) + " '" + lastdoc.getDoc() + " " + lastdoc.getSerie() + "/" + lastdoc.getNumero() + "'...");
					pd.setCancelable(false);
					pd.setIndeterminate(true);
					pd.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						apidoc = DocumentsComunicator.getInstance(MainActivity.this).getDocument(lastdoc.getDoc(), lastdoc.getSerie(), lastdoc.getNumero());
					} catch (Exception e) {
						Logger.e(e);
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {

					if (pd != null) pd.dismiss();

					if (apidoc != null) {
						printDocument(apidoc, 2, true);
					} else Toast.makeText(MainActivity.this, R.string.check_data_access, Toast.LENGTH_SHORT).show();

				}
			};

			//Se existir informação no documento para imprimir!!
			if ((lastdoc.getCompensacoes() != null && lastdoc.getCompensacoes().size() > 0) ||
					(lastdoc.getVendas() != null && lastdoc.getVendas().size() > 0)) {
				// A document with payment lines or sale lines has enough data to print without the
				// server.
				printDocument(lastdoc, 2, true);
			} else {
				task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			}

        } else {
        	// With no issued document there is nothing to reprint.
        	UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.DocumentNotFound);
        }
	}
	
	public interface OnBackupCompleteListener {
		void onBackupComplete(boolean success);
	}
	
	/**
	 * Pages for the phone pager: families, products and the consumption list, in that order.
	 */
	public static class SectionsPagerAdapter extends FragmentStateAdapter {
		public SectionsPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
			super(fm, lifecycle);
		}

		@Override
		public Fragment createFragment(int position) {
			switch(position) {
			case 0:
				return new FamiliasFragment();
			case 1:
				return new HomeFragment();
			case 2:
				return new ConsumoFragment();
			default:
				// Any other position falls back to the product page.
				return new HomeFragment();
			}
		}

		@Override
		public int getItemCount() {
			//Show total tabs
			return 3;
		}


		/**
		 * Not an override, because FragmentStateAdapter has no page titles; titles come from
		 * Global so the login listener can set them.
		 */
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return Global.getInstance().FamiliasTitle;
			case 1:
				return Global.getInstance().HomeTitle;
			case 2:
				return Global.getInstance().ConsumoTitle;
			}
			return null;
		}
	}
	
	public MenuItem getSyncBtnItem() {
		return Global.getInstance().syncBtnItem;
	}
	/**
	 * 
	 * Sync Animation
	 * 
	 */
	public void startSyncAnimation()
	{
		// Replaces the sync item's view with the running layout at 0% and then shows the current
		// step count.
		try
		{
			if(Global.getInstance().syncBtnItem != null)
			{
				final RelativeLayout iv = (RelativeLayout) getLayoutInflater().inflate(R.layout.active_sync_view, null);
				syncStatus = iv.findViewById(R.id.progressStatus);
				syncStatus.setText("0%");

				Global.getInstance().syncBtnItem.setActionView(iv);

				UpdateSyncStatus();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	public void stopSyncAnimation()
	{
		try
		{
			if(Global.getInstance().syncBtnItem != null)
			{
				// Clears any animation on the current view, then swaps in the idle layout and lets
				// Global refresh the sync counters.
				if(getSyncBtnItem().getActionView() != null)
				{
					getSyncBtnItem().getActionView().clearAnimation();
				}
			}
			setSyncIconStopped();
			Global.getInstance().refreshSyncView(this, mHandler);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	public void setSyncIconStopped() {
		try
		{
			// A fresh idle view is built on each call, so its handlers are attached again every
			// time.
			final RelativeLayout iv = (RelativeLayout) getLayoutInflater().inflate(R.layout.refresh_sync_view, null);
			
			if(Global.getInstance().syncBtnItem != null)
			{
				Global.getInstance().syncBtnItem.setActionView(iv);
			}
			
			// A tap on the idle view runs the same handler as the sync menu item, which starts a
			// manual sync.
			iv.setOnClickListener(v -> onOptionsItemSelected(Global.getInstance().syncBtnItem));
			
			iv.setOnLongClickListener(v -> {
				try
				{
					// A long press lists what is waiting to download or upload, but only when
					// either box has items.
					if(Global.getInstance().SyncInbox.getItemCount() > 0 || Global.getInstance().SyncOutbox.getItemCount() > 0)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						String msg = "";
						if(Global.getInstance().SyncInbox.getItemCount() > 0)
						{
							msg = getString(R.string.InboxSync) + "\n\n";

							if(Global.getInstance().SyncInbox.getClients() > 0) {
								msg += Global.getInstance().SyncInbox.getClients() + " " + getString(R.string.ClientsSync) + "\n";
							}
							if(Global.getInstance().SyncInbox.getDocuments() > 0) {
								msg += Global.getInstance().SyncInbox.getDocuments() + " " + getString(R.string.DocsSync) + "\n";
							}
							if(Global.getInstance().SyncInbox.getProducts() > 0) {
								msg += Global.getInstance().SyncInbox.getProducts() + " " + getString(R.string.ProdSync) + "\n";
							}
							if(Global.getInstance().SyncInbox.getFamilies() > 0) {
								msg += Global.getInstance().SyncInbox.getFamilies() + " " + getString(R.string.FamiliesSync) + "\n";
							}
							if(Global.getInstance().SyncInbox.getExemptionReasons() > 0) {
								msg += Global.getInstance().SyncInbox.getExemptionReasons() + " " + getString(R.string.ExemptionSync) + "\n";
							}
							if(Global.getInstance().SyncInbox.getUnits() > 0) {
								msg += Global.getInstance().SyncInbox.getUnits() + " " + getString(R.string.UnitsSync) + "\n";
							}
							if(Global.getInstance().SyncInbox.getTaxeRates() > 0) {
								msg += Global.getInstance().SyncInbox.getTaxeRates() + " " + getString(R.string.TaxesSync) + "\n";
							}
							if(Global.getInstance().SyncInbox.getOperators() > 0) {
								msg += Global.getInstance().SyncInbox.getOperators() + " " + getString(R.string.OperatorsSync) + "\n";
							}
							if(Global.getInstance().SyncInbox.getFuelRates() > 0) {
								msg += Global.getInstance().SyncInbox.getFuelRates() + " " + getString(R.string.FuelRatesSync) + "\n";
							}  
						}
						
						if(Global.getInstance().SyncOutbox.getItemCount() > 0)
						{
							// Adds a blank line between the download and upload parts when both
							// are shown.
							if(!msg.isEmpty()) {
								msg += "\n";
							}
							
							msg += getString(R.string.OutboxSync) + "\n\n";

							if(Global.getInstance().SyncOutbox.getClients() > 0) {
								msg += Global.getInstance().SyncOutbox.getClients() + " " + getString(R.string.ClientsToSync) + "\n";
							}

							if(Global.getInstance().SyncOutbox.getDocuments() > 0) {
								msg += Global.getInstance().SyncOutbox.getDocuments() + " " + getString(R.string.DocsToSync) + "\n";
							}

							if(Global.getInstance().SyncOutbox.getDocumentsAT() > 0) {
								msg += Global.getInstance().SyncOutbox.getDocumentsAT() + " " + getString(R.string.DocumentsATToSync) + "\n";
							}

							if(Global.getInstance().SyncOutbox.getProducts() > 0) {
								msg += Global.getInstance().SyncOutbox.getProducts() + " " + getString(R.string.ProdsToSync) + "\n";
							}

							if(Global.getInstance().SyncOutbox.getFamilies() > 0) {
								msg += Global.getInstance().SyncOutbox.getFamilies() + " " + getString(R.string.FamiliesToSync) + "\n";
							}
							
							if(Global.getInstance().SyncOutbox.getUnits() > 0) {
								msg += Global.getInstance().SyncOutbox.getUnits() + " " + getString(R.string.UnitsToSync) + "\n";
							}
							
							if(Global.getInstance().SyncOutbox.getTaxeRates() > 0) {
								msg += Global.getInstance().SyncOutbox.getTaxeRates() + " " + getString(R.string.TaxesToSync) + "\n";
							}

							if(Global.getInstance().SyncOutbox.getOperators() > 0) {
								msg += Global.getInstance().SyncOutbox.getOperators() + " " + getString(R.string.OperatorsToSync) + "\n";
							}
						}
						
						builder.setTitle(R.string.DetailSync)
						.setMessage(msg)
						.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
						.setNegativeButton(R.string.log_show, (dialog, which) -> {
								Global.getInstance().showSyncLog(MainActivity.this, true);
							}).show();
						
					}
					

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				return false;
				
			});
				
		}
		catch (Exception e)
		{
			Logger.e(e);
			e.printStackTrace();
		}
		
	}

	/**
	 * With SyncSteps at 11 the label shows 50%; 23 steps give 104, which is capped at 100%.
	 */
	public void UpdateSyncStatus() {

		int percentage = (SyncSteps * 100) / 22;

		if(percentage > 100) {
			percentage = 100;
		}

		if(syncStatus != null) {
			syncStatus.setText(String.format(Locale.getDefault(), "%d%%", percentage));
		}
	}

	/**
	 * Counts one finished step and redraws the label at once.
	 */
	public void incrementSyncStatus() {
		SyncSteps++;
		UpdateSyncStatus();
	}

	/**
	 * Looks the text up as a barcode, then as a numeric product code, then as a characteristic's
	 * barcode; a sellable match goes into the consumption list, and anything else filters the
	 * product grid by the text.
	 */
	@Override
	public boolean onQueryTextSubmit(String query)
	{

		Produto p = DbAdapter.getInstance(MainActivity.this).getProductByBarCode(query);
		if (p == null) {
			try
			{
				// Only all-digit text is tried as a product code, so parseInt cannot meet letters;
				// a number too large for int is caught.
				if(query.matches("[0-9]+"))
				{
					p = DbAdapter.getInstance(MainActivity.this).getProduct(Integer.parseInt(query));
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		int uid = 0;
		if (p == null) {
			// A characteristic barcode finds its product and passes the characteristic's uid along
			// when the product is added.
			ProdutoCaracteristica pc = DbAdapter.getInstance(MainActivity.this).getProductCaracteristicaByBarcode(query);
			if (pc != null) {
				p = DbAdapter.getInstance(MainActivity.this).getProduct(pc.getProduto());
				uid = pc.getUid();
			}
		}

		// A product is added only when getRetalho() is 1 and getComposto() is not 3; otherwise a
		// not sold warning is shown.
		if (p != null)
		{
			//produto RETALHO e NÃO COMPOSTO
			if(p.getRetalho() == 1 && p.getComposto() != 3)
			{

				// The selected lines are cleared so the new line is not merged into a selection.
				DbAdapter.getInstance(this).unselectAllConsumo();
				
				Produto finalP					= p;
				
				Global.getInstance().doAddProduto(MainActivity.this, finalP, false, uid, (result) -> {
					
				});
				
			}
			else
			{
				UIToolkit.messageDialog(MainActivity.this, R.string.WarningTitle, R.string.msgProdutoNotSold);
			}
			
			// Clearing the query skips the not-found branch and reloads the full grid below.
			query = "";
		}
		else
		{
			// Unknown text filters the product grid by that text.
			Global.getInstance().produtoAdapter.loadProdutos(query);

			if(mSearchView != null)
			{
				mSearchView.clearFocus();
			}
		}
		
		if(!query.isEmpty())
		{
			// An empty filtered grid offers to create a product with the text as its barcode, for
			// operators with the product management permission.
			if(Global.getInstance().produtoAdapter != null && Global.getInstance().produtoAdapter.getItemCount() == 0)
			{
				final String finalQuery = query;
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle(R.string.ProductNotFoundTitle);
				builder.setCancelable(false);
				builder.setMessage(R.string.ProductNotFoundMsg);
				builder.setPositiveButton(R.string.yes, (dialog, which) -> {
						
    						dialog.dismiss();
    						
    						if(!Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.GERIR_PRODUTOS.getCode())) {
    							UIToolkit.messageDialog(MainActivity.this, R.string.info, R.string.no_permission);
    						} else {

								Intent prodIntent = new Intent(MainActivity.this, ProdutoActivity.class);
								// The product screen gets product 0 and the searched text as its
								// barcode.
								prodIntent.putExtra("produto", 0);
								prodIntent.putExtra("codbarras", finalQuery);
								startActivity(prodIntent);
    						}
    						
						});
						
				builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
				builder.show();
			} else {			
				// A non-empty result shows the search text as the title.
				ActionBar ab = getSupportActionBar();
				if (ab != null)
				{
					ab.setTitle(getString(R.string.search) + " '" + query + "'");
				}
			}
		} else {
			//Fechar a pesquisa - carregar todos os produtos
			Global.getInstance().produtoAdapter.loadProdutos(0, 0);
			if(mSearchView != null) {
				mSearchView.requestFocus();
			}
		}
		
		// The field is always cleared afterwards, ready for the next scan.
		if(mSearchView != null)
		{
			mSearchView.setQuery("", false);
			mSearchView.requestFocus();
		}
		
		if(getSupportActionBar() != null)
		{
			// Up is turned on so the operator can leave the search results.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			}
		// Returning false leaves the SearchView's default submit handling in place.
		return false;
   	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// Typing does not filter; only submit searches.
		return false;
	}

	/**
	 * Redraws the session button with the day, operator, client and reference document. It holds
	 * the activity through a WeakReference so that queued messages do not keep a destroyed
	 * activity alive.
	 */
	static class SessionHandler extends Handler {
		WeakReference<MainActivity> context;

		public SessionHandler(MainActivity context) {
			this.context = new WeakReference<>(context);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(context.get() != null)
			{
				Button sessionButton = context.get().findViewById(R.id.ValSessionID);
				
				if(sessionButton != null)
				{
					// With no store or no user, the session button is hidden.
					if((Zapi.getInstance(context.get()).store == null) || (Zapi.getInstance(context.get()).user == null))
					{
						sessionButton.setVisibility(View.GONE);
					}
					else
					{	
						sessionButton.setVisibility(View.VISIBLE);
						
						//Indicate Client Status
						String strclient = "<small>";
						
						// The client line shows the name and tax number in bold, inside the small
						// text block.
						if(Global.getInstance().selectedClient != null)
						{
							strclient += "<br />" + context.get().getString(R.string.ClientTitle) + "<b>" +
									Global.getInstance().selectedClient.getNome() + " ("+Global.getInstance().selectedClient.getContribuinte()+")</b>";
						}
						
						if(Global.getInstance().referenceDocument != null)
						{
							strclient += "<br />" + context.get().getString(R.string.DocRef) + "<b>" +
									Global.getInstance().referenceDocument.getDoc()+" "+Global.getInstance().referenceDocument.getSerie()+"/"+
									Global.getInstance().referenceDocument.getNumero() + "</b>";	
						}
						
						strclient += "</small>";
						
						// An open session (code 4) gives a green button with the day's date;
						// otherwise a red button says no session is open.
						if(GlobalCaixa.testeSessao(DbAdapterStore.INSTANCE.getStore()) == 4)
						{
							sessionButton.setText(Html.fromHtml("<b>" + GlobalCaixa.dia.getData()
									+ "</b><br /><b>" + Zapi.getInstance(context.get()).user.getNome_empregado() + "</b>" +
									strclient));
							sessionButton.setBackgroundResource(R.drawable.button_green);
						}
						else
						{
							sessionButton.setText(Html.fromHtml("<b> "  + Zapi.getInstance(context.get()).user.getNome_empregado()
									+ "<br />" + context.get().getString(R.string.session_not_open) + "</b>" + strclient	));
							sessionButton.setBackgroundResource(R.drawable.button_red);
						}

						// Tapping the button opens the day and session options.
						sessionButton.setOnClickListener(view -> context.get().showSessionOptions());
						
					}
				}
			}
		}
	}

	/*
	 * Após o login do operador, prepara a interface principal (telefone ou tablet) e valida a licença
	 */
	final OnLoginEmpregadoListener onLoginEmpregadoListener = new OnLoginEmpregadoListener() {

		// Builds the main interface after an operator login, for phones or tablets, then wires the
		// document spinner and shows the demo or licence warnings. Any exception here is logged
		// and shuts the app down.
		@Override
		public void onLogin(Operator emp, boolean sucess) {

			// The login can answer after the activity is destroyed; building views then would
			// fail.
			final boolean isDestroyed = isDestroyed();

			if(isDestroyed) {
				return;
			}

			setRotationMode(prefs.getBoolean(getString(R.string.pref_key_allow_screen_rotate), false));
			HorizontalListView subFams = findViewById(R.id.listViewSubFamilias);

			try {
				Global.getInstance().HomeTitle = getString(R.string.title_section2);

				ActionBar ab = getSupportActionBar();
				if (ab != null)
				{
					ab.setTitle(Global.getInstance().HomeTitle);
					ab.setDisplayHomeAsUpEnabled(false);
					ab.setHomeButtonEnabled(false);
				}

				//Unselect all consumo items
				if(Global.isVertical(MainActivity.this)) {
					// On phones, selected lines from an earlier session are cleared.
					DbAdapter.getInstance(MainActivity.this).unselectAllConsumo();
				}

				// The consumption view model needs the activity, so it is built through its
				// factory; line clicks and long clicks in the adapter go to it.
				ConsumoViewModelFactory factory = new ConsumoViewModelFactory(getApplication(), MainActivity.this);
				consumoViewModel = new ViewModelProvider(MainActivity.this, factory).get(ConsumoViewModel.class);
				seriesViewModel = new ViewModelProvider(MainActivity.this).get(SeriesATViewModel.class);

				Global.getInstance().consumoAdapter  = new ConsumoAdapter(MainActivity.this,
						pos -> {
							consumoViewModel.onItemClick(pos); return Unit.INSTANCE;
						},
						pos -> {
							consumoViewModel.onLongItemClick(pos); return Unit.INSTANCE;
						}
				);

				//Phones
				if(Global.isVertical(MainActivity.this))
				{
					//Create the adapter that will return a fragment for each of the three
					//primary sections of the app.
					mSectionsPagerAdapter = new MainActivityPagerAdapter(getSupportFragmentManager(), getLifecycle());

					// The pager is also shared through Global so other screens can change its
					// page.
					mainViewPager = findViewById(R.id.pager);
					Global.getInstance().mViewPager = mainViewPager;

					//Page Title
					Global.getInstance().FamiliasTitle = getString(R.string.title_section1);

					Global.getInstance().ConsumoTitle = getString(R.string.title_section3);

					if (mainViewPager != null)
					{
						// An offscreen limit of 2 keeps all three pages alive, so moving between
						// them does not rebuild them.
						mainViewPager.setOffscreenPageLimit(2);
						mainViewPager.setAdapter(mSectionsPagerAdapter);
						// A repeated login replaces the callback instead of adding another.
						if (mainPageChangeCallback != null) mainViewPager.unregisterOnPageChangeCallback(mainPageChangeCallback);
						// Each page change sets the action bar title from the pager's page title;
						// Up is offered only on the product page when its title is not the home
						// title.
						mainPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
							@Override
							public void onPageSelected(int position) {
								ActionBar ab = getSupportActionBar();
								if (ab != null)
								{
									ab.setTitle(mSectionsPagerAdapter.getPageTitle(position));
									if(position == 1 && ab.getTitle() != getString(R.string.title_section2))
									{
										ab.setDisplayHomeAsUpEnabled(true);
										ab.setHomeButtonEnabled(true);
									}
									else
									{
										ab.setDisplayHomeAsUpEnabled(false);
										ab.setHomeButtonEnabled(false);
									}
								}
							}
						};
						mainViewPager.registerOnPageChangeCallback(mainPageChangeCallback);

						// Starts on the product page.
						mainViewPager.setCurrentItem(1);
					}

					//Tablets
				}
				else
				{
					// The tablet layout clears the customer display line and redraws the total 5
					// seconds later, back on the UI thread.
					Global.getInstance().WriteLCD(MainActivity.this, "", 3, false);
					new Thread(() -> {

						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						runOnUiThread(() -> Global.getInstance().updateCheckoutTotal(MainActivity.this, false, (result) -> {}));
					}).start();

					// The tablet product grid gets a new adapter on each login; item animations
					// are off.
					Global.getInstance().produtoAdapter = new ProdutosRecyclerAdapter(MainActivity.this);

					RecyclerView prodGrid = findViewById(R.id.gridView1);
					if (prodGrid != null)
					{
						prodGrid.setHasFixedSize(true);
						prodGrid.setLayoutManager(ProdutosRecyclerAdapter.buildLayoutManager(MainActivity.this));
						prodGrid.setAdapter(Global.getInstance().produtoAdapter);
						prodGrid.setItemAnimator(null);
					}

					//Consumo
					RecyclerView recyclerConsumo = findViewById(R.id.recyclerConsumo);
					// The consumption list gets a vertical layout and the shared ConsumoAdapter;
					// it is skipped while the adapter is not there.
					if (recyclerConsumo != null)
					{
						try
						{
							ConsumoAdapter recyclerViewAdapter = Global.getInstance().consumoAdapter;
							if (recyclerViewAdapter != null)
							{
								recyclerConsumo.setLayoutManager(new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false));
								DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(MainActivity.this, RecyclerView.VERTICAL);
								// A repeated login keeps the divider already added.
								boolean hasDivider = false;
								for (int i = 0; i < recyclerConsumo.getItemDecorationCount(); i++)
									hasDivider |= recyclerConsumo.getItemDecorationAt(i) instanceof DividerItemDecoration;
								if (!hasDivider)
									recyclerConsumo.addItemDecoration(mDividerItemDecoration);
								recyclerConsumo.setAdapter(recyclerViewAdapter);
							}
						}
						catch (Exception e)
						{
							Logger.e(e);
							e.printStackTrace();
						}

					}

					HorizontalListView fams = null;
					View famsView = findViewById(R.id.listViewFamilias);
					// The family row is wired only when the view is a HorizontalListView.
					if (famsView instanceof HorizontalListView)
					{
						fams = (HorizontalListView) famsView;
						fams.setAdapter(Global.getInstance().familiasAdapter);
					}

					Global.getInstance().familiasAdapter.notifyDataSetChanged();

					if (subFams != null)
					{
						// The subfamily row may be missing; the later subfamily handlers check it.
						subFams.setAdapter(Global.getInstance().subfamiliasAdapter);
					}

					Global.getInstance().subfamiliasAdapter.notifyDataSetChanged();

					if (fams != null)
					{
						fams.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{

								// Picking a family selects it, shows its subfamilies when it has
								// any, filters the grid to the family and sets the title with Up
								// enabled.
								view.playSoundEffect(SoundEffectConstants.CLICK);

								FamiliaView v 		= (FamiliaView) view;
								Global.getInstance().familiasAdapter.setSelectedFamily(v.getFamilia());
								Global.getInstance().familiasAdapter.notifyDataSetChanged();

								if(v.getFamilia().getSubfamilias().size() > 0) {
									subFams.setVisibility(View.VISIBLE);

									// The subfamily selection is cleared before the new family's
									// subfamilies load.
									Global.getInstance().subfamiliasAdapter.setSelected(null);
									Global.getInstance().subfamiliasAdapter.notifyDataSetInvalidated();

									Global.getInstance().subfamiliasAdapter.LoadSubFamilias(v.getFamilia());

								} else {
									subFams.setVisibility(View.GONE);
								}

								Global.getInstance().produtoAdapter.loadProdutos(v.getFamilia().getCodigo(), 0);

								getSupportActionBar().setTitle(v.getFamilia().GetDescricao());

								getSupportActionBar().setDisplayHomeAsUpEnabled(true);
								getSupportActionBar().setHomeButtonEnabled(true);

								prodGrid.invalidate();
							}
						});
					}

					if (subFams != null)
					{
						subFams.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{

								view.playSoundEffect(SoundEffectConstants.CLICK);

								Familia.SubFamilia mSubF			= Global.getInstance().subfamiliasAdapter.getItem(position);
								Global.getInstance().subfamiliasAdapter.setSelected(mSubF);
								Global.getInstance().subfamiliasAdapter.notifyDataSetChanged();

								//Get familia parent info
								Familia fam 	= DbAdapter.getInstance(MainActivity.this).getFamilia(mSubF.getFamilia());

								// The grid is filtered by the subfamily's parent family and its
								// own code, and the title shows both names.
								Global.getInstance().produtoAdapter.loadProdutos(fam.getCodigo(), mSubF.getCodigo());

								getSupportActionBar().setTitle(fam.GetDescricao() + " > " + mSubF.getDescricao());
								getSupportActionBar().setDisplayHomeAsUpEnabled(true);
								getSupportActionBar().setHomeButtonEnabled(true);
							}
						});
					}

					//actions handler
					//RemoveConsumo
					View removeConsumo = findViewById(R.id.rmProd);
					// Set when a required tablet action button is missing; the minus button alone
					// does not count.
					boolean haserror 		= false;
					if(removeConsumo != null) {
						removeConsumo.setOnClickListener(v -> consumoViewModel.onDeleteProductsClickTablet());
					} else {
						haserror = true;
					}

					//AddQuantidade
					View addQtd1 = findViewById(R.id.addQtd1);
					if(addQtd1 !=  null)
					{
						addQtd1.setOnClickListener(v -> consumoViewModel.onChangeQtdClickTablet(1));
					} else {
						haserror = true;
					}

					//RemQuantidade
					View removeQtd = findViewById(R.id.rmQtd1);
					if(removeQtd !=  null)
					{
						removeQtd.setOnClickListener(v -> consumoViewModel.onChangeQtdClickTablet(-1));
					}

					View alterarQtd	= findViewById(R.id.alterarQtd);
					if(alterarQtd !=  null)
					{
						alterarQtd.setOnClickListener(v -> consumoViewModel.onChangeFreeQtdTablet());
					} else {
						haserror = true;
					}

					//ClearConsumo
					View clearConsumo = findViewById(R.id.clearConsumo);
					if(clearConsumo !=  null)
					{
						clearConsumo.setOnClickListener(v -> consumoViewModel.onClearConsumoClick());
					} else {
						haserror = true;
					}

					//ModificarNomeProduto
					View addComment = findViewById(R.id.addComment);
					if(addComment !=  null)
					{
						addComment.setOnClickListener(v -> consumoViewModel.onAddObservationsClickTablet());
					} else {
						haserror = true;
					}

					//Desconto
					View descontoLinha = findViewById(R.id.descontoLinha);
					if(descontoLinha != null)
					{
						descontoLinha.setOnClickListener(v -> consumoViewModel.onApplyDiscountClickTablet());
					} else {
						haserror = true;
					}

					//OfertaUnidades
					View ofertaUnidades = findViewById(R.id.ofertaUnidades);
					if(ofertaUnidades != null)
					{
						ofertaUnidades.setOnClickListener(v -> consumoViewModel.onOfferItemsClickTablet());
					} else {
						haserror = true;
					}

					//ModificarPreço
					View modPreco = findViewById(R.id.modPreco);
					if(modPreco != null)
					{
						modPreco.setOnClickListener(v -> consumoViewModel.onChangePriceClickTablet());
					} else {
						haserror = true;
					}

					//ModificarPrecoUnit
					View modPrecoUnit = findViewById(R.id.modPrecoUnit);
					if(modPrecoUnit !=  null)
					{
						modPrecoUnit.setOnClickListener(v -> consumoViewModel.onChangeUnitPriceClickTablet());
					} else {
						haserror = true;
					}

					// A tablet layout without its action buttons shows a warning toast and logs
					// the orientation.
					if(haserror) {

						Toast.makeText(
								MainActivity.this,
								"Current layout is invalid for landscape mode. Restart app.",
								Toast.LENGTH_LONG
						).show();

						String errorString = "Got invalid layout!\nCurrent Orientation Int = " + getResources().getConfiguration().orientation;
						Logger.e(new Exception(errorString));
					}
				}

				// Starts every login with the full product grid, on phones once another part of
				// the app has created the product adapter.
				if(Global.getInstance().produtoAdapter != null) {
					Global.getInstance().produtoAdapter.loadProdutos(0, 0);
				}

				// Tablets start with the subfamily row hidden, and tapping the total opens the
				// discounts only for operators with the discount permission.
				if(!getResources().getBoolean(R.bool.force_portrait)) {
					if(subFams != null) {
						subFams.setVisibility(View.GONE);
					}

					//Set color change for Total Value Button (Tablet View)
					CheckoutView checkoutView = findViewById(R.id.valtotaltablet);

					if(checkoutView != null) {
						checkoutView.setOnClickListener(v -> {
							if(Zapi.getInstance(MainActivity.this).user.hasPermission(OperatorPermission.FAZER_DESCONTOS.getCode()))	{
								showDescontos();
							} else {
								messageDialog(R.string.no_permission, R.string.info);
							}
						});
					}
				}

				Global.getInstance().docspinner = findViewById(R.id.docSpinner);
				// The document spinner is filled only when both it and Global's document names
				// exist.
				if(Global.getInstance().docspinner != null && Global.getInstance().tipospag != null) {

					Global.getInstance().spinadapter = new ArrayAdapter<>(MainActivity.this, R.layout.spinner_item, Global.getInstance().tipospag);
					Global.getInstance().spinadapter.setDropDownViewResource(R.layout.spinner_drop_item);
					Global.getInstance().docspinner.setAdapter(Global.getInstance().spinadapter);

					// Global picks the default document before the listener is attached.
					Global.getInstance().setDefaultDocumento(MainActivity.this);

					Global.getInstance().docspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

							if(Global.getInstance().tipospag != null && position < Global.getInstance().tipospag.size()) {
								String selectedTipo = Global.getInstance().tipospag.get(position);
								docType = DocType.docTypeByDocName(selectedTipo, MainActivity.this);

								// A simplified invoice at or above MAX_VALOR_FATURA becomes an
								// invoice-receipt.
								if(docType == DocType.FaturaSimplificada && Global.getInstance().Total >= Global.getInstance().MAX_VALOR_FATURA) {
									docType						= DocType.FaturaRecibo;
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}

					});

				}

				// Demo mode shows its notice unless Global says to skip it once; buying opens the
				// agent login dialog.
				if(Global.getInstance().demoMode && !Global.getInstance().ignoreDemoWarning) {
					UIToolkit.showConfirmationDialog(MainActivity.this, R.string.DemoNoticeTitle, R.string.DemoNoticeMsg, R.string.MaxDemoDocsReachedBuy, R.string.demo, new UIToolkit.ConfirmationDialogListener() {
						
						@Override
						public void onPositiveResponse() {
							AgentLoginDialog agD = new AgentLoginDialog().newInstance(MainActivity.this);
							agD.show(getSupportFragmentManager(), agD.getClass().getSimpleName());
						}
						
						@Override
						public void onNegativeResponse() {}
					});
					
				} else if(Global.isOfflineVersion(MainActivity.this)){

					// Offline builds check the licence: a licence for another device offers
					// recovery or closes the screen, and a missing licence offers buying or closes
					// it.
					LicenceInfo lic = Global.getLicence(MainActivity.this);
					if(lic != null) {
						//verificar validade da licençaa
						if(!lic.getDeviceId().equals(Global.getDeviceID())) {
							//show error
							UIToolkit.showConfirmationDialog(MainActivity.this, R.string.LicenceInvalidDeviceTitle, R.string.LicenceInvalidDeviceMsg1, R.string.LicenceInvalidDeviceRecover, R.string.cancel, new UIToolkit.ConfirmationDialogListener() {
								
								@Override
								public void onPositiveResponse() {
									AgentLoginDialog agD = new AgentLoginDialog().newInstance(AgentLoginDialog.LicenceAction.RECOVER, MainActivity.this);
									agD.show(getSupportFragmentManager(), agD.getClass().getSimpleName());
								}
								
								@Override
								public void onNegativeResponse() {
									MainActivity.this.finish();
								}
							});
						} else {
							//verificar quantos dias faltam para expirar
							long diffDays = lic.getDaysToExpire();

							// A licence with 1 to 29 days left warns with the count; one already
							// expired offers renewal, and a count of 0 shows nothing.
							if(diffDays > 0 && diffDays < 30) {
								//show aviso para redirecionar o utilizador
								String title = getString(R.string.LicenceExpiringTitle);
								String text = getString(R.string.LicenceExpiringMsg1) +" "+ diffDays + " " + getString(R.string.LicenceExpiringMsg2);
								String posts = getString(R.string.LicenceExpiredRenew);
								String negs = getString(R.string.cancel);
								
								UIToolkit.showConfirmationDialog(MainActivity.this, title, text, posts, negs, new UIToolkit.ConfirmationDialogListener() {
									
									@Override
									public void onPositiveResponse() {
										AgentLoginDialog agD = new AgentLoginDialog().newInstance(AgentLoginDialog.LicenceAction.RENEW, MainActivity.this);
										agD.show(getSupportFragmentManager(), agD.getClass().getSimpleName());
									}
									
									@Override
									public void onNegativeResponse() {}
								});

							} else if(diffDays < 0) {
								//show aviso para redirecionar o utilizador, com mensagem de licença expirada
								UIToolkit.showConfirmationDialog(MainActivity.this, R.string.LicenceExpiredTitle, R.string.LicenceExpiredMsg1, R.string.LicenceExpiredRenew, R.string.cancel, new UIToolkit.ConfirmationDialogListener() {

									@Override
									public void onPositiveResponse() {
										
										AgentLoginDialog agD = new AgentLoginDialog().newInstance(AgentLoginDialog.LicenceAction.RENEW, MainActivity.this);
										agD.show(getSupportFragmentManager(), agD.getClass().getSimpleName());
									}

									@Override
									public void onNegativeResponse() {}
								});		
							}

						}
					} else {
						UIToolkit.showConfirmationDialog(MainActivity.this, R.string.LicenceInvalidDeviceTitle, R.string.LicenceNotFound, R.string.MaxDemoDocsReachedBuy, R.string.cancel, new UIToolkit.ConfirmationDialogListener() {

							@Override
							public void onPositiveResponse() {
								
								AgentLoginDialog agD = new AgentLoginDialog().newInstance(MainActivity.this);
								agD.show(getSupportFragmentManager(), agD.getClass().getSimpleName());
							}

							@Override
							public void onNegativeResponse() {
								MainActivity.this.finish();
							}
						});
					}
				}

				// The skip applies to a single login only.
				Global.getInstance().ignoreDemoWarning = false;
				// The fast pay sheet as the settings left it; settings changed while the app runs reach the screen.
				getSharedPrefsChangeListener().onSharedPreferenceChanged(prefs, getString(R.string.pref_key_fast_pay_mode));
				prefs.registerOnSharedPreferenceChangeListener(getSharedPrefsChangeListener());
			} catch(Exception e) {
				// Any failure while building the interface is logged with the orientation, shown
				// in a toast, and the app shuts down.
				e.printStackTrace();

				Logger.s("Current Orientation Int = " + getResources().getConfiguration().orientation + "\nActivity destroyed: " + isDestroyed);
				Logger.e(e);
				Toast.makeText(MainActivity.this, "Layout actual inválido!", Toast.LENGTH_LONG).show();
				ZSPosMobile.shutdown(MainActivity.this);
			}

		}

	};

	/**
	 * Answers the manual document form with the series, number, date and payment type entered.
	 */
	public interface ManualDocumentListener {
		void onSuccess(ManualDocument manualDocument);
	}


	/**
	 * Records a document issued by hand: asks for its data, then for the document type, checks
	 * stock and the series' ATCUD, and sends the operator to the client step.
	 */
	public void insertDocumentoManual() {

		//Regime de IVA não definido
		if (UserPreferences.hasNotSetRegimeIVA(MainActivity.this)) {
			UIToolkit.showInformationDialog(
					MainActivity.this,
					getString(R.string.op_not_allowed),
					getString(R.string.regime_iva_not_set)
			);
			return;
		}

		// The form's answer carries on the flow; it is also serialised to JSON for the client
		// screen.
		ShowDocumentoManualForm(manualDocument -> {

			//mostrar dialog para escolher o tipo de documento a criar

			final String md = new Gson().toJson(manualDocument);

			// The simplified invoice is offered only while the total is below MAX_VALOR_FATURA, so
			// the invoice-receipt may be the only choice.
			final List<String> tipo = new ArrayList<>();

			//Incluir Factura Simplificada
			if (Global.getInstance().Total < Global.getInstance().MAX_VALOR_FATURA) {
				tipo.add(getString(R.string.simple_invoice));
			}

			tipo.add(getString(R.string.fatura_pronto));

			final CharSequence[] cs = tipo.toArray(new CharSequence[0]);
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
			builder.setTitle(getString(R.string.document));

			// The first entry starts checked, and a tap closes the list and picks the type.
			builder.setSingleChoiceItems(cs, 0, (dialog, item) -> {
				// FT is the starting value, kept only if neither label matches the chosen text.
				String sigla = "FT";

				dialog.dismiss();

				String selectedTipo = cs[item].toString();

				//Sigla
				if (selectedTipo.trim().equals(MainActivity.this.getResources().getString(R.string.simple_invoice).trim())) {
					docType    = DocType.FaturaSimplificada;
					sigla = "FS";
				}

				if (selectedTipo.trim().equals(MainActivity.this.getResources().getString(R.string.fatura_pronto).trim())) {
					docType    = DocType.FaturaRecibo;
					sigla = DocType.FaturaRecibo.getSigla();
				}

				// Repeats the limit check in case the total reached the maximum meanwhile.
				if (docType == DocType.FaturaSimplificada && Global.getInstance().Total >= Global.getInstance().MAX_VALOR_FATURA) {
					docType    = DocType.FaturaRecibo;
					sigla = DocType.FaturaRecibo.getSigla();
				}

				//Verificar Stock indisponivel
				if (ConsumoCheckerUseCase.INSTANCE.recheckStocksFromConsumo(docType, MainActivity.this)) {

					// The ATCUD is looked up by sigla, the entered series and the first four
					// characters of the entered date, passed as the year.
					String atcudSerie = DbAdapter.getInstance(MainActivity.this).getAtcudForDocSerieAno(
							sigla,
 							manualDocument.getSerie(),
							manualDocument.getData().substring(0, 4)
					);

					// An ATCUD counts as present only when it is not null, not empty and not "0".
					boolean hasATCUD = atcudSerie != null && !Objects.equals(atcudSerie, "0") && !atcudSerie.isEmpty();
					// Only Portuguese stores need one, never for RS, TK or VD, and only for dates
					// ATDates says require it.
					boolean needsATCUD = Zapi.getInstance(MainActivity.this).store.isPortugal() && !sigla.equals("RS") && !sigla.equals("TK") && !sigla.equals("VD")
							&& ATDates.needsAtcudForDate(manualDocument.getData());

					// A series without an ATCUD is first communicated with the entered date, and
					// the document goes on only if that succeeds.
					if(needsATCUD && !hasATCUD) {
						getMainViewModel().communicateSerieForATCUD(manualDocument.getSerie(), docType, manualDocument.getData(), (success, message) -> {
							if (success) {
								continueManualDocument(md);
							} else {
								UIToolkit.showInformationDialog(
										MainActivity.this,
										getString(R.string.info),
										getString(R.string.error_getting_atcud_service, selectedTipo) + "\n" + message
								);
							}
							return Unit.INSTANCE;
						});

					} else {
						continueManualDocument(md);
					}

				}
			});
			builder.create().show();


		});
	}

	/**
	 * The client screen for docType: for a document with transport data, SelectClientFull (as
	 * SelectClientContract opens it) with its load and unload pages; otherwise SelectCliente.
	 */
	private Intent selectClientIntent(boolean onlySelect) {
		// SelectClientContract picks the client screen for docType; when it is not
		// SelectClientFull, the simple client screen opens with the onlySelect flag. The doc extra
		// is added in both cases.
		Intent intent = new SelectClientContract().createIntent(this, new InputData(docType, null));
		if (!SelectClientFull.class.getName().equals(intent.getComponent().getClassName()))
			intent = new Intent(this, SelectCliente.class).putExtra("onlySelect", onlySelect);
		return intent.putExtra("doc", docType);
	}

	/**
	 * Asks whether to record client data. Yes opens the client screen with the total and the
	 * manual document; no sends a final consumer answer straight to onActivityResult as if that
	 * screen had returned it.
	 */
	private void continueManualDocument(String md) {

		UIToolkit.showConfirmationDialog(MainActivity.this, R.string.document,
				R.string.client_data, R.string.yes, R.string.no,
				new UIToolkit.ConfirmationDialogListener() {
					@Override
					public void onPositiveResponse() {
						Intent intent = selectClientIntent(false);
						intent.putExtra("valorpagar", Global.getInstance().Total);
						intent.putExtra("manualDoc", md);
						startActivityForResult(intent, ACTIVITY_SELECT_CLIENT);
					}

					@Override
					public void onNegativeResponse() {
						// The intent is built only to carry extras; it is never started.
						Intent intent = new Intent(MainActivity.this, SelectCliente.class);
						intent.putExtra("nome", getString(R.string.consumidor_final));
						intent.putExtra("nif", "999999990");
						intent.putExtra("morada", "");
						intent.putExtra("codigo", 0);
						intent.putExtra("desconto", 0.0);
						intent.putExtra("isento", 0);
						intent.putExtra("doc", docType);
						intent.putExtra("manualDoc", md);
						MainActivity.this.onActivityResult(ACTIVITY_SELECT_CLIENT, RESULT_OK, intent);
					}
				});
	}

	/**
	 * Builds the manual document form with series, number, date and payment type; OK checks the
	 * fields and passes a ManualDocument to the listener.
	 */
	public void ShowDocumentoManualForm(final ManualDocumentListener onInteractionListener) {
		final AppCompatDialog d = new AppCompatDialog(MainActivity.this);

		Window window = d.getWindow();
		if(window != null) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		d.setContentView(R.layout.documento_manual);
		d.setTitle(R.string.DocumentoManualTitle);
		d.setCancelable(false);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

		// The stored payment types come first from the database; the fixed ones are added in front
		// of them.
		ArrayList<PaymentType> mFormasPag = DbAdapter.getInstance(MainActivity.this).getPaymentTypes();

		PaymentType type;

		//MPesa
		if (pref.getBoolean("prefEnableMPesa", false)) {
			type = new PaymentType();
			type.setCodigo(35);
			type.setDescricao(getString(R.string.PayByMPesa));

			// Each type is inserted at index 0, so the last inserted comes first: the list starts
			// with cash, check, debit, credit and the rest of the fixed types, followed by any
			// enabled optional ones and then the stored types.
			mFormasPag.add(0, type);
		}

		if (pref.getBoolean("prefEnableMBWay", false)) {
			type = new PaymentType();
			type.setCodigo(20);
			type.setDescricao(getString(R.string.PayByMBWay));

			mFormasPag.add(0, type);
		}

		if (pref.getBoolean("prefEnableMeowallet", false)) {
			type = new PaymentType();
			type.setCodigo(17);
			type.setDescricao(getString(R.string.PagMeowallet));

			mFormasPag.add(0, type);
		}

		type = new PaymentType();
		type.setCodigo(21);
		type.setDescricao(getString(R.string.PayByBankTransfer));

		mFormasPag.add(0, type);

		//Euroticket
		type = new PaymentType();
		type.setCodigo(12);
		type.setDescricao(getString(R.string.Euroticket));

		mFormasPag.add(0, type);

		type = new PaymentType();
		type.setCodigo(4);
		type.setDescricao(getString(R.string.Credit));

		mFormasPag.add(0, type);

		type = new PaymentType();
		type.setCodigo(3);
		type.setDescricao(getString(R.string.Debit));

		mFormasPag.add(0, type);

		type = new PaymentType();
		type.setCodigo(2);
		type.setDescricao(getString(R.string.Check));

		mFormasPag.add(0, type);

		type = new PaymentType();
		type.setCodigo(1);
		type.setDescricao(getString(R.string.Cash));

		mFormasPag.add(0, type);


		Button btnOk 			= d.findViewById(R.id.btnOk);
		Button btnCancel 		= d.findViewById(R.id.btnCancel);
		// requireNonNull throws if a container has no edit text.
		final EditText txtSerie = Objects.requireNonNull(((TextInputLayout)d.findViewById(R.id.manual_serie_container))).getEditText();
		final EditText txtNumero = Objects.requireNonNull(((TextInputLayout)d.findViewById(R.id.manual_numero_container))).getEditText();
		final TextView txtData	= d.findViewById(R.id.dataEmissao);
		final AppCompatSpinner txtModPag 			= d.findViewById(R.id.modpagSpinner);

		//select data emissao
		if(txtData != null) {
			txtData.setOnClickListener(v -> {
				// Get Current Date
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);

				// Launch Date Picker Dialog
				DatePickerDialog dpd = new DatePickerDialog(MainActivity.this,
						(view, year, monthOfYear, dayOfMonth) -> {
							// Display Selected date in textbox
							Calendar cs = Calendar.getInstance();
							// The picked date has its time set to midnight before it is formatted
							// into the field.
							cs.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

							txtData.setText(TimeTools.formattedDate(cs.getTime()));
						}, mYear, mMonth, mDay);

				dpd.show();

			});
		}

		// Shows each payment type by its description, both in the spinner and in its list.
		ArrayAdapter<PaymentType> spinadapter= new ArrayAdapter<PaymentType>(MainActivity.this, android.R.layout.simple_spinner_item, mFormasPag){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) convertView;
				if(view == null){
					view =  (TextView)getLayoutInflater().inflate(android.R.layout.simple_spinner_item, null);
				}
				PaymentType item = getItem(position);
				if(item!=null){
					view.setText(item.getDescricao());
				}
				return view;
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) convertView;
				if(view == null){
					view =  (TextView)getLayoutInflater().inflate(android.R.layout.simple_spinner_dropdown_item, null);
				}
				PaymentType item = getItem(position);
				if(item!=null){
					view.setText(item.getDescricao());
					// Each list row is 50 dp high, converted to pixels.
					view.setHeight(Global.dpToPx(this.getContext(), 50));
				}
				return view;
			}
		};

		spinadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if(txtModPag != null) {
			txtModPag.setAdapter(spinadapter);
		}

		if(btnOk != null) {
			btnOk.setOnClickListener(v -> {

				if(onInteractionListener != null){

					// An empty series is refused; an empty number field is not checked and leaves
					// the number at 0.
					if(txtSerie != null && txtSerie.getText().toString().isEmpty()) {
						txtSerie.setError(getString(R.string.DocumentoManualInvalidSerie));
						return;
					}

					int numero = 0;
					// A number that does not parse stays 0 and is refused like an entered 0.
					if(txtNumero != null && !txtNumero.getText().toString().isEmpty()) {
						try {
							numero = Integer.parseInt(txtNumero.getText().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(numero == 0) {
							txtNumero.setError(getString(R.string.DocumentoManualInvalidNumero));
							return;
						}
					}

					// An empty date is refused.
					if(txtData != null && txtData.getText().toString().isEmpty()) {
						txtData.setError(getString(R.string.DocumentoManualInvalidDate));
						return;
					}

					PaymentType sPagamento = null;
					if(txtModPag != null) {
						sPagamento = (PaymentType) txtModPag.getSelectedItem();
					}

					// With no payment type or a missing series or number field, the press does
					// nothing and the form stays open.
					if(sPagamento == null || txtSerie == null || txtNumero == null) {
						return;
					}

					d.dismiss();

					//populate an ManualDocument object and send it to the calling component
					ManualDocument manualDocument = new ManualDocument();
					// Without a date field, the open day's date is used.
					manualDocument.setData(txtData == null ? GlobalCaixa.dia.getData() : txtData.getText().toString());
					manualDocument.setSerie(txtSerie.getText().toString());
					manualDocument.setNumero(numero);
					manualDocument.setPagamento(sPagamento.getCodigo());

					onInteractionListener.onSuccess(manualDocument);
				}
				});
		}

    	if(btnCancel != null) {
			btnCancel.setOnClickListener(v -> d.dismiss());
		}

    	d.show();
	}
}
