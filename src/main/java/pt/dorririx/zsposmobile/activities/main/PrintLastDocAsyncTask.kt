/*
 * Downloads a fresh copy of the given last document and prints it. onPreExecute shows a progress
 * dialog, doInBackground runs the blocking fetch and stores the result in apidoc, and
 * onPostExecute closes the dialog. It then prints the fetched document, or shows a toast when
 * nothing came back.
 */
package pt.dorririx.zsposmobile.activities.main

import android.os.AsyncTask
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.Store

class PrintLastDocAsyncTask(
    private val activity: MainActivity,
    private val lastDoc: Documento,
    private val store: Store?,
    private val user: User
) : AsyncTask<Void?, Void?, Void?>() {

    /**
     * Written on the background thread and read in onPostExecute. Null means the fetch returned no
     * document.
     */
    private var apidoc: Documento? = null
    private var pd: AlertDialog? = null

    override fun onPreExecute() {
        val message = "${activity.getString(R.string.DownloadingDocMsg)} '${lastDoc.doc} ${lastDoc.serie}/${lastDoc.numero}'..."
        pd = UIToolkit.showProgressDialogCompat(activity, activity.getString(R.string.DownloadingTitle), message)
    }

    override fun doInBackground(vararg params: Void?): Void? {
        apidoc = activity.mainViewModel.getDocumentBlocking(lastDoc.doc, lastDoc.serie, lastDoc.numero)
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        pd?.dismiss()
        apidoc?.let { doc ->
            val cliente = DbAdapterClientes.getClienteFromCodigo(doc.cliente)
            // After printing, the callback passes the print extras to sendPdfToClientIfNeeded, or
            // an empty list when there are none.
            doc.print(
                activity, activity.originalContext, 2, false, false, cliente, store!!, user, true, null
            ) { _, _, extras ->
                Global.sendPdfToClientIfNeeded(activity, doc, cliente, extras ?: mutableListOf(), null)
            }
        } ?: Toast.makeText(activity, R.string.check_data_access, Toast.LENGTH_SHORT).show()
    }
}
