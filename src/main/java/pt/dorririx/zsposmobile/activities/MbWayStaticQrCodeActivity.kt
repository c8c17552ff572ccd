/*
 * Lists pending MB WAY orders for the signed-in store, pages them from the view model and filters
 * them by phone number, and turns a confirmed order into a sale document that is printed through
 * the shared Global consumption list. The flow starts in onCreate: customSignIn swaps a
 * server-issued custom token for a Firebase sign-in, and only on success does setupLayout wire the
 * search box, the paged list and the LiveData observers. A confirm action from the view model
 * passes several guards, then continueConfirmOrderAction signs in again and marks the order
 * processed remotely, and only then does createInvoiceAndPrint build the document. The view
 * model's confirming flag is set before the guards and must be reset to false on every exit path,
 * and the Global consumption list must be empty before an order is confirmed.
 */
package pt.dorririx.zsposmobile.activities

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.MbwayOrdersAdapter
import pt.dorririx.zsposmobile.activities.fragments.MbwayOrderDetailsDialog
import pt.dorririx.zsposmobile.activities.viewmodel.MbwayQRCodeViewModel
import pt.dorririx.zsposmobile.databinding.ActivityMbWayStaticQrCodeBinding
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.helpers.UserPreferences
import pt.dorririx.zsposmobile.models.MBWayOrder
import pt.dorririx.zsposmobile.models.Produto

@AndroidEntryPoint
class MbWayStaticQrCodeActivity : Hilt_MbWayStaticQrCodeActivity() {
    /**
     * Activity-scoped view model, so the filter, selected order and confirming state survive
     * configuration changes.
     */
    private val viewModel: MbwayQRCodeViewModel by viewModels()
    /**
     * Holds the single pending 20-second search reset, so each new query text or submit replaces
     * the previous one.
     */
    private var autoClearJob: Job? = null

    /**
     * Assigned in onCreate before customSignIn runs; that method reads it, so calling it earlier
     * would throw an uninitialized-property error.
     */
    private lateinit var functions: FirebaseFunctions

    private lateinit var firebaseAuth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ActivityMbWayStaticQrCodeBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_mb_way_static_qr_code)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // The loader stays up until the first sign-in callback, which hides it whatever the
        // outcome.
        binding.cardLoader.cardViewLoading.visibility = View.VISIBLE
        binding.cardLoader.circularLoader.visibility = View.VISIBLE
        binding.cardLoader.tvLoadStatus.text = getString(R.string.wait_connecting_service)

        firebaseAuth = Firebase.auth
        functions = Firebase.functions

        // Limpa o foco do estado final.
        binding.searchViewQrCode.clearFocus()

        // Esconde o teclado da IME (Input Method Editor)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Clear Global consumoList everytime we open this activity
        Global.getInstance().clearConsumo(this)

        // setupLayout runs only on a successful sign-in; otherwise no list, observers or confirm
        // handling are wired, and the user sees only the error snackbar.
        customSignIn { isSignedIn ->
            binding.cardLoader.cardViewLoading.visibility = View.GONE
            if (isSignedIn) {
                setupLayout(binding)
            } else {
                showErrorSnack(binding.root, getString(R.string.error_anon_signin))
            }
        }
    }

    /**
     * Wires the search box with debounce and auto-reset, the paged order list, the count and empty
     * placeholder, the connection snackbar and the confirm-order pipeline; every observer is bound
     * to this activity's lifecycle.
     */
    private fun setupLayout(binding: ActivityMbWayStaticQrCodeBinding) {
        binding.searchViewQrCode.isIconifiedByDefault = false
        binding.searchViewQrCode.gravity = Gravity.START
        binding.searchViewQrCode.isFocusable = false

        // estado inicial do botão Clear
        binding.btnClear.isEnabled = viewModel.isFiltering
        binding.btnClear.setOnClickListener {
            // Emptying the query drives the listener below, which resets the filter and closes the
            // keyboard.
            binding.searchViewQrCode.setQuery("", true)
            binding.btnClear.isEnabled = false
        }

        binding.searchViewQrCode.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Belongs to this listener only and is used to debounce keystrokes.
            private var filterJob: Job? = null

            override fun onQueryTextSubmit(query: String?): Boolean {
                filterJob?.cancel() // Cancela a pesquisa "em tempo real" para dar prioridade ao Submit
                viewModel.setNumberFilter(query)
                // Esconde a barra de progresso
                binding.progressBarSearch.visibility = View.GONE
                // Limpa o foco do EditText - Fecha a ime (Teclado)
                if (!query.isNullOrBlank())
                    binding.searchViewQrCode.clearFocus()
                // Each submit restarts the 20-second inactivity timer.
                startAutoClearJob(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Cancela o job anterior se um novo for iniciado
                filterJob?.cancel()

                // Debounce: each keystroke cancels the previous job, so only text left unchanged
                // for 500 ms reaches the filter. If "91" and then "912" are typed 200 ms apart,
                // the "91" job is cancelled during its first delay and only "912" is applied.
                filterJob = lifecycleScope.launchWhenResumed {
                    binding.progressBarSearch.visibility = View.VISIBLE
                    delay(500) // Aguarda 500ms
                    viewModel.setNumberFilter(newText)
                    delay(500) // Aguarda mais 500, com um total de 1s de espera
                    binding.progressBarSearch.visibility = View.GONE
                }
                // Limpa o foco do EditText - Fecha a ime (Teclado)
                if (newText.isNullOrBlank())
                    binding.searchViewQrCode.clearFocus()
                startAutoClearJob(newText)
                return true
            }

            // Shared by the change and submit paths: 20 s after the last call the search is
            // emptied and unfocused, and the clear button is enabled only while text is present.
            private fun startAutoClearJob(query: String?) {
                autoClearJob?.cancel() // Cancela o job anterior para evitar múltiplas execuções
                autoClearJob = lifecycleScope.launch {
                    delay(20000) // 20 segundos
                    binding.searchViewQrCode.setQuery("", true) // Limpa a pesquisa e submete a query vazia
                    binding.searchViewQrCode.clearFocus() // Limpa o foco
                }
                binding.btnClear.isEnabled = !query.isNullOrEmpty()
            }
        })

        // Configure o RecyclerView - Grid ou Linear Layout
        if (resources.getBoolean(R.bool.isLargeScreen))
            binding.recyclerMbway.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        else
            binding.recyclerMbway.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Configure o adapter da lista
        val adapter = MbwayOrdersAdapter { order ->
            // Verificar se já está aberta a dialog
            if (supportFragmentManager.fragments.any { it.tag == "MbwayOrderDetailsDialog" }) return@MbwayOrdersAdapter

            // Cancel if Order is being processed or is already processed
            if (testOrderStatus(order)) return@MbwayOrdersAdapter

            // The chosen order is kept on the view model rather than passed in the dialog's
            // arguments.
            viewModel.selectedOrder = order
            // Show the MbwayOrderDetailsDialog
            val dialog = MbwayOrderDetailsDialog()
            dialog.show(supportFragmentManager, "MbwayOrderDetailsDialog")
        }
        // Associa o adapter ao RecyclerView
        binding.recyclerMbway.adapter = adapter

        // Loader dos dados - Preenche a lista
        var pagerJob: Job? = null
        // Each filter value cancels the previous pager job and starts a new collection.
        // repeatOnLifecycle restarts it each time the activity returns to STARTED, and
        // collectLatest drops work for stale PagingData.
        var orderListCollector: Job? = null
        val numberFilter = viewModel.getNumberFilter()
        numberFilter.observe(this) { phoneNumber ->
            pagerJob?.cancel()
            pagerJob = lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.getAllPendingOrdersByMobileNumber(phoneNumber).collectLatest { pagingData ->
                        orderListCollector?.cancel()
                        // submitData suspends for as long as that PagingData is active, so it runs
                        // in its own job, which is cancelled when newer PagingData arrives.
                        orderListCollector = lifecycleScope.launchWhenResumed {
                            try {
                                adapter.submitData(pagingData)
                            } catch (e: Exception) {
                                // Cancellation from the steps above lands here and is only logged,
                                // so replacing the data does not crash the screen.
                                Logger.w("Submit job cancelado. ${e.message}")
                            }
                        }
                    }
                }
            }
        }

        // Atualizar o número de pedidos na UI
        viewModel.getOrderCount().observe(this) { count ->
            binding.apply {
                // The count label and its caption appear only when at least one order exists.
                tvOrderCount.visibility = if (count > 0) View.VISIBLE else View.GONE
                labelOrderCount.visibility = if (count > 0) View.VISIBLE else View.GONE

                if (count > 0) {
                    tvOrderCount.text = count.toString()
                    // Esconder o placeHolder de "No data" e o ícone associado
                    ivNoData.visibility = View.GONE
                    tvNoData.visibility = View.GONE
                } else {
                    // Mostrar o placeHolder de "No data" com o ícone associado
                    ivNoData.visibility = View.VISIBLE
                    // An empty result under an active filter gets the "no orders for number"
                    // placeholder; without a filter it gets "no new orders".
                    if (viewModel.isFiltering) {
                        ivNoData.setImageResource(R.drawable.empty_search)
                        tvNoData.text = getString(R.string.no_orders_for_number)
                    } else {
                        ivNoData.setImageResource(R.drawable.no_tasks)
                        tvNoData.text = getString(R.string.no_new_orders)
                    }
                    tvNoData.visibility = View.VISIBLE
                }
            }
        }

        // One indefinite snackbar is reused: it is shown while disconnected and dismissed on
        // reconnect or when OK is tapped.
        val snackbar = Snackbar.make(binding.root, R.string.no_internet, Snackbar.LENGTH_INDEFINITE)
            .setBackgroundTint(ContextCompat.getColor(applicationContext, R.color.red_text))
        snackbar.setAction(android.R.string.ok) {
            // Call back action
            snackbar.dismiss()
        }
        viewModel.getConnectionStatus().observe(this) { isConnected ->
            if (isConnected) snackbar.dismiss() else snackbar.show()
        }

        // Confirm Order Action Listener
        viewModel.onOrderConfirmAction().observe(this) { order ->
            // Cancel if Order is being processed or is already processed
            if (testOrderStatus(order!!)) return@observe

            // Cancel if Global has rows inside consumoList
            val consumoItems = Global.getInstance().consumoAdapter.currentList
            // Rows left in the consumption list mean a document is still being built, so
            // confirmation is refused; createInvoiceAndPrint clears and refills this list.
            if (consumoItems.isNullOrEmpty().not()) {
                Toast.makeText(this, getString(R.string.processing_doc_wait), Toast.LENGTH_SHORT).show()
                return@observe
            }

            // Set order in confirming state
            viewModel.setConfirmingOrderStatus(order, true)

            // Continues only when testeVenda returns 4 for the current store; any other value
            // shows the session-not-open dialog and releases the order.
            if (GlobalCaixa.testeVenda(DbAdapterStore.getStore()) != 4) {
                UIToolkit.messageDialog(this, R.string.info, R.string.session_not_open)
                viewModel.setConfirmingOrderStatus(order, false)
                return@observe
            }

            if (UserPreferences.hasNotSetRegimeIVA(this)) {
                UIToolkit.showInformationDialog(this, getString(R.string.op_not_allowed), getString(R.string.regime_iva_not_set))
                viewModel.setConfirmingOrderStatus(order, false)
                return@observe
            }

            // Business Logic to Convert order into a FinancialDoc and Print Document using this app
            //Confirmar se está configurada A SERIE, caso contrário contactar back-end para criar uma.
            if (DbAdapter.getInstance(this).hasAtcudForDocSigla(viewModel.defaultDocType.sigla)) {
                continueConfirmOrderAction(order, binding.root)
            } else {
                viewModel.comunicateSerie { created ->
                    if (created) {
                        continueConfirmOrderAction(order, binding.root)
                    } else {
                        UIToolkit.showInformationDialog(this, getString(R.string.error), String.format(getString(R.string.error_getting_atcud_service), viewModel.defaultDocType.getDescricao(this)))
                        viewModel.setConfirmingOrderStatus(order, false)
                    }
                }
            }
        }

        // Drives the shared loader card from the view model's loading flag and message.
        viewModel.getLoadingState().observe(this) { loadingState ->
            binding.apply {
                cardLoader.apply {
                    cardViewLoading.visibility = if (loadingState.loading) View.VISIBLE else View.GONE
                    tvLoadStatus.text = loadingState.message
                }
            }
        }

        // The linear bar follows the view model's confirming flag, which is set and cleared around
        // each confirmation.
        viewModel.getConfirmingOrderStatus().observe(this) { confirmingOrder ->
            // show or hide the progressBar
            binding.linearProgressBar.visibility = if (confirmingOrder) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns true, after showing a toast, when the order must not be confirmed. An in-flight
     * confirmation is checked first, so it wins over the processed flag.
     */
    private fun testOrderStatus(order: MBWayOrder): Boolean {
        if (viewModel.isConfirming(order)) {
            Toast.makeText(this, getString(R.string.processing_order_wait), Toast.LENGTH_SHORT).show()
            return true
        }
        if (order.isProcessed) {
            Toast.makeText(this, getString(R.string.error_order_processed), Toast.LENGTH_SHORT).show()
            return true
        }
        return false
    }

    /**
     * Resolves the order's product by name in the local database, signs in again, marks the order
     * processed remotely and only then creates the invoice. Every failure shows a red snackbar and
     * clears the confirming flag.
     */
    private fun continueConfirmOrderAction(order: MBWayOrder, view: View) {
        // Buscar o produto na base de dados
        val product = order.financialOperation?.product?.productName?.let {
            // let is inline, so this return leaves continueConfirmOrderAction itself. The run
            // branch covers both a missing product name and a name that the lookup cannot find.
            if (it.isEmpty()) {
                showErrorSnack(view, getString(R.string.invalid_product))
                viewModel.setConfirmingOrderStatus(order, false)
                return
            }
            DbAdapter.getInstance(applicationContext).getProductByName(it)
        } ?: run {
            showErrorSnack(view, getString(R.string.invalid_product))
            viewModel.setConfirmingOrderStatus(order, false)
            return
        }

        // Autenticação na base de dados
        customSignIn { isSignedIn ->
            if (isSignedIn) {
                // Marcar a order na base de dados como processada
                viewModel.setOrderProcessed(order) { isProcessed ->
                    if (isProcessed) {
                        // createInvoiceAndPrint is a suspend function, so it needs a coroutine;
                        // the confirming flag is cleared only after it returns.
                        lifecycleScope.launch {
                            createInvoiceAndPrint(order, product, view)
                            viewModel.setConfirmingOrderStatus(order, false)
                        }
                    } else {
                        showErrorSnack(view, getString(R.string.error_updating_database))
                        viewModel.setConfirmingOrderStatus(order, false)
                    }
                }
            } else {
                showErrorSnack(view, getString(R.string.error_anon_signin))
                viewModel.setConfirmingOrderStatus(order, false)
            }
        }
    }

    /**
     * Sends the session user's NIF to the "getToken" callable function, parses the reply as
     * CallableResult and signs in with the token when the code is 200 and the token is non-empty.
     * Each path calls the callback exactly once with the outcome. It runs once in onCreate and
     * again before each confirmation.
     */
    private fun customSignIn(callback: (Boolean) -> Unit) {
        // Create the arguments to the callable function.
        val nif = DbAdapter.getInstance(this).userInSession.nif

        val data = hashMapOf(
            "nif" to nif
        )

        functions
            .getHttpsCallable("getToken")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The callable's result data is converted to a string and parsed below with
                    // Gson.
                    val json = task.result.data?.toString()

                    Logger.w("function getToken data received")

                    if (json.isNullOrEmpty()) {
                        //Failed to get the result from the callable function
                        callback(false)
                        return@addOnCompleteListener
                    }

                    // Gson fills the fields by name; a missing field stays null, so the code check
                    // below fails and the callback receives false.
                    val callableResult: CallableResult? = Gson().fromJson(json, CallableResult::class.java)
                    val customToken = callableResult?.token
                    if (callableResult?.code == 200 && !customToken.isNullOrEmpty()) {
                        // Sign-in with the custom token
                        firebaseAuth.signInWithCustomToken(customToken)
                            .addOnCompleteListener { authTask ->
                                if (authTask.isSuccessful) {
                                    callback(true)
                                } else {
                                    Logger.e("signInWithCustomToken failure: ", authTask.exception)
                                    //Authentication failed with the custom token
                                    callback(false)
                                }
                            }
                    } else {
                        callback(false)
                    }

                } else {
                    //Failed to call the callable function
                    callback(false)
                    return@addOnCompleteListener
                }
            }
    }

    /**
     * Reply shape of "getToken": an HTTP-style status code and the custom auth token.
     */
    data class CallableResult(val code: Int?, val token: String?)

    /**
     * Refills the Global consumption list with the order's single product, packs the customer,
     * payment and observation extras into an Intent, waits for the list to hold a row, then issues
     * the default document type through PagamentoResult and shows a green confirmation.
     */
    private suspend fun createInvoiceAndPrint(order: MBWayOrder, product: Produto, view: View) {
        // Limpar a lista de consumo
        Global.getInstance().clearConsumo(this)

        // Adicionar o produto à lista de consumo da Global
        Global.getInstance().doAddProduto(this, product, false, 0){}

        // Construir o intent para imprimir o documento
        val intent = Intent().apply {
            // The name extra and the contact-name extra both take the expedition name, or an empty
            // string.
            putExtra("nome", order.financialOperation?.expeditionInfo?.expeditionName ?: "")
            putExtra("nomecontacto", order.financialOperation?.expeditionInfo?.expeditionName ?: "")
            // The phone extra prefers the product's aliasName and falls back to the expedition
            // mobile phone.
            putExtra("telefone",
                order.financialOperation?.product?.aliasName
                ?: order.financialOperation?.expeditionInfo?.expeditionMobilePhone // Alternativa
            )

            with (order.financialOperation?.billingInfo) {
                putExtra("morada",
                    "${this?.billingAddressCity.orEmpty()}\n" +
                    "${this?.billingAddressLine1.orEmpty()}\n" +
                    "${this?.billingAddressLine3.orEmpty()}\n" +
                    "${this?.billingAddressPostalCode.orEmpty()}\n" +
                    "${this?.billingMobilePhone.orEmpty()}"
                )
                putExtra("nif", this?.billingTIN ?: "")
            }.also {
                // The code extra is always -1 for these orders.
                putExtra("codigo", -1)
            }
            // The amount handed over equals the order amount, or 0.0 when it is missing, with zero
            // change.
            putExtra("valentregue", order.amount?.value ?: 0.0)
            putExtra("valtroco", 0.0)
            putExtra("observations",getString(R.string.paid_by_qrcode) + "\n" +
                    getString(R.string.qrcode) + ": " + order.financialOperation?.product?.staticQRCodeId + "\n" +
                    getString(R.string.transaction) + ": " + order.transactionID)
        }

        // Esperar até que a lista de consumo da Global contenha dados
        while (Global.getInstance().consumoAdapter.currentList.isNullOrEmpty()) {
            delay(100L)
        }
        // Criar e imprimir a fatura
        Global.getInstance().PagamentoResult(this, intent, viewModel.defaultDocType, null, null)

        // Notificar o utilizador que a ordem foi processada com sucesso
        val snackbar = Snackbar.make(
            view,
            String.format(getString(R.string.order_confirmed), order.financialOperation?.product?.localName ?: ""),
            Snackbar.LENGTH_INDEFINITE
        ).setBackgroundTint(ContextCompat.getColor(applicationContext, R.color.green_text))
        snackbar.setAction(android.R.string.ok) {
            snackbar.dismiss()
        }
        /**
         * Setting the duration to 10000 ms replaces LENGTH_INDEFINITE, so the confirmation closes
         * after 10 s unless OK is tapped first.
         */
        snackbar.duration = 10000
        snackbar.show()
    }

    /**
     * Red snackbar that stays until OK is tapped; it is used for every failure path in the sign-in
     * and confirmation flows.
     */
    private fun showErrorSnack(view: View, msg: String) {
        val snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE)
            .setBackgroundTint(ContextCompat.getColor(applicationContext, R.color.red_text))
        snackbar.setAction(android.R.string.ok) {
            // Call back action
            snackbar.dismiss()
        }
        snackbar.show()
    }
}
