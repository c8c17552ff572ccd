/*
 * Holds the state of the order board screen. Two collectors started in init feed it. The first
 * takes repository orders, groups them by status into three columns and writes them into one
 * RoiScreenState kept in the SavedStateHandle. The second writes the broker connection flag into
 * the same state. UI actions enter through onAction and run on the IO dispatcher. Each
 * status-changing repository call first shows a Loading dialog, then replaces it with an
 * Information or Error dialog depending on the returned Result. All writes go through updateState,
 * and one-shot events go out through a buffered channel.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.app.Application

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.common.getMessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus
import pt.dorririx.zsposmobile.integrations.zsroi.broker.RabbitRepoInterface

@HiltViewModel
class ZsRoiScreenViewmodel @Inject constructor(
    private val app: Application,
    private val savedStateHandle: SavedStateHandle,
    private val repo: dagger.Lazy<ZSRoiAppRepositoryInterface>,
    private val rabbitRepo: dagger.Lazy<RabbitRepoInterface>,
    private val prefs: PreferencesDataSource
) : ViewModel() {

    /**
     * Backed by the SavedStateHandle entry under KEY_STATE, so it changes only when that key is
     * written (through updateState) and starts from a default RoiScreenState when nothing is
     * saved.
     */
    val state: StateFlow<RoiScreenState> = savedStateHandle.getStateFlow(KEY_STATE, RoiScreenState())

    /**
     * Buffered so an event sent while nothing collects is kept until a collector arrives;
     * receiveAsFlow hands each event to just one collector.
     */
    private val _eventChannel = Channel<RoiScreenEvent>(Channel.BUFFERED)
    val eventFlow = _eventChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            // repo is a dagger.Lazy, so the repository is obtained on the first get(); every
            // emission replaces all three column lists at once.
            repo.get()
                .getOrdersToShowFlow()
                .collect { orders ->
                    val uiorders = orders.map { it.toUIOrder() }
                    // Split the orders into the screen's columns by status
                    val groupedOrders = uiorders.groupBy { it.status }
                    // Statuses without a column here, such as DELIVERED or DENY_SUCCESS, end up in
                    // no list, and a missing group becomes an empty list. For example, an emission
                    // of two NEW orders and one READY order gives newOrders of size 2, an empty
                    // inProgressOrders and readyOrders of size 1.
                    updateState {
                        copy(
                            newOrders = groupedOrders[ZSRoiOrderStatus.NEW] ?: emptyList(),
                            inProgressOrders = groupedOrders[ZSRoiOrderStatus.ACCEPT_SUCCESS] ?: emptyList(),
                            readyOrders = groupedOrders[ZSRoiOrderStatus.READY] ?: emptyList()
                        )
                    }
                }
        }


        // Only isConnected is copied, and both collectors write through updateState, so the
        // connection flag and the order lists do not overwrite each other.
        viewModelScope.launch {
            rabbitRepo.get()
                .rabbitConnectionFlow
                .collect { isConnected ->
                    updateState {
                        copy(
                            isConnected = isConnected
                        )
                    }
                }
        }
    }

    /**
     * Locking on the view model makes read, reduce and write one step for the collectors and the
     * IO action coroutines; without it two updates could read the same old value and one change
     * would be lost.
     */
    private fun updateState(reduce: RoiScreenState.() -> RoiScreenState) {
        synchronized(this) {
            val new = state.value.reduce()
            savedStateHandle[KEY_STATE] = new
        }
    }

    /**
     * Each action launches its own coroutine and the Job is returned, so two actions sent in a row
     * may run concurrently. ClickOrder reads the preparation time preference at the moment the
     * action is handled.
     */
    fun onAction(action: ZSRoiScreenActions) = viewModelScope.launch(Dispatchers.IO) {
        when (action) {
            is ZSRoiScreenActions.AskCancelOrder -> askCancelOrder(action.order)
            is ZSRoiScreenActions.CancelOrder -> cancelOrder(action.order, action.reason)
            is ZSRoiScreenActions.ClickOrder -> clickOrder(action.order, defaultPrepTimeManual)
            is ZSRoiScreenActions.ClickRefresh -> clickRefresh()
            is ZSRoiScreenActions.MoveToNextStatus -> moveToNextStatus(action.order)
            is ZSRoiScreenActions.PageChanged -> pageChanged(action.page)
            is ZSRoiScreenActions.CloseDialog -> closeDialogs()
            is ZSRoiScreenActions.ConfirmPreparationTime -> acceptOrder(action.order, action.preparationTime)
            is ZSRoiScreenActions.ClickExit -> _eventChannel.send(RoiScreenEvent.Exit)
            is ZSRoiScreenActions.ReprintTicket -> reprintTicket(action.order)
            is ZSRoiScreenActions.RetryInvoice -> retryInvoice(action.order)
        }
    }

    /**
     * Passes only the app order id and current status, and unlike the status changes it puts up no
     * dialog.
     */
    private suspend fun retryInvoice(order: ZSRoiUIOrder) {
        repo.get().retryInvoice(order.appOrderId, order.status)
    }


    private suspend fun reprintTicket(order: ZSRoiUIOrder) {
        repo.get().reprintOrderTicket(order.appOrderId, order.status)
    }

    /**
     * Called directly rather than through onAction, on the IO dispatcher.
     */
    fun resetRabbitNotifications() {
        viewModelScope.launch(Dispatchers.IO) {
            rabbitRepo.get().resetNotification()
        }
    }

    /**
     * Fetches only NEW orders. On success the dialog is simply cleared, because new orders reach
     * the columns through the repository flow collected in init.
     */
    private suspend fun clickRefresh() {
        updateState {
            copy(
                dialog = RoiDialogState.Loading,
            )
        }
        repo.get()
            .fetchNewOrdersAndSave(ZSRoiOrderStatus.NEW)
            .onSuccess {
                updateState {
                    copy(
                        dialog = RoiDialogState.None
                    )
                }
            }
            .onFailure { e ->
                updateState {
                    copy(
                        dialog = RoiDialogState.Error(e.getMessageResource())
                    )
                }
            }
    }

    /**
     * The pager index is turned into a tab through RoiTabEnum.fromTabIndex.
     */
    private fun pageChanged(page: Int) {
        updateState {
            copy(
                selectedTab = RoiTabEnum.fromTabIndex(page)
            )
        }
    }

    private fun closeDialogs() {
        updateState {
            copy(
                dialog = RoiDialogState.None
            )
        }
    }

    /**
     * A getter, so the preference is read again on every access and a settings change applies
     * without recreating the view model.
     */
    private val shouldAskPrepTime: Boolean
        get() = prefs.getPref(
            R.string.pref_key_zsroi_ask_prep_time,
            app.resources.getBoolean(R.bool.default_pref_zsroi_ask_prep_time)
        )

    /**
     * Read once while the view model is constructed, so a later change is not seen until a new
     * instance is created.
     */
    private val shouldHideOrderOnReady: Boolean = prefs.getPref(
        R.string.pref_key_zsroi_close_order,
        app.resources.getBoolean(R.bool.default_pref_zsroi_close_order)
    )

    /**
     * The time is stored as a string, and the integer resource default is converted to match. If
     * the stored value is "15" the result is 15, but a value such as "abc" that fails toIntOrNull
     * falls back to 10.
     */
    private val defaultPrepTimeManual: Int
        get() {
            val default = app.resources.getInteger(R.integer.default_zsroi_order_time).toString()
            val preferredTime = prefs.getPref(
                R.string.pref_key_zsroi_order_time,
                default
            )
            return preferredTime.toIntOrNull() ?: 10
        }

    /**
     * Only NEW may pause for the user. When asked, the dialog's confirmation comes back as
     * ConfirmPreparationTime, which calls acceptOrder. DELIVERED and DENY_SUCCESS have no next
     * status and only show an error.
     */
    private suspend fun moveToNextStatus(order: ZSRoiUIOrder) {
        when (order.status) {
            ZSRoiOrderStatus.NEW -> {
                if (shouldAskPrepTime) {
                    updateState {
                        copy(
                            dialog = RoiDialogState.AskForPreparationTime(order, defaultPrepTimeManual)
                        )
                    }
                } else {
                    acceptOrder(order, defaultPrepTimeManual)
                }
            }

            ZSRoiOrderStatus.ACCEPT_SUCCESS -> readyOrder(order)
            ZSRoiOrderStatus.READY -> deliverOrder(order)
            ZSRoiOrderStatus.DELIVERED -> updateState {
                copy(
                    dialog = RoiDialogState.Error(
                        MessageResource.ResourceString(R.string.order_already_delivered)
                    )
                )
            }

            ZSRoiOrderStatus.DENY_SUCCESS -> updateState {
                copy(
                    dialog = RoiDialogState.Error(
                        MessageResource.ResourceString(R.string.order_already_denied)
                    )
                )
            }

        }
    }

    /**
     * Loading is set before the suspend call so the UI shows progress during the request; the
     * outcome always replaces it with Information or Error.
     */
    private suspend fun acceptOrder(order: ZSRoiUIOrder, prepTime: Int) {
        updateState {
            copy(
                dialog = RoiDialogState.Loading
            )
        }
        repo.get()
            .acceptOrder(order, prepTime)
            .onSuccess {
                updateState {
                    copy(
                        dialog = RoiDialogState.Information(
                            MessageResource.ResourceString(R.string.order_accept_success)
                        )
                    )
                }
            }
            .onFailure { e ->
                updateState {
                    copy(
                        dialog = RoiDialogState.Error(e.getMessageResource())
                    )
                }
            }
    }

    private suspend fun readyOrder(order: ZSRoiUIOrder) {
        updateState {
            copy(
                dialog = RoiDialogState.Loading
            )
        }
        // noti and hide come from values read when the view model was constructed, not at the time
        // of the call.
        repo.get()
            .readyOrder(order, noti = shouldCommunicateOrder, hide = shouldHideOrderOnReady)
            .onSuccess {
                updateState {
                    copy(
                        dialog = RoiDialogState.Information(
                            MessageResource.ResourceString(R.string.order_ready_success)
                        )
                    )
                }
            }
            .onFailure { e ->
                updateState {
                    copy(
                        dialog = RoiDialogState.Error(e.getMessageResource())
                    )
                }
            }
    }

    /**
     * Like shouldHideOrderOnReady, this is read once at construction.
     */
    private val shouldCommunicateOrder: Boolean = prefs.getPref(
        R.string.pref_key_zsroi_communicate_order,
        app.resources.getBoolean(R.bool.default_pref_zsroi_communicate_order)
    )

    /**
     * Runs only for orders in READY, as chosen by moveToNextStatus.
     */
    private suspend fun deliverOrder(order: ZSRoiUIOrder) {
        updateState {
            copy(
                dialog = RoiDialogState.Loading
            )
        }
        repo.get()
            .deliverOrder(order)
            .onSuccess {
                updateState {
                    copy(
                        dialog = RoiDialogState.Information(
                            MessageResource.ResourceString(R.string.order_deliver_success)
                        )
                    )
                }
            }
            .onFailure { e ->
                updateState {
                    copy(
                        dialog = RoiDialogState.Error(e.getMessageResource())
                    )
                }
            }
    }

    /**
     * Only opens the confirmation dialog; the deny request is sent later, when a CancelOrder
     * action with the reason arrives.
     */
    private fun askCancelOrder(order: ZSRoiUIOrder) {
        updateState {
            copy(
                dialog = RoiDialogState.AskCancel(order)
            )
        }
    }

    private suspend fun cancelOrder(order: ZSRoiUIOrder, reason: String) {
        updateState {
            copy(
                dialog = RoiDialogState.Loading
            )
        }
        repo.get()
            .denyOrder(order, reason = reason)
            .onSuccess {
                updateState {
                    copy(
                        dialog = RoiDialogState.Information(
                            MessageResource.ResourceString(R.string.order_cancel_success)
                        )
                    )
                }
            }
            .onFailure { e ->
                updateState {
                    copy(
                        dialog = RoiDialogState.Error(e.getMessageResource())
                    )
                }
            }
    }

    /**
     * Re-read on each access and passed into the details dialog.
     */
    private val printNewOrders: Boolean
        get() = prefs.getPref(
            R.string.pref_key_zsroi_print_order_summary,
            app.resources.getBoolean(R.bool.default_pref_zsroi_print_order_summary)
        )

    /**
     * The parameter shadows the property of the same name and carries the value read in onAction.
     */
    private fun clickOrder(order: ZSRoiUIOrder, defaultPrepTimeManual: Int) {
        updateState {
            copy(
                dialog = RoiDialogState.OrderDetails(order, defaultPrepTimeManual, printNewOrders)
            )
        }
    }

    companion object {
        /**
         * The same key is read by getStateFlow and written by updateState, which keeps the two in
         * step.
         */
        private const val KEY_STATE = "roi_state"
    }

}
