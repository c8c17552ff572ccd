/*
 * Fills a cash-session consultation layout from a CaixaDTO. It sets the header fields, then builds
 * sections for documents, VAT rates, families, products, cash movements, the cash breakdown and
 * payment modes. Each list section inflates one row binding per entry into its LinearLayout, after
 * first removing any rows already there, so render can be run again on the same binding. Row
 * backgrounds alternate through companion state shared by every call: render loads evenColor and
 * oddColor, and each list method sets `even` to true before adding its rows.
 */
package pt.dorririx.zsposmobile.activities.painelbordo

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.IncludeLayoutConsultaCaixaBinding
import pt.dorririx.zsposmobile.databinding.Item3Colunas522525Binding
import pt.dorririx.zsposmobile.databinding.Item4ColunasBinding
import pt.dorririx.zsposmobile.databinding.Item75Left25RightBinding
import pt.dorririx.zsposmobile.databinding.ItemMovimentoCaixaBinding
import pt.dorririx.zsposmobile.integrations.printer.data.CaixaDTO
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.PaymentMode
import pt.dorririx.zsposmobile.models.PaymentType
import kotlin.math.abs

/**
 * Has no instance state; all the work goes through the companion's render.
 */
class LayoutConsultaCaixaRenderer {
    companion object {
        /**
         * Both colours stay 0 until render reads them from resources, so the list methods depend
         * on render having set them before any row is coloured.
         */
        private var evenColor: Int = 0
        private var oddColor: Int = 0

        // Alternates the row background colour; reset to true at the start of each list
        private var even: Boolean = false

        /**
         * Runs in a fixed order: header fields, then the row colours, then the list sections,
         * because every row background comes from evenOddColor, which returns the colour fields.
         */
        fun render(
            dto: CaixaDTO,
            layoutInflater: LayoutInflater,
            binding: IncludeLayoutConsultaCaixaBinding,
        ) =
            binding.run {

                tvDia.text = dto.data
                // A session id of 0 hides the session number, its label and the divider. The else
                // branch makes them visible again.
                if (dto.idcx == 0) {
                    tvSessaoNum.visibility = View.GONE
                    tvNumSessao.visibility = View.GONE
                    dashedView2.visibility = View.GONE
                } else {
                    tvSessaoNum.visibility = View.VISIBLE
                    tvNumSessao.visibility = View.VISIBLE
                    dashedView2.visibility = View.VISIBLE
                    tvSessaoNum.text = dto.idcx.toString()
                }
                tvDatahoraAbertura.text = dto.dataInicio
                tvAbertoPor.text = dto.abertoPor
                tvDataHoraFecho.text = dto.dataFim
                tvFechadoPor.text = dto.fechadoPor
                // Colours are read again on every call, so they follow the context of the binding
                // being filled.
                evenColor = ContextCompat.getColor(root.context, R.color.even)
                oddColor = ContextCompat.getColor(root.context, R.color.odd)

                // Amounts come from documentos and counts from contagemDocs, keyed by the same
                // DocType.
                listDocumentos(layoutInflater, dto.calculosCaixa.documentos, dto.calculosCaixa.contagemDocs)
                listTaxasDeIva(layoutInflater, dto)
                listFamilias(layoutInflater, dto)
                listProdutos(layoutInflater, dto)
                // String.format without a locale uses the device default, so 12.5 may appear as
                // "12.50" or "12,50".
                tvTotalVendas.text = String.format("%.2f", dto.totalVendas)

                listMovimentosDeCaixa(layoutInflater, dto)
                breakDownValoresNaCaixa(dto)

                // Payment modes are listed last and leave out cash, which breakDownValoresNaCaixa
                // has already shown.
                listModosPagamento(
                    layoutInflater,
                    dto.calculosCaixa.pagamentos,
                    dto.calculosCaixa.customPagamentos,
                )
                tvTotalCaixa.text = String.format("%.2f", dto.totalNaCaixa)
            }

        /**
         * Hides the section title when there are no documents and adds one row per entry, in the
         * map's iteration order. For example, an entry with amount 25.0 and a count of 3 shows as
         * "<description> (3)" and "25.00".
         */
        private fun IncludeLayoutConsultaCaixaBinding.listDocumentos(
            layoutInflater: LayoutInflater,
            documentos: Map<DocType, Double>,
            docTypeCount: Map<DocType, Int>,
        ) {
            tvDocumentosTitle.isVisible = documentos.isNotEmpty()
            // Clears rows left from an earlier render before deciding whether to add new ones.
            linearLayoutDocumentos.removeAllViews()
            if (documentos.isNotEmpty()) {
                // Resetting the shared flag makes the first row of this section use evenColor,
                // whatever the previous section ended on.
                even = true
                for ((k, v) in documentos) {
                    val item = Item75Left25RightBinding.inflate(layoutInflater)
                    // A DocType with an amount but no count shows "(0)".
                    item.tvLeft.text = String.format("%s (%d)", k.getDescricao(item.root.context), docTypeCount[k] ?: 0)
                    item.tvRight.text = String.format("%.2f", v)
                    item.root.setBackgroundColor(evenOddColor())
                    linearLayoutDocumentos.addView(item.root)
                }
            }
        }

        /**
         * Copies the default payments, minus DINHEIRO, into an insertion-ordered map, then appends
         * the custom payment types after them. No title visibility is changed here. If the only
         * default entry is DINHEIRO and there are no custom types, no rows are added.
         */
        private fun IncludeLayoutConsultaCaixaBinding.listModosPagamento(
            layoutInflater: LayoutInflater,
            defaultpagamentos: Map<PaymentMode, Double>,
            customPagamentos: List<PaymentType>,
        ) {
            // Cash is shown separately in the breakdown of values in the box
            val pagamentos = LinkedHashMap<PaymentMode, Double>()
            defaultpagamentos.entries.forEach { if (it.key != PaymentMode.DINHEIRO) pagamentos[it.key] = it.value }
            val pagamentosVisible = pagamentos.isNotEmpty() || customPagamentos.isNotEmpty()
            linearLayoutModosPagamento.removeAllViews()
            if (pagamentosVisible) {
                even = true
                pagamentos.forEach { (modo, valor) ->
                    val item = Item75Left25RightBinding.inflate(layoutInflater)
                    item.tvLeft.text = modo.getDescricaoPagamento(item.root.context)
                    item.tvRight.text = String.format("%.2f", valor)
                    item.root.setBackgroundColor(evenOddColor())
                    linearLayoutModosPagamento.addView(item.root)
                }
                customPagamentos.forEach { pt ->
                    val item = Item75Left25RightBinding.inflate(layoutInflater)
                    // A custom payment type with a null description is labelled with
                    // R.string.other.
                    item.tvLeft.text = pt.descricao ?: item.root.context.getString(R.string.other)
                    item.tvRight.text = String.format("%.2f", pt.valor)
                    item.root.setBackgroundColor(evenOddColor())
                    linearLayoutModosPagamento.addView(item.root)
                }
            }
        }

        /**
         * Adds a bold header row of rate, VAT, taxable base and total, then one row per VAT entry
         * with each value shown to two decimals. The header is added before `even` is reset and is
         * never coloured, so the alternation starts with the first data row.
         */
        private fun IncludeLayoutConsultaCaixaBinding.listTaxasDeIva(
            layoutInflater: LayoutInflater,
            sessao: CaixaDTO,
        ) {
            linearLayoutTaxasIva.removeAllViews()
            val taxasIvaVisible = sessao.ivasCaixa.isNotEmpty()
            tvModosTaxasIvaTitle.isVisible = taxasIvaVisible
            if (taxasIvaVisible) {
                val header = Item4ColunasBinding.inflate(layoutInflater)
                // Passing the current typeface keeps the existing font family and only adds bold.
                header.tvColuna1.setTypeface(header.tvColuna1.typeface, Typeface.BOLD)
                header.tvColuna2.setTypeface(header.tvColuna2.typeface, Typeface.BOLD)
                header.tvColuna3.setTypeface(header.tvColuna3.typeface, Typeface.BOLD)
                header.tvColuna4.setTypeface(header.tvColuna4.typeface, Typeface.BOLD)
                header.tvColuna1.text = header.root.context.getString(R.string.Taxa)
                header.tvColuna2.text = header.root.context.getString(R.string.Iva)
                header.tvColuna3.text = header.root.context.getString(R.string.Incidencia)
                header.tvColuna4.text = header.root.context.getString(R.string.total)
                linearLayoutTaxasIva.addView(header.root)
                even = true
                sessao.ivasCaixa.forEach { taxa ->
                    val item = Item4ColunasBinding.inflate(layoutInflater)
                    item.tvColuna1.text = String.format("%.2f", taxa.taxa)
                    item.tvColuna2.text = String.format("%.2f", taxa.iva)
                    item.tvColuna3.text = String.format("%.2f", taxa.incidencia)
                    item.tvColuna4.text = String.format("%.2f", taxa.total)
                    item.root.setBackgroundColor(evenOddColor())
                    linearLayoutTaxasIva.addView(item.root)
                }
            }
        }

        /**
         * Uses the same three-column layout and header as listProdutos. Quantity and total are
         * shown as absolute values, so a returned quantity of -2.0 appears as "2.00".
         */
        private fun IncludeLayoutConsultaCaixaBinding.listFamilias(
            layoutInflater: LayoutInflater,
            dto: CaixaDTO,
        ) {
            linearLayoutFamilias.removeAllViews()
            val familiasVisible = dto.familiasCaixa.isNotEmpty()
            tvFamiliasTitle.isVisible = familiasVisible
            if (familiasVisible) {
                val header = Item3Colunas522525Binding.inflate(layoutInflater)
                header.tvColuna1.setTypeface(header.tvColuna1.typeface, Typeface.BOLD)
                header.tvColuna2.setTypeface(header.tvColuna2.typeface, Typeface.BOLD)
                header.tvColuna3.setTypeface(header.tvColuna3.typeface, Typeface.BOLD)
                header.tvColuna1.text = header.root.context.getString(R.string.Descricao)
                header.tvColuna2.text = header.root.context.getString(R.string.Qtd)
                header.tvColuna3.text = header.root.context.getString(R.string.valor)
                linearLayoutFamilias.addView(header.root)
                even = true
                dto.familiasCaixa.forEach { familia ->
                    var desc = familia.descricao
                    // Subfamilies are indented under their family
                    if (familia.subfamilia > 0) desc = "   $desc"
                    // The indentation is only leading spaces in the description text, so it
                    // depends on the column's font.
                    val item = Item3Colunas522525Binding.inflate(layoutInflater)
                    item.tvColuna1.text = desc
                    item.tvColuna2.text = String.format("%.2f", abs(familia.qtd))
                    item.tvColuna3.text = String.format("%.2f", abs(familia.total))
                    item.root.setBackgroundColor(evenOddColor())
                    linearLayoutFamilias.addView(item.root)
                }
            }
        }

        /**
         * Mirrors listFamilias without the indentation. Negative quantities and totals also lose
         * their sign here.
         */
        private fun IncludeLayoutConsultaCaixaBinding.listProdutos(
            layoutInflater: LayoutInflater,
            dto: CaixaDTO,
        ) {
            linearLayoutProdutos.removeAllViews()
            val produtosVisible = dto.produtosCaixa.isNotEmpty()
            tvProdutosTitle.isVisible = produtosVisible
            if (produtosVisible) {
                val header = Item3Colunas522525Binding.inflate(layoutInflater)
                header.tvColuna1.setTypeface(header.tvColuna1.typeface, Typeface.BOLD)
                header.tvColuna2.setTypeface(header.tvColuna2.typeface, Typeface.BOLD)
                header.tvColuna3.setTypeface(header.tvColuna3.typeface, Typeface.BOLD)
                header.tvColuna1.text = header.root.context.getString(R.string.Descricao)
                header.tvColuna2.text = header.root.context.getString(R.string.Qtd)
                header.tvColuna3.text = header.root.context.getString(R.string.valor)
                linearLayoutProdutos.addView(header.root)
                even = true
                dto.produtosCaixa.forEach { produto ->
                    val item = Item3Colunas522525Binding.inflate(layoutInflater)
                    item.tvColuna1.text = produto.descricao
                    item.tvColuna2.text = String.format("%.2f", abs(produto.qtd))
                    item.tvColuna3.text = String.format("%.2f", abs(produto.total))
                    item.root.setBackgroundColor(evenOddColor())
                    linearLayoutProdutos.addView(item.root)
                }
            }
        }

        /**
         * Shows the movements group only when saidasCaixa has entries, and sums entries and
         * withdrawals separately while adding rows. Example: values -20.0, 15.0 and null give
         * totalIn -20.0 and totalOut 15.0. The rows read entrada 20.00, saida 15.00 and saida
         * 0.00, and the totals show 20.00 in and 15.00 out.
         */
        private fun IncludeLayoutConsultaCaixaBinding.listMovimentosDeCaixa(
            layoutInflater: LayoutInflater,
            dto: CaixaDTO,
        ) {
            linearLayoutMovimentosCaixa.removeAllViews()
            val movCaixaVisible = dto.saidasCaixa.isNotEmpty()
            groupMovimentosCaixa.isVisible = movCaixaVisible
            if (movCaixaVisible) {
                var totalIn = 0.0
                var totalOut = 0.0
                even = true
                dto.saidasCaixa.forEach { saida ->
                    val item = ItemMovimentoCaixaBinding.inflate(layoutInflater)
                    item.tvEmpregadoMov.text = saida.empName
                    item.tvDataHoraMovimento.text = saida.dataHora
                    // A null value counts as 0.0, which falls into the withdrawal branch but
                    // leaves totalOut unchanged.
                    val valor = saida.valor ?: 0.0
                    // Negative values are cash entries, the rest are cash withdrawals
                    val title = if (valor < 0) {
                        totalIn += valor
                        item.root.context.getString(R.string.entrada)
                    } else {
                        totalOut += valor
                        item.root.context.getString(R.string.saida)
                    }
                    item.tvMovimento.text = title
                    // The row shows the magnitude, because the sign is already expressed by the
                    // entrada or saida label.
                    item.tvValorMovimento.text = String.format("%.2f", abs(valor))
                    item.tvMotivoMovimento.text = saida.descricao
                    item.root.setBackgroundColor(evenOddColor())
                    linearLayoutMovimentosCaixa.addView(item.root)
                }
                // Each total line, with its label and divider, is hidden when its sum is exactly
                // 0.0 and otherwise shown unsigned. When the group itself is hidden, these views
                // are left as they were.
                if (totalIn == 0.0) {
                    labelBoxIn.isVisible = false
                    dashedViewBoxIn.isVisible = false
                    tvBoxInTotal.isVisible = false
                } else {
                    labelBoxIn.isVisible = true
                    dashedViewBoxIn.isVisible = true
                    tvBoxInTotal.isVisible = true
                    tvBoxInTotal.text = String.format("%.2f", abs(totalIn))
                }
                if (totalOut == 0.0) {
                    labelBoxOut.isVisible = false
                    dashedViewBoxOut.isVisible = false
                    tvBoxOutTotal.isVisible = false
                } else {
                    labelBoxOut.isVisible = true
                    dashedViewBoxOut.isVisible = true
                    tvBoxOutTotal.isVisible = true
                    tvBoxOutTotal.text = String.format("%.2f", abs(totalOut))
                }
            }
        }

        /**
         * Shows the initial and final balances exactly as the DTO carries them; nothing is
         * computed here. The cash amount is read from the DINHEIRO payment entry.
         */
        private fun IncludeLayoutConsultaCaixaBinding.breakDownValoresNaCaixa(dto: CaixaDTO) {
            tvSaldoInicial.text = String.format("%.2f", dto.saldoInicial)
            val totalDinheiro = dto.calculosCaixa.pagamentos[PaymentMode.DINHEIRO]
            // When there is no cash payment entry, the line shows 0.00 rather than being hidden.
            tvDinheiroCaixa.text = String.format("%.2f", totalDinheiro ?: 0.0)
            tvSaldoFinal.text = String.format("%.2f", dto.saldoFinal)
        }

        /**
         * Returns the colour for the current row and flips the shared flag, so the rows after a
         * reset get even, odd, even and so on. Calls before render has loaded the colours return
         * 0.
         */
        private fun evenOddColor(): Int =
            if (even) {
                even = false
                evenColor
            } else {
                even = true
                oddColor
            }
    }
}
