/*
 * Gives every index of a list of pairs the two-column content type.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

fun sessaoGenericPairType(
    items: List<Pair<*, *>>
): (index: Int) -> Any { return { index ->
            items[index]
            RowType.TwoColumn
        } }
