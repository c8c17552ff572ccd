/*
 * Holds the whole state of the scheduled-task screen as one immutable value and lets Android save
 * and restore it through a Parcel. writeToParcel writes every field in declaration order, and
 * CREATOR reads them back in that same order, passing them positionally to the constructor, so
 * both sides must change together. Booleans travel as 0 or 1, nullable ints as a 0/1 presence flag
 * followed by the value, and lists and maps as a size followed by their elements. Dates and times
 * travel as Serializable values.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.time.LocalDate
import java.time.LocalTime
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.ScheduledTask.FieldToChange
import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UIExemptionReason

/**
 * Parameter order is part of the parcel format: createFromParcel passes its reads positionally, so
 * moving, adding or removing a parameter means updating writeToParcel and CREATOR in step, or
 * values land in the wrong fields. okButtonTextRes defaults to the id of a string resource.
 */
data class ScheduleTasksState(
    val selectedProducts: List<Int> = emptyList(),
    val showNewTaskDialog: Boolean = false,
    val isEditMode: Boolean = false,
    val editUUID: String? = null,
    val showDatePicker : Boolean = false,
    val showTimePicker : Boolean = false,
    val spinnerOptions: Map<FieldToChange, String> = emptyMap(),

    val taskName: String = "",
    val taskNameError: Int? = null,
    val fieldsToChange: List<FieldToChange> = emptyList(),
    val multiSelectError: Int? = null,
    val isPercentage: Boolean = false,
    val allowPercentage: Boolean = true,
    val value: String? = null,
    val valueError: Int? = null,
    val createNewTax: Boolean = false,
    val updatePrices: Boolean = true,
    val roundPrices: Boolean = false,
    val roundPlaces: Int = 2,
    val scheduleDate: LocalDate? = null,
    val scheduleTime: LocalTime? = null,
    val scheduleDateStr: String? = null,
    val scheduleTimeStr: String? = null,
    val dateError: Int? = null,
    val timeError: Int? = null,
    val shouldSchedule: Boolean = false,
    val codigoIsencao: String? = null,
    val nomeIsencao: String? = null,
    val exemptions: List<UIExemptionReason> = emptyList(),
    val exemptionsVisible: Boolean = false,
    val okButtonTextRes: Int = R.string.confirm,
    val selectProductsError: Int? = null,
    val codigoIsencaoError: Int? = null,
    val confirmDelete : Boolean = false,
    val confirmRescheduleDialog: Boolean = false,
) : Parcelable {
    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * A nullable int takes one or two ints in the parcel. For example, a null taskNameError writes
     * only 0, while a taskNameError of 5 writes 1 and then 5. The reader checks the flag before it
     * reads the value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(selectedProducts.size)
        selectedProducts.forEach {
            dest.writeInt(it)
        }
        dest.writeInt(if (showNewTaskDialog) 1 else 0)
        dest.writeInt(if (isEditMode) 1 else 0)
        dest.writeString(editUUID)
        dest.writeInt(if (showDatePicker) 1 else 0)
        dest.writeInt(if (showTimePicker) 1 else 0)
        dest.writeInt(spinnerOptions.size)
        spinnerOptions.forEach {
            // Each key writes itself with its own writeToParcel and is read back with
            // FieldToChange.CREATOR. Its value string comes right after it.
            it.key.writeToParcel(dest, flags)
            dest.writeString(it.value)
        }
        // taskName is never null, so it is written plainly and restored with a non-null assertion.
        dest.writeString(taskName)
        if (taskNameError == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(taskNameError)
        }
        dest.writeInt(fieldsToChange.size)
        fieldsToChange.forEach {
            it.writeToParcel(dest, flags)
        }
        if (multiSelectError == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(multiSelectError)
        }
        dest.writeInt(if (isPercentage) 1 else 0)
        dest.writeInt(if (allowPercentage) 1 else 0)
        dest.writeString(value)
        if (valueError == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(valueError)
        }
        dest.writeInt(if (createNewTax) 1 else 0)
        dest.writeInt(if (updatePrices) 1 else 0)
        dest.writeInt(if (roundPrices) 1 else 0)
        dest.writeInt(roundPlaces)
        // writeSerializable accepts null. LocalDate and LocalTime are Serializable, and the reader
        // casts them back to nullable types.
        dest.writeSerializable(scheduleDate)
        dest.writeSerializable(scheduleTime)
        dest.writeString(scheduleDateStr)
        dest.writeString(scheduleTimeStr)

        if (dateError == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(dateError)
        }
        if (timeError == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(timeError)
        }
        dest.writeInt(if (shouldSchedule) 1 else 0)
        dest.writeString(codigoIsencao)
        dest.writeString(nomeIsencao)
        dest.writeInt(exemptions.size)
        exemptions.forEach {
            // Each exemption writes itself and is read back through the creator that
            // parcelableCreator looks up.
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(if (exemptionsVisible) 1 else 0)
        dest.writeInt(okButtonTextRes)
        if (selectProductsError == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(selectProductsError)
        }
        if (codigoIsencaoError == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(codigoIsencaoError)
        }
        dest.writeInt(if (confirmDelete) 1 else 0)
        // These two flags are the last values in the parcel and must match the final two reads in
        // createFromParcel.
        dest.writeInt(if (confirmRescheduleDialog) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleTasksState> = object : Parcelable.Creator<ScheduleTasksState> {
            // Kotlin evaluates constructor arguments left to right, so each read consumes exactly
            // the bytes the matching write produced. Reordering any argument shifts every later
            // read.
            override fun createFromParcel(parcel: Parcel) = ScheduleTasksState(
                List(parcel.readInt()){ parcel.readInt() },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                // each entry is stored as key followed by its value
                buildMap {
                    repeat(parcel.readInt()) {
                        // The key is read before the value, matching the write order. If a value
                        // was written as null, it comes back as the text "null", so the map only
                        // ever holds non-null strings.
                        put(FieldToChange.CREATOR.createFromParcel(parcel), parcel.readString() ?: "null")
                    }
                },
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                List(parcel.readInt()){ FieldToChange.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readSerializable() as LocalDate?,
                parcel.readSerializable() as LocalTime?,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                List(parcel.readInt()){ parcelableCreator<UIExemptionReason>().createFromParcel(parcel) },
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires for typed arrays.
            override fun newArray(size: Int): Array<ScheduleTasksState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
