/*
 * Prints the session opening slip. It sets the title from the session-open string and passes the
 * copy count to AbstractOpenCaixaPrint. printAll prints the header, title, day info, opening info,
 * initial balance and software info, then feeds and cuts.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.printer.data.AberturaCaixaPrintDTO
import pt.dorririx.zsposmobile.models.Store

class SessionPrintAbertura(
    context: Context,
    originalContext: Context?,
    dto: AberturaCaixaPrintDTO,
    copias: Int,
    store: Store,
    user: User
) : AbstractOpenCaixaPrint(context, originalContext, dto, copias, store, user) {

    init {
        docDescription = getStr(R.string.sessionOpen)
    }


    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDescription()
        printDayInfo()
        printOpenInfo()
        printSaldoInicial()
        printSoftwareInfo()
        feedAndCut()
    }
}
