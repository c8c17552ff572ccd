/*
 * Builds the list of payment types to offer, returned as a Result. Preferred codes come from
 * preferences, or from a resource default when none are stored, and MBWAY, MPESA and
 * PAYGURU_RECARGAKI are dropped when their switches are off. The database list is then topped up
 * with enum modes that are preferred but missing, filtered to the preferred codes and by the
 * optional caller filter, and sorted.
 */
package pt.dorririx.zsposmobile.domain.usecase.availablePaymentTipe

import android.content.res.Resources

import javax.inject.Inject

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.StoreFlagEnum
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterPaymentTypes
import pt.dorririx.zsposmobile.db.tables.DbAdapterStoreFlags
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType

class GetPreferredPaymentTypeUseCase @Inject
constructor( private val prefs : PreferencesDataSource,
    private val resources: Resources
    ) {

    suspend operator fun invoke(filterOut: ((PaymentType) -> Boolean)? = null):Result<List<PaymentType>>{

        return try {
            // Copies the stored set into a new mutable set, so the removals below never change the
            // set held by preferences.
            var preferredPaymentTypes =prefs.getStringSet(R.string.prefPaymentModes, mutableSetOf()).toMutableSet()

            if(preferredPaymentTypes.isEmpty()) {
                val defaultPaymentModes = resources.getStringArray(R.array.defaultPaymentModes)
                preferredPaymentTypes.addAll(defaultPaymentModes)
            }

            val disableMbway = !prefs.getPref(R.string.pref_key_enable_mbway, false)
            val disableMpesa = !prefs.getPref(R.string.prefEnableMPesa, false)

            // PAYGURU_RECARGAKI stays only when the store flag and the preference are both on; if
            // either is off, it is removed.
            val disablePayguruRecargaki = !DbAdapterStoreFlags.isFlagActive(StoreFlagEnum.RECARGAKI_PAYGURU) || !prefs.getPref( R.string.pref_key_payguru, false )

            // Codes are stored as strings; an entry that is not a number becomes null, matches
            // nothing and stays in the set.
            preferredPaymentTypes.removeAll { paymentCode ->
                val code = paymentCode.toIntOrNull()
                (disableMbway && code == PaymentMode.MBWAY.code) ||
                        (disableMpesa && code == PaymentMode.MPESA.code) ||
                        (disablePayguruRecargaki && code == PaymentMode.PAYGURU_RECARGAKI.code)
            }

            val availablePaymentTypes = DbAdapterPaymentTypes.getPaymentTypes().toMutableList()


            // WALLET and GIFT_CARD are never added here; they appear only if the database already
            // returns them.
            PaymentMode.entries
                .filter { it != PaymentMode.WALLET && it != PaymentMode.GIFT_CARD }
                .forEach { paymentModeEnum ->
                    if (preferredPaymentTypes.contains(paymentModeEnum.code.toString())) {
                        val found = availablePaymentTypes.any { it.codigo == paymentModeEnum.code}
                        if (!found) availablePaymentTypes.add(PaymentType(paymentModeEnum.code, resources.getString(paymentModeEnum.descriptionRes)))
                    }
                }
            // A type is kept only if its code, as a string, is in the preferred set and filterOut
            // does not return true; a null filter removes nothing.
            availablePaymentTypes.removeAll { paymentType ->
                 (disableMbway && paymentType.codigo == PaymentMode.MBWAY.code) ||
                        (disableMpesa && paymentType.codigo == PaymentMode.MPESA.code) ||
                        (disablePayguruRecargaki && paymentType.codigo == PaymentMode.PAYGURU_RECARGAKI.code)||
                        !preferredPaymentTypes.contains(paymentType.codigo.toString()) || (filterOut?.invoke(paymentType) == true)
            }
            fun isDesdobrado(pt: PaymentType) = pt.codigo == PaymentMode.DESDOBRADO.code
            // false sorts before true, so DESDOBRADO goes last and the others follow ascending
            // code: codes 5, DESDOBRADO, 2 come out as 2, 5, DESDOBRADO.
            val desdobradoLast = compareBy<PaymentType> { isDesdobrado(it) }
            val restTheSameOrder = compareBy<PaymentType> {it.codigo}

            val paymentTypes = availablePaymentTypes
                .sortedWith(desdobradoLast.then(restTheSameOrder))

            Result.success(paymentTypes)

        } catch (e: Exception){
            // Any exception from preferences, resources or the database is returned as a failure
            // instead of being thrown.
            Result.failure(e)
        }

    }
}
