package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import pt.dorririx.zsposmobile.models.caixa.FamSubFamCaixa

// Resolves the lazy list key through the caller-supplied key function.
private class SessaoFamKey(
    private val key: (Int, FamSubFamCaixa) -> Any,
    private val items: List<FamSubFamCaixa>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The index must be within items, or the lookup throws before the key function runs.
        return key(index, items[index])
    }
}
