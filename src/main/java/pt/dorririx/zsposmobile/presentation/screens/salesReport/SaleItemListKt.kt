/*
 * Turns SaleItemModel values into display rows, then turns display rows into SalePrintItem entries
 * for printing. Text values are formatted with the precision from Global, while print values are
 * rounded to two places. The printed list runs header, then items, then an optional total.
 */
@file:JvmName("SaleItemListKt")

package pt.dorririx.zsposmobile.presentation.screens.salesReport

import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.integrations.printer.SalePrintItem
import pt.dorririx.zsposmobile.tools.round
import pt.dorririx.zsposmobile.tools.roundToStr

/**
 * A fractional quantity is truncated by toInt, so 2.7 becomes 2.
 */
fun SaleItemModel.toSaleItemList(currency: String = ""): SaleItemList {
    return SaleItemList(
        id = this.id,
        quantity = this.quantity?.toInt(),
        description = this.description,
        value = value.roundToStr(Global.getInstance().CASAS_DECIMAIS),
        valueDouble = value,
        currency = currency
    )
}

fun List<SaleItemModel>.toSaleItemList(currency: String = ""): List<SaleItemList> {
    return map{  it.toSaleItemList(currency) }
}

fun SaleItemList.toSalePrintItem(): SalePrintItem {
    // A null quantity prints as 0.0.
    return SalePrintItem(
        key = this.description,
        value = this.valueDouble.round(2),
        qtd = (this.quantity ?: 0).toDouble().round(2)
    )
}

fun List<SaleItemList>?.toSalePrintItemList(showTotal: Boolean = true): List<SalePrintItem> {
    // Null or empty input gives an empty list, with no header and no total.
    if(this.isNullOrEmpty()) return listOf()
    val output = buildList {
        add(SalePrintItem(isHeader = true))
        val items = this@toSalePrintItemList.map { it.toSalePrintItem() }
        addAll(items)
        if(showTotal){
            // The total sums the already rounded print values, not the raw doubles.
            val total = items.sumOf { it.value }
            add(SalePrintItem(value = total, isTotal = true))
        }

    }
    return output
}
