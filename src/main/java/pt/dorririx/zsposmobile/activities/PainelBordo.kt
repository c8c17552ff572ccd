/*
 * Acts as a dashboard with buttons for documents, sales reports, cash sessions and, for pro
 * installs, a client's current account. The documents and reports buttons first check the
 * operator's permission and show an info dialog when it is missing. Screens started through launch
 * return to a shared launcher, which closes the dashboard when a screen returns RESULT_OK. The
 * client button opens a client search, and its result opens ContaCorrente. While the dashboard
 * exists, it turns off the global canSync flag.
 */
package pt.dorririx.zsposmobile.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.SearchClientContract
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.zapi.Zapi

class PainelBordo : LanguagePackActivity() {
    init {
        // This runs in the constructor, so the flag is set before the superclass's onCreate reads
        // it.
        shouldSetRotationMode = false
    }

    /**
     * The launchers are registered as property initializers, before the activity starts, as
     * registerForActivityResult requires. The cliente from the search contract is put into the
     * "cliente" extra as it is, null included.
     */
    private val mClientLauncher = registerForActivityResult(SearchClientContract()) { cliente: Cliente? ->
        val intent = Intent(this, ContaCorrente::class.java)
        intent.putExtra("cliente", cliente)
        startActivity(intent)
    }

    /**
     * Any screen started through launch that returns RESULT_OK closes this dashboard. Other result
     * codes leave it open.
     */
    private val mIntentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painel_bordo)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Hide or show conta corrente
        val ccButton = findViewById<View?>(R.id.ShowContaCorrente)
        // When Global.isPro is false, the button is hidden and gets no listener.
        if (Global.isPro(this)) {
            ccButton?.visibility = View.VISIBLE
            ccButton?.setOnClickListener {
                showContaCorrente()
            }
        } else {
            ccButton?.visibility = View.GONE
        }

        // Each lookup uses ?., so if the layout has no view with that id, no listener is attached.
        findViewById<View?>(R.id.showDocumentos)?.setOnClickListener { showDocumentos() }
        findViewById<View?>(R.id.showRelatorios)?.setOnClickListener { showRelatorios() }
        findViewById<View?>(R.id.showSessoes)?.setOnClickListener { showSessoes() }
        findViewById<View?>(R.id.CloseActivity)?.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        // canSync is cleared on every start but set back only in onDestroy, so sync stays off
        // while the dashboard is stopped in the background.
        Global.getInstance().canSync = false
    }

    override fun onDestroy() {
        super.onDestroy()
        Global.getInstance().canSync = true
    }

    private fun showDocumentos() {
        if (!Zapi.getInstance(this).user.hasPermission(OperatorPermission.OPCAO_DOCUMENTOS_PAINEL_BORDO.code)) {
            UIToolkit.messageDialog(this, R.string.info, R.string.no_permission)
        } else {
            launch(ReportByDateActivity::class.java)
        }
    }

    private fun showRelatorios() {
        if (!Zapi.getInstance(this).user.hasPermission(OperatorPermission.OPCAO_CONSULTA_PAINEL_BORDO.code)) {
            UIToolkit.messageDialog(this, R.string.info, R.string.no_permission)
        } else {
            launch(SalesReportActivity::class.java)
        }
    }

    private fun showContaCorrente() {
        // The search contract is launched with null as its input.
        mClientLauncher.launch(null)
    }

    private fun showSessoes() {
        // Sessions open without a permission check, unlike documents and reports.
        launch(SessoesCaixaActivity::class.java)
    }

    /**
     * Every screen goes through mIntentLauncher, so the RESULT_OK handling above applies to each
     * of them.
     */
    private fun <T> launch(cls: Class<T>) {
        val intent = Intent(this, cls)
        mIntentLauncher.launch(intent)
    }

    companion object {
        const val REQUEST_CLIENT: Int = 1
    }
}
