package pt.dorririx.zsposmobile.activities

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import dagger.hilt.android.AndroidEntryPoint
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.ActivityEditClienteBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.ExemptionReason
import pt.dorririx.zsposmobile.models.ModoDescontoCliente
import pt.dorririx.zsposmobile.models.Morada
import pt.dorririx.zsposmobile.rules.Rules

/**
 * Form for a new client, or for the stored client whose code comes as "client_code": name, NIF
 * (checked by the country's rules), address, contacts, notes, discount, withholding, VAT options,
 * exemption reason, how its documents are printed and its other addresses (GerirMoradas). Save
 * stores it with its addresses (to be synced) and returns its code as "client_code" with
 * RESULT_OK. A stored client can also be forgotten (DbAdapterClientes.forgetClient).
 */
@AndroidEntryPoint
class EditCliente : Hilt_EditCliente() {

    private lateinit var binding: ActivityEditClienteBinding
    private var countryCode: String = "PT"
    private var exemptions: List<ExemptionReason> = emptyList()
    private val discountModes = ModoDescontoCliente.entries
    private var editing: Cliente? = null
    private var moradas = ArrayList<Morada>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditClienteBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        setContentView(binding.root)

        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener { cancel() }
        binding.include.btnCancel.setOnClickListener { cancel() }
        binding.include.btnOK.setOnClickListener { save() }
        binding.include.saveClose.setOnClickListener { save() }
        binding.include.btnTroca.visibility = View.GONE
        binding.btnSave.setOnClickListener { save() }
        binding.btOtherAddresses.setOnClickListener { GerirMoradas.editarMoradas(this, moradas) }
        binding.btForget.setOnClickListener {
            UIToolkit.showDialog(this, DialogType.WARNING, R.string.confirmacao, R.string.forget_client, R.string.yes, R.string.no) { forget() }
        }

        countryCode = DbAdapterStore.getStore()?.pais?.takeIf { it.isNotBlank() } ?: "PT"
        binding.btnCountry.setOnClickListener {
            UIToolkit.showCountryPicker(this) { code, _, _ -> countryCode = code }
        }

        binding.spinnerImpressao.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, resources.getStringArray(R.array.tiposImpressao)
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        binding.modoDesconto.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, discountModes.map { getString(it.stringRes) }
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        exemptions = DbAdapterExemptionReasons.getExemptions()
        binding.isencaoCliente.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item,
            listOf(getString(R.string.none)) + exemptions.map { "${it.codigo} - ${it.descricao}" }
        ).apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        binding.percentagemRetencaoLayout.isEnabled = false
        binding.retencao.setOnCheckedChangeListener { _, checked -> binding.percentagemRetencaoLayout.isEnabled = checked }

        editing = DbAdapterClientes.getClienteFromCodigo(intent.getIntExtra("client_code", Cliente.UNINITIALIZED_CLIENT_CODE))
        // A client that doesn't exist yet has nothing to forget.
        binding.btForget.visibility = if (editing != null) View.VISIBLE else View.GONE
        editing?.let { show(it) }
    }

    /** Fills the form with a stored client's record. */
    private fun show(c: Cliente) {
        binding.txtNome.setText(c.nome)
        binding.textNIF.setText(c.nif)
        binding.txtContacto.setText(c.nomecontacto)
        binding.txtNumContacto.setText(c.telefone)
        binding.txtEmail.setText(c.email)
        binding.txtMorada.setText(c.morada)
        binding.txtCodPostal1.setText(c.codpostal)
        binding.txtCodPostal2.setText(c.codpostal1)
        binding.txtLocalidade.setText(c.localidade)
        binding.txtObs.setText(c.obs)
        binding.checkBoxImprimeObs.isChecked = c.imprimeobs == 1
        binding.ivaCaixa.isChecked = c.ivacaixa == 1
        binding.retencao.isChecked = c.retencao == 1
        binding.percentagemRetencao.setText(if (c.retencao == 1) c.percentagemRetencao.toString() else "")
        binding.sujeitoPassivo.isChecked = c.sujeitopassivo == 1
        binding.percentagemDesconto.setText(if (c.desconto != 0.0) c.desconto.toString() else "")
        binding.modoDesconto.setSelection(discountModes.indexOfFirst { it.discountCode == c.mododesconto }.coerceAtLeast(0))
        binding.isencaoCliente.setSelection(exemptions.indexOfFirst { it.codigo == c.motivo } + 1)
        binding.spinnerImpressao.setSelection(c.impressao.coerceIn(0, binding.spinnerImpressao.count - 1))
        countryCode = c.countrycode?.takeIf { it.isNotBlank() } ?: countryCode
        moradas = c.moradas ?: ArrayList()
    }

    private fun forget() {
        val c = editing ?: return
        DbAdapterClientes.forgetClient(c, DbAdapterSessao.getUserInSession()?.emp?.codigo ?: 0, DbAdapterStore.getCurrentStoreCode())
        setResult(RESULT_OK, Intent().putExtra("client_code", c.codigo))
        finish()
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun text(v: android.widget.EditText) = v.text?.toString()?.trim().orEmpty()

    private fun save() {
        val nome = text(binding.txtNome)
        val nif = text(binding.textNIF)
        val email = text(binding.txtEmail)
        binding.txtNomeLayout.error = null
        binding.textNIFLayout.error = null
        binding.txtEmailLayout.error = null

        if (nome.isEmpty()) {
            binding.txtNomeLayout.error = getString(R.string.cant_empty)
            return
        }
        val rules = Rules.getRulesForCountry(countryCode)
        if (nif.isNotEmpty() && !rules.isValidNIF(nif)) {
            binding.textNIFLayout.error = getString(R.string.invalidNIF)
            return
        }
        if (email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.txtEmailLayout.error = getString(R.string.invalid_email)
            return
        }
        val exemption = exemptions.getOrNull(binding.isencaoCliente.selectedItemPosition - 1)

        // The form's values, for the stored client being edited or for createClientWithData.
        val contacto = text(binding.txtContacto)
        val telefone = text(binding.txtNumContacto)
        val morada = text(binding.txtMorada)
        val codPostal1 = text(binding.txtCodPostal1)
        val codPostal2 = text(binding.txtCodPostal2)
        val localidade = text(binding.txtLocalidade)
        val ivaCaixa = if (binding.ivaCaixa.isChecked) 1 else 0
        val retencao = if (binding.retencao.isChecked) 1 else 0
        val percentagemRetencao = text(binding.percentagemRetencao).replace(',', '.').toDoubleOrNull() ?: 0.0
        val sujeitoPassivo = if (binding.sujeitoPassivo.isChecked) 1 else 0
        val isento = if (exemption != null) Cliente.ISENTO_IVA else Cliente.NAO_ISENTO_IVA
        val desconto = text(binding.percentagemDesconto).replace(',', '.').toDoubleOrNull() ?: 0.0
        val modoDesconto = discountModes.getOrNull(binding.modoDesconto.selectedItemPosition)?.discountCode ?: 0
        val impressao = binding.spinnerImpressao.selectedItemPosition.coerceAtLeast(0)

        val cliente = editing?.also { c ->
            c.nome = nome; c.nif = nif; c.nomecontacto = contacto; c.telefone = telefone; c.email = email; c.morada = morada
            c.codpostal = codPostal1; c.codpostal1 = codPostal2; c.localidade = localidade
            c.ivacaixa = ivaCaixa; c.retencao = retencao; c.percentagemRetencao = percentagemRetencao
            c.sujeitopassivo = sujeitoPassivo; c.isento = isento; c.countrycode = countryCode
            c.desconto = desconto; c.mododesconto = modoDesconto; c.impressao = impressao
            c.sync = 1
        } ?: Cliente.createClientWithData(
            Cliente.UNINITIALIZED_CLIENT_CODE, nif, nome, contacto, telefone, email, morada,
            ivaCaixa, retencao, percentagemRetencao, sujeitoPassivo, isento, countryCode, desconto, modoDesconto,
            DocType.FaturaSimplificada, codPostal1, codPostal2, localidade, impressao
        )
        // Fields createClientWithData doesn't take; the addresses are stored with the client (a
        // stored client found by createClientWithData keeps its own and gets the new ones).
        cliente.motivo = exemption?.codigo
        cliente.obs = text(binding.txtObs)
        cliente.imprimeobs = if (binding.checkBoxImprimeObs.isChecked) 1 else 0
        if (cliente === editing) cliente.moradas = moradas else cliente.moradas = (cliente.moradas ?: ArrayList()).apply { addAll(moradas) }
        DbAdapterClientes.insertCliente(cliente, DbAdapterStore.getCurrentStoreCode())

        setResult(RESULT_OK, Intent().putExtra("client_code", cliente.codigo))
        finish()
    }
}
