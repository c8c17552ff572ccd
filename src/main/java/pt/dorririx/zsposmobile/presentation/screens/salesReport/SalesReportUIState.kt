/*
 * Holds the whole sales report screen state as one data class, whose defaults describe a loading
 * screen with current-time calendars and no filters, clients or error.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport

import java.util.Calendar
import java.util.Locale

import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas

/**
 * Default arguments are evaluated on every construction, so each default-built state gets its own
 * mutable Calendar for startDate and endDate.
 */
data class SalesReportUIState(
    val screenType: ScreenType = ScreenType.Loading,
    val displayedStartDate: String = "",
    val displayedEndDate: String = "",
    val startDate: Calendar = Calendar.getInstance(Locale.getDefault()),
    val endDate: Calendar = Calendar.getInstance(Locale.getDefault()),
    val currentType: DbAdapterVendas.SaleSearchType = DbAdapterVendas.SaleSearchType.BY_PAYMENT_MODE,
    val filterItems: Map<DbAdapterVendas.SaleSearchType, String> = emptyMap(),
    val selectedFilter: String = "",
    val currency: String = "",
    val isDialogPrintVisible: Boolean = false,
    val isDatePickerVisible: Boolean = false,
    val isDropdownClientsExpanded: Boolean = false,
    val previousIndex: Int = 0,
    val query: String = "",
    val clients: List<ClientReportModel> = listOf(),
    val errorMessage: String? = null,
    val displayInputs: Boolean = true,
) {
    /**
     * ScreenType is a plain interface, not sealed, so a when over it needs an else branch; Error
     * carries a MessageResource, separate from the errorMessage string field.
     */
    interface ScreenType {
        data object Loading : ScreenType
        data class Success(val salesItems: List<SaleItemList>, val totalValue: String, val totalQuantity: Int) :
            ScreenType

        data object Idle : ScreenType
        data object Empty : ScreenType
        data class Error(val errorMessage: MessageResource) : ScreenType
    }
}
