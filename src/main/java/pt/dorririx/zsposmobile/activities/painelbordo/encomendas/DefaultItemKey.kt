/*
 * Key function that ignores its item and always returns null.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
