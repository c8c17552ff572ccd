/*
 * Handles the operator's actions on order lines (Consumo): selecting rows, changing prices,
 * quantities and discounts, offering items, adding observations, clearing SDR values, and deleting
 * or clearing lines. Each action has a portrait form that works on one row by its adapter position
 * and a tablet form that works on every row whose selected flag is 1. A typical action checks an
 * operator permission, may ask for a number through a NumberPickerDialog, and writes through
 * DbAdapter, DbAdapterConsumo or Global. It then usually clears all selections and calls
 * loadConsumo so the shared ConsumoAdapter held in Global reloads its rows. Row selection is
 * written by markConsumoSelected and read back from the adapter's currentList.
 */
package pt.dorririx.zsposmobile.activities.viewmodel

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.adapters.ConsumoAdapter
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog
import pt.dorririx.zsposmobile.db.DbAdapter
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.UIToolkit
import pt.dorririx.zsposmobile.models.Consumo
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.zapi.Zapi

/**
 * Implements ConsumoAdapterInteractor so the adapter's click callbacks land here; the Activity
 * passed as context is used to show dialogs and to reach DbAdapter and Zapi.
 */
class ConsumoViewModel(val app: Application, val context: AppCompatActivity) : AndroidViewModel(app), ConsumoAdapterInteractor {

    /**
     * Read once at construction; portrait (true) uses long-press option dialogs, tablet (false)
     * uses tap-to-select plus toolbar actions.
     */
    private val isVertical = Global.isVertical(context)

    /**
     * Looked up on every call rather than stored, so actions always target the adapter currently
     * held by Global; when it is null the callers do nothing.
     */
    private fun getConsumoAdapter(): ConsumoAdapter? {
        return Global.getInstance().consumoAdapter
    }

    private fun getCurrentList(): List<Consumo>? {
        return Global.getInstance().consumoAdapter?.currentList
    }

    /**
     * False when there is no adapter or list. Tablet actions return on false before any permission
     * check, so nothing is shown when no row is selected.
     */
    private fun isAnySelected(): Boolean {
        return getCurrentList()?.any {it.selected == 1} ?: false
    }

    // Clears the SDR value of the row at position, with the ALTERAR_SDR permission.
    override fun onRemoveSDRValuePortrait(position: Int) {
        // Unlike the other actions, which ask the Zapi user, this check goes through
        // DbAdapterSessao.
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ALTERAR_SDR)) {
            UIToolkit.noPermissionDialog(context, OperatorPermission.ALTERAR_SDR)
            return
        }
        // An out-of-range position gives null from getOrNull, and the method returns silently.
        val consumo = getCurrentList()?.getOrNull(position) ?: return
        DbAdapterConsumo.clearConsumoSDRValue(consumo.codigo, consumo.subcontaId)
        // Clears any tablet selection so it does not carry over after the edit; loadConsumo then
        // redraws from the database.
        DbAdapterConsumo.unselectAllConsumo()
        getConsumoAdapter()?.loadConsumo()
    }

    // Clears the SDR value of every selected row that carries one.
    override fun onRemoveSDRValueTablet() {
        if (!isAnySelected()) return
        if (!DbAdapterSessao.currentOperatorHasPermission(OperatorPermission.ALTERAR_SDR)) {
            UIToolkit.noPermissionDialog(context, OperatorPermission.ALTERAR_SDR)
            return
        }
        // Selected rows whose valorSDR is 0 or less are skipped; the rest are cleared by their
        // codigo and subcontaId key.
        getCurrentList()?.filter { it.selected == 1 && it.valorSDR > 0 }
            ?.forEach { DbAdapterConsumo.clearConsumoSDRValue(it.codigo, it.subcontaId) }
        DbAdapterConsumo.unselectAllConsumo()
        getConsumoAdapter()?.loadConsumo()
    }

    /**
     * Only the tablet layout toggles selection on tap: selected 0 becomes 1 and any other value
     * becomes 0, written to the database and then reloaded so the row's look follows.
     */
    override fun onItemClick(position: Int) {
        if (!isVertical) {
            getCurrentList()?.getOrNull(position)?.let { item ->
                val selected = if (item.selected == 0) 1 else 0
                DbAdapterConsumo.markConsumoSelected(item.codigo, item.subcontaId, selected)
                getConsumoAdapter()?.loadConsumo()
            }
        }
    }

    override fun onLongItemClick(position: Int) {
        // check if portrait
        if (isVertical) { // open options dialog

            // Taken from the adapter by position; a missing row ends the method before any dialog
            // is built.
            val item = getConsumoAdapter()?.getItemAtPosition(position)
            item ?: return

            // deleted lines have no options
            val hasDeleted = item.deleted == 1
            if (hasDeleted) return


            // The dialog is created before the listeners are wired so each button can dismiss it
            // after running the matching portrait handler with the same position.
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.consumo_options)
            val inflater = LayoutInflater.from(context)
            // Inflated with a null parent because the AlertDialog supplies the container through
            // setView.
            val dialog = inflater.inflate(R.layout.consumo_options, null)
            builder.setView(dialog)
            val dialog1 = builder.create()

            val plus_one = dialog.findViewById<Button>(R.id.plus_one)
            plus_one.setOnClickListener {
                onChangeQtdPortrait(position, 1)
                dialog1.dismiss()
            }

            val less_one = dialog.findViewById<Button>(R.id.less_one)
            less_one.setOnClickListener {
                onChangeQtdPortrait(position, -1)
                dialog1.dismiss()
            }

            val change_price = dialog.findViewById<Button>(R.id.change_price)
            change_price.setOnClickListener {
                onChangePriceClickPortrait(position)
                dialog1.dismiss()
            }

            val change_unit_price = dialog.findViewById<Button>(R.id.change_unit_price)
            change_unit_price.setOnClickListener {
                onChangeUnitPriceClickPortrait(position)
                dialog1.dismiss()
            }

            val do_desconto = dialog.findViewById<Button>(R.id.doDesconto)
            do_desconto.setOnClickListener {
                onApplyDiscountClickPortrait(position)
                dialog1.dismiss()
            }

            val do_oferecer = dialog.findViewById<Button>(R.id.doOferecer)
            do_oferecer.setOnClickListener {
                offerItemsAtPositionPortrait(position)
                dialog1.dismiss()
            }

            val delete_line = dialog.findViewById<Button>(R.id.delete_line)
            delete_line.setOnClickListener {
                onDeleteProductsClickPortrait(position)
                dialog1.dismiss()
            }

            val change_qtd = dialog.findViewById<Button>(R.id.change_qtd)
            change_qtd.setOnClickListener {
                onChangeFreeQtdPortrait(position)
                dialog1.dismiss()
            }

            // Looked up as a plain View, so setObs need not be a Button in the layout.
            val addObs = dialog.findViewById<View>(R.id.setObs)
            addObs.setOnClickListener {
                onAddObservationsClickPortrait(position)
                dialog1.dismiss()
            }

            dialog1.show()

        } else {
            // tablet go directly to observations
            onAddObservationsClickPortrait(position)
        }
    }

    /**
     * The row is resolved by position only when the price is confirmed, not when the dialog opens.
     */
    override fun onChangeUnitPriceClickPortrait(position:Int) {
        permissionToChangePrice(R.string.change_unit_price) { price: Double ->
            getCurrentList()?.getOrNull(position)?.let {
                changeUnitPrice(price, it)
                getConsumoAdapter()?.loadConsumo()
            }
        }
    }

    /**
     * Replaces the row by deleting it and inserting the adjusted object. valor becomes qtd times
     * the new unit price; with qtd 3 and newPrice 2.5, valor is 7.5 and valorUn and preco are 2.5.
     */
    private fun changeUnitPrice(newPrice: Double, item: Consumo?) {
        if(item == null) return;

        val copyItem = Consumo.copy(item)
        // Deletion runs before the fields change, so it uses the row's stored values.
        DbAdapter.getInstance(app)
            .deleteConsumo(copyItem)

        copyItem.valorUn = newPrice
        copyItem.valor = copyItem.qtd * newPrice
        copyItem.preco = newPrice
        DbAdapter.getInstance(app)
            .insertConsumo(copyItem, 1, false)
        DbAdapter.getInstance(app)
            .unselectAllConsumo()
    }

    /**
     * The same entered total is given to every selected row; with 10 entered, rows of qty 2 and 4
     * both get valor 10, with unit prices 5 and 2.5.
     */
    override fun onChangePriceClickTablet() {
        if(!isAnySelected()) return;
        permissionToChangePrice(R.string.ModificarPreco) { price: Double ->
            getCurrentList()?.let { items: List<Consumo?> ->
                for (item in items) {
                    if (item!!.selected == 1) {
                        changeItemPrice(price, item)
                    }
                }
            }
            // Reload runs once after all selected rows are rewritten; each changeItemPrice call
            // already cleared the selections.
            getConsumoAdapter()?.loadConsumo()
        }
    }

    override fun onChangeUnitPriceClickTablet() {
        if(!isAnySelected()) return;
        permissionToChangePrice(R.string.change_unit_price) { price: Double ->
            getCurrentList()?.let { items: List<Consumo?> ->
                for (item in items) {
                    if (item!!.selected == 1) {
                        changeUnitPrice(price, item)
                    }
                }
            }
            getConsumoAdapter()?.loadConsumo()
        }
    }

        /**
         * Requires MODIFICAR_PRECO_PRODUTOS before the picker opens. A price of exactly 0.0 is
         * treated like giving the item away and also needs OFERECER_PRODUTOS; otherwise ok gets
         * the value. The picker is labelled with the currency from Global.
         */
        private fun permissionToChangePrice(title: Int, ok: (Double) -> Unit) {
        if (!Zapi.getInstance(context).user.hasPermission(OperatorPermission.MODIFICAR_PRECO_PRODUTOS.code)) {
            UIToolkit.showInformationDialog(
                context,
                R.string.no_permission, R.string.info
            )
        } else {
            var onChangePrice: (Double) -> Unit = { d ->
                if (d == 0.0 && !Zapi.getInstance(context).user.hasPermission(OperatorPermission.OFERECER_PRODUTOS.code)) {
                    UIToolkit.showInformationDialog(
                        context,
                        R.string.no_permission, R.string.info
                    )
                } else {
                    ok(d)
                }
            }
            val dialog = NumberPickerDialog(context, onChangePrice, Global.getInstance().moeda)
            dialog.setTitle(title)
            dialog.show()
        }
    }

    override fun onChangePriceClickPortrait(position:Int) {
        permissionToChangePrice(R.string.ModificarPreco) { price: Double ->
            getCurrentList()?.let { items: List<Consumo?> ->
                items.getOrNull(position)?.let {
                    changeItemPrice(price, it)
                    getConsumoAdapter()?.loadConsumo()
                }
            }
        }
    }

    /**
     * Here newPrice is the line total, and the unit price is derived from it: total 10 with qtd 4
     * gives valorUn and preco 2.5. With Double division, qtd 0 yields Infinity, or NaN when the
     * total is also 0.
     */
    private fun changeItemPrice(newPrice: Double, item: Consumo?) {
        if(item == null) return;

        val copyItem = Consumo.copy(item)
        DbAdapter.getInstance(context)
            .deleteConsumo(copyItem)
        copyItem.valor = newPrice
        copyItem.valorUn = newPrice / copyItem.qtd
        copyItem.preco = copyItem.valorUn
        DbAdapter.getInstance(context)
            .insertConsumo(copyItem, 1, false)
        DbAdapter.getInstance(context)
            .unselectAllConsumo()
    }

    /**
     * Deleting needs APAGAR_PRODUTOS. Once the bill has been requested (isContaPedida), it also
     * needs APAGAR_PRODUTOS_DEPOIS_CONTA; before that, the first permission alone is enough.
     */
    private fun permissionToDelete(ok: () -> Unit) {
        if (Zapi.getInstance(context).user.hasPermission(OperatorPermission.APAGAR_PRODUTOS.code) &&
            (!DbAdapter.getInstance(context).isContaPedida() || Zapi.getInstance(context).user.hasPermission(OperatorPermission.APAGAR_PRODUTOS_DEPOIS_CONTA.code))
        ) {
            ok()
        } else {
            UIToolkit.showInformationDialog(
                context,
                R.string.no_permission, R.string.info
            )
        }
    }

    override fun onDeleteProductsClickTablet() {
        if(!isAnySelected()) return;
        permissionToDelete {
            // Reads the list straight from Global's adapter; groupConsumo and the reload run once
            // after all selected rows are deleted.
            for (item in Global.getInstance().consumoAdapter.currentList) {
                if (item!!.selected == 1) {
                    DbAdapter.getInstance(context)
                        .deleteConsumo(item)
                }
            }
            DbAdapter.getInstance(context).groupConsumo()
            DbAdapter.getInstance(context).unselectAllConsumo()
            getConsumoAdapter()?.loadConsumo()
        }
    }

    /**
     * The portrait delete regroups and reloads, but unlike the tablet path it does not call
     * unselectAllConsumo.
     */
    override fun onDeleteProductsClickPortrait(position:Int) {
        permissionToDelete {
            getConsumoAdapter()?.getItemAtPosition(position)?.let { item ->
                DbAdapter.getInstance(context).deleteConsumo(item)
                DbAdapter.getInstance(context).groupConsumo()
                getConsumoAdapter()?.loadConsumo()
            }
        }
    }

    /**
     * Offering needs both FAZER_DESCONTOS and OFERECER_PRODUTOS. Only a testeVenda result of 4
     * lets the quantity picker open; any other result is passed to erroDiaMsgDialog.
     */
    private fun permissionToOfferItems(ok: (Double) -> Unit) {
        if (!Zapi.getInstance(context).user.hasPermission(OperatorPermission.FAZER_DESCONTOS.code) || !Zapi.getInstance(context).user.hasPermission(OperatorPermission.OFERECER_PRODUTOS.code)) {
            UIToolkit.messageDialog(context, R.string.info, R.string.no_permission)
            return
        }

        val tester = GlobalCaixa.testeVenda(DbAdapterStore.store)
        if (tester != 4) {
            // mostrar erro...
            GlobalCaixa.erroDiaMsgDialog(context, tester)
            return
        }

        val dialog = NumberPickerDialog(context, { offerQtd: Double -> ok(offerQtd) }, "Un")

        dialog.setTitle(R.string.qtdOferta)
        dialog.show()
    }

    override fun offerItemsAtPositionPortrait(position:Int) {
        permissionToOfferItems { offerQtd: Double ->
            getCurrentList()?.getOrNull(position)?.let {
                offerItems(offerQtd, it)
            }
        }
    }

    /**
     * Works only when exactly one row is selected; zero or several return silently. The selected
     * row is captured before the dialog opens.
     */
    override fun onOfferItemsClickTablet() {
        getConsumoAdapter()?.currentList?.let { items ->
            val selectedItems = items.filter { it?.selected == 1 }
            if (selectedItems.size != 1) return

            permissionToOfferItems { offerQtd: Double ->
                offerItems(offerQtd, selectedItems.first()!!)
            }
        }
    }

    /**
     * Split item into 2 and mark partial quantity as offer (oferta)
     * @param offerQtd Qtd to offer
     */
    private fun offerItems(offerQtd: Double, consumo: Consumo) {
        // Accepts 0 < offerQtd <= qtd. With qtd 3, an offer of 3 passes, while 0 or 4 only show a
        // toast.
        if(!(offerQtd > 0 && offerQtd <= consumo.qtd)) {
            Toast.makeText(context, R.string.InvalidValueTitle, Toast.LENGTH_SHORT).show()
            return
        }

        // do partial offer...
        // we first change qtd of source item to complement (ie: item_qtd - offer_qtd)
        val copyItem = Consumo.copy(consumo)
        // The source row is first set to the remainder; with qtd 5 and an offer of 2 it becomes 3,
        // and the empty callback ignores the result.
        Global.getInstance().changeQtd(context, copyItem, copyItem.qtd - offerQtd, { _ -> })

        // then the copy with the offer qtd is registered as offer and inserted
        copyItem.qtd = offerQtd
        // The same object, now holding the offered quantity, is registered as an offer before it
        // is inserted as a new row.
        Global.getInstance().registarOferta(context, copyItem)
        DbAdapter.getInstance(context)
            .insertConsumo(copyItem, 1, true)
        DbAdapter.getInstance(context).unselectAllConsumo()
        getConsumoAdapter()?.loadConsumo()
    }

    /**
     * A null list or a selection count other than one does nothing.
     */
    override fun onAddObservationsClickTablet() {
        getCurrentList()?.filter {it?.selected == 1}?.let { items ->
            // only set when a single item is selected
            if (items.size != 1) return
            askForObservations(items.first()!!)
        }
    }

    override fun onAddObservationsClickPortrait(position:Int) {
        getConsumoAdapter()?.getItemAtPosition(position)?.let {
            askForObservations(it)
        }
    }

    /**
     * Needs FAZER_COMENTARIOS. On OK, the field's text replaces the stored comment; an emptied
     * field stores an empty string. Cancel leaves the row unchanged.
     */
    private fun askForObservations(item: Consumo) {
        if (!Zapi.getInstance(context).user.hasPermission(OperatorPermission.FAZER_COMENTARIOS.code)) {
            UIToolkit.messageDialog(
                context, R.string.info,
                R.string.no_permission
            )
            return
        }

        val input = EditText(context)
        if (!item.obs.isNullOrEmpty()) {
            input.setText(item.obs)
            // Places the cursor after the existing comment so typing appends to it.
            input.setSelection(input.length())
        }
        AlertDialog
            .Builder(context)
            .setTitle(R.string.ObservacoesTitle)
            .setMessage(R.string.ObservacoesMsg)
            .setView(input)
            .setPositiveButton(R.string.ok) { di, _ ->
                val newObs = input.text.toString()
                // Keyed by codigo and subcontaId, the same pair used for selection and SDR
                // updates.
                DbAdapterConsumo.updateConsumoComment(item.codigo, item.subcontaId, newObs)
                DbAdapter.getInstance(context)
                    .unselectAllConsumo()
                getConsumoAdapter()?.loadConsumo()
                di.dismiss()
            }
            .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
            .show()
    }

    /**
     * Needs FAZER_DESCONTOS to open the picker; the entered percent is then checked in order. With
     * OFERECER_PRODUTOS, 100 passes, 150 gives a toast and 0 gives a toast. Without it, 100 and
     * 150 both show the no-permission dialog, because that branch runs first, and 0 gives a toast.
     * Only values in (0, 100) without the offer permission, or (0, 100] with it, reach ok.
     */
    private fun permissionToApplyDiscount(ok: (discount: Double) -> Unit) {
        if (!Zapi.getInstance(context).user.hasPermission(OperatorPermission.FAZER_DESCONTOS.code)) {
            UIToolkit.showInformationDialog(
                context,
                R.string.no_permission, R.string.info
            )
        } else {
            val onChangeDiscount: (Double) -> Unit = { d ->
                if (d >= 100 && !Zapi.getInstance(context).user.hasPermission(OperatorPermission.OFERECER_PRODUTOS.code)) {
                    UIToolkit.showInformationDialog(
                        context,
                        R.string.no_permission, R.string.info
                    )
                } else if (d <= 0 || d > 100) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.valorinvalido),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    ok(d)
                }
            }

            val dialog = NumberPickerDialog(context, onChangeDiscount, "%")
            dialog.setTitle(R.string.DescontoPercent)
            dialog.show()
        }
    }

    override fun onApplyDiscountClickPortrait(position:Int) {
        permissionToApplyDiscount { discount: Double ->
            getCurrentList()?.getOrNull(position)?.let {
                applyDiscount(discount, it)
                getConsumoAdapter()?.loadConsumo()
            }
        }
    }

    /**
     * Every selected row gets the same percentage; selections are cleared and the list is reloaded
     * once at the end.
     */
    override fun onApplyDiscountClickTablet() {
        if(!isAnySelected()) return;
        permissionToApplyDiscount { discount: Double ->
            getCurrentList()?.let { items: List<Consumo?> ->
                for (item in items) {
                    if (item!!.selected == 1) {
                        applyDiscount(discount, item)
                    }
                }
            }
            DbAdapter.getInstance(context)
                .unselectAllConsumo()
            getConsumoAdapter()?.loadConsumo()
        }
    }

    /**
     * Applies one percentage to the whole order through Global; no adapter reload is triggered
     * from here.
     */
    fun applyDiscountToAllItems() {
        permissionToApplyDiscount { discount: Double ->
            Global.getInstance()
                .aplicarDescontoConsumo(context, discount)
        }
    }

    /**
     * A null item is ignored; the write is left to aplicarDescontoLinha, which receives the object
     * from Consumo.copy.
     */
    private fun applyDiscount(discount: Double, item: Consumo?) {
        item?.let {
            val copyItem = Consumo.copy(it)
            Global.getInstance()
                .aplicarDescontoLinha(context, copyItem, discount)
        }
    }


    /**
     * Shows the no-permission message itself when MAIS_UM is missing, so callers only need to
     * return on false.
     */
    fun hasPermissionToChangeQtd(): Boolean {
        var ret = false
        if (Zapi.getInstance(context).user.hasPermission(OperatorPermission.MAIS_UM.code)) {
            ret = true
        } else {
            UIToolkit.messageDialog(context, R.string.info, R.string.no_permission)

        }
        return ret
    }

    /**
     * Quotes (Orcamento) and orders (Encomenda) skip the stock check. Otherwise a sale is blocked
     * only when vendersemstock is 0 and qtd exceeds the known stock. An unknown product or a null
     * stock lets it through.
     */
    private fun isValidQtd(c:Consumo, qtd: Double, append:Boolean = true): Boolean {
        val docType = Global.getInstance().getSelectedDocument(context)
        val selectedType = DocType.getDocTypeByCode(docType)
        if(selectedType == DocType.Orcamento || selectedType == DocType.Encomenda) {
            return true
        }
        DbAdapter.getInstance(app)
            .getProduct(c.id_Produto)?.let { product ->
                val selected_uid = c.uid_caracteristica
                // Matches the line's characteristic by uid; when none matches, selCarac is null
                // and the product-level stock is used.
                val selCarac = product.caracteristicas.firstOrNull { it.uid == selected_uid }

                // In append mode qtd is an increment checked against Global's adjusted stock. In
                // replace mode it is the new total checked against raw stock: with stock 5, a new
                // total of 6 is refused.
                val stock = if(append)
                    Global.getAdjustedStock(context, product, selCarac)
                else
                    (selCarac?.stockinfo ?: product.stockinfo)?.stock

                if (stock != null) {
                    // check if 0 or subzero sales is set
                    if (product.vendersemstock == 0 && qtd > stock) {
                        UIToolkit.messageDialog(
                            context, R.string.info,
                            R.string.NoAvailableStock
                        )
                        return false
                    }
                }
            }
        return true
    }

    /**
     * extraQtd is +1 or -1 from the options dialog and is validated as an increment; qty 2 with -1
     * becomes 1.
     */
    override fun onChangeQtdPortrait(position:Int, extraQtd: Int) {
        if(!hasPermissionToChangeQtd()) return;

        getConsumoAdapter()?.getItemAtPosition(position)?.let { item ->
            if(isValidQtd(item, extraQtd.toDouble())) {
                Global.getInstance().changeQtd(context, item, item.qtd + extraQtd) {}
                DbAdapter.getInstance(context).unselectAllConsumo()
                getConsumoAdapter()?.loadConsumo()
            }
        }
    }

    /**
     * The row is looked up when the number is confirmed, and the entered value replaces the
     * quantity instead of being added.
     */
    override fun onChangeFreeQtdPortrait(position:Int) {
        if(!hasPermissionToChangeQtd()) return;

        val dlg = NumberPickerDialog(context, { newQtd: Double ->
            getConsumoAdapter()?.getItemAtPosition(position)?.let { item ->
                if(isValidQtd(item, newQtd, false)) {
                    Global.getInstance().changeQtd(context, item, newQtd) { }
                    DbAdapter.getInstance(context).unselectAllConsumo()
                    getConsumoAdapter()?.loadConsumo()
                }
            }
        }, "Un")
        dlg.setTitle(R.string.change_qtd)
        dlg.show()
    }

    override fun onChangeFreeQtdTablet() {
        if(!isAnySelected()) return;
        if(!hasPermissionToChangeQtd()) return;
        // Passes append false, so each selected row is set to the entered quantity.
        val dlg = NumberPickerDialog(context,  { newQtd: Double -> changeQtdToSelected(newQtd, false) }, "Un")
        dlg.setTitle(R.string.change_qtd)
        dlg.show()
    }

    /**
     * Adds newQtd to each selected row's quantity, for example 3 + 1 = 4.
     */
    override fun onChangeQtdClickTablet(newQtd: Int) {
        if(!isAnySelected()) return;
        if(!hasPermissionToChangeQtd()) return;

        changeQtdToSelected(newQtd.toDouble())
    }

    /**
     * Each selected row is validated separately; a row that fails shows its own stock message and
     * is skipped while the others still change.
     */
    private fun changeQtdToSelected(newQtd: Double, append: Boolean = true) {
        getCurrentList()?.let { items: List<Consumo?> ->
            for (item in items) {
                if (item?.selected == 1) {
                    if (isValidQtd(item, newQtd, append)) {
                        val qtd = if (append) {
                            item.qtd + newQtd
                        } else {
                            newQtd
                        }
                        Global.getInstance().changeQtd(context, item, qtd) {}
                    }
                }
            }
        }
        // This path does not clear selections, so the same rows stay selected after the reload.
        getConsumoAdapter()?.loadConsumo()
        // refresh the product list on the main thread
        viewModelScope.launch(Dispatchers.Main) {
            Global.getInstance().produtoAdapter.notifyDataSetChanged()
        }
    }

    override fun onClearConsumoClick() {
        // isEmpty() != false also returns when the adapter or list is null.
        if(getCurrentList()?.isEmpty() != false) return

        val hasPermission = Zapi.getInstance(context).user.hasPermission(OperatorPermission.LIMPAR_LINHAS.code)
        if (!hasPermission) {
            UIToolkit.messageDialog(context, R.string.info, R.string.no_permission)
            return
        }
        // A requested bill (isContaPedida) also needs APAGAR_PRODUTOS_DEPOIS_CONTA, as for single
        // deletions.
        if (DbAdapter.getInstance(context).isContaPedida() && !Zapi.getInstance(context).user.hasPermission(OperatorPermission.APAGAR_PRODUTOS_DEPOIS_CONTA.code)) {
            UIToolkit.showInformationDialog(
                context,
                R.string.no_permission, R.string.info
            )
            return
        }

        // Nothing is cleared until the operator confirms; a negative answer does nothing.
        UIToolkit.showConfirmationDialog(
            context, R.string.confirm,
            R.string.confirm_clear_consumo, R.string.yes, R.string.no,
            object : UIToolkit.ConfirmationDialogListener {
                override fun onNegativeResponse() {}
                override fun onPositiveResponse() {
                    DbAdapter.getInstance(context)
                        .ClearConsumo()
                    Global.getInstance().consumoAdapter.loadConsumo()
                }
            })
    }
}
