/*
 * Maps a grid index to the content type of the item at that index.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
