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
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.ExemptionReason
import pt.dorririx.zsposmobile.models.ModoDescontoCliente
import pt.dorririx.zsposmobile.rules.Rules

/**
 * Form for a new client: name, NIF (checked by the country's rules), address, contacts, notes,
 * discount, withholding, VAT options, exemption reason and how its documents are printed. Save
 * stores it (to be synced) and returns its code as "client_code" with RESULT_OK.
 */
@AndroidEntryPoint
class EditCliente : Hilt_EditCliente() {

    private lateinit var binding: ActivityEditClienteBinding
    private var countryCode: String = "PT"
    private var exemptions: List<ExemptionReason> = emptyList()
    private val discountModes = ModoDescontoCliente.entries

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
        // A client that doesn't exist yet has no other addresses and nothing to forget.
        binding.btForget.visibility = View.GONE
        binding.btOtherAddresses.visibility = View.GONE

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

        val cliente = Cliente.createClientWithData(
            Cliente.UNINITIALIZED_CLIENT_CODE, nif, nome, text(binding.txtContacto), text(binding.txtNumContacto),
            email, text(binding.txtMorada),
            if (binding.ivaCaixa.isChecked) 1 else 0,
            if (binding.retencao.isChecked) 1 else 0,
            text(binding.percentagemRetencao).replace(',', '.').toDoubleOrNull() ?: 0.0,
            if (binding.sujeitoPassivo.isChecked) 1 else 0,
            if (exemption != null) Cliente.ISENTO_IVA else Cliente.NAO_ISENTO_IVA,
            countryCode,
            text(binding.percentagemDesconto).replace(',', '.').toDoubleOrNull() ?: 0.0,
            discountModes.getOrNull(binding.modoDesconto.selectedItemPosition)?.discountCode ?: 0,
            DocType.FaturaSimplificada,
            text(binding.txtCodPostal1), text(binding.txtCodPostal2), text(binding.txtLocalidade),
            binding.spinnerImpressao.selectedItemPosition.coerceAtLeast(0)
        )
        // Fields createClientWithData doesn't take.
        cliente.motivo = exemption?.codigo
        cliente.obs = text(binding.txtObs)
        cliente.imprimeobs = if (binding.checkBoxImprimeObs.isChecked) 1 else 0
        DbAdapterClientes.insertCliente(cliente, DbAdapterStore.getCurrentStoreCode())

        setResult(RESULT_OK, Intent().putExtra("client_code", cliente.codigo))
        finish()
    }
}
