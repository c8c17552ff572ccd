/*
 * Prints an order slip for a ZSRoi order. It prints the shared header, then the pickup code or
 * order id, the channel, the ready time, any notes, each item with its sub-items, the client's
 * details and the delivery time. The footer, software info and a paper cut close the slip. The
 * class extends Print and passes through the PDF mode and copy count, and its init sets the
 * document title before building the PDF file info from it.
 */
package pt.dorririx.zsposmobile.integrations.printer

import android.content.Context

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderComplete
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.getPdfFileInfo

class ZSRoiOrderPrint(context: Context,
                      originalContext: Context?,
                      isPDF: Boolean,
                      copias: Int,
                      private val order: ZSRoiDbOrderComplete,
                      store: Store?,
                      user: User?) :
    Print(context, originalContext, isPDF, copias, store!!, user!!) {

    init {
        docDescription = getStr(R.string.zsroi_order)
        pdfFileInfos = mutableListOf(getPdfFileInfo(context, docDescription))
    }

    override fun PosPrinter.printAll(copias: Int) { val posPrinter = this
        printHeader(posPrinter)
        printOrderInfo(posPrinter)

        posPrinter.write("\r\n")
        posPrinter.printLineSeparator() // Line separator

        // Print footer
        printFooter(posPrinter)
        printSoftwareInfo(posPrinter)
        posPrinter.feedAndCut()
    }

    private fun printOrderInfo(posPrinter: PosPrinter) {
        // print pickup code & channel
        with( posPrinter) {
            var pickUpCodeLabel = ""
            var pickUpCodeValue: String? = null
            // Without a pickup code, the slip shows the last five characters of the app order id,
            // e.g. "ORD-000123" gives "00123"; an id shorter than five characters prints whole.
            if (order.order.pickUpCode.isNullOrEmpty()) {
                pickUpCodeLabel = getStr(R.string.order_id)
                pickUpCodeValue = order.order.appOrderId.takeLast(5)
            } else {
                pickUpCodeLabel = getStr(R.string.pickup_code)
                pickUpCodeValue = order.order.pickUpCode
            }
            printLeftRightAligned(this, pickUpCodeLabel, pickUpCodeValue)

            val chanelLabel = getStr(R.string.order_channel)
            printLeftRightAligned(this, chanelLabel, order.order.channelName ?: "")

            printCenteredText(this, getStr(R.string.o_pedido_estar_pronto_em))
            printCenteredText(this,"${order.order.estimatedPickupTime}")

            // Order notes get their own titled section only when they are non-empty.
            if (!order.order.obs.isNullOrEmpty()) {
                this.write("\r\n")
                printCenteredText(this, getStr(R.string.delivery_obs))
                this.printLineSeparator() // Linha separadora
                this.write("${order.order.obs}\r\n")
            }
            this.printLineSeparator() // Linha separadora
            this.write("\r\n")
            printCenteredText(this, getStr(R.string.order_items))
            // A null item list prints no items, leaving only the heading. Each item ends with a
            // separator and a blank line.
            order.items?.forEach{
                val item = it.orderItem
                // print the item
                printLeftRightAligned(this, "${item.quantity} x ${item.name}", "${item.price}")

                // Discount and note lines appear only when present. Sub-items are indented two
                // spaces and their notes three, so they read as belonging to the item above.
                if (item.discount != null) {
                    printLeftRightAligned(this, getStr(R.string.desconto), "${item.discount}")
                }
                if (item.obs != null) {
                    this.write("  ${item.obs}\r\n")
                }


                it.subItems.forEach{subItem ->
                    printLeftRightAligned(this,"  ${subItem.quantity} x ${subItem.name}","${subItem.price}")
                    if (subItem.discount != null) {
                        printLeftRightAligned(this, "  ${getStr(R.string.desconto)}","${subItem.discount}")
                    }
                    if (subItem.obs != null) {
                        this.write("   ${subItem.obs}\r\n")
                    }

                }
                this.printLineSeparator() // Linha separadora
                this.write("\r\n")
            }

            // Print Client
            this.setFontBold()
            printCenteredText(this, getStr(R.string.cliente))
            this.setFontNormal()
            // A missing client or missing fields print as empty values, so the four labelled rows
            // always appear.
            val client = order.order.client
            printLeftRightAligned(this, getStr(R.string.client_name), client?.name ?: "")
            printLeftRightAligned(this, getStr(R.string.prompt_contrib), client?.nif ?: "")
            printLeftRightAligned(this, getStr(R.string.txtTelefone), client?.phone ?: "")
            printLeftRightAligned(this, getStr(R.string.capEmail), client?.email ?: "")

            this.printLineSeparator() // Linha separadora
            this.write("\r\n")
            // The estimated pickup time is repeated here as the delivery time, and is left blank
            // when null.
            printLeftRightAligned(this, getStr(R.string.to_deliver_at), order.order.estimatedPickupTime ?: "")
            this.printLineSeparator() // Linha separadora
            this.write("\r\n")
        }

    }

}
