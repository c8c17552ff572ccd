/*
 * Defines the callbacks a consumption-list adapter uses to report item actions to its host. Most
 * actions come in pairs: the Tablet variant carries no position, while the Portrait variant passes
 * the position of the item acted on.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

interface ConsumoAdapterInteractor {
    fun onItemClick(position: Int)
    fun onChangePriceClickTablet()
    fun onChangePriceClickPortrait(position: Int)
    fun onChangeUnitPriceClickTablet()
    fun onChangeUnitPriceClickPortrait(position: Int)
    fun onChangeQtdClickTablet(newQtd: Int)
    fun onAddObservationsClickTablet()
    fun onAddObservationsClickPortrait(position: Int)
    fun onApplyDiscountClickTablet()
    fun onApplyDiscountClickPortrait(position: Int)
    fun onChangeFreeQtdTablet()
    fun onChangeFreeQtdPortrait(position: Int)
    fun onClearConsumoClick()
    fun onOfferItemsClickTablet()
    fun offerItemsAtPositionPortrait(position: Int)
    fun onRemoveSDRValueTablet()
    fun onRemoveSDRValuePortrait(position: Int)
    fun onDeleteProductsClickTablet()
    fun onDeleteProductsClickPortrait(position: Int)
    fun onLongItemClick(position: Int)
    fun onChangeQtdPortrait(position: Int, extraQtd: Int)
}
