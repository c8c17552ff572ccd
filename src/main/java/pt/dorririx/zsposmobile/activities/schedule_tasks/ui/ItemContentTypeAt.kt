/*
 * Maps an index to its item's content type, and throws for an index outside the list.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.ui

private class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
