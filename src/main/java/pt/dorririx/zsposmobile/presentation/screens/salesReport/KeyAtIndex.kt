/*
 * Maps a list index to the key the key function computes for that item.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

private class KeyAtIndex(
    private val key: (Any?) -> Any,
    private val items : List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
