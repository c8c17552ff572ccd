/*
 * Defines the contract for a product editing screen that works as a one-way loop: ProdutoIntent
 * values describe user or system input, ProdutoUiState is the immutable snapshot the screen
 * renders, and ProdutoEffect carries one-off actions the UI must perform. The state holds dropdown
 * data as pairs of lists, such as familias with familiaEntries, plus a selected index for each.
 * With the default empty lists, an index of 0 points at no element until the lists are filled.
 * Text inputs such as prices and tara are kept as strings, so unfinished input survives until it
 * is formatted or validated.
 */
package pt.dorririx.zsposmobile.activities

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.models.ExemptionReason
import pt.dorririx.zsposmobile.models.Familia
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.TaxaIva
import pt.dorririx.zsposmobile.models.Unidade

object ProdutoContract {

    /**
     * Stable string keys, one per editable field, in a form that suits the string set
     * modifiedFields in the state.
     */
    object ProdutoFields {
        const val DESCRICAO = "descricao"
        const val DESCRICAO_CURTA = "descricaoCurta"
        const val BARCODE = "barcode"
        const val TARA = "tara"
        const val PRECO_VARIAVEL = "precoVariavel"
        const val TOP_SALES = "topSales"
        const val RETENCAO = "retencao"
        const val VENDER_SEM_STOCK = "venderSemStock"
        const val LIST_SEPARADO = "listSeparado"
        const val FAMILIA = "familia"
        const val SUB_FAMILIA = "subFamilia"
        const val UNIDADE = "unidade"
        const val TAXA_IVA = "taxaIva"
        const val ISENCAO = "isencao"
        const val ZONE = "zone"
        const val TIPO_SAFT = "tipoSaft"
        const val RETALHO = "retalho"
        const val COMPOSTO = "composto"
        const val A_PESO = "aPeso"
        const val SDR = "sdr"
        const val IMAGE = "image"
        const val COR_PRODUTO = "corProduto"

        /**
         * Builds one key per price slot, so price(0) gives "price_0" and price(9) gives "price_9".
         * There is no range check, so any Int yields a key.
         */
        fun price(index: Int) = "price_$index"
    }

    /**
     * Because it is a data class, every change is a copy. isLoading starts true, so a fresh state
     * reads as loading. prices and priceErrors each hold ten entries in step: slot i of
     * priceErrors belongs to slot i of prices. retalhoSelected defaults to 1 while the other
     * option codes default to 0. The selectedXxxSpinnerIndex fields are kept next to separate Int
     * codes such as selectedSdrCode, so spinner position and chosen value are stored apart.
     * hasChanges and modifiedFields track unsaved edits, and corProduto is null until a colour is
     * set.
     */
    data class ProdutoUiState(
        val isLoading: Boolean = true,
        val productCode: String = "",

        val descricao: String = "",
        val descricaoEnabled: Boolean = true,
        val descricaoError: MessageResource? = null,

        val descricaoCurta: String = "",
        val descricaoCurtaError: MessageResource? = null,

        val barcode: String = "",
        val tara: String = "0.0",

        val imageBitmap: Bitmap? = null,
        val imageUrl: String? = null,

        val prices: ImmutableList<String> = persistentListOf("0", "0", "0", "0", "0", "0", "0", "0", "0", "0"),
        val priceErrors: ImmutableList<MessageResource?> = persistentListOf(null, null, null, null, null, null, null, null, null, null),
        val maisPrecoExpanded: Boolean = false,

        val priceVariavel: Boolean = false,
        val topSales: Boolean = false,
        val retencao: Boolean = false,
        val venderSemStock: Boolean = false,
        val listSeparado: Boolean = false,

        val familias: ImmutableList<Familia> = persistentListOf(),
        val selectedFamiliaIndex: Int = 0,

        val subFamilias: ImmutableList<Familia.SubFamilia> = persistentListOf(),
        val selectedSubFamiliaIndex: Int = 0,

        val unidades: ImmutableList<Unidade> = persistentListOf(),
        val selectedUnidadeIndex: Int = 0,

        val taxasIva: ImmutableList<TaxaIva> = persistentListOf(),
        val selectedTaxaIvaIndex: Int = 0,

        val showExemptionRow: Boolean = false,
        val exemptions: ImmutableList<ExemptionReason> = persistentListOf(),
        val selectedIsencaoIndex: Int = 0,

        val familiaEntries: ImmutableList<MessageResource> = persistentListOf(),
        val subFamiliaEntries: ImmutableList<MessageResource> = persistentListOf(),
        val unidadeEntries: ImmutableList<MessageResource> = persistentListOf(),
        val taxaIvaEntries: ImmutableList<MessageResource> = persistentListOf(),
        val exemptionEntries: ImmutableList<MessageResource> = persistentListOf(),

        val zoneEntries: ImmutableList<MessageResource> = persistentListOf(),
        val selectedZoneIndex: Int = 0,

        val selectedTipoSaftIndex: Int = 0,
        val selectedRetalhoSpinnerIndex: Int = 0,
        val selectedCompostoSpinnerIndex: Int = 0,
        val selectedAPesoSpinnerIndex: Int = 0,

        val isPortugal: Boolean = true,

        val sdrProducts: ImmutableList<Produto> = persistentListOf(),
        val sdrEntries: ImmutableList<MessageResource> = persistentListOf(),
        val selectedSdrSpinnerIndex: Int = 0,
        val sdrEnabled: Boolean = true,

        val tipoSaftImpostosEnabled: Boolean = true,

        val moeda: String = "",

        val retalhoSelected: Int = 1,
        val compostoSelected: Int = 0,
        val vendaAPesoOptionSelected: Int = 0,
        val selectedSdrCode: Int = 0,

        val hasChanges: Boolean = false,
        val modifiedFields: Set<String> = emptySet(),

        val corProduto: String? = null,
    )

    /**
     * Every input the screen's handler can receive, from loading a product to navigation and media
     * results.
     */
    sealed interface ProdutoIntent {
        // codigo names the product to load. initialBarcode is optional and defaults to null.
        data class LoadProduct(val codigo: Int, val initialBarcode: String? = null) : ProdutoIntent

        data class UpdateDescricao(val value: String) : ProdutoIntent
        data class UpdateDescricaoCurta(val value: String) : ProdutoIntent
        data class UpdateBarcode(val value: String) : ProdutoIntent

        // index selects one of the ten price slots in ProdutoUiState.prices, so valid values run 0
        // to 9. UpdatePrice and FormatPrice carry the same payload as two separate intents.
        data class UpdatePrice(val index: Int, val value: String) : ProdutoIntent
        data class FormatPrice(val index: Int, val value: String) : ProdutoIntent
        // An object with no payload, matching the maisPrecoExpanded flag in the state.
        object ToggleMaisPrecos : ProdutoIntent

        data class UpdateTara(val value: String) : ProdutoIntent

        // Each toggle carries the new checked value itself rather than asking for the current flag
        // to be flipped.
        data class TogglePrecoVariavel(val checked: Boolean) : ProdutoIntent
        data class ToggleTopSales(val checked: Boolean) : ProdutoIntent
        data class ToggleRetencao(val checked: Boolean) : ProdutoIntent
        data class ToggleVenderSemStock(val checked: Boolean) : ProdutoIntent
        data class ToggleListSeparado(val checked: Boolean) : ProdutoIntent

        // Each index is a position in the matching list in the state, for example SelectFamilia(2)
        // refers to familias[2].
        data class SelectFamilia(val index: Int) : ProdutoIntent
        data class SelectSubFamilia(val index: Int) : ProdutoIntent
        data class SelectUnidade(val index: Int) : ProdutoIntent
        data class SelectTaxaIva(val index: Int) : ProdutoIntent
        data class SelectIsencao(val index: Int) : ProdutoIntent
        data class SelectZone(val index: Int) : ProdutoIntent
        data class SelectTipoSaft(val index: Int) : ProdutoIntent
        data class SelectRetalho(val index: Int) : ProdutoIntent
        data class SelectComposto(val index: Int) : ProdutoIntent
        data class SelectAPeso(val index: Int) : ProdutoIntent
        data class SelectSdr(val index: Int) : ProdutoIntent

        // These create new lookup entries from a typed description. AddTaxa also carries its rate
        // as a Double factor.
        data class AddFamilia(val descricao: String) : ProdutoIntent
        data class AddSubFamilia(val descricao: String) : ProdutoIntent
        data class AddUnidade(val descricao: String) : ProdutoIntent
        data class AddTaxa(val descricao: String, val factor: Double) : ProdutoIntent

        // Objects with no payload that cover saving and the leaving flow, which fits the
        // ShowBackConfirmDialog and NavigateBack effects.
        object SaveProduct : ProdutoIntent
        object ConfirmSaveOnBack : ProdutoIntent
        object DiscardChangesAndBack : ProdutoIntent
        object CancelEdit : ProdutoIntent
        object BackPressed : ProdutoIntent

        // Image sources arrive as a content Uri. BitmapExtracted may carry null, so the image
        // value in the state can be cleared.
        data class PicturePicked(val uri: Uri) : ProdutoIntent
        data class PhotoTaken(val uri: Uri) : ProdutoIntent
        data class BitmapExtracted(val bitmap: Bitmap?) : ProdutoIntent
        // hexColor is nullable, and a null value matches the state's default of no product colour.
        data class UpdateCorProduto(val hexColor: String?) : ProdutoIntent

        data class BarcodeScanned(val code: String) : ProdutoIntent
    }

    /**
     * Actions meant to happen once, kept apart from ProdutoUiState so they do not repeat when the
     * state is shown again.
     */
    sealed interface ProdutoEffect {
        data class ShowToast(val message: String) : ProdutoEffect
        /**
         * Takes an Int resource id, whereas ShowToast takes a ready String.
         */
        data class ShowErrorDialog(val messageRes: Int) : ProdutoEffect
        object NavigateBack : ProdutoEffect
        object ShowBackConfirmDialog : ProdutoEffect
        /**
         * Carries the OperatorPermission the operator lacks, so the dialog can name it.
         */
        data class ShowNoPermissionDialog(val permission: OperatorPermission) : ProdutoEffect
        /**
         * These ask the UI to start the scanner, camera or gallery. BarcodeScanned, PhotoTaken and
         * PicturePicked carry results of the same kinds.
         */
        object RequestBarcodeScan : ProdutoEffect
        object RequestCameraLaunch : ProdutoEffect
        object RequestGalleryLaunch : ProdutoEffect
    }
}
