/*
 * Routes each product-screen intent to the ProdutoViewModel that owns the state. Plain field
 * edits, toggles and simple selections are written straight into the model's state flow. Each one
 * goes through withChangeTracking, so the model can notice unsaved edits. Intents that need more
 * work, such as prices, family, tax or zone choices, images, additions and saving, are handed to
 * the model's own methods. Navigation intents either save or emit a NavigateBack effect.
 */
package pt.dorririx.zsposmobile.activities

import kotlinx.coroutines.flow.update

/**
 * The `when` covers every intent case, and its branch result is the function's value. Each inline
 * `update` reapplies its lambda to the latest state if another writer changed it meanwhile, so the
 * copy and its change tracking always start from current values. Edits to descricao and
 * descricaoCurta also clear that field's error, so a stale validation message goes away as soon as
 * the user types.
 */
internal suspend fun handleProdutoIntent(intent: ProdutoContract.ProdutoIntent, model: ProdutoViewModel) = when (intent) {
    is ProdutoContract.ProdutoIntent.LoadProduct -> model.loadProduct(intent.codigo, intent.initialBarcode)
    is ProdutoContract.ProdutoIntent.UpdateDescricao ->
        model._state.update { model.withChangeTracking(it.copy(descricao = intent.value, descricaoError = null)) }
    is ProdutoContract.ProdutoIntent.UpdateDescricaoCurta ->
        model._state.update { model.withChangeTracking(it.copy(descricaoCurta = intent.value, descricaoCurtaError = null)) }
    is ProdutoContract.ProdutoIntent.UpdateBarcode ->
        model._state.update { model.withChangeTracking(it.copy(barcode = intent.value)) }
    is ProdutoContract.ProdutoIntent.UpdateTara ->
        model._state.update { model.withChangeTracking(it.copy(tara = intent.value)) }
    is ProdutoContract.ProdutoIntent.UpdatePrice -> model.onUpdatePrice(intent.index, intent.value)
    is ProdutoContract.ProdutoIntent.FormatPrice -> model.onFormatPrice(intent.index, intent.value)
    is ProdutoContract.ProdutoIntent.ToggleTopSales ->
        model._state.update { model.withChangeTracking(it.copy(topSales = intent.checked)) }
    is ProdutoContract.ProdutoIntent.ToggleRetencao ->
        model._state.update { model.withChangeTracking(it.copy(retencao = intent.checked)) }
    is ProdutoContract.ProdutoIntent.ToggleVenderSemStock ->
        model._state.update { model.withChangeTracking(it.copy(venderSemStock = intent.checked)) }
    is ProdutoContract.ProdutoIntent.ToggleListSeparado ->
        model._state.update { model.withChangeTracking(it.copy(listSeparado = intent.checked)) }
    is ProdutoContract.ProdutoIntent.TogglePrecoVariavel -> model.onTogglePrecoVariavel(intent.checked)
    is ProdutoContract.ProdutoIntent.SelectFamilia -> model.onSelectFamilia(intent.index)
    is ProdutoContract.ProdutoIntent.SelectSubFamilia ->
        model._state.update { model.withChangeTracking(it.copy(selectedSubFamiliaIndex = intent.index)) }
    is ProdutoContract.ProdutoIntent.SelectUnidade ->
        model._state.update { model.withChangeTracking(it.copy(selectedUnidadeIndex = intent.index)) }
    is ProdutoContract.ProdutoIntent.SelectTaxaIva -> model.onSelectTaxaIva(intent.index)
    is ProdutoContract.ProdutoIntent.SelectIsencao ->
        model._state.update { model.withChangeTracking(it.copy(selectedIsencaoIndex = intent.index)) }
    is ProdutoContract.ProdutoIntent.SelectZone -> model.onSelectZone(intent.index)
    is ProdutoContract.ProdutoIntent.SelectTipoSaft -> model.onSelectTipoSaft(intent.index)
    is ProdutoContract.ProdutoIntent.SelectRetalho -> model.onSelectRetalho(intent.index)
    is ProdutoContract.ProdutoIntent.SelectComposto -> model.onSelectComposto(intent.index)
    is ProdutoContract.ProdutoIntent.SelectAPeso -> model.onSelectAPeso(intent.index)
    is ProdutoContract.ProdutoIntent.SelectSdr -> model.onSelectSdr(intent.index)
    is ProdutoContract.ProdutoIntent.PhotoTaken -> model.processBitmapFromUri(intent.uri)
    is ProdutoContract.ProdutoIntent.PicturePicked -> model.processBitmapFromUri(intent.uri)
    is ProdutoContract.ProdutoIntent.BitmapExtracted ->
        model._state.update { model.withChangeTracking(it.copy(imageBitmap = intent.bitmap)) }
    is ProdutoContract.ProdutoIntent.BarcodeScanned ->
        model._state.update { model.withChangeTracking(it.copy(barcode = intent.code)) }
    // Expanding the extra prices section is a UI toggle and does not count as a change
    ProdutoContract.ProdutoIntent.ToggleMaisPrecos ->
        model._state.update { it.copy(maisPrecoExpanded = !it.maisPrecoExpanded) }
    is ProdutoContract.ProdutoIntent.AddFamilia -> model.addFamilia(intent.descricao)
    is ProdutoContract.ProdutoIntent.AddSubFamilia -> model.addSubFamilia(intent.descricao)
    is ProdutoContract.ProdutoIntent.AddUnidade -> model.addUnidade(intent.descricao)
    is ProdutoContract.ProdutoIntent.AddTaxa -> model.addTaxa(intent.descricao, intent.factor)
    is ProdutoContract.ProdutoIntent.UpdateCorProduto ->
        model._state.update { model.withChangeTracking(it.copy(corProduto = intent.hexColor)) }
    // What happens on back depends on onBackPressed. That method may lead to the confirm or
    // discard intents below, but here it is only delegated.
    ProdutoContract.ProdutoIntent.BackPressed -> model.onBackPressed()
    // Confirming a save on back uses the same saveProduct path as the explicit SaveProduct intent.
    // Any navigation after saving is up to saveProduct.
    ProdutoContract.ProdutoIntent.ConfirmSaveOnBack -> model.saveProduct()
    // Only a navigation effect is emitted and the state is left as it is. Unsaved edits are
    // dropped because nothing persists them.
    ProdutoContract.ProdutoIntent.DiscardChangesAndBack -> model.emitEffect(ProdutoContract.ProdutoEffect.NavigateBack)
    // The save button and the save-on-back confirmation share one method. A change to saving logic
    // therefore affects both routes.
    ProdutoContract.ProdutoIntent.SaveProduct -> model.saveProduct()
    // Cancel behaves exactly like discarding. It navigates back at once, without checking for
    // changes or asking the user to confirm.
    ProdutoContract.ProdutoIntent.CancelEdit -> model.emitEffect(ProdutoContract.ProdutoEffect.NavigateBack)
}
