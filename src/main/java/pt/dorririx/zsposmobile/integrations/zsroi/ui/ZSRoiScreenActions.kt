/*
 * Sealed set of screen events, most of them carrying the affected order, so a `when` over them can
 * be exhaustive. Cancelling takes two steps: AskCancelOrder first, then CancelOrder with a reason.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui

sealed interface ZSRoiScreenActions {
    data class PageChanged(val page: Int) : ZSRoiScreenActions
    data class ClickOrder(val order: ZSRoiUIOrder) : ZSRoiScreenActions
    data class ReprintTicket(val order: ZSRoiUIOrder) : ZSRoiScreenActions
    data class RetryInvoice(val order: ZSRoiUIOrder) : ZSRoiScreenActions
    data class AskCancelOrder(val order: ZSRoiUIOrder) : ZSRoiScreenActions
    data class CancelOrder(val order: ZSRoiUIOrder, val reason: String) : ZSRoiScreenActions
    data class MoveToNextStatus(val order: ZSRoiUIOrder) : ZSRoiScreenActions
    /**
     * No range is enforced on preparationTime here, so zero or negative values pass through to
     * whoever handles the action.
     */
    data class ConfirmPreparationTime(val order: ZSRoiUIOrder, val preparationTime: Int) : ZSRoiScreenActions
    data object CloseDialog : ZSRoiScreenActions
    data object ClickExit : ZSRoiScreenActions
    data object ClickRefresh : ZSRoiScreenActions
}
