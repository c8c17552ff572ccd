/*
 * Builds the product editor in Compose and sends every user action to ProdutoViewModel as a
 * ProdutoIntent. ProdutoScreen holds the view model, the scanner, gallery and camera launchers and
 * the back-confirmation flag. It turns each one-off ProdutoEffect into a toast, dialog, launch or
 * onFinish. ProdutoContent draws only from ProdutoUiState and reports through callbacks, so apart
 * from open menus it keeps no state of its own. Selections go back as indexes into the entry lists
 * the state supplies, or into resource arrays and TipoSaft.entries where the list is built here.
 */
package pt.dorririx.zsposmobile.activities

import android.graphics.Color as AndroidColor
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.io.File
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoEffect
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoIntent
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoUiState
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ScanCodeContract
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.TipoSaft

// Colours and title font of the product screen.
val ProdutoBg = Color(0xFFF7F5F2)
val ProdutoText = Color(0xFF1F2937)
val ProdutoLabelSec = Color(0xFF6B7280)
val ProdutoAmber = Color(0xFFC47A2E)
val ProdutoGreen = Color(0xFF2E7D32)
/**
 * Used for the title of ProdutoDialogShell.
 */
val CentraleSans = FontFamily(
    Font(R.font.centrale_sans_regular, FontWeight.Normal),
    Font(R.font.centrale_sans_bold, FontWeight.Bold),
)

/** The colours a product's button can take on the sales grid. */
private val productColors = listOf("#C47A2E", "#2E7D32", "#1565C0", "#C62828", "#6A1B9A", "#00838F", "#F9A825", "#455A64")

/**
 * labels is the ProdutoScreenSingletons object itself; the icons, labels and loading indicator
 * below come from it.
 */
private val labels = ProdutoScreenSingletons

/**
 * Creates (returnProduto -1) or edits a product through ProdutoViewModel: loads it, shows the
 * form, and runs what the view model asks for (scanner, camera, gallery, dialogs, closing).
 */
@Composable
fun ProdutoScreen(
    returnProduto: Int,
    onFinish: () -> Unit,
    windowSizeClass: WindowWidthSizeClass,
    codbarras: String?,
) {
    // Scoped to the nearest ViewModelStoreOwner, so the same view model survives recomposition and
    // configuration changes.
    val viewModel: ProdutoViewModel = hiltViewModel()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Plain remember: an open back-confirmation dialog is not restored after the activity is
    // recreated.
    var showBackConfirm by remember { mutableStateOf(false) }
    // Saveable because the activity may be recreated while the camera app runs; the camera
    // callback needs it to know which file was written.
    var photoUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    // Cancelled or blank scans stop here; only a real code becomes BarcodeScanned.
    val scan = rememberLauncherForActivityResult(ScanCodeContract()) { code ->
        if (!code.isNullOrBlank()) viewModel.handle(ProdutoIntent.BarcodeScanned(code))
    }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) viewModel.handle(ProdutoIntent.PicturePicked(uri))
    }
    // TakePicture reports only success, so the file comes from photoUri; without it, the result is
    // dropped.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val uri = photoUri
        if (ok && uri != null) viewModel.handle(ProdutoIntent.PhotoTaken(uri))
    }

    // Runs on entering composition and again when either key changes, so a new product id or
    // barcode reloads the form.
    LaunchedEffect(returnProduto, codbarras) { viewModel.handle(ProdutoIntent.LoadProduct(returnProduto, codbarras)) }
    // Keyed on Unit, so one collector lives as long as the screen stays in composition.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is ProdutoEffect.ShowToast -> Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
                is ProdutoEffect.ShowErrorDialog -> UIToolkit.showErrorDialog(context, message = effect.messageRes)
                is ProdutoEffect.ShowNoPermissionDialog -> UIToolkit.noPermissionDialog(context, effect.permission)
                ProdutoEffect.NavigateBack -> onFinish()
                // Only raises the flag; the dialog is drawn at the end of this function.
                ProdutoEffect.ShowBackConfirmDialog -> showBackConfirm = true
                ProdutoEffect.RequestBarcodeScan -> scan.launch(false)
                ProdutoEffect.RequestGalleryLaunch ->
                    gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                ProdutoEffect.RequestCameraLaunch -> {
                    // Each photo gets a new timestamped file in the cache directory; getUriForFile
                    // throws unless a FileProvider with this authority covers that directory.
                    val file = File(context.cacheDir, "produto_${System.currentTimeMillis()}.jpg")
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                    // Kept before launching so the camera callback can find the file.
                    photoUri = uri
                    camera.launch(uri)
                }
            }
        }
    }
    // System back never closes the screen directly: it becomes BackPressed, and this screen calls
    // onFinish only for NavigateBack.
    BackHandler { viewModel.handle(ProdutoIntent.BackPressed) }

    // While loading, ProdutoContent is not composed at all, so no form intents can be sent.
    if (state.isLoading) {
        labels.loadingIndicator()
    } else {
        // After state and windowSize the callbacks are positional: onIntent, onBack, onSave,
        // onCancel, onScanBarcode, onTakePhoto, onPickPhoto, onColorSelected. Reordering
        // ProdutoContent's parameters would silently swap the ones that share a type.
        ProdutoContent(
            state = state,
            windowSize = windowSizeClass,
            { intent: ProdutoIntent -> viewModel.handle(intent) },
            { viewModel.handle(ProdutoIntent.BackPressed) },
            { viewModel.handle(ProdutoIntent.SaveProduct) },
            { viewModel.handle(ProdutoIntent.CancelEdit) },
            { scan.launch(false) },
            {
                // Same file and URI steps as the RequestCameraLaunch effect, so both use one
                // provider authority and one naming scheme.
                val file = File(context.cacheDir, "produto_${System.currentTimeMillis()}.jpg")
                val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                photoUri = uri
                camera.launch(uri)
            },
            { gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
            { hex: String? -> viewModel.handle(ProdutoIntent.UpdateCorProduto(hex)) },
        )
    }

    // Confirm and cancel both hide the dialog before sending their intent; tapping outside only
    // hides it and stays on the screen.
    if (showBackConfirm) {
        ProdutoDialogShell(
            onDismiss = { showBackConfirm = false },
            icon = Icons.Filled.Warning,
            title = stringResource(R.string.confirmacao),
            confirmLabel = stringResource(R.string.save),
            onConfirm = { showBackConfirm = false; viewModel.handle(ProdutoIntent.ConfirmSaveOnBack) },
            cancelLabel = stringResource(R.string.sair),
            onCancel = { showBackConfirm = false; viewModel.handle(ProdutoIntent.DiscardChangesAndBack) },
            content = { Text(stringResource(R.string.ExitConfirmMsg)) },
        )
    }
}

/**
 * The product form. Every edit goes out as a ProdutoIntent; the other callbacks are the screen's
 * buttons (back, save, cancel, scan, camera, gallery) and the colour chosen for the product.
 */
@Composable
fun ProdutoContent(
    state: ProdutoUiState,
    windowSize: WindowWidthSizeClass,
    onIntent: (ProdutoIntent) -> Unit,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit,
    onScanBarcode: () -> Unit,
    onTakePhoto: () -> Unit,
    onPickPhoto: () -> Unit,
    onColorSelected: (String?) -> Unit,
) {
    // Not saveable, so the photo menu is closed after recreation.
    var photoMenu by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize().background(ProdutoBg)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Sends BackPressed, the same intent as system back through BackHandler.
            IconButton(onClick = onBack, content = labels.backIcon)
            Box(modifier = Modifier.weight(1f)) { labels.titleText() }
            // The amber badge shows while modifiedFields has any entry.
            if (state.modifiedFields.isNotEmpty()) {
                Box(modifier = Modifier.background(ProdutoAmber, RoundedCornerShape(8.dp))) { labels.alteradoLabel() }
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The exit button sends CancelEdit, unlike the back arrow, which sends BackPressed.
            Button(
                onClick = onCancel,
                colors = ButtonDefaults.buttonColors(containerColor = ProdutoLabelSec),
                content = labels.exitButtonContent
            )
        }
        // Compact windows use the full width; wider ones cap the form at 720dp, centred by the
        // align below.
        val formWidth = if (windowSize == WindowWidthSizeClass.Compact) Modifier.fillMaxWidth() else Modifier.widthIn(max = 720.dp)
        // weight(1f) gives the scrolling form the space between the top bar and the save button,
        // so the button stays at the bottom.
        Column(
            modifier = formWidth.align(Alignment.CenterHorizontally).weight(1f)
                .verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Tapping the picture opens the photo menu anchored to this box.
                Box(
                    modifier = Modifier.size(96.dp).border(1.dp, ProdutoAmber, RoundedCornerShape(8.dp))
                        .clickable { photoMenu = true }
                ) {
                    // With a picture, a small add-photo badge sits in its bottom-right corner;
                    // without one, the large placeholder fills the box.
                    val bitmap = state.imageBitmap
                    if (bitmap != null) {
                        Image(bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize())
                        Box(modifier = Modifier.align(Alignment.BottomEnd).size(28.dp)) { labels.addPhotoSmall() }
                    } else {
                        labels.addPhotoLarge()
                    }
                    DropdownMenu(expanded = photoMenu, onDismissRequest = { photoMenu = false }) {
                        // Each row closes the menu before calling back, so the menu is gone when
                        // the camera or gallery opens.
                        Column(modifier = Modifier.clickable { photoMenu = false; onTakePhoto() }) { labels.takePhotoRow(this) }
                        Column(modifier = Modifier.clickable { photoMenu = false; onPickPhoto() }) { labels.galleryRow(this) }
                    }
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    if (state.productCode.isNotEmpty()) Text("#${state.productCode}", color = ProdutoLabelSec)
                    // descricaoEnabled from state can lock the description; each keystroke sends
                    // an UpdateDescricao.
                    Field(state.descricao, labels.descricaoLabel1, state.descricaoError, enabled = state.descricaoEnabled) {
                        onIntent(ProdutoIntent.UpdateDescricao(it))
                    }
                }
            }
            Field(state.descricaoCurta, labels.descricaoLabel2, state.descricaoCurtaError) { onIntent(ProdutoIntent.UpdateDescricaoCurta(it)) }
            // Typing sends UpdateBarcode, but a scanned code arrives through the launcher as
            // BarcodeScanned.
            OutlinedTextField(
                value = state.barcode,
                onValueChange = { onIntent(ProdutoIntent.UpdateBarcode(it)) },
                label = { Text("EAN") },
                trailingIcon = { IconButton(onClick = onScanBarcode, content = labels.qrCodeIcon) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            // Prices: the first always, the other nine when expanded.
            val shownPrices = if (state.maisPrecoExpanded) state.prices.indices else 0 until 1
            // Index i is labelled PVP(i+1), so index 0 is PVP1. priceErrors is read with
            // getOrNull, so a shorter error list means no error for the later prices.
            for (i in shownPrices) {
                // Only PVP1 is locked while priceVariavel is on; the other prices stay editable.
                OutlinedTextField(
                    value = state.prices[i],
                    onValueChange = { onIntent(ProdutoIntent.UpdatePrice(i, it)) },
                    label = { Text("PVP${i + 1} (${state.moeda})") },
                    isError = state.priceErrors.getOrNull(i) != null,
                    supportingText = state.priceErrors.getOrNull(i)?.let { { Text(it.asString()) } },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    enabled = !(i == 0 && state.priceVariavel),
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Collapsing only hides fields; the hidden prices keep their values in state.
            TextButton(onClick = { onIntent(ProdutoIntent.ToggleMaisPrecos) }) {
                Text(if (state.maisPrecoExpanded) "-" else "+ PVP2..PVP10", color = ProdutoAmber)
            }
            // The tara text is sent as typed; the kg suffix is for display only.
            OutlinedTextField(
                value = state.tara,
                onValueChange = { onIntent(ProdutoIntent.UpdateTara(it)) },
                suffix = labels.kgLabel,
                label = { Text("Tara") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )

            // Each intent carries the new checked value rather than asking for a flip.
            Check(stringResource(R.string.ModificarPreco), state.priceVariavel) { onIntent(ProdutoIntent.TogglePrecoVariavel(it)) }
            Check("Top", state.topSales) { onIntent(ProdutoIntent.ToggleTopSales(it)) }
            Check(stringResource(R.string.witholdingTax), state.retencao) { onIntent(ProdutoIntent.ToggleRetencao(it)) }
            Check(stringResource(R.string.semStock), state.venderSemStock) { onIntent(ProdutoIntent.ToggleVenderSemStock(it)) }
            Check(stringResource(R.string.ticket), state.listSeparado) { onIntent(ProdutoIntent.ToggleListSeparado(it)) }

            // The sub-family picker below appears only once subFamiliaEntries has entries.
            Picker(stringResource(R.string.FamSubFam), state.familiaEntries, state.selectedFamiliaIndex) { onIntent(ProdutoIntent.SelectFamilia(it)) }
            if (state.subFamiliaEntries.isNotEmpty()) {
                Picker(stringResource(R.string.subfamilies), state.subFamiliaEntries, state.selectedSubFamiliaIndex) { onIntent(ProdutoIntent.SelectSubFamilia(it)) }
            }
            Picker(stringResource(R.string.Descricao), state.unidadeEntries, state.selectedUnidadeIndex) { onIntent(ProdutoIntent.SelectUnidade(it)) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                labels.vatLabel()
                Spacer(modifier = Modifier.width(8.dp))
                Box(modifier = Modifier.weight(1f)) {
                    // Picker gets an empty label, so its field has none; vatLabel beside it serves
                    // instead.
                    Picker("", state.taxaIvaEntries, state.selectedTaxaIvaIndex) { onIntent(ProdutoIntent.SelectTaxaIva(it)) }
                }
            }
            // Whether the exemption reason is asked is decided in state through showExemptionRow.
            if (state.showExemptionRow) {
                Picker(stringResource(R.string.select_motivo_de_isencao), state.exemptionEntries, state.selectedIsencaoIndex) {
                    onIntent(ProdutoIntent.SelectIsencao(it))
                }
            }
            Picker(stringResource(R.string.zona_preparacao), state.zoneEntries, state.selectedZoneIndex) { onIntent(ProdutoIntent.SelectZone(it)) }
            // The list is built here from TipoSaft.entries, so selectedTipoSaftIndex and the index
            // sent are positions in that enum's declaration order.
            Picker(
                stringResource(R.string.txtTipoSaft),
                TipoSaft.entries.map { MessageResource.ResourceString(it.stringRes) },
                state.selectedTipoSaftIndex,
                enabled = state.tipoSaftImpostosEnabled
            ) { onIntent(ProdutoIntent.SelectTipoSaft(it)) }
            // These three send positions in their string arrays, so reordering an array changes
            // what each index means.
            StringPicker(R.array.retalhoOptions, state.selectedRetalhoSpinnerIndex) { onIntent(ProdutoIntent.SelectRetalho(it)) }
            StringPicker(R.array.compostoOptions, state.selectedCompostoSpinnerIndex) { onIntent(ProdutoIntent.SelectComposto(it)) }
            StringPicker(R.array.vendidoPesoOptions, state.selectedAPesoSpinnerIndex) { onIntent(ProdutoIntent.SelectAPeso(it)) }
            // Shown only when sdrEnabled is on and there is at least one entry.
            if (state.sdrEnabled && state.sdrEntries.isNotEmpty()) {
                Picker(stringResource(R.string.alterar_taxa_sdr), state.sdrEntries, state.selectedSdrSpinnerIndex) { onIntent(ProdutoIntent.SelectSdr(it)) }
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Case is ignored when matching, so a stored "#c47a2e" still marks the first
                // swatch.
                productColors.forEach { hex ->
                    CorProdutoRow(hexPreview = hex, isSelected = state.corProduto.equals(hex, ignoreCase = true)) { onColorSelected(hex) }
                }
                // The no-colour button sends null through the same callback.
                OutlinedButton(onClick = { onColorSelected(null) }, content = labels.semCorLabel)
            }
            Spacer(modifier = Modifier.padding(4.dp))
        }
        // Outside the scroll area, so it is always visible; it follows hasChanges, while the badge
        // follows modifiedFields.
        Button(
            onClick = onSave,
            enabled = state.hasChanges,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ProdutoGreen),
            content = labels.okButtonLabel
        )
    }
}

/**
 * An error both marks the field and is shown below it as text.
 */
@Composable
private fun Field(
    value: String,
    label: @Composable () -> Unit,
    error: MessageResource?,
    enabled: Boolean = true,
    onChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = label,
        enabled = enabled,
        isError = error != null,
        supportingText = error?.let { { Text(it.asString()) } },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun Check(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // A tap anywhere on the row sends the negated value; the Checkbox itself sends its new value,
    // which is the same.
    Row(modifier = Modifier.fillMaxWidth().clickable { onChange(!checked) }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label, color = ProdutoText)
    }
}

/**
 * Wraps each array string as a StandardString so it can use Picker. The array is read again on
 * each recomposition, and the field has no label.
 */
@Composable
private fun StringPicker(arrayRes: Int, selected: Int, onSelect: (Int) -> Unit) {
    val options = LocalContext.current.resources.getStringArray(arrayRes).map { MessageResource.StandardString(it) }
    Picker("", options, selected, onSelect = onSelect)
}

/** A field that shows the selected entry and opens the list of entries. */
@Composable
private fun Picker(
    label: String,
    entries: List<MessageResource>,
    selected: Int,
    enabled: Boolean = true,
    onSelect: (Int) -> Unit,
) {
    // Remembered per Picker, so each dropdown opens on its own.
    var open by remember { mutableStateOf(false) }
    Box {
        // getOrNull makes an out-of-range index, such as -1 or one past the list, show an empty
        // field instead of throwing.
        OutlinedTextField(
            value = entries.getOrNull(selected)?.asString().orEmpty(),
            onValueChange = { },
            readOnly = true,
            enabled = enabled,
            label = if (label.isNotEmpty()) ({ Text(label) }) else null,
            modifier = Modifier.fillMaxWidth()
        )
        // A transparent overlay of the field's size catches the tap that would otherwise give
        // focus to the read-only field; when disabled, it ignores taps as well.
        Box(modifier = Modifier.matchParentSize().clickable(enabled = enabled) { open = true })
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // The menu closes before onSelect runs, which receives the entry's position in
            // entries.
            entries.forEachIndexed { index, entry ->
                DropdownMenuItem(text = { Text(entry.asString()) }, onClick = { open = false; onSelect(index) })
            }
        }
    }
}

/** A dialog with an icon, a title, the caller's content and confirm/cancel buttons. */
@Composable
fun ProdutoDialogShell(
    onDismiss: () -> Unit,
    icon: ImageVector,
    title: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    cancelLabel: String,
    onCancel: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Back and taps outside call onDismiss, not onCancel, so callers can treat closing and
    // cancelling differently.
    Dialog(onDismissRequest = onDismiss) {
        Card(colors = CardDefaults.cardColors(containerColor = ProdutoBg)) {
            Column(modifier = Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(icon, contentDescription = null, tint = ProdutoAmber, modifier = Modifier.size(40.dp))
                Text(title, color = ProdutoText, fontFamily = CentraleSans, fontWeight = FontWeight.Bold, modifier = Modifier.padding(8.dp))
                content()
                Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
                    // Cancel is a text button on the left; confirm is the filled amber button on
                    // the right.
                    TextButton(onClick = onCancel) { Text(cancelLabel, color = ProdutoLabelSec) }
                    Button(onClick = onConfirm, colors = ButtonDefaults.buttonColors(containerColor = ProdutoAmber)) { Text(confirmLabel) }
                }
            }
        }
    }
}

/** One colour swatch; the chosen one has a thicker ring. */
@Composable
fun CorProdutoRow(hexPreview: String, isSelected: Boolean, onClick: () -> Unit) {
    // An unparsable string draws a grey swatch instead of throwing; "#12", for instance, fails
    // parseColor.
    val color = runCatching { Color(AndroidColor.parseColor(hexPreview)) }.getOrDefault(Color.Gray)
    // A selected swatch gets a 3dp ring in ProdutoText; the others get a 1dp ring in
    // ProdutoLabelSec.
    Box(
        modifier = Modifier.size(32.dp)
            .background(color, CircleShape)
            .border(BorderStroke(if (isSelected) 3.dp else 1.dp, if (isSelected) ProdutoText else ProdutoLabelSec), CircleShape)
            .clickable(onClick = onClick)
    )
}
