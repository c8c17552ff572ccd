/*
 * Maps a position chosen in the document type dropdown to a DocType and stores it on the activity.
 * Choosing Encomenda without the ACEITAR_ENCOMENDAS permission shows a no-permission dialog and
 * resets the dropdown to position 0 instead. A FaturaSimplificada choice is turned into
 * FaturaRecibo once the current subaccount total reaches MAX_VALOR_FATURA.
 */
package pt.dorririx.zsposmobile.activities.main

import android.view.View
import android.widget.AdapterView
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.OperatorPermission

// Dropdown doc type selection listener
class DocTypeSelectionListener(private val activity: MainActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null list or a position past its end returns without touching docType.
        if (Global.getInstance().tipospag == null) return
        if (position >= Global.getInstance().tipospag.size) return

        val docName = Global.getInstance().tipospag[position]!!
        val type = DocType.docTypeByDocName(docName, activity)

        if (type == DocType.Encomenda && !DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ACEITAR_ENCOMENDAS)) {
            UIToolkit.noPermissionDialog(activity, OperatorPermission.ACEITAR_ENCOMENDAS)
            Global.getInstance().docspinner.setSelection(0)
            return
        }

        activity.docType = type
        val total = DbAdapterConsumo.currentSubcontaTotal
        // Because the check uses >=, a total exactly equal to MAX_VALOR_FATURA already switches to
        // FaturaRecibo.
        if (activity.docType == DocType.FaturaSimplificada && total >= Global.getInstance().MAX_VALOR_FATURA) {
            activity.docType = DocType.FaturaRecibo
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
