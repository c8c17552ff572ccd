/*
 * Pairs each product screen with a page index.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm

enum class SelectedScreen(val pageIndex: Int) {
    SELECTION(0),
    SELECTED(1);

    companion object {
        fun fromPageIndex(index: Int): SelectedScreen {
            // Any unmatched index, such as 2 or -1, yields SELECTION.
            return SelectedScreen.entries.firstOrNull { it.pageIndex == index } ?: SELECTION
        }
    }
}
