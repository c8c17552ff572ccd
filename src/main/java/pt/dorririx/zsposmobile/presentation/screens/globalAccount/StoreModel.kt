package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One store's group on the global account screen: its documents with the store's sums of total
 * and amount owed. isExpanded says whether the group's document list is shown.
 */
@Parcelize
data class StoreModel(
    val storeNumber: String,
    val total: Double,
    val deve: Double,
    val isExpanded: Boolean = false,
    val documents: List<DocumentModel>
) : Parcelable
