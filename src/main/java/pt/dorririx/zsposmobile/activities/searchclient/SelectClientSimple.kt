/*
 * Runs a client lookup screen. The activity builds the Compose form from a SearchClientViewmodel,
 * and the composables read that model's StateFlows and send every input back to it as a
 * SearchClientAction. The activity collects the SearchClientScreenEvent values the model emits and
 * reacts by returning a result, showing a toast, opening client creation or the country picker, or
 * switching the secondary display layout. onCreate sets lcdModel and docType on the model before
 * it starts the coroutines that read them, and the same lcdModel decides how the secondary display
 * is switched on resume and released on destroy.
 */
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
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import pt.dorririx.zsposmobile.common.ScanCodeContract
import pt.dorririx.zsposmobile.presentation.designSystem.buttonGreen
import pt.dorririx.zsposmobile.presentation.designSystem.buttonRed
import java.util.Locale
import kotlin.math.abs

/**
 * Gives the caller RESULT_OK with the chosen client_code extra, or RESULT_CANCELED, both on the
 * same intent that started it.
 */
class SelectClientSimple : LanguagePackActivity() {

    /**
     * Scoped to this activity by viewModels(), so the same instance outlives configuration changes
     * and is shared by the composables and the event collectors.
     */
    private val viewModel: SearchClientViewmodel by viewModels()

    // contrato para abrir a tua activity EditCliente
    val newClientContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A null result intent and a missing extra both fall back to 0, and that 0 is still
            // passed on as the new client's code.
            val newCode = result.data?.getIntExtra("client_code", 0) ?: 0
            // informa o viewmodel que um novo cliente foi criado
            viewModel.onAction(
                SearchClientAction.OnNewClientCreated(newCode)
            )
        }
    }

    /**
     * The order matters: lcdModel and docType are set on the view model before either collector
     * starts, and the second coroutine reads lcdModel immediately.
     */
    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        enableSecureWindow()

        setContent {
            SearchClientScreen(viewModel)
        }


        // Falls back to the Off model's code when the preference is absent and also when the
        // stored value is null.
        val externalDisplayModelCode = prefs.getString(getString(R.string.pref_key_screen_model), ExternalDisplayModel.Off.modelCode) ?: ExternalDisplayModel.Off.modelCode
        val externalDisplayModel = ExternalDisplayModel.fromCode(externalDisplayModelCode)

        viewModel.lcdModel = externalDisplayModel

        // A missing extra, or one that is not a DocType, leaves the view model on
        // FaturaSimplificada.
        val doc = intent.getSerializableExtra("doc") as? DocType
        viewModel.docType = doc ?: DocType.FaturaSimplificada

        // -------------------------------------------------------------------------------------------------------------
        // interceta os eventos do ecrã
        // -------------------------------------------------------------------------------------------------------------
        lifecycleScope.launch {
            // Runs in lifecycleScope, so events are handled only while the activity exists, one at
            // a time in the order the view model emits them.
            viewModel.screenEvents.collect { event ->
                when (event) {
                    SearchClientScreenEvent.Canceled -> {
                        // The incoming intent goes back unchanged as the cancel result.
                        setResult(Activity.RESULT_CANCELED, intent)
                        finish()
                    }
                    is SearchClientScreenEvent.ClientSelected -> {
                        // The code is written onto the launching intent, so the caller reads
                        // client_code from the result data.
                        intent.putExtra("client_code", event.clientCode)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    is SearchClientScreenEvent.Toast -> Toast.makeText(this@SelectClientSimple, event.message, Toast.LENGTH_SHORT).show()
                    SearchClientScreenEvent.CreateNewClient -> {
                        // This local intent shadows the activity's own intent, which stays
                        // untouched for the result. Its outcome arrives in the newClientContract
                        // callback above.
                        val intent = Intent(this@SelectClientSimple, EditCliente::class.java)
                        newClientContract.launch(intent)
                    }
                    SearchClientScreenEvent.ShowCountryPickerDialog -> openCountryPicker()
                    // true asks for the client NIF layout and false for the default layout.
                    // checkExternalDisplayModel still applies the lcdModel rules to both.
                    SearchClientScreenEvent.ShowClientExternalDisplay -> checkExternalDisplayModel(true)
                    SearchClientScreenEvent.ShowDefaultExternalDisplay -> checkExternalDisplayModel(false)
                }
            }
        }


        // -------------------------------------------------------------------------------------------------------------

        lifecycleScope.launch {
            // Only touch-controlled models listen. For any other model this coroutine ends at
            // once.
            if (viewModel.lcdModel.usesTouchControl()) {

                val secondarPresentationViewModel = Global.getSecondaryPresentationViewModel()

                // Each NIF entered on the secondary display is forwarded to the view model for as
                // long as the activity's scope lives.
                secondarPresentationViewModel.clientInfoOut.collect { nifOut ->
                    viewModel.onAction(SearchClientAction.OnNifFromSecondaryDisplay(nifOut))
                }
            }
        }

    }

    /**
     * For models that use the Android API, this picks ClientNIF only when the model also has touch
     * control and showClientScreen is true, and Default otherwise. Any other model has the shared
     * secondary presentation view model destroyed through Global. Example: a touch model called
     * with false gets Default.
     */
    fun checkExternalDisplayModel(showClientScreen: Boolean) {
        // logica para integrar o display secundario

        if (viewModel.lcdModel.usesAndroidAPI()) {
            if (viewModel.lcdModel.usesTouchControl() && showClientScreen) {
                Global.getSecondaryPresentationViewModel().setLayoutType(SecondaryLayoutType.ClientNIF)
            } else {
                Global.getSecondaryPresentationViewModel().setLayoutType(SecondaryLayoutType.Default)
            }
        } else {
            Global.destroySecondaryPresentationViewModel()
        }
    }

    /**
     * Only the picked code is used. The name and flag resource are ignored.
     */
    fun openCountryPicker() {
        UIToolkit.showCountryPicker(this) { code, name, flagRes ->
            if (code != null) {
                // A null code sends nothing, so the view model keeps its current country code.
                viewModel.onAction(SearchClientAction.CountryCodeSelected(code))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // esconder a toolbar do topo
        val title = window.decorView.findViewById<View>(R.id.title)
        // findViewById may return null when the decor has no such view, so the safe call skips
        // hiding in that case.
        title?.visibility = View.GONE

        // Each resume, including the return from EditCliente or the picker, re-applies the client
        // NIF layout.
        lifecycleScope.launch {
            checkExternalDisplayModel(true)
        }
    }

    /**
     * Mirrors checkExternalDisplayModel. Touch models go back to their default layout, Android API
     * models without touch are left as they are, and all others have the shared view model
     * destroyed.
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
     * Reports every touch that reaches the activity itself as consumed, so such touches never fall
     * through to the base handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}

/**
 * Lays out the form as a header with a new-client button, the debt and observation panels, the
 * NIF, name, phone and email fields, and the cancel/OK row. All of it is driven by the view
 * model's flows.
 */
@Composable
fun SearchClientScreen(viewModel: SearchClientViewmodel) {
    // Takes a nullable Boolean and yields the scanned text, or null when nothing is scanned, which
    // is ignored.
    val scanLauncher =
        rememberLauncherForActivityResult(
            ScanCodeContract(),
        ) { scannedValue ->
            if (scannedValue != null)
                // A scanned NIF replaces the field text with the third flag set to true, where
                // typed edits use the action's default.
                viewModel.onAction(
                    SearchClientAction.FieldTextChanged(
                        SearchClientField.NIF,
                        scannedValue,
                        true
                    )
                )
        }
    val scrollState = rememberScrollState()

    // The key Unit never changes, so this runs once when the screen enters composition and marks
    // the NIF field as touched before any focus event.
    LaunchedEffect(Unit) {
        viewModel.onAction(SearchClientAction.OnNifFieldTouch(true))
    }
    // verticalScroll lets the whole form scroll when its content is taller than the space
    // available.
    Column(
        modifier =
            Modifier
                .background(Color.White)
                .padding(16.dp)
                .wrapContentHeight()
                .verticalScroll(scrollState)
    )
    {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier =
                    Modifier
                        .weight(1F)
                        .padding(end = 8.dp),
                text = stringResource(R.string.select_client),
                style = MaterialTheme.typography.titleLarge
            )
            // This only sends NewClientClick. EditCliente opens only when the view model answers
            // with a CreateNewClient event.
            Button({ viewModel.onAction(SearchClientAction.NewClientClick) }, colors =
                ButtonColors(Color.White, Color.Black, Color.LightGray,
                    Color.LightGray), elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation =
                4.dp
            ), border = BorderStroke(1.dp, color = Color.Black))
            { Text(stringResource(R.string.txtNewClient)) }
        }
        // Hides itself while the debt value is exactly 0.0.
        ComposeViewDividaCliente(viewModel.uiStateDebt)
        // Hides itself while the observation text is empty.
        ComposeViewObsCliente(viewModel.selectedClientObs)
        Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
            // NIF is the only field that reports focus changes and has icons. Its trailing arrow
            // also toggles the keyboard between numbers and text.
            EditableDropdownMenu(
                modifier = Modifier.weight(1F).padding(end = 8.dp),
                field = SearchClientField.NIF,
                inputState = viewModel.uiStateNIF,
                label = stringResource(R.string.txtNIF),
                onFocusChange = { viewModel.onAction(SearchClientAction.OnNifFieldTouch(it)) },
                onAction = viewModel::onAction,
                leadingIcon = {
                    val countryCode = viewModel.selectedCountryCode.collectAsStateWithLifecycle()
                    CountryCodeDropdownIcon(countryCode) {
                        // The click only reaches the activity's picker through a
                        // ShowCountryPickerDialog event from the view model.
                        viewModel.onAction(SearchClientAction.OnCountryCodeClick)
                    }
                },
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.ArrowDropDown,
                        contentDescription = ""
                    )
                },
                imeAction = ImeAction.Next,
                inputType = KeyboardType.Number
            )
            // Sits beside the NIF field because its result is written into that field.
            BarcodeScannerButton(scanLauncher)
        }
        // With no onFocusChange given, focus events here fall to the default no-op.
        EditableDropdownMenu(
            modifier = Modifier.padding(top = 8.dp),
            field = SearchClientField.NOME,
            inputState = viewModel.uiStateName,
            label = stringResource(R.string.txtNome_or_contact),
            onAction = viewModel::onAction,
            imeAction = ImeAction.Next
        )
        EditableDropdownMenu(
            modifier = Modifier.padding(top = 8.dp),
            field = SearchClientField.TELEFONE,
            inputState = viewModel.uiStatePhone,
            label = stringResource(R.string.txtTelefone),
            onAction = viewModel::onAction,
            imeAction = ImeAction.Next,
            inputType = KeyboardType.Number   ,
        )


        // Email alone uses Done, and Done sends OnOK through the field's keyboardActions just like
        // the OK button. The other fields only move focus with Next.
        EditableDropdownMenu(
            modifier = Modifier.padding(top = 8.dp),
            field = SearchClientField.EMAIL,
            inputState = viewModel.uiStateEmail,
            label = stringResource(R.string.txtEmail),
            onAction = viewModel::onAction,
            imeAction = ImeAction.Done
        )
        // saveButtonText is a StateFlow of a string resource id, so the OK label can change while
        // the screen is showing.
        BottomButtons(viewModel.saveButtonText, viewModel::onAction)
    }

}

/**
 * Shows the selected client's observations with a heading and divider, and animates the whole
 * block away when the text is empty.
 */
@Composable
fun ComposeViewObsCliente(selectedClientObs: StateFlow<String>) {
    val obs by selectedClientObs.collectAsStateWithLifecycle()
    AnimatedVisibility(
        obs.isNotEmpty(),
        modifier = Modifier.background(Color.White)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .wrapContentHeight()) {
            Text(
                text = stringResource(R.string.obs_cliente),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = obs,
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodyMedium
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

        }
    }
}


/**
 * Launches the scan contract with a null input. The launcher's callback in SearchClientScreen
 * handles whatever is scanned.
 */
@Composable
private fun BarcodeScannerButton(launcher: ManagedActivityResultLauncher<Boolean?, String?>) {
    Box(
        modifier =
            Modifier
                .padding(top = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(onClick = {
            launcher.launch(null)
        }
            , modifier = Modifier
                .size(56.dp)
                .background(Color(0xFFF5F5F5), RoundedCornerShape(4.dp))
                .border(1.dp, Color.Gray, RoundedCornerShape(4.dp))
                .padding(0.dp)
        ) {
            Icon(
                imageVector = Icons.Default.PhoneAndroid,
                contentDescription = stringResource(R.string.txtScannerTag)
            )
        }
    }
}


/**
 * Cancel always sends OnCanceled and OK sends OnOK. The OK caption is resolved from the resource
 * id currently held by the flow.
 */
@Composable
private fun BottomButtons(flow: StateFlow<Int>, onAction: (SearchClientAction) -> Unit) {
    val text by flow.collectAsStateWithLifecycle()
    Row(
        modifier =
            Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // The activity finishes only when the view model emits Canceled, not on this click
        // directly.
        ElevatedButton(
            onClick = { onAction(SearchClientAction.OnCanceled) },
            modifier =
                Modifier
                    .weight(1F)
                    .padding(end = 4.dp),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(buttonRed),
            elevation =
                ButtonDefaults.elevatedButtonElevation(
                    defaultElevation =
                        3.dp
                )
        ) {
            Text(text = stringResource(R.string.capCANCEL))
        }
        ElevatedButton(
            onClick = { onAction(SearchClientAction.OnOK) },
            modifier =
                Modifier
                    .weight(1F)
                    .padding(start = 4.dp),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(buttonGreen),
            elevation =
                ButtonDefaults.elevatedButtonElevation(
                    defaultElevation =
                        3.dp
                )
        ) {
            Text(text = stringResource(text))
        }
    }
}

/**
 * Joins a text field to a suggestion menu for one SearchClientField. Every edit becomes a
 * FieldTextChanged action, and the menu lists the view model's clientList for that field. The only
 * local state is whether the menu is open and which keyboard type is active.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun EditableDropdownMenu(
    modifier: Modifier = Modifier,
    field: SearchClientField,
    inputState: StateFlow<SearchClientFieldState>,
    label: String,
    onAction: (SearchClientAction) -> Unit,
    imeAction: ImeAction = ImeAction.Next,
    inputType: KeyboardType = KeyboardType.Text,
    onFocusChange: (Boolean) -> Unit = { },
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    val uiState by inputState.collectAsStateWithLifecycle()
    // remember has no key, so only the first inputType is kept. Later changes to the parameter are
    // ignored, and the trailing icon toggles this copy instead.
    var inputTypeMutable by remember {
        mutableStateOf(inputType)
    }
    var expanded by remember { mutableStateOf(false) }
    // The menu opens only when both conditions hold. For example, a tap that sets expanded while
    // clientList is empty shows nothing, and it opens by itself once results arrive.
    val showMenu by remember { derivedStateOf { expanded && uiState.clientList.isNotEmpty() }}

    val focusRequester = remember { FocusRequester() }
    // The box is told showMenu, but its expand requests write to expanded, so an empty result list
    // still keeps the menu closed.
    ExposedDropdownMenuBox(
        expanded = showMenu,
        onExpandedChange = { expanded = it },
        modifier = modifier
    ) {
        OutlinedTextField(
            value = uiState.fieldText,
            onValueChange = { new ->
                onAction(SearchClientAction.FieldTextChanged(field, new))
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusEvent {
                    // Passes every focus state, both gained and lost, to the caller.
                    onFocusChange(it.isFocused)
                }
                .menuAnchor(
                    ExposedDropdownMenuAnchorType.PrimaryEditable
                ),
            readOnly = uiState.isLocked,
            label = { Text(label) },
            leadingIcon = leadingIcon,
            trailingIcon = {
                if (uiState.isLoading) {
                    // Mostrar o indicador de carregamento quando isLoading é true
                    CircularProgressIndicator(
                        modifier = Modifier.padding(8.dp).size(32.dp),
                        color = MaterialTheme.colorScheme.primary
                    )
                } else {
                    // Without a trailingIcon nothing is drawn. With one, the icon becomes a
                    // toggle: for example, NIF starts on Number and one tap switches it to Text.
                    // While isLoading is true the spinner replaces it, so toggling is unavailable
                    // then.
                    trailingIcon?.let {
                        IconButton(onClick = { inputTypeMutable = if(inputTypeMutable == KeyboardType.Number) KeyboardType.Text else KeyboardType.Number }) {
                            trailingIcon()
                        }
                    }
                }
            },
            supportingText = if (uiState.errorMessage != null) {
                {
                    // The supporting slot exists only while errorMessage is non-null. Because
                    // isError is false, the message shows in error colour while the field keeps
                    // its normal colours.
                    Text(uiState.errorMessage?.asString(LocalContext.current) ?: "",
                        color = MaterialTheme.colorScheme.error)
                }
            } else null,
            isError = false,
            keyboardOptions = KeyboardOptions(
                keyboardType = inputTypeMutable,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(
                onDone = { onAction(SearchClientAction.OnOK)
                }
            ),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = colorResource(R.color.selected_blue),
                unfocusedContainerColor = colorResource(R.color.grey95)
            )
        )
        // Height is kept between 70dp and 300dp, and longer client lists scroll inside the menu.
        ExposedDropdownMenu(
            expanded = showMenu,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .heightIn(min = 70.dp, max = 300.dp)
        ) {
            // Picking an item sends OnClientSelected. expanded is not reset here, and the menu
            // stays closed only if clientList empties.
            uiState.clientList.forEach { client ->
                MenuItem(client, onAction)
            }
        }
    }
}

/**
 * Shows the current country code with an arrow in a 56dp tap target. It reads countryCode.value,
 * so it recomposes whenever that State changes.
 */
@Composable
fun CountryCodeDropdownIcon(countryCode: State<String>, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(56.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = countryCode.value
            )
            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = stringResource(R.string.capPais),
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

/**
 * Shows the client's balance in a row with a divider: positive values are debt in red, negative
 * values are credit in green, and 0.0 hides the row.
 */
@Composable
private fun ComposeViewDividaCliente(flow: StateFlow<Double>) {
    val debtClientFlow by flow.collectAsStateWithLifecycle()
    AnimatedVisibility(
        debtClientFlow != 0.0,
        modifier = Modifier.fillMaxWidth()
    ) {
        Column {
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // labelId holds the resolved label text, not a resource id. colorId is the
                // resource id.
                val (labelId, colorId) = if (debtClientFlow > 0) {
                    stringResource(R.string.valor_divida) to R.color.red_text
                } else {
                    stringResource(R.string.valor_credito) to R.color.green_text
                }
                Text(
                    text = labelId,
                    modifier = Modifier.weight(1F),
                    color = colorResource(colorId),
                    style = MaterialTheme.typography.bodyLarge
                )
                // Prints the absolute value with two decimals in the default locale, followed by
                // €. For example, -12.5 shows as a green credit of 12.50€, with a comma instead
                // under a Portuguese locale.
                Text(
                    text = String.format(Locale.getDefault(),"%.2f€", abs(debtClientFlow)),
                    modifier = Modifier.padding(start = 8.dp),
                    color = colorResource(colorId),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
        }
    }
}

/**
 * One suggestion row. The NIF is always shown, and the name, contact, observations and balance
 * lines appear only when non-empty or non-zero. Tapping hides the keyboard and then selects the
 * client.
 */
@Composable
private fun MenuItem(client: UiClient, onAction: (SearchClientAction) -> Unit) {
    val cfx = LocalContext.current
    val view = LocalView.current
    // Remembered so one helper serves every recomposition of this row.
    val keyboardHelper = remember { KeyboardHelper(cfx) }

    DropdownMenuItem(
        text = {
            Column(modifier = Modifier.padding(bottom = 8.dp)) {
                Text(
                    client.nif, fontWeight = FontWeight.Bold,
                    fontSize = MaterialTheme.typography.bodyLarge.fontSize
                )
                if (client.nome.isNotEmpty()) {
                    Text(
                        client.nome, modifier = Modifier.padding(start = 8.dp),
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                        maxLines = 2
                    )
                }
                if (client.nomecontacto.isNotEmpty()) {
                    Text(
                        client.nomecontacto,
                        modifier = Modifier.padding(start = 8.dp),
                        maxLines = 2
                    )
                }
                if (client.observacoes.isNotEmpty()) {
                    Text(
                        client.observacoes,
                        modifier = Modifier.padding(start = 8.dp),
                        color = colorResource(R.color.material_800),
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                        maxLines = 2,
                    )
                }
                // Same rule as the balance panel. Example: divida 110.0 shows the debt label in
                // red followed by 110.00€.
                if (client.divida != 0.0) {
                    val (labelId, colorId) = if (client.divida > 0) {
                        stringResource(R.string.valor_divida) to R.color.red_text
                    } else {
                        stringResource(R.string.valor_credito) to R.color.green_text
                    }
                    val debtText = String.format(Locale.getDefault(), "%.2f€", abs(client.divida))

                    Text(
                        text = "$labelId $debtText",
                        modifier = Modifier.padding(start = 8.dp),
                        color = colorResource(colorId),
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize
                    )
                }

                HorizontalDivider(modifier = Modifier.padding(top = 4.dp))
            }
        },
        onClick =
            {
                keyboardHelper.hideKeyboard(view)
                onAction(SearchClientAction.OnClientSelected(client))
            },
        modifier = Modifier
    )
}

/**
 * The first sample fills every optional line, including a 110.00 debt. The second has no contact
 * and a zero balance, so only the NIF, name and observations appear.
 */
@Preview
@Composable
fun PreviewMenuItem() {
    Column {
        val client = UiClient(1, 110.00, "123456789", "Nome", "Contacto", "123456789", "", "PT", "Cliente VIP")
        MenuItem(client) {}

        val client2 = UiClient(1, 0.00, "123456789", "Nome", "", "", "", "ES", "Cliente TOP")
        MenuItem(client2) {}

    }
}
