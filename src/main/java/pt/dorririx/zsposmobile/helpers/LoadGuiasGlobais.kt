package pt.dorririx.zsposmobile.helpers

import android.content.Context

import pt.dorririx.zsposmobile.models.DocType

private suspend fun loadGuiasGlobais(ctx: Context,docType: DocType, lsnr: DocumentFactory.OnGuiasSelectedListener?) {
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
