/*
 * Refreshes the session button on MainActivity each time any message reaches this handler; the
 * message's content is never read. It runs on the main looper, so it can safely touch views, and
 * it holds the activity weakly so queued messages don't keep a destroyed activity alive. The label
 * is HTML built from shared static state: the user in session, the store, the selected subconta's
 * client, the reference document and the GlobalCaixa day.
 */
package pt.dorririx.zsposmobile.activities

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.view.View
import android.widget.Button
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import java.lang.ref.WeakReference

class SessionViewHandler(context: MainActivity): Handler(Looper.getMainLooper()) {

    private val context: WeakReference<MainActivity> = WeakReference(context)

    override fun handleMessage(msg: Message) {
        val localActivity = this@SessionViewHandler.context.get()
        if (localActivity != null) {
            // A missing button, or a view that is not a Button, ends the update without changes.
            val viewButtonSessao = localActivity.findViewById<View>(R.id.ValSessionID) as Button?
                ?: return
            val userInSession = DbAdapterSessao.userInSession
            val store = DbAdapterStore.store
            // If either the store or the user in session is absent, the button is hidden instead
            // of showing partial data.
            if (store == null || userInSession == null) {
                viewButtonSessao.visibility = View.GONE
            } else {
                viewButtonSessao.visibility = View.VISIBLE
                val selectedSubconta = DbAdapterConsumo.currentSelectedSubconta
                val cliente = selectedSubconta.client
                // With a client and a reference document, this text ends up as
                // "<small><br/>ClientTitle<b>name (contribuinte)</b><br/>DocRef<b>doc
                // serie/numero</b></small>"; with neither, it is just "<small></small>".
                var clienteTexto = "<small>"
                if (cliente != null) {
                    clienteTexto += "<br/>" + localActivity.getString(R.string.ClientTitle) + "<b>" + cliente.getNome() + " (" + cliente.getContribuinte() + ")</b>"
                }
                val inputDocRef= Global.getInstance().referenceDocument
                var docReferencia = ""
                if (inputDocRef != null) {
                    docReferencia += ("<br/>" + localActivity.getString(R.string.DocRef) + "<b>" + inputDocRef.doc + " " + inputDocRef.serie + "/" + inputDocRef.numero + "</b>")
                }
                clienteTexto = clienteTexto + docReferencia + "</small>"

                // A null employee name becomes an empty string, so it never appears as "null" in
                // the label.
                var employeeName = userInSession.nome_empregado
                if (employeeName == null) {
                    employeeName = ""
                }
                // Only a result of exactly 4 shows the day's date on a green button; every other
                // value shows the not-open text on red.
                if (GlobalCaixa.testeSessao(store) == 4) {
                    // Session date, or empty when no day is open
                    val dataDia = GlobalCaixa.dia?.getData() ?: ""
                    viewButtonSessao.text = Html.fromHtml("<b>" + dataDia + "</b><br/><b>" + employeeName + "</b>" + clienteTexto)
                    viewButtonSessao.setBackgroundResource(R.drawable.button_green)
                } else {
                    viewButtonSessao.text =
                        Html.fromHtml("<b>" + employeeName + "<br/>" + localActivity.getString( R.string.session_not_open) + "</b>" + clienteTexto)
                    viewButtonSessao.setBackgroundResource(R.drawable.button_red)
                }
                // The session options read the current user and store when they open.
                viewButtonSessao.setOnClickListener {
                    localActivity.showSessionOptions()
                }
            }
        }
    }
}
