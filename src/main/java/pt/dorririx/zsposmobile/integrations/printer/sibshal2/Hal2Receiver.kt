/*
 * Turns broadcasts from the HAL2 service into short toasts for the user. The "type" extra selects
 * how "content" is parsed: "TO_CORE" as a ToCoreEvent read by eventCode, and "RESPONSE_TO_CORE" as
 * a PrintReceiptResponse read by result. Any other type is only logged.
 */
package pt.dorririx.zsposmobile.integrations.printer.sibshal2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.sibshal2.data.PrintReceiptResponse
import pt.dorririx.zsposmobile.integrations.printer.sibshal2.data.ToCoreEvent

class Hal2Receiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val type = intent.getStringExtra("type")
        val sender = intent.getStringExtra("sender")
        val content = intent.getStringExtra("content")

        Logger.w("Hal2Receiver", "type $type sender $sender content $content")

        if(type == "TO_CORE") {

            val toCoreJson = ToCoreEvent.Companion.fromJson(content)
            // A null parse result or an unlisted code gives a null message, so no toast is shown.
            // Code 3 gives a progress message, not an error.
            val splashMessage =  when(toCoreJson?.eventCode) {
                3->"A imprimir..."
                1->"Impressora sem papel!"
                2->"Impressora com papel preso!"
                else->null

            }

            splashMessage?.let { Toast.makeText(context,it, Toast.LENGTH_LONG).show() }
        }else if(type == "RESPONSE_TO_CORE") {
            val toCoreJson = PrintReceiptResponse.Companion.fromJson(content)
            val splashMessage =  when(toCoreJson?.result) {
                // Result 0 shows nothing, the same as any unlisted value. Only 1, 2 and 0xFFFF
                // (65535) produce a toast.
                0->null
                1->"Impressora sem papel!"
                2->"Impressora com papel preso!"
                0xFFFF->"Erro de impressão desconhecido!"
                else->null

            }
            splashMessage?.let { Toast.makeText(context,it, Toast.LENGTH_LONG).show() }
        }

    }
}
