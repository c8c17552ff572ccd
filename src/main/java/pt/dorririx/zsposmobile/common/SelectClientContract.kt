/*
 * Maps a document type to one of two client-selection screens and turns that screen's reply into
 * an OutputData. createIntent picks SelectClientFull for the transport-guide types GR, GT and GD.
 * It also picks it for invoice types that the global printDadosTransporte setting includes, and
 * picks SelectClientSimple for everything else. parseResult keeps a client code only on RESULT_OK
 * and only if it differs from the sentinel default.
 */
package pt.dorririx.zsposmobile.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import pt.dorririx.zsposmobile.activities.SelectClientFull
import pt.dorririx.zsposmobile.activities.searchclient.SelectClientSimple
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.DocType

class SelectClientContract : ActivityResultContract<InputData?, OutputData>() {

    override fun createIntent(context: Context, input: InputData?): Intent {
        return when {
            // A null input or a null docType opens the simple screen with no extras, and the smart
            // cast below relies on this branch catching null first.
            input?.docType == null -> Intent(context, SelectClientSimple::class.java)
            // printDadosTransporte picks extra invoice types: with 1 only FaturaRecibo opens the
            // full screen, with 2 only FaturaACredito, with 3 both, and any other value adds none.
            input.docType in setOf(DocType.GR, DocType.GT, DocType.GD) ||
                    (Global.getInstance().printDadosTransporte == 1 && input.docType == DocType.FaturaRecibo) ||
                    (Global.getInstance().printDadosTransporte == 2 && input.docType == DocType.FaturaACredito) ||
                    (Global.getInstance().printDadosTransporte == 3 &&
                            (input.docType == DocType.FaturaRecibo || input.docType == DocType.FaturaACredito)) -> Intent(context, SelectClientFull::class.java).apply {
                putExtras(input.extras ?: Bundle())
            }

            else -> Intent(context, SelectClientSimple::class.java).apply {
                putExtras(input.extras ?: Bundle())
            }
        }
    }


    override fun parseResult(resultCode: Int, intent: Intent?): OutputData {
        // Returns null when the result is not OK, when there is no intent, or when the extra is
        // absent. In the absent case the sentinel comes back and takeIfNotDefaultCode drops it.
        // The intent is still passed on so callers can read other extras.
        val code = if (resultCode == Activity.RESULT_OK) intent?.getIntExtra(
            KEY_CLIENT_CODE_EXTRA,
            DEFAULT_CLIENT_CODE
        )?.takeIfNotDefaultCode() else null

        return OutputData(code, intent)
    }

    private fun Int.takeIfNotDefaultCode() =
        takeIf { it != DEFAULT_CLIENT_CODE }

    /**
     * The default passed to getIntExtra, treated as "no client chosen" rather than as a real code.
     */
    private val DEFAULT_CLIENT_CODE = -999999990

    companion object {
        const val KEY_CLIENT_CODE_EXTRA = "client_code"
    }
}
