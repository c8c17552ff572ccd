/*
 * Prints a terminal receipt from a parsed WordlinePrintResponse onto a PosPrinter, building on the
 * shared Print base. printAll writes a large centered header chosen by clientTicket. It then walks
 * the response fields in a fixed order, printing each as a label and value pair only when the
 * value is non-null and non-empty. Nested additional data and the shop list go through two private
 * printer extensions. The ticket always ends with a separator and feedAndCut.
 */
package pt.dorririx.zsposmobile.integrations.wordline

import android.content.Context
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.printer.PosPrinter
import pt.dorririx.zsposmobile.integrations.printer.Print
import pt.dorririx.zsposmobile.models.Store

/**
 * Keeps the response and the client/merchant flag for printAll. context, store and user are only
 * passed up to Print, and context fills both context and originalContext.
 */
class WordlineTicketPrint(
    context: Context,
    private val response: WordlinePrintResponse,
    private val clientTicket: Boolean,
    store: Store,
    user: User,
) : Print(
    context = context,
    originalContext = context,
    store = store,
    user = user
) {

    /**
     * Runs with the PosPrinter as receiver, so the bare font, write and separator calls act on
     * that printer. printCenteredText and printLeftRightAligned get it passed as this.
     */
    override fun PosPrinter.printAll(copias: Int) {
        setFontBig()
        // The header text comes from string resources: the customer string when clientTicket is
        // true, otherwise the merchant one. The font is reset right after, so only the header
        // prints big.
        printCenteredText(this, if (clientTicket) context.getString(R.string.recibo_cliente) else context.getString(R.string.recibo_comerciante))
        setFontNormal()
        printLineSeparator()

        // 1. Acquirer Identifier
        response.acquirerIdentifier?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Acquirer Identifier:", it)
        }

        // 2. Acquirer Receipt Text
        response.acquirerReceiptText?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Acquirer ReceiptText:", it)
        }

        // 3. Amount
        response.amount?.let {
            // Amount is treated as cents. It is converted to Float and divided by 100, so 1250
            // prints as 12.5 and 1200 as 12.0, with no currency symbol.
            printLeftRightAligned(this, "Amount:", (it.toFloat() / 100).toString())
        }

        // 4. Application Identifier
        response.applicationIdentifier?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Application Identifier:", it)
        }

        // 5. Authorization Code
        response.authorizationCode?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Authorization Code:", it)
        }

        // 6. Brand Name
        response.brandName?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Brand Name:", it)
        }

        // 7. Card Data Input
        response.cardDataInput?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Card Data Input:", it)
        }

        // 8. Card Expiration
        response.cardExpiration?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Card Expiration:", it)
        }

        // 9. Card Sequence
        response.cardSequence?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Card Sequence:", it)
        }

        // 10. Cardholder Receipt Text
        response.cardholderReceiptText?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Cardholder Receipt Text:", it)
        }

        // 11. Cardholder Verification Method
        response.cardholderVerificationMethod?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Cardholder Verification Method:", it)
        }

        // 12. Currency
        response.currency?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Currency:", it)
        }

        // 13. Duplicate
        if (response.duplicate) {
            // Duplicate is a non-null flag. It prints a bare label with no value when true and
            // nothing when false.
            write("Duplicate")
        }

        // 14. Issuer Name
        response.issuerName?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Issuer Name:", it)
        }

        // 15. Legal Identification Required
        if (response.legalIdentificationRequired) {
            // Follows the same rule as Duplicate: a bare line only when the flag is true.
            write("Legal Identification Required")
        }

        // 16. Masked PAN
        response.maskedPan?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Masked PAN:", it)
        }

        // 17. Operator Identifier
        response.operatorIdentifier?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Operator Identifier:", it)
        }

        // 18. PAN
        response.pan?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "PAN:", it)
        }

        // 19. PAR
        response.par?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "PAR:", it)
        }

        // 20. Reference
        response.reference?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Reference:", it)
        }

        // 21. Payment Solution Reference
        response.paymentSolutionReference?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Payment Solution Reference:", it)
        }

        // 22. Period
        response.period?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Period:", it)
        }

        // 23. Service Name
        response.serviceName?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Service Name:", it)
        }

        // 24. Terminal Identifier
        response.terminalIdentifier?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Terminal Identifier:", it)
        }

        // 25. Time Stamp
        response.timeStamp?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Time Stamp:", it)
        }

        // 26. Token
        response.token?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Token:", it)
        }

        // 27. Transaction Identifier
        response.transactionIdentifier?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Transaction Identifier:", it)
        }

        // 28. AdditionalData and ShopInfo
        response.additionalData?.let {
            // The separator sits inside the let, so it appears only when additionalData is
            // present.
            printAdditionalData(it)
            printLineSeparator()
        }
        // The deserializer turns shopInfo into a list even when a single object arrived, so one
        // shop or many are handled the same way. A null list skips this block.
        response.shopInfo?.let {
            printShopInfo(it)
        }

        printLineSeparator()
        // Feeding and cutting comes last, so anything written after this call would follow the
        // cut.
        feedAndCut()
    }

    /**
     * Prints the four nested fields in fixed order, each only when it is non-null and non-empty.
     * The transaction status is labeled just Status.
     */
    private fun PosPrinter.printAdditionalData(data: AdditionalData) {
        // 1. Application Cryptogram
        data.applicationCryptogram?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Application Cryptogram:", it)
        }

        // 2. CID
        data.cid?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "CID:", it)
        }

        // 3. Transaction Status
        data.transactionStatus?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Status:", it)
        }

        // 4. Transaction Type
        data.transactionType?.takeIf { it.isNotEmpty() }?.let {
            printLeftRightAligned(this, "Transaction Type:", it)
        }
    }
    /**
     * Writes each shop's name, address, zip code, city and country as raw values with no labels,
     * skipping empty ones. A CRLF follows each shop to keep consecutive shops apart, and an empty
     * list prints nothing.
     */
    private fun PosPrinter.printShopInfo(info: List<ShopInfo>) {
        info.forEach { shop ->
            shop.name?.takeIf { it.isNotEmpty() }?.let {
                write(it )
            }
            shop.address?.takeIf { it.isNotEmpty() }?.let {
                write(it )
            }
            shop.zipCode?.takeIf { it.isNotEmpty() }?.let {
                write(it )
            }
            shop.city?.takeIf { it.isNotEmpty() }?.let {
                write(it)
            }
            shop.country?.takeIf { it.isNotEmpty() }?.let {
                write(it)
            }
            write("\r\n")
        }
    }

    /**
     * Applies the same null-and-empty check used throughout: block runs only for a non-null,
     * non-empty string, so both null and "" are skipped.
     */
    private fun String?.useIf(block: (String) -> Unit) {
        this?.takeIf { it.isNotEmpty() }?.let { block(it) }
    }
}
