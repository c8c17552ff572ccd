/*
 * Carries one order line and its nested sub-lines between Android components as a Parcelable. The
 * private constructor reads fields in exactly the order writeToParcel writes them: id, name,
 * quantity, price, discount, obs, then a sub-item count, then each sub-item written the same way.
 * Because of this, sub-items can nest to any depth, and any change to one side must be made to the
 * other as well.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.os.Parcel
import android.os.Parcelable

data class ZSRoiUIItem(
        val id: Int,
        val name: String,
        val quantity: Double,
        val price: Double,
        val discount: Double,
        val obs: String?,
        val subItems: List<ZSRoiUIItem> = emptyList()
) : Parcelable {
    private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            mutableListOf<ZSRoiUIItem>().apply {
                // The count written before the sub-items says how many recursive reads follow, and
                // a count of 0 gives an empty list. A parcel whose name slot holds null throws on
                // the !! above.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(ZSRoiUIItem(parcel))
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeDouble(quantity)
        parcel.writeDouble(price)
        parcel.writeDouble(discount)
        parcel.writeString(obs)

        // Write the list of subItems
        parcel.writeInt(subItems.size)
        subItems.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<ZSRoiUIItem> {
        override fun createFromParcel(parcel: Parcel): ZSRoiUIItem {
            return ZSRoiUIItem(parcel)
        }

        override fun newArray(size: Int): Array<ZSRoiUIItem?> {
            return arrayOfNulls(size)
        }
    }


}
