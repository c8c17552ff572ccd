package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pt.dorririx.zsposmobile.common.MessageResource

/** The dialog shown over the online-orders screen; None when there is none. */
sealed interface RoiDialogState : Parcelable {
    @Parcelize
    data object None : RoiDialogState

    @Parcelize
    data object Loading : RoiDialogState

    @Parcelize
    data class Error(val message: MessageResource) : RoiDialogState

    @Parcelize
    data class Information(val message: MessageResource) : RoiDialogState

    /** Asks how long the order takes; defaultTime is proposed. */
    @Parcelize
    data class AskForPreparationTime(val order: ZSRoiUIOrder, val defaultTime: Int) : RoiDialogState

    /** Asks the reason for refusing the order. */
    @Parcelize
    data class AskCancel(val order: ZSRoiUIOrder) : RoiDialogState

    @Parcelize
    data class OrderDetails(val order: ZSRoiUIOrder, val defaultPrepTime: Int, val printNewOrders: Boolean) : RoiDialogState
}
