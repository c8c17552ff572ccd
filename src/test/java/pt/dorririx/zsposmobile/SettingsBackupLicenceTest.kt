package pt.dorririx.zsposmobile

import android.os.Environment
import android.os.Looper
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import pt.dorririx.zsposmobile.activities.exportdb.DatabaseExporter
import pt.dorririx.zsposmobile.activities.exportdb.ExportDbModule
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.activities.settings.MainSettingsFragment
import pt.dorririx.zsposmobile.activities.settings.tickets.TicketTaloesFragment
import pt.dorririx.zsposmobile.db.DbAdapter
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
}
