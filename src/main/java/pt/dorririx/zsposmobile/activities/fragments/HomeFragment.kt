/*
 * Shows the product list with a search field and a barcode-scan button, and routes both kinds of
 * input into product lookups. A submitted query is passed to SearchViewManager, together with a
 * launcher for product screens and a callback that resets the list. A scan either becomes the
 * search query, which submits it, or, when multiple reads are on, is split by line and passed to
 * SearchViewManager.getMultipleProducts. The shared product adapter lives in Global only while the
 * view exists. A preference listener, registered in onCreate and removed in onDestroy, shows or
 * hides the search header, and a back callback clears the query, then focus, before passing back
 * on.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.BottomSheetFastPayment
import pt.dorririx.zsposmobile.activities.adapters.ProdutosRecyclerAdapter
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.main.SearchViewManager
import pt.dorririx.zsposmobile.activities.viewmodel.SyncViewModel
import pt.dorririx.zsposmobile.api.DefaultPreferences
import pt.dorririx.zsposmobile.common.ScanCodeContract
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.dpToPx
import pt.dorririx.zsposmobile.tools.hideNavigationIcon

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), SearchView.OnQueryTextListener  {
    /**
     * Shared with the activity; here it is only asked to update the products-to-sync count after a
     * product screen returns OK.
     */
    private val syncViewModel: SyncViewModel by activityViewModels()

    @Inject
    @DefaultPreferences
    lateinit var prefs: SharedPreferences
    /**
     * The view references are nullable because the views only exist between onCreateView and
     * onDestroyView, and recycler is cleared there.
     */
    private var searchView: SearchView? = null
    private var recycler: RecyclerView? = null
    /**
     * Set by scanBarcode from preventiveExpand and read in the scan result, which collapses the
     * sheet again only when it was expanded for the scan.
     */
    private var expanded = false
    /**
     * The activity's toolbar, which stays null when the host is not a MainActivity, so every use
     * goes through ?.
     */
    private var toolbar: MaterialToolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Preferences listener
        prefs.registerOnSharedPreferenceChangeListener(sharedPrefsChangeListener)
        // Passing the fragment as lifecycle owner ties the callback to it, so it is removed when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = requireActivity()
        toolbar = (activity as? MainActivity)?.findViewById(R.id.main_toolbar)
        val rootView: View = inflater.inflate(R.layout.home_fragment, container, false)
        recycler = rootView.findViewById(R.id.recyclerProdutos)

        // Pad recycler bottom by nav bar (and FAB height when visible) without consuming insets for children
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            Logger.w("INSETS","HomeFragment Insets changed")
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The FAB belongs to the activity layout, so it is looked up again on each insets
            // pass.
            val zsRoiFab = this.activity?.findViewById<View>(R.id.zsroi_fab)
            // Determine best bottom padding
            if (zsRoiFab != null && zsRoiFab.visibility == View.VISIBLE) {
                // If fab already laid out, access directly; else defer until doOnLayout
                if (zsRoiFab.isLaidOut && !zsRoiFab.isLayoutRequested) {
                    val height = zsRoiFab.measuredHeight
                    recycler?.let { rv ->
                        rv.updatePadding(bottom = navInsets.bottom + height + 16.dpToPx(v.context))
                    }
                } else {
                    zsRoiFab.doOnLayout {
                        val height = zsRoiFab.measuredHeight
                        recycler?.let { rv ->
                            rv.updatePadding(bottom = navInsets.bottom + height + 16.dpToPx(v.context))
                        }
                    }
                }
            } else {
                // With no visible FAB, only the nav bar and an 8dp gap are reserved.
                recycler?.let { rv ->
                    rv.updatePadding(bottom = navInsets.bottom + 8.dpToPx(v.context))
                }
            }
            // Returning the insets unchanged lets child views receive them as well.
            insets // IMPORTANT: return insets, don't consume them here
        }
        // Barcode scan button
        rootView.findViewById<MaterialCardView>(R.id.barcodescan).setOnClickListener(this::scanBarcode)

        // Setup SearchView
        searchView = rootView.findViewById(R.id.searchView)
        // Shows the field expanded but without focus when the screen opens.
        searchView?.isIconified = false
        searchView?.clearFocus()
        searchView?.setOnQueryTextListener(this)

        // Both ids are internal views of AppCompat's SearchView, so either lookup may return null,
        // and every use below is null-safe.
        val btnClose = searchView?.findViewById<View?>(androidx.appcompat.R.id.search_close_btn)
        val srcText =
            searchView?.findViewById<EditText?>(androidx.appcompat.R.id.search_src_text)
        if (srcText != null) {
            srcText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The close button is visible only while the field has focus and holds text.
                    if (searchView?.hasFocus() == true && !s.isNullOrEmpty()) {
                        btnClose?.visibility = View.VISIBLE
                    } else {
                        btnClose?.visibility = View.INVISIBLE
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }
        searchView?.setOnQueryTextFocusChangeListener { _, focused ->
            if (focused) {
                // Runs in the fragment's lifecycleScope and shows the button half a second after
                // focus arrives.
                lifecycleScope.launch {
                    delay(500)
                    btnClose?.visibility = View.VISIBLE
                }
            } else {
                // On losing focus, the button stays visible if text remains.
                if (srcText?.text.isNullOrEmpty()) {
                    btnClose?.visibility = View.INVISIBLE
                }
            }
        }
        // With empty text, a click only drops focus; otherwise the list and query are reset, and
        // the button then follows the current focus.
        btnClose?.setOnClickListener {
            if (srcText?.text?.toString().isNullOrEmpty()) {
                searchView?.clearFocus()
                btnClose?.visibility = View.INVISIBLE
            } else {
                onSearchClosed()
                if (searchView?.hasFocus() == true) {
                    btnClose?.visibility = View.VISIBLE
                } else {
                    btnClose?.visibility = View.INVISIBLE
                }
            }
        }
        srcText?.setTextColor(
            ResourcesCompat.getColor(
                this.resources, R.color.text_black_87, null
            )
        )
        srcText?.setHintTextColor(
            ResourcesCompat.getColor(
                this.resources, R.color.light_text, null
            )
        )
        srcText?.setHint(R.string.search_hint)

        // Setup RecyclerView
        val recyclerProduto: RecyclerView = rootView.findViewById(R.id.recyclerProdutos)
        // The adapter is published through Global so other code can reach it. recyclerProduto is
        // the same view as recycler.
        Global.getInstance().produtoAdapter = ProdutosRecyclerAdapter(this.activity)

        recyclerProduto.setHasFixedSize(true)
        recyclerProduto.layoutManager = ProdutosRecyclerAdapter.buildLayoutManager(this.activity)
        recyclerProduto.adapter = Global.getInstance().produtoAdapter
        recyclerProduto.itemAnimator = null // Disable default animations

        // Fast pay falls back to a resource default and list mode to "0", so the header is hidden
        // only when list mode is "1" and fast pay is true.
        val fastPayMode = prefs.getBoolean(
            getString(R.string.pref_key_fast_pay_mode),
            resources.getBoolean(R.bool.default_pref_fast_pay_mode)
        )
        val prodListMode = prefs.getString(getString(R.string.pref_key_product_list), "0")

        toggleSearchView(prodListMode == "1" && fastPayMode, rootView)
        return rootView
    }

    private fun scanBarcode(v: View) {
        val mainActivity = requireActivity()
        // Remembered so the scan result knows whether to collapse the sheet.
        expanded = BottomSheetFastPayment.preventiveExpand(mainActivity)
        val multipleRead =
            prefs.getBoolean(getString(R.string.pref_key_multiple_barcode_reads), false)
        // The multiple-reads flag is the input of ScanCodeContract.
        scanLauncher.launch(multipleRead)
    }

    override fun onResume() {
        super.onResume()
        // Null-safe because onDestroyView clears the shared adapter.
        Global.getInstance().produtoAdapter?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregister preference listener
        prefs.unregisterOnSharedPreferenceChangeListener(sharedPrefsChangeListener)
    }

    /**
     * Registered in a property initializer, so it is set up before the fragment is created, as the
     * Activity Result API requires. The sheet collapse runs 1.2s later whether or not a code came
     * back.
     */
    private val scanLauncher: ActivityResultLauncher<Boolean?> =
        registerForActivityResult(ScanCodeContract()) { barcode: String? ->
            if (!barcode.isNullOrEmpty()) {
                onScanSearchProduct(barcode)
            }
            if (expanded) {
                lifecycleScope.launch {
                    delay(1200)
                    BottomSheetFastPayment.collapse(requireActivity())
                }
            }
        }

    override fun onDestroyView() {
        // Detaches the layout manager and adapter, and clears the Global reference, so nothing
        // holds views or the adapter past the view's life.
        recycler?.layoutManager = null
        recycler?.adapter = null
        recycler = null
        Global.getInstance().produtoAdapter = null
        super.onDestroyView()
    }

    /**
     * Empty submits reset the list and report the query as handled. Otherwise the work goes to
     * SearchViewManager, and returning false lets SearchView run its default action.
     */
    override fun onQueryTextSubmit(search: String?): Boolean {
        if (search.isNullOrEmpty()) {
            onSearchClosed()
            return true
        } else {
            val keepFocus = prefs.getBoolean(getString(R.string.pref_key_keep_focus), false)
            SearchViewManager(
                requireActivity(),
                search,
                toolbar,
                searchView,
                recycler,
                keepFocus,
                { intent -> productActivityLauncher.launch(intent) },
                this::onSearchClosed)
            return false
        }
    }

    private val productActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                syncViewModel.updateProductsToSyncCount()
            }
        }

    /**
     * Hide or show the Search View in case the view mode changes.
     *
     * @param listMode Hide the Search View when true, show it otherwise
     */
    private fun toggleSearchView(listMode: Boolean, view: View?) {
        view?.findViewById<View?>(R.id.searchHeader)?.visibility =
            if (listMode) View.GONE else View.VISIBLE
    }


    /**
     * With multiple reads on, "A\nB" becomes ["A", "B"], and a new Store() is used when none is in
     * session. Otherwise setQuery with submit true sends the code through onQueryTextSubmit.
     */
    private fun onScanSearchProduct(search: String?) {
        if (search.isNullOrEmpty()) {
            onSearchClosed()
            return
        }

        if (prefs.getBoolean(getString(R.string.pref_key_multiple_barcode_reads), false)) {
            val keepFocus = prefs.getBoolean(getString(R.string.pref_key_keep_focus), false)
            val userInSession = DbAdapterSessao.getUserInSession()
            val storeInSession = DbAdapterStore.getStore() ?: Store()
            val codes: List<String> = search.split("\n")
            SearchViewManager.getMultipleProducts(
                requireActivity(), searchView, recycler,
                codes.toMutableList(), user = userInSession, loja = storeInSession, keepFocus = keepFocus
            )
        } else {
            searchView?.setQuery(search, true)
        }
    }

    /**
     * Typing triggers no search; lookups happen only on submit.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        return true
    }

    /**
     * Reloads the default product list with loadProdutos(0, 0), restores the home title and
     * toolbar, and clears the query without submitting it. The redraw is posted so it runs after
     * the list change.
     */
    internal fun onSearchClosed() {
        Global.getInstance().produtoAdapter.loadProdutos(0, 0)
        Global.getInstance().HomeTitle = getString(R.string.title_section2)

        toolbar?.let { tb ->
            tb.title = Global.getInstance().HomeTitle
            tb.hideNavigationIcon()
        }

        searchView?.setQuery("", false)
        recycler?.post { recycler?.invalidate() }
    }

    /**
     * Lives from onCreate to onDestroy, longer than the view, so view may be null here;
     * toggleSearchView then does nothing.
     */
    private val sharedPrefsChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPrefs: SharedPreferences, key: String? ->

            if (key != null) {
                // Keys are compared ignoring case, and only the two keys that decide header
                // visibility trigger a recheck.
                if (key.equals(
                        getString(R.string.pref_key_fast_pay_mode),
                        ignoreCase = true
                    ) ||
                    key.equals(getString(R.string.pref_key_product_list), ignoreCase = true)
                ) {
                    val fastPayMode = sharedPrefs.getBoolean(
                        getString(R.string.pref_key_fast_pay_mode),
                        resources.getBoolean(R.bool.default_pref_fast_pay_mode)
                    )
                    val prodListMode = sharedPrefs.getString(
                        getString(R.string.pref_key_product_list),
                        "0"
                    )

                    toggleSearchView(prodListMode == "1" && fastPayMode, view)
                }
            }
        }

    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            // Back first clears a non-empty query, then removes focus, and only then leaves the
            // screen.
            override fun handleOnBackPressed() {
                if (searchView != null
                    && searchView!!.query != null
                    && searchView!!.query.isNotEmpty()
                ) {
                    onSearchClosed()
                } else if (searchView != null && searchView!!.hasFocus()) {
                    searchView!!.clearFocus()
                } else {
                    // Disabling the callback before re-dispatching keeps it from catching its own
                    // event, so the next handler or the default back runs. The finally block
                    // re-enables it for later presses.
                    this.isEnabled = false
                    try {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    } finally {
                        this.isEnabled = true
                    }
                }
            }
        }
}
