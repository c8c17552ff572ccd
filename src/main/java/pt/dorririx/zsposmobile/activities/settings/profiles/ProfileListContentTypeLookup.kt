/*
 * Adapts an item-based content-type function into an index lookup over a fixed list.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

class ProfileListContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
