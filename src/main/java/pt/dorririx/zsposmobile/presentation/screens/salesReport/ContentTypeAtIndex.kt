/*
 * Maps a list index to the content type computed for that item.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

private class ContentTypeAtIndex(
    private val contentType : (Any?)->Any,
    private val items : List<Any?>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
