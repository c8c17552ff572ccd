/*
 * Resolves the key of the item at index by applying key to items[index].
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class SelectedItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
