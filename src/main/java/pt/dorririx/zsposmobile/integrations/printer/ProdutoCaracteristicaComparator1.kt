/*
 * Orders ProdutoCaracteristicaValor items by codigo_caracteristica ascending; compareValues puts
 * nulls first, and elements of any other type fail the cast.
 */
package pt.dorririx.zsposmobile.integrations.printer

import pt.dorririx.zsposmobile.models.ProdutoCaracteristicaValor

internal class ProdutoCaracteristicaComparator1<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as ProdutoCaracteristicaValor).codigo_caracteristica,
            (o2 as ProdutoCaracteristicaValor).codigo_caracteristica
        )
    }
}
