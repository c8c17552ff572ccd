/*
 * Defines the three screen tabs, each with a position index and a string resource. The constants
 * are parceled by name.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.ui

import android.os.Parcel
import android.os.Parcelable
import pt.dorririx.zsposmobile.R

enum class RoiTabEnum(val tabIndex: Int, val tabName: Int): Parcelable {

    PENDING(0, R.string.orders_pending),
    PROCESSING(1, R.string.orders_processing),
    COMPLETED(2, R.string.orders_completed);

    companion object {
        /**
         * An unknown index such as 5 or -1 falls back to PENDING instead of failing.
         */
        fun fromTabIndex(tabIndex: Int) = entries.find { it.tabIndex == tabIndex } ?: PENDING

        @JvmField
        val CREATOR: Parcelable.Creator<RoiTabEnum> = object : Parcelable.Creator<RoiTabEnum> {
            override fun createFromParcel(parcel: Parcel): RoiTabEnum {
                // valueOf throws if the stored name matches no constant, and !! throws if the
                // string read is null.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<RoiTabEnum?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because the name is stored rather than the index, renaming a constant breaks restoring a
        // parcel that was written earlier.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
