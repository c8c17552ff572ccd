/*
 * Prints a slip for a forgotten client. It shows the header, a large title, the client's name, the
 * current date and time and the footer, then feeds and cuts the paper. Its one PDF file entry is
 * named after the title.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

class ClienteEsquecidoPrint(context: Context, originalContext: Context?, private val cliente: Cliente, store: Store, user: User) : Print(context, originalContext, store = store, user = user) {

    init {
        // The title must be set before the next line, because getPdfFileInfo reads docDescription
        // to name the file.
        docDescription = getStr(R.string.forgotten_client)
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    //=======================================================================================================================
    private fun PosPrinter.printTalao() {
        setFontBig()
        // The centred title is skipped when the string resource is empty.
        if (docDescription.length > 0) {
            printCenteredText(docDescription)
        }

        setFontNormal()

        printLineSeparator()

        val s1 = getStr(R.string.txtNome) + " " + cliente.nome
        val s = String.format("%s", s1)
        write("$s\r\n")


        // The time is read when the slip is printed, not when the object is built.
        val s2 = getStr(R.string.date_time) + " " + TimeTools.currentDateTime()
        val s3 = String.format("%s", s2)
        write("$s3\r\n")
    }

    //=======================================================================================================================
    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printTalao()
        printFooter()
        feedAndCut()
    }
}
