/*
 * Shows the dashboard as a dialog menu: each button opens a screen for documents, sales reports,
 * sessions, cash days, orders or a client's current account. Some buttons check operator
 * permissions when clicked, and others are hidden depending on the app edition. Both result
 * launchers are property initializers, so they are registered while the fragment is constructed,
 * which the Activity Result API requires before the fragment starts. Only the documents screen is
 * launched for a result, so only that screen can close the dialog when it returns. Sessions and
 * cash days open the same activity, told apart by a PainelBordoType extra.
 */
package pt.dorririx.zsposmobile.activities.painelbordo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialogFragment
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ReportByDateActivity
import pt.dorririx.zsposmobile.activities.SalesReportActivity
import pt.dorririx.zsposmobile.activities.ContaCorrente
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivity
import pt.dorririx.zsposmobile.common.OutputData
import pt.dorririx.zsposmobile.common.SelectClientContract
import pt.dorririx.zsposmobile.db.tables.DbAdapterClientes
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.OperatorPermission

class PainelBordoDialog : AppCompatDialogFragment(R.layout.activity_painel_bordo) {

    companion object {
        /**
         * ConsultaCaixaActivity must read the PainelBordoType extra with this same key.
         */
        const val KEY_PAINEL_DE_BORDO_TYPE = "KEY_PAINEL_DE_BORDO_TYPE"
    }

    private fun showEncomendas() {
        val intent = Intent(context, EncomendasActivity::class.java)
        startActivity(intent)
    }

    // Opens the current account of the selected client
    private val selectClientLauncher = registerForActivityResult(SelectClientContract()) { result: OutputData ->
        if (result.clientCode != null) {
            // A null client code opens nothing, and the dialog stays as it was.
            val intent = Intent(context, ContaCorrente::class.java)
            intent.putExtra("cliente", DbAdapterClientes.getClienteFromCodigo(result.clientCode!!))
            startActivity(intent)
        }
    }

    /**
     * Only the documents screen goes through this launcher. RESULT_OK dismisses the dialog, and
     * any other result, such as RESULT_CANCELED from the back button, leaves it open.
     */
    private val mIntentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            dismiss()
        }
    }

    private fun showDocumentos() {
        // Permission is checked at click time rather than when the dialog is built, so it follows
        // the operator currently in the session.
        if (DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.OPCAO_DOCUMENTOS_PAINEL_BORDO)) {
            val viewDocumentosIntent = Intent(context, ReportByDateActivity::class.java)
            mIntentLauncher.launch(viewDocumentosIntent)
        } else {
            UIToolkit.noPermissionDialog(requireActivity(), OperatorPermission.OPCAO_DOCUMENTOS_PAINEL_BORDO)
        }
    }

    private fun showRelatorios() {
        // Sales reports are started without a result, so the dialog stays open underneath.
        if (DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.OPCAO_CONSULTA_PAINEL_BORDO)) {
            val intent = Intent(context, SalesReportActivity::class.java)
            startActivity(intent)
        } else {
            UIToolkit.noPermissionDialog(requireActivity(), OperatorPermission.OPCAO_CONSULTA_PAINEL_BORDO)
        }
    }

    private fun showContaCorrente() {
        // The contract takes no input, so null is passed, and the chosen client comes back through
        // selectClientLauncher's callback.
        selectClientLauncher.launch(null)
    }

    private fun showSessoes() {
        val intent = Intent(context, ConsultaCaixaActivity::class.java)
        // PainelBordoType is Serializable, so this resolves to the Serializable overload of
        // putExtra.
        intent.putExtra(KEY_PAINEL_DE_BORDO_TYPE, PainelBordoType.CAIXA_SESSAO)
        startActivity(intent)
    }

    private fun showCaixaDias() {
        val intent = Intent(context, ConsultaCaixaActivity::class.java)
        intent.putExtra(KEY_PAINEL_DE_BORDO_TYPE, PainelBordoType.CAIXA_DIA)
        startActivity(intent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background hides the default dialog frame, so only the layout's own
        // background shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every lookup uses ?. so a layout without that id is skipped instead of crashing;
        // visibility is set in both branches, so the layout's default does not matter.
        val btnShowContaCorrente = view.findViewById<View>(R.id.ShowContaCorrente)
        if (Global.isPro()) {
            btnShowContaCorrente?.visibility = View.VISIBLE
            btnShowContaCorrente?.setOnClickListener { showContaCorrente() }
        } else {
            btnShowContaCorrente?.visibility = View.GONE
        }

        val btnDocs = view.findViewById<View>(R.id.showDocumentos)
        btnDocs?.setOnClickListener { showDocumentos() }

        val btnRel = view.findViewById<View>(R.id.showRelatorios)
        btnRel?.setOnClickListener { showRelatorios() }

        val btnSess = view.findViewById<View>(R.id.showSessoes)
        btnSess?.setOnClickListener { showSessoes() }

        val btnDays = view.findViewById<View>(R.id.showCaixaDias)
        btnDays?.setOnClickListener { showCaixaDias() }

        val btnEnc = view.findViewById<View>(R.id.btn_encomendas)

        // In the offline version the orders button is hidden and gets no click listener.
        if (Global.isOfflineVersion()) {
            btnEnc?.visibility = View.GONE
        } else {
            btnEnc?.visibility = View.VISIBLE
            btnEnc?.setOnClickListener { showEncomendas() }
        }

        val btnClose = view.findViewById<View>(R.id.CloseActivity)
        btnClose?.setOnClickListener { dismiss() }
    }
}
