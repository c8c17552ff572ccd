/*
 * Prints a cash-movement slip for an entry or withdrawal with its amount, reason, operator and
 * timestamp. printAll runs on the PosPrinter receiver in this order: header, direction label,
 * store and station, date, reason, amount, operator, software info, blank lines, then feed and
 * cut. The PDF entry is named from the movimentos_caixa string.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import kotlin.math.abs

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.MotivoMovCaixa
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.models.Operator
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.TipoMovimentoCX
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

class MovimentoDeCaixaPrint(
    context: Context,
    originalContext: Context?,
    copias: Int,
    private var direction: TipoMovimentoCX,
    private var valor: Double,
    private var operator : Operator,
    private var reason : MotivoMovCaixa,
    private var dataHora: String,
    store: Store,
    user : User
) : Print(context, originalContext,false, copias = copias, store = store, user = user) {

    init {
        this.pdfFileInfos = (
            mutableListOf(
                getPdfFileInfo(context, getStr(R.string.movimentos_caixa))
            )
        )
    }

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        when(direction) {
            TipoMovimentoCX.ENTRADA -> {
                // The label has no line break of its own; the write after the when block ends the
                // line.
                write(getStr(R.string.entrada_cx))
            }
            TipoMovimentoCX.SAIDA -> {
                write(getStr(R.string.saida_cx))
            }

        }
        write("\r\n")
        // Store and station come from the session user, not from the user passed to the
        // constructor, so with no session both print as null.
        val user = DbAdapterSessao.getUserInSession()
        val loja = user?.loja
        val posto = user?.posto
        write(getStr(R.string.store) + " " + loja + "\r\n")
        write(getStr(R.string.posto) + ": " + posto + "\r\n")
        write(getStr(R.string.datetime) + ": " + dataHora + "\r\n")
        printLineSeparator()

        write(getStr(R.string.descricao) + "\r\n")
        write(reason.descricao + "\r\n")
        printLineSeparator()

        // abs drops the sign, so a withdrawal of -20.0 prints as 20.0, and only the label above
        // shows the direction.
        write(getStr(R.string.docValor)+ ": " + abs(valor) + "\r\n")
        printLineSeparator()
        write(getStr(R.string.efetuado_por) + "\r\n")
        write("${operator.nome_empregado} (${operator.codigo})\r\n")
        printLineSeparator()

        printSoftwareInfo()


        write(" \r\n")
        write(" \r\n")
        write(" \r\n")

        feedAndCut()

    }

}
