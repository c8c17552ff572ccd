/*
 * Prints a full client record slip: the header, an optional centred title, one labelled line per
 * contact field, a block for each extra address, then the footer before the paper is fed and cut.
 * printAll fixes the section order, printTalao writes all the client output, and the Print base
 * class supplies the header, footer, centring and string lookup.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import java.util.Locale

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

class DadosClientePrint(
    context: Context,
    originalContext: Context?,
    private val cliente: Cliente,
    store: Store,
    user: User
) : Print(context, originalContext, false, 0, store, user) {
    /**
     * The PDF file info is built from docDescription, so the title must be assigned first.
     */
    init {
        docDescription = getStr(R.string.dados_cliente)
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    /**
     * Unlike the current-account slip, no software-info section is printed before the cut.
     */
    public override fun PosPrinter.printAll(copias: Int) { val posPrinter = this
        printHeader(posPrinter)

        printTalao(posPrinter)

        printFooter(posPrinter)
        posPrinter.feedAndCut()
    }

    /**
     * The ten main field lines are written with no blank or null check, so the record always has
     * the same shape, each line starting with its localized label.
     */
    private fun printTalao(posPrinter: PosPrinter) {
        if (docDescription.isNotEmpty()) {
            posPrinter.setFontBig()
            printCenteredText(posPrinter, docDescription)
        }
        posPrinter.setFontNormal()
        posPrinter.printLineSeparator()

        var line = getStr(R.string.txtNome) + " " + cliente.nome
        // Formatting with "%s" passes the text through unchanged; the same step repeats for every
        // line below.
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        line = getStr(R.string.capNif) + ": " + cliente.nif
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        line = getStr(R.string.capMorada) + ": " + cliente.morada
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        // Always joins codpostal and codpostal1 with a dash, e.g. "4000-123", even when either
        // part is blank.
        line = getStr(R.string.txtCod_Postal) + " " + cliente.codpostal + "-" + cliente.codpostal1
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        line = getStr(R.string.txtLocalidade) + " " + cliente.localidade
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        line = getStr(R.string.txtTelefone) + " " + cliente.telefone
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        line = getStr(R.string.phoneNumber) + ": " + cliente.telemovel
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        line = getStr(R.string.fax) + ": " + cliente.fax
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        line = getStr(R.string.txtEmail) + " " + cliente.email
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        line = getStr(R.string.website) + ": " + cliente.web
        line = String.format("%s", line)
        posPrinter.write(line + "\r\n")

        // The other-addresses section, with a heading upper-cased in the device's default locale,
        // appears only when the client has at least one extra address.
        if (cliente.moradas.isNotEmpty()) {
            posPrinter.printLineSeparator()
            line = getStr(R.string.other_addresses).uppercase(Locale.getDefault())
            line = String.format("%s", line)
            posPrinter.write(line + "\r\n")

            for (m in cliente.moradas) {
                // Each extra address gets its own separator and six lines; it has no email or
                // website line.
                posPrinter.printLineSeparator()

                line = getStr(R.string.capMorada) + ": " + m.morada
                line = String.format("%s", line)
                posPrinter.write(line + "\r\n")

                // Here the postal code puts codpostal4 before codpostal3.
                line = getStr(R.string.txtCod_Postal) + " " + m.codpostal4 + "-" + m.codpostal3
                line = String.format("%s", line)
                posPrinter.write(line + "\r\n")

                line = getStr(R.string.txtLocalidade) + " " + m.localidade
                line = String.format("%s", line)
                posPrinter.write(line + "\r\n")

                line = getStr(R.string.txtTelefone) + " " + m.telefone
                line = String.format("%s", line)
                posPrinter.write(line + "\r\n")

                line = getStr(R.string.phoneNumber) + ": " + m.telemovel
                line = String.format("%s", line)
                posPrinter.write(line + "\r\n")

                line = getStr(R.string.fax) + ": " + m.fax
                line = String.format("%s", line)
                posPrinter.write(line + "\r\n")
            }
        }

        // Closes the record with a separator and a blank line before the footer.
        posPrinter.printLineSeparator()
        posPrinter.write("\r\n")
    }
}
