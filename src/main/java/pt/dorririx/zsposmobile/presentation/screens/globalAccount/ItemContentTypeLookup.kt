/*
 * Maps a list position to a content type by applying contentType to items at that index.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
