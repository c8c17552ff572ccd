/*
 * Supplies the shared blocks for a cash-register opening slip: title, day and session, who opened
 * it and when, and the starting balance. All data comes from an AberturaCaixaPrintDTO. Each block
 * is a PosPrinter extension that ends with a separator line, so subclasses can call them in any
 * order from their own printAll. The constructor passes false and the copy count to Print. It then
 * builds one PDF file entry per copy, named from docDescription as it stands at that point.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.printer.data.AberturaCaixaPrintDTO
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

abstract class AbstractOpenCaixaPrint(context: Context, originalContext: Context?, val dto: AberturaCaixaPrintDTO, copias: Int,  store: Store,  user: User) : Print(context, originalContext, false, copias, store, user) {

    init {
        // This replaces any list Print set, so there is exactly one entry per copy, and a copias
        // of zero or less leaves it empty.
        pdfFileInfos = arrayListOf()
        for (i in 0 until copias) {
            pdfFileInfos.add(getPdfFileInfo(context, docDescription))
        }
    }

    //=======================================================================================================================
    protected fun PosPrinter.printDescription() {

        setFontBig()

        printCenteredText(docDescription)

        alignLeft()
        setFontNormal()

        printLineSeparator()
    }

    //=======================================================================================================================
    protected fun PosPrinter.printDayInfo() {
        // %-10s pads the label to ten characters so that the colons line up; a seven-character
        // label gets three trailing spaces.
        var s = String.format("%-10s : %s", getStr(R.string.DayN), dto.data)
        write("$s\r\n")

        // The session line prints only for a positive idcx, so zero or a negative value prints
        // just the day.
        if (dto.idcx > 0) {
            s = String.format("%-10s : %s", getStr(R.string.SessaoN), dto.idcx)
            write("$s\r\n")
        }

        printLineSeparator()
    }

    //=======================================================================================================================
    protected fun PosPrinter.printOpenInfo() {
        printLeftRightAligned(getStr(R.string.AberturaN) + ": ", dto.dataInicio)
        printLeftRightAligned(getStr(R.string.EmpregadoN) + ": ", dto.abertoPor)

        printLineSeparator()
    }

    //=======================================================================================================================
    protected fun PosPrinter.printSaldoInicial() {
        val label = getStr(R.string.SaldoInicialN) + ": "
        // The amount is shown with two decimals, then moeda, so 50.0 prints as "50.00" and then
        // the currency. The decimal mark follows the default locale.
        val amount = String.format("%.2f %s", dto.saldoInicial, moeda)
        printLeftRightAligned(label, amount)

        printLineSeparator()
    }
}
