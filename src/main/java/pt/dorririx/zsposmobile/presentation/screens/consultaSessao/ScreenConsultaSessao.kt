/*
 * Renders a read-only report of one cash-register session from a ConsultaSessaoUIState supplied by
 * the caller. The Loading state shows a spinner, Error shows its message, and Success shows a
 * scrolling list of report sections. The back and print buttons only send Actions through
 * onAction, so navigation and printing happen elsewhere. List sections such as documents, VAT
 * rates, families, products, movements and payments read from the Success state's own fields,
 * while headline values and totals read from state.dto. The private and internal row helpers at
 * the bottom give every section the same padding, column weights and striped backgrounds.
 */
package pt.dorririx.zsposmobile.presentation.screens.consultaSessao

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.caixa.CalculosCaixa
import pt.dorririx.zsposmobile.models.caixa.FamSubFamCaixa
import pt.dorririx.zsposmobile.models.caixa.IvasCaixa
import pt.dorririx.zsposmobile.models.caixa.CaixaSessao.ProdutosCaixa
import pt.dorririx.zsposmobile.models.caixa.SaidasCaixa

/**
 * The colors are ARGB with 0x80 alpha, so both row tints are half transparent over whatever lies
 * behind the list.
 */
private val EvenRowColor = Color(0x80F0F6FF)
private val OddRowColor  = Color(0x80FDFFF0)
private val ToolbarColor = Color(0xDE000000)

/**
 * Alternates tints by position, so index 0 gets EvenRowColor and 1 gets OddRowColor. Each
 * itemsIndexed call restarts at 0, so every section's first data row uses the even tint.
 */
internal fun rowColor(index: Int): Color =
    if (index % 2 == 0) EvenRowColor else OddRowColor

/**
 * Stateless entry composable: it only reads uiState and forwards user intents, so the caller owns
 * loading, error handling and printing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenConsultaSessao(
    uiState: ConsultaSessaoUIState,
    onAction: (ConsultaSessaoViewModel.Action) -> Unit,
    modifier: Modifier = Modifier
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.consulta_sessao)) },
                navigationIcon = {
                    IconButton(onClick = { onAction(ConsultaSessaoViewModel.Action.NavigateBack) }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back)
                        )
                    }
                },
                actions = {
                    if (uiState is ConsultaSessaoUIState.Success) {
                        // The print action appears only in Success, because Loading and Error have
                        // no report to send to the printer.
                        IconButton(onClick = { onAction(ConsultaSessaoViewModel.Action.Print) }) {
                            Icon(
                                imageVector = Icons.Default.Print,
                                contentDescription = stringResource(R.string.print)
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = ToolbarColor,
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White,
                    actionIconContentColor = Color.White
                )
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Each state draws inside the Box, which is already padded by the Scaffold so nothing
            // sits under the top bar. The spinner and error text are centred, while the report
            // keeps the Box's TopStart alignment.
            when (uiState) {
                is ConsultaSessaoUIState.Loading -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }

                is ConsultaSessaoUIState.Error -> {
                    Text(
                        text = uiState.message,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(24.dp),
                        color = MaterialTheme.colorScheme.error,
                        textAlign = TextAlign.Center
                    )
                }

                is ConsultaSessaoUIState.Success -> {
                    SessaoContent(state = uiState)
                }
            }
        }
    }
}

/**
 * Lays out the Success report as one LazyColumn. The order is fixed: header, optional list
 * sections, total sales, optional movements, cash values, optional payment modes, then total in
 * the till. A section guarded by an isNotEmpty or flag check adds its title, rows and divider only
 * when it has data.
 */
@Composable
private fun SessaoContent(
    state: ConsultaSessaoUIState.Success,
    modifier: Modifier = Modifier
) {
    // Used inside row lambdas to turn the per-row string resources of DocType and PaymentMode into
    // text, where the resource id comes from the data rather than being fixed.
    val context = LocalContext.current
    val dto = state.dto

    // Labels are resolved here because the LazyColumn builder is not composable
    val diaLabel = stringResource(R.string.dia)
    val sessaoLabel = stringResource(R.string.sessao)
    val aberturaLabel = stringResource(R.string.abertura)
    val abertoPorLabel = stringResource(R.string.aberto_por)
    val fechoLabel = stringResource(R.string.fecho)
    val fechadoPorLabel = stringResource(R.string.fechado_por)
    val documentosLabel = stringResource(R.string.Documentos)
    val taxasDeIvaLabel = stringResource(R.string.Taxas_de_iva)
    val taxaLabel = stringResource(R.string.Taxa)
    val ivaLabel = stringResource(R.string.Iva)
    val incidenciaLabel = stringResource(R.string.Incidencia)
    val totalLabel = stringResource(R.string.total)
    val famSubFamLabel = stringResource(R.string.FamSubFam)
    val produtosLabel = stringResource(R.string.Produtos)
    val descricaoLabel = stringResource(R.string.Descricao)
    val qtdLabel = stringResource(R.string.Qtd)
    val valorLabel = stringResource(R.string.valor)
    val totalSalesLabel = stringResource(R.string.total_sales)
    val movimentosCaixaLabel = stringResource(R.string.movimentos_caixa)
    val boxInLabel = stringResource(R.string.box_in)
    val boxOutLabel = stringResource(R.string.box_out)
    val valoresCaixaLabel = stringResource(R.string.valores_caixa)
    val saldoInicialLabel = stringResource(R.string.saldo_inicial)
    val dinheiroLabel = stringResource(R.string.dinheiro)
    val saldoFinalLabel = stringResource(R.string.saldo_final)
    val modosDePagamentoLabel = stringResource(R.string.ModosDePagamento)
    val otherLabel = stringResource(R.string.other)
    val totalCaixaLabel = stringResource(R.string.total_caixa)

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp)
    ) {
        // ── Header ────────────────────────────────────────────────────
        item(contentType = "header") {
            // The header is a single list item, so all six lines and the divider scroll and
            // recycle together.
            InfoRow(label = diaLabel, value = dto.data)
            // An idcx of 0 hides the session line. The preview's idcx of 3 shows the text "3".
            if (dto.idcx != 0) InfoRow(label = sessaoLabel, value = dto.idcx.toString())
            InfoRow(label = aberturaLabel, value = dto.dataInicio)
            InfoRow(label = abertoPorLabel, value = dto.abertoPor)
            InfoRow(label = fechoLabel, value = dto.dataFim)
            InfoRow(label = fechadoPorLabel, value = dto.fechadoPor)
            SectionDivider()
        }

        // ── Documentos ────────────────────────────────────────────────
        if (state.docs.isNotEmpty()) {
            // sectionTitle adds its own list item, so the title is separate from the rows that
            // follow.
            sectionTitle(documentosLabel)
            // Keys are built from position with a per-section prefix, such as doc_0 and iva_0.
            // This keeps them unique across the whole LazyColumn even though every section counts
            // from 0. Each entry is a DocType-to-total pair that is destructured here.
            itemsIndexed(state.docs, key = { i, _ -> "doc_$i" }) { index, (docType, total) ->
                val label = context.getString(docType.descriptionStringRes)
                // A type missing from docCounts counts as 0, which hides the count line below. In
                // the preview, FaturaSimplificada has 15, so "(por 15)" appears under its total.
                val count = state.docCounts[docType] ?: 0
                Column(modifier = Modifier.fillMaxWidth()) {
                    // String.format with "%.2f" uses the device's default locale, so 250.0 becomes
                    // "250.00" or "250,00" depending on the locale. The same applies to every
                    // amount on this screen.
                    TwoColumnRow(
                        left = label,
                        right = String.format("%.2f", total),
                        background = rowColor(index)
                    )
                    // The count line reuses the row's background, so the total and its count read
                    // as one striped entry.
                    if (count > 0) {
                        Text(
                            text = "(por $count)",
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(rowColor(index))
                                .padding(bottom = 4.dp),
                            textAlign = TextAlign.End,
                            fontSize = 11.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
            // The divider belongs to the guarded block, so a hidden section leaves no stray line.
            item(contentType = "sectionDivider") { SectionDivider() }
        }

        // ── Taxas de IVA ──────────────────────────────────────────────
        if (state.ivasCaixa.isNotEmpty()) {
            sectionTitle(taxasDeIvaLabel)
            // The column header has a transparent background and bold text. It does not count
            // toward the stripes, so the first VAT row still gets the even tint.
            item(contentType = "columnHeader") {
                FourColumnRow(
                    c1 = taxaLabel,
                    c2 = ivaLabel,
                    c3 = incidenciaLabel,
                    c4 = totalLabel,
                    background = Color.Transparent,
                    fontWeight = FontWeight.Bold
                )
            }
            // The rate is printed with plain toString, not "%.2f", so 23.0 shows as "23.0". The
            // VAT, taxable base and total columns use two decimals.
            itemsIndexed(state.ivasCaixa, key = { i, _ -> "iva_$i" }) { index, iva ->
                FourColumnRow(
                    c1 = iva.taxa.toString(),
                    c2 = String.format("%.2f", iva.iva),
                    c3 = String.format("%.2f", iva.incidencia),
                    c4 = String.format("%.2f", iva.total),
                    background = rowColor(index)
                )
            }
            item(contentType = "sectionDivider") { SectionDivider() }
        }

        // ── Famílias / Subfamílias ────────────────────────────────────
        if (state.familiasCaixa.isNotEmpty()) {
            sectionTitle(famSubFamLabel)
            item(contentType = "columnHeader") {
                ThreeColumnRow(
                    c1 = descricaoLabel,
                    c2 = qtdLabel,
                    c3 = valorLabel,
                    background = Color.Transparent,
                    fontWeight = FontWeight.Bold
                )
            }
            // A null description shows as blank. The quantity uses toString, so the preview's 10.0
            // shows as "10.0", while the value is formatted to two decimals.
            itemsIndexed(state.familiasCaixa, key = { i, _ -> "familia_$i" }) { index, fam ->
                ThreeColumnRow(
                    c1 = fam.descricao ?: "",
                    c2 = fam.qtd.toString(),
                    c3 = String.format("%.2f", fam.total),
                    background = rowColor(index)
                )
            }
            item(contentType = "sectionDivider") { SectionDivider() }
        }

        // ── Produtos ──────────────────────────────────────────────────
        if (state.produtosCaixa.isNotEmpty()) {
            sectionTitle(produtosLabel)
            item(contentType = "columnHeader") {
                ThreeColumnRow(
                    c1 = descricaoLabel,
                    c2 = qtdLabel,
                    c3 = valorLabel,
                    background = Color.Transparent,
                    fontWeight = FontWeight.Bold
                )
            }
            // Same layout and null handling as the families section, with its own "produto_" key
            // prefix to avoid key clashes.
            itemsIndexed(state.produtosCaixa, key = { i, _ -> "produto_$i" }) { index, prod ->
                ThreeColumnRow(
                    c1 = prod.descricao ?: "",
                    c2 = prod.qtd.toString(),
                    c3 = String.format("%.2f", prod.total),
                    background = rowColor(index)
                )
            }
            item(contentType = "sectionDivider") { SectionDivider() }
        }

        // ── Total Sales ───────────────────────────────────────────────
        item(contentType = "totalRow") {
            InfoRow(
                label = totalSalesLabel,
                value = String.format("%.2f", dto.totalVendas),
                fontWeight = FontWeight.Bold,
                fontSize = 20
            )
            SectionDivider()
        }

        // ── Movimentos Caixa (entradas / saídas) ──────────────────────
        if (state.saidasCaixa.isNotEmpty()) {
            sectionTitle(movimentosCaixaLabel)
            // Every movement row is drawn by MovementRow, which picks the in or out label from the
            // sign of the amount.
            itemsIndexed(state.saidasCaixa, key = { i, _ -> "saida_$i" }) { index, saida ->
                MovementRow(caixa = saida, background = rowColor(index))
            }
            // The in and out totals exist only when there are movements, and each one is hidden
            // when it equals exactly 0.0. In the preview, totalIn is 0.0 and is skipped, while
            // totalOut of 50.0 shows as "50.00".
            item(contentType = "movimentosTotals") {
                if (state.totalIn != 0.0)
                    InfoRow(
                        label = boxInLabel,
                        value = String.format("%.2f", state.totalIn)
                    )
                if (state.totalOut != 0.0)
                    InfoRow(
                        label = boxOutLabel,
                        value = String.format("%.2f", state.totalOut)
                    )
                SectionDivider()
            }
        }

        // ── Valores Caixa ─────────────────────────────────────────────
        item(contentType = "valoresCaixa") {
            Text(
                text = valoresCaixaLabel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 4.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            InfoRow(label = saldoInicialLabel, value = String.format("%.2f", dto.saldoInicial))
            // Cash is looked up by PaymentMode.DINHEIRO in the dto's payments map, and a missing
            // key shows as 0.00. In the preview, the map holds 200.0, so "200.00" appears.
            InfoRow(
                label = dinheiroLabel,
                value = String.format("%.2f", dto.calculosCaixa.pagamentos[PaymentMode.DINHEIRO] ?: 0.0)
            )
            InfoRow(
                label = saldoFinalLabel,
                value = String.format("%.2f", dto.saldoFinal),
                fontWeight = FontWeight.Bold
            )
            SectionDivider()
        }

        // ── Modos de Pagamento ────────────────────────────────────────
        if (state.hasOtherPayments) {
            sectionTitle(modosDePagamentoLabel)
            itemsIndexed(state.defaultPaymentEntries, key = { i, _ -> "payment_$i" }) { _, (mode, value) ->
                InfoRow(
                    label = context.getString(mode.descriptionRes),
                    value = String.format("%.2f", value)
                )
            }
            // A null or blank description falls back to the shared "other" label, so a row never
            // appears with an empty label.
            itemsIndexed(state.customPaymentEntries, key = { i, _ -> "customPayment_$i" }) { _, payment ->
                InfoRow(
                    label = payment.descricao.orEmpty().ifBlank { otherLabel },
                    value = String.format("%.2f", payment.valor)
                )
            }
            item(contentType = "sectionDivider") { SectionDivider() }
        }

        // ── Total Caixa ───────────────────────────────────────────────
        item(contentType = "totalRow") {
            InfoRow(
                label = totalCaixaLabel,
                value = String.format("%.2f", dto.totalNaCaixa),
                fontWeight = FontWeight.Bold,
                fontSize = 20
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}

// ── Helpers ──────────────────────────────────────────────────────────────────

private fun LazyListScope.sectionTitle(title: String) {
    item(contentType = "sectionTitle") {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 6.dp),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shared separator with vertical margin that closes each section. It is placed both inside items
 * and as a standalone item.
 */
@Composable
internal fun SectionDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

/**
 * The label takes weight 1f, so it fills the leftover width and wraps, while the value keeps its
 * natural width at the right edge. fontSize is a plain Int turned into sp, so the callers' 20
 * means 20.sp.
 */
@Composable
private fun InfoRow(
    label: String,
    value: String,
    fontWeight: FontWeight? = FontWeight.Normal,
    fontSize: Int = 18
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            fontSize = fontSize.sp,
            fontWeight = fontWeight
        )
        Text(
            text = value,
            fontSize = fontSize.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Splits the width 3:1 between a left-aligned label and a right-aligned value, as used for
 * document totals.
 */
@Composable
internal fun TwoColumnRow(
    left: String,
    right: String,
    background: Color,
    fontWeight: FontWeight = FontWeight.Normal
) {
    // The background is applied before the padding, so the tint covers the padded area too and
    // stacked striped rows leave no uncolored gaps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = left,
            modifier = Modifier.weight(0.75f),
            fontSize = 14.sp,
            fontWeight = fontWeight
        )
        Text(
            text = right,
            modifier = Modifier.weight(0.25f),
            fontSize = 14.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.End
        )
    }
}

/**
 * The weights 0.52, 0.24 and 0.24 add up to 1, so the description gets about half the width and
 * the two numeric columns share the rest.
 */
@Composable
internal fun ThreeColumnRow(
    c1: String,
    c2: String,
    c3: String,
    background: Color,
    fontWeight: FontWeight = FontWeight.Normal
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = c1,
            modifier = Modifier.weight(0.52f),
            fontSize = 14.sp,
            fontWeight = fontWeight
        )
        Text(
            text = c2,
            modifier = Modifier.weight(0.24f),
            fontSize = 14.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.End
        )
        Text(
            text = c3,
            modifier = Modifier.weight(0.24f),
            fontSize = 14.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.End
        )
    }
}

/**
 * All four columns take weight 1f, which gives equal quarters. Only the first column is
 * left-aligned, so the numbers line up on the right.
 */
@Composable
internal fun FourColumnRow(
    c1: String,
    c2: String,
    c3: String,
    c4: String,
    background: Color,
    fontWeight: FontWeight = FontWeight.Normal
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = c1,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            fontWeight = fontWeight
        )
        Text(
            text = c2,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.End
        )
        Text(
            text = c3,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.End
        )
        Text(
            text = c4,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            fontWeight = fontWeight,
            textAlign = TextAlign.End
        )
    }
}

/**
 * The sign of valor picks the label: negative means entrada and zero or positive means saida. The
 * amount is shown as an absolute value, so -20.0 displays "entrada" with "20.00", and a null valor
 * counts as 0.0 and shows "saida" with "0.00".
 */
@Composable
internal fun MovementRow(caixa: SaidasCaixa, background: Color) {
    val label = stringResource(if ((caixa.valor ?: 0.0) < 0.0) R.string.entrada else R.string.saida)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights 1.5, 1.5, 1 and 1 out of 5 give the name and date-time 30% of the width each
        // and the label and amount 20% each. Null name and date fields show as blank.
        Text(text = caixa.empName ?: "", modifier = Modifier.weight(1.5f), fontSize = 13.sp)
        Text(text = caixa.dataHora ?: "", modifier = Modifier.weight(1.5f), fontSize = 13.sp, textAlign = TextAlign.Center)
        Text(text = label, modifier = Modifier.weight(1f), fontSize = 13.sp, textAlign = TextAlign.Center)
        Text(
            text = String.format("%.2f", kotlin.math.abs(caixa.valor ?: 0.0)),
            modifier = Modifier.weight(1f),
            fontSize = 13.sp,
            textAlign = TextAlign.End
        )
    }
    // The description is emitted after the Row in the same list item and uses the same background,
    // so it reads as part of the movement. The non-blank check is what lets the next line use the
    // non-null assertion.
    if (!caixa.descricao.isNullOrBlank()) {
        Text(
            text = caixa.descricao!!,
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .padding(start = 4.dp, bottom = 4.dp),
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

// ── Preview ───────────────────────────────────────────────────────────────────

@Preview
@Composable
private fun PreviewScreenConsultaSessao() {
    // Sample data for the design preview only. The values are set with apply on
    // default-constructed model objects.
    val ivas = listOf(
        IvasCaixa().apply {
            taxa        = 23.0
            iva         = 12.34
            incidencia  = 53.65
            total       = 65.99
        },
        IvasCaixa().apply {
            taxa        = 6.0
            iva         = 1.50
            incidencia  = 25.0
            total       = 26.5
        }
    )

    val familias = listOf(
        FamSubFamCaixa().apply { descricao = "Bebidas";  qtd = 10.0; total = 45.5 },
        FamSubFamCaixa().apply { descricao = "Sumos";    qtd = 5.0;  total = 15.0; subfamilia = 1 },
        FamSubFamCaixa().apply { descricao = "Comida";   qtd = 8.0;  total = 78.2 }
    )

    val produtos = listOf(
        ProdutosCaixa().apply { descricao = "Café";  qtd = 6.0; total = 9.0 },
        ProdutosCaixa().apply { descricao = "Cerveja"; qtd = 4.0; total = 7.6 }
    )

    val saidas = listOf(
        SaidasCaixa().apply {
            empName   = "João Silva"
            dataHora  = "2026-04-01 10:30"
            valor     = 50.0
            descricao = "Fundo de caixa"
        }
    )

    // Positional CalculosCaixa arguments: document totals, document counts, payment amounts, an
    // empty list and the overall total. The 375.0 overall total matches the sum of the two
    // document totals and the totalVendas field.
    val dto = CaixaDTO(
        idcx        = 3,
        data        = "2026-04-01",
        dataInicio  = "2026-04-01 08:00",
        dataFim     = "2026-04-01 18:00",
        abertoPor   = "João Silva",
        fechadoPor  = "Maria Santos",
        calculosCaixa = CalculosCaixa(
            mapOf(
                DocType.FaturaSimplificada to 250.0,
                DocType.FaturaRecibo       to 125.0
            ),
            mapOf(DocType.FaturaSimplificada to 15, DocType.FaturaRecibo to 5),
            mapOf(PaymentMode.DINHEIRO to 200.0, PaymentMode.CARTAO_DEBITO to 175.0),
            emptyList(),
            375.0
        ),
        ivasCaixa       = ivas,
        familiasCaixa   = familias,
        produtosCaixa   = produtos,
        saidasCaixa     = saidas,
        saldoInicial    = 100.0,
        saldoFinal      = 300.0,
        totalVendas     = 375.0,
        totalNaCaixa    = 475.0
    )

    // docs and docCounts repeat the maps inside calculosCaixa. The screen reads the list sections
    // from the state, not from the dto.
    val state = ConsultaSessaoUIState.Success(
        dto                  = dto,
        docs                 = listOf(DocType.FaturaSimplificada to 250.0, DocType.FaturaRecibo to 125.0),
        docCounts            = mapOf(DocType.FaturaSimplificada to 15, DocType.FaturaRecibo to 5),
        ivasCaixa            = ivas,
        familiasCaixa        = familias,
        produtosCaixa        = produtos,
        saidasCaixa          = saidas,
        totalIn              = 0.0,
        totalOut             = 50.0,
        defaultPaymentEntries = listOf(PaymentMode.CARTAO_DEBITO to 175.0),
        customPaymentEntries  = emptyList(),
        hasOtherPayments      = true
    )

    // The no-op onAction means the back and print buttons do nothing in the preview.
    ScreenConsultaSessao(uiState = state, onAction = {})
}
