/*
 * Receives the result of validating a consumption before payment and decides whether payment can
 * go on. On success it stores the new document type on the activity. It continues payment at once
 * if an ATCUD exists for that type and store; otherwise it first communicates the document series
 * and continues only once that completes. A failed validation, a cancel or an incomplete
 * communication dismisses the payment through mainViewModel with false. The validated consumption,
 * not the one given to the constructor, is what reaches continuePagamentoAfterChecks.
 */
package pt.dorririx.zsposmobile.activities.main

import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.db.tables.DbAdapterATCUD
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.integrations.zsroi.ui.ZSRoiState
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeTypeClass
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.usecase.OnConsumoValidated

class PagamentoClickListener(
    private val activity: MainActivity,
    private val store: Store,
    private val consumo: List<Consumo>,
    private val total: Double,
    private val fastMode: FastModeTypeClass,
    private val zsRoiOrder: ZSRoiState.CreateDocument?,
    private val clientCode: Int?,
    private val zicketCardNumber: String?,
    private val firstZicketTopup: Boolean
) : OnConsumoValidated {

    override fun onSuccess(newDocType: DocType, newConsumo: List<Consumo>) {
        // docType is set before the ATCUD check, so the activity keeps the new type on every path,
        // even when the payment is later dismissed.
        activity.docType = newDocType

        if (DbAdapterATCUD.hasAtcudForDocType(newDocType, activity, store)) {
            activity.continuePagamentoAfterChecks(
                newConsumo,
                total,
                fastMode,
                store,
                zsRoiOrder,
                clientCode,
                zicketCardNumber,
                firstZicketTopup
            )
            return
        }

        // No ATCUD yet for this document type: the series must be communicated first
        val serie = DocumentFactory.getSerie(newDocType.sigla, false, activity, store.codigo)

        // The series is communicated for the date from TimeTools.currentDate(), and on this path
        // payment resumes only through this callback object.
        activity.communicateSerieFor(
            serie,
            newDocType,
            TimeTools.currentDate(),
            false,
            object : MainActivity.Interactions {
                override fun canceled() {
                    activity.mainViewModel.onPaymentDismissed(false)
                }

                override fun done(complete: Boolean) {
                    // done(false) is handled like canceled(); only a complete communication lets
                    // payment go on, with the same arguments as the direct path above.
                    if (complete) {
                        activity.continuePagamentoAfterChecks(
                            newConsumo,
                            total,
                            fastMode,
                            store,
                            zsRoiOrder,
                            clientCode,
                            zicketCardNumber,
                            firstZicketTopup
                        )
                    } else {
                        activity.mainViewModel.onPaymentDismissed(false)
                    }
                }
            }
        )
    }

    /**
     * A failed validation ends the payment the same way as a canceled series communication.
     */
    override fun onFailure() {
        activity.mainViewModel.onPaymentDismissed(false)
    }
}
