/*
 * Holds the global account screen's state as an immutable value and writes its Parcelable form by
 * hand so it can be saved and restored. writeToParcel writes each field in a fixed order. Before
 * each nullable nested object it writes an int marker of 0 or 1, and before each collection it
 * writes an int count. CREATOR.createFromParcel reads that same sequence back in the same order.
 * The two methods share nothing but that ordering, so adding, removing or moving a field means
 * changing both together.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import pt.dorririx.zsposmobile.activities.schedule_tasks.vm.SelectedScreen
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.models.PaymentMode

/**
 * The defaults give the starting state: the Loading screen, no client, zero amounts, nothing
 * selected and the liquidar button disabled.
 */
data class GlobalAccountUIState(
    val screenType : ScreenType = ScreenType.Loading,
    val client: Cliente? = null,
    val customerCode : Int = 0,
    val customerNif : String = "",
    val customerName : String = "",
    val deve : Double = 0.0,
    val total : Double = 0.0,
    val totalToPay : Double = 0.0,
    val selectedSingleDocModel : DocumentModel? = null,
    val selectedDocumentModels:  Set<DocumentModel> = emptySet(),
    val documents: List<Documento> = emptyList(),
    val genericDialog: DialogDTO<GlobalAccountViewModel.GlobalAccountActions>? = null,

    val paymentMode: PaymentMode = PaymentMode.OTHER,
    val selectedScreen: SelectedScreen = SelectedScreen.SELECTION,
    val loadingDialog : LoadingDialogDTO? = null,
    val buttonLiquidarEnabled: Boolean = false,

    ): Parcelable {
    /**
     * Because the interface is sealed, a when over the screen state can cover Empty, Loading,
     * Error and Success without an else branch. Each case is written to the parcel as a nested
     * Parcelable.
     */
    sealed interface ScreenType : Parcelable {
        @Stable
        @Parcelize
        data object Empty : ScreenType

        @Stable
        @Parcelize
        data object Loading : ScreenType

        @Stable
        @Parcelize
        data class Error(val errorMessage: String) : ScreenType

        @Stable
        @Parcelize
        data class Success(val items: List<StoreModel>) : ScreenType
    }

    /**
     * The order of writes here is the format that createFromParcel reads back, and the two must
     * match field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(screenType, flags)
        parcel.writeSerializable(client)
        parcel.writeInt(customerCode)
        parcel.writeString(customerNif)
        parcel.writeString(customerName)
        parcel.writeDouble(deve)
        parcel.writeDouble(total)
        parcel.writeDouble(totalToPay)

        // A 0 or 1 flag goes before the nullable model, so the reader knows whether to call the
        // creator or return null.
        if (selectedSingleDocModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectedSingleDocModel.writeToParcel(parcel,flags)
        }
        // The count comes first: a set of two models writes 2 and then two model records, and the
        // reader loops twice.
        parcel.writeInt(selectedDocumentModels.size)
        selectedDocumentModels.forEach {
            it.writeToParcel(parcel,flags)
        }
        parcel.writeInt(documents.size)
        documents.forEach {
            parcel.writeSerializable(it)
        }

        if (genericDialog == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            genericDialog.writeToParcel(parcel,flags)
        }
        // Enums are written by name, so renaming a constant makes valueOf throw when the state is
        // restored.
        parcel.writeString(paymentMode.name)
        parcel.writeString(selectedScreen.name)
        if (loadingDialog == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loadingDialog.writeToParcel(parcel, flags)
        }
        // The boolean is written as 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (buttonLiquidarEnabled) 1 else 0)

    }

    override fun describeContents(): Int  = 0

    companion object CREATOR : Parcelable.Creator<GlobalAccountUIState> {
        override fun createFromParcel(parcel: Parcel): GlobalAccountUIState {
            // Named arguments are evaluated in the order they appear at the call site, so this
            // list must keep the same order as the writes.
            return GlobalAccountUIState(
                screenType = parcel.readParcelable(
                    GlobalAccountUIState::class.java.classLoader
                )!!,
                client = parcel.readSerializable() as Cliente?,
                customerCode = parcel.readInt(),
                customerNif = parcel.readString()!!,
                customerName = parcel.readString()!!,
                deve = parcel.readDouble(),
                total = parcel.readDouble(),
                totalToPay = parcel.readDouble(),
                selectedSingleDocModel = if (parcel.readInt() == 0) null
                else DocumentModel.CREATOR.createFromParcel(parcel),
                selectedDocumentModels = List(parcel.readInt()) {
                    // The models are rebuilt as a list and then turned into a set, so entries that
                    // are equal collapse into one.
                    DocumentModel.CREATOR.createFromParcel(parcel)
                }.toSet(),
                documents = List(parcel.readInt()) {
                    // Each document was written as a Serializable, and the cast assumes that type;
                    // if the stream holds another type, it throws ClassCastException.
                    parcel.readSerializable() as Documento
                },
                genericDialog = if (parcel.readInt()==0) null else parcelableCreator<DialogDTO<GlobalAccountViewModel.GlobalAccountActions>>().createFromParcel(parcel),
                paymentMode = PaymentMode.valueOf(parcel.readString()!!),
                selectedScreen = SelectedScreen.valueOf(parcel.readString()!!),
                loadingDialog = if (parcel.readInt() == 0) null else parcelableCreator<LoadingDialogDTO>().createFromParcel(parcel),
                buttonLiquidarEnabled = parcel.readInt() != 0,

                )
        }

        /**
         * Parcelable.Creator requires this method for arrays of this type, and every entry starts
         * as null.
         */
        override fun newArray(size: Int): Array<GlobalAccountUIState?> = arrayOfNulls(size)
    }


}
