/*
 * Turns a header click carrying a store string into a ClickHeader action passed to onAction.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class ClickHeaderHandler(
    private val onAction: (GlobalAccountViewModel.GlobalAccountActions) -> Unit,
) : (String) -> Unit {
    override fun invoke(store: String) {
        onAction(GlobalAccountViewModel.GlobalAccountActions.ClickHeader(store))
    }
}
