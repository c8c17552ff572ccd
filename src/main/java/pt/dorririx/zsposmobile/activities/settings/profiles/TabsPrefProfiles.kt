/*
 * Renders the preference-profile screen as a two-tab pager whose pages both show the same profile
 * grid. One SavePrefsProfileState feeds it, and every user interaction goes out through a single
 * action callback. TabsPrefProfiles hosts the pager. ProfileListScreen lays out the master banner,
 * the grid and the bottom controls, and each grid cell is a ProfileCard that keeps its own popup
 * menu state. None of these composables changes profile data directly: taps, long presses, menu
 * items, the checkbox and the buttons only emit SavePrefsProfileAction values, and the screen
 * redraws from whatever state comes back.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material.icons.rounded.Update
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.ui.rememberGridColumnCount
import pt.dorririx.zsposmobile.presentation.designSystem.buttonBlue
import pt.dorririx.zsposmobile.presentation.designSystem.buttonGreen
import pt.dorririx.zsposmobile.presentation.designSystem.buttonYellowSolid
import kotlinx.coroutines.launch

/**
 * Ties the tab row and the pager to one PagerState, so swiping the pager moves the tab highlight
 * and tapping a tab scrolls the pager. Both the tab set and the page count are fixed at two.
 */
@Composable
fun TabsPrefProfiles(
    uiState: SavePrefsProfileState,
    action: (SavePrefsProfileAction) -> Unit
) {
    // The index in this list is the page a tab scrolls to, so its order must match the branches of
    // the pager's when below.
    val tabs = listOf(R.string.perfis, R.string.apply_perfil)
    // pageCount is the literal 2 rather than tabs.size, so adding a tab means changing this lambda
    // and the pager's when as well.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { 2 }
    )
    // animateScrollToPage is a suspend call while Tab onClick is not, so it runs in this
    // composition-bound scope, which is cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The selected tab is read from pagerState.currentPage instead of being kept separately,
        // so the tab row holds no selection state of its own that could drift from the pager.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            indicator = { tabPositions ->
                if (pagerState.currentPage < tabPositions.size) {
                    // The bounds check above stops tabPositions[currentPage] from throwing when
                    // fewer positions than pages are available; in that case no indicator is
                    // drawn.
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                        height = 4.dp,
                        color = colorResource(id = R.color.material_yellow)
                    )
                }
            },
            tabs = {
                tabs.forEachIndexed { index, titleRes ->
                    val selected = pagerState.currentPage == index
                    // A tab's title is material_yellow when its index equals currentPage and white
                    // otherwise, over a black background, matching the yellow indicator.
                    Tab(
                        selected = selected,
                        onClick = {
                            coroutineScope.launch {
                                // Scrolls with animation; currentPage, and through it the
                                // highlighted tab, updates as the pager moves.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        modifier = Modifier.background(Color.Black),
                        text = {
                            Text(
                                text = stringResource(titleRes),
                                color = if (pagerState.currentPage == index) colorResource(R.color.material_yellow) else Color.White,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    )
                }
            }
        )

        // weight(1f) gives the pager all the height left under the tab row in the surrounding
        // Column.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f)
        ) { page ->
            when (page) {
                // Both pages draw the same list and buttons from the same uiState and action. Only
                // the width class handed to rememberGridColumnCount differs, so the tabs differ
                // only in the column count that helper returns.
                0 -> {
                    ProfileListScreen(
                        uiState = uiState,
                        action = action,
                        widthSizeClass = WindowWidthSizeClass.Medium
                    )
                }

                1 -> {
                    ProfileListScreen(
                        uiState = uiState,
                        action = action,
                        widthSizeClass = WindowWidthSizeClass.Expanded
                    )
                }
            }
        }
    }
}

/**
 * Stacks an optional master banner, the profile grid and BottomButtons. Because the grid is
 * weighted, the bottom controls keep their natural height and the grid scrolls within the space
 * that is left.
 */
@Composable
fun ProfileListScreen(
    uiState: SavePrefsProfileState,
    action: (SavePrefsProfileAction) -> Unit,
    widthSizeClass: WindowWidthSizeClass
) {

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Is Profile Master
        if (uiState.isMaster) {
            // Appears only when uiState.isMaster. The same flag reaches every card, where it
            // decides whether the edit menu item is offered.
            Text(
                text = stringResource(R.string.im_your_master),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF99F376))
                    .padding(8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // The column count comes from the width class the caller passes in, not from the real
        // window size.
        val columnCount = rememberGridColumnCount(widthSizeClass)
        LazyVerticalGrid(
            columns = GridCells.Fixed(columnCount),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each key joins id and masterName, so the same id under two masters still gives
            // distinct keys; for example, id "1" with master "A" gives "1A". LazyVerticalGrid
            // requires keys to be unique among its items.
            items(
                uiState.profiles,
                key = { profile -> profile.id + profile.masterName }
            ) { profile ->
                ProfileCard(profile, action, uiState.isMaster)
            }

            // Empty state
            if (uiState.profiles.isEmpty()) {
                // Added only when the list is empty, as a single grid item with the default span
                // of one cell.
                item {
                    Text(
                        stringResource(R.string.no_profile_created),
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(8.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }


        }
        // Comes after the weighted grid, so these controls sit below it at the bottom of the
        // column.
        BottomButtons(action, uiState)

    }
}


/**
 * Buttons for create, apply, the auto-apply checkbox and sync. Create and apply share one row,
 * while the checkbox row and sync button follow as siblings in the caller's column. Every button
 * except the checkbox is disabled while uiState.loading is true, and apply also needs
 * anyProfileSelected.
 */
@Composable
private fun BottomButtons(
    action: (SavePrefsProfileAction) -> Unit,
    uiState: SavePrefsProfileState
) {
    // Create and apply share this row with equal weights, each taking an even share of the width.
    Row(
        modifier = Modifier
            .padding(8.dp, 8.dp, 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom
    ) {
        // The if-expression both emits the create button and yields the apply button's start
        // padding. It gives 4 when create is shown, which pairs with create's 4.dp end padding for
        // an 8.dp gap, and 0 when create is hidden, so apply spans the row alone.
        val paddingStart = if (uiState.canAddProfile) {
            ElevatedButton(
                onClick = { action( SavePrefsProfileAction.CreateProfile) },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 4.dp),
                enabled = !uiState.loading,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = buttonGreen),
                elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 3.dp)
            ) { CreateProfile() }
            4
        } else 0

        // Apply Profile
        ElevatedButton(
            onClick = { action( SavePrefsProfileAction.ConfirmApplyProfile) },
            modifier = Modifier
                .weight(1f)
                .padding(start = paddingStart.dp),
            enabled = uiState.anyProfileSelected && !uiState.loading,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = buttonYellowSolid,
                disabledContainerColor = buttonYellowSolid.copy(alpha = 0.5f)
            ),
            elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 3.dp, disabledElevation = 0.dp)
        ) { ApplyProfile() }
    }
    // Auto apply on sync
    Row(
        modifier = Modifier
            .padding(top = 16.dp, end = 8.dp, bottom = 8.dp)
            .clickable { action( SavePrefsProfileAction.AutoApplyOnSync) }
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox and its clickable row both send AutoApplyOnSync without a value, and the
        // Boolean handed to onCheckedChange is ignored. The box shows only what
        // uiState.autoApplyOnSync holds at the next recomposition.
        Checkbox(
            checked = uiState.autoApplyOnSync,
            onCheckedChange = { action( SavePrefsProfileAction.AutoApplyOnSync) },
            modifier = Modifier.padding(0.dp)
        )
        Text(stringResource(R.string.auto_apply_onsync))
    }

    // Sync Profile
    ElevatedButton(
        onClick = {  action( SavePrefsProfileAction.SyncProfiles) },
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 8.dp),
        enabled = !uiState.loading,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = buttonBlue),
        elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 3.dp)
    ) { SynProfile() }
}

/**
 * Draws one profile and owns two pieces of remembered UI state: whether its menu is open and where
 * it was last touched. Selection itself is never stored here; it is always reported upward and
 * read back through profile.selected.
 */
@Composable
internal fun ProfileCard(
    profile: PrefProfile,
    action: (SavePrefsProfileAction) -> Unit,
    isMaster: Boolean
) {
    var popupMenuVisible by remember { mutableStateOf(false) }
    // Position of the last tap or long press in pixels, relative to the Box below, used to place
    // the menu horizontally.
    var touchPoint by remember { mutableStateOf(Offset.Zero) }
    // Needed to convert touchPoint.x from pixels into dp for the menu's DpOffset.
    val density = LocalDensity.current

    // The menu is declared inside this Box, so the Box is its anchor. The menu's x offset follows
    // the touch point, while y stays 0 so its vertical placement is the default one relative to
    // the card.
    Box(modifier = Modifier
        .pointerInput(Unit) {
            // Every tap or long press first sends SelectProfile for this card. A long press then
            // opens the menu at the touch point, while a tap only closes the menu if it is open.
            detectTapGestures(
                onLongPress = { offset ->
                    action(SavePrefsProfileAction.SelectProfile(profile.id))
                    touchPoint = offset
                    popupMenuVisible = true
                },
                onTap = { offset ->
                    action(SavePrefsProfileAction.SelectProfile(profile.id))
                    touchPoint = offset
                    if (popupMenuVisible) {
                        popupMenuVisible = false
                    }
                }
            )
        }
    ) {
        // Styling gives priority to selected, then active, then neither. A selected profile,
        // active or not, gets a 1.dp blue border and selected_blue fill. An unselected active one
        // gets an onPrimaryContainer border over primaryContainer. Any other gets a 0.5.dp light
        // grey border over surfaceVariant.
        val borderThickness = if (profile.selected) 1.dp else 0.5.dp
        val cardBorderColor = if (profile.selected) Color.Blue else if (profile.active) MaterialTheme.colorScheme.onPrimaryContainer else Color.LightGray
        val cardColors = if (profile.selected) colorResource(id = R.color.selected_blue) else if (profile.active) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
        // animateContentSize smooths changes in the card's height, such as the active or reapply
        // badges appearing or disappearing.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(borderThickness, cardBorderColor, RoundedCornerShape(8.dp))
                .animateContentSize(),
            colors = CardDefaults.cardColors(
                containerColor = cardColors
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        ) {
            // The information column is weighted to fill the width, while the status column on the
            // right keeps its natural width and is end-aligned.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Profile Information Column
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Profile Name
                    Text(
                        text = profile.name,
                        modifier = Modifier.fillMaxWidth(),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                        textAlign = TextAlign.Start
                    )

                    // Created By Section
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // The icon is decorative next to its label, hence the null
                        // contentDescription.
                        Icon(
                            imageVector = Icons.Outlined.AccountCircle,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Text(
                            text = stringResource(R.string.terminal_id),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }

                    // Creator Name
                    Text(
                        text = profile.masterName,
                        modifier = Modifier.padding(start = 16.dp),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    // Last Updated
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Update,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Text(
                            text = stringResource(R.string.updated),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    // Last Updated Date
                    Text(
                        text = profile.lastUpdate,
                        modifier = Modifier.padding(start = 16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // Action and Status Column
                Column(
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Active Badge
                    if (profile.active) {
                        // The badge reuses the primaryContainer and onPrimaryContainer pair that
                        // colours an unselected active card, so on such a card it blends with the
                        // fill and stands out mainly through its border.
                        Surface(
                            modifier = Modifier.padding(bottom = 8.dp),
                            shape = RoundedCornerShape(16.dp),
                            color = MaterialTheme.colorScheme.primaryContainer,
                            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimaryContainer)
                        ) {
                            Text(
                                text = stringResource(R.string.active),
                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                                style = MaterialTheme.typography.labelMedium,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                    // Shown only for profiles marked for reapplying, as a red label followed by a
                    // red replay icon.
                    if (profile.reApply) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = stringResource(R.string.to_reapply),
                                color = Color.Red,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Icon(
                                imageVector = Icons.Rounded.Replay,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = Color.Red
                            )
                        }
                    }

                    // Sync Status
                    SyncStatus(profile.toSync)
                }
            }
        }

        // Context Menu
        ProfileCardPopupMenu(
            profile,
            isMaster,
            offset = DpOffset(x = with(density) { touchPoint.x.toDp() }, y = 0.dp),
            onAction = action,
            visible = popupMenuVisible,
            onDismiss = {
                action(SavePrefsProfileAction.SelectProfile(profile.id))
                popupMenuVisible = false
            }
        )
    }
}


/**
 * Edit appears only when isMaster is true, while delete is always offered. Each item calls
 * onDismiss before its own action, so with ProfileCard's onDismiss the handler first receives
 * SelectProfile for the item, then the confirm action, and the menu closes.
 */
@Composable
fun ProfileCardPopupMenu(
    item: PrefProfile,
    isMaster: Boolean,
    offset: DpOffset,
    onAction: (SavePrefsProfileAction) -> Unit,
    visible: Boolean,
    onDismiss: () -> Unit
) {

    // onDismissRequest fires when the user taps outside the menu or presses back, and goes through
    // the same onDismiss the items use.
    DropdownMenu(
        expanded = visible,
        onDismissRequest = { onDismiss() },
        modifier = Modifier
            .background(Color.White)
            .widthIn(min = 120.dp),
        offset = offset
    ) {
        // isMaster comes from the screen state rather than from the profile, so on a master
        // terminal every card offers edit, whichever master created that profile.
        if (isMaster) {
            // Edit Profile
            DropdownMenuItem(
                text = { EditProfile() },
                onClick = {
                    onDismiss()
                    onAction(SavePrefsProfileAction.ConfirmEditProfile(item))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp),
                leadingIcon = { EditProfileIcon() }
            )
        }
        // Delete Profile
        DropdownMenuItem(
            text = { DeleteProfile() },
            onClick = {
                onDismiss()
                onAction(SavePrefsProfileAction.ConfirmDeleteProfile(
                    item.id,
                    item.name,
                    item.masterName
                ))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            leadingIcon = { DeleteProfileIcon() }
        )
    }
}

/**
 * Sample profile that is active, unselected and already synced, shown as a master with an action
 * callback that does nothing.
 */
@Preview(showBackground = true)
@Composable
fun ProfileCardPreview() {
    val profile = PrefProfile(
        id = "19832rlhlk",
        masterName = "I'm the master!",
        name = "Perfil 1",
        lastUpdate = "01/01/2021",
        active = true,
        reApply = false,
        selected = false,
        toSync = false
    )
    profile.let { ProfileCard(it, {}, true) }
}

@Preview(showBackground = true)
@Composable
fun ProfileCardPopupMenuPreview() {
    val profile = PrefProfile(
        id = "1",
        masterName = "1",
        name = "Perfil 1",
        lastUpdate = "01/01/2021",
        active = true,
        reApply = false,
        selected = false,
        toSync = false
    )
    // visible is true so the preview renders the menu expanded. The trailing lambda is onDismiss,
    // and the zero offset places the menu at its default spot.
    ProfileCardPopupMenu(profile, true, DpOffset(0.dp, 0.dp), {}, true) {}
}

/**
 * A sync label followed by one icon chosen by toSync. When toSync is true it shows Refresh tinted
 * with the secondary colour; when false it shows CheckCircle tinted with the primary colour.
 */
@Composable
fun SyncStatus(toSync: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text =  stringResource(R.string.sync),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )

        val icon = if (toSync) Icons.Rounded.Refresh else Icons.Rounded.CheckCircle
        // Unlike the label above, which comes from resources, these spoken descriptions are fixed
        // strings and do not follow the app's string resources.
        val contentDescription = if (toSync) "Por sincronizar" else "Sincronizado"
        val iconTint = if (toSync) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.primary

        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(20.dp),
            tint = iconTint
        )
    }
}
