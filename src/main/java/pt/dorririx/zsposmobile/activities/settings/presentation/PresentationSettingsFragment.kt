/*
 * Builds the presentation settings screen from XML and adds behaviour to some of its entries. It
 * hides stock info in lite or offline builds. The alert-sound list appears only while the sound
 * option is on, and both options play a preview. The vibrate option is disabled when there is no
 * vibrator, and asks for permission before it can be ticked. Turning on fast pay with nothing
 * configured saves cash and debit card as defaults, and another entry opens
 * AlertDialogFastPaymentTypesChoicePref. The screen-rotation option is removed on SDK 36 and
 * later. Each resume sets the host toolbar title.
 */
package pt.dorririx.zsposmobile.activities.settings.presentation

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.google.android.material.appbar.MaterialToolbar
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.AbstractSettingsFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterFastModePayments
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.tools.getVibrator
import pt.dorririx.zsposmobile.tools.playNotifySound
import pt.dorririx.zsposmobile.tools.vibrateALittle

class PresentationSettingsFragment : AbstractSettingsFragment() {

    /**
     * This is registered as a field initializer so that it exists before the fragment starts,
     * which registerForActivityResult requires. When permission is granted, it ticks the vibrate
     * checkbox that the change listener below refused to tick.
     */
    private val requestVibratePermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            val vibrarPref = findPreference<CheckBoxPreference>(getString(R.string.pref_vibrate_consumo_added))
            vibrarPref?.isChecked = true
        }
    }

    private fun canVibrate(): Boolean {
        // A null context, for example when the fragment is detached, counts as unable to vibrate.
        val vibrator = context?.getVibrator()
        return vibrator != null && vibrator.hasVibrator()
    }

    private fun hasPermissionToVibrate(): Boolean {
        return ActivityCompat.checkSelfPermission(
            activity as AppCompatActivity, android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        setPreferencesFromResource(R.xml.settings_presentation, rootKey)

        if (Global.isLite() || Global.isOfflineVersion()) {
            findPreference<Preference>("prefShowStockInfo")?.isVisible = false
        }

        val prefSom = findPreference<ListPreference>(getString(R.string.prefAlertSound))

        // This uses the stored value, default false, so the sound list starts hidden until sound
        // has been turned on once.
        val somSwitch = if(prefs.getBoolean(getString(R.string.pref_sound_consumo_added), false)) true else false

        val somEnabled = findPreference<Preference>(getString(R.string.pref_sound_consumo_added))

        prefSom?.isVisible = somSwitch

        somEnabled?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val ativado = newValue as? Boolean ?: false
            if (ativado) {
                // When sound is turned on, this previews the sound already saved, or "bip" if none
                // is stored. Returning true lets the new value be saved.
                val soundKey = prefs.getString(getString(R.string.prefAlertSound), "bip") ?: "bip"
                context?.playNotifySound(soundKey)
            }
            prefSom?.isVisible = ativado
            true
        }

        prefSom?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val alertSound = newValue as String? ?: return@OnPreferenceChangeListener true
            context?.playNotifySound(alertSound)
            true
        }

        val vibrarConsumo = findPreference<Preference>(getString(R.string.pref_vibrate_consumo_added))
        val canVibrate = canVibrate()
        // Without a vibrator the option is greyed out and has no listener attached below.
        vibrarConsumo?.isEnabled = canVibrate

        if (canVibrate) {
            vibrarConsumo?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->

                val isChecked = newValue as? Boolean ?: false
                if (isChecked) {
                    // Verifica se tem permissão
                    if (hasPermissionToVibrate()) {
                        context?.vibrateALittle()
                    } else {
                        // Pede permissão
                        requestVibratePermission.launch(Manifest.permission.VIBRATE)
                        // Returning false leaves the box unticked. requestVibratePermission ticks
                        // it if the user grants access.
                        return@OnPreferenceChangeListener false // <- bloqueia até confirmar
                    }
                }
                true
            }
        }

        // Pré configuração de Modos de pagamento frequentes
        val prefFastPay = findPreference<CheckBoxPreference>(getString(R.string.pref_key_fast_pay_mode))

        prefFastPay?.setOnPreferenceChangeListener { _, newValue ->
            val fastOn = newValue as? Boolean ?: false
            if (fastOn) {
                // Defaults are only saved if the fast-mode list is empty, so an existing selection
                // is never overwritten. They are the same cash and debit card pair that the dialog
                // pre-ticks.
                val alreadyConfigured = DbAdapterFastModePayments.tiposPagamentoFastMode.isNotEmpty()

                if (!alreadyConfigured) {
                    // Ainda não há tipos de pagamento configurados, aplicar padrão
                    val defaultPayments = listOf(
                         PaymentType(PaymentMode.DINHEIRO.code, PaymentMode.DINHEIRO.getDescricaoPagamento(requireContext())),
                        PaymentType(PaymentMode.CARTAO_DEBITO.code,PaymentMode.CARTAO_DEBITO.getDescricaoPagamento(requireContext()))
                    )

                    DbAdapterFastModePayments.savePagamentosFastMode(defaultPayments)
                }
            }
            true // Salva sempre a preferência
        }

        val payModeOnFastMode = findPreference<Preference>(getString(R.string.pref_key_pay_modes_on_fast_mode))

        payModeOnFastMode?.setOnPreferenceClickListener {
            // requireContext is safe here because click callbacks only run while the fragment is
            // attached.
            val context = requireContext()
            AlertDialogFastPaymentTypesChoicePref.show(context)
            true
        }

        val allowScreenRotate = findPreference<CheckBoxPreference>(getString(R.string.pref_key_allow_screen_rotate))

        if (Build.VERSION.SDK_INT >= 36 /* Build.VERSION_CODES.BAKLAVA, not in the API 35 jar */) {
            allowScreenRotate?.isVisible = false
            // Unchecking as well as hiding clears any value stored earlier, so it cannot take
            // effect once hidden.
            allowScreenRotate?.isChecked = false
        }
    }

    override fun onResume() {
        super.onResume()
        // This is set on every resume because the settings activity shares one toolbar, and
        // another screen may have changed its title.
        activity?.findViewById<MaterialToolbar>(R.id.settings_toolbar)?.title = getString(R.string.pref_screen_presentation)
    }
}
