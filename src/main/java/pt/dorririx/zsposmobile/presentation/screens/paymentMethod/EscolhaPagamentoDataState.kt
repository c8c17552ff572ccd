/*
 * Holds the whole state of the payment-method screen as one immutable value and lets Android save
 * and restore it through a Parcel. The writer and the reader must handle the fields in exactly the
 * same order and with the same encodings, because a Parcel holds no field names. Lists go in as a
 * count followed by their items, and booleans go in as ints. Nested model objects go in through
 * Java serialization, and the enum goes in by name. Any field added to the constructor needs a
 * matching write, a matching read and a slot in the constructor call, all in the same position.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod

import android.os.Parcel
import android.os.Parcelable
import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DadosGuia
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.FastModeTypeClass
import pt.dorririx.zsposmobile.models.PaymentType

/**
 * Every property has a default, so EscolhaPagamentoDataState() gives an empty starting state, and
 * changes are made by copying rather than mutating.
 */
data class EscolhaPagamentoDataState(
    val currentConsumo: List<Consumo> = listOf(),
    val selectedPaymentTypes: List<PaymentType> = listOf(),
    val freebeePaymentTypes: List<PaymentType> = listOf(),
    val useFreebee: Boolean = false,
    val saldoFreebee: Double = 0.0,
    val descontoFreebee: Double = 0.0,
    val freebeeResponse: FreebeeResponse? = null,
    val zicketBalanceInsufficient: Boolean = false,
    val allowSelectCliente: Boolean = true,
    val inPayment: Boolean = false,
    val observations: String = "",
    val justGetPayType: Boolean = false,
    val receivedDocPayType: Int = 0,
    val refPagamento: String? = null,
    val fastMode: FastModeTypeClass = FastModeTypeClass(),
    val bravenoTip: Double = 0.0,
    val tipoPagamento: Int = 0,
    val docType: DocType = DocType.NONE,
    val selectedClientHere: Boolean = false,
    val valorPagar: Double = 0.0,
    val docsPag: String = "",
    val clientCode: Int = -999999990,
    val dadosGuia: DadosGuia? = null,
    val zicketCardNumber: String? = null,
    val firstTopupZicket: Boolean = false,
    val myPosPaymentPending: Boolean = false,
    val checkoutTotal: Double = 0.0
) : Parcelable {
    /**
     * Writes fields in constructor order, which createFromParcel must mirror step for step;
     * swapping two writes of the same type would silently swap their values on restore.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes before the items so the reader knows how many objects to pull back, e.g.
        // two items write 2 and then two serialized objects, while an empty list writes only 0.
        parcel.writeInt(currentConsumo.size)
        for (item in currentConsumo) {
            // Relies on Consumo being Serializable; writeSerializable fails at runtime for an
            // object that is not.
            parcel.writeSerializable(item)
        }
        parcel.writeInt(selectedPaymentTypes.size)
        for (item in selectedPaymentTypes) {
            parcel.writeSerializable(item)
        }
        parcel.writeInt(freebeePaymentTypes.size)
        for (item in freebeePaymentTypes) {
            parcel.writeSerializable(item)
        }
        // Parcel has no plain boolean write here, so true is stored as 1 and false as 0, and the
        // reader treats any non-zero value as true.
        parcel.writeInt(if (useFreebee) 1 else 0)
        parcel.writeDouble(saldoFreebee)
        parcel.writeDouble(descontoFreebee)
        // freebeeResponse may be null, and writeSerializable records a null that readSerializable
        // returns as null.
        parcel.writeSerializable(freebeeResponse)
        parcel.writeInt(if (zicketBalanceInsufficient) 1 else 0)
        parcel.writeInt(if (allowSelectCliente) 1 else 0)
        parcel.writeInt(if (inPayment) 1 else 0)
        parcel.writeString(observations)
        parcel.writeInt(if (justGetPayType) 1 else 0)
        parcel.writeInt(receivedDocPayType)
        // writeString accepts null, so the nullable refPagamento and zicketCardNumber come back as
        // null when they were null.
        parcel.writeString(refPagamento)
        parcel.writeSerializable(fastMode)
        parcel.writeDouble(bravenoTip)
        parcel.writeInt(tipoPagamento)
        // Stores the enum constant's name rather than the enum object, so the reader can rebuild
        // it with DocType.valueOf.
        parcel.writeString(docType.name)
        parcel.writeInt(if (selectedClientHere) 1 else 0)
        parcel.writeDouble(valorPagar)
        parcel.writeString(docsPag)
        parcel.writeInt(clientCode)
        parcel.writeSerializable(dadosGuia)
        parcel.writeString(zicketCardNumber)
        parcel.writeInt(if (firstTopupZicket) 1 else 0)
        parcel.writeInt(if (myPosPaymentPending) 1 else 0)
        parcel.writeDouble(checkoutTotal)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up
     * reflectively to rebuild Parcelables.
     */
    companion object CREATOR : Parcelable.Creator<EscolhaPagamentoDataState> {
        override fun createFromParcel(parcel: Parcel): EscolhaPagamentoDataState {
            val currentConsumoSize = parcel.readInt()
            val currentConsumo = mutableListOf<Consumo>()
            // Loops exactly the stored count, e.g. a stored 2 reads items 0 and 1, and a stored 0
            // reads nothing.
            for (i in 0 until currentConsumoSize) {
                // The cast is non-null because each list item was written as a real object.
                currentConsumo.add(parcel.readSerializable() as Consumo)
            }
            val selectedPaymentTypesSize = parcel.readInt()
            val selectedPaymentTypes = mutableListOf<PaymentType>()
            for (i in 0 until selectedPaymentTypesSize) {
                selectedPaymentTypes.add(parcel.readSerializable() as PaymentType)
            }
            val freebeePaymentTypesSize = parcel.readInt()
            val freebeePaymentTypes = mutableListOf<PaymentType>()
            for (i in 0 until freebeePaymentTypesSize) {
                freebeePaymentTypes.add(parcel.readSerializable() as PaymentType)
            }

            val useFreebee = parcel.readInt() != 0
            val saldoFreebee = parcel.readDouble()
            val descontoFreebee = parcel.readDouble()
            val freebeeResponse = parcel.readSerializable() as FreebeeResponse?
            val zicketBalanceInsufficient = parcel.readInt() != 0
            val allowSelectCliente = parcel.readInt() != 0
            val inPayment = parcel.readInt() != 0
            // observations was written from a non-null String, so the value read back here is
            // non-null and the assertion holds.
            val observations = parcel.readString()!!
            val justGetPayType = parcel.readInt() != 0
            val receivedDocPayType = parcel.readInt()
            val refPagamento = parcel.readString()
            val fastMode = parcel.readSerializable() as FastModeTypeClass
            val bravenoTip = parcel.readDouble()
            val tipoPagamento = parcel.readInt()
            val docType = DocType.valueOf(parcel.readString()!!)
            val selectedClientHere = parcel.readInt() != 0
            val valorPagar = parcel.readDouble()
            val docsPag = parcel.readString()!!
            val clientCode = parcel.readInt()
            val dadosGuia = parcel.readSerializable() as DadosGuia?
            val zicketCardNumber = parcel.readString()
            val firstTopupZicket = parcel.readInt() != 0
            val myPosPaymentPending = parcel.readInt() != 0
            val checkoutTotal = parcel.readDouble()
            // Arguments are positional, so their order must match the constructor's parameter
            // order as well as the read order.
            return EscolhaPagamentoDataState(
                currentConsumo,
                selectedPaymentTypes,
                freebeePaymentTypes,
                useFreebee,
                saldoFreebee,
                descontoFreebee,
                freebeeResponse,
                zicketBalanceInsufficient,
                allowSelectCliente,
                inPayment,
                observations,
                justGetPayType,
                receivedDocPayType,
                refPagamento,
                fastMode,
                bravenoTip,
                tipoPagamento,
                docType,
                selectedClientHere,
                valorPagar,
                docsPag,
                clientCode,
                dadosGuia,
                zicketCardNumber,
                firstTopupZicket,
                myPosPaymentPending,
                checkoutTotal
            )
        }

        /**
         * Lets Android allocate typed arrays of this class, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<EscolhaPagamentoDataState?> {
            return arrayOfNulls(size)
        }
    }
}
