/*
 * Immutable state for the document report screen. The ScreenType picks one of four contents, and
 * the other fields hold the document-type filter, the date, the dialog and the print and layout
 * flags. By default the screen is Loading, the ALL filter is selected and the date is the current
 * time.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport

import java.util.Calendar
import java.util.Locale

import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento

/**
 * The default selection is an entry of a one-item map because the field is typed Map.Entry. It is
 * not in documentFilterList, which starts empty.
 */
data class DocumentReportUIState(
    val screenType: ScreenType = ScreenType.Loading,
    val documentFilterList: Map<DocType, MessageResource> = emptyMap(),
    val selectedDocumentType: Map.Entry<DocType, MessageResource> = mapOf(
        DocType.ALL to MessageResource.ResourceString(DocType.ALL.descriptionStringRes)
    ).entries.first(),
    val displayedDate: String = "",
    val date: Calendar = Calendar.getInstance(Locale.getDefault()),
    val dialogDuplicateDocument: DialogDuplicateDocument? = null,
    val isDatePickerVisible: Boolean = false,
    val auditATVisible: Boolean = false,
    val isPrintingLoading: Boolean = false,
    val offsetX: Float = 0f,
    val resumedEnabled: Boolean = true
){
    /**
     * Exactly one case applies at a time: only Success carries documents, and only Error carries a
     * message.
     */
    sealed interface ScreenType{
        data object Empty : ScreenType
        data object Loading : ScreenType
        data class Success(val documents: List<DocumentModelView>) : ScreenType
        data class Error(val errorMessage: MessageResource) : ScreenType
    }

    ///// Other UIStates /////
    data class DialogDuplicateDocument(
        val title: Int,
        val message: Int,
        val positiveButtonMessage: Int,
        val negativeButtonMessage: Int,
        val document: Documento
    )
}
