/*
 * Picks the single card-payment integration to use from stored preferences and returns it as a
 * CardPaymentMethodsWithRefund value. The when checks the flags in a fixed order and the first
 * enabled one wins, so earlier entries take precedence when several are on. NONE is returned when
 * no flag is enabled.
 */
package pt.dorririx.zsposmobile.domain.usecase

import android.content.res.Resources

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.models.CardPaymentMethodsWithRefund

class GetCardPaymentMethodsUseCase(
    private val prefs: PreferencesDataSource,
    private val resources: Resources
) {

    operator fun invoke(): CardPaymentMethodsWithRefund {
        return when {
            // This flag defaults to false in code. Every later flag takes its default from a
            // boolean resource, so a build's resources can enable one of those providers without
            // any stored preference.
            prefs.getPref(R.string.pref_key_mypos_enabled, false) -> CardPaymentMethodsWithRefund.MY_POS
            prefs.getPref(R.string.pref_key_viva_wallet_enabled, resources.getBoolean(R.bool.default_pref_use_viva_wallet)) -> CardPaymentMethodsWithRefund.VIVA_WALLET
            prefs.getPref(R.string.pref_key_torvemex_enabled, resources.getBoolean(R.bool.default_pref_use_torvemex)) -> CardPaymentMethodsWithRefund.TORVEMEX
            prefs.getPref(R.string.pref_key_dojo_payments, resources.getBoolean(R.bool.default_pref_use_dojo_payments)) -> CardPaymentMethodsWithRefund.DOJO
            prefs.getPref(R.string.pref_key_comercia_payments_enabled, resources.getBoolean(R.bool.default_pref_use_comercia_payments)) -> CardPaymentMethodsWithRefund.COMERCIA
            prefs.getPref(R.string.pref_key_teya_braveno_enabled, resources.getBoolean(R.bool.default_pref_use_teya_braveno_payments)) -> CardPaymentMethodsWithRefund.TEYA_BRAVENO
            prefs.getPref(R.string.pref_key_solralio_payments_enabled, resources.getBoolean(R.bool.default_pref_use_solralio_payments)) -> CardPaymentMethodsWithRefund.SOLRALIO
            prefs.getPref(R.string.pref_key_stone_payments_enabled, resources.getBoolean(R.bool.default_pref_use_stone_payments)) -> CardPaymentMethodsWithRefund.STONE
            // This is the lowest-priority provider; it is chosen only if every flag above it is
            // false.
            prefs.getPref(R.string.pref_key_sibs_smart_pos_enabled, resources.getBoolean(R.bool.default_pref_use_sibs_smart_pos)) -> CardPaymentMethodsWithRefund.SIBS_SMART_POS
            else -> CardPaymentMethodsWithRefund.NONE
        }
    }
}
