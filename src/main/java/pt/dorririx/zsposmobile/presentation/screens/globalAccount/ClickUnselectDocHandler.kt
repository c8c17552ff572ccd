/*
 * Wraps a DocumentModel being removed from the selection in a ClickUnselectDocFromSelected action
 * and forwards it to onAction.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class ClickUnselectDocHandler(
    private val onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
) : (DocumentModel) -> Unit {
    override fun invoke(docModel: DocumentModel) {
        onAction(GlobalAccountViewModel.GlobalAccountActions.ClickUnselectDocFromSelected(docModel))
    }
}
