package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.DocType

// Resolves the lazy list key through the caller-supplied key function.
private class SessaoPairKey(
    private val key: (Int, Pair<DocType, Double>) -> Any,
    private val items: List<Pair<DocType, Double>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The index comes from the lazy list and must be within items, or this throws.
        return key(index, items[index])
    }
}
