package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.os.Parcel
import android.os.Parcelable

data class RoiScreenState(
    val connectionStatus: Boolean = true,
    val activeTab: RoiTabEnum = RoiTabEnum.PENDING,
    val pendingTab: List<ZSRoiUIOrder> = emptyList(),
    val processingTab: List<ZSRoiUIOrder> = emptyList(),
    val completedTab: List<ZSRoiUIOrder> = emptyList(),
    val dialogState: RoiDialogState = RoiDialogState.None
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        connectionStatus = parcel.readInt() != 0,
        activeTab = RoiTabEnum.CREATOR.createFromParcel(parcel),
        pendingTab = mutableListOf<ZSRoiUIOrder>().apply {
            val size = parcel.readInt()
            repeat(size) { add(ZSRoiUIOrder.CREATOR.createFromParcel(parcel)) }
        },
        processingTab = mutableListOf<ZSRoiUIOrder>().apply {
            val size = parcel.readInt()
            repeat(size) { add(ZSRoiUIOrder.CREATOR.createFromParcel(parcel)) }
        },
        completedTab = mutableListOf<ZSRoiUIOrder>().apply {
            val size = parcel.readInt()
            repeat(size) { add(ZSRoiUIOrder.CREATOR.createFromParcel(parcel)) }
        },
        dialogState = parcel.readParcelable<Parcelable>(RoiScreenState::class.java.classLoader) as RoiDialogState
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (connectionStatus) 1 else 0)
        activeTab.writeToParcel(parcel, flags)
        // Each tab list is written as its size followed by its items, so an empty list is just a
        // 0, and the constructor's repeat relies on this count.
        parcel.writeInt(pendingTab.size)
        pendingTab.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(processingTab.size)
        processingTab.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(completedTab.size)
        completedTab.forEach { it.writeToParcel(parcel, flags) }
        // dialogState must implement Parcelable at runtime, otherwise this cast throws
        // ClassCastException.
        parcel.writeParcelable(dialogState as Parcelable, flags)
    }

    companion object CREATOR : Parcelable.Creator<RoiScreenState> {
        override fun createFromParcel(parcel: Parcel): RoiScreenState = RoiScreenState(parcel)
        override fun newArray(size: Int): Array<RoiScreenState?> = arrayOfNulls(size)
    }
}
