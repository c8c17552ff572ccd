/*
 * Builds the sales settings screen from an XML preference resource and ties its preferences to the
 * store database. bindPreferencesFromLayout hides options that do not apply to the lite or offline
 * builds, or to documents the country rules do not allow. It then fills the document and
 * payment-mode lists and attaches change listeners. Day-end time and product price mode changes
 * are queued as store settings for sync. The subaccount toggle moves open consumption between
 * subaccounts before it accepts a change.
 */
package pt.dorririx.zsposmobile.activities.settings.sales

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import java.util.Locale
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.Subconta
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.usecase.AvailablePaymentTypesUseCase

class SalesSettingsFragment : AbstractSettingsFragment() {

    /**
     * Both list preferences get identical entries and values in setDocsAllowed, so the default
     * document is picked from the same set as the allowed ones.
     */
    private var docsAllowed: MultiSelectListPreference? = null
    private var docDefeito: ListPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_sales, rootKey)
        bindPreferencesFromLayout()
    }

    /**
     * The two document fields are looked up first because setDocsAllowed, called further down,
     * writes to them.
     */
    private fun bindPreferencesFromLayout() {
        docsAllowed = findPreference("docsAllowed2")
        docDefeito = findPreference("docDefeito2")

        // Returning true keeps the new decimal setting after the restart prompt is shown.
        findPreference<ListPreference>("CASAS_DECIMAIS")?.setOnPreferenceChangeListener { _, _ ->
            askRestartApp()
            true
        }

        findPreference<ListPreference>("DECIMAL_PLACES_QUANTITY")?.setOnPreferenceChangeListener { _, _ ->
            askRestartApp()
            true
        }

        val pPrecosIva = findPreference<CheckBoxPreference>("printPrecosIVA")

        // Lite and offline builds hide price, exchange-ticket, credit-limit and allowed-document
        // options together.
        if (Global.isLite() || Global.isOfflineVersion()) {
            pPrecosIva?.isVisible = false
            findPreference<Preference>("printTalaoTroca")?.isVisible = false
            findPreference<Preference>("precosGuias")?.isVisible = false
            findPreference<Preference>("precosECS")?.isVisible = false
            findPreference<Preference>("prefCreditLimit")?.isVisible = false
            docsAllowed?.isVisible = false
        }

        // Day End
        val prefDayEnd = findPreference<Preference>("dayEnd")

        // Offline builds skip the store lookup, so the day-end summary and price checkbox keep
        // their layout defaults.
        if (!Global.isOfflineVersion()) {
            val store = DbAdapterStore.getStore()
            val storeSettings = store?.storeSettings

            // Falls back to midnight when there is no store, no settings, or no HORA_MUDANCA
            // entry.
            val horaMudanca =
                storeSettings?.firstOrNull { it.idconfig == StoreConfiguration.HORA_MUDANCA.code }?.valor
                    ?: "00:00:00"
            prefDayEnd?.summary = horaMudanca

            val precoProdutos =
                storeSettings?.firstOrNull { it.idconfig == StoreConfiguration.PRECO_PRODUTOS.code }?.valor
                    ?: "0"
            // A value of "0" means the checkbox is ticked, and a missing setting counts as "0";
            // the change listener below writes the same mapping back.
            pPrecosIva?.isChecked = (precoProdutos == "0")
        }

        // The picker always opens at 00:00 in 24-hour mode rather than at the saved value. Picking
        // 7:05, for example, produces "07:05:00". That string is stored locally under "dayEnd"
        // and, online, is also queued as a HORA_MUDANCA store setting.
        prefDayEnd?.setOnPreferenceClickListener {
            val dialog = TimePickerDialog(
                context,
                { _, hour, minute ->
                    val actualTime = String.format(
                        Locale.getDefault(),
                        "%02d:%02d:%02d",
                        hour,
                        minute,
                        0
                    )
                    prefDayEnd.summary = actualTime
                    val editor = prefs.edit()
                    editor.putString("dayEnd", actualTime)
                    editor.apply()

                    if (!Global.isOfflineVersion()) {
                        val setting = Store.StoreSetting()
                        setting.idconfig = StoreConfiguration.HORA_MUDANCA.code
                        setting.valor = actualTime
                        setting.idloja = DbAdapterStore.getCurrentStoreCode()
                        setting.lastupdate = TimeTools.currentDateTimeServerFormat()
                        DbAdapterStore.insertStoreSettingToSync(setting)
                    }
                },
                0, 0, true
            )

            dialog.setTitle(getString(R.string.dayEndTitle))
            // The dialog is passed as its own click listener, since TimePickerDialog implements
            // DialogInterface.OnClickListener. This relabels the positive button while keeping the
            // time delivered to the callback above.
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(android.R.string.ok),
                dialog
            )
            dialog.show()
            true
        }

        // The limit for each invoice type is only shown when the country rules allow that document
        // type.
        if (!Global.getInstance().CountryRules.allowedDocuments
                .contains(DocType.FaturaSimplificada)) {
            findPreference<Preference>("MAX_VALOR_FATURA")?.isVisible = false
        }

        if (!Global.getInstance().CountryRules.allowedDocuments
                .contains(DocType.FaturaRecibo)) {
            findPreference<Preference>("MAX_VALOR_FATURA_RECIBO")?.isVisible = false
        }

        loadPaymentModes()
        setDocsAllowed()

        // The returned flag decides whether the checkbox change sticks. While any consumption is
        // open, nothing is queued and the old state is kept. Ticking writes "0" and unticking
        // writes "1".
        pPrecosIva?.setOnPreferenceChangeListener { _, newValue ->
            val tableConsumoEmpty = DbAdapterConsumo.tableConsumoEmpty()

            if (tableConsumoEmpty) {
                val setting = Store.StoreSetting()
                setting.idconfig = StoreConfiguration.PRECO_PRODUTOS.code
                setting.valor = if (newValue == true) "0" else "1"
                setting.idloja = DbAdapterStore.getCurrentStoreCode()
                setting.lastupdate = TimeTools.currentDateTimeServerFormat()
                DbAdapterStore.insertStoreSettingToSync(setting)
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.open_consumption),
                    Toast.LENGTH_SHORT
                ).show()
            }
            tableConsumoEmpty
        }

        val pAllowSubcontas =
            findPreference<CheckBoxPreference>(getString(R.string.pref_key_allow_subcontas))

        if (Global.isOfflineVersion()) {
            pAllowSubcontas?.isVisible = false
            findPreference<Preference>(getString(R.string.pref_key_ask_email))?.isVisible =
                false

            findPreference<Preference>(getString(R.string.pref_subcontas_count))?.isVisible =
                false
        } else {
            // When subaccounts are turned off, more than one non-empty subaccount blocks the
            // change. Exactly one non-empty subaccount has its consumption moved into
            // ID_SUBCONTAS_OFF. With none, ID_SUBCONTAS_OFF is simply selected. Turning
            // subaccounts on moves ID_SUBCONTAS_OFF content into subaccount 1.
            pAllowSubcontas?.setOnPreferenceChangeListener { _, newValue ->
                if (newValue == false) {
                    val nSubcontasNotEmpty = DbAdapterConsumo.countSubcontasNotEmpty()

                    if (nSubcontasNotEmpty > 1) {
                        Toast.makeText(
                            context,
                            getString(R.string.subcontas_em_aberto),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnPreferenceChangeListener false
                    } else if (nSubcontasNotEmpty == 1) {
                        val openSubconta =
                            DbAdapterConsumo.getOpenSubcontaFromConsumo()

                        DbAdapterConsumo.swapSubcontas(openSubconta, Subconta.ID_SUBCONTAS_OFF)
                        return@setOnPreferenceChangeListener true
                    } else {
                        DbAdapterConsumo.selectSubconta(Subconta.ID_SUBCONTAS_OFF)
                        return@setOnPreferenceChangeListener true
                    }

                } else {
                    DbAdapterConsumo.swapSubcontas(Subconta.ID_SUBCONTAS_OFF, 1)
                    return@setOnPreferenceChangeListener true
                }
            }
        }
    }

    /**
     * The title is set on every resume because the toolbar belongs to the activity and can be
     * retitled by other settings screens.
     */
    override fun onResume() {
        super.onResume()
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title =
            getString(R.string.pref_sales_options)
    }

    /**
     * Entries read as "sigla - description" and values hold intCode as text, kept in the same
     * order so each label lines up with its code. Offline builds offer only simplified invoices
     * and invoice-receipts, whatever the country rules allow.
     */
    private fun setDocsAllowed() {
        if (Global.getInstance().CountryRules != null) {
            val docs = ArrayList<CharSequence>()
            val codes = ArrayList<CharSequence>()

            val docList: List<DocType> = if (Global.isOfflineVersion()) {
                listOf(DocType.FaturaSimplificada, DocType.FaturaRecibo)
            } else {
                Global.getInstance().CountryRules.allowedDocuments
            }

            for (docType in docList) {
                docs.add(docType.sigla + " - " + docType.getDescricao(context))
                codes.add(docType.intCode.toString())
            }

            @Suppress("UNCHECKED_CAST")
            val mDocs = docs.toTypedArray() as Array<CharSequence?>?
            @Suppress("UNCHECKED_CAST")
            val mCodes = codes.toTypedArray() as Array<CharSequence?>?

            docsAllowed?.entries = mDocs
            docDefeito?.entries = mDocs

            docsAllowed?.entryValues = mCodes
            docDefeito?.entryValues = mCodes
        }
    }

    /**
     * Descriptions become the visible entries and codes, as strings, become the stored values, in
     * matching order.
     */
    private fun loadPaymentModes() {
        val pPaymentModes = findPreference<MultiSelectListPreference>("prefPaymentModes")
        val paymentModes = AvailablePaymentTypesUseCase.getAllFromDBAndDefault(requireContext())

        val mPmDesc = paymentModes.map { it.descricao }.toTypedArray()
        val mPmCodes = paymentModes.map { it.codigo.toString() }.toTypedArray()

        pPaymentModes?.entries = mPmDesc
        pPaymentModes?.entryValues = mPmCodes
    }
}
