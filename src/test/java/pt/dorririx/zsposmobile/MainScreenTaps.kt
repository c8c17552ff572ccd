package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import pt.dorririx.backoffice.BackOfficeServer
import pt.dorririx.zsposmobile.activities.LoginActivity
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.db.tables.DbAdapterEmpregado
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.presentation.screens.paymentMethod.EscolhaPagamento
import pt.dorririx.zsposmobile.tools.TimeTools

/** What the operator does on the login screen, the main screen and the payment screen, for the job tests. */
object MainScreenTaps {

    /**
     * Runs the main looper, its clock going on with it so that layout passes run, until the
     * background work it waits on has answered.
     */
    fun settle(rounds: Int = 20) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(25)
    }

    /** What [get] gives, once it gives something, the main looper and its clock going on meanwhile (up to 20 s). */
    fun <T> waitFor(what: String, get: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            get()?.let { return it }
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
        throw IllegalStateException()
    }

    /** The demo store, as LoginActivity's demo button makes it, on a device with free storage. */
    fun demoStore() {
        val app = RuntimeEnvironment.getApplication()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000)
        Global.getInstance().setDemoMode(true, app)
        DbAdapter.getInstance(app).deleteDatabase()
        DbAdapter.getInstance(app).createDemoData("PT")
    }

    /**
     * The main screen, with the demo operator logged in at its login dialog (password 1234), the
     * cash day and a session open, and the simplified invoice series as the app stores it once the
     * tax authority has given it an ATCUD.
     */
    fun mainScreen(): MainActivity {
        DbAdapterEmpregado.insertEmpregado(DbAdapterEmpregado.getEmpregado(1)!!.apply { password = "1234" })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val login = ShadowDialog.getLatestDialog()
        login.findViewById<EditText>(R.id.txtPassword).setText("1234")
        login.findViewById<View>(R.id.btnLogin).performClick()
        settle()
        // The demo store's notice: the operator goes on with the demo.
        ShadowDialog.getLatestDialog()?.takeIf {
            it.isShowing && it.findViewById<TextView>(R.id.dialog_title)?.text?.toString() == main.getString(R.string.DemoNoticeTitle)
        }?.findViewById<View>(R.id.dialog_cancel_button)?.performClick()
        readyToSell(main)
        // The demo store has no back office to sync its ATCUDs from.
        DbAdapterATCUD.insertAtcudDataClass(AtcudDataClass(sigla = "FS", serie = DocumentFactory.getSerie("FS", false, main),
            ano = LocalDate.now().year.toString(), atcud = "JJ3K4L5M", sync = 1, communicated = true, ativo = 1,
            dataRegisto = TimeTools.currentDateTime()), true)
        settle()
        return main
    }

    /**
     * The operator opens the cash day and a session before selling (a synced store's ATCUDs come
     * with the sync).
     */
    fun readyToSell(main: MainActivity) {
        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()!!
        GlobalCaixa.abrirDia(main, main, store, user)
        GlobalCaixa.abrirSessao(0.0, main, main, store, user)
    }

    /** The device's network reaches the internet. */
    fun online(): ConnectivityManager {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        return cm
    }

    /**
     * A device of the back office's store instead of the demo store: online, logged in at the
     * login screen with the store's admin and synced.
     */
    fun backOfficeDevice(server: BackOfficeServer) {
        val app = RuntimeEnvironment.getApplication()
        Global.getInstance().setDemoMode(false, app)
        DbAdapter.getInstance(app).deleteDatabase()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefApiURL2", server.baseUrl()).commit()
        val cm = online()
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.contrib).setText("509999999")
        login.findViewById<EditText>(R.id.user).setText("admin")
        login.findViewById<EditText>(R.id.loja).setText("1")
        login.findViewById<EditText>(R.id.password).setText("loja2026")
        login.attemptLogin()
        repeat(600) { if (!login.isFinishing) settle(2) }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    /** Asks the back office, as one of its own clients would, for the content of a request. */
    fun askBackOffice(server: BackOfficeServer, path: String, body: JsonObject): JsonObject {
        val c = URL(server.baseUrl() + "/v2.8/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        if (c.responseCode == 204) return JsonObject()
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
            .getAsJsonObject("Response").getAsJsonObject("Content")
    }

    /**
     * Taps the product's tile in the grid (the phone's product page or the tablet's grid), once the
     * grid's list, loaded off the main thread, shows it.
     */
    fun tapTile(main: MainActivity, gridId: Int, name: String) {
        row(main.findViewById(gridId), "tile $name") { it.findViewById<TextView>(R.id.descProduto)?.text?.toString() == name }.performClick()
        settle()
    }

    /**
     * The row of the list that [shows], reached as the operator reaches it: the list scrolled to each
     * of its positions in turn, once the list, filled off the main thread, holds it.
     */
    fun row(list: RecyclerView, what: String, shows: (View) -> Boolean): View = waitFor(what) {
        (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf(shows)
        }
    }

    /** The payment screen that the checkout opened, started as Android starts it, with its intent. */
    fun paymentScreen(main: MainActivity): Pair<Intent, EscolhaPagamento> {
        settle()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(EscolhaPagamento::class.java.name, started.intent.component!!.className)
        val escolha = Robolectric.buildActivity(EscolhaPagamento::class.java, started.intent).setup().get()
        settle()
        return started.intent to escolha
    }

    /** The payment screen's result reaches the main screen, which issues the document. */
    fun issue(main: MainActivity, started: Intent, escolha: EscolhaPagamento) {
        shadowOf(main).receiveResult(started, shadowOf(escolha).resultCode, shadowOf(escolha).resultIntent)
        settle()
    }

    /** Taps the Compose button that shows this text. */
    fun tapCompose(activity: Activity, text: String) {
        fun walk(node: SemanticsNode): SemanticsNode? =
            node.takeIf { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null &&
                    n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            } ?: node.children.firstNotNullOfOrNull { walk(it) }
        fun find(view: View): SemanticsNode? {
            if (view is RootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)?.let { return it }
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        find(activity.window.decorView)!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }
}
