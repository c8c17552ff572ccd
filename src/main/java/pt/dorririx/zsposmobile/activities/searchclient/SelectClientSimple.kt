package pt.dorririx.zsposmobile.activities.searchclient

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.EditCliente
import pt.dorririx.zsposmobile.activities.LanguagePackActivity
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.display.ExternalDisplayModel
import pt.dorririx.zsposmobile.integrations.display.SecondaryLayoutType
import pt.dorririx.zsposmobile.models.DocType

class SelectClientSimple : LanguagePackActivity() {

    private val viewModel: SearchClientViewmodel by viewModels()

    // contrato para abrir a tua activity EditCliente
    val newClientContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing result intent or extra yields code 0, and 0 is still forwarded to the view
            // model as the new client.
            val newCode = result.data?.getIntExtra("client_code", 0) ?: 0
            // informa o viewmodel que um novo cliente foi criado
            viewModel.onAction(
                SearchClientAction.OnNewClientCreated(newCode)
            )
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        enableSecureWindow()

        setContent {
            SearchClientScreen(viewModel)
        }


        // A null stored value also falls back to Off, so fromCode always receives a code.
        val externalDisplayModelCode = prefs.getString(getString(R.string.pref_key_screen_model), ExternalDisplayModel.Off.modelCode) ?: ExternalDisplayModel.Off.modelCode
        val externalDisplayModel = ExternalDisplayModel.fromCode(externalDisplayModelCode)

        // Must be set before the coroutines below, which read lcdModel when they start.
        viewModel.lcdModel = externalDisplayModel

        // A missing extra, or one that is not a DocType, falls back to FaturaSimplificada.
        val doc = intent.getSerializableExtra("doc") as? DocType
        viewModel.docType = doc ?: DocType.FaturaSimplificada

        // -------------------------------------------------------------------------------------------------------------
        // interceta os eventos do ecrã
        // -------------------------------------------------------------------------------------------------------------
        lifecycleScope.launch {
            viewModel.screenEvents.collect { event ->
                when (event) {
                    SearchClientScreenEvent.Canceled -> {
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                    is SearchClientScreenEvent.ClientSelected -> {
                        // The launching intent is returned as the result, so its original extras
                        // go back to the caller along with client_code.
                        intent.putExtra("client_code", event.clientCode)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    is SearchClientScreenEvent.Toast -> Toast.makeText(this@SelectClientSimple, event.message, Toast.LENGTH_SHORT).show()
                    SearchClientScreenEvent.CreateNewClient -> {
                        val intent = Intent(this@SelectClientSimple, EditCliente::class.java)
                        newClientContract.launch(intent)
                    }
                    SearchClientScreenEvent.ShowCountryPickerDialog -> openCountryPicker()
                    SearchClientScreenEvent.ShowClientExternalDisplay -> checkExternalDisplayModel(true)
                    SearchClientScreenEvent.ShowDefaultExternalDisplay -> checkExternalDisplayModel(false)
                }
            }
        }


        // -------------------------------------------------------------------------------------------------------------

        lifecycleScope.launch {
            // Only touch-capable displays send a NIF back. The collect suspends until
            // lifecycleScope is cancelled, so it runs for the activity's whole life.
            if (viewModel.lcdModel.usesTouchControl()) {

                val secondarPresentationViewModel = Global.getSecondaryPresentationViewModel()

                secondarPresentationViewModel.clientInfoOut.collect { nifOut ->
                    viewModel.onAction(SearchClientAction.OnNifFromSecondaryDisplay(nifOut))
                }
            }
        }

    }

    /**
     * The ClientNIF layout is used only when the model uses the Android API, supports touch and
     * the client screen is requested. Models without the Android API drop the shared secondary
     * view model instead.
     */
    fun checkExternalDisplayModel(showClientScreen: Boolean) {
        // logica para integrar o display secundario

        if (viewModel.lcdModel.usesAndroidAPI()) {
            if (viewModel.lcdModel.usesTouchControl() && showClientScreen) {
                Global.getSecondaryPresentationViewModel().layoutType = SecondaryLayoutType.ClientNIF
            } else {
                Global.getSecondaryPresentationViewModel().layoutType = SecondaryLayoutType.Default
            }
        } else {
            Global.destroySecondaryPresentationViewModel()
        }
    }

    fun openCountryPicker() {
        // A pick with a null code is ignored.
        UIToolkit.showCountryPicker(this) { code, name, flagRes ->
            if (code != null) {
                viewModel.onAction(SearchClientAction.CountryCodeSelected(code))
            }
        }
    }

    /**
     * Runs on every resume, so returning from EditCliente or another activity puts the client
     * layout back on the secondary display.
     */
    override fun onResume() {
        super.onResume()
        // esconder a toolbar do topo
        val title = window.decorView.findViewById<View>(R.id.title)
        title?.visibility = View.GONE

        lifecycleScope.launch {
            checkExternalDisplayModel(true)
        }
    }

    /**
     * Touch displays go back to the default layout so that later screens don't keep showing the
     * NIF entry.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewModel.lcdModel.usesAndroidAPI()) {
            if (viewModel.lcdModel.usesTouchControl()) {
                Global.getSecondaryPresentationViewModel().setDefaultLayout()
            }
        } else {
            Global.destroySecondaryPresentationViewModel()
        }
    }

    /**
     * Touches that no view handles are always reported as consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
