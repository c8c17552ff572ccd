/*
 * Holds the encomendas screen state and flattens it by hand into an Android Parcel so it can be
 * restored later. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, since a Parcel carries no field names. Lists and the client map go in as a count
 * followed by their entries. Booleans go in as 1 or 0, and the two dates go in as Serializable
 * objects.
 */
package pt.dorririx.zsposmobile.activities.painelbordo.encomendas

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate
import java.time.ZoneId
import java.io.Serializable
import kotlinx.parcelize.parcelableCreator
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Data class for the encomendas screen UI state.
 *
 * Carries no references to Activity, Context, Fragment or View – only data.
 */
data class EncomendaActivityState(
    val encomendas: List<UIEncomenda> = emptyList(),
    val encomendasOriginal: List<UIEncomenda> = emptyList(),
    val uniqueClients: Map<UIEncomendaClient, String> = emptyMap(),
    val selectedClientName: String? = null,
    val isLoading: Boolean = false,
    val startDate: LocalDate = LocalDate.now(ZoneId.systemDefault()),
    val endDate: LocalDate = LocalDate.now(ZoneId.systemDefault()),
    val showDatePicker: Boolean = false,
    val showClientFilter: Boolean = false,
    val resumed: Boolean = false,
) : Parcelable {

    /** [startDate] formatted with [TimeTools.dbFormat]. */
    val startDateText: String get() = startDate.format(TimeTools.dbFormat)

    /** [endDate] formatted with [TimeTools.dbFormat]. */
    val endDateText: String get() = endDate.format(TimeTools.dbFormat)

    /** Formatted date range text; a single date when start and end are the same day. */
    val dateRange: String get() =
        if (startDate == endDate) {
            // With equal dates, only one formatted date is shown and the " - " separator is left
            // out.
            startDateText
        } else {
            "$startDateText - $endDateText"
        }

    /**
     * Each list is rebuilt from its count: a count of 2 makes List call the UIEncomenda creator
     * twice on the same parcel.
     */
    constructor(parcel: Parcel) : this(
        encomendas = List(parcel.readInt()) { parcelableCreator<UIEncomenda>().createFromParcel(parcel) },
        encomendasOriginal = List(parcel.readInt()) { parcelableCreator<UIEncomenda>().createFromParcel(parcel) },
        uniqueClients = List(parcel.readInt()) {
            val n = parcelableCreator<UIEncomendaClient>().createFromParcel(parcel)
            // The !! relies on writeToParcel never writing a null here, which holds because the
            // map values are non-null Strings.
            n to parcel.readString()!!
        }.toMap(),
        selectedClientName = parcel.readString(),
        isLoading = parcel.readInt() != 0,
        startDate = parcel.readSerializable() as LocalDate,
        endDate = parcel.readSerializable() as LocalDate,
        showDatePicker = parcel.readInt() != 0,
        showClientFilter = parcel.readInt() != 0,
        resumed = parcel.readInt() != 0,
    )

    /**
     * Any field added or reordered here must be changed the same way in the Parcel constructor, or
     * every later read is misaligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(encomendas.size);          encomendas.forEach          { it.writeToParcel(dest, flags) }
        dest.writeInt(encomendasOriginal.size);  encomendasOriginal.forEach  { it.writeToParcel(dest, flags) }
        dest.writeInt(uniqueClients.size)
        uniqueClients.forEach { (n, s) -> n.writeToParcel(dest, flags); dest.writeString(s) }
        dest.writeString(selectedClientName)
        dest.writeInt(if (isLoading) 1 else 0)
        // LocalDate is Serializable but not Parcelable, so the constructor casts the read objects
        // back to LocalDate.
        dest.writeSerializable(startDate as Serializable)
        dest.writeSerializable(endDate as Serializable)
        dest.writeInt(if (showDatePicker) 1 else 0)
        dest.writeInt(if (showClientFilter) 1 else 0)
        dest.writeInt(if (resumed) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<EncomendaActivityState> {
            override fun createFromParcel(parcel: Parcel): EncomendaActivityState =
                EncomendaActivityState(parcel)
            override fun newArray(size: Int): Array<EncomendaActivityState?> = arrayOfNulls(size)
        }
    }
}
