/*
 * Holds the order screen's state (connection flag, selected tab, three order lists and the open
 * dialog) as an immutable value that can be saved to and restored from an Android Parcel.
 * writeToParcel writes the fields in a fixed order: the flag as an int, then the tab, then each
 * list as a count followed by its items, then the dialog. The Parcel constructor reads them back
 * in exactly that order, so the two must change together.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.os.Parcel
import android.os.Parcelable

data class RoiScreenState(
    val isConnected: Boolean = true,
    val selectedTab: RoiTabEnum = RoiTabEnum.PENDING,
    val newOrders: List<ZSRoiUIOrder> = emptyList(),
    val inProgressOrders: List<ZSRoiUIOrder> = emptyList(),
    val readyOrders: List<ZSRoiUIOrder> = emptyList(),
    val dialog: RoiDialogState = RoiDialogState.None
) : Parcelable {
    /**
     * Each read must mirror writeToParcel field by field, because one extra or missing read shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this(
        isConnected = parcel.readInt() != 0,
        selectedTab = RoiTabEnum.CREATOR.createFromParcel(parcel),
        newOrders = mutableListOf<ZSRoiUIOrder>().apply {
            // This is the count written before the items, so 0 gives an empty list and 2 reads
            // exactly two orders.
            val size = parcel.readInt()
            repeat(size) { add(ZSRoiUIOrder.CREATOR.createFromParcel(parcel)) }
        },
        inProgressOrders = mutableListOf<ZSRoiUIOrder>().apply {
            val size = parcel.readInt()
            repeat(size) { add(ZSRoiUIOrder.CREATOR.createFromParcel(parcel)) }
        },
        readyOrders = mutableListOf<ZSRoiUIOrder>().apply {
            val size = parcel.readInt()
            repeat(size) { add(ZSRoiUIOrder.CREATOR.createFromParcel(parcel)) }
        },
        dialog = parcel.readParcelable<Parcelable>(RoiScreenState::class.java.classLoader) as RoiDialogState
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0 because the constructor treats any nonzero int as true.
        parcel.writeInt(if (isConnected) 1 else 0)
        selectedTab.writeToParcel(parcel, flags)
        parcel.writeInt(newOrders.size)
        newOrders.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(inProgressOrders.size)
        inProgressOrders.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(readyOrders.size)
        readyOrders.forEach { it.writeToParcel(parcel, flags) }
        // dialog must implement Parcelable at runtime, otherwise this cast throws
        // ClassCastException.
        parcel.writeParcelable(dialog as Parcelable, flags)
    }

    companion object CREATOR : Parcelable.Creator<RoiScreenState> {
        override fun createFromParcel(parcel: Parcel): RoiScreenState = RoiScreenState(parcel)
        override fun newArray(size: Int): Array<RoiScreenState?> = arrayOfNulls(size)
    }
}
