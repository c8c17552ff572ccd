/*
 * Lets the user pick or type the customer for a sales or transport document and hands that
 * customer back to the hosting activity as intent extras. setupLayout does the wiring once the
 * view exists. It seeds selectedClient from the GD document being edited, from the current
 * sub-account, or from a blank client. It attaches ClientesSearchAdapter drop-downs to the NIF,
 * name, contact, phone and email fields and takes over the activity's OK button. A drop-down pick
 * replaces selectedClient, and updateUI copies it into the form. Saving validates the form, checks
 * blocked and duplicate NIFs, and getClientData turns the form back into a Cliente that
 * returnClientAndClose writes to the activity's intent before finishing it.
 */
package pt.dorririx.zsposmobile.activities.fragments

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import com.hbb20.CCPCountry
import com.hbb20.CountryCodePicker

import kotlin.math.abs

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.SelectClientFull
import pt.dorririx.zsposmobile.activities.adapters.ClientesSearchAdapter
import pt.dorririx.zsposmobile.common.ScanCodeContract
import pt.dorririx.zsposmobile.databinding.SelectClienteFragmentBinding
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.getLocalizedStr
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.nifpt.ClienteStatus
import pt.dorririx.zsposmobile.integrations.nifpt.NifPTChecker
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.rules.Rules
import pt.dorririx.zsposmobile.tools.addEmailValidator
import pt.dorririx.zsposmobile.tools.dpToPx
import pt.dorririx.zsposmobile.tools.toDoubleOrNULL
import pt.dorririx.zsposmobile.tools.toDoubleOrZero
import pt.dorririx.zsposmobile.tools.toInt

/**
 * Expects its activity to contain views with the ids btnOK, btnTroca, include and pager_cliente,
 * which it looks up with findViewById; when hosted by SelectClientFull it calls setCliente on it
 * after form changes.
 */
class SelectClienteFragment  : Fragment()  {

 /**
  * Codes accepted by setError; any other value only clears the NIF and name errors.
  */
 companion object {
     const val EMPTY_NIF    = 0
     const val EMPTY_NAME   = 1
     const val INVALID_NIF  = 2

 }

    /**
     * Assigned in onCreateView; the binding getter below throws if it is read before that.
     */
    private var _binding: SelectClienteFragmentBinding? = null


    private val binding get() = _binding!!

    /**
     * True when the current sub-account already carries a client; the global-guide checkbox is
     * then hidden in setupLayout and updateUI.
     */
    private var hasPreselectedClient = false

    /**
     * Read from the "onlySelect" argument; when true, saving skips the NIF validity check and
     * returnClient skips the duplicate-NIF check, and the include layout is forced visible with
     * btnTroca hidden.
     */
    private var onlySelect   = false

    /**
     * Null only until setupLayout reaches its fallback; after that the save handler,
     * getClientData, updateUI and returnClientAndClose dereference it with !!.
     */
    private var selectedClient: Cliente? = null

    /**
     * Each assignment re-runs setCPRules, which touches the binding, so this may only be assigned
     * while the view exists.
     */
    private var selectedCountry = "PT"
        set(value) {
            field = value
            setCPRules()
        }

    /**
     * Taken from the "doc" argument in setupLayout; NONE when the argument is missing or not a
     * DocType.
     */
    private var docType   = DocType.NONE
    /**
     * These stay null for GD documents, because setupLayout only creates them when docType is not
     * GD; every use goes through ?. for that reason.
     */
    private var adapterNIF: ClientesSearchAdapter? = null
    private var adapterNome: ClientesSearchAdapter? = null
    private var adapterContacto: ClientesSearchAdapter? = null
    private var adapterTelefone: ClientesSearchAdapter? = null
    private var adapterEmail: ClientesSearchAdapter? = null

    /**
     * Registered as a field so the launcher exists before the fragment starts. The scanned text is
     * written into the NIF box after RFID search is enabled on the NIF adapter, and the drop-down
     * is then opened so the matches for that code are shown.
     */
    private val mScanLauncher  = registerForActivityResult(ScanCodeContract()) { result ->
        // Handle the scan result here
        adapterNIF?.enableRFIDSearch()

        binding.textNIF.setText(result)

        binding.textNIF.showDropDown()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SelectClienteFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

   /**
    * Replaced in onViewCreated by the stored Store; setupLayout reads its country, so that order
    * matters.
    */
   private  var currentStore = Store()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty Store when none is stored, in which case pais may be null and the
        // !! in setupLayout's blank-client fallback would throw.
        currentStore = DbAdapterStore.getStore() ?: Store()
        setupLayout(binding)
    }

    private fun setupLayout(binding: SelectClienteFragmentBinding)
    {
        // Only when a navigation bar inset exists is the bottom padding changed, to that inset
        // plus 16 dp in pixels; for example, a 48 px inset on a 2.0-density screen gives 48 + 32 =
        // 80 px. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.relativeLayout) { v, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Ajustar o padding com base no inset da barra de navegação
            if (systemInsets.bottom != 0) {
                v.setPadding(
                    v.paddingLeft, v.paddingTop, v.paddingRight,
                    systemInsets.bottom + 16.dpToPx(requireContext())
                )
            }
            windowInsets
        }

        // A missing or wrong-typed "doc" argument yields DocType.NONE, which takes the
        // non-transport branches below.
        docType = arguments?.getSerializable("doc") as? DocType ?: DocType.NONE

        // The document being edited comes from the activity's intent, not from the fragment
        // arguments; it is only used when docType is GD.
        val document = activity?.intent?.getSerializableExtra("docData") as Documento?

        onlySelect = (arguments?.getBoolean("onlySelect", false) ?: false)

        // Each tap on the end icon flips the NIF keyboard between numeric and text; any other
        // input type becomes numeric on the first tap.
        binding.layoutNif.setEndIconOnClickListener {

            if (binding.textNIF.inputType == InputType.TYPE_CLASS_NUMBER) {

                binding.textNIF.inputType = InputType.TYPE_CLASS_TEXT

            } else {

                binding.textNIF.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
        // Keeps the print-mode spinner in step with the checkbox: checked means position 1 and
        // unchecked means position 0. Nothing changes while no client is set. The spinner's
        // listener sets the checkbox back to the same state, and a CompoundButton does not call
        // its listener when the state is unchanged, so the two do not loop.
        binding.cbSendInvoiceByEmail.setOnCheckedChangeListener { _, isChecked ->
            if (selectedClient != null) {
                selectedClient?.impressao = if (isChecked) 1 else 0

                binding.spinnerImpressao.setSelection(if (isChecked) 1 else 0, true)
            }
        }


        val tiposImpressao = resources.getStringArray(R.array.tiposImpressao)

        binding.spinnerImpressao.adapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_item_geral, tiposImpressao)


        // selectedClient has not been assigned yet on this first pass, so this resolves to 0;
        // updateUI at the end of setupLayout applies the client's real value.
        val impressao = this.selectedClient?.impressao ?: 0

        // Only positions 0 to 3 are taken from the value; anything else, for example 7 or -1,
        // selects position 0.
        binding.spinnerImpressao.setSelection(if (impressao >= 0 && impressao < 4) impressao else 0)

        // A selection stores the position as the client's impressao and ticks the email checkbox
        // only for position 1.
        binding.spinnerImpressao.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                if (selectedClient!= null) {
                    selectedClient?.impressao = position
                }

                binding.cbSendInvoiceByEmail.isChecked = (position==1)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }


        // Both views belong to the activity, so either may be null if its layout lacks them; all
        // uses go through ?. for that reason.
        val btnTroca     = activity?.findViewById<View>(R.id.btnTroca)

        val includeLayout     = activity?.findViewById<View>(R.id.include)

        // Transport-data documents: GR, GT and GD always, plus FaturaRecibo when
        // printDadosTransporte is 1, FaturaACredito when it is 2, and both when it is 3. For
        // example, FaturaRecibo with printDadosTransporte 2 takes the else branch and btnTroca
        // stays hidden.
        if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD || (Global.getInstance().printDadosTransporte == 1 && docType == DocType.FaturaRecibo)
            || (Global.getInstance().printDadosTransporte==2 && docType == DocType.FaturaACredito)
            || (Global.getInstance().printDadosTransporte==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {

            includeLayout?.visibility = View.GONE
            btnTroca?.visibility = View.VISIBLE



        } else {


            btnTroca?.visibility = View.GONE
        }

        // Runs after the branch above so that, in select-only mode, the include layout is shown
        // and btnTroca is hidden whatever the document type.
        if (onlySelect) {

            includeLayout?.visibility = View.VISIBLE
            btnTroca?.visibility = View.GONE
        }



        // The scan contract takes no input, hence the null argument.
        binding.scanCode.setOnClickListener {
            // Launch the scanner
            mScanLauncher.launch(null)
        }



        // When editing a GD, the client comes from the document: the stored client with that code
        // if one exists, otherwise a Cliente rebuilt from the document's own fields. Setting
        // selectedCountry here also reapplies the postal-code rules.
        if (document != null && docType == DocType.GD) {
            selectedCountry = document.countrycode ?: selectedCountry
            val existingClient = DbAdapterClientes.getClienteFromCodigo(document.cliente)
            if (existingClient != null) {
                selectedClient = existingClient
            } else {
                selectedClient = Cliente()
                selectedClient?.codigo = (document.cliente)
                selectedClient?.countrycode = selectedCountry
                selectedClient?.contribuinte = document.contribuinte
                selectedClient?.nome = document.nome
                selectedClient?.morada = document.morada
                // The unloading postal code is split on "-": "1000-123" gives "1000" and "123",
                // "1000" gives "1000" and "", and a null code gives two empty parts.
                val cps = document.descarga_codigo_postal?.split("-")
                selectedClient?.codpostal  = cps?.getOrNull(0)?:""
                selectedClient?.codpostal1 = cps?.getOrNull(1)?:""
                // The global-guide box is ticked only when the rebuilt client's contribuinte is
                // 999999990; this is only reached when no stored client matched the document's
                // code.
                binding.guiaGlobal.isChecked = selectedClient?.contribuinte == "999999990"
            }

            // Every view of the form is disabled recursively and the keyboard is hidden, so a GD's
            // client is shown but cannot be edited.
            setViewEnabled(binding.root, false)
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        } else {

            val subconta = DbAdapterConsumo.getCurrentSelectedSubconta()


            // A client already attached to the current sub-account counts as preselected, which
            // hides the global-guide option.
            hasPreselectedClient = (subconta.client != null)

            binding.guiaGlobal.visibility = if (!hasPreselectedClient) View.VISIBLE else View.GONE

            val c = subconta.client
            if (c != null) {
                selectedClient = c

                var isGlobal = false
                // The sub-account client counts as global when its code is -1 or its name equals
                // the several_clients text, compared both as this fragment's string and as
                // getLocalizedStr's version, since either may have been stored.
                if (c.codigo == -1 || c.nome == this.getString(R.string.several_clients) || c.nome == requireContext().getLocalizedStr(R.string.several_clients)) {
                    isGlobal = true
                }

                binding.guiaGlobal.isChecked = isGlobal

                // Only a global client disables the form; any other preselected client stays
                // editable.
                setViewEnabled(binding.root, !isGlobal)
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
        }

        val pais = currentStore.pais

        if (selectedClient == null) {
            // Fallback when neither path produced a client: a blank Cliente with code -999999990
            // and the store's country. The !! throws if the store has no country.
            selectedCountry = pais!!
            selectedClient = Cliente()
            selectedClient?.codigo = (-999999990)
            selectedClient?.countrycode = (selectedCountry)
        }
        // Set by the lookup callback to each NIF it has looked up, so the same NIF is not queried
        // twice in a row.
        val lastNIFSearched = Ref.ObjectRef<String>().apply { element = "" }

        if (docType != DocType.GD) {
            // The NIF adapter also reports typed values; for Portuguese stores each new value is
            // sent to NifPTChecker, and the listener records the value in lastNIFSearched, so
            // typing the same NIF again does not repeat the lookup.
            adapterNIF = ClientesSearchAdapter(activity, R.layout.search_client_item, ClientesSearchAdapter.Fields.NIF) { newValue ->
                if (currentStore.isPortugal() && newValue != lastNIFSearched.element) {

                    NifPTChecker.checkNIF(newValue, lifecycleScope, activity, SelectClienteNifListener(lastNIFSearched, newValue, binding))
                }
            }

            binding.textNIF.setAdapter(adapterNIF)

            // A pick only counts when the position is still inside the adapter's current list and
            // the field is enabled; the chosen client then replaces selectedClient and updateUI
            // rewrites every field from it.
            binding.textNIF.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                if (adapterNIF?.count?.let { it>position } == true && binding.textNIF.isEnabled) {

                    adapterNIF?.getItem(position)?.let {
                        selectedClient = it
                        updateUI(binding)
                    }
                }
            }

            // The name, contact, phone and email drop-downs follow the same pattern as the NIF
            // one: a valid pick replaces selectedClient and refreshes the form. They differ only
            // in the field the adapter searches.
            adapterNome = ClientesSearchAdapter(activity, R.layout.search_client_item, ClientesSearchAdapter.Fields.NOME)
            binding.txtNome.setAdapter(adapterNome)
            binding.txtNome.setOnItemClickListener { parent, view, position, id ->
                if (adapterNome?.count?.let { it>position } == true  && binding.txtNome.isEnabled) {

                    adapterNome?.getItem(position)?.let {
                        selectedClient = it
                        updateUI(binding)
                    }
                }
            }

            adapterContacto = ClientesSearchAdapter(activity, R.layout.search_client_item, ClientesSearchAdapter.Fields.CONTACTO)
            binding.txtContacto.setAdapter(adapterContacto)
            binding.txtContacto.setOnItemClickListener { parent, view, position, id ->
                if (adapterContacto?.count?.let { it>position } == true && binding.txtContacto.isEnabled) {

                    adapterContacto?.getItem(position)?.let {
                        selectedClient = it
                        updateUI(binding)
                    }
                }
            }

            adapterTelefone = ClientesSearchAdapter(activity, R.layout.search_client_item, ClientesSearchAdapter.Fields.TELEFONE)
            binding.txtTelefone.setAdapter(adapterTelefone)
            binding.txtTelefone.setOnItemClickListener { parent, view, position, id ->
                if (adapterTelefone?.count?.let { it>position } == true && binding.txtContacto.isEnabled) {

                    adapterTelefone?.getItem(position)?.let {
                        selectedClient = it
                        updateUI(binding)
                    }
                }
            }

            adapterEmail = ClientesSearchAdapter(activity, R.layout.search_client_item, ClientesSearchAdapter.Fields.EMAIL)
            binding.txtEmail.setAdapter(adapterEmail)
            binding.txtEmail.setOnItemClickListener { parent, view, position, id ->
                if (adapterEmail?.count?.let { it>position } == true && binding.txtEmail.isEnabled) {

                    adapterEmail?.getItem(position)?.let {
                        selectedClient = it
                        updateUI(binding)
                    }
                }
            }
        }

        // The OK button belongs to the activity; its click handler, set further down, is the
        // fragment's save path.
        var btnSave    = requireActivity().findViewById<View>(R.id.btnOK)
        // Pressing Done in the address field either hands the form to SelectClientFull and moves
        // the pager to its second page for transport-data documents, or presses OK for any other
        // type.
        binding.txtMorada.setOnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // The argument is read again here with FaturaSimplificada as its default, so
                // without a "doc" argument Done triggers the OK button.
                val docType = arguments?.getSerializable("doc") ?: DocType.FaturaSimplificada

                if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD
                    || (Global.getInstance().printDadosTransporte==1 && docType == DocType.FaturaRecibo)
                    || (Global.getInstance().printDadosTransporte==2 && docType == DocType.FaturaACredito)
                    || (Global.getInstance().printDadosTransporte==3 && (docType == DocType.FaturaRecibo || docType == DocType.FaturaACredito))) {



                    (activity as? SelectClientFull)?.setCliente()


                    activity?.findViewById<ViewPager2>(R.id.pager_cliente)?.setCurrentItem(1,true)
                } else {

                    btnSave.performClick()
                }
            }
            // Returning false leaves the IME action unconsumed, so the keyboard's default handling
            // still runs.
            false
        }

        // Validation runs in this order and stops at the first failure: retention percentage, NIF
        // change, empty NIF, required email, email format, then NIF validity. After that the
        // client is checked against the blocked lists and returned.
        btnSave.setOnClickListener {

            binding.txtRetencao.error = null
            binding.txtEmail.error    = null

            val contribuinte = binding.textNIF.text.toString()

            // With retention on, the percentage must be present and parse as a number; for
            // example, "" and "abc" are both rejected, with different messages.
            if (binding.retencao.isChecked && binding.txtRetencao.text.isNullOrBlank()) {

                binding.txtRetencao.error = getString(R.string.InvalidDataDetail)
                binding.txtRetencao.requestFocus()
                return@setOnClickListener

            } else if (binding.retencao.isChecked && binding.txtRetencao.text.toString().toDoubleOrNULL() == null) {

                binding.txtRetencao.error = getString(R.string.valorinvalido)
                binding.txtRetencao.requestFocus()
                return@setOnClickListener
            }

            // If a client with a NIF was picked and the NIF box now holds a different one after
            // trimming, the picked client is dropped for a fresh Cliente. Without this, the edited
            // data would be saved under the old client's identity.
            if (selectedClient!!.nif != null ) {

                if (triim(selectedClient!!.nif) != triim(binding.textNIF.text.toString()) ) {

                    selectedClient = Cliente()
                    selectedClient!!.isento = 0
                }
            }

            // An empty NIF is an error for Portuguese stores; elsewhere it also resets
            // selectedClient to a fresh Cliente.
            if (triim(binding.textNIF.text.toString()).isEmpty() ) {

                if (currentStore.isPortugal()) {
                    UIToolkit.showErrorDialog(
                        requireActivity(),
                        R.string.InvalidData,
                        R.string.InvalidDataDetail
                    )

                    return@setOnClickListener

                } else {
                    selectedClient = Cliente()
                    selectedClient!!.isento = 0
                }

            }

            // Sending the invoice by email requires an address; any address that is entered must
            // also match Android's EMAIL_ADDRESS pattern.
            if (binding.cbSendInvoiceByEmail.isChecked && binding.txtEmail.text.isNullOrBlank()) {

                binding.txtEmail.error = getString(R.string.InvalidDataDetail)
                binding.txtEmail.requestFocus()
                return@setOnClickListener

            }

            if (!binding.txtEmail.text.isBlank() && !Patterns.EMAIL_ADDRESS.matcher(binding.txtEmail.text.toString()).matches()) {

                binding.txtEmail.error = getString(R.string.invalid_email)
                binding.txtEmail.requestFocus()
                return@setOnClickListener

            }

            selectedClient!!.contribuinte  = binding.textNIF.text.toString()
            selectedClient!!.nome          = binding.txtContacto.text.toString()
            selectedClient!!.telefone      = binding.txtTelefone.text.toString()
            selectedClient!!.email         = binding.txtEmail.text.toString()
            selectedClient!!.morada        = binding.txtMorada.text.toString()
            selectedClient!!.localidade    = binding.txtLocalidade.text.toString()

            // The trimmed name wins; an empty one becomes "@Cliente " followed by the client's
            // nif, so a client with nif "123" and a blank name is saved as "@Cliente 123".
            selectedClient!!.nome          = triim(binding.txtNome.text.toString()).ifEmpty { "@Cliente ${selectedClient!!.nif}" }
            selectedClient!!.sujeitopassivo = binding.sujeitoPassivo.isChecked.toInt()
            selectedClient!!.ivacaixa       = binding.ivaCaixa.isChecked.toInt()
            selectedClient!!.retencao       = binding.retencao.isChecked.toInt()

            if (binding.retencao.isChecked) {
                // The text already parsed as a number above, so the zero fallbacks only matter if
                // it was changed between the checks.
                selectedClient!!.percentagemRetencao = binding.txtRetencao.text?.toString()?.toDoubleOrZero() ?: 0.0
            } else {
                selectedClient!!.percentagemRetencao = 0.0
            }

            selectedClient!!.countrycode = selectedCountry

            // The NIF is checked with the country rules only when not in select-only mode and only
            // when the chosen country is the store's country; foreign NIFs are accepted as typed.
            if (!onlySelect ) {

                val countryRules = Global.getInstance().CountryRules

                if (!countryRules.isValidNIF(selectedClient!!.contribuinte) && (selectedCountry == pais)) {

                    UIToolkit.showErrorDialog(
                        requireActivity(),
                        R.string.InvalidData,
                        R.string.invalidNIF
                    )

                    return@setOnClickListener
                }
            }

            // Stored clients (code 0 or above) are checked by code; any other is checked by the
            // NIF as it was typed when OK was pressed.
            val bloqueado = if (selectedClient!!.codigo>=0) DbAdapterClientes.isClienteBloqueado(selectedClient!!.codigo) else DbAdapterClientes.isNifBloqueado(contribuinte)

            if (bloqueado) {

                // A blocked client only triggers a warning; answering yes still returns it.
                UIToolkit.showDialog(requireActivity(), DialogType.WARNING, R.string.NifBloqueadoTitle, R.string.NifBloqueadoMsg, R.string.yes, R.string.no) {

                    returnClient()

                }
            } else {
                returnClient()
            }
        }

        binding.guiaGlobal.visibility = if (!hasPreselectedClient) View.VISIBLE else View.GONE

        // Transport documents never carry sujeito-passivo or retention, so those controls are
        // hidden and retention is forced off.
        if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD) {
            binding.sujeitoPassivo.visibility = View.GONE
            binding.retencao.visibility = View.GONE
            binding.txtRetencao.visibility = View.GONE
            binding.layoutRetencao.visibility = View.GONE
            binding.retencao.isChecked  = false
            // The global-guide box locks or unlocks every identity field, its drop-down adapter,
            // the flag and the scan button together.
            binding.guiaGlobal.setOnCheckedChangeListener { _, isChecked ->
                binding.layoutNif.isEnabled = ! isChecked
                binding.textNIF.isEnabled = ! isChecked
                binding.layoutNome.isEnabled = ! isChecked
                binding.txtNome.isEnabled = ! isChecked
                binding.layoutMorada.isEnabled = ! isChecked
                binding.txtMorada.isEnabled = ! isChecked
                binding.layoutContact.isEnabled = ! isChecked
                binding.txtContacto.isEnabled = ! isChecked
                binding.layoutPhone.isEnabled = ! isChecked
                binding.txtTelefone.isEnabled = ! isChecked
                binding.layoutEmail.isEnabled = ! isChecked
                binding.txtEmail.isEnabled = ! isChecked
                binding.layoutCP1.isEnabled = ! isChecked
                binding.txtCodPostal1.isEnabled = ! isChecked
                binding.layoutCP2.isEnabled = ! isChecked
                binding.txtCodPostal2.isEnabled = ! isChecked
                binding.layoutLocalidade.isEnabled = ! isChecked
                binding.txtLocalidade.isEnabled = ! isChecked
                adapterNIF?.setEnabled(! isChecked)
                adapterNome?.setEnabled(! isChecked)
                adapterContacto?.setEnabled(! isChecked)
                adapterTelefone?.setEnabled(! isChecked)
                adapterEmail?.setEnabled(! isChecked)
                binding.countryflag.isEnabled = ! isChecked
                binding.scanCode.isEnabled = ! isChecked

                // Ticking fills the NIF with 999999990 and the localized several_clients name;
                // unticking empties both. In either case the address, contact, phone, email,
                // postal code and locality are cleared.
                if (isChecked) {

                    binding.textNIF.setText("999999990")
                    binding.txtNome.setText(requireContext().getLocalizedStr(R.string.several_clients))
                } else {

                    binding.textNIF.setText("")
                    binding.txtNome.setText("")
                }

                binding.txtMorada.setText("")
                binding.txtContacto.setText("")
                binding.txtTelefone.setText("")
                binding.txtEmail.setText("")
                binding.txtCodPostal1.setText("")
                binding.txtCodPostal2.setText("")
                binding.txtLocalidade.setText("")

                if (activity is SelectClientFull) (activity as SelectClientFull).setCliente()
            }

        } else if (selectedClient!!.retencao == 0) {
            // For other document types the retention controls reflect the client: hidden and off
            // when its retencao is 0, shown with its formatted percentage otherwise.
            binding.retencao.isChecked  = false
            binding.txtRetencao.visibility = View.GONE
            binding.layoutRetencao.visibility = View.GONE
        } else {
            binding.retencao.isChecked = true
            binding.txtRetencao.visibility = View.VISIBLE
            binding.layoutRetencao.visibility = View.VISIBLE
            binding.txtRetencao.setText(Global.getInstance().format(selectedClient!!.percentagemRetencao))
        }

        // Turning retention off also writes "0" into the percentage, so a later check sees a
        // number rather than stale text.
        binding.retencao.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.txtRetencao.visibility = View.VISIBLE
                binding.layoutRetencao.visibility = View.VISIBLE
            } else {
                binding.txtRetencao.setText("0")
                binding.txtRetencao.visibility = View.GONE
                binding.layoutRetencao.visibility = View.GONE
            }

            if (activity is SelectClientFull) (activity as SelectClientFull).setCliente()
        }

        // IVA-caixa is only offered while sujeito-passivo is ticked; the checkbox keeps its state
        // while hidden.
        binding.sujeitoPassivo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.ivaCaixa.visibility = View.VISIBLE
            } else {
                binding.ivaCaixa.visibility = View.GONE
            }

            if (activity is SelectClientFull) (activity as SelectClientFull).setCliente()
        }

        // Country for the flag: the client's code if non-empty, else the store's. For example, a
        // client with "" in a store with no country falls through to "PT" on the next line.
        val countryCode = selectedClient?.countrycode?.ifEmpty { pais } ?: pais

        val flagResId = getCountryFlagResIDFor(if (countryCode.isNullOrEmpty()) "PT" else countryCode)

        binding.countryflag.setImageResource(flagResId)

        binding.countryflag.setOnClickListener {

            // Without an attached activity the click does nothing. A pick updates the flag, the
            // selected country (and with it the postal-code rules), the client's country and the
            // NIF keyboard.
            UIToolkit.showCountryPicker(activity ?: return@setOnClickListener) { pickedCountryCode, _, flagDrawableResID ->


                binding.countryflag.setImageResource(flagDrawableResID)
                selectedCountry = pickedCountryCode
                binding.textNIF.requestFocus()

                // Written to the client so that later reads of the client's country see the pick.
                selectedClient!!.countrycode = pickedCountryCode

                updateNifInputType(binding)

                if (activity is SelectClientFull) (activity as SelectClientFull).setCliente()
            }


        }

        binding.txtEmail.addEmailValidator()

        // Runs last so the form shows whichever client the branches above settled on, with every
        // listener already in place.
        updateUI(binding)
    }

    /**
     * Builds the Cliente to return from the form's trimmed fields. A stored client whose fields
     * are unchanged is returned as stored; an edited one gets the form values and code -999999990.
     * Retention and the email flag are applied last.
     */
    fun getClientData(): Cliente {

        var client = Cliente()


        // With the global guide ticked, the fields are first overwritten with the global NIF and
        // name and the address fields are cleared, so the values read below reflect that.
        if (binding.guiaGlobal.isChecked) {

            binding.textNIF.setText("999999990")
            binding.txtNome.setText(requireContext().getLocalizedStr(R.string.several_clients))
            binding.txtMorada.setText("")
            binding.txtCodPostal1.setText("")
            binding.txtCodPostal2.setText("")
            binding.txtLocalidade.setText("")
        }

        val nif        = triim(binding.textNIF.text.toString())
        val nome       = triim(binding.txtNome.text.toString()).ifEmpty { "@Cliente $nif" }
        val contacto   = triim(binding.txtContacto.text.toString())
        val telefone   = triim(binding.txtTelefone.text.toString())
        val email      = triim(binding.txtEmail.text.toString())
        val morada     = triim(binding.txtMorada.text.toString())


        val codpostal  = triim(binding.txtCodPostal1.text.toString())
        val codpostal1 = triim(binding.txtCodPostal2.text.toString())
        val localidade = triim(binding.txtLocalidade.text.toString())

        client.codpostal  = (codpostal)
        client.codpostal1 = (codpostal1)
        client.nif        = (nif)
        client.nome       = (nome)
        client.nomecontacto = (contacto)
        client.telefone   = (telefone)
        client.email      = (email)
        client.morada     = (morada)
        client.localidade = (localidade)

        val impressao = binding.spinnerImpressao.selectedItemPosition

        client.impressao  = (impressao)

        // An empty selectedCountry falls back to the store's country.
        if (selectedCountry.length > 0) {

            client.countrycode = (selectedCountry)

        } else {

            client.countrycode = (currentStore.pais)
        }


        // A global guide gets code -1, without looking up selectedClient.
        if (binding.guiaGlobal.isChecked ) {
            client.codigo = (-1)
        } else {

            // A missing database record yields code -999999990, the value returnClient tests
            // before its duplicate-NIF check.
            var dbClient = DbAdapterClientes.getClienteFromCodigo(selectedClient!!.codigo)

            if (dbClient == null) {

                client.codigo = (-999999990)

            } else {

                // Apply the edited fields to the stored client if anything changed

                var modify = false

                // The rules are needed only for the second postal-code part, which is compared
                // only when the country uses one.
                val rules = Rules.getRulesForCountry(selectedCountry)

                // A field counts as changed only when the stored value is non-null and differs
                // after trimming. For example, a stored null email never marks a change, even when
                // an email was typed.
                if (dbClient.nif != null && nif != triim(dbClient.nif)) modify = true
                if (dbClient.morada != null && morada != triim(dbClient.morada)) modify = true
                if (dbClient.nome != null && nome != triim(dbClient.nome)) modify = true
                if (dbClient.nomecontacto != null && contacto != triim(dbClient.nomecontacto)) modify = true
                if (dbClient.email != null && email != triim(dbClient.email)) modify = true
                if (dbClient.telefone != null && telefone != triim(dbClient.telefone)) modify = true
                if (dbClient.codpostal != null && triim(dbClient.codpostal).toString() != codpostal) modify = true
                if (rules.codPostalDigits2>0 && dbClient.codpostal1 != null && triim(dbClient.codpostal1) != codpostal1) modify = true
                if (dbClient.localidade != null && triim(dbClient.localidade).toString() != localidade) modify = true
                if (dbClient.impressao != impressao) modify = true

                // Any change copies all the form values onto the stored record and sets its code
                // to -999999990, so returnClient treats the edited record like an unsaved client.
                if (modify) {
                    dbClient.nif = (nif)
                    dbClient.nome = (nome)
                    dbClient.morada = (morada)
                    dbClient.nomecontacto = (contacto)
                    dbClient.telefone = (telefone)
                    dbClient.email = (email)
                    dbClient.codigo = (-999999990)
                    dbClient.codpostal = (codpostal)
                    dbClient.codpostal1 = (codpostal1)
                    dbClient.localidade = (localidade)
                    dbClient.impressao = (impressao)
                }

                // Unchanged, the stored record is returned as it is, so its own values are kept
                // for everything this method does not compare.
                client = dbClient
            }
        }

        // Retention comes from the form in every case, overriding whatever the stored record had.
        if (binding.retencao.isChecked) {

            client.retencao = (1)
            client.percentagemRetencao = (binding.txtRetencao.text?.toString()?.toDoubleOrZero() ?: 0.0)

        } else {

            client.retencao = (0)
            client.percentagemRetencao = (0.0)
        }

        // The email checkbox forces print mode 1 regardless of the spinner.
        if (binding.cbSendInvoiceByEmail.isChecked ) {

              client.impressao = (1)
        }

        return client
    }

    /**
     * Both errors are cleared first, so at most one field shows an error after each call.
     */
    fun setError(errCode: Int) {

        binding.textNIF.error = null
        binding.txtNome.error = null
        when (errCode) {
            EMPTY_NIF -> {
                binding.textNIF.error = getString(R.string.InvalidDataDetail)
                binding.textNIF.requestFocus()
            }
            EMPTY_NAME -> {
                binding.txtNome.error = getString(R.string.InvalidDataDetail)
                binding.txtNome.requestFocus()
            }

            INVALID_NIF -> {
                binding.textNIF.error = getString(R.string.invalidNIF)
                binding.textNIF.requestFocus()
            }
        }
    }

    /**
     * Walks the whole view tree depth-first, setting the same enabled state on every view.
     */
    private fun setViewEnabled(v: View, enabled: Boolean) {
        v.isEnabled = enabled

        if (v is ViewGroup) {
            v.children.forEach { setViewEnabled(it, enabled) }
        }
    }

    /**
     * Only NIFs for the store's own country can get the numeric keyboard, and only when that
     * country's rules say NIFs are digits only; any other country gets text.
     */
    private fun updateNifInputType(binding: SelectClienteFragmentBinding) {
        if (selectedCountry == currentStore.pais) {
            if (Global.getInstance().CountryRules.isNifOnlyNumbers) {
                binding.textNIF.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                binding.textNIF.inputType = InputType.TYPE_CLASS_TEXT
            }
        } else {
            binding.textNIF.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Copies selectedClient into every field and toggle, shows the client's balance, and notifies
     * SelectClientFull; it must run after selectedClient is non-null.
     */
    private fun updateUI(binding: SelectClienteFragmentBinding) {

        // A null or empty client country falls back to the store's country and then to "PT". Each
        // assignment here also reapplies the postal-code rules.
        selectedCountry = selectedClient!!.countrycode ?: "PT"

        if (selectedClient!!.countrycode == null || selectedClient!!.countrycode!!.isEmpty()) {
            selectedCountry = currentStore.pais ?: "PT"
        }

        val countryFlag = getCountryFlagResIDFor(selectedCountry)

        binding.countryflag.setImageResource(countryFlag)

        updateNifInputType(binding)

        binding.textNIF.setText(selectedClient!!.contribuinte)
        binding.txtNome.setText(selectedClient!!.nome)

        binding.txtMorada.setText(selectedClient!!.morada)
        binding.txtCodPostal1.setText(selectedClient!!.codpostal)
        binding.txtCodPostal2.setText(selectedClient!!.codpostal1)
        binding.txtLocalidade.setText(selectedClient!!.localidade)

        binding.txtContacto.setText(selectedClient!!.nomecontacto)

        binding.txtTelefone.setText(selectedClient!!.telefone)

        binding.txtEmail.setText(selectedClient!!.email)

        // The sujeito-passivo flag also decides whether the IVA-caixa checkbox is shown.
        if (selectedClient!!.sujeitopassivo == 0) {
            binding.sujeitoPassivo.isChecked = false
            binding.ivaCaixa.visibility = View.GONE
        } else {
            binding.sujeitoPassivo.isChecked = true
            binding.ivaCaixa.visibility = View.VISIBLE
        }

        binding.ivaCaixa.isChecked       = selectedClient!!.ivacaixa != 0

        // Transport documents hide sujeito-passivo and retention; for other types, retention
        // mirrors the client, as in setupLayout.
        binding.guiaGlobal.visibility = if (!hasPreselectedClient) View.VISIBLE else View.GONE

        if (docType == DocType.GR || docType == DocType.GT || docType == DocType.GD) {
            binding.sujeitoPassivo.visibility = View.GONE
            binding.retencao.visibility = View.GONE
            binding.txtRetencao.visibility = View.GONE
            binding.layoutRetencao.visibility = View.GONE
            binding.retencao.isChecked = false
        } else if (selectedClient!!.retencao == 0) {

            binding.retencao.isChecked  = false
            binding.txtRetencao.visibility = View.GONE
            binding.layoutRetencao.visibility = View.GONE
        } else {
            binding.retencao.isChecked = true
            binding.txtRetencao.visibility = View.VISIBLE
            binding.layoutRetencao.visibility = View.VISIBLE
            binding.txtRetencao.setText(Global.getInstance().format(selectedClient!!.percentagemRetencao))
        }

        // The balance is looked up by client code: 0 hides both labels, a positive value is shown
        // as debt in red, and a negative one as credit in green.
        val divida = DbAdapterClientes.getDividaCliente(selectedClient!!.codigo)

        if (divida == 0.0) {

            binding.dividaValor.visibility = View.GONE
            binding.divida.visibility = View.GONE

        } else {

            val message = if (divida > 0.0) R.string.valor_divida else R.string.valor_credito

            val color = if (divida > 0.0) R.color.red_text else R.color.green_text

            binding.divida.setText(message)
            binding.divida.visibility = View.VISIBLE

            binding.divida.setTextColor(ContextCompat.getColor(requireContext(), color))
            binding.dividaValor.setTextColor(ContextCompat.getColor(requireContext(), color))



            // The amount is shown without sign; for example, -12.5 is shown as credit with
            // abs(-12.5) = 12.5 formatted and getMoeda appended.
            binding.dividaValor.setText(Global.getInstance().format(abs(divida)) + Global.getInstance().getMoeda())
            binding.dividaValor.visibility = View.VISIBLE
        }

        // Print mode 1 ticks the email checkbox; the spinner is set to the client's value as its
        // position.
        binding.cbSendInvoiceByEmail.isChecked = (selectedClient!!.impressao == 1)
        binding.spinnerImpressao.setSelection(selectedClient!!.impressao)

        if (activity is SelectClientFull) (activity as SelectClientFull).setCliente()
    }



    /**
     * Applies the selected country's postal-code rules to both postal-code boxes: keyboard type,
     * whether each box is shown, and the maximum length of each.
     */
    private fun setCPRules() {
        val rules = Rules.getRulesForCountry(selectedCountry)
        if (rules.isCodPostalOnlyNumbers) {
            binding.txtCodPostal1.inputType = InputType.TYPE_CLASS_NUMBER
            binding.txtCodPostal2.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            binding.txtCodPostal1.inputType = InputType.TYPE_CLASS_TEXT
            binding.txtCodPostal2.inputType = InputType.TYPE_CLASS_TEXT
        }

        // A part with 0 digits is hidden; for example, rules of 4 and 3 digits show both boxes,
        // limited to 4 and 3 characters.
        binding.txtCodPostal1.visibility = if (rules.codPostalDigits1 > 0) View.VISIBLE else View.GONE
        binding.txtCodPostal2.visibility = if (rules.codPostalDigits2 > 0) View.VISIBLE else View.GONE

        binding.txtCodPostal1.filters = arrayOf(InputFilter.LengthFilter(rules.codPostalDigits1))
        binding.txtCodPostal2.filters = arrayOf(InputFilter.LengthFilter(rules.codPostalDigits2))
    }

    /**
     * Null, empty or unknown country codes all yield the Portuguese flag; other codes are looked
     * up in the country picker library's master list by name code.
     */
    private fun getCountryFlagResIDFor(countryCode: String?): Int {
        if (countryCode == null || countryCode.isEmpty()) return com.hbb20.R.drawable.flag_portugal

        val country =
            CCPCountry.getCountryForNameCodeFromLibraryMasterList(
                context, CountryCodePicker.Language.ENGLISH, countryCode)

        return if (country != null) country.flagID else com.hbb20.R.drawable.flag_portugal
    }

    /**
     * Before closing, the client is rebuilt from the form. A client with code -999999990 whose NIF
     * already belongs to a stored client is stopped outright in Angola; elsewhere the user is
     * asked to confirm.
     */
    internal fun returnClient() {

        selectedClient = getClientData()

        // Select-only mode and clients whose code is not -999999990 skip the duplicate check and
        // close at once.
        if (!onlySelect && selectedClient!!.codigo == -999999990 && DbAdapterClientes.clientWithNifExists(selectedClient!!.nif)) {
            if (currentStore.isAngola()) {
                // This dialog has no callback, so in Angolan stores the only way on is to change
                // the data.
                UIToolkit.showDialog(requireActivity(), DialogType.WARNING, R.string.info, R.string.nif_exists_stop)
            } else {
                UIToolkit.showDialog(requireActivity(), DialogType.WARNING, R.string.confirmacao, R.string.NifExists, R.string.yes, R.string.no) {

                    returnClientAndClose()
                }
            }
            // Closing is left to the dialog's yes answer, so nothing else may run here.
            return
        }

        returnClientAndClose()
    }

    /**
     * The client goes back to the caller on the activity's own intent with RESULT_OK: its code as
     * "client_code" (SelectClientContract) and its data under the keys that SelectCliente's callers
     * read. Without an attached activity nothing happens.
     */
    internal fun returnClientAndClose()
    {
       // Without an attached activity there is no intent to fill, so nothing is returned.
       val activity = activity ?: return

        // The client is rebuilt from selectedClient's fields together with the current docType,
        // and every extra below is read from this copy.
        val client = Cliente.createClientWithData(
            selectedClient!!.codigo, selectedClient!!.nif, selectedClient!!.nome, selectedClient!!.nomecontacto,
            selectedClient!!.telefone, selectedClient!!.email, selectedClient!!.morada, selectedClient!!.ivacaixa,
            selectedClient!!.retencao, selectedClient!!.percentagemRetencao,
            selectedClient!!.sujeitopassivo, selectedClient!!.isento, selectedClient!!.countrycode, selectedClient!!.desconto, selectedClient!!.mododesconto,
            docType, selectedClient!!.codpostal, selectedClient!!.codpostal1, selectedClient!!.localidade,
            selectedClient!!.impressao
        )

        activity.intent.putExtra("client_code", client.codigo)
        // The code is also written under "codigo". The NIF goes out under "nif" from contribuinte,
        // and the postal-code parts go out as "codPostal1" and "codPostal2".
        activity.intent.putExtra("codigo", client.codigo).putExtra("nif", client.contribuinte).putExtra("nome", client.nome)
            .putExtra("nomecontacto", client.nomecontacto).putExtra("telefone", client.telefone).putExtra("email", client.email)
            .putExtra("morada", client.morada).putExtra("codPostal1", client.codpostal).putExtra("codPostal2", client.codpostal1)
            .putExtra("localidade", client.localidade).putExtra("countrycode", client.countrycode).putExtra("desconto", client.desconto)
            .putExtra("mododesconto", client.mododesconto).putExtra("ivacaixa", client.ivacaixa).putExtra("retencao", client.retencao)
            .putExtra("percentagem", client.percentagemRetencao).putExtra("sujeitopassivo", client.sujeitopassivo).putExtra("isento", client.isento)

        // The activity's own intent, now carrying the extras, becomes the result, so anything
        // already on it is returned as well.
        activity.setResult(Activity.RESULT_OK, activity.intent)

        activity.finish()

    }

    /**
     * Removes characters whose code is at most that of a space (spaces, tabs, newlines and other
     * control characters) from both ends. For example, "  12 3\t" becomes "12 3", while null, ""
     * and "   " all become "".
     */
    private fun triim(text: String?): String {
        if (text == null) return ""

        var start = 0
        var end = text.length - 1

        var first = false

        // The first phase moves start past leading blanks. Once it reaches a non-blank, first
        // turns true and end moves back past trailing blanks until it hits a non-blank, where the
        // loop stops.
        while (start <= end) {

            val ch = ( if (first == false) text[start] else  text[end]).code <= ' '.code


            if (first == false && ch) {

                start++
            } else if (first == false && !ch) {

                first = true
            } else if (first == true && ch) {

                end--
            } else break
        }

        // For an all-blank string start passes end, so this becomes substring(n, n), the empty
        // string.
        return text.substring(start, end + 1)
    }

}
