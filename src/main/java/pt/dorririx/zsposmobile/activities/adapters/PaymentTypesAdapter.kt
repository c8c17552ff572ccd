/*
 * Shows the payment methods as rows, each with a description button and an amount, and keeps the
 * amount entered for each method. Amounts are written into the PaymentType objects themselves,
 * found by codigo, and each change refreshes the rows. Totals and the list of methods in use are
 * read from the same objects. Tapping a description passes that payment type to the listener.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.models.PaymentType

class PaymentTypesAdapter(
    paymentTypes: List<PaymentType>?,
    listener: OnPagamentoClick
) : BaseAdapter() {

    private var paymentTypes: List<PaymentType> = paymentTypes ?: emptyList()
    private var onPagamentoClickListener: OnPagamentoClick = listener

    fun setPagamentoValor(codigo: Int, valor: Double) {
        // An unknown codigo changes nothing, but the rows still refresh.
        paymentTypes.find { it.codigo == codigo }?.valor = valor
        notifyDataSetChanged()
    }

    fun getPagamentoValor(codigo: Int): Double {
        return paymentTypes.find { it.codigo == codigo }?.valor ?: 0.0
    }

    fun getPaymentTypesWithValue(): List<PaymentType> {
        // Any non-zero amount counts, negative ones included.
        return paymentTypes.filter { it.valor != 0.0 }
    }

    fun reset() {
        paymentTypes.forEach { it.valor = 0.0 }
        notifyDataSetChanged()
    }

    fun getTotal(): Double {
        return paymentTypes.sumOf { it.valor }
    }

    override fun getCount(): Int = paymentTypes.size

    override fun getItem(position: Int): PaymentType = paymentTypes[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(parent?.context)
            .inflate(R.layout.activity_pagamento_desdobrado_detail, null)

        val paymentType = paymentTypes[position]

        val btPagamento: Button = view.findViewById(R.id.btPagamento)
        val valorPagamento: Button = view.findViewById(R.id.valorPagamento)

        btPagamento.text = paymentType.descricao
        // The amount is formatted with the device's default locale, so 3.5 shows as 3.50 or 3,50
        // depending on that locale.
        valorPagamento.text = "%.2f".format(paymentType.valor)

        btPagamento.setOnClickListener {
            onPagamentoClickListener.onPagamentoClick(paymentType)
        }

        return view
    }

    interface OnPagamentoClick {
        fun onPagamentoClick(paymentType: PaymentType)
    }
}
