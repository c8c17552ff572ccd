/*
 * Sealed set of product-selection actions: the bulk moves and ClearFilters are payload-free data
 * objects, while paging, search, Familia, SubFamilia, TaxaIva and product toggles are data classes
 * carrying the value they set. Being sealed lets a when over these actions be exhaustive.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm

import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UIFamilia
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UISelectProduct
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UITaxaIva

sealed interface SelectProductsActions {
    data object SelectAllFromSelection : SelectProductsActions
    data object AddAllSelectedProducts : SelectProductsActions
    data object RemoveAllSelectedProducts : SelectProductsActions
    data object SelectAllFromSelected : SelectProductsActions
    /**
     * The page number is passed through unchecked, so any range limit must be enforced by whoever
     * handles it.
     */
    data class PageChanged(val page: Int) : SelectProductsActions
    data class SetSearch(val search: String) : SelectProductsActions
    data class SelectFamilia(val family: UIFamilia) : SelectProductsActions
    data class SelectSubFamilia(val subFamily: UIFamilia) : SelectProductsActions
    data class SelectTaxaIva(val taxaIva: UITaxaIva) : SelectProductsActions
    /**
     * Pairs the product with a SelectedScreen, so one action type serves every screen where a
     * product can be toggled.
     */
    data class SelectUnselectProduct(val product: UISelectProduct, val screen: SelectedScreen) : SelectProductsActions
    data object ClearFilters : SelectProductsActions
}
