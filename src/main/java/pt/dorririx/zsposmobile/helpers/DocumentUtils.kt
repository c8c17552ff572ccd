/*
 * Takes out of sales documents the lines already reduced by compensating documents from
 * DbAdapterCompensacoes, and picks transport guides that can be referenced for the current
 * consumption. Only compensating documents with anulado 0 and of type NotaDeCredito or GD count. A
 * compensating line reduces a document line with the same code, characteristic and property uids
 * and a unit price within 0.01, by the absolute value of its quantity, and discount, value and
 * total are rescaled to the remaining quantity. filterReferableGuides reads the consumption list
 * from Global and first tries guides one by one, then accumulated guides.
 */
package pt.dorririx.zsposmobile.helpers

import com.google.gson.Gson
import kotlin.math.abs
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.common.ExceptionWrapper
import pt.dorririx.zsposmobile.db.tables.DbAdapterCompensacoes
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.round

class DocumentUtils {
    /**
     * Holds the adjusted copy and, when no lines remain, an error saying whether everything was
     * returned or credited.
     */
    data class ProcessedDoc(val processed: Documento, val error: ExceptionWrapper? = null)

    fun processDocumentCompensations(original: Documento): ProcessedDoc {
        /**
         * The Gson JSON round trip builds new objects, so removing or rescaling lines below leaves
         * the caller's document as it was.
         */
        val newDoc = Gson().let { it.fromJson(it.toJson(original), Documento::class.java) }
        newDoc.atcud = newDoc.atcud

        val docsCompensados = DbAdapterCompensacoes.getDocumentosCompensados(newDoc)
        /**
         * With nothing compensating, the copy comes back unchanged and without error.
         */
        if (docsCompensados.isEmpty()) return ProcessedDoc(
            newDoc
        )

        docsCompensados.forEach { docCompensado ->
            val tipoDocCompensado = docCompensado.docType;
            if (docCompensado.anulado == 0 && (tipoDocCompensado == DocType.NotaDeCredito || tipoDocCompensado == DocType.GD)) {
                docCompensado.vendas.forEach { vendaCompensada ->
                    for (vendaAPagar in newDoc.vendas) {
                        // Unit prices match within 0.01 either way: 2.004 matches 2.00, while 2.02
                        // does not.
                        val precoCompensado = vendaCompensada.valor / vendaCompensada.qtd
                        val precoAPagar = vendaAPagar.valor / vendaAPagar.qtd
                        if (vendaCompensada.codigo == vendaAPagar.codigo && precoCompensado < precoAPagar + 0.01 && precoCompensado > precoAPagar - 0.01 && vendaCompensada.uidCaracteristica == vendaAPagar.uidCaracteristica && vendaCompensada.uidPropriedade == vendaAPagar.uidPropriedade) {
                            // abs makes positive and negative compensating quantities reduce
                            // alike: 5 sold with -2 credited leaves 3, while 5 or more credited
                            // removes the line.
                            val nova_qtd = vendaAPagar.qtd - abs(vendaCompensada.qtd)
                            if (nova_qtd <= 0) {
                                // The break right after removal ends the iteration over the list
                                // being modified, and means each compensating line reduces at most
                                // one document line.
                                newDoc.vendas.remove(vendaAPagar)
                                break
                            }

                            // Per-unit amounts are scaled to the new quantity: value 10 for qtd 5
                            // becomes 6 for qtd 3, then each is rounded through round(10).
                            var novoDesconto = vendaAPagar.desconto / vendaAPagar.qtd * nova_qtd
                            var novoValor = vendaAPagar.valor / vendaAPagar.qtd * nova_qtd
                            var novoTotal = vendaAPagar.total / vendaAPagar.qtd * nova_qtd
                            vendaAPagar.qtd = nova_qtd;
                            vendaAPagar.desconto = novoDesconto.round(10)
                            vendaAPagar.valor = novoValor.round(10)
                            vendaAPagar.total = novoTotal.round(10)
                            break
                        }
                    }
                }
            }
        }
        /**
         * When every line was compensated, a GT reports all products returned and any other type
         * all products credited; the emptied copy is still returned.
         */
        if (newDoc.vendas.isEmpty()) {
            return if (newDoc.docType==DocType.GT) {
                ProcessedDoc(newDoc, ExceptionWrapper(R.string.AllProductsReturned))
            } else ProcessedDoc(newDoc, ExceptionWrapper(R.string.AllProductsCredited))
        }

        return ProcessedDoc(newDoc)
    }

    /**
     * Applies the same matching as processDocumentCompensations but changes the given documents in
     * place; documents with nothing compensating them or of type FaturaACredito are kept as they
     * are, and the others are kept only while lines remain.
     */
    fun filterDocsCompensados(list: List<Documento>): List<Documento> {
        var newDocs = ArrayList<Documento>()

        list.forEach { currentDoc ->

            val docsCompensados = DbAdapterCompensacoes.getDocumentosCompensados(currentDoc)

            if (docsCompensados.isNotEmpty() && currentDoc.docType!=DocType.FaturaACredito) {
                docsCompensados.forEach { docCompensado ->
                    val tipoDocCompensado = docCompensado.docType;
                    if (docCompensado.anulado == 0 && (tipoDocCompensado == DocType.NotaDeCredito || tipoDocCompensado == DocType.GD)) {
                        docCompensado.vendas.forEach { vendaCompensada ->
                            for (vendaDoc in currentDoc.vendas) {
                                val precoCompensado = vendaCompensada.valor / vendaCompensada.qtd
                                val precoDoc = vendaDoc.valor / vendaDoc.qtd
                                if (vendaCompensada.codigo == vendaDoc.codigo && precoCompensado < precoDoc + 0.01 && precoCompensado > precoDoc - 0.01 && vendaCompensada.uidCaracteristica == vendaDoc.uidCaracteristica && vendaCompensada.uidPropriedade == vendaDoc.uidPropriedade) {
                                    val nova_qtd = vendaDoc.qtd - abs(vendaCompensada.qtd)
                                    if (nova_qtd <= 0) {
                                        currentDoc.vendas.remove(vendaDoc)
                                        break
                                    }

                                    var novoDesconto = vendaDoc.desconto / vendaDoc.qtd * nova_qtd
                                    var novoValor = vendaDoc.valor / vendaDoc.qtd * nova_qtd
                                    var novoTotal = vendaDoc.total / vendaDoc.qtd * nova_qtd
                                    vendaDoc.qtd = nova_qtd;
                                    vendaDoc.desconto = novoDesconto.round(10)
                                    vendaDoc.valor = novoValor.round(10)
                                    vendaDoc.total = novoTotal.round(10)
                                    break
                                }
                            }
                        }
                    }
                }
                if (currentDoc.vendas.isNotEmpty()) {
                    newDocs.add(currentDoc)
                }
            } else {
                newDocs.add(currentDoc)
            }
        }
        return newDocs
    }

    /**
     * Returns guides from getGuiasGlobaisToRef whose quantities, after what was credited against
     * them, cover the consumed quantities.
     */
    fun filterReferableGuides() : ArrayList<Documento> {


        var newDocs = ArrayList<Documento>()

        // Sorting by summed line quantity, largest first, makes the accumulation below try the
        // biggest guides first: totals 3, 10 and 7 are tried as 10, 7, 3.
        var gdOrdenadas = DbAdapterDocumentos.getGuiasGlobaisToRef().sortedByDescending { doc ->
            var total= 0.0;
            for (vv in doc.vendas) {
                total += vv.qtd
            }
            total
        }

        // If the adapter or its list is null, every phase that reads it is skipped and an empty
        // list is returned.
        val consumos = Global.getInstance().consumoAdapter?.currentList;

        // Guides that alone still cover the consumed quantity of a product
        if (consumos!=null) {
            for (consumo in consumos) {
                for (doc in gdOrdenadas) {
                    for (venda in doc.vendas) {
                        // Line qty 10 with 4 already credited for the product accepts a
                        // consumption of 5, since 5 + 4 <= 10, but not 7.
                        if (consumo.id_Produto==venda.codigo && !newDocs.contains(doc)) {
                            val qtdVenda=venda.qtd;
                            val qtdConsumo=consumo.qtd;
                            var qtdCreditada = 0.0;
                            for (creditado in DbAdapterCompensacoes.getDocumentosCompensadosFromDocSerieNum(
                                doc.loja,
                                doc.doc,
                                doc.serie,
                                doc.numero
                            )) {
                                qtdCreditada += creditado.vendas.filter { it.codigo== consumo.id_Produto }.sumOf { it.qtd }

                            }

                            if (qtdConsumo+qtdCreditada<=qtdVenda){
                                newDocs.add(doc);
                            }
                            // Only the first line of the guide holding this product is checked,
                            // whether or not the guide was accepted.
                            break;

                        }
                    }
                }
            }
        }

        // Every selected guide is then rechecked against every consumed product, summing all of
        // its lines for that product; one failing pair clears the flag. A guide without a consumed
        // product gives qtdVenda 0 and fails unless consumption plus credited is at most 0.
        var todasPermitem=newDocs.isNotEmpty();

        if (consumos!=null) {
            for (consumo in consumos) {
                val qtdConsumo=consumo.qtd;
                for (doc in newDocs) {
                    var qtdVenda = 0.0;
                    for (venda in doc.vendas) {
                        qtdVenda += if (consumo.id_Produto == venda.codigo) {
                            venda.qtd;
                        } else {
                            0.0;
                        }
                    }
                    var qtdCreditada = 0.0;
                    for (creditado in DbAdapterCompensacoes.getDocumentosCompensadosFromDocSerieNum(doc.loja, doc.doc, doc.serie, doc.numero)) {
                        qtdCreditada += creditado.vendas.sumOf { venda ->
                            if (consumo.id_Produto == venda.codigo) {
                                venda.qtd;
                            } else {
                                0.0;
                            }
                        }
                    }
                    if (!(qtdCreditada + qtdConsumo <= qtdVenda)) {
                        todasPermitem = false
                    }
                }
            }
        }

        // Otherwise accumulate guides in order until together they cover the consumed quantity
        if (!todasPermitem) {

            if (consumos!=null) {
                for (consumo in consumos) {
                    val qtdConsumo = consumo.qtd;

                    // The simulation restarts for each consumed product: guides join one at a time
                    // in sorted order together with their compensating documents, and after each
                    // addition the summed product quantity is compared with consumption plus
                    // credited. With guides holding 4 and 3 of the product and consumption 6, the
                    // first step fails (6 > 4) and the second passes (6 <= 7).
                    val simulacaoNewDocs = ArrayList<Documento>();
                    val docsCreditados=ArrayList<Documento>();

                    for (doc in gdOrdenadas) {
                        simulacaoNewDocs.add(doc)
                        docsCreditados.addAll(DbAdapterCompensacoes.getDocumentosCompensadosFromDocSerieNum(doc.loja, doc.doc, doc.serie, doc.numero));

                        var qtdVenda = 0.0;
                        for (docV in simulacaoNewDocs) {
                            for (venda in docV.vendas) {
                                qtdVenda += if (consumo.id_Produto == venda.codigo) {
                                    venda.qtd;
                                } else {
                                    0.0;
                                }
                            }
                        }
                        var qtdCreditada = 0.0;
                        for (doc  in docsCreditados) {
                            for (venda in doc.vendas) {
                                qtdCreditada += if (consumo.id_Produto == venda.codigo) {
                                    venda.qtd;
                                } else {
                                    0.0;
                                }
                            }
                        }
                        if (qtdCreditada + qtdConsumo <= qtdVenda) {
                            // The loop does not stop at the first success, so every later guide is
                            // also merged whenever the test still holds; contains keeps guides
                            // already chosen in the first phase from repeating.
                            for (doOk in simulacaoNewDocs) {
                                if (!newDocs.contains(doOk)){
                                    newDocs.add(doOk);
                                }
                            }
                        }
                    }
                }
            }
        }

        return newDocs;

    }
}
