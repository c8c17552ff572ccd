package pt.dorririx.zsposmobile.activities.main

import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.Button
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.MainActivity
import pt.dorririx.zsposmobile.activities.fragments.SelectSubcontasDialogFragment
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.PaymentType
import pt.dorririx.zsposmobile.usecase.PrePaymentValidationsUseCase
import pt.dorririx.zsposmobile.zapi.Sync

// The main screen's checkout and sub-accounts. The checkout button, the phone's Pagamento button
// and the checkout menu item ask the view model for a payment; the click is checked here and goes
// on through PagamentoClickListener to the payment screen, whose result MainActivity issues.

/** Observes the payment clicks, the payment in progress and the selected sub-account. */
fun MainActivity.observeCheckout() {
    val viewModel = mainViewModel
    viewModel.getOnPagamentoClickLiveData().observe(this) { click ->
        if (click == null || !click.clicked) return@observe
        viewModel.onClickConsumed()
        val store = DbAdapterStore.store
        if (store == null) {
            viewModel.onPaymentDismissed(false)
            return@observe
        }
        // A client picked beforehand on the main screen is the client of the ticket being paid.
        Global.getInstance().selectedClient?.let { viewModel.addClientToCurrentSubconta(it.codigo) }
        val consumo = DbAdapterConsumo.getConsumoToDisplay()
        val total = Global.getInstance().Total
        PrePaymentValidationsUseCase(
            this, consumo, docType, click.type.paymentType, total, store,
            {
                Global.getInstance().sync = Sync(null, this)
                Global.getInstance().sync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            },
            PagamentoClickListener(
                this, store, consumo, total, click.type, click.zsRoiOrder, click.clientCode,
                click.zicketCardNumber, click.firstZicketTopup
            )
        )
    }
    findViewById<View?>(R.id.CheckoutBtn)?.setOnClickListener { viewModel.onPaymentClick() }
    // While a payment runs, the checkout button waits with its progress bar.
    viewModel.getPaymentOngoingStatusLD().observe(this) { state ->
        val loading = state?.loading == true
        findViewById<Button?>(R.id.CheckoutBtn)?.let {
            it.isEnabled = !loading
            it.text = if (loading) "" else getString(R.string.pagamento)
        }
        findViewById<View?>(R.id.progressBarPay)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    val allowSubcontas = prefs.getBoolean(getString(R.string.pref_key_allow_subcontas), resources.getBoolean(R.bool.default_pref_allow_subcontas))
    for (id in listOf(R.id.layout_subcontas, R.id.button_sub_contas)) {
        findViewById<View?>(id)?.visibility = if (allowSubcontas) View.VISIBLE else View.GONE
    }
    findViewById<View?>(R.id.progressBarSubcontas)?.visibility = View.GONE
    findViewById<View?>(R.id.button_sub_contas)?.setOnClickListener { SelectSubcontasDialogFragment.show(this) }
    val mainSubcontaText = findViewById<Button?>(R.id.button_sub_contas)?.text
    // The ticket, its total and the button follow the table chosen.
    viewModel.currentSubcontaLiveData.observe(this) { subconta ->
        if (subconta == null) return@observe
        findViewById<Button?>(R.id.button_sub_contas)?.text =
            if (subconta.id > 0) getString(R.string.subcontaNumber, subconta.id.toString()) else mainSubcontaText
        Global.getInstance().consumoAdapter?.loadConsumo()
        Global.getInstance().updateCheckoutTotal(this, false) { }
    }
}

/**
 * The payment screen's result has been issued (or the payment cancelled): the view model closes
 * the paid sub-account and ends the payment in progress, with the Zicket data the screen handed
 * back.
 */
fun MainActivity.paymentDismissed(success: Boolean, data: Intent?) {
    mainViewModel.onPaymentDismissed(
        success,
        data?.getIntExtra("client_code", 0),
        data?.getStringExtra("zicketCardNumber"),
        data?.getBooleanExtra("firstTopupZicket", false) ?: false,
        data?.getSerializableExtra("lastPaymentType") as? PaymentType
    )
}
