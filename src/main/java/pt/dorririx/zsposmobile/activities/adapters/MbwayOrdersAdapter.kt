/*
 * Binds paged MBWayOrder items to cards and reports a tapped card's order through onSelection.
 * PagingDataAdapter diffs pages with DIFF_CALLBACK, matching rows by transactionID and comparing
 * contents with equals. Each ViewHolder keeps the order it last bound, which its click listener
 * reads at tap time. Cards show the buyer, item, quantity and total, and are flagged when the
 * product is not valid.
 */
package pt.dorririx.zsposmobile.activities.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.databinding.MbwayPurchaseItemBinding
import pt.dorririx.zsposmobile.models.MBWayOrder

class MbwayOrdersAdapter(
    val onSelection: (MBWayOrder) -> Unit
) : PagingDataAdapter<MBWayOrder, MbwayOrdersAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MBWayOrder>() {
            override fun areItemsTheSame(oldItem: MBWayOrder, newItem: MBWayOrder): Boolean {
                return oldItem.transactionID == newItem.transactionID
            }

            override fun areContentsTheSame(oldItem: MBWayOrder, newItem: MBWayOrder): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent, onSelection)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet; those rows are left as
        // they were.
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    class ViewHolder private constructor (val binding: MbwayPurchaseItemBinding,
                                          val onSelection: (MBWayOrder) -> Unit) : RecyclerView.ViewHolder(binding.root) {

        private var currentOrder: MBWayOrder? = null

        /**
         * The listener is set once per holder and reads currentOrder at tap time, so a recycled
         * card reports its latest order and taps before any bind do nothing.
         */
        init {
            binding.rootCard.setOnClickListener {
                currentOrder?.let { order ->
                    onSelection(order)
                }
            }
        }

        fun bind(order: MBWayOrder) {
            currentOrder = order
            with(binding) {
                // A missing product counts as invalid, which shows the warning label and turns the
                // item text red.
                val isValid = order.financialOperation?.product?.isValid == true
                tvValid.visibility = if(!isValid) View.VISIBLE else View.GONE
                tvOrderItems.setTextColor(ContextCompat.getColor(tvNome.context, if(isValid) R.color.text_grey else R.color.red_text))
                // Falls back to the billing mobile phone when the product has no aliasName.
                tvPhone.text = order.financialOperation?.product?.aliasName ?: order.financialOperation?.billingInfo?.billingMobilePhone
                tvNome.text = order.financialOperation?.expeditionInfo?.expeditionName
                tvNif.text = order.financialOperation?.billingInfo?.billingTIN ?: ""
                val qty = order.financialOperation?.product?.productQuantity ?: 0
                val artName = order.financialOperation?.product?.localName
                // For a quantity of 2 and localName "Cafe" this reads "2 x Cafe"; a missing
                // quantity shows 0.
                tvOrderItems.text = "$qty x $artName"
                val totalValue = order.amount?.value ?: 0.00
                val totalCurr = order.amount?.currency
                // Value and currency are joined with no space, for example 12.5 and "EUR" give
                // "12.5EUR"; a missing value shows 0.0.
                tvTotal.text = "$totalValue$totalCurr"
            }
        }

        companion object {
            fun from(parent: ViewGroup, onSelection: (MBWayOrder) -> Unit): ViewHolder {
                val binding = MbwayPurchaseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ViewHolder(binding, onSelection)
            }
        }
    }
}
