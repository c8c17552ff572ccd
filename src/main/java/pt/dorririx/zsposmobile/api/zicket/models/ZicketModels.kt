package pt.dorririx.zsposmobile.api.zicket.models

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.helpers.DialogType

/** Balance of one Zicket card as the loyalty server returns it. */
data class ZicketBalanceResponseData(
    @SerializedName("cartao") val cartao: String?,
    @SerializedName("nome") val nome: String?,
    @SerializedName("saldo") val saldo: Double?,
    @SerializedName("desconto") val desconto: Double?
)

/** Outcome of a balance transfer: the destination card and its new balance. */
data class ZicketBalanceTransferData(
    @SerializedName("cartao") val cartao: String?,
    @SerializedName("saldo") val saldo: Double?
)

/** Card holder data as shown; empty is the value before any card is read. */
data class UIZicketBalance(
    val nome: String,
    val saldo: String,
    val desconto: String
) {
    companion object {
        val empty = UIZicketBalance("", "", "")
    }
}

/** What the change-values pane changes; NONE until a segment is picked. */
enum class ChangeType(@StringRes val label: Int) {
    BALANCE(R.string.balance_to_apply),
    DISCOUNT(R.string.desconto),
    NONE(R.string.empty)
}

/** The transfer field that has the focus. */
enum class ZicketField {
    ORIGIN_CARD,
    DESTINATION_CARD,
    NONE
}

data class ZicketChangeDiscountUIState(
    val discountToChange: String?,
    val balanceInfo: UIZicketBalance,
    val changeType: ChangeType
)

data class TransferBalanceState(
    val originCard: String,
    val destinationCard: String,
    val selectedField: ZicketField
)

/** Message dialog over the current pane; its button sends okAction. */
data class DialogState(
    val type: DialogType,
    val title: MessageResource,
    val message: MessageResource,
    val okAction: ZicketAction
)

/** The three panes of the Zicket dialog, each with its own data and error. */
sealed interface ZicketLayoutType {
    val error: MessageResource?

    data class CheckBalance(val balanceInfo: UIZicketBalance, override val error: MessageResource?) : ZicketLayoutType
    data class ChangeValues(val changeDiscountState: ZicketChangeDiscountUIState, override val error: MessageResource?) : ZicketLayoutType
    data class TransferBalance(val transferBalanceState: TransferBalanceState, override val error: MessageResource?) : ZicketLayoutType

    /** Order of the panes, used for the slide direction: 0 check, 1 change values, 2 transfer. */
    fun toIndex(): Int = when (this) {
        is CheckBalance -> 0
        is ChangeValues -> 1
        is TransferBalance -> 2
    }
}

data class ZicketBalanceUIState(
    val layout: ZicketLayoutType = ZicketLayoutType.CheckBalance(UIZicketBalance.empty, null),
    val card: String = "",
    val loading: Boolean = false,
    val dialog: DialogState? = null,
    val canChangeDiscount: Boolean = false,
    val canChangeBalance: Boolean = false,
    val canTransferBalance: Boolean = false,
    val showOnScreen: Boolean = false
)

sealed interface ZicketAction {
    data object GoToCheckBalance : ZicketAction
    data object GoToChangeValues : ZicketAction
    data object GoToTransferBalance : ZicketAction
    data class ChangeTypeSelected(val type: ChangeType) : ZicketAction
    data class DiscountChanged(val value: String) : ZicketAction
    data object ChangeDiscount : ZicketAction
    data class TransferFieldSelected(val field: ZicketField) : ZicketAction
    data class UpdateDestinationCard(val card: String) : ZicketAction
    data class UpdateOriginCard(val card: String) : ZicketAction
    data object TransferBalance : ZicketAction
}
