package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.os.Parcel
import android.os.Parcelable
import pt.dorririx.zsposmobile.integrations.zsroi.api.data.ZSRoiOrderStatus

data class ZSRoiUIOrder(
        val appOrderId: String,
        val appID: Int,
        val appStoreId: String,
        val channelName: String,
        val createdAt: String,
        val status: ZSRoiOrderStatus,
        val obs: String?,
        val items: List<ZSRoiUIItem>,
        val clientName: String?,
        val nif: String?,
        val phone: String?,
        val isDocumentCreated: Boolean
): Parcelable{
    /**
     * Field order mirrors writeToParcel. Items sit in the middle, so their layout must match
     * ZSRoiUIItem's own format for the fields after them to line up.
     */
    private constructor(parcel: Parcel) :  this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            ZSRoiOrderStatus.valueOf(parcel.readString()!!),
            parcel.readString(),
            mutableListOf<ZSRoiUIItem>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(ZSRoiUIItem.createFromParcel(parcel))
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
    )

    companion object CREATOR : Parcelable.Creator<ZSRoiUIOrder> {
        override fun createFromParcel(parcel: Parcel): ZSRoiUIOrder {
            return ZSRoiUIOrder(parcel)
        }

        override fun newArray(size: Int): Array<ZSRoiUIOrder?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appOrderId)
        parcel.writeInt(appID)
        parcel.writeString(appStoreId)
        parcel.writeString(channelName)
        parcel.writeString(createdAt)
        // Status is stored as its enum name and rebuilt with valueOf, so a name not present in
        // ZSRoiOrderStatus makes the read throw.
        parcel.writeString(status.name)
        parcel.writeString(obs)
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(clientName)
        parcel.writeString(nif)
        parcel.writeString(phone)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isDocumentCreated) 1 else 0)
    }

}
