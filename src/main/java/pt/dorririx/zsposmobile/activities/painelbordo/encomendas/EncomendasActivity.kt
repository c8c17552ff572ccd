/*
 * Renders a list of UIEncomenda entries for the painel-bordo section as a Compose screen driven by
 * EncomendasActivityViewModel. The activity collects the view model's state flow and passes it to
 * the stateless EncomendasScreen, which turns every user gesture into an EncomendasActivityAction
 * sent back through onAction. One-off events from the view model are collected separately and
 * become navigation to DocumentDetails or finish(). The screen stacks an optional client filter, a
 * clickable date-range bar, a loading indicator, a grid of EncomendaCard items and, when
 * requested, a date-range dialog, all read from EncomendaActivityState.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.activities.DocumentDetails
import pt.dorririx.zsposmobile.models.Documento
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.presentation.components.DialogDateRangePicker
import pt.dorririx.zsposmobile.presentation.components.DropDownMenu
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme
import pt.dorririx.zsposmobile.tools.asCurrency

@AndroidEntryPoint
class EncomendasActivity : Hilt_EncomendasActivity() {

   private val viewModel by viewModels<EncomendasActivityViewModel>()

   @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContent {
         // Recomputed when the window size changes; its width class decides how many grid columns
         // EncomendasScreen uses.
         val windowSizeClass = calculateWindowSizeClass(activity = this)
         // collectAsStateWithLifecycle stops collecting while the activity is below STARTED, so
         // the UI does not consume state updates in the background.
         val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
         EncomendasScreen(windowSizeClass.widthSizeClass, uiState, onAction = viewModel::onAction)
      }

      // Called once per onCreate; the pausing and resuming of collection is left to
      // flowWithLifecycle inside, so it must not be called again from onResume.
      observeEvents()
   }

   override fun onResume() {
      super.onResume()
      // Sent on every resume, including the first one right after onCreate, so the list is
      // refreshed each time the user returns from DocumentDetails or another app.
      viewModel.onAction(EncomendasActivityAction.Reload)
   }

   // Handles one-off UI events only while the activity is resumed
   private fun observeEvents() {
      // lifecycleScope cancels this collector when the activity is destroyed, so a recreated
      // activity starts its own collector from its own onCreate.
      lifecycleScope.launch {
         viewModel.uiEvents
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .collect { event ->
               when (event) {
                  is EncomendasActivityEvent.OnEncomendaClicked -> gotoEncomendaDetails(event.doc)
                  // Closes this activity and returns to whatever started it.
                  EncomendasActivityEvent.OnExit -> finish()
               }
            }
      }
   }

   /**
    * The Documento goes into the intent as a Serializable extra under the key "document", which
    * DocumentDetails has to read with the same key; a non-null value whose class is not
    * Serializable makes the cast throw ClassCastException, while null is stored as a null extra.
    */
   private fun gotoEncomendaDetails(enc: Documento?) {
      val i = Intent(this, DocumentDetails::class.java)
      i.putExtra("document", enc as Serializable?)
      startActivity(i)
   }
}

/**
 * Stateless screen: everything it draws comes from uiState and windowWidthSize, and every change
 * goes out through onAction, which is why the previews can render it with a plain state and an
 * empty lambda.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EncomendasScreen(
    windowWidthSize: WindowWidthSizeClass,
    uiState: EncomendaActivityState,
    onAction: (EncomendasActivityAction) -> Unit
) {
    ZSPOSMobileTheme {
        // The top bar is padded on each physical side first by the display-cutout insets and then
        // by the navigation-bar insets, computed with LayoutDirection.Ltr so left and right stay
        // physical sides; in landscape this keeps the title and switch clear of a notch or a side
        // navigation bar. contentWindowInsets = safeDrawing produces the innerPadding used by the
        // body.
        Scaffold(
            topBar = {
                TopAppBar(
                    modifier = Modifier
                        .padding(
                            start = WindowInsets.displayCutout.asPaddingValues().calculateLeftPadding(LayoutDirection.Ltr),
                            end = WindowInsets.displayCutout.asPaddingValues().calculateRightPadding(LayoutDirection.Ltr)
                        )
                        .padding(
                            start = WindowInsets.navigationBars.asPaddingValues().calculateLeftPadding(LayoutDirection.Ltr),
                            end = WindowInsets.navigationBars.asPaddingValues().calculateRightPadding(LayoutDirection.Ltr)
                        ),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.Black,
                        titleContentColor = Color.White,
                        navigationIconContentColor = Color.White
                    ),
                    title = { Text(text = AnnotatedString(stringResource(id = R.string.menu_encomendas)) ) },
                    navigationIcon = {
                        IconButton(onClick = { onAction(EncomendasActivityAction.GoBack) }) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                                contentDescription = "Back"
                            )
                        } },
                    actions ={
                        Text(
                            text = stringResource(R.string.resumed),
                            modifier = Modifier.padding(end = 8.dp),
                            color = MaterialTheme.colorScheme.onPrimary
                        )
                        Switch(
                            checked = uiState.resumed,
                            onCheckedChange = { onAction(EncomendasActivityAction.ResumeClicked(it)) },
                        )
                    }
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { innerPadding ->

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(
                        start = innerPadding.calculateLeftPadding(layoutDirection = LayoutDirection.Ltr),
                        top = innerPadding.calculateTopPadding(),
                        end = innerPadding.calculateRightPadding(layoutDirection = LayoutDirection.Ltr)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // The client filter appears only while uiState.showClientFilter is true, and it
                // slides in and out instead of popping.
                AnimatedVisibility(
                    visible = uiState.showClientFilter
                ) {
                    ClientFilter(
                        uiState,
                        onAction,
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp)
                    )
                }

                // Tapping anywhere on this bar sends OpenDatePicker; the dialog further down is
                // composed only while uiState.showDatePicker is true, so whether it opens is
                // decided by the state the view model returns.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = MaterialTheme.colorScheme.primaryContainer)
                        .heightIn(min = 40.dp)
                        .clickable { onAction(EncomendasActivityAction.OpenDatePicker) },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = uiState.dateRange,
                        color = MaterialTheme.colorScheme.onPrimary,
                        style = MaterialTheme.typography.titleLarge,
                        textAlign = TextAlign.Center
                    )
                }

                // Separates the date bar from the loading indicator and the grid.
                HorizontalDivider()


                // Shown only while uiState.isLoading is true.
                AnimatedVisibility(uiState.isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }

                // Resumed cards carry less content, so the grid packs them tighter: 8dp gaps and
                // edge padding instead of 16dp.
                val spacing = if (uiState.resumed) 8.dp else 16.dp

                // Compact or any other width class maps to one column, Medium to two and Expanded
                // to three; for example, a tablet in landscape that reports Expanded gets three
                // cards per row.
                val columns = when (windowWidthSize) {
                    WindowWidthSizeClass.Medium -> 2
                    WindowWidthSizeClass.Expanded -> 3
                    else -> 1
                }

                // The Column above applies no bottom inset, so the grid adds innerPadding's bottom
                // to its own spacing; with a 48dp navigation bar and 16dp spacing the last row
                // ends 64dp above the bottom edge and can scroll clear of the bar.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    contentPadding = PaddingValues(spacing, spacing, spacing, innerPadding.calculateBottomPadding() + spacing),
                    verticalArrangement = Arrangement.spacedBy(spacing),
                    horizontalArrangement = Arrangement.spacedBy(spacing)
                ) {
                    // One card per entry in uiState.encomendas, in list order; every card gets the
                    // same resumed flag as the top-bar switch.
                    items(uiState.encomendas) { enc ->
                        EncomendaCard(
                            enc = enc,
                            resumed = uiState.resumed,
                            onClick = { }
                        )
                    }
                }

                // onDateRangeSelected unpacks the picker's pair into DateSelected(start, end), and
                // either end may be null; dismissing sends CloseDatePicker, leaving the state
                // change to the view model.
                if (uiState.showDatePicker)
                    DialogDateRangePicker(
                        properties  = DialogProperties(true,false, false),
                        onDateRangeSelected = { startEndDate -> onAction(EncomendasActivityAction.DateSelected(startEndDate.first, startEndDate.second)) },
                        onDismiss   = { onAction(EncomendasActivityAction.CloseDatePicker) }
                    )
            }
        }
    }
}

/**
 * Lets the user pick one client from state.uniqueClients or clear the choice. The dropdown shows
 * the selected client's name, or the cliente label when none is selected, and takes the width left
 * over after the fixed 48dp clear button through weight(1f).
 */
@Composable
fun ClientFilter(
    state: EncomendaActivityState,
    action: (EncomendasActivityAction) -> Unit,
    modifier: Modifier
){
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A selection sends the chosen option's key as ClientSelected, so each option's key has to
        // be the UIEncomendaClient itself.
        DropDownMenu(
            options         = state.uniqueClients,
            selectedValue   = state.selectedClientName?: stringResource(R.string.cliente),
            label           = stringResource(R.string.cliente),
            modifier        = Modifier.weight(1f),
            onValueChangedEvent = { selectedItem ->
                action(EncomendasActivityAction.ClientSelected(selectedItem.key))
            }
        )

        // Sends ClientSelected(null), the value that stands for no client chosen.
        IconButton(
            onClick = { action(
                EncomendasActivityAction.ClientSelected(null)
            ) },
            modifier = Modifier.size(48.dp)
        ) {
            Image(
                imageVector = Icons.Filled.CleaningServices,
                contentDescription = "Clear Selection"
            )
        }

    }
}


/**
 * Draws one entry as a card with the client name as its header and one of two bodies chosen by
 * resumed. Two AnimatedVisibility blocks use opposite conditions, so exactly one body is visible
 * at a time and toggling the switch animates between them.
 */
@Composable
fun EncomendaCard(
    enc: UIEncomenda,
    resumed: Boolean,
    onClick: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp)
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Header section with client name (centered)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // align(Center) overrides the Box's TopStart alignment for this text, so the
                // client name is centred in the header.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = enc.client.nome,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Full layout: document series and number, document date, NIF, pickup date and
                // total, stacked vertically.
                AnimatedVisibility(!resumed){
                    Column {
                        FormField(
                            label = stringResource(id = R.string.document),
                            value = enc.docSerieNum
                        )

                        // Date fields
                        FormField(
                            label = stringResource(id = R.string.data_doc),
                            value = enc.dataDoc
                        )

                        // NIF
                        FormField(
                            label = stringResource(id = R.string.capNif),
                            value = enc.client.nif
                        )

                        // Data Levantamento
                        FormField(
                            label = stringResource(id = R.string.data_levantamento),
                            value = enc.levantamento
                        )

                        // Total
                        FormField(
                            label = stringResource(id = R.string.total),
                            value = enc.total.asCurrency()
                        )
                    }

                }
                // Resumed layout: total and pickup time side by side, each taking half the row
                // through weight(1f); the 4dp end and start paddings together leave an 8dp gap
                // between them.
                AnimatedVisibility(resumed) {
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Total
                        FormField(
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = 4.dp),
                            label = stringResource(id = R.string.total),
                            value = enc.total.asCurrency()
                        )

                        // Hora Levantamento
                        FormField(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 4.dp),
                            label = stringResource(id = R.string.hora_levantamento),
                            enc.getTime
                        )
                    }
                }


            }
        }
    }
}

/**
 * A label drawn above a bordered box that holds the value. The caller's modifier is applied first
 * and fillMaxWidth after it, so inside a Row with weight the field fills its weighted share rather
 * than the whole row.
 */
@Composable
private fun FormField(
    modifier: Modifier = Modifier,
    label: String,
    value: String
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, Color.LightGray)
        ) {
            Text(
                text = value,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}


/**
 * Previews a single card in the resumed layout, where only the total and the pickup time are
 * visible.
 */
@Preview(showBackground = true)
@Composable
fun DocumentDetailsCardPreview() {
    MaterialTheme {
        EncomendaCard(
            enc = UIEncomenda(
                doc = "EC",
                serie = "A",
                numero = 3,
                client = UIEncomendaClient(
                    codigoCliente = 0,
                    nome = "Loja Exemplo",
                    nif = "999999999"
                ),
                total = 23.92,
                dataDoc = "2025-08-10 10:52:00",
                levantamento = "10/08/2025"
            ),
            resumed = true,
            onClick = { }
        )
    }
}

/**
 * Previews the whole screen with the default state and an Expanded width, so the grid uses three
 * columns.
 */
@Composable
@Preview(showBackground = true, device = "spec:width=411dp,height=891dp,dpi=440,isRound=false,chinSize=0dp,orientation=portrait")
fun EncomendasScreenPreview() {
    MaterialTheme() {
        EncomendasScreen(
            windowWidthSize = WindowWidthSizeClass.Expanded,
            uiState = EncomendaActivityState(),
            onAction = {}
        )
    }
}


/**
 * Same as the previous preview but with resumed set, which narrows the grid spacing to 8dp and
 * switches the top-bar switch on.
 */
@Composable
@Preview(showBackground = true, device = Devices.PIXEL_8_PRO)
fun EncomendasScreenPreview2() {
    MaterialTheme() {
        EncomendasScreen(
            windowWidthSize = WindowWidthSizeClass.Expanded,
            uiState = EncomendaActivityState(
                resumed = true
            ),
            onAction = {}
        )
    }
}
