/*
 * Picks, from the guias the database marks as referable, those that can still supply the products
 * in the cart. For each cart line it finds guias with a sale line of the same product code, sums
 * that product's quantity in documents already compensating the guia, and keeps the guia if that
 * sum plus the cart quantity fits within the guia's quantity.
 */
package pt.dorririx.zsposmobile.helpers

import android.content.Context

import java.util.ArrayList

import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.models.Documento

class GuiaFilter  {

    companion object {
        fun filterReferable(context: Context): ArrayList<Documento> {

            val workableGuias = DbAdapter.getInstance(context).guiasGlobaisReferenciar
            var filteredGuiasReferenciar = ArrayList<Documento>()

            // A null consumo adapter counts as an empty cart, which gives an empty result.
            for (consumo in Global.getInstance().consumoAdapter?.currentList ?: emptyList()) {
                for (documento in workableGuias) {
                    for (venda in documento.vendas) {
                        if (consumo.id_Produto == venda.codigo) {
                            // A guia already accepted for an earlier cart line is not checked
                            // again.
                            if (!filteredGuiasReferenciar.contains(documento)) {

                                val maxQtd = venda.qtd
                                val atloadQtd = consumo.qtd //already at cart

                                // quantities of this product already settled by documents referencing the guia
                                val relatedGuias: ArrayList<Documento> =
                                    DbAdapter.getInstance(context).getDocumentosCompensadosFromDocSerieNum(
                                            documento.loja,
                                            documento.doc,
                                            documento.serie,
                                            documento.numero
                                        )
                                var totalQtd = 0.0
                                for (guia in relatedGuias) {
                                    val vendas = guia.vendas
                                    // A related document with null vendas adds nothing to the
                                    // total.
                                    totalQtd += vendas?.filter { it.codigo == consumo.id_Produto }?.sumOf { it.qtd }?.toDouble() ?: 0.0
                                }

                                // Example: guia 10, settled 7, cart 3 gives 10 ≤ 10 and the guia
                                // is kept; with cart 4 it is skipped here, though a later cart
                                // line may still add it.
                                if(totalQtd + atloadQtd <= maxQtd)
                                    filteredGuiasReferenciar.add(documento)

                                // Only the first matching line of this guia is weighed for this
                                // product.
                                break
                            }
                        }
                    }
                }
            }

            return filteredGuiasReferenciar
        }
    }


}
