/*
 * Looks up the content type of the item at index by passing items[index] to contentType.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class SelectedItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
