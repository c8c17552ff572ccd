/*
 * Prints a sales report for a date range, grouped by product, family, payment mode or period. The
 * constructor picks the report title from the search type and adds one PDF file entry under that
 * title. printAll then prints the inherited header, the title with the date range, the table of
 * rows and the software info, and finally feeds and cuts. Payment-mode and period reports use two
 * columns, description and value. Product and family reports add a leading 8-wide quantity column.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import java.util.Locale

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo
import pt.dorririx.zsposmobile.tools.round

class SalesReportPrint(
    context: Context,
    originalContext: Context?,
    private val content: List<SalePrintItem>,
    private val type: DbAdapterVendas.SaleSearchType,
    private val startDate: String,
    private val endDate: String,
    store: Store,
    user: User
) : Print(context, originalContext, store = store, user = user) {

    init {
        // The when has no else branch, so it must cover every SaleSearchType value; a new search
        // type needs a title here.
        docDescription = when (type) {
            DbAdapterVendas.SaleSearchType.BY_PRODUCT -> getStr(R.string.DescProductReport)
            DbAdapterVendas.SaleSearchType.BY_FAMILY -> getStr(R.string.DescFamReport)
            DbAdapterVendas.SaleSearchType.BY_PAYMENT_MODE -> getStr(R.string.DescPaymentReport)
            DbAdapterVendas.SaleSearchType.BY_PERIOD -> getStr(R.string.DescPeriodicReport)
        }
        // The PDF file info is built from the title chosen above, so it must run after
        // docDescription is set.
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    /**
     * Imprime a descrição do relatório e o período consultado
     *
     * @param pp - posprinter print
     */
    private fun printSalesReportDescription(pp: PosPrinter) {
        pp.setFontBig()
        printCenteredText(pp, docDescription.uppercase(Locale.getDefault()))
        pp.setFontNormal()
        pp.printLineSeparator()
        // The label is concatenated with the date string as given, with no separator inserted
        // between them.
        printCenteredText(pp, getStr(R.string.From) + startDate)
        printCenteredText(pp, getStr(R.string.To) + endDate)

    }




    /**
     * Imprime as linhas do relatório
     *
     * @param pp
     */
    private fun printContent(pp: PosPrinter) {
        // When printer is null, nothing from this method is printed, not even the separators.
        if (printer != null) {
            pp.setFontNormal()
            pp.printLineSeparator()

            // largura da descrição: linha menos as colunas de quantidade (8) e valor (10)
            var qtdDescricao = pp.charsPerLine.minus(18)

            // Clamp for narrow printers: with charsPerLine 16, 16 - 18 = -2 becomes 1, which keeps
            // the width in the format string positive.
            if(qtdDescricao <= 0) qtdDescricao = 1

            var formatHeader: String
            var formatted: String
            if (type == DbAdapterVendas.SaleSearchType.BY_PAYMENT_MODE || type == DbAdapterVendas.SaleSearchType.BY_PERIOD) {
                // Two-column layouts recompute the width as line minus value column only. For
                // example, 32 chars gives a 22-wide description and a 10-wide value.
                qtdDescricao = pp.charsPerLine.minus(10)
                formatHeader = "%-${qtdDescricao}s%10s"

                formatted = String.format(
                    formatHeader,
                    getStr(R.string.description).uppercase(Locale.getDefault()), getStr(R.string.Value).uppercase(Locale.getDefault())
                )
                pp.write(formatted + "\r\n")
            } else {
                // Example for 48 chars: 8 quantity + 30 description + 10 value = 48.
                formatHeader = "%-8s%-${qtdDescricao}s%10s"
                formatted = String.format(
                    formatHeader,
                    getStr(R.string.Qtd).uppercase(Locale.getDefault()), getStr(R.string.description).uppercase(Locale.getDefault()), getStr(R.string.Value).uppercase(Locale.getDefault())
                )
                pp.write(formatted + "\r\n")
            }
            content.forEach { item ->
                if(item.isHeader) return@forEach
                if(item.isTotal) {
                    pp.setFontNormal()
                    pp.printLineSeparator()
                    pp.setFontBig()
                    // Total rows get a separator and the big font, and the item's key is
                    // overwritten in place with "Total".
                    item.key = "Total"
                } else {
                    pp.setFontNormal()
                }
                if (type == DbAdapterVendas.SaleSearchType.BY_PAYMENT_MODE || type == DbAdapterVendas.SaleSearchType.BY_PERIOD) {
                    // The precision ".N" truncates the description to the column width so rows
                    // don't wrap. The value is always printed with two decimals, right-aligned in
                    // 10 columns.
                    formatted = String.format("%-${qtdDescricao}.${qtdDescricao}s%10.2f", item.key, item.value)
                    pp.write(formatted + "\r\n")
                } else {
                    // Zero or negative quantities leave the column blank. Other quantities are
                    // rounded to DECIMAL_PLACES_QUANTITY and then formatted by nf.
                    val qtd = if (item.qtd <= 0.0) "" else {
                        nf.format(round(item.qtd, Global.getInstance().DECIMAL_PLACES_QUANTITY))
                    }
                    formatted = String.format("%-8s%-${qtdDescricao}.${qtdDescricao}s%10.2f", qtd, item.key, item.value)
                    pp.write(formatted + "\r\n")
                }
            }
            // Resets to normal font after a big-font total row, then closes the table with a
            // separator.
            pp.setFontNormal()
            pp.printLineSeparator()
        }
    }



    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printSalesReportDescription(this)
        printContent(this)
        printSoftwareInfo()
        feedAndCut()
    }
}
