/*
 * Holds one document row (shop, series number, date, total, amount owed, selection flag) and makes
 * it Parcelable, so writeToParcel and createFromParcel must handle the fields in the same order.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import android.os.Parcel
import android.os.Parcelable

data class DocumentModel(
    val loja: String,
    val docSerieNum: String,
    val date: String,
    val total: Double,
    val deve: Double,
    val selected: Boolean = false
) : Parcelable {
    /**
     * Derived in the constructor rather than parcelled; for example, loja "L1" and docSerieNum
     * "FT5" give "L1:FT5".
     */
    val identification: String = "${loja}:${docSerieNum}"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(loja)
        writeString(docSerieNum)
        writeString(date)
        writeDouble(total)
        writeDouble(deve)
        // The Boolean is stored as 1 or 0, and createFromParcel reads it back with != 0.
        writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DocumentModel> {
        override fun createFromParcel(parcel: Parcel): DocumentModel {
            // Reads the fields in write order, and the !! throws if a string comes back null.
            return DocumentModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<DocumentModel?> {
            return arrayOfNulls(size)
        }
    }
}
