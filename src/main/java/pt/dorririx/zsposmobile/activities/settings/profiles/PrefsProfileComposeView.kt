/*
 * Renders the profile settings screen purely from a SavePrefsProfileState and sends every user
 * intent back through the action callback instead of changing state itself.
 * PrefsProfileComposeView builds a black top bar with back and overflow-menu actions. Below it,
 * one Box stacks the profile list, an optional loading panel and the dialog layer. Dialogs picks
 * the one dialog named by uiState.dialog. The only local state is whether the overflow menu is
 * open; loading, profiles and the dialog all come from the caller on each recomposition, and the
 * preview functions feed fixed states with no-op actions.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.presentation.components.ConfirmDialog
import pt.dorririx.zsposmobile.presentation.components.DialogOkCancel
import pt.dorririx.zsposmobile.presentation.components.ErrorDialog

/**
 * Screen entry point; in the shown code widthSizeClass is only passed on to ProfileListScreen, and
 * it defaults to Compact when a caller omits it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrefsProfileComposeView(
    uiState: SavePrefsProfileState,
    action: (SavePrefsProfileAction) -> Unit,
    widthSizeClass: WindowWidthSizeClass = WindowWidthSizeClass.Compact
) {

    // remember keeps the open flag across recompositions but not across configuration changes,
    // since it is not rememberSaveable, so a rotation closes the menu.
    var showMenu by remember { mutableStateOf(false) }

    // Passing safeDrawing as contentWindowInsets folds system bars, cutouts and the keyboard into
    // innerPadding, so the content column is laid out clear of them.
    val safeDrawing = WindowInsets.safeDrawing

    Scaffold(topBar = {
        TopAppBar(
            title = {
                Text("Perfis")
            }, navigationIcon = {
                IconButton(onClick = { action(SavePrefsProfileAction.Exit) }) {
                    // Back only sends Exit; leaving the screen is up to whoever handles the
                    // action.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back"
                    )
                }
            }, actions = {
                IconButton(onClick = { showMenu = true }) {
                    // This button only opens the menu; the menu closes again through
                    // onDismissRequest or its item's click.
                    Icon(Icons.Default.MoreVert, contentDescription = "More")
                }
                DropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false }) {
                    // The menu is closed before ResetMaster is dispatched, so it is already gone
                    // if the handler shows a confirm dialog or sets loading.
                    DropdownMenuItem(text = { Text("Repor menus mestre") }, onClick = {
                        showMenu = false
                        action(SavePrefsProfileAction.ResetMaster)
                    })
                }
            }, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Black,
                titleContentColor = Color.White,
                navigationIconContentColor = Color.White,
                actionIconContentColor = Color.White
            )
        )
    }, contentWindowInsets = safeDrawing, content = { innerPadding ->
        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(innerPadding)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Box draws its children in order: list first, then the loading panel over it, then
            // the dialogs; Center places the smaller loading panel in the middle of the list area.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {

                // The list stays composed while loading is true, so it is covered rather than
                // removed.
                ProfileListScreen(uiState, action, widthSizeClass)

                // The panel background is the theme background at alpha 0.7f, so about 30% of the
                // list shows through behind the spinner.
                if (uiState.loading) {
                    Column(
                        modifier = Modifier
                            .clip(MaterialTheme.shapes.medium)
                            .background(
                                MaterialTheme.colorScheme.background.copy(alpha = 0.7f)
                            )
                            .padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // With 32dp padding on every side, the 64dp spinner makes the panel at
                        // least 128dp wide and tall before the text is added.
                        CircularProgressIndicator(
                            modifier = Modifier.size(64.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 8.dp
                        )
                        // Gap between the spinner and the wait text.
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = stringResource(R.string.please_wait),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
                // Dialogs is composed whether or not loading is set, so a dialog in the state can
                // show at the same time as the loading panel.
                Dialogs(uiState, action)
            }
        }
    })
}

/**
 * Maps the single dialog in uiState to at most one dialog. Every close path reports back
 * through action, so the state owner decides when a dialog goes away.
 */
@Composable
private fun Dialogs(
    uiState: SavePrefsProfileState,
    action: (SavePrefsProfileAction) -> Unit,
) {
    // Binding st gives each branch the smart-cast subtype, so branches can read its own fields
    // such as message or okAction.
    when (val st = uiState.dialog) {

        is DialogState.MessageDialog -> {
            // The info dialog has one exit, and it sends DismissDialog; the dialog stays until the
            // handler sets uiState.dialog to something else.
            ConfirmDialog(
                title = stringResource(R.string.info),
                onDismiss = { action(SavePrefsProfileAction.DismissDialog) },
                content = {
                    Text(st.message.asString())
                }
            )
        }

        is DialogState.ConfirmDialog -> {
            // Confirm sends the okAction carried in the state, so the caller chooses what
            // confirming does; cancel and an outside dismiss both send DismissDialog.
            DialogOkCancel(
                dialogTitle = st.title.asString(),
                onConfirmClick = { action(st.okAction) },
                onCancelClick = { action(SavePrefsProfileAction.DismissDialog) },
                onDismiss = { action(SavePrefsProfileAction.DismissDialog) }
            ) {
                // The body is the state's message, resolved through asString at composition time.
                Text(st.message.asString(), fontSize = 18.sp)
            }
        }

        is DialogState.ErrorDialog -> {
            // The error text is passed as the dialog title, not as body content.
            ErrorDialog(title = st.message.asString(), onDismiss = { action(SavePrefsProfileAction.DismissDialog) })
        }

        is DialogState.ProfileNameDialog -> {
            // Only action is passed in, so whatever this dialog collects must reach the state
            // owner through an action.
            ProfileNameDialog(action)
        }

        is DialogState.None -> {
            // do nothing
        }
    }
}

/**
 * Three profiles at Medium width; only the second is active, selected and marked toSync, so the
 * row states can be compared side by side.
 */
@Preview(showBackground = true)
@Composable
fun PrefsProfileDialogViewPreview() {
    // Every flag is given explicitly here, and reApply is false in all three entries.
    val state = SavePrefsProfileState(
        profiles = listOf(
            PrefProfile(
                id = "1",
                masterName = "Master 1",
                name = "Profile Name 1",
                lastUpdate = "01/01/2021",
                active = false,
                toSync = false,
                selected = false,
                reApply = false
            ),
            PrefProfile(
                id = "2",
                masterName = "Master 2",
                name = "Profile Name 2",
                lastUpdate = "02/02/2021",
                active = true,
                toSync = true,
                selected = true,
                reApply = false
            ),
            PrefProfile(
                id = "3",
                masterName = "Master 3",
                name = "Profile Name 3",
                lastUpdate = "03/03/2021",
                active = false,
                toSync = true,
                selected = false,
                reApply = false
            )
        ),
        dialog = DialogState.None,
        canAddProfile = true
    )

    // A no-op action means taps in the preview change nothing, because the state is fixed.
    val action: (SavePrefsProfileAction) -> Unit = { }

    PrefsProfileComposeView(state, action, WindowWidthSizeClass.Medium)
}

/**
 * Same three profiles as the Medium preview but at Compact width, to compare layouts.
 */
@Preview(showBackground = true)
@Composable
fun PrefsProfileDialogViewPreview1_1() {
    val state = SavePrefsProfileState(
        profiles = listOf(
            PrefProfile(
                id = "1",
                masterName = "Master 1",
                name = "Profile Name 1",
                lastUpdate = "01/01/2021",
                active = false,
                toSync = false,
                selected = false,
                reApply = false
            ),
            PrefProfile(
                id = "2",
                masterName = "Master 2",
                name = "Profile Name 2",
                lastUpdate = "02/02/2021",
                active = true,
                toSync = true,
                selected = true,
                reApply = false
            ),
            PrefProfile(
                id = "3",
                masterName = "Master 3",
                name = "Profile Name 3",
                lastUpdate = "03/03/2021",
                active = false,
                toSync = true,
                selected = false,
                reApply = false
            )
        ),
        dialog = DialogState.None,
        canAddProfile = true
    )

    // No-op action, so the rendered state never changes.
    val action: (SavePrefsProfileAction) -> Unit = { }

    PrefsProfileComposeView(state, action, WindowWidthSizeClass.Compact)
}

@Preview(showBackground = true)
@Composable
fun PrefsProfileDialogViewPreview0() {
    // Empty list with isMaster set, to show how the screen renders with no profiles on a master.
    val state = SavePrefsProfileState(
        profiles = listOf(),
        dialog = DialogState.None,
        canAddProfile = true,
        isMaster = true
    )

    // No-op action, so only the initial empty state is ever drawn.
    val action: (SavePrefsProfileAction) -> Unit = { }

    PrefsProfileComposeView(state, action, WindowWidthSizeClass.Compact)
}

/**
 * Shows the profile name dialog over an empty list.
 */
@Preview(showBackground = true)
@Composable
fun PrefsProfileDialogViewPreview1() {
    // ProfileNameDialog carries no data, so this preview needs nothing beyond the dialog value
    // itself.
    val state = SavePrefsProfileState(
        profiles = listOf(),
        dialog = DialogState.ProfileNameDialog,
        canAddProfile = true
    )

    val action: (SavePrefsProfileAction) -> Unit = { }

    PrefsProfileComposeView(state, action, WindowWidthSizeClass.Compact)
}

/**
 * Confirm dialog preview whose okAction is DismissDialog, so confirming here would just close it.
 */
@Preview(showBackground = true)
@Composable
fun PrefsProfileDialogViewPreview2() {
    // The StandardString values let the preview render without string resources.
    val state = SavePrefsProfileState(
        profiles = listOf(),
        dialog = DialogState.ConfirmDialog(
            title = MessageResource.StandardString("Confirmar?"),
            message = MessageResource.StandardString("Confirmar cenas?"),
            okAction = SavePrefsProfileAction.DismissDialog
        ),
        canAddProfile = true
    )

    val action: (SavePrefsProfileAction) -> Unit = { }

    PrefsProfileComposeView(state, action, WindowWidthSizeClass.Compact)
}

/**
 * Error dialog preview; it leaves widthSizeClass at its Compact default.
 */
@Preview(showBackground = true)
@Composable
fun PrefsProfileDialogViewPreview3() {
    // The error message is plain text and ends up as the dialog title.
    val state = SavePrefsProfileState(
        profiles = listOf(),
        dialog = DialogState.ErrorDialog(message = MessageResource.StandardString("pifou")),
        canAddProfile = true
    )

    val action: (SavePrefsProfileAction) -> Unit = { }

    PrefsProfileComposeView(state, action)
}

/**
 * loading is true, so the spinner panel is drawn over the empty list.
 */
@Preview(showBackground = true)
@Composable
fun PrefsProfileDialogViewPreview4() {
    // dialog is None, so the loading panel is the only layer drawn over the list.
    val state = SavePrefsProfileState(
        loading = true,
        profiles = listOf(),
        dialog = DialogState.None,
        canAddProfile = true
    )

    val action: (SavePrefsProfileAction) -> Unit = { }

    // Uses the default Compact width.
    PrefsProfileComposeView(state, action)
}
