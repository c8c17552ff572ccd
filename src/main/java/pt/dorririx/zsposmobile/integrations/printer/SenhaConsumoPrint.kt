/*
 * Prints consumption tickets for one sale line of a document. The constructor reads the ticket
 * title from shared preferences and loads the separate header and footer from store settings. It
 * also reads three flags: print observations, print logo and group quantity. printAll either
 * prints one ticket carrying the whole quantity or, for whole quantities, one ticket per unit,
 * reopening the printer port between tickets. Each ticket shows the document reference and date,
 * the quantity and description, an optional observation, and the line's property and
 * characteristic values.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import androidx.preference.PreferenceManager

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterPropriedade
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

/**
 * Representa um talão simples (senha de consumo) para uma linha de venda.
 *
 */
class SenhaConsumoPrint(
    context: Context,
    originalContext: Context?,
    var venda: Documento.Venda,
    var doc: Documento,
    store: Store,
    user: User
)
    : Print(context, originalContext, store = store, user = user) {

    /**
     * These flags are set once in init from preferences and default to false when the key is
     * absent.
     */
    private var printObs = false
    private var printLogo = false
    private var printGroupedQtd = false

    init {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Falls back to the SenhaConsumoN string when the preference is missing; a null result
        // becomes an empty title.
        docDescription = preferences.getString("ticketSepPrefTitle", getStr(R.string.SenhaConsumoN))?:""

        // ler parâmetros do configurations
        DbAdapterStore.getSettingsWithIDs(
            listOf(
                StoreConfiguration.CABECALHO_SEPARADO.code,
                StoreConfiguration.RODAPE_SEPARADO.code
            )
        ).forEach {
            // Only the two requested setting ids are matched. If a setting isn't returned,
            // cabecalho or rodape keeps the value set by Print.
            when (it.idconfig) {
                StoreConfiguration.CABECALHO_SEPARADO.code -> cabecalho = it.valor
                StoreConfiguration.RODAPE_SEPARADO.code -> rodape = it.valor
            }
        }


        printObs = preferences.getBoolean("pref_tksep_printobs", false)
        printLogo = preferences.getBoolean("pref_tksep_printlogo", false)
        printGroupedQtd = preferences.getBoolean("pref_tksep_groupedqtd", false)

        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    /**
     * Imprime um "talão" da comanda....
     *
     * @param pp           - print driver instance
     * @param quantidade   - grouped? -> the total quantity for the order
     *                     - not grouped? -> always 1
     */
    private fun printTalao(pp: PosPrinter, quantidade: String) {
        pp.setFontNormal()
        printCenteredText(pp, docDescription)
        // Document type, series and number, e.g. "FT A/12".
        printCenteredText(pp, "${doc.doc} ${doc.serie}/${doc.numero}")
        printCenteredText(pp, doc.datahora)
        pp.printLineSeparator()

        // print the qtd and description
        pp.setFontBig()
        // The quantity is either "1" per ticket or the grouped total formatted by nf.
        printCenteredText(pp, "$quantidade ${venda.descricao}")
        pp.setFontNormal()

        // print the observation
        if (printObs) {
            val obs = venda.obsToPrint
            if (obs.isNotEmpty()) {
                printCenteredText(pp, obs)
            }
        }

        venda.let { venda ->
            for (mp in doc.movimentospropriedades) {
                // A property belongs to this line when the movement property id equals the sale
                // id. Each match is written on its own line, indented by three spaces.
                if (mp.id == venda.id) {
                    val propty = DbAdapterPropriedade.getProperty(mp.idpropriedade)
                    val line = String.format("%s: %s", "   " + propty?.nome, mp.valor_propriedade)
                    pp.write(line + "\r\n")
                }
            }

        }


        // print the characteristics values
        venda.let { venda ->
            if (venda.uidCaracteristica != 0) {
                // Characteristics are looked up only when the line has a non-zero characteristic
                // UID.
                val produtoCaracteristicaSelecionada = DbAdapterProdutosCarateristicas.getProductCaracteristicaByUID(venda.codigo, venda.uidCaracteristica, user)
                // Sorts the values in place by ascending characteristic code, so they print in
                // code order.
                produtoCaracteristicaSelecionada?.valores?.sortWith { value, other ->
                    value.codigo_caracteristica - other.codigo_caracteristica
                }
                produtoCaracteristicaSelecionada?.valores?.forEach { value ->
                    val line = String.format("%s: %s", "   " + value.descricao_caracteristica, value.valor)
                    pp.write(line + "\r\n")
                }
            }
        }
        pp.printLineSeparator()
    }

    /**
     * The logo is printed only when printLogo is on, and then through the inherited NVRAM and
     * file-logo flags. The text header is skipped in demo mode.
     */
    override fun PosPrinter.printHeader() {
        //print the logo
        if (printLogo) {
            if(printNVRAM) printImageNVRAM(cmdLogoHeader)
            if(printHeaderLogo){
                alignCenter()
                printImageFromFile(AbstractSettingsFragment.Logo.Header.getFileRef())
                write("\r\n")
                alignLeft()
            }
        }

        // In demo mode neither the header text nor its separator is printed.
        if (!Global.getInstance().demoMode) {
            setFontNormal()
            if (cabecalho.isNotEmpty()) {
                write(cabecalho + "\r\n")
            }
            printLineSeparator()
        }
    }

    /**
     * The footer and its separator are printed only when rodape is non-empty.
     */
    override fun PosPrinter.printFooter() {
        if(rodape.isNotEmpty()){
            write(rodape + "\r\n")
            printLineSeparator()
        }
    }

    override fun PosPrinter.printAll(copias: Int) {
        // Grouped mode prints a single ticket with the full quantity formatted by nf and returns
        // early.
        if (printGroupedQtd) {
            printHeader()
            val qtd = nf.format(venda.qtd)
            printTalao(this, qtd)
            printFooter()
            feedAndCut()
            return
        }

        // only whole quantities are printed, one ticket per unit
        if (venda.qtd % 1.0 == 0.0) {
            for (i in 0 until venda.qtd.toInt()) {
                printHeader()
                printTalao(this, "1") // qtd 1
                printFooter()
                feedAndCut()
                // The port is reopened between tickets but not after the last one. For qtd 3, i =
                // 0 and i = 1 reopen, while i = 2 fails 2 < 2.
                if (i < venda.qtd - 1) {
                    closePort()
                    openPort(false)
                }
            }
        }
    }
}
