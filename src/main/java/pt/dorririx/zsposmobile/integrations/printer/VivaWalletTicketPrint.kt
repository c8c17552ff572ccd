/*
 * Prints a card-payment receipt from a VivaWallet response, as a customer or merchant copy chosen
 * by clientTicket. The logo and header lines are prepared first, with blanks in the response
 * filled from the Store, and the lines are written in one call in normal font. Then come the
 * title, the date, the card type, account, action and amount in big font, the transaction
 * references in normal font, and a signature area. The class extends Print with PDF off and 0
 * copies, and printAll writes every line itself.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.vivawallet.VivaWalletResponse
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.roundToStr

class VivaWalletTicketPrint(
    context: Context,
    private val response: VivaWalletResponse,
    private val clientTicket: Boolean,
    store: Store,
    user: User
) : Print(context, context, false ,0, store, user) {

    override fun PosPrinter.printAll(copias: Int) { val posPrinter = this
        // Print header logo
        if (clientTicket) {
            if (printHeaderLogo) {
                posPrinter.alignCenter()
                posPrinter.printImageFromFile(AbstractSettingsFragment.Logo.Header.fileRef)
                posPrinter.write("\r\n")
                posPrinter.alignLeft()
            }
        } else {
            if(response.isPrintLogoOnMerchantReceipt) {
                posPrinter.alignCenter()
                posPrinter.printImageFromFile(AbstractSettingsFragment.Logo.Header.fileRef)
                posPrinter.write("\r\n")
                posPrinter.alignLeft()
            }
        }

        // Header lines are collected here and sent to the printer in a single write after the font
        // is set to normal.
        val sb = StringBuilder()
        // Line 0: Print commerce name
        if(response.isBusinessDescriptionEnabled) {
            val businessDesc = response.businessDescription
            // An empty or missing business description falls back to the store's name and
            // description joined by " - ".
            if (businessDesc == null || businessDesc.isEmpty()) {
                sb.append(store.designacao).append(" - ").append(store.descricao).append("\r\n")
            } else {
                sb.append(businessDesc).append("\r\n")
            }
        }

        // address all on one line
        if (response.isPrintAddressOnReceipt) {
            val address = response.address
            if (address == null || address.isEmpty())
            {
                // Builds the store address on one line as "street number, locality postcode,
                // country.".
                sb.append(store.morada).append(" ").append(store.numero_porta).append(", ").append(store.localidade).append(" ").append(store.cod_postal).append(", ").append(store.pais).append(".\r\n")
            } else {
                sb.append(address).append("\r\n")
            }
        }


        // Line 1: Print NIF
        // fall back to the store NIF when the response has none
        var nif = response.vatNumber
        if (nif == null || nif.isEmpty()) {
            nif = store.contribuinte
        }
        // The customer copy always shows the tax number. The merchant copy shows it only when the
        // response asks for it, and adds the store code, the terminal serial and, when known, the
        // payment app version.
        if(clientTicket) {
            sb.append(getStr(R.string.docNIF)).append(" ").append(nif).append("\r\n")
        } else {
            if (response.isPrintVATOnMerchantReceipt) {
                sb.append(getStr(R.string.docNIF)).append(" ").append(nif).append("\r\n")
            }

            sb.append(getStr(R.string.prompt_store)).append(": ").append(store.codigo).append("\r\n")
            sb.append("Terminal SN: ").append(response.getTerminalSerialNumber()).append("\r\n")
            val vwVersion = response.applicationVersion
            if (vwVersion!=null && vwVersion.isNotEmpty()) {
                sb.append("VW POS App Version: ").append(vwVersion).append("\r\n")
            }
        }

        posPrinter.setFontNormal()
        posPrinter.write(sb.toString())

        // Add Merchant or Customer Text
        val title = if(clientTicket) {
            getStr(R.string.recibo_cliente)
        } else {
            getStr(R.string.recibo_comerciante)
        }
        printCenteredText(posPrinter, title)

        // Add date & time
        posPrinter.write(response.getTransactionDate()+"\r\n")

        // print values big
        posPrinter.setFontBig()
        // print card type and number
        printCenteredText(posPrinter, response.cardType)
        printCenteredText(posPrinter, response.accountNumber)

        val action = response.action
        // Any action other than "cancel", including unknown ones, is labelled as a sale.
        val actionText = if (action == "sale") {
            getStr(R.string.venda)
        } else if (action == "cancel") {
            getStr(R.string.refund)
        } else {
            getStr(R.string.venda)
        }
        printCenteredText(posPrinter, actionText)

        // print the amount
        val amount = response.amount
        // The amount arrives as a string in hundredths, so "1250" becomes 12.5 before roundToStr
        // formats it; a value that cannot be parsed prints as 0.
        val amountDouble = amount.toDoubleOrNull() ?: 0.0
        val amountStr = (amountDouble / 100.0).roundToStr()
        // The currency defaults to EUR when the response gives none.
        val currency = if(response.currency == null || response.currency.isEmpty()) {
            "EUR"
        } else {
            response.currency
        }
        printCenteredText(posPrinter, "$amountStr $currency")

        // print transaction details

        posPrinter.setFontNormal()

        printCenteredText(posPrinter, response.getVerificationMethod())
        posPrinter.write("STAN: ${response.referenceNumber}\r\n")
        posPrinter.write("TID: ${response.tid}\r\n")
        posPrinter.write("RRN: ${response.rrn}\r\n")
        posPrinter.write("AUTH: ${response.authorisationCode}\r\n")
        posPrinter.write("TID: ${response.transactionId}\r\n")
        posPrinter.write("Client TID: ${response.clientTransactionId}\r\n")
        posPrinter.write("${getStr(R.string.order_code)}${response.orderCode}\r\n")
        posPrinter.write("AID: ${response.aid}\r\n")

        posPrinter.printLineSeparator()

        // The blank lines before printLineSignature leave room to sign. Without a signature only a
        // notice is written, and it has no line break of its own, so the first blank line below
        // ends it.
        if(response.isNeedsSignature) {
            posPrinter.write(" \r\n")
            posPrinter.write(getStr(R.string.signature) + "\r\n")
            posPrinter.write(" \r\n")
            posPrinter.write(" \r\n")
            posPrinter.write(" \r\n")
            posPrinter.printLineSignature()
        } else {
            posPrinter.write(getStr(R.string.signature_not_needed))
        }
        // These trailing blank lines feed the paper past the last line, since this method calls no
        // feedAndCut.
        posPrinter.write(" \r\n")
        posPrinter.write(" \r\n")
        posPrinter.write(" \r\n")
        posPrinter.write(" \r\n")
        posPrinter.write(" \r\n")
        posPrinter.write(" \r\n")

        posPrinter.printLineSeparator()
    }

}
