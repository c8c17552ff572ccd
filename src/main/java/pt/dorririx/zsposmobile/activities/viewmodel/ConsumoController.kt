/*
 * Handles every action an operator can take on the consumption lines shown by the shared consumo
 * adapter: selecting lines, changing quantities, total or unit prices, percentage discounts,
 * offering units, observations, SDR removal, deleting lines and clearing the list. When
 * Global.isVertical is true, actions start from one line's options dialog and act on that
 * position; otherwise they act on every line whose stored selected flag is 1. Most actions follow
 * the same order: check an operator permission through DbAdapterSessao, often ask for a number in
 * a NumberPickerDialog, write the change through DbAdapterConsumo, usually clear all selections,
 * then call loadConsumo so the adapter re-reads the database. Selection state lives in the
 * database rather than in this class, and the adapter is fetched from the Global singleton on each
 * use.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.ConsumoAdapter
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.db.Alerts
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.DialogType
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.Produto
import pt.dorririx.zsposmobile.models.ProdutoPropriedade
import pt.dorririx.zsposmobile.models.Store

/**
 * Many paths dereference context with !!, so context must be set before any action that shows a
 * dialog or toast runs; app is passed to database calls that need a context.
 */
class ConsumoController(val app: Application, var context: FragmentActivity?) :
    ConsumoAdapterInteractor {

    /**
     * Recomputed on each access, so the layout mode is read afresh for every click.
     */
    private val isVertical: Boolean
        get() = Global.isVertical(
            context)

    /**
     * Read from the Global singleton on each access; when it is null, each reload call here is
     * skipped.
     */
    private val consumoAdapter: ConsumoAdapter?
        get() = Global.getInstance().consumoAdapter

    /**
     * Positions passed to the portrait handlers index into this list; when there is no adapter it
     * is empty, so getOrNull returns null and the action does nothing.
     */
    private val currentList: List<Consumo>
        get() {
            val consumoAdapter = Global.getInstance().consumoAdapter
            return consumoAdapter?.currentList ?: emptyList()
        }

    /**
     * Tablet actions return early when this is true; an empty list counts as nothing selected.
     */
    private val noneSelected: Boolean
        get() {
            val currentList = currentList
            if (currentList.isEmpty()) return true
            return currentList.none {
                it.selected == 1
            }
        }

    /**
     * Outside vertical mode a tap toggles the line's selection in the database: a flag of 0
     * becomes 1 and any other value becomes 0. The reload then lets the adapter show the new flag.
     */
    override fun onItemClick(position: Int) {
        if (!isVertical) {
            currentList.getOrNull(position)?.let {
                DbAdapterConsumo.markConsumoSelected(
                    it.codigo,
                    it.subcontaId,
                    if (it.selected == 0) 1 else 0)

                consumoAdapter?.loadConsumo()
            }
        }
    }

    /**
     * In vertical mode a long press opens an options dialog for the line, unless the line is
     * marked deleted (deleted == 1), in which case nothing is shown. Each button calls the
     * matching portrait handler with the same position and then closes the dialog. In the other
     * mode a long press goes straight to the observations editor.
     */
    override fun onLongItemClick(position: Int) {
        if (isVertical) {
            val item = consumoAdapter?.getItemAtPosition(position) ?: return
            if (item.deleted == 1) return
            // Declared before the buttons are wired so that every click listener can dismiss it;
            // it is assigned by create() before any listener can run.
            val dialog: AlertDialog
            val builder = AlertDialog.Builder(context!!,
                R.style.AppThemeDialog)
            builder.setTitle(R.string.consumo_options)

            val inflater = LayoutInflater.from(context)
            // Inflated with no parent because the view is handed to the dialog builder.
            val view = inflater.inflate(R.layout.consumo_options,
                null)

            builder.setView(view)

            dialog = builder.create()

            val more = view.findViewById<Button>(R.id.plus_one)
            more.setOnClickListener {
                onChangeQtdPortrait(position, 1)
                dialog.dismiss()
            }

            val less = view.findViewById<Button>(R.id.less_one)
            less.setOnClickListener {
                onChangeQtdPortrait(position, -1)
                dialog.dismiss()
            }

            val changePrice = view.findViewById<Button>(R.id.change_price)
            changePrice.setOnClickListener {
                onChangePriceClickPortrait(position)
                dialog.dismiss()
            }
            val changeUnitPrice = view.findViewById<Button>(R.id.change_unit_price)
            changeUnitPrice.setOnClickListener {
                onChangeUnitPriceClickPortrait(position)
                dialog.dismiss()
            }

            val changeDiscount = view.findViewById<Button>(R.id.doDesconto)
            changeDiscount.setOnClickListener {
                onApplyDiscountClickPortrait(position)
                dialog.dismiss()
            }

            val offerProducts = view.findViewById<Button>(R.id.doOferecer)
            offerProducts.setOnClickListener {
                offerItemsAtPositionPortrait(position)
                dialog.dismiss()
            }

            val deleteProducts = view.findViewById<Button>(R.id.delete_line)
            deleteProducts.setOnClickListener {
                onDeleteProductsClickPortrait(position)
                dialog.dismiss()
            }

            val changeQtdFree = view.findViewById<Button>(R.id.change_qtd)
            changeQtdFree.setOnClickListener {
                onChangeFreeQtdPortrait(position)
                dialog.dismiss()
            }

            val setObs = view.findViewById<View>(R.id.setObs)
            setObs.setOnClickListener {
                onAddObservationsClickPortrait(position)
                dialog.dismiss()
            }

            val removeSDR = view.findViewById<Button>(R.id.remove_sdr)

            // The SDR button only appears when the line has a positive SDR value, the store is in
            // Portugal and the operator holds ALTERAR_SDR; the handler still checks the permission
            // again.
            val currentOperatorHasPermission: Boolean =
                DbAdapterSessao.currentOperatorHasPermission(
                    OperatorPermission.ALTERAR_SDR)

            removeSDR.visibility =
                if (item.valorSDR > 0 && DbAdapterStore.isPortugal() && currentOperatorHasPermission)
                    View.VISIBLE else View.GONE
            removeSDR.setOnClickListener {
                onRemoveSDRValuePortrait(position)
                dialog.dismiss()
            }

            dialog.show()
        } else {
            onAddObservationsClickPortrait(position)
        }
    }

    /**
     * The line is captured before the price dialog opens, so the callback changes that line even
     * if the list reloads while the dialog is showing.
     */
    override fun onChangeUnitPriceClickPortrait(position: Int) {
        val consumo = currentList.getOrNull(position) ?: return
        permissionToChangePrice(R.string.change_unit_price, consumo.descricao) { newUnitPrice ->
            changeUnitPrice(newUnitPrice, consumo)
            consumoAdapter?.loadConsumo()
        }
    }

    /**
     * Replaces the line rather than updating it: a copy is taken, the stored line is deleted and
     * the copy is inserted with the new unit price. The total follows from the quantity, e.g. unit
     * 2.5 and qtd 4 give valor 10. The fourth insert argument is true, the value changeItemPrice
     * passes as ignoreGroup by default. Every selection is cleared afterwards.
     */
    private fun changeUnitPrice(newUnitPrice: Double, item: Consumo?) {
        if (item == null) return
        val newLine = Consumo.copy(item)
        DbAdapterConsumo.deleteConsumo(newLine)
        newLine.valorUn = newUnitPrice
        newLine.valor = newUnitPrice * newLine.qtd
        newLine.preco = newUnitPrice
        DbAdapterConsumo.insertConsumo(newLine, 1, false, true, Alerts.OFF, app)
        DbAdapterConsumo.unselectAllConsumo()
    }

    /**
     * Gives each selected line the same total price, so two selected lines priced at 10 become 10
     * each, not 5. The subtitle names the product only when exactly one line is selected. Grouping
     * runs only for the subconta of the first selected line.
     */
    override fun onChangePriceClickTablet() {
        if (noneSelected) return
        val selected = currentList.filter {
            it.selected == 1
        }
        permissionToChangePrice(R.string.ModificarPreco,
            if (selected.size == 1) selected.firstOrNull()?.descricao else null) { value ->

            for (consumo in selected) {
                changeItemPrice(value, consumo)
            }

            DbAdapterConsumo.groupConsumo(context!!, selected.firstOrNull()?.subcontaId)
            consumoAdapter?.loadConsumo()
        }
    }

    /**
     * Same flow as the total price change but sets the unit price per line; unlike that path it
     * makes no groupConsumo call.
     */
    override fun onChangeUnitPriceClickTablet() {
        if (noneSelected) return
        val selected = currentList.filter {
            it.selected == 1
        }
        permissionToChangePrice(R.string.change_unit_price,
            if (selected.size == 1) selected.firstOrNull()?.descricao else null) { value ->
            for (consumo in selected) {
                changeUnitPrice(value, consumo)
            }
            consumoAdapter?.loadConsumo()
        }
    }

    /**
     * Price changes need MODIFICAR_PRECO_PRODUTOS before any dialog opens. A price of exactly 0
     * also needs OFERECER_PRODUTOS, and without it the callback is never called. The dialog shows
     * the currency symbol held in Global.
     */
    private fun permissionToChangePrice(
        dialogTitleResId: Int,
        subTitleText: String?,
        ok: (Double) -> Unit,
    ) {
        if (!DbAdapterSessao.currentOperatorHasPermission(
                OperatorPermission.MODIFICAR_PRECO_PRODUTOS)) {
            UIToolkit.noPermissionDialog(context!!,
                OperatorPermission.MODIFICAR_PRECO_PRODUTOS)
            return
        }

        val newPriceDialog = NumberPickerDialog(context, {

            if (it == 0.0 && !DbAdapterSessao.currentOperatorHasPermission(
                    OperatorPermission.OFERECER_PRODUTOS)) {
                UIToolkit.noPermissionDialog(context!!, OperatorPermission.OFERECER_PRODUTOS)
            } else {
                ok(it)
            }

        }, unitSymbol = Global.getInstance().moeda)

        newPriceDialog.setTitle(dialogTitleResId)
        newPriceDialog.setSubTitle(subTitleText)
        newPriceDialog.show()
    }

    /**
     * Portrait price changes pass ignoreGroup as false to the insert, unlike the tablet path,
     * which keeps the default true and calls groupConsumo itself.
     */
    override fun onChangePriceClickPortrait(position: Int) {
        val consumo = currentList.getOrNull(position) ?: return

        permissionToChangePrice(R.string.ModificarPreco, consumo.descricao) { value ->
            changeItemPrice(value, consumo, false)
            consumoAdapter?.loadConsumo()
        }
    }

    /**
     * Takes a total line value and derives the unit price from the current quantity: value 9 with
     * qtd 3 gives valorUn 3, and preco is set to the same 3. The stored line is deleted and
     * replaced by the edited copy, then all selections are cleared.
     */
    private fun changeItemPrice(value: Double, item: Consumo?, ignoreGroup: Boolean = true) {
        if (item == null) return
        val newLine = Consumo.copy(item)
        DbAdapterConsumo.deleteConsumo(newLine)

        newLine.valor = value
        newLine.valorUn = (value / newLine.qtd)
        newLine.preco = newLine.valorUn

        DbAdapterConsumo.insertConsumo(newLine, 1, false, ignoreGroup, Alerts.OFF, app)
        DbAdapterConsumo.unselectAllConsumo()
    }

    /**
     * Deleting always needs APAGAR_PRODUTOS. Once the bill has been requested (isContaPedida), it
     * also needs APAGAR_PRODUTOS_DEPOIS_CONTA. The callback runs only when both checks pass, and a
     * failed check shows its permission dialog.
     */
    private fun permissionToDelete(ok: () -> Unit) {
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.APAGAR_PRODUTOS)) {
            UIToolkit.noPermissionDialog(context!!, OperatorPermission.APAGAR_PRODUTOS)
            return
        }
        if (DbAdapterDocumentos.isContaPedida() && !DbAdapterSessao.currentOperatorHasPermission(
                OperatorPermission.APAGAR_PRODUTOS_DEPOIS_CONTA)) {
            UIToolkit.noPermissionDialog(context!!,
                OperatorPermission.APAGAR_PRODUTOS_DEPOIS_CONTA)
            return
        }
        ok()
    }

    /**
     * The selection is read again inside the callback, after the permission checks. All selected
     * lines are deleted, then grouping runs once, for the first selected line's subconta.
     */
    override fun onDeleteProductsClickTablet() {
        if (noneSelected) return
        permissionToDelete {
            val selected = currentList.filter { it.selected == 1 }

            for (consumo in selected) {
                DbAdapterConsumo.deleteConsumo(consumo)
            }

            DbAdapterConsumo.groupConsumo(app, selected.firstOrNull()?.subcontaId)
            DbAdapterConsumo.unselectAllConsumo()
            consumoAdapter?.loadConsumo()
        }
    }

    /**
     * Looks the line up by position only after the permission checks; an out-of-range position
     * deletes nothing.
     */
    override fun onDeleteProductsClickPortrait(position: Int) {
        permissionToDelete {
            val consumo = consumoAdapter?.getItemAtPosition(position)

            if (consumo != null) {
                DbAdapterConsumo.deleteConsumo(consumo)
                DbAdapterConsumo.groupConsumo(app, consumo.subcontaId)
                consumoAdapter?.loadConsumo()
            }
        }
    }

    /**
     * Checks permissions on the user passed in rather than the session check used elsewhere, and
     * needs both FAZER_DESCONTOS and OFERECER_PRODUTOS. GlobalCaixa.testeVenda must return 4; any
     * other result is passed to erroDiaMsgDialog and no quantity dialog opens. The callback
     * receives the number of units entered.
     */
    private fun permissionToOfferItems(
        userInSession: User,
        store: Store,
        ok: (offerQtd: Double) -> Unit,
    ) {
        if (!userInSession.hasPermission(OperatorPermission.FAZER_DESCONTOS)) {
            UIToolkit.noPermissionDialog(context!!, OperatorPermission.FAZER_DESCONTOS)
            return
        }
        if (!userInSession.hasPermission(OperatorPermission.OFERECER_PRODUTOS)) {
            UIToolkit.noPermissionDialog(context!!, OperatorPermission.OFERECER_PRODUTOS)
            return
        }
        val testeVenda = GlobalCaixa.testeVenda(store)
        if (testeVenda != 4) {
            GlobalCaixa.erroDiaMsgDialog(context!!, testeVenda)
            return
        }

        val dialog = NumberPickerDialog(context, ok, unitSymbol = "Un")
        dialog.setTitle(R.string.qtdOferta)
        dialog.show()
    }

    override fun offerItemsAtPositionPortrait(position: Int) {
        // When no user is in session or no store is loaded, default-constructed objects are
        // passed, so the permission checks run against a blank User.
        val userInSession = DbAdapterSessao.userInSession ?: User()
        val store = DbAdapterStore.store ?: Store()
        permissionToOfferItems(userInSession, store) { value ->
            currentList.getOrNull(position)?.let {
                offerItems(value, it, userInSession, store)
            }
        }
    }

    /**
     * Offering on a tablet works only when exactly one line is selected; with zero or several
     * selected lines nothing happens and no message is shown.
     */
    override fun onOfferItemsClickTablet() {
        val selected = consumoAdapter?.currentList?.filter { it.selected == 1 }
        if (selected?.size == 1) {
            val user = DbAdapterSessao.userInSession ?: User()
            val store = DbAdapterStore.store ?: Store()

            permissionToOfferItems(user, store) { value ->
                val consumo = selected.first()

                offerItems(value, consumo, user, store)
            }
        }
    }

    /**
     * The offered quantity must be above 0 and no more than the line's quantity. With qtd 5, an
     * offer of 2 leaves 3 on the line and 2 on the offer line, an offer of 5 leaves 0, and an
     * offer of 6 only shows a toast.
     */
    private fun offerItems(offerQtd: Double, consumo: Consumo, user: User, store: Store) {
        if (offerQtd <= 0 || offerQtd > consumo.qtd) {
            Toast.makeText(context!!, R.string.InvalidValueTitle, Toast.LENGTH_SHORT).show()
            return
        }

        val oferta = Consumo.copy(consumo)
        val newQtd = (consumo.qtd - offerQtd)
        // changeQtd receives the copy while it still holds the line's own fields, together with
        // the reduced quantity. Only after that call is the copy's qtd overwritten with the
        // offered amount, so swapping these steps would change what changeQtd sees.
        Global.getInstance().changeQtd(context, oferta, newQtd) {}
        oferta.qtd = offerQtd
        Global.getInstance().registarOferta(context, oferta, user, store)
        DbAdapterConsumo.insertConsumo(oferta, 1, true, Alerts.OFF, app)

        DbAdapterConsumo.unselectAllConsumo()
        consumoAdapter?.loadConsumo()
    }

    /**
     * On a tablet only the first selected line is edited, even when several are selected.
     */
    override fun onAddObservationsClickTablet() {
        val consumo = currentList.firstOrNull {
            it.selected == 1
        } ?: return
        askForObservations(consumo)
    }

    override fun onAddObservationsClickPortrait(position: Int) {
        val consumo = consumoAdapter?.getItemAtPosition(position)
        if (consumo != null) {
            askForObservations(consumo)
        }
    }

    /**
     * Needs FAZER_COMENTARIOS. Observations are stored with line breaks written as the two
     * characters backslash and n. They are turned into real line breaks for editing and back again
     * on save, so "a\nb" is shown on two lines. The cursor is placed at the end of any existing
     * text. Saving empty text stores an empty string.
     */
    private fun askForObservations(item: Consumo) {
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.FAZER_COMENTARIOS)) {
            UIToolkit.noPermissionDialog(context!!, OperatorPermission.FAZER_COMENTARIOS)
            return
        }
        val builder = AlertDialog.Builder(context!!, R.style.AppThemeDialog)
        builder.setTitle(R.string.ObservacoesTitle)
        builder.setMessage(R.string.ObservacoesMsg)

        val input = EditText(context)
        if (!item.obs.isNullOrEmpty()) {
            input.setText(item.obs.replace("\\n", "\n"))
            input.setSelection(input.length())
        }
        builder.setView(input)
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            val obs = input.text.toString().replace("\n", "\\n")

            DbAdapterConsumo.updateConsumoComment(item.codigo, item.subcontaId, obs)
            DbAdapterConsumo.unselectAllConsumo()
            consumoAdapter?.loadConsumo()
            dialog.dismiss()
        }

        builder.setNegativeButton(
            R.string.cancel) { dialog, _ -> // Canceled.
            dialog.dismiss()
        }

        builder.show()
    }

    /**
     * Takes a percentage. The 100-or-more check runs before the range check, so 150 without
     * OFERECER_PRODUTOS shows the permission dialog, while 150 with it shows the invalid value
     * toast. Only values above 0 and up to 100 reach the callback, and 100 needs the offer
     * permission.
     */
    private fun permissionToApplyDiscount(ok: (value: Double) -> Unit) {
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.FAZER_DESCONTOS)) {
            UIToolkit.noPermissionDialog(context!!, OperatorPermission.FAZER_DESCONTOS)
            return
        }

        val dialog = NumberPickerDialog(context, listener = {
            if (it >= 100 && !DbAdapterSessao.currentOperatorHasPermission(
                    OperatorPermission.OFERECER_PRODUTOS)) {
                UIToolkit.noPermissionDialog(context!!, OperatorPermission.OFERECER_PRODUTOS)
                return@NumberPickerDialog
            }

            if (it <= 0 || it > 100) {
                Toast.makeText(context!!,
                    context!!.getString(R.string.valorinvalido),
                    Toast.LENGTH_SHORT).show()
                return@NumberPickerDialog
            }

            ok(it)
        }, unitSymbol = "%")
        dialog.setTitle(R.string.DescontoPercent)

        dialog.show()
    }

    /**
     * The line is looked up by position only after a valid percentage has been entered.
     */
    override fun onApplyDiscountClickPortrait(position: Int) {
        permissionToApplyDiscount { value ->
            val consumo = currentList.getOrNull(position)
            if (consumo != null) {
                applyDiscount(value, consumo)
                consumoAdapter?.loadConsumo()
            }
        }
    }

    /**
     * Applies the same percentage to each selected line, then clears the selection and reloads.
     */
    override fun onApplyDiscountClickTablet() {
        if (noneSelected) {
            return
        }

        permissionToApplyDiscount { value ->
            val selected = currentList.filter { it.selected == 1 }
            for (consumo in selected) {
                applyDiscount(value, consumo)
            }

            DbAdapterConsumo.unselectAllConsumo()
            consumoAdapter?.loadConsumo()
        }
    }

    /**
     * Works on the lines returned by getConsumoToDisplay from the database rather than the
     * adapter's list, and hands the whole list to aplicarDescontoConsumo in one call.
     */
    fun applyDiscountToAllItems() {
        permissionToApplyDiscount {
            val list = DbAdapterConsumo.getConsumoToDisplay()
            Global.getInstance().aplicarDescontoConsumo(context, list, it)
            DbAdapterConsumo.unselectAllConsumo()
        }
    }

    /**
     * Passes a copy of the line to aplicarDescontoLinha; a null line is ignored.
     */
    private fun applyDiscount(discount: Double, consumo: Consumo?) {
        if (consumo != null) {
            val newConsumo = Consumo.copy(consumo)
            Global.getInstance().aplicarDescontoLinha(context, newConsumo, discount)
        }
    }

    /**
     * Quantity changes need MAIS_UM. A false result has already shown the permission dialog, so
     * callers simply return.
     */
    private fun hasPermissionToChangeQtd(): Boolean {
        val mais1: Boolean = DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.MAIS_UM)
        if (mais1) {
            return true
        }

        UIToolkit.noPermissionDialog(context!!,
            OperatorPermission.MAIS_UM)
        return false
    }

    /**
     * Budget and order documents (Orcamento, Encomenda) skip the stock check. Otherwise the
     * product is reloaded by the line's product id; if it cannot be found, the quantity is
     * accepted. The line's characteristic is matched by uid, and podeVenderStock decides using the
     * append flag and the operator's VENDER_SEM_STOCK permission. A refusal shows a warning before
     * returning false.
     */
    private fun isQtdInStock(prod: Produto, c: Consumo, qtd: Double, append: Boolean = true): Boolean {
        val selectedDocument: Int = Global.getInstance().getSelectedDocument(context)

        return when (DocType.getDocTypeByCode(selectedDocument)) {
            DocType.Orcamento, DocType.Encomenda -> true
            else -> {
                val operador = DbAdapterSessao.userInSession
                val store = DbAdapterStore.store ?: Store()

                val produto = DbAdapterProdutos.getProduct(c.id_Produto, operador, store)

                if (produto == null) true
                else {
                    val caracteristica = produto.caracteristicas.firstOrNull { carac ->
                        carac.uid == c.uid_caracteristica
                    }

                    val podeSerVendido = Global.podeVenderStock(produto,
                        caracteristica,
                        qtd,
                        append,
                        operador?.hasPermission(OperatorPermission.VENDER_SEM_STOCK) == true)

                    if (podeSerVendido) true
                    else {
                        UIToolkit.showDialog(context!!,
                            DialogType.WARNING,
                            R.string.info,
                            R.string.NoAvailableStock)
                        false
                    }
                }
            }
        }
    }

    /**
     * extraQtd is +1 or -1 from the options dialog. A line with complements is never adjusted in
     * place: +1 adds a new product through doAddProduto, and -1 deletes the whole line. Other
     * lines are checked for stock with the extra amount as an addition, then set to qtd plus
     * extra.
     */
    override fun onChangeQtdPortrait(position: Int, extraQtd: Int) {
        if (!hasPermissionToChangeQtd()) return

        val item = consumoAdapter?.getItemAtPosition(position) ?: return
        val operador = DbAdapterSessao.userInSession
        val store = DbAdapterStore.store ?: Store()
        val prod = DbAdapterProdutos.getProduct(item.id_Produto, true, false, operador, store)
            ?: return

        if (item.hasComplements()) {
            if (extraQtd > 0) {
                Global.getInstance().doAddProduto(context, prod, false, 0, operador) {}
            } else {
                DbAdapterConsumo.deleteConsumo(item)
                DbAdapterConsumo.groupConsumo(app, item.subcontaId)
                consumoAdapter?.loadConsumo()
            }
            return
        }

        if (isQtdInStock(prod, item, extraQtd.toDouble())) {
            val finalQtd = item.qtd + extraQtd
            Global.getInstance().changeQtd(context, item, finalQtd.toDouble()) {}

            // A line brought to zero or below triggers regrouping of its subconta, e.g. qtd 1 with
            // -1 gives 0.
            if (finalQtd <= 0) {
                DbAdapterConsumo.groupConsumo(app, item.subcontaId)
            }
            DbAdapterConsumo.unselectAllConsumo()
            consumoAdapter?.loadConsumo()
        }
    }

    // Products with a multiple-values property only accept whole quantities
    private fun checkMultiplePropertiesQtd(prod: Produto, newQtd: Double, onDone:(validQtd: Boolean) -> Unit) {
        // Only the first property flagged valores_multiplos is checked before the loop breaks. A
        // fractional quantity such as 2.5 (2.5 % 1 is 0.5) shows a warning and reports false only
        // when that dialog's positive button is pressed. A whole number such as 3.0, or a product
        // without such a property, reports true at once.
        for (prodProp: ProdutoPropriedade in prod.produtos_propriedades) {
            if (prodProp.propriedade != null && prodProp.propriedade.valores_multiplos == 1) {
                if (newQtd % 1 != 0.0) {
                    UIToolkit.showDialog(context!!,
                        DialogType.WARNING,
                        R.string.WarningTitle,
                        R.string.enterIntegerValue,
                        positiveFunction = {
                            onDone(false)
                        })
                    return
                }
                break
            }
        }
        onDone(true)
    }

    /**
     * Sets an absolute quantity: the dialog starts at 0 and rejects negatives. For lines with
     * complements, 0 or less deletes the line and a value above 1 adds that many minus one new
     * products, e.g. 3 adds 2, while any value above 0 up to 1 changes nothing. Other lines are
     * stock-checked with append false and set directly to the entered value.
     */
    override fun onChangeFreeQtdPortrait(position: Int) {
        val operador = DbAdapterSessao.userInSession
        if (!hasPermissionToChangeQtd()) return

        consumoAdapter?.getItemAtPosition(position)?.let { item ->
            val store = DbAdapterStore.store ?: Store()
            val prod = DbAdapterProdutos.getProduct(item.id_Produto, true, false, operador, store)
                ?: return

            val dialog = NumberPickerDialog(context,
                listener = {
                    checkMultiplePropertiesQtd(prod, it) { validProp ->
                        if (!validProp) return@checkMultiplePropertiesQtd

                        if (item.hasComplements()) {
                            if (it <= 0) {
                                DbAdapterConsumo.deleteConsumo(item)
                                DbAdapterConsumo.groupConsumo(app, item.subcontaId)
                                consumoAdapter?.loadConsumo()
                            } else if (it > 1) {
                                addProduto(prod, it.toInt(), 1, operador)
                            }
                        } else {
                            if (isQtdInStock(prod, item, it.toDouble(), false)) {
                                Global.getInstance().changeQtd(context, item, it) {}

                                if (it <= 0) {
                                    DbAdapterConsumo.groupConsumo(app, item.subcontaId)
                                }
                                DbAdapterConsumo.unselectAllConsumo()
                                consumoAdapter?.loadConsumo()
                            }
                        }
                    }
                },
                initValue = 0.0, decimalPlacesMode = Global.getInstance().DECIMAL_PLACES_QUANTITY,
                unitSymbol = "Un",
                allowNegative = false)

            dialog.setTitle(context!!.getString(R.string.change_qtd))
            dialog.setSubTitle(item.descricao)
            dialog.show()
        }
    }

    /**
     * Adds times minus count products one after another. Each addition starts only from the
     * previous one's completion callback, and the recursion stops once count reaches times, e.g.
     * times 3 and count 1 make two calls to doAddProduto.
     */
    private fun addProduto(prod: Produto, times: Int, count: Int, operador: User?) {
        if (count >= times) return
        Global.getInstance().doAddProduto(context,
            prod,
            false,
            0,
            operador) {
            addProduto(prod, times, count + 1, operador)
        }
    }

    /**
     * Same absolute-quantity dialog as the portrait version, applied to every selected line. The
     * selection is captured before the dialog opens, and append is false.
     */
    override fun onChangeFreeQtdTablet() {
        if (noneSelected) {
            return
        }

        if (!hasPermissionToChangeQtd()) return

        val selected = currentList.filter {
            it.selected == 1
        }

        if (selected.isEmpty()) {
            return
        }

        val dialog = NumberPickerDialog(context,
            { newQtd ->
                changeQtdToSelected(newQtd, false, selected)
            },
            initValue = 0.0, decimalPlacesMode = Global.getInstance().DECIMAL_PLACES_QUANTITY,
            unitSymbol = "Un",
            allowNegative = false
        )
        dialog.setTitle(R.string.change_qtd)
        dialog.setSubTitle(if (selected.size == 1) selected.getOrNull(0)?.descricao else null)
        dialog.show()
    }

    /**
     * Adds newQtd to each selected line's quantity, because changeQtdToSelected appends by
     * default; a negative value lowers it.
     */
    override fun onChangeQtdClickTablet(newQtd: Int) {
        if (noneSelected) {
            return
        }

        if (!hasPermissionToChangeQtd()) return

        val selected = currentList.filter {
            it.selected == 1
        }

        if (selected.isEmpty()) {
            return
        }

        changeQtdToSelected(newQtd.toDouble(),
            selected = selected)
    }

    /**
     * Handles each selected line separately; a line whose product cannot be loaded is skipped.
     * With append, the entered amount is added, e.g. qtd 2 plus -2 gives 0, which triggers
     * grouping. Without append, the amount replaces the quantity. Lines with complements are
     * deleted at 0 or less, or get extra products: newQtd of them when appending, one fewer
     * otherwise.
     */
    private fun changeQtdToSelected(
        newQtd: Double, append: Boolean = true, selected: List<Consumo>,
    ) {
        // Set inside the validation callbacks, which run before the loop continues whenever the
        // quantity is valid, so grouping after the loop reflects every line that reached zero or
        // below.
        var groupNeeded = false

        for (i in selected) {
            val operador = DbAdapterSessao.userInSession
            val store = DbAdapterStore.store ?: Store()
            val prod = DbAdapterProdutos.getProduct(
                i.id_Produto, true, false, operador, store)
                ?: continue

            checkMultiplePropertiesQtd(prod, newQtd) { validProp ->
                if (!validProp) return@checkMultiplePropertiesQtd

                if (i.hasComplements()) {
                    if (newQtd <= 0) {
                        DbAdapterConsumo.deleteConsumo(i)
                        groupNeeded = true
                    } else if (newQtd >= 1) {
                        addProduto(prod, newQtd.toInt(), if (append) 0 else 1, operador)
                    }
                } else {
                    if (isQtdInStock(prod, i, newQtd, append)) {
                        var mutablenewQtd = newQtd
                        if (append) {
                            mutablenewQtd += i.qtd
                        }
                        if (mutablenewQtd <= 0) {
                            groupNeeded = true
                        }
                        Global.getInstance().changeQtd(context, i, mutablenewQtd) {}
                    }
                }
            }
        }

        // Grouping uses only the subconta of the first selected line.
        if (groupNeeded) {
            DbAdapterConsumo.groupConsumo(app, selected.firstOrNull()?.subcontaId)
        }

        consumoAdapter?.loadConsumo()
        // The product list adapter is refreshed as well as the consumo list, after any quantity
        // change.
        Global.getInstance().produtoAdapter.notifyDataSetChanged()
    }

    /**
     * Needs ALTERAR_SDR. Clears the SDR value of the line at this position in the database,
     * reloads the list and also marks that row as changed.
     */
    override fun onRemoveSDRValuePortrait(position: Int) {
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ALTERAR_SDR)) {
            UIToolkit.noPermissionDialog(context!!,
                OperatorPermission.ALTERAR_SDR)
            return
        }

        val consumo = consumoAdapter?.getItemAtPosition(position)
        if (consumo != null) {
            DbAdapterConsumo.clearConsumoSDRValue(
                consumo.codigo, consumo.subcontaId)
            DbAdapterConsumo.unselectAllConsumo()
            consumoAdapter?.loadConsumo()
            consumoAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Only selected lines with a positive SDR value are cleared; lines without one are left alone,
     * but every selection is still cleared afterwards.
     */
    override fun onRemoveSDRValueTablet() {
        if (noneSelected) {
            return
        }

        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ALTERAR_SDR)) {
            UIToolkit.noPermissionDialog(context!!,
                OperatorPermission.ALTERAR_SDR)
            return
        }

        val selected = currentList.filter {
            it.selected == 1 && it.valorSDR > 0
        }

        for (i in selected) {
            DbAdapterConsumo.clearConsumoSDRValue(i.codigo,
                i.subcontaId)
        }

        DbAdapterConsumo.unselectAllConsumo()
        consumoAdapter?.loadConsumo()
        consumoAdapter?.notifyDataSetChanged()
    }

    /**
     * An empty list returns before any check. Clearing needs LIMPAR_LINHAS, plus
     * APAGAR_PRODUTOS_DEPOIS_CONTA once the bill has been requested. The lines are removed only
     * after the operator confirms, and the reload goes through Global.reloadConsumoAdapter rather
     * than this class's adapter getter.
     */
    override fun onClearConsumoClick() {
        if (currentList.isEmpty()) return

        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.LIMPAR_LINHAS)) {
            UIToolkit.noPermissionDialog(context!!,
                OperatorPermission.LIMPAR_LINHAS)
            return
        }

        if (DbAdapterDocumentos.isContaPedida() &&
            !DbAdapterSessao.currentOperatorHasPermission(
                OperatorPermission.APAGAR_PRODUTOS_DEPOIS_CONTA)) {
            UIToolkit.noPermissionDialog(context!!,
                OperatorPermission.APAGAR_PRODUTOS_DEPOIS_CONTA)
            return
        }

        UIToolkit.showDialog(context!!,
            DialogType.QUESTION,
            R.string.confirm,
            R.string.confirm_clear_consumo,
            R.string.yes, R.string.no,
            positiveFunction = {
                DbAdapterConsumo.clearConsumo()
                Global.reloadConsumoAdapter()
            })
    }
}
