/*
 * Shows product search results as RecyclerView rows and reports taps to an optional listener.
 * swapData replaces the whole list and forces a full redraw. Binding and clicks both read that
 * same list by position, so a tap reports whatever item sits at the row's current position. Item
 * ids are the positions themselves.
 */
package pt.dorririx.zsposmobile.activities.productsearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pt.dorririx.zsposmobile.api.zapi.model.productsearch.ProductSearchValue
import pt.dorririx.zsposmobile.databinding.ItemProductSearchBinding

class ProductSearchAdapter(
    private val inflater: LayoutInflater,
    private val listener: ItemClickListener?
) : RecyclerView.Adapter<ProductSearchAdapter.ProductSearchViewHolder>() {

    private var data: MutableList<ProductSearchValue>? = null

    /**
     * Keeps the given list reference and refreshes every row; passing null shows zero rows.
     */
    fun swapData(data: MutableList<ProductSearchValue>?) {
        this.data = data
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onItemClicked(item: ProductSearchValue?)
    }

    override fun getItemCount(): Int = this.data?.size ?:0

    // Stable ids are always enabled, whatever the caller asks for
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductSearchViewHolder = ProductSearchViewHolder(ItemProductSearchBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: ProductSearchViewHolder, position: Int) {
        val item = this.data?.get(position)
        // With a null item or code, toString yields the text "null".
        holder.productCodeTV.text = item?.codigo.toString()
        holder.productDescriptionTV.text = item?.descricaoProduto
        item?.let {
            // Only an id of exactly zero hides the line; a null uidCaracteristica falls through
            // and shows it. The return skips setting text for hidden rows.
            if (it.uidCaracteristica?.toInt() == 0){
                holder.nomeCaracteristicaTV.visibility = View.GONE
                return
            }
        }
        holder.nomeCaracteristicaTV.visibility = View.VISIBLE
        holder.nomeCaracteristicaTV.text = item?.descricaoCaracteristica
    }
    /**
     * Ids follow positions, so the same product gets a new id whenever the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    inner class ProductSearchViewHolder(binding: ItemProductSearchBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        val productCodeTV: TextView = binding.codigoProdutoTV
        val productDescriptionTV: TextView = binding.descricaoProdutoTV
        val nomeCaracteristicaTV: TextView = binding.caracteristicaTV
        init { binding.root.setOnClickListener(this) }
        // getOrNull yields null when the position is NO_POSITION (-1) or beyond the list, so the
        // listener can receive null.
        override fun onClick(view: View?) { listener?.onItemClicked(this@ProductSearchAdapter.data?.getOrNull(bindingAdapterPosition)) }
    }
}
