/*
 * Drives the app under Robolectric on a Portuguese device configuration and checks that English
 * chosen in the regional settings replaces the Portuguese texts after the restart, and that an
 * English choice stored before the process starts reaches the payment screen. The first test goes
 * from the locale list dialog through the restart confirmation, the launcher and the main screen.
 * It then opens dashboard screens, every settings screen reachable by fragment, the backup screen
 * and the series screen. Shown texts are gathered from View trees and Compose semantics trees, and
 * compared with every string resource resolved in English and in Portuguese.
 */
package pt.dorririx.zsposmobile

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import java.nio.file.Files
import java.time.LocalDate
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import pt.dorririx.zsposmobile.activities.ATCUDManagingActivity
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.exportdb.ExportImportDBActivity
import pt.dorririx.zsposmobile.activities.painelbordo.ConsultaCaixaActivity
import pt.dorririx.zsposmobile.activities.painelbordo.PainelBordoDialog
import pt.dorririx.zsposmobile.activities.painelbordo.encomendas.EncomendasActivity
import pt.dorririx.zsposmobile.activities.settings.MainSettingsActivity
import pt.dorririx.zsposmobile.activities.settings.printer.PrinterZonesFragment
import pt.dorririx.zsposmobile.activities.settings.regional.RegionalSettingsFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.models.AtcudDataClass
import pt.dorririx.zsposmobile.presentation.screens.launcher.LauncherActivity

/**
 * On a Portuguese device, the demo store's main screen is in Portuguese; Settings → Regional → Idioma →
 * English stores prefLocale, the app asks to restart, and the main screen the launcher opens again, and
 * the settings, are in English: every settings screen the app opens from the main one, the dashboard's cash days
 * and orders, the database export screen, and the series and ATCUD screen Utilities opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "pt-rPT")
class LanguageSettingTest {
    /**
     * A getter rather than a stored value, so the application is only fetched when first used; the
     * second test relies on that to write preferences before the application exists.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test instance is built, before any test body runs, so it is the configured
     * device locale.
     */
    private val deviceLocale = Locale.getDefault()

    /**
     * Puts the JVM default locale back after each test, so a change made during one test does not
     * carry into later ones.
     */
    @After
    fun deviceLanguage() = Locale.setDefault(deviceLocale)

    @Test
    fun choosingEnglishShowsTheMainScreenInEnglishAfterTheRestart() {
        // The Portuguese label is checked first, so the English label seen later can only come
        // from the setting.
        MainScreenTaps.demoStore()
        assertEquals("Subcontas", subAccountsText(Robolectric.buildActivity(MainActivity::class.java).setup().get()))

        val settings = Robolectric.buildActivity(MainSettingsActivity::class.java).setup().get()
        settle()
        // Clicking the category replaces the fragment in the container, so the next screen() call
        // returns the regional screen.
        screen(settings).findPreference<Preference>("prefRegionais")!!.performClick()
        settle()
        val regional = screen(settings) as RegionalSettingsFragment
        regional.findPreference<ListPreference>("prefLocale")!!.performClick()
        settle()
        // The list preference shows its choices as a DialogFragment; single() fails if there is
        // none or more than one.
        val choice = settings.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        // The position is looked up in the values array, so the click still picks English if the
        // array order changes.
        val english = settings.resources.getStringArray(R.array.LocalOptionsValues).indexOf("en")
        choice.listView.performItemClick(null, english, english.toLong())
        settle()
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("prefLocale", null))

        // The restart dialog; its confirmation starts the launcher afresh.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.dialog_confirm_button).performClick()
        // Confirming starts the launcher; nextStartedActivity takes that intent off the shadow's
        // queue.
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, restart.component!!.className)

        // Onboarding is behind this device and its permissions are granted: the launcher opens the main screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.onboarding_complete), true).commit()
        // Grants every permission the manifest requests, read through GET_PERMISSIONS, so the
        // launcher has no permission step left.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        // The launcher is built from the restart intent, so it gets the same extras and flags.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, restart).setup().get()
        settle()
        // The launcher opens the main screen with startActivityForResult, so it is read from the
        // for-result queue.
        val main = shadowOf(launcher).nextStartedActivityForResult.intent
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        assertEquals("Sub-accounts", subAccountsText(mainScreen))

        // Dashboard → cash days (which asks for a connection), and → orders.
        MainScreenTaps.online()
        // Selects the dashboard item the way the options menu would deliver it.
        mainScreen.onOptionsItemSelected(RoboMenuItem(R.id.painelbordo))
        settle()
        val dashboard = mainScreen.supportFragmentManager.fragments.filterIsInstance<PainelBordoDialog>().single().requireView()
        // Clicks a dashboard button, builds the activity the main screen started from its intent,
        // and returns the texts it shows.
        fun <T : Activity> open(button: Int, screen: Class<T>): List<String> {
            dashboard.findViewById<View>(button).performClick()
            val opened = Robolectric.buildActivity(screen, shadowOf(mainScreen).nextStartedActivity).setup().get()
            settle()
            return shownTexts(opened.window.decorView)
        }
        open(R.id.showCaixaDias, ConsultaCaixaActivity::class.java).let { assertTrue("$it", it.contains("No data")) }
        open(R.id.btn_encomendas, EncomendasActivity::class.java).let { assertTrue("$it", it.containsAll(listOf("Orders", "Summary"))) }

        // The settings screens follow it too.
        val again = Robolectric.buildActivity(MainSettingsActivity::class.java).setup().get()
        settle()
        assertEquals("Regional settings", screen(again).findPreference<Preference>("prefRegionais")!!.title.toString())
        // Every app string resolved with the settings activity's resources, which now use English.
        val englishTexts = texts(again.resources)
        // Same strings from a copy of the configuration set to pt-PT; subtracting the English set
        // leaves only texts that differ, so a word spelled the same in both languages is never
        // counted as Portuguese.
        val portugueseTexts = texts(app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale("pt", "PT")) }).resources)
        val notEnglish = mutableListOf<String>()
        // Offenders are collected instead of failing at the first one, so the assertion lists them
        // all at once.
        walk(again, englishTexts, portugueseTexts - englishTexts, notEnglish)
        assertEquals(emptyList<String>(), notEnglish)

        // Settings → export/import database.
        screen(again).findPreference<Preference>("pref_DBExport")!!.performClick()
        val backups = Robolectric.buildActivity(ExportImportDBActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        settle()
        shownTexts(backups.window.decorView).let { assertTrue("$it", it.containsAll(listOf("Automatic backups", "Export now"))) }

        // Settings → Utilities → series and ATCUD, with a series synced from the back office and not yet communicated.
        DbAdapterATCUD.insertAtcudDataClass(AtcudDataClass(sigla = "FS", serie = "A", ano = LocalDate.now().year.toString(), sync = 0, ativo = 1), false)
        screen(again).findPreference<Preference>("prefUtilities")!!.performClick()
        settle()
        screen(again).findPreference<Preference>("prefOpenATCUD")!!.performClick()
        val series = Robolectric.buildActivity(ATCUDManagingActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        settle()
        val shown = shownTexts(series.window.decorView)
        assertTrue("$shown", shown.containsAll(listOf("All", "FS - Simplified invoice", "Get", "Synced with the cloud", "Active")))
        // Checks that no text on the series screen exists only in Portuguese.
        assertEquals(emptyList<String>(), shown.filter { it in portugueseTexts - englishTexts })
    }

    /**
     * The app started with English already chosen (the settings as an earlier run stored them, before the app's
     * process starts: English, and the store's VAT regime): the texts that the app's injected code takes from its
     * resources are in English too, here the payment screen's split payment, which the app names itself.
     */
    @Test
    @LazyApplication(LazyLoad.ON)
    fun startingWithEnglishChosenShowsThePaymentScreenInEnglish() {
        // Lazy loading keeps the application from being created until demoStore asks for it, so
        // this file is already in place when the app first reads its default preferences.
        val stored = RuntimeEnvironment.getTempDirectory().createIfNotExists("pt.dorririx.zsposmobile-dataDir")
            .resolve("shared_prefs/pt.dorririx.zsposmobile_preferences.xml")
        Files.createDirectories(stored.parent)
        // The XML map format that SharedPreferences reads its file from.
        Files.writeString(stored, "<map><string name=\"prefLocale\">en</string><string name=\"prefKeyRegimesIva\">PT</string></map>")
        MainScreenTaps.demoStore()
        val main = MainScreenTaps.mainScreen()
        MainScreenTaps.tapTile(main, R.id.recyclerProdutos, "Café")
        main.findViewById<View>(R.id.pagamento).performClick()
        val (_, payment) = MainScreenTaps.paymentScreen(main)
        // Both checks are needed: "Split" present alone would still pass if a Portuguese text were
        // shown beside it.
        shownTexts(payment.window.decorView).let { assertTrue("$it", "Split" in it && "Desdobrado" !in it) }
    }

    /**
     * Each title on this screen is an English text (or one with a number after ": "), no summary but a value a
     * Portuguese one; then each screen it opens, in turn.
     */
    private fun walk(settings: MainSettingsActivity, english: Set<String>, portugueseOnly: Set<String>, notEnglish: MutableList<String>) {
        val screen = screen(settings)
        if (screen is PrinterZonesFragment) return // its entries are the store's zones, by name
        val prefs = preferences(screen.preferenceScreen)
        for (pref in prefs) {
            // A numbered suffix is stripped before the lookup, so a title such as "Zone: 3" is
            // checked as "Zone".
            val title = pref.title?.toString()?.replace(Regex(": \\d+$"), "")
            if (title != null && title !in english) notEnglish += "${screen.javaClass.simpleName}: $title"
            // Summaries set by a provider show a stored value, so only fixed summaries are
            // checked; a fixed summary passes unless it exists only in Portuguese.
            if (pref.summaryProvider == null && pref.summary?.toString() in portugueseOnly) notEnglish += "${screen.javaClass.simpleName}: ${pref.summary}"
        }
        for (pref in prefs.filter { it.fragment != null }) {
            pref.performClick()
            settle()
            // Fails if the click left the same fragment in the container; the message is the
            // preference's fragment class name.
            assertNotSame(pref.fragment, screen, screen(settings))
            walk(settings, english, portugueseOnly, notEnglish)
            // Popping restores the parent screen, so the next sibling is clicked from it and the
            // outer call ends back on the main settings screen.
            settings.supportFragmentManager.popBackStackImmediate()
            settle()
        }
    }

    /**
     * A category is kept in the list, so its own title is checked, and it is followed by its
     * children, expanded recursively; other group types are not expanded.
     */
    private fun preferences(group: PreferenceGroup): List<Preference> = (0 until group.preferenceCount).map(group::getPreference)
        .flatMap { if (it is PreferenceCategory) listOf(it) + preferences(it) else listOf(it) }

    /**
     * An invisible view is skipped along with its whole subtree; buttons and edit fields are
     * TextViews, so their labels are included.
     */
    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is RootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The unmerged tree keeps each text node separate, and one node may hold several Text entries,
     * all of which are listed.
     */
    private fun composeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::composeTexts)

    /**
     * Reads every R.string field by reflection and resolves its id; the set removes strings that
     * resolve to the same text.
     */
    private fun texts(resources: Resources) = R.string::class.java.fields.map { resources.getString(it.getInt(null)) }.toSet()

    /**
     * The cast fails if the container holds anything other than a preference fragment.
     */
    private fun screen(settings: MainSettingsActivity) =
        settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as PreferenceFragmentCompat

    /**
     * Settles first, so the main screen's button has been filled before it is read.
     */
    private fun subAccountsText(main: Activity): String {
        settle()
        return main.findViewById<Button>(R.id.button_sub_contas).text.toString()
    }

    /**
     * Twenty rounds of running queued main-thread tasks without moving the clock, each followed by
     * a 25 ms real sleep, so background threads can post results: about half a second in all.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }
}
