/*
 * Turns a key function over generic pairs into a lookup by index alone.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

fun sessaoGenericPairKey(
    key: (index: Int, item: Pair<*, *>) -> Any,
    items: List<Pair<*, *>>
): (index: Int) -> Any { return { index -> key(index, items[index]) } }
