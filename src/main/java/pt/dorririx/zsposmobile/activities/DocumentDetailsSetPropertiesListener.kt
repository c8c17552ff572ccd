/*
 * Turns each line of the document held by DocumentDetails into a Consumo in the operations
 * subconta, attaches the matching properties, and checks stock before the conversion goes on.
 * Lines whose product fails the stock check are set aside. If none fail, continueConvertECorOC
 * runs at once. If some fail but others pass, a warning lets the user continue with the rest. If
 * all fail, an error dialog is shown. Both the declined warning and the error reselect
 * currentSubcontaID, delete the operations subconta and unlock the buttons.
 */
package pt.dorririx.zsposmobile.activities

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.DocumentFactory
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.ConsumoPropriedade
import pt.dorririx.zsposmobile.models.MovimentoPropriedade
import pt.dorririx.zsposmobile.models.StoreConfiguration
import pt.dorririx.zsposmobile.models.Subconta

class DocumentDetailsSetPropertiesListener(private val documentDetails: DocumentDetails): DocumentFactory.OnSetPropertiesListener {
    override fun onSetProperties(newProperties: ArrayList<MovimentoPropriedade>) {

        //verificar a configuração de preço dos produtos da loja
        var isPrecosZero = DbAdapterStore.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equals("0", ignoreCase = true)

        // These run before the loop, so whatever state they set holds while every line is copied;
        // both rejection paths below later reselect currentSubcontaID and delete the operations
        // subconta.
        DbAdapterConsumo.clearConsumoFromOperationsSubconta()
        DbAdapterConsumo.selectSubconta(Subconta.OPERATIONS_ID)
        val consumos = mutableListOf<Consumo>()

        // Lines whose product fails the stock check; they never reach consumos.
        var consumosErrorStock = mutableListOf<Consumo>()

        val document = documentDetails.document

        for (linha in document.vendas) {
            var consumo = Consumo()
            consumo.subcontaId = Subconta.OPERATIONS_ID
            consumo.id_Produto = linha.codigo
            // Every copy is stamped with the conversion's current time in epoch milliseconds, not
            // with the original line's time.
            consumo.datahora = java.util.Date().time
            consumo.obs = linha.obs
            consumo.descricao = linha.descricao
            consumo.iva = linha.iva
            consumo.qtd = linha.qtd
            consumo.preco = linha.punit
            if (isPrecosZero) {
                consumo.valor = linha.total
                // Unit value is the chosen amount divided by quantity, e.g. total 12.0 with qtd
                // 3.0 gives 4.0.
                consumo.valorUn = linha.total / linha.qtd
            } else {
                consumo.valor = linha.valor
                consumo.valorUn = linha.valor / linha.qtd
            }
            consumo.empID = linha.empid
            consumo.selected = 0
            consumo.deleted = 0

            //let propriedades
            if (!newProperties.isNullOrEmpty()) {
                consumo.consumo_propriedades = ArrayList()

                for (propriedade in newProperties) {
                    // A property belongs to this line only when both its uid matches the line's
                    // uidPropriedade and its product id matches; every match is added, not just
                    // the first.
                    if (linha.uidPropriedade == propriedade.uid_propriedade && (propriedade.idproduto == consumo.id_Produto)) {

                        var cp = ConsumoPropriedade()

                        cp.cod_produto = propriedade.idproduto
                        cp.cod_propriedade = propriedade.idpropriedade
                        // consumo.codigo is not assigned above, so this takes the value the new
                        // Consumo holds at this point.
                        cp.codigo = consumo.codigo
                        cp.valor_propriedade = (propriedade.valor_propriedade)
                        cp.quantidade = propriedade.quantidade

                        consumo.consumo_propriedades.add(cp)
                    }
                }
            }

            // The lookup uses the screen's user and store.
            var produto = DbAdapterProdutos.getProduct(
                consumo.id_Produto, true,
                documentDetails.user, documentDetails.store
            )

            if (produto != null) { // produto encontrado
                //let Verficar stock
                if (!Global.podeVenderStock(produto, 0.0, consumo.qtd, false)) {
                    consumosErrorStock.add(consumo)
                } else {
                    consumos.add(consumo)
                }
            } else { //Produto nao encontrado nos produtos
                // A line whose product is not found skips the stock check and is kept.
                consumos.add(consumo)
            }
        } //fim linhas documento original

        // With no rejections, both the kept lines and newProperties go straight to
        // continueConvertECorOC.
        if (consumosErrorStock.isEmpty()) {
            documentDetails.continueConvertECorOC(consumos, newProperties)
        } else {
            // Some lines passed, so the user may go ahead with only those; e.g. with 3 lines and 1
            // out of stock, confirming converts the other 2.
            if (consumos.isNotEmpty()) {
                var mensagemSemStock =
                    documentDetails.getString(R.string.semStock)
                var contuinar = documentDetails.getString(R.string.yes)
                var anular = documentDetails.getString(R.string.cancel)


                UIToolkit.showDialog(
                    documentDetails,
                    DialogType.WARNING,
                    mensagemSemStock, documentDetails.getString(
                        R.string.prodsSemStockContinue,
                        consumosErrorStock.joinToString(separator = "\n") { "\u2022 " + it.descricao }
                    ),
                    contuinar, anular,
                    listener = object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            documentDetails.continueConvertECorOC(consumos, newProperties)
                        }

                        // Declining reselects the earlier subconta only when currentSubcontaID is
                        // non-negative, then deletes the operations subconta and re-enables the
                        // buttons.
                        override fun onNegativeResponse() {
                            if (documentDetails.currentSubcontaID >= 0) {
                                DbAdapterConsumo.selectSubconta(documentDetails.currentSubcontaID)
                            }
                            DbAdapterConsumo.deleteOperationsSubconta()
                            documentDetails.lockButtons(false)

                        }
                    })
            } else {
                // Every line failed, so there is nothing to convert; the only button, OK, performs
                // the same rollback as declining the warning above.
                var mensagem =
                    documentDetails.getString(R.string.NoAvailableStock)
                mensagem += "\n" + consumosErrorStock.joinToString(separator = "\n") { it.descricao }
                UIToolkit.showDialog(
                    documentDetails,
                    DialogType.ERROR,
                    documentDetails.getString(R.string.semStock),
                    mensagem,
                    documentDetails.getString(R.string.ok),
                    null,
                    listener = object : UIToolkit.ConfirmationDialogListener {
                        override fun onPositiveResponse() {
                            if (documentDetails.currentSubcontaID >= 0) {
                                DbAdapterConsumo.selectSubconta(documentDetails.currentSubcontaID)
                            }
                            DbAdapterConsumo.deleteOperationsSubconta()
                            documentDetails.lockButtons(false)
                        }
                    })
            }
        }
    }
}
