/*
 * Prints a cash-register consultation report from a CaixaDTO. It passes a copy count of 1 to
 * AbstractCaixaPrint and sets the title in its own init. printAll then calls the inherited section
 * helpers in a fixed order, with its own opening-info block after the day information. The report
 * ends with the software info and a feed and cut.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.Store

class ConsultaDeCaixaPrint(context: Context, originalContext: Context?, dto: CaixaDTO, store: Store,  user: User) : AbstractCaixaPrint(context, originalContext, dto, 1, store, user) {

    init {

        // This runs after the parent constructors, so any use of docDescription there sees the
        // earlier value.
        docDescription = getStr(R.string.ConsultaCaixaN)
    }

    //=======================================================================================================================
    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printDescription()
        printDayInfo()
        printSessionConsultaInfo()
        printDocuments()
        printTaxasIva()
        printFamilias()
        printProdutos()
        printTotalVendas()
        printMovimentosEValoresNaCaixa()
        printSoftwareInfo()

        feedAndCut()
    }

    //=======================================================================================================================
    private fun PosPrinter.printSessionConsultaInfo() {
        // %-15s pads the labels to fifteen characters, wider than the ten used on the opening
        // slip, so the two lines here align with each other.
        var s = String.format("%-15s : %s", getStr(R.string.AberturaN), dto.dataInicio)
        write("$s\r\n")

        s = String.format("%-15s : %s", getStr(R.string.AberturaPorN), dto.abertoPor)
        write("$s\r\n")
    }
}
