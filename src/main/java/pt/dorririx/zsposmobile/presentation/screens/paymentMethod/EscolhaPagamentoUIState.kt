/*
 * Holds the payment-choice screen's state and lets it be passed in a Parcel, writing and reading
 * the fields in one fixed order.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.os.Parcel
import android.os.Parcelable

import pt.dorririx.zsposmobile.models.PaymentType

data class EscolhaPagamentoUIState(
    val forcePortrait: Boolean = false,
    val uiPaymentTypes: List<PaymentType> = listOf(),
    val rootVisibility: Int = 8
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<EscolhaPagamentoUIState> {
        /**
         * Reads must follow writeToParcel's order exactly: the flag, the list size, that many
         * serialized payment types, then visibility. Any change in order misreads the later
         * fields.
         */
        override fun createFromParcel(parcel: Parcel) = EscolhaPagamentoUIState(
            parcel.readInt() != 0,
            MutableList(parcel.readInt()) { parcel.readSerializable() as PaymentType },
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<EscolhaPagamentoUIState?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (forcePortrait) 1 else 0)
        // The size goes first so the reader knows how many entries follow. An empty list writes
        // only 0.
        dest.writeInt(uiPaymentTypes.size)
        uiPaymentTypes.forEach { dest.writeSerializable(it) }
        dest.writeInt(rootVisibility)
    }
}
