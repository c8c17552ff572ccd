/*
 * Rebuilds the main sales screen after an operator login attempt ends, using the outcome passed to
 * done(). It records whether login completed and replaces the ConsumoController and the shared
 * Global adapters. It then branches on Global.isVertical: the vertical layout gets a ViewPager2 of
 * sections, while other layouts get product, consumo, family and subfamily lists wired directly,
 * with click handlers that call produtoAdapter.loadProdutos and retitle the toolbar. Afterwards it
 * fills the document-type spinner, checks demo and licence state and may show a dialog, and
 * applies the fast-pay and other preference settings. Any exception during this setup is logged,
 * shown as a toast, and followed by a call to ZSPosMobile.reboot.
 */
package pt.dorririx.zsposmobile.activities.main

import android.view.SoundEffectConstants
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.adapters.ConsumoAdapter
import pt.dorririx.zsposmobile.activities.adapters.FamiliasAdapter
import pt.dorririx.zsposmobile.activities.adapters.MainActivityPagerAdapter
import pt.dorririx.zsposmobile.activities.adapters.ProdutosRecyclerAdapter
import pt.dorririx.zsposmobile.activities.adapters.SubFamiliasAdapter
import pt.dorririx.zsposmobile.activities.licence.AgentLoginDialog
import pt.dorririx.zsposmobile.activities.viewmodel.Taximeter
import pt.dorririx.zsposmobile.activities.views.CheckoutView
import pt.dorririx.zsposmobile.activities.views.FamiliaView
import pt.dorririx.zsposmobile.activities.views.HorizontalListView
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.common.OnDone
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.db.tables.DbAdapterLicence
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.display.LCDWriter
import pt.dorririx.zsposmobile.tools.showNavigationIcon
import pt.dorririx.zsposmobile.activities.viewmodel.ConsumoController

/**
 * Holds the MainActivity whose views, controller and preferences are rebuilt; implementing OnDone
 * lets an instance be handed over as the completion callback of the login step.
 */
class LoginEmpregadoListener(private val mainActivity: MainActivity) : OnDone {

    /**
     * The complete flag only decides whether the session view is refreshed and what
     * operatorLoginValid becomes; the rest of the screen setup runs for both true and false.
     */
    override fun done(complete: Boolean) {

        // Nothing runs once the activity is destroyed, so findViewById, adapters and dialogs are
        // never set up on a finished activity.
        if (!mainActivity.isDestroyed) {

            if (complete) {

                // The store and the session user are read only when login completed, and both are
                // passed to updateSessionView even if they are null.
                val store = DbAdapterStore.store
                val user = DbAdapterSessao.userInSession
                mainActivity.updateSessionView(user, store)
                // Portugal: auto-communicate series for next year at login
                if (store?.isPortugal() == true) {
                    // Series for the next year are auto-communicated only when the store reports
                    // Portugal; a null store is treated as not Portugal.
                    mainActivity.mainViewModel.autoCommunicateSeriesForNextYear()
                }
            }

            // Assigned for both outcomes, so a failed login also clears an earlier valid state.
            mainActivity.operatorLoginValid = complete
            // Looked up before the try block because the tablet click handlers and the later
            // force_portrait block both use it; on layouts without this view it stays null and
            // every use is null-safe.
            val lvSubFam: HorizontalListView? = mainActivity.findViewById(R.id.listViewSubFamilias)

            try {

                // The title is stored in Global first, so other code reading HomeTitle sees the
                // same text as the toolbar.
                Global.getInstance().HomeTitle = mainActivity.getString(R.string.title_section2)
                mainActivity.toolbar?.title = Global.getInstance().HomeTitle

                //Unselect all Consumo lines if vertical mode
                if (Global.isVertical(mainActivity))
                    // In vertical mode any Consumo line left selected from earlier is cleared
                    // before the adapters are rebuilt.
                    DbAdapterConsumo.unselectAllConsumo()

                // CHANGE CONSUMO AND PRODUTOS ADAPTERS
                mainActivity.consumoController?.context = null
                // The previous controller gets a null context before it is replaced, so that
                // instance no longer points at this activity.
                mainActivity.consumoController = ConsumoController(mainActivity.application, mainActivity)
                // Runs after the new controller is assigned.
                mainActivity.setButtonTotal()
                // GLOBALS
                Global.getInstance().consumoAdapter = ConsumoAdapter(
                    mainActivity,
                    { position -> mainActivity.consumoController!!.onItemClick(position) },
                    { position -> mainActivity.consumoController!!.onLongItemClick(position) }
                )

                //CREATING FAMILIAS ADAPTER OBJECT
                Global.getInstance().familiasAdapter = FamiliasAdapter(mainActivity)

                // Vertical layouts show the screen as pages of one ViewPager2; all other layouts
                // set up the side-by-side lists in the else branch.
                if (Global.isVertical(mainActivity)) {

                    mainActivity.mSectionsPagerAdapter =  MainActivityPagerAdapter(mainActivity.supportFragmentManager, mainActivity.lifecycle)
                    val mViewPager2: ViewPager2? = mainActivity.findViewById(R.id.pager)
                    Global.getInstance().mViewPager = mViewPager2
                    Global.getInstance().FamiliasTitle  = mainActivity.getString(R.string.title_section1)
                    Global.getInstance().ConsumoTitle  = mainActivity.getString(R.string.title_section3)

                    if(mViewPager2 != null) {
                        // A limit of 2 keeps up to two pages on each side of the current one
                        // alive, so neighbouring pages are not rebuilt when swiping.
                        mViewPager2.offscreenPageLimit = 2

                        // Set up the ViewPager with the sections adapter.
                        mViewPager2.adapter = mainActivity.mSectionsPagerAdapter
                        (mViewPager2.getTag(R.id.pager) as? ViewPager2.OnPageChangeCallback)?.let {
                            mViewPager2.unregisterOnPageChangeCallback(it)
                        }
                        // The new callback is stored in the pager's tag under R.id.pager so that
                        // the next run of done() can find and unregister it first; without that,
                        // each login would stack another ToolbarPageChangeCallback.
                        val viewPagerCallback = ToolbarPageChangeCallback(mainActivity)
                        mViewPager2.registerOnPageChangeCallback(viewPagerCallback)
                        mViewPager2.setTag(R.id.pager, viewPagerCallback)
                        // Opens on index 1, the second page, rather than the first.
                        mViewPager2.currentItem = 1
                    }
                } else {

                    // Refresh the checkout total after a short delay
                    val thread: Thread = object : Thread() {
                        // Runs on a plain background thread so that the 5000 ms wait does not
                        // block the UI thread.
                        override fun run() {
                            try {
                                // If the sleep is interrupted, the stack trace is printed and the
                                // total is still refreshed at once.
                                Thread.sleep(5000)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                            // updateCheckoutTotal touches views, so it is posted back to the UI
                            // thread; the empty lambda means nothing runs once it finishes.
                            mainActivity.runOnUiThread {
                                Global.getInstance().updateCheckoutTotal(mainActivity, false) { }
                            }
                        }
                    }

                    thread.start()

                    // The adapter is stored in Global before it is attached, so the click handlers
                    // below and the loadProdutos call after the branch reach this same instance.
                    val produtosRecyclerAdapter = ProdutosRecyclerAdapter(mainActivity)
                    Global.getInstance().produtoAdapter = produtosRecyclerAdapter
                    val rvProdutos = mainActivity.recyclerProdutosTablet
                    if (rvProdutos != null) {
                        rvProdutos.setHasFixedSize(true)
                        rvProdutos.layoutManager = ProdutosRecyclerAdapter.buildLayoutManager(mainActivity)
                        rvProdutos.adapter = produtosRecyclerAdapter
                        // With no item animator, reloading the products replaces the grid without
                        // change animations.
                        rvProdutos.itemAnimator = null
                    }

                    // The consumo list may not exist in a layout; every later use of it is
                    // null-checked.
                    val recyclerConsumo = mainActivity.findViewById<RecyclerView?>(R.id.recyclerConsumo)
                    // use a linear layout manager
                    val layoutManager = LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false)
                    recyclerConsumo?.setLayoutManager(layoutManager)

                    // A divider is added only when none is present yet, so running done() again
                    // does not stack dividers between the lines.
                    if (recyclerConsumo != null && (0 until recyclerConsumo.itemDecorationCount).none { recyclerConsumo.getItemDecorationAt(it) is DividerItemDecoration })
                    recyclerConsumo.addItemDecoration(
                        DividerItemDecoration(
                            mainActivity,
                            DividerItemDecoration.VERTICAL
                        )
                    )
                    // Reads the ConsumoAdapter created above from Global and attaches it only when
                    // both the adapter and the list exist.
                    val consumoAdapter = Global.getInstance().consumoAdapter
                    if (consumoAdapter != null && recyclerConsumo != null) recyclerConsumo.setAdapter(
                                consumoAdapter
                            )
                    // Initialize Familias list for TABLET
                    val lvFamilias = mainActivity.findViewById<View?>(R.id.listViewFamilias) as? HorizontalListView
                    // The adapter is notified even when the list view is missing, so other views
                    // bound to the same Global adapter still refresh.
                    lvFamilias?.setAdapter(Global.getInstance().familiasAdapter)
                    Global.getInstance().familiasAdapter?.notifyDataSetChanged()

                    // Initialize SubFamilias list for TABLET
                    mainActivity.subfamiliasAdapter = SubFamiliasAdapter()
                    // A new SubFamiliasAdapter replaces the one on the activity on each run and
                    // starts empty until a family is chosen.
                    lvSubFam?.setAdapter(mainActivity.subfamiliasAdapter)
                    mainActivity.subfamiliasAdapter?.notifyDataSetChanged()

                    // When a family is tapped, the family is selected, its subfamilies are shown
                    // or hidden, and the product grid and toolbar title are switched to that
                    // family.
                    lvFamilias?.setOnItemClickListener(object : AdapterView.OnItemClickListener {

                        override fun onItemClick(parent: AdapterView<*>?, v: View, position: Int, id: Long
                        ) {

                            v.playSoundEffect(SoundEffectConstants.CLICK)
                            // The cast assumes every item view produced by the families adapter is
                            // a FamiliaView.
                            val fv: FamiliaView = v as FamiliaView
                            Global.getInstance().familiasAdapter?.selectedFamily = fv.familia
                            // Subfamilies are shown only for a non-empty list; a null family or a
                            // null list compares as not false, so the strip is hidden just as for
                            // an empty list.
                            if (fv.familia?.subfamilias?.isEmpty() == false) {
                                lvSubFam?.visibility = View.VISIBLE

                                // The old subfamily selection is cleared and the list invalidated
                                // before the new family's subfamilies are loaded, so no row from
                                // the previous family stays highlighted.
                                mainActivity.subfamiliasAdapter?.setSelected(null)
                                mainActivity.subfamiliasAdapter?.notifyDataSetInvalidated()
                                mainActivity.subfamiliasAdapter?.LoadSubFamilias(fv.familia)
                            } else if (lvSubFam != null) {
                                lvSubFam.visibility = View.GONE
                            }

                            // Passes 0 as the subfamily code, and 0 as the family code when the
                            // family is null, matching the initial loadProdutos(0, 0) call further
                            // down.
                            Global.getInstance().produtoAdapter.loadProdutos(fv.familia?.codigo ?: 0, 0)
                            mainActivity.toolbar?.apply {
                                title = fv.familia?.descricao ?: ""
                                showNavigationIcon()
                            }
                            // The redraw is posted so it runs after the adapter's change has been
                            // handled on the UI thread.
                            mainActivity.recyclerProdutosTablet?.post {
                                mainActivity.recyclerProdutosTablet?.invalidate()
                            }
                        }
                    })

                    lvSubFam?.let {
                        // When a subfamily is tapped, it is marked as selected, its parent family
                        // is looked up, and the products are loaded for that family and subfamily
                        // pair.
                        it.onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, view: View, position: Int, _: Long ->
                            view.playSoundEffect(SoundEffectConstants.CLICK)
                            // A position with no item is ignored, and nothing in the screen
                            // changes for it.
                            mainActivity.subfamiliasAdapter?.getItem(position)?.let { subfamilia ->
                                mainActivity.subfamiliasAdapter?.setSelected(subfamilia)
                                mainActivity.subfamiliasAdapter?.notifyDataSetChanged()
                                // The parent family is read from the database by the subfamily's
                                // family code; if it is not found, the selection has already
                                // changed but the products and title are left as they were.
                                val familia = DbAdapterFamilias.getFamilia(subfamilia.familia)
                                familia?.let {
                                    Global.getInstance().produtoAdapter.loadProdutos(familia.codigo, subfamilia.codigo)

                                    mainActivity.recyclerProdutosTablet?.post {
                                        mainActivity.recyclerProdutosTablet?.invalidate()
                                    }

                                    mainActivity.toolbar?.apply {
                                        // Shows both levels, for example family "A" with subfamily
                                        // "B" gives the title "A > B".
                                        title = "${familia.descricao} > ${subfamilia.descricao}"
                                        showNavigationIcon()
                                    }
                                }
                            }
                        }
                    }


                    val parms = mainActivity.zsroiFab
                    // The print button is raised above the bottom system inset only when it is
                    // visible and fast mode is off, for example an inset of 48 px plus a dimension
                    // of 16 px gives a 64 px bottom margin.
                    if (parms != null && parms.visibility == View.VISIBLE && !mainActivity.mainViewModel.isFastMode) {
                        (mainActivity.zsroiFab?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                            it.bottomMargin = mainActivity.bottomInsets + mainActivity.resources.getDimensionPixelSize(
                                        R.dimen.print_fab_margin_normal
                                    )
                            mainActivity.zsroiFab?.layoutParams = it
                        }
                    }


                    // Each button resolves consumoController with !! when it is clicked, so it
                    // always calls the controller that is current at that time.
                    mainActivity.findViewById<View?>(R.id.rmProd)?.setOnClickListener { mainActivity.consumoController!!.onDeleteProductsClickTablet() }
                    mainActivity.findViewById<View?>(R.id.addQtd1)?.setOnClickListener { mainActivity.consumoController!!.onChangeQtdClickTablet(1) }
                    mainActivity.findViewById<View?>(R.id.rmQtd1)?.setOnClickListener { mainActivity.consumoController!!.onChangeQtdClickTablet(-1) }
                    mainActivity.findViewById<View?>(R.id.alterarQtd)?.setOnClickListener { mainActivity.consumoController!!.onChangeFreeQtdTablet() }
                    mainActivity.findViewById<View?>(R.id.clearConsumo)?.setOnClickListener { mainActivity.consumoController!!.onClearConsumoClick() }
                    mainActivity.findViewById<View?>(R.id.addComment)?.setOnClickListener { mainActivity.consumoController!!.onAddObservationsClickTablet() }
                    mainActivity.findViewById<View?>(R.id.descontoLinha)?.setOnClickListener { mainActivity.consumoController!!.onApplyDiscountClickTablet() }
                    mainActivity.findViewById<View?>(R.id.ofertaUnidades)?.setOnClickListener { mainActivity.consumoController!!.onOfferItemsClickTablet() }
                    mainActivity.findViewById<View?>(R.id.modPreco)?.setOnClickListener { mainActivity.consumoController!!.onChangePriceClickTablet() }
                    mainActivity.findViewById<View?>(R.id.modPrecoUnit)?.setOnClickListener { mainActivity.consumoController!!.onChangeUnitPriceClickTablet() }
                    val removeSdrView = mainActivity.findViewById<View?>(R.id.removeSDR)
                    // The SDR removal button is shown only for Portugal stores but gets its click
                    // handler either way.
                    removeSdrView?.setVisibility(if (DbAdapterStore.isPortugal()) View.VISIBLE else View.GONE)
                    removeSdrView?.setOnClickListener { mainActivity.consumoController!!.onRemoveSDRValueTablet() }

                }

                // Runs for every layout; in the vertical branch no ProdutosRecyclerAdapter is
                // created here, so this uses whatever produtoAdapter Global already holds, if any.
                Global.getInstance().produtoAdapter?.loadProdutos(0, 0)


                // The customer display is cleared on each login.
                LCDWriter.clearLCD(mainActivity)

                // This block runs only when the force_portrait resource is false: the subfamily
                // strip starts hidden, and tapping the checkout total opens the discounts.
                if (!mainActivity.resources.getBoolean(R.bool.force_portrait)) {
                    //HIDE SUBFAMILIAS view
                    lvSubFam?.visibility = View.GONE

                    val checkout = mainActivity.findViewById<CheckoutView?>(R.id.valtotaltablet)
                    checkout?.setOnClickListener( {
                        mainActivity.showDescontos()
                    })
                }


                // The spinner is configured only when the layout has it and the payment document
                // types in tipospag are already loaded.
                Global.getInstance().docspinner = mainActivity.findViewById(R.id.docSpinner)
                if (Global.getInstance().docspinner != null && Global.getInstance().tipospag != null) {
                    Global.getInstance().spinadapter = ArrayAdapter(
                        mainActivity, R.layout.spinner_item,
                        Global.getInstance().tipospag
                    )
                    Global.getInstance().spinadapter?.setDropDownViewResource(R.layout.spinner_drop_item)
                    Global.getInstance().docspinner?.adapter = Global.getInstance().spinadapter
                    // The default document is chosen before DocTypeSelectionListener is attached.
                    Global.getInstance().setDefaultDocumento(mainActivity)
                    Global.getInstance().docspinner?.onItemSelectedListener = DocTypeSelectionListener(mainActivity)
                }


                // The demo dialog is skipped only once through ignoreDemoWarning, because the flag
                // is reset to false after these checks.
                if (Global.getInstance().demoMode && !Global.getInstance().ignoreDemoWarning) {
                    UIToolkit.showDialog(
                        mainActivity,
                        DialogType.WARNING,
                        R.string.DemoNoticeTitle,
                        R.string.DemoNoticeMsg,
                        R.string.MaxDemoDocsReachedBuy,
                        R.string.demo,
                        0,
                        UIToolkit.ConfirmationDialogListener { showNewLicenceDialog(mainActivity) }
                    )
                } else if (Global.isOfflineVersion()) {
                    // Offline versions check the stored licence: a missing licence, a licence for
                    // another device, one close to expiry, or an expired one each lead to a
                    // different dialog.
                    val licence = DbAdapterLicence.getLicence()
                    if (licence != null) {
                        // A licence whose deviceId differs from this device's ID is rejected and
                        // offers recovery.
                        if (licence.deviceId != Global.getDeviceID()) {//Invalid Device
                            UIToolkit.showDialog(
                                mainActivity,
                                DialogType.ERROR,
                                R.string.LicenceInvalidDeviceTitle,
                                R.string.LicenceInvalidDeviceMsg1,
                                R.string.LicenceInvalidDeviceRecover,
                                R.string.cancel,
                                0,
                                RecoverLicenceDialogListener(mainActivity)
                            )
                        } else {//Valid Device
                            // A value of 1 to 29 days gives a warning with the count, for example
                            // 12 gives "LicenceExpiringMsg1 12 LicenceExpiringMsg2". Negative
                            // values give the expired error, and 0 or 30 and more show no dialog.
                            val ddays = licence.daysToExpire.toLong()
                            when {
                                ddays in 1..29 -> {
                                    UIToolkit.showDialog(
                                        mainActivity,
                                        DialogType.WARNING,
                                        mainActivity.getString(R.string.LicenceExpiringTitle),
                                        mainActivity.getString(R.string.LicenceExpiringMsg1) + " " + ddays + " " + mainActivity.getString(
                                            R.string.LicenceExpiringMsg2
                                        ),
                                        mainActivity.getString(R.string.LicenceExpiredRenew),
                                        mainActivity.getString(R.string.cancel),
                                        0,
                                        UIToolkit.ConfirmationDialogListener { showRenewLicenceDialog(mainActivity) }
                                    )
                                }
                                ddays < 0 -> {
                                    UIToolkit.showDialog(
                                        mainActivity,
                                        DialogType.ERROR,
                                        R.string.LicenceExpired,
                                        R.string.LicenceExpiredMsg1,
                                        R.string.LicenceExpiredRenew,
                                        R.string.cancel,
                                        0,
                                        RenewLicenceDialogListener(mainActivity)
                                    )
                                }
                            }
                        }
                    } else {
                        // With no licence row stored, the error dialog offers to buy a new
                        // licence.
                        UIToolkit.showDialog(
                            mainActivity,
                            DialogType.ERROR,
                            R.string.LicenceInvalidDeviceTitle,
                            R.string.LicenceNotFound,
                            R.string.MaxDemoDocsReachedBuy,
                            R.string.cancel,
                            0,
                            NewLicenceDialogListener(mainActivity)
                        )
                    }
                } else {
                    // For the other versions, when the TAXIMETRO store flag is off, the taximeter
                    // is set to DISABLED and its Bluetooth name and address are cleared.
                    if (!DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.TAXIMETRO)) {
                        mainActivity.prefs.edit {
                            putString(mainActivity.getString(R.string.pref_key_taximetro), Taximeter.DISABLED.code)
                            putString(mainActivity.getString(R.string.pref_taximeter_device_bt_name), "")
                            putString(mainActivity.getString(R.string.pref_taximeter_device_bt_address), "")
                        }
                    }
                }

                // Reset after the checks, so a demo warning that was suppressed once appears again
                // on the next login.
                Global.getInstance().ignoreDemoWarning = false

                // Apply fast pay mode from SharedPreferences
                val fastPayMode = mainActivity.prefs.getBoolean(
                    mainActivity.getString(R.string.pref_key_fast_pay_mode),
                    mainActivity.resources.getBoolean(R.bool.default_pref_fast_pay_mode),
                )
                // Fast-pay settings fall back to the boolean resources when the preference has
                // never been set.
                val fastPayAutoOpen = mainActivity.prefs.getBoolean(
                    mainActivity.getString(R.string.pref_key_fast_pay_mode_auto_open),
                    mainActivity.resources.getBoolean(R.bool.default_pref_fast_pay_mode_auto_open),
                )
                // Only the stored string "1" counts as the product list mode; a missing value
                // defaults to "0".
                val useProductAsListPref = mainActivity.prefs.getString(
                    mainActivity.getString(R.string.pref_key_product_list),
                    "0"
                ) == "1"
                // Fast mode is turned on at startup only when both settings hold, for example fast
                // pay on with the product list pref "0" gives false.
                val fastModeOnStartup = fastPayMode && useProductAsListPref
                mainActivity.toggleFastMode(
                    fastPayMode,
                    fastPayAutoOpen,
                    fastModeOnStartup,
                )
                // Register SharedPreferences change listener for runtime pref changes
                mainActivity.prefs.registerOnSharedPreferenceChangeListener(
                    mainActivity.sharedPrefsChangeListener
                )

                // Observe pending PDFs if the SAFE signing service is selected.
                if (mainActivity.prefs.getString(
                        mainActivity.getString(R.string.pref_key_pdf_signing_service), ""
                    ) == mainActivity.getString(R.string.pref_pdf_service_safe)
                ) {
                    // Pending PDFs are observed only when the chosen signing service equals the
                    // SAFE option; with no value set, the empty default does not match.
                    mainActivity.observePendingPdf()
                }

                // Remove stored SumUp payments when the SumUp integration flag is inactive.
                if (!DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.SUMUP_INTEGRATION)) {
                    // Stored SumUp payments are removed from preferences once the integration flag
                    // is inactive.
                    mainActivity.prefs.edit {
                        remove(mainActivity.getString(R.string.pref_key_sumup_payments))
                    }
                }
            } catch (e: Exception) {

                // The failure is printed, logged with the current orientation, and reported
                // through Logger.e before the user is told.
                e.printStackTrace()
                Logger.s("""
                    Current Orientation Int = ${mainActivity.resources.configuration.orientation}
                    Activity destroyed: ${false}
                    """.trimIndent())
                Logger.e(e)

                // The toast says the current layout is invalid, and the app is then rebooted
                // instead of staying on a half-built screen.
                Toast.makeText(mainActivity, "Layout atual inválido!", Toast.LENGTH_LONG).show()
                ZSPosMobile.reboot(mainActivity)
            }
        }
    }

    /**
     * Opens AgentLoginDialog for a new licence under the fragment tag "AgentLoginDialog"; it is
     * used by the demo notice's confirm button.
     */
    private fun showNewLicenceDialog(activity: MainActivity) {
        val licenceDialog = AgentLoginDialog().newLicence(activity)
        licenceDialog.show(activity.supportFragmentManager, "AgentLoginDialog")
    }

    /**
     * Opens AgentLoginDialog with the RENEW action under the same fragment tag; it is used by the
     * expiring-licence warning.
     */
    private fun showRenewLicenceDialog(activity: MainActivity) {
        val licenceDialog = AgentLoginDialog().newInstance(AgentLoginDialog.LicenceAction.RENEW, activity)
        licenceDialog.show(activity.supportFragmentManager, "AgentLoginDialog")
    }

}
