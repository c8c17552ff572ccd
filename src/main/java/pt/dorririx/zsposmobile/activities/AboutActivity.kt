/*
 * Shows an about screen with the app name, the store's licence description in parentheses when a
 * store record exists, and fixed build details, plus a button that closes the screen and a view
 * that opens the open-source licence list. System-bar and display-cutout insets become margins so
 * the top image and both bottom controls stay clear of them. A separate helper asks for a count,
 * builds that many documents from the current consumption lines on a worker thread, and closes its
 * progress dialog on the UI thread.
 */
package pt.dorririx.zsposmobile.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.showProgressDialogCompat
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Store

class AboutActivity : LanguagePackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        val root = findViewById<View>(R.id.root)!!
        val image = findViewById<ImageView>(R.id.imageView1)!!
        val btnOk = findViewById<Button>(R.id.button_ok)!!
        val ossView = findViewById<View>(R.id.oss)!!

        // Each pass assigns the margins rather than adding to them, so repeated inset callbacks do
        // not pile up; returning CONSUMED leaves no insets for child views.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val sysBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                        WindowInsetsCompat.Type.displayCutout()
            )

            (image.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                topMargin = sysBars.top
                image.layoutParams = this
            }

            (btnOk.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                bottomMargin = sysBars.bottom
                leftMargin = sysBars.left
                rightMargin = sysBars.right
                btnOk.layoutParams = this
            }

            (ossView.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                bottomMargin = sysBars.bottom
                leftMargin = sysBars.left
                rightMargin = sysBars.right
                ossView.layoutParams = this
            }

            WindowInsetsCompat.CONSUMED
        }

        btnOk.setOnClickListener { finish() }

        // Atualização de textos
        val tv = findViewById<TextView>(R.id.textView1)!!
        var appName = getString(R.string.app_name)

        // Without a stored store the plain app name is shown; with name "POS" and licence
        // description "Pro" the text becomes "POS (Pro)".
        DbAdapterStore.getStore()?.let { store ->
            val licence = store.licenceType.description
            appName = String.format("%s (%s)", appName, licence)
        }

        tv.text = appName
        tv.append("\n")
        tv.append("1.31.10-PROD (b1301)\n")
        tv.append(getString(R.string.data) + ": 2026-04-06 17:00:09\n")
        tv.append("Hash: 75c91492d4bf3bde27fd5b2853d50818e03d480d")

        ossView.setOnClickListener {
            startActivity(Intent(this, OssLicensesMenuActivity::class.java))
        }
    }

    private fun onLongClick(v: View): Boolean {
        createDocuments()
        return false
    }

    private fun createDocuments() {
        // The picker hands back a Double that toInt truncates, so 3.7 creates 3 documents.
        val listener =  {d : Double ->
            val num = d.toInt()
            val dlg = this.showProgressDialogCompat("Aguarde...", "A criar documentos...")
            val runnable = Runnable {
                // Consumption lines, store and user are read once and reused for every document; a
                // missing store or session user falls back to a default-constructed instance.
                val consumoLines = DbAdapterConsumo.getConsumoToDisplay()
                val store = DbAdapterStore.getStore() ?: Store()
                val u = DbAdapterSessao.getUserInSession() ?: User()
                for (i in 0 until num) {
                    val doc = DocumentFactory.getDocumentoFromConsumo(
                        consumoLines, DocType.RSE, null, null,
                        this@AboutActivity, 0, null, null,
                        null, null, store, u
                    )
                    doc.let { DbAdapterDocumentos.insertDocumento(it) }
                }

                // The loop runs on a worker thread, so the dialog is dismissed through
                // runOnUiThread.
                runOnUiThread { dlg.dismiss() }
            }
            Thread(runnable).start()
        }

        val numberPickerDialog = NumberPickerDialog(this,  listener,
            object : NumberPickerDialog.OnCancelListener {
                override fun onCancel() {
                    // Cancelling only clears the busy flag on the global product adapter; no
                    // documents are created.
                    Global.getInstance().produtoAdapter.setBusy(-1, false)
                }
            }, 10.0, 1, "Docs", false)
        numberPickerDialog.setTitle("Criar documentos")
        numberPickerDialog.show()
    }
}
