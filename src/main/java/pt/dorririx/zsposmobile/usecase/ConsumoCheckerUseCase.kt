/*
 * Checks whether each line of the current consumption list can still be sold with the stock on
 * record, warning the user about each line that cannot. Orcamento and Encomenda documents skip the
 * check. The session overload looks up user and store and delegates to the full overload, which
 * runs isValidQtd over every line in Global's consumoAdapter list. isValidQtd asks
 * Global.podeVenderStock about the line's quantity, passing the user's VENDER_SEM_STOCK
 * permission. On refusal it shows a warning with the line's characteristic values and properties.
 */
package pt.dorririx.zsposmobile.usecase

import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.Store

object ConsumoCheckerUseCase {
    fun recheckStocksFromConsumo(
        docType: DocType,
        context: FragmentActivity?,
        user: User,
        loja: Store
    ): Boolean {
        if (docType == DocType.Orcamento || docType == DocType.Encomenda) return true
        var allValid = true

        // Checking does not stop at the first failure, so one warning is shown per failing line. A
        // missing adapter or list counts as valid, and consumo!! throws on a null entry.
        Global.getInstance().consumoAdapter?.currentList?.forEach { consumo ->
            if (!isValidQtd(context, docType, consumo!!, user, loja)) {
                allValid = false
            }
        }
        return allValid
    }

    /**
     * The same check for the session's user and store, the form the main screen calls. Without a
     * user or store in session no product can be looked up, so every line passes, as a line whose
     * product is not found does.
     */
    fun recheckStocksFromConsumo(docType: DocType, context: FragmentActivity?): Boolean {
        val user = DbAdapterSessao.getUserInSession() ?: return true
        val loja = DbAdapterStore.getStore() ?: return true
        return recheckStocksFromConsumo(docType, context, user, loja)
    }

    private fun isValidQtd(
        context: FragmentActivity?,
        docType: DocType,
        c: Consumo,
        user: User,
        loja: Store
    ): Boolean {
        // Recheck if there's still enough stock for the item
        if (docType == DocType.Orcamento || docType == DocType.Encomenda) return true

        // A product that cannot be found is not blocked.
        val product = DbAdapterProdutos.getProduct(c.id_Produto, user, loja) ?: return true
        val pr_car = product.caracteristicas.find { it.uid == c.uid_caracteristica }
        if (!Global.podeVenderStock(
                product,
                pr_car,
                c.qtd,
                false,
                user.hasPermission(OperatorPermission.VENDER_SEM_STOCK)
            )
        ) {
            val carac = c.uid_caracteristica
            val prodcar = DbAdapterProdutosCarateristicas.getProductCaracteristicaByUID(
                c.id_Produto,
                carac,
                user
            )
            // Builds one "description value" line per characteristic value, then one "name value"
            // line per property, shown after the item description in the warning.
            var obsC = ""
            prodcar?.valores?.forEach {
                obsC += ("${it.descricao_caracteristica} ${it.valor}" + "\n")
            }
            // check for properties
            c.consumo_propriedades?.forEach {
                obsC += ("${it.propriedade.nome} ${it.valor_propriedade}" + "\n")
            }
            // With no activity the dialog is skipped, but the line still fails.
            if (context != null) {
                UIToolkit.showDialog(
                    context,
                    DialogType.WARNING,
                    context.getString(R.string.warning),
                    context.getString(R.string.NoAvailableStock) + "\n" + "${c.descricao} $obsC"
                )
            }
            return false
        }
        return true
    }
}
