/*
 * Backs a product edit screen: UI intents run on an IO coroutine and update one immutable
 * ProdutoUiState held in a StateFlow, while one-shot effects such as dialogs and back navigation
 * go out through a buffered channel. loadProduct reads the product and every lookup list from the
 * local database tables, fills the state, and snapshots it as originalState. Each later edit
 * passes through withChangeTracking, which compares the new state against that snapshot to set
 * hasChanges and the modified field set. saveProduct validates the state, copies it onto the
 * loaded Produto or a new one, derives prices with and without IVA, and inserts the result. The
 * zone, SDR and tipo SAF handlers also write straight onto originalProd, so they only reach an
 * existing product after loadProduct has run.
 */
package pt.dorririx.zsposmobile.activities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.text.DecimalFormat
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoEffect
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoFields
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoIntent
import pt.dorririx.zsposmobile.activities.ProdutoContract.ProdutoUiState
import pt.dorririx.zsposmobile.api.zapi.model.ProductionCenter
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterExemptionReasons
import pt.dorririx.zsposmobile.db.tables.DbAdapterFamilias
import pt.dorririx.zsposmobile.db.tables.DbAdapterProductionCenters
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutoOpcoes
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.db.tables.DbAdapterTaxasIva
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades
import pt.dorririx.zsposmobile.db.tables.DbAdapterVendas
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Familia
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.ProdutoOpcoes
import pt.dorririx.zsposmobile.models.Store
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.TaxaIva
import pt.dorririx.zsposmobile.models.TipoSaft
import pt.dorririx.zsposmobile.models.Unidade
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.toInt

/**
 * prefs supplies pref_taxaiva, which decides whether a product's iva or iva2 field is the rate
 * shown and edited here; "1" selects iva2, and any other value selects iva.
 */
class ProdutoViewModel @Inject constructor(
    val prefs: PreferencesDataSource
) : ViewModel() {

    /**
     * Internal rather than private so that handleProdutoIntent, which receives this view model,
     * can update it; state is the read-only view given to the UI.
     */
    internal val _state = MutableStateFlow(ProdutoUiState())
    val state: StateFlow<ProdutoUiState> = _state.asStateFlow()

    /**
     * With a BUFFERED channel, effects sent before the UI starts collecting wait in the buffer
     * instead of being dropped, and receiveAsFlow hands each effect to a single collector once.
     */
    private val _effects = Channel<ProdutoEffect>(Channel.BUFFERED)
    val effects: Flow<ProdutoEffect> = _effects.receiveAsFlow()

    /**
     * The product as loaded, or null while creating a new one. saveProduct edits and inserts this
     * same instance, so changes made to it by onSelectZone, onSelectSdr and onSelectTipoSaft are
     * carried into the save.
     */
    private var originalProd: Produto? = null
    /**
     * Snapshot taken at the end of loadProduct. Until it is set, computeModifiedFields returns an
     * empty set, so hasChanges stays false.
     */
    private var originalState: ProdutoUiState? = null
    /**
     * Production centers from the last load. Zone spinner index i maps to cachedZones[i - 1], and
     * index 0 is the "no zone" entry.
     */
    private var cachedZones: List<ProductionCenter> = emptyList()
    /**
     * Read once in loadProduct and reused by the tipo SAF and SDR handlers to decide sdrEnabled.
     */
    private var hasAlterarSdrPermission: Boolean = false

    /**
     * Each intent launches its own coroutine on Dispatchers.IO, so the database work below stays
     * off the main thread, and two intents sent close together can run at the same time. The
     * returned Job lets a caller wait for a handler to finish.
     */
    fun handle(intent: ProdutoIntent): Job = viewModelScope.launch(Dispatchers.IO) {
        // Intents not matched below are passed to handleProdutoIntent together with this view
        // model.
        when (intent) {
            is ProdutoIntent.LoadProduct -> loadProduct(intent.codigo, intent.initialBarcode)
            is ProdutoIntent.PicturePicked -> processBitmapFromUri(intent.uri)
            is ProdutoIntent.PhotoTaken -> processBitmapFromUri(intent.uri)
            is ProdutoIntent.UpdatePrice -> onUpdatePrice(intent.index, intent.value)
            is ProdutoIntent.FormatPrice -> onFormatPrice(intent.index, intent.value)
            is ProdutoIntent.TogglePrecoVariavel -> onTogglePrecoVariavel(intent.checked)
            is ProdutoIntent.SelectFamilia -> onSelectFamilia(intent.index)
            is ProdutoIntent.SelectTaxaIva -> onSelectTaxaIva(intent.index)
            is ProdutoIntent.SelectZone -> onSelectZone(intent.index)
            is ProdutoIntent.SelectRetalho -> onSelectRetalho(intent.index)
            is ProdutoIntent.SelectComposto -> onSelectComposto(intent.index)
            is ProdutoIntent.SelectAPeso -> onSelectAPeso(intent.index)
            is ProdutoIntent.SelectTipoSaft -> onSelectTipoSaft(intent.index)
            is ProdutoIntent.SelectSdr -> onSelectSdr(intent.index)
            is ProdutoIntent.BackPressed -> onBackPressed()
            is ProdutoIntent.SaveProduct -> saveProduct()
            is ProdutoIntent.AddFamilia -> addFamilia(intent.descricao)
            is ProdutoIntent.AddSubFamilia -> addSubFamilia(intent.descricao)
            is ProdutoIntent.AddUnidade -> addUnidade(intent.descricao)
            is ProdutoIntent.AddTaxa -> addTaxa(intent.descricao, intent.factor)
            else -> handleProdutoIntent(intent, this@ProdutoViewModel)
        }
    }

    /**
     * Used for both gallery picks and camera photos. Any exception while opening or decoding the
     * image is logged and reported with the generic error dialog, and the state is left unchanged.
     */
    internal fun processBitmapFromUri(uri: Uri) {
        try {
            // use closes the input stream after decoding, even if decoding throws.
            val bitmap = ZSPosMobile.appContext.contentResolver.openInputStream(uri).use {
                BitmapFactory.decodeStream(it)
            }
            // The image is scaled to exactly 150 by 100 pixels whatever its aspect ratio, without
            // filtering. A failed decode leaves null, which clears imageBitmap.
            val scaledBitmap = bitmap?.let { Bitmap.createScaledBitmap(it, 150, 100, false) }
            // Change tracking compares bitmaps by reference, so any newly decoded picture marks
            // "image" as modified, even the same file picked again.
            _state.update { it.copy(imageBitmap = scaledBitmap).withChangeTracking() }
        } catch (e: Exception) {
            Logger.e(e)
            emitEffect(ProdutoEffect.ShowErrorDialog(R.string.error))
        }
    }

    /**
     * Stores the text exactly as typed, without parsing it; onFormatPrice and validate check it
     * later. i must be a valid slot (0..9 after loadProduct), or the set call throws.
     */
    internal fun onUpdatePrice(i: Int, price: String) {
        _state.update {
            val newPrices = it.prices.toMutableList().also { l -> l[i] = price }.toPersistentList()
            it.copy(prices = newPrices).withChangeTracking()
        }
    }

    /**
     * Runs when a price field is committed. A parsable value is rewritten in locale format and its
     * error cleared; blank text keeps its blank value with no error; anything else keeps its text
     * and gets invalid_number. For example, "12,5" parses to 12.5 and, with CASAS_DECIMAIS at 2 in
     * an English locale, becomes "12.50".
     */
    internal fun onFormatPrice(i: Int, price: String) {
        // Parsed outside the update lambda because update may run its lambda more than once.
        val parsed = price.unFormatOrNull()

        _state.update {
            val newPrices = it.prices.toMutableList()
            val newErrors = it.priceErrors.toMutableList()

            if (parsed != null) {
                newPrices[i] = format(parsed)
                newErrors[i] = null
            } else if (price.isBlank()) {
                newErrors[i] = null
            } else {
                newErrors[i] = MessageResource.ResourceString(R.string.invalid_number)
            }

            it.copy(
                prices = newPrices.toPersistentList(),
                priceErrors = newErrors.toPersistentList()
            ).withChangeTracking()
        }
    }

    /**
     * A variable price is stored as -1 in the first price slot, and loadProduct reads precovenda
     * == -1.0 back as precoVariavel. Unchecking writes 0 there and does not restore the earlier
     * price.
     */
    internal fun onTogglePrecoVariavel(checked: Boolean) {
        val fixedPrice = if (checked) format(-1.0) else format(0.0)
        _state.update {
            it.copy(
                prices = it.prices.toMutableList().also { l -> l[0] = fixedPrice }.toPersistentList(),
                priceVariavel = checked
            ).withChangeTracking()
        }
    }

    /**
     * Changing family rebuilds the subfamily list and resets the selection to index 0, the "none"
     * entry with codigo 0. An out-of-range index gives a null family and a list holding only that
     * entry.
     */
    internal fun onSelectFamilia(i: Int) {
        val familia = _state.value.familias.getOrNull(i)
        val subFamilias = buildSubFamiliasList(familia)
        _state.update {
            it.copy(
                selectedFamiliaIndex = i,
                selectedSubFamiliaIndex = 0,
                subFamilias = subFamilias,
                subFamiliaEntries = subFamilias.map {
                    // The codigo 0 placeholder is shown with the localized "none" text rather than
                    // a description.
                    if (it.codigo == 0) MessageResource.ResourceString(R.string.none)
                    else MessageResource.StandardString(it.descricao ?: "")
                }.toPersistentList()
            ).withChangeTracking()
        }
    }

    /**
     * The exemption row is shown only when the chosen rate's factor is exactly 0.0. An invalid
     * index gives a null taxa and hides the row.
     */
    internal fun onSelectTaxaIva(index: Int) {
        val taxa = _state.value.taxasIva.getOrNull(index)
        val isentId = taxa?.factor == 0.0
        _state.update {
            it.copy(
                selectedTaxaIvaIndex = index,
                showExemptionRow = isentId
            ).withChangeTracking()
        }
    }

    /**
     * Converts a stored cozinha code to a zone spinner index. Code 0, or a code not found in
     * cachedZones, gives 0; otherwise the position plus one is returned. With zones coded [5, 9],
     * cozinha 9 gives 2. cachedZones must be filled first, which loadProduct does before calling
     * this.
     */
    private fun computeCozinhaIndex(cozinhaId: Int): Int {
        if (cozinhaId == 0) return 0
        return cachedZones.indexOfFirst { it.codigo == cozinhaId }.takeIf { it >= 0 }?.plus(1) ?: 0
    }

    /**
     * The zone code is written onto the loaded product right away. For a new product originalProd
     * is null, so saveProduct takes the zone from selectedZoneIndex instead.
     */
    internal fun onSelectZone(i: Int) {
        originalProd?.cozinha = zoneCode(i)
        _state.update { it.copy(selectedZoneIndex = i).withChangeTracking() }
    }

    /**
     * Inverse of computeCozinhaIndex: with zones [5, 9], index 2 gives 9. Index 0 and out-of-range
     * indexes give 0.
     */
    private fun zoneCode(i: Int) = if (i == 0) 0 else cachedZones.getOrNull(i - 1)?.codigo ?: 0

    /**
     * Spinner index 0 gives code 1, 1 gives 0 and 2 gives 2; loadProduct applies the reverse
     * mapping. Any other index falls back to code 1.
     */
    internal fun onSelectRetalho(i: Int) {
        val retVal = i
        // Spinner index to stored retalho code
        val retalhoCode = when (i) {
            1 -> 0
            2 -> 2
            else -> 1
        }
        _state.update { it.copy(
            selectedRetalhoSpinnerIndex = retVal,
            retalhoSelected = retalhoCode
        ).withChangeTracking() }
    }

    /**
     * Spinner indexes 1, 2 and 3 give composto codes 3, 4 and 5; index 0 and any other index give
     * 0. loadProduct maps the codes back the same way.
     */
    internal fun onSelectComposto(i: Int) {
        val compostoVal = i
        // Spinner index to stored composto code
        val compostoCode = when (i) {
            1 -> 3
            2 -> 4
            3 -> 5
            else -> 0
        }
        _state.update { it.copy(
            selectedCompostoSpinnerIndex = compostoVal,
            compostoSelected = compostoCode
        ).withChangeTracking() }
    }

    /**
     * Index 3 maps to code 4, so the stored codes are 0, 1, 2 and 4; any unknown index gives 0.
     * loadProduct uses the reverse of this table.
     */
    internal fun onSelectAPeso(i: Int) {
        // Spinner index to stored balanca code
        val vendaCode = when (i) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 4
            else -> 0
        }
        _state.update {
            it.copy(
                selectedAPesoSpinnerIndex = i,
                vendaAPesoOptionSelected = vendaCode
            ).withChangeTracking()
        }
    }

    /**
     * Choosing IMPOSTOS removes any TAXA_SDR option from the loaded product, resets the SDR
     * selection to index 0 and code 0, and disables the SDR spinner. Any other type keeps the
     * current SDR choice and enables the spinner if the operator has ALTERAR_SDR.
     */
    internal fun onSelectTipoSaft(i: Int) {
        // An index outside TipoSaft.entries is treated as PRODUTO.
        val tipo = TipoSaft.entries.getOrNull(i) ?: TipoSaft.PRODUTO
        val isImposto = tipo == TipoSaft.IMPOSTOS
        if (isImposto) {
            originalProd?.let { prod ->
                val opcoes = prod.produtoOpcoes ?: mutableListOf()
                // Existing TAXA_SDR entries are dropped and the product's option list is replaced
                // by a new list.
                val filteredOpcoes = opcoes.filter { it.opcao != "TAXA_SDR" }.toMutableList()
                prod.produtoOpcoes = filteredOpcoes
            }
        }
        // tipoSaftImpostosEnabled below stays true while no SDR code is selected, so IMPOSTOS can
        // still be chosen.
        val sdrVisible = hasAlterarSdrPermission && !isImposto
        _state.update {
            it.copy(
                selectedTipoSaftIndex = i,
                selectedSdrSpinnerIndex = if (isImposto) 0 else it.selectedSdrSpinnerIndex,
                selectedSdrCode = if (isImposto) 0 else it.selectedSdrCode,
                tipoSaftImpostosEnabled = isImposto || it.selectedSdrCode == 0,
                sdrEnabled = sdrVisible
            ).withChangeTracking()
        }
    }

    /**
     * Replaces any TAXA_SDR option on the loaded product with one for the chosen SDR product, or
     * removes it when the "no SDR" entry is chosen. For example, picking an entry whose codigo is
     * 77 stores option TAXA_SDR with value "77". Choosing an SDR disables the IMPOSTOS type.
     */
    internal fun onSelectSdr(index: Int) {
        val selected = _state.value.sdrProducts.getOrNull(index)
        // Index 0 of sdrProducts is the placeholder with codigo 0, so it means no SDR; an invalid
        // index also gives 0.
        val sdrCode = selected?.codigo ?: 0
        val taxaEnabled = sdrCode != 0

        originalProd?.let { prod ->
            val opcoes = prod.produtoOpcoes ?: mutableListOf()
            val filteredOpcoes = opcoes.filter { it.opcao != "TAXA_SDR" }.toMutableList()
            if (taxaEnabled) {
                filteredOpcoes.add(ProdutoOpcoes(prod.codigo, prod.loja, "TAXA_SDR", sdrCode.toString()))
            }
            prod.produtoOpcoes = filteredOpcoes
        }

        val selectedTipoSaft = TipoSaft.entries.getOrNull(_state.value.selectedTipoSaftIndex) ?: TipoSaft.PRODUTO
        // An SDR tax cannot sit on an IMPOSTOS product, so that combination moves the type back to
        // the first TipoSaft entry.
        val newTipoSaftIndex = if (taxaEnabled && selectedTipoSaft == TipoSaft.IMPOSTOS) 0 else _state.value.selectedTipoSaftIndex

        _state.update {
            it.copy(
                selectedSdrSpinnerIndex = index,
                selectedSdrCode = sdrCode,
                tipoSaftImpostosEnabled = !taxaEnabled,
                sdrEnabled = hasAlterarSdrPermission,
                selectedTipoSaftIndex = newTipoSaftIndex
            ).withChangeTracking()
        }
    }

    /**
     * Asks for confirmation only when the state differs from the loaded snapshot; otherwise it
     * navigates back straight away.
     */
    internal fun onBackPressed() {
        if (_state.value.hasChanges) {
            emitEffect(ProdutoEffect.ShowBackConfirmDialog)
        } else {
            emitEffect(ProdutoEffect.NavigateBack)
        }
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    internal fun loadProduct(id: Int, initialBarcode: String? = null) {
        // A negative id means a new product. A null result from getProductWithIVA is treated the
        // same way, because both leave prod null.
        val prod: Produto? = if (id >= 0) {
            val user = DbAdapterSessao.getUserInSession()
            val store = DbAdapterStore.getStore() ?: Store()
            DbAdapterProdutos.getProductWithIVA(id, user, store)
        } else null
        // Kept so saveProduct updates this instance instead of building a new one.
        originalProd = prod

        val familias = DbAdapterFamilias.getAllFamilies()
        val unidades = DbAdapterUnidades.getAllUnits()
        val taxasIva = DbAdapterTaxasIva.getTaxasIva()
        val exemptions = DbAdapterExemptionReasons.getExemptions()
        // cachedZones is set here, before computeCozinhaIndex uses it further down.
        val zones = DbAdapterProductionCenters.getAll().also { cachedZones = it }
        val moeda = Global.getInstance().moeda

        // Zone spinner: index 0 = "no zone" option, 1..zones.size = actual zones
        val zoneItems = buildList<MessageResource> {
            add(MessageResource.ResourceString(R.string.sem_zona))
            zones.forEach { add(MessageResource.StandardString(it.descricao)) }
        }

        // With no store row, a default Store decides the Portugal check.
        val isPortugal = DbAdapterStore.getStore()?.isPortugal() ?: Store().isPortugal()
        hasAlterarSdrPermission = DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ALTERAR_SDR)
        // The SDR list exists only for Portuguese stores. It holds a codigo 0 placeholder followed
        // by every IMPOSTOS-type product; elsewhere it is empty, so the SDR code stays 0.
        val sdrProducts = if (isPortugal) {
            buildList<Produto> {
                add(Produto().apply { codigo = 0 })
                addAll(DbAdapterProdutos.getProductsByTipoSaft(TipoSaft.IMPOSTOS))
            }
        } else emptyList()

        // "1" selects iva2 as the product's rate, and any other value selects iva; saveProduct
        // makes the same choice.
        val ivaPref = prefs.getPref(R.string.pref_taxaiva, "0")
        // "0" means the price fields show prices with IVA (precovenda, pvp2..pvp10); any other
        // value shows the siva fields. saveProduct derives the other set from whichever set is
        // shown.
        val precoProdutos = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0")

        // Ten price slots; a new product starts with plain "0" text in each.
        val defaultPrices = MutableList(10) { "0" }
        // Matches selectedFamiliaIdx 0, so a new product shows the first family's subfamilies.
        var subFamilias = buildSubFamiliasList(familias.firstOrNull())
        var selectedFamiliaIdx = 0
        var selectedSubFamiliaIdx = 0
        var selectedUnidadeIdx = 0
        var selectedTaxaIvaIdx = 0
        var selectedIsencaoIdx = 0
        var precoVariavel = false
        var isentoIva = false
        var venderSemStock = 0
        var listSeparado = 0
        var topSales = 0
        var retencao = 0
        var vendaAPesoIdx = 0
        var vendaAPesoCode = 0
        var tipoSaftIdx = 0
        var zoneIdx = 0
        var selectedSdrSpinnerIdx = 0
        var selectedSdrCode = 0

        var produtoNome = ""
        var descricaoCurta = ""
        var codeBarras = ""
        var tara = "0.0"
        var imageBitmap: Bitmap? = null
        var imageUrl: String? = null
        var corProduto: String? = null
        var retalhoSpinnerIdx = 0
        var compostoSpinnerIdx = 0
        // Default code 1 matches retalho spinner index 0 in onSelectRetalho.
        var retalhoSelected = 1
        var compostoSelected = 0
        var descricaoEditable = true

        if (prod != null) {
            produtoNome = prod.descricao ?: ""
            // The description becomes read-only once the product appears in any sale.
            descricaoEditable = !DbAdapterVendas.productHasBeenSold(prod.codigo)
            descricaoCurta = prod.descricaocurta ?: ""

            // coerceAtLeast(0) turns a missing family code (-1) into the first entry; the unit,
            // tax and exemption lookups below do the same.
            selectedFamiliaIdx = familias.indexOfFirst { it.codigo == prod.familia }.coerceAtLeast(0)
            subFamilias = buildSubFamiliasList(familias.getOrNull(selectedFamiliaIdx))
            // subfam 0 means none, which is index 0 of the list built by buildSubFamiliasList.
            selectedSubFamiliaIdx = if (prod.subfam != 0)
                subFamilias.indexOfFirst { it.codigo == prod.subfam }.coerceAtLeast(0) else 0
            selectedUnidadeIdx = unidades.indexOfFirst { it.codigo == prod.unidade }.coerceAtLeast(0)
            val taxaFactor = if (ivaPref == "1") prod.iva2 else prod.iva
            // The rate is matched by factor value with exact Double equality, not by tax code.
            selectedTaxaIvaIdx = taxasIva.indexOfFirst { it.factor == taxaFactor }.coerceAtLeast(0)
            isentoIva = taxaFactor == 0.0
            // An exemption is looked up only for a zero rate; codes are compared after trimming
            // spaces on both sides.
            if (taxaFactor == 0.0) {
                selectedIsencaoIdx = exemptions.indexOfFirst {
                    it.codigo?.trim() == prod.isencao?.trim()
                }.coerceAtLeast(0)
            }
            if (precoProdutos.equals("0", ignoreCase = true)) {
                defaultPrices[0] = format(prod.precovenda)
                defaultPrices[1] = format(prod.pvp2)
                defaultPrices[2] = format(prod.pvp3)
                defaultPrices[3] = format(prod.pvp4)
                defaultPrices[4] = format(prod.pvp5)
                defaultPrices[5] = format(prod.pvp6)
                defaultPrices[6] = format(prod.pvp7)
                defaultPrices[7] = format(prod.pvp8)
                defaultPrices[8] = format(prod.pvp9)
                defaultPrices[9] = format(prod.pvp10)
            } else {
                defaultPrices[0] = format(prod.pvp1siva)
                defaultPrices[1] = format(prod.pvp2siva)
                defaultPrices[2] = format(prod.pvp3siva)
                defaultPrices[3] = format(prod.pvp4siva)
                defaultPrices[4] = format(prod.pvp5siva)
                defaultPrices[5] = format(prod.pvp6siva)
                defaultPrices[6] = format(prod.pvp7siva)
                defaultPrices[7] = format(prod.pvp8siva)
                defaultPrices[8] = format(prod.pvp9siva)
                defaultPrices[9] = format(prod.pvp10siva)
            }
            // -1.0 in precovenda marks a variable price, as written by onTogglePrecoVariavel.
            precoVariavel = prod.precovenda == -1.0
            imageBitmap = prod.imgBitmap
            // The image URL is used only when the product has no stored bitmap.
            imageUrl = if (imageBitmap == null && !prod.imageUrl.isNullOrEmpty()) prod.imageUrl else null
            corProduto = prod.fundo
            topSales = if (prod.topo == 1) 1 else 0
            retencao = if (prod.retencao == 1) 1 else 0
            // Any positive value becomes 1, so the flags load as plain on/off values.
            venderSemStock = if (prod.vendersemstock > 0) 1 else 0
            listSeparado = if (prod.listseparado > 0) 1 else 0
            // Reverse of onSelectAPeso: balanca 4 sits at spinner index 3, and any unknown value
            // shows index 0 and is saved back as 0.
            vendaAPesoIdx = when (prod.balanca) {
                1 -> 1
                2 -> 2
                4 -> 3
                else -> 0
            }
            vendaAPesoCode = when (prod.balanca) {
                1, 2, 4 -> prod.balanca
                else -> 0
            }
            // A stored "0" or an empty barcode is shown as an empty field.
            codeBarras = if (prod.codbarras.isNullOrEmpty() || prod.codbarras == "0" || prod.codbarras == null)
                "" else prod.codbarras!!
            tara = prod.tara.toString()
            // A tiposaft not found in TipoSaft.entries shows the first entry.
            tipoSaftIdx = TipoSaft.entries.indexOf(prod.tiposaft).coerceAtLeast(0)
            // The spinner shows the reverse of onSelectRetalho, but retalhoSelected keeps the raw
            // stored value. A value such as 7 therefore shows index 0 yet is saved back as 7
            // unless the spinner is changed.
            retalhoSpinnerIdx = when (prod.retalho) {
                0 -> 1
                2 -> 2
                else -> 0
            }
            retalhoSelected = prod.retalho
            // Same pattern as retalho: compostoSelected keeps the raw value until the spinner is
            // used.
            compostoSpinnerIdx = when (prod.composto) {
                3 -> 1
                4 -> 2
                5 -> 3
                else -> 0
            }
            compostoSelected = prod.composto
            zoneIdx = computeCozinhaIndex(prod.cozinha)
            if (isPortugal) {
                // The SDR code comes from the product's options. A code missing from sdrProducts
                // shows index 0 but is still kept in selectedSdrCode.
                val sdrCodigo = DbAdapterProdutoOpcoes.getTaxaSDRProduct(prod.codigo, prod.loja)
                selectedSdrCode = sdrCodigo
                selectedSdrSpinnerIdx = sdrProducts.indexOfFirst { it.codigo == sdrCodigo }.coerceAtLeast(0)
            }
        } else {
            // For a new product, store setting ISENCAO_IVA "1" preselects the last tax rate and
            // the store's default exemption code. The exemption row appears only if that last rate
            // is 0.
            if (DbAdapterStore.getStoreSetting(StoreConfiguration.ISENCAO_IVA, "0") == "1") {
                selectedTaxaIvaIdx = if (taxasIva.isNotEmpty()) taxasIva.size - 1 else 0
                isentoIva = taxasIva.lastOrNull()?.factor == 0.0
                val isencao = DbAdapterStore.getStoreSetting(StoreConfiguration.CODIGO_ISENCAO, "0")
                selectedIsencaoIdx = exemptions.indexOfFirst { it.codigo?.trim() == isencao.trim() }.coerceAtLeast(0)
            }
        }
        // A barcode passed in, for example from a scan, overrides the loaded one.
        if (!initialBarcode.isNullOrEmpty()) {
            codeBarras = initialBarcode
        }

        // Set without withChangeTracking and with hasChanges false, because this state becomes the
        // baseline.
        _state.update {
            it.copy(
                isLoading = false,
                productCode = prod?.codigo?.toString() ?: "",
                descricao = produtoNome,
                descricaoEnabled = descricaoEditable,
                descricaoCurta = descricaoCurta,
                barcode = codeBarras,
                tara = tara,
                imageBitmap = imageBitmap,
                imageUrl = imageUrl,
                prices = defaultPrices.toPersistentList(),
                priceVariavel = precoVariavel,
                topSales = topSales == 1,
                retencao = retencao == 1,
                venderSemStock = venderSemStock == 1,
                listSeparado = listSeparado == 1,
                familias = familias.toPersistentList(),
                selectedFamiliaIndex = selectedFamiliaIdx,
                subFamilias = subFamilias,
                selectedSubFamiliaIndex = selectedSubFamiliaIdx,
                unidades = unidades.toPersistentList(),
                selectedUnidadeIndex = selectedUnidadeIdx,
                taxasIva = taxasIva.toPersistentList(),
                selectedTaxaIvaIndex = selectedTaxaIvaIdx,
                showExemptionRow = isentoIva,
                exemptions = exemptions.toPersistentList(),
                selectedIsencaoIndex = selectedIsencaoIdx,
                familiaEntries = familias.map { MessageResource.StandardString(it.descricao ?: "") }.toPersistentList(),
                subFamiliaEntries = subFamilias.map {
                    if (it.codigo == 0) MessageResource.ResourceString(R.string.none)
                    else MessageResource.StandardString(it.descricao ?: "")
                }.toPersistentList(),
                unidadeEntries = unidades.map { MessageResource.StandardString(it.descricao ?: "") }.toPersistentList(),
                taxaIvaEntries = taxasIva.map { MessageResource.StandardString("${it.factor}%") }.toPersistentList(),
                exemptionEntries = exemptions.map { MessageResource.StandardString("${it.codigo} - ${it.descricao}") }.toPersistentList(),
                zoneEntries = zoneItems.toPersistentList(),
                selectedZoneIndex = zoneIdx,
                selectedTipoSaftIndex = tipoSaftIdx,
                selectedRetalhoSpinnerIndex = retalhoSpinnerIdx,
                selectedCompostoSpinnerIndex = compostoSpinnerIdx,
                selectedAPesoSpinnerIndex = vendaAPesoIdx,
                isPortugal = isPortugal,
                sdrProducts = sdrProducts.toPersistentList(),
                sdrEntries = sdrProducts.map { if (it.codigo == 0) MessageResource.ResourceString(R.string.sem_sdr) else MessageResource.StandardString("(${it.codigo}) ${it.descricao}") }.toPersistentList(),
                selectedSdrSpinnerIndex = selectedSdrSpinnerIdx,
                sdrEnabled = hasAlterarSdrPermission && (TipoSaft.entries.getOrNull(tipoSaftIdx) ?: TipoSaft.PRODUTO) != TipoSaft.IMPOSTOS,
                tipoSaftImpostosEnabled = selectedSdrCode == 0,
                moeda = moeda,
                retalhoSelected = retalhoSelected,
                compostoSelected = compostoSelected,
                vendaAPesoOptionSelected = vendaAPesoCode,
                selectedSdrCode = selectedSdrCode,
                hasChanges = false,
                corProduto = corProduto,
            )
        }
        // Every later edit is compared against this snapshot.
        originalState = _state.value
    }

    // ── Save logic ────────────────────────────────────────────────────────────

    internal fun saveProduct() {
        // The whole save works from this single snapshot of the state.
        val s = _state.value
        // validate reports its own errors, either in the state or as a dialog.
        if (!validate(s)) return

        val isNew = originalProd == null
        // A new product takes its code from getMaxProd, and prodstock points at itself. The SDR
        // option and the zone are attached here because onSelectSdr and onSelectZone only edit an
        // existing product.
        val prod = originalProd ?: Produto().also { p ->
            val currentStoreCode = DbAdapterStore.currentStoreCode
            p.codigo = DbAdapterProdutos.getMaxProd(currentStoreCode)
            p.loja = currentStoreCode
            p.datacriacao = TimeTools.currentDate()
            p.qtdstock = 1.0
            p.prodstock = p.codigo
            // A new product's purchase and inventory units default to the selected sale unit.
            p.uncompra = s.unidades.getOrNull(s.selectedUnidadeIndex)?.codigo ?: 0
            p.uninventario = s.unidades.getOrNull(s.selectedUnidadeIndex)?.codigo ?: 0
            p.ordemtop = 9999
            p.ordem = 9999
            p.ordemlocal = 9999
            p.cozinha = zoneCode(s.selectedZoneIndex)
            if (s.selectedSdrCode > 0) {
                p.produtoOpcoes = mutableListOf(ProdutoOpcoes(p.codigo, p.loja, "TAXA_SDR", s.selectedSdrCode.toString()))
            }
        }

        // An unchanged existing product is not written. A new product is saved even if nothing was
        // edited.
        if (!isNew && !s.hasChanges) {
            emitEffect(ProdutoEffect.NavigateBack)
            return
        }

        prod.vendersemstock = s.venderSemStock.toInt()
        prod.listseparado = s.listSeparado.toInt()
        prod.retalho = s.retalhoSelected
        prod.composto = s.compostoSelected
        // Composto codes 0, 3 and 5 set stocks to 1; code 4 and any other code set it to 0.
        prod.stocks = if (s.compostoSelected == 0 || s.compostoSelected == 3 || s.compostoSelected == 5) 1 else 0
        prod.descricao = s.descricao
        prod.descricaocurta = s.descricaoCurta
        prod.codbarras = s.barcode
        // An empty tara leaves the product's value as it was. Unparsable text shows invalid_weight
        // and returns before the insert.
        if (s.tara.isNotEmpty()) {
            val taraValue = s.tara.unFormatOrNull()
                ?: run {
                    emitEffect(ProdutoEffect.ShowErrorDialog(R.string.invalid_weight))
                    return
                }
            prod.tara = taraValue
        }
        prod.familia = s.familias.getOrNull(s.selectedFamiliaIndex)?.codigo ?: 0
        // Image
        if (s.imageBitmap != null) {
            // Any bitmap in the state, including one loaded with the product, is re-encoded as
            // JPEG at quality 70 and stored as single-line Base64. The image URL is then cleared,
            // so the stored photo takes its place.
            prod.fotoBase64 = ByteArrayOutputStream().use { baos ->
                s.imageBitmap!!.compress(Bitmap.CompressFormat.JPEG, 70, baos)
                Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
            }
            prod.imageUrl = null
        }
        // A missing background color defaults to white; the text color is set only for new
        // products.
        prod.fundo = s.corProduto ?: "#ffffff"
        if (isNew) prod.letra = "#000000"

        val taxaIvaPref = prefs.getPref(R.string.pref_taxaiva, "0")
        s.taxasIva.getOrNull(s.selectedTaxaIvaIndex)?.let {
            // The exemption code is written only for a zero rate; otherwise prod.isencao is left
            // unchanged. Only the rate field chosen by the preference is updated.
            if (it.factor == 0.0) prod.isencao = s.exemptions.getOrNull(s.selectedIsencaoIndex)?.codigo ?: ""
            if (taxaIvaPref == "0") prod.iva = it.factor
            if (taxaIvaPref == "1") prod.iva2 = it.factor
        }

        // taxa is the rate now in force. A new product copies it into all four IVA fields.
        val taxa = (if (taxaIvaPref == "1") prod.iva2 else prod.iva)
        if (isNew) {
            prod.iva = taxa
            prod.iva2 = taxa
            prod.ivaCompra = taxa
            prod.ivaRevenda = taxa
        }

        // Prices
        val precoProdutos = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0")
        // For a 23 rate, ivaFactor is 1.23. In with-IVA mode, an entry of 12.30 stores pvp siva
        // 10.0; in siva mode, an entry of 10 stores 12.30.
        val ivaFactor = taxa / 100 + 1
        // Blank or unparsable slots become 0.0, though validate has already rejected those.
        val pA = s.prices.map { it.unFormatToDoubleOrZero() }
        if (precoProdutos.equals("0", ignoreCase = true)) {
            prod.precovenda = pA[0]; prod.pvp1siva = pA[0] / ivaFactor
            prod.pvp2 = pA[1]; prod.pvp2siva = pA[1] / ivaFactor
            prod.pvp3 = pA[2]; prod.pvp3siva = pA[2] / ivaFactor
            prod.pvp4 = pA[3]; prod.pvp4siva = pA[3] / ivaFactor
            prod.pvp5 = pA[4]; prod.pvp5siva = pA[4] / ivaFactor
            prod.pvp6 = pA[5]; prod.pvp6siva = pA[5] / ivaFactor
            prod.pvp7 = pA[6]; prod.pvp7siva = pA[6] / ivaFactor
            prod.pvp8 = pA[7]; prod.pvp8siva = pA[7] / ivaFactor
            prod.pvp9 = pA[8]; prod.pvp9siva = pA[8] / ivaFactor
            prod.pvp10 = pA[9]; prod.pvp10siva = pA[9] / ivaFactor
        } else {
            // The -1 variable-price marker is copied into precovenda as is, not multiplied by the
            // rate.
            prod.pvp1siva = pA[0]; prod.precovenda = if (pA[0] == -1.0) -1.0 else pA[0] * ivaFactor
            prod.pvp2siva = pA[1]; prod.pvp2 = pA[1] * ivaFactor
            prod.pvp3siva = pA[2]; prod.pvp3 = pA[2] * ivaFactor
            prod.pvp4siva = pA[3]; prod.pvp4 = pA[3] * ivaFactor
            prod.pvp5siva = pA[4]; prod.pvp5 = pA[4] * ivaFactor
            prod.pvp6siva = pA[5]; prod.pvp6 = pA[5] * ivaFactor
            prod.pvp7siva = pA[6]; prod.pvp7 = pA[6] * ivaFactor
            prod.pvp8siva = pA[7]; prod.pvp8 = pA[7] * ivaFactor
            prod.pvp9siva = pA[8]; prod.pvp9 = pA[8] * ivaFactor
            prod.pvp10siva = pA[9]; prod.pvp10 = pA[9] * ivaFactor
        }
        if (!isNew) {
            val oldIva = if (taxaIvaPref == "1") originalProd!!.iva2 else originalProd!!.iva
            if (oldIva != taxa) {
                prod.pvp2 = prod.pvp2siva * ivaFactor
                prod.pvp3 = prod.pvp3siva * ivaFactor
                prod.pvp4 = prod.pvp4siva * ivaFactor
                prod.pvp5 = prod.pvp5siva * ivaFactor
                prod.pvp6 = prod.pvp6siva * ivaFactor
                prod.pvp7 = prod.pvp7siva * ivaFactor
                prod.pvp8 = prod.pvp8siva * ivaFactor
                prod.pvp9 = prod.pvp9siva * ivaFactor
                prod.pvp10 = prod.pvp10siva * ivaFactor
            }
        }

        // Subfamily index 0 is the "none" entry, so it saves subfam 0.
        prod.subfam = s.subFamilias.getOrNull(s.selectedSubFamiliaIndex)?.codigo ?: 0
        prod.topo = if (s.topSales) 1 else 0
        prod.unidade = s.unidades.getOrNull(s.selectedUnidadeIndex)?.codigo ?: 0
        prod.retencao = s.retencao.toInt()
        prod.balanca = s.vendaAPesoOptionSelected
        prod.tiposaft = TipoSaft.entries.getOrNull(s.selectedTipoSaftIndex) ?: TipoSaft.PRODUTO
        prod.sync = 1

        // The same call is used to store both new and existing products.
        DbAdapterProdutos.insertProduto(prod)
        // The product list adapter is refreshed on the main thread, and back navigation is emitted
        // after that refresh.
        viewModelScope.launch(Dispatchers.Main) {
            Global.getInstance().produtoAdapter?.refresh()
            emitEffect(ProdutoEffect.NavigateBack)
        }
    }

    /**
     * Checks run in order and the first failure returns false. Field errors go into the state,
     * while an empty family, unit or tax list raises a dialog.
     */
    private fun validate(s: ProdutoUiState): Boolean {
        if (s.descricao.isEmpty()) {
            _state.update {
                it.copy(descricaoError = MessageResource.ResourceString(R.string.InvalidDataDetail))
            }
            return false
        }
        // Two characters or fewer fail, so "ab" is rejected and "abc" passes.
        if (s.descricao.length <= 2) {
            _state.update {
                it.copy(descricaoError = MessageResource.ResourceString(R.string.too_short_description))
            }
            return false
        }
        // The short description is optional: empty passes, but one or two characters are rejected.
        if (s.descricaoCurta.length in 1..2) {
            _state.update {
                it.copy(descricaoCurtaError = MessageResource.ResourceString(R.string.too_short_description))
            }
            return false
        }
        if (s.familias.isEmpty()) {
            emitEffect(ProdutoEffect.ShowErrorDialog(R.string.pickFamily)); return false
        }
        if (s.unidades.isEmpty()) {
            emitEffect(ProdutoEffect.ShowErrorDialog(R.string.pickUnit)); return false
        }
        if (s.taxasIva.isEmpty()) {
            emitEffect(ProdutoEffect.ShowErrorDialog(R.string.pickTax)); return false
        }

        // Validate each price
        val newErrors = s.priceErrors.toMutableList()
        // Blank prices get InvalidDataDetail and unparsable ones get invalid_number. Errors
        // already stored for prices that now parse are left in place.
        var hasFirstError = -1
        s.prices.forEachIndexed { i, priceText ->
            if (priceText.unFormatOrNull() == null) {
                newErrors[i] = if (priceText.isBlank()) MessageResource.ResourceString(R.string.InvalidDataDetail)
                               else MessageResource.ResourceString(R.string.invalid_number)
                if (hasFirstError < 0) hasFirstError = i
            }
        }
        if (hasFirstError >= 0) {
            // The extra prices section is expanded when the first failing slot is above 0; a
            // section that is already open stays open.
            _state.update { it.copy(
                priceErrors = newErrors.toPersistentList(),
                maisPrecoExpanded = hasFirstError > 0 || it.maisPrecoExpanded
            ) }
            return false
        }

        return true
    }

    // ── Family management ─────────────────────────────────────────────────────

    internal suspend fun addFamilia(name: String) {
        // New families need the GERIR_FAMILIAS permission; without it only the permission dialog
        // is shown.
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.GERIR_FAMILIAS)) {
            emitEffect(ProdutoEffect.ShowNoPermissionDialog(OperatorPermission.GERIR_FAMILIAS))
            return
        }
        val currentStoreCode = DbAdapterStore.currentStoreCode
        // The code comes from getMaxFam for the current store, and the family is marked
        // front-office with sync set to 1.
        val nova = Familia().apply {
            codigo = DbAdapterFamilias.getMaxFam(currentStoreCode)
            frontoffice = 1
            loja = currentStoreCode
            SetNome(name)
            sync = 1
            tipo = 0
        }
        DbAdapterFamilias.insertFamilia(nova)
        // Families are re-read so the new one is selected by code, with index 0 if it is not
        // found. The subfamily selection resets to "none".
        val updated = DbAdapterFamilias.getAllFamilies()
        val newIndex = updated.indexOfFirst { it.codigo == nova.codigo }.coerceAtLeast(0)
        val subFamilias = buildSubFamiliasList(updated.getOrNull(newIndex))

        _state.update {
            it.copy(
                familias = updated.toPersistentList(),
                selectedFamiliaIndex = newIndex,
                subFamilias = subFamilias,
                selectedSubFamiliaIndex = 0,
                familiaEntries = updated.map { f -> MessageResource.StandardString(f.descricao ?: "") }
                    .toPersistentList(),
                subFamiliaEntries = subFamilias.map {
                    if (it.codigo == 0) MessageResource.ResourceString(R.string.none)
                    else MessageResource.StandardString(it.descricao ?: "")
                }.toPersistentList(),
            ).withChangeTracking()
        }

        // The product list adapter is refreshed on the main thread after the state update.
        withContext(Dispatchers.Main) {
            Global.getInstance().produtoAdapter?.refresh()
        }
    }

    internal suspend fun addSubFamilia(name: String) {
        // New subfamilies need the GERIR_SUBFAMILIAS permission.
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.GERIR_SUBFAMILIAS)) {
            emitEffect(ProdutoEffect.ShowNoPermissionDialog(OperatorPermission.GERIR_SUBFAMILIAS))
            return
        }
        val current = _state.value
        // With no family selected, the method returns without doing anything.
        val familia = current.familias.getOrNull(current.selectedFamiliaIndex) ?: return
        val newSub = Familia.SubFamilia().apply {
            codigo = DbAdapterFamilias.getMaxSubFam(DbAdapterStore.currentStoreCode)
            setDescricao(name)
            setFamilia(familia.codigo)
            setFundo("#ffffff")
            setLetra("#000000")
        }
        // The subfamily is added to the Familia object held in the state list, and the whole
        // family is written again to store it.
        familia.subfamilias.add(newSub)
        familia.sync = 1
        DbAdapterFamilias.insertFamilia(familia)

        val updated = DbAdapterFamilias.getAllFamilies()
        // Falls back to the in-memory family if the re-read does not return it.
        val refreshedFamilia = updated.firstOrNull { it.codigo == familia.codigo } ?: familia
        val subFamilias = buildSubFamiliasList(refreshedFamilia)
        // The new subfamily is selected by code, with index 0 if it is not found.
        val newIndex = subFamilias.indexOfFirst { it.codigo == newSub.codigo }.coerceAtLeast(0)

        _state.update {
            it.copy(
                familias = updated.toPersistentList(),
                selectedSubFamiliaIndex = newIndex,
                subFamilias = subFamilias,
                subFamiliaEntries = subFamilias.map { s ->
                    if (s.codigo == 0) MessageResource.ResourceString(R.string.none)
                    else MessageResource.StandardString(s.descricao ?: "")
                }.toPersistentList(),
                familiaEntries = updated.map { f -> MessageResource.StandardString(f.descricao ?: "") }
                    .toPersistentList(),
            ).withChangeTracking()
        }

        withContext(Dispatchers.Main) {
            Global.getInstance().produtoAdapter?.refresh()
        }
    }

    // ── Unidade management ────────────────────────────────────────────────────

    internal fun addUnidade(name: String) {
        // Unlike families, no permission is checked. The unit is inserted, the units are re-read,
        // and the new one is selected by code.
        val u = Unidade().apply {
            codigo = DbAdapterUnidades.getMaxUnit(DbAdapterStore.currentStoreCode)
            setDescricao(name)
            sync = 1
        }
        DbAdapterUnidades.insertUnidade(u)
        val unidades = DbAdapterUnidades.getAllUnits()
        val newIndex = unidades.indexOfFirst { it.codigo == u.codigo }.coerceAtLeast(0)
        _state.update {
            it.copy(
                unidades = unidades.toPersistentList(),
                selectedUnidadeIndex = newIndex,
                unidadeEntries = unidades.map { unit -> MessageResource.StandardString(unit.descricao ?: "") }
                    .toPersistentList(),
            ).withChangeTracking()
        }
    }

    // ── Tax management ────────────────────────────────────────────────────────

    internal fun addTaxa(name: String, factor: Double) {
        // A rate whose factor already exists in the loaded list, compared by exact equality, is
        // rejected with taxExists.
        if (_state.value.taxasIva.any { it.factor == factor }) {
            emitEffect(ProdutoEffect.ShowErrorDialog(R.string.taxExists))
            return
        }
        val taxa = TaxaIva()
        taxa.activa = 1
        val lastTaxa = DbAdapterTaxasIva.getLastTaxaIva()
        val loja = DbAdapterStore.currentStoreCode
        // The new code comes from newTaxaIvaCode, using the current store and the last existing
        // rate.
        taxa.codigo = DbAdapterTaxasIva.newTaxaIvaCode(loja, lastTaxa)
        taxa.descricao = name
        taxa.factor = factor
        taxa.loja = loja
        taxa.sync = 1
        DbAdapterTaxasIva.insertTaxaIva(taxa)

        val taxasIva = DbAdapterTaxasIva.getTaxasIva()
        // Selected by factor, which the check above keeps unique. A zero factor also shows the
        // exemption row.
        val newIndex = taxasIva.indexOfFirst { it.factor == factor }.coerceAtLeast(0)
        _state.update {
            it.copy(
                taxasIva = taxasIva.toPersistentList(),
                selectedTaxaIvaIndex = newIndex,
                showExemptionRow = factor == 0.0,
                taxaIvaEntries = taxasIva.map { t -> MessageResource.StandardString("${t.factor}%") }
                    .toPersistentList(),
            ).withChangeTracking()
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Recomputes which fields differ from the state captured after loading
     * and updates [ProdutoUiState.hasChanges] and the modified field set.
     */
    /** The same as [withChangeTracking] on the state, for handleProdutoIntent. */
    internal fun withChangeTracking(s: ProdutoUiState): ProdutoUiState = s.withChangeTracking()

    /**
     * Called inside each update lambda, so the comparison uses the candidate state that is about
     * to be stored.
     */
    private fun ProdutoUiState.withChangeTracking(): ProdutoUiState {
        val modifiedFields = computeModifiedFields(this)
        return copy(hasChanges = modifiedFields.isNotEmpty(), modifiedFields = modifiedFields)
    }

    /**
     * Lookup fields are compared by the selected item's codigo (or factor for taxes), so
     * re-reading a list after an add does not count as a change while the same item stays
     * selected. Other spinners are compared by index. Prices are compared as text, so "1" against
     * "1.00" counts as modified.
     */
    private fun computeModifiedFields(state: ProdutoUiState): Set<String> {
        // Before loadProduct has taken its snapshot, nothing counts as changed.
        val o = originalState ?: return emptySet()
        return buildSet {
            if (state.descricao != o.descricao)             add("descricao")
            if (state.descricaoCurta != o.descricaoCurta)   add("descricaoCurta")
            if (state.barcode != o.barcode)                 add("barcode")
            if (state.tara != o.tara)                       add("tara")
            // Reference comparison: any new Bitmap instance counts as a change, even with the same
            // pixels.
            if (state.imageBitmap !== o.imageBitmap)        add("image")
            if (state.corProduto != o.corProduto)           add("corProduto")
            if (state.priceVariavel != o.priceVariavel)     add("precoVariavel")
            if (state.topSales != o.topSales)               add("topSales")
            if (state.retencao != o.retencao)               add("retencao")
            if (state.venderSemStock != o.venderSemStock)   add("venderSemStock")
            if (state.listSeparado != o.listSeparado)       add("listSeparado")
            if (state.familias.getOrNull(state.selectedFamiliaIndex)?.codigo !=
                o.familias.getOrNull(o.selectedFamiliaIndex)?.codigo)       add("familia")
            if (state.subFamilias.getOrNull(state.selectedSubFamiliaIndex)?.codigo !=
                o.subFamilias.getOrNull(o.selectedSubFamiliaIndex)?.codigo) add("subFamilia")
            if (state.unidades.getOrNull(state.selectedUnidadeIndex)?.codigo !=
                o.unidades.getOrNull(o.selectedUnidadeIndex)?.codigo)       add("unidade")
            if (state.taxasIva.getOrNull(state.selectedTaxaIvaIndex)?.factor !=
                o.taxasIva.getOrNull(o.selectedTaxaIvaIndex)?.factor)       add("taxaIva")
            if (state.selectedIsencaoIndex != o.selectedIsencaoIndex)       add("isencao")
            if (state.selectedZoneIndex != o.selectedZoneIndex)             add("zone")
            if (state.selectedTipoSaftIndex != o.selectedTipoSaftIndex)     add("tipoSaft")
            if (state.selectedRetalhoSpinnerIndex != o.selectedRetalhoSpinnerIndex) add("retalho")
            if (state.selectedCompostoSpinnerIndex != o.selectedCompostoSpinnerIndex) add("composto")
            if (state.selectedAPesoSpinnerIndex != o.selectedAPesoSpinnerIndex) add("aPeso")
            if (state.selectedSdrSpinnerIndex != o.selectedSdrSpinnerIndex) add("sdr")
            // Price keys come from ProdutoFields.price(i), one per slot that differs.
            state.prices.forEachIndexed { i, p -> if (p != o.prices.getOrNull(i)) add(ProdutoFields.price(i)) }
        }
    }

    /**
     * Puts a codigo 0 "none" entry first unless the family's list already starts with codigo 0. A
     * null family gives a list holding only that entry.
     */
    internal fun buildSubFamiliasList(familia: Familia?): ImmutableList<Familia.SubFamilia> {
        val none = Familia.SubFamilia().apply { codigo = 0 }
        if (familia == null) return persistentListOf(none)
        val subs = familia.subfamilias
        return if (subs.isNotEmpty() && subs[0].codigo == 0) subs.toPersistentList()
        else (listOf(none) + subs).toPersistentList()
    }

    /**
     * Builds a new default-locale formatter on each call, with at least CASAS_DECIMAIS fraction
     * digits and the locale's grouping. With 2 digits in an English locale, 1234.5 becomes
     * "1,234.50".
     */
    internal fun format(value: Double): String = (DecimalFormat.getInstance() as DecimalFormat).apply {
        minimumFractionDigits = Global.getInstance().CASAS_DECIMAIS
    }.format(value)

    /**
     * Keeps only digits, commas, dots and minus signs, turns commas into dots, then treats the
     * last dot as the decimal point and drops the others. "1.234,56" becomes 1234.56, "1,234"
     * becomes 1.234, and blank text gives null because BigDecimal rejects it.
     */
    internal fun String.unFormatOrNull(): Double? {
        var cleaned = replace("[^\\d,.-]".toRegex(), "").replace(",", ".")
        val lastDot = cleaned.lastIndexOf('.')
        if (lastDot != -1) {
            cleaned = cleaned.substring(0, lastDot).replace(".", "") +
                      cleaned.substring(lastDot)
        }
        return try { BigDecimal(cleaned).toDouble() } catch (_: Exception) { null }
    }

    /**
     * Unparsable or blank text counts as zero.
     */
    internal fun String.unFormatToDoubleOrZero(): Double = unFormatOrNull() ?: 0.0

    /**
     * Sending happens in a coroutine on viewModelScope, so callers on any thread can emit without
     * suspending; with the buffered channel, send waits only when the buffer is full.
     */
    internal fun emitEffect(effect: ProdutoEffect) {
        viewModelScope.launch { _effects.send(effect) }
    }
}
