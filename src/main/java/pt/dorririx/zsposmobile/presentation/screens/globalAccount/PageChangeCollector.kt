/*
 * Collects pager page numbers and sends each page it receives to onAction as a PageChanged action.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class PageChangeCollector(
    private val onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
) : suspend (Int) -> Unit {
    override suspend fun invoke(page: Int) {
        onAction(GlobalAccountViewModel.GlobalAccountActions.PageChanged(page))
    }
}
