/*
 * Hosts the payment-method screen of a sale. It reads the amount, document type and options from
 * the launching intent, hands them to PaymentModeViewModel, and then carries out that view model's
 * requests on the Android side. Two lifecycle-bound collectors drive it: UI state is rendered by
 * EscolhaPagamentoUiCollector and by a Compose grid of payment types, while PaymentModeEvents are
 * dispatched by EscolhaPagamentoScreenEventsCollector to the public methods here, which start
 * terminals, SDK activities or dialogs. Each outcome, whether a listener callback, a dialog button
 * or onActivityResult, goes back to the view model as a PaymentModeActions value. The screen
 * closes with a result through setActivityResult, which reuses the launching intent, and
 * PaymentService is paired with onCreate and onDestroy.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.textfield.TextInputEditText
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.PagamentoDesdobrado
import pt.dorririx.zsposmobile.activities.views.InsertObservationsDialog
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zapi.repository.MBWayServiceRepositoryInterface
import pt.dorririx.zsposmobile.common.InputData
import pt.dorririx.zsposmobile.common.SelectClientContract
import pt.dorririx.zsposmobile.databinding.ActivityEscolhaPagamentoBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.alticepay.AlticePayActivity
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel
import pt.dorririx.zsposmobile.integrations.display.LCDWriter
import pt.dorririx.zsposmobile.integrations.dojo.payments.DojoPaymentsActivity
import pt.dorririx.zsposmobile.integrations.freebee.Freebee
import pt.dorririx.zsposmobile.integrations.ingenico.IngenicoA8
import pt.dorririx.zsposmobile.integrations.itoscm35.ComerciaTPVPayments
import pt.dorririx.zsposmobile.integrations.mbway.MBWayDialogFragment
import pt.dorririx.zsposmobile.integrations.mbway.MBWayDialogListener
import pt.dorririx.zsposmobile.integrations.mpesa.mPesa
import pt.dorririx.zsposmobile.integrations.mpos.mPOSPaymentHandler
import pt.dorririx.zsposmobile.integrations.mypos.myPOS
import pt.dorririx.zsposmobile.integrations.torvemex.Torvemex
import pt.dorririx.zsposmobile.integrations.paytef.Paytef
import pt.dorririx.zsposmobile.integrations.braveno.BraveNoActivity
import pt.dorririx.zsposmobile.integrations.sibssmartpos.SibsSmartPOS
import pt.dorririx.zsposmobile.integrations.stonepayments.StonePaymentsActivity
import pt.dorririx.zsposmobile.integrations.sumup.SumUpPaymentsActivity
import pt.dorririx.zsposmobile.integrations.solralio.SolralioPaymentsActivity
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWallet
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWalletTicketPrintUseCase
import pt.dorririx.zsposmobile.integrations.wordline.WordlinePaymentActivity
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeType
import pt.dorririx.zsposmobile.models.FastModeTypeClass
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.components.DefaultButton
import pt.dorririx.zsposmobile.presentation.designSystem.buttonRed
import pt.dorririx.zsposmobile.service.PaymentService
import pt.dorririx.zsposmobile.tools.addEmailValidator
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.toastShort

/**
 * Injected by Hilt, and implements MBWayDialogListener so the MB WAY dialog fragment can report to
 * whichever instance currently shows it.
 */
@AndroidEntryPoint
class EscolhaPagamento :
    Hilt_EscolhaPagamento(),
    MBWayDialogListener {

    /**
     * Lateinit, so any access before the inflate in onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityEscolhaPagamentoBinding

    /**
     * dagger.Lazy defers creating the repository until get() is first called; the Freebee methods
     * below pass the Lazy itself on, not a resolved instance.
     */
    @Inject
    lateinit var freebeeRepo: Lazy<FreebeeRepositoryInterface>

    @Inject
    lateinit var mbWayRepo: Lazy<MBWayServiceRepositoryInterface>

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and keeps
     * payment state while the activity is recreated; every user and integration result is sent to
     * its onAction.
     */
    internal val viewModel: PaymentModeViewModel by viewModels()

    /**
     * Set in the initializer, so the inherited flag already holds false from construction, before
     * any lifecycle callback runs.
     */
    init {
        shouldSetRotationMode = false
    }

    /**
     * Registered as a property initializer because Activity Result launchers must be registered
     * before the activity reaches STARTED. A cancelled pick delivers null, and then both
     * clientCode and intent reach the view model as null.
     */
    val selectClientLauncher: ActivityResultLauncher<InputData?> = registerForActivityResult(SelectClientContract()) {
        viewModel.onAction(
            PaymentModeActions.OnClientSelected(
                clientCode = it?.clientCode,
                intent = it?.intent
            )
        )
    }

    /**
     * Once added to onBackPressedDispatcher in onCreate, it receives back presses in place of the
     * default finish while it is enabled.
     */
    private val callback: OnBackPressedCallback = EscolhaPagamentoCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ActivityEscolhaPagamentoBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        //prevent dismissing activity by touching outside of the viewable area
        setFinishOnTouchOutside(false)

        onBackPressedDispatcher.addCallback(callback)

        // as? yields null for a missing or differently typed extra; fmc then falls back to a
        // default FastModeTypeClass, while the nullable fmtc is kept for the Fast check below.
        val fmtc = intent.getSerializableExtra(KEY_FAST_MODE) as? FastModeTypeClass
        val fmc = fmtc ?: FastModeTypeClass()

        // Each primitive extra has a fallback, so a caller may omit it: client selection allowed,
        // no pay-type change, document id -1, amount 0.0.
        val allowSelectCliente = intent.getBooleanExtra(KEY_ALLOW_SELECT_CLIENT, true)
        val pChangePayType = intent.getBooleanExtra(KEY_CHANGE_PAY_TYPE, false)
        val pDocID = intent.getIntExtra(KEY_DOC_PAY_TYPE, -1)
        // Unlike the other extras this cast is not nullable, so a caller that omits KEY_DOC_TYPE
        // gets an exception here.
        val dt = intent.getSerializableExtra(KEY_DOC_TYPE) as DocType
        val pValorPagar = intent.getDoubleExtra(KEY_VALOR_PAGAR, 0.0)
        val docsPag = intent.getStringExtra(KEY_DOCS_PAGAMENTO_JSON) ?: ""
        // Read with a literal key rather than a companion constant; when absent, the view model
        // receives -999999990 as is.
        val clientCode = intent.getIntExtra("client_code", -999999990)
        val canUseFreebee = intent.getBooleanExtra(KEY_CAN_USE_FREEBEE, true)

        val zicketCardNumber = intent.getStringExtra(KEY_ZICKET_CARD_NUMBER)
        val firstTopupZicket = intent.getBooleanExtra(KEY_FIRST_TOPUP_ZICKET, false)

        // After a configuration change this runs again against the retained view model, which then
        // receives the same inputs a second time.
        viewModel.onAction(
            PaymentModeActions.OnCreateScreen(
                allowSelectCliente,
                pChangePayType,
                pDocID,
                fmc,
                dt,
                pValorPagar,
                docsPag,
                clientCode,
                canUseFreebee,
                zicketCardNumber,
                firstTopupZicket
            )
        )

        // Both collectors run on lifecycleScope and are cancelled when the activity is destroyed.
        collectUIData()
        collectScreenEvents()

        // Fast mode skips the Compose grid. A missing or unreadable fast-mode extra leaves fmtc
        // null, and null is not Fast, so the grid is built. Example: no KEY_FAST_MODE gives
        // fmtc?.type == null, so setupComposeView runs.
        if (fmtc?.type != FastModeType.Fast) {
            setupComposeView()
        }

        // Only reports the press; what happens next is decided in the view model.
        binding.btnOptionsBack.setOnClickListener {
            viewModel.onAction(PaymentModeActions.OnOptionsBackPressed)
        }

        // Paired with PaymentService.stop in onDestroy.
        PaymentService.start(this)

        // Reattaches this instance as listener when a MB WAY dialog fragment was restored by the
        // fragment manager, so its result reaches the current activity after recreation; on a
        // fresh start no fragment has this tag and nothing happens.
        val mbwayDialog =
            supportFragmentManager.findFragmentByTag("MBWayDialogFragment")
        if (mbwayDialog is MBWayDialogFragment) {
            mbwayDialog.setListener(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun collectUIData() {
        lifecycleScope.launch {
            // collectLatest cancels an unfinished collector call when a newer state arrives, so
            // only the latest state is applied in full.
            viewModel.uiStateFlow.collectLatest(EscolhaPagamentoUiCollector(this@EscolhaPagamento))
        }
    }

    fun setupComposeView() {
        // DisposeOnViewTreeLifecycleDestroyed ties the composition to the activity's lifecycle
        // rather than to the view's window attachment.
        binding.paymentButtons.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {

                // collectAsStateWithLifecycle stops collecting while the activity is below STARTED
                // and recomposes the grid on each new state.
                val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
                // forcePortrait gives one column and also hides the back button below; otherwise
                // two columns are used. Example: three payment types in two columns fill two rows,
                // the second only half.
                val columns = if(uiState.forcePortrait) 1 else 2
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(columns),
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentPadding = PaddingValues(horizontal = 0.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Keys must be unique within a lazy grid, so two payment types with the
                        // same codigo make Compose throw; stable keys also keep item state tied to
                        // a payment type when the list changes.
                        items(
                            count = uiState.uiPaymentTypes.size,
                            key = { index -> uiState.uiPaymentTypes[index].codigo }
                        ) { index ->
                            EscolhaPagamentoItem(uiState.uiPaymentTypes, this@EscolhaPagamento, index)
                        }
                    }

                    if(!uiState.forcePortrait) {

                        // Calls finish() without setting a result, so the caller sees
                        // RESULT_CANCELED unless a result was set earlier.
                        DefaultButton(
                            text = stringResource(R.string.back).uppercase(),
                            onClick = {
                                finish()
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            backgroundColor = buttonRed
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses collect rather than collectLatest, so each event is handled to the end, in order,
     * before the next one is taken.
     */
    private fun collectScreenEvents() = lifecycleScope.launch {
        viewModel.screenEventFlow.collect(EscolhaPagamentoScreenEventsCollector(this@EscolhaPagamento))
    }


    //region MBWAY
    override fun onMBWayPaymentCompleted(completed: Boolean, token: String) {
        // The flag and token go to the view model unchanged; the fragment reaches this through the
        // listener given in payByMBWay or reattached in onCreate.
        viewModel.onAction(
            PaymentModeActions.OnMBWayResult(
                completed = completed,
                token = token
            )
        )
    }
    //endregion

    //region WORDLINE
    fun payWithWordline(event: PaymentModeEvents.PayWithWordline) {
        // The event already carries the amount in cents, so no conversion happens here.
        WordlinePaymentActivity.pay(
            this,
            event.requestCode,
            event.amountCents
        )
    }
    //endregion

    //region SUMUP
    fun payWithSumup(amount: Double, requestCode: Int) {
        // Takes a plain amount and request code rather than an event, unlike the other pay methods
        // here.
        SumUpPaymentsActivity.pay(this, amount, requestCode)
    }
    //endregion


    //region DIALOGS
    internal fun showDialog(event: PaymentModeEvents.ShowDialog) {
        // Title, ok and cancel are string resource ids resolved here, and the message is a UI text
        // resolved with this context. A null cancel id passes null on. The positive button always
        // sends confirmAction, while the negative one sends dismissAction only when the event has
        // one.
        UIToolkit.showDialog(
            this,
            event.type,
            getString(event.title),
            event.message.asString(this),
            getString(event.ok),
            event.cancel?.let { getString(it) },
            event.okTimeout,
            object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    viewModel.onAction(event.confirmAction)
                }

                override fun onNegativeResponse() {
                    event.dismissAction?.let { viewModel.onAction(it) }
                }
            }
        )
    }
    //endregion


    //region DOJO
    fun payWithDojo(event: PaymentModeEvents.PayWithDojo) {
        DojoPaymentsActivity.Transactions.pay(event.amount, this, event.requestCode)
    }
    //endregion


    //region CLIENT DATA
    fun showAskClientDataDialog(event: PaymentModeEvents.ShowAskClientDataDialog) {
        // Both answers carry event.bundle on; only the No answer also passes askEmail to the view
        // model.
        UIToolkit.showDialog(
            this,
            DialogType.QUESTION,
            R.string.fiscal_data_q,
            R.string.add_client_details,
            R.string.yes,
            R.string.no,
            listener = object : UIToolkit.ConfirmationDialogListener {
                override fun onPositiveResponse() {
                    viewModel.onAction(
                        PaymentModeActions.OnShouldRequestClientYes(event.bundle)
                    )
                }

                override fun onNegativeResponse() {
                    viewModel.onAction(
                        PaymentModeActions.OnShouldRequestClientNo(event.askEmail, event.bundle)
                    )
                }
            }
        )
    }
    //endregion


    //region CHECKOUT TOTAL
    fun updateCheckoutTotal(event: PaymentModeEvents.UpdateCheckoutTotal) {
        // The Boolean flag is fixed to true and the callback's argument is not used. onComplete is
        // launched on lifecycleScope, so it runs on the main thread and does not run once the
        // activity is destroyed.
        Global.getInstance().updateCheckoutTotal(this, true) { _ ->
            lifecycleScope.launch {
                event.onComplete()
            }
        }
    }
    //endregion


    //region MPOS
    fun payWithMPOS(event: PaymentModeEvents.PayWithMPOS) {
        // Falls back to empty Store and User objects when none is stored or in session, so the
        // handler always receives non-null values.
        val store: Store = DbAdapterStore.getStore() ?: Store()
        val user: User = DbAdapterSessao.getUserInSession() ?: User()

        mPOSPaymentHandler.startPayment(
            this,
            event.total,
            store,
            user,
            object : mPOSPaymentHandler.OperationListener {
                override fun onOperationCompleted(wasHandled: Boolean, operationSuccess: Boolean) {
                    viewModel.onAction(
                        PaymentModeActions.mPosPaymentCompleted(wasHandled, operationSuccess)
                    )
                }

                // Only onOperationCompleted reaches the view model; user actions are dropped.
                override fun onUserAction(userAction: mPOSPaymentHandler.UserAction) {
                    // User actions need no handling on this screen
                }
            }
        )
    }
    //endregion


    //region TROCO

    fun displayDialogTroco(valorPagar: Double) {
        // setCancelable(false) stops back presses and outside touches from closing the change
        // dialog, so it closes only through its buttons.
        val builder = AlertDialog.Builder(this, R.style.AppThemeDialog)
        builder.setCancelable(false)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.troco_layout, null)
        builder.setView(dialogView)

        val btnOK : Button          = dialogView.findViewById(R.id.btnOK)
        val btnContaCerta : Button  = dialogView.findViewById(R.id.btnContaCerta)
        val valdocVal: Button       = dialogView.findViewById(R.id.valdocVal)
        val valEntregueVal: Button  = dialogView.findViewById(R.id.valentregueVal)
        val valfaltaVal: Button     = dialogView.findViewById(R.id.valfaltaVal)
        val valtrocoVal: Button     = dialogView.findViewById(R.id.valtrocoVal)

        // A child of the activity's job through SupervisorJob, so the collector ends with the
        // activity; each button path also cancels it, so it stops writing to views of a dismissed
        // dialog.
        val scope = CoroutineScope(Dispatchers.Main + SupervisorJob(lifecycleScope.coroutineContext[Job]))

        val dialog : AlertDialog = builder.create()

        val cancel = dialogView.findViewById<View>(R.id.btntrocoBack)
        // Cancels the collector before dismissing, then tells the view model the change step was
        // left.
        cancel.setOnClickListener {
            scope.cancel()
            dialog.dismiss()
            viewModel.onAction(PaymentModeActions.OnClickCancelTroco)
        }

        // The picked value is only sent to the view model; the dialog shows it only through
        // trocoUIState, which the collector below renders into the value buttons.
        valEntregueVal.setOnClickListener {
            val moeda = Global.getInstance().moeda
            val d = NumberPickerDialog(
                this@EscolhaPagamento,
                { value: Double ->
                    viewModel.onAction(
                        PaymentModeActions.OnNumberPickerUpdated(value)
                    )
                },
                valorPagar, 0, moeda, false
            )
            d.setTitle(R.string.valorentregue)
            d.show()
        }

        btnOK.setOnClickListener {
            // Compares against the document value rounded to two decimals. Example: valorDoc
            // 10.004 rounds to 10.00, so 10.00 delivered passes, while 9.99 delivered shows the
            // FaltaDinheiro toast and keeps the dialog open.
            if (viewModel.trocoUIState.value.valorEntregue < viewModel.trocoUIState.value.valorDoc.toDouble().round(2)) {
                val msg = getString(R.string.FaltaDinheiro)
                this@EscolhaPagamento.toastShort(msg)
                return@setOnClickListener
            }

            // Reached only when the delivered amount covers the rounded document value.
            viewModel.onAction(PaymentModeActions.OnConfirmTroco)
            scope.cancel()
            dialog.dismiss()
        }

        btnContaCerta.setOnClickListener {
            // Exact amount: no delivered-amount check, and the dialog closes at once.
            viewModel.onAction(PaymentModeActions.OnClickContaCerta)
            scope.cancel()
            dialog.dismiss()
        }

        // Fires only if the dialog is cancelled, not dismissed; every button path uses dismiss, so
        // none of them triggers it.
        dialog.setOnCancelListener {
            viewModel.onAction(PaymentModeActions.OnClickCancelTroco)
        }

        // Shown before the collector starts, so the first trocoUIState value is written into a
        // visible dialog.
        dialog.show()

        scope.launch {
            viewModel.trocoUIState.collect(
                TrocoUIStateCollector(
                    edtValorDoc = valdocVal,
                    edtValorEntregue = valEntregueVal,
                    edtValorFalta = valfaltaVal,
                    edtValorTroco = valtrocoVal,
                    pagamento = this@EscolhaPagamento
                )
            )
        }
    }

    //endregion


    //region LCD
    fun writeLCD(event: PaymentModeEvents.WriteLCD) {
        when (event.line) {
            1 -> LCDWriter.writeLCDDesc(this, event.text, event.center)
            2 -> LCDWriter.writeLCDTotal(this, event.text, event.center)
            3 -> LCDWriter.clearLCD(this)
        }
    }

    //endregion


    //region MPESA

    fun payBymPesa(event: PaymentModeEvents.PayBymPesa) {
        // The success flag, request and response from the callback go to the view model together.
        mPesa.payBymPesa(this, event.amount, event.cliente) { success, mPesaPaymentRequest, mPesaPaymentResponse ->
            viewModel.onAction(
                PaymentModeActions.OnmPesaResult(
                    success,
                    mPesaPaymentRequest,
                    mPesaPaymentResponse
                )
            )
        }
    }

    //endregion

    //region MBWAY

    fun payByMBWay(event: PaymentModeEvents.PayByMBWay) {
        val amount = event.amount
        // Prefers the mobile number, then the landline, then an empty string when there is no
        // client or neither number is set; the dialog opens in every case.
        val telefone = event.cliente?.telemovel ?: event.cliente?.telefone ?: ""
        MBWayDialogFragment.show(
            amount,
            telefone,
            supportFragmentManager,
            this
        )
    }

    //endregion


    //region STONE
    fun payWithStone(event: PaymentModeEvents.PayWithStone) {
        StonePaymentsActivity.Transactions.startPayment(
            event.amount,
            event.paymentMode,
            this,
            event.requestCode
        )
    }
    //endregion


//region SOLRALIO
    fun payWithSolralio(event: PaymentModeEvents.PayWithSolralio) {
        SolralioPaymentsActivity.Transactions.payWithSolralio(
            event.amount,
            this,
            event.requestCode
        )
    }
    //endregion


    //region BRAVENO

    fun payWithBraveNo(event: PaymentModeEvents.PayWithBraveNo) {
        BraveNoActivity.Transactions.payWithBraveNo(
            event.amount,
            this,
            event.requestCode
        )
    }

    //endregion



//region ALTICE
    fun payWithAltice(event: PaymentModeEvents.PayWithAltice) {
        AlticePayActivity.Transactions.payWithAltice(
            event.amount,
            this,
            event.requestCode
        )
    }
    //endregion


    fun payWithComercia(event: PaymentModeEvents.PayWithComercia) {
        ComerciaTPVPayments.Transactions.payWithComercia(
            event.amount,
            this,
            event.requestCode
        )
    }


    //region PAYTEF
    fun payWithPaytef(event: PaymentModeEvents.PayWithPaytef) {
        Paytef.Transactions.payWithPaytef(
            event.amountInCents,
            event.transactionID,
            this,
            event.requestCode
        )
    }
    //endregion


    //region TORVEMEX

    fun payWithPayBird(event: PaymentModeEvents.PayWithTorvemex) {
        Torvemex.Transactions.payWithTorvemex(
            event.amountInCents,
            this,
            event.requestCode
        )
    }

    //endregion

    //region VIVAWALLET
    fun payWithVivaWallet(event: PaymentModeEvents.PayWithVivaWallet) {
        VivaWallet.payWithVivaWallet(
            this,
            event.amountInCents,
            event.tipInCents,
            event.requestCode
        )
    }

    //endregion

    //region SIBSSMARTPOS
    fun payWithSibsSmartPOS(event: PaymentModeEvents.PayWithSibsSmartPOS) {
        // Only dynamic MB WAY on a SUNMI_D3_MINI hides the secondary display before payment;
        // setActivityResult and onActivityResult show it again. An unset preference falls back to
        // Off, so nothing is hidden.
        if (event.dynamicMBWAY) {
            val displayModelKey = getString(R.string.pref_key_screen_model)
            val defaultDisplayCode = ExternalDisplayModel.Off.modelCode
            // prefs is inherited; the elvis covers a null stored value, so fromCode always
            // receives a non-null code.
            val selectedDisplayCode = prefs.getString(
                displayModelKey,
                defaultDisplayCode
            ) ?: defaultDisplayCode
            val externalDisplayModel =
                ExternalDisplayModel.fromCode(selectedDisplayCode)
            if (externalDisplayModel == ExternalDisplayModel.SUNMI_D3_MINI) {
                Global.getSecondaryPresentationViewModel()
                    .hideDisplay()
            }
        }

        SibsSmartPOS.payWithSibsSmartPOS(
            this,
            event.total,
            event.activityRequestCode,
            event.tipoPagamento
        )
    }
    //endregion

    //region INGENICO
    fun payWithIngenico(event: PaymentModeEvents.PayWithIngenico) {
        // The result arrives through this callback rather than onActivityResult.
        IngenicoA8.payWithIngenico(this, event.value){ success, transactionId ->
            viewModel.onAction(
                PaymentModeActions.OnIngenicoResult(success, transactionId)
            )
        }
    }
    //endregion

    //region MYPOS
    fun payMyPOS(event: PaymentModeEvents.PayMyPOS) {
        // A null signature is replaced with the transaction-cancelled text, so the view model
        // always receives a non-null string.
        myPOS.payBymyPOS(
            this,
            event.total,
            event.requestCode
        ) { resultOk, signature ->
            viewModel.onAction(
                PaymentModeActions.OnPayMyPOSResult(resultOk, signature ?: getString(R.string.transaction_cancelled))
            )
        }
    }
    //endregion
    //region VIVAWALLET

    fun printVivaWalletTicket(event: PaymentModeEvents.PrintVivaWalletTicket) {
        val store: Store = DbAdapterStore.getStore() ?: Store()
        val user: User = DbAdapterSessao.getUserInSession() ?: User()

        // The trailing lambda runs when printing is over; it either closes the screen or continues
        // as if the split-payment activity had returned.
        VivaWalletTicketPrintUseCase(
            event.vwResponse,
            this,
            store,
            user
        ) {
            // Complete: close the screen with the event's result.
            if(event.isComplete) {
                setActivityResult(event.paymentEvent)
            } else {
                // Otherwise the remaining payment types are written into this activity's own
                // intent, and onActivityResult is called directly with
                // ACTIVITY_PAGAMENTO_DESDOBRADO, so the view model takes its usual split-payment
                // path. Because setActivityResult later returns this same intent, these extras
                // also travel back to the caller.
                intent.putExtra(KEY_PAYMENT_TYPES, ArrayList(event.paymentTypes))
                onActivityResult(ACTIVITY_PAGAMENTO_DESDOBRADO, RESULT_OK, intent)
            }
        }
    }

    //endregion


    //region OBS Dialog
    fun displayOBSDialog() {
        // Observations typed in the dialog go straight to the view model.
        val obsDt = InsertObservationsDialog(this@EscolhaPagamento) { observations ->
            viewModel.onAction(
                PaymentModeActions.OnOBSUpdated(observations)
            )
        }
        obsDt.show()
    }
    //endregion
    
    //region PagamentoDesdobrado
    fun startPagamentoDesdobrado(event: PaymentModeEvents.StartPagamentoDesdobrado) {
        val intent = Intent(this, PagamentoDesdobrado::class.java).apply {
            putExtras(event.bundle)
        }

        // The split-payment result comes back through onActivityResult with event.requestCode;
        // printVivaWalletTicket feeds a result into that same method.
        startActivityForResult(intent, event.requestCode)
    }

    //endregion

    //region setActivityResult
    fun setActivityResult(event: PaymentModeEvents.SetActivityResult) {
        // Shows the secondary display again, undoing the hide done for SIBS dynamic MB WAY; the
        // call is made on a SUNMI_D3_MINI whether or not it was hidden.
        val displayModelKey = getString(R.string.pref_key_screen_model)
        val defaultDisplayCode = ExternalDisplayModel.Off.modelCode
        val selectedDisplayCode = prefs.getString(
            displayModelKey,
            defaultDisplayCode
        ) ?: defaultDisplayCode
        val externalDisplayModel =
            ExternalDisplayModel.fromCode(selectedDisplayCode)
        if (externalDisplayModel == ExternalDisplayModel.SUNMI_D3_MINI) {
            Global.getSecondaryPresentationViewModel().showDisplay()
        }

        // Build the result intent
        val resultIntent = intent.apply {
            // apply changes and returns the launching intent, so each extra the caller sent stays
            // in the result, and values in event.bundle replace those with the same keys.
            putExtras(event.bundle)
        }

        // finish() right after setResult hands this code and intent to the caller.
        setResult(event.resultCode, resultIntent)
        finish()
    }
    //endregion

    //region onActivityResult
    @Deprecated("This method has been deprecated in favor of using the Activity Result API")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result, whatever its request code, is forwarded with the raw codes and data;
        // telling results apart is left to the view model.
        viewModel.onAction(
            PaymentModeActions.OnActivityResult(
                requestCode = requestCode,
                resultCode = resultCode,
                data = data
            )
        )

        val displayModelKey = getString(R.string.pref_key_screen_model)
        val defaultDisplayCode = ExternalDisplayModel.Off.modelCode
        val selectedDisplayCode = prefs.getString(
            displayModelKey,
            defaultDisplayCode
        ) ?: defaultDisplayCode
        val externalDisplayModel =
            ExternalDisplayModel.fromCode(selectedDisplayCode)
        // Shown again after any returning activity on a SUNMI_D3_MINI, SIBS Smart POS included.
        if (externalDisplayModel == ExternalDisplayModel.SUNMI_D3_MINI) {
            Global.getSecondaryPresentationViewModel().showDisplay()
        }
    }
    //endregion

    //region EMAIL DIALOG
    fun askForClientEmail(nome: String, nif: String) {
        val view = LayoutInflater.from(this@EscolhaPagamento).inflate(R.layout.dialog_ask_email, null)

        val btnOK : Button          = view.findViewById(R.id.btnOK)
        val btnCancel : Button      = view.findViewById(R.id.btnCancel)
        val inputUserMail : TextInputEditText = view.findViewById(R.id.inputUserMail)

        // The IME Done action counts as a tap on OK, so the same validation runs; returning false
        // leaves other actions to default handling.
        inputUserMail.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnOK.performClick()
                return@setOnEditorActionListener true
            }
            false
        }

        inputUserMail.addEmailValidator()


        // Not cancelable, so the dialog closes only through OK with a valid address or through
        // Cancel.
        val alert = AlertDialog.Builder(this@EscolhaPagamento, R.style.AppThemeDialog)
            .setView(view)
            .setCancelable(false)
            .create()
        alert.show()

        btnOK.setOnClickListener(View.OnClickListener {


            // Clears an earlier error, so a corrected address no longer shows it.
            inputUserMail.setError(null)

            // A null text is treated like an invalid address, and the dialog stays open.
            val editable = inputUserMail.text ?: run {
                inputUserMail.setError(getString(R.string.invalid_email))
                return@OnClickListener
            }

            val t = editable.toString()

            // Example: "abc@" fails the pattern, so invalid_email is shown and the dialog stays
            // open.
            if (t.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(t).matches()) {
                inputUserMail.setError(getString(R.string.invalid_email))
                return@OnClickListener
            }

            alert.dismiss()
            
            // isPdfToSend is true only on this path, with the checked address.
            viewModel.onAction(
                PaymentModeActions.OnClientEmailRetrieved(
                    nome = nome,
                    nif = nif,
                    email = t,
                    isPdfToSend = true
                )
            )
        })

        // Cancel still reports to the view model, with a null email and isPdfToSend set to false.
        btnCancel.setOnClickListener(View.OnClickListener {
            alert.dismiss()
            viewModel.onAction(
                PaymentModeActions.OnClientEmailRetrieved(
                    nome = nome,
                    nif = nif,
                    email = null,
                    isPdfToSend = false
                )
            )
        })
    }
    //endregion

    //region FREEBEE


    fun payWithZicket(event: PaymentModeEvents.PayWithZicket) {
        Toast.makeText(this, R.string.zicket_payment_started, Toast.LENGTH_LONG).show()

        // The display model is read the same way in each Freebee flow, with Off as the fallback,
        // and handed to Freebee.
        val displayModelKey = getString(R.string.pref_key_screen_model)
        val defaultDisplayCode = ExternalDisplayModel.Off.modelCode
        val selectedDisplayCode = prefs.getString(
            displayModelKey,
            defaultDisplayCode
        ) ?: defaultDisplayCode
        val externalDisplayModel = ExternalDisplayModel.fromCode(selectedDisplayCode)

        // Only this flow passes a card serial number. proceed becomes success, and aborted is true
        // when the callback asks either to stay on the MB WAY modal or to show the screen.
        Freebee.initProcess(
            context              = this,
            useZicket = true,
            total = event.valorPagar,
            consumo              = event.consumo,
            repo                 = freebeeRepo,
            zicketCardSN         = event.cardSerialNumber,
            lcdModel             = externalDisplayModel
        ) { frResponse, proceed, stayOnMBWAYModal, showScreen ->
            viewModel.onAction(
                PaymentModeActions.OnZicketPaymentResponse(
                    freebeeResponse = frResponse,
                    success = proceed,
                    aborted = stayOnMBWAYModal || showScreen
                )
            )
        }
    }




    fun initCarregamentoZicket(event: PaymentModeEvents.CarregamentoZicket) {
        Toast.makeText(this, R.string.zicket_topup_started, Toast.LENGTH_LONG).show()

        val displayModelKey = getString(R.string.pref_key_screen_model)
        val defaultDisplayCode = ExternalDisplayModel.Off.modelCode
        val selectedDisplayCode = prefs.getString(
            displayModelKey,
            defaultDisplayCode
        ) ?: defaultDisplayCode
        val externalDisplayModel = ExternalDisplayModel.fromCode(selectedDisplayCode)

        // Same as payWithZicket, but without a card serial number, and the outcome goes back as
        // ZicketTopupResult.
        Freebee.initProcess(
            context = this,
            useZicket = true,
            total = event.valorPagar,
            consumo = event.consumption,
            repo = freebeeRepo,
            lcdModel = externalDisplayModel
        ) { frResponse, proceed, stayOnMBWAYModal, showScreen ->
            viewModel.onAction(
                PaymentModeActions.ZicketTopupResult(
                    freebeeResponse = frResponse,
                    success = proceed,
                    aborted = stayOnMBWAYModal || showScreen
                )
            )

        }
    }



    fun processFreebee(event: PaymentModeEvents.StartFreebeeProcess) {

        Toast.makeText(this, R.string.freebee_started, Toast.LENGTH_LONG).show()

        val displayModelKey = getString(R.string.pref_key_screen_model)
        val defaultDisplayCode = ExternalDisplayModel.Off.modelCode
        val selectedDisplayCode = prefs.getString(
            displayModelKey,
            defaultDisplayCode
        ) ?: defaultDisplayCode
        val externalDisplayModel =
            ExternalDisplayModel.fromCode(selectedDisplayCode)

        val pIsCarregamento = event.isProdutoCC
        val pValorEuros = event.valorPagar
        val consumo = event.consumption

        // useZicket follows isProdutoCC here, while the two Zicket flows always pass true; the
        // fourth callback value is ignored, so aborted comes from the third alone.
        Freebee.initProcess(
            context = this,
            useZicket = pIsCarregamento,
            total = pValorEuros,
            consumo = consumo,
            repo = freebeeRepo,
            lcdModel = externalDisplayModel
        ) { freebeeResponse, isCodeValid, isEncerrar, _ ->
            viewModel.onAction(
                PaymentModeActions.OnFreebeeResult(
                    freebeeResponse = freebeeResponse,
                    success = isCodeValid,
                    aborted = isEncerrar
                )
            )
        }
    }

    //endregion


    override fun onDestroy() {
        // Stopped before super.onDestroy, matching the start in onCreate.
        PaymentService.stop(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Extra keys shared with callers and with the result intent; the string values are what
         * both sides read, so changing one breaks callers still using the old key.
         */
        const val KEY_ALLOW_SELECT_CLIENT = "allowSelectCliente"
        const val KEY_PAYMENT_TYPES = "modospagamento"
        const val KEY_TIPO_PAGAMENTO = "tipopagamento"
        const val KEY_FAST_MODE = "fastMode"
        const val KEY_CHANGE_PAY_TYPE = "ChangePayType"
        const val KEY_NEW_PAY_TYPE = "newPayType"
        const val KEY_DOC_PAY_TYPE = "DocPayType"
        const val KEY_VALOR_PAGAR = "valorpagar"
        const val KEY_OBSERVATIONS = "observations"
        const val KEY_REF_PAGAMENTO = "ref_pagamento"
        const val KEY_DOCS_PAGAMENTO_JSON = "docsPag"
        const val KEY_VALOR_ENTREGUE = "valentregue"
        const val KEY_VALOR_TROCO = "valtroco"
        const val KEY_LAST_PAYMENT_TYPE = "lastPaymentType"
        const val KEY_CUPAO_FREEBEE = "cupao"
        const val KEY_ID_TX_FREEBEE = "id_loyalty"
        const val KEY_CAN_USE_FREEBEE = "canUseFreebee"
        const val KEY_ZICKET_CARD_NUMBER = "zicketCardNumber"
        const val KEY_DOC_TYPE = "doc"
        const val KEY_DADOS_GUIA = "guia"
        const val KEY_FIRST_TOPUP_ZICKET = "firstTopupZicket"
        const val KEY_HIDE_ZICKET = "hideZicket"

        /**
         * Request codes for SDK activities; the values are all distinct, and a new one must differ
         * from every other, since onActivityResult passes on only the code to tell results apart.
         */
        const val MYPOS_PAYMENT_REQUEST_CODE = 12
        const val VIVAWALLET_PAYMENT_REQUEST_CODE = 12345
        const val COMERCIA_PAYMENT_REQUEST_CODE = 1238
        const val PAYTEF_PAYMENT_REQUEST_CODE = 1236
        const val TORVEMEX_PAYMENT_REQUEST_CODE = 123
        const val BRAVENO_PAYMENT_REQUEST_CODE = 1249
        const val ALTICE_PAYMENT_REQUEST_CODE = 1248
        const val PAYGURU_REQUEST_CODE = 1253
        const val EPAY_REQUEST_CODE = 1256
        const val DOJO_PAYMENT_REQUEST_CODE = 1252
        const val STONE_PAYMENT_REQUEST_CODE = 1251
        const val WORDLINE_REQUEST_CODE = 1255
        const val SUMUP_PAYMENT_REQUEST_CODE = 1254
        const val PAYMENT_SIBS_SMART_POS_REQUEST_CODE = 20197
        const val SOLRALIO_PAYMENT_REQUEST_CODE = 1250

        /**
         * Also used by printVivaWalletTicket to feed a split-payment result into onActivityResult.
         */
        const val ACTIVITY_PAGAMENTO_DESDOBRADO = 11
    }

}
