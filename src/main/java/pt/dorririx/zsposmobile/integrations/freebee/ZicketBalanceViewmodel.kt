/*
 * Keeps one Compose state object that holds the card, the current pane (check, change or
 * transfer), a dialog, a loading flag and the operator's permission flags. onAction switches panes
 * or edits the pane on screen, and input changes are ignored unless their pane is current. Balance
 * reads and value changes go through load, which stores a successful answer in balance and shows
 * it on the check pane, or puts the error on the current pane. A transfer validates both cards,
 * calls the repository itself, then reloads the destination card's balance.
 */
package pt.dorririx.zsposmobile.integrations.freebee

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zicket.models.ChangeType
import pt.dorririx.zsposmobile.api.zicket.models.DialogState
import pt.dorririx.zsposmobile.api.zicket.models.TransferBalanceState
import pt.dorririx.zsposmobile.api.zicket.models.UIZicketBalance
import pt.dorririx.zsposmobile.api.zicket.models.ZicketAction
import pt.dorririx.zsposmobile.api.zicket.models.ZicketBalanceResponseData
import pt.dorririx.zsposmobile.api.zicket.models.ZicketBalanceUIState
import pt.dorririx.zsposmobile.api.zicket.models.ZicketChangeDiscountUIState
import pt.dorririx.zsposmobile.api.zicket.models.ZicketField
import pt.dorririx.zsposmobile.api.zicket.models.ZicketLayoutType
import pt.dorririx.zsposmobile.api.zicket.repository.ZicketBalanceResult
import pt.dorririx.zsposmobile.api.zicket.repository.ZicketRepositoryInterface
import pt.dorririx.zsposmobile.api.zicket.repository.ZicketTransferBalanceResult
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.tools.asCurrency

/**
 * Zicket card balance: shows a card's holder, balance and discount, and (with the operator's
 * permissions) changes the balance or discount or moves a balance to another card.
 */
@HiltViewModel
class ZicketBalanceViewmodel @Inject constructor(
    private val repo: ZicketRepositoryInterface
) : ViewModel() {

    /**
     * Permissions are read from the session user only once, when the view model is created; later
     * user changes don't reach these flags.
     */
    private val _uiState = mutableStateOf(permissions(ZicketBalanceUIState()))
    val uiState: State<ZicketBalanceUIState> = _uiState

    /**
     * Replaces the whole state with the changed copy, so Compose sees a single new value.
     */
    private fun MutableState<ZicketBalanceUIState>.update(change: (ZicketBalanceUIState) -> ZicketBalanceUIState) {
        value = change(value)
    }

    /**
     * Last balance loaded successfully; it starts empty and fills the check and change panes when
     * they are opened.
     */
    private var balance: UIZicketBalance = UIZicketBalance.empty

    /**
     * With no user in session, every flag is false, including showOnScreen.
     */
    private fun permissions(state: ZicketBalanceUIState): ZicketBalanceUIState {
        val user = DbAdapterSessao.getUserInSession()
        return state.copy(
            canChangeBalance = user?.hasPermission(OperatorPermission.ALTERACAO_SALDO_ZICKET) == true,
            canChangeDiscount = user?.hasPermission(OperatorPermission.ALTERACAO_DESCONTO_ZICKET) == true,
            canTransferBalance = user?.hasPermission(OperatorPermission.TRANSFERENCIA_SALDO_ZICKET) == true,
            showOnScreen = user?.hasPermission(OperatorPermission.CONSULTA_SALDO_ZICKET) == true
        )
    }

    fun getBalance(card: String) {
        // The card is stored and any dialog cleared even for an empty card; an empty card then
        // stops before any call, so the previous layout and balance stay.
        _uiState.update { it.copy(card = card, dialog = null) }
        if (card.isEmpty()) return
        // No success message is passed, so a good answer shows the check pane without a dialog.
        load { repo.getZicketBalance(card, Freebee.terminalID) }
    }

    fun onAction(action: ZicketAction) {
        when (action) {
            ZicketAction.GoToCheckBalance ->
                _uiState.update { it.copy(layout = ZicketLayoutType.CheckBalance(balance, null), dialog = null) }
            ZicketAction.GoToChangeValues -> {
                // Balance wins when both permissions are held; with neither, NONE is set, which
                // changeValue rejects.
                val type = when {
                    _uiState.value.canChangeBalance -> ChangeType.BALANCE
                    _uiState.value.canChangeDiscount -> ChangeType.DISCOUNT
                    else -> ChangeType.NONE
                }
                _uiState.update {
                    it.copy(layout = ZicketLayoutType.ChangeValues(ZicketChangeDiscountUIState(null, balance, type), null))
                }
            }
            ZicketAction.GoToTransferBalance -> _uiState.update {
                // The origin is filled in with the current card, while the destination starts
                // empty and no field is selected.
                it.copy(layout = ZicketLayoutType.TransferBalance(TransferBalanceState(it.card, "", ZicketField.NONE), null))
            }
            is ZicketAction.ChangeTypeSelected -> updateChange { it.copy(changeType = action.type) }
            is ZicketAction.DiscountChanged -> updateChange { it.copy(discountToChange = action.value) }
            // Applies either a balance or a discount change, depending on the pane's changeType.
            ZicketAction.ChangeDiscount -> changeValue()
            is ZicketAction.TransferFieldSelected -> updateTransfer { it.copy(selectedField = action.field) }
            is ZicketAction.UpdateDestinationCard -> updateTransfer { it.copy(destinationCard = action.card) }
            is ZicketAction.UpdateOriginCard -> updateTransfer { it.copy(originCard = action.card) }
            ZicketAction.TransferBalance -> transfer()
        }
    }

    private fun updateChange(change: (ZicketChangeDiscountUIState) -> ZicketChangeDiscountUIState) {
        // Ignored unless the change pane is on screen; any edit clears that pane's error.
        val layout = _uiState.value.layout as? ZicketLayoutType.ChangeValues ?: return
        _uiState.update { it.copy(layout = layout.copy(changeDiscountState = change(layout.changeDiscountState), error = null)) }
    }

    private fun updateTransfer(change: (TransferBalanceState) -> TransferBalanceState) {
        val layout = _uiState.value.layout as? ZicketLayoutType.TransferBalance ?: return
        _uiState.update { it.copy(layout = layout.copy(transferBalanceState = change(layout.transferBalanceState), error = null)) }
    }

    /** The amount is added (or, negative, removed) to the balance or the discount. */
    private fun changeValue() {
        val layout = _uiState.value.layout as? ZicketLayoutType.ChangeValues ?: return
        val change = layout.changeDiscountState
        // A comma is read as the decimal point, so "-2,5" gives -2.5; text like "abc" gives null
        // and is reported as an invalid value.
        val amount = change.discountToChange?.replace(',', '.')?.toDoubleOrNull()
        if (amount == null || change.changeType == ChangeType.NONE) {
            _uiState.update { it.copy(layout = layout.copy(error = MessageResource.ResourceString(R.string.invalid_value))) }
            return
        }
        // The card last passed to getBalance.
        val card = _uiState.value.card
        // Passing a success message makes load switch to the check pane with the returned balance
        // and open the success dialog.
        load(success = MessageResource.ResourceString(R.string.success)) {
            if (change.changeType == ChangeType.BALANCE) repo.changeCardBalance(card, Freebee.terminalID, amount, null)
            else repo.changeCardDiscount(card, Freebee.terminalID, amount, null)
        }
    }

    private fun transfer() {
        val layout = _uiState.value.layout as? ZicketLayoutType.TransferBalance ?: return
        val state = layout.transferBalanceState
        // Only blank input is rejected here; both cards are trimmed when sent, and the origin goes
        // as a one-card list.
        if (state.originCard.isBlank() || state.destinationCard.isBlank()) {
            _uiState.update { it.copy(layout = layout.copy(error = MessageResource.ResourceString(R.string.invalid_value))) }
            return
        }
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            val result = repo.transferBalance(Freebee.terminalID, listOf(state.originCard.trim()), state.destinationCard.trim())
            // A failed Result or an Error answer becomes the message shown; anything else is a
            // success.
            val error = result.fold(
                onSuccess = { (it as? ZicketTransferBalanceResult.Error)?.errorMessage?.let(MessageResource::StandardString) },
                onFailure = { MessageResource.StandardString(it.message ?: it.toString()) }
            )
            if (error == null) {
                // Reloading the destination card also stores it as the current card.
                getBalance(state.destinationCard.trim())
                // The dialog is set after getBalance, because getBalance clears the dialog; when
                // load later finishes without a success message, the dialog is kept.
                _uiState.update { it.copy(dialog = successDialog(MessageResource.ResourceString(R.string.success))) }
            } else {
                // The error goes on the transfer pane as it was captured before the call.
                _uiState.update { it.copy(loading = false, layout = layout.copy(error = error)) }
            }
        }
    }

    /** Runs a balance call; its answer becomes the shown balance, a failure the pane's error. */
    private fun load(success: MessageResource? = null, call: suspend () -> Result<ZicketBalanceResult>) {
        // The loading flag stays on until the launched call finishes and the state is replaced.
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            val error = call().fold(
                onSuccess = { result ->
                    when (result) {
                        is ZicketBalanceResult.Success -> {
                            // The balance changes only on success; an error leaves the previous
                            // balance in place.
                            balance = result.response.toUI()
                            null
                        }
                        is ZicketBalanceResult.Error -> MessageResource.StandardString(result.errorMessage ?: "")
                    }
                },
                onFailure = { MessageResource.StandardString(it.message ?: it.toString()) }
            )
            _uiState.update { state ->
                when {
                    // On error, withError blanks the balance on the check pane, while the change
                    // and transfer panes keep their input.
                    error != null -> state.copy(loading = false, layout = state.layout.withError(error))
                    success != null -> state.copy(
                        loading = false,
                        layout = ZicketLayoutType.CheckBalance(balance, null),
                        dialog = successDialog(success)
                    )
                    else -> state.copy(loading = false, layout = ZicketLayoutType.CheckBalance(balance, null))
                }
            }
        }
    }

    /**
     * The dialog's OK action takes the screen back to the check pane.
     */
    private fun successDialog(message: MessageResource) = DialogState(
        type = DialogType.SUCCESS,
        title = MessageResource.ResourceString(R.string.success),
        message = message,
        okAction = ZicketAction.GoToCheckBalance
    )

    /**
     * Puts an error on whichever pane is current, keeping its kind.
     */
    private fun ZicketLayoutType.withError(error: MessageResource): ZicketLayoutType = when (this) {
        is ZicketLayoutType.CheckBalance -> copy(balanceInfo = UIZicketBalance.empty, error = error)
        is ZicketLayoutType.ChangeValues -> copy(error = error)
        is ZicketLayoutType.TransferBalance -> copy(error = error)
    }

    /**
     * A null name gives an empty string, a discount of 10 gives "10 %", and a null discount gives
     * an empty string.
     */
    private fun ZicketBalanceResponseData.toUI() = UIZicketBalance(
        nome = nome ?: "",
        saldo = saldo.asCurrency(),
        desconto = desconto?.let { "$it %" } ?: ""
    )
}
