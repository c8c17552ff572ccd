/*
 * Prints a charge receipt for the zicket document type. After the shared header it writes its own
 * layout rather than the standard DocPrint sections. It lists each sale line as quantity,
 * description and unit price, with optional notes, exemption reason and discount. Then comes a
 * total recomputed from the lines, a closing message and the software info, before feed and cut.
 * Each print reads its settings from shared preferences, the Global singleton and the store
 * settings table.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.tools.round

class DocPrintZT(
    context: Context,
    originalContext: Context?,
    doc: Documento,
    cliente: Cliente?, via: Int,
    isPDF: Boolean,
    copias: Int,
    store: Store,
    user: User,
    orderNumber: String?
) : DocPrint(
    context,
    originalContext,
    doc,
    cliente,
    via,
    isPDF,
    copias,
    store,
    user,orderNumber
) {
    init {
        docDescription = getStr(R.string.zicket)
    }

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()

        // Big bold title, then back to normal font so that all later lines print at normal size.
        setFontBig()
        setFontBold()
        write( getStr(R.string.title_print_zicket_charge) + "\r\n")
        setFontNormal()
        printLineSeparator()
        write( getStr(R.string.data_hora) + ": " + doc.datahora + "\r\n")
        printLineSeparator()
        write( getStr(R.string.resumo) + "\r\n")
        printLineSeparator()

        printZicketItems()
        printLineSeparator()

        printTotals()
        printLineSeparator()

        write(getStr(R.string.enjoy_event) + "\r\n")
        write("   \r\n")
        write("   \r\n")
        write("   \r\n")

        printSoftwareInfo()

        feedAndCut()
    }

    private fun PosPrinter.printZicketItems() {
        if( doc.vendas.isNotEmpty() ){
            val prefs: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val printObs = prefs.getBoolean("prefPrintObs", true)

            // For PDF output, automatic page breaks stay off while the items are written, and the
            // block at the end turns them back on.
            if (isPDF){
                setFontBold()
                setAutoPageBreak( false )
            }
            else{
                setFontNormal()
            }

            // Quantities get three decimals when the app uses two, so with CASAS_DECIMAIS 2 a
            // quantity of 0.125 keeps all three places. Any other setting is used as it is.
            var casas = Global.getInstance().CASAS_DECIMAIS
            if (casas == 2) casas = 3

            for (v in doc.vendas) {

                // Math.abs prints negative quantities without the minus sign.
                val strQtd = nf.format( Math.abs(v.qtd).round(casas) )
                val strVenda: String

                // The price is rounded to CASAS_DECIMAIS, but %.2f always shows two decimals, as
                // in 2 x Beer 1.50 followed by the currency text.
                strVenda = String.format("%s x %s %.2f %s", strQtd , v.descricao,
                    v.punit.round( Global.getInstance().CASAS_DECIMAIS ),
                    Global.getInstance().MOEDAEXT)

                write(strVenda + "\r\n")

                // Notes go on their own indented line only in PDF or when sale lines are not
                // multi-line, and only when the prefPrintObs preference is on, which defaults to
                // true.
                if (!isVendasMultiLine || isPDF) {
                    if (printObs) {
                        val strBuild = v.obsToPrint
                        if (strBuild.isNotEmpty()) {
                            val strObs = String.format("%s", "   " + strBuild)
                            write(strObs + "\r\n")
                        }
                    }
                }

                // A line's exemption reason is right-aligned to the full line width. It prints
                // only when the document has no document-level exemption and the line has both an
                // exemption code and a reason.
                if ( doc.isencao.isNullOrEmpty()  && !v.isencao.isNullOrEmpty() && !v.motivoIsencao.isNullOrEmpty() ){
                    val strIsencao=  String.format("%" + charsPerLine + "s", v.motivoIsencao)
                    write(strIsencao + "\r\n")
                }

                if (v.desconto > 0.0 && Global.getInstance().printPrecos) {
                    val strDesconto = df.format( Math.abs( v.desconto.round(Global.getInstance().CASAS_DECIMAIS)) )

                    var descontoPercent = 0.0
                    if ( v.desconto > 0.0) {
                        var basePercentagem: Double

                        // The store setting chooses the percentage base: "0" uses unit price times
                        // quantity, and any other value uses the absolute value of line value plus
                        // discount. For example, punit 5, qtd 2 and desconto 1 give a base of 10,
                        // so the line shows 10%.
                        val prefBaseDesconto = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0")
                        if ( prefBaseDesconto.equals("0", ignoreCase = true))
                            basePercentagem = v.punit * v.qtd
                        else
                            basePercentagem = Math.abs( v.valor + v.desconto )

                        descontoPercent = v.desconto * 100.0 / basePercentagem
                    }
                    val textoLinha = getStr(R.string.desconto) + " (" + nf.format(descontoPercent.round(Global.getInstance().CASAS_DECIMAIS )) + "%):"
                    val strLinha = String.format("%s %s", textoLinha, strDesconto)

                    write(strLinha + "\r\n")
                }
            }
        }

        if (isPDF) {
            setAutoPageBreak( true )
        }
    }

    /**
     * Total is rebuilt from qtd × punit less each line's discount. For example, 2 × 1.50 + 1 × 3.00 =
     * 6.00. Negative quantities lower it.
     */
    private fun PosPrinter.printTotals() {
        var totalValue = 0.0
        for (s in doc.vendas) {
            totalValue += s.qtd * s.punit - s.desconto
        }
        totalValue = totalValue.round(Global.getInstance().CASAS_DECIMAIS)

        write("${context.getString(R.string.zicket_value_charged,totalValue ,Global.getInstance().MOEDAEXT) }\r\n")
    }

}
