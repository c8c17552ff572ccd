package pt.dorririx.zsposmobile

import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.documentfile.provider.DocumentFile
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import pt.dorririx.zsposmobile.activities.exportdb.DatabaseExporter
import pt.dorririx.zsposmobile.activities.exportdb.ExportDbModule
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.activities.settings.MainSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.developer.DeveloperSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.tickets.TicketTaloesFragment
import pt.dorririx.zsposmobile.activities.settings.utilities.UtilitiesSettingsFragment
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.LicenceType

/** Settings screens, database export/import and the demo/licence gate, on the demo store the app seeds. */
@RunWith(RobolectricTestRunner::class)
class SettingsBackupLicenceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun demoStore() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000)
        DbAdapter.getInstance(app).open(app)
        DbAdapter.getInstance(app).createDemoData("PT")
    }

    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    private fun settings(): MainSettingsActivity =
        Robolectric.buildActivity(MainSettingsActivity::class.java).setup().get().also { settle() }

    @Test
    fun settingsScreenShowsAndATicketOptionReachesGlobal() {
        val activity = settings()
        val main = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainSettingsFragment
        assertNotNull(main.findPreference<Preference>("pref_DBExport"))

        val taloes = TicketTaloesFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, taloes).commitNow()
        taloes.findPreference<CheckBoxPreference>("prefVendasMultiline")!!.performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("prefVendasMultiline", false))

        Global.getInstance().loadVariableSettings(activity)
        settle()
        assertTrue(Global.getInstance().printVendaMultiline)
    }

    @Test
    fun developerOptionsDoNotShowTheSessionPassword() {
        DbAdapterSessao.setUserInSession(DbAdapterSessao.getUserInSession()!!.apply { password = "loja2026" })
        val developer = DeveloperSettingsFragment()
        settings().supportFragmentManager.beginTransaction().replace(R.id.fragment_container, developer).commitNow()
        val summary = developer.findPreference<Preference>("prefCredentials")!!.summary.toString()
        assertTrue(summary, "USERNAME: DEMO" in summary)
        assertFalse(summary, "loja2026" in summary)
    }

    /** Exports the demo store's database under [password] and returns the exporter and the file the user picks. */
    @Test
    fun demoStoreIsDemoButAnExpiredLicenceIsRefused() {
        val activity = settings()
        Global.getInstance().setDemoMode(false, activity)
        Global.getInstance().loadVariableSettings(activity)
        settle()
        assertTrue("the seeded demo store is not seen as demo", Global.getInstance().demoMode)

        // The back office reports the store's cloud licence expired; the device is no longer in demo.
        val store = DbAdapterStore.getStore()!!
        store.tipo_lic = LicenceType.VERSION_PRO_CLOUD.typeCode
        store.setStoreExpired(1)
        DbAdapterStore.saveStore(store)
        Global.getInstance().setDemoMode(false, activity)
        var synced = false
        assertFalse(Global.getInstance().isValidLicence(activity) { synced = true })
        settle()
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertFalse(synced)
    }

    /**
     * Settings → Utilities → Scheduled tasks: a task raising the coffee's price 1 by 0.20 and one
     * moving the toast's VAT to 13%, each defined from the "change amounts" menu and run at once.
     */
    @Test
    fun scheduledPriceAndVatTasksChangeThePrices() {
        val activity = settings()
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainSettingsFragment)
            .findPreference<Preference>("prefUtilities")!!.performClick()
        settle()
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as UtilitiesSettingsFragment)
            .findPreference<Preference>(app.getString(R.string.prefKeyChangeTaxes))!!.performClick()
        defineTask(R.string.pvp1, "0.20", "Café")
        defineTask(R.string.Iva, "13", "Tosta mista")
        MainScreenTaps.settle(200)

        val store = DbAdapterStore.getStore()!!
        val user = DbAdapterSessao.getUserInSession()
        val cafe = DbAdapterProdutos.getProduct(1, user, store)!!
        assertEquals(1.00, cafe.precovenda, 0.001)
        assertEquals(1.00 / 1.06, cafe.pvp1siva, 0.001)
        // The net price stays, the VAT-inclusive price follows the new rate.
        val tosta = DbAdapterProdutos.getProduct(4, user, store)!!
        assertEquals(13.0, tosta.iva, 0.0)
        assertEquals(3.00 / 1.23 * 1.13, tosta.precovenda, 0.001)
    }

    /** New task: the field chosen in the menu, its value, the product found by name in the product list, OK. */
    private fun defineTask(field: Int, value: String, product: String) {
        tap(app.getString(R.string.configurar_nova_tarefa))
        // The menu opens to a touch on its field (the field's click action only focuses it) and stays
        // open for more fields until the field's next touch. While it is open, frames come only as the
        // clock goes on: its popup follows the field every frame.
        ShadowChoreographer.setPaused(true)
        tap(app.getString(R.string.alterar_valores), touch = true)
        tap(app.getString(field))
        tap(app.getString(R.string.alterar_valores), touch = true)
        ShadowChoreographer.setPaused(false)
        type(app.getString(R.string.valor), value)
        tap(app.getString(R.string.selecionar_produtos) + " (0)")
        type(app.getString(R.string.pref_products), product)
        tap(product)
        tap(app.getString(R.string.add_all_alt))
        // The product list's toolbar: back, then save.
        node(app.getString(R.string.selecionar_produtos)).second.parent!!.children
            .last { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        MainScreenTaps.settle()
        tap(app.getString(R.string.confirm))
    }

    /** Taps the Compose node showing [text], or the nearest tappable node around it: its click action, or a [touch]. */
    private fun tap(text: String, touch: Boolean = false) {
        val (root, found) = node(text)
        var n = found
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
        if (touch) {
            val at = n.boundsInRoot.center
            val time = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { (root as View).dispatchTouchEvent(MotionEvent.obtain(time, time, it, at.x, at.y, 0)) }
        } else n.config[SemanticsActions.OnClick].action!!.invoke()
        MainScreenTaps.settle()
    }

    /** Types [value] into the text field labelled [label]. */
    private fun type(label: String, value: String) {
        var field = node(label).second
        while (field.config.getOrNull(SemanticsActions.SetText) == null) field = field.parent!!
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        MainScreenTaps.settle()
    }

    /** The Compose node showing [text] with its root, in the newest window that has one (screen, dialog or menu). */
    private fun node(text: String): Pair<RootForTest, SemanticsNode> {
        fun walk(n: SemanticsNode): SemanticsNode? =
            n.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
                ?: n.children.firstNotNullOfOrNull { walk(it) }
        fun roots(v: View): List<RootForTest> = listOfNotNull(v as? RootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        val windows = WindowManagerGlobal.getInstance()
        repeat(50) {
            val all = windows.viewRootNames.reversed().flatMap { roots(windows.getRootView(it)) }
            // Robolectric draws no frame, where Compose would lay its changed screens out again.
            all.forEach { it.measureAndLayoutForTest() }
            all.firstNotNullOfOrNull { root -> walk(root.semanticsOwner.unmergedRootSemanticsNode)?.let { root to it } }?.let { return it }
            MainScreenTaps.settle(2)
        }
        throw AssertionError("nothing shows $text")
    }
}
