/*
 * Holds one scheduled bulk change to product fields as a Parcelable data class, together with
 * helpers that turn a WorkManager state into a number, a label and a colour. ScheduledTask writes
 * its fields to a Parcel in a fixed order, and its CREATOR reads them back in that same order.
 * Each FieldToChange entry parcels itself by its enum constant name. The WorkInfo.State extensions
 * map every state with exhaustive when expressions. The two Composable ones need a composition
 * because they read resources.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.data

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.work.WorkInfo
import pt.dorririx.zsposmobile.R

/**
 * Booleans travel through the Parcel as ints, 1 for true and 0 for false. The nullable
 * codigoIsencao and error are written and read as nullable strings.
 */
data class ScheduledTask(
    val uuid: String,
    val name: String,
    val fieldsToChange: List<FieldToChange>,
    val products: List<Int>,
    val value: Double,
    val isPercentage: Boolean,
    val createNewTax: Boolean,
    val updatePrices: Boolean,
    val roundPrices: Boolean,
    val roundPlaces: Int,
    val codigoIsencao: String?,
    val scheduleDateTime: String,
    val status: WorkInfo.State,
    val error: String? = null,
    val lastUpdate: String,
    val notifyComplete: Boolean = false
) : Parcelable {

    /**
     * Each entry pairs a string resource for display with the name used by the API. Parcelling
     * uses the Kotlin constant name, not apiName, though both are spelled the same except for
     * IVA1, whose apiName is "IVA".
     */
    enum class FieldToChange(val nameRes: Int, val apiName: String) : Parcelable {
        IVA1(R.string.Iva,          "IVA"),
        IVA2(R.string.Iva2,         "IVA2"),
        PVP1(R.string.pvp1,        "PVP1"),
        PVP2(R.string.pvp2,        "PVP2"),
        PVP3(R.string.pvp3,        "PVP3"),
        PVP4(R.string.pvp4,        "PVP4"),
        PVP5(R.string.pvp5,        "PVP5"),
        PVP6(R.string.pvp6,        "PVP6"),
        PVP7(R.string.pvp7,        "PVP7"),
        PVP8(R.string.pvp8,        "PVP8"),
        PVP9(R.string.pvp9,        "PVP9"),
        PVP10(R.string.pvp10,      "PVP10");

        companion object {
            /**
             * Maps each entry to its label resource id, for example PVP3 to R.string.pvp3.
             */
            val nameMap = entries.associateWith { it.nameRes }
            /**
             * Matches on apiName, so "IVA" gives IVA1 while "IVA1" gives null. A null name also
             * gives null.
             */
            fun fromApiName(name: String?): FieldToChange? = entries.find { it.apiName == name }
            @JvmField val CREATOR = object : Parcelable.Creator<FieldToChange> {
                // valueOf throws on a string that is not a constant name. The !! throws if the
                // Parcel holds a null there.
                override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<FieldToChange>(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel step for step. Each list
     * is written as its size followed by its elements, so the reader knows how many to take.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(name)
        dest.writeInt(fieldsToChange.size)
        fieldsToChange.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(products.size)
        products.forEach { dest.writeInt(it) }
        dest.writeDouble(value)
        dest.writeInt(if (isPercentage) 1 else 0)
        dest.writeInt(if (createNewTax) 1 else 0)
        dest.writeInt(if (updatePrices) 1 else 0)
        dest.writeInt(if (roundPrices) 1 else 0)
        dest.writeInt(roundPlaces)
        dest.writeString(codigoIsencao)
        dest.writeString(scheduleDateTime)
        // The state goes in as its enum name and is read back with WorkInfo.State.valueOf.
        dest.writeString(status.name)
        dest.writeString(error)
        dest.writeString(lastUpdate)
        dest.writeInt(if (notifyComplete) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ScheduledTask> {
            override fun createFromParcel(parcel: Parcel): ScheduledTask {
                val uuid = parcel.readString()!!
                val name = parcel.readString()!!
                val fieldsSize = parcel.readInt()
                // Reads fieldsSize entries one after another from the Parcel's current position. A
                // size of 0 gives an empty list.
                val fields = List(fieldsSize) {
                    FieldToChange.CREATOR.createFromParcel(parcel)
                }
                val productsSize = parcel.readInt()
                val products = List(productsSize) { parcel.readInt() }
                val value = parcel.readDouble()
                val isPercentage = parcel.readInt() != 0
                val createNewTax = parcel.readInt() != 0
                val updatePrices = parcel.readInt() != 0
                val roundPrices = parcel.readInt() != 0
                val roundPlaces = parcel.readInt()
                val codigoIsencao = parcel.readString()
                // uuid, name, scheduleDateTime and lastUpdate are non-null, so a null read here
                // throws at the !!.
                val scheduleDateTime = parcel.readString()!!
                val status = WorkInfo.State.valueOf(parcel.readString()!!)
                val error = parcel.readString()
                val lastUpdate = parcel.readString()!!
                val notifyComplete = parcel.readInt() != 0

                return ScheduledTask(
                    uuid, name, fields, products, value, isPercentage,
                    createNewTax, updatePrices, roundPrices, roundPlaces,
                    codigoIsencao, scheduleDateTime, status, error, lastUpdate, notifyComplete
                )
            }

            override fun newArray(size: Int): Array<ScheduledTask?> = arrayOfNulls(size)
        }
    }
}

/**
 * Gives each state a fixed code from 0 to 5, and workInfoStatefromInt reverses it. For example,
 * FAILED gives 3, and 3 maps back to FAILED.
 */
fun WorkInfo.State.asInt(): Int {
    return when (this) {
        WorkInfo.State.ENQUEUED -> 0
        WorkInfo.State.RUNNING -> 1
        WorkInfo.State.SUCCEEDED -> 2
        WorkInfo.State.FAILED -> 3
        WorkInfo.State.BLOCKED -> 4
        WorkInfo.State.CANCELLED -> 5
    }
}

// Unknown values fall back to ENQUEUED
fun workInfoStatefromInt(value: Int): WorkInfo.State {
    // 0 has no branch of its own and reaches ENQUEUED through else. So 0, -1 and 9 all give
    // ENQUEUED.
    return when (value) {
        1 -> WorkInfo.State.RUNNING
        2 -> WorkInfo.State.SUCCEEDED
        3 -> WorkInfo.State.FAILED
        4 -> WorkInfo.State.BLOCKED
        5 -> WorkInfo.State.CANCELLED
        else -> WorkInfo.State.ENQUEUED
    }
}

@Composable
@ReadOnlyComposable
fun WorkInfo.State.asString(): String {
    // Reads a localized label from string resources. It only reads and never stores state, which
    // the ReadOnlyComposable marking reflects.
    return when (this) {
        WorkInfo.State.ENQUEUED -> stringResource(R.string.agendada)
        WorkInfo.State.RUNNING -> stringResource(R.string.executing)
        WorkInfo.State.SUCCEEDED -> stringResource(R.string.finished_ok)
        WorkInfo.State.FAILED -> stringResource(R.string.error)
        WorkInfo.State.BLOCKED -> stringResource(R.string.blocked)
        WorkInfo.State.CANCELLED -> stringResource(R.string.canceled)
    }
}

@Composable
@ReadOnlyComposable
fun WorkInfo.State.getBackgroundColor(): Color {
    // The colours are ARGB literals whose leading FF gives full opacity.
    return when (this) {
        WorkInfo.State.ENQUEUED -> Color(0xFFF0FEFF)
        WorkInfo.State.RUNNING -> Color(0xFFE1FFEA)
        WorkInfo.State.SUCCEEDED -> Color(0xFFD8FDE4)
        WorkInfo.State.FAILED -> Color(0xFFFFE1E1)
        WorkInfo.State.BLOCKED -> Color(0xFFFFF0E1)
        WorkInfo.State.CANCELLED -> Color(0xFFE1E1E1)
    }
}
