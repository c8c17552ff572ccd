/*
 * Adapts a pay click into a ClickToPay action carrying the clicked DocumentModel, forwarded
 * straight to onAction.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class ClickToPayHandler(
    private val onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
) : (DocumentModel) -> Unit {
    override fun invoke(docID: DocumentModel) {
        onAction(GlobalAccountViewModel.GlobalAccountActions.ClickToPay(docID))
    }
}
