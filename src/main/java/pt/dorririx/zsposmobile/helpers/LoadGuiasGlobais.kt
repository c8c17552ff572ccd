package pt.dorririx.zsposmobile.helpers

import android.content.Context

import androidx.appcompat.app.AlertDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento

internal suspend fun showGuiasGlobais(ctx: Context,docType: DocType, lsnr: DocumentFactory.OnGuiasSelectedListener?) {
    try {
        val guias = DocumentFactory.getGuiasGlobaisSuspend(
            ctx,docType
        )
        // In both paths the listener is called exactly once. A null listener hears nothing.
        lsnr?.onGuiasSelected(guias)
    } catch (e: Exception) {
        Logger.e(e)
        lsnr?.onGuiasSelected(arrayListOf()) // fall back to an empty selection
    }
}


/**
 * Types that reference guides: getDocumentoFromConsumo adds compensations only to these.
 */
private val GUIA_REFERENCING_TYPES = arrayOf(
    DocType.FaturaACredito,
    DocType.FaturaRecibo,
    DocType.FaturaSimplificada,
    DocType.NotaDeCredito,
    DocType.CM
)

/**
 * Finds the global guides that can still cover the cart and lets the operator pick the ones to
 * reference. Returns an empty list when the type references no guides, when none qualifies or
 * when the operator declines; the chosen ones otherwise (stored by GuiasConfirmClickListener).
 */
internal suspend fun loadGuiasGlobais(docType: DocType, ctx: Context): ArrayList<Documento> {
    if (docType !in GUIA_REFERENCING_TYPES) return arrayListOf()
    val guias = GuiaFilter.filterReferable(ctx)
    if (guias.isEmpty()) return guias

    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine<ArrayList<Documento>> { cont ->
            val resultado = ArrayList<Documento>()
            val items = guias.map { "${it.doc} ${it.serie}/${it.numero}  ${it.data ?: ""}" }.toTypedArray()
            val dialog = AlertDialog.Builder(ctx, R.style.AppThemeDialog)
                .setCancelable(false)
                .setTitle(R.string.GuiasPorFacturar)
                .setMultiChoiceItems(items, null, GuiasMultiChoiceListener(resultado, guias))
                // The positive button gets its listener once shown, so an empty selection keeps
                // the dialog open.
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.no, GuiasResumeClickListener(resultado, cont))
                .create()
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(GuiasConfirmClickListener(resultado, ctx, cont, dialog))
            }
            cont.invokeOnCancellation { dialog.dismiss() }
            dialog.show()
        }
    }
}
