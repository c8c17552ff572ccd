/*
 * Shows a customer's current account: it reads a Cliente from the launching intent, lets the
 * operator pick an action from a toolbar spinner, and shows one or two fragments in a ViewPager2
 * for that action's document type. Shared state (client, current action, listed documents,
 * documents selected for settlement) lives in ContaCorrenteViewModel, and each change of action
 * clears the selections and rebuilds the pager. The OK button first moves from page 0 to page 1. A
 * second press checks the till session and makes sure an ATCUD exists for the document series,
 * asking the view model to communicate one when missing. It then starts payment: FATURAS through
 * EscolhaPagamento for a result, GUIAS through Global.PagamentoResult. The payment result returns
 * in onActivityResult, which adds observations to the documents and hands them to PagamentoResult.
 */
package pt.dorririx.zsposmobile.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import dagger.hilt.android.AndroidEntryPoint
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ContaCorrente.ContaCorrenteAction.*
import pt.dorririx.zsposmobile.activities.ContaCorrente.ContaCorrenteAction.Companion.enumByPosition
import pt.dorririx.zsposmobile.activities.fragments.ContaCorrenteEncOrcFragment
import pt.dorririx.zsposmobile.activities.fragments.ContaCorrenteLiquidarFragment
import pt.dorririx.zsposmobile.activities.fragments.ContaCorrentePagarFragment
import pt.dorririx.zsposmobile.activities.viewmodel.ContaCorrenteViewModel
import pt.dorririx.zsposmobile.activities.views.InsertObservationsDialog
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.databinding.ActivityContaCorrenteBinding
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.helpers.UserPreferences
import pt.dorririx.zsposmobile.integrations.printer.ContaCorrentePrint
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.presentation.screens.globalAccount.GlobalAccountActivity
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.tools.isNotNullNotEmpty
import pt.dorririx.zsposmobile.zapi.Zapi

@AndroidEntryPoint
class ContaCorrente : Hilt_ContaCorrente() {

    /**
     * Assigned only in initializeLayout, so it stays uninitialised when onCreate finishes early
     * for a missing client.
     */
    private lateinit var binding: ActivityContaCorrenteBinding

    /**
     * Holds currentClient, currentAction and the document lists that the fragments and the
     * observers below share; it is scoped to this activity.
     */
    internal val viewModel: ContaCorrenteViewModel by viewModels()

    /**
     * Lazy, so the checker is only built the first time the global account button is pressed.
     */
    private val connectionManager by lazy {
        ConnectionChecker(applicationContext)
    }

    /**
     * position is the spinner index for each action; NONE uses -1 so no spinner index ever maps to
     * it directly.
     */
    enum class ContaCorrenteAction(val position: Int, @StringRes val actionName: Int, val docType: DocType) {
        NONE(-1, R.string.none, DocType.NONE),
        FATURAS(0, R.string.liquidar_faturas, DocType.FaturaACredito),
        GUIAS(1, R.string.faturar_guias, DocType.GR),
        ENCOMENDAS(2, R.string.process_encomendas, DocType.Encomenda),
        ORCAMENTOS(3, R.string.process_orcamentos, DocType.Orcamento);

        companion object {
            /**
             * Linear search over entries; for example, pos 2 gives ENCOMENDAS and an unmatched pos
             * such as 7 falls back to NONE.
             */
            fun enumByPosition(pos: Int): ContaCorrenteAction {
                return entries.find {
                    it.position == pos
                } ?: NONE
            }
        }
    }

    companion object {
        /**
         * Request code for the EscolhaPagamento launch in the FATURAS branch, matched again in
         * onActivityResult.
         */
        const val REQUEST_PAG = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or differently typed extra ends the cast as null or throws, and the null case
        // is handled just below.
        val ci = intent.getSerializableExtra("cliente") as Cliente?

        if (ci == null) {
            // Returning before initializeLayout means no binding, observers or listeners are ever
            // set up for this instance.
            Toast.makeText(this, "Erro! Sem cliente.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Must be set before initializeLayout, which reads the client's nome and nif into the
        // header.
        viewModel.currentClient = ci

        initializeLayout()
    }

    private fun initializeLayout() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_conta_corrente)

        val toolbar = binding.materialToolbar
        setSupportActionBar(toolbar)
        toolbar.apply {
            setNavigationOnClickListener {
                finish()
            }
            setNavigationIconTint(ContextCompat.getColor(this@ContaCorrente, R.color.white))
        }

        initSpinnerToolbar()

        initViewModelObservers()

        binding.clienteNomeValue.text = viewModel.currentClient.nome
        binding.clienteNIFValue.text = viewModel.currentClient.nif


        // With at most two pages, a limit of 1 keeps both fragments alive while paging between
        // them.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = DocListPagerAdapter(this.supportFragmentManager, this.lifecycle)

        // The global account button only exists in the pro variant and needs a live connection,
        // otherwise an info dialog is shown.
        if (Global.isPro(this)) {
            binding.btnContaGlobal.visibility = View.VISIBLE
            binding.btnContaGlobal.setOnClickListener {
                if (connectionManager.isConnected()) {
                    val intent = Intent(this, GlobalAccountActivity::class.java)
                    intent.putExtra("client", viewModel.currentClient)
                    startActivity(intent)
                } else {
                    UIToolkit.messageDialog(this, R.string.info, R.string.check_data_access)
                }
            }
        } else {
            binding.btnContaGlobal.visibility = View.GONE
        }

        binding.btnOK.setOnClickListener { onLiquidarClick() }

        binding.btnCancel.setOnClickListener { finish() }

        binding.btnPrint.setOnClickListener {
            val context = applicationContext

            // Printing needs the IMPRESSAO_PAINEL_BORDO operator permission; without it only a
            // message is shown.
            if (!Zapi.getInstance(context).user.hasPermission(OperatorPermission.IMPRESSAO_PAINEL_BORDO.code))
            {
                UIToolkit.messageDialog(this@ContaCorrente, R.string.info, R.string.no_permission)
                return@setOnClickListener

            }
            val cliente = viewModel.currentClient
            val contaCorrenteAction = viewModel.currentAction
            val db = DbAdapter.getInstance(context)
            // A null document list ends the click silently, with nothing printed.
            val list = db.getDocumentsContaCorrente(cliente, contaCorrenteAction.docType.sigla) ?: return@setOnClickListener
            // Empty Store and User instances are used when no store or session user is stored.
            val print = ContaCorrentePrint(this@ContaCorrente, context, list, contaCorrenteAction, cliente, DbAdapterStore.getStore() ?: Store(), DbAdapterSessao.getUserInSession() ?: User())
            print.doPrint(false, false, 1, true, false, null)
        }
    }

    /**
     * Reads currentAction each time it is asked, so a new instance is created in reloadActivity
     * whenever the action changes.
     */
    inner class DocListPagerAdapter (fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            // ENCOMENDAS and ORCAMENTOS get a single page, while every other action gets the
            // document list plus the payment page.
            return if (this@ContaCorrente.viewModel.currentAction == ENCOMENDAS || this@ContaCorrente.viewModel.currentAction == ORCAMENTOS) 1 else 2
        }

        override fun createFragment(position: Int): Fragment {

            return when (position) {
                0 -> {
                   when (this@ContaCorrente.viewModel.currentAction) {
                       ContaCorrenteAction.NONE, FATURAS, GUIAS -> {
                           ContaCorrenteLiquidarFragment()
                       }
                       ENCOMENDAS, ORCAMENTOS -> {
                           ContaCorrenteEncOrcFragment()
                       }
                   }
                }
                else -> {
                    // Position 1 is only reachable when getItemCount returned 2.
                    ContaCorrentePagarFragment()
                }
            }
        }

    }

    private fun initViewModelObservers() {

        // Every action change resets the screen first; only FATURAS and GUIAS relabel the OK
        // button, other actions keep the previous label.
        viewModel.getCurrentActionLD().observe(this) {

            reloadActivity()

            when (it) {

                FATURAS -> {
                    binding.btnOK.text = getString(R.string.btnDocsLiquidar)
                }

                GUIAS -> {
                    binding.btnOK.text = getString(R.string.BtnFacturar)
                }

                else -> {}
            }
        }

        // The pair holds a loading flag and an optional message; while loading, paging, spinner
        // and buttons are disabled, and print and OK also need non-empty lists.
        viewModel.getLoadingState().observe(this) {
            binding.included.cardViewLoading.visibility = if (it.first) View.VISIBLE else View.GONE
            binding.included.tvLoadStatus.text = it.second?.asString(this)

            binding.viewPager.isEnabled = !it.first
            binding.viewPager.isUserInputEnabled = !it.first
            binding.btnContaGlobal.isEnabled = !it.first
            binding.btnPrint.isEnabled = viewModel.getMainDocs().isNotNullNotEmpty() && !it.first
            binding.btnOK.isEnabled = viewModel.docsLiquidar.isNotNullNotEmpty() && !it.first
            binding.spinnerToolbar.isEnabled = !it.first
            binding.spinnerToolbar.isClickable = !it.first
        }

        // Print is enabled whenever the main document list is non-empty.
        viewModel.getMainDocsLD().observe(this) {
            binding.btnPrint.isEnabled = it.isNotNullNotEmpty()
        }

        // OK is enabled whenever at least one document is selected for settlement.
        viewModel.getDocsLiquidarLiveData().observe(this) {
            binding.btnOK.isEnabled = it.isNotNullNotEmpty()
        }

        // Lets the view model or fragments move the pager, with animation.
        viewModel.viewpagerPositionLD.observe(this) { it ->
            binding.viewPager.setCurrentItem(it, true)
        }

        // Result of communicateSerieForATCUD: success resumes the same path taken when an ATCUD
        // already existed, and a failure shows the document type and the exception message.
        viewModel.newATCUDFromService().observe(this) {
            if (it.isSuccess) {
                continueLiquidar()
            }
            it.exceptionOrNull()?.let {ex ->
                UIToolkit.showInformationDialog(this,
                    getString(R.string.error),
                    getString(R.string.error_getting_atcud_service, viewModel.currentAction.docType.getDescricao(this)) + "\n${ex.message}"
                )
            }
        }
    }

    /**
     * Clears both lists and installs a fresh adapter, so the fragments are rebuilt for the current
     * action, then returns to page 0.
     */
    private fun reloadActivity() {
        viewModel.removeAllMainDocs()
        viewModel.clearDocsLiquidar()
        binding.viewPager.adapter = DocListPagerAdapter(this@ContaCorrente.supportFragmentManager, this@ContaCorrente.lifecycle)
        binding.viewPager.setCurrentItem(0, true)
    }

    private fun initSpinnerToolbar() {

        val spinner = binding.spinnerToolbar

        val cc = ContaCorrenteAction.values()
        val items = cc.map {
            getString(it.actionName)
        }

        // NONE is not offered in the spinner, so its position 0 maps to FATURAS
        spinner.adapter = ArrayAdapter(
            this@ContaCorrente,
            R.layout.spinner_dropdown_white,
            items.drop(1)
        )
        // Spinner index i shows entries[i + 1], whose position equals i, so enumByPosition maps it
        // directly; for example, index 1 gives GUIAS.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Skips the first callback, which the Spinner delivers for its initial selection, so
            // that it does not trigger a reset.
            var onStart = true

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                if (onStart) {
                    onStart = false
                } else {

                    val action = enumByPosition(position)

                    this@ContaCorrente.viewModel.setCurrentAction(action)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}

        }
    }

    /**
     * Two-step button: on the document list page it only moves to the payment page.
     */
    private fun onLiquidarClick() {

        if (binding.viewPager.currentItem == 0) {
            binding.viewPager.setCurrentItem(1, true)
        } else {

            val context = this@ContaCorrente

            // Any result from GlobalCaixa.testeVenda other than 4 stops here with the
            // session-not-open message.
            if (GlobalCaixa.testeVenda(DbAdapterStore.getStore()) != 4) {
                UIToolkit.messageDialog(context, R.string.info, R.string.session_not_open)
                return
            }

            val docType = viewModel.currentAction.docType

            // Without a stored ATCUD for this sigla, the series is communicated first, and
            // continueLiquidar then runs from the newATCUDFromService observer.
            if (!DbAdapter.getInstance(context).hasAtcudForDocSigla(docType.sigla)) {

                val serie = DocumentFactory.getSerie(docType.sigla, false, applicationContext)

                viewModel.communicateSerieForATCUD(context, serie, docType, docType.getDescricao(context))
            } else {
                continueLiquidar()
            }
        }
    }

    /**
     * Requires the VAT regime preference to be set; OK is disabled to block repeated presses until
     * a branch or result re-enables it.
     */
    private fun continueLiquidar() {

        val context = this@ContaCorrente

        if (UserPreferences.hasNotSetRegimeIVA(context)) {
            UIToolkit.showInformationDialog(context, getString(R.string.op_not_allowed), getString(R.string.regime_iva_not_set))
            return
        }

        binding.btnOK.isEnabled = false

        when (viewModel.currentAction) {

            FATURAS -> {

                // Settling invoices needs the PAGAMENTO_FATURAS permission; without it OK is
                // re-enabled and nothing is launched.
                if (Zapi.getInstance(applicationContext).user.hasPermission(OperatorPermission.PAGAMENTO_FATURAS.code))
                {
                    val intent = Intent(context, EscolhaPagamento::class.java)
                    intent.putExtra("doc", DocType.Recibo)
                    // Amount to pay is the sum of vaiPagar over the selected documents; for
                    // example, 10.0 and 5.5 give 15.5.
                    intent.putExtra("valorpagar", viewModel.docsLiquidar.sumOf { it.vaiPagar })
                    intent.putExtra("useYunit", false)
                    startActivityForResult(intent, REQUEST_PAG)
                }
                else {
                    UIToolkit.messageDialog(context, R.string.info, R.string.no_permission)
                    binding.btnOK.isEnabled = true
                    return
                }

            }
            GUIAS -> {

                // When observations are requested for this document type, the dialog's text is
                // passed on, otherwise an empty string is.
                if (UserPreferences.shouldAskObsForDocType(viewModel.currentAction.docType, this))
                {

                    val dialog = InsertObservationsDialog(context) {

                        continueDocumentFactory(it)
                    }

                    dialog.show()

                } else {
                    continueDocumentFactory("")
                }
            }
            // These actions have no settlement flow here, so the button is simply re-enabled.
            ENCOMENDAS, ORCAMENTOS, NONE -> {
                binding.btnOK.isEnabled = true
            }
        }
    }

    /**
     * Builds the payment intent from the client fields, a copy of the selected documents and the
     * observations, and gives it to PagamentoResult as FaturaACredito; the screen is reset both in
     * the callback and right after the call.
     */
    private fun continueDocumentFactory(obs: String) {


        val intent = Intent(this@ContaCorrente, EscolhaPagamento::class.java)
        toIntentExtras(viewModel.currentClient, intent)
        // Copied into an ArrayList, which can be put as a Serializable extra and is unaffected by
        // clearDocsLiquidar in reloadActivity.
        intent.putExtra("docs_liquidar", ArrayList(viewModel.docsLiquidar))
        intent.putExtra("useYunit", false)
        intent.putExtra("observations", obs)
        Global.getInstance().PagamentoResult(this@ContaCorrente, intent, DocType.FaturaACredito, null) {
            reloadActivity()
        }
        reloadActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_PAG) {

            if (resultCode == RESULT_OK && data != null) {

                // The list is a new ArrayList but holds the same document objects, so the
                // descriptions below change the view model's documents too.
                val list = ArrayList(viewModel.docsLiquidar)

                if (data.hasExtra("observations")) {
                    val obs = data.getStringExtra("observations")

                    list.forEach {
                        // Observations are appended with a space; for example, "Fat 1" plus "pago"
                        // gives "Fat 1 pago", and an empty description becomes "pago".
                        if (it.descricao.isNullOrEmpty()) {
                            it.descricao = obs
                        } else {
                            it.descricao = "${it.descricao} $obs"
                        }
                    }
                }

                // The payment result intent is reused as PagamentoResult's input, so the client
                // and document extras are added onto it.
                toIntentExtras(viewModel.currentClient, data)

                data.putExtra("docs_liquidar", (list))

                Global.getInstance().PagamentoResult(this@ContaCorrente, data, DocType.Recibo, null) {
                    reloadActivity()

                }

                reloadActivity()
            } else {
                 // A cancelled payment or one with no data keeps the selections and re-enables OK
                 // for another try.
                 binding.btnOK.isEnabled = true
            }
        } else {
            // A result for any other request code resets the screen.
            reloadActivity()
        }
    }

    /**
     * Writes the client's fields under fixed extra keys; note that codpostal goes to codPostal1
     * and codpostal1 goes to codPostal2.
     */
    private fun toIntentExtras(ci: Cliente, data: Intent) {
        data.apply {
            putExtra("nome", ci.nome)
            putExtra("morada", ci.morada)
            putExtra("nomecontacto", ci.nomecontacto)
            putExtra("telefone", ci.telefone)
            putExtra("email", ci.email)
            putExtra("codigo", ci.codigo)
            putExtra("nif", ci.nif)
            putExtra("ivacaixa", ci.ivacaixa)
            putExtra("retencao", ci.retencao)
            putExtra("percentagem", ci.percentagemRetencao)
            putExtra("sujeitopassivo", ci.sujeitopassivo)
            putExtra("codPostal1", ci.codpostal)
            putExtra("codPostal2", ci.codpostal1)
            putExtra("localidade", ci.localidade)
        }
    }
}
