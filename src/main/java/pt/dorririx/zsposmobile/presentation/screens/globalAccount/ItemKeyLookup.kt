/*
 * Maps a list position to a key by applying key to items[index].
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

internal class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
