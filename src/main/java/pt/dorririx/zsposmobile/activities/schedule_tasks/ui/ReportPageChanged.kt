/*
 * Wraps the page number in a PageChanged action and hands it to onAction.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectProductsActions

internal suspend fun reportPageChanged(
    page: Int,
    onAction: (SelectProductsActions) -> Unit
) {
    onAction(SelectProductsActions.PageChanged(page))
}
