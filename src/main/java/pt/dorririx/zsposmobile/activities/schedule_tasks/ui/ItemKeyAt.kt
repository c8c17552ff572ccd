/*
 * Maps an index to its item's key, and throws for an index outside the list.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

private class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
