/*
 * Prints the cash-drawer opening (abertura) slip. The superclass holds the opening data, store and
 * user. printAll lays out the header, description, day, opening details and software info, then
 * feeds and cuts.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.printer.data.AberturaCaixaPrintDTO
import pt.dorririx.zsposmobile.models.Store

class DayPrintAbertura(
    context: Context,
    originalContext: Context?,
    dto: AberturaCaixaPrintDTO,
    copias: Int,
    store: Store,
    user: User
) : AbstractOpenCaixaPrint(context, originalContext, dto, copias, store, user) {

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDescription()
        printDayInfo()
        printOpenInfo()
        printSoftwareInfo()
        feedAndCut()
    }

    /**
     * Runs after the superclass constructor has finished and sets the slip's title label to the
     * day-open string.
     */
    init {
        this.docDescription = getStr(R.string.dayOpen)
    }
}
