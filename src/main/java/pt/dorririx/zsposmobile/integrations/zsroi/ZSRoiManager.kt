package pt.dorririx.zsposmobile.integrations.zsroi

import android.content.Context
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.ZSException
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiApiOrder
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.ui.toUIOrder

/**
 * Handles orders as they arrive: each new order not yet handled is shown in the orders list (orders
 * are stored hidden). With an automatic preparation time set in the ZSRoi settings, it is also
 * accepted with that time; a failed acceptance is reported on errorsFlow and the order is left for
 * the operator.
 */
class ZSRoiManager @Inject constructor(
    @ApplicationContext private val app: Context,
    private val scope: CoroutineScope,
    private val repo: Lazy<ZSRoiAppRepositoryInterface>,
    private val prefs: PreferencesDataSource
) {

    private val _errorsFlow = MutableSharedFlow<ZSException?>(replay = 1)
    val errorsFlow: SharedFlow<ZSException?> = _errorsFlow.asSharedFlow()

    private val autoAcceptTime: Int
        get() = prefs.getPref(R.string.pref_key_zsroi_auto_accept_prep_time, "0").toIntOrNull() ?: 0

    fun manageNewOrder(orders: List<ZSRoiApiOrder>, status: ZSRoiOrderStatus) {
        if (status != ZSRoiOrderStatus.NEW || orders.isEmpty()) return
        val time = autoAcceptTime
        scope.launch {
            orders.forEach { order ->
                if (repo.get().isOrderManaged(order.appOrderId)) return@forEach
                repo.get().showOrder(order.appOrderId)
                if (time <= 0) return@forEach
                repo.get().setOrderManaged(order.appOrderId, true)
                repo.get().acceptOrder(order.toUIOrder(status), time).onFailure { e ->
                    repo.get().setOrderManaged(order.appOrderId, false)
                    _errorsFlow.emit(
                        e as? ZSException ?: ZSException(MessageResource.StandardString(e.message ?: e.toString()))
                    )
                }
            }
        }
    }
}
