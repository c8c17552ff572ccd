/*
 * Prints a customer receipt for a card payment result from the payment SDK: a thank-you header
 * with the total, merchant details, cardholder and authorization data, then the acquirer's footer
 * text and a cut. Each section checks paymentResult on its own, so a null result prints only the
 * feed and cut. The merchant name and tax number come from the store passed in, and the terminal
 * id comes from the default shared preferences.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import androidx.preference.PreferenceManager

import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.models.Store

import sibs.pedsdkandroidlib.framework.payment.data.PaymentResult

class MposReceiptPrint (
    context: Context, originalContext: Context?,
    private val paymentResult: PaymentResult?,
    store: Store,
    user : User) : Print(context, originalContext, store = store, user = user) {

    override fun PosPrinter.printAll(copias: Int) {
        printHeader()
        printMerchantDetails()
        printFooter()
        feedAndCut()
    }

    override fun PosPrinter.printHeader() {
        if (paymentResult != null) {
            setFontBold()
            write(" \r\n")
            write(" \r\n")
            printCenteredText("MPOS")
            setFontNormal()
            printCenteredText("Obrigado pela sua preferencia")
            printCenteredText("Seguem os detalhes da sua compra")
            write(" \r\n")
            setFontBold()
            // The amount is printed as the SDK supplies it, followed by Eur.
            printCenteredText("Valor Total: ${paymentResult.appTx.details.amount} Eur")
            setFontNormal()
            write(" \r\n")
        }
    }

    private fun PosPrinter.printMerchantDetails() {
        if (paymentResult != null) {

            // The terminal id falls back to "0" when the prefMPOSTerminalId preference is unset.
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this@MposReceiptPrint.context)

            setFontBold()
            printCenteredText("DADOS DO COMERCIANTE")
            setFontNormal()
            write(" \r\n")
            write(this@MposReceiptPrint.store.designacao + "\r\n")
            write(String.format("NIF: %s", this@MposReceiptPrint.store.contribuinte) + "\r\n")
            write(String.format("ID TPA: %s", sharedPreferences.getString("prefMPOSTerminalId", "0")) + "\r\n")
            val dateTimeLastExecution: String = paymentResult.financial.tx.dateTime
            // The timestamp is split at "T": the first part is the date, and the second part, cut
            // at the first ".", is the time without fractional seconds, so a time part of
            // 14:03:22.123 prints as 14:03:22.
            val date: String = dateTimeLastExecution.split("T".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            val time: String = dateTimeLastExecution.split("T".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            write(String.format("DATA: %s %s", date, time) + "\r\n")

            write(" \r\n")
            setFontBold()
            printCenteredText("DADOS DO CLIENTE")
            setFontNormal()
            write(" \r\n")

            write(paymentResult.financial.receiptData.cardData.cardholderName + "\r\n")
            write(String.format("NO DO CARTAO: %s", paymentResult.financial.receiptData.cardData.maskedPAN) + "\r\n")
            write(String.format("AUTORIZACAO: %s", paymentResult.financial.receiptData.authId) + "\r\n")
            write(String.format("BANCO: %s", paymentResult.financial.receiptData.issuerName) + "\r\n")
            write(String.format("%s", paymentResult.financial.receiptData.financialProductDescLong) + "\r\n")
            // Each fee prints only when it is non-null and not blank after trimming spaces and
            // control characters.
            if(paymentResult.financial.receiptData.clientFee?.trim { it <= ' ' }?.isNotEmpty() == true) {
                write(String.format("TAXA CLIENTE: %s", paymentResult.financial.receiptData.clientFee) + "\r\n")
            }
            if(paymentResult.financial.receiptData.discountFee?.trim { it <= ' ' }?.isNotEmpty() == true) {
                write(String.format("DESCONTO CLIENTE: %s", paymentResult.financial.receiptData.discountFee) + "\r\n")
            }
            write(" \r\n")
        }
    }

    override fun PosPrinter.printFooter() {
        paymentResult?.let {
            // The acquirer text prints one centered, trimmed line at a time; dropLastWhile removes
            // trailing empty lines, but empty lines in the middle are kept.
            if(it.financial.receiptData.acquirerText?.trim { c -> c <= ' ' }?.isNotEmpty() == true) {
                val textoRodape: String = it.financial.receiptData.acquirerText
                val lines = textoRodape.split("\n".toRegex()).dropLastWhile { line -> line.isEmpty() }.toTypedArray()
                for (line in lines) {
                    printCenteredText(line.trim { c -> c <= ' ' })
                }
            }
        }

    }
}
