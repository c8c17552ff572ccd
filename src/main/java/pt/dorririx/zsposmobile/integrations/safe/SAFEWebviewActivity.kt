/*
 * Drives registration, status checks and cancellation of a SAFE account from a form whose fields
 * are filled from stored SAFE data or from the session user. Each button press is validated and
 * checked for connectivity, then handed to SAFEViewModel, and a single collector of its uiState
 * switches between the form, the loaders, the timer and the web view. On LoginComplete an
 * authorization URL is loaded in a WebView. Redirects from SAFEWebViewClient are debounced and
 * parsed for tokens in the URL fragment, and after a countdown the tokens go to the view model to
 * create the account. The lateinit binding set in onCreate is shared by all of these steps, so
 * none of them may run before it.
 */
package pt.dorririx.zsposmobile.integrations.safe

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ActivitySafeWebviewBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterSAFE
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.safe.data.SAFELoginResponse
import pt.dorririx.zsposmobile.integrations.safe.data.SAFETokens
import pt.dorririx.zsposmobile.integrations.safe.data.SAFEUIData
import pt.dorririx.zsposmobile.rules.PortugalRules

/**
 * Hilt injects into this activity through the generated base class, and the view model is obtained
 * through the viewModels delegate.
 */
@AndroidEntryPoint
class SAFEWebviewActivity : Hilt_SAFEWebviewActivity() {
    companion object{
        private const val TAG = "SAFEWebviewActivity"
        /**
         * Prefix for every authorization URL; all parameters are appended directly after it.
         */
        private const val baseURL: String = "https://autenticacao.gov.pt/oauth/askauthorization?"

        /**
         * Builds the authorization request. The scope value lists the requested citizen attributes
         * plus a createSignatureAccount operation that carries nipc, softwareID, clientName and a
         * fixed signature limit. state is a fresh random UUID on each call, and
         * response_type=token asks for the tokens to come back in the redirect fragment, which
         * processRedirectURL reads.
         */
        internal fun getWebViewUrlCreateSignatureAccount(clientID: String, nipc: String, clientName: String, softwareID: String): String {
            val url: String = baseURL + "&client_id=" + clientID + "&scope=http://interop.gov.pt/MDC/Cidadao/NomeProprio%20" +
                    "http://interop.gov.pt/MDC/Cidadao/NomeApelido%20" +
                    "http://interop.gov.pt/MDC/Cidadao/DataValidade%20" +
                    "http://interop.gov.pt/MDC/Cidadao/NIC%20" +
                    "http://interop.gov.pt/MDC/Cidadao/DataNascimento%20" +
                    "http://interop.gov.pt/SAFE/createSignatureAccount?enterpriseNipc=" + nipc +
                    "\$enterpriseAdditionalInfo=" + softwareID +
                    "\$signaturesLimit=450000" +
                    "\$creationClientName=" + clientName +
                    "&state=" + UUID.randomUUID() + "&response_type=token"

            return url
        }
    }

    private val viewModel: SAFEViewModel by viewModels()

    /**
     * Assigned in onCreate; isDataValid, processRedirectURL and onTokensReceived read this field
     * rather than a parameter, so they must not run before onCreate.
     */
    private lateinit var binding: ActivitySafeWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation must come before setupLayout, which writes stored data into these views and
        // starts observing the view model.
        binding = ActivitySafeWebviewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupLayout(binding)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupLayout(binding: ActivitySafeWebviewBinding) {
        // Start in form mode: the web view is hidden, the fields are shown and the loaders are
        // hidden.
        binding.webview.visibility = View.GONE
        binding.dataGroup.visibility = View.VISIBLE
        showLoaders(binding, false)

        // Kept outside the observer so that a later connected event can dismiss the snackbar shown
        // for the last disconnected event.
        var snackbar : Snackbar? = null
        viewModel.connectivityLD.observe(this) { isConnected ->
            if (isConnected) {
                snackbar?.dismiss()
            } else {
                snackbar = Snackbar.make(binding.root, "Sem ligação à internet.", Snackbar.LENGTH_INDEFINITE)
                snackbar?.setAction("OK") {
                    snackbar?.dismiss()
                }
                snackbar?.show()
            }
        }

        setupData(binding)

        binding.buttonRegister.setOnClickListener { onButtonAction(binding, ButtonAction.REGISTER) }
        binding.buttonCheckStatus.setOnClickListener { onButtonAction(binding, ButtonAction.STATE) }

        setupViewModelObservers(binding)
    }

    /**
     * Stored SAFE data wins and returns early, restoring the saved status too. Otherwise the
     * session user's nif goes into both the NIPC and NIF fields, store and serial fall back to
     * empty, and email is left untouched.
     */
    internal fun setupData(binding: ActivitySafeWebviewBinding) {
        // Recover old data if exists
        val safeData = DbAdapterSAFE.getSAFEData()
        if(safeData != null) {
            binding.etNIPC.setText(safeData.nipc)
            binding.etStoreNumber.setText(safeData.loja)
            binding.etStoreSerial.setText(safeData.serial)
            binding.etUserEmail.setText(safeData.email)
            binding.etUserNIF.setText(safeData.nif)
            binding.tvStatus.text = safeData.status
            return
        }

        // Recover data from current user if exists
         val userInSession = DbAdapterSessao.getUserInSession()
         val nif = userInSession?.nif
         val storeNumber = userInSession?.loja?.toString() ?: ""
         val serial = userInSession?.serial ?: ""

        binding.etNIPC.setText(nif)
        binding.etStoreNumber.setText(storeNumber)
        binding.etStoreSerial.setText(serial)
        binding.etUserNIF.setText(nif)
    }

    /**
     * The two buttons map to REGISTER and STATE; CANCEL is reached only from the options menu.
     */
    private enum class ButtonAction {
        REGISTER, STATE, CANCEL
    }
    /**
     * Validation runs before the connectivity check, so field errors appear even when offline;
     * only fully valid data reaches the view model.
     */
    private fun onButtonAction(binding: ActivitySafeWebviewBinding, action : ButtonAction) {

        // Each field is trimmed and missing text becomes an empty string, so validation below
        // never sees null; software is a fixed identifier sent with every request.
        fun getUserDataFromUI(binding: ActivitySafeWebviewBinding): SAFEUIData {
            val storeNumber = (binding.etStoreNumber.text?.toString() ?: "").trim()
            val nipc = (binding.etNIPC.text?.toString() ?: "").trim()
            val serial = (binding.etStoreSerial.text?.toString() ?: "").trim()
            val email = (binding.etUserEmail.text?.toString() ?: "").trim()
            val nif = (binding.etUserNIF.text?.toString() ?: "").trim()
            val software = "ZSPosMobile_1.31.10-PROD_1301_release"

            return SAFEUIData(nipc, serial, storeNumber, email, nif, software)
        }

        val uiData = getUserDataFromUI(binding)

        // Validate login data
        if (!isDataValid(uiData)) {
            return
        }

        // A null value, before any connectivity emission has arrived, counts as offline.
        if(viewModel.connectivityLD.value != true) {
            Snackbar.make(binding.root, "Sem ligação à internet.", Snackbar.LENGTH_LONG).apply {
                setAction("OK") {
                    dismiss()
                }
                show()
            }
            return
        }

        when(action) {
            ButtonAction.REGISTER -> {
                viewModel.awsLoginToRegister(uiData)
            }
            ButtonAction.STATE -> viewModel.checkAccountState(uiData)
            // Cancelling asks for confirmation and calls the view model only on a yes answer.
            ButtonAction.CANCEL -> {
                UIToolkit.showDialog(
                    this,
                    DialogType.WARNING,
                    getString(R.string.warning),
                    "Tem a certeza que pretende cancelar a conta?",
                    getString(R.string.yes),
                    getString(R.string.no),
                    0,
                    object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            viewModel.cancelAccount(uiData)
                        }
                    }
                )
            }
        }
    }

    private fun setupViewModelObservers(binding: ActivitySafeWebviewBinding) {
        // Collects only while the activity is resumed, and collectLatest abandons a handler still
        // running when a newer state arrives.
        lifecycleScope.launch {
            viewModel.uiState
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { uiState ->
                    when(uiState) {
                        is UISAFEState.Loading -> {
                            binding.dataGroup.visibility = View.GONE
                            showLoaders(binding, loadingMessage = uiState.message)
                            // A negative timer hides the counter, e.g. -1 for a loading step with
                            // no countdown.
                            binding.tvTimer.visibility = if(uiState.timer < 0 ) View.GONE else View.VISIBLE
                            binding.tvTimer.text = uiState.timer.toString()
                        }
                        is UISAFEState.LoginComplete -> /* Fetches web form for user account creation */ {
                            Toast.makeText(this@SAFEWebviewActivity, "Login efetuado com sucesso", Toast.LENGTH_LONG).show()
                            // The loaders stay up until the web view reports a loaded page through
                            // onPageLoaded.
                            showLoaders(binding, loadingMessage = "A preparar a WebView...")

                            // Fetch url for web view
                            val loginData = uiState.loginData
                            val nipc = uiState.uiData.nipc
                            val software = uiState.uiData.software
                            val url = getWebViewUrlCreateSignatureAccount(loginData.clientId, nipc, loginData.clientName, software)

                            initUrlInWebView(binding, url, uiState.uiData, uiState.loginData)
                        }
                        is UISAFEState.Error -> {
                            showLoaders(binding, false)
                            binding.dataGroup.visibility = View.VISIBLE
                            binding.webview.visibility = View.GONE
                            binding.tvStatus.text = getString(R.string.error)
                            binding.tvTimer.visibility = View.GONE

                            UIToolkit.showErrorDialog(this@SAFEWebviewActivity, msg = uiState.message)
                        }
                        is UISAFEState.Idle -> {
                            showLoaders(binding, false)
                            binding.dataGroup.visibility = View.VISIBLE
                            binding.webview.visibility = View.GONE
                            binding.tvTimer.visibility = View.GONE
                        }
                        is UISAFEState.RegisterComplete -> {
                            showLoaders(binding, false)
                            binding.dataGroup.visibility = View.GONE
                            binding.webview.visibility = View.GONE
                            binding.tvTimer.visibility = View.GONE

                            // Yes closes the activity; no reloads the form from storage and shows
                            // it again.
                            UIToolkit.showDialog(this@SAFEWebviewActivity, DialogType.SUCCESS, getString(R.string.success), "Registo de conta concluido com sucesso!\nSair agora?", getString(R.string.yes), getString(R.string.no),0,
                                object : UIToolkit.ConfirmationDialogListener {
                                    override fun onPositiveResponse() {
                                        finish()
                                    }
                                    override fun onNegativeResponse() {
                                        setupData(binding)
                                        binding.dataGroup.visibility = View.VISIBLE
                                    }
                                })
                        }
                        // CancelComplete is matched as a single object rather than by type.
                        UISAFEState.CancelComplete ->{
                            /* Account cancel complete */
                            showLoaders(binding, false)
                            binding.dataGroup.visibility = View.VISIBLE
                            binding.webview.visibility = View.GONE
                            binding.tvStatus.text = "Conta cancelada"
                            UIToolkit.showDialog(this@SAFEWebviewActivity, DialogType.SUCCESS, getString(R.string.success), "Conta cancelada com sucesso!")
                        }
                        is UISAFEState.PendingRegisterError -> {
                            showLoaders(binding, false)
                            binding.dataGroup.visibility = View.VISIBLE
                            binding.webview.visibility = View.GONE
                            binding.tvStatus.text = "Conta pendente"
                            UIToolkit.showErrorDialog(this@SAFEWebviewActivity, msg = "Ocorreu um erro ao verificar o estado da conta pendente. \nTente novamente.")
                        }
                        is UISAFEState.OnStatusCheck -> /* Check status request complete, update UI */ {
                            showLoaders(binding, false)
                            binding.dataGroup.visibility = View.VISIBLE
                            binding.webview.visibility = View.GONE
                            binding.tvStatus.text = uiState.status

                            UIToolkit.showDialog(this@SAFEWebviewActivity, DialogType.INFO, getString(R.string.info), "Estado da conta: " + uiState.status)
                        }
                    }
                }
        }
    }

    private fun validEmail(email: String): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Every check runs even after an earlier one fails, so all invalid fields get an error.
     * Because each failure calls requestFocus, focus ends on the last failing field in the order
     * email, NIPC, NIF, serial, store. For example, a bad email plus an empty serial leaves focus
     * on the serial field. The NIPC is checked with the same NIF rule.
     */
    private fun isDataValid(uiData: SAFEUIData ) : Boolean {
        var passedAllTests = true // Flag to track if all validations pass

        // Check email
        if (!validEmail(uiData.email)) {
            binding.etUserEmail.error = "Email inválido"
            binding.etUserEmail.requestFocus()
            passedAllTests = false // Mark as failed
        }

        val rules = PortugalRules()
        // Check NIPC
        if (!rules.isValidNIF(uiData.nipc)) {
            binding.etNIPC.error = "NIPC inválido"
            binding.etNIPC.requestFocus()
            passedAllTests = false // Mark as failed
        }

        // Check NIF
        if (!rules.isValidNIF(uiData.nif)) {
            binding.etUserNIF.error = "NIF inválido"
            binding.etUserNIF.requestFocus()
            passedAllTests = false // Mark as failed
        }

        // Check store serial
        if (uiData.serial.isEmpty()) {
            binding.etStoreSerial.error = "Serial inválido"
            binding.etStoreSerial.requestFocus()
            passedAllTests = false // Mark as failed
        }

        // Check store id
        if (uiData.storeID.isEmpty()) {
            binding.etStoreNumber.error = "Loja inválida"
            binding.etStoreNumber.requestFocus()
            passedAllTests = false // Mark as failed
        }

        return passedAllTests // Only return true if all validations passed
    }

    /**
     * Resets the web view on each call: the cache is cleared, the view stays hidden until a page
     * has loaded, and JavaScript is enabled before the URL is loaded.
     */
    internal fun initUrlInWebView(
        binding: ActivitySafeWebviewBinding,
        url: String,
        uiData: SAFEUIData,
        loginData: SAFELoginResponse
    ) {
        binding.webview.visibility = View.GONE
        binding.webview.clearCache(true)
        binding.webview.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // Shared by all redirect callbacks of this client, so a newer redirect can cancel the
        // pending one.
        var redirectJob: Job? = null

        binding.webview.webViewClient = SAFEWebViewClient(object : SAFEWebViewClientListener {
            override fun onRedirectURLReceived(redirectURL: Uri) {
                // Wait a second before processing; a newer redirect cancels the pending one
                redirectJob?.cancel()
                // For two redirects 300 ms apart, only the second reaches processRedirectURL, one
                // second after it arrived.
                redirectJob = lifecycleScope.launch {
                    delay(1.seconds)
                    processRedirectURL(redirectURL, uiData, loginData)
                }
            }
            override fun onPageLoaded() {
                binding.webview.visibility = View.VISIBLE
                showLoaders(binding, false)
            }
        })

        binding.webview.settings.javaScriptEnabled = true

        binding.webview.loadUrl(url)
    }

    private fun showLoaders(binding: ActivitySafeWebviewBinding, loading: Boolean = true, loadingMessage: String = "") {
        binding.textViewLoading.visibility = if (loading) View.VISIBLE else View.GONE
        binding.textViewLoading.text = loadingMessage
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Redirects whose fragment names neither token are only logged. The substring test is loose,
     * so a fragment with just one token passes here and is then rejected by the explicit check
     * below.
     */
    internal fun processRedirectURL(redirectURL: Uri, uiData: SAFEUIData, loginData: SAFELoginResponse) {
        val fragment: String = redirectURL.fragment ?: ""
        if (fragment.contains("access_token") || fragment.contains("refresh_token")) {
            binding.webview.visibility = View.GONE
            showLoaders( binding, loadingMessage = "A ler tokens...")

        } else {
            Logger.w(TAG, "Access token and refresh token not received")
            return
        }

        // Process the fragment to extract access_token and refresh_token
        val params = HashMap<String, String>()
        // Example: 'access_token=a&refresh_token=b' gives {access_token=a, refresh_token=b}; a
        // repeated key overwrites the earlier value.
        val pairs: Array<String> = fragment.split("&").toTypedArray()
        for (pair in pairs) {
            val keyValue: Array<String> = pair.split("=").toTypedArray()
            params[keyValue[0]] = keyValue[1]
        }
        Logger.w(TAG, "Access token and refresh token received. Params:")
        for (mapElement in params.entries) {
            // Token values are not written to the log
            Logger.w(mapElement.key + ": " + if (mapElement.key.contains("token")) "***" else mapElement.value)
        }
        // Both tokens are required to continue
        if(params["access_token"].isNullOrEmpty() || params["refresh_token"].isNullOrEmpty()){
            Logger.w(TAG, "Access token and refresh token not received")
            // After this failure the form is shown again so the user can restart the flow.
            Toast.makeText(this, "Access token and refresh token not received. Try again.", Toast.LENGTH_LONG).show()
            showLoaders(binding, false)
            binding.dataGroup.visibility = View.VISIBLE
            return
        }

        // The empty-string defaults never apply here, because both keys were just checked to be
        // non-empty.
        val tokens = SAFETokens(
            params["access_token"] ?: "",
            params["refresh_token"] ?: ""
        )

        onTokensReceived(tokens, uiData, loginData)
    }

    /**
     * Counts down from 15 to 0, which is 16 ticks about a second apart, before calling account
     * creation. The loop runs in lifecycleScope, so destroying the activity during the countdown
     * cancels it and no account is created.
     */
    private fun onTokensReceived(
        webViewTokens: SAFETokens,
        uiData: SAFEUIData,
        loginData: SAFELoginResponse
    ) {
        showLoaders(binding, loadingMessage = "A preparar o registo...")
        binding.tvTimer.visibility = View.VISIBLE
        // Countdown shown to the user before the account is created
        var time = 15
        lifecycleScope.launch {
            while(time >= 0) {
                binding.tvTimer.text = time.toString()
                delay(1.seconds)
                time--
            }
            // Creation runs in a child coroutine, so the timer is hidden about a second later
            // without waiting for the call to finish.
            launch {
                viewModel.atCreateAccount(webViewTokens, uiData, loginData)
            }
            delay(1.seconds)
            binding.tvTimer.visibility = View.GONE
        }
    }

    // region Options Menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.safe_options_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each menu branch still falls through to the super call at the end.
        if(item.itemId == android.R.id.home) {
            finish()
        }

        if (item.itemId == R.id.menu_safe_help) {
            UIToolkit.showDialog(
                this,
                DialogType.INFO,
                R.string.help,
                R.string.safe_help
            )
        }

        if (item.itemId == R.id.menu_delete_safe_account) {
            // Deletion is ignored while a request is loading or the login and web view step is in
            // progress.
            if(viewModel.uiState.value is UISAFEState.Loading ||
                viewModel.uiState.value is UISAFEState.LoginComplete) {
                return super.onOptionsItemSelected(item)
            }

            onButtonAction(binding, ButtonAction.CANCEL)
        }

        return super.onOptionsItemSelected(item)
    }

    //endregion Options Menu
}
