/*
 * Holds the state of a payment screen as an immutable value that Android can save and restore
 * through a Parcel. The outer state carries the amount, status text, dialog visibility flags and
 * up to two optional nested dialog payloads. Each class writes its fields in a fixed order and
 * reads them back through a secondary constructor in that same order. Nested payloads are written
 * inline after a presence flag, so the outer reader calls their CREATOR directly.
 */
package pt.dorririx.zsposmobile.integrations.torvemex

import android.os.Parcel
import android.os.Parcelable

/**
 * With every default applied, the state has amount 0, empty strings, all flags false and no
 * dialogs.
 */
data class PayBirdUIState(
    val amountInCents: Long = 0,
    val status: String = "",
    val transactionId: String = "",
    val operation: String = "",
    val isError: Boolean = false,
    val isExitDialogVisible: Boolean = false,
    val isDialogResultConfirmVisible: Boolean = false,
    val generatedTransactionReference: String = "",
    val dialogPayBirdResponse: DialogPayBirdResponseData? = null,
    val dialogError: DialogError? = null
) : Parcelable {

    /**
     * Reads must follow the exact order of writeToParcel; swapping two reads shifts every later
     * field. The readString results use !!, which relies on writeToParcel never writing a null
     * string, and that holds because all these fields are non-null.
     */
    constructor(parcel: Parcel) : this(
        amountInCents = parcel.readLong(),
        status = parcel.readString()!!,
        transactionId = parcel.readString()!!,
        operation = parcel.readString()!!,
        isError = parcel.readInt() != 0,
        isExitDialogVisible = parcel.readInt() != 0,
        isDialogResultConfirmVisible = parcel.readInt() != 0,
        generatedTransactionReference = parcel.readString()!!,
        dialogPayBirdResponse = if (parcel.readInt() != 0) DialogPayBirdResponseData.createFromParcel(parcel) else null,
        dialogError = if (parcel.readInt() != 0) DialogError.createFromParcel(parcel) else null
    )

    /**
     * Booleans are stored as ints (1 or 0) because they are read back with readInt() != 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(amountInCents)
        parcel.writeString(status)
        parcel.writeString(transactionId)
        parcel.writeString(operation)
        parcel.writeInt(if (isError) 1 else 0)
        parcel.writeInt(if (isExitDialogVisible) 1 else 0)
        parcel.writeInt(if (isDialogResultConfirmVisible) 1 else 0)
        parcel.writeString(generatedTransactionReference)
        // A flag of 1 means the nested fields follow directly, with no class name; a flag of 0
        // means nothing follows, and the reader yields null.
        parcel.writeInt(if (dialogPayBirdResponse != null) 1 else 0)
        dialogPayBirdResponse?.writeToParcel(parcel, flags)
        parcel.writeInt(if (dialogError != null) 1 else 0)
        dialogError?.writeToParcel(parcel, flags)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Android finds a Parcelable's Creator through the CREATOR name, so the companion must keep
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<PayBirdUIState> {
        override fun createFromParcel(parcel: Parcel): PayBirdUIState {
            return PayBirdUIState(parcel)
        }

        /**
         * newArray returns an array of nulls of the requested size, which the framework fills in.
         */
        override fun newArray(size: Int): Array<PayBirdUIState?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only title has no default, so a dialog can be built with just a title and empty message and
     * button texts.
     */
    data class DialogError(
        val title: String,
        val message: String = "",
        val positiveButtonMessage: String = "",
        val negativeButtonMessage: String = "",
    ) : Parcelable {

        /**
         * The four strings are read in write order; all are non-null, so the !! calls hold for
         * parcels written by this class.
         */
        constructor(parcel: Parcel) : this(
            title = parcel.readString()!!,
            message = parcel.readString()!!,
            positiveButtonMessage = parcel.readString()!!,
            negativeButtonMessage = parcel.readString()!!,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(message)
            parcel.writeString(positiveButtonMessage)
            parcel.writeString(negativeButtonMessage)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<DialogError> {
            override fun createFromParcel(parcel: Parcel): DialogError {
                return DialogError(parcel)
            }

            override fun newArray(size: Int): Array<DialogError?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every field here is a non-null string with no default, including amount, unlike the Long
     * amountInCents of the outer state.
     */
    data class DialogPayBirdResponseData(
        val amount: String,
        val resultCode: String,
        val status: String,
        val statusDetail: String,
        val reference: String,
        val identifier: String,
        val type: String,
        val label: String
    ): Parcelable {

        /**
         * The eight strings are read in exactly the order writeToParcel below writes them.
         */
        constructor(parcel: Parcel) : this(
            amount = parcel.readString()!!,
            resultCode = parcel.readString()!!,
            status = parcel.readString()!!,
            statusDetail  = parcel.readString()!!,
            reference  = parcel.readString()!!,
            identifier = parcel.readString()!!,
            type = parcel.readString()!!,
            label = parcel.readString()!!,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(amount)
            parcel.writeString(resultCode)
            parcel.writeString(status)
            parcel.writeString(statusDetail)
            parcel.writeString(reference)
            parcel.writeString(identifier)
            parcel.writeString(type)
            parcel.writeString(label)
        }

        override fun describeContents(): Int = 0
        companion object CREATOR: Parcelable.Creator<DialogPayBirdResponseData> {
            override fun createFromParcel(parcel: Parcel): DialogPayBirdResponseData {
                return DialogPayBirdResponseData(parcel)
            }

            override fun newArray(size: Int): Array<DialogPayBirdResponseData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
