package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.presentation.designSystem.theme.ZSPOSMobileTheme

/**
 * Online orders (ZSRoi) in three tabs: pending, in preparation and completed. Tapping an order
 * opens its details, from where it is moved to its next status, refused, reprinted or invoiced
 * again. Every change goes through ZsRoiScreenViewmodel.
 */
@AndroidEntryPoint
class ZsRoiFragment : Hilt_ZsRoiFragment() {

    private val viewModel: ZsRoiScreenViewmodel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZSPOSMobileTheme {
                    val state by viewModel.state.collectAsStateWithLifecycle()
                    ZsRoiScreen(state, viewModel::onAction)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    RoiScreenEvent.Exit -> close()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The orders are on screen, so the new-order notifications are seen.
        viewModel.resetRabbitNotifications()
    }

    private fun close() {
        val fm = parentFragmentManager
        if (fm.backStackEntryCount > 0) fm.popBackStack()
        else fm.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}

@Composable
fun ZsRoiScreen(state: RoiScreenState, onAction: (ZSRoiScreenActions) -> Unit) {
    val pagerState = rememberPagerState(initialPage = state.selectedTab.tabIndex) { RoiTabEnum.entries.size }
    val scope = rememberCoroutineScope()

    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onAction(ZSRoiScreenActions.PageChanged(it)) }
    }

    // Opaque: the orders stand over the main screen.
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TabRow(selectedTabIndex = pagerState.currentPage, modifier = Modifier.weight(1f)) {
                RoiTabEnum.entries.forEach { tab ->
                    val count = state.ordersOf(tab).size
                    Tab(
                        selected = pagerState.currentPage == tab.tabIndex,
                        onClick = { scope.launch { scrollToRoiTab(pagerState, tab) } },
                        text = { Text("${stringResource(tab.tabName)} ($count)") }
                    )
                }
            }
            IconButton(onClick = { onAction(ZSRoiScreenActions.ClickRefresh) }) {
                Icon(Icons.Default.Refresh, contentDescription = null)
            }
            IconButton(onClick = { onAction(ZSRoiScreenActions.ClickExit) }) {
                ZsRoiFragmentSingletons.closeDialogIcon()
            }
        }
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            val orders = state.ordersOf(RoiTabEnum.fromTabIndex(page))
            LazyVerticalGrid(
                columns = GridCells.Adaptive(240.dp),
                modifier = Modifier.fillMaxSize().padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(orders, key = { it.appOrderId }) { order ->
                    OrderItem(this, order) { onAction(ZSRoiScreenActions.ClickOrder(it)) }
                }
            }
        }
    }

    RoiDialog(state.dialog, onAction)
}

private fun RoiScreenState.ordersOf(tab: RoiTabEnum): List<ZSRoiUIOrder> = when (tab) {
    RoiTabEnum.PENDING -> newOrders
    RoiTabEnum.PROCESSING -> inProgressOrders
    RoiTabEnum.COMPLETED -> readyOrders
}

/** One order card: channel, code, client, time and status; a tap selects it. */
@Composable
fun OrderItem(scope: LazyGridItemScope, order: ZSRoiUIOrder, selectRoiOrder: (ZSRoiUIOrder) -> Unit) {
    with(scope) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .animateItem()
                .clickable { selectRoiOrder(order) }
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(order.channelName, style = MaterialTheme.typography.labelLarge)
                Text(order.appOrderId, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                if (!order.clientName.isNullOrEmpty()) Text(order.clientName)
                Text(order.createdAt, style = MaterialTheme.typography.bodySmall)
                Text(stringResource(order.status.stringRes), style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

@Composable
private fun RoiDialog(dialog: RoiDialogState, onAction: (ZSRoiScreenActions) -> Unit) {
    val close = { onAction(ZSRoiScreenActions.CloseDialog) }
    when (dialog) {
        RoiDialogState.None -> Unit
        RoiDialogState.Loading -> Dialog(onDismissRequest = {}) {
            ZsRoiFragmentSingletons.loadingOrdersCard()
        }
        is RoiDialogState.Error -> AlertDialog(
            onDismissRequest = close,
            title = { Text(stringResource(R.string.error)) },
            text = { Text(dialog.message.asString()) },
            confirmButton = { TextButton(onClick = close, content = ZsRoiFragmentSingletons.okButtonContent) }
        )
        is RoiDialogState.Information -> AlertDialog(
            onDismissRequest = close,
            text = { Text(dialog.message.asString()) },
            confirmButton = { TextButton(onClick = close, content = ZsRoiFragmentSingletons.okButtonContent) }
        )
        is RoiDialogState.AskForPreparationTime -> PreparationTimeDialog(dialog, onAction, close)
        is RoiDialogState.AskCancel -> CancelDialog(dialog.order, onAction, close)
        is RoiDialogState.OrderDetails -> OrderDetailsDialog(dialog.order, onAction, close)
    }
}

@Composable
private fun PreparationTimeDialog(
    dialog: RoiDialogState.AskForPreparationTime,
    onAction: (ZSRoiScreenActions) -> Unit,
    close: () -> Unit
) {
    var time by remember(dialog) { mutableStateOf(dialog.defaultTime.toString()) }
    val minutes = time.toIntOrNull()
    AlertDialog(
        onDismissRequest = close,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(dialog.defaultTime, dialog.defaultTime + 5, dialog.defaultTime + 10).forEach { option ->
                        OutlinedButton(onClick = { onAction(ZSRoiScreenActions.ConfirmPreparationTime(dialog.order, option)) }) {
                            Text("$option")
                        }
                    }
                }
                OutlinedTextField(
                    value = time,
                    onValueChange = { value -> time = value.filter { it.isDigit() } },
                    label = ZsRoiFragmentSingletons.otherPreparationTimeLabel,
                    suffix = ZsRoiFragmentSingletons.minutesLabel,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
        },
        confirmButton = {
            TextButton(
                enabled = minutes != null && minutes > 0,
                onClick = { onAction(ZSRoiScreenActions.ConfirmPreparationTime(dialog.order, minutes ?: 0)) },
                content = ZsRoiFragmentSingletons.okButtonContent
            )
        },
        dismissButton = { TextButton(onClick = close) { Text(stringResource(R.string.cancel)) } }
    )
}

@Composable
private fun CancelDialog(order: ZSRoiUIOrder, onAction: (ZSRoiScreenActions) -> Unit, close: () -> Unit) {
    var reason by remember(order) { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = close,
        text = {
            OutlinedTextField(
                value = reason,
                onValueChange = { reason = it },
                label = ZsRoiFragmentSingletons.motiveLabel
            )
        },
        confirmButton = {
            TextButton(
                enabled = reason.isNotBlank(),
                onClick = { onAction(ZSRoiScreenActions.CancelOrder(order, reason.trim())) },
                content = ZsRoiFragmentSingletons.okButtonContent
            )
        },
        dismissButton = { TextButton(onClick = close) { Text(stringResource(R.string.cancel)) } }
    )
}

@Composable
private fun OrderDetailsDialog(order: ZSRoiUIOrder, onAction: (ZSRoiScreenActions) -> Unit, close: () -> Unit) {
    val nextAction = when (order.status) {
        ZSRoiOrderStatus.NEW -> R.string.aceitar
        ZSRoiOrderStatus.ACCEPT_SUCCESS -> R.string.zsroi_order_status_ready
        ZSRoiOrderStatus.READY -> R.string.entregar
        ZSRoiOrderStatus.DELIVERED, ZSRoiOrderStatus.DENY_SUCCESS -> null
    }
    AlertDialog(
        onDismissRequest = close,
        title = { Text("${order.channelName} ${order.appOrderId}") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                if (!order.clientName.isNullOrEmpty()) Text(order.clientName)
                if (!order.phone.isNullOrEmpty()) Text(order.phone)
                order.items.forEach { item ->
                    Text("${item.quantity} x ${item.name}", fontWeight = FontWeight.SemiBold)
                    item.subItems.forEach { sub -> Text("   ${sub.quantity} x ${sub.name}") }
                    if (!item.obs.isNullOrEmpty()) Text("   ${item.obs}")
                }
                if (!order.obs.isNullOrEmpty()) Text(order.obs)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                    OutlinedButton(
                        onClick = { onAction(ZSRoiScreenActions.ReprintTicket(order)) },
                        content = ZsRoiFragmentSingletons.reprintButtonContent
                    )
                    if (order.status == ZSRoiOrderStatus.READY && !order.isDocumentCreated) {
                        OutlinedButton(
                            onClick = { onAction(ZSRoiScreenActions.RetryInvoice(order)) },
                            content = ZsRoiFragmentSingletons.retryInvoiceButtonContent
                        )
                    }
                }
            }
        },
        confirmButton = {
            if (nextAction != null) {
                Button(onClick = { onAction(ZSRoiScreenActions.MoveToNextStatus(order)) }) { Text(stringResource(nextAction)) }
            }
        },
        dismissButton = {
            Row {
                if (order.status == ZSRoiOrderStatus.NEW || order.status == ZSRoiOrderStatus.ACCEPT_SUCCESS) {
                    TextButton(onClick = { onAction(ZSRoiScreenActions.AskCancelOrder(order)) }) {
                        ZsRoiFragmentSingletons.cancelLabel()
                    }
                }
                TextButton(onClick = close) { Text(stringResource(R.string.close)) }
            }
        }
    )
}
