/*
 * Adapts a document-selection callback by wrapping the clicked DocumentModel in a
 * ClickSelectDocFromList action for onAction.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class ClickSelectDocHandler(
    private val onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
) : (DocumentModel) -> Unit {
    override fun invoke(docID: DocumentModel) {
        onAction(GlobalAccountViewModel.GlobalAccountActions.ClickSelectDocFromList(docID))
    }
}
