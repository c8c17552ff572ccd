/*
 * Gives each pager page a fixed index, from 0 to 2.
 */
package pt.dorririx.zsposmobile.activities

enum class ViewPagerPosition(val position: Int) {
    Familias(0),
    GridProdutos(1),
    ListaConsumo(2)
}
