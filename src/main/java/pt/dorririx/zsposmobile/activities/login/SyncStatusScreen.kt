/*
 * Renders the sync progress UI as Compose cards fed entirely by Flows: callers pass flows of
 * status messages, a progress percentage, a running flag and the upload and download step lists,
 * and the composables collect them with lifecycle awareness. SyncViewOuterCard supplies the shared
 * white card. LoginSyncStatusScreen and SyncViewPager are the two entry points, and both hand the
 * status area to SyncStatusColumn, which in turn passes the step lists to SyncStatusDoubleList to
 * choose a two-pane or single-list layout. SyncViewPager adds a tab for pending entities, a
 * last-sync line and sync and close buttons whose actions belong to the caller. The previews feed
 * fixed flows through the same path.
 */
package pt.dorririx.zsposmobile.activities.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.sync.BlockStatus
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepDown
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepUp
import pt.dorririx.zsposmobile.api.zapi.sync.blocks.SyncBlockType
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.DbEntitySync
import pt.dorririx.zsposmobile.presentation.components.DoubleHorizontalButtons

/**
 * Shared container for both entry points: the caller's width cap limits the card, and the content
 * lambda draws inside a white card with 8 dp rounded corners and a 6 dp shadow.
 */
@Composable
private fun SyncViewOuterCard(maxWidth: Dp, content: @Composable () -> Unit){
    Card(
        modifier = Modifier
            .padding(8.dp)
            .widthIn(max = maxWidth)
            .wrapContentHeight(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors().copy(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        content()
    }
}


/**
 * Login variant with no tabs, no buttons and no pending count; singleColumn is passed through, so
 * the caller decides whether the step lists may split into panes.
 */
@Composable
fun LoginSyncStatusScreen( maxWidth: Dp, statusMessage: Flow<List<MessageResource>>, stepsDownFlow: Flow<List<SyncStepDown>>,
                           singleColumn: Boolean, progress: Flow<Int>, syncRunning: Flow<Boolean> ) {
    SyncViewOuterCard(maxWidth) {
        // The login screen only shows downloads, so the upload list is always empty
        SyncStatusColumn(maxWidth, statusMessage, progress, kotlinx.coroutines.flow.flowOf(emptyList()), stepsDownFlow, syncRunning, singleColumn )
    }
}


/**
 * Status header above the step lists. Each flow is collected with an initial value, so until the
 * flows emit, the first frame shows no messages, no percentage and no bar.
 */
@Composable
private fun SyncStatusColumn(maxWidth: Dp, statusMessage: Flow<List<MessageResource>>, progress: Flow<Int>,
                             stepsUpFlow: Flow<List<SyncStepUp>>, stepsDownFlow: Flow<List<SyncStepDown>>,
                             syncRunningFlow: Flow<Boolean>, singleColumn: Boolean) {
    Column(
        modifier = Modifier
            .widthIn(max = maxWidth)
            .background(Color.White)
            .padding(8.dp),

        ) {
        val statusMessages by statusMessage.collectAsStateWithLifecycle(initialValue = emptyList())
        val progressValue by progress.collectAsStateWithLifecycle(initialValue = 0)
        val syncRunning by syncRunningFlow.collectAsStateWithLifecycle(initialValue = false)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // All current messages are joined into one string with the default comma-and-space
            // separator, and text past three lines ends in an ellipsis. weight(1f) leaves room for
            // the percentage at the end of the row.
            Text(
                text = statusMessages.map { it.asString() }.joinToString { it },
                modifier = Modifier.weight(1f),
                color = Color.DarkGray,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3

            )

            // Zero also means no progress yet, so the percentage appears only once a positive
            // value arrives; a value of 100 still shows as "100%".
            if (progressValue > 0) {
                Text(
                    text = "$progressValue%",
                    color = Color.DarkGray,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }


        }

        // The bar is indeterminate, since no progress value is passed to it, and it appears only
        // while running and strictly between 0 and 100. For example, running at 34 shows "34%" and
        // the bar, running at 100 shows only "100%", and 34 with the running flag false shows only
        // the text.
        if( syncRunning && progressValue in 1..99){
            LinearProgressIndicator(
                modifier = Modifier.background(Color.White)
                    .fillMaxWidth().padding(bottom = 8.dp),
                color = Color(0xFFDD8418) ,
                trackColor = Color(0xFFE0E0E0)
            )


        }
        SyncStatusDoubleList(stepsUpFlow, stepsDownFlow, singleColumn )

    }


}


/**
 * Lays out the upload and download step lists. The two-pane form needs a screen at least 600 dp
 * wide and singleColumn set to false; a 411 dp phone, for example, always gets the single list
 * whatever singleColumn says.
 */
@Composable
private fun SyncStatusDoubleList( stepsUpFlow: Flow<List<SyncStepUp>>, stepsDownFlow: Flow<List<SyncStepDown>>, singleColumn: Boolean ) {
    val stepsUp by stepsUpFlow.collectAsStateWithLifecycle(initialValue = emptyList())
    val stepsDown by stepsDownFlow.collectAsStateWithLifecycle(initialValue = emptyList())
    // Uses the whole screen width from the configuration, not the card's maxWidth, so a wide
    // screen can pick two panes even when the card itself is capped narrower.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    if (screenWidthDp >= 600.dp && !singleColumn) {
        // Dois painéis lado a lado
        Row(
            modifier = Modifier.Companion.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each pane always shows its header, and an empty list adds a placeholder item so the
            // pane is not left blank.
            LazyColumn(
                modifier = Modifier.Companion.weight(1f),
                contentPadding = PaddingValues(0.dp)
            ) {
                item { SyncStepsUpHeader() }
                items(stepsUp) { SyncStepUpItem(it) }
                if (stepsUp.isEmpty()) {
                    item { NoStepsUpPlaceholder() }
                }
            }
            LazyColumn(
                modifier = Modifier.Companion.weight(1f),
                contentPadding = PaddingValues(0.dp)
            ) {
                item { SyncStepsDownHeader() }
                items(stepsDown) { SyncStepDownItem(it) }
                if (stepsDown.isEmpty()) {
                    item { NoStepsDownPlaceholder() }
                }
            }
        }
    } else {
        // Uma coluna única, mas mantendo ambos os headers e ambas as listas
        LazyColumn(
            modifier = Modifier,
            contentPadding = PaddingValues(0.dp)
        ) {
            // In the single list, a header is added only when its list has items, and no
            // placeholder is used. Two empty lists therefore render nothing below the status area,
            // and through LoginSyncStatusScreen the upload header never appears.
            if (stepsUp.isNotEmpty()) {
                item { SyncStepsUpHeader() }
            }
            items(stepsUp) { SyncStepUpItem(it) }
            if (stepsDown.isNotEmpty()) {
                item { SyncStepsDownHeader() }
            }
            items(stepsDown) { SyncStepDownItem(it) }
        }
    }
}


/**
 * Full sync view with two tabs, sync status and pending elements. The selected tab is held in
 * remembered state inside this composable, so it returns to the first tab whenever the composable
 * leaves the composition.
 */
@Composable
fun SyncViewPager(maxWidth: Dp, statusMessage: Flow<List<MessageResource>>, syncRunning: Flow<Boolean>,
                  progress: Flow<Int>, stepsUpFlow: Flow<List<SyncStepUp>>, stepsDownFlow: Flow<List<SyncStepDown>>,
                  pendingItems: Flow<Map<DbEntitySync, Int>>, elapsedSyncTime: Flow<MessageResource?>,
                  syncButtonClick: () -> Unit, okButtonClick: () -> Unit) {

    var selectedTabIndex = remember { mutableIntStateOf(0) }
    val tabTitles = listOf(R.string.estado_sincro, R.string.elementos_pendentes)
    // Sums the counts of all pending entities for the second tab's label. The preview map gives
    // 10+5+3+2+1+4+0+0+0+0 = 25, shown as "(25)".
    val pendingCount = pendingItems.collectAsStateWithLifecycle(initialValue = emptyMap()).value.values.sum()
    SyncViewOuterCard(maxWidth) {



        Column(modifier = Modifier.background(Color.White).fillMaxWidth(), ) {
            TabRow(
                selectedTabIndex = selectedTabIndex.intValue,
                modifier = Modifier.fillMaxWidth(),
                indicator = { tabPositions ->
                    if (selectedTabIndex.value < tabPositions.size) {
                        TabRowDefaults.SecondaryIndicator(
                            modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex.value]),
                            height = 4.dp,
                            color = colorResource(R.color.material_yellow)
                        )
                    }
                }
            ) {
                // Tab order follows tabTitles: index 0 is the status tab, and any other index gets
                // the pending count appended. Reordering tabTitles also means changing the when
                // branches here and in the content below.
                tabTitles.forEachIndexed { index, title ->
                    Tab(selected = selectedTabIndex.intValue == index,
                        onClick = { selectedTabIndex.value = index },
                        modifier = Modifier.background(Color.Black),
                        text = {
                            Text(
                                text = when (index) {
                                    0 -> stringResource(title)
                                    else -> stringResource(title) + " ($pendingCount)"
                                }
,
                                color = if (selectedTabIndex.intValue == index)
                                    colorResource(R.color.material_yellow)
                                else
                                    Color.White,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    )

                }
            }
            // weight(1f) gives the tab content the height left in this column after its other
            // children are measured.
            Column(modifier = Modifier.weight(1f).fillMaxWidth()) {
                when (selectedTabIndex.intValue) {
                    // The status tab asks for two panes, but SyncStatusDoubleList still falls back
                    // to one list on screens narrower than 600 dp.
                    0 -> SyncStatusColumn(
                        maxWidth, statusMessage, progress,
                        stepsUpFlow, stepsDownFlow, syncRunning,
                        singleColumn = false
                    )
                    1 -> PendingElementsLazyColumn(pendingItems)
                }
            }


            // The last-sync line is left out while the flow holds null, which includes the time
            // before its first emission. The safe call and empty-string fallback are needed
            // because a delegated property cannot be smart-cast after the null check.
            val sync by elapsedSyncTime.collectAsStateWithLifecycle(initialValue = null)
            if (sync != null) {
                Text(
                    text = stringResource(R.string.last_sync_at, sync?.asString() ?: ""),
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
                        .align(Alignment.End),
                    fontSize = 10.sp,
                )
            }
            // The first button asks for a sync and the second closes; both only forward to the
            // caller's lambdas, so this screen never starts a sync on its own.
            DoubleHorizontalButtons(
                modifier= Modifier.background(Color.White).padding( start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                buttonOneText = R.string.sync_now,
                buttonTwoText = R.string.close,
                buttonOneClick = syncButtonClick,
                buttonTwoClick = okButtonClick,

            )

        }

    }

}




/**
 * Feeds fixed single-emission flows through SyncViewPager at 600 dp. Six identical messages
 * exercise the three-line ellipsis, and progress 10 with running set to true shows both "10%" and
 * the bar.
 */
@Preview
@Composable
private fun SyncViewPagerPreviewWithButtons() {
    val maxWidth: Dp = 600.dp
    val statusMessage: Flow<List<MessageResource>> = kotlinx.coroutines.flow.flowOf(
        listOf(
            MessageResource.StandardString("A sincronizar..."),
            MessageResource.StandardString("A sincronizar..."),
            MessageResource.StandardString("A sincronizar..."),
            MessageResource.StandardString("A sincronizar..."),
            MessageResource.StandardString("A sincronizar..."),
            MessageResource.StandardString("A sincronizar...")
        )
    )
    val syncRunning: Flow<Boolean> = kotlinx.coroutines.flow.flowOf(true)
    val progress: Flow<Int> = kotlinx.coroutines.flow.flowOf(10)
    val stepsUpFlow: Flow<List<SyncStepUp>> = kotlinx.coroutines.flow.flowOf(
        listOf(
            SyncStepUp(SyncBlockType.Products, BlockStatus.Success(0)),
            SyncStepUp(SyncBlockType.Operators, BlockStatus.Syncing),
            SyncStepUp(SyncBlockType.Documents, BlockStatus.Error(Exception("API diz que pifou!"))),
            SyncStepUp(SyncBlockType.ExemptionReasons, BlockStatus.Success(10)),
            SyncStepUp(SyncBlockType.Familias, BlockStatus.Success(11)),
            SyncStepUp(SyncBlockType.MotivosMovCaixa, BlockStatus.Success(1856)),
            SyncStepUp(SyncBlockType.MovimentosPropriedades, BlockStatus.Success(52))

        )
    )
    val stepsDownFlow: Flow<List<SyncStepDown>> = kotlinx.coroutines.flow.flowOf(
        listOf(
            SyncStepDown(SyncBlockType.ATConfig, BlockStatus.Success(0)),
            SyncStepDown(SyncBlockType.Clients, BlockStatus.Syncing),
            SyncStepDown(SyncBlockType.Documents, BlockStatus.Error(Exception("API diz que pifou!"))),
            SyncStepDown(SyncBlockType.ExemptionReasons, BlockStatus.Success(10)),
            SyncStepDown(SyncBlockType.Familias, BlockStatus.Success(11)),
            SyncStepDown(SyncBlockType.MotivosMovCaixa, BlockStatus.Success(1856)),
            SyncStepDown(SyncBlockType.MovimentosPropriedades, BlockStatus.Success(52))

        )
    )

    val pendingItems = kotlinx.coroutines.flow.flowOf(
        mapOf(
            DbEntitySync.Clients to 10,
            DbEntitySync.Documents to 5,
            DbEntitySync.Empregado to 3,
            DbEntitySync.Families to 2,
            DbEntitySync.MotivosMovCaixa to 1,
            DbEntitySync.Ofertas to 4,
            DbEntitySync.PrintConfigs to 0,
            DbEntitySync.Products to 0,
            DbEntitySync.TaxasIva to 0,
            DbEntitySync.Unidades to 0
        )
    )
    val elapsedSyncTime: Flow<MessageResource?> = kotlinx.coroutines.flow.flowOf(
        MessageResource.StandardString("1m 23s")
    )

    // remember keeps the same no-op lambda instances across recompositions of the preview.
    val overrideOkButtonClick: () -> Unit = remember { {} }

    val overrideSyncButtonClick: () -> Unit = remember { {} }
    SyncViewPager(maxWidth, statusMessage, syncRunning, progress, stepsUpFlow, stepsDownFlow, pendingItems = pendingItems, elapsedSyncTime = elapsedSyncTime, overrideSyncButtonClick, overrideOkButtonClick )


}


/**
 * Login variant with a mixed download list. The upload flow is always empty here, so on a screen
 * at least 600 dp wide the upload pane shows its header plus the placeholder.
 */
@Preview
@Composable
private fun SyncStatusScreenPreview() {
    val maxWidth = 400.dp
    val stepsDownFlow: Flow<List<SyncStepDown>> = kotlinx.coroutines.flow.flowOf(
        listOf(
            SyncStepDown(SyncBlockType.ATConfig, BlockStatus.Success(0)),
            SyncStepDown(SyncBlockType.Clients, BlockStatus.Syncing),
            SyncStepDown(SyncBlockType.Documents, BlockStatus.Error(Exception("Ardeu o servidor! "))),
            SyncStepDown(SyncBlockType.ExemptionReasons, BlockStatus.Error(Exception("Mandaram o poste a baixo!"))),
            SyncStepDown(SyncBlockType.SalesSession, BlockStatus.Success(10)),
            SyncStepDown(SyncBlockType.Products, BlockStatus.Success(11)),
            SyncStepDown(SyncBlockType.StocksProdutos, BlockStatus.Success(1856))

        )
    )
    LoginSyncStatusScreen( maxWidth, kotlinx.coroutines.flow.flowOf(listOf(MessageResource.StandardString(  "A sincronizar..." ))),
                            stepsDownFlow = stepsDownFlow,
                           singleColumn = false,
                           progress = kotlinx.coroutines.flow.flowOf(34),
                           syncRunning = kotlinx.coroutines.flow.flowOf(true) )

}


/**
 * Empty download list with singleColumn set to true: the single-list branch adds no headers, so
 * only the status row, "34%" and the bar render.
 */
@Preview
@Composable
private fun LoginSyncStatusScreenPreview() {
    val maxWidth = 600.dp
    val stepsDownFlow: Flow<List<SyncStepDown>> = kotlinx.coroutines.flow.flowOf(
        listOf(

        )
    )
    LoginSyncStatusScreen( maxWidth, kotlinx.coroutines.flow.flowOf(listOf(MessageResource.StandardString(  "A sincronizar..." ))),
        stepsDownFlow = stepsDownFlow,
        singleColumn = true,
        progress = kotlinx.coroutines.flow.flowOf(34),
        syncRunning = kotlinx.coroutines.flow.flowOf(true) )

}
