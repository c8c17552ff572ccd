/*
 * Builds the utilities settings screen from an XML resource and wires each entry to an action:
 * opening an activity, showing a credentials or SMTP dialog, or pushing a fragment over the
 * activity content. Visibility is decided in onCreatePreferences by the store's country, an AT
 * date rule and the offline build. The offline check runs last, so it hides entries even after the
 * earlier branches gave them listeners. The mail-sender choice, read once from the default shared
 * preferences and then tracked by a change listener, decides whether the SMTP entry is enabled.
 */
package pt.dorririx.zsposmobile.activities.settings.utilities

import android.content.Intent
import android.os.Bundle

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager

import com.google.android.material.appbar.MaterialToolbar

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.ATCUDManagingActivity
import pt.dorririx.zsposmobile.activities.SendXMLCiusActivity
import pt.dorririx.zsposmobile.activities.productsearch.ProductSearchActivity
import pt.dorririx.zsposmobile.activities.schedule_tasks.ui.ScheduleTasksFragment
import pt.dorririx.zsposmobile.activities.send_docs_at.ActivitySendDocsAT
import pt.dorririx.zsposmobile.activities.settings.EdgeToEdgePreferenceFragment
import pt.dorririx.zsposmobile.activities.views.DialogCIUSCredentials
import pt.dorririx.zsposmobile.activities.views.DialogSeriesATCredentials
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.integrations.safe.SAFEWebviewActivity
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.rules.ATDates
import pt.dorririx.zsposmobile.smtp.SmtpSettingsDialog

class UtilitiesSettingsFragment : EdgeToEdgePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_utilities)

        // Set up the TaxasEditor
        findPreference<Preference>(getString(R.string.prefKeyChangeTaxes))?.setOnPreferenceClickListener {
            updateTaxas()
            true
        }

        val sendCiusPref = findPreference<Preference>(getString(R.string.prefKeyCiusXML))
        val ciusSeriesPref = findPreference<Preference>(getString(R.string.pref_key_zsdis_access_key))
        val sendDocsATPref = findPreference<Preference>(getString(R.string.pref_key_send_docs_at))

        // Gates the CIUS and AT-sending entries; outside Portugal they are hidden rather than left
        // showing without click listeners.
        val portugal = DbAdapterStore.isPortugal()
        if (portugal) {
            sendCiusPref?.setOnPreferenceClickListener { sendXML(); true }
            // Blocks a second credentials dialog while one is open; the callback passed to the
            // dialog clears it, so repeated taps before then do nothing.
            var dialogCircuitBreaker = false
            ciusSeriesPref?.setOnPreferenceClickListener {
                if (!dialogCircuitBreaker) {
                    dialogCircuitBreaker = true
                    DialogCIUSCredentials(lifecycle, context) { dialogCircuitBreaker = false }.show()
                }
                true
            }
            sendDocsATPref?.setOnPreferenceClickListener { openSendDocsATActivity(); true }
        } else {
            sendDocsATPref?.isVisible = false
            sendCiusPref?.isVisible = false
            ciusSeriesPref?.isVisible = false
        }

        val atcudListPref = findPreference<Preference>("prefOpenATCUD")
        val atcudSeriesPref = findPreference<Preference>(getString(R.string.pref_key_series_access_key))

        // ATCUD entries need both a Portuguese store and a true ATDates.isAtcudInsertDate();
        // failing either, both entries are hidden.
        if (portugal && ATDates.isAtcudInsertDate()) {
            // Returns false, so this click is reported as not handled, while the other click
            // listeners here return true.
            atcudListPref?.setOnPreferenceClickListener { startActivity(Intent(activity, ATCUDManagingActivity::class.java)); false }
            // A separate flag from the CIUS one, so each dialog only guards against its own
            // repeated taps.
            var dialogCircuitBreaker = false
            atcudSeriesPref?.setOnPreferenceClickListener {
                if (!dialogCircuitBreaker) {
                    dialogCircuitBreaker = true
                    DialogSeriesATCredentials(lifecycle, requireContext()) { dialogCircuitBreaker = false }.show()
                }
                true
            }
        } else {
            atcudListPref?.isVisible = false
            atcudSeriesPref?.isVisible = false
        }

        findPreference<Preference>(getString(R.string.pref_key_product_details))?.setOnPreferenceClickListener {
            openProductSearchActivity();
            true
        }

        // SMTP Editor
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())

        val safeSignaturePref = findPreference<Preference>(getString(R.string.pref_key_safe_assinaturas))
        safeSignaturePref?.isVisible = false

        val pdfSigningPref = findPreference<ListPreference>(getString(R.string.pref_key_pdf_signing_service))
        pdfSigningPref?.isVisible = false

        val mailSenderPref = findPreference<ListPreference>(getString(R.string.pref_key_mail_sender))
        val smtpSettingsPref = findPreference<Preference>(getString(R.string.pref_key_smtp_settings))

        // The fallback is the SMTP value itself, so with nothing saved yet the SMTP settings entry
        // starts enabled.
        val mailSenderValue = sharedPref.getString(getString(R.string.pref_key_mail_sender), getString(R.string.pref_value_smtp_mail_sender))
        smtpSettingsPref?.isEnabled = (mailSenderValue == getString(R.string.pref_value_smtp_mail_sender))

        // The listener runs before the new value is stored, so it compares newValue instead of
        // rereading shared preferences; returning true lets the change be saved.
        mailSenderPref?.setOnPreferenceChangeListener { _, newValue ->
            smtpSettingsPref?.isEnabled = (newValue == getString(R.string.pref_value_smtp_mail_sender))
            true
        }
        smtpSettingsPref?.setOnPreferenceClickListener { openSMTPSettingsDialog(); true }

        // Runs after the country and date branches, so in the offline build these entries stay
        // hidden even for a Portuguese store.
        if (Global.isOfflineVersion()) {
            sendCiusPref?.isVisible = false
            ciusSeriesPref?.isVisible = false
            findPreference<Preference>(getString(R.string.pref_key_product_details))?.isVisible = false
            sendDocsATPref?.isVisible = false
            mailSenderPref?.isVisible = false
            smtpSettingsPref?.isVisible = false
            safeSignaturePref?.isVisible = false
            findPreference<Preference>(getString(R.string.pref_key_controlo_ponto))?.isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Update toolbar title
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title =
            getString(R.string.prefUtilities)
    }
    /**
     * Keeps the SMTP dialog last shown, so a later tap can dismiss it before a fresh one is
     * created.
     */
    private var dialog: SmtpSettingsDialog? = null
    private fun openSMTPSettingsDialog() {
        // Dismissing and clearing the old reference first keeps at most one SMTP dialog from this
        // fragment showing.
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }

        dialog = SmtpSettingsDialog(requireActivity()).apply {
            show()
        }
    }
    private fun openSAFEAssinaturasActivity() {
        startActivity(Intent(context, SAFEWebviewActivity::class.java))
    }

    private fun openSendDocsATActivity() {
        startActivity(Intent(context, ActivitySendDocsAT::class.java))
    }

    private fun openProductSearchActivity() {
        startActivity(Intent(context, ProductSearchActivity::class.java))
    }

    private fun sendXML() {
        startActivity(Intent(context, SendXMLCiusActivity::class.java))
    }

    /**
     * Requires the documents dashboard permission; without it, a no-permission dialog is shown and
     * nothing opens. With it, a ScheduleTasksFragment is added over android.R.id.content with
     * slide animations, and addToBackStack lets Back remove it again.
     */
    private fun updateTaxas() {
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.OPCAO_DOCUMENTOS_PAINEL_BORDO)) {
            UIToolkit.noPermissionDialog(requireActivity(), OperatorPermission.OPCAO_DOCUMENTOS_PAINEL_BORDO)
            return
        }
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right
            )
            .add(android.R.id.content, ScheduleTasksFragment())
            .addToBackStack(null)
            .commit()
    }
}
