/*
 * Builds payment type lists by merging types stored in the database with codes from the
 * PaymentMode enum. A database row takes precedence, because an enum entry is only added when no
 * row has its code. getPreferredAndEnabled narrows the merge to the codes selected in the shared
 * preferences and drops MBWAY, MPESA and PAYGURU_RECARGAKI when their settings are off. It also
 * applies the optional filterOut predicate and sorts DESDOBRADO last. getAllFromDBAndDefault
 * returns the unfiltered merge sorted by code.
 */
package pt.dorririx.zsposmobile.usecase

import android.content.Context
import androidx.preference.PreferenceManager
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType

object AvailablePaymentTypesUseCase {

    /**
     * Usar GetPreferredPaymentTypeUseCase em vez deste método.
     */
    @Deprecated(message = "Replace by GetPreferredPaymentTypeUseCase")
    fun getPreferredAndEnabled(context: Context, filterOut: ((PaymentType) -> Boolean)? = null): List<PaymentType>{

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Copia, para não alterar o conjunto guardado em cache pelas SharedPreferences
        var selectedTypes = preferences.getStringSet("prefPaymentModes", HashSet())?.toHashSet()

        // An empty or missing selection falls back to the defaultPaymentModes resource array.
        if (selectedTypes == null || selectedTypes.isEmpty()) {
            selectedTypes =
                context.resources.getStringArray(R.array.defaultPaymentModes).toHashSet()
        }

        val disableMBWay =
            !preferences.getBoolean(context.getString(R.string.pref_key_enable_mbway), false)
        val disableMpesa =
            !preferences.getBoolean(context.getString(R.string.prefEnableMPesa), false)
        // PayGuru is removed only when the store flag is active and its preference is off; without
        // the flag it stays.
        val disablePayGuru = DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.RECARGAKI_PAYGURU) &&
                !preferences.getBoolean(context.getString(R.string.pref_key_payguru), false)

        // Selection strings that are not numeric give null from toIntOrNull and are not removed
        // here.
        selectedTypes.removeAll {
            (disableMBWay && it.toIntOrNull() == PaymentMode.MBWAY.code) ||
            (disableMpesa && it.toIntOrNull() == PaymentMode.MPESA.code) ||
            (disablePayGuru && it.toIntOrNull() == PaymentMode.PAYGURU_RECARGAKI.code)
        }

        val filteredTypes = DbAdapterPaymentTypes.getPaymentTypes().toMutableList()

        // Adiciona os tipos de pagamento selecionados, caso ainda não estejam presentes na lista
        PaymentMode.entries
            .filter { it != PaymentMode.WALLET && it != PaymentMode.GIFT_CARD }
            .forEach {
                // Codes are matched as strings, because the preference set holds each code as
                // text.
                if (selectedTypes.contains(it.code.toString()) && filteredTypes.none { pt -> pt.codigo == it.code }) {
                    filteredTypes.add(
                        PaymentType(it.code, it.getDescricaoPagamento(context))
                    )
                }
            }

        // This second pass also covers database rows. A row survives only if its code string is in
        // the selection, so a selection of {"1","3"} keeps only codes 1 and 3.
        filteredTypes.removeAll {
            (disableMBWay && it.codigo == PaymentMode.MBWAY.code) ||
            (disableMpesa && it.codigo == PaymentMode.MPESA.code) ||
            (disablePayGuru && it.codigo == PaymentMode.PAYGURU_RECARGAKI.code) ||
            (!selectedTypes.contains(it.codigo.toString())) ||
            (filterOut != null && filterOut(it))
        }

        // Sort, colocando "Desdobrado" no fim da lista
        return filteredTypes.sortedWith(compareBy({ it.codigo == PaymentMode.DESDOBRADO.code }, { it.codigo }))
    }

    /**
     * Returns every database type, plus each enum mode except WALLET, GIFT_CARD and OTHER that has
     * no row; no preference filtering is applied.
     */
    fun getAllFromDBAndDefault(context: Context): List<PaymentType>{

        val filteredTypes = DbAdapterPaymentTypes.getPaymentTypes().toMutableList()

        // Adiciona os tipos de pagamento predefinidos, caso ainda não estejam presentes na lista
        PaymentMode.entries
            .filter { it != PaymentMode.WALLET && it != PaymentMode.GIFT_CARD && it != PaymentMode.OTHER}
            .forEach { paymentMode ->
            if (filteredTypes.none { pt -> pt.codigo == paymentMode.code }) {
                filteredTypes.add(
                    PaymentType(paymentMode.code, paymentMode.getDescricaoPagamento(context))
                )
            }
        }

        return filteredTypes.sortedBy { it.codigo }
    }
}
